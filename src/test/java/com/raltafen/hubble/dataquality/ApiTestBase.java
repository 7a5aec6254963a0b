package com.raltafen.hubble.dataquality;

import java.io.File;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.Statement;

import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.test.context.TestPropertySource;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.web.servlet.MockMvc;

import stubs.StandInServer;

/**
 * The whole service on one shared context, against the test database on this machine's MariaDB
 * and its RabbitMQ, with the stand-in server (stubs/) on a free port. The scheduled checks don't
 * fire on their own here: tests call them.
 */
@RunWith(SpringRunner.class)
@SpringBootTest
@AutoConfigureMockMvc
@TestPropertySource(properties = {
        "spring.datasource.url=" + ApiTestBase.DATABASE_URL,
        "spark.job.schedule=0 0 0 1 1 ?",
        "report.score.compute.schedule=0 0 0 1 1 ?",
        "data.file.upload.path=${user.dir}/target/test-data/upload",
        "spark.job.jar.dir=target/test-data/jars/"})
public abstract class ApiTestBase {

    static final String DATABASE_URL = "jdbc:mariadb://127.0.0.1:3306/${test.db:dataquality_test}";

    /** The applications that the stand-in ResourceManager knows, as the runner's would appear. */
    protected static final File YARN_APPS = new File("target/test-data/yarn-apps.json");

    static {
        try {
            String database = System.getProperty("test.db", "dataquality_test");
            int port = StandInServer.start(0, DATABASE_URL.replace("${test.db:dataquality_test}", database),
                    "dataquality", "dataquality", YARN_APPS);
            System.setProperty("stub.server.port", String.valueOf(port));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Autowired
    protected MockMvc mvc;

    /** A new zone and a data source in it, as task rows refer to them: {zoneId, dataSourceId}. */
    public static int[] zoneAndDataSource(JdbcTemplate jdbc, String name) {
        int zone = (int) insert(jdbc, "insert into data_zone (name) values (?)", name);
        return new int[]{zone, (int) insert(jdbc, "insert into wh_etl_job (wh_etl_job_name, data_source_name, wh_etl_type, data_zone_id, running)"
                + " values (?, ?, 'MYSQL', ?, 0)", name, name, zone)};
    }

    /** Runs the insert and answers the key it generated. */
    public static long insert(JdbcTemplate jdbc, String sql, Object... args) {
        KeyHolder key = new GeneratedKeyHolder();
        jdbc.update(c -> {
            PreparedStatement s = c.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
            for (int i = 0; i < args.length; i++) {
                s.setObject(i + 1, args[i]);
            }
            return s;
        }, key);
        return key.getKey().longValue();
    }
}

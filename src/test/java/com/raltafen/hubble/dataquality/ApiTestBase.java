package com.raltafen.hubble.dataquality;

import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.TestPropertySource;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.web.servlet.MockMvc;

/**
 * The whole service on one shared context, against the test database on this machine's MariaDB
 * and its RabbitMQ. The scheduled checks don't fire on their own here: tests call them.
 */
@RunWith(SpringRunner.class)
@SpringBootTest
@AutoConfigureMockMvc
@TestPropertySource(properties = {
        "spring.datasource.url=jdbc:mariadb://127.0.0.1:3306/${test.db:dataquality_test}",
        "spark.job.schedule=0 0 0 1 1 ?",
        "report.score.compute.schedule=0 0 0 1 1 ?",
        "data.file.upload.path=${user.dir}/target/test-data/upload",
        "spark.job.jar.dir=target/test-data/jars/"})
public abstract class ApiTestBase {

    @Autowired
    protected MockMvc mvc;
}

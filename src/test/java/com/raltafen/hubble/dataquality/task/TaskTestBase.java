package com.raltafen.hubble.dataquality.task;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.jayway.jsonpath.JsonPath;
import com.raltafen.hubble.dataquality.ApiTestBase;

import java.util.concurrent.ThreadLocalRandom;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Fixtures of the task tests: the rows the stand-in metadata and zone services answer from
 * (data_zone, wh_etl_job with its url property, dict_dataset), rules and system parameters, all
 * under names unique to this run.
 */
public abstract class TaskTestBase extends ApiTestBase {

    @Autowired
    protected JdbcTemplate jdbc;

    protected final String run = Long.toString(System.currentTimeMillis(), 36) + ThreadLocalRandom.current().nextInt(1000);

    /** A dataset of a data source of the given type, in a zone; the data source answers a JDBC url. */
    protected static class Dataset {
        long id;
        long sourceId;
        long zoneId;
        String name;
        String type;
    }

    protected long insert(String sql, Object... args) {
        return insert(jdbc, sql, args);
    }

    /** A dataset named name-run in database db, on a data source of the type. */
    protected Dataset dataset(String name, String type, String db) {
        Dataset d = new Dataset();
        d.name = name + "-" + run;
        d.type = type;
        d.zoneId = insert("insert into data_zone (name) values (?)", "zone-" + d.name);
        String job = "src-" + d.name;
        d.sourceId = insert("insert into wh_etl_job (data_source_name, data_zone_id, running, wh_etl_job_name, wh_etl_type) values (?, ?, 0, ?, ?)",
                job, d.zoneId, job, type);
        insert("insert into wh_etl_job_property (property_name, property_value, wh_etl_job_name, wh_etl_job_id) values ('url', ?, ?, ?)",
                "jdbc:" + type.toLowerCase() + "://127.0.0.1/" + db, job, d.sourceId);
        d.id = insert("insert into dict_dataset (name, alias, urn, wh_etl_job_id) values (?, ?, ?, ?)",
                d.name, d.name.toUpperCase(), type.toLowerCase() + ":///" + db + "/" + d.name, d.sourceId);
        return d;
    }

    /** An inactive group named group-run that holds the task; answers the group id. */
    protected long groupOf(int taskId) {
        long group = insert("insert into dataquality_group (name, cron_str, create_time, schedule_status, execution_count, failure_count, running_count, succeed_count)"
                + " values (?, '0 0 3 * * ?', now(), 'inactive', 0, 0, 0, 0)", "group-" + run);
        jdbc.update("update dataquality_task set group_id = ? where id = ?", group, taskId);
        return group;
    }

    /**
     * A rule for the databases with four params: 1 column (user), 2 threshold (user, fixed at "0"),
     * 3 biField (function 1, default "bi") and 4 markField (function 2, default "mark").
     */
    protected long rule(String supportedDb) {
        long id = insert("insert into dataquality_rule (create_time, name, jar_path, main_class, prototype, supported_db) values (now(), ?, 'r.jar', 'r.Main', 'NULL_CHECK', ?)",
                "rule-" + supportedDb + "-" + run, supportedDb);
        jdbc.update("insert into dataquality_rule_param (name, description, example, is_fixed, seq_number, type, value, rule_id) values"
                + " ('column', 'column name', 'id', 0, 1, 0, '', ?), ('threshold', 'fixed threshold', '0', 1, 2, 0, '0', ?),"
                + " ('biField', 'bi field', 'x', 0, 3, 1, 'bi', ?), ('markField', 'mark field', 'y', 0, 4, 2, 'mark', ?)", id, id, id, id);
        return id;
    }

    protected long sysParam(String name, String unit) {
        return insert("insert into dataquality_task_sysparam (name, description, unit, value) values (?, ?, ?, '1')", name + "-" + run, name, unit);
    }

    protected static MockHttpServletRequestBuilder json(MockHttpServletRequestBuilder request, String body) {
        return request.contentType(MediaType.APPLICATION_JSON).content(body);
    }

    /** POST /v2/tasks of a task named name-run on the dataset and rule, with the functions; answers its id. */
    protected int createTask(String name, Dataset d, long ruleId, String functions) throws Exception {
        ResultActions result = mvc.perform(json(post("/v2/tasks"), String.format(
                "{\"name\":\"%s-%s\",\"description\":\"%s task\",\"cronStr\":\"0 0 1 * * ?\",\"datasetId\":%d,\"datasetType\":\"%s\","
                        + "\"ruleId\":%d,\"datasourceId\":%d,\"zoneId\":%d,\"params\":[{\"seqNumber\":1,\"value\":\"col_%s\"}],\"functions\":%s}",
                name, run, name, d.id, d.type, ruleId, d.sourceId, d.zoneId, name, functions)))
                .andExpect(status().isOk());
        return JsonPath.read(result.andReturn().getResponse().getContentAsString(), "$.data");
    }

    /** The id of the task's param of the sequence number. */
    protected int paramId(int taskId, int seq) {
        return jdbc.queryForObject("select id from dataquality_task_param where task_id = ? and seq_number = ?", Integer.class, taskId, seq);
    }
}

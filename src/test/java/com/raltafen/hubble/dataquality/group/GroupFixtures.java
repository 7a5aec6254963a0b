/*
 * Builds the database rows that the group tests need and reads back what group runs produce. Most
 * rows are written directly with JdbcTemplate; the group itself is created through the HTTP
 * endpoint and its id is then looked up by name. The constructor first creates a zone, a data
 * source and a default rule, and later tasks and datasets hang off these ids. A random suffix is
 * appended to every name it writes, which keeps one instance's rows apart from another's in a
 * shared database.
 */
package com.raltafen.hubble.dataquality.group;

import com.raltafen.hubble.dataquality.ApiTestBase;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.util.List;
import java.util.UUID;

import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;

/**
 * Rows the group jobs need, written as the metadata sync, the rule upload and the task creation
 * would write them: a data source, datasets, a rule and tasks, and jobs as the runner leaves them.
 */
class GroupFixtures {

    private final JdbcTemplate jdbc;

    /**
     * Ten hex characters of a UUID with the dashes stripped; for example "1b4e28ba-2fa1-..." gives
     * "1b4e28ba2f".
     */
    final String suffix = UUID.randomUUID().toString().replace("-", "").substring(0, 10);

    final int zoneId;

    final int dataSourceId;

    final long ruleId;

    GroupFixtures(JdbcTemplate jdbc) {
        this.jdbc = jdbc;
        // The helper returns a two-element array, read here as zone id first and data source id
        // second.
        int[] zoneAndSource = ApiTestBase.zoneAndDataSource(jdbc, "src" + suffix);
        this.zoneId = zoneAndSource[0];
        this.dataSourceId = zoneAndSource[1];
        // The default rule, with prototype NULL_CHECK, that the three-argument task overload uses.
        this.ruleId = insert("insert into dataquality_rule(name,prototype,jar_path,main_class,create_time) values(?,'NULL_CHECK','r.jar','a.Main',now())",
                "rule" + suffix).longValue();
    }

    long dataset(String name) {
        // The data source id is stored in wh_etl_job_id; the generated key comes back as a Number
        // and is widened to long.
        return insert("insert into dict_dataset(name,`schema`,wh_etl_job_id) values(?,'s',?)", name + suffix, dataSourceId).longValue();
    }

    long rule(String prototype) {
        return insert("insert into dataquality_rule(name,prototype,jar_path,main_class,create_time) values(?,?,'r.jar','a.Main',now())",
                "rule" + prototype + suffix, prototype).longValue();
    }

    /**
     * Same as the four-argument form, but with the rule made in the constructor.
     */
    int task(String name, long datasetId, Long groupId) {
        return task(name, datasetId, groupId, ruleId);
    }

    int task(String name, long datasetId, Long groupId, long ruleId) {
        // All four job counters start at zero; groupId is boxed, so a null writes a task with no
        // group.
        return insert("insert into dataquality_task(name,dataset_id,datasource_id,rule_id,group_id,zone_id,create_time,job_execution_count,"
                        + "job_failure_count,job_running_count,job_succeed_count,create_by) values(?,?,?,?,?,?,now(),0,0,0,0,1)",
                name + suffix, datasetId, dataSourceId, ruleId, groupId, zoneId).intValue();
    }

    /** A group through G1, with two tasks on two datasets. */
    long groupWithTwoTasks(MockMvc mvc, String name) throws Exception {
        // The datasets get distinct names ("dsA"/"dsB" plus name), so the two tasks never share
        // one.
        long groupId = createGroup(mvc, name);
        task("tA" + name, dataset("dsA" + name), groupId);
        task("tB" + name, dataset("dsB" + name), groupId);
        return groupId;
    }

    long createGroup(MockMvc mvc, String name) throws Exception {
        // The cron fires every minute; the response body is not read, only its status.
        mvc.perform(post("/groups").contentType(MediaType.APPLICATION_JSON)
                .content("{\"groupName\":\"" + name + suffix + "\",\"cronStr\":\"0 0/1 * * * ?\"}"))
                .andExpect(status().isOk());
        // The id is found by the suffixed name; queryForObject throws unless exactly one row
        // matches.
        return jdbc.queryForObject("select id from dataquality_group where name=?", Long.class, name + suffix);
    }

    List<Long> batches(long groupId) {
        // Ordered by id, so get(0) is the first batch created for the group.
        return jdbc.queryForList("select id from dataquality_batch where group_id=? order by id", Long.class, groupId);
    }

    List<Long> merges(long batchId) {
        return jdbc.queryForList("select id from dataquality_merge where batch_id=? order by id", Long.class, batchId);
    }

    List<Integer> jobs(long batchId) {
        // Jobs reach their batch only through their merge (job.merge_id to merge.batch_id), so a
        // job whose merge is changed moves to that merge's batch.
        return jdbc.queryForList("select j.id from dataquality_job j join dataquality_merge m on j.merge_id=m.id where m.batch_id=? order by j.id",
                Integer.class, batchId);
    }

    String jobStatus(int jobId) {
        return jdbc.queryForObject("select status from dataquality_job where id=?", String.class, jobId);
    }

    /** Sets a job as the runner leaves it once it has submitted the Spark application. */
    void runnerWrote(int jobId, String status, String sparkJobId, String runnerIp, int submittedMinutesAgo) {
        // submit_time is backdated by the given minutes, so 31 means submitted 31 minutes before
        // now; start_time is always the current time, whatever status is written.
        jdbc.update("update dataquality_job set status=?, spark_job_id=?, runner_ip=?, submit_time=now() - interval ? minute, start_time=now() where id=?",
                status, sparkJobId, runnerIp, submittedMinutesAgo, jobId);
    }

    private Number insert(String sql, Object... args) {
        return ApiTestBase.insert(jdbc, sql, args);
    }
}

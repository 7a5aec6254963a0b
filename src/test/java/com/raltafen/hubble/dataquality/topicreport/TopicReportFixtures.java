/*
 * Gives the topic-report tests their shared data and their HTTP helpers. Before each test it
 * writes a rule, a group and three tasks, with jobs placed at set hours in the past. The helpers
 * create reports and indicators, and build instances, through the controller. Each helper returns
 * the id read from the response's data field, so tests can chain the calls: report, then
 * indicator, then build.
 */
package com.raltafen.hubble.dataquality.topicreport;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.jayway.jsonpath.JsonPath;
import com.raltafen.hubble.dataquality.ApiTestBase;

import java.sql.Timestamp;

import org.junit.Before;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Rules, a group and three tasks with finished jobs, written as the runner would leave them:
 * task A's latest succeeded job scored 90 of 100 (an older one 10 of 100, a newer one FAILED),
 * task B's FINISHED job 150 of 200 (both percentages), task C's job took 3400 ms.
 */
public abstract class TopicReportFixtures extends ApiTestBase {

    /**
     * BASE is the root path of the report endpoints. HOUR is one hour in milliseconds, used to
     * date jobs.
     */
    protected static final String BASE = "/v1/topic-reports";
    private static final long HOUR = 3600000L;

    @Autowired
    protected JdbcTemplate jdbc;

    /**
     * sfx is a new nanoTime value for each test. All names carry it, so rows created in earlier
     * tests never clash with the by-name id lookups below.
     */
    protected String sfx;
    protected long ruleId;
    protected long groupId;
    protected int taskA;
    protected int taskB;
    protected int taskC;

    @Before
    public void writeTasksAndFinishedJobs() {
        sfx = "-" + System.nanoTime();
        // jdbc.update does not return the generated key, so each insert is followed by a select by
        // the unique name to get the id.
        jdbc.update("insert into dataquality_rule(create_time, name) values (now(), ?)", "tr-rule" + sfx);
        ruleId = jdbc.queryForObject("select id from dataquality_rule where name = ?", Long.class, "tr-rule" + sfx);
        jdbc.update("insert into dataquality_group(create_time, name, schedule_status) values (now(), ?, 'inactive')", "tr-group" + sfx);
        groupId = jdbc.queryForObject("select id from dataquality_group where name = ?", Long.class, "tr-group" + sfx);
        taskA = task("a");
        taskB = task("b");
        taskC = task("c");
        // The job times make "latest succeeded" matter for task A. Its newest job (0 hours ago)
        // FAILED, so the 24-hour-old job scoring 90 must win over the 48-hour-old one scoring 10.
        // B's FINISHED job counts as usable. C's job has unit 0, meaning a time result.
        job(taskA, "SUCCEEDED", 48, 100L, 10L, "10.0", 1);
        job(taskA, "SUCCEEDED", 24, 100L, 90L, "90.0", 1);
        job(taskA, "FAILED", 0, null, null, null, null);
        job(taskB, "FINISHED", 1, 200L, 150L, "75.0", 1);
        job(taskC, "SUCCEEDED", 1, 10L, 10L, "3400", 0);
    }

    /**
     * zoneAndDataSource returns the zone id in index 0 and the data source id in index 1. Every
     * task gets the fixture rule and group, with inactive status and zero counters.
     */
    protected int task(String name) {
        int[] zoneAndSource = zoneAndDataSource(jdbc, "tr-source-" + name + sfx);
        jdbc.update("insert into dataquality_task(create_time, name, description, rule_id, group_id, zone_id, datasource_id, activate_status, create_by,"
                + " job_execution_count, job_failure_count, job_running_count, job_succeed_count) values (now(), ?, ?, ?, ?, ?, ?, 'inactive', 0, 0, 0, 0, 0)",
                "tr-task-" + name + sfx, "task " + name, ruleId, groupId, zoneAndSource[0], zoneAndSource[1]);
        return jdbc.queryForObject("select id from dataquality_task where name = ?", Integer.class, "tr-task-" + name + sfx);
    }

    /**
     * The schedule, start and end times are all set to the same instant. hoursAgo * HOUR is
     * computed as a long, so it cannot overflow. The boxed parameters allow null totals and
     * results for jobs that did not succeed.
     */
    protected void job(int taskId, String status, int hoursAgo, Long total, Long qualified, String result, Integer unit) {
        Timestamp at = new Timestamp(System.currentTimeMillis() - hoursAgo * HOUR);
        jdbc.update("insert into dataquality_job(task_id, status, schedule_time, start_time, end_time, total_count, qualified_count,"
                + " result_value, result_unit) values (?, ?, ?, ?, ?, ?, ?, ?, ?)", taskId, status, at, at, at, total, qualified, result, unit);
    }

    /**
     * The name gets sfx appended, and the id is read from $.data of the creation response.
     */
    protected long report(String name) throws Exception {
        return data(post(BASE).contentType(MediaType.APPLICATION_JSON)
                .content("{\"name\":\"" + name + sfx + "\",\"description\":\"d\"}"));
    }

    /** Template, standard, its unit (1 percent, 2 seconds) and operator (1 '>', -1 '<'), and items "name:taskId". */
    protected String indicatorJson(String name, boolean important, String template, String standard, int unit, int operator, String... items) {
        // Each item "a:7" is split at ":" into a name and a raw taskIds list. "m:7,8" gives the
        // list [7,8], and "a" with no ":" gives []. Item indexes count from 1 in argument order.
        // For example, "c:7" becomes {"name":"c","itemIndex":1,"desc":"item c","taskIds":[7]}.
        StringBuilder json = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            String[] item = items[i].split(":");
            json.append(i == 0 ? "" : ",").append(String.format("{\"name\":\"%s\",\"itemIndex\":%d,\"desc\":\"item %s\",\"taskIds\":[%s]}",
                    item[0], i + 1, item[0], item.length > 1 ? item[1] : ""));
        }
        return String.format("{\"name\":\"%s\",\"description\":\"d\",\"important\":%b,\"calculateTemplate\":\"%s\",\"standardValue\":\"%s\","
                + "\"standardUnit\":%d,\"standardOperator\":%d,\"items\":[%s]}", name, important, template, standard, unit, operator, json);
    }

    protected long indicator(long reportId, String json) throws Exception {
        return data(post(BASE + "/" + reportId + "/indicators").contentType(MediaType.APPLICATION_JSON).content(json));
    }

    /** A report with the average of A and B above 80 % (important) and C under 5 s. */
    protected long reportWithTwoIndicators() throws Exception {
        long id = report("tr-report");
        indicator(id, indicatorJson("completeness", true, "(#a#+#b#)/2", "80", 1, 1, "a:" + taskA, "b:" + taskB));
        indicator(id, indicatorJson("timeliness", false, "#c#", "5", 2, -1, "c:" + taskC));
        return id;
    }

    /**
     * Building answers the id of the new instance.
     */
    protected long build(long reportId) throws Exception {
        return data(get(BASE + "/" + reportId + "/build"));
    }

    /**
     * Expects status 200 and reads $.data as a Number, because JsonPath returns Integer or Long
     * depending on the size of the value.
     */
    protected long data(org.springframework.test.web.servlet.RequestBuilder request) throws Exception {
        String body = mvc.perform(request).andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
        return ((Number) JsonPath.read(body, "$.data")).longValue();
    }
}

/*
 * Drives the /v2/tasks endpoints through MockMvc and checks the answers against rows read back
 * with JDBC. Each test gets a new MYSQL dataset and a rule for mysql from fixtures, makes its
 * tasks through the base class's createTask, and then checks create with functions, the paged
 * list, the detail with group, job results, and the params update that switches functions on and
 * off.
 */
package com.raltafen.hubble.dataquality.task;

import static org.hamcrest.Matchers.contains;
import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.sql.Timestamp;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/** Jobs T18–T22 of TaskControllerV2, /v2/tasks. */
public class TaskControllerV2Test extends TaskTestBase {

    private Dataset orders;
    private long rule;

    @Before
    public void fixtures() {
        orders = dataset("orders", "MYSQL", "sales");
        rule = rule("mysql");
    }

    @Test
    public void t20CreatesATaskWithItsParamsAndFunctions() throws Exception {
        // Functions 1 and 2 are given; the params take the rule's defaults except the column,
        // which createTask sets to col_<name>.
        int taskId = createTask("created", orders, rule, "[1,2]");
        assertEquals(Arrays.asList("col_created", "0", "bi", "mark"), jdbc.queryForList(
                "select value from dataquality_task_param where task_id = ? order by seq_number", String.class, taskId));
        // Each function given becomes one row of the task's function relation.
        assertEquals(Arrays.asList(1, 2), jdbc.queryForList(
                "select func_code from dataquality_task_func_relation where task_id = ? order by func_code", Integer.class, taskId));
        // A groupId that does not exist refuses the create with groupNotExist.
        mvc.perform(json(post("/v2/tasks"), String.format("{\"name\":\"lost-%s\",\"datasetId\":%d,\"datasetType\":\"mysql\",\"ruleId\":%d,"
                + "\"datasourceId\":%d,\"zoneId\":%d,\"groupId\":-1,\"functions\":[]}", run, orders.id, rule, orders.sourceId, orders.zoneId)))
                .andExpect(status().isNotFound()).andExpect(jsonPath("$.errorCode").value("groupNotExist"));
    }

    @Test
    public void t18ListsTasksPaged() throws Exception {
        int first = createTask("first", orders, rule, "[]");
        createTask("second", orders, rule, "[]");
        // The run-suffixed keyword matches only the first task; with page size 1 the dataset
        // filter still counts both.
        mvc.perform(get("/v2/tasks").param("pageNo", "1").param("pageSize", "1").param("keyword", "first-" + run))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data.metadata.pagination.total").value(1))
                .andExpect(jsonPath("$.data.resultSet[*].id").value(contains("" + first)));
        mvc.perform(get("/v2/tasks").param("pageNo", "1").param("pageSize", "1").param("datasetId", "" + orders.id))
                .andExpect(jsonPath("$.data.metadata.pagination.total").value(2))
                .andExpect(jsonPath("$.data.resultSet.length()").value(1));
    }

    @Test
    public void t21ShowsATaskWithItsGroup() throws Exception {
        int taskId = createTask("grouped", orders, rule, "[]");
        long group = groupOf(taskId);
        // groupId is matched as a number, the id groupOf returned.
        mvc.perform(get("/v2/tasks/" + taskId))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.name").value("grouped-" + run))
                .andExpect(jsonPath("$.zoneName").value("zone-" + orders.name))
                .andExpect(jsonPath("$.groupId").value(group))
                .andExpect(jsonPath("$.groupName").value("group-" + run));
    }

    @Test
    public void t19ListsATasksJobsWithTheirResults() throws Exception {
        int taskId = createTask("jobs", orders, rule, "[]");
        // Start and end are 60 s apart; score, counts, result value and unit are set directly on
        // the job row.
        insert("insert into dataquality_job (task_id, status, schedule_time, start_time, end_time, score, total_count, qualified_count, result_value, result_unit)"
                        + " values (?, 'SUCCEEDED', ?, ?, ?, 97.5, 120, 117, '97.5', 1)",
                taskId, new Timestamp(1_700_000_000_000L), new Timestamp(1_700_000_010_000L), new Timestamp(1_700_000_070_000L));
        // Without page params the list uses a page size of 10000, so all jobs fit on one page.
        mvc.perform(get("/v2/tasks/" + taskId + "/jobs").param("isUpdate", "false"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data.metadata.pagination.pageSize").value(10000))
                .andExpect(jsonPath("$.data.metadata.pagination.total").value(1))
                .andExpect(jsonPath("$.data.resultSet[0].status").value("SUCCEEDED"))
                .andExpect(jsonPath("$.data.resultSet[0].scheduleTime").value(1_700_000_000_000L))
                .andExpect(jsonPath("$.data.resultSet[0].jobScore").value(97.5))
                .andExpect(jsonPath("$.data.resultSet[0].totalCount").value(120))
                .andExpect(jsonPath("$.data.resultSet[0].qualifiedCount").value(117))
                .andExpect(jsonPath("$.data.resultSet[0].checkResult").value("97.5"))
                .andExpect(jsonPath("$.data.resultSet[0].checkReslutUnit").value(1));
    }

    @Test
    public void t22UpdatesParamsAndBlanksThoseOfFunctionsTurnedOff() throws Exception {
        int taskId = createTask("functions", orders, rule, "[1]");
        // Looks up the id of param 1, the column, to address it in the update.
        int column = jdbc.queryForObject("select id from dataquality_task_param where task_id = ? and seq_number = 1", Integer.class, taskId);
        // Switches function 1 off and 2 on and changes the column; the answer carries the task id.
        mvc.perform(json(post("/v2/tasks/" + taskId + "/params/put"), "{\"functions\":[2],\"params\":[{\"id\":" + column + ",\"value\":\"order_id\"}]}"))
                .andExpect(status().isOk()).andExpect(jsonPath("$.data").value(taskId));
        // biField belongs to function 1, now off: blank; markField's function 2 is on; user params stay
        assertEquals(Arrays.asList("order_id", "0", "", "mark"), jdbc.queryForList(
                "select value from dataquality_task_param where task_id = ? order by seq_number", String.class, taskId));
        // The relation is replaced, not added to: only function 2 is left.
        assertEquals(Arrays.asList(2), jdbc.queryForList(
                "select func_code from dataquality_task_func_relation where task_id = ?", Integer.class, taskId));
    }
}

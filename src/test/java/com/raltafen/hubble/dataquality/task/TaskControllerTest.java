/*
 * Drives the /tasks endpoints through MockMvc and checks both the JSON answers and the rows the
 * service leaves in the dataquality_task tables, read back through JDBC. Before each test,
 * fixtures builds two datasets of different types, one rule accepting both types and two system
 * params, so every test works on rows of its own. Tasks come either from posting taskVo to /tasks
 * or from the base class's createTask, and the returned ids drive the paths under test. The
 * scheduling test also reads Quartz trigger state to show that a task and a group sharing one id
 * keep separate schedules.
 */
package com.raltafen.hubble.dataquality.task;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.quartz.Scheduler;
import org.quartz.Trigger;
import org.quartz.TriggerKey;
import org.springframework.beans.factory.annotation.Autowired;

/** Jobs T1–T17 of TaskController, /tasks. */
public class TaskControllerTest extends TaskTestBase {

    /**
     * Two datasets that differ in type, data source and zone, so that filters by dataset, source
     * or type can pick out exactly one task.
     */
    private Dataset orders;
    private Dataset staff;
    /**
     * Id of a rule made for "mysql,oracle", so tasks on either dataset pass the rule-type check; a
     * rule made for "hive" is refused for the MYSQL dataset.
     */
    private long rule;
    /**
     * Ids of two system params; tests send them as the id field of sysParams entries.
     */
    private long memory;
    private long cores;

    /**
     * Read only by the scheduling test, to see whether the group's trigger stays in NORMAL state
     * while the task with the same id is stopped and deleted.
     */
    @Autowired
    private Scheduler scheduler;

    /**
     * Runs before every test, so each test gets new datasets, a new rule and new system params
     * instead of sharing rows with the others.
     */
    @Before
    public void fixtures() {
        orders = dataset("orders", "MYSQL", "sales");
        staff = dataset("staff", "ORACLE", "hr");
        rule = rule("mysql,oracle");
        memory = sysParam("spark.executor.memory", "g");
        cores = sysParam("spark.executor.cores", "");
    }

    /**
     * Builds the body of a create request: the name gets the run suffix, the cron fires daily at
     * 01:00, the type is sent in lower case, and only params 1 and 2 are given, so params 3 and 4
     * must come from the rule. sysParams is pasted in as raw JSON, so callers pass "[]" for none.
     */
    private String taskVo(String name, Dataset d, long ruleId, String sysParams) {
        return String.format("{\"name\":\"%s-%s\",\"cronStr\":\"0 0 1 * * ?\",\"datasetId\":%d,\"datasetType\":\"%s\",\"ruleId\":%d,"
                        + "\"datasourceId\":%d,\"zoneId\":%d,\"params\":[{\"seqNumber\":1,\"value\":\"customer_id\"},{\"seqNumber\":2,\"value\":\"99\"}],"
                        + "\"sysParams\":%s}",
                name, run, d.id, d.type.toLowerCase(), ruleId, d.sourceId, d.zoneId, sysParams);
    }

    /**
     * Lists a task's param values in seq_number order, so positions match the rule's params:
     * column, threshold, biField, markField.
     */
    private List<String> paramValues(int taskId) {
        return jdbc.queryForList("select value from dataquality_task_param where task_id = ? order by seq_number", String.class, taskId);
    }

    @Test
    public void t3CreatesATaskWithItsParamsAndSystemParams() throws Exception {
        // The answer puts the new task's id into userMessage; the regex keeps only its digits,
        // which are then parsed as the id.
        String id = mvc.perform(json(post("/tasks"), taskVo("orders-check", orders, rule,
                String.format("[{\"id\":%d,\"value\":\"2\"},{\"id\":%d,\"value\":\"1\"}]", memory, cores))))
                .andExpect(status().isOk())
                .andReturn().getResponse().getContentAsString().replaceAll(".*\"userMessage\":\"(\\d+)\".*", "$1");
        int taskId = Integer.parseInt(id);

        Map<String, Object> task = jdbc.queryForMap("select name, activate_status, dataset_url, datasource_id from dataquality_task where id = ?", taskId);
        assertEquals("orders-check-" + run, task.get("name"));
        assertEquals("inactive", task.get("activate_status"));
        assertEquals("jdbc:mysql://127.0.0.1/sales", task.get("dataset_url"));
        // the fixed threshold keeps the rule's value; params not given take the rule's defaults
        assertEquals(Arrays.asList("customer_id", "0", "bi", "mark"), paramValues(taskId));
        // Ordering by task_sysparam_id puts memory's value first only because fixtures create
        // memory before cores.
        assertEquals(Arrays.asList("2", "1"), jdbc.queryForList(
                "select value from dataquality_task_sysparamval where task_id = ? order by task_sysparam_id", String.class, taskId));
    }

    @Test
    public void t3AndT20RefuseDuplicateNamesMismatchingRulesAndBadSystemParams() throws Exception {
        // The first create takes the name taken-<run>; the following creates test that a second
        // task cannot reuse it.
        mvc.perform(json(post("/tasks"), taskVo("taken", orders, rule, "[]"))).andExpect(status().isOk());
        // A different dataset does not help: the name alone must be unused, and the error is a
        // 400.
        mvc.perform(json(post("/tasks"), taskVo("taken", staff, rule, "[]")))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.errorCode").value("taskNameExists"));
        // The v2 create endpoint checks against the same names, so a name taken through /tasks is
        // refused there too.
        mvc.perform(json(post("/v2/tasks"), String.format("{\"name\":\"taken-%s\",\"datasetId\":%d,\"datasetType\":\"oracle\",\"ruleId\":%d,"
                + "\"datasourceId\":%d,\"zoneId\":%d,\"functions\":[]}", run, staff.id, rule, staff.sourceId, staff.zoneId)))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.errorCode").value("taskNameExists"));

        // A rule that accepts only hive does not cover the MYSQL dataset, so the task is refused.
        mvc.perform(json(post("/tasks"), taskVo("hive", orders, rule("hive"), "[]")))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.errorCode").value("taskMismatchingRule"));

        // A system param id that does not exist gives a 404.
        mvc.perform(json(post("/tasks"), taskVo("unknown-sysparam", orders, rule, "[{\"id\":-1,\"value\":\"1\"}]")))
                .andExpect(status().isNotFound()).andExpect(jsonPath("$.errorCode").value("OjbectNotExist"));
        // The refused request must leave no task row behind, so a failing system param check
        // cannot leave a task half made.
        assertEquals(0, (int) jdbc.queryForObject("select count(*) from dataquality_task where name = ?", Integer.class, "unknown-sysparam-" + run));

        // A value that is only a blank counts as missing and gives a 400.
        mvc.perform(json(post("/tasks"), taskVo("blank", orders, rule, String.format("[{\"id\":%d,\"value\":\" \"}]", memory))))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.errorCode").value("TaskSysParamInvalid"));
        // The same system param given twice gives a 409 rather than a 400.
        mvc.perform(json(post("/tasks"), taskVo("twice", orders, rule,
                String.format("[{\"id\":%d,\"value\":\"1\"},{\"id\":%d,\"value\":\"2\"}]", memory, memory))))
                .andExpect(status().isConflict()).andExpect(jsonPath("$.errorCode").value("DuplicatedTaskSysParam"));
    }

    @Test
    public void t4UpdatesATaskAndRefusesATakenName() throws Exception {
        int taskId = createTask("before", orders, rule, "[]");
        createTask("other", staff, rule, "[]");

        // A PUT carries only name, cron and description; all three must be stored as sent.
        mvc.perform(json(put("/tasks/" + taskId), "{\"name\":\"after-" + run + "\",\"cronStr\":\"0 0 5 * * ?\",\"description\":\"changed\"}"))
                .andExpect(status().isOk());
        // queryForMap keeps the select's column order, so the list compares name, cron and
        // description in turn.
        assertEquals(Arrays.asList("after-" + run, "0 0 5 * * ?", "changed"), Arrays.asList(jdbc.queryForMap(
                "select name, cron_str, description from dataquality_task where id = ?", taskId).values().toArray()));

        // Renaming to a name another task holds gives taskNameExists, but as a 500, where the same
        // error on create is a 400.
        mvc.perform(json(put("/tasks/" + taskId), "{\"name\":\"other-" + run + "\",\"cronStr\":\"0 0 5 * * ?\"}"))
                .andExpect(status().isInternalServerError()).andExpect(jsonPath("$.errorCode").value("taskNameExists"));
    }

    @Test
    public void t5DeletesATaskWithItsParamsJobsAndReportLinks() throws Exception {
        // The task is given function 1, started and run once, and linked to a report, so that
        // every table the delete must clear has a row.
        int taskId = createTask("doomed", orders, rule, "[1]");
        mvc.perform(put("/tasks/" + taskId + "/running")).andExpect(status().isOk());
        mvc.perform(post("/tasks/run-now").param("taskId", "" + taskId)).andExpect(status().isOk());
        long report = insert("insert into dataquality_report (name, create_time) values (?, now())", "report-" + run);
        insert("insert into dataquality_report_task (task_id, task_weight, report_id) values (?, 1, ?)", taskId, report);

        mvc.perform(delete("/tasks/" + taskId)).andExpect(status().isOk()).andExpect(jsonPath("$.data").value(taskId));
        // Each entry is a table plus the key column; the loop appends " = ?" to build the count
        // query for the deleted id.
        for (String table : new String[]{"dataquality_task where id", "dataquality_task_param where task_id", "dataquality_job where task_id",
                "dataquality_report_task where task_id"}) {
            assertEquals(table, 0, (int) jdbc.queryForObject("select count(*) from " + table + " = ?", Integer.class, taskId));
        }
        // Deleting an id that no longer exists still answers 200.
        mvc.perform(delete("/tasks/" + taskId)).andExpect(status().isOk());
    }

    @Test
    public void t6StartsAndStopsATask() throws Exception {
        int taskId = createTask("switch", orders, rule, "[]");
        mvc.perform(put("/tasks/" + taskId + "/running")).andExpect(status().isOk());
        assertEquals("running", jdbc.queryForObject("select activate_status from dataquality_task where id = ?", String.class, taskId));
        mvc.perform(put("/tasks/" + taskId + "/inactive")).andExpect(status().isOk());
        assertEquals("inactive", jdbc.queryForObject("select activate_status from dataquality_task where id = ?", String.class, taskId));

        // The target status is matched case-sensitively: "Running" is an unsupported type, not an
        // alias for running.
        mvc.perform(put("/tasks/" + taskId + "/Running"))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.errorCode").value("unsupportedType"));
        // A task id that does not exist gives TaskNotExist with a 404.
        mvc.perform(put("/tasks/-1/running")).andExpect(status().isNotFound()).andExpect(jsonPath("$.errorCode").value("TaskNotExist"));
        // A job row with status RUNNING must block deactivation, which fails with
        // jobInRunningException.
        long running = insert("insert into dataquality_job (task_id, status, schedule_time) values (?, 'RUNNING', now())", taskId);
        try {
            mvc.perform(put("/tasks/" + taskId + "/inactive"))
                    .andExpect(status().isInternalServerError()).andExpect(jsonPath("$.errorCode").value("jobInRunningException"));
        } finally {
            // a running job without runner or merge would trouble the scheduled checks of other tests
            jdbc.update("delete from dataquality_job where id = ?", running);
        }
    }

    @Test
    public void t6AStartedTaskFiresOnItsOwnScheduleBesideAGroupOfTheSameId() throws Exception {
        // The next id is one past the larger of the highest group id and the highest task id (0
        // when a table is empty), so no task and no group uses it yet.
        long next = jdbc.queryForObject("select greatest((select coalesce(max(id), 0) from dataquality_group),"
                + " (select coalesce(max(id), 0) from dataquality_task)) + 1", Long.class);
        // Moves the task table's auto_increment to that id, so the next task gets an id that the
        // group inserted below can take as well.
        jdbc.execute("alter table dataquality_task auto_increment = " + next);
        int taskId = createTask("twin", orders, rule, "[]");
        // A cron of every second lets the task fire within the test's waiting time.
        mvc.perform(json(put("/tasks/" + taskId), "{\"name\":\"twin-" + run + "\",\"cronStr\":\"0/1 * * * * ?\"}")).andExpect(status().isOk());
        insert("insert into dataquality_group (id, name, cron_str, create_time, schedule_status) values (?, ?, '0 0 3 * * ?', now(), 'inactive')",
                taskId, "twin-" + run);
        // Gives the group one member task before it is started.
        jdbc.update("update dataquality_task set group_id = ? where id = ?", taskId, createTask("member", orders, rule, "[]"));
        // Starting the group creates a trigger named after its id, which is the task's id too.
        mvc.perform(post("/groups/" + taskId + "/status/running/put")).andExpect(status().isOk());
        TriggerKey groupTrigger = TriggerKey.triggerKey(String.valueOf(taskId));
        String jobs = "select count(*) from dataquality_job where task_id = ?";
        try {
            mvc.perform(put("/tasks/" + taskId + "/running")).andExpect(status().isOk());
            // Waits up to 50 × 100 ms, that is 5 s, for the task's own schedule to make its first
            // job.
            for (int i = 0; i < 50 && jdbc.queryForObject(jobs, Integer.class, taskId) == 0; i++) {
                Thread.sleep(100);
            }
            // Every job the schedule made must still be SCHEDULED.
            assertEquals(Arrays.asList("SCHEDULED"), jdbc.queryForList("select distinct status from dataquality_job where task_id = ?", String.class, taskId));
            mvc.perform(put("/tasks/" + taskId + "/inactive")).andExpect(status().isOk());
            // Stopping the task must not touch the group's trigger, even though both are keyed by
            // the same number.
            assertEquals(Trigger.TriggerState.NORMAL, scheduler.getTriggerState(groupTrigger));
            // The pause lets a firing that was already under way land before the count is taken.
            Thread.sleep(1100);
            int fired = jdbc.queryForObject(jobs, Integer.class, taskId);
            Thread.sleep(2000);
            // Two more seconds at one firing per second would add jobs if the task were still
            // scheduled, so an unchanged count shows its schedule was removed.
            assertEquals(fired, (int) jdbc.queryForObject(jobs, Integer.class, taskId));
            mvc.perform(delete("/tasks/" + taskId)).andExpect(status().isOk());
            // Deleting the task must also leave the group's trigger running.
            assertEquals(Trigger.TriggerState.NORMAL, scheduler.getTriggerState(groupTrigger));
        } finally {
            // Stops the group even when an assertion fails, so its trigger does not outlive the
            // test.
            mvc.perform(post("/groups/" + taskId + "/status/inactive/put")).andExpect(status().isOk());
        }
    }

    @Test
    public void t1ListsTasksByEachFilter() throws Exception {
        int first = createTask("first", orders, rule, "[]");
        int second = createTask("second", staff, rule, "[]");
        long report = insert("insert into dataquality_report (name, create_time) values (?, now())", "report-" + run);
        insert("insert into dataquality_report_task (task_id, task_weight, report_id) values (?, 1, ?)", first, report);

        // Filtering by dataset finds only the orders task; the row also carries the names of its
        // dataset, source and zone.
        mvc.perform(get("/tasks").param("pageNo", "1").param("pageSize", "10").param("datasetId", "" + orders.id))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data.metadata.pagination.total").value(1))
                .andExpect(jsonPath("$.data.resultSet[0].id").value("" + first))
                .andExpect(jsonPath("$.data.resultSet[0].datasetName").value(orders.name))
                .andExpect(jsonPath("$.data.resultSet[0].datasourceName").value("src-" + orders.name))
                .andExpect(jsonPath("$.data.resultSet[0].zoneName").value("zone-" + orders.name));
        // Both tasks use the rule, so the rule filter finds two; ids come back as strings.
        mvc.perform(get("/tasks").param("pageNo", "1").param("pageSize", "10").param("ruleId", "" + rule))
                .andExpect(jsonPath("$.data.metadata.pagination.total").value(2))
                .andExpect(jsonPath("$.data.resultSet[*].id").value(containsInAnyOrder("" + first, "" + second)));
        // With page size 1, page 2 holds one row while total still counts both tasks.
        mvc.perform(get("/tasks").param("pageNo", "2").param("pageSize", "1").param("ruleId", "" + rule))
                .andExpect(jsonPath("$.data.metadata.pagination.total").value(2))
                .andExpect(jsonPath("$.data.resultSet.length()").value(1));
        // Only the staff task belongs to staff's data source.
        mvc.perform(get("/tasks").param("pageNo", "1").param("pageSize", "10").param("dataSourceId", "" + staff.sourceId))
                .andExpect(jsonPath("$.data.resultSet[*].id").value(contains("" + second)));
        // Only the first task is linked to the report.
        mvc.perform(get("/tasks").param("pageNo", "1").param("pageSize", "10").param("reportId", "" + report))
                .andExpect(jsonPath("$.data.resultSet[*].id").value(contains("" + first)));
        // a keyword matching only the dataset's name reaches the task through the metadata service
        mvc.perform(get("/tasks").param("pageNo", "1").param("pageSize", "10").param("keyword", staff.name))
                .andExpect(jsonPath("$.data.resultSet[*].id").value(contains("" + second)));
    }

    @Test
    public void t13ListsTasksByIds() throws Exception {
        int first = createTask("first", orders, rule, "[]");
        int second = createTask("second", staff, rule, "[]");
        // Page 2 with page size 1 must give the second of the two ids, with the dataset name
        // filled in.
        mvc.perform(get("/tasks/byIds").param("ids", first + "," + second).param("pageNo", "2").param("pageSize", "1"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data.metadata.pagination.total").value(2))
                .andExpect(jsonPath("$.data.resultSet[*].id").value(contains("" + second)))
                .andExpect(jsonPath("$.data.resultSet[0].datasetName").value(staff.name));
    }

    @Test
    public void t9ListsADataSourcesTasks() throws Exception {
        createTask("first", orders, rule, "[]");
        int second = createTask("second", staff, rule, "[]");
        // The ids of this list are matched as numbers, not as strings as in the list of /tasks.
        mvc.perform(get("/tasks/datasource/" + staff.sourceId))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data.resultSet[*].id").value(contains(second)))
                .andExpect(jsonPath("$.data.resultSet[0].name").value("second-" + run));
    }

    @Test
    public void t2ShowsATaskWithRuleParamsSystemParamsAndZone() throws Exception {
        // Created with only the memory system param, set to 4.
        mvc.perform(json(post("/tasks"), taskVo("shown", orders, rule, String.format("[{\"id\":%d,\"value\":\"4\"}]", memory))))
                .andExpect(status().isOk());
        // The id is found by the unique run-suffixed name instead of being parsed from the answer.
        int taskId = jdbc.queryForObject("select id from dataquality_task where name = ?", Integer.class, "shown-" + run);

        // The params show the rule's values filling what the request left out; the alias is the
        // dataset name in upper case, the type comes back as MYSQL though it was sent in lower
        // case, and a task without a group has no groupName.
        mvc.perform(get("/tasks/" + taskId))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.ruleName").value("rule-mysql,oracle-" + run))
                .andExpect(jsonPath("$.listRuleParam[*].key").value(contains("column", "threshold", "biField", "markField")))
                .andExpect(jsonPath("$.listRuleParam[*].value").value(contains("customer_id", "0", "bi", "mark")))
                .andExpect(jsonPath("$.sysParams[0].name").value("spark.executor.memory-" + run))
                .andExpect(jsonPath("$.sysParams[0].value").value("4"))
                .andExpect(jsonPath("$.zoneName").value("zone-" + orders.name))
                .andExpect(jsonPath("$.datasetAlias").value(orders.name.toUpperCase()))
                .andExpect(jsonPath("$.datasetType").value("MYSQL"))
                .andExpect(jsonPath("$.groupName").doesNotExist());
        mvc.perform(get("/tasks/-1")).andExpect(status().isNotFound()).andExpect(jsonPath("$.errorCode").value("TaskNotExist"));
    }

    @Test
    public void t14ListsATasksParamsInSequence() throws Exception {
        int taskId = createTask("params", orders, rule, "[]");
        // The rule's four params come in seq_number order; createTask sets the column value to
        // col_<name>; only threshold is fixed (isFixed 0, 1, 0, 0).
        mvc.perform(get("/tasks/" + taskId + "/params"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data.metadata.pagination.total").value(4))
                .andExpect(jsonPath("$.data.resultSet[*].name").value(contains("column", "threshold", "biField", "markField")))
                .andExpect(jsonPath("$.data.resultSet[*].value").value(contains("col_params", "0", "bi", "mark")))
                .andExpect(jsonPath("$.data.resultSet[*].isFixed").value(contains(0, 1, 0, 0)))
                .andExpect(jsonPath("$.data.resultSet[*].type").value(contains(0, 0, 1, 2)))
                .andExpect(jsonPath("$.data.resultSet[0].taskParamId").value(paramId(taskId, 1)));
    }

    @Test
    public void t17ListsATasksFunctions() throws Exception {
        int taskId = createTask("functions", orders, rule, "[1,2]");
        mvc.perform(get("/tasks/" + taskId + "/functions"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data.id").value(taskId))
                .andExpect(jsonPath("$.data.functions").value(contains(1, 2)));
    }

    @Test
    public void t10UpdatesParamsKeepingFixedOnes() throws Exception {
        int taskId = createTask("params", orders, rule, "[]");
        // Sets param 1 to order_id and tries to set the fixed param 2 to 55.
        mvc.perform(json(post("/tasks/" + taskId + "/params/put"),
                String.format("[{\"id\":%d,\"value\":\"order_id\"},{\"id\":%d,\"value\":\"55\"}]", paramId(taskId, 1), paramId(taskId, 2))))
                .andExpect(status().isOk());
        // Param 1 changed, but the fixed threshold keeps 0 and the other two are untouched.
        assertEquals(Arrays.asList("order_id", "0", "bi", "mark"), paramValues(taskId));

        // The same param id twice gives a 409.
        mvc.perform(json(post("/tasks/" + taskId + "/params/put"),
                String.format("[{\"id\":%d,\"value\":\"a\"},{\"id\":%d,\"value\":\"b\"}]", paramId(taskId, 1), paramId(taskId, 1))))
                .andExpect(status().isConflict()).andExpect(jsonPath("$.errorCode").value("TaskParamDuplicated"));
        mvc.perform(json(post("/tasks/" + taskId + "/params/put"), "[{\"id\":-1,\"value\":\"a\"}]"))
                .andExpect(status().isNotFound()).andExpect(jsonPath("$.errorCode").value("TaskParamNotExist"));
        // An unknown task gives a 404 even with an empty list of params.
        mvc.perform(json(post("/tasks/-1/params/put"), "[]"))
                .andExpect(status().isNotFound()).andExpect(jsonPath("$.errorCode").value("TaskNotExist"));
    }

    @Test
    public void t11AndT12ListAndUpdateSystemParams() throws Exception {
        // Filters the list by this test's memory id, as the list also holds system params made by
        // other tests.
        mvc.perform(get("/tasks/sysparams"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data.resultSet[?(@.id == " + memory + ")].name").value(contains("spark.executor.memory-" + run)));

        mvc.perform(json(post("/tasks"), taskVo("sysparams", orders, rule, String.format("[{\"id\":%d,\"value\":\"2\"}]", memory))))
                .andExpect(status().isOk());
        int taskId = jdbc.queryForObject("select id from dataquality_task where name = ?", Integer.class, "sysparams-" + run);
        // Setting memory to 6 and adding cores at 3 must leave exactly those two values.
        mvc.perform(json(post("/tasks/" + taskId + "/sysparams/put"),
                String.format("[{\"id\":%d,\"value\":\"6\"},{\"id\":%d,\"value\":\"3\"}]", memory, cores)))
                .andExpect(status().isOk());
        assertEquals(Arrays.asList("6", "3"), jdbc.queryForList(
                "select value from dataquality_task_sysparamval where task_id = ? order by task_sysparam_id", String.class, taskId));

        mvc.perform(json(post("/tasks/" + taskId + "/sysparams/put"), "[{\"id\":-1,\"value\":\"1\"}]"))
                .andExpect(status().isNotFound()).andExpect(jsonPath("$.errorCode").value("OjbectNotExist"));
        mvc.perform(json(post("/tasks/-1/sysparams/put"), "[]"))
                .andExpect(status().isNotFound()).andExpect(jsonPath("$.errorCode").value("TaskNotExist"));
    }

    @Test
    public void t7ListsATasksJobsWithTimesStatusAndResult() throws Exception {
        int taskId = createTask("jobs", orders, rule, "[]");
        // Times in epoch ms: submit is 5 s after schedule, start 10 s after, end 160 s after, so
        // the run lasted 150 s.
        insert("insert into dataquality_job (task_id, status, schedule_time, submit_time, start_time, end_time, result) values (?, 'SUCCEEDED', ?, ?, ?, ?, ?)",
                taskId, new Timestamp(1_700_000_000_000L), new Timestamp(1_700_000_005_000L), new Timestamp(1_700_000_010_000L),
                new Timestamp(1_700_000_160_000L), "{\"nulls\":3}");
        // A second job scheduled 86,400,000 ms later, that is one day after the first.
        insert("insert into dataquality_job (task_id, status, schedule_time) values (?, 'SCHEDULED', ?)", taskId, new Timestamp(1_700_086_400_000L));

        // The later-scheduled job must be listed first. The elapsed time of the finished job is
        // end minus start: 1_700_000_160_000 − 1_700_000_010_000 = 150,000 ms, shown as 2min30s.
        mvc.perform(get("/tasks/" + taskId + "/jobs").param("isUpdate", "false").param("page", "1").param("size", "10"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data.metadata.pagination.total").value(2))
                .andExpect(jsonPath("$.data.resultSet[*].status").value(contains("SCHEDULED", "SUCCEEDED")))
                .andExpect(jsonPath("$.data.resultSet[1].submitTime").value(1_700_000_005_000L))
                .andExpect(jsonPath("$.data.resultSet[1].startTime").value(1_700_000_010_000L))
                .andExpect(jsonPath("$.data.resultSet[1].endTime").value(1_700_000_160_000L))
                .andExpect(jsonPath("$.data.resultSet[1].elapseTime").value("2min30s"))
                .andExpect(jsonPath("$.data.resultSet[1].result").value("{\"nulls\":3}"));
        // Pages count from 1: page 0 returns no rows, though the total still says 2.
        mvc.perform(get("/tasks/" + taskId + "/jobs").param("isUpdate", "false").param("page", "0").param("size", "10"))
                .andExpect(jsonPath("$.data.metadata.pagination.total").value(2))
                .andExpect(jsonPath("$.data.resultSet").isEmpty());
        mvc.perform(get("/tasks/-1/jobs").param("isUpdate", "false").param("page", "1").param("size", "10"))
                .andExpect(status().isNotFound());
    }

    @Test
    public void t15RunsATaskNowAsAScheduledJob() throws Exception {
        int taskId = createTask("now", orders, rule, "[]");
        // Running now adds one job for the task.
        mvc.perform(post("/tasks/run-now").param("taskId", "" + taskId)).andExpect(status().isOk());
        assertEquals("SCHEDULED", jdbc.queryForObject("select status from dataquality_job where task_id = ?", String.class, taskId));
        // Run-now also updates the task's counters: one execution, one job in progress, and latest
        // status SCHEDULED.
        assertEquals(Arrays.asList(1, 1, "SCHEDULED"), Arrays.asList(jdbc.queryForMap(
                "select job_execution_count, job_running_count, latest_job_status from dataquality_task where id = ?", taskId).values().toArray()));
    }

    @Test
    public void t8ListsTheDatasetsThatHaveTasks() throws Exception {
        createTask("first", orders, rule, "[]");
        // Only datasets that have a task appear; the orders entry carries its database and source
        // name, while staff has no task here and must be absent.
        mvc.perform(get("/tasks/datasets"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data.resultSet[?(@.datasetId == '" + orders.id + "')].databaseName").value(contains("sales")))
                .andExpect(jsonPath("$.data.resultSet[?(@.datasetId == '" + orders.id + "')].datasourceName").value(contains("src-" + orders.name)))
                .andExpect(jsonPath("$.data.resultSet[?(@.datasetId == '" + staff.id + "')]").isEmpty());
    }

    @Test
    public void t16AnswersTheTasksGroup() throws Exception {
        int grouped = createTask("grouped", orders, rule, "[]");
        // The group that groupOf returns is expected to hold this one task and to be named
        // group-<run>.
        long group = groupOf(grouped);
        int alone = createTask("alone", orders, rule, "[]");

        // The answer lists the task's group with its name and a task count of "1", given as a
        // string.
        mvc.perform(post("/tasks/" + grouped + "/groups"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data.resultSet[*].groupId").value(contains("" + group)))
                .andExpect(jsonPath("$.data.resultSet[0].groupName").value("group-" + run))
                .andExpect(jsonPath("$.data.resultSet[0].taskNum").value("1"));
        // A task in no group gets an empty list; an unknown task id gives a 404.
        mvc.perform(post("/tasks/" + alone + "/groups"))
                .andExpect(status().isOk()).andExpect(jsonPath("$.data.resultSet").isEmpty());
        mvc.perform(post("/tasks/-1/groups")).andExpect(status().isNotFound());
    }
}

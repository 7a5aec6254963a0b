/*
 * Drives the group, batch and job endpoints through MockMvc and checks their effects directly in
 * the database, in the Quartz scheduler and on a RabbitMQ queue. A new GroupFixtures is made
 * before each test, names are built with its suffix, and every lookup by name uses that same
 * suffix. Tests that start a group's schedule set it back to inactive in a finally block, so no
 * trigger stays behind. Batches and jobs that would stay RUNNING or waiting are marked FAILED or
 * KILLED wherever a later step, such as run-now or delete, would otherwise be refused.
 */
package com.raltafen.hubble.dataquality.group;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.hasItem;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raltafen.hubble.dataquality.ApiTestBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.quartz.CronTrigger;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.TriggerKey;
import org.springframework.amqp.core.AmqpAdmin;
import org.springframework.amqp.core.BindingBuilder;
import org.springframework.amqp.core.DirectExchange;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * G1–G13, J1 and S1 through GroupController, JobController and Quartz on the shared context.
 */
public class GroupControllerTest extends ApiTestBase {

    @Autowired
    private JdbcTemplate jdbc;

    @Autowired
    private Scheduler scheduler;

    @Autowired
    private AmqpAdmin amqpAdmin;

    @Autowired
    private RabbitTemplate rabbitTemplate;

    /**
     * This is the largest number of jobs in one merge, and the merge test builds one dataset with
     * exactly one task more than this.
     */
    @Value("${job.merge.size}")
    private int mergeSize;

    private GroupFixtures fx;

    @Before
    public void fixtures() {
        fx = new GroupFixtures(jdbc);
    }

    /**
     * The status path segment is passed through unchanged; "running" and "inactive" succeed, while
     * "paused" is refused with unsupportedType.
     */
    private void setStatus(long groupId, String status) throws Exception {
        mvc.perform(post("/groups/" + groupId + "/status/" + status + "/put")).andExpect(status().isOk());
    }

    /**
     * Run-now answers with the group's own id, which is compared here as an int.
     */
    private void runNow(long groupId) throws Exception {
        mvc.perform(post("/groups/" + groupId + "/run-now"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data").value((int) groupId));
    }

    /**
     * The column name is placed into the SQL text, so callers pass only fixed column names of
     * dataquality_group.
     */
    private String groupColumn(long groupId, String column) {
        return jdbc.queryForObject("select " + column + " from dataquality_group where id=?", String.class, groupId);
    }

    @Test
    public void createGivesTheGroupItsCronAndSystemParamsAndRefusesADuplicateName() throws Exception {
        // The system param is inserted before the group exists, so the check below shows that
        // creating a group copies each param's default value, here "2", into
        // dataquality_group_sysparamval.
        jdbc.update("insert into dataquality_task_sysparam(name,description,unit,value) values(?, 'd', 'g', '2')", "p" + fx.suffix);
        int paramId = jdbc.queryForObject("select id from dataquality_task_sysparam where name=?", Integer.class, "p" + fx.suffix);

        // The fixture appends the suffix to "g1", so the duplicate post below reuses exactly this
        // name.
        long groupId = fx.createGroup(mvc, "g1");

        // The cron is read back as stored, and a new group starts out unscheduled.
        assertThat(groupColumn(groupId, "cron_str")).isEqualTo("0 0/1 * * * ?");
        assertThat(groupColumn(groupId, "schedule_status")).isEqualTo("inactive");
        // Both counts come back as the strings "0", not as numbers.
        mvc.perform(get("/groups/" + groupId))
                .andExpect(jsonPath("$.data.groupFailureCount").value("0"))
                .andExpect(jsonPath("$.data.groupRunningCount").value("0"));
        assertThat(jdbc.queryForObject("select value from dataquality_group_sysparamval where group_id=? and task_sysparam_id=?",
                String.class, groupId, paramId)).isEqualTo("2");
        // The second create reuses "g1" plus the suffix, so it is refused with 409.
        mvc.perform(post("/groups").contentType(MediaType.APPLICATION_JSON)
                .content("{\"groupName\":\"g1" + fx.suffix + "\",\"cronStr\":\"0 0/1 * * * ?\"}"))
                .andExpect(status().isConflict());
    }

    @Test
    public void listFindsTheGroupOnTheSimpleAndTheFilteredPath() throws Exception {
        // The two tasks are named "tAg3" and "tBg3" plus the suffix, and the searches below match
        // against those names.
        long groupId = fx.groupWithTwoTasks(mvc, "g3");
        // Task A's dataset id is used as the filter, which moves the list request onto the
        // filtered query path.
        long datasetId = jdbc.queryForObject("select dataset_id from dataquality_task where name=?", Long.class, "tAg3" + fx.suffix);

        // simple path: only search, page and size; the search also matches a task's name
        mvc.perform(get("/groups").param("search", "tBg3" + fx.suffix).param("page", "1").param("size", "10"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data.metadata.pagination.total").value(1))
                .andExpect(jsonPath("$.data.resultSet[0].groupId").value(String.valueOf(groupId)))
                .andExpect(jsonPath("$.data.resultSet[0].taskNum").value("2"))
                .andExpect(jsonPath("$.data.resultSet[0].dataSet4GroupVos.length()").value(2));
        // filtered path: a dataset filter with ordering
        mvc.perform(get("/groups").param("search", "g3" + fx.suffix).param("datasetId", String.valueOf(datasetId))
                .param("orderField", "name").param("order", "asc").param("page", "1").param("size", "10"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data.metadata.pagination.total").value(1))
                .andExpect(jsonPath("$.data.resultSet[0].groupName").value("g3" + fx.suffix));
        // filtered path whose search matches only a task's name
        mvc.perform(get("/groups").param("search", "tAg3" + fx.suffix).param("datasetId", String.valueOf(datasetId))
                .param("page", "1").param("size", "10"))
                .andExpect(jsonPath("$.data.metadata.pagination.total").value(1))
                .andExpect(jsonPath("$.data.resultSet[0].groupId").value(String.valueOf(groupId)));
        // filtered path with no match returns an empty page
        mvc.perform(get("/groups").param("search", "g3" + fx.suffix).param("ruleId", "-1").param("page", "1").param("size", "10"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data.metadata.pagination.total").value(0))
                .andExpect(jsonPath("$.data.resultSet").isEmpty());
    }

    @Test
    public void detailTasksAndSystemParamsShowTheGroup() throws Exception {
        // The param is inserted only so that it appears in the group's sysparams listing below.
        jdbc.update("insert into dataquality_task_sysparam(name,description,unit,value) values(?, 'd', 'g', '3')", "p" + fx.suffix);
        long groupId = fx.groupWithTwoTasks(mvc, "g4");

        // latestSuccessTime is "--" while the group has never had a successful run.
        mvc.perform(get("/groups/" + groupId))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data.groupName").value("g4" + fx.suffix))
                .andExpect(jsonPath("$.data.taskNum").value("2"))
                .andExpect(jsonPath("$.data.latestSuccessTime").value("--"));
        // With size 1 the page holds one row, while the total still counts both tasks.
        mvc.perform(get("/groups/" + groupId + "/tasks").param("page", "1").param("size", "1"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data.metadata.pagination.total").value(2))
                .andExpect(jsonPath("$.data.resultSet.length()").value(1))
                .andExpect(jsonPath("$.data.resultSet[0].ruleName").value("rule" + fx.suffix));
        mvc.perform(get("/groups/" + groupId + "/sysparams"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data.resultSet[*].name", hasItem("p" + fx.suffix)));
        // An id that no group has gives 404.
        mvc.perform(get("/groups/-1"))
                .andExpect(status().isNotFound());
    }

    @Test
    public void updateSystemParamsWritesTheValueAndMapsFailuresToCodes() throws Exception {
        jdbc.update("insert into dataquality_task_sysparam(name,description,unit,value) values(?, 'd', 'g', '3')", "p" + fx.suffix);
        int paramId = jdbc.queryForObject("select id from dataquality_task_sysparam where name=?", Integer.class, "p" + fx.suffix);
        long groupId = fx.createGroup(mvc, "g12");

        // The body is a JSON list with one entry per group and param pair.
        mvc.perform(post("/groups/sysparams/put").contentType(MediaType.APPLICATION_JSON)
                .content("[{\"groupId\":" + groupId + ",\"systemParamId\":" + paramId + ",\"value\":\"8\"}]"))
                .andExpect(status().isOk());
        // The JsonPath filter picks the param by its id and returns a list, which is why hasItem
        // is used.
        mvc.perform(get("/groups/" + groupId + "/sysparams"))
                .andExpect(jsonPath("$.data.resultSet[?(@.id==" + paramId + ")].value").value(hasItem("8")));
        // a list entry without its parameter id fails the whole update as UpdateGroupSysParamsError
        mvc.perform(post("/groups/sysparams/put").contentType(MediaType.APPLICATION_JSON)
                .content("[{\"groupId\":" + groupId + ",\"systemParamId\":" + paramId + ",\"value\":\"9\"},{\"groupId\":" + groupId + ",\"value\":\"1\"}]"))
                .andExpect(status().isInternalServerError())
                .andExpect(jsonPath("$.errorCode").value("UpdateGroupSysParamsError"));
        // The value is still "8", so the failed list also undid its valid first entry, which set
        // "9"; the whole update is rolled back.
        assertThat(jdbc.queryForObject("select value from dataquality_group_sysparamval where group_id=? and task_sysparam_id=?",
                String.class, groupId, paramId)).isEqualTo("8");
    }

    @Test
    public void editRenamesAndReschedulesAStartedGroupAndRefusesATakenName() throws Exception {
        long groupId = fx.groupWithTwoTasks(mvc, "g6");
        fx.createGroup(mvc, "g6taken");
        // The group has to be running so that the edit below must also reschedule its Quartz
        // trigger.
        setStatus(groupId, "running");
        // The finally block stops the schedule even when an assertion fails.
        try {
            mvc.perform(post("/groups/" + groupId + "/put").contentType(MediaType.APPLICATION_JSON)
                    .content("{\"groupName\":\"g6new" + fx.suffix + "\",\"cronStr\":\"0 0/7 * * * ?\"}"))
                    .andExpect(status().isOk());
            // The trigger key is the group id as a string.
            CronTrigger trigger = (CronTrigger) scheduler.getTrigger(TriggerKey.triggerKey(String.valueOf(groupId)));
            assertThat(trigger.getCronExpression()).isEqualTo("0 0/7 * * * ?");
            assertThat(groupColumn(groupId, "name")).isEqualTo("g6new" + fx.suffix);

            // A name that another group already holds gives 409 with the code
            // DuplicatedTaskSysParam.
            mvc.perform(post("/groups/" + groupId + "/put").contentType(MediaType.APPLICATION_JSON)
                    .content("{\"groupName\":\"g6taken" + fx.suffix + "\",\"cronStr\":\"0 0/9 * * * ?\"}"))
                    .andExpect(status().isConflict())
                    .andExpect(jsonPath("$.errorCode").value("DuplicatedTaskSysParam"));
            // a bad cron fails in the scheduler and undoes the saved change
            mvc.perform(post("/groups/" + groupId + "/put").contentType(MediaType.APPLICATION_JSON)
                    .content("{\"groupName\":\"g6other" + fx.suffix + "\",\"cronStr\":\"not a cron\"}"))
                    .andExpect(status().isInternalServerError());
            // Name and cron both keep their earlier values "g6new" and "0 0/7", so the earlier
            // successful edit is what remains.
            assertThat(groupColumn(groupId, "name")).isEqualTo("g6new" + fx.suffix);
            assertThat(groupColumn(groupId, "cron_str")).isEqualTo("0 0/7 * * * ?");
            // a name too long for its column fails the save, and the schedule keeps its cron
            mvc.perform(post("/groups/" + groupId + "/put").contentType(MediaType.APPLICATION_JSON)
                    .content("{\"groupName\":\"" + String.join("", Collections.nCopies(300, "n")) + "\",\"cronStr\":\"0 0/9 * * * ?\"}"))
                    .andExpect(status().isInternalServerError());
            // The failed save must not reach the scheduler, so the trigger still fires every 7
            // minutes.
            trigger = (CronTrigger) scheduler.getTrigger(TriggerKey.triggerKey(String.valueOf(groupId)));
            assertThat(trigger.getCronExpression()).isEqualTo("0 0/7 * * * ?");
        } finally {
            // Stopping here unschedules the group before the unknown-id check below.
            setStatus(groupId, "inactive");
        }
        // Editing a group that does not exist gives 404.
        mvc.perform(post("/groups/-1/put").contentType(MediaType.APPLICATION_JSON)
                .content("{\"groupName\":\"x" + fx.suffix + "\",\"cronStr\":\"0 0/7 * * * ?\"}"))
                .andExpect(status().isNotFound());
    }

    @Test
    public void startSchedulesTheGroupInQuartzAndStopUnschedulesIt() throws Exception {
        long groupId = fx.groupWithTwoTasks(mvc, "g7");
        // The trigger and the job are both keyed by the group id as a string.
        TriggerKey key = TriggerKey.triggerKey(String.valueOf(groupId));

        setStatus(groupId, "running");
        // Starting the group creates a trigger with the group's stored cron, here every minute.
        assertThat(((CronTrigger) scheduler.getTrigger(key)).getCronExpression()).isEqualTo("0 0/1 * * * ?");
        assertThat(groupColumn(groupId, "schedule_status")).isEqualTo("running");

        setStatus(groupId, "inactive");
        // Stopping removes the trigger and the job itself, not just a pause.
        assertThat(scheduler.getTrigger(key)).isNull();
        assertThat(scheduler.checkExists(JobKey.jobKey(String.valueOf(groupId)))).isFalse();
        assertThat(groupColumn(groupId, "schedule_status")).isEqualTo("inactive");

        mvc.perform(post("/groups/" + groupId + "/status/paused/put"))
                .andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.errorCode").value("unsupportedType"));
        // A group without tasks cannot be started, and no trigger is left behind for it.
        long empty = fx.createGroup(mvc, "g7empty");
        mvc.perform(post("/groups/" + empty + "/status/running/put"))
                .andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.errorCode").value("NoTasks4Scheduling"));
        assertThat(scheduler.getTrigger(TriggerKey.triggerKey(String.valueOf(empty)))).isNull();
        // a group saved with a cron that the scheduler refuses does not start
        long badCron = fx.groupWithTwoTasks(mvc, "g7cron");
        // The cron is written straight into the table, which skips the edit path and its scheduler
        // check.
        jdbc.update("update dataquality_group set cron_str='not a cron' where id=?", badCron);
        mvc.perform(post("/groups/" + badCron + "/status/running/put")).andExpect(status().isInternalServerError());
        // The start fails, and the group stays inactive instead of being marked running.
        assertThat(groupColumn(badCron, "schedule_status")).isEqualTo("inactive");
    }

    @Test
    public void firedTriggerSubmitsABatchThroughTheAutowiredQuartzJob() throws Exception {
        long groupId = fx.groupWithTwoTasks(mvc, "s1");
        setStatus(groupId, "running");
        try {
            // triggerJob fires the job now, apart from its cron, and runs it on a Quartz thread,
            // so the result has to be polled for.
            scheduler.triggerJob(JobKey.jobKey(String.valueOf(groupId)));
            List<Long> batches = fx.batches(groupId);
            // The loop polls up to 100 times at 100 ms, about 10 seconds, and ends once a batch
            // exists and the group shows RUNNING.
            for (int i = 0; i < 100 && (batches.isEmpty() || !"RUNNING".equals(groupColumn(groupId, "lastest_execution_status"))); i++) {
                Thread.sleep(100);
                batches = fx.batches(groupId);
            }
            assertThat(batches).hasSize(1);
            // The batch holds one job for each of the group's two tasks.
            assertThat(fx.jobs(batches.get(0))).hasSize(2);
            assertThat(groupColumn(groupId, "lastest_execution_status")).isEqualTo("RUNNING");
        } finally {
            // The batch is marked FAILED so it is not left RUNNING, since a running batch makes
            // later run-now calls fail with BatchInRunning.
            jdbc.update("update dataquality_batch set status='FAILED' where group_id=?", groupId);
            setStatus(groupId, "inactive");
        }
    }

    @Test
    public void runNowWritesBatchMergesAndJobsAndPublishesOneMessagePerMerge() throws Exception {
        long groupId = fx.groupWithTwoTasks(mvc, "g13");
        // not auto-delete: receiving with a timeout consumes and cancels, which would drop it
        Queue queue = new Queue("g13-" + fx.suffix, false, false, false);
        // The queue is bound to dataqualityExchange with the routing key "dataquality", so it
        // receives what run-now publishes.
        amqpAdmin.declareQueue(queue);
        amqpAdmin.declareBinding(BindingBuilder.bind(queue).to(new DirectExchange("dataqualityExchange")).with("dataquality"));
        try {
            // This time is the lower bound for each message's scheduleTime.
            long before = System.currentTimeMillis();
            runNow(groupId);

            long batchId = fx.batches(groupId).get(0);
            List<Long> merges = fx.merges(batchId);
            // The two tasks end up in two merges, and each merge is published as its own message.
            assertThat(merges).hasSize(2);
            for (Integer jobId : fx.jobs(batchId)) {
                assertThat(fx.jobStatus(jobId)).isEqualTo("SCHEDULED");
            }
            assertThat(jdbc.queryForObject("select status from dataquality_batch where id=?", String.class, batchId)).isEqualTo("RUNNING");
            assertThat(groupColumn(groupId, "lastest_execution_status")).isEqualTo("RUNNING");

            List<Long> published = new ArrayList<>();
            Message message;
            // Each receive waits up to 2000 ms, and a null result ends the loop.
            while ((message = rabbitTemplate.receive(queue.getName(), 2000)) != null) {
                JSONObject body = JSON.parseObject(new String(message.getBody(), "UTF-8"));
                // Each message carries exactly the two keys mergeId and scheduleTime.
                assertThat(body.keySet()).containsOnly("mergeId", "scheduleTime");
                // Messages for merges of other batches can arrive on the same binding, so only
                // this batch's merges are counted.
                if (merges.contains(body.getLong("mergeId"))) {
                    published.add(body.getLong("mergeId"));
                    // The lower bound allows 1000 ms of slack before the request was sent.
                    assertThat(body.getLong("scheduleTime")).isBetween(before - 1000, System.currentTimeMillis());
                }
                // The loop stops as soon as one message per merge has been seen, instead of
                // waiting out the timeout.
                if (published.size() == merges.size()) {
                    break;
                }
            }
            // No merge outside this batch is published, and as many messages are counted as there
            // are merges.
            assertThat(published).containsOnlyElementsOf(merges).hasSameSizeAs(merges);

            // A second run-now is refused with 409 while the first batch is still RUNNING.
            mvc.perform(post("/groups/" + groupId + "/run-now"))
                    .andExpect(status().isConflict())
                    .andExpect(jsonPath("$.errorCode").value("BatchInRunning"));
            // The refused call has created no second batch.
            assertThat(fx.batches(groupId)).hasSize(1);
        } finally {
            // The queue is deleted in the finally block, so no test queue stays declared on the
            // broker.
            amqpAdmin.deleteQueue(queue.getName());
        }
        // A group without tasks is refused with NoTasks4Scheduling on run-now as well.
        long empty = fx.createGroup(mvc, "g13empty");
        mvc.perform(post("/groups/" + empty + "/run-now"))
                .andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.errorCode").value("NoTasks4Scheduling"));
    }

    @Test
    public void runNowMergesTasksByDatasetAndRulePrototypeAndSplitsByMergeSize() throws Exception {
        long groupId = fx.createGroup(mvc, "merge");
        long big = fx.dataset("big");
        // The loop runs from 0 to mergeSize inclusive, so mergeSize + 1 tasks share one dataset;
        // with a mergeSize of 10, 11 tasks split into merges of 10 and 1.
        for (int i = 0; i <= mergeSize; i++) {
            fx.task("big" + i, big, groupId);
        }
        long small = fx.dataset("small");
        fx.task("small1", small, groupId);
        fx.task("small2", small, groupId);
        // This task uses a RANGE_CHECK rule, so it gets a merge of its own, apart from small1 and
        // small2, which share one merge of 2.
        fx.task("small3", small, groupId, fx.rule("RANGE_CHECK"));

        runNow(groupId);

        long batchId = fx.batches(groupId).get(0);
        // The query counts the jobs in each merge of the batch, one row per merge.
        List<Map<String, Object>> sizes = jdbc.queryForList("select m.id, count(j.id) n from dataquality_merge m join dataquality_job j on j.merge_id=m.id "
                + "where m.batch_id=? group by m.id", batchId);
        List<Long> counts = new ArrayList<>();
        for (Map<String, Object> row : sizes) {
            counts.add(((Number) row.get("n")).longValue());
        }
        // The merges for the big dataset hold mergeSize and 1 jobs, and the merges for the small
        // dataset hold 2 and 1 jobs.
        assertThat(counts).containsExactlyInAnyOrder((long) mergeSize, 1L, 2L, 1L);
        // the tasks of one merge share dataset and prototype
        assertThat(jdbc.queryForObject("select max(c) from (select count(distinct t.dataset_id, r.prototype) c from dataquality_job j "
                + "join dataquality_merge m on j.merge_id=m.id join dataquality_task t on j.task_id=t.id join dataquality_rule r on t.rule_id=r.id "
                + "where m.batch_id=? group by m.id) x", Integer.class, batchId)).isEqualTo(1);
    }

    @Test
    public void batchesAreListedByStatusAndABatchListsItsJobs() throws Exception {
        long groupId = fx.groupWithTwoTasks(mvc, "g8");
        runNow(groupId);
        long batchId = fx.batches(groupId).get(0);

        // The status parameter filters the batches, so RUNNING finds the one batch and FAILED
        // finds none.
        mvc.perform(get("/groups/" + groupId + "/batches").param("status", "RUNNING"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data.metadata.pagination.total").value(1))
                .andExpect(jsonPath("$.data.resultSet[0].batchId").value((int) batchId))
                .andExpect(jsonPath("$.data.resultSet[0].batchStatus").value("RUNNING"));
        mvc.perform(get("/groups/" + groupId + "/batches").param("status", "FAILED"))
                .andExpect(jsonPath("$.data.metadata.pagination.total").value(0))
                .andExpect(jsonPath("$.data.resultSet").isEmpty());

        // The jobs of a fresh batch are both still SCHEDULED.
        mvc.perform(get("/groups/batches/" + batchId + "/jobs").param("isUpdate", "true"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data.resultSet[*].taskName", containsInAnyOrder("tAg8" + fx.suffix, "tBg8" + fx.suffix)))
                .andExpect(jsonPath("$.data.resultSet[*].status", containsInAnyOrder("SCHEDULED", "SCHEDULED")));
    }

    @Test
    public void killInLocalModeRecordsTheSparkIdsAndIsRefusedWhileJobsWait() throws Exception {
        long groupId = fx.groupWithTwoTasks(mvc, "g10");
        runNow(groupId);
        long batchId = fx.batches(groupId).get(0);
        List<Integer> jobs = fx.jobs(batchId);

        // While every job is only SCHEDULED there is nothing to kill, so the request is refused
        // with 400.
        mvc.perform(post("/groups/batches/" + batchId + "/kill"))
                .andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.errorCode").value("NotRunningJobInBatch"));

        // The two jobs are set to RUNNING and ACCEPTED with their Spark ids, the way a runner
        // would write them.
        fx.runnerWrote(jobs.get(0), "RUNNING", "local-a" + fx.suffix, "127.0.0.1", 1);
        fx.runnerWrote(jobs.get(1), "ACCEPTED", "local-b" + fx.suffix, "127.0.0.1", 1);
        // Once the jobs are running or accepted, the kill is accepted.
        mvc.perform(post("/groups/batches/" + batchId + "/kill")).andExpect(status().isOk());

        // The kill records the Spark id of each killed job in dataquality_killed_job.
        assertThat(jdbc.queryForList("select spark_job_id from dataquality_killed_job where spark_job_id in (?,?)", String.class,
                "local-a" + fx.suffix, "local-b" + fx.suffix)).hasSize(2);
        // The jobs are marked KILLED here directly so they do not stay in a running state after
        // the test.
        jdbc.update("update dataquality_job set status='KILLED' where id in (?,?)", jobs.get(0), jobs.get(1));
    }

    @Test
    public void retryPutsTheJobUnderANewMergeOfItsBatchAndQueuesIt() throws Exception {
        long groupId = fx.groupWithTwoTasks(mvc, "j1");
        runNow(groupId);
        long batchId = fx.batches(groupId).get(0);
        int jobId = fx.jobs(batchId).get(0);
        // The job is set to FAILED first, because retry is applied to a failed job here.
        fx.runnerWrote(jobId, "FAILED", "local-j1" + fx.suffix, "127.0.0.1", 5);
        long oldMerge = jdbc.queryForObject("select merge_id from dataquality_job where id=?", Long.class, jobId);

        // Retry answers with the id of the job it retried.
        mvc.perform(post("/jobs/" + jobId + "/retry"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data").value(jobId));

        Map<String, Object> job = jdbc.queryForMap("select status, merge_id, start_time from dataquality_job where id=?", jobId);
        long newMerge = ((Number) job.get("merge_id")).longValue();
        // The retried job moves to a new merge in the same batch, instead of staying in its old
        // one.
        assertThat(newMerge).isNotEqualTo(oldMerge);
        assertThat(job.get("status")).isEqualTo("SCHEDULED");
        // The job returns to SCHEDULED with its start_time cleared.
        assertThat(job.get("start_time")).isNull();
        assertThat(fx.merges(batchId)).contains(newMerge);
        // Exactly one queue row is written for the new merge.
        assertThat(jdbc.queryForObject("select count(*) from dataquality_job_queue where merge_id=?", Integer.class, newMerge)).isEqualTo(1);

        // Retrying a job that does not exist gives 500 with RetryJobFailed.
        mvc.perform(post("/jobs/-1/retry"))
                .andExpect(status().isInternalServerError())
                .andExpect(jsonPath("$.errorCode").value("RetryJobFailed"));
    }

    @Test
    public void deleteRemovesTheGroupWithItsTasksAndBatchesButNotWhileScheduled() throws Exception {
        long groupId = fx.groupWithTwoTasks(mvc, "g2");
        runNow(groupId);
        // The batch from run-now is marked FAILED so that no batch is left RUNNING when the group
        // is deleted.
        jdbc.update("update dataquality_batch set status='FAILED' where group_id=?", groupId);
        setStatus(groupId, "running");
        // A group whose schedule is running cannot be deleted and is refused with
        // DeleteFailedWithRunning.
        mvc.perform(post("/groups/" + groupId + "/delete"))
                .andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.errorCode").value("DeleteFailedWithRunning"));
        setStatus(groupId, "inactive");

        // Once the group is inactive, the delete succeeds.
        mvc.perform(post("/groups/" + groupId + "/delete")).andExpect(status().isOk());

        assertThat(jdbc.queryForObject("select count(*) from dataquality_group where id=?", Integer.class, groupId)).isZero();
        assertThat(jdbc.queryForObject("select count(*) from dataquality_task where group_id=?", Integer.class, groupId)).isZero();
        // The delete removes the group's batches along with the group and its tasks.
        assertThat(fx.batches(groupId)).isEmpty();
    }
}

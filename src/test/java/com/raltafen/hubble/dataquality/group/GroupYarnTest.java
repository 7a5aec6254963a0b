/*
 * Tests the YARN status task and the group endpoints, with YarnTestBase holding application states
 * that the test sets with yarnApp and reads with yarnState. Each test creates a group with two
 * tasks and runs it at once, which yields one batch with two jobs. It then writes runner state
 * onto those jobs and triggers the check or an endpoint. Finally it asserts the job, batch and
 * group statuses. Applications must be registered before the check runs; an id never registered is
 * treated as unknown to YARN.
 */
package com.raltafen.hubble.dataquality.group;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.raltafen.hubble.dataquality.service.support.UpdateJobStatus4YarnTask;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * S2 and G10 with spark.master=yarn: job states come from the stand-in ResourceManager.
 */
public class GroupYarnTest extends YarnTestBase {

    @Autowired
    private JdbcTemplate jdbc;

    @Autowired
    private UpdateJobStatus4YarnTask yarnTask;

    private GroupFixtures fx;

    @Before
    public void fixtures() {
        // A fresh fixture per test gives each test its own suffix and so its own application ids
        // and names.
        fx = new GroupFixtures(jdbc);
    }

    private long runNow(String name) throws Exception {
        long groupId = fx.groupWithTwoTasks(mvc, name);
        // The run-now call creates the batch, merges and jobs that the tests read back.
        mvc.perform(post("/groups/" + groupId + "/run-now")).andExpect(status().isOk());
        return groupId;
    }

    private String batchStatus(long groupId) {
        // queryForObject needs exactly one batch, which holds because the group has been run only
        // once.
        return jdbc.queryForObject("select status from dataquality_batch where group_id=?", String.class, groupId);
    }

    private String groupStatus(long groupId) {
        return jdbc.queryForObject("select lastest_execution_status from dataquality_group where id=?", String.class, groupId);
    }

    @Test
    public void runningJobsTakeStateTimesAndFinalStatusFromYarnThenBatchAndGroupFollow() throws Exception {
        long groupId = runNow("s2");
        long batchId = fx.batches(groupId).get(0);
        List<Integer> jobs = fx.jobs(batchId);
        // Application ids embed the suffix, so ids from separate test runs do not repeat.
        String done = "application_" + fx.suffix + "_0001";
        String running = "application_" + fx.suffix + "_0002";
        long started = 1797000000000L;
        // Start and finish are 60000 ms apart; the assertions below expect these exact times in
        // the job row, replacing the now() that runnerWrote stored.
        yarnApp(done, "FINISHED", "SUCCEEDED", started, started + 60000);
        // A finish time of 0 on a running application is expected to leave end_time null.
        yarnApp(running, "RUNNING", "UNDEFINED", started, 0);
        // The job is still ACCEPTED locally while YARN already reports it finished, so the
        // SUCCEEDED status can only come from YARN.
        fx.runnerWrote(jobs.get(0), "ACCEPTED", done, "127.0.0.1", 2);
        fx.runnerWrote(jobs.get(1), "RUNNING", running, "127.0.0.1", 2);

        yarnTask.checkStatus4RunningJob();

        Map<String, Object> first = jdbc.queryForMap("select status, start_time, end_time from dataquality_job where id=?", jobs.get(0));
        assertThat(first.get("status")).isEqualTo("SUCCEEDED");
        assertThat(((java.util.Date) first.get("start_time")).getTime()).isEqualTo(started);
        assertThat(((java.util.Date) first.get("end_time")).getTime()).isEqualTo(started + 60000);
        assertThat(fx.jobStatus(jobs.get(1))).isEqualTo("RUNNING");
        assertThat(jdbc.queryForObject("select end_time from dataquality_job where id=?", java.util.Date.class, jobs.get(1))).isNull();
        // One job is still running, so neither the batch nor the group has reached a final status.
        assertThat(batchStatus(groupId)).isEqualTo("RUNNING");
        assertThat(groupStatus(groupId)).isEqualTo("RUNNING");

        // G8 refreshes the latest batch from YARN before listing
        yarnApp(running, "FINISHED", "FAILED", started, started + 90000);
        // No check is called after the application turns FAILED; the batch appearing under the
        // FAILED filter, with total 1, shows that the listing refreshes it first.
        mvc.perform(get("/groups/" + groupId + "/batches").param("status", "FAILED"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data.metadata.pagination.total").value(1))
                .andExpect(jsonPath("$.data.resultSet[0].batchId").value((int) batchId));
        assertThat(fx.jobStatus(jobs.get(1))).isEqualTo("FAILED");
        assertThat(groupStatus(groupId)).isEqualTo("FAILED");
    }

    @Test
    public void aJobYarnDoesNotKnowBecomesFailed() throws Exception {
        long groupId = runNow("s2unknown");
        List<Integer> jobs = fx.jobs(fx.batches(groupId).get(0));
        // Application _0404 is never registered with yarnApp, so YARN does not know it.
        fx.runnerWrote(jobs.get(0), "RUNNING", "application_" + fx.suffix + "_0404", "127.0.0.1", 2);
        // The second job is already final, so the batch outcome depends only on the unknown one.
        fx.runnerWrote(jobs.get(1), "SUCCEEDED", "application_" + fx.suffix + "_0405", "127.0.0.1", 2);

        yarnTask.checkStatus4RunningJob();

        assertThat(fx.jobStatus(jobs.get(0))).isEqualTo("FAILED");
        assertThat(batchStatus(groupId)).isEqualTo("FAILED");
    }

    @Test
    public void killAsksYarnToKillTheBatchJobsAndReadsTheirStateBack() throws Exception {
        long groupId = runNow("g10yarn");
        long batchId = fx.batches(groupId).get(0);
        List<Integer> jobs = fx.jobs(batchId);
        String app = "application_" + fx.suffix + "_0003";
        yarnApp(app, "RUNNING", "UNDEFINED", 1797000000000L, 0);
        // both jobs of the batch run in one merged application, as the runner submits a merge
        jdbc.update("update dataquality_job set merge_id=(select merge_id from (select merge_id from dataquality_job where id=?) x) where id=?",
                jobs.get(0), jobs.get(1));
        // Both jobs carry the same application id, matching the merge they now share.
        fx.runnerWrote(jobs.get(0), "RUNNING", app, "127.0.0.1", 2);
        fx.runnerWrote(jobs.get(1), "RUNNING", app, "127.0.0.1", 2);

        // Killing goes through the batch id, not the job ids.
        mvc.perform(post("/groups/batches/" + batchId + "/kill")).andExpect(status().isOk());

        // Read back from the YARN side, this shows that the kill request reached it.
        assertThat(yarnState(app)).isEqualTo("KILLED");
        assertThat(fx.jobStatus(jobs.get(0))).isEqualTo("KILLED");
        assertThat(fx.jobStatus(jobs.get(1))).isEqualTo("KILLED");
        // A killed batch is recorded as FAILED, not KILLED.
        assertThat(batchStatus(groupId)).isEqualTo("FAILED");
    }
}

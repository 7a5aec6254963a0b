/*
 * Calls the scheduled job checks directly instead of waiting for their schedule, using the
 * configuration of ApiTestBase. Each test runs a two-task group now, sets its jobs as the runner
 * would leave them, and calls one check. It then asserts which jobs changed. Backdated submit
 * times drive the timeout case, and runner_ip values inside or outside the configured instances
 * drive the runner case. Each test ends by setting the job it left open to a final status.
 */
package com.raltafen.hubble.dataquality.group;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.raltafen.hubble.dataquality.ApiTestBase;
import com.raltafen.hubble.dataquality.service.support.UpdateJobStatus4LocalTask;
import com.raltafen.hubble.dataquality.service.support.UpdateJobStatus4YarnTask;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * S3 and S4: the scheduled checks of submitted and running jobs (spark.master=local, run.mode
 * cluster, runner instance 127.0.0.1), called directly.
 */
public class JobStatusCheckTest extends ApiTestBase {

    @Autowired
    private JdbcTemplate jdbc;

    @Autowired
    private UpdateJobStatus4YarnTask yarnTask;

    @Autowired
    private UpdateJobStatus4LocalTask localTask;

    private GroupFixtures fx;

    @Before
    public void fixtures() {
        // A new fixture per test, so names and ids do not carry over between tests.
        fx = new GroupFixtures(jdbc);
    }

    private List<Integer> runNowJobs(String name) throws Exception {
        long groupId = fx.groupWithTwoTasks(mvc, name);
        mvc.perform(post("/groups/" + groupId + "/run-now")).andExpect(status().isOk());
        // Jobs of the group's only batch, in id order.
        return fx.jobs(fx.batches(groupId).get(0));
    }

    @Test
    public void submittedJobsPastTheTimeoutBecomeFailed() throws Exception {
        List<Integer> jobs = runNowJobs("s3");
        // The two submit ages, 31 and 29 minutes, fall on either side of the timeout; only the
        // older job should fail.
        fx.runnerWrote(jobs.get(0), "SUBMMITED", null, "127.0.0.1", 31);
        fx.runnerWrote(jobs.get(1), "SUBMMITED", null, "127.0.0.1", 29);

        yarnTask.checkSubmitedJob();

        assertThat(fx.jobStatus(jobs.get(0))).isEqualTo("FAILED");
        assertThat(fx.jobStatus(jobs.get(1))).isEqualTo("SUBMMITED");
        // The job left in SUBMMITED is closed here, so no job from this test stays open
        // afterwards.
        jdbc.update("update dataquality_job set status='FAILED' where id=?", jobs.get(1));
    }

    @Test
    public void jobsOfARunnerThatIsNotAmongTheInstancesBecomeFailedAndTheirBatchAndGroupFollow() throws Exception {
        List<Integer> jobs = runNowJobs("s4");
        // This runner_ip matches the configured instance, so this job is expected to stay RUNNING.
        fx.runnerWrote(jobs.get(0), "RUNNING", "local-s4a" + fx.suffix, "127.0.0.1", 1);
        // This runner_ip is not among the instances, so this job is failed even though it is only
        // ACCEPTED.
        fx.runnerWrote(jobs.get(1), "ACCEPTED", "local-s4b" + fx.suffix, "10.250.0.9", 1);

        localTask.statusCheck();

        assertThat(fx.jobStatus(jobs.get(0))).isEqualTo("RUNNING");
        assertThat(fx.jobStatus(jobs.get(1))).isEqualTo("FAILED");
        // Failing the job also stamps an end time.
        assertThat(jdbc.queryForObject("select end_time is not null from dataquality_job where id=?", Boolean.class, jobs.get(1))).isTrue();
        // The failure spreads to the batch, through the job's merge.
        assertThat(jdbc.queryForObject("select b.status from dataquality_batch b join dataquality_merge m on m.batch_id=b.id "
                + "join dataquality_job j on j.merge_id=m.id where j.id=?", String.class, jobs.get(1))).isEqualTo("FAILED");
        // It also reaches the group's latest status, joined through the task.
        assertThat(jdbc.queryForObject("select g.lastest_execution_status from dataquality_group g join dataquality_task t on t.group_id=g.id "
                + "join dataquality_job j on j.task_id=t.id where j.id=?", String.class, jobs.get(1))).isEqualTo("FAILED");
        // The task's latest_job_status follows as well.
        assertThat(jdbc.queryForObject("select latest_job_status from dataquality_task t join dataquality_job j on j.task_id=t.id where j.id=?",
                String.class, jobs.get(1))).isEqualTo("FAILED");
        // The job still RUNNING is set to SUCCEEDED so that no open job is left behind.
        jdbc.update("update dataquality_job set status='SUCCEEDED' where id=?", jobs.get(0));
    }
}

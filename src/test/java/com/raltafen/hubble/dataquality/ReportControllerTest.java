/*
 * Drives the report endpoints through MockMvc against the shared database, building each test's
 * fixtures by hand: a zone and data source, dataset rows, task rows and finished job rows. Every
 * name carries a random tag, so tests sharing the database find only their own rows, and the
 * lazily made dataset ties one test's fixtures together. Reports are made through the v2 or v1
 * create endpoint, then read back through the API or straight from dataquality_report,
 * dataquality_report_task and dataquality_report_score. The scoring tests expect the weighted mean
 * of each task's latest job score, with -1 for a report that has no scored task.
 */
package com.raltafen.hubble.dataquality;

import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.jayway.jsonpath.JsonPath;
import com.raltafen.hubble.dataquality.service.support.ReportScoreComputeTask;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Reports (P1-P11) and the scheduled report scoring (S5). Tasks and the finished jobs the runner
 * would write are inserted with JdbcTemplate.
 */
public class ReportControllerTest extends ApiTestBase {

    /**
     * One hour in milliseconds, for placing job end times with ago.
     */
    private static final long HOUR = 3600_000L;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * The scheduled scorer, whose schedule ApiTestBase sets to once a year, so s5 calls
     * reportScore itself instead of waiting for it.
     */
    @Autowired
    private ReportScoreComputeTask reportScoreComputeTask;

    /**
     * Random eight-character suffix after "rep" on every name this instance writes; JUnit 4 makes
     * a new instance for each test method, so each test gets its own tag and its own lazily made
     * dataset.
     */
    private final String tag = "rep" + UUID.randomUUID().toString().substring(0, 8);

    // ---------- fixtures ----------

    private Integer zoneId;
    /**
     * Set by dataset() on first use; dataset(String) and task(String, int) read dataSourceId and
     * zoneId, so dataset() must run before either of them.
     */
    private Integer dataSourceId;
    private Integer datasetId;

    /** This test's zone, data source and dataset, as the zone and metadata services (stand-in) know them. */
    private int dataset() {
        // Only the first call makes the zone, data source and dataset; later calls in the same
        // test reuse them, so every task of a test sits on that one dataset unless another is
        // passed in.
        if (datasetId == null) {
            int[] zoneAndSource = zoneAndDataSource(jdbc, tag);
            zoneId = zoneAndSource[0];
            dataSourceId = zoneAndSource[1];
            // The dataset is named tag plus "ds"; p2 and p8 look for that name and its alias.
            datasetId = dataset(tag + "ds");
        }
        return datasetId;
    }

    private int dataset(String name) {
        // wh_etl_job_id takes the data source id, since zoneAndDataSource makes the data source as
        // a wh_etl_job row. The alias is the name plus "alias": tag "repab12cd34" gives dataset
        // "repab12cd34ds" with alias "repab12cd34dsalias", the keyword p2 searches by.
        jdbc.update("insert into dict_dataset(name, alias, wh_etl_job_id, urn) values (?, ?, ?, ?)",
                name, name + "alias", dataSourceId, "mysql:///db/" + name);
        // max(id) picks the row just inserted even if the name were used twice.
        return jdbc.queryForObject("select max(id) from dict_dataset where name = ?", Integer.class, name);
    }

    private int task(String name) {
        return task(name, dataset());
    }

    private int task(String name, int dataset) {
        // Task names get the tag prefix; every counter starts at zero and the task is ACTIVE on a
        // TABLE dataset, with create_by 1.
        jdbc.update("insert into dataquality_task(name, dataset_id, dataset_type, zone_id, datasource_id, activate_status,"
                + " create_time, create_by, job_execution_count, job_failure_count, job_running_count, job_succeed_count)"
                + " values (?, ?, 'TABLE', ?, ?, 'ACTIVE', now(), 1, 0, 0, 0, 0)", tag + name, dataset, zoneId, dataSourceId);
        // Reading the id back by name assumes the name is unique within the test; queryForObject
        // fails if two tasks share it.
        return jdbc.queryForObject("select id from dataquality_task where name = ?", Integer.class, tag + name);
    }

    /** A finished job as the runner writes it. */
    private void job(int taskId, float score, Date end, String result) {
        // Each job runs exactly one minute: schedule, submit and start time all equal end minus 60
        // 000 ms, which p1's expected taskBeginTime relies on.
        Timestamp start = new Timestamp(end.getTime() - 60_000L);
        // total_count is 100 and qualified_count is the score cut to a whole number, so a score of
        // 80 reads as 80 of 100 rows and 72.5 would read as 72.
        jdbc.update("insert into dataquality_job(task_id, status, schedule_time, submit_time, start_time, end_time,"
                + " score, total_count, qualified_count, result) values (?, 'SUCCEEDED', ?, ?, ?, ?, ?, 100, ?, ?)",
                taskId, start, start, start, new Timestamp(end.getTime()), score, (long) score, result);
    }

    private static Date ago(long millis) {
        // Integer division by 1000 drops the milliseconds, e.g. 1 700 000 123 456 becomes 1 700
        // 000 123 000, so the end times the tests compare carry no fraction of a second.
        return new Date((System.currentTimeMillis() - millis) / 1000 * 1000);
    }

    /** Midnight of the day daysBack days before today, plus the given minutes. */
    private static Date midnight(int daysBack, int minutes) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        // Zeroing the hour and then setting MINUTE gives, e.g., midnight(2, 1) as 00:01 two days
        // back; the day shift comes last and keeps that time of day.
        cal.set(Calendar.MINUTE, minutes);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.add(Calendar.DATE, -daysBack);
        return cal.getTime();
    }

    private static String today() {
        // Date only, in the form the detail endpoint's DateStr takes.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private int createV2(String name, int... taskAndWeight) throws Exception {
        // Posts a v2 report and answers the new id found under data; any answer other than 200
        // fails the calling test here.
        String body = mvc.perform(post("/v2/reports").contentType(MediaType.APPLICATION_JSON)
                .content(v2Body(name, taskAndWeight)))
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
        return JsonPath.read(body, "$.data");
    }

    private static String v2Body(String name, int... taskAndWeight) {
        // Every report gets data source 1 and the daily-midnight cron "0 0 0 * * ?" (seconds,
        // minutes, hours first); s5's expected score points and p11's cron check both depend on
        // it.
        StringBuilder sb = new StringBuilder("{\"name\":\"" + name + "\",\"cron\":\"0 0 0 * * ?\",\"datasourceId\":1,"
                + "\"datasourceName\":\"ds\",\"taskAndWeight\":[");
        // taskAndWeight holds pairs, task id then weight: (7, 2, 9, 3) becomes [{taskId 7,
        // taskWeight 2}, {taskId 9, taskWeight 3}]; no arguments give an empty list, and an odd
        // count runs past the array's end.
        for (int i = 0; i < taskAndWeight.length; i += 2) {
            sb.append(i == 0 ? "" : ",").append("{\"taskId\":").append(taskAndWeight[i])
                    .append(",\"taskWeight\":").append(taskAndWeight[i + 1]).append("}");
        }
        return sb.append("]}").toString();
    }

    private static String v1Body(String name, int... tasks) {
        // The v1 body names tasks as quoted string ids and carries no weights and no cron.
        StringBuilder sb = new StringBuilder("{\"name\":\"" + name + "\",\"datasourceId\":1,\"datasourceName\":\"ds\",\"tasks\":[");
        for (int i = 0; i < tasks.length; i++) {
            sb.append(i == 0 ? "" : ",").append("\"").append(tasks[i]).append("\"");
        }
        return sb.append("]}").toString();
    }

    private List<Map<String, Object>> scores(int reportId) {
        // Ordered by evaluate_time, so index 0 is the oldest score; tests that only create a
        // report read the score written at creation there.
        return jdbc.queryForList("select evaluate_time, report_score from dataquality_report_score"
                + " where report_id = ? order by evaluate_time", reportId);
    }

    // ---------- one test a job ----------

    @Test
    public void p1CreatesReportWithItsTasksAndEarliestStartLatestEnd() throws Exception {
        // Task a's jobs end 48 and 2 hours ago and b's single job ends inside that range, so the
        // expected begin time is the start of a's first job (its end less one minute) and the end
        // time is a's latest end.
        int a = task("a"), b = task("b");
        Date firstEnd = ago(48 * HOUR), lastEnd = ago(2 * HOUR);
        job(a, 70, firstEnd, "r1");
        job(a, 75, lastEnd, "r2");
        job(b, 90, ago(3 * HOUR), "r3");
        // datasetId comes back as a String and task ids as strings, so the test turns its integers
        // into text to compare.
        mvc.perform(post("/reports").contentType(MediaType.APPLICATION_JSON).content(v1Body(tag, a, b)))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.name").value(tag))
                .andExpect(jsonPath("$.datasetId").value(String.valueOf(datasetId)))
                .andExpect(jsonPath("$.tasks[*].taskId").value(containsInAnyOrder(a + "", b + "")))
                .andExpect(jsonPath("$.taskBeginTime").value(firstEnd.getTime() - 60_000L))
                .andExpect(jsonPath("$.taskEndTime").value(lastEnd.getTime()));
    }

    @Test
    public void p2ListsAndPagesReportsByNameOrDataset() throws Exception {
        int a = task("a");
        // Two reports on the same dataset and task; page 2 of size 1 must hold one of them while
        // the total stays 2.
        createV2(tag + "1", a, 1);
        createV2(tag + "2", a, 1);
        mvc.perform(get("/reports").param("keyword", tag).param("pageNo", "2").param("pageSize", "1"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data.metadata.pagination.total").value(2))
                .andExpect(jsonPath("$.data.resultSet.length()").value(1))
                .andExpect(jsonPath("$.data.resultSet[0].datasetName").value(tag + "ds"))
                .andExpect(jsonPath("$.data.resultSet[0].taskId[0]").value(String.valueOf(a)));
        // a keyword that names the dataset (alias) finds its reports too
        mvc.perform(get("/reports").param("keyword", tag + "dsalias").param("pageNo", "1").param("pageSize", "10"))
                .andExpect(jsonPath("$.data.metadata.pagination.total").value(2));
    }

    @Test
    public void p3ShowsTheResultsOfEachTasksLatestJobBeforeTheTime() throws Exception {
        int a = task("a"), b = task("b");
        // a's older job is left out: only each task's latest job before dateStr counts, so two
        // results come back, one per task.
        job(a, 60, ago(48 * HOUR), "old");
        job(a, 80, ago(HOUR), "{\"check\":\"a-ok\"}");
        job(b, 90, ago(HOUR), "{\"check\":\"b-ok\"}");
        int id = createV2(tag, a, 1, b, 1);
        // The current time to the second, so jobs that ended an hour ago fall before it.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        mvc.perform(get("/reports/" + id + "/results").param("dateStr", now))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.length").value(2))
                .andExpect(jsonPath("$.result").value(containsInAnyOrder("{\"check\":\"a-ok\"}", "{\"check\":\"b-ok\"}")));
    }

    @Test
    public void p4UpdatesNameAndTasks() throws Exception {
        int a = task("a"), b = task("b");
        int id = createV2(tag, a, 1);
        // The v1 update replaces the task list: a goes, and b must be the only row left, which
        // queryForObject also checks by failing on more than one.
        mvc.perform(put("/reports/" + id).contentType(MediaType.APPLICATION_JSON).content(v1Body(tag + "x", b)))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.name").value(tag + "x"))
                .andExpect(jsonPath("$.tasks[0]").value(b + ""));
        assertEquals(Integer.valueOf(b), jdbc.queryForObject(
                "select task_id from dataquality_report_task where report_id = ?", Integer.class, id));
    }

    @Test
    public void p5DeletesReport() throws Exception {
        int id = createV2(tag, task("a"), 1);
        // Success shows twice: HTTP 200 and a status of 200 inside the body.
        mvc.perform(delete("/reports/" + id)).andExpect(status().isOk()).andExpect(jsonPath("$.status").value(200));
        assertEquals(Integer.valueOf(0), jdbc.queryForObject("select count(*) from dataquality_report where id = ?", Integer.class, id));
    }

    @Test
    public void p6GivesEarliestAndLatestJobEndTimes() throws Exception {
        int a = task("a"), b = task("b");
        // The endpoint answers the earliest and latest job end times as strings; unlike p1's
        // taskBeginTime, startTime here is the end of the first job, not its start.
        Date first = ago(48 * HOUR), last = ago(HOUR);
        job(a, 60, first, "r");
        job(b, 90, last, "r");
        int id = createV2(tag, a, 1, b, 1);
        mvc.perform(get("/reports/" + id + "/date"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.startTime").value(String.valueOf(first.getTime())))
                .andExpect(jsonPath("$.endTime").value(String.valueOf(last.getTime())));
    }

    @Test
    public void p7CreatesReportAndStoresItsWeightedScore() throws Exception {
        int a = task("a"), b = task("b");
        job(a, 80, ago(HOUR), "r");
        job(b, 90, ago(HOUR), "r");
        // Weighted mean of each task's latest score: (80 × 2 + 90 × 3) / (2 + 3) = 430 / 5 = 86,
        // stored as the report's first score row when it is made.
        int id = createV2(tag, a, 2, b, 3);
        assertEquals(2, jdbc.queryForList("select id from dataquality_report_task where report_id = ?", id).size());
        assertEquals(86.0, ((Number) scores(id).get(0).get("report_score")).doubleValue(), 0.001);
    }

    /** P8; the reports it makes for other tests' datasets are deleted again. */
    private String bulk(boolean match) throws Exception {
        // P8 works over every dataset in the shared database, so reports it makes for datasets of
        // other tests (report names that don't start with this tag) are found by name and deleted
        // through the API.
        String body = mvc.perform(post("/v2/reports/all").contentType(MediaType.APPLICATION_JSON).content("{\"match\":" + match + "}"))
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
        for (String message : JsonPath.<List<String>>read(body, "$[*].message")) {
            // Messages read "create success <report name>"; the name after that prefix is looked
            // up, and every report carrying it is deleted.
            if (message.startsWith("create success ") && !message.startsWith("create success " + tag)) {
                for (Integer other : jdbc.queryForList("select id from dataquality_report where name = ?", Integer.class,
                        message.substring("create success ".length()))) {
                    mvc.perform(delete("/reports/" + other)).andExpect(status().isOk());
                }
            }
        }
        return body;
    }

    @Test
    public void p8CreatesReportsForDatasetsWithoutAndMatchesTaskLists() throws Exception {
        int a = task("a");
        // Report tag+"taken" sits on another dataset; a dataset also named tag+"taken" then gets
        // task b, so the bulk run, which names each new report after its dataset, finds that name
        // already used.
        createV2(tag + "taken", task("x", dataset(tag + "other")), 1);
        int clash = dataset(tag + "taken");
        task("b", clash);
        String body = bulk(false);
        // The main dataset had no report, so one named after it (tag+"ds") is made, its task list
        // written as "id;".
        assertEquals(Arrays.asList("create success " + tag + "ds"), JsonPath.read(body, "$[?(@.datasetId=='" + datasetId + "')].message"));
        assertEquals(Arrays.asList(a + ";"), JsonPath.read(body, "$[?(@.datasetId=='" + datasetId + "')].tasks"));
        // The clashing dataset gets the report-name-exists failure message instead of a report.
        assertEquals(Arrays.asList("fail 报告名已存在"), JsonPath.read(body, "$[?(@.datasetId=='" + clash + "')].message"));
        int id = jdbc.queryForObject("select id from dataquality_report where name = ?", Integer.class, tag + "ds");
        // Task c appears after the report exists; with match true the bulk run updates that report
        // so it holds a and c, each at weight 1.
        int c = task("c");
        assertEquals(Arrays.asList("update success " + tag + "ds"),
                JsonPath.read(bulk(true), "$[?(@.datasetId=='" + datasetId + "')].message"));
        assertEquals(2, jdbc.queryForList("select task_id from dataquality_report_task where report_id = ? and task_weight = 1"
                + " and task_id in (?, ?)", id, a, c).size());
    }

    @Test
    public void p9UpdatesWeightsAndRescores() throws Exception {
        int a = task("a"), b = task("b");
        job(a, 80, ago(HOUR), "r");
        job(b, 90, ago(HOUR), "r");
        int id = createV2(tag, a, 2, b, 3);
        // The update sets both weights to 1 and renames the report.
        mvc.perform(post("/v2/reports/" + id + "/put").contentType(MediaType.APPLICATION_JSON)
                .content(v2Body(tag + "x", a, 1, b, 1)))
                .andExpect(status().isOk()).andExpect(jsonPath("$.status").value(200));
        List<Map<String, Object>> scores = scores(id);
        // One score row with (80 + 90) / 2 = 85, so the update leaves no second row beside the
        // creation score of 86.
        assertEquals(1, scores.size());
        assertEquals(85.0, ((Number) scores.get(0).get("report_score")).doubleValue(), 0.001);
        assertEquals(tag + "x", jdbc.queryForObject("select name from dataquality_report where id = ?", String.class, id));
    }

    @Test
    public void p10ShowsScoreHistoryWithHighestAndLowest() throws Exception {
        int id = createV2(tag, task("a"), 1);
        // Two scores at midnight two and one days back join the one written at creation, whose
        // task has no job and so scores -1; the expected lowest is 72.5, so -1 isn't taken as a
        // low point.
        jdbc.update("insert into dataquality_report_score(report_id, evaluate_time, report_score) values (?, ?, 72.5), (?, ?, 90)",
                id, new Timestamp(midnight(2, 0).getTime()), id, new Timestamp(midnight(1, 0).getTime()));
        mvc.perform(get("/v2/reports/" + id + "/history"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.name").value(tag))
                .andExpect(jsonPath("$.reportScoreList.length()").value(3))
                .andExpect(jsonPath("$.highestReportScore").value(90.0))
                .andExpect(jsonPath("$.lowestReportScore").value(72.5))
                .andExpect(jsonPath("$.lowestReportScoreTime").value(midnight(2, 0).getTime()));
        // the range keeps whole days from start to end
        String day1 = new SimpleDateFormat("yyyy-MM-dd").format(midnight(1, 0));
        // With start and end both that day, only the 90 at its midnight lies inside the range.
        mvc.perform(get("/v2/reports/" + id + "/history").param("startDateStr", day1).param("endDateStr", day1))
                .andExpect(jsonPath("$.reportScoreList.length()").value(1))
                .andExpect(jsonPath("$.reportScoreList[0].reportScore").value(90.0));
    }

    @Test
    public void p11ShowsReportAndTaskScoresOfADay() throws Exception {
        int a = task("a"), b = task("b");
        job(a, 80, ago(HOUR), "{\"check\":\"ok\"}");
        // b has no job and is left out of the report score: (80 × 2) / 2 = 80, while b is still
        // listed with taskScore -1 and its weight 3.
        int id = createV2(tag, a, 2, b, 3);
        // The parameter name DateStr starts with a capital, as the endpoint reads it.
        mvc.perform(get("/v2/reports/" + id + "/detail").param("DateStr", today()))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.reportScore").value(80.0))
                .andExpect(jsonPath("$.cron").value("0 0 0 * * ?"))
                .andExpect(jsonPath("$.taskJobInfoList[?(@.taskId==" + a + ")].taskScore").value(80.0))
                .andExpect(jsonPath("$.taskJobInfoList[?(@.taskId==" + a + ")].result").value("{\"check\":\"ok\"}"))
                .andExpect(jsonPath("$.taskJobInfoList[?(@.taskId==" + b + ")].taskScore").value(-1.0))
                .andExpect(jsonPath("$.taskJobInfoList[?(@.taskId==" + b + ")].taskWeight").value(3));
    }

    @Test
    public void s5ScoresEachDueCronPointFromTheJobsOfThatDay() throws Exception {
        int a = task("a");
        // Jobs end at 00:01 two days back (score 60) and today (score 80); none ends yesterday.
        job(a, 60, midnight(2, 1), "r");
        job(a, 80, midnight(0, 1), "r");
        int id = createV2(tag, a, 1);
        // Moving the last compute time back to midnight three days ago leaves three daily cron
        // points due: two days back, yesterday and today.
        jdbc.update("update dataquality_report set score_last_compute_time = ? where id = ?",
                new Timestamp(midnight(3, 0).getTime()), id);

        reportScoreComputeTask.reportScore();

        List<Map<String, Object>> scores = scores(id);
        // Exactly three rows at those points, so the score written at creation doesn't stay as a
        // fourth row.
        assertEquals(3, scores.size());
        // Expected 60, 60, 80: the first point counts the 60 job that ended one minute after it
        // that day, yesterday's point, with no job of its own, still gets 60, and today's point
        // gets 80.
        for (int i = 0; i < 3; i++) {
            assertEquals(midnight(2 - i, 0).getTime(), ((Date) scores.get(i).get("evaluate_time")).getTime());
            assertEquals(i < 2 ? 60.0 : 80.0, ((Number) scores.get(i).get("report_score")).doubleValue(), 0.001);
        }
        Map<String, Object> report = jdbc.queryForMap("select * from dataquality_report where id = ?", id);
        // Afterwards the last compute time sits on today's midnight point and score_compute_status
        // is 0.
        assertEquals(midnight(0, 0).getTime(), ((Date) report.get("score_last_compute_time")).getTime());
        assertEquals(0, ((Number) report.get("score_compute_status")).intValue());
        mvc.perform(get("/v2/reports/" + id + "/history"))
                .andExpect(jsonPath("$.highestReportScore").value(80.0))
                .andExpect(jsonPath("$.lowestReportScore").value(60.0));
    }

    // ---------- scoring rules and error paths ----------

    @Test
    public void scoreLeavesOutTasksWithoutJobsAndIsMinusOneWithNone() throws Exception {
        int a = task("a"), b = task("b"), c = task("c");
        job(a, 80, ago(HOUR), "r");
        job(b, 90, ago(HOUR), "r");
        job(b, 10, ago(48 * HOUR), "older");
        // c has no job and is left out along with its weight: (80 × 2 + 90 × 3) / (2 + 3) = 86,
        // where counting c would give 430 / 10 = 43; b's older 10 is ignored since only its latest
        // job counts.
        int scored = createV2(tag, a, 2, b, 3, c, 5);
        assertEquals(86.0, ((Number) scores(scored).get(0).get("report_score")).doubleValue(), 0.001);
        // A report whose only task has no job scores -1, and its history then gives -1 as both
        // highest and lowest, with no lowest time.
        int none = createV2(tag + "n", c, 1);
        assertEquals(-1.0, ((Number) scores(none).get(0).get("report_score")).doubleValue(), 0.001);
        mvc.perform(get("/v2/reports/" + none + "/history"))
                .andExpect(jsonPath("$.highestReportScore").value(-1.0))
                .andExpect(jsonPath("$.lowestReportScore").value(-1.0))
                .andExpect(jsonPath("$.lowestReportScoreTime").doesNotExist());
    }

    @Test
    public void createAndUpdateRefuseDuplicateNamesAndEmptyTaskLists() throws Exception {
        int a = task("a");
        int id = createV2(tag, a, 1);
        // Report tag+"2" exists so that updates of report id can be refused for taking its name.
        createV2(tag + "2", a, 1);
        // Creating with a taken name is an HTTP 5xx carrying ReportNameExistsException; the later
        // v1 and update calls are checked only for the code.
        mvc.perform(post("/v2/reports").contentType(MediaType.APPLICATION_JSON).content(v2Body(tag, a, 1)))
                .andExpect(status().is5xxServerError()).andExpect(jsonPath("$.errorCode").value("ReportNameExistsException"));
        mvc.perform(post("/reports").contentType(MediaType.APPLICATION_JSON).content(v1Body(tag, a)))
                .andExpect(jsonPath("$.errorCode").value("ReportNameExistsException"));
        mvc.perform(post("/v2/reports/" + id + "/put").contentType(MediaType.APPLICATION_JSON).content(v2Body(tag + "2", a, 1)))
                .andExpect(jsonPath("$.errorCode").value("ReportNameExistsException"));
        mvc.perform(put("/reports/" + id).contentType(MediaType.APPLICATION_JSON).content(v1Body(tag + "2", a)))
                .andExpect(jsonPath("$.errorCode").value("ReportNameExistsException"));
        // No pairs give an empty taskAndWeight list, refused with ReportNullTaskException.
        mvc.perform(post("/v2/reports").contentType(MediaType.APPLICATION_JSON).content(v2Body(tag + "e")))
                .andExpect(status().is5xxServerError()).andExpect(jsonPath("$.errorCode").value("ReportNullTaskException"));
        mvc.perform(post("/reports").contentType(MediaType.APPLICATION_JSON).content(v1Body(tag + "e")))
                .andExpect(jsonPath("$.errorCode").value("ReportNullTaskException"));
        // Only the cron text is swapped; the task list stays valid.
        mvc.perform(post("/v2/reports").contentType(MediaType.APPLICATION_JSON)
                .content(v2Body(tag + "c", a, 1).replace("0 0 0 * * ?", "not a cron")))
                .andExpect(jsonPath("$.errorCode").value("cronException"));
        // The refused creates left no report row behind.
        assertEquals(Integer.valueOf(0), jdbc.queryForObject(
                "select count(*) from dataquality_report where name in (?, ?)", Integer.class, tag + "e", tag + "c"));
    }

    @Test
    public void readsOfMissingReportsDaysOrBadDatesAreRefused() throws Exception {
        int id = createV2(tag, task("a"), 1);
        // A report made today has no score on that day, so the detail read fails with
        // getReportScoreFailed.
        mvc.perform(get("/v2/reports/" + id + "/detail").param("DateStr", "2001-01-01"))
                .andExpect(status().is5xxServerError()).andExpect(jsonPath("$.errorCode").value("getReportScoreFailed"));
        mvc.perform(get("/v2/reports/" + id + "/history").param("startDateStr", "bad"))
                .andExpect(jsonPath("$.errorCode").value("dateStrParseFailed"));
        // -1 serves as an id no report has; a missing report is a 404 with ReportNotExist on both
        // the v2 history and the v1 date endpoints.
        mvc.perform(get("/v2/reports/-1/history")).andExpect(status().isNotFound())
                .andExpect(jsonPath("$.errorCode").value("ReportNotExist"));
        mvc.perform(get("/reports/-1/date")).andExpect(status().isNotFound())
                .andExpect(jsonPath("$.errorCode").value("ReportNotExist"));
    }
}

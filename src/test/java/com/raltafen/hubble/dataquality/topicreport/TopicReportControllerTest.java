/*
 * Exercises the topic-report controller end to end: creating, listing, showing, editing and
 * deleting reports and indicators, checking formulas, building instances and listing reports by
 * task or group. Each test writes its own data through the shared fixtures, then checks it through
 * the JSON responses or by querying the tables directly with JdbcTemplate. The tasks are created
 * anew for each test, so any lookup by task or by group can only find reports made in that same
 * test.
 */
package com.raltafen.hubble.dataquality.topicreport;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.Test;
import org.springframework.http.MediaType;

/** Q1–Q14 through the controller. */
public class TopicReportControllerTest extends TopicReportFixtures {

    /**
     * The service stores the posted name unchanged, suffix included.
     */
    @Test
    public void createsAReport() throws Exception {
        long id = report("tr-created");
        assertThat(jdbc.queryForObject("select name from dataquality_topic_report where id = ?", String.class, id))
                .isEqualTo("tr-created" + sfx);
    }

    /**
     * Item indexes follow the order of the items in the JSON (1 for a, 2 for b). Ordering by the
     * backquoted index column therefore yields task A before task B.
     */
    @Test
    public void addsAnIndicatorWithItemsOverTasks() throws Exception {
        long id = indicator(report("tr-indicator"), indicatorJson("completeness", true, "(#a#+#b#)/2", "80", 1, 1, "a:" + taskA, "b:" + taskB));
        assertThat(jdbc.queryForList("select t.task_id from dataquality_topic_report_indicator_item_task t join dataquality_topic_report_indicator_item i"
                + " on t.item_id = i.id where i.indicator_id = ? order by i.`index`", Integer.class, id)).containsExactly(taskA, taskB);
    }

    /**
     * The older report covers tasks A, B and C, while the newer one covers only A. Both therefore
     * match a keyword of task A's name, and the older one counts 3 tasks.
     */
    @Test
    public void listsReportsBySearchAndOrder() throws Exception {
        long older = reportWithTwoIndicators();
        long newer = report("tr-newer");
        indicator(newer, indicatorJson("other", false, "#a#", "1", 1, 1, "a:" + taskA));
        // Backdating by a day gives a fixed order by create_time, so ascending order lists the
        // older report first.
        jdbc.update("update dataquality_topic_report set create_time = now() - interval 1 day where id = ?", older);
        // The keyword matches the reports through the name of a task under their items.
        mvc.perform(get(BASE).param("keyword", "tr-task-a" + sfx).param("order", "ASC"))
                .andExpect(jsonPath("$.data.metadata.pagination.total").value(2))
                .andExpect(jsonPath("$.data.resultSet[*].id").value(contains((int) older, (int) newer)))
                .andExpect(jsonPath("$.data.resultSet[0].taskCount").value(3))
                .andExpect(jsonPath("$.data.resultSet[0].taskGropIds[0]").value((int) groupId));
        // No order is given here, and page 2 of size 1 is expected to hold the older report. The
        // default order therefore puts the newer report first.
        mvc.perform(get(BASE).param("keyword", "tr-task-a" + sfx).param("page", "2").param("pageSize", "1"))
                .andExpect(jsonPath("$.data.metadata.pagination.total").value(2))
                .andExpect(jsonPath("$.data.resultSet[*].id").value(contains((int) older)));
    }

    /**
     * All three fixture tasks sit in the one fixture group, so taskGropIds holds just groupId.
     */
    @Test
    public void showsAReport() throws Exception {
        long id = reportWithTwoIndicators();
        mvc.perform(get(BASE + "/" + id)).andExpect(status().isOk())
                .andExpect(jsonPath("$.data.name").value("tr-report" + sfx))
                .andExpect(jsonPath("$.data.indicatorsCount").value(2))
                .andExpect(jsonPath("$.data.taskGropIds").value(contains((int) groupId)));
        // An id 100000 above a report just created is taken to be unused, so this lookup expects
        // 404.
        mvc.perform(get(BASE + "/" + (id + 100000))).andExpect(status().isNotFound());
    }

    /**
     * The first instance is backdated an hour so that ascending history lists it first. Only
     * "completeness" is important, so each instance counts one important indicator.
     */
    @Test
    public void showsAReportsHistory() throws Exception {
        long id = reportWithTwoIndicators();
        long first = build(id);
        jdbc.update("update dataquality_topic_report_instance set create_time = now() - interval 1 hour where id = ?", first);
        long second = build(id);
        mvc.perform(get(BASE + "/" + id + "/history").param("order", "ASC").param("page", "1").param("pageSize", "10"))
                .andExpect(jsonPath("$.data.metadata.pagination.total").value(2))
                .andExpect(jsonPath("$.data.resultSet[*].id").value(contains((int) first, (int) second)))
                .andExpect(jsonPath("$.data.resultSet[0].taskCount").value(3))
                .andExpect(jsonPath("$.data.resultSet[0].importIndicatorsCount").value(1));
    }

    /**
     * The indicator order is not asserted, so the names are matched in any order. Each item's
     * taskName list carries the id of its one task.
     */
    @Test
    public void showsAReportsIndicators() throws Exception {
        long id = reportWithTwoIndicators();
        mvc.perform(get(BASE + "/" + id + "/indicators").param("page", "1").param("pageSize", "10"))
                .andExpect(jsonPath("$.data.metadata.pagination.total").value(2))
                .andExpect(jsonPath("$.data.resultSet[*].name").value(containsInAnyOrder("completeness", "timeliness")))
                .andExpect(jsonPath("$.data.resultSet[?(@.name == 'completeness')].items[*].taskName[0].taskId").value(contains(taskA, taskB)));
    }

    /**
     * The check evaluates the formula with its #name# placeholders filled in and answers the
     * value. Here "+*" cannot be parsed, so the check fails with status 500 and the error code
     * indicatorCalOperatorTestError.
     */
    @Test
    public void checksAFormulaWithTheJavaScriptEngine() throws Exception {
        mvc.perform(post(BASE + "/indicators/cal-str/check").contentType(MediaType.TEXT_PLAIN).content("(#a#+#b#)/2*100"))
                .andExpect(status().isOk()).andExpect(jsonPath("$.data").value(200));
        mvc.perform(post(BASE + "/indicators/cal-str/check").contentType(MediaType.TEXT_PLAIN).content("#a#+*#b#"))
                .andExpect(status().isInternalServerError()).andExpect(jsonPath("$.errorCode").value("indicatorCalOperatorTestError"));
    }

    /**
     * Editing goes through POST .../put and answers the report's id. The single concat query
     * checks name and `desc` together.
     */
    @Test
    public void editsAReport() throws Exception {
        long id = report("tr-edit");
        mvc.perform(post(BASE + "/" + id + "/put").contentType(MediaType.APPLICATION_JSON)
                .content("{\"name\":\"tr-edited" + sfx + "\",\"description\":\"new\"}")).andExpect(jsonPath("$.data").value((int) id));
        assertThat(jdbc.queryForObject("select concat(name, '/', `desc`) from dataquality_topic_report where id = ?", String.class, id))
                .isEqualTo("tr-edited" + sfx + "/new");
    }

    /**
     * The edit swaps item b from task B to task C. The left join counts link rows for A or B whose
     * item no longer exists, and that count must be zero.
     */
    @Test
    public void editsAnIndicatorReplacingItsItemsAndTheirTaskLinks() throws Exception {
        long report = report("tr-edit-indicator");
        long id = indicator(report, indicatorJson("completeness", true, "(#a#+#b#)/2", "80", 1, 1, "a:" + taskA, "b:" + taskB));
        mvc.perform(post(BASE + "/indicators/" + id + "/put").contentType(MediaType.APPLICATION_JSON)
                .content(indicatorJson("product", false, "#a#*#b#", "70", 1, 1, "a:" + taskA, "b:" + taskC)))
                .andExpect(jsonPath("$.data").value((int) id));
        assertThat(jdbc.queryForObject("select calculate_template from dataquality_topic_report_indicator where id = ?", String.class, id))
                .isEqualTo("#a#*#b#");
        // The links of the replaced items go with them, so the tasks' topic reports still load.
        assertThat(jdbc.queryForObject("select count(*) from dataquality_topic_report_indicator_item_task t left join"
                + " dataquality_topic_report_indicator_item i on t.item_id = i.id where i.id is null and t.task_id in (?, ?)", Integer.class, taskA, taskB))
                .isZero();
        // With the new links, only item a still touches tasks A or B, so only task A appears.
        // Index 0 is this test's report, because these tasks belong to no other report.
        mvc.perform(post(BASE + "/list-all-report").contentType(MediaType.APPLICATION_JSON).content("{\"taskIds\":[" + taskA + "," + taskB + "]}"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.topicReports[0].indicatorDtos[0].items[*].taskName[0].taskId").value(contains(taskA)));
    }

    /**
     * Deleting the report also removes its indicator rows, as the count query shows.
     */
    @Test
    public void deletesAReport() throws Exception {
        long id = reportWithTwoIndicators();
        mvc.perform(post(BASE + "/" + id + "/delete")).andExpect(jsonPath("$.data").value((int) id));
        mvc.perform(get(BASE + "/" + id)).andExpect(status().isNotFound());
        assertThat(jdbc.queryForObject("select count(*) from dataquality_topic_report_indicator where report_id = ?", Integer.class, id)).isZero();
    }

    /**
     * Once the only indicator is deleted, the report's indicator list is empty.
     */
    @Test
    public void deletesAnIndicator() throws Exception {
        long report = report("tr-delete-indicator");
        long id = indicator(report, indicatorJson("timeliness", false, "#c#", "5", 2, -1, "c:" + taskC));
        mvc.perform(post(BASE + "/indicators/" + id + "/delete")).andExpect(jsonPath("$.data").value((int) id));
        mvc.perform(get(BASE + "/" + report + "/indicators").param("page", "1").param("pageSize", "10"))
                .andExpect(jsonPath("$.data.metadata.pagination.total").value(0));
    }

    /**
     * Task A's newest job FAILED, so the build skips it and takes the job from 24 hours ago (90.0)
     * over the one from 48 hours ago (10.0).
     */
    @Test
    public void buildsAnInstanceFromTheTasksLatestSucceededJobs() throws Exception {
        long instance = build(reportWithTwoIndicators());
        // (90 % + 75 %) / 2 = 82.5 % > 80 %; 3400 ms < 5 s.
        mvc.perform(get("/v1/topic-reports-instance/" + instance))
                .andExpect(jsonPath("$.data.unqualifiedIndicatorsCount").value(0))
                .andExpect(jsonPath("$.data.indicators[?(@.name == 'completeness')].result").value(contains("82.5%")))
                .andExpect(jsonPath("$.data.indicators[?(@.name == 'completeness')].qualified").value(contains(true)))
                .andExpect(jsonPath("$.data.indicators[?(@.name == 'completeness')].items[0].tasks[0].result").value(contains("90.0")))
                .andExpect(jsonPath("$.data.indicators[?(@.name == 'timeliness')].result").value(contains("3\u79d2\u949f")))
                .andExpect(jsonPath("$.data.indicators[?(@.name == 'timeliness')].qualified").value(contains(true)));
    }

    /**
     * The first build is backdated an hour, so the second build is the latest. The latest endpoint
     * returns the instance id as a string, hence String.valueOf.
     */
    @Test
    public void returnsTheLatestInstance() throws Exception {
        long id = reportWithTwoIndicators();
        jdbc.update("update dataquality_topic_report_instance set create_time = now() - interval 1 hour where id = ?", build(id));
        long latest = build(id);
        mvc.perform(get(BASE + "/" + id + "/instances/latest")).andExpect(jsonPath("$.data.id").value(String.valueOf(latest)));
        // A report that has never been built answers 400 with the error code ReportNoInstances
        // instead of an empty result.
        mvc.perform(get(BASE + "/" + report("tr-never-built") + "/instances/latest"))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.errorCode").value("ReportNoInstances"));
    }

    /**
     * Asking by group returns both indicators, because all three fixture tasks are in groupId.
     */
    @Test
    public void listsTheTopicReportsOfGivenTasks() throws Exception {
        long id = reportWithTwoIndicators();
        // Only the parts over the given tasks are kept.
        mvc.perform(post(BASE + "/list-all-report").contentType(MediaType.APPLICATION_JSON).content("{\"taskIds\":[" + taskC + "]}"))
                .andExpect(jsonPath("$.topicReports[*].id").value(contains((int) id)))
                .andExpect(jsonPath("$.topicReports[0].indicatorDtos[*].name").value(contains("timeliness")));
        mvc.perform(post(BASE + "/list-all-report").contentType(MediaType.APPLICATION_JSON).content("{\"groupId\":" + groupId + "}"))
                .andExpect(jsonPath("$.topicReports[0].indicatorDtos[*].name").value(containsInAnyOrder("completeness", "timeliness")));
    }

    /**
     * Reports and indicators are unique by name, and items are unique by name within an indicator.
     * Each duplicate is refused with 409.
     */
    @Test
    public void refusesDuplicateNamesWith409() throws Exception {
        long id = report("tr-dup");
        mvc.perform(post(BASE).contentType(MediaType.APPLICATION_JSON).content("{\"name\":\"tr-dup" + sfx + "\"}"))
                .andExpect(status().isConflict());
        indicator(id, indicatorJson("timeliness", false, "#c#", "5", 2, -1, "c:" + taskC));
        // This indicator JSON has no items, yet the name clash alone is enough for the
        // indicatorExists error.
        mvc.perform(post(BASE + "/" + id + "/indicators").contentType(MediaType.APPLICATION_JSON)
                .content(indicatorJson("timeliness", false, "#c#", "5", 2, -1)))
                .andExpect(status().isConflict()).andExpect(jsonPath("$.errorCode").value("indicatorExists"));
        // The name "twice" is new, but its two items are both named "c", so the indicator is
        // refused with itemExists.
        mvc.perform(post(BASE + "/" + id + "/indicators").contentType(MediaType.APPLICATION_JSON)
                .content(indicatorJson("twice", false, "#c#", "5", 2, -1, "c:" + taskC, "c:" + taskC)))
                .andExpect(status().isConflict()).andExpect(jsonPath("$.errorCode").value("itemExists"));
        // A count of 1 shows that neither refused indicator left a row behind.
        assertThat(jdbc.queryForObject("select count(*) from dataquality_topic_report_indicator where report_id = ?", Integer.class, id)).isEqualTo(1);
    }
}

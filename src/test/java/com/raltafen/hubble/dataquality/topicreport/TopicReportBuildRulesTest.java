/*
 * Tests how a built topic-report instance turns task jobs into item results and then judges each
 * indicator against its standard. Each test adds indicators to a fresh report, and some first add
 * tasks with their own jobs. It then builds an instance and reads the instance back over HTTP.
 * Scores come from the fixture jobs: task A's latest succeeded job gives 90, task B gives 75, and
 * task C gives 3400 ms.
 */
package com.raltafen.hubble.dataquality.topicreport;

import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.Test;
import org.springframework.test.web.servlet.ResultActions;

/** How an instance scores items from jobs and judges indicators (Q12, read back through Q15). */
public class TopicReportBuildRulesTest extends TopicReportFixtures {

    /**
     * Each call first builds a new instance through the report's build endpoint, then fetches that
     * instance, so the reads always see the report's current indicators.
     */
    private ResultActions instanceOf(long reportId) throws Exception {
        return mvc.perform(get("/v1/topic-reports-instance/" + build(reportId)));
    }

    /**
     * Gives a JsonPath filter that selects indicators by name. A filter always yields a list, so
     * the assertions wrap even single values in contains(...).
     */
    private static String indicator(String name, String field) {
        return "$.data.indicators[?(@.name == '" + name + "')]." + field;
    }

    /**
     * Operator 0 is checked here as equality, and 90 equals the standard of 90, so only "equal"
     * qualifies. The other three fail, which gives the expected unqualified count of 3.
     */
    @Test
    public void judgesEachIndicatorByOperatorStandardAndUnit() throws Exception {
        long id = report("tr-judge");
        indicator(id, indicatorJson("product", false, "#a#*#b#", "70", 1, 1, "a:" + taskA, "b:" + taskB));
        indicator(id, indicatorJson("slow", false, "#c#", "3", 2, -1, "c:" + taskC));
        indicator(id, indicatorJson("percentInSeconds", false, "#a#", "5", 2, -1, "a:" + taskA));
        indicator(id, indicatorJson("equal", false, "#a#", "90", 1, 0, "a:" + taskA));
        instanceOf(id)
                // 0.9 * 0.75 = 67.5 %, not above 70 %.
                .andExpect(jsonPath(indicator("product", "result")).value(contains("67.5%")))
                .andExpect(jsonPath(indicator("product", "qualified")).value(contains(false)))
                // 3400 ms is not under 3 s.
                .andExpect(jsonPath(indicator("slow", "result")).value(contains("3\u79d2\u949f")))
                .andExpect(jsonPath(indicator("slow", "qualified")).value(contains(false)))
                // A percentage under a time standard passes the comparison but fails on the unit.
                .andExpect(jsonPath(indicator("percentInSeconds", "result")).value(contains("90.0%")))
                .andExpect(jsonPath(indicator("percentInSeconds", "qualified")).value(contains(false)))
                .andExpect(jsonPath(indicator("equal", "qualified")).value(contains(true)))
                .andExpect(jsonPath("$.data.unqualifiedIndicatorsCount").value(3));
    }

    /**
     * Task d has only a FAILED job, so its item has no result. Task z succeeded with 0 qualified,
     * so #a#/#z# divides 90 by 0. Item m mixes task A (unit 1) with task C (unit 0), so the item
     * has no common unit. In each case the indicator result is null and the indicator is
     * unqualified.
     */
    @Test
    public void itemsWithoutAUsableResultFailTheirIndicator() throws Exception {
        int neverSucceeded = task("d");
        job(neverSucceeded, "FAILED", 1, null, null, null, null);
        int noneQualified = task("z");
        job(noneQualified, "SUCCEEDED", 1, 100L, 0L, "0.0", 1);
        long id = report("tr-unusable");
        indicator(id, indicatorJson("noJob", false, "#d#", "50", 1, 1, "d:" + neverSucceeded));
        indicator(id, indicatorJson("byZero", false, "#a#/#z#", "50", 1, 1, "a:" + taskA, "z:" + noneQualified));
        indicator(id, indicatorJson("mixedUnits", false, "#m#", "50", 1, 1, "m:" + taskA + "," + taskC));
        instanceOf(id)
                .andExpect(jsonPath(indicator("noJob", "items[0].result")).value(contains((Object) null)))
                .andExpect(jsonPath(indicator("noJob", "result")).value(contains((Object) null)))
                .andExpect(jsonPath(indicator("noJob", "qualified")).value(contains(false)))
                .andExpect(jsonPath(indicator("mixedUnits", "items[0].resultUnit")).value(contains((Object) null)))
                .andExpect(jsonPath(indicator("mixedUnits", "result")).value(contains((Object) null)))
                .andExpect(jsonPath(indicator("mixedUnits", "qualified")).value(contains(false)))
                .andExpect(jsonPath(indicator("byZero", "result")).value(contains((Object) null)))
                .andExpect(jsonPath(indicator("byZero", "qualified")).value(contains(false)));
    }

    /**
     * Item p combines A (90 of 100) with f (110 of 200), giving 200 of 300, which is 66.66 %. Item
     * t combines C (3400, 10 rows) with e (1200, 5 rows), giving a time of 3400 and 10 + 5 rows.
     */
    @Test
    public void combinesTheTasksOfAnItem() throws Exception {
        int half = task("f");
        job(half, "SUCCEEDED", 1, 200L, 110L, "55.0", 1);
        int quick = task("e");
        job(quick, "SUCCEEDED", 1, 5L, 5L, "1200", 0);
        long id = report("tr-combine");
        indicator(id, indicatorJson("completeness", false, "#p#", "50", 1, 1, "p:" + taskA + "," + half));
        indicator(id, indicatorJson("timeliness", false, "#t#", "5", 2, -1, "t:" + taskC + "," + quick));
        instanceOf(id)
                // Counts are summed, 200 of 300, and the share is cut (not rounded) to one decimal.
                .andExpect(jsonPath(indicator("completeness", "items[0].totalCount")).value(contains(300)))
                .andExpect(jsonPath(indicator("completeness", "items[0].result")).value(contains("66.6")))
                // The slowest task gives the item's time.
                .andExpect(jsonPath(indicator("timeliness", "items[0].result")).value(contains("3400")))
                .andExpect(jsonPath(indicator("timeliness", "items[0].totalCount")).value(contains(15)));
    }
}

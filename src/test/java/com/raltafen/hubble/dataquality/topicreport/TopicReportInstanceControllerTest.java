/*
 * Exercises the instance endpoints over a freshly built report instance: showing it with a name
 * search, an important-only filter and paging; exporting it as CSV; and deleting it. Each test
 * builds its instance from the fixtures' two-indicator report. The results are then checked
 * through the responses and, after deletion, through the report's history and the
 * indicator-instance table.
 */
package com.raltafen.hubble.dataquality.topicreport;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.Test;

/** Q15–Q17 through the controller. */
public class TopicReportInstanceControllerTest extends TopicReportFixtures {

    private static final String INSTANCE = "/v1/topic-reports-instance/";

    /**
     * A search for "time" keeps only the indicator named timeliness, while indicatorsCount still
     * reports both indicators. The type "import" keeps only the important indicator.
     */
    @Test
    public void showsAnInstanceWithSearchTypeAndPaging() throws Exception {
        long instance = build(reportWithTwoIndicators());
        mvc.perform(get(INSTANCE + instance).param("search", "time"))
                .andExpect(jsonPath("$.data.name").value("tr-report" + sfx))
                .andExpect(jsonPath("$.data.indicators[*].name").value(contains("timeliness")))
                .andExpect(jsonPath("$.data.indicatorsCount").value(2));
        mvc.perform(get(INSTANCE + instance).param("type", "import"))
                .andExpect(jsonPath("$.data.indicators[*].name").value(contains("completeness")))
                .andExpect(jsonPath("$.data.indicators[0].items[*].name").value(contains("a", "b")));
        // With a page size of 1, page 2 holds a single indicator, and indicatorPage echoes the
        // requested page.
        mvc.perform(get(INSTANCE + instance).param("page", "2").param("pageSize", "1"))
                .andExpect(jsonPath("$.data.indicators.length()").value(1))
                .andExpect(jsonPath("$.data.indicatorPage").value(2));
    }

    /**
     * The export starts with a byte-order mark before the header and writes one row per item,
     * repeating the indicator's columns on each row. The split accepts CRLF or LF line endings,
     * and the rows may come in any order. The timeliness row leaves qualifiedCount empty.
     */
    @Test
    public void exportsAnInstanceAsCsv() throws Exception {
        long instance = build(reportWithTwoIndicators());
        String csv = mvc.perform(get(INSTANCE + instance + "/export"))
                .andExpect(status().isOk())
                .andExpect(content().contentTypeCompatibleWith("text/csv"))
                .andExpect(header().string("Content-Disposition", "attachment; filename=topic-report-instance-" + instance + ".csv"))
                .andReturn().getResponse().getContentAsString();
        assertThat(csv.split("\r?\n")).containsExactlyInAnyOrder(
                "\uFEFF\"indicator\",\"important\",\"qualified\",\"indicatorResult\",\"indicatorResultUnit\",\"item\",\"totalCount\",\"qualifiedCount\",\"itemResult\",\"itemResultUnit\"",
                "\"completeness\",\"true\",\"true\",\"82.5%\",\"1\",\"a\",\"100\",\"90\",\"90.0\",\"1\"",
                "\"completeness\",\"true\",\"true\",\"82.5%\",\"1\",\"b\",\"200\",\"150\",\"75.0\",\"1\"",
                "\"timeliness\",\"false\",\"true\",\"3\u79d2\u949f\",\"2\",\"c\",\"10\",\"\",\"3400\",\"0\"");
    }

    /**
     * After deletion the report's history is empty, and no indicator instance rows remain for the
     * deleted instance.
     */
    @Test
    public void deletesAnInstance() throws Exception {
        long report = reportWithTwoIndicators();
        long instance = build(report);
        mvc.perform(post(INSTANCE + instance + "/delete")).andExpect(jsonPath("$.data").value((int) instance));
        mvc.perform(get("/v1/topic-reports/" + report + "/history"))
                .andExpect(jsonPath("$.data.metadata.pagination.total").value(0));
        assertThat(jdbc.queryForObject("select count(*) from dataquality_topic_report_indicator_instance where report_instance_id = ?",
                Integer.class, instance)).isZero();
    }
}

/*
 * Starts the whole service through ApiTestBase and checks that it answers a rule search: a keyword
 * that no rule carries gives HTTP 200, a pagination total of 0 and an empty result set.
 */
package com.raltafen.hubble.dataquality;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.Test;

public class ApplicationTest extends ApiTestBase {

    @Test
    public void startsAndAnswersTheRulePage() throws Exception {
        mvc.perform(get("/rules").param("keyword", "no-such-rule"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data.metadata.pagination.total").value(0))
                .andExpect(jsonPath("$.data.resultSet").isEmpty());
    }
}

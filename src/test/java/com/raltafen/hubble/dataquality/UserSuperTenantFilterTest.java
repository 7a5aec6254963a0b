/*
 * Checks that the filter, once its superTenantCheck flag is switched on through reflection, lets
 * the super tenant and open endpoints through and refuses other tenants with 403. It also checks
 * that a dataset-scoped request passes only when its Zone-Id header matches the zone of the
 * dataset's data source. Before each test the filter is initialised and a fresh zone, data source
 * and dataset are inserted; after each test the flag is set back to false, because the autowired
 * filter keeps it between tests.
 */
package com.raltafen.hubble.dataquality;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.raltafen.hubble.dataquality.filter.UserSuperTenantFilter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.test.util.ReflectionTestUtils;

public class UserSuperTenantFilterTest extends ApiTestBase {

    @Autowired
    private UserSuperTenantFilter filter;
    @Autowired
    private JdbcTemplate jdbc;

    private long dataSetId;
    private int zoneId;

    @Before
    public void checkOnAndDatasetInAZone() throws Exception {
        // Without this init call the filter would be used before its own setup has run.
        filter.init(new MockFilterConfig()); // the servlet container does this, MockMvc doesn't
        ReflectionTestUtils.setField(filter, "superTenantCheck", true);
        // The result holds the zone id first and the data source id second; the nanoTime suffix
        // gives each run a new source name.
        int[] zoneAndSource = zoneAndDataSource(jdbc, "filter-source-" + System.nanoTime());
        zoneId = zoneAndSource[0];
        // The source id goes into wh_etl_job_id, and that link is what ties the dataset to the
        // zone checked below.
        dataSetId = insert(jdbc, "insert into dict_dataset (name, wh_etl_job_id) values ('filter-dataset', ?)", zoneAndSource[1]);
    }

    @After
    public void checkOff() {
        ReflectionTestUtils.setField(filter, "superTenantCheck", false);
    }

    @Test
    public void superTenantAndOpenApisPassOthersAreRefused() throws Exception {
        mvc.perform(get("/rules").header("Tenant-Id", "admin")).andExpect(status().isOk());
        // No Tenant-Id header is sent here, so this endpoint passes the filter without any tenant
        // at all.
        mvc.perform(get("/tasks/sysparams")).andExpect(status().isOk());
        mvc.perform(get("/rules").header("Tenant-Id", "someone"))
                .andExpect(status().isForbidden())
                .andExpect(jsonPath("$.errorCode").value("SuperTeantUnMatched"));
    }

    @Test
    public void datasetApiPassesOnlyInTheDatasetsZone() throws Exception {
        mvc.perform(get("/reports").param("dataSetId", String.valueOf(dataSetId)).param("pageNo", "1").param("pageSize", "10")
                .header("Zone-Id", String.valueOf(zoneId)))
                .andExpect(status().isOk());
        // zoneId + 1 stands for any zone other than the dataset's own.
        mvc.perform(get("/reports").param("dataSetId", String.valueOf(dataSetId)).param("pageNo", "1").param("pageSize", "10")
                .header("Zone-Id", String.valueOf(zoneId + 1)))
                .andExpect(status().isForbidden())
                .andExpect(jsonPath("$.errorCode").value("FuncAndResUnMatched"));
        // Without a dataSetId the same endpoint is refused even from the right zone, so the zone
        // check needs a dataset to pass.
        mvc.perform(get("/reports").param("pageNo", "1").param("pageSize", "10").header("Zone-Id", String.valueOf(zoneId)))
                .andExpect(status().isForbidden())
                .andExpect(jsonPath("$.errorCode").value("FuncAndResUnMatched"));
    }
}

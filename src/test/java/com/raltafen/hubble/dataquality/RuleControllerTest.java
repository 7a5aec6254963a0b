/*
 * Exercises the rule endpoints through MockMvc: uploading a rule package as a zip, listing,
 * reading, setting properties, deleting, replacing the package, changing rule info and deriving a
 * new rule. Packages come from RuleZips, and each test checks the response codes, then the rows in
 * dataquality_rule, dataquality_rule_param and dataquality_rule_property and the jar files in the
 * configured jar directory. Rule names get a random suffix so tests sharing the database stay
 * apart, and the task and plan rows a test adds by hand are deleted again. The package RuleZips
 * builds yields four params, pattern, column, groupBy and markCol, whose seq numbers, types and
 * fixed flags the tests lean on.
 */
package com.raltafen.hubble.dataquality;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.hasSize;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.fileUpload;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.ResultActions;

import com.jayway.jsonpath.JsonPath;

/**
 * Jobs R1–R9 of RuleController on the shared context, with rule packages built by {@link RuleZips}.
 */
public class RuleControllerTest extends ApiTestBase {

    /**
     * The prototype each package here declares unless a test removes or changes it; R7 offers
     * another to show a replacement must keep it.
     */
    private static final String PROTOTYPE = "regularExpression";

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Directory the service writes rule jars to, set by ApiTestBase to target/test-data/jars/;
     * tests find files in it by the jar_path column.
     */
    @Value("${spark.job.jar.dir}")
    private String jarDir;

    private static String uniqueName(String prefix) {
        // Prefix, underscore, then the first 12 hex digits of a random UUID without dashes, e.g.
        // "rt_zip_" followed by 12 characters.
        return prefix + "_" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
    }

    private ResultActions upload(String url, String fileName, byte[] zip) throws Exception {
        // The multipart part must be named "file"; the file name is what the service checks for a
        // .zip ending.
        return mvc.perform(fileUpload(url).file(new MockMultipartFile("file", fileName, "application/zip", zip)));
    }

    private long create(String name, String supportedDB) throws Exception {
        // Fails the test unless the upload answers 200; the new rule id under data may be read as
        // Integer or Long, hence the Number cast.
        String body = upload("/rules", "rule.zip", RuleZips.zip(name, supportedDB, PROTOTYPE))
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
        return ((Number) JsonPath.read(body, "$.data")).longValue();
    }

    private String jarPath(long ruleId) {
        // Versioned jar file name of the rule, relative to jarDir.
        return jdbc.queryForObject("select jar_path from dataquality_rule where id=?", String.class, ruleId);
    }

    private int rulesNamed(String name) {
        return jdbc.queryForObject("select count(*) from dataquality_rule where name=?", Integer.class, name);
    }

    private ResultActions postJson(String url, String json) throws Exception {
        return mvc.perform(post(url).contentType(MediaType.APPLICATION_JSON).content(json));
    }

    private long insertTask(long ruleId) {
        // Each task gets its own zone and data source named after it, and the unique name lets its
        // id be read back.
        String name = uniqueName("rt_task");
        int[] zoneAndSource = zoneAndDataSource(jdbc, name);
        jdbc.update("insert into dataquality_task(name, rule_id, zone_id, datasource_id, create_time, create_by, job_execution_count,"
                + " job_failure_count, job_running_count, job_succeed_count) values (?, ?, ?, ?, now(), 1, 0, 0, 0, 0)",
                name, ruleId, zoneAndSource[0], zoneAndSource[1]);
        return jdbc.queryForObject("select id from dataquality_task where name=?", Long.class, name);
    }

    // R1
    @Test
    public void createStoresTheRuleItsParamsAndItsJar() throws Exception {
        String name = uniqueName("rt_create");
        // A 400-character description, to show the param description is stored in full.
        char[] longText = new char[400];
        Arrays.fill(longText, 'd');
        String longDescription = new String(longText);
        String body = upload("/rules", "rule.zip", RuleZips.zip(name, "Mysql,Hive", PROTOTYPE, longDescription))
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
        long id = ((Number) JsonPath.read(body, "$.data")).longValue();

        Map<String, Object> rule = jdbc.queryForMap("select * from dataquality_rule where id=?", id);
        assertEquals(name, rule.get("name"));
        assertEquals("Mysql,Hive", rule.get("supported_db"));
        assertEquals(PROTOTYPE, rule.get("prototype"));
        assertEquals("com.example.RegexPlugin", rule.get("plugin_class"));
        // main_class is expected to be the runner class whatever the package, while plugin_class
        // comes from the package.
        assertEquals("com.raltafen.hubble.dataquality.core.PluginApplicationRunner", rule.get("main_class"));

        // custom params numbered in file order, then the jar's superset and mark params
        List<Map<String, Object>> params = jdbc.queryForList("select name, seq_number, type, is_fixed, value, description,"
                + " config, frame_type from dataquality_rule_param where rule_id=? order by seq_number", id);
        // Four params in seq order: pattern and column are type 0, groupBy type 1, markCol type 2;
        // column and markCol come fixed with values name and flag, the other two open with empty
        // values.
        assertEquals(4, params.size());
        assertParam(params.get(0), "pattern", 1, 0, 0, "");
        assertParam(params.get(1), "column", 2, 0, 1, "name");
        assertParam(params.get(2), "groupBy", 3, 1, 0, "");
        assertParam(params.get(3), "markCol", 4, 2, 1, "flag");
        // The long description lands on pattern, the first param.
        assertEquals(longDescription, params.get(0).get("description"));
        assertEquals("input", params.get(0).get("frame_type"));
        assertTrue(params.get(0).get("config").toString().contains("\"displayName\":\"Pattern\""));

        String jarPath = jarPath(id);
        // jar_path is "j.", 32 lowercase hex digits, then version 1 and ".jar"; R6 and R7 derive
        // later versions by swapping that number.
        assertTrue(jarPath.matches("j\\.[0-9a-f]{32}\\.1\\.jar"));
        assertTrue(new File(jarDir, jarPath).isFile());

        // the description may be left out of configuration.json
        Map<String, byte[]> noDescription = new LinkedHashMap<>();
        noDescription.put("rule.jar", RuleZips.jar());
        // The removal matches the exact text of the description entry, so it depends on
        // RuleZips.config writing it that way; the package without it must still upload with 200.
        noDescription.put("configuration.json", new String(RuleZips.config(name + "_nd", "Mysql", PROTOTYPE, "d"), StandardCharsets.UTF_8)
                .replace("\"description\":\"made by a test\",", "").getBytes(StandardCharsets.UTF_8));
        upload("/rules", "rule.zip", RuleZips.zipOf(noDescription)).andExpect(status().isOk());
    }

    private static void assertParam(Map<String, Object> p, String name, int seq, int type, int isFixed, String value) {
        assertEquals(name, p.get("name"));
        // Numeric columns are read through Number, as the driver may hand back Integer, Long or
        // another type for them.
        assertEquals(seq, ((Number) p.get("seq_number")).intValue());
        assertEquals(type, ((Number) p.get("type")).intValue());
        assertEquals(isFixed, ((Number) p.get("is_fixed")).intValue());
        assertEquals(value, p.get("value"));
    }

    // R1: each bad upload gets its documented code and leaves no rule and no jar behind
    @Test
    public void badUploadsGetTheirCodesAndLeaveNothingBehind() throws Exception {
        String existing = uniqueName("rt_dup");
        // A rule that exists, for the duplicate-name case.
        create(existing, "Mysql");
        String name = uniqueName("rt_bad");
        byte[] jar = RuleZips.jar();
        byte[] config = RuleZips.config(name, "Mysql", PROTOTYPE, "d");
        // Jar file count before the bad uploads, to show none of them leaves a jar behind.
        int jarsBefore = new File(jarDir).list().length;

        // Each bad upload uses the same new name; as each is refused, the name stays free, so a
        // later case can't fail as a duplicate instead of with its own code. The upper-case .ZIP
        // ending is refused as not a zip.
        upload("/rules", "rule.ZIP", RuleZips.zip(name, "Mysql", PROTOTYPE))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.errorCode").value("isNotZipFile"));
        upload("/rules", "rule.zip", RuleZips.zipOf(Collections.singletonMap("configuration.json", config)))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.errorCode").value("zipContiansNoJar"));
        Map<String, byte[]> twoJars = new LinkedHashMap<>();
        twoJars.put("a.jar", jar);
        twoJars.put("b.jar", jar);
        twoJars.put("configuration.json", config);
        upload("/rules", "rule.zip", RuleZips.zipOf(twoJars))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.errorCode").value("zipContiansMorethanOneJar"));
        upload("/rules", "rule.zip", RuleZips.zipOf(Collections.singletonMap("rule.jar", jar)))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.errorCode").value("zipContiansNoConf"));
        upload("/rules", "rule.zip", RuleZips.zip("", "Mysql", PROTOTYPE))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.errorCode").value("ruleNameIsNull"));
        // The name alone clashes; a different supported DB doesn't help.
        upload("/rules", "rule.zip", RuleZips.zip(existing, "Oracle", PROTOTYPE))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.errorCode").value("ruleNameIsExists"));
        // One unknown name in the comma list refuses the whole package.
        upload("/rules", "rule.zip", RuleZips.zip(name, "Mysql,Sybase", PROTOTYPE))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.errorCode").value("ruleSupportedDBNameError"));
        Map<String, byte[]> noPrototype = new LinkedHashMap<>();
        noPrototype.put("rule.jar", jar);
        // Removing the prototype entry relies on the exact text config writes, as in R1.
        noPrototype.put("configuration.json", new String(config, StandardCharsets.UTF_8)
                .replace("\"prototype\":\"" + PROTOTYPE + "\",", "").getBytes(StandardCharsets.UTF_8));
        upload("/rules", "rule.zip", RuleZips.zipOf(noPrototype))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.errorCode").value("rulePrototypeIsNull"));
        // refused after the rule row (with an empty description) is written: the row is taken away again
        Map<String, byte[]> noParams = new LinkedHashMap<>();
        noParams.put("rule.jar", jar);
        // Written out by hand, with an empty params list as the only fault.
        noParams.put("configuration.json", ("{\"name\":\"" + name + "\",\"description\":\"\",\"supportedDB\":\"Mysql\","
                + "\"prototype\":\"" + PROTOTYPE + "\",\"pluginClass\":\"p.P\",\"params\":[]}").getBytes(StandardCharsets.UTF_8));
        upload("/rules", "rule.zip", RuleZips.zipOf(noParams))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.errorCode").value("configParamsIsNull"));
        Map<String, byte[]> brokenJson = new LinkedHashMap<>();
        brokenJson.put("rule.jar", jar);
        // Cut off after the first key, so it can't be parsed.
        brokenJson.put("configuration.json", "{\"name\":".getBytes(StandardCharsets.UTF_8));
        upload("/rules", "rule.zip", RuleZips.zipOf(brokenJson))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.errorCode").value("ConfigFileFormError"));

        // Nothing of the refused uploads remains, the existing rule is still there once, and the
        // jar count is as before.
        assertEquals(0, rulesNamed(name));
        assertEquals(1, rulesNamed(existing));
        assertEquals(jarsBefore, new File(jarDir).list().length);
    }

    // R2
    @Test
    public void listPagesAndCountsByKeyword() throws Exception {
        String keyword = uniqueName("rt_page");
        String first = keyword + "_a";
        String second = keyword + "_b";
        create(first, "Mysql");
        create(second, "Hive");

        // The rule list pages with pageNow, not pageNo as the reports do; page 2 of size 1 holds
        // one of the two rules while the total stays 2.
        mvc.perform(get("/rules").param("keyword", keyword).param("pageNow", "2").param("pageSize", "1"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data.metadata.pagination.total").value(2))
                .andExpect(jsonPath("$.data.resultSet", hasSize(1)));
        // Without paging both come back, neither yet used by a task.
        mvc.perform(get("/rules").param("keyword", keyword))
                .andExpect(jsonPath("$.data.metadata.pagination.total").value(2))
                .andExpect(jsonPath("$.data.resultSet[*].name", containsInAnyOrder(first, second)))
                .andExpect(jsonPath("$.data.resultSet[*].taskCount", containsInAnyOrder(0, 0)));
    }

    // R3
    @Test
    public void allRulesCarryTheirTaskCounts() throws Exception {
        String keyword = uniqueName("rt_all");
        long used = create(keyword + "_used", "Mysql");
        create(keyword + "_free", "Mysql");
        // One task on the used rule; the finally block deletes it, so no task row is left pointing
        // at the rule.
        long task = insertTask(used);
        try {
            // Each filter on the name answers a list, matched here against a single count.
            mvc.perform(get("/rules/all").param("keyword", keyword))
                    .andExpect(status().isOk())
                    .andExpect(jsonPath("$.data", hasSize(2)))
                    .andExpect(jsonPath("$.data[?(@.name=='" + keyword + "_used')].taskCount").value(1))
                    .andExpect(jsonPath("$.data[?(@.name=='" + keyword + "_free')].taskCount").value(0));
        } finally {
            jdbc.update("delete from dataquality_task where id=?", task);
        }
    }

    // R4
    @Test
    public void detailShowsParamsPropertiesAndResultTable() throws Exception {
        String name = uniqueName("rt_detail");
        long id = create(name, "Mysql");
        // A property written straight to the table, to show the detail reads it.
        jdbc.update("insert into dataquality_rule_property(name, value, rule_id) values ('owner', 'team', ?)", id);

        // The response key prototpye is matched as it is spelled; the result table comes back as a
        // jdbc url ending in the dataquality_job table, and params follow seq order with types 0,
        // 0, 1, 2.
        mvc.perform(get("/rules/{id}", id))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data.name").value(name))
                .andExpect(jsonPath("$.data.prototpye").value(PROTOTYPE))
                .andExpect(jsonPath("$.data.resultTable").value("jdbc:mariadb://127.0.0.1:3306/dataquality/dataquality_job"))
                .andExpect(jsonPath("$.data.params[*].name", contains("pattern", "column", "groupBy", "markCol")))
                .andExpect(jsonPath("$.data.params[*].type", contains(0, 0, 1, 2)))
                .andExpect(jsonPath("$.data.properties[0].name").value("owner"))
                .andExpect(jsonPath("$.data.properties[0].value").value("team"));
        // Integer.MAX_VALUE serves as an id no rule has; the answer is a 404 with RuleNotExist.
        mvc.perform(get("/rules/{id}", Integer.MAX_VALUE))
                .andExpect(status().isNotFound()).andExpect(jsonPath("$.errorCode").value("RuleNotExist"));
    }

    // R5: entries without an id are added, entries with one change that property
    @Test
    public void propertiesAreAddedAndUpdated() throws Exception {
        long id = create(uniqueName("rt_prop"), "Mysql");
        // Neither entry carries a propertyId, so both are added.
        mvc.perform(put("/rules/{id}", id).contentType(MediaType.APPLICATION_JSON)
                .content("[{\"name\":\"owner\",\"value\":\"team-a\"},{\"name\":\"level\",\"value\":\"high\"}]"))
                .andExpect(status().isOk());
        // The owner property's id, needed to change it in place.
        Long owner = jdbc.queryForObject("select id from dataquality_rule_property where rule_id=? and name='owner'", Long.class, id);

        // Only owner is sent, yet level is still there afterwards, so properties left out of the
        // list are kept.
        mvc.perform(put("/rules/{id}", id).contentType(MediaType.APPLICATION_JSON)
                .content("[{\"propertyId\":" + owner + ",\"name\":\"owner\",\"value\":\"team-b\"}]"))
                .andExpect(status().isOk());
        mvc.perform(get("/rules/{id}", id))
                .andExpect(jsonPath("$.data.properties", hasSize(2)))
                .andExpect(jsonPath("$.data.properties[?(@.name=='owner')].value").value("team-b"))
                .andExpect(jsonPath("$.data.properties[?(@.name=='level')].value").value("high"));
    }

    // R6: refused while a task or a plan uses the rule, then the rule, its params and jars go
    @Test
    public void deleteIsRefusedWhileUsedThenRemovesRuleAndJars() throws Exception {
        long id = create(uniqueName("rt_delete"), "Mysql");
        // A property, so the delete can be shown to remove it too.
        addOwnerProperty(id);
        // Replacing the package makes jar version 2; the name inside this package differs from the
        // rule's and is still accepted, and version 1 is kept beside it.
        upload("/rules/" + id + "/zipfile/put", "rule.zip", RuleZips.zip("any_name", "Mysql", PROTOTYPE)).andExpect(status().isOk());
        String jar2 = jarPath(id);
        // The version 1 file name is version 2's with the number swapped.
        String jar1 = jar2.replace(".2.jar", ".1.jar");
        assertTrue(new File(jarDir, jar1).isFile());

        long task = insertTask(id);
        // A task on the rule blocks the delete with 409 RelationTaskNotNull.
        mvc.perform(delete("/rules/{id}", id))
                .andExpect(status().isConflict()).andExpect(jsonPath("$.errorCode").value("RelationTaskNotNull"));
        jdbc.update("delete from dataquality_task where id=?", task);
        String plan = uniqueName("rt_plan");
        // With the task gone, a plan row naming the rule blocks it with 409 RelationPlanNotNull.
        jdbc.update("insert into data_res_plan(name, rule_id, create_time) values (?, ?, now())", plan, id);
        mvc.perform(delete("/rules/{id}", id))
                .andExpect(status().isConflict()).andExpect(jsonPath("$.errorCode").value("RelationPlanNotNull"));
        jdbc.update("delete from data_res_plan where name=?", plan);
        // The refused deletes left the newest jar in place.
        assertTrue(new File(jarDir, jar2).isFile());

        // Once nothing uses the rule, the delete removes the rule, its params, its properties and
        // both jar versions.
        mvc.perform(delete("/rules/{id}", id)).andExpect(status().isOk());
        assertEquals(0, (int) jdbc.queryForObject("select count(*) from dataquality_rule where id=?", Integer.class, id));
        assertEquals(0, (int) jdbc.queryForObject("select count(*) from dataquality_rule_param where rule_id=?", Integer.class, id));
        assertEquals(0, (int) jdbc.queryForObject("select count(*) from dataquality_rule_property where rule_id=?", Integer.class, id));
        assertFalse(new File(jarDir, jar1).exists());
        assertFalse(new File(jarDir, jar2).exists());
    }

    private void addOwnerProperty(long id) throws Exception {
        mvc.perform(put("/rules/{id}", id).contentType(MediaType.APPLICATION_JSON)
                .content("[{\"name\":\"owner\",\"value\":\"team\"}]")).andExpect(status().isOk());
    }

    // R7: each new package is a new jar version, the two newest are kept, custom param texts follow the file
    @Test
    public void replacingThePackageKeepsTheTwoNewestJars() throws Exception {
        String name = uniqueName("rt_zip");
        long id = create(name, "Mysql");
        String jar1 = jarPath(id);
        // Uploads versions 2 and 3, each with its own description for the pattern param.
        for (int i = 2; i <= 3; i++) {
            upload("/rules/" + id + "/zipfile/put", "new.zip", RuleZips.zip(name, "Mysql", PROTOTYPE, "version " + i))
                    .andExpect(status().isOk());
        }
        String jar3 = jarPath(id);
        // Only the version number in the jar name changes: j.<hex>.1.jar becomes j.<hex>.3.jar.
        assertEquals(jar1.replace(".1.jar", ".3.jar"), jar3);
        // Version 1 is gone once version 3 arrives, leaving versions 2 and 3.
        assertFalse(new File(jarDir, jar1).exists());
        assertTrue(new File(jarDir, jar1.replace(".1.jar", ".2.jar")).isFile());
        assertTrue(new File(jarDir, jar3).isFile());
        // The custom param's description follows the newest package.
        assertEquals("version 3", jdbc.queryForObject(
                "select description from dataquality_rule_param where rule_id=? and name='pattern'", String.class, id));

        // A package with another prototype is refused and doesn't replace the jar.
        upload("/rules/" + id + "/zipfile/put", "new.zip", RuleZips.zip(name, "Mysql", "duplicationCheck"))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.errorCode").value("rulePrototypeNotMatch"));
        // A .jar file name is refused even though the bytes are a zip.
        upload("/rules/" + id + "/zipfile/put", "new.jar", RuleZips.zip(name, "Mysql", PROTOTYPE))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.errorCode").value("isNotZipFile"));
        // A rule id no rule has gives 404 RuleNotExist.
        upload("/rules/" + Integer.MAX_VALUE + "/zipfile/put", "new.zip", RuleZips.zip(name, "Mysql", PROTOTYPE))
                .andExpect(status().isNotFound()).andExpect(jsonPath("$.errorCode").value("RuleNotExist"));
        // None of the refused uploads moved the rule off version 3.
        assertEquals(jar3, jarPath(id));
    }

    // R8: name, description, supportedDB and fixed params change, and tasks of the rule get the fixed value
    @Test
    public void updateInfoChangesTheRuleAndItsTasksFixedParams() throws Exception {
        long id = create(uniqueName("rt_info"), "Mysql");
        long task = insertTask(id);
        // A task param at seq 2, the fixed column param, holding the value name.
        jdbc.update("insert into dataquality_task_param(seq_number, value, task_id) values (2, 'name', ?)", task);
        String newName = uniqueName("rt_info_new");
        try {
            // Changes name, description and supported DBs, and gives fixed param 2 the value
            // email.
            postJson("/rules/" + id + "/info/put", "{\"name\":\"" + newName + "\",\"description\":\"changed\","
                    + "\"supportedDB\":\"Hive,Oracle\",\"params\":[{\"seqNumber\":2,\"value\":\"email\"}]}")
                    .andExpect(status().isOk());
            Map<String, Object> rule = jdbc.queryForMap("select name, description, supported_db from dataquality_rule where id=?", id);
            assertEquals(newName, rule.get("name"));
            assertEquals("changed", rule.get("description"));
            assertEquals("Hive,Oracle", rule.get("supported_db"));
            assertEquals("email", jdbc.queryForObject(
                    "select value from dataquality_rule_param where rule_id=? and seq_number=2", String.class, id));
            // The task's param 2 follows the rule's new value.
            assertEquals("email", jdbc.queryForObject(
                    "select value from dataquality_task_param where task_id=? and seq_number=2", String.class, task));
        } finally {
            // Task params are deleted before their task.
            jdbc.update("delete from dataquality_task_param where task_id=?", task);
            jdbc.update("delete from dataquality_task where id=?", task);
        }
    }

    // R8: refused updates leave the rule as it was
    @Test
    public void updateInfoRefusals() throws Exception {
        String other = uniqueName("rt_taken");
        // A rule whose name the first refused update tries to take.
        create(other, "Mysql");
        String name = uniqueName("rt_keep");
        long id = create(name, "Mysql");

        // Renaming to another rule's name is refused.
        postJson("/rules/" + id + "/info/put", "{\"name\":\"" + other + "\",\"description\":\"x\",\"supportedDB\":\"Hive\",\"params\":[]}")
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.errorCode").value("ruleNameIsExists"));
        // Param 1, pattern, isn't fixed, so giving it a value here is refused with
        // updateFixedParamError.
        postJson("/rules/" + id + "/info/put", "{\"name\":\"" + name + "\",\"description\":\"x\",\"supportedDB\":\"Hive\","
                + "\"params\":[{\"seqNumber\":1,\"value\":\"v\"}]}")
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.errorCode").value("updateFixedParamError"));
        // There is no param 9, so the answer is a 404 paramNotExist.
        postJson("/rules/" + id + "/info/put", "{\"name\":\"" + name + "\",\"description\":\"x\",\"supportedDB\":\"Hive\","
                + "\"params\":[{\"seqNumber\":9,\"value\":\"v\"}]}")
                .andExpect(status().isNotFound()).andExpect(jsonPath("$.errorCode").value("paramNotExist"));
        // Sybase isn't an accepted database name.
        postJson("/rules/" + id + "/info/put", "{\"name\":\"" + name + "\",\"description\":\"x\",\"supportedDB\":\"Sybase\",\"params\":[]}")
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.errorCode").value("ruleSupportedDBNameError"));

        // Each refused call also asked for supported DB Hive or Sybase, yet the rule keeps its
        // name and Mysql, so no refused update was partly applied.
        Map<String, Object> rule = jdbc.queryForMap("select name, supported_db from dataquality_rule where id=?", id);
        assertEquals(name, rule.get("name"));
        assertEquals("Mysql", rule.get("supported_db"));
    }

    // R9: a new rule with the given values, the source's properties and its own copy of the jar
    @Test
    public void deriveMakesARuleWithItsOwnJar() throws Exception {
        long src = create(uniqueName("rt_src"), "Mysql,Hive");
        // A property on the source, to show the derived rule copies it.
        addOwnerProperty(src);
        String name = uniqueName("rt_derived");
        // One entry per source param by seq number; groupBy gets an empty value and markCol keeps
        // flag.
        String params = "[{\"seqNumber\":1,\"value\":\"^x$\"},{\"seqNumber\":2,\"value\":\"code\"},"
                + "{\"seqNumber\":3,\"value\":\"\"},{\"seqNumber\":4,\"value\":\"flag\"}]";
        postJson("/rules/" + src + "/derivation", "{\"name\":\"" + name + "\",\"description\":\"derived\",\"params\":" + params + "}")
                .andExpect(status().isOk());

        Map<String, Object> rule = jdbc.queryForMap("select * from dataquality_rule where name=?", name);
        long id = ((Number) rule.get("id")).longValue();
        // The supported DBs and prototype come from the source, since the request doesn't name
        // them.
        assertEquals("Mysql,Hive", rule.get("supported_db"));
        assertEquals(PROTOTYPE, rule.get("prototype"));
        List<Map<String, Object>> derived = jdbc.queryForList("select name, seq_number, type, is_fixed, value"
                + " from dataquality_rule_param where rule_id=? order by seq_number", id);
        assertEquals(4, derived.size());
        // a value given to a non-fixed param fixes it; a blank one leaves it open
        assertParam(derived.get(0), "pattern", 1, 0, 1, "^x$");
        assertParam(derived.get(1), "column", 2, 0, 1, "code");
        assertParam(derived.get(2), "groupBy", 3, 1, 0, "");
        assertParam(derived.get(3), "markCol", 4, 2, 1, "flag");
        assertEquals("team", jdbc.queryForObject("select value from dataquality_rule_property where rule_id=? and name='owner'", String.class, id));
        String jar = (String) rule.get("jar_path");
        // The 32-hex part of the two jar names differs, so the derived rule has its own jar file,
        // and the source's file still exists beside it.
        assertNotEquals(jarPath(src).split("\\.")[1], jar.split("\\.")[1]);
        assertTrue(new File(jarDir, jar).isFile());
        assertTrue(new File(jarDir, jarPath(src)).isFile());

        // Deriving again with the same name is refused and leaves just one rule of that name.
        postJson("/rules/" + src + "/derivation", "{\"name\":\"" + name + "\",\"description\":\"again\",\"params\":" + params + "}")
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.errorCode").value("ruleNameIsExists"));
        assertEquals(1, rulesNamed(name));
    }

    // R9: the params must cover the source's, and its fixed ones need a value
    @Test
    public void deriveRefusesParamsThatDoNotMatchTheSource() throws Exception {
        long src = create(uniqueName("rt_src"), "Mysql");
        String name = uniqueName("rt_drv");
        // One param where the source has four: ruleParamsCountNotMatch.
        postJson("/rules/" + src + "/derivation", "{\"name\":\"" + name + "\",\"description\":\"\",\"params\":[{\"seqNumber\":1,\"value\":\"a\"}]}")
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.errorCode").value("ruleParamsCountNotMatch"));
        // Four params, but seq 5 in place of 4: a 404 paramNotExist.
        postJson("/rules/" + src + "/derivation", "{\"name\":\"" + name + "\",\"description\":\"\",\"params\":["
                + "{\"seqNumber\":1,\"value\":\"a\"},{\"seqNumber\":2,\"value\":\"b\"},{\"seqNumber\":3,\"value\":\"\"},{\"seqNumber\":5,\"value\":\"f\"}]}")
                .andExpect(status().isNotFound()).andExpect(jsonPath("$.errorCode").value("paramNotExist"));
        // Fixed param 2 given only a space counts as empty: ruleParamValueIsEmpty.
        postJson("/rules/" + src + "/derivation", "{\"name\":\"" + name + "\",\"description\":\"\",\"params\":["
                + "{\"seqNumber\":1,\"value\":\"a\"},{\"seqNumber\":2,\"value\":\" \"},{\"seqNumber\":3,\"value\":\"\"},{\"seqNumber\":4,\"value\":\"f\"}]}")
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.errorCode").value("ruleParamValueIsEmpty"));
        // None of the three refusals created a rule of that name.
        assertEquals(0, rulesNamed(name));
    }
}

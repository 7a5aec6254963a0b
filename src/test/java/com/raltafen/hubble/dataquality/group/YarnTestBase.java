package com.raltafen.hubble.dataquality.group;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.raltafen.hubble.dataquality.ApiTestBase;
import com.raltafen.hubble.dataquality.config.SparkJobConfig;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.springframework.test.context.TestPropertySource;

/**
 * The one extra context: the service with spark.master=yarn, asking the stand-in ResourceManager.
 * SparkJobConfig keeps the master in a static field that the last context built has set, so it
 * is set for these tests and given back to the shared context's value afterwards.
 */
@TestPropertySource(properties = {"spark.master=yarn", "hdfs.url=file:///tmp/dataquality-test-hdfs"})
public abstract class YarnTestBase extends ApiTestBase {

    private static final ObjectMapper JSON = new ObjectMapper();

    @Before
    public void yarnMaster() {
        SparkJobConfig.MASTER = "yarn";
    }

    @After
    public void sharedContextMaster() {
        SparkJobConfig.MASTER = "local";
    }

    /** Adds or replaces an application in the stand-in's apps file, keeping the others there. */
    protected static synchronized void yarnApp(String id, String state, String finalStatus, long startedTime, long finishedTime) throws IOException {
        ObjectNode apps = YARN_APPS.isFile() ? (ObjectNode) JSON.readTree(YARN_APPS) : JSON.createObjectNode();
        ArrayNode list = apps.has("apps") ? (ArrayNode) apps.get("apps") : apps.putArray("apps");
        for (int i = list.size() - 1; i >= 0; i--) {
            if (id.equals(list.get(i).path("id").asText())) {
                list.remove(i);
            }
        }
        list.addObject().put("id", id).put("state", state).put("finalStatus", finalStatus)
                .put("startedTime", startedTime).put("finishedTime", finishedTime);
        YARN_APPS.getParentFile().mkdirs();
        JSON.writeValue(YARN_APPS, apps);
    }

    protected static String yarnState(String id) throws IOException {
        for (com.fasterxml.jackson.databind.JsonNode app : JSON.readTree(YARN_APPS).path("apps")) {
            if (id.equals(app.path("id").asText())) {
                return app.path("state").asText();
            }
        }
        return null;
    }
}

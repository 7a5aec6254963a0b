package com.raltafen.hubble.dataquality;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Builds rule packages in memory, as POST /rules and POST /rules/{id}/zipfile/put take them: a zip
 * with one jar and configuration.json at its root.
 *
 * The rule made by {@link #zip(String, String, String)} has four params, numbered as the service
 * numbers them: 1 "pattern" (custom, not fixed), 2 "column" (custom, fixed, value "name"),
 * 3 "groupBy" (superset, from the jar's superset.metadata.json), 4 "markCol" (mark, from the jar's
 * mark.metadata.json, fixed, value "flag").
 */
public final class RuleZips {

    private RuleZips() {
    }

    /** A valid package for a rule of the given name, supportedDB (e.g. "Mysql,Hive") and prototype. */
    public static byte[] zip(String name, String supportedDB, String prototype) {
        return zip(name, supportedDB, prototype, "regex that the column must match");
    }

    /** As {@link #zip(String, String, String)}, with the description of param "pattern" given. */
    public static byte[] zip(String name, String supportedDB, String prototype, String patternDescription) {
        Map<String, byte[]> entries = new LinkedHashMap<>();
        entries.put("rule.jar", jar());
        entries.put("configuration.json", config(name, supportedDB, prototype, patternDescription));
        return zipOf(entries);
    }

    /** The jar of a rule package, holding superset and mark param metadata. */
    public static byte[] jar() {
        Map<String, byte[]> entries = new LinkedHashMap<>();
        entries.put("superset.metadata.json", utf8("[{\"key\":\"groupBy\",\"displayName\":\"Group by\","
                + "\"description\":\"columns to group on\",\"example\":\"a,b\",\"value\":\"\",\"isFixed\":0}]"));
        entries.put("mark.metadata.json", utf8("[{\"key\":\"markCol\",\"displayName\":\"Mark column\","
                + "\"description\":\"column that gets the mark\",\"example\":\"flag\",\"value\":\"flag\",\"isFixed\":1}]"));
        return zipOf(entries);
    }

    /** The configuration.json of a rule package. */
    public static byte[] config(String name, String supportedDB, String prototype, String patternDescription) {
        return utf8("{\"name\":\"" + name + "\",\"description\":\"made by a test\",\"supportedDB\":\"" + supportedDB
                + "\",\"prototype\":\"" + prototype + "\",\"pluginClass\":\"com.example.RegexPlugin\",\"params\":["
                + "{\"key\":\"pattern\",\"displayName\":\"Pattern\",\"description\":\"" + patternDescription
                + "\",\"example\":\"^[a-z]+$\",\"value\":\"\",\"isFixed\":0},"
                + "{\"key\":\"column\",\"displayName\":\"Column\",\"description\":\"column to check\","
                + "\"example\":\"name\",\"value\":\"name\",\"isFixed\":1}]}");
    }

    /** A zip of the given entries (path in the zip to content), in order. */
    public static byte[] zipOf(Map<String, byte[]> entries) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(bytes)) {
                for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                    out.putNextEntry(new ZipEntry(e.getKey()));
                    out.write(e.getValue());
                    out.closeEntry();
                }
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}

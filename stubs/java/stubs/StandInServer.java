/*
 * Stand-in server for three services of the platform that this service calls and that are not
 * part of it: the metadata service (StructuredDataService), the zone service
 * (ZoneService4DataQuality) and the YARN ResourceManager's REST API (YarnRestfulTool).
 * The metadata and zone answers are read from this service's database (dict_dataset, wh_etl_job,
 * wh_etl_job_property, data_zone); the YARN applications are read from a JSON file that the user
 * edits, as the runner's submissions would appear there.
 */
package stubs;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    private static final Pattern DATASET_JDBC = Pattern.compile("/metagrid/datasets/(\\d+)/jdbc");
    private static final Pattern ZONE = Pattern.compile("/zones/(\\d+)");
    private static final Pattern YARN_APP = Pattern.compile("/ws/v1/cluster/apps/([^/]+)(/state)?");

    private final ObjectMapper json = new ObjectMapper();
    private final String jdbcUrl;
    private final String user;
    private final String password;
    private final File yarnApps;

    public StandInServer(String jdbcUrl, String user, String password, File yarnApps) {
        this.jdbcUrl = jdbcUrl;
        this.user = user;
        this.password = password;
        this.yarnApps = yarnApps;
    }

    /**
     * Reads the service's application.properties (system properties take precedence) and serves
     * on stub.server.port; the YARN applications come from stub.yarn.apps.
     */
    public static void main(String[] args) throws IOException {
        Properties settings = new Properties();
        try (InputStream in = StandInServer.class.getResourceAsStream("/application.properties")) {
            settings.load(in);
        }
        settings.putAll(System.getProperties());
        int port = start(Integer.parseInt(settings.getProperty("stub.server.port")), settings.getProperty("spring.datasource.url"),
                settings.getProperty("spring.datasource.username"), settings.getProperty("spring.datasource.password"),
                new File(settings.getProperty("stub.yarn.apps", "stubs/yarn-apps.json")));
        System.out.println("Stand-in server listening on port " + port);
    }

    /** Starts serving on the port (0 picks a free one) and answers the port taken. */
    public static int start(int port, String jdbcUrl, String user, String password, File yarnApps) throws IOException {
        StandInServer stub = new StandInServer(jdbcUrl, user, password, yarnApps);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", stub::handle);
        server.start();
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Object[] answer;
        try {
            Matcher m;
            if (path.equals("/metagrid/datasets")) {
                answer = new Object[]{200, datasets(exchange.getRequestURI().getRawQuery())};
            } else if ((m = DATASET_JDBC.matcher(path)).matches()) {
                answer = datasetJdbc(Long.parseLong(m.group(1)));
            } else if ((m = ZONE.matcher(path)).matches()) {
                answer = zone(Integer.parseInt(m.group(1)));
            } else if ((m = YARN_APP.matcher(path)).matches()) {
                // A GET on the .../state path also lands here with kill false and answers the
                // whole {"app":...} object, unlike the YARN ResourceManager, whose GET on that
                // path answers only {"state":...}.
                answer = yarnApp(m.group(1), m.group(2) != null && "PUT".equals(exchange.getRequestMethod()), exchange.getRequestBody());
            } else {
                answer = new Object[]{404, json.createObjectNode().put("message", "no such path: " + path)};
            }
        } catch (SQLException e) {
            answer = new Object[]{500, json.createObjectNode().put("message", e.getMessage())};
        }
        byte[] body = json.writeValueAsBytes(answer[1]);
        exchange.getResponseHeaders().add("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders((Integer) answer[0], body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The datasets matching the optional ids, keyword (in name or alias) and datasetType. */
    private ArrayNode datasets(String query) throws SQLException, IOException {
        List<String> ids = new ArrayList<>();
        String keyword = null;
        String datasetType = null;
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                String value = kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "";
                if (kv[0].equals("ids")) {
                    for (String id : value.split(",")) {
                        ids.add(id.trim());
                    }
                } else if (kv[0].equals("keyword")) {
                    keyword = value;
                } else if (kv[0].equals("datasetType")) {
                    datasetType = value;
                }
            }
        }
        StringBuilder sql = new StringBuilder("select d.id, d.name, d.alias, d.urn, j.wh_etl_job_id, j.wh_etl_type, j.data_source_name"
                + " from dict_dataset d left join wh_etl_job j on j.wh_etl_job_id = d.wh_etl_job_id where 1=1");
        List<Object> params = new ArrayList<>();
        if (!ids.isEmpty()) {
            sql.append(" and d.id in (").append(String.join(",", ids.stream().map(id -> "?").toArray(String[]::new))).append(")");
            for (String id : ids) {
                params.add(Long.valueOf(id));
            }
        }
        if (keyword != null && !keyword.isEmpty()) {
            sql.append(" and (d.name like ? or d.alias like ?)");
            params.add("%" + keyword + "%");
            params.add("%" + keyword + "%");
        }
        if (datasetType != null && !datasetType.isEmpty()) {
            sql.append(" and upper(j.wh_etl_type) = upper(?)");
            params.add(datasetType);
        }
        ArrayNode list = json.createArrayNode();
        try (Connection c = DriverManager.getConnection(jdbcUrl, user, password);
             PreparedStatement s = c.prepareStatement(sql.append(" order by d.id").toString())) {
            for (int i = 0; i < params.size(); i++) {
                s.setObject(i + 1, params.get(i));
            }
            try (ResultSet rs = s.executeQuery()) {
                while (rs.next()) {
                    ObjectNode vo = list.addObject();
                    vo.put("id", rs.getString("id"));
                    vo.put("name", rs.getString("name"));
                    vo.put("alias", rs.getString("alias"));
                    vo.put("datasetType", rs.getString("wh_etl_type"));
                    vo.put("dataSourceId", (Integer) rs.getObject("wh_etl_job_id"));
                    vo.put("dataSourceName", rs.getString("data_source_name"));
                    vo.put("locationPrefix", locationPrefix(rs.getString("urn")));
                }
            }
        }
        return list;
    }

    /** The database part of a urn such as mysql:///sales/orders: "/sales". */
    private static String locationPrefix(String urn) {
        if (urn == null || !urn.contains(":///")) {
            return null;
        }
        String path = urn.substring(urn.indexOf(":///") + 3);
        return path.lastIndexOf('/') > 0 ? path.substring(0, path.lastIndexOf('/')) : null;
    }

    /** The JDBC url of the dataset's data source, its "url" property; 404 when there is none. */
    private Object[] datasetJdbc(long datasetId) throws SQLException {
        String url = queryString("select p.property_value from dict_dataset d join wh_etl_job_property p on p.wh_etl_job_id = d.wh_etl_job_id"
                + " where d.id = ? and p.property_name = 'url'", datasetId);
        if (url == null) {
            return responseObject(404, "datasetJdbcNotFound", "no JDBC data source for dataset " + datasetId, null);
        }
        return responseObject(200, null, null, json.createObjectNode().put("url", url));
    }

    private Object[] zone(int zoneId) throws SQLException {
        String name = queryString("select name from data_zone where id = ?", zoneId);
        if (name == null) {
            return responseObject(404, "zoneNotFound", "no zone " + zoneId, null);
        }
        return responseObject(200, null, null, json.createObjectNode().put("name", name));
    }

    private Object[] responseObject(int status, String errorCode, String userMessage, ObjectNode data) {
        ObjectNode body = json.createObjectNode().put("status", status).put("errorCode", errorCode).put("userMessage", userMessage);
        body.set("data", data);
        return new Object[]{status, body};
    }

    private String queryString(String sql, Object param) throws SQLException {
        try (Connection c = DriverManager.getConnection(jdbcUrl, user, password);
             PreparedStatement s = c.prepareStatement(sql)) {
            s.setObject(1, param);
            try (ResultSet rs = s.executeQuery()) {
                return rs.next() ? rs.getString(1) : null;
            }
        }
    }

    /**
     * An application of the apps file ({"apps":[{"id","state","finalStatus","startedTime",
     * "finishedTime"}]}); a kill sets its state and finalStatus to KILLED and writes the file back.
     */
    private synchronized Object[] yarnApp(String appId, boolean kill, InputStream requestBody) throws IOException {
        ObjectNode apps = yarnApps.isFile() ? (ObjectNode) json.readTree(yarnApps) : json.createObjectNode();
        for (com.fasterxml.jackson.databind.JsonNode app : apps.path("apps")) {
            if (appId.equals(app.path("id").asText())) {
                if (kill) {
                    // Whatever state the request body names is written as both state and
                    // finalStatus at once and answered with 200, whereas the ResourceManager
                    // accepts only KILLED as a target state and rejects others.
                    String state = json.readTree(requestBody).path("state").asText();
                    ((ObjectNode) app).put("state", state).put("finalStatus", state);
                    json.writerWithDefaultPrettyPrinter().writeValue(yarnApps, apps);
                    return new Object[]{200, json.createObjectNode().put("state", state)};
                }
                ObjectNode body = json.createObjectNode();
                body.set("app", app);
                return new Object[]{200, body};
            }
        }
        // An unknown application id answers 404 with a plain {"message":...} body, whereas the
        // ResourceManager wraps its error in a RemoteException object.
        return new Object[]{404, json.createObjectNode().put("message", "application " + appId + " not found")};
    }
}

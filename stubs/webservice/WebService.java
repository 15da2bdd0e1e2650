/*
 * Stand-in for the app's web service, which can't be reached here. A small HTTP server on a
 * loopback port that answers the app's requests (function=events, results, standing,
 * athleteResults, videos) by computing from a JSON data file (stubs/webservice/data.json). The app
 * reaches it through the JVM's proxy properties (http.proxyHost, http.proxyPort), so each request
 * arrives with the full URL as its target.
 */
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebService {

    private final JSONObject data;
    private final HttpServer server;

    /** Reads the data file and serves it on 127.0.0.1:port (0 takes a free port). */
    public WebService(String dataFile, int port) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Arguments: data file, port. */
    public static void main(String[] args) throws Exception {
        WebService service = new WebService(args[0], Integer.parseInt(args[1]));
        System.out.println("Web service stand-in on 127.0.0.1:" + service.getPort());
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] body;
        try {
            body = answer(query(exchange.getRequestURI().getRawQuery())).toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 400;
            body = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> parameters = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] keyValue = pair.split("=", 2);
                parameters.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return parameters;
    }

    JSONObject answer(Map<String, String> q) throws JSONException {
        String function = String.valueOf(q.get("function"));
        JSONObject theClass = find(data.getJSONArray("classes"), "idClass", q.get("idClass"));
        switch (function) {
            case "events":
                return events(theClass);
            case "results":
                return results(find(theClass.getJSONArray("events"), "idEvent", q.get("idEvent")), q.get("idSeassionType"));
            case "standing":
                return standing(theClass);
            case "athleteResults":
                return athleteResults(theClass, q.get("idAthlete"), q.get("idSeassionType"));
            case "videos":
                JSONArray videos = new JSONArray();
                JSONArray ids = theClass.getJSONArray("videos");
                for (int i = 0; i < ids.length(); i++) {
                    videos.put(new JSONObject().put("id", ids.getString(i)));
                }
                return new JSONObject().put("videos", videos);
            default:
                throw new IllegalArgumentException("unknown function " + function);
        }
    }

    /** The class's events split by their date against today. */
    private JSONObject events(JSONObject theClass) throws JSONException {
        JSONArray past = new JSONArray();
        JSONArray incoming = new JSONArray();
        JSONArray events = theClass.getJSONArray("events");
        for (int i = 0; i < events.length(); i++) {
            JSONObject event = events.getJSONObject(i);
            boolean isPast = LocalDate.parse(event.getString("date")).isBefore(LocalDate.now());
            (isPast ? past : incoming).put(eventRow(event));
        }
        return new JSONObject().put("pastEvents", past).put("incomingEvents", incoming);
    }

    /** One event's results in one session type; without one, in the event's last session. */
    private JSONObject results(JSONObject event, String idSessionType) throws JSONException {
        List<JSONObject> sessions = sessionTypes(event);
        if (idSessionType == null && !sessions.isEmpty()) {
            idSessionType = sessions.get(sessions.size() - 1).getString("idSessionType");
        }
        JSONArray results = new JSONArray();
        JSONArray rows = event.getJSONObject("sessions").optJSONArray(String.valueOf(idSessionType));
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONArray row = rows.getJSONArray(i);
            results.put(athleteRow(athlete(row.getString(0)), i + 1, row.getString(1)));
        }
        return new JSONObject().put("results", results).put("sessions", sessionRows(sessions))
                .put("event", new JSONObject().put("city", event.getString("city")).put("country", event.getString("country")))
                .put("ad", data.getString("ad"));
    }

    /** The class's athletes ranked by the points that their positions earned. */
    private JSONObject standing(JSONObject theClass) throws JSONException {
        Map<String, Integer> points = new HashMap<>();
        JSONArray events = theClass.getJSONArray("events");
        JSONArray types = data.getJSONArray("sessionTypes");
        for (int e = 0; e < events.length(); e++) {
            JSONObject sessions = events.getJSONObject(e).getJSONObject("sessions");
            for (int t = 0; t < types.length(); t++) {
                JSONArray rows = sessions.optJSONArray(types.getJSONObject(t).getString("idSessionType"));
                JSONArray table = types.getJSONObject(t).getJSONArray("points");
                for (int i = 0; rows != null && i < rows.length(); i++) {
                    points.merge(rows.getJSONArray(i).getString(0), i < table.length() ? table.getInt(i) : 0, Integer::sum);
                }
            }
        }
        List<JSONObject> ranked = new ArrayList<>();
        JSONArray athletes = data.getJSONArray("athletes");
        for (int i = 0; i < athletes.length(); i++) {
            if (points.containsKey(athletes.getJSONObject(i).getString("idAthlete"))) {
                ranked.add(athletes.getJSONObject(i));
            }
        }
        ranked.sort((a, b) -> points.get(b.optString("idAthlete")) - points.get(a.optString("idAthlete")));
        JSONArray standing = new JSONArray();
        for (int i = 0; i < ranked.size(); i++) {
            JSONObject athlete = ranked.get(i);
            standing.put(athleteRow(athlete, i + 1, "" + points.get(athlete.getString("idAthlete"))));
        }
        return new JSONObject().put("individualStanding", standing);
    }

    /** The athlete's position at each of the class's events in one session type; without one, the last. */
    private JSONObject athleteResults(JSONObject theClass, String idAthlete, String idSessionType) throws JSONException {
        JSONArray types = data.getJSONArray("sessionTypes");
        if (idSessionType == null) {
            idSessionType = types.getJSONObject(types.length() - 1).getString("idSessionType");
        }
        JSONArray results = new JSONArray();
        JSONArray events = theClass.getJSONArray("events");
        for (int e = 0; e < events.length(); e++) {
            JSONArray rows = events.getJSONObject(e).getJSONObject("sessions").optJSONArray(idSessionType);
            for (int i = 0; rows != null && i < rows.length(); i++) {
                if (rows.getJSONArray(i).getString(0).equals(idAthlete)) {
                    results.put(eventRow(events.getJSONObject(e)).put("position", i + 1));
                }
            }
        }
        List<JSONObject> sessions = new ArrayList<>();
        for (int t = 0; t < types.length(); t++) {
            sessions.add(types.getJSONObject(t));
        }
        return new JSONObject().put("results", results).put("sessions", sessionRows(sessions));
    }

    /** The session types that the event has, in the data's order. */
    private List<JSONObject> sessionTypes(JSONObject event) throws JSONException {
        List<JSONObject> sessions = new ArrayList<>();
        JSONArray types = data.getJSONArray("sessionTypes");
        for (int t = 0; t < types.length(); t++) {
            if (event.getJSONObject("sessions").has(types.getJSONObject(t).getString("idSessionType"))) {
                sessions.add(types.getJSONObject(t));
            }
        }
        return sessions;
    }

    private static JSONArray sessionRows(List<JSONObject> sessions) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject session : sessions) {
            rows.put(new JSONObject().put("idSessionType", session.getInt("idSessionType")).put("title", session.getString("title")));
        }
        return rows;
    }

    private static JSONObject eventRow(JSONObject event) throws JSONException {
        return new JSONObject().put("idEvent", event.getInt("idEvent")).put("country", event.getString("country"))
                .put("city", event.getString("city")).put("dateString", event.getString("date"))
                .put("flag", event.getString("flag"));
    }

    private static JSONObject athleteRow(JSONObject athlete, int position, String result) throws JSONException {
        return new JSONObject().put("position", position).put("idAthlet", athlete.getInt("idAthlete"))
                .put("firstName", athlete.getString("firstName")).put("lastName", athlete.getString("lastName"))
                .put("country", athlete.getString("country")).put("team", athlete.getString("team"))
                .put("result", result).put("flag", athlete.getString("flag"));
    }

    private JSONObject athlete(String idAthlete) throws JSONException {
        return find(data.getJSONArray("athletes"), "idAthlete", idAthlete);
    }

    /** The entry of the array whose key has this value; throws when there is none. */
    private static JSONObject find(JSONArray array, String key, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getJSONObject(i).getString(key).equals(value)) {
                return array.getJSONObject(i);
            }
        }
        throw new JSONException("no " + key + " " + value);
    }
}

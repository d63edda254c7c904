/*
 * Stand-in (not the real service): the helpdesk service's home endpoints (REST): groups, history,
 * favourites, connection IDs and their links, invitations, resolve/delete, schedules, time zones
 * and countries. It starts from home.json, keeps what the app saves (favourites, connections,
 * schedules, invitations, resolved and deleted IDs) and answers from that.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;

public final class HomeService {

    private static final String API = "helpdesk-api/api/";

    private HomeService() {
    }

    static void register(StandIns s) {
        JsonObject home = StandIns.data("home.json").getAsJsonObject();
        s.routes.putIfAbsent("GET v2/getRemoteIP", call -> StandIns.json("{\"remoteIp\":\"127.0.0.1\"}"));
        s.routes.put("GET " + API + "group/list", call -> signedIn(call, () -> StandIns.ok(home.get("groups"))));
        s.routes.put("POST " + API + "getCountries", call -> {
            JsonObject list = new JsonObject();
            list.add("countryList", home.get("countries"));
            return StandIns.ok(list);
        });
        s.routes.put("GET " + API + "timezone/list", call -> signedIn(call, () -> StandIns.ok(home.get("timezones"))));
        s.routes.put("GET " + API + "connection/user/history/list", call -> signedIn(call, () -> {
            JsonArray list = new JsonArray();
            for (JsonElement item : home.getAsJsonArray("history")) {
                JsonObject row = item.getAsJsonObject().deepCopy();
                if (row.get("group").getAsString().equals(call.param("assigned_groupid"))) {
                    row.addProperty("fav", favourites(s, home).containsKey(row.get("customer_email").getAsString()));
                    list.add(row);
                }
            }
            return StandIns.ok(list);
        }));
        s.routes.put("GET " + API + "favorite/get/all", call -> signedIn(call, () -> {
            JsonArray list = new JsonArray();
            for (JsonObject row : favourites(s, home).values()) {
                list.add(row);
            }
            JsonObject message = new JsonObject();
            message.add("favoriteList", list);
            message.addProperty("total_count", list.size());
            return StandIns.ok(message);
        }));
        s.routes.put("POST " + API + "favorite/save", call -> signedIn(call, () -> {
            Map<String, JsonObject> favourites = favourites(s, home);
            String email = call.param("customer_email");
            if (favourites.remove(email) != null) {
                return StandIns.ok("Removed from favorites");
            }
            JsonObject row = new JsonObject();
            row.addProperty("last_con_date_time", call.param("last_Connected_time"));
            row.addProperty("customer_email", email);
            row.addProperty("status", 1);
            favourites.put(email, row);
            return StandIns.ok("Added to favorites");
        }));
        s.routes.put("POST " + API + "createConnection", call -> signedIn(call, () -> {
            JsonObject connection = newConnection(s, home, call.param("group_id"), call.param("customer_email"));
            return StandIns.ok(connectionMessage(connection));
        }));
        s.routes.put("GET " + API + "connection", call -> signedIn(call, () -> {
            JsonObject connection = connections(s, home).get(String.valueOf(call.param("connection_id")));
            if (connection == null) {
                return StandIns.error(404, "Connection not found");
            }
            JsonObject message = new JsonObject();
            message.add("con_link", connection.get("con_link"));
            return StandIns.ok(message);
        }));
        s.routes.put("POST " + API + "accesscomputer/user/invite/", call -> {
            JsonObject body = call.json();
            String id = call.path.substring(call.path.lastIndexOf('/') + 1);
            if (!body.has("captcha_token") || body.get("captcha_token").getAsString().isEmpty()) {
                return StandIns.error(400, "Captcha verification failed");
            }
            if (!connections(s, home).containsKey(id)) {
                return StandIns.error(404, "Connection not found");
            }
            body.addProperty("connection_id", id);
            list(s, "home.invites").add(body);
            return StandIns.ok("Invitation sent");
        });
        s.routes.put("POST " + API + "resolveSQ", call -> signedIn(call, () -> {
            list(s, "home.resolved").add(call.param("connectionId"));
            return StandIns.ok("Resolved");
        }));
        s.routes.put("POST " + API + "deleteSQ", call -> signedIn(call, () -> {
            list(s, "home.deleted").add(call.param("connectionId"));
            connections(s, home).remove(call.param("connectionId"));
            return StandIns.ok("Deleted");
        }));
        s.routes.put("POST " + API + "schedule/createConnection", call -> signedIn(call, () -> {
            JsonObject connection = newConnection(s, home, call.param("group_id"), call.param("customer_email"));
            schedule(connection, call);
            return StandIns.ok(connectionMessage(connection));
        }));
        s.routes.put("POST " + API + "schedule/updateConnection", call -> signedIn(call, () -> {
            JsonObject connection = connections(s, home).get(String.valueOf(call.param("connection_id")));
            if (connection == null) {
                return StandIns.error(404, "Connection not found");
            }
            schedule(connection, call);
            return StandIns.ok(connectionMessage(connection));
        }));
        s.routes.put("POST " + API + "getScheduledDetailByConnID", call -> signedIn(call, () -> {
            JsonObject connection = connections(s, home).get(String.valueOf(call.param("connID")));
            if (connection == null || !connection.has("scheduled_time")) {
                return StandIns.error(404, "No schedule for this connection");
            }
            JsonObject scheduled = new JsonObject();
            for (String name : new String[] {"reminder", "region_name", "time_zone", "scheduled_time"}) {
                scheduled.add(name, connection.get(name));
            }
            JsonObject data = new JsonObject();
            data.addProperty("connection_id", connection.get("connectionID").getAsString());
            for (String name : new String[] {"customer_email", "title", "description"}) {
                data.add(name, connection.get(name));
            }
            data.add("assigned_groupid", connection.get("group_id"));
            JsonObject message = new JsonObject();
            message.add("scheduled_data", scheduled);
            message.add("connecton_data", data);
            return StandIns.ok(message);
        }));
    }

    /** Invitations the app sent (their JSON bodies, with connection_id added). */
    public static List<JsonObject> invites(StandIns s) {
        return list(s, "home.invites");
    }

    /** Connections by ID: home.json's and those the app created or scheduled. */
    @SuppressWarnings("unchecked")
    public static Map<String, JsonObject> connections(StandIns s, JsonObject home) {
        return (Map<String, JsonObject>) s.kept.computeIfAbsent("home.connections", k -> {
            Map<String, JsonObject> connections = new ConcurrentHashMap<>();
            for (JsonElement item : home.getAsJsonArray("connections")) {
                connections.put(item.getAsJsonObject().get("connectionID").getAsString(), item.getAsJsonObject().deepCopy());
            }
            return connections;
        });
    }

    @SuppressWarnings("unchecked")
    private static Map<String, JsonObject> favourites(StandIns s, JsonObject home) {
        return (Map<String, JsonObject>) s.kept.computeIfAbsent("home.favourites", k -> {
            Map<String, JsonObject> favourites = Collections.synchronizedMap(new java.util.LinkedHashMap<>());
            for (JsonElement item : home.getAsJsonArray("favourites")) {
                JsonObject row = item.getAsJsonObject().deepCopy();
                row.addProperty("status", 1);
                favourites.put(row.get("customer_email").getAsString(), row);
            }
            return favourites;
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> list(StandIns s, String name) {
        return (List<T>) s.kept.computeIfAbsent(name, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    private interface Answer {
        MockResponse get() throws Exception;
    }

    /** Every home call carries the login's proxy_topic and token. */
    private static MockResponse signedIn(StandIns.Call call, Answer answer) throws Exception {
        if (isEmpty(call.param("proxy_topic")) || isEmpty(call.param("token"))) {
            return StandIns.error(401, "invalid token");
        }
        return answer.get();
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static JsonObject newConnection(StandIns s, JsonObject home, String group, String email) {
        Map<String, JsonObject> connections = connections(s, home);
        String id;
        synchronized (connections) {
            int n = connections.size();
            id = String.valueOf(100_000_000 + (n + 1) * 123_456_7 % 900_000_000);
            while (connections.containsKey(id)) {
                id = String.valueOf(Long.parseLong(id) + 1);
            }
            JsonObject connection = new JsonObject();
            connection.addProperty("connectionID", id);
            connection.addProperty("group_id", group);
            connection.addProperty("customer_email", email == null ? "" : email);
            connection.addProperty("con_link", home.get("link").getAsString() + id);
            connections.put(id, connection);
            return connection;
        }
    }

    private static JsonObject connectionMessage(JsonObject connection) {
        JsonObject message = new JsonObject();
        message.addProperty("remote_type", 0);
        message.add("connectionID", connection.get("connectionID"));
        message.add("shareID", connection.get("connectionID"));
        message.addProperty("message", "Connection created");
        message.add("con_link", connection.get("con_link"));
        return message;
    }

    /** Keeps a schedule as sent, and its start in UTC ("yyyy-MM-dd HH:mm:ss.SSS"). */
    private static void schedule(JsonObject connection, StandIns.Call call) {
        for (String name : new String[] {"title", "customer_email", "description", "reminder", "time_zone",
                "region_name", "scheduled_date", "scheduled_time", "group_id"}) {
            connection.addProperty(name.equals("scheduled_time") ? "local_time" : name, call.param(name));
        }
        LocalDateTime local = LocalDateTime.of(LocalDate.parse(call.param("scheduled_date")),
                LocalTime.parse(call.param("scheduled_time").toUpperCase(Locale.US),
                        DateTimeFormatter.ofPattern("hh:mm a", Locale.US)));
        LocalDateTime utc = local.atZone(ZoneId.of(call.param("region_name")))
                .withZoneSameInstant(ZoneOffset.UTC).toLocalDateTime();
        connection.addProperty("scheduled_time", utc.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS")));
    }
}

/*
 * Stand-in (not the real service): the broker websocket (/proxy/remotehosts) that tells the home
 * screen which hosts are there. On open it announces the hosts of hosts.json ("${relay}" and
 * "${lan}" there become the relay address and the LAN agent's port); it answers a "connect"
 * MESSAGE_TO with bestProxy = the relay address, turns an in-session host back to online on
 * EndInsession, drops a host on REMOVE_HOST, and keeps every message it is sent.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public final class Broker {

    private Broker() {
    }

    static void register(StandIns s) {
        s.sockets.put("broker", request -> new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                s.kept.put("broker.socket", socket);
                socket.send(hostList(s, "host_details", hosts(s)).toString());
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                messages(s).add(text);
                JsonObject message = JsonParser.parseString(text).getAsJsonObject();
                String kind = message.has("message_type") ? message.get("message_type").getAsString() : "";
                if (kind.equals("REMOVE_HOST")) {
                    String machine = message.getAsJsonObject("details").get("machine_id").getAsString();
                    List<JsonObject> hosts = hosts(s);
                    synchronized (hosts) {
                        hosts.removeIf(h -> machine.equals(str(h, "machineId")) || machine.equals(str(h, "hostName")));
                    }
                    socket.send(hostList(s, "host_details", hosts).toString());
                } else if (kind.equals("MESSAGE_TO")) {
                    JsonObject details = message.getAsJsonObject("message_details");
                    String type = str(details, "type");
                    String to = str(message, "to_machine_id");
                    if (type.equals("connect")) {
                        JsonObject reply = new JsonObject();
                        reply.addProperty("type", "best_proxy");
                        reply.addProperty("bestProxy", s.relayAddress());
                        reply.addProperty("fromMachineId", to);
                        socket.send(reply.toString());
                    } else if (type.equals("EndInsession")) {
                        JsonObject host = host(s, to);
                        if (host != null) {
                            host.addProperty("hostStatus", "1");
                            socket.send(hostList(s, "incremental_host_details", Collections.singletonList(host)).toString());
                        }
                    }
                }
            }
        });
    }

    /** The hosts the broker knows now (hosts.json with the addresses filled in). */
    @SuppressWarnings("unchecked")
    public static List<JsonObject> hosts(StandIns s) {
        return (List<JsonObject>) s.kept.computeIfAbsent("broker.hosts", k -> {
            String text = StandIns.data("hosts.json").toString()
                    .replace("${relay}", s.relayAddress())
                    .replace("${lan}", String.valueOf(s.lanPort));
            List<JsonObject> hosts = Collections.synchronizedList(new ArrayList<>());
            for (JsonElement host : JsonParser.parseString(text).getAsJsonArray()) {
                hosts.add(host.getAsJsonObject());
            }
            return hosts;
        });
    }

    /** Every text message the app sent to the broker, in order. */
    @SuppressWarnings("unchecked")
    public static List<String> messages(StandIns s) {
        return (List<String>) s.kept.computeIfAbsent("broker.messages",
                k -> Collections.synchronizedList(new ArrayList<String>()));
    }

    /** Sends a message to the app over the open broker socket (false when none is open). */
    public static boolean push(StandIns s, String json) {
        WebSocket socket = (WebSocket) s.kept.get("broker.socket");
        return socket != null && socket.send(json);
    }

    /** Announces one host's change (an incremental host list). */
    public static boolean announce(StandIns s, JsonObject host) {
        return push(s, hostList(s, "incremental_host_details", Collections.singletonList(host)).toString());
    }

    public static JsonObject host(StandIns s, String machineId) {
        synchronized (hosts(s)) {
            for (JsonObject host : hosts(s)) {
                if (machineId.equals(str(host, "machineId"))) {
                    return host;
                }
            }
        }
        return null;
    }

    private static JsonObject hostList(StandIns s, String type, List<JsonObject> hosts) {
        JsonArray list = new JsonArray();
        synchronized (hosts(s)) {
            for (JsonObject host : hosts) {
                list.add(host.deepCopy());
            }
        }
        JsonObject message = new JsonObject();
        message.addProperty("type", type);
        message.add("hostDetails", list);
        return message;
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }
}

/*
 * Stand-in servers for runs and tests (not the real services): everything the app talks to over
 * the network, on loopback. Plain stand-ins, answering from what they are sent and from the data
 * files in stubs/servers/resources/standin.
 * - the helpdesk REST service (and the public-IP, SSO, captcha, FAQ and notify pages) over HTTP on
 *   the port of the app's rest_base_url setting;
 * - on the next port, a TLS relay for the websockets: the broker (/proxy/remotehosts) and the
 *   proxy channels to the remote computer's agent (/proxy/connect), its certificate trusted by the
 *   host (src/test/java/host);
 * - the port after that is left to the remote computer's agent on the LAN (HostAgent).
 * Each area adds its routes and sockets in its own class (register below).
 */
package standin;

import android.content.Context;

import com.fennetra.viewer.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import okhttp3.HttpUrl;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public final class StandIns implements Closeable {

    /** One REST request: its path without the leading slash, and its query and form fields. */
    public static final class Call {
        public final RecordedRequest request;
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final String body;

        Call(RecordedRequest request) {
            this.request = request;
            this.method = request.getMethod();
            HttpUrl url = request.getRequestUrl();
            this.path = url.encodedPath().substring(1);
            this.body = request.getBody().readUtf8();
            Map<String, String> fields = new LinkedHashMap<>();
            for (String name : url.queryParameterNames()) {
                fields.put(name, url.queryParameter(name));
            }
            String type = request.getHeader("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                for (String pair : body.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        fields.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                    }
                }
            }
            this.params = fields;
        }

        public String param(String name) {
            return params.get(name);
        }

        public JsonObject json() {
            return JsonParser.parseString(body).getAsJsonObject();
        }

        private static String decode(String text) {
            try {
                return URLDecoder.decode(text, "UTF-8");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public interface Route {
        MockResponse answer(Call call) throws Exception;
    }

    /** Opens the stand-in's side of a websocket the relay accepted. */
    public interface Socket {
        WebSocketListener open(RecordedRequest request);
    }

    public static final Gson GSON = new Gson();

    public final Context context;
    public final int restPort;
    public final int relayPort;
    public final int lanPort;
    /** The stand-ins' own folder: what they keep, and the remote computer's files. */
    public final File dir;
    /** REST routes by "METHOD path"; a key ending in "/" takes every path under it. */
    public final Map<String, Route> routes = new ConcurrentHashMap<>();
    /** Websockets by kind; {@link #kinds} tells a request's kind, the first answer wins. */
    public final Map<String, Socket> sockets = new ConcurrentHashMap<>();
    public final List<Function<RecordedRequest, String>> kinds = Collections.synchronizedList(new ArrayList<>());
    /** Every request the stand-ins received, in order. */
    public final List<Call> received = Collections.synchronizedList(new ArrayList<>());
    /** State the areas share (accounts signed in, hosts, connections...). */
    public final Map<String, Object> kept = new ConcurrentHashMap<>();

    private final MockWebServer rest = new MockWebServer();
    private final MockWebServer relay = new MockWebServer();
    private final List<Closeable> closing = Collections.synchronizedList(new ArrayList<>());

    private StandIns(Context context, int restPort) throws IOException {
        this.context = context;
        this.restPort = restPort;
        this.relayPort = restPort + 1;
        this.lanPort = restPort + 2;
        this.dir = Files.createTempDirectory("standin").toFile();
    }

    /** Starts the stand-ins on the ports the app's settings name. */
    public static StandIns start(Context context) throws IOException {
        int port = HttpUrl.get(context.getString(R.string.rest_base_url)).port();
        StandIns s = new StandIns(context, port);
        SignInService.register(s);
        HomeService.register(s);
        Broker.register(s);
        HostAgent.register(s);
        SessionToolsHost.register(s);
        FileTransferHost.register(s);
        FileAccessHost.register(s);
        SettingsService.register(s);
        s.kinds.add(r -> {
            String path = r.getRequestUrl().encodedPath();
            String machine = String.valueOf(r.getRequestUrl().queryParameter("machine_id"));
            if (path.endsWith("/remotehosts")) {
                return "broker";
            }
            if (machine.contains("_ftfa")) {
                return "fileaccess";
            }
            return machine.endsWith("_ft") ? "filetransfer" : "session";
        });
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        s.rest.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return s.answer(new Call(request));
            }
        });
        s.rest.start(loopback, s.restPort);
        HeldCertificate certificate = host.ServerTrust.certificate();
        s.relay.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build()
                .sslSocketFactory(), false);
        s.relay.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                s.received.add(new Call(request));
                for (Function<RecordedRequest, String> kind : new ArrayList<>(s.kinds)) {
                    String name = kind.apply(request);
                    Socket socket = name == null ? null : s.sockets.get(name);
                    if (socket != null) {
                        return new MockResponse().withWebSocketUpgrade(socket.open(request));
                    }
                    if (name != null) {
                        break;
                    }
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        s.relay.start(loopback, s.relayPort);
        return s;
    }

    /** host:port of the relay, as the broker and proxy addresses the app is handed. */
    public String relayAddress() {
        return "127.0.0.1:" + relayPort;
    }

    /** Something to close with the stand-ins (a server socket, a thread's stream). */
    public void closeLater(Closeable closeable) {
        closing.add(closeable);
    }

    private MockResponse answer(Call call) {
        received.add(call);
        Route route = routes.get(call.method + " " + call.path);
        if (route == null) {
            String best = null;
            for (String key : routes.keySet()) {
                if (key.endsWith("/") && (call.method + " " + call.path).startsWith(key)
                        && (best == null || key.length() > best.length())) {
                    best = key;
                }
            }
            route = best == null ? null : routes.get(best);
        }
        if (route == null) {
            return new MockResponse().setResponseCode(404).setBody(errors("Not found: " + call.path));
        }
        try {
            return route.answer(call);
        } catch (Exception e) {
            return new MockResponse().setResponseCode(500).setBody(errors(String.valueOf(e)));
        }
    }

    /** The service's reply envelope {status, code, message}. */
    public static MockResponse ok(Object message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", "success");
        reply.put("code", 200);
        reply.put("message", message);
        return json(GSON.toJson(reply));
    }

    /** The service's error envelope, {errors: [{description}]}, with an HTTP error code. */
    public static MockResponse error(int code, String description) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json")
                .setBody(errors(description));
    }

    public static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    private static String errors(String description) {
        JsonObject error = new JsonObject();
        error.addProperty("description", description);
        JsonObject reply = new JsonObject();
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        list.add(error);
        reply.add("errors", list);
        return reply.toString();
    }

    /** A data file of stubs/servers/resources/standin. */
    public static JsonElement data(String name) {
        try (InputStream in = StandIns.class.getResourceAsStream("/standin/" + name)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void close() throws IOException {
        for (Closeable closeable : new ArrayList<>(closing)) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
        rest.shutdown();
        relay.shutdown();
    }
}

/*
 * Stand-in (not the real agent): the remote computer's file-transfer agent behind the relay's
 * "filetransfer" websocket (machine_id ending in _ft), over a folder of its own (s.dir/ft-host).
 * Every field is one binary websocket message: i32/i64 little-endian, strings as i32 length and
 * UTF-8. It answers the handshake (host key, acknowledgement, version, viewer type and name, saved
 * path), lists folders compressed (gzip JSON, protocol 2 and up) or plain (792-byte entries),
 * renames, deletes and makes folders, takes uploads (enumeration by JSON or path list, duplicate
 * report, total size and free-space answer, chunks raw or deflated, acked with 68) and serves
 * downloads (enumeration, per-file status and metadata, chunks deflated when that is smaller,
 * waiting for the viewer's ack per chunk), and stops on the viewer's -5 or text "45". It also
 * starts file-transfer log sessions on the REST port, each with a fresh id, and takes their log
 * uploads (kept under "ftSessionStarts", "ftLogs" and "ftSessionEnds").
 * Tests reach it through FileTransferHost.of(s).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.Deflater;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.Inflater;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

public final class FileTransferHost {

    /** The host's files. */
    public final File root;
    /** The personal key the host accepts; null takes the first 4 characters of the user name. */
    public volatile String personalKey;
    public volatile String userName = "topic-tech";
    /** The file-transfer protocol version the host speaks (Linux: 2 compressed lists, 5 JSON, 6 chunks). */
    public volatile int protocol = 6;
    /** Bytes of one download chunk. */
    public volatile int chunkSize = 32768;
    /** When set, the host waits this long after each chunk it sends or acks (for a user to cancel). */
    public volatile long chunkPauseMillis;
    /** What the host saw, one line per request ("list //", "upload /a.txt 12", "stop"...). */
    public final List<String> events = Collections.synchronizedList(new ArrayList<>());
    /** The viewer names (opcode 0x5A) and keys (0xDE) it was sent. */
    public final List<String> viewers = Collections.synchronizedList(new ArrayList<>());

    private final StandIns s;

    private FileTransferHost(StandIns s) {
        this.s = s;
        this.root = new File(s.dir, "ft-host");
        root.mkdirs();
    }

    public static FileTransferHost of(StandIns s) {
        return (FileTransferHost) s.kept.get("fileTransferHost");
    }

    static void register(StandIns s) {
        FileTransferHost host = new FileTransferHost(s);
        s.kept.put("fileTransferHost", host);
        s.sockets.put("filetransfer", request -> host.new Connection().listener);
        s.routes.put("POST helpdesk-api/api/ftlogs/startSession", call -> {
            String id = java.util.UUID.randomUUID().toString();
            host.list("ftSessionStarts").add(id + " " + call.param("machine_id") + " " + call.param("viewer_name"));
            return StandIns.ok(java.util.Map.of("logSessionId", id));
        });
        s.routes.put("POST helpdesk-api/api/ftlogs/upload", call -> {
            if (call.param("session_id") == null || call.param("session_id").isEmpty()) {
                return StandIns.error(400, "session_id is required");
            }
            JsonArray rows = JsonParser.parseString(call.body).getAsJsonArray();
            List<String> logs = host.list("ftLogs");
            for (JsonElement row : rows) {
                logs.add(call.param("session_id") + " " + row);
            }
            return StandIns.ok("Logs uploaded");
        });
        s.routes.put("POST helpdesk-api/api/ftlogs/sessionEnd", call -> {
            host.list("ftSessionEnds").add(call.param("session_id") + " " + call.param("machine_id") + " "
                    + call.param("session_end_time"));
            return StandIns.ok("Session ended");
        });
    }

    @SuppressWarnings("unchecked")
    public List<String> list(String key) {
        return (List<String>) s.kept.computeIfAbsent(key, k -> Collections.synchronizedList(new ArrayList<String>()));
    }

    /** The host file of a path the viewer names ("//", "/docs/a.txt", "\\docs\\a.txt"). */
    public File file(String path) {
        String relative = path.replace('\\', '/');
        while (relative.startsWith("/")) {
            relative = relative.substring(1);
        }
        return relative.isEmpty() ? root : new File(root, relative);
    }

    /** The path the viewer is shown for a host file: "/" and the path under the root. */
    String pathOf(File file) {
        String relative = root.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/');
        return "/" + relative;
    }

    private static String lmd(File file) {
        return new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ENGLISH).format(new Date(file.lastModified()));
    }

    /** Thrown when the viewer stops the request under way. */
    private static final class Stop extends Exception {
    }

    /** One websocket: the viewer's messages queue up and a thread of its own answers them in order. */
    private final class Connection {
        private final BlockingQueue<Object> in = new LinkedBlockingQueue<>();
        private volatile WebSocket socket;
        private volatile boolean closed;

        final WebSocketListener listener = new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                socket = webSocket;
                Thread thread = new Thread(Connection.this::serve, "ft-host");
                thread.setDaemon(true);
                thread.start();
                webSocket.send("{\"result\":\"success\"}");
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                in.add(bytes.toByteArray());
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                in.add(text);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                events.add("closed");
                closed = true;
                webSocket.close(code, reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                events.add("closed");
                closed = true;
            }
        };

        /** The next binary message; text "45" (the viewer stops) throws Stop. */
        private byte[] next() throws Stop, InterruptedException {
            while (true) {
                Object message = in.poll(200, TimeUnit.MILLISECONDS);
                if (message == null) {
                    if (closed) {
                        throw new InterruptedException("closed");
                    }
                    continue;
                }
                if (message instanceof String) {
                    if (message.equals("45")) {
                        events.add("stop");
                        throw new Stop();
                    }
                    continue;
                }
                return (byte[]) message;
            }
        }

        /** The next message that is not a keep-alive byte (0xAB). */
        private byte[] request() throws Stop, InterruptedException {
            byte[] message = next();
            while (message.length == 1 && message[0] == (byte) 0xAB) {
                message = next();
            }
            return message;
        }

        private int int32() throws Stop, InterruptedException {
            return ByteBuffer.wrap(next()).order(ByteOrder.LITTLE_ENDIAN).getInt();
        }

        private long int64() throws Stop, InterruptedException {
            return ByteBuffer.wrap(next()).order(ByteOrder.LITTLE_ENDIAN).getLong();
        }

        private String string() throws Stop, InterruptedException {
            int length = int32();
            return length == 0 ? "" : new String(next(), StandardCharsets.UTF_8);
        }

        private void send(byte[] bytes) {
            socket.send(ByteString.of(bytes));
        }

        private void sendInt(int value) {
            send(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array());
        }

        private void sendLong(long value) {
            send(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(value).array());
        }

        private void sendString(String text) {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            sendInt(bytes.length);
            send(bytes);
        }

        private void serve() {
            try {
                while (!closed) {
                    try {
                        answer(request());
                    } catch (Stop stop) {
                        // back to the next request
                    }
                }
            } catch (InterruptedException | IOException e) {
                closed = true;
            }
        }

        private void answer(byte[] request) throws Stop, InterruptedException, IOException {
            int op = request[0] & 0xFF;
            switch (op) {
                case 0xDE: {
                    String key = string();
                    viewers.add("key " + key);
                    String expected = personalKey != null ? personalKey : userName.substring(0, 4);
                    sendInt(key.equals(expected) ? 0 : 1);
                    break;
                }
                case 0xDF:
                    int32();
                    sendInt(1);
                    break;
                case 0x5E:
                    events.add("version " + int32());
                    sendInt(protocol);
                    break;
                case 0xE0:
                    next();
                    sendInt(0);
                    break;
                case 0x5A: {
                    next();
                    viewers.add("name " + new String(next(), StandardCharsets.UTF_8));
                    break;
                }
                case 0x5B: {
                    String path = string();
                    events.add("open " + path);
                    sendInt(file(path).isDirectory() ? 92 : 0);
                    break;
                }
                case 0x06:
                case 0xEE:
                    list(string(), op == 0xEE);
                    break;
                case 0x02:
                case 0x03: {
                    String from = string();
                    String to = string();
                    events.add("rename " + from + " " + to);
                    File source = file(from);
                    File target = file(to);
                    sendInt(source.exists() && !target.exists() && source.renameTo(target) ? 7 : 13);
                    break;
                }
                case 0x04:
                case 0x05: {
                    String path = string();
                    events.add("delete " + path);
                    File target = file(path);
                    sendInt(target.exists() && delete(target) ? 9 : -8);
                    break;
                }
                case 0x28: {
                    String parent = string();
                    File folder = file(parent);
                    File made = new File(folder, "New folder");
                    for (int i = 2; made.exists(); i++) {
                        made = new File(folder, "New folder (" + i + ")");
                    }
                    if (!folder.isDirectory() || !made.mkdir()) {
                        sendInt(-8);
                        break;
                    }
                    events.add("mkdir " + pathOf(made));
                    sendInt(11);
                    sendString(pathOf(made));
                    break;
                }
                case 0x10:
                    upload();
                    break;
                case 0x15:
                    download();
                    break;
                default:
                    // 0x29 after a stopped upload, 0x44 acks of a stopped download, keep-alives
                    break;
            }
        }

        private void list(String path, boolean compressed) throws IOException {
            File folder = file(path);
            events.add("list " + path);
            if (!folder.isDirectory()) {
                sendInt(-8);
                return;
            }
            File[] children = folder.listFiles();
            if (!compressed && (children == null || children.length == 0)) {
                sendInt(0);
                return;
            }
            List<File> files = new ArrayList<>();
            if (children != null) {
                Collections.addAll(files, children);
            }
            Collections.sort(files);
            if (compressed) {
                JsonArray entries = new JsonArray();
                for (File child : files) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("fileName", child.getName());
                    entry.addProperty("filePath", pathOf(child));
                    entry.addProperty("remoteFileLMD", lmd(child));
                    entry.addProperty("fileSize", child.isDirectory() ? 0 : child.length());
                    entry.addProperty("fileType", child.isDirectory() ? 1 : 0);
                    entries.add(entry);
                }
                byte[] data = gzip(entries.toString());
                for (int start = 0; start < data.length; start += 51200) {
                    byte[] piece = java.util.Arrays.copyOfRange(data, start, Math.min(data.length, start + 51200));
                    send(piece);
                }
                sendInt(0);
            } else {
                ByteBuffer entries = ByteBuffer.allocate(792 * (files.size() + 1)).order(ByteOrder.LITTLE_ENDIAN);
                for (File child : files) {
                    entries.putInt(child.isDirectory() ? 1 : 0);
                    entries.put(field(child.getName(), 256));
                    entries.put(field(child.isDirectory() ? "" : String.valueOf(child.length()), 20));
                    entries.put(field(new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ENGLISH)
                            .format(new Date(child.lastModified())), 256));
                    entries.put(field(pathOf(child), 256));
                }
                entries.putInt(3);
                entries.put(new byte[788]);
                send(entries.array());
            }
        }

        private byte[] field(String text, int size) {
            byte[] out = new byte[size];
            java.util.Arrays.fill(out, (byte) ' ');
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(bytes, 0, out, 0, Math.min(size, bytes.length));
            return out;
        }

        /** Viewer to host: enumeration, duplicates, total size, then the files. */
        private void upload() throws Stop, InterruptedException, IOException {
            String source = string();
            String target = string();
            events.add("upload to " + target);
            File folder = file(target);
            if (!folder.isDirectory()) {
                sendInt(-1);
                return;
            }
            sendInt(0);
            List<String> folders = new ArrayList<>();
            if (protocol >= 5) {
                String status;
                do {
                    ByteArrayOutputStream json = new ByteArrayOutputStream();
                    for (int length = int32(); length > 0; length = int32()) {
                        json.write(next());
                    }
                    JsonObject batch = JsonParser.parseString(gunzip(json.toByteArray())).getAsJsonObject();
                    status = batch.get("status").getAsString();
                    JsonArray existing = new JsonArray();
                    for (JsonElement item : batch.getAsJsonArray("v2h_items_details_for_existence_check")) {
                        String path = item.getAsJsonObject().get("filepath").getAsString();
                        if (item.getAsJsonObject().get("type").getAsInt() == 1) {
                            folders.add(path);
                        }
                        File there = file(path);
                        if (there.isFile()) {
                            JsonObject duplicate = new JsonObject();
                            duplicate.addProperty("filepath", path);
                            duplicate.addProperty("size", there.length());
                            existing.add(duplicate);
                        }
                    }
                    byte[] reply = gzip(existing.toString());
                    sendInt(reply.length);
                    send(reply);
                    sendInt("completed".equals(status) ? 0 : 1);
                } while (!"completed".equals(status));
                long total = int64();
                events.add("upload total " + total);
                send(new byte[] {(byte) (total <= folder.getUsableSpace() ? 1 : 0)});
            } else {
                List<String> paths = new ArrayList<>();
                for (String path = string(); !path.isEmpty(); path = string()) {
                    paths.add(path);
                }
                sendInt(18);
                for (String path : paths) {
                    File there = file(path);
                    if (there.isFile()) {
                        sendString(path);
                        sendLong(there.length());
                        sendString(lmd(there));
                    }
                }
                sendInt(0);
                sendInt(19);
            }
            while (true) {
                int op = request()[0] & 0xFF;
                if (op == 0x29) {
                    events.add("upload done");
                    sendInt(0);
                    return;
                }
                if (op != 0x11) {
                    continue;
                }
                receiveFile(folders);
            }
        }

        /** One file of an upload: path, size, [date], then chunks up to a zero length. */
        private void receiveFile(List<String> folders) throws Stop, InterruptedException, IOException {
            String path = string();
            long size = int64();
            byte[] after = next();
            int length = ByteBuffer.wrap(after).order(ByteOrder.LITTLE_ENDIAN).getInt();
            byte[] peek = length > 0 && length != 4 ? next() : null;
            if (peek != null && peek.length == length) {
                length = int32();
                peek = null;
            }
            File target = file(path);
            if (length == 0 && folders.contains(path)) {
                target.mkdirs();
                events.add("upload folder " + pathOf(target));
                return;
            }
            target.getParentFile().mkdirs();
            long received = 0;
            try (OutputStream out = new FileOutputStream(target)) {
                while (length != 0) {
                    if (length == -5) {
                        events.add("upload stopped " + path);
                        throw new Stop();
                    }
                    int compressed = peek != null ? ByteBuffer.wrap(peek).order(ByteOrder.LITTLE_ENDIAN).getInt() : int32();
                    peek = null;
                    byte[] data = next();
                    if (compressed != 0) {
                        data = inflate(data, length);
                    }
                    out.write(data);
                    received += data.length;
                    if (chunkPauseMillis > 0) {
                        Thread.sleep(chunkPauseMillis);
                    }
                    sendInt(68);
                    length = int32();
                }
            }
            events.add("upload " + pathOf(target) + " " + received);
        }

        /** Host to viewer: enumeration of the chosen paths, total size, then each file asked for. */
        private void download() throws Stop, InterruptedException, IOException {
            List<String> paths = new ArrayList<>();
            if (protocol >= 5) {
                ByteArrayOutputStream json = new ByteArrayOutputStream();
                for (int length = int32(); length > 0; length = int32()) {
                    json.write(next());
                }
                for (JsonElement path : JsonParser.parseString(gunzip(json.toByteArray())).getAsJsonArray()) {
                    paths.add(path.getAsString());
                }
            } else {
                for (String path = string(); !path.isEmpty(); path = string()) {
                    paths.add(path);
                }
            }
            List<File> items = new ArrayList<>();
            for (String path : paths) {
                collect(file(path), items);
            }
            long total = 0;
            if (protocol >= 5) {
                JsonArray list = new JsonArray();
                for (File item : items) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("filepath", pathOf(item) + (item.isDirectory() ? "/" : ""));
                    entry.addProperty("type", item.isDirectory() ? 1 : 0);
                    entry.addProperty("size", item.isDirectory() ? 0 : item.length());
                    entry.addProperty("lmd", lmd(item));
                    list.add(entry);
                    total += item.isDirectory() ? 0 : item.length();
                }
                JsonObject batch = new JsonObject();
                batch.addProperty("status", "completed");
                batch.add("filesList", list);
                byte[] reply = gzip(batch.toString());
                sendInt(reply.length);
                send(reply);
                sendInt(0);
            } else {
                for (File item : items) {
                    sendString(pathOf(item) + (item.isDirectory() ? "/" : ""));
                    sendLong(item.isDirectory() ? 0 : item.length());
                    sendString(lmd(item));
                    total += item.isDirectory() ? 0 : item.length();
                }
                sendInt(0);
            }
            sendLong(total);
            events.add("download " + paths + " " + total);
            while (true) {
                int op = request()[0] & 0xFF;
                if (op == 0x34 || op == 0x29) {
                    events.add("download done");
                    sendInt(0);
                    return;
                }
                if (op == 0x2A) {
                    sendFile(file(string()));
                }
            }
        }

        private void collect(File item, List<File> items) {
            if (!item.exists()) {
                return;
            }
            items.add(item);
            File[] children = item.isDirectory() ? item.listFiles() : null;
            if (children != null) {
                for (File child : children) {
                    collect(child, items);
                }
            }
        }

        private void sendFile(File item) throws Stop, InterruptedException, IOException {
            if (!item.isFile()) {
                sendInt(46);
                return;
            }
            sendInt(22);
            sendLong(item.length());
            sendString(lmd(item));
            byte[] buffer = new byte[chunkSize];
            try (InputStream input = new FileInputStream(item)) {
                for (int read = input.read(buffer); read > 0; read = input.read(buffer)) {
                    byte[] raw = java.util.Arrays.copyOf(buffer, read);
                    byte[] deflated = deflate(raw);
                    sendInt(read);
                    sendInt(deflated.length < read ? deflated.length : 0);
                    send(deflated.length < read ? deflated : raw);
                    if (chunkPauseMillis > 0) {
                        Thread.sleep(chunkPauseMillis);
                    }
                    awaitAck();
                }
            }
            sendInt(0);
            events.add("download " + pathOf(item));
        }

        /** The viewer acks each chunk with 0x44; its "45" stops the download (host answers -5). */
        private void awaitAck() throws Stop, InterruptedException {
            try {
                byte[] ack = request();
                while (ack.length != 1 || ack[0] != 0x44) {
                    if (ack.length == 1 && ack[0] == 0x29) {
                        events.add("stop");
                        throw new Stop();
                    }
                    ack = request();
                }
            } catch (Stop stop) {
                sendInt(-5);
                throw stop;
            }
        }
    }

    private static boolean delete(File file) {
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    static byte[] gzip(String text) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream zip = new GZIPOutputStream(out)) {
            zip.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    static String gunzip(byte[] data) throws IOException {
        try (GZIPInputStream zip = new GZIPInputStream(new ByteArrayInputStream(data))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int read = zip.read(buffer); read > 0; read = zip.read(buffer)) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        }
    }

    static byte[] deflate(byte[] data) {
        Deflater deflater = new Deflater(Deflater.BEST_SPEED);
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            out.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        return out.toByteArray();
    }

    static byte[] inflate(byte[] data, int length) throws IOException {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        byte[] out = new byte[length];
        try {
            int done = 0;
            while (done < length && !inflater.finished()) {
                done += inflater.inflate(out, done, length - done);
            }
            return done == length ? out : java.util.Arrays.copyOf(out, done);
        } catch (java.util.zip.DataFormatException e) {
            throw new IOException(e);
        } finally {
            inflater.end();
        }
    }

    /** Puts a file on the host (tests set up the remote computer's disk with this). */
    public File put(String path, byte[] content) throws IOException {
        File target = file(path);
        target.getParentFile().mkdirs();
        Files.write(target.toPath(), content);
        return target;
    }
}

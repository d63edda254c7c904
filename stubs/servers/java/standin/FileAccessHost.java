/*
 * Stand-in (not the real service): the remote computer's agent behind the relay for file access,
 * serving a folder of its own (s.dir/fileaccess-host) as the host's files. The control socket
 * (machine_id ..._ftfa) takes the key, acknowledgement, version, viewer type, retain path, list
 * (gzipped JSON for request EE, 792-byte records for 06), search, delete, channel and keepalive
 * requests; the channel sockets (..._ftfa3 to _ftfa6) take uploads in chunks with their end
 * markers and send downloads, in the layouts FileAccessSocket and UploadDownloadSocket read and
 * write. Every field is one binary frame, ints 4-byte little-endian.
 * The key it takes is s.kept "fileaccess.key" when set, else the first four characters of the
 * username the socket was opened for; s.kept "fileaccess.allowDeny" = 0 or 1 makes it ask the host
 * user (reply 5, then that answer). closeControl ends the control socket from the host's side.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.GZIPOutputStream;
import java.util.zip.Inflater;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

public final class FileAccessHost {

    static final int CHUNK = 51200;

    private FileAccessHost() {
    }

    static void register(StandIns s) {
        s.sockets.put("fileaccess", request -> {
            String machine = String.valueOf(request.getRequestUrl().queryParameter("machine_id"));
            String suffix = machine.substring(machine.lastIndexOf("_ftfa") + 5);
            if (suffix.isEmpty()) {
                return new Control(s, request);
            }
            return new Channel(s, Integer.parseInt(suffix));
        });
    }

    /** The host's files: created with a few folders and files on first use. */
    public static File root(StandIns s) {
        File root = new File(s.dir, "fileaccess-host");
        if (!root.exists()) {
            try {
                new File(root, "Documents/Photos").mkdirs();
                new File(root, "Music").mkdirs();
                Files.write(new File(root, "Documents/report.txt").toPath(),
                        "Quarterly report\nSales up 4%.\n".getBytes(StandardCharsets.UTF_8));
                byte[] photo = new byte[130_000];
                for (int i = 0; i < photo.length; i++) {
                    photo[i] = (byte) (i * 31 + i / 7);
                }
                Files.write(new File(root, "Documents/Photos/beach.jpg").toPath(), photo);
                Files.write(new File(root, "notes.txt").toPath(), "Call Kim at 3.\n".getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return root;
    }

    /** Every request the control sockets were sent, as "TYPE argument" (e.g. "LIST /Documents"). */
    @SuppressWarnings("unchecked")
    public static List<String> requests(StandIns s) {
        return (List<String>) s.kept.computeIfAbsent("fileaccess.requests",
                k -> Collections.synchronizedList(new ArrayList<String>()));
    }

    /** Closes the open control socket from the host's side with this reason (e.g. "connect-again"). */
    public static void closeControl(StandIns s, String reason) {
        ((WebSocket) s.kept.get("fileaccess.control")).close(1000, reason);
    }

    /** The local file a host path names ("\" or "/" separated, "/" or "\" or "//" the root). */
    static File file(StandIns s, String hostPath) {
        String relative = hostPath.replace('\\', '/');
        while (relative.startsWith("/")) {
            relative = relative.substring(1);
        }
        for (String part : relative.split("/")) {
            if (part.equals("..")) {
                return new File(root(s), "missing..");
            }
        }
        return relative.isEmpty() ? root(s) : new File(root(s), relative);
    }

    static String child(String parent, String name) {
        return parent.endsWith("/") || parent.endsWith("\\") ? parent + name : parent + "/" + name;
    }

    static byte[] le(int value) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array();
    }

    static int le(byte[] bytes) {
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    static void send(WebSocket socket, byte[] bytes) {
        socket.send(ByteString.of(bytes));
    }

    /** The first frame a relay sends once it reached the host. */
    static void connected(WebSocket socket) {
        socket.send("{\"result\":\"success\"}");
    }

    /** Collects one request: its type byte, then the fields that type carries, one frame each. */
    abstract static class Frames extends WebSocketListener {
        final List<byte[]> fields = new ArrayList<>();
        int type = -1;

        @Override
        public void onOpen(WebSocket socket, Response response) {
            connected(socket);
        }

        @Override
        public void onMessage(WebSocket socket, ByteString bytes) {
            byte[] frame = bytes.toByteArray();
            try {
                if (type < 0) {
                    if (frame.length == 0) {
                        return;
                    }
                    type = frame[0] & 0xFF;
                    fields.clear();
                } else {
                    fields.add(frame);
                }
                if (complete(type, fields)) {
                    int done = type;
                    type = -1;
                    handle(socket, done, new ArrayList<>(fields));
                }
            } catch (IOException | RuntimeException e) {
                type = -1;
                socket.close(1011, String.valueOf(e));
            }
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            socket.close(code, reason);
        }

        /** Whether the fields so far make the whole request of this type. */
        abstract boolean complete(int type, List<byte[]> fields);

        abstract void handle(WebSocket socket, int type, List<byte[]> fields) throws IOException;

        /** A length-prefixed field: its length frame, then (when not empty) its payload frame. */
        static boolean lengthAndPayload(List<byte[]> fields) {
            return fields.size() == 2 || fields.size() == 1 && le(fields.get(0)) == 0;
        }

        static String text(List<byte[]> fields, int index) {
            return fields.size() > index ? new String(fields.get(index), StandardCharsets.UTF_8) : "";
        }
    }

    /** The control socket: handshake, listings, search, delete and the channel announcements. */
    static final class Control extends Frames {
        private final StandIns s;
        private final String username;

        Control(StandIns s, RecordedRequest request) {
            this.s = s;
            this.username = String.valueOf(request.getRequestUrl().queryParameter("username"));
        }

        @Override
        public void onOpen(WebSocket socket, Response response) {
            s.kept.put("fileaccess.control", socket);
            connected(socket);
        }

        @Override
        boolean complete(int type, List<byte[]> fields) {
            switch (type) {
                case 0xDE: case 0xEE: case 0x06: case 0x05: case 0x04: case 0x5B: case 0x4E:
                    return lengthAndPayload(fields);
                case 0xDF: case 0x5E: case 0xE0: case 0x4B:
                    return fields.size() == 1;
                default:
                    return true;
            }
        }

        @Override
        void handle(WebSocket socket, int type, List<byte[]> fields) throws IOException {
            String arg = text(fields, 1);
            switch (type) {
                case 0xDE: {
                    requests(s).add("KEY " + arg);
                    Object key = s.kept.get("fileaccess.key");
                    String expected = key != null ? key.toString()
                            : username.substring(0, Math.min(4, username.length()));
                    if (!expected.equals(arg)) {
                        send(socket, le(1));
                    } else if (s.kept.containsKey("fileaccess.allowDeny")) {
                        send(socket, le(5));
                        send(socket, le(((Number) s.kept.get("fileaccess.allowDeny")).intValue()));
                    } else {
                        send(socket, le(0));
                    }
                    break;
                }
                case 0xDF:
                    requests(s).add("ACK " + le(fields.get(0)));
                    send(socket, le(1));
                    break;
                case 0x5E: {
                    int proposed = le(fields.get(0));
                    requests(s).add("VERSION " + proposed);
                    send(socket, le(Math.min(proposed, 6)));
                    break;
                }
                case 0xE0:
                    requests(s).add("VIEWER " + fields.get(0)[0]);
                    send(socket, le(0));
                    break;
                case 0x5B:
                    requests(s).add("RETAIN " + arg);
                    send(socket, le(file(s, arg).isDirectory() ? 0 : -1));
                    break;
                case 0xEE:
                    requests(s).add("LIST " + arg);
                    listJson(socket, arg);
                    break;
                case 0x06:
                    requests(s).add("LIST-OLD " + arg);
                    listRecords(socket, arg);
                    break;
                case 0x4E:
                    if (arg.isEmpty()) {
                        requests(s).add("SEARCH-STOP");
                    } else {
                        search(socket, JsonParser.parseString(arg).getAsJsonObject());
                    }
                    break;
                case 0x05: case 0x04: {
                    requests(s).add("DELETE " + arg);
                    File target = file(s, arg);
                    boolean deleted = target.exists() && target.isDirectory() == (type == 0x05) && delete(target);
                    send(socket, le(deleted ? 0 : -1));
                    break;
                }
                case 0x4B:
                    requests(s).add("CHANNEL " + le(fields.get(0)));
                    break;
                case 0xAA: case 0xAB:
                    requests(s).add("KEEPALIVE");
                    break;
                default:
                    requests(s).add("UNKNOWN " + type);
            }
        }

        private void listJson(WebSocket socket, String path) throws IOException {
            File folder = file(s, path);
            if (!folder.isDirectory()) {
                send(socket, le(-10));
                return;
            }
            JsonArray list = new JsonArray();
            for (File entry : entries(folder)) {
                list.add(entry(entry, child(path, entry.getName())));
            }
            byte[] zipped = gzip(list.toString());
            // Sent in two chunks when it is long enough, as a host sends a large listing.
            int half = zipped.length > 64 ? zipped.length / 2 : zipped.length;
            send(socket, Arrays.copyOfRange(zipped, 0, half));
            if (half < zipped.length) {
                send(socket, Arrays.copyOfRange(zipped, half, zipped.length));
            }
            send(socket, le(0));
        }

        private void listRecords(WebSocket socket, String path) {
            File folder = file(s, path);
            List<File> entries = folder.isDirectory() ? entries(folder) : Collections.emptyList();
            if (entries.isEmpty()) {
                send(socket, le(0));
                return;
            }
            ByteBuffer out = ByteBuffer.allocate(792 * (entries.size() + 1)).order(ByteOrder.LITTLE_ENDIAN);
            for (File entry : entries) {
                int start = out.position();
                out.putInt(entry.isDirectory() ? 1 : 2);
                field(out, entry.getName(), 256);
                field(out, entry.isDirectory() ? "0" : String.valueOf(entry.length()), 20);
                field(out, lmd(entry), 256);
                field(out, child(path, entry.getName()), 256);
                out.position(start + 792);
            }
            out.putInt(3);
            send(socket, out.array());
        }

        private void search(WebSocket socket, JsonObject request) throws IOException {
            String folderPath = request.get("folderpath").getAsString();
            String pattern = request.get("searchpattern").getAsString().toLowerCase(Locale.ROOT);
            requests(s).add("SEARCH " + folderPath + " " + pattern);
            send(socket, new byte[] {0x4F});
            JsonArray found = new JsonArray();
            find(file(s, folderPath), folderPath, pattern, found);
            JsonObject reply = new JsonObject();
            reply.addProperty("status", "completed");
            reply.add("fileslist", found);
            send(socket, gzip(reply.toString()));
            send(socket, le(0));
        }

        private void find(File folder, String path, String pattern, JsonArray found) {
            for (File entry : entries(folder)) {
                String entryPath = child(path, entry.getName());
                if (entry.getName().toLowerCase(Locale.ROOT).contains(pattern)) {
                    found.add(entry(entry, entryPath));
                }
                if (entry.isDirectory()) {
                    find(entry, entryPath, pattern, found);
                }
            }
        }
    }

    static List<File> entries(File folder) {
        File[] files = folder.listFiles();
        List<File> list = files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
        list.sort((a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        return list;
    }

    static JsonObject entry(File entry, String path) {
        JsonObject item = new JsonObject();
        item.addProperty("filename", entry.getName());
        item.addProperty("filepath", path);
        item.addProperty("lmd", lmd(entry));
        item.addProperty("size", entry.isDirectory() ? 0 : entry.length());
        item.addProperty("type", entry.isDirectory() ? 1 : 2);
        return item;
    }

    static String lmd(File entry) {
        return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ROOT).format(new Date(entry.lastModified()));
    }

    static void field(ByteBuffer out, String value, int size) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        byte[] padded = new byte[size];
        Arrays.fill(padded, (byte) ' ');
        System.arraycopy(bytes, 0, padded, 0, Math.min(bytes.length, size));
        out.put(padded);
    }

    static byte[] gzip(String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream zip = new GZIPOutputStream(bytes)) {
            zip.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    static boolean delete(File target) {
        File[] children = target.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return target.delete();
    }

    /**
     * A transfer channel. Upload: 31 | len | path | i64 size, answered with the i64 offset held (0)
     * or -2 when the folder is missing; then per chunk rawLen | zLen | payload, each answered 0, up
     * to the end marker 00 00 00 00, answered 0 when the size is right. 29 ends the batch.
     * Download: 32 | len | path; per file a header (i64 size | path), the viewer's answer (0 send,
     * 1 skip), data frames (rawLen | zLen | deflated payload) and an 8-byte zero frame; then 0 for
     * the item, or -1 when the path is missing.
     */
    static final class Channel extends Frames {
        private final StandIns s;
        private final int index;
        /** Upload state: the file being written, its announced size and bytes written. */
        private OutputStream out;
        private File target;
        private long expected;
        private long written;
        private boolean inFile;
        /** Download state: the files of the item still to send, the one waiting for an answer. */
        private final List<String[]> toSend = new ArrayList<>();

        Channel(StandIns s, int index) {
            this.s = s;
            this.index = index;
        }

        @Override
        public void onMessage(WebSocket socket, ByteString bytes) {
            byte[] frame = bytes.toByteArray();
            try {
                if (inFile) {
                    chunk(socket, frame);
                } else if (!toSend.isEmpty() && type < 0 && frame.length == 4) {
                    answered(socket, le(frame) == 0);
                } else {
                    super.onMessage(socket, bytes);
                }
            } catch (IOException | DataFormatException | RuntimeException e) {
                socket.close(1011, String.valueOf(e));
            }
        }

        @Override
        boolean complete(int type, List<byte[]> fields) {
            switch (type) {
                case 0x31:
                    return fields.size() == 3 || fields.size() == 2 && le(fields.get(0)) == 0;
                case 0x32:
                    return lengthAndPayload(fields);
                default:
                    return true;
            }
        }

        @Override
        void handle(WebSocket socket, int type, List<byte[]> fields) throws IOException {
            switch (type) {
                case 0x31: {
                    String path = text(fields, 1);
                    expected = ByteBuffer.wrap(fields.get(fields.size() - 1)).order(ByteOrder.LITTLE_ENDIAN).getLong();
                    requests(s).add("UPLOAD " + index + " " + path + " " + expected);
                    target = file(s, path);
                    if (!target.getParentFile().isDirectory()) {
                        send(socket, le(-2));
                        return;
                    }
                    out = new FileOutputStream(target);
                    written = 0;
                    inFile = true;
                    send(socket, ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(0).array());
                    break;
                }
                case 0x32: {
                    String path = text(fields, 1);
                    requests(s).add("DOWNLOAD " + index + " " + path);
                    File item = file(s, path);
                    if (!item.exists()) {
                        send(socket, le(-1));
                        return;
                    }
                    collect(item, path, toSend);
                    next(socket);
                    break;
                }
                case 0x29:
                    requests(s).add("UPLOAD-DONE " + index);
                    socket.close(1000, "done");
                    break;
                default:
                    requests(s).add("UNKNOWN " + index + " " + type);
            }
        }

        private byte[] rawLen;
        private byte[] zLen;

        /** One upload frame inside a file: rawLen, zLen, payload; or the end marker. */
        private void chunk(WebSocket socket, byte[] frame) throws IOException, DataFormatException {
            if (rawLen == null) {
                if (le(frame) == 0) {
                    out.close();
                    inFile = false;
                    requests(s).add("UPLOAD-END " + index + " " + written);
                    send(socket, le(written == expected ? 0 : -1));
                    return;
                }
                rawLen = frame;
            } else if (zLen == null) {
                zLen = frame;
            } else {
                int raw = le(rawLen);
                byte[] payload = frame;
                if (le(zLen) != 0) {
                    Inflater inflater = new Inflater();
                    inflater.setInput(frame);
                    payload = new byte[raw];
                    int n = 0;
                    while (n < raw && !inflater.finished()) {
                        n += inflater.inflate(payload, n, raw - n);
                    }
                    inflater.end();
                }
                out.write(payload, 0, raw);
                written += raw;
                rawLen = null;
                zLen = null;
                send(socket, le(0));
            }
        }

        private void collect(File item, String path, List<String[]> files) {
            if (item.isDirectory()) {
                for (File entry : entries(item)) {
                    collect(entry, child(path, entry.getName()), files);
                }
            } else {
                files.add(new String[] {item.getPath(), path});
            }
        }

        /** Offers the next file of the item (its header), or ends the item. */
        private void next(WebSocket socket) {
            if (toSend.isEmpty()) {
                send(socket, le(0));
                return;
            }
            String[] file = toSend.get(0);
            byte[] path = file[1].getBytes(StandardCharsets.UTF_8);
            ByteBuffer header = ByteBuffer.allocate(8 + path.length).order(ByteOrder.LITTLE_ENDIAN);
            header.putLong(new File(file[0]).length()).put(path);
            send(socket, header.array());
        }

        private void answered(WebSocket socket, boolean sendIt) throws IOException {
            String[] file = toSend.remove(0);
            if (sendIt) {
                requests(s).add("DOWNLOAD-FILE " + index + " " + file[1]);
                try (InputStream in = Files.newInputStream(new File(file[0]).toPath())) {
                    byte[] buffer = new byte[CHUNK];
                    int n;
                    while ((n = in.readNBytes(buffer, 0, CHUNK)) > 0) {
                        Deflater deflater = new Deflater(Deflater.BEST_SPEED);
                        deflater.setInput(buffer, 0, n);
                        deflater.finish();
                        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                        byte[] part = new byte[CHUNK];
                        while (!deflater.finished()) {
                            zipped.write(part, 0, deflater.deflate(part));
                        }
                        deflater.end();
                        byte[] z = zipped.toByteArray();
                        ByteBuffer frame = ByteBuffer.allocate(8 + z.length).order(ByteOrder.LITTLE_ENDIAN);
                        frame.putInt(n).putInt(z.length).put(z);
                        send(socket, frame.array());
                    }
                }
                send(socket, new byte[8]);
            } else {
                requests(s).add("DOWNLOAD-SKIP " + index + " " + file[1]);
            }
            next(socket);
        }
    }
}

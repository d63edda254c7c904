/*
 * Stand-in (not the real agent): the remote computer's agent for a remote-control session, on
 * loopback. It listens on the LAN port (s.lanPort, the control stream) and the sound port (lanPort+10)
 * the viewer dials, speaks the byte layouts the app's LAN socket classes read and write (opening
 * packet, version exchange, host-key authentication with the allow/deny wait or Windows credentials,
 * desktop name and resolution), shows a screen of its own as frames (raw 8-bit luminance rows, which
 * the host's pass-through codec hands on as decoded pixels) and the cursor image, and records every
 * message the viewer sends (type and body). The relay's proxy channel for a session (the viewer's
 * best-proxy websocket) is joined to the same control port. It also takes the session notes of the
 * summary screen (the helpdesk service's saveSessionNote, REST). Tests and other stand-ins reach it
 * through HostAgent.of(s) (kept as "hostAgent").
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

public final class HostAgent implements Closeable {

    /** One message the viewer sent: its type byte and the bytes that belong to it. */
    public static final class Message {
        public final int type;
        public final byte[] body;

        Message(int type, byte[] body) {
            this.type = type;
            this.body = body;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        @Override
        public String toString() {
            return type + ":" + body.length;
        }
    }

    /** Every message the viewer sent on the control stream after authentication, in order. */
    public final List<Message> received = Collections.synchronizedList(new ArrayList<>());
    /** The viewer's opening packets, one per connection: level digit, then the handshake packet. */
    public final List<byte[]> openings = Collections.synchronizedList(new ArrayList<>());
    /** The host keys the viewer answered with (decoded), one per authentication. */
    public final List<String> keys = Collections.synchronizedList(new ArrayList<>());

    /** The session notes the viewer saved through the helpdesk service (REST). */
    public final List<com.google.gson.JsonObject> notes = Collections.synchronizedList(new ArrayList<>());

    /** The personal key this host accepts; null takes the first 4 characters of its user name. */
    public volatile String personalKey;
    /** The host-side user name (the key falls back to its first 4 characters). */
    public volatile String userName = "topic-tech";
    /** When set, the host asks for Windows credentials and accepts only these. */
    public volatile String windowsUser;
    public volatile String windowsPassword;
    /** When true the remote user must allow the session (the viewer waits: code 5). */
    public volatile boolean askRemoteUser;
    /** The screen: width, height and 8-bit luminance rows. */
    public volatile int width = 64;
    public volatile int height = 48;
    public volatile byte[] screen;
    /** Frames sent, and whether the host answers the viewer's frame requests (68) with frames. */
    public volatile int framesSent;
    public volatile boolean streaming = true;
    /** Whether the screen changed since the last frame (the viewer's frame requests get a frame then). */
    public volatile boolean changed;
    /** Connections the viewer opened and that passed authentication. */
    public volatile int sessions;

    private final BlockingQueue<Boolean> remoteUser = new LinkedBlockingQueue<>();
    private final ServerSocket control;
    private final ServerSocket sound;
    private volatile Socket current;
    private volatile Socket currentSound;
    private volatile DataOutputStream out;

    private HostAgent(int port) throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        control = new ServerSocket(port, 4, loopback);
        sound = new ServerSocket(port + 10, 4, loopback);
        screen = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                screen[y * width + x] = (byte) (x < width / 2 ? 0x20 : 0xE0);
            }
        }
    }

    static void register(StandIns s) {
        try {
            HostAgent agent = new HostAgent(s.lanPort);
            s.kept.put("hostAgent", agent);
            // The helpdesk service's session-note endpoint (the summary screen after a session)
            s.routes.put("POST helpdesk-api/api/saveSessionNote", call -> {
                com.google.gson.JsonObject note = call.json();
                if (!note.has("notes") || note.get("notes").getAsString().trim().isEmpty()) {
                    return StandIns.error(400, "Notes are required");
                }
                agent.notes.add(note);
                return StandIns.ok("Note saved");
            });
            // The relay's proxy channel for a session (/proxy/connect, the host's machine_id)
            s.sockets.put("session", request -> agent.relayed(s.lanPort));
            s.closeLater(agent);
            agent.acceptLoop();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The agent of this run of the stand-ins. */
    public static HostAgent of(StandIns s) {
        return (HostAgent) s.kept.get("hostAgent");
    }

    /**
     * The relay's side of a session the viewer opened through its best proxy: joined to this
     * agent's control port, the websocket's binary messages carried to it and its bytes back.
     */
    private WebSocketListener relayed(int port) {
        return new WebSocketListener() {
            private Socket lan;

            @Override
            public void onOpen(WebSocket socket, Response response) {
                try {
                    lan = new Socket(InetAddress.getByName("127.0.0.1"), port);
                    lan.setTcpNoDelay(true);
                } catch (IOException e) {
                    socket.close(1011, "host not reachable");
                    return;
                }
                Thread thread = new Thread(() -> {
                    byte[] buffer = new byte[65536];
                    try {
                        int n;
                        while ((n = lan.getInputStream().read(buffer)) > 0) {
                            socket.send(ByteString.of(buffer, 0, n));
                        }
                    } catch (IOException e) {
                        // the host or the viewer closed
                    }
                    socket.close(1000, null);
                }, "Relay to host agent");
                thread.setDaemon(true);
                thread.start();
            }

            @Override
            public void onMessage(WebSocket socket, ByteString bytes) {
                try {
                    lan.getOutputStream().write(bytes.toByteArray());
                } catch (IOException e) {
                    socket.close(1011, "host closed");
                }
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                closeQuietly(lan);
                socket.close(1000, null);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                closeQuietly(lan);
            }
        };
    }

    /** The remote user's answer to the allow/deny question. */
    public void answer(boolean allow) {
        remoteUser.add(allow);
    }

    /** Whether a viewer is connected and authenticated now. */
    public boolean connected() {
        Socket socket = current;
        return out != null && socket != null && !socket.isClosed();
    }

    /** Sends one host message: its type byte and body, as one write. */
    public void send(int type, byte[] body) {
        DataOutputStream stream = out;
        if (stream == null) {
            throw new IllegalStateException("No viewer connected");
        }
        synchronized (stream) {
            try {
                stream.write(type);
                stream.write(body);
                stream.flush();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Sends the screen as one frame (message 64, 16-byte header: LE length and LE timestamp). */
    public void sendFrame() {
        byte[] pixels = screen;
        ByteBuffer body = ByteBuffer.allocate(16 + pixels.length).order(ByteOrder.LITTLE_ENDIAN);
        body.putLong(pixels.length);
        body.putLong(System.currentTimeMillis());
        body.put(pixels);
        send(64, body.array());
        framesSent++;
    }

    /** Shows a new screen: the next frame request gets it as a frame. */
    public void show(byte[] pixels) {
        screen = pixels;
        changed = true;
    }

    /** Sends a cursor image (message 59): hot spot, size, mode and the image file bytes. */
    public void sendCursor(int hotX, int hotY, int w, int h, byte[] image) {
        ByteBuffer header = ByteBuffer.allocate(20 + image.length);
        header.order(ByteOrder.LITTLE_ENDIAN);
        header.putShort(2, (short) hotX);
        header.putShort(4, (short) hotY);
        header.putShort(6, (short) h);
        header.putShort(8, (short) w);
        header.put(10, (byte) 1);
        header.order(ByteOrder.BIG_ENDIAN);
        header.putInt(12, image.length);
        header.position(20);
        header.put(image);
        send(59, header.array());
    }

    /** The sound socket the viewer dialled (remote sound and the viewer's microphone), or null. */
    public Socket soundSocket() {
        return currentSound;
    }

    /** Drops the connection as a failing network would (the viewer's reads fail). */
    public void drop() {
        closeQuietly(current);
        closeQuietly(currentSound);
        out = null;
    }

    /** The messages of one type the viewer sent. */
    public List<Message> received(int type) {
        List<Message> list = new ArrayList<>();
        synchronized (received) {
            for (Message message : received) {
                if (message.type == type) {
                    list.add(message);
                }
            }
        }
        return list;
    }

    private void acceptLoop() {
        Thread thread = new Thread(() -> {
            while (!control.isClosed()) {
                try {
                    Socket socket = control.accept();
                    Thread session = new Thread(() -> serve(socket), "Host agent session");
                    session.setDaemon(true);
                    session.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "Host agent");
        thread.setDaemon(true);
        thread.start();
        Thread soundThread = new Thread(() -> {
            while (!sound.isClosed()) {
                try {
                    currentSound = sound.accept();
                } catch (IOException e) {
                    return;
                }
            }
        }, "Host agent sound");
        soundThread.setDaemon(true);
        soundThread.start();
    }

    private void serve(Socket socket) {
        try {
            socket.setTcpNoDelay(true);
            DataInputStream in = new DataInputStream(socket.getInputStream());
            DataOutputStream stream = new DataOutputStream(socket.getOutputStream());
            current = socket;
            // Opening: level digit, handshake packet, "4"
            int digit = in.readUnsignedByte() - '0';
            byte[] packet = new byte[packetSize(digit)];
            in.readFully(packet);
            in.readUnsignedByte();
            byte[] opening = new byte[packet.length + 1];
            opening[0] = (byte) ('0' + digit);
            System.arraycopy(packet, 0, opening, 1, packet.length);
            openings.add(opening);
            // Version exchange
            stream.write("RFB 003.038\n".getBytes(StandardCharsets.US_ASCII));
            stream.flush();
            in.readFully(new byte[12]);
            // Host-key authentication
            int authType = 7;
            stream.writeInt(authType);
            stream.flush();
            byte[] keyBytes = new byte[16];
            in.readFully(keyBytes);
            StringBuilder key = new StringBuilder();
            for (byte b : keyBytes) {
                if (b != 0) {
                    key.append((char) ((b & 0xFF) - authType));
                }
            }
            keys.add(key.toString());
            String expected = personalKey != null ? personalKey : userName.substring(0, 4);
            if (!expected.contentEquals(key)) {
                stream.writeInt(1);
                stream.flush();
                socket.close();
                return;
            }
            if (windowsUser != null) {
                String user = field(packet, USER_OFFSET, 256);
                String password = field(packet, USER_OFFSET + 256, 127);
                if (!windowsUser.equals(user) || !windowsPassword.equals(password)) {
                    stream.writeInt(3);
                    stream.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(1).array());
                    stream.flush();
                    socket.close();
                    return;
                }
            }
            if (askRemoteUser) {
                stream.writeInt(5);
                stream.flush();
                Boolean allow = remoteUser.poll(60, TimeUnit.SECONDS);
                stream.writeInt(Boolean.TRUE.equals(allow) ? 0 : 1);
                stream.flush();
                if (!Boolean.TRUE.equals(allow)) {
                    socket.close();
                    return;
                }
            } else {
                stream.writeInt(0);
            }
            // Desktop name and resolution (protocol minor 38)
            byte[] name = "Stand-in desktop".getBytes(StandardCharsets.UTF_8);
            stream.writeInt(name.length);
            stream.write(name);
            byte[] resolution = (width + "x" + height).getBytes(StandardCharsets.UTF_8);
            stream.writeInt(resolution.length);
            stream.write(resolution);
            stream.flush();
            out = stream;
            changed = true;
            sessions++;
            read(in);
        } catch (Exception e) {
            // the viewer closed or the connection was dropped
        } finally {
            if (current == socket) {
                out = null;
            }
            closeQuietly(socket);
        }
    }

    /** Reads the viewer's messages until the stream ends; answers frame requests with frames. */
    private void read(DataInputStream in) throws IOException {
        while (true) {
            int type = in.readUnsignedByte();
            byte[] body = body(type, in);
            received.add(new Message(type, body));
            if (type == 68 && streaming && changed) {
                changed = false;
                sendFrame();
            }
            if (type == 101) {
                return;
            }
        }
    }

    /** The body of a viewer message, by the layouts the app's senders write. */
    private static byte[] body(int type, DataInputStream in) throws IOException {
        switch (type) {
            case 4: // key event: down flag, padding, keysym
                return bytes(in, 7);
            case 5: // pointer event: mask, x, y
                return bytes(in, 5);
            case 11: { // chat: 3 zero bytes, 4-byte BE length, text ending in a line end
                in.readFully(new byte[3]);
                in.readInt();
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                int b;
                while ((b = in.readUnsignedByte()) != '\n') {
                    text.write(b);
                }
                return text.toByteArray();
            }
            case 12: case 66: case 67: case 72: case 73: case 74: case 75: case 76: case 77: case 78: case 97:
                return bytes(in, 1);
            case 128:
                return bytes(in, 2);
            case 114: case 115: case 137: // 4-byte BE length and text
                return bytes(in, in.readInt());
            case 141: { // clipboard: 4-byte LE length, UTF-8 text
                byte[] length = bytes(in, 4);
                return bytes(in, ByteBuffer.wrap(length).order(ByteOrder.LITTLE_ENDIAN).getInt());
            }
            case 200: { // resolution: BE length, 200, 3 zero bytes, the name
                byte[] header = bytes(in, 8);
                return bytes(in, ByteBuffer.wrap(header).getInt());
            }
            default: // commands without a body (68, 60, 80, 81, 101, 113, 126, 131, 251...)
                return new byte[0];
        }
    }

    private static byte[] bytes(DataInputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        in.readFully(b);
        return b;
    }

    /** The handshake packet's size by the level digit the viewer wrote first ("1" is taken as level 10). */
    private static int packetSize(int digit) {
        switch (digit) {
            case 1: return 1863;  // level 10
            case 2: case 3: return 1965;  // levels 11, 12
            case 4: return 2030;  // level 13 and up
            case 6: return 1555;
            default: return 1052; // level 3
        }
    }

    /** Where the OS user name starts in the handshake packet of levels 3 and up (after proxy, flags, name, topic). */
    private static final int USER_OFFSET = 389;

    private static String field(byte[] packet, int offset, int length) {
        int end = offset;
        while (end < offset + length && packet[end] != 0) {
            end++;
        }
        return new String(packet, offset, end - offset, StandardCharsets.UTF_8);
    }

    /** The best-proxy address the viewer put in its opening packet (bytes 1-128 of the packet). */
    public String openingProxy() {
        byte[] opening = openings.get(openings.size() - 1);
        return field(opening, 2, 128);
    }

    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
            // already closed
        }
    }

    @Override
    public void close() throws IOException {
        drop();
        control.close();
        sound.close();
    }
}

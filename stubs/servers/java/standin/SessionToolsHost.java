/*
 * Stand-in (not the real agent): the remote computer's side of the session tools that use their own
 * channels. The remote print websocket (relay requests whose machine_id ends in "_rp") prints a
 * document the remote user sends to the viewer: on print() it says {result: success}, waits for the
 * viewer's ready byte (0x36), sends name length, name, size (8-byte LE), date length, date, then
 * 4-byte LE chunk lengths and chunks, and a zero length; the viewer ends with 0x37. The remote sound
 * goes over the LAN sound socket of the host agent: 'A', 8-byte LE length, 8-byte LE timestamp and
 * the AAC frame; what the viewer sends there (its microphone, 'c' + 4-byte LE length + AAC) is kept.
 * Tests reach it through SessionToolsHost.of(s) (kept as "sessionToolsHost").
 */
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

public final class SessionToolsHost {

    /** The bytes the viewer sent on the print socket, one entry per frame. */
    public final List<byte[]> printReceived = Collections.synchronizedList(new ArrayList<>());
    /** The microphone frames the viewer sent on the sound socket. */
    public final List<byte[]> microphone = Collections.synchronizedList(new ArrayList<>());
    /** Whether the viewer opened the print socket. */
    public volatile WebSocket printSocket;

    private volatile String pendingName;
    private volatile byte[] pendingDocument;
    private final StandIns s;

    private SessionToolsHost(StandIns s) {
        this.s = s;
    }

    static void register(StandIns s) {
        SessionToolsHost host = new SessionToolsHost(s);
        s.kept.put("sessionToolsHost", host);
        s.kinds.add(0, r -> String.valueOf(r.getRequestUrl().queryParameter("machine_id")).endsWith("_rp") ? "print" : null);
        s.sockets.put("print", request -> new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                host.printSocket = socket;
            }

            @Override
            public void onMessage(WebSocket socket, ByteString bytes) {
                host.printReceived.add(bytes.toByteArray());
                if (bytes.size() == 1 && bytes.getByte(0) == 0x36 && host.pendingDocument != null) {
                    host.sendDocument(socket);
                }
            }
        });
    }

    /** The tools host of this run of the stand-ins. */
    public static SessionToolsHost of(StandIns s) {
        return (SessionToolsHost) s.kept.get("sessionToolsHost");
    }

    /** The remote user prints {@code document} to the viewer. */
    public void print(String name, byte[] document) {
        pendingName = name;
        pendingDocument = document;
        printSocket.send("{\"result\":\"success\",\"desc\":\"\"}");
    }

    private void sendDocument(WebSocket socket) {
        byte[] name = pendingName.getBytes(StandardCharsets.UTF_8);
        byte[] date = "2026-12-16 10:00:00".getBytes(StandardCharsets.UTF_8);
        byte[] document = pendingDocument;
        pendingDocument = null;
        socket.send(ByteString.of(le(name.length)));
        socket.send(ByteString.of(name));
        socket.send(ByteString.of(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(document.length).array()));
        socket.send(ByteString.of(le(date.length)));
        socket.send(ByteString.of(date));
        for (int at = 0; at < document.length; at += 1000) {
            int n = Math.min(1000, document.length - at);
            socket.send(ByteString.of(le(n)));
            socket.send(ByteString.of(document, at, n));
        }
        socket.send(ByteString.of(le(0)));
    }

    private static byte[] le(int value) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array();
    }

    /** Sends one AAC frame of remote sound on the host agent's sound socket. */
    public void sendSound(byte[] aac, long timestamp) throws IOException {
        Socket socket = HostAgent.of(s).soundSocket();
        ByteBuffer packet = ByteBuffer.allocate(17 + aac.length).order(ByteOrder.LITTLE_ENDIAN);
        packet.put((byte) 'A');
        packet.putLong(aac.length);
        packet.putLong(timestamp);
        packet.put(aac);
        OutputStream out = socket.getOutputStream();
        out.write(packet.array());
        out.flush();
    }

    private volatile Socket reading;

    /** Starts keeping the viewer's microphone frames ('c', 4-byte LE length, AAC) from the sound socket. */
    public synchronized void listenToMicrophone() {
        Socket socket = HostAgent.of(s).soundSocket();
        if (reading == socket) {
            return;
        }
        reading = socket;
        Thread thread = new Thread(() -> {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    int type = in.readUnsignedByte();
                    if (type != 'c') {
                        continue;
                    }
                    byte[] length = new byte[4];
                    in.readFully(length);
                    byte[] frame = new byte[ByteBuffer.wrap(length).order(ByteOrder.LITTLE_ENDIAN).getInt()];
                    in.readFully(frame);
                    microphone.add(frame);
                }
            } catch (IOException e) {
                // the viewer closed the sound socket
            }
        }, "Host sound reader");
        thread.setDaemon(true);
        thread.start();
    }
}

/*
 * Runs one of three background jobs on its own thread, chosen by mode. Mode 0 opens the LAN
 * control and sound sockets for a LanSocketConnection, sends the handshake, checks the server's
 * version header and then hands reading over to LanSocketConnection.readMessages. Mode 1 loops
 * over the sound socket, reading framed audio packets and passing them to an AudioDecoder and the
 * session activity. Any other mode sends a one-off HTTPS GET built from a map of query parameters
 * and only logs the outcome. The LAN modes share state through fields of the connection object:
 * started, handshakeOk, the sockets and their streams, and soundPlayer.
 */
package com.fennetra.viewer.session.utils.socket;

import android.net.Uri;
import android.util.Log;

import com.fennetra.viewer.session.utils.sound.AudioDecoder;
import com.fennetra.viewer.utils.AppUtils;
import com.fennetra.viewer.utils.ViewerUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.Map;

public final class SocketWorkerThread extends Thread {

    /**
     * 0 selects the LAN connect path, 1 the sound read loop, and any other value the HTTP ping;
     * run casts payload to match.
     */
    public final int mode;
    /**
     * Holds a LanSocketConnection for modes 0 and 1, or a Map of query parameters for the ping.
     */
    public final Object payload;

    // Minimal Thread wrapper for running session socket tasks
    public SocketWorkerThread(SessionSocketManager manager) {
        // Names the thread and fixes the mode at 1, storing the manager as payload.
        super("Rpc Sound");
        this.mode = 1;
        this.payload = manager;
    }

    /**
     * Leaves the thread name to Thread's default; the caller picks the mode that matches the task
     * object.
     */
    public SocketWorkerThread(Object task, int mode) {
        this.mode = mode;
        this.payload = task;
    }

    // Reads the audio payload in chunks so memory grows only with the data actually received
    private static byte[] readAudioPayload(LanSocketConnection lan, int length) throws Exception {
        // Buffer size is capped at 8192, so for a length of 20000 the loop reads 8192, 8192 and
        // then 3616 bytes. A length of 0 skips the loop and returns an empty array.
        int chunkSize = Math.min(length, 8192);
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunkSize);
        byte[] chunk = new byte[chunkSize];
        int remaining = length;
        while (remaining > 0) {
            int count = Math.min(remaining, chunk.length);
            // Full-size reads reuse the one buffer; only the shorter final piece gets its own
            // array, so readMessage fills exactly count bytes.
            byte[] part = count == chunk.length ? chunk : new byte[count];
            LanSocketConnection.readMessage(lan, part);
            out.write(part, 0, count);
            remaining -= count;
        }
        return out.toByteArray();
    }

    @Override
    public final void run() {
        final Object target = payload;
        switch (mode) {
            case 0:
                LanSocketConnection lan = (LanSocketConnection) target;
                try {
                    ViewerUtils.logDebug("LAN -> Skip LAN flow ? " + lan.inputBlocked, "LAN Socket");
                    // When input is blocked, no socket is opened and the handshake is reported as
                    // failed at once.
                    if (lan.inputBlocked) {
                        lan.onHandshakeFailed();
                    } else {
                        if (lan.authenticated) {
                            // New flow
                            lan.controlSocket = new Socket();
                            // The authenticated flow dials out to localAddress on port
                            // pendingFrameCount and gives up after 2000 ms.
                            lan.controlSocket.connect(new InetSocketAddress(lan.localAddress, lan.pendingFrameCount), 2000);
                            ViewerUtils.logDebug("LAN -> New Flow is connected ? " + lan.controlSocket.isConnected(), "LAN Socket");

                            if (lan.controlSocket.isConnected()) {
                                // Some host operating systems get a 200 ms pause before the second
                                // connect.
                                if (ViewerUtils.needsConnectDelay(lan.hostDetail.getHostOs())) {
                                    Thread.sleep(200L);
                                }
                                lan.soundSocket = new Socket();
                                // The sound channel always sits 10 ports above the control port,
                                // so with pendingFrameCount 4000 the sound socket uses 4010.
                                lan.soundSocket.connect(new InetSocketAddress(lan.localAddress, lan.pendingFrameCount + 10), 2000);
                            }
                        } else {
                            // Old Flow (Reverse Connection)
                            ServerSocket serverSocket = new ServerSocket(lan.pendingFrameCount);
                            // The unauthenticated flow instead listens and blocks here until the
                            // host connects in.
                            lan.controlSocket = serverSocket.accept();
                            AppUtils.appendLog(" LAN -> Old flow is connected ?" + lan.controlSocket.isConnected());

                            if (lan.controlSocket.isConnected()) {
                                // The control listener is closed before the sound listener opens,
                                // and the sound listener is closed on an accept failure before the
                                // exception propagates to the outer catch.
                                serverSocket.close();
                                ServerSocket soundServerSocket = new ServerSocket(lan.pendingFrameCount + 10);
                                try {
                                    lan.soundSocket = soundServerSocket.accept();
                                } catch (IOException e) {
                                    soundServerSocket.close();
                                    throw e;
                                }
                                AppUtils.appendLog(" LAN Audio Socket connected? " + lan.soundSocket.isConnected());
                                if (lan.soundSocket.isConnected()) {
                                    serverSocket.close();
                                    soundServerSocket.close();
                                }
                            }
                        }

                        // Success needs a connected control socket; a null sound socket does not
                        // block it, so control-only sessions still count as started.
                        lan.started = lan.controlSocket.isConnected() && (lan.soundSocket == null || lan.soundSocket.isConnected());
                        ViewerUtils.logDebug("LAN ->  is LAN success ? " + lan.started, "LAN Socket");

                        if (lan.started) {
                            lan.controlSocket.setTcpNoDelay(true);
                            lan.controlSocket.setKeepAlive(false);
                            // The read timeout comes from displayFlags, so control reads fail with
                            // an exception rather than blocking forever.
                            lan.controlSocket.setSoTimeout(lan.displayFlags);

                            lan.controlInput = new DataInputStream(lan.controlSocket.getInputStream());
                            lan.controlOutput = new DataOutputStream(lan.controlSocket.getOutputStream());

                            if (lan.soundSocket != null && lan.soundSocket.isConnected()) {
                                lan.soundInput = new DataInputStream(lan.soundSocket.getInputStream());
                                lan.soundOutput = new DataOutputStream(lan.soundSocket.getOutputStream());
                            }

                            // Determine initial handshake level
                            if (lan.authenticated) {
                                // Levels 10 to 12 are sent as "1" to "3", 13 and above as "4", and
                                // anything below 10 as its own digits, so 9 is sent as "9" and 11
                                // as "2".
                                if (lan.protocolLevel >= 10) {
                                    if (lan.protocolLevel >= 11) {
                                        if (lan.protocolLevel >= 12) {
                                            if (lan.protocolLevel >= 13) {
                                                lan.writeBytes("4".getBytes());
                                            } else {
                                                lan.writeBytes("3".getBytes());
                                            }
                                        } else {
                                            lan.writeBytes("2".getBytes());
                                        }
                                    } else {
                                        lan.writeBytes("1".getBytes());
                                    }
                                } else {
                                    lan.writeBytes(String.valueOf(lan.protocolLevel).getBytes());
                                }

                                // Send init data and handshake level
                                lan.writeBytes(lan.createHandshakePacket(lan.screenScale, lan.protocolLevel));
                                lan.writeBytes("4".getBytes());
                                ViewerUtils.logDebug("LAN -> init data sent", "LAN Socket");

                                byte[] header = new byte[12];
                                // Blocks until all 12 header bytes arrive; a first byte of zero or
                                // less is taken as no valid version message.
                                lan.readFully(header);
                                AppUtils.appendLog(" LAN -> Server Major : " + header[6]);

                                if (header[0] > 0) {
                                    lan.getKeyHandler().handleVersionData(header);
                                    // After handleVersionData, only server major versions 3, 4, 6,
                                    // 7 and 8 are accepted; any other value fails the handshake.
                                    if (SessionSocketManager.serverMajorVersion >= 3 && SessionSocketManager.serverMajorVersion <= 8 && SessionSocketManager.serverMajorVersion != 5) {
                                        AppUtils.appendLog(" LAN -> Server Major in expected range");
                                        lan.active = true;
                                        lan.authenticate();
                                        // Setting relayActive false tells the activity the LAN
                                        // path is now in use.
                                        lan.sessionActivity.relayActive = false;
                                    } else {
                                        AppUtils.appendLog(" LAN -> Server major not in expected range");
                                        lan.onHandshakeFailed();
                                    }
                                } else {
                                    AppUtils.appendLog(" LAN -> Did not get the valid version message. ");
                                    lan.onHandshakeFailed();
                                }
                            } else {
                                lan.onHandshakeFailed();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.appendLog(" LAN -> ConnectLAN method exception");
                    // Any exception during connect or handshake clears handshakeOk, which keeps
                    // the read phase below from starting.
                    lan.handshakeOk = false;
                    lan.onHandshakeFailed();
                }

                try {
                    // The decoder is created and started once, before readMessages takes over this
                    // thread for control traffic.
                    if (lan.started && lan.handshakeOk) {
                        if (lan.soundPlayer == null) {
                            lan.soundPlayer = new AudioDecoder();
                            lan.soundPlayer.startPlayback();
                        }
                        LanSocketConnection.readMessages(lan);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    lan.onHandshakeFailed();
                }
                return;
            case 1:
                LanSocketConnection lan2 = (LanSocketConnection) target;
                try {
                    byte[] msg = new byte[1];
                    // Each pass reads one type byte and keeps going only while the session runs,
                    // the connection is started and handshaken, and the thread is not interrupted.
                    while (lan2.sessionActivity.sessionRunning && lan2.started && lan2.handshakeOk && !isInterrupted()) {
                        LanSocketConnection.readMessage(lan2, msg);
                        // The loop stops when the connection's singleByteBuffer holds -1.
                        if (lan2.singleByteBuffer[0] != -1) {
                            // When sound is paused or the connection is closed, control falls
                            // through to the exit log and the loop ends rather than skipping the
                            // packet.
                            if (!SessionSocketManager.soundPaused && !lan2.closed) {
                                // Audio data packet
                                if (msg[0] == 65) {
                                    long xmlLength;
                                    long timestamp;

                                    // While stopping, the length is a 4-byte int at header bytes
                                    // 0–3 and the timestamp a long at bytes 8–15; otherwise both
                                    // are 8-byte longs at bytes 0–7 and 8–15.
                                    if (lan2.stopping) {
                                        byte[] timeBytes = new byte[16];
                                        LanSocketConnection.readMessage(lan2, timeBytes);
                                        byte[] lengthBytes = new byte[4];
                                        byte[] tsBytes = new byte[8];
                                        System.arraycopy(timeBytes, 0, lengthBytes, 0, lengthBytes.length);
                                        xmlLength = ViewerUtils.INSTANCE.bytesToInt(lengthBytes, true);
                                        System.arraycopy(timeBytes, 8, tsBytes, 0, tsBytes.length);
                                        timestamp = ViewerUtils.bytesToLong(tsBytes);
                                    } else {
                                        byte[] timeLenBytes = new byte[16];
                                        LanSocketConnection.readMessage(lan2, timeLenBytes);
                                        byte[] lenBytes = new byte[8];
                                        System.arraycopy(timeLenBytes, 0, lenBytes, 0, lenBytes.length);
                                        xmlLength = ViewerUtils.bytesToLong(lenBytes);
                                        System.arraycopy(timeLenBytes, 8, lenBytes, 0, lenBytes.length);
                                        timestamp = ViewerUtils.bytesToLong(lenBytes);
                                    }

                                    // A negative length or one too large for an int ends the loop,
                                    // since the payload could not be read or sized.
                                    if (xmlLength < 0 || xmlLength > Integer.MAX_VALUE) {
                                        AppUtils.appendLog("LAN ->  Invalid sound packet length " + xmlLength);
                                        break;
                                    }
                                    // The payload is always drained from the stream, even when it
                                    // is too short to play, so the next type byte lines up.
                                    byte[] audioData = readAudioPayload(lan2, (int) xmlLength);

                                    if (lan2.soundPlayer == null && lan2.soundPlayer == null) {
                                        lan2.soundPlayer = new AudioDecoder();
                                        lan2.soundPlayer.startPlayback();
                                    }

                                    // Payloads of 10 bytes or fewer are read but neither decoded
                                    // nor passed to the activity.
                                    if (lan2.soundPlayer != null && (int) xmlLength > 10) {
                                        lan2.soundPlayer.decodeAudio(audioData, (int) xmlLength, timestamp);
                                        lan2.sessionActivity.onAudioReceived(audioData, timestamp);
                                    }
                                    continue;
                                }
                                // Type byte 60 gets two replies on the sound channel, first {60}
                                // and then {60, 114}; other type bytes are ignored.
                                if (msg[0] == 60) {
                                    lan2.writeSoundBytes(new byte[]{60});
                                    lan2.writeSoundBytes(new byte[]{60, 114});
                                }
                                continue;
                            }
                        }
                        AppUtils.appendLog("LAN ->  While sound loop exiting " + msg[0]);
                        break;
                    }
                } catch (Exception e) {
                    Log.e("LAN Socket", " Remote sound thread exception: " + e.getMessage());
                    e.printStackTrace();
                }
                return;
            default:
                // Builds the ping URL from a fixed base and appends every map entry as a query
                // parameter.
                Uri.Builder httpPingUri =
                        Uri.parse("https://pagead2.googlesyndication.com/pagead/gen_204?id=gmob-apps")
                                .buildUpon();
                Map<String, String> otherHttpParameters = (Map<String, String>) target;
                for (String key : otherHttpParameters.keySet()) {
                    httpPingUri.appendQueryParameter(key, otherHttpParameters.get(key));
                }

                String httpPingUriString = httpPingUri.build().toString();
                try {
                    URL httpPingUrl = new URL(httpPingUriString);
                    HttpURLConnection connection = (HttpURLConnection) httpPingUrl.openConnection();
                    try {
                        // Ensures the request completes by reading the response code
                        int responseCode = connection.getResponseCode();
                        // Any response outside 200–299 is only logged; no retry or error is
                        // raised.
                        if (responseCode < 200 || responseCode >= 300) {
                            Log.w("HttpUrlPinger", "Received non-success response code "
                                    + responseCode
                                    + " from pinging URL: "
                                    + httpPingUriString);
                        }
                    } finally {
                        // Disconnect runs in finally so the connection is released whether or not
                        // the response code could be read.
                        connection.disconnect();
                    }
                } catch (IndexOutOfBoundsException e) {
                    String message = e.getMessage();
                    Log.w(
                            "HttpUrlPinger",
                            "Error while parsing ping URL: "
                                    + httpPingUriString
                                    + ". "
                                    + message,
                            e);
                } catch (IOException | RuntimeException e) {
                    String message = e.getMessage();
                    Log.w(
                            "HttpUrlPinger",
                            "Error while pinging URL: " + httpPingUriString + ". " + message,
                            e);
                }
        }
    }
}

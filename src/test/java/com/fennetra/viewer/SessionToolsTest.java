package com.fennetra.viewer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.broker.BrokerSocketListener;
import app.databinding.CountBinding;

import com.fennetra.viewer.session.model.BottomBarDialogData;
import com.fennetra.viewer.session.utils.socket.SessionSocketManager;
import com.fennetra.viewer.session.view.activity.SessionActivity;
import com.fennetra.viewer.session.view.adapter.BottomBarDialogAdapter;
import com.fennetra.viewer.session.view.dialog.ChatDialog;
import com.fennetra.viewer.session.view.fragment.EnhancedWhiteBoardFragment;
import com.fennetra.viewer.session.view.fragment.WhiteBoardFragment;
import com.fennetra.viewer.utils.AppFlags;
import com.fennetra.viewer.utils.AppUtils;
import com.fennetra.viewer.utils.BindingViewHolder2;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowToast;

import standin.HostAgent;
import standin.SessionToolsHost;

/** The session's tools (bottom bar, monitors, clipboard, chat, sound, print, whiteboard), run as a user would. */
@RunWith(RobolectricTestRunner.class)
public class SessionToolsTest {

    /**
     * An open session with the stand-in host started with the intent the sessions list gives, for a
     * host the stand-in broker does not list ({@code extra}: more host fields; its OS as the code "1").
     */
    static SessionActivity open(AppRun run, String extra) {
        AppUtils.INSTANCE.putStringPref("accessToken", "token-1");
        AppUtils.INSTANCE.putStringPref("proxyTopic", "topic-tech");
        AppUtils.INSTANCE.putStringPref("first_name", "Kim");
        AppUtils.INSTANCE.putStringPref("remotePublicIP", "127.0.0.1");
        BrokerSocketListener.INSTANCE.setInSession(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SessionActivity.class);
        intent.putExtra("hostDetailsData", "{\"hostName\":\"Front desk PC\",\"hostStatus\":\"1\",\"hostOs\":\"1\",\"hostOsVersion\":\"10.0\","
                + "\"version\":\"8.2.10\",\"machineId\":\"m-frontdesk-01\",\"username\":\"topic-tech\",\"hostIp\":\"127.0.0.1\"," + extra
                + "\"proxy\":\"" + run.servers.relayAddress() + "\",\"flag2\":\"127.0.0.1:" + run.servers.lanPort + "\"}");
        SessionActivity activity = (SessionActivity) run.start(intent);
        HostAgent host = HostAgent.of(run.servers);
        AppRun.waitUntil("the session", () -> host.connected() && activity.isSessionConnected());
        return activity;
    }

    /** An open session reached from the start: sign-in, home, sessions list, connect on the host's row. */
    static SessionActivity open(AppRun run) {
        HostAgent host = HostAgent.of(run.servers);
        SessionActivity activity = (SessionActivity) run.sessionFromHome(run.home(), "Front desk PC");
        AppRun.waitUntil("the session", () -> host.connected() && activity.isSessionConnected());
        // The gesture hints of a first session, closed
        app.dialog.HintDialog hints = activity.getHintDialog();
        if (hints != null && hints.isShowing()) {
            hints.binding.button.performClick();
            AppRun.idle();
        }
        return activity;
    }

    /** A session opened with its intent marks the broker as in session; the next run starts from home. */
    @After
    public void leaveSession() {
        BrokerSocketListener.INSTANCE.setInSession(false);
    }

    /** Lets the main thread draw (the bottom sheet lays out its rows). */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The rows of the bottom-bar dialog now showing. */
    static RecyclerView list(SessionActivity activity) {
        assertNotNull("a bottom-bar dialog", activity.getBottomBarDialog());
        return AppRun.find(activity.getBottomBarDialog().getWindow().getDecorView(), RecyclerView.class);
    }

    /** The shown row titled {@code title}, scrolled into view. */
    static View row(SessionActivity activity, int title) {
        RecyclerView list = list(activity);
        List<BottomBarDialogData> items = ((BottomBarDialogAdapter) list.getAdapter()).getListItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getTitleRes() == title) {
                list.scrollToPosition(i);
                settle();
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                assertNotNull("row " + activity.getString(title) + " shown", holder);
                String shown = AppRun.text(holder.itemView);
                assertTrue(shown, items.get(i).getType() == 8 || shown.contains(activity.getString(title))
                        || !items.get(i).getSideText().isEmpty() && shown.contains(items.get(i).getSideText()));
                return holder.itemView;
            }
        }
        throw new AssertionError("No row " + activity.getString(title));
    }

    /** Opens a top-bar dialog and taps the rows titled {@code titles}, one after the other. */
    static void tap(SessionActivity activity, View button, int... titles) {
        button.performClick();
        settle();
        for (int title : titles) {
            row(activity, title).performClick();
            settle();
        }
    }

    /** The text of every row of a list, scrolling through it. */
    static String allText(RecyclerView list) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            settle();
            text.append(AppRun.text(list.findViewHolderForAdapterPosition(i).itemView));
        }
        return text.toString();
    }

    static boolean checked(SessionActivity activity, int title) {
        return AppRun.find(row(activity, title), CompoundButton.class).isChecked();
    }

    /** The bodies of the messages of one type the host got, waiting for {@code count} of them. */
    static List<HostAgent.Message> got(HostAgent host, int type, int count) {
        AppRun.waitUntil(count + " message(s) " + type, () -> host.received(type).size() >= count);
        return host.received(type);
    }

    @Test
    public void bottomBarActionsReachTheHostAndShowTheirState() throws Exception {
        try (AppRun run = new AppRun()) {
            HostAgent host = HostAgent.of(run.servers);
            SessionActivity a = open(run);
            View actions = a.getBinding().getTopBar().btnClose;
            View connection = a.getBinding().getTopBar().btnDecreaseSize;
            View display = a.getBinding().getTopBar().btnIncreaseSize;

            tap(a, actions, R.string.ctrl_alt_del);
            got(host, 80, 1);
            assertNull("the dialog closed", a.getBottomBarDialog());
            tap(a, actions, R.string.sticky_notes);
            got(host, 113, 1);
            tap(a, connection, R.string.lock_options, R.string.lock_screen);
            got(host, 81, 1);

            tap(a, connection, R.string.restart_options, R.string.restart);
            tap(a, connection, R.string.restart_options, R.string.restart_safe_mode);
            tap(a, connection, R.string.restart_options, R.string.log_off);
            List<HostAgent.Message> restarts = got(host, 74, 3);
            assertEquals("1", restarts.get(0).text());
            assertEquals("3", restarts.get(1).text());
            assertEquals("0", restarts.get(2).text());

            tap(a, connection, R.string.lock_options, R.string.lock_on_session_end);
            assertArrayEquals(new byte[] {1}, got(host, 77, 1).get(0).body);
            assertTrue(checked(a, R.string.lock_on_session_end));

            tap(a, display, R.string.quality, R.string.quality_best);
            assertEquals("6", got(host, 72, 1).get(0).text());
            assertTrue(checked(a, R.string.quality_best));
            tap(a, display, R.string.resolution, R.string.change_resolution);
            assertEquals(host.width + "x" + host.height, got(host, 200, 1).get(0).text());

            tap(a, actions, R.string.privacy_features, R.string.blackout_mode, R.string.block_remote_input);
            assertArrayEquals(new byte[] {1}, got(host, 76, 1).get(0).body);
            assertArrayEquals(new byte[] {0, 1}, got(host, 128, 1).get(0).body);
            assertTrue(checked(a, R.string.blackout_mode));
            assertTrue(checked(a, R.string.block_remote_input));
            row(a, R.string.view_only).performClick();
            settle();
            assertTrue(a.isViewOnly());
            assertTrue(checked(a, R.string.view_only));

            int shown = host.received(75).size();
            tap(a, actions, R.string.remote_cursor, R.string.remote_cursor);
            List<HostAgent.Message> cursor = got(host, 75, shown + 2);
            assertArrayEquals(new byte[] {0}, cursor.get(shown).body);
            assertArrayEquals(new byte[] {1}, cursor.get(shown + 1).body);

            tap(a, connection, R.string.run_in_background, R.string.picture_in_picture);
            assertTrue(AppUtils.INSTANCE.getBooleanPref("EnablePIP"));
            assertTrue(checked(a, R.string.picture_in_picture));

            tap(a, actions, R.string.mouse_mode);
            assertTrue(AppFlags.INSTANCE.isMouseMode());
            assertEquals(View.VISIBLE, a.getBinding().getCursorPad().cursor.getVisibility());
            tap(a, actions, R.string.touch_mode);
            assertFalse(AppFlags.INSTANCE.isMouseMode());
            assertEquals(View.GONE, a.getBinding().getCursorPad().cursor.getVisibility());

            tap(a, connection, R.string.record_now, R.string.pause_recording);
            assertTrue(a.isRecordingPaused());
            tap(a, connection, R.string.record_now, R.string.pause_recording);
            assertFalse(a.isRecordingPaused());
            got(host, 126, 1);
        }
    }

    /** A host message with a 4-byte big-endian length before its text. */
    static byte[] sized(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        return ByteBuffer.allocate(4 + bytes.length).putInt(bytes.length).put(bytes).array();
    }

    /** The entry of a monitor in the display dialog's monitor list, scrolled into view. */
    static CountBinding monitor(SessionActivity activity, int position) {
        RecyclerView monitors = AppRun.find(row(activity, R.string.switch_monitor), RecyclerView.class);
        monitors.scrollToPosition(position);
        settle();
        return (CountBinding) ((BindingViewHolder2) monitors.findViewHolderForAdapterPosition(position)).getBinding();
    }

    @Test
    public void switchingToTheSecondMonitorTheHostOffers() throws Exception {
        try (AppRun run = new AppRun()) {
            HostAgent host = HostAgent.of(run.servers);
            SessionActivity a = open(run);
            // The host's resolution change lists its two monitors.
            host.send(17, sized("64x48;64x48"));
            AppRun.waitUntil("two monitors", () -> SessionSocketManager.Companion.getMonitorCount() == 2);
            a.getBinding().getTopBar().btnIncreaseSize.performClick();
            settle();
            assertEquals(3, AppRun.find(row(a, R.string.switch_monitor), RecyclerView.class).getAdapter().getItemCount());
            CountBinding second = monitor(a, 2);
            assertEquals("2", second.titleView.getText().toString());
            second.container.performClick();
            settle();
            assertArrayEquals(new byte[] {2}, got(host, 78, 1).get(0).body);
            assertEquals(2, SessionSocketManager.Companion.getCurrentMonitor());
            second = monitor(a, 2);
            assertEquals(a.getColor(R.color.white), second.titleView.getCurrentTextColor());
        }
    }

    @Test
    public void clipboardGoesBothWaysAndSyncs() throws Exception {
        try (AppRun run = new AppRun()) {
            HostAgent host = HostAgent.of(run.servers);
            ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
            clipboard.setPrimaryClip(ClipData.newPlainText("local", "Ticket 4711 für Zoë"));
            SessionActivity a = open(run);
            tap(a, a.getBinding().getTopBar().btnClose, R.string.clipboard_send_text);
            assertEquals("Ticket 4711 für Zoë", got(host, 141, 1).get(0).text());
            // The host copies: message 111, 4-byte LE length and the text.
            byte[] text = "Invoice 2026-12".getBytes(StandardCharsets.UTF_8);
            host.send(111, ByteBuffer.allocate(4 + text.length).order(ByteOrder.LITTLE_ENDIAN).putInt(text.length).put(text).array());
            AppRun.waitUntil("the host's text on the clipboard",
                    () -> "Invoice 2026-12".equals(String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText())));
            // A copy on the device goes to the host by itself.
            // (the host's own text may come back first, through the same sync)
            clipboard.setPrimaryClip(ClipData.newPlainText("local", "Drucker im Raum B – Flur"));
            AppRun.waitUntil("the device's copy at the host", () -> {
                List<HostAgent.Message> sent = host.received(141);
                return !sent.isEmpty() && "Drucker im Raum B – Flur".equals(sent.get(sent.size() - 1).text());
            });
        }
    }

    @Test
    public void chatWithTheRemoteUser() throws Exception {
        try (AppRun run = new AppRun()) {
            HostAgent host = HostAgent.of(run.servers);
            SessionActivity a = open(run);
            View actions = a.getBinding().getTopBar().btnClose;
            tap(a, actions, R.string.chat);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            ChatDialog chat = a.getChatDialog();
            assertTrue(chat.isShowing());
            chat.binding.messageInput.setText("Hello, I am connected");
            assertArrayEquals(new byte[] {-5}, got(host, 12, 1).get(0).body);
            chat.binding.sendButton.performClick();
            settle();
            assertEquals("Hello, I am connected", got(host, 11, 1).get(0).text());
            // The remote user answers: message 11, 3 zero bytes, 4-byte BE length, the text.
            host.send(11, chatMessage("Thanks, go ahead"));
            AppRun.waitUntil("the answer in the chat", () -> AppRun.text(chat.binding.messageList).contains("Thanks, go ahead"));
            assertTrue(AppRun.text(chat.binding.messageList).contains("Hello, I am connected"));
            chat.closeChat();
            settle();
            // Two more messages while the chat is closed: the chat row counts them.
            host.send(11, chatMessage("Printer is on"));
            host.send(11, chatMessage("Bye"));
            AppRun.waitUntil("two unread", () -> SessionSocketManager.Companion.getChatCount() == 2);
            actions.performClick();
            settle();
            assertTrue(AppRun.text(row(a, R.string.chat)).contains("2"));
            row(a, R.string.chat).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            ChatDialog again = a.getChatDialog();
            settle();
            String history = allText(again.binding.messageList);
            assertTrue(history, history.contains("Hello, I am connected") && history.contains("Bye"));
            assertEquals(0, SessionSocketManager.Companion.getChatCount());
        }
    }

    static byte[] chatMessage(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        return ByteBuffer.allocate(8 + bytes.length).putInt(0).putInt(bytes.length).put(bytes).array();
    }

    @Test
    public void whiteboardToolsAndStrokesReachTheHost() throws Exception {
        try (AppRun run = new AppRun()) {
            HostAgent host = HostAgent.of(run.servers);
            SessionActivity a = open(run);
            tap(a, a.getBinding().getTopBar().btnClose, R.string.whiteboard);
            assertEquals("1,0,0,0", got(host, 114, 1).get(0).text());
            Fragment board = a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            assertTrue(board instanceof WhiteBoardFragment);
            WhiteBoardFragment whiteboard = (WhiteBoardFragment) board;
            assertEquals(View.VISIBLE, a.getBinding().getWhiteboardContainer().getVisibility());
            whiteboard.binding.tvPenWhiteboard.performClick();
            settle();
            assertEquals("2,2,0,1", got(host, 114, 2).get(1).text());
            // A stroke on the screen.
            int before = host.received(5).size();
            View canvas = a.canvasView;
            long t = SystemClock.uptimeMillis();
            canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
            canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 30, 20, 0));
            canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 40, 30, 0));
            settle();
            got(host, 5, before + 2);
            whiteboard.binding.tvClearWhiteboard.performClick();
            whiteboard.binding.ivCloseWhiteboard.performClick();
            settle();
            List<HostAgent.Message> board2 = got(host, 114, 4);
            assertEquals("4,0,0,1", board2.get(2).text());
            assertEquals("5,0,0,0", board2.get(3).text());
            assertNull(a.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        }
    }

    @Test
    public void theHostPrintsADocumentOnTheDevice() throws Exception {
        try (AppRun run = new AppRun()) {
            SessionToolsHost tools = SessionToolsHost.of(run.servers);
            SessionActivity a = open(run);
            AppRun.waitUntil("the print socket", () -> tools.printSocket != null);
            byte[] pdf = new byte[2500];
            byte[] head = "%PDF-1.4\n".getBytes(StandardCharsets.US_ASCII);
            System.arraycopy(head, 0, pdf, 0, head.length);
            tools.print("Quarterly report.pdf", pdf);
            AppRun.waitUntil("the end of the print job", () -> tools.printReceived.size() >= 2);
            assertArrayEquals(new byte[] {0x36}, tools.printReceived.get(0));
            assertArrayEquals(new byte[] {0x37}, tools.printReceived.get(1));
            assertArrayEquals(pdf, java.nio.file.Files.readAllBytes(new File(a.getCacheDir(), "print.pdf").toPath()));
            NotificationManager notifications = a.getSystemService(NotificationManager.class);
            assertNotNull(shadowOf(notifications).getNotification(222));
        }
    }

    /** Remote sound and microphone redirect on a host that offers sound (flag12). */
    @Test
    public void remoteSoundPlaysAndTheMicrophoneGoesToTheHost() throws Exception {
        // The device's AAC codec: Robolectric's, passing the bytes through.
        ShadowMediaCodec.addDecoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in)));
        ShadowMediaCodec.addEncoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in)));
        List<byte[]> played = Collections.synchronizedList(new ArrayList<>());
        ShadowAudioTrack.OnAudioDataWrittenListener speaker = (track, data, format) -> played.add(data);
        ShadowAudioTrack.addAudioDataListener(speaker);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                Arrays.fill(buffer, offset, offset + size, (byte) 7);
                return size;
            }
        });
        try (AppRun run = new AppRun()) {
            HostAgent host = HostAgent.of(run.servers);
            SessionToolsHost tools = SessionToolsHost.of(run.servers);
            SessionActivity a = open(run, "\"flag12\":\"1\",");
            assertArrayEquals(new byte[] {1}, got(host, 66, 1).get(0).body);
            // Lock on session end, kept in the host's session settings: on at the host and on when the options open again.
            View connection = a.getBinding().getTopBar().btnDecreaseSize;
            tap(a, connection, R.string.lock_options, R.string.lock_on_session_end);
            assertArrayEquals(new byte[] {1}, got(host, 77, 1).get(0).body);
            tap(a, connection, R.string.lock_options);
            assertTrue(checked(a, R.string.lock_on_session_end));
            byte[] aac = new byte[200];
            Arrays.fill(aac, (byte) 3);
            AppRun.waitUntil("the remote sound playing", () -> {
                try {
                    // The host's sound and screen share a clock: the sound carries the time of the frame shown.
                    tools.sendSound(aac, SessionSocketManager.Companion.getInstance().getCursorTimestamp());
                } catch (java.io.IOException e) {
                    throw new AssertionError(e);
                }
                return !played.isEmpty();
            });
            assertArrayEquals(aac, played.get(0));

            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
            tools.listenToMicrophone();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            tap(a, a.getBinding().getTopBar().btnClose, R.string.micropone);
            assertTrue(a.isRedirectMICEnabled());
            AppRun.waitUntil("the microphone at the host", () -> !tools.microphone.isEmpty());
            assertEquals(7, tools.microphone.get(0)[0]);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            row(a, R.string.micropone).performClick();
            settle();
            assertArrayEquals(new byte[] {'0'}, got(host, 97, 1).get(0).body);
        } finally {
            ShadowAudioTrack.removeAudioDataListener(speaker);
            ShadowAudioRecord.clearSource();
            ShadowMediaCodec.clearCodecs();
        }
    }

    /** The rules the tools rest on, on one open session. */
    @Test
    public void rulesOfTheTools() throws Exception {
        try (AppRun run = new AppRun()) {
            HostAgent host = HostAgent.of(run.servers);
            SessionToolsHost tools = SessionToolsHost.of(run.servers);
            ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
            clipboard.setPrimaryClip(ClipData.newPlainText("local", "x".repeat(150)));
            SessionActivity a = open(run);
            View actions = a.getBinding().getTopBar().btnClose;
            View connection = a.getBinding().getTopBar().btnDecreaseSize;
            // Clipboard text over 101 characters goes out cut to 100.
            tap(a, actions, R.string.clipboard_send_text);
            assertEquals("x".repeat(100), got(host, 141, 1).get(0).text());
            // An empty clipboard sends nothing and says so (a second later: one send a second).
            clipboard.clearPrimaryClip();
            Thread.sleep(1100);
            tap(a, actions, R.string.clipboard_send_text);
            assertEquals(a.getString(2131821098), ShadowToast.getTextOfLatestToast());
            assertEquals(1, host.received(141).size());
            // One monitor: the display dialog offers no monitor switch.
            a.getBinding().getTopBar().btnIncreaseSize.performClick();
            settle();
            for (BottomBarDialogData item : ((BottomBarDialogAdapter) list(a).getAdapter()).getListItems()) {
                assertFalse(item.getTitleRes() == R.string.switch_monitor);
            }
            // A Windows host that gives no OS version still gets its actions.
            a.mSessionUtilityManager.getMHostDetail().setHostOsVersion("");
            tap(a, actions);
            row(a, R.string.remote_cursor);
            // The special-keys button opens the side menu and closes it again.
            a.getBinding().getShortcutBar().btnSpecialKeys.performClick();
            assertEquals(View.VISIBLE, a.getBinding().getSideMenu().getRoot().getVisibility());
            a.getBinding().getShortcutBar().btnSpecialKeys.performClick();
            assertEquals(View.GONE, a.getBinding().getSideMenu().getRoot().getVisibility());
            // A locked host: a restart is not sent.
            host.send(251, new byte[] {0});
            AppRun.waitUntil("the host locked", a::isHostLocked);
            tap(a, connection, R.string.restart_options, R.string.restart);
            settle();
            assertEquals(0, host.received(74).size());
            // The host going away stops the print job and its notification.
            AppRun.waitUntil("the print socket", () -> tools.printSocket != null);
            NotificationManager notifications = a.getSystemService(NotificationManager.class);
            assertNotNull(shadowOf(notifications).getNotification(222));
            tools.printSocket.send("{\"result\":\"error\",\"desc\":\"Host disconnected..\"}");
            AppRun.waitUntil("the print notification gone", () -> shadowOf(notifications).getNotification(222) == null);
        }
    }

    /** On a tablet with a Windows host 7.6.83 or newer the whiteboard is the enhanced one. */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void enhancedWhiteboardOnATablet() throws Exception {
        try (AppRun run = new AppRun()) {
            HostAgent host = HostAgent.of(run.servers);
            SessionActivity a = open(run, "");
            tap(a, a.getBinding().getTopBar().btnClose, R.string.whiteboard);
            assertTrue(got(host, 115, 1).get(0).text().startsWith("1,0,"));
            EnhancedWhiteBoardFragment board = (EnhancedWhiteBoardFragment) a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            board.binding.layoutWbTabPen.performClick();
            settle();
            board.binding.layoutWbTabColor.performClick();
            settle();
            ViewGroup swatches = (ViewGroup) ((ViewGroup) board.getToolClickHandler().getDialog().getContentView()).getChildAt(0);
            swatches.getChildAt(1).performClick();
            settle();
            List<HostAgent.Message> sent = got(host, 115, 2);
            assertTrue(sent.get(sent.size() - 1).text(), sent.get(sent.size() - 1).text().startsWith("2,1," + Color.RED + ","));
            board.binding.ivWbTabClose.performClick();
            AppRun.waitUntil("the board's close", () -> {
                List<HostAgent.Message> all = host.received(115);
                return all.get(all.size() - 1).text().startsWith("5,0,");
            });
            assertNull(a.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        }
    }
}

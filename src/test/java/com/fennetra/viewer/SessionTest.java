package com.fennetra.viewer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import app.broker.BrokerSocketListener;

import com.fennetra.viewer.session.utils.FrameReader;
import com.fennetra.viewer.session.utils.socket.SessionSocketManager;
import com.fennetra.viewer.session.view.activity.SessionActivity;
import com.fennetra.viewer.session.view.activity.SessionSummaryActivity;
import com.fennetra.viewer.utils.AppUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Broker;
import standin.HostAgent;

/** The remote-control session with the stand-in host agent, run as a user would. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    /** The session screen for a host, as the sessions list opens it. */
    static SessionActivity session(AppRun run, String extra) {
        AppUtils.INSTANCE.putStringPref("accessToken", "token-1");
        AppUtils.INSTANCE.putStringPref("proxyTopic", "topic-tech");
        AppUtils.INSTANCE.putStringPref("first_name", "Kim");
        AppUtils.INSTANCE.putStringPref("remotePublicIP", "127.0.0.1");
        BrokerSocketListener.INSTANCE.setInSession(true);
        String host = "{\"hostName\":\"Front desk PC\",\"hostStatus\":\"1\",\"hostOs\":\"1\",\"hostOsVersion\":\"10.0\","
                + "\"version\":\"8.2.10\",\"machineId\":\"m-frontdesk-01\",\"username\":\"topic-tech\",\"hostIp\":\"127.0.0.1\","
                + extra + "\"proxy\":\"" + run.servers.relayAddress() + "\",\"flag2\":\"127.0.0.1:" + run.servers.lanPort + "\"}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SessionActivity.class);
        intent.putExtra("hostDetailsData", host);
        current = (SessionActivity) run.start(intent);
        return current;
    }

    /** The session open and showing the host's screen, reached from the start: sign-in, home, sessions list, connect. */
    static SessionActivity connected(AppRun run) {
        HostAgent host = HostAgent.of(run.servers);
        SessionActivity activity = (SessionActivity) run.sessionFromHome(run.home(), "Front desk PC");
        current = activity;
        AppRun.waitUntil("the host's frame", () -> host.framesSent > 0 && FrameReader.getInstance().getLatestFrame() != null
                && activity.isSessionConnected());
        // The gesture hints of a first session, closed
        app.dialog.HintDialog hints = activity.getHintDialog();
        if (hints != null && hints.isShowing()) {
            hints.binding.button.performClick();
            AppRun.idle();
        }
        return activity;
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        AppRun.idle();
    }

    /** Pointer events the host got: {mask, x, y}. */
    static List<int[]> pointer(HostAgent host) {
        List<int[]> list = new ArrayList<>();
        for (HostAgent.Message m : host.received(5)) {
            ByteBuffer b = ByteBuffer.wrap(m.body);
            list.add(new int[] {b.get() & 0xFF, b.getShort(), b.getShort()});
        }
        return list;
    }

    /** Key events the host got: "+keysym" for down, "-keysym" for up, in hex. */
    static String keys(HostAgent host) {
        StringBuilder out = new StringBuilder();
        for (HostAgent.Message m : host.received(4)) {
            ByteBuffer b = ByteBuffer.wrap(m.body);
            boolean down = b.get() == 1;
            b.getShort();
            out.append(down ? '+' : '-').append(Integer.toHexString(b.getInt())).append(' ');
        }
        return out.toString().trim();
    }

    /** The clickable text view that shows {@code label} (a dialog's button, not its title). */
    static View button(View view, String label) {
        if (view instanceof android.widget.TextView && view.hasOnClickListeners()
                && label.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = button(((android.view.ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void sessionOpensAndShowsTheHostScreen() throws Exception {
        try (AppRun run = new AppRun()) {
            HostAgent host = HostAgent.of(run.servers);
            SessionActivity activity = connected(run);
            // The LAN opening named the best proxy; the host key is the first 4 characters of the user name
            assertEquals(run.servers.relayAddress(), host.openingProxy());
            assertEquals("topi", host.keys.get(0));
            // The frame went through the decoder to the canvas: the host's pixels at the host's size
            assertArrayEquals(host.screen, FrameReader.getInstance().getLatestFrame());
            assertEquals(64, activity.canvasView.getFrameWidth());
            assertEquals(48, activity.canvasView.getFrameHeight());
            // A new screen on the host reaches the canvas on the viewer's next frame request
            byte[] next = new byte[64 * 48];
            java.util.Arrays.fill(next, (byte) 0x80);
            host.show(next);
            SessionSocketManager.sendCommand(68);
            AppRun.waitUntil("the new frame", () -> java.util.Arrays.equals(next, FrameReader.getInstance().getLatestFrame()));
            // The host's cursor image (12 x 20 px) is shown scaled to the cursor size (24 dp wide), its shape kept
            android.graphics.Bitmap arrow = android.graphics.Bitmap.createBitmap(12, 20, android.graphics.Bitmap.Config.ARGB_8888);
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            arrow.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
            host.sendCursor(1, 1, 12, 20, png.toByteArray());
            android.widget.ImageView cursor = activity.getBinding().getScreenImageView();
            AppRun.waitUntil("the cursor", () -> cursor.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
            android.graphics.Bitmap shown = ((android.graphics.drawable.BitmapDrawable) cursor.getDrawable()).getBitmap();
            assertEquals(24, shown.getWidth());
            assertEquals(40, shown.getHeight());
            // Zoom in from the side menu, then a drag pans the zoomed screen
            assertFalse(activity.isZoomed());
            activity.getBinding().getSideMenu().btnMenuCenter.performClick();
            assertTrue(activity.isZoomed());
            assertTrue(activity.canvasView.getZoomScale() > 1f);
            assertTrue(activity.canvasView.getZoomScale() <= activity.canvasView.getMaxZoomScale());
            activity.canvasView.applyPanDelta(0.5f, 0f, 1.0);
            assertTrue(activity.canvasView.getPanOffsetX() > 0f);
        }
    }

    @Test
    public void tapsKeysAndButtonsReachTheHost() throws Exception {
        try (AppRun run = new AppRun()) {
            HostAgent host = HostAgent.of(run.servers);
            SessionActivity activity = connected(run);
            host.received.clear();
            View canvas = activity.canvasView;
            // A tap: button down and up where the finger was
            touch(canvas, MotionEvent.ACTION_DOWN, 160, 200);
            touch(canvas, MotionEvent.ACTION_UP, 160, 200);
            AppRun.waitUntil("the tap at the host", () -> pointer(host).size() >= 2);
            List<int[]> tap = pointer(host);
            assertEquals(1, tap.get(0)[0]);
            assertEquals(0, tap.get(1)[0]);
            assertEquals(32, tap.get(0)[1]);
            // A key on the keyboard, Ctrl held from the shortcut bar and let go, D-pad up from the arrow pad
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
            activity.getBinding().getShortcutBar().btnWindowsKey.performClick();
            activity.getBinding().getShortcutBar().btnWindowsKey.performClick();
            touch(activity.getBinding().getArrowsLayout().getBtnArrowUp(), MotionEvent.ACTION_DOWN, 1, 1);
            AppRun.waitUntil("the keys at the host", () -> host.received(4).size() >= 6);
            assertEquals("+61 -61 +ffe3 -ffe3 +ff52 -ff52", keys(host));
            // The right mouse button held from the mouse bar, and a wheel step of a mouse
            host.received.clear();
            activity.getBinding().getMouseLayout().getBtnRightClick().performLongClick();
            // (the wheel goes to the host once the controls overlay is put away with Back)
            activity.getOnBackPressedDispatcher().onBackPressed();
            assertFalse(activity.isOverlayVisible());
            MotionEvent wheel = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_SCROLL, 1, new MotionEvent.PointerProperties[] {new MotionEvent.PointerProperties()},
                    new MotionEvent.PointerCoords[] {wheelCoords()}, 0, 0, 1f, 1f, 0, 0, android.view.InputDevice.SOURCE_MOUSE, 0);
            canvas.dispatchGenericMotionEvent(wheel);
            AppRun.waitUntil("the buttons at the host", () -> pointer(host).size() >= 3);
            List<int[]> buttons = pointer(host);
            assertEquals(4, buttons.get(0)[0]);
            // a wheel step up while the right button is held, then the buttons let go
            assertEquals(20, buttons.get(1)[0]);
            assertEquals(0, buttons.get(2)[0]);
            // a second long press lets the held button go
            activity.getBinding().getMouseLayout().getBtnRightClick().performLongClick();
            AppRun.waitUntil("the button let go at the host", () -> pointer(host).size() >= 4);
            assertEquals(0, pointer(host).get(3)[0]);
        }
    }

    static MotionEvent.PointerCoords wheelCoords() {
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.setAxisValue(MotionEvent.AXIS_VSCROLL, 1f);
        return coords;
    }

    @Test
    public void droppedConnectionReconnects() throws Exception {
        try (AppRun run = new AppRun()) {
            HostAgent host = HostAgent.of(run.servers);
            SessionActivity activity = connected(run);
            host.drop();
            AppRun.waitUntil("the connection lost", () -> !activity.isSessionConnected());
            // The reconnect loop dials again after its wait, and the host's screen comes back
            AppRun.waitUntil("the second connection", () -> host.sessions == 2 && host.framesSent >= 2);
            AppRun.waitUntil("the session back", activity::isSessionConnected);
            assertEquals(2, host.openings.size());
        }
    }

    @Test
    public void uacPromptsShowAndClose() throws Exception {
        try (AppRun run = new AppRun()) {
            HostAgent host = HostAgent.of(run.servers);
            SessionActivity activity = connected(run);
            View lan = activity.getBinding().getSessionPanel().statusIcon;
            // The host shows a UAC prompt: the LAN indicator shows; a pending prompt hides it
            host.send(132, new byte[0]);
            AppRun.waitUntil("the UAC prompt", () -> SessionSocketManager.Companion.getUacActive() && lan.getVisibility() == View.VISIBLE);
            host.send(134, new byte[0]);
            AppRun.waitUntil("the pending prompt", () -> SessionSocketManager.Companion.getUacPending() && lan.getVisibility() != View.VISIBLE);
            // The host closes the viewer's connection from the prompt: the viewer says goodbye (101)
            host.send(135, new byte[] {1});
            AppRun.waitUntil("the close", () -> !host.received(101).isEmpty() && activity.isClosingSession());
            assertFalse(SessionSocketManager.Companion.getUacPending());
        }
    }

    /** Ends the session as a user does (Back until End is asked, then End): the host's close message, then the summary. */
    static SessionSummaryActivity end(AppRun run, SessionActivity activity) {
        HostAgent host = HostAgent.of(run.servers);
        // Back hides the controls overlay, then the menu panel, then asks to end the session
        for (int i = 0; i < 3 && activity.getConfirmDialog() == null; i++) {
            activity.getOnBackPressedDispatcher().onBackPressed();
            AppRun.idle();
        }
        app.dialog.MessageDialog confirm = activity.getConfirmDialog();
        assertTrue(AppRun.text(confirm.getWindow().getDecorView()).contains("Are you sure you want to end this session?"));
        button(confirm.getWindow().getDecorView(), activity.getString(R.string.end_session)).performClick();
        AppRun.waitUntil("the close message", () -> !host.received(101).isEmpty());
        SessionSummaryActivity summary = (SessionSummaryActivity) run.follow(activity);
        String shown = AppRun.text(summary.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Your session with Front desk PC has ended."));
        return summary;
    }

    @Test
    public void endedSessionShowsSummaryAndSavesNote() throws Exception {
        try (AppRun run = new AppRun()) {
            HostAgent host = HostAgent.of(run.servers);
            SessionSummaryActivity summary = end(run, connected(run));
            summary.binding.addNotesButton.performClick();
            AppRun.idle();
            app.databinding.InputRowBinding form = (app.databinding.InputRowBinding) summary.getNoteDialog().binding;
            form.input.setText("Printer driver updated");
            form.waveLoader.rootLayout.performClick();
            AppRun.waitUntil("the note saved", summary::isFinishing);
            assertEquals("Printer driver updated", host.notes.get(0).get("notes").getAsString());
            assertEquals("m-frontdesk-01", host.notes.get(0).get("session_id").getAsString());
        }
    }

    @Test
    public void sessionGoesThroughTheRelayWhenTheLanAddressDoesNotAnswer() throws Exception {
        try (AppRun run = new AppRun()) {
            HostAgent host = HostAgent.of(run.servers);
            // The host's LAN address has nothing listening (the port after the agent's)
            Broker.host(run.servers, "m-frontdesk-01").addProperty("flag2", "127.0.0.1:" + (run.servers.lanPort + 1));
            SessionActivity activity = connected(run);
            // The LAN attempt failed; the broker's best proxy carried the session to the host
            assertTrue(activity.relayActive);
            assertTrue(run.paths(), new ArrayList<>(run.servers.received).stream().anyMatch(call -> call.path.equals("proxy/connect")
                    && "m-frontdesk-01".equals(call.param("machine_id"))));
            assertEquals(run.servers.relayAddress(), host.openingProxy());
            assertEquals("topi", host.keys.get(0));
            assertArrayEquals(host.screen, FrameReader.getInstance().getLatestFrame());
            touch(activity.canvasView, MotionEvent.ACTION_DOWN, 160, 200);
            touch(activity.canvasView, MotionEvent.ACTION_UP, 160, 200);
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
            AppRun.waitUntil("the tap and key at the host", () -> pointer(host).size() >= 2 && host.received(4).size() >= 2);
            assertEquals("+61 -61", keys(host));
            end(run, activity);
        }
    }

    /** The session screen of the running test, ended with the test as the app's process would. */
    static SessionActivity current;

    @org.junit.After
    public void endProcess() {
        BrokerSocketListener.INSTANCE.setInSession(false);
        if (current != null && current.getReconnectExecutor() != null) {
            current.getReconnectExecutor().shutdownNow();
        }
        current = null;
        SessionSocketManager.Companion.getInstance().close();
        SessionSocketManager.Companion.getInstance().setFirstConnect(true);
        FrameReader.getInstance().stop();
        FrameReader.getInstance().setLatestFrame(null);
    }

    @Test
    public void personalKeyAndTheRemoteUsersAnswer() throws Exception {
        try (AppRun run = new AppRun()) {
            HostAgent host = HostAgent.of(run.servers);
            host.personalKey = "4321";
            host.askRemoteUser = true;
            // A host that needs a personal key: the key dialog comes first
            SessionActivity activity = session(run, "\"flag4\":\"2\",");
            app.dialog.AuthDialog dialog = activity.getAuthDialog();
            assertTrue(dialog.isShowing());
            app.databinding.InputFormBinding form = (app.databinding.InputFormBinding) dialog.binding;
            form.thirdInput.setText("4321");
            form.subtitleView.performClick();
            // The host asks its user (code 5): the viewer waits until the answer
            AppRun.waitUntil("the key at the host", () -> host.keys.contains("4321"));
            assertFalse(activity.isSessionConnected());
            host.answer(true);
            AppRun.waitUntil("the session", () -> activity.isSessionConnected() && host.framesSent > 0);
        }
    }

    @Test
    public void windowsCredentialsAskedByTheHost() throws Exception {
        try (AppRun run = new AppRun()) {
            HostAgent host = HostAgent.of(run.servers);
            host.windowsUser = "kim";
            host.windowsPassword = "s3cret";
            // The host asks for the Windows user (code 3 with a block value): the viewer shows the form
            SessionActivity activity = session(run, "");
            AppRun.waitUntil("the credentials form", () -> activity.getAuthDialog() != null && activity.getAuthDialog().isShowing());
            app.databinding.InputFormBinding form = (app.databinding.InputFormBinding) activity.getAuthDialog().binding;
            form.secondInput.setText("kim");
            form.firstInput.setText("s3cret");
            form.firstInput.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_GO);
            // The viewer connects again with the user and password in its opening packet
            AppRun.waitUntil("the session", () -> activity.isSessionConnected() && host.sessions == 1);
            assertEquals(2, host.openings.size());
        }
    }

    @Test
    public void wrongKeyEndsTheAttempt() throws Exception {
        try (AppRun run = new AppRun()) {
            HostAgent host = HostAgent.of(run.servers);
            host.personalKey = "4321";
            SessionActivity activity = session(run, "");
            AppRun.waitUntil("the key at the host", () -> host.keys.contains("topi"));
            AppRun.idle();
            Thread.sleep(500);
            AppRun.idle();
            assertFalse(activity.isSessionConnected());
            assertEquals(0, host.sessions);
        }
    }
}

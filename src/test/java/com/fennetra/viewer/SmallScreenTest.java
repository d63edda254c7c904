package com.fennetra.viewer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import source.home.view.fragment.HomeFragment;

/**
 * The screens within three touches of the start on a phone of 360 by 740 dp, reached by touches
 * at the controls' centres. Each screen is left in target/walk/NAME.png, with each shown view's
 * place and size in NAME.txt; a control or text that is 0 px, off the screen, or that a touch at
 * its centre does not reach fails the walk.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class SmallScreenTest {
    private final List<String> faults = new ArrayList<>();

    @Test
    public void aPhoneReachesEachScreenByTouch() throws Exception {
        try (AppRun run = new AppRun()) {
            FileAccessTest.device();
            Activity login = run.launch();
            look(login, "login");
            tap(login.findViewById(R.id.menu_button));
            look(ShadowDialog.getLatestDialog(), "login-menu");
            tap(ShadowDialog.getLatestDialog(), "Forgot password");
            look(run.follow(login, "ForgotPasswordActivity"), "forgot-password");
            tap(login, "Single sign-on");
            look(login, "sso");
            login.onBackPressed();
            AppRun.idle();

            JsonObject account = AppRun.account(0);
            type(login.findViewById(R.id.input_field), account.get("email").getAsString());
            type(login.findViewById(R.id.name_input), account.get("password").getAsString());
            tap(login, "Log in");
            AppRun.passCaptcha();
            FragmentActivity home = (FragmentActivity) run.follow(login, "HomeActivity");
            AppRun.waitUntil("the dashboard", () -> home.getSupportFragmentManager()
                    .findFragmentById(R.id.tabHostFrameLay) instanceof HomeFragment);
            look(home, "home");
            ArrayList<View> more = new ArrayList<>();
            home.getWindow().getDecorView().findViewsWithText(more, "More options", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            tap(more.get(0));
            look(topWindow(), "home-menu");
            tap(labelled(topWindow(), "Settings"));
            // the system's notification permission prompt, which home asks for when it opens
            while (shadowOf(home).peekNextStartedActivity().getComponent() == null) {
                shadowOf(home).getNextStartedActivity();
            }
            look(run.follow(home, "SettingsActivity"), "settings");
            tap(home, "Invite");
            look(run.follow(home, "InviteActivity"), "invite");
            tap(home, "Schedule");
            look(run.follow(home, "ScheduleActivity"), "schedule");
            tap(home, "Sessions");
            AppRun.sessions(home);
            look(home, "sessions");
            tap(home, "History");
            look(home, "history");
            tap(home, "Favorites");
            look(home, "favorites");
            tap(home, "Sessions");
            tap(AppRun.sessionRow(AppRun.sessions(home), "Front desk PC").ivIcon);
            View menu = HomeTest.sheet(home, "Bottom List Dialog");
            look(menu, "session-menu");
            tap(labelled(menu, "File access"));
            Activity files = run.follow(home, "FileAccessActivity");
            if (!com.fennetra.viewer.utils.ViewerUtils.INSTANCE.hasStoragePermission(files)) {
                look(ShadowDialog.getLatestDialog(), "file-access-ask");
                tap(ShadowDialog.getLatestDialog(), "OK");
                run.last.pause().stop();
                FileAccessTest.allowAllFilesAccess();
                run.last.restart().start().resume();
            }
            FileAccessTest.waitForListing((com.fennetra.viewer.fileaccess.view.activities.FileAccessActivity) files, "Documents");
            look(files, "file-access");
            tap(AppRun.sessionRow(AppRun.sessions(home), "Front desk PC").tvAction);
            com.fennetra.viewer.session.view.activity.SessionActivity session =
                    (com.fennetra.viewer.session.view.activity.SessionActivity) run.follow(home, "SessionActivity");
            AppRun.waitUntil("the host's screen", session::isSessionConnected);
            look(session.getHintDialog(), "session-hints");
            tap(session.getHintDialog().binding.button);
            look(session, "session");
            tap(session.getBinding().getGearIcon());
            look(session, "session-tools");
        }
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    private void look(Activity activity, String name) throws IOException {
        look(activity.getWindow().getDecorView(), name);
    }

    private void look(Dialog dialog, String name) throws IOException {
        look(dialog.getWindow().getDecorView(), name);
    }

    /** The window shown last (a popup menu's, say). */
    private static View topWindow() {
        List<View> windows = ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews");
        return windows.get(windows.size() - 1);
    }

    /** Leaves the window's picture and views in target/walk/NAME.*, and notes its faults. */
    private void look(View root, String name) throws IOException {
        AppRun.idle();
        new File("target/walk").mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/walk/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder views = new StringBuilder();
        check(root, root, name, false, "", views);
        Files.write(new File("target/walk/" + name + ".txt").toPath(), views.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void check(View root, View view, String screen, boolean scrolled, String indent, StringBuilder views) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        String text = view instanceof TextView ? String.valueOf(((TextView) view).getText()) : "";
        views.append(indent).append(view.getClass().getSimpleName()).append(' ').append(name(view))
                .append(" at ").append(at[0]).append(',').append(at[1]).append(' ')
                .append(view.getWidth()).append('x').append(view.getHeight()).append(' ').append(text).append('\n');
        boolean control = view.isClickable() || !text.isEmpty();
        if (control && (view.getWidth() <= 0 || view.getHeight() <= 0)) {
            faults.add(screen + ": " + name(view) + " \"" + text + "\" is " + view.getWidth() + "x" + view.getHeight());
        } else if (control && !scrolled && (at[0] < 0 || at[1] < 0 || at[0] + view.getWidth() > root.getWidth()
                || at[1] + view.getHeight() > root.getHeight())) {
            faults.add(screen + ": " + name(view) + " \"" + text + "\" is off the screen at " + at[0] + "," + at[1]);
        } else if (view.isClickable() && !scrolled && !reaches(root, view)) {
            faults.add(screen + ": " + name(view) + " \"" + text + "\" is covered by " + name(hit(root, centre(view)[0], centre(view)[1])));
        }
        if (view instanceof ViewGroup) {
            boolean scrolls = scrolled || view instanceof ScrollView || view instanceof NestedScrollView
                    || view instanceof HorizontalScrollView || view instanceof RecyclerView
                    || view instanceof AbsListView || view instanceof ViewPager;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                check(root, ((ViewGroup) view).getChildAt(i), screen, scrolls, indent + "  ", views);
            }
        }
    }

    private static String name(View view) {
        if (view == null) {
            return "nothing";
        }
        try {
            return view.getId() == View.NO_ID ? view.getClass().getSimpleName()
                    : view.getResources().getResourceEntryName(view.getId());
        } catch (android.content.res.Resources.NotFoundException e) {
            return view.getClass().getSimpleName();
        }
    }

    private static float[] centre(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new float[] {at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
    }

    /** Whether a touch at the view's centre lands on it, on a control inside it or, for a label, on its control. */
    private static boolean reaches(View root, View view) {
        float[] centre = centre(view);
        View hit = hit(root, centre[0], centre[1]);
        for (View up = view; !view.isClickable() && up != null; up = up.getParent() instanceof View ? (View) up.getParent() : null) {
            if (up == hit) {
                return true;
            }
        }
        for (; hit != null; hit = hit.getParent() instanceof View ? (View) hit.getParent() : null) {
            if (hit == view) {
                return true;
            }
        }
        return false;
    }

    /** The view that takes a touch at x, y of the window, as a ViewGroup hands it on: the topmost first. */
    private static View hit(View view, float x, float y) {
        if (view.getVisibility() != View.VISIBLE || x < 0 || y < 0 || x >= view.getWidth() || y >= view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                View found = hit(child, x + group.getScrollX() - child.getLeft() - child.getTranslationX(),
                        y + group.getScrollY() - child.getTop() - child.getTranslationY());
                if (found != null) {
                    return found;
                }
            }
        }
        return view.isClickable() || view.isLongClickable() || view instanceof AbsListView ? view : null;
    }

    /** Touches the centre of a shown view, as a finger does. */
    private void tap(View view) {
        View root = view.getRootView();
        assertTrue(name(view) + " is not reached by a touch", view.isShown() && reaches(root, view));
        float[] centre = centre(view);
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, centre[0], centre[1], 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, centre[0], centre[1], 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        // a list hands on its item's click once the pressed state has shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Touches the shown text {@code label} of a screen (or the control that holds it). */
    private void tap(Activity activity, String label) {
        tap(labelled(activity.getWindow().getDecorView(), label));
    }

    private void tap(Dialog dialog, String label) {
        tap(labelled(dialog.getWindow().getDecorView(), label));
    }

    private static View labelled(View root, String label) {
        View view = AppRun.findText(root, label);
        if (view == null) {
            throw new AssertionError("No view shows " + label + " in:\n" + AppRun.text(root));
        }
        return view;
    }

    /** Touches a field, then types into it. */
    private void type(EditText field, String text) {
        tap(field);
        assertTrue(name(field) + " took no focus", field.isFocused());
        field.setText(text);
        AppRun.idle();
    }
}

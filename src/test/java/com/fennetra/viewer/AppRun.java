package com.fennetra.viewer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import account.login.view.LoginFragment;

import androidx.fragment.app.FragmentActivity;

import com.fennetra.viewer.R;
import com.fennetra.viewer.utils.AppUtils;
import com.google.gson.JsonObject;

import java.util.function.BooleanSupplier;

import network.RetrofitClient;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

/**
 * A run of the app as a user starts it: the stand-in servers up, the manifest's launcher activity
 * created by the real Application, and the activities it starts followed one by one.
 */
public final class AppRun implements AutoCloseable {
    public final StandIns servers;

    public AppRun() throws Exception {
        servers = StandIns.start(RuntimeEnvironment.getApplication());
        host.WorkManagerStartup.run(RuntimeEnvironment.getApplication());
    }

    /** The manifest's launcher activity, created, started and resumed. */
    public Activity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(launch);
    }

    /**
     * Home as a user reaches it: the launcher's login screen, the first account of the sign-in
     * stand-in's data file typed into the real fields, the login button pressed, the captcha
     * passed, then the HomeActivity the login screen starts.
     */
    public Activity home() {
        Activity login = launch();
        JsonObject account = account(0);
        signIn(login, account.get("email").getAsString(), account.get("password").getAsString());
        return follow(login, "HomeActivity");
    }

    /** An account of the sign-in stand-in's data file (stubs/servers/resources/standin/accounts.json). */
    public static JsonObject account(int index) {
        return StandIns.data("accounts.json").getAsJsonObject().getAsJsonArray("accounts").get(index).getAsJsonObject();
    }

    /** Types email and password into the login screen's fields, presses its button and passes the captcha. */
    public static void signIn(Activity login, String email, String password) {
        LoginFragment fragment = (LoginFragment) ((FragmentActivity) login).getSupportFragmentManager()
                .findFragmentById(R.id.content);
        fragment.binding.autoCompleteView.setText(email);
        fragment.binding.editText.setText(password);
        fragment.binding.loaderLayout.rootLayout.performClick();
        idle();
        passCaptcha();
    }

    /**
     * Passes the web captcha if the app shows it (where Play services are missing, as on this host):
     * its WebView loads the stand-in's captcha page as a browser would, following the redirect to
     * the address that carries the token, and reports the page loaded. The Play services captcha
     * (a stand-in) needs nothing.
     */
    public static void passCaptcha() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView web = dialog == null || !dialog.isShowing() ? null : find(dialog.getWindow().getDecorView(), WebView.class);
        if (web == null) {
            return;
        }
        try (Response page = new OkHttpClient().newCall(new Request.Builder()
                .url(shadowOf(web).getLastLoadedUrl()).build()).execute()) {
            web.loadUrl(page.request().url().toString());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        // the user takes a few seconds over it (the app ignores a token within 1 s of the last)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        idle();
    }

    /**
     * The home screen's sessions list as a user opens it: the dashboard (shown once the broker
     * announced the hosts), then its sessions tile; returned once the list shows hosts.
     */
    public static source.home.view.fragment.SessionsFragment sessions(Activity home) {
        androidx.fragment.app.FragmentManager fragments = ((FragmentActivity) home).getSupportFragmentManager();
        if (fragments.findFragmentById(R.id.frame_container) instanceof source.home.view.fragment.SessionsFragment) {
            // the list is already open (the user came back to it)
            return (source.home.view.fragment.SessionsFragment) fragments.findFragmentById(R.id.frame_container);
        }
        waitUntil("the home dashboard", () -> fragments.findFragmentById(R.id.tabHostFrameLay)
                instanceof source.home.view.fragment.HomeFragment);
        ((source.home.view.fragment.HomeFragment) fragments.findFragmentById(R.id.tabHostFrameLay))
                .binding.layoutThird.performClick();
        waitUntil("the sessions list", () -> fragments.findFragmentById(R.id.frame_container)
                instanceof source.home.view.fragment.SessionsFragment
                && !((source.home.view.fragment.SessionsFragment) fragments.findFragmentById(R.id.frame_container))
                        .getHostDetails().isEmpty());
        return (source.home.view.fragment.SessionsFragment) fragments.findFragmentById(R.id.frame_container);
    }

    /** The row (its binding) of the host named {@code hostName} in the sessions list. */
    public static databinding.ItemSessionsBinding sessionRow(source.home.view.fragment.SessionsFragment sessions,
            String hostName) {
        java.util.List<com.fennetra.viewer.broker.model.HostDetail> hosts = sessions.getHostDetails();
        int index = -1;
        for (int i = 0; i < hosts.size(); i++) {
            if (hostName.equals(hosts.get(i).getHostName())) {
                index = i;
            }
        }
        if (index < 0) {
            throw new AssertionError("No host " + hostName + " in the sessions list");
        }
        androidx.recyclerview.widget.RecyclerView list = sessions.binding.listView;
        list.scrollToPosition(index);
        final int position = index;
        long end = System.currentTimeMillis() + 5_000;
        while (list.findViewHolderForAdapterPosition(position) == null) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("The sessions list shows no row for " + hostName);
            }
        }
        return (databinding.ItemSessionsBinding) ((com.fennetra.viewer.utils.BindingViewHolder2)
                list.findViewHolderForAdapterPosition(position)).getBinding();
    }

    /**
     * From the home screen: opens the sessions list, taps connect on the row of the host named
     * {@code hostName} (a host of stubs/servers/resources/standin/hosts.json) and starts the
     * activity that tap starts (the session screen for an online host).
     */
    public Activity sessionFromHome(Activity home, String hostName) {
        sessionRow(sessions(home), hostName).tvAction.performClick();
        idle();
        return follow(home);
    }

    /** The paths of the requests the stand-ins received so far. */
    public String paths() {
        StringBuilder out = new StringBuilder();
        synchronized (servers.received) {
            for (StandIns.Call call : servers.received) {
                out.append(call.method).append(' ').append(call.path).append("; ");
            }
        }
        return out.toString();
    }

    /** Clicks the visible text view of a view tree that shows {@code label}. */
    public static void clickText(View view, String label) {
        View found = findText(view, label);
        if (found == null) {
            throw new AssertionError("No view shows " + label + " in:\n" + text(view));
        }
        found.performClick();
    }

    /** The first shown text view of a view tree that shows {@code label}. */
    static View findText(View view, String label) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of a type in a view tree. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until {@code from} starts an activity named {@code simpleName}, then starts it. */
    public Activity follow(Activity from, String simpleName) {
        try {
            waitUntil(from.getClass().getSimpleName() + " to start " + simpleName, () -> {
                Intent next = shadowOf(from).peekNextStartedActivity();
                return next != null && next.getComponent().getClassName().endsWith("." + simpleName);
            });
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " (requests: " + paths() + "; last toast: "
                    + ShadowToast.getTextOfLatestToast() + ")", e);
        }
        return follow(from);
    }

    /** The next activity that {@code from} started, created, started and resumed. */
    public Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        }
        return start(next);
    }

    /** The lifecycle of the activity start() started last. */
    public ActivityController<? extends Activity> last;

    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            last = Robolectric.buildActivity(type, intent).setup();
            idle();
            return last.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs what is due on the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until {@code done} holds, while the network threads work (20 s at most). */
    public static void waitUntil(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The visible text of a view tree, one line per text view. */
    public static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Override
    public void close() throws Exception {
        // The app's process ends: its broker socket goes with it, before the servers stop, so that
        // no late failure of this run's socket reaches the next run's home screen
        okhttp3.WebSocket broker = app.broker.BrokerSocketListener.INSTANCE.getSocket();
        if (broker != null) {
            app.broker.BrokerSocketListener.INSTANCE.setCancelledByUser(true);
            broker.cancel();
            long end = System.currentTimeMillis() + 3000;
            while (app.broker.BrokerSocketListener.INSTANCE.getCancelledByUser() && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
        }
        try {
            servers.close();
        } catch (java.io.IOException e) {
            // MockWebServer gives up after 5 s on a websocket whose stand-in never answered the
            // app's close frame; its ports are already released, so the next run can start
            if (!String.valueOf(e.getMessage()).startsWith("Gave up waiting")) {
                throw e;
            }
        } finally {
            RetrofitClient.instance = null;
            // the application keeps its encrypted preferences in a static it opens only once: the
            // next run's application starts from empty preferences, as a fresh install does
            AppUtils.securePrefs.edit().clear().commit();
            // and with no broker connection: the broker's listener keeps its state in an object
            app.broker.BrokerSocketListener.INSTANCE.setSocket(null);
            app.broker.BrokerSocketListener.INSTANCE.hostList = new java.util.ArrayList<>();
            app.broker.BrokerSocketListener.INSTANCE.setInSession(false);
            app.broker.BrokerSocketListener.INSTANCE.setPending(false);
            app.broker.BrokerSocketListener.INSTANCE.setCancelledByUser(false);
            // and its event bus: this run's screens, which the tests leave open, no longer receive
            // the next run's events (a best proxy would reach an old session screen as well)
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        }
    }
}

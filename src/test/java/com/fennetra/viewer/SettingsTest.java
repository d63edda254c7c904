package com.fennetra.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.fennetra.viewer.broker.model.HostDetail;
import com.fennetra.viewer.filetransfer.model.FTLogsStartSessionResponse;
import com.fennetra.viewer.filetransfer.utils.FileTransferCallbackAdapter;
import com.fennetra.viewer.filetransfer.utils.IncludedLayouts;
import com.fennetra.viewer.session.view.activity.SessionActivity;
import com.fennetra.viewer.settings.view.activity.FeedbackActivity;
import com.fennetra.viewer.settings.view.activity.HelpActivity;
import com.fennetra.viewer.settings.view.activity.SessionRecordingActivity;
import com.fennetra.viewer.utils.AppUtils;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.gson.Gson;

import database.DatabaseClient;

import entity.SessionLogData;

import host.PlayStoreUpdates;

import java.util.List;
import java.util.Map;

import network.RetrofitClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import source.settings.view.SettingsActivity;

import standin.StandIns;

/**
 * Issue 11: the settings screen and what it opens (help, feedback, session recording, logout),
 * and the in-app update check of the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Sign in from the launcher, then the settings item of the home screen's toolbar menu. */
    private static Activity settings(AppRun run) {
        return settings(run, run.home());
    }

    private static Activity settings(AppRun run, Activity home) {
        Toolbar toolbar = AppRun.find(home.getWindow().getDecorView(), Toolbar.class);
        AppRun.waitUntil("the Settings item of the home menu", () -> settingsItem(toolbar) != null);
        MenuItem item = settingsItem(toolbar);
        assertTrue(item.isVisible());
        toolbar.getMenu().performIdentifierAction(item.getItemId(), 0);
        return run.follow(home, "SettingsActivity");
    }

    private static MenuItem settingsItem(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getMenu().size(); i++) {
            if ("Settings".contentEquals(toolbar.getMenu().getItem(i).getTitle())) {
                return toolbar.getMenu().getItem(i);
            }
        }
        return null;
    }

    @Test
    public void settingsShowsItsRowsAndSwitchesSave() throws Exception {
        try (AppRun run = new AppRun()) {
            Activity settings = settings(run);
            String shown = AppRun.text(layOut(settings.getWindow().getDecorView()));
            assertTrue(shown, shown.contains(AppRun.account(0).get("email").getAsString()));
            assertTrue(shown, shown.contains("Show gesture hints"));
            assertTrue(shown, shown.contains("Send feedback"));
            assertTrue(shown, shown.contains("Version "));
            boolean recording = AppUtils.INSTANCE.getBooleanPref("isAutoRecording");
            boolean hints = AppUtils.INSTANCE.getBooleanPrefOrDefault("isShowHintChecked", true);
            click(settings.getWindow().getDecorView(), "Record sessions automatically");
            click(settings.getWindow().getDecorView(), "Show gesture hints");
            assertEquals(!recording, AppUtils.INSTANCE.getBooleanPref("isAutoRecording"));
            assertEquals(!hints, AppUtils.INSTANCE.getBooleanPrefOrDefault("isShowHintChecked", true));
        }
    }

    @Test
    public void helpListsTheFaqAndOpensAnAnswer() throws Exception {
        try (AppRun run = new AppRun()) {
            Activity settings = settings(run);
            click(settings.getWindow().getDecorView(), "Help");
            HelpActivity help = (HelpActivity) run.follow(settings);
            AppRun.waitUntil("the FAQ list", () -> AppRun.text(layOut(help.getWindow().getDecorView()))
                    .contains("How do I transfer files?"));
            click(help.getWindow().getDecorView(), "How do I transfer files?");
            AppRun.idle();
            WebView page = AppRun.find(help.getWindow().getDecorView(), WebView.class);
            assertEquals("http://127.0.0.1:" + run.servers.restPort + "/helpdesk/android-help/answers/transfer.html",
                    shadowOf(page).getLastLoadedUrl());
        }
    }

    @Test
    public void feedbackSendsTheReportToSupport() throws Exception {
        try (AppRun run = new AppRun()) {
            Activity settings = settings(run);
            click(settings.getWindow().getDecorView(), "Send feedback");
            FeedbackActivity feedback = (FeedbackActivity) run.follow(settings);
            // Submit takes no touch until both fields are filled.
            assertFalse(feedback.binding.waveLoader.rootLayout.isClickable());
            feedback.binding.nameInput.setText("ann@example.com");
            feedback.binding.emailInput.setText("The session screen stays black after connecting.");
            feedback.binding.waveLoader.rootLayout.performClick();
            AppRun.waitUntil("the notify request", () -> !notifications(run).isEmpty());
            AppRun.waitUntil("loading to end", () -> feedback.binding.waveLoader.titleView.getVisibility() == View.VISIBLE);
            Map<String, String> mail = notifications(run).get(0);
            assertEquals("ann@example.com", mail.get("email"));
            assertTrue(mail.get("subject"), mail.get("subject").contains(": The session screen stays black after con"));
            assertTrue(mail.get("body"), mail.get("body").contains("User's email : ann@example.com"));
            // The report file handed to the (stand-in) S3 upload, kept as the upload failed.
            AppRun.waitUntil("the report file", () -> report(feedback) != null);
            String uploaded = report(feedback).getName().replace(".txt", "");
            assertTrue(mail.get("body"), mail.get("body").matches(
                    "(?s).*Error Report Path :/viewerapp-winunattended-logs/.+/HelpDesk/\\d{8}/" + uploaded));
            assertTrue(new String(java.nio.file.Files.readAllBytes(report(feedback).toPath()), "UTF-8")
                    .contains("User's technical issues/comments/suggestions : The session screen stays black"));
        }
    }

    @Test
    public void sessionRecordingSavesFolderAndSize() throws Exception {
        try (AppRun run = new AppRun()) {
            Activity settings = settings(run);
            click(settings.getWindow().getDecorView(), "Session recording");
            SessionRecordingActivity recording = (SessionRecordingActivity) run.follow(settings);
            assertTrue(recording.binding.textView4.getText().toString().endsWith("/ViewerApp"));
            assertEquals("0", recording.binding.textView3.getText().toString());

            recording.binding.relativeLayout3.performClick();
            AppRun.idle();
            View pathDialog = dialogView(recording);
            ((TextView) AppRun.find(pathDialog, com.google.android.material.textfield.TextInputEditText.class)).setText("/Meetings/");
            click(pathDialog, "OK");
            assertTrue(recording.binding.textView4.getText().toString().endsWith("DCIM/Meetings"));

            recording.binding.relativeLayout2.performClick();
            AppRun.idle();
            View sizeDialog = dialogView(recording);
            ((TextView) AppRun.find(sizeDialog, com.google.android.material.textfield.TextInputEditText.class)).setText("0500");
            click(sizeDialog, "OK");
            assertEquals("500", recording.binding.textView3.getText().toString());

            recording.binding.relativeLayout1.performClick();
            assertTrue(recording.binding.switchCompat.isChecked());
            assertEquals("Meetings", AppUtils.INSTANCE.getStringPref("recordingStoragePath", null));
            assertEquals("500", AppUtils.INSTANCE.getStringPref("recordingFolderSize", null));
            assertTrue(AppUtils.INSTANCE.getBooleanPref("isAutoRecording"));
        }
    }

    @Test
    public void logoutReturnsToTheLoginScreen() throws Exception {
        try (AppRun run = new AppRun()) {
            Activity settings = settings(run);
            click(settings.getWindow().getDecorView(), "Log out");
            Dialog confirm = ShadowDialog.getLatestDialog();
            assertTrue(AppRun.text(confirm.getWindow().getDecorView()).contains("Are you sure you want to log out?"));
            click(confirm.getWindow().getDecorView(), "Log out");
            Intent next = shadowOf(settings).peekNextStartedActivity();
            assertEquals("source.account.view.activity.LoginActivity", next.getComponent().getClassName());
            assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
            assertTrue(settings.isFinishing());
            assertEquals(null, AppUtils.INSTANCE.getStringPref("accessToken", null));
            assertEquals(AppRun.account(0).get("email").getAsString(),
                    AppUtils.INSTANCE.getStringPref("previousLoggedUserName", null));
            Activity login = run.follow(settings);
            assertTrue(AppRun.text(login.getWindow().getDecorView()).contains("Log in"));
        }
    }

    @Test
    public void gestureHintsTurnedOffInSettingsStayAwayInTheSession() throws Exception {
        try (AppRun run = new AppRun()) {
            Activity home = run.home();
            Activity settings = settings(run, home);
            if (AppUtils.INSTANCE.getBooleanPrefOrDefault("isShowHintChecked", true)) {
                click(settings.getWindow().getDecorView(), "Show gesture hints");
            }
            assertFalse(AppUtils.INSTANCE.getBooleanPrefOrDefault("isShowHintChecked", true));
            settings.onBackPressed();
            assertTrue(settings.isFinishing());

            SessionActivity session = (SessionActivity) run.sessionFromHome(home, "Front desk PC");
            AppRun.waitUntil("the session to connect", session::isSessionConnected);
            AppRun.idle();
            assertTrue(session.getHintDialog() == null || !session.getHintDialog().isShowing());
        }
    }

    @Test
    public void homeStartsTheStoreUpdateWhenOneIsOffered() throws Exception {
        PlayStoreUpdates.offer(2);
        try (AppRun run = new AppRun()) {
            Activity home = run.home();
            FakeAppUpdateManager store = PlayStoreUpdates.last();
            AppRun.waitUntil("the immediate update flow", store::isImmediateFlowVisible);
            assertEquals(1, AppUtils.INSTANCE.getIntPref(0, "openScreenCount"));
            store.userAcceptsUpdate();
            store.downloadStarts();
            store.downloadCompletes();
            AppRun.idle();
            assertTrue(store.isInstallSplashScreenVisible());
            assertFalse(home.isFinishing());
        }
    }

    // Rules the jobs rest on (started at their own screen).

    @Test
    public void faqFailureLeavesTheHelpScreenWithATryAgainNote() throws Exception {
        try (AppRun run = new AppRun()) {
            run.servers.routes.put("GET helpdesk/android-help/android-faq-viewer.txt",
                    call -> StandIns.error(503, "FAQ unavailable"));
            HelpActivity help = (HelpActivity) run.start(new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class));
            AppRun.waitUntil("the try-again note", () -> AppRun.text(help.getWindow().getDecorView())
                    .contains("Try again after checking your internet connection"));
            assertTrue(help.getFaqItems().isEmpty());
            assertEquals(View.GONE, help.binding.progressBar.getVisibility());
        }
    }

    @Test
    public void feedbackWaitsForBothFieldsAndAValidEmail() throws Exception {
        try (AppRun run = new AppRun()) {
            FeedbackActivity feedback = (FeedbackActivity) run.start(
                    new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class));
            View submit = feedback.binding.waveLoader.rootLayout;
            feedback.binding.nameInput.setText("ann.example.com");
            assertFalse(submit.isClickable());
            feedback.binding.emailInput.setText("Cannot see the remote screen.");
            assertTrue(submit.isClickable());
            submit.performClick();
            AppRun.idle();
            assertEquals("Please enter your email address", String.valueOf(feedback.binding.nameLayout.getError()));
            assertTrue(feedback.binding.waveLoader.titleView.getVisibility() == View.VISIBLE);
            feedback.binding.emailInput.setText("short");
            assertFalse(submit.isClickable());
            assertTrue(notifications(run).isEmpty());
        }
    }

    @Test
    public void recordingDialogsRefuseBlankOrNonNumericValues() throws Exception {
        try (AppRun run = new AppRun()) {
            SessionRecordingActivity recording = (SessionRecordingActivity) run.start(
                    new Intent(RuntimeEnvironment.getApplication(), SessionRecordingActivity.class));
            String shownPath = recording.binding.textView4.getText().toString();
            recording.binding.relativeLayout3.performClick();
            AppRun.idle();
            View pathDialog = dialogView(recording);
            ((TextView) AppRun.find(pathDialog, com.google.android.material.textfield.TextInputEditText.class)).setText(" / ");
            click(pathDialog, "OK");
            assertTrue(pathDialog.isShown());
            assertEquals(shownPath, recording.binding.textView4.getText().toString());

            click(pathDialog, "Cancel");
            recording.binding.relativeLayout2.performClick();
            AppRun.idle();
            View sizeDialog = dialogView(recording);
            TextView size = AppRun.find(sizeDialog, com.google.android.material.textfield.TextInputEditText.class);
            size.setText("");
            click(sizeDialog, "OK");
            assertEquals("This field cannot be empty", String.valueOf(size.getError()));
            assertEquals("0", AppUtils.INSTANCE.getStringPref("recordingFolderSize", "0"));
        }
    }

    @Test
    public void fileTransferLogSessionKeepsHostIpAndViewerInTheirColumns() throws Exception {
        try (AppRun run = new AppRun()) {
            AppUtils.INSTANCE.putStringPref("userName", "ann@example.com");
            HostDetail host = new Gson().fromJson(
                    "{\"machineId\":\"M-1\",\"hostName\":\"Office PC\",\"hostIp\":\"192.0.2.10\"}", HostDetail.class);
            IncludedLayouts logSession = new IncludedLayouts(RuntimeEnvironment.getApplication(), host);
            FTLogsStartSessionResponse started = new FTLogsStartSessionResponse();
            started.setMessage(new FTLogsStartSessionResponse.Message());
            started.getMessage().setLogSessionId("LS-1");
            @SuppressWarnings({"unchecked", "rawtypes"})
            retrofit2.Call<Object> call = (retrofit2.Call) RetrofitClient.api().getFaq("unused");
            new FileTransferCallbackAdapter(logSession, 0).onResponse(call, retrofit2.Response.success(started));

            SessionLogData row = DatabaseClient.getInstance(RuntimeEnvironment.getApplication()).getDatabase()
                    .ftSessionDao().getAll().get(0);
            assertEquals("LS-1", row.getSessionId());
            assertEquals("Office PC", row.getHostName());
            assertEquals("192.0.2.10", row.getHostIp());
            assertEquals("ann@example.com", row.getViewerName());
            assertEquals(null, row.getSessionEndTime());
            logSession.release();
            assertNotNull(DatabaseClient.getInstance(RuntimeEnvironment.getApplication()).getDatabase()
                    .ftSessionDao().getAll().get(0).getSessionEndTime());
        }
    }

    @Test
    public void openingALocalFileHandsItsContentUriToOtherApps() throws Exception {
        try (AppRun run = new AppRun()) {
            FragmentActivity activity = (FragmentActivity) run.start(
                    new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
            java.io.File pdf = new java.io.File(activity.getFilesDir(), "manual.pdf");
            java.nio.file.Files.write(pdf.toPath(), new byte[] {'%', 'P', 'D', 'F'});
            AppUtils.INSTANCE.openFile(pdf.getPath(), activity);
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("content://com.fennetra.viewer.fileprovider/files/manual.pdf", String.valueOf(view.getData()));
            assertEquals("application/pdf", view.getType());
        }
    }

    /** The feedback report written for upload, if there is one. */
    private static java.io.File report(Activity feedback) {
        java.io.File[] files = feedback.getCacheDir().listFiles((dir, name) -> name.startsWith("HDViewer_"));
        return files == null || files.length == 0 ? null : files[0];
    }

    private static List<Map<String, String>> notifications(AppRun run) {
        @SuppressWarnings("unchecked")
        List<Map<String, String>> list = (List<Map<String, String>>) run.servers.kept.get("notify");
        return list == null ? java.util.Collections.emptyList() : list;
    }

    /** The view of the dialog fragment the activity shows last. */
    private static View dialogView(FragmentActivity activity) {
        List<androidx.fragment.app.Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        DialogFragment dialog = (DialogFragment) fragments.get(fragments.size() - 1);
        return dialog.getDialog().getWindow().getDecorView();
    }

    /** Clicks the text shown, or the nearest view around it that takes clicks. */
    static void click(View root, String text) {
        layOut(root);
        View view = withText(root, text);
        assertNotNull("no view shows " + text + " in\n" + AppRun.text(root), view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppRun.idle();
    }

    /** Measures and lays out a window's views as a frame on a 1080x1920 screen does. */
    static View layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    /** The view showing the text; of several, the first that takes clicks itself. */
    private static View withText(View root, String text) {
        List<View> found = new java.util.ArrayList<>();
        withText(root, text, found);
        for (View view : found) {
            if (view.hasOnClickListeners()) {
                return view;
            }
        }
        return found.isEmpty() ? null : found.get(0);
    }

    private static void withText(View view, String text, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                withText(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }
}

package com.fennetra.viewer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennetra.viewer.fileaccess.model.ProgressStatus;
import com.fennetra.viewer.fileaccess.view.activities.FileAccessActivity;
import com.fennetra.viewer.fileaccess.view.fragments.DownloadFragment;
import com.fennetra.viewer.fileaccess.view.fragments.UploadFragment;
import com.fennetra.viewer.utils.AppUtils;
import com.fennetra.viewer.utils.ViewerUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.List;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import standin.FileAccessHost;
import standin.StandIns;

/**
 * File access (issue 10), each run from the start (sign in, the sessions list, the host row's menu,
 * "File access") against the stand-in host behind the relay: all-files access asked for and given,
 * a host file down and a device file up intact, the options sheet, folders, breadcrumbs and back,
 * search, the file-exists prompt, delete on the host and on the device, the host user's allow and
 * deny, a reconnect the host asks for, and leaving.
 */
@RunWith(RobolectricTestRunner.class)
public class FileAccessTest {

    /**
     * The user leaves the screen at the end of each run (the app's own teardown runs; the answers
     * it waits for are not run, as the run's servers and client are gone).
     */
    @org.junit.After
    public void leave() {
        if (screen != null && !screen.get().isDestroyed()) {
            screen.pause().stop().destroy();
        }
        screen = null;
    }

    @Test
    public void hostFileComesDownAndLocalFileGoesUp() throws Exception {
        try (AppRun run = new AppRun()) {
            device();
            FileAccessActivity fa = open(run);
            DownloadFragment download = waitForListing(fa, "Documents");
            assertTrue(FileAccessHost.requests(run.servers).contains("LIST /"));

            // Into Documents, then the report's options sheet: download.
            row(download, "Documents").performClick();
            waitForListing(fa, "report.txt");
            assertTrue(FileAccessHost.requests(run.servers).contains("LIST /Documents"));

            // The report's options sheet; its first option downloads it to Download/.
            row(download, "report.txt").findViewById(R.id.middle_row).performClick();
            AppRun.idle();
            View sheet = optionsSheet(fa);
            assertTrue(AppRun.text(sheet).startsWith("report.txt\n"));
            row(sheet, 0).performClick();
            File report = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "report.txt");
            waitFor("the report downloaded", () -> FileAccessHost.requests(run.servers)
                    .contains("DOWNLOAD-FILE 5 /Documents/report.txt") && item(download, "report.txt").getProgressStatus() == ProgressStatus.COMPLETE);
            assertArrayEquals(Files.readAllBytes(new File(FileAccessHost.root(run.servers), "Documents/report.txt").toPath()),
                    Files.readAllBytes(report.toPath()));
            assertTrue(FileAccessHost.requests(run.servers).contains("CHANNEL 5"));

            // Up: a photo of the device into the host's Documents folder.
            byte[] photo = new byte[120_000];
            new java.util.Random(7).nextBytes(photo);
            new File(storage, "DCIM").mkdirs();
            Files.write(new File(storage, "DCIM/photo.bin").toPath(), photo);
            shadowOf(fa).clickMenuItem(com.fennetra.viewer.fileaccess.view.fragments.FileAccessMenuProvider.ITEM_UPLOAD);
            AppRun.idle();
            UploadFragment upload = waitForLocal(fa, "Internal Storage");
            clickRow(upload.binding.selectionList, "Internal Storage");
            waitForLocal(fa, "DCIM");
            clickRow(upload.binding.selectionList, "DCIM");
            waitForLocal(fa, "photo.bin");
            rowOf(upload.binding.selectionList, "photo.bin").findViewById(R.id.top_row).performClick();
            AppRun.idle();
            assertTrue(AppRun.text(upload.binding.getRoot()).contains("/Documents"));
            upload.binding.emptyState.container.performClick();
            File onHost = new File(FileAccessHost.root(run.servers), "Documents/photo.bin");
            waitFor("the photo uploaded", () -> FileAccessHost.requests(run.servers).contains("UPLOAD-END 3 120000"));
            assertArrayEquals(photo, Files.readAllBytes(onHost.toPath()));
            assertTrue(FileAccessHost.requests(run.servers).contains("UPLOAD 3 /Documents/photo.bin 120000"));
            assertTrue(FileAccessHost.requests(run.servers).contains("CHANNEL 3"));

            // A local file is deleted with a long press, confirmed.
            File old = new File(storage, "DCIM/old.bin");
            Files.write(old.toPath(), new byte[] {1, 2, 3});
            upload.binding.backButton.performClick();
            waitForLocal(fa, "DCIM");
            clickRow(upload.binding.selectionList, "DCIM");
            AppRun.idle();
            waitForLocal(fa, "old.bin");
            rowOf(upload.binding.selectionList, "old.bin").performLongClick();
            AppRun.idle();
            Dialog confirm = ShadowDialog.getLatestDialog();
            assertTrue(AppRun.text(confirm.getWindow().getDecorView()).contains("old.bin"));
            List<View> labelled = new java.util.ArrayList<>();
            collectText(confirm.getWindow().getDecorView(), DELETE_FOLDER, labelled);
            labelled.get(labelled.size() - 1).performClick();
            waitFor("old.bin deleted", () -> !old.exists() && rowOf(upload.binding.selectionList, "old.bin") == null);
            assertTrue(new File(storage, "DCIM/photo.bin").exists());

            // Leaving ends the file-transfer log session: the upload worker sends its transfers and end.
            screen.pause().stop().destroy();
            FileTransferTest.assertLogSessionUploaded(standin.FileTransferHost.of(run.servers), "report.txt", "DOWNLOAD", "photo.bin", "UPLOAD");
        }
    }

    @Test
    public void hostFoldersAreBrowsedSearchedAndDeletedAndAnExistingFileIsAskedAbout() throws Exception {
        try (AppRun run = new AppRun()) {
            device();
            allowAllFilesAccess();
            FileAccessActivity fa = open(run);
            DownloadFragment download = waitForListing(fa, "Documents");
            List<String> host = FileAccessHost.requests(run.servers);

            // Down two folders, back up one with the breadcrumbs, then back to the root.
            row(download, "Documents").performClick();
            waitForListing(fa, "Photos");
            row(download, "Photos").performClick();
            waitForListing(fa, "beach.jpg");
            clickRow(download.binding.breadcrumbRecycler, "Documents");
            waitForListing(fa, "report.txt");
            assertEquals("LIST /Documents", lastRequest(host));
            fa.getOnBackPressedDispatcher().onBackPressed();
            waitForListing(fa, "notes.txt");
            assertEquals("LIST /", lastRequest(host));

            // Search the host from the root.
            shadowOf(fa).clickMenuItem(com.fennetra.viewer.fileaccess.view.fragments.FileAccessMenuProvider.ITEM_SEARCH);
            download.binding.edtSearch.setText("beach");
            download.binding.ivSearch.performClick();
            waitForListing(fa, "beach.jpg");
            assertTrue(host.contains("SEARCH / beach"));
            assertEquals(1, download.getFileItems().size());
            download.binding.clearSearch.performClick();
            waitForListing(fa, "notes.txt");

            // The file-exists prompt: notes.txt is already in Download/; the user replaces it.
            File notes = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "notes.txt");
            notes.getParentFile().mkdirs();
            Files.write(notes.toPath(), "old".getBytes());
            row(download, "notes.txt").findViewById(R.id.middle_row).performClick();
            AppRun.idle();
            row(optionsSheet(fa), 0).performClick();
            waitFor("the file-exists prompt", () -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                    && ShadowDialog.getLatestDialog().isShowing());
            androidx.appcompat.app.AlertDialog prompt = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(AppRun.text(prompt.getWindow().getDecorView()).contains("notes.txt"));
            prompt.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor("notes.txt replaced", () -> item(download, "notes.txt").getProgressStatus() == ProgressStatus.COMPLETE);
            assertArrayEquals(Files.readAllBytes(new File(FileAccessHost.root(run.servers), "notes.txt").toPath()),
                    Files.readAllBytes(notes.toPath()));

            // Delete on the host from the options sheet (its third option), confirmed.
            row(download, "Music").findViewById(R.id.middle_row).performClick();
            AppRun.idle();
            row(optionsSheet(fa), 2).performClick();
            Dialog confirm = ShadowDialog.getLatestDialog();
            assertTrue(AppRun.text(confirm.getWindow().getDecorView()).contains("delete the folder Music"));
            // The title says "Delete folder" too; the button is the last view that does.
            List<View> labelled = new java.util.ArrayList<>();
            collectText(confirm.getWindow().getDecorView(), DELETE_FOLDER, labelled);
            labelled.get(labelled.size() - 1).performClick();
            waitFor("Music deleted", () -> host.contains("DELETE /Music") && row(download, "Music") == null
                    && row(download, "Documents") != null);
            assertTrue(!new File(FileAccessHost.root(run.servers), "Music").exists());
        }
    }

    @Test
    public void hostUserAllowsTheConnectionThenItReconnectsAndTheUserExits() throws Exception {
        try (AppRun run = new AppRun()) {
            device();
            allowAllFilesAccess();
            // The host asks its user, who allows file access.
            run.servers.kept.put("fileaccess.allowDeny", 0);
            FileAccessActivity fa = open(run);
            waitForListing(fa, "Documents");
            List<String> host = FileAccessHost.requests(run.servers);
            assertEquals("KEY topi", host.get(0));
            assertEquals("ACK 2", host.get(1));

            // The host asks for a new connection: the app connects and lists again.
            FileAccessHost.closeControl(run.servers, "connect-again");
            waitFor("a second connection", () -> host.lastIndexOf("KEY topi") > 0
                    && host.lastIndexOf("LIST /") > host.lastIndexOf("KEY topi"));
            waitForListing(fa, "Documents");

            // Back at the root asks whether to leave; yes ends file access.
            fa.getOnBackPressedDispatcher().onBackPressed();
            AppRun.idle();
            Dialog exit = ShadowDialog.getLatestDialog();
            assertTrue(AppRun.text(exit.getWindow().getDecorView()).contains("Do you want to exit file access?"));
            AppRun.clickText(exit.getWindow().getDecorView(), "Yes");
            AppRun.idle();
            assertTrue(fa.isFinishing());
        }
    }

    @Test
    public void hostUserDeniesTheConnection() throws Exception {
        try (AppRun run = new AppRun()) {
            device();
            allowAllFilesAccess();
            run.servers.kept.put("fileaccess.allowDeny", 1);
            FileAccessActivity fa = open(run);
            waitFor("the denial", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && AppRun.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Access denied"));
            assertTrue(!FileAccessHost.requests(run.servers).contains("ACK 2"));
        }
    }

    /** The device's shared storage (Download, Music ... under it). */
    static File storage;

    static void device() throws Exception {
        storage = Files.createTempDirectory("storage").toFile();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(storage.toPath());
        ShadowEnvironment.addExternalDir(storage.getPath());
        org.robolectric.shadows.ShadowStatFs.registerStats(storage, 100_000, 50_000, 50_000);
        // On a Wi-Fi network.
        android.net.wifi.WifiInfo wifi = org.robolectric.shadows.ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(java.net.InetAddress.getByName("192.168.1.20"));
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.net.wifi.WifiManager.class))
                .setConnectionInfo(wifi);
    }

    /** What the user does on the system's all-files access page: allows it for this app. */
    static void allowAllFilesAccess() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(android.app.AppOpsManager.class)).setMode(
                android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.getApplicationInfo().uid,
                app.getPackageName(), android.app.AppOpsManager.MODE_ALLOWED);
    }

    static final String HOST = "Front desk PC";
    static final String DELETE_FOLDER = "Delete folder";

    /** The home screen that the last open() left file access from. */
    static Activity home;

    /** The file access screen of the last open(), and its lifecycle. */
    static ActivityController<FileAccessActivity> screen;

    /**
     * From the start: sign in, the sessions list, the host row's menu, "File access". When the app
     * lacks all-files access, the screen asks for it, the user agrees and allows it on the system
     * page, and comes back.
     */
    /** The host's last request, past the keepalives that the socket sends on its own clock. */
    static String lastRequest(List<String> requests) {
        return new java.util.ArrayList<>(requests).stream().filter(r -> !r.equals("KEEPALIVE")).reduce((a, b) -> b).orElse(null);
    }

    static FileAccessActivity open(AppRun run) {
        servers = run.servers;
        home = run.home();
        AppRun.sessionRow(AppRun.sessions(home), HOST).ivIcon.performClick();
        AppRun.idle();
        clickRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "File access");
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(FileAccessActivity.class.getName(), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(FileAccessActivity.class, intent).setup();
        AppRun.idle();
        FileAccessActivity fa = screen.get();
        if (!ViewerUtils.INSTANCE.hasStoragePermission(fa)) {
            Dialog ask = ShadowDialog.getLatestDialog();
            assertTrue(AppRun.text(ask.getWindow().getDecorView()).contains("Allow access to manage all files"));
            AppRun.clickText(ask.getWindow().getDecorView(), "OK");
            Intent settings = shadowOf(fa).getNextStartedActivity();
            assertEquals(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
            assertEquals("package:" + fa.getPackageName(), settings.getDataString());
            screen.pause().stop();
            allowAllFilesAccess();
            screen.restart().start().resume();
            AppRun.idle();
        }
        return fa;
    }

    static UploadFragment waitForLocal(FileAccessActivity fa, String name) {
        waitFor("a local listing with " + name, () -> fa.findUploadFragment() != null
                && fa.findUploadFragment().getView() != null
                && rowOf(fa.findUploadFragment().binding.selectionList, name) != null);
        return fa.findUploadFragment();
    }

    /** The row of a list that shows this text (null when none does). */
    static View rowOf(RecyclerView list, String name) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), name) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Clicks the list row that shows this text. */
    static void clickRow(View root, String label) {
        if (root instanceof RecyclerView) {
            layout((RecyclerView) root);
        }
        View view = findText(root, label);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppRun.idle();
    }

    static void collectText(View view, String label, List<View> found) {
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), label, found);
            }
        }
    }

    static View findText(View view, String label) {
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

    static StandIns servers;

    /** AppRun.waitUntil, telling on a time-out what the host was sent and what the app logged. */
    static void waitFor(String what, java.util.function.BooleanSupplier done) {
        try {
            // The screen's own delays (a loading message, the keepalive) take their time as well.
            AppRun.waitUntil(what, () -> {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                return done.getAsBoolean();
            });
        } catch (AssertionError e) {
            System.out.println("HOST " + FileAccessHost.requests(servers));
            try {
                System.out.println(new String(Files.readAllBytes(AppUtils.INSTANCE.getLogFile().toPath())));
            } catch (Exception x) {
                System.out.println(x);
            }
            throw e;
        }
    }

    static DownloadFragment waitForListing(FileAccessActivity fa, String name) {
        waitFor("a listing with " + name, () -> fa.findDownloadFragment() != null
                && fa.findDownloadFragment().getView() != null && row(fa.findDownloadFragment(), name) != null);
        return fa.findDownloadFragment();
    }

    static com.fennetra.viewer.fileaccess.model.FileAccessData item(DownloadFragment fragment, String name) {
        for (com.fennetra.viewer.fileaccess.model.FileAccessData d : fragment.getFileItems()) {
            if (d.fileNameValue().equals(name)) {
                return d;
            }
        }
        return null;
    }

    /** The options sheet the download screen opened. */
    static View optionsSheet(FileAccessActivity fa) {
        androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment)
                fa.getSupportFragmentManager().findFragmentByTag("More Options Dialog");
        return sheet.getDialog().getWindow().getDecorView();
    }

    /** The row at this position of the first list under the view. */
    static View row(View root, int position) {
        RecyclerView list = find(root, RecyclerView.class);
        layout(list);
        return list.getChildAt(position);
    }

    static <T extends View> T find(View view, Class<T> type) {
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

    static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    /** The row of the list that shows this name (null when none does). */
    static View row(DownloadFragment fragment, String name) {
        RecyclerView list = fragment.binding.rvFilesList;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (AppRun.text(child).contains(name + "\n")) {
                return child;
            }
        }
        return null;
    }
}

package com.fennetra.viewer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.dialog.FileNameDialogFragment;
import app.dialog.ListDialogFragment;
import app.dialogs.AddFolderDialog;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkManager;

import app.broker.BrokerSocketListener;
import app.databinding.InputFormBinding;

import com.fennetra.viewer.broker.model.HostDetail;
import com.fennetra.viewer.fileaccess.view.activities.FileAccessActivity;
import com.fennetra.viewer.filetransfer.model.FTData;
import com.fennetra.viewer.filetransfer.utils.socket.FTSocket;
import com.fennetra.viewer.filetransfer.view.activity.FileTransferActivity;
import com.fennetra.viewer.filetransfer.view.fragment.LocalFTFragment;
import com.fennetra.viewer.filetransfer.view.fragment.RemoteFTFragment;
import com.fennetra.viewer.session.utils.socket.SessionSocketManager;
import com.fennetra.viewer.utils.AppUtils;
import com.google.gson.Gson;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import standin.FileTransferHost;

/** File transfer with the stand-in host's file-transfer agent, run as a user would. */
@RunWith(RobolectricTestRunner.class)
public class FileTransferTest {

    /** The file-transfer screen as a session's bottom bar opens it, for a Linux host. */
    static FileTransferActivity fileTransfer(AppRun run) {
        device();
        AppUtils.INSTANCE.putStringPref("accessToken", "token-1");
        AppUtils.INSTANCE.putStringPref("proxyTopic", "topic-tech");
        BrokerSocketListener.INSTANCE.setInSession(true);
        String host = "{\"hostName\":\"Build server\",\"hostStatus\":\"1\",\"hostOs\":\"6\",\"hostOsVersion\":\"22.04\","
                + "\"osName\":\"Linux\",\"version\":\"4.18.2\",\"machineId\":\"m-build-01\",\"username\":\"topic-tech\"}";
        // the session the bottom bar belongs to
        SessionSocketManager.Companion.setHostDetail(new Gson().fromJson(host, HostDetail.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileTransferActivity.class);
        intent.putExtra("hostDetailsData", host);
        intent.putExtra("IS_INSESSION_FT", true);
        intent.putExtra("BEST_PROXY", run.servers.relayAddress());
        return (FileTransferActivity) run.start(intent);
    }

    /**
     * The file-transfer screen reached from the start: sign-in, home, a session with the host
     * named hostName, then the session's bottom bar and its file-transfer item.
     */
    static FileTransferActivity fileTransferFromStart(AppRun run, android.app.Activity home, String hostName) {
        device();
        standin.HostAgent agent = standin.HostAgent.of(run.servers);
        com.fennetra.viewer.session.view.activity.SessionActivity session =
                (com.fennetra.viewer.session.view.activity.SessionActivity) run.sessionFromHome(home, hostName);
        AppRun.waitUntil("the session", () -> agent.connected() && session.isSessionConnected());
        app.dialog.HintDialog hints = session.getHintDialog();
        if (hints != null && hints.isShowing()) {
            hints.binding.button.performClick();
            AppRun.idle();
        }
        SessionToolsTest.tap(session, session.getBinding().getTopBar().btnClose, R.string.transfer_files);
        return (FileTransferActivity) run.follow(session, "FileTransferActivity");
    }

    /** The device as the app finds it: all-files access given, emulated storage mounted, no SD card. */
    static void device() {
        // a fresh app process: the transfer socket's shared lists are empty (tests share one JVM)
        FTSocket.INSTANCE.getPathListA().clear();
        FTSocket.INSTANCE.getPathListB().clear();
        FTSocket.INSTANCE.getPathListC().clear();
        FTSocket.INSTANCE.getFailedPathList().clear();
        FTSocket.INSTANCE.getRetryPathList().clear();
        FTSocket.INSTANCE.setRemoteFtPath("");
        FTSocket.INSTANCE.setChunksQueued(0);
        FTSocket.INSTANCE.setChunksAcked(0);
        FTSocket.INSTANCE.setWindowFull(false);
        FTSocket.INSTANCE.setCancelledByUser(false);
        // the user has given the app all-files access in the device's settings
        android.app.Application app = RuntimeEnvironment.getApplication();
        int uid = app.getApplicationInfo().uid;
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getAbsolutePath());
        // the device's storage: emulated primary storage, mounted, no SD card
        ShadowEnvironment.setIsExternalStorageEmulated(true);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        for (File dir : app.getExternalCacheDirs()) {
            ShadowEnvironment.setExternalStorageState(dir, Environment.MEDIA_MOUNTED);
        }
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    /** A run that opened a session or the screen marks the broker as in session; the next run starts from home. */
    @After
    public void leaveSession() {
        BrokerSocketListener.INSTANCE.setInSession(false);
    }

    static RemoteFTFragment remote(FileTransferActivity activity) {
        return (RemoteFTFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    static String names(RemoteFTFragment fragment) {
        StringBuilder out = new StringBuilder();
        for (FTData data : fragment.getFileList()) {
            out.append(data.getFileName()).append('\n');
        }
        return out.toString();
    }

    static LocalFTFragment local(FileTransferActivity activity) {
        return (LocalFTFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    /** The row of a file list that shows name, scrolled into view and laid out as on screen. */
    static View row(RecyclerView list, java.util.List<FTData> files, String name) {
        AppRun.idle();
        int position = -1;
        for (int i = 0; i < files.size(); i++) {
            if (files.get(i).getFileName().equals(name)) {
                position = i;
            }
        }
        if (position < 0) {
            throw new AssertionError("no row " + name);
        }
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        assertTrue(AppRun.text(row).startsWith(name + "\n"));
        return row;
    }

    static View remoteRow(FileTransferActivity activity, String name) {
        return row(remote(activity).binding.recyclerViewRemoteFt, remote(activity).getFileList(), name);
    }

    static View localRow(FileTransferActivity activity, String name) {
        return row(local(activity).binding.recyclerViewLocalFt, local(activity).getFileList(), name);
    }

    /**
     * Waits as AppRun.waitUntil does, but the main thread's clock follows the wall clock, so the
     * app's delayed steps (the free-space check 2 s after a download's enumeration) run as on a
     * device.
     */
    static void waitLive(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30_000;
        long last = System.currentTimeMillis();
        while (true) {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            if (done.getAsBoolean()) {
                return;
            }
            if (now > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A user's tap on a view, a moment after the last one (the lists drop taps within 500 ms). */
    static void tap(View view) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        view.performClick();
        AppRun.idle();
    }

    /** Taps a tab of the screen (0 this device, 1 remote computer). */
    static void tab(FileTransferActivity activity, int index) {
        activity.binding.tabLayout.getTabAt(index).view.performClick();
        AppRun.idle();
    }

    static String names(LocalFTFragment fragment) {
        StringBuilder out = new StringBuilder();
        for (FTData data : fragment.getFileList()) {
            out.append(data.getFileName()).append('\n');
        }
        return out.toString();
    }

    @Test
    public void connectsBrowsesUploadsAndDownloads() throws Exception {
        try (AppRun run = new AppRun()) {
            FileTransferHost host = FileTransferHost.of(run.servers);
            // the Windows host's agent (8.2.10) speaks version 9: compressed lists, JSON enumeration
            host.protocol = 9;
            byte[] report = "quarterly numbers\n".repeat(5000).getBytes(StandardCharsets.UTF_8);
            host.put("/Documents/report.txt", report);
            // the host's date, to the second as it is sent; chunks small enough to wait in the writer's buffer
            long hostDate = 1_577_934_245_000L;
            host.file("/Documents/report.txt").setLastModified(hostDate);
            host.chunkSize = 8000;
            File storage = Environment.getExternalStorageDirectory();
            storage.mkdirs();
            byte[] notes = new byte[150_000];
            new java.util.Random(7).nextBytes(notes);
            Files.write(new File(storage, "notes.bin").toPath(), notes);

            FileTransferActivity activity = fileTransferFromStart(run, run.home(), "Front desk PC");
            AppRun.waitUntil("the host's root listing", () -> remote(activity) != null
                    && names(remote(activity)).contains("Documents"));
            assertTrue(host.viewers.contains("key topi"));
            // the session's host was asked for its lock state, then told of the file transfer (Windows: 14 and 1)
            standin.HostAgent agent = standin.HostAgent.of(run.servers);
            assertEquals(1, agent.received(251).size());
            assertEquals(1, agent.received(14).size());
            assertEquals(1, agent.received(1).size());

            // browse into a folder of the host
            tap(remoteRow(activity, "Documents"));
            AppRun.waitUntil("the Documents listing", () -> names(remote(activity)).contains("report.txt"));
            assertTrue(host.events.contains("list /Documents"));

            // download: select the host file, then drop it into this device's storage
            View reportRow = remoteRow(activity, "report.txt");
            tap(reportRow.findViewById(R.id.relative_layout));
            tab(activity, 0);
            AppRun.waitUntil("the local roots", () -> local(activity) != null && !local(activity).getFileList().isEmpty());
            tap(localRow(activity, local(activity).getFileList().get(0).getFileName()));
            AppRun.waitUntil("the device's storage listing", () -> names(local(activity)).contains("notes.bin"));
            tap(local(activity).binding.selectedStrip.getRoot());
            File downloaded = new File(storage, "report.txt");
            waitLive("the download", () -> downloaded.length() == report.length && host.events.contains("download done"));
            assertArrayEquals(report, Files.readAllBytes(downloaded.toPath()));
            assertEquals(hostDate, downloaded.lastModified());

            // upload: select the device file, then drop it into the host's folder
            waitLive("the listing after the download", () -> names(local(activity)).contains("report.txt"));
            assertEquals(activity.getString(R.string.ft_result_success), ShadowToast.getTextOfLatestToast());
            tap(localRow(activity, "notes.bin").findViewById(R.id.relative_layout));
            tab(activity, 1);
            waitLive("the host's folder again", () -> names(remote(activity)).contains("report.txt"));
            tap(remote(activity).binding.selectedStrip.getRoot());
            File uploaded = host.file("/Documents/notes.bin");
            waitLive("the upload", () -> host.events.contains("upload done"));
            assertArrayEquals(notes, Files.readAllBytes(uploaded.toPath()));
            waitLive("the host's folder after the upload", () -> names(remote(activity)).contains("notes.bin"));
            assertEquals(activity.getString(R.string.ft_result_success), ShadowToast.getTextOfLatestToast());

            // the screen closes: the upload worker sends the log session's transfers and its end
            run.last.pause().stop().destroy();
            assertLogSessionUploaded(host, "report.txt", "DOWNLOAD", "notes.bin", "UPLOAD");
        }
    }

    /**
     * The file-transfer log session the screen started: its end, and each file with its transfer type
     * as a whole transfer (SUCCESS, the transferred size the file's size), reached the server.
     */
    static void assertLogSessionUploaded(FileTransferHost host, String... filesAndTypes) {
        String session = host.list("ftSessionStarts").get(0).split(" ")[0];
        waitLive("the log session's end", () -> host.list("ftSessionEnds").toString().contains(session + " m-frontdesk-01 "));
        for (int i = 0; i < filesAndTypes.length; i += 2) {
            String whole = session + " \\{\"fileName\":\"" + filesAndTypes[i] + "\",\"fileSize\":\"([^\"]+)\",\"transferredSize\":\"\\1\","
                    + "\"transferType\":\"" + filesAndTypes[i + 1] + "\",\"status\":\"SUCCESS\".*";
            assertTrue(host.list("ftLogs").toString(), host.list("ftLogs").stream().anyMatch(log -> log.matches(whole)));
        }
    }

    /** The button of the showing dialog whose text is text. */
    static View dialogText(String text) {
        View found = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        if (found == null) {
            throw new AssertionError("no " + text + " in " + AppRun.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        }
        return found;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.hasOnClickListeners() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void makesRenamesAndDeletesHostFolders() throws Exception {
        try (AppRun run = new AppRun()) {
            FileTransferHost host = FileTransferHost.of(run.servers);
            host.put("/Projects/plan.txt", "plan".getBytes(StandardCharsets.UTF_8));
            host.put("/Projects/old.txt", "old".getBytes(StandardCharsets.UTF_8));
            FileTransferActivity activity = fileTransfer(run);
            AppRun.waitUntil("the host's root listing", () -> remote(activity) != null
                    && names(remote(activity)).contains("Projects"));
            tap(remoteRow(activity, "Projects"));
            AppRun.waitUntil("the Projects listing", () -> names(remote(activity)).contains("plan.txt"));

            // new folder from the menu: the host makes one, the viewer names it
            shadowOf(activity).clickMenuItem(R.id.item_add);
            AppRun.idle();
            AddFolderDialog add = (AddFolderDialog) remote(activity).getChildFragmentManager().findFragmentByTag("Add New Folder Dialog");
            add.binding.valueInput.setText("Reports");
            tap(add.binding.hintText);
            waitLive("the new folder", () -> names(remote(activity)).contains("Reports"));
            assertTrue(host.file("/Projects/Reports").isDirectory());
            assertTrue(host.events.contains("rename /Projects/New folder /Projects/Reports"));

            // rename a file from its row's menu
            remoteRow(activity, "plan.txt").performLongClick();
            AppRun.idle();
            ListDialogFragment menu = (ListDialogFragment) remote(activity).getChildFragmentManager().findFragmentByTag("List Dialog");
            menu.dialog.getListView().performItemClick(null, 0, 0);
            AppRun.idle();
            FileNameDialogFragment rename = (FileNameDialogFragment) remote(activity).getChildFragmentManager().findFragmentByTag("Rename Dialog");
            rename.binding.valueInput.setText("plan-2025.txt");
            tap(rename.binding.hintText);
            waitLive("the renamed file", () -> names(remote(activity)).contains("plan-2025.txt"));
            assertTrue(host.file("/Projects/plan-2025.txt").isFile());
            assertEquals(activity.getString(R.string.ft_success_rename), ShadowToast.getTextOfLatestToast());

            // delete a file after confirming
            remoteRow(activity, "old.txt").performLongClick();
            AppRun.idle();
            menu = (ListDialogFragment) remote(activity).getChildFragmentManager().findFragmentByTag("List Dialog");
            menu.dialog.getListView().performItemClick(null, 1, 1);
            AppRun.idle();
            tap(dialogText(activity.getString(R.string.delete)));
            waitLive("the deleted file gone", () -> !names(remote(activity)).contains("old.txt"));
            assertTrue(!host.file("/Projects/old.txt").exists());
            assertTrue(host.events.contains("delete /Projects/old.txt"));
            assertEquals(activity.getString(R.string.ft_success_delete), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void cancellingAnUploadStopsTheTransferAndQueuesTheLogUpload() throws Exception {
        try (AppRun run = new AppRun()) {
            FileTransferHost host = FileTransferHost.of(run.servers);
            host.put("/Inbox/readme.txt", "hello".getBytes(StandardCharsets.UTF_8));
            host.protocol = 9;
            host.chunkPauseMillis = 100;
            File storage = Environment.getExternalStorageDirectory();
            storage.mkdirs();
            byte[] video = new byte[3_000_000];
            new java.util.Random(3).nextBytes(video);
            Files.write(new File(storage, "video.mp4").toPath(), video);

            FileTransferActivity activity = fileTransferFromStart(run, run.home(), "Front desk PC");
            AppRun.waitUntil("the host's root listing", () -> remote(activity) != null
                    && names(remote(activity)).contains("Inbox"));
            tab(activity, 0);
            AppRun.waitUntil("the local roots", () -> local(activity) != null && !local(activity).getFileList().isEmpty());
            tap(localRow(activity, local(activity).getFileList().get(0).getFileName()));
            AppRun.waitUntil("the device's storage listing", () -> names(local(activity)).contains("video.mp4"));
            tap(localRow(activity, "video.mp4").findViewById(R.id.relative_layout));
            tab(activity, 1);
            waitLive("the host's root again", () -> names(remote(activity)).contains("Inbox"));
            tap(remoteRow(activity, "Inbox"));
            waitLive("the Inbox listing", () -> names(remote(activity)).contains("readme.txt"));
            tap(remote(activity).binding.selectedStrip.getRoot());
            waitLive("the upload under way", () -> host.file("/Inbox/video.mp4").length() > 0);

            // the progress dialog's title asks to cancel; yes stops the transfer and closes the screen
            tap(activity.getTransferProgressDialog().binding.titleView);
            tap(dialogText(activity.getString(R.string.btn_yes)));
            waitLive("the connection closed", () -> host.events.contains("closed"));
            assertTrue(activity.isFinishing());
            assertTrue(host.file("/Inbox/video.mp4").length() < video.length);
            assertTrue(!host.events.contains("upload done"));
            assertTrue(!WorkManager.getInstance(activity).getWorkInfosForUniqueWork("Upload Worker").get().isEmpty());
            waitLive("the cancelled upload's log", () -> host.list("ftLogs").toString().contains("video.mp4"));
            assertTrue(host.list("ftLogs").toString().contains("\"transferredSize\":\"0.00 KB\",\"transferType\":\"UPLOAD\",\"status\":\"ABORTED\""));
        }
    }

    /** Issue 19: the key given in file access is saved for the host, and file transfer to it signs in with it. */
    @Test
    public void aKeyGivenInFileAccessSignsInFileTransferToTheSameHost() throws Exception {
        try (AppRun run = new AppRun()) {
            FileTransferHost host = FileTransferHost.of(run.servers);
            host.personalKey = "zeta";
            host.put("/Shared/list.txt", "1".getBytes(StandardCharsets.UTF_8));
            run.servers.kept.put("fileaccess.key", "zeta");
            FileAccessTest.device();
            FileAccessTest.allowAllFilesAccess();
            FileAccessActivity access = FileAccessTest.open(run);
            FileAccessTest.waitFor("the key dialog", () -> access.getHostDetailDialog() != null
                    && access.getHostDetailDialog().isShowing());
            InputFormBinding key = (InputFormBinding) access.getHostDetailDialog().binding;
            key.thirdInput.setText("zeta");
            key.thirdInput.onEditorAction(EditorInfo.IME_ACTION_GO);
            FileAccessTest.waitForListing(access, "Documents");
            FileAccessTest.screen.pause().stop().destroy();
            AppRun.idle();

            FileTransferActivity activity = fileTransferFromStart(run, FileAccessTest.home, FileAccessTest.HOST);
            AppRun.waitUntil("the host's root listing", () -> remote(activity) != null
                    && names(remote(activity)).contains("Shared"));
            assertEquals("key zeta", host.viewers.get(0));
        }
    }

    @Test
    public void aRefusedKeyAsksForThePersonalKeyAndConnectsWithIt() throws Exception {
        try (AppRun run = new AppRun()) {
            FileTransferHost host = FileTransferHost.of(run.servers);
            host.personalKey = "K3y-2025";
            host.put("/Shared/list.txt", "1".getBytes(StandardCharsets.UTF_8));
            FileTransferActivity activity = fileTransfer(run);
            AppRun.waitUntil("the personal key dialog", () -> activity.getSecondDialogListener() != null
                    && activity.getSecondDialogListener().isShowing());
            assertEquals("key topi", host.viewers.get(0));

            InputFormBinding form = (InputFormBinding) activity.getSecondDialogListener().binding;
            form.thirdInput.setText("K3y-2025");
            form.thirdInput.onEditorAction(EditorInfo.IME_ACTION_GO);
            waitLive("the host's root listing", () -> names(remote(activity)).contains("Shared"));
            assertTrue(host.viewers.contains("key K3y-2025"));
        }
    }
}

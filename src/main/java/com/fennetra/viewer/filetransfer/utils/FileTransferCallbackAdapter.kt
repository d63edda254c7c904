/*
 * Routes results from Retrofit calls, confirmation and connection dialogs, host credential prompts
 * and Play services tasks back to one object held in target, which each callback casts to the type
 * it expects. The kind value picks the branch in onResponse and onFailure, while the other
 * callbacks ignore it and rely only on target's type. Kind 0 saves a new file transfer log session
 * id, kind 1 runs a statement for each transfer log before uploading session logs, and any other
 * kind reports a resent two-step authentication. A target of the wrong type makes the callback
 * throw ClassCastException at the cast.
 */
package com.fennetra.viewer.filetransfer.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.room.SharedSQLiteStatement
import app.dialog.ConnectionListener
import com.google.android.gms.common.api.internal.BasePendingResult
import com.fennetra.viewer.R
import com.fennetra.viewer.base.model.PublicRemoteIP
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.filetransfer.model.FTLogsStartSessionResponse
import com.fennetra.viewer.filetransfer.model.FTTransferLogData
import com.fennetra.viewer.filetransfer.view.activity.FileTransferActivity
import com.fennetra.viewer.filetransfer.view.activity.FileTransferTask
import com.fennetra.viewer.filetransfer.view.fragment.LocalFTFragment
import com.fennetra.viewer.filetransfer.view.fragment.RemoteFTFragment
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.RecaptchaListener
import com.fennetra.viewer.utils.CaptchaResultHandler
import com.fennetra.viewer.utils.ViewerUtils
import database.DatabaseClient
import entity.SessionLogData
import java.util.Objects
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import app.dialog.HostActionCallback
import app.dialogs.ConfirmListener
import com.google.android.gms.safetynet.SafetyNet
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import source.account.view.activity.TwoStepAuthActivity

class FileTransferCallbackAdapter :
    Callback<Any?>,
    ConfirmListener,
    ConnectionListener,
    HostActionCallback,
    OnCompleteListener<Any?> {

    /**
     * Selects the branch in onResponse and onFailure; 0 and 1 have their own branches and every
     * other value falls to the two-step authentication branch.
     */
    val kind: Int
    /**
     * The object every callback casts and acts on; it is set once at construction and never
     * reassigned.
     */
    val target: Any

    /**
     * Kind 13 gets a fresh empty LinkedHashSet as target. Every other kind shares the single
     * okhttp3.EventListener.NONE value.
     */
    constructor(kind: Int) {
        this.kind = kind
        target = when (kind) {
            13 -> LinkedHashSet<Any?>()
            else -> okhttp3.EventListener.NONE
        }
    }

    /**
     * Pairs any target with a kind; nothing is checked here, so the caller must pass a target
     * whose type matches the callbacks that will fire.
     */
    constructor(target: Any, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Starts a SafetyNet reCAPTCHA verification and registers this adapter's
     * success, failure and completion listeners for the result.
     */
    constructor(activity: Activity, listener: RecaptchaListener) {
        kind = 5
        target = listener
        if (TextUtils.isEmpty("YOUR_RECAPTCHA_SITE_KEY")) {
            throw IllegalArgumentException("Null or empty site key in verifyWithRecaptcha")
        }
        // The success and failure listeners are tied to the activity, so Play services drops them
        // when it stops; the cancel listener is added without an activity.
        val task = SafetyNet.getClient(activity).verifyWithRecaptcha("YOUR_RECAPTCHA_SITE_KEY")
        val successListener = CaptchaResultHandler(this)
        task.addOnSuccessListener(activity, successListener)
        task.addOnCanceledListener(CaptchaResultHandler(this))
        val completeListener = CaptchaResultHandler(this)
        task.addOnFailureListener(activity, completeListener)
    }

    /**
     * Opens the system folder picker with the standard open-document-tree action; the result goes
     * to whatever callback is registered with sdCardPermissionLauncher.
     */
    override fun onConfirm() {
        val fragment = target as LocalFTFragment
        ViewerUtils.logDebug("FT -> Enable SDCard Permission", fragment.TAG)
        val intent = Intent("android.intent.action.OPEN_DOCUMENT_TREE")
        fragment.sdCardPermissionLauncher.launch(intent)
    }

    override fun onCancel() {
        val activity = target as FileTransferActivity
        // runOnUiThread runs the task at once on the UI thread and otherwise queues it, so off the
        // UI thread it may run after the two calls that follow.
        activity.runOnUiThread(FileTransferTask(activity, 9))
        activity.clearSelection()
        activity.updateSelectedCount(0)
    }

    override fun onRefreshed() {
        val activity = (target as RemoteFTFragment).activity
        // A detached fragment has no activity, and then the loading state is left unchanged.
        if (activity != null) {
            (activity as FileTransferActivity).showLoading(false)
        }
    }

    /**
     * Releases one count of the latch held in target; a thread waiting on it resumes only when the
     * count reaches zero.
     */
    override fun onComplete(task: Task<Any?>) {
        (target as CountDownLatch).countDown()
    }

    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        when (kind) {
            0 -> {
                if (response.isSuccessful) {
                    // A null body or missing message leaves sessionId null, and a null or empty id
                    // skips both the preference and the database insert.
                    val res = response.body() as FTLogsStartSessionResponse?
                    val sessionId = res?.message?.logSessionId
                    if (!sessionId.isNullOrEmpty()) {
                        val worker = target as IncludedLayouts
                        Log.e(worker.tag as String, "FT session ID : $sessionId")
                        // The id is saved as a preference before the database work, so it stays
                        // saved even if the insert later throws.
                        AppUtils.putStringPref("ftSessionID", sessionId)
                        val userName = worker.getUserName()
                        val hostDetail = worker.hostDetail as HostDetail
                        val sessionLogData = SessionLogData(
                            0,
                            sessionId,
                            hostDetail.machineId,
                            hostDetail.hostName,
                            hostDetail.getHostIp(),
                            userName,
                            null
                        )
                        val sessionLogDao =
                            DatabaseClient.getInstance(worker.context as Context).database.ftSessionDao()
                        val database = sessionLogDao.db
                        // setTransactionSuccessful() runs only after the insert returns, and endTransaction() sits in finally, so the
                        // transaction is always closed even if the insert throws.
                        database.assertNotSuspendingTransaction()
                        database.beginTransaction()
                        try {
                            sessionLogDao.insertionAdapter.insert(sessionLogData)
                            database.setTransactionSuccessful()
                        } finally {
                            database.endTransaction()
                        }
                    }
                }
            }
            1 -> {
                if (response.isSuccessful) {
                    val worker = target as UploadLogsWorker
                    // Example: three transfer logs run the bound statement three times, each in
                    // its own transaction, then uploadSessionLogs runs once; an empty list goes
                    // straight to uploadSessionLogs.
                    val size = worker.transferLogs.size
                    for (index in 0 until size) {
                        val transferLogDao = DatabaseClient.getInstance(worker.appContext).database.ftTransferDao()
                        val sessionId = worker.mSessionLogData.sessionId
                        val transferLogs = worker.transferLogs
                        val fileName = (transferLogs[index] as FTTransferLogData).fileName
                        val fileSizeLong = (transferLogs[index] as FTTransferLogData).fileSizeLong
                        val database = transferLogDao.db
                        database.assertNotSuspendingTransaction()
                        val insertStatement: SharedSQLiteStatement = transferLogDao.deleteTransferQuery
                        // The shared statement is acquired for each log and released in the outer
                        // finally, so it returns to Room even when the update or the transaction
                        // throws.
                        val statement = insertStatement.acquire()
                        // Parameter 1 is the session id and 2 the file name; a null value is bound
                        // with bindNull(). Parameter 3 is the size.
                        if (sessionId == null) {
                            statement.bindNull(1)
                        } else {
                            statement.bindString(1, sessionId)
                        }
                        if (fileName == null) {
                            statement.bindNull(2)
                        } else {
                            statement.bindString(2, fileName)
                        }
                        statement.bindLong(3, fileSizeLong)
                        try {
                            database.beginTransaction()
                            try {
                                statement.executeUpdateDelete()
                                database.setTransactionSuccessful()
                            } finally {
                                database.endTransaction()
                            }
                        } finally {
                            insertStatement.release(statement)
                        }
                    }
                    // Reached only if no statement in the loop threw; an exception there skips the
                    // session log upload.
                    worker.uploadSessionLogs()
                }
            }
            else -> {
                // Shadows the Retrofit response; a null body or null remoteIp leaves
                // remotePublicIP null, and then no preference is saved and no toast is shown.
                val response = response.body() as PublicRemoteIP?
                val remotePublicIP = response?.remoteIp

                val activity = target as TwoStepAuthActivity
                // The progress indicator is hidden whether or not an IP came back.
                activity.setProgressVisible(false)

                ViewerUtils.logDebug(" TwoStepAuth :  $remotePublicIP", "TwoStepAuthActivity")
                if (!remotePublicIP.isNullOrBlank()) {
                    AppUtils.putStringPref("remotePublicIP", remotePublicIP)
                    val message = activity.getString(R.string.authentication_resent, remotePublicIP)
                    ViewerUtils.showToast(activity, message)
                }
            }
        }
    }

    override fun onFailure(call: Call<Any?>, t: Throwable) {
        when (kind) {
            // Kind 0 ignores failures, so nothing is logged and no session id is stored.
            0 -> Unit
            1 -> {
                val worker = target as UploadLogsWorker
                Log.e(worker.tag, "Upload API failure")
                ViewerUtils.logDebug("Upload API failure", worker.tag)
            }
            else -> {
                val activity = target as TwoStepAuthActivity
                activity.setProgressVisible(false)
                // On failure the same resent message is shown, formatted with an empty argument in
                // place of the IP.
                val message = activity.getString(R.string.authentication_resent, "")
                ViewerUtils.showToast(activity, message)
            }
        }
    }

    override fun onSubmit(authKey: String?, username: String?, password: String?) {
        val fileTransferActivity = target as FileTransferActivity
        // The counter is incremented on every submission, before the credentials are copied onto
        // mHostDetail.
        fileTransferActivity.permissionWaitCount++
        val hostDetail2 = fileTransferActivity.mHostDetail
        hostDetail2.authKey = authKey
        val hostDetail3 = fileTransferActivity.mHostDetail
        hostDetail3.authUserName = username
        val hostDetail4 = fileTransferActivity.mHostDetail
        hostDetail4.authPassword = password
        // The dialog is dismissed and isAuthPending cleared before connect(), so the credentials
        // just stored on mHostDetail are already set when connecting starts; a null
        // secondDialogListener skips the dismiss.
        fileTransferActivity.secondDialogListener?.dismiss()
        fileTransferActivity.isAuthPending = false
        fileTransferActivity.connect()
    }
}

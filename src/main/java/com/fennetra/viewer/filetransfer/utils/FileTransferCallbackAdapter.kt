package com.fennetra.viewer.filetransfer.utils

import T1.i_2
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
import androidx.core.view.G0
import androidx.core.view.t_2
import androidx.room.SharedSQLiteStatement
import callbacks.FileTransferCallback
import com.google.android.gms.common.api.internal.BasePendingResult
import com.google.android.gms.measurement.internal.B_2
import com.google.android.gms.measurement.internal.O0_2
import com.fennetra.viewer.R
import com.fennetra.viewer.base.model.PublicRemoteIP
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.filetransfer.model.FTLogsStartSessionResponse
import com.fennetra.viewer.filetransfer.model.FTTransferLogData
import com.fennetra.viewer.filetransfer.view.activity.FileTransferActivity
import com.fennetra.viewer.filetransfer.view.activity.FileTransferActivityRunnable
import com.fennetra.viewer.filetransfer.view.fragment.LocalFTFragment
import com.fennetra.viewer.filetransfer.view.fragment.RemoteFTFragment
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.RecaptchaListener
import com.fennetra.viewer.utils.CaptchaResultHandler
import com.fennetra.viewer.utils.ViewerUtils
import database.DatabaseClient
import entity.SessionLogData
import h0.G
import h0.H_2
import h0.g0_2
import java.util.Objects
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import k.E_2
import k.f_2
import k.j_2
import k.n_2
import k.x_2
import l.A0_2
import l.U
import listeners.AuthSubmitListener
import app.dialogs.ConfirmListener
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import source.account.view.activity.TwoStepAuthActivity
import u0.l_2
import w1.q_2
import w1.u_2
import w1.w_2
import y1.s_2
import y2.m_2

/**
 * One adapter serves many callback interfaces. Each method casts target to the type it needs, so
 * an adapter built with the wrong target throws ClassCastException on the first call. Only
 * onResponse and onFailure branch on kind.
 */
class FileTransferCallbackAdapter :
    Callback<Any?>,
    ConfirmListener,
    FileTransferCallback,
    AuthSubmitListener,
    g0_2,
    A0_2,
    x_2,
    U,
    j_2,
    i1.b_2,
    l_2,
    T1.d<Any?>,
    t_2,
    z2.c_2 {

    val kind: Int
    val target: Any

    /**
     * Kind 13 gets a fresh empty LinkedHashSet as target. Every other kind shares the single
     * okhttp3.l_2.d value.
     */
    constructor(kind: Int) {
        this.kind = kind
        target = when (kind) {
            13 -> LinkedHashSet<Any?>()
            else -> okhttp3.l_2.d
        }
    }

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
        val apiOptions = B_2(23)
        val mainLooper = activity.mainLooper
        y1.B_2.j(mainLooper, "Looper must not be null.")
        val settings = com.google.android.gms.common.api.c_2(apiOptions, mainLooper)
        val api = P1.c_2.a
        val client: com.google.android.gms.common.api.d = P1.e_2(activity, activity, api, null, settings)
        if (TextUtils.isEmpty("YOUR_RECAPTCHA_SITE_KEY")) {
            throw IllegalArgumentException("Null or empty site key in verifyWithRecaptcha")
        }
        val apiClient: q_2 = client.h
        val recaptchaCall = K1.e_2(apiClient)
        val clientApi: com.google.android.gms.common.api.d = apiClient.a
        // This is an OR, so a flag that is already true stays true; the global value can only add
        // to it.
        recaptchaCall.i = recaptchaCall.i || BasePendingResult.j.get() as Boolean
        val apiManager: w1.e_2 = clientApi.j
        val apiCall = w_2(recaptchaCall)
        val requestId = apiManager.i.get()
        val apiRequest = u_2(apiCall, requestId, clientApi)
        val handler = apiManager.n
        // The request is posted to the manager's handler as message 4 and is not run on this
        // thread.
        handler.sendMessage(handler.obtainMessage(4, apiRequest))
        val resultConverter = P1.d()
        val responseConverter = y1.k_2(resultConverter)
        val taskSource = i_2()
        recaptchaCall.g(s_2(recaptchaCall, taskSource, responseConverter))
        val successListener = CaptchaResultHandler(this)
        val task: T1.p_2 = taskSource.a
        val executor = T1.j_2.a
        // The success and completion listeners are each registered twice, on the task's own queue
        // and on the holder tied to the activity. task.q() follows each registration.
        val successCallback = T1.m_2(executor as Executor, successListener as T1.f_2)
        val listenerQueue = task.b
        listenerQueue.f(successCallback)
        T1.o_2.i(activity).j(successCallback)
        task.q()
        task.a(executor, CaptchaResultHandler(this))
        val completeListener = CaptchaResultHandler(this)
        val completeCallback = T1.m_2(executor as Executor, completeListener as T1.e_2)
        listenerQueue.f(completeCallback)
        T1.o_2.i(activity).j(completeCallback)
        task.q()
    }

    override fun a(): Any {
        // A null context throws instead of being returned, because this provider promises a
        // non-null value.
        val context = (target as y2.g).f.g
            ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        return m_2(context)
    }

    override fun b(menu: k.l_2, allMenusAreClosing: Boolean) {
        if (menu is E_2) {
            menu.E.k().c(false)
        }
        val callback: x_2? = (target as l.j_2).j
        callback?.b(menu, allMenusAreClosing)
    }

    /**
     * All pending hover callbacks are dropped first. If the menu is not among the open infos,
     * nothing new is scheduled.
     */
    override fun c(menu: k.l_2, item: n_2) {
        val popup = target as f_2
        popup.l_3.removeCallbacksAndMessages(null)
        val infos = popup.n
        val size = infos.size
        var index = 0
        while (true) {
            if (index >= size) {
                index = -1
                break
            }
            if (menu === (infos[index] as k.e_2).b) {
                break
            }
            index++
        }
        if (index == -1) {
            return
        }
        // This moves to the entry after the match. With 3 infos and a match at index 2, index
        // becomes 3 and nextInfo is null.
        index++
        val nextInfo = if (index < infos.size) infos[index] as k.e_2 else null
        val hoverRunnable = O0_2(6, this, nextInfo, item, menu)
        val uptime = SystemClock.uptimeMillis() + 200L
        // The menu is the token, so f() can cancel this runnable through
        // removeCallbacksAndMessages(menu). It runs 200 ms after now.
        popup.l_3.postAtTime(hoverRunnable, menu, uptime)
    }

    override fun onConfirm() {
        val fragment = target as LocalFTFragment
        ViewerUtils.logDebug("FT -> Enable SDCard Permission", fragment.TAG)
        val intent = Intent("android.intent.action.OPEN_DOCUMENT_TREE")
        // This opens the system folder picker. The result is handled by sdCardPermissionLauncher's
        // callback.
        fragment.sdCardPermissionLauncher.a(intent)
    }

    override fun e(): Array<String> {
        return (target as WebViewProviderFactoryBoundaryInterface).supportedFeatures
    }

    override fun f(menu: k.l_2, item: MenuItem) {
        (target as f_2).l_3.removeCallbacksAndMessages(menu)
    }

    override fun g(state: Int) {}

    override fun get(): Any {
        val packageName = ((target as b4.a_2).get() as Context).packageName
            ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        return packageName
    }

    override fun getStatics(): StaticsBoundaryInterface {
        return w4.a_2.b(
            StaticsBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).statics
        ) as StaticsBoundaryInterface
    }

    override fun getWebkitToCompatConverter(): WebkitToCompatConverterBoundaryInterface {
        return w4.a_2.b(
            WebkitToCompatConverterBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).webkitToCompatConverter
        ) as WebkitToCompatConverterBoundaryInterface
    }

    override fun h(): Int {
        val layoutManager = target as G
        return layoutManager.n - layoutManager.F()
    }

    override fun i(view: View): Int {
        val layoutParams = view.layoutParams as H_2
        // This is the left edge without the decoration inset or margin. With left 100, b.left 8
        // and leftMargin 12 the result is 80.
        return view.left - layoutParams.b.left - layoutParams.leftMargin
    }

    override fun onCancel() {
        val activity = target as FileTransferActivity
        // The selection is cleared and the count is reset to 0 after the runnable is posted.
        activity.runOnUiThread(FileTransferActivityRunnable(activity, 9))
        activity.clearSelection()
        activity.updateSelectedCount(0)
    }

    override fun k(menu: k.l_2): Boolean {
        val presenter = target as l.j_2
        // The presenter's own menu h is never forwarded. Without a callback the answer is false.
        if (menu === presenter.h) {
            return false
        }
        val callback: x_2? = presenter.j
        return callback?.k(menu) ?: false
    }

    override fun onClose() {
        val activity = (target as RemoteFTFragment).B()
        // B() may return null, and then the loading state is left unchanged.
        if (activity != null) {
            (activity as FileTransferActivity).showLoading(false)
        }
    }

    override fun m(menu: k.l_2, item: MenuItem): Boolean {
        // Without a toolbar callback the answer is false.
        val callback: j_2? = (target as Toolbar).T
        return callback != null && callback.m(menu, item)
    }

    override fun n(view: View, insets: G0): G0 {
        val layout = target as CoordinatorLayout
        // Work is done only when the insets changed. Objects.equals tolerates a null stored value.
        if (!Objects.equals(layout.s, insets)) {
            layout.s = insets
            val drawStatusBarBackground = insets.d() > 0
            layout.t = drawStatusBarBackground
            // Drawing is skipped only when there is no status bar background and no view
            // background.
            layout.setWillNotDraw(!drawStatusBarBackground && layout.background == null)
            val insetsImpl = insets.a
            if (!insetsImpl.m()) {
                val childCount = layout.childCount
                for (index in 0 until childCount) {
                    val child = layout.getChildAt(index)
                    if (child.fitsSystemWindows && (child.layoutParams as y.d).a != null && insetsImpl.m()) {
                        break
                    }
                }
            }
            layout.requestLayout()
        }
        return insets
    }

    override fun o(index: Int): View {
        return (target as G).u(index)
    }

    override fun onComplete(task: T1.h<Any?>) {
        (target as CountDownLatch).countDown()
    }

    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        when (kind) {
            0 -> {
                if (response.isSuccessful) {
                    val res = response.body() as FTLogsStartSessionResponse?
                    val sessionId = res?.message?.logSessionId
                    // A missing or empty session id stores nothing. The preference and the session
                    // row are written only together.
                    if (!sessionId.isNullOrEmpty()) {
                        val worker = target as ChatTouchListenerHolder
                        Log.e(worker.tag as String, "FT session ID : $sessionId")
                        AppUtils.putStringPref("ftSessionID", sessionId)
                        val userName = worker.getUserName()
                        val hostDetail = worker.hostDetail as HostDetail
                        val sessionLogData = SessionLogData(
                            0,
                            sessionId,
                            hostDetail.machineId,
                            hostDetail.hostName,
                            userName,
                            ViewerUtils.getCurrentDateTime(true),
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
                    // Rows are only written for a successful response, each log in its own
                    // transaction. uploadSessionLogs() runs after the whole loop.
                    val worker = target as UploadLogsWorker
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
                            // The statement is handed back even when the transaction throws.
                            insertStatement.release(statement)
                        }
                    }
                    worker.uploadSessionLogs()
                }
            }
            else -> {
                // This covers every kind except 0 and 1. The progress indicator is hidden whatever
                // the body holds.
                val response = response.body() as PublicRemoteIP?
                val remotePublicIP = response?.remoteIp

                val activity = target as TwoStepAuthActivity
                activity.showProgress(false)

                ViewerUtils.logDebug(" TwoStepAuth :  $remotePublicIP", "TwoStepAuthActivity")
                // A null or blank IP gives no toast and leaves the stored value unchanged.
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
            // A failed session start is ignored, so no session id is stored.
            0 -> Unit
            1 -> {
                val worker = target as UploadLogsWorker
                Log.e(worker.TAG, "Upload API failure")
                ViewerUtils.logDebug("Upload API failure", worker.TAG)
            }
            else -> {
                val activity = target as TwoStepAuthActivity
                activity.showProgress(false)
                // On failure the same message is shown with an empty IP.
                val message = activity.getString(R.string.authentication_resent, "")
                ViewerUtils.showToast(activity, message)
            }
        }
    }

    override fun p(): Int {
        return (target as G).E()
    }

    override fun q(state: Int) {}

    override fun r(view: View): Int {
        val layoutParams = view.layoutParams as H_2
        // This mirrors i() but adds the inset and margin. With right 300, b.right 8 and
        // rightMargin 12 the result is 320.
        return view.right + layoutParams.b.right + layoutParams.rightMargin
    }

    fun hideViewAndResetState(root: View) {
        // The view is hidden only while it has a parent. owner.a(0) is called either way.
        if (root.parent != null) {
            root.visibility = View.GONE
        }
        val owner = target as t2.f_2
        owner.a(0)
    }

    override fun t(menu: k.l_2) {
        val toolbar = target as Toolbar
        val presenter: l.j_2? = toolbar.f.y
        if (presenter == null || !presenter.h()) {
            for (menuProvider in toolbar.L.b as CopyOnWriteArrayList<*>) {
            }
        }
        val callback: j_2? = toolbar.T
        callback?.t(menu)
    }

    override fun onSubmit(authKey: String, username: String, password: String) {
        val fileTransferActivity = target as FileTransferActivity
        // The attempt count rises on every submit. The credentials replace the previous ones on
        // mHostDetail.
        fileTransferActivity.authAttemptCount++
        val hostDetail2 = fileTransferActivity.mHostDetail
        hostDetail2.setAuthKey(authKey)
        val hostDetail3 = fileTransferActivity.mHostDetail
        hostDetail3.setAuthUserName(username)
        val hostDetail4 = fileTransferActivity.mHostDetail
        hostDetail4.setAuthPassword(password)
        fileTransferActivity.authDialog?.dismiss()
        // The dialog is dismissed and isAuthPending is cleared before connect() is called.
        fileTransferActivity.isAuthPending = false
        fileTransferActivity.connect()
    }
}

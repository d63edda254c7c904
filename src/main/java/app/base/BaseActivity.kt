package app.base

import android.app.Activity
import android.content.Context
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.x_2
import app.dialog.ActionCallback
import app.dialog.DoneCallback
import app.dialog.ItemSelectedListener
import app.dialog.MessageDialog
import app.dialog.MessageDialog2
import app.dialog.SessionNoteDialog
import app.dispatch.TaskRunner
import app.view.DecorViewHelper
import c0.b_2
import c0.c_2
import com.fennetra.viewer.R
import com.fennetra.viewer.utils.ViewerUtils
import java.util.concurrent.CopyOnWriteArrayList
import x4.d

abstract class BaseActivity : f.g(), ActionCallback, DoneCallback, ItemSelectedListener {

    var messageDialog: MessageDialog2? = null
    var confirmDialog: MessageDialog? = null
    var callback: SessionNoteDialog? = null
    val accountStatusReceiver: AccountStatusReceiver

    init {
        j.b.c("androidx:appcompat", androidx.savedstate.a_2(this))
        h(x_2(this, 1))
        // Created once per instance so onDestroy unregisters the same receiver object that
        // onCreate registered.
        accountStatusReceiver = AccountStatusReceiver(this, 0)
    }

    fun setupToolbar(toolbar: Toolbar?, title: String?, needBackArrow: Boolean) {
        t(toolbar)
        val actionBar = r()
        if (actionBar != null) {
            actionBar.B(title)
            actionBar.w(0f)
            actionBar.v(needBackArrow)
        }
    }

    fun showOnUiThread(activity: BaseActivity, message: String?) {
        activity.runOnUiThread(ActivityMessageRunnable(activity, message, 0))
    }

    fun showConfirmDialog(title: String?, msg: String, positiveBtnText: String, negativeBtnText: String) {
        try {
            val dialog = MessageDialog(this)
            confirmDialog = dialog
            dialog.titleText = title
            dialog.messageText = msg
            dialog.positiveBtnText = positiveBtnText
            dialog.negativeBtnText = negativeBtnText
            dialog.isLargeText = false
            confirmDialog?.listener = this
            confirmDialog?.show()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    fun showSimpleDialog(context: BaseActivity?, msg: String, buttonText: String) {
        if (context != null && !context.isDestroyed()) {
            dismissMessageDialog()
            messageDialog = MessageDialog2(context)
            messageDialog?.setContent("", msg, buttonText)
            messageDialog?.listener = this
            messageDialog?.show()
        }
    }

    fun showTitledDialog(context: Context?, title: String?, msg: String, buttonText: String) {
        // The context must be an Activity; any other Context throws ClassCastException here.
        if (context != null && !(context as Activity).isDestroyed()) {
            // Any dialog already showing is dismissed before the reference is replaced, so no
            // earlier dialog is left on screen without a reference.
            dismissMessageDialog()
            messageDialog = MessageDialog2(context)
            messageDialog?.setContent(title, msg, buttonText)
            messageDialog?.listener = this
            messageDialog?.show()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val eventBus = d.b()
        val eventTypes = d.e(Configuration::class.java)
        // Post the new configuration only when something is subscribed to it
        for (i in 0 until eventTypes.size) {
            val eventType = eventTypes[i] as Class<*>
            // Each subscription list is read under the bus lock. The break means the configuration
            // is posted at most once, even when several event types have subscribers.
            val subscriptions = synchronized(eventBus) {
                eventBus.a.get(eventType) as CopyOnWriteArrayList<*>?
            }
            if (subscriptions != null && !subscriptions.isEmpty()) {
                d.b().f(newConfig)
                break
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Register the account status receiver with the local broadcast manager
        val broadcastManager = c_2.a(this)
        val receiver = accountStatusReceiver
        val filter = IntentFilter("AccountStatusChange")
        // One record is filed under the receiver and under each action of the filter, both inside
        // the same lock, so the two lists stay in step.
        synchronized(broadcastManager.b) {
            val record = b_2(filter, receiver)
            var records = broadcastManager.b.get(receiver) as ArrayList<b_2>?
            if (records == null) {
                records = ArrayList(1)
                broadcastManager.b.put(receiver, records)
            }
            records.add(record)
            for (i in 0 until filter.countActions()) {
                val action = filter.getAction(i)
                var actionRecords = broadcastManager.c.get(action) as ArrayList<b_2>?
                if (actionRecords == null) {
                    actionRecords = ArrayList(1)
                    broadcastManager.c.put(action, actionRecords)
                }
                actionRecords.add(record)
            }
        }
        // DecorViewHelper.configure runs only on API 26 and above; older versions keep the default
        // decor view.
        if (Build.VERSION.SDK_INT >= 26) {
            DecorViewHelper.configure(getWindow().getDecorView())
        }
        ViewerUtils.markHelpdesk()
        // Orientation is considered only on a non-tablet resource configuration that is not in
        // tablet mode. The class name is then checked against "SessionActivity" to decide whether
        // to lock portrait.
        if (!resources.getBoolean(R.bool.is_tablet) && !isTabletMode) {
            if (!javaClass.simpleName.h("SessionActivity")) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // A failure while unregistering is only printed, so teardown continues after
            // super.onDestroy.
            c_2.a(this).b(accountStatusReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar home button behaves as a back press.
            super.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    fun dismissMessageDialog() {
        val dialog = messageDialog
        if (dialog != null && dialog.isShowing()) {
            messageDialog?.dismiss()
        }
    }

    fun dismissConfirmDialog() {
        try {
            // Any error from dismiss is swallowed, so this can be called whether or not the dialog
            // is still attached.
            confirmDialog?.dismiss()
        } catch (e: Throwable) {
        }
    }

    override fun onClose() {}
    override fun onRetry() {}

    fun refreshOnUiThread() {
        runOnUiThread(TaskRunner(this, 3))
    }

    /**
     * Final: subclasses cannot override this no-op.
     */
    final override fun onItemSelected(selectedValue: String) {}

    override fun onDone() {}

    val isTabletMode: Boolean
        get() = ViewerUtils.isArcDevice(applicationContext)
}

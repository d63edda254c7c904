/*
 * Base screen for the app's activities, providing a toolbar setup, shared dialog helpers and
 * common lifecycle handling. onCreate registers accountStatusReceiver for "AccountStatusChange"
 * local broadcasts, and onDestroy unregisters that same object. Each dialog it builds gets this
 * activity as its listener or callback, so the empty onDone, onClose and onRetry run unless a
 * subclass overrides them. Each new simple or titled dialog first dismisses the one showing, so
 * messageDialog tracks at most one. Configuration changes are also forwarded to the default
 * EventBus.
 */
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
import app.dialog.ActionCallback
import app.dialog.DoneCallback
import app.dialog.ItemSelectedListener
import app.dialog.MessageDialog
import app.dialog.MessageDialog2
import app.dialog.SessionNoteDialog
import app.dispatch.TaskRunner
import app.view.DecorViewHelper
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.fennetra.viewer.R
import com.fennetra.viewer.utils.ViewerUtils
import org.greenrobot.eventbus.EventBus

abstract class BaseActivity : AppCompatActivity(), ActionCallback, DoneCallback, ItemSelectedListener {

    /**
     * The one-button dialog from showSimpleDialog or showTitledDialog. Each call replaces it, and
     * dismissMessageDialog acts on whatever it holds.
     */
    var messageDialog: MessageDialog2? = null
    /**
     * The last dialog built by showConfirmDialog, with this activity set as its callback.
     * dismissConfirmDialog closes it.
     */
    var confirmDialog: MessageDialog? = null
    var callback: SessionNoteDialog? = null
    val accountStatusReceiver: AccountStatusReceiver

    init {
        // The AppCompat delegate's saved-state provider and context listener are set up by the
        // AppCompatActivity constructor.
        // Created once per instance so onDestroy unregisters the same receiver object that
        // onCreate registered.
        accountStatusReceiver = AccountStatusReceiver(this, 0)
    }

    /**
     * If supportActionBar is still null after setSupportActionBar, the title, elevation and arrow
     * are not applied. With needBackArrow true, a tap on the arrow reaches onOptionsItemSelected
     * and acts as back.
     */
    fun setupToolbar(toolbar: Toolbar?, title: String?, needBackArrow: Boolean) {
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setTitle(title)
            actionBar.setElevation(0f)
            actionBar.setDisplayHomeAsUpEnabled(needBackArrow)
        }
    }

    /**
     * Can be called from a background thread, because the message work is posted to the given
     * activity's UI thread.
     */
    fun showOnUiThread(activity: BaseActivity, message: String?) {
        activity.runOnUiThread(ActivityMessageRunnable(activity, message, 0))
    }

    /**
     * confirmDialog is assigned before the dialog is configured. If any later step throws, the
     * trace is printed and the field still points at the new, unshown dialog.
     */
    fun showConfirmDialog(title: String?, msg: String, positiveBtnText: String, negativeBtnText: String) {
        try {
            val dialog = MessageDialog(this)
            confirmDialog = dialog
            dialog.title = title
            dialog.message = msg
            dialog.confirmText = positiveBtnText
            dialog.cancelText = negativeBtnText
            dialog.largeText = false
            confirmDialog?.callback = this
            confirmDialog?.show()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    fun showSimpleDialog(context: BaseActivity?, msg: String, buttonText: String) {
        // Does nothing for a null or destroyed activity. The dialog is built on the given context,
        // but its listener is always this activity, and the title is empty.
        if (context != null && !context.isDestroyed()) {
            dismissMessageDialog()
            messageDialog = MessageDialog2(context)
            messageDialog?.setContent("", msg, buttonText)
            messageDialog?.listener = this
            messageDialog?.show()
        }
    }

    fun showTitledDialog(context: Context?, title: String?, msg: String, buttonText: String) {
        // Same as showSimpleDialog but with a title. The destroyed check casts context to
        // Activity, so the caller must pass an activity.
        if (context != null && !(context as Activity).isDestroyed()) {
            dismissMessageDialog()
            messageDialog = MessageDialog2(context)
            messageDialog?.setContent(title, msg, buttonText)
            messageDialog?.listener = this
            messageDialog?.show()
        }
    }

    /** A titled alert with one OK button; the tap reaches onDone. */
    fun showAlertDialog(title: String?, message: String) {
        showTitledDialog(this, title, message, getString(R.string.ok))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val eventBus = EventBus.getDefault()
        // Post the new configuration only when something is subscribed to it
        if (eventBus.hasSubscriberForEvent(Configuration::class.java)) {
            eventBus.post(newConfig)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Register the account status receiver with the local broadcast manager
        val broadcastManager = LocalBroadcastManager.getInstance(this)
        val receiver = accountStatusReceiver
        val filter = IntentFilter("AccountStatusChange")
        broadcastManager.registerReceiver(receiver, filter)
        // The decor view setup only runs on API 26 and above.
        if (Build.VERSION.SDK_INT >= 26) {
            DecorViewHelper.configure(getWindow().getDecorView())
        }
        ViewerUtils.markHelpdesk()
        // Phones are locked to portrait when the is_tablet resource is false and isTabletMode is
        // also false. The exception is a class whose simple name is SessionActivity, in any
        // package, which keeps its own orientation.
        if (!resources.getBoolean(R.bool.is_tablet) && !isTabletMode) {
            if (!javaClass.simpleName.equals("SessionActivity")) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Any exception from unregistering is printed, not thrown out of onDestroy.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(accountStatusReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow acts as back and consumes the event. Other items go to the
        // default handling.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    fun dismissMessageDialog() {
        val dialog = messageDialog
        // A dialog that is not showing is left alone, and the field keeps its reference either
        // way.
        if (dialog != null && dialog.isShowing()) {
            messageDialog?.dismiss()
        }
    }

    fun dismissConfirmDialog() {
        try {
            // Anything thrown by dismiss, including a null dialog's absence of work, is swallowed
            // without a log.
            confirmDialog?.dismiss()
        } catch (e: Throwable) {
        }
    }

    override fun onClose() {}
    override fun onRetry() {}

    fun refreshOnUiThread() {
        runOnUiThread(TaskRunner(this, 3))
    }

    /** Hides the soft keyboard from the view that has focus, if any. */
    open fun hideKeyboard() {
        ViewerUtils.hideKeyboard(this, currentFocus)
    }

    /**
     * Declared final, so subclasses cannot override it and selections reaching this activity are
     * ignored.
     */
    final override fun onItemSelected(selectedValue: String) {}

    override fun onDone() {}

    /**
     * Recomputed from applicationContext on every read, not cached. onCreate reads it when
     * choosing the orientation.
     */
    val isTabletMode: Boolean
        get() = ViewerUtils.isArcDevice(applicationContext)
}

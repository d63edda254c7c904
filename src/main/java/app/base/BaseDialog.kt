package app.base

import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Base of the app's dialogs. While shown, the dialog receives the configurations BaseActivity
 * posts to the event bus in updateConfig, and onDismiss is called when it is dismissed.
 */
abstract class BaseDialog(context: Context?, theme: Int) : AppCompatDialog(context, theme),
    DialogInterface.OnDismissListener {

    init {
        setOnDismissListener(this)
    }

    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDismiss(dialog: DialogInterface?) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun updateConfig(newConfig: Configuration) {}
}

package tasks

import app.invite.dialog.PhoneInviteDialog
import com.fennetra.viewer.base.model.EventBusData
import com.fennetra.viewer.filetransfer.view.activity.FileTransferActivity

/**
 * UI step posted to the main thread. Kind 1: the country-code picker's event 324 (data) sets the
 * picked calling code on the SMS invite sheet (target), if its view still stands. Kind 18: the
 * file transfer screen (data) shows the message (target) on its loader while it reconnects.
 */
class ActivityMessageRunnable(
    private val kind: Int,
    private val data: Any?,
    private val target: Any?
) : Runnable {
    override fun run() {
        when (kind) {
            1 -> {
                val event = data as EventBusData
                val dialog = target as PhoneInviteDialog
                if (event.type == 324 && dialog.view != null) {
                    dialog.binding.countryCode.text = event.stringValue
                }
            }
            18 -> {
                val activity = data as FileTransferActivity
                if (!activity.isFinishing) activity.showConnectingMessage(target as String)
            }
        }
    }
}

/*
 * Runs a view click as one of several actions by casting target to the class that the type code
 * implies, so the code and the target must be created as a matching pair. A mismatch throws
 * ClassCastException, and code 3 or any code outside 0 to 8 does nothing.
 */
package app.dialog

import android.content.Intent
import android.view.View
import com.fennetra.viewer.utils.InAppUpdateManager
import app.dialogs.TransferProgressDialog
import source.account.view.activity.LoginActivity
import source.home.view.fragment.FavoritesFragment
import source.home.view.fragment.HistoryFragment
import source.settings.view.SettingsActivity

/**
 * Custom Listener class to handle click events
 *
 * Runs one of several click actions on [target], chosen by [type].
 */
class ActionClickListener(val target: Any, val type: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            // Types 0 and 1 run the optional listener first, then dismiss the dialog even when no
            // listener is set.
            0 -> {
                ((target as AuthDialog).callback as ConnectionListener?)?.onRefreshed()
                target.dismiss()
            }
            1 -> {
                (target as MessageDialog2).listener?.onDone()
                target.dismiss()
            }
            // Type 2 only asks for cancel confirmation; the progress dialog stays open.
            2 ->
                (target as TransferProgressDialog).helper?.showCancelConfirm()
            4 -> {
                (target as SessionNoteDialog).submitNote()
            }
            5 -> {
                val appUpdateManager = (target as InAppUpdateManager).appUpdateManager
                // Completes a downloaded in-app update; does nothing when there is no update
                // manager.
                appUpdateManager?.completeUpdate()
            }
            // Opens settings, using the login activity as the Intent's context.
            6 -> {
                (target as LoginActivity).apply {
                    val intent = Intent(target, SettingsActivity::class.java)
                    startActivity(intent)
                }
            }
            7 -> {
                (target as FavoritesFragment).loadFavorites()
            }
            8 -> {
                (target as HistoryFragment).loadHistory(false)
            }
        }
    }
}

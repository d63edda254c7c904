package app.dialog

import android.content.Intent
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.View
import androidx.work.w_2
import com.google.android.material.datepicker.r_2
import com.google.android.play.core.install.InstallException
import com.google.firebase.crashlytics.internal.common.x_2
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
        // target must be the class each type casts to, or the click throws ClassCastException.
        when (type) {
            0 -> {
                (target as AuthDialog).callback?.onRefreshed()
                target.dismiss()
            }
            1 -> {
                (target as MessageDialog2).listener?.onDone()
                target.dismiss()
            }
            2 ->
                (target as TransferProgressDialog).helper?.showCancelConfirm()
            3 -> {
                // Switches the picker between its two input modes
                with(target as r_2) {
                    O0.isEnabled = v0().c != null
                    M0.toggle()
                    // Any mode other than 1 switches to 1, and 1 switches to 0.
                    val nextMode = if (B0 != 1) 1 else 0
                    B0 = nextMode
                    B0(M0)
                    z0()
                }
            }
            4 -> {
                (target as SessionNoteDialog).submitNote()
            }
            5 -> {
                val appUpdateManager: y2.b_2? = (target as InAppUpdateManager).appUpdateManager
                // Does nothing when there is no update manager.
                if (appUpdateManager != null) {
                    // Completes a downloaded in-app update, or reports an error when the update service is unavailable
                    val updateManager = appUpdateManager as y2.f_2
                    val packageName = updateManager.c.packageName
                    val updateService = updateManager.a
                    val connection = updateService.a
                    // Without a connection, error -9 is logged and reported instead of completing
                    // the update.
                    if (connection == null) {
                        val logger = y2.l_2.e
                        if (Log.isLoggable("PlayCore", Log.ERROR)) {
                            Log.e("PlayCore", x_2.f(logger.c, "onError(%d)", arrayOf<Any>(-9)))
                        }
                        w_2.n(InstallException(-9))
                    } else {
                        y2.l_2.e.e("completeUpdate(%s)", arrayOf<Any>(packageName))
                        val taskSource = T1.i_2()
                        val request = y2.h(updateService, taskSource, taskSource, packageName, 1)
                        connection.a().post(y2.h(connection, taskSource, taskSource, request, 2))
                    }
                }
            }
            6 -> {
                (target as LoginActivity).apply {
                    // The activity itself serves as the intent's context.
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
            9 -> {
                (target as v2.c_2).apply {
                    i?.apply {
                        text?.clear()
                        q()
                    }
                }
            }
            10 -> {
                (target as v2.h).u()
            }
            else -> {
                (target as v2.s_2).apply {
                    // Captured before the switch, because changing transformationMethod can move
                    // the caret. selectionEnd is -1 when there is no selection, so restoring is
                    // skipped then.
                    val position = f?.selectionEnd ?: 0
                    f?.apply {
                        if (transformationMethod is PasswordTransformationMethod) {
                            transformationMethod = null
                        } else {
                            transformationMethod = PasswordTransformationMethod.getInstance()
                        }
                        if (position >= 0) {
                            setSelection(position)
                        }
                        q()
                    }
                }
            }
        }
    }
}

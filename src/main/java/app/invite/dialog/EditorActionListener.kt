/*
 * Serves as the editor-action handler for several screens, chosen by id. Each branch casts the
 * held object to its screen type and decides whether the IME action or key event counts as done.
 * When it does, the branch calls that screen's submit method and returns true to consume the
 * event. Returning false leaves the event to default handling. The object is typed only as
 * View.OnCreateContextMenuListener, so pairing an id with the wrong screen throws
 * ClassCastException on the first editor action.
 */
package app.invite.dialog

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.fennetra.viewer.utils.ViewerUtils
import app.dialog.AuthDialog
import app.dialog.FileNameDialogFragment
import app.dialog.SessionNoteDialog
import app.dialogs.AddFolderDialog
import account.login.view.LoginFragment2
import source.account.view.activity.TwoStepAuthActivity
import app.invite.dialog.PhoneInviteDialog as TextEntrySheet

class EditorActionListener(private val dialog: View.OnCreateContextMenuListener, private val id: Int): TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        return when (id) {

            // Only IME Done submits; hardware Enter is returned unconsumed.
            0 -> {
                dialog as EmailInviteDialog
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    dialog.submitEmail()
                    true
                } else false
            }

            1 -> {
                dialog as TextEntrySheet
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    dialog.submitNumber()
                    true
                } else false
            }

            // Ids 2 and 3 accept Done or Enter key-down; for one Enter press the down submits and
            // returns true, and the up returns false.
            2 -> {
                dialog as FileNameDialogFragment
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                    (event?.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                    dialog.submit()
                    true
                } else false
            }

            3 -> {
                dialog as AddFolderDialog
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                    (event?.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                    dialog.submit()
                    true
                } else false
            }

            4 -> {
                dialog as SessionNoteDialog
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    dialog.submitNote()
                    true
                }else false
            }

            5 -> {
                dialog as AuthDialog
                // Only the key-down of Enter submits here.
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                    (event?.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                    dialog.submitCredentials()
                    true
                }else false
            }

            // isDonePressed is true for Done or for any Enter event, whether down or up.
            6 -> {
                // Handle OTP keyboard Done action on TwoStepAuthActivity
                dialog as TwoStepAuthActivity
                val isDonePressed = actionId == EditorInfo.IME_ACTION_DONE || event?.keyCode == KeyEvent.KEYCODE_ENTER

                // When isArcDevice is true, verification waits for the Enter key-up.
                if (ViewerUtils.isArcDevice(dialog)) {
                    if (isDonePressed && event?.action == KeyEvent.ACTION_UP) {
                        // If the verify button is not clickable, the event is left unconsumed and
                        // nothing is verified.
                        if (!dialog.binding.verifyButton.isClickable) {
                            return false
                        }
                        dialog.onVerifyClick()
                    }
                } else {
                    // Elsewhere only the key-down of Enter verifies, so one press verifies once.
                    if (isDonePressed && event?.action != KeyEvent.ACTION_UP) {
                        if (!dialog.binding.verifyButton.isClickable) {
                            return false
                        }
                        dialog.onVerifyClick()
                    }
                }
                // Returns true for both halves of an Enter press, even the half that did not
                // verify, so neither reaches default handling.
                isDonePressed
            }

            else -> {
                // Any id other than 0 to 6 is treated as LoginFragment2.
                dialog as LoginFragment2
                if (ViewerUtils.isArcDevice(dialog.requireContext())) {
                    val isDoneAction = actionId == EditorInfo.IME_ACTION_DONE || (event?.keyCode == KeyEvent.KEYCODE_ENTER)

                    if (isDoneAction) {
                        // Login is attempted only on the key-up, while the down is still consumed
                        // by the return below.
                        if (event?.action == KeyEvent.ACTION_UP) {
                            dialog.attemptLogin()
                        }
                    }

                    return isDoneAction
                } else {
                    // The null check is needed because event is null for IME-only actions.
                    if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                        dialog.attemptLogin()
                        true
                    } else false
                }
            }
        }
    }
}

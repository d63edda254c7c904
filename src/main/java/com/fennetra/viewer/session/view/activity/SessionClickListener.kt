/*
 * Dispatches clicks from the session screens to activity actions, picking the action from the
 * integer caseId fixed at construction rather than from the clicked view, so one class serves many
 * buttons. Listed ids cast target to SessionActivity and open a bottom bar dialog, send a modifier
 * key through SessionActivity.sendKey, flip a toggle or overlay, change zoom, close, reconnect or
 * refresh the session, or open menus and the side bar. Any other id casts target to
 * SessionSummaryActivity and opens a note dialog. Each instance has to be built with an id whose
 * case matches its target's type, since a mismatched cast throws ClassCastException on click.
 */
package com.fennetra.viewer.session.view.activity

import android.view.View
import app.base.BaseActivity
import com.fennetra.viewer.R
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.session.utils.socket.SessionSocketManager
import app.dialog.SessionNoteDialog

class SessionClickListener(
    val target: BaseActivity,
    val caseId: Int
) : View.OnClickListener {

    /**
     * Cases 4, 5, 6, 19 and 20 dereference the clicked view with !!, so they throw
     * NullPointerException if onClick gets a null view; the dialog cases pass it on as it is.
     */
    override fun onClick(v: View?) {
        when (caseId) {
            0 -> {
                (target as SessionActivity).showBottomBarDialog(
                    SessionActivity.BottomBarDialogType.CONNECTION,
                    v
                )
            }

            1 -> {
                (target as SessionActivity).showBottomBarDialog(
                    SessionActivity.BottomBarDialogType.DISPLAY,
                    v
                )
            }

            2 -> {
                (target as SessionActivity).showBottomBarDialog(
                    SessionActivity.BottomBarDialogType.ACTIONS,
                    v
                )
            }

            3 -> {
                (target as SessionActivity).apply {
                    // The bottom bar takes priority: while it is visible the click only hides it,
                    // and when it is hidden and an overlay is shown the click does nothing at all.
                    if (binding().bottomBar.bottomBarView.visibility == View.VISIBLE) {
                        hideBottomBar()
                    } else if (!overlayShown) {
                        ViewerUtils.markHelpdesk()
                        showMenu()
                    }
                }
            }

            4 -> {
                val activity = target as SessionActivity
                // X11 keysyms: 0xFFE1 Shift_L, 0xFFE3 Control_L, 0xFFE7 Meta_L, 0xFFE9 Alt_L, 0xFFEB Super_L
                SessionActivity.sendKey(v!!, 0xFFE3)
            }
            5 -> {
                val activity = target as SessionActivity;
                // Using the keysyms listed above, a macOS host gets 0xFFE7 (Meta_L) and every
                // other host gets 0xFFE9 (Alt_L).
                val sendKey =
                    if (ViewerUtils.isMacOs(activity.mHostDetail.hostOs)) 0xFFE7 else 0xFFE9
                SessionActivity.sendKey(v!!, sendKey);
            }
            19 -> {
                val activity = target as SessionActivity;
                // Here the mapping shifts by one: macOS gets 0xFFE9 (Alt_L) while other hosts get
                // 0xFFEB (Super_L).
                val sendKey = if (ViewerUtils.isMacOs(activity.mHostDetail.hostOs))
                    0xFFE9
                else
                    0xFFEB
                SessionActivity.sendKey(v!!, sendKey)
            }
            6 -> {
                val activity = target as SessionActivity;
                // Flips the button's selected state and mirrors the new value into toggleState, so
                // the view and the activity agree after each click.
                v!!.isSelected = !v.isSelected
                activity.toggleState = v.isSelected
            }
            7 -> {
                val activity = target as SessionActivity;
                // Cases 7 and 8 differ only in the first setOverlay argument; both pass false as
                // the second.
                activity.setOverlay(true, false)
            }
            8 -> {
                val activity = target as SessionActivity;
                activity.setOverlay(false, false)
            }
            9 -> {
                val activity = target as SessionActivity;
                // Cases 9, 10 and 11 differ only in the value handed to adjustZoom; this one
                // computes it through KeySyms.keysym(111) instead of a literal.
                activity.adjustZoom(com.bumptech.glide.KeySyms.keysym(111))
            }
            10 -> {
                val activity = target as SessionActivity;
                activity.adjustZoom(
                    400
                );
            }
            11 -> {
                val activity = target as SessionActivity;
                activity.adjustZoom(500)
            }
            12 -> {
                val activity = target as SessionActivity;
                // Each close path logs its own message before calling closeSession(true), which is
                // how the two close buttons can be told apart in the log.
                activity.logAction("Loading screen close button clicked.");
                activity.closeSession(true);
            }
            13 -> {
                val activity = target as SessionActivity;
                activity.logAction("Reconnection screen end session clicked.");
                activity.closeSession(true);
            }
            14 -> {
                val activity = target as SessionActivity;
                // The attempt number is read from SessionSocketManager.reconnectCount after
                // resetConnection returns and shown one higher, so a count of 2 yields attempt 3.
                activity.resetConnection()
                activity.setReconnectAttempt(SessionSocketManager.reconnectCount + 1)
            }
            15 -> {
                val activity = target as SessionActivity;
                activity.refreshSession()
            }
            16 -> {
                val activity = target as SessionActivity;
                activity.openMenu();
            }
            17 -> {
                val activity = target as SessionActivity;
                activity.hideOverlays();
            }
            18 -> {
                val activity = target as SessionActivity;
                if (activity.isSideBarVisible()) {
                    activity.hideSideBar()
                } else {
                    activity.showSideBar()
                }
            }
            20 -> {
                val activity = target as SessionActivity;
                // Sends Shift_L, then copies the view's selected state into keyboardToggled after
                // sendKey has run, so any selection change made by sendKey is what gets stored.
                SessionActivity.sendKey(v!!, 0xFFE1);
                activity.keyboardToggled = v.isSelected;
            }

            else -> {

                // Reached by any id not listed above, negatives included; the dialog reports back
                // to the activity as its listener and is kept in noteDialog after show so the
                // activity can reach it later.
                val activity = target as SessionSummaryActivity;
                val dialog =
                    SessionNoteDialog(activity, R.style.note_dialog, 1);
                dialog.setMessageDialogListener(activity)
                dialog.show()
                activity.noteDialog = dialog
            }
        }
    }

}

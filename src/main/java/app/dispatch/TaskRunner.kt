/*
 * Wraps one of several UI and socket actions in a Runnable, so it can run later. The kind value
 * selects the action, and target supplies the object it acts on. The actions include dismissing a
 * showing callback dialog, showing the soft keyboard, refreshing a canvas's activity, and sending
 * one byte over a file-access socket. Others scroll a chat list to its last message or slide a
 * whiteboard side panel out of view. Callers must pair each kind with a target of the matching
 * type.
 */
package app.dispatch

import android.view.View
import android.widget.RelativeLayout
import com.fennetra.viewer.fileaccess.utils.socket.FileAccessSocket
import com.fennetra.viewer.session.utils.custom.CanvasView
import com.fennetra.viewer.session.view.dialog.ChatDialog
import com.fennetra.viewer.session.view.fragment.EnhancedWhiteBoardFragment
import com.fennetra.viewer.session.view.fragment.WhiteBoardFragment
import com.fennetra.viewer.utils.ViewerUtils
import app.base.BaseActivity
import app.base.BaseFragment2
import app.databinding.InputRowBinding
import app.dialog.AuthDialog
import app.dialog.SessionNoteDialog
import java.nio.ByteBuffer

// Runnable that performs one of several posted actions, chosen by [kind].
class TaskRunner(
    val target: Any,
    val kind: Int,
) : Runnable {

    /**
     * Each kind expects a different type in target, and a mismatch throws ClassCastException. A
     * kind without its own branch does nothing.
     */
    override fun run() {
        when (kind) {
            3 -> {
                val host = target as BaseActivity
                // Dismissal happens only when the callback exists and is showing; a null callback
                // makes the whole chain do nothing.
                host.callback?.takeIf { it.isShowing }?.let { host.callback?.dismiss() }
            }

            4 -> {
                val host = target as BaseFragment2
                host.callback?.takeIf { it.isShowing }?.let { host.callback?.dismiss() }
            }

            5 -> {
                val dialog = target as AuthDialog
                ViewerUtils.showKeyboard(dialog.context, dialog.currentFocus)
            }

            6 -> (target as CanvasView).activity.handleCanvasUpdate()
            18 -> {
                val socket = target as FileAccessSocket
                val buffer = ByteBuffer.allocate(1)
                // ViewerUtils.isMacOs, applied to the host's OS value, chooses the byte, and
                // allocate(1) holds exactly it, so array() yields a one-element array.
                if (ViewerUtils.isMacOs(socket.hostDetail.hostOs)) {
                    buffer.put(0xAA.toByte())
                } else {
                    buffer.put(0xAB.toByte())
                }
                socket.sendBytes(buffer.array())
                // The timeout is scheduled only after sendBytes has been handed the byte.
                socket.scheduleTimeout()
            }

            19 -> {
                val dialog = target as ChatDialog
                // The list scrolls to the last message index; with 10 messages this is position 9.
                dialog.binding.messageList.scrollToPosition(dialog.getMessages().size - 1)
            }

            20 -> {
                val dialog = target as SessionNoteDialog
                ViewerUtils.showKeyboard(dialog.context, (dialog.binding as InputRowBinding).input)
            }

            21 -> {
                val fragment = target as EnhancedWhiteBoardFragment
                val binding = fragment.binding
                val params = binding.sidePanel.layoutParams as RelativeLayout.LayoutParams
                // The left margin becomes sessionMode minus the panel width, so the panel's right
                // edge lands at sessionMode. For example, 0 - 300 = -300 places a 300-wide panel
                // fully left of its parent's edge. The right margin is cleared so it does not
                // fight the shift.
                params.leftMargin = fragment.sessionMode - binding.sidePanel.width
                params.rightMargin = 0
                // Reassigning layoutParams requests a new layout, so the changed margins take
                // effect.
                binding.sidePanel.layoutParams = params
                binding.sidePanel.visibility = View.GONE
            }

            22 -> {
                val fragment = target as WhiteBoardFragment
                val binding = fragment.binding
                val params = binding.sidePanel.layoutParams as RelativeLayout.LayoutParams
                // Same slide-out as kind 21, but offset by sessionState instead of sessionMode.
                params.leftMargin = fragment.sessionState - binding.sidePanel.width
                params.rightMargin = 0
                binding.sidePanel.layoutParams = params
                binding.sidePanel.visibility = View.GONE
            }
        }
    }
}

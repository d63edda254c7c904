package com.fennetra.viewer.session.view.activity

import android.os.SystemClock
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.fennetra.viewer.R
import com.fennetra.viewer.session.utils.socket.SessionSocketManager
import com.fennetra.viewer.utils.ViewerUtils
import app.dialog.SessionNoteDialog

/**
 * Multi-purpose task for session state work dispatched via handlers.
 *
 * - mode 0: sets the loading icon and hides the connection state.
 * - mode 1: polls the frame queue and passes the next frame to the encoder.
 * - mode 2: shows the controls panel and updates the session view.
 * - mode 3: shows the retry view and schedules mode 7 after 10 seconds.
 * - mode 4: marks the touch as settled if it barely moved and sets the popup background.
 * - mode 5: clears dialogs and resets the session.
 * - mode 6: opens the note dialog for the host.
 * - mode 7: resets the state and applies the socket manager's connection status.
 * - any other mode: calls `notifyItemChanged(2)` on the bottom-bar adapter.
 */
class SessionStateTask(
    private val mode: Int,
    private val activity: SessionActivity
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                activity.binding().statusPanel.iconView.setImageResource(R.drawable.icon_loading)
                activity.binding().logoView.setImageResource(R.drawable.icon_loading)
                activity.showConnectionState(false)
            }
            1 -> {
                // A polled frame is consumed even when it is not sent.
                val frame = activity.frameQueue?.poll()
                if (activity.isStreaming && frame != null) {
                    var opusData = frame.data
                    // Key frames go straight to the encoder, skipping the running and active
                    // checks and header stripping.
                    if (frame.keyFrame) {
                        activity.encoder?.sendFrame(opusData)
                    } else {
                        val enc = activity.encoder
                        if (enc != null && enc.isRunning && enc.isActive) {
                            // Drop the first 7 bytes. A 20-byte frame becomes 13 bytes, and frames
                            // of 7 bytes or less are sent whole.
                            if (enc.stripHeader && opusData.size > 7) {
                                val s = ByteArray(opusData.size - 7)
                                System.arraycopy(opusData, 7, s, 0, s.size)
                                opusData = s
                            }
                            val currentTime = SystemClock.elapsedRealtime()
                            val diff = currentTime - enc.lastSendTime
                            // Pad only gaps over 500 ms. For a 510 ms gap with a 10 ms carry,
                            // total is 520, giving 22 empty 120-byte frames and a new carry of 14.
                            if (enc.paceFrames && diff > 500L) {
                                // Pad the gap since the last send with empty frames.
                                val total = diff + enc.pendingRemainder
                                // The part of a 23 ms step left over is carried into the next gap.
                                enc.pendingRemainder = total % 23L
                                val silentFrameCount = (total / 23L).toInt()

                                for (j in 0 until silentFrameCount) {
                                    enc.encode(ByteArray(120), true)
                                }

                                enc.lastSendTime = currentTime
                                if (!enc.paceFrames) return
                            }
                            enc.encode(opusData, false)
                        }
                    }
                }
            }
            2 -> {
                activity.showControlsPanel()
                activity.updateSessionView()
            }
            3 -> {
                activity.binding().statusPanel.retryView.visibility = View.VISIBLE
                activity.binding().statusPanel.progressView.visibility = View.GONE
                // Drop earlier pending callbacks so only one delayed mode 7 reset is queued.
                activity.timeoutHandler.removeCallbacksAndMessages(null)
                activity.timeoutHandler.postDelayed(SessionStateTask(7, activity), 10000L)
            }
            4 -> {
                // Settled only if the absolute start and end positions differ by under 15 on both
                // axes.
                if (Math.abs(Math.abs(activity.startX) - Math.abs(activity.endX)) < 15f &&
                    Math.abs(Math.abs(activity.startY) - Math.abs(activity.endY)) < 15f) {
                    activity.isSettled = true
                    activity.binding().connectingPanel.connectingContainer.background =
                        ResourcesCompat.getDrawable(activity.resources, R.drawable.background_round_popup, null)
                    activity.binding().connectingPanel.connectingContainer.invalidate()
                }
            }
            5 -> {
                ViewerUtils.markHelpdesk()
                SessionActivity.clearDialogs(activity, "", false)
                activity.resetSession(null)
            }
            6 -> {
                val dialog = SessionNoteDialog(activity, 2131886858, 2)
                dialog.message = ""
                activity.noteDialog = dialog
                // Empty when the host name is null.
                dialog.message = activity.mHostDetail.hostName ?: ""
                val noteDialog = activity.noteDialog
                // The reference is attached before the dialog is shown.
                noteDialog?.binding = SessionActivityRef(activity)
                noteDialog?.show()
                activity.updateNoteState()
            }
            7 -> {
                activity.resetState()
                // Apply the last status the socket manager recorded, after the reset.
                activity.updateConnectionStatus(SessionSocketManager.lastConnectionStatus)
            }
            else -> {
                activity.bottomBarAdapter?.notifyItemChanged(2)
            }
        }
    }
}

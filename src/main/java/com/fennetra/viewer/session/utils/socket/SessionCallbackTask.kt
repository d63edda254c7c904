/*
 * Runs one of several session actions, chosen by an integer code, against the shared
 * SessionSocketManager instance and its activity. The actions cover heartbeats, frame and
 * first-frame watchdogs, sending a level character, toggling access mode, and ending the session.
 * The watchdogs share frameRetries and the frameHandler and firstFrameHandler with the manager,
 * clearing pending callbacks before they reschedule or close. Action 9 queues action 10 on the
 * main looper.
 */
package com.fennetra.viewer.session.utils.socket

import android.os.Handler
import android.os.Looper
import com.fennetra.viewer.base.model.EventBusData
import com.fennetra.viewer.utils.ViewerUtils

class SessionCallbackTask(val action: Int) : Runnable {
    override fun run() {
        val socketMgr = SessionSocketManager.instance

        when (action) {
            // Actions 0 and 2 both send a heartbeat.
            0 -> socketMgr.sessionActivity.sendHeartbeat()
            1 -> org.greenrobot.eventbus.EventBus.getDefault().post(EventBusData(502))
            2 -> socketMgr.sessionActivity.sendHeartbeat()
            // Frame watchdog: asks for a frame again until the retries run out,
            // then closes the connection (full mode) or goes for reconnection.
            3 -> {
                if (socketMgr.frameActive) {
                    SessionSocketManager.log("Did not receive the frame ${SessionSocketManager.frameRetries}")
                    // The range 0..maxRetries includes both ends, so outside full mode there are
                    // four re-requests (retries 0 to 3) before the next check closes the
                    // connection.
                    val maxRetries = if (SessionSocketManager.fullMode) 10 else 3
                    if (SessionSocketManager.frameRetries in 0..maxRetries) {
                        SessionSocketManager.frameRetries += 1
                        SessionSocketManager.sendCommand(68)
                        // Pending checks are cleared before a new 6-second check is scheduled, so
                        // only one watchdog check waits at a time.
                        SessionSocketManager.frameHandler.removeCallbacksAndMessages(null)
                        socketMgr.scheduleFrameCheck(6000)
                    } else {
                        SessionSocketManager.frameHandler.removeCallbacksAndMessages(null)
                        // The counter is reset so that a later watchdog starts counting from zero.
                        SessionSocketManager.frameRetries = 0
                        socketMgr.stopFrames()
                        if (SessionSocketManager.fullMode) {
                            SessionSocketManager.log("Time out happened for 2 minutes. closing existing connection")
                            // Reason 101 closes the session for good and tells the activity;
                            // reason 100 below is used on the reconnection path.
                            socketMgr.closeWithReason(101, null)
                            socketMgr.sessionActivity.onSessionDisconnected(null)
                        } else {
                            SessionSocketManager.log("Not getting frames - Going for reconnection")
                            socketMgr.closeWithReason(100, null)
                        }
                    }
                } else if (SessionSocketManager.frameRetries > 0) {
                    SessionSocketManager.log("No frames - Socket not connected - Going for reconnection")
                    SessionSocketManager.frameHandler.removeCallbacksAndMessages(null)
                    SessionSocketManager.frameRetries = 0
                    socketMgr.stopFrames()
                    socketMgr.closeWithReason(100, null)
                }
            }

            // Maps the pending count to a level character and sends it when it changed.
            4 -> {
                val pendingStatus = SessionSocketManager.pendingStatus
                // For example, a count of 5 gives 48 ('0'), 12 gives 50 ('2'), and 40 gives 54
                // ('6'); 49 and 51 are never produced.
                val sendStatus: Int = when {
                    pendingStatus <= 8 -> 48
                    pendingStatus in 9..18 -> 50
                    pendingStatus in 19..29 -> 52
                    pendingStatus in 30..38 -> 53
                    else -> 54
                }
                if (socketMgr.lastKeyChar.code != sendStatus) {
                    socketMgr.lastKeyChar = sendStatus.toChar()
                    socketMgr.sendKey(sendStatus.toChar())
                }
                // The count and the pending flag are reset on every run, whether or not a key was
                // sent.
                SessionSocketManager.pendingStatus = 0
                SessionSocketManager.keyPending = false
            }

            5 -> {
                val session = socketMgr.sessionActivity
                session.hideReconnectViews()
                session.restoreSessionViews()
                ViewerUtils.markHelpdesk()
                // Access mode is passed as the inverse of sessionFullAccess.
                session.updateAccessMode(session, !SessionSocketManager.sessionFullAccess)
            }

            6 -> {
                val session = socketMgr.sessionActivity
                session.updateAccessMode(session, false)
            }

            7 -> {
                ViewerUtils.markHelpdesk()
                val session = socketMgr.sessionActivity
                session.setSessionRunning(false)
                // While a restart is in progress the activity stays open and only the running flag
                // is cleared.
                if (!session.isRestarting) {
                    session.finish()
                }
            }

            // Closes the connection when the first frame did not arrive in time.
            8 -> {
                if (!socketMgr.frameActive || !SessionSocketManager.frameStarted) {
                    // The active flag is cleared before closing so the frame watchdog sees the
                    // session as stopped.
                    if (socketMgr.frameActive) socketMgr.setFrameActive(false)
                    SessionSocketManager.log("Did not receive the First frame")
                    socketMgr.closeWithReason(101, null)
                    socketMgr.sessionActivity.onSessionDisconnected(null)
                    SessionSocketManager.firstFrameHandler.removeCallbacksAndMessages(null)
                } else {
                    // When the first frame did arrive, only the pending first-frame callbacks are
                    // cleared.
                    SessionSocketManager.firstFrameHandler.removeCallbacksAndMessages(null)
                }
            }

            // Action 10 runs on the main thread 3 seconds later.
            9 -> Handler(Looper.getMainLooper()).postDelayed(SessionCallbackTask(10), 3000L)

            10 -> {
                SessionSocketManager.log("Sent 131 to HOST for Session ID")
                SessionSocketManager.sendCommand(131)
            }
        }
    }
}

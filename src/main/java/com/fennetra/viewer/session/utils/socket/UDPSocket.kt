package com.fennetra.viewer.session.utils.socket

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import com.google.gson.Gson
import com.fennetra.viewer.fileaccess.utils.socket.FileAccessStrings
import com.fennetra.viewer.session.model.UDPPairInfoResponse
import com.fennetra.viewer.session.view.activity.SessionActivity
import com.fennetra.viewer.session.view.activity.SessionActivityTask
import com.fennetra.viewer.utils.ViewerUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.nio.ByteBuffer

/**
 * Per-process singleton obtained through getInstance(); destory() clears the instance, so the next
 * getInstance() builds a fresh object with counters and flags reset.
 */
class UDPSocket {
    private var activity: SessionActivity?= null
    private val handler = Handler(Looper.getMainLooper())
    private var retryCount = 0
    private var job: Job?= null
    private var closedForcefully = false
    var isInitialized = false
    private var lastRestartTime = 0L

    /**
     * Initialize UDP native.
     * */
    private external fun init(): Int

    /**
     * Connect to the remote peer.
     *
     * @param remotePairInfo details about remote peer to which the host needs to be connected to.
     * */
    external fun connect(remotePairInfo: String): Int

    /**
     * Get pair info of this peer. Will be useful while exchanging info with remote peer.
     * */
    private external fun getPairInfo(): String

    /**
     * Closing the UDP.
     * */
    external fun close()

    /**
     * Sending the message to remote peer.
     *
     * @param message Content need to be send.
     * @param length Length of the array
     * */
    private external fun sendMessage(message: ByteArray, length: Int)

    @JvmName("isUDPReady")
    private external fun nativeIsUDPReady(): Boolean

    /**
     * The native UDP library is not loaded in this build, so the native calls throw
     * UnsatisfiedLinkError; UDP is then never ready and the session keeps its TCP path.
     */
    @JvmName("udpReady")
    fun isUDPReady(): Boolean = try { isInitialized && nativeIsUDPReady() } catch (e: UnsatisfiedLinkError) { false }

    /**
     * Closing the UDP forcefully.
     * */
    fun closeUDPForcefully() {
        // Set before close() so any state change reported from now on does not start a retry in
        // onPeerStateChanged.
        closedForcefully = true
        isInitialized = false
        runCatching { close() }
    }

    fun destory() {
        handler.removeCallbacksAndMessages(null)
        job?.cancel()
        instance = null
    }

    /**
     * Initialise the UDP.
     * */
    fun initialize(activity: SessionActivity) {
        this@UDPSocket.activity = activity
        // This is true as soon as set-up starts, even while native init is still pending; a failed
        // init turns it back off through closeUDPForcefully().
        isInitialized = true
        closedForcefully = false
        job = CoroutineScope(Dispatchers.Default).launch {
            val initResponse = try { init() } catch (e: UnsatisfiedLinkError) {
                // No native library: UDP stays off and nothing is retried.
                isInitialized = false
                ViewerUtils.logDebug("UDP Socket-> native library not available, staying on TCP", "TAG")
                return@launch
            }
            Log.e("UDPSocket", "UDP Socket-> Init value = $initResponse")
            val tag = "TAG"
            ViewerUtils.logDebug("UDP Socket-> UDP Initialize value : $initResponse",tag)
            // A positive value means native set-up succeeded; zero or a negative value closes the
            // socket and retries initialize after 15 seconds.
            if (initResponse > 0) {             // UDP native initialized
                val pairInfo = getPairInfo()            // Fetch the UDP Peer pair info from native code
                Log.e("UDPSocket", "UDP Socket-> Pair info = $pairInfo")
                val pairInfoResponse: UDPPairInfoResponse ?= Gson().fromJson(pairInfo, UDPPairInfoResponse::class.java)
                val pairInfoList = pairInfoResponse?.pairInfo ?: ArrayList()
                // A null response is treated like an empty list and also leads to the 15 second
                // restart.
                if (pairInfoList.isEmpty()) {
                    ViewerUtils.logDebug("UDP Socket-> Pair Info is EMPTY",tag)
                    restartHolePunch()
                } else {
                    ViewerUtils.logDebug("UDP Socket-> Is Session connected while sending pair info ? ${this@UDPSocket.activity!!.isSessionConnected}",tag)
                    if (this@UDPSocket.activity!!.isSessionConnected && this@UDPSocket.activity != null) {      // Socket connection is connected, then only send pair info to the
                        // remote peer (HOST), else don't send anything.
                        val socketManager = SessionSocketManager.instance
                        SessionSocketManager.log("Sent 137 to HOST for UDP")
                        // Kind 137, the four-byte length and the payload are written under the
                        // manager lock so no other sender can put bytes between them.
                        synchronized(socketManager) {
                            SessionSocketManager.sendKind(137)
                            // The length counts UTF-8 bytes, not characters: "é" is one character
                            // but two bytes.
                            val length = pairInfo.toByteArray(charset("UTF-8")).size
                            val lengthBuffer = ByteBuffer.allocate(4)
                            lengthBuffer.put(ViewerUtils.intToBytes(length))
                            socketManager.sendBytes(lengthBuffer.array())
                            SessionSocketManager.log("Sent UDP pair info length $length")
                            val payloadBuffer = ByteBuffer.allocate(length)
                            payloadBuffer.put(pairInfo.toByteArray(charset("UTF-8")))
                            socketManager.sendBytes(payloadBuffer.array())
                        }
                    }
                }
            } else {        // UDP native not initialized
                restartHolePunch()
            }
        }
    }

    /**
     * This function will be called when the remote peer (HOST) has sent its pair info.
     *
     * @param pairInfo details about the remote peer
     * */
    fun onPairInfoReceived(pairInfo: String) {
        job = CoroutineScope(Dispatchers.Default).launch {
            ViewerUtils.logDebug("UDP Socket pairInfo length-> ${pairInfo.length}","TAG")
            connect(pairInfo)
        }
        // Kind 139 is sent straight away, without waiting for connect() in the background job to
        // run or finish.
        SessionSocketManager.sendKind(139)
    }

    /**
     * Receiving the response from remote peer.
     *
     * @param data Response from the remote peer.
     * */
    fun onPeerData(data: ByteArray): Int {
        val socketManager = SessionSocketManager.instance
        return socketManager.handleData(data, true)
    }

    fun onPeerStateChanged(peerState: Int) {
        ViewerUtils.logDebug("UDP Socket-> " + FileAccessStrings.describeState(peerState, "State changed.  State = "),"TAG")
        // State 3 resets the retry budget, so six more retries are allowed after each time it is
        // reached.
        if (peerState == 3) {
            retryCount = 0
            activity?.refreshConnection()
        }

        // States 5 and above retry at most six times between resets, never after a forced close,
        // and a trigger within 500 ms of the previous one is dropped.
        if (peerState >= 5 && !closedForcefully && retryCount < 6) {
            if (SystemClock.elapsedRealtime() - lastRestartTime < 500L) {
                return
            }
            lastRestartTime = SystemClock.elapsedRealtime()
            if (activity != null) {
                SessionSocketManager.sendKind(138)
                val delayHandler = activity!!.delayHandler
                // Pending delayHandler work is cleared so only one task 14 is queued, running 10
                // seconds later.
                delayHandler.removeCallbacksAndMessages(null)
                val sessionActivityTask = SessionActivityTask(
                    14, activity!!
                )
                delayHandler.postDelayed(sessionActivityTask, 10000)
            }
            // The count grows even when no activity is set and nothing was posted.
            retryCount++
        }
    }

    fun sendUDPMessage(message: ByteArray, length: Int) {
        sendMessage(message, length)
    }

    private suspend fun restartHolePunch(){
        withContext(Dispatchers.Main) {
            closeUDPForcefully()
            // Clearing earlier callbacks keeps only one re-init pending, whichever path asked for
            // it last.
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed({
                callInitAgain(this@UDPSocket)
            }, 15000)
        }
    }

    fun callInitAgain(udpSocket: UDPSocket = this) {
        Log.e("UDPSocket", "UDP Socket-> Calling Init again")
        val activity = udpSocket.activity
        // If no activity was stored, the retry chain ends here.
        activity?.let { udpSocket.initialize(it) }
    }

    companion object {
        @Volatile
        private var instance: UDPSocket? = null

        @JvmStatic
        @Synchronized
        fun getInstance():UDPSocket {
           // Synchronized so callers on different threads all get the same instance.
           return instance ?: UDPSocket().also { instance = it }
        }
    }
}

/*
 * Keeps one shared listener for a ping WebSocket whose socket and OkHttpClient are assigned from
 * outside; its callbacks only log status codes, and stopPing cancels the socket and evicts the
 * client's pooled connections.
 */
package com.fennetra.viewer.session.utils.socket

import com.fennetra.viewer.utils.ViewerUtils
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

object PingSocket: WebSocketListener() {
    var webSocket: WebSocket?= null
    lateinit var mClient: OkHttpClient
    private val TAG = PingSocket::class.java.simpleName

    fun stopPing() {
        webSocket?.cancel()
        try {
            // An unassigned lateinit mClient throws here, and the empty catch absorbs it.
            mClient.connectionPool.evictAll()
        }catch (e:Throwable){}
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        super.onFailure(webSocket, t, response)
        if (response != null) {
            ViewerUtils.logDebug("PING -> socket onFailure Response : ${response.code}",TAG)
        }
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        super.onOpen(webSocket, response)
        ViewerUtils.logDebug("PING -> socket Opened : ${response.code}", TAG)
    }
}

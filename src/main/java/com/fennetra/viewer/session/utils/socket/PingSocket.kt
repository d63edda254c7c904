package com.fennetra.viewer.session.utils.socket

import com.fennetra.viewer.utils.ViewerUtils
import m4.f_2
import okhttp3.A_2
import okhttp3.J_2
import okhttp3.P_2
import okhttp3.o_2

object PingSocket: o_2() {
    private var webSocket: f_2?= null
    private lateinit var mClient: A_2
    private val TAG = PingSocket::class.java.simpleName

    fun stopPing() {
        // The Throwable catch also covers mClient never having been assigned, since reading an
        // unset lateinit property throws.
        webSocket?.a()
        try {
            mClient.d_2?.v()
        }catch (e:Throwable){}
    }

    override fun h(webSocket: P_2, t: Throwable, response: J_2?) {
        super.h(webSocket, t, response)
        // Only logged when a response is present.
        if (response != null) {
            ViewerUtils.logDebug("PING -> socket onFailure Response : ${response.e}",TAG)
        }
    }

    override fun k(webSocket: f_2, response: J_2) {
        super.k(webSocket, response)
        ViewerUtils.logDebug("PING -> socket Opened : ${response.e}", TAG)
    }
}

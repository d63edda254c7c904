package com.fennetra.viewer.session.utils.socket

import com.fennetra.viewer.base.model.EventBusData

class DeferredSocketTask(val payload: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> UDPSocketRestartHolePunch2.callInitAgain(payload as UDPSocket)
            else -> {
                val cmd = payload as ByteArray
                x4.d.b().f(EventBusData(506, cmd[1].toString()))
            }
        }
    }
}

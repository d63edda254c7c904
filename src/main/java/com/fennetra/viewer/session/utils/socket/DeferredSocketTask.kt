/*
 * Runs deferred socket work chosen by kind: kind 0 casts the payload to a UDPSocket and calls its
 * callInitAgain with itself, while any other kind treats the payload as a ByteArray and posts
 * event 506 carrying its second byte as text.
 */
package com.fennetra.viewer.session.utils.socket

import com.fennetra.viewer.base.model.EventBusData

class DeferredSocketTask(val payload: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (payload as UDPSocket).callInitAgain(payload)
            else -> {
                val cmd = payload as ByteArray
                org.greenrobot.eventbus.EventBus.getDefault().post(EventBusData(506, cmd[1].toString()))
            }
        }
    }
}

package com.fennetra.viewer.session.utils

/** Runs 12 s after a request sent without a proxy of its own: no best proxy came back. */
class CancelListener(private val manager: BestProxyManager) : Runnable {
    override fun run() {
        manager.logBestProxy("No best proxy received in time")
        manager.listener.onBestProxyFailed(null)
    }
}

package com.fennetra.viewer.filetransfer.view.activity

import com.fennetra.viewer.session.utils.ButtonClickListener

/**
 * The file transfer screen's side of a BestProxyManager request: the proxy found for the host, or
 * the failure to reach the broker.
 */
interface BestProxyCallback : ButtonClickListener {
    fun onBestProxyReceived(proxyToConnect: String)
    fun onBrokerConnectionFailed(error: String?)

    override fun onBestProxyFound(proxy: String) {
        onBestProxyReceived(proxy)
    }

    override fun onBestProxyFailed(message: String?) {
        onBrokerConnectionFailed(message)
    }
}

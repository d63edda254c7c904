package com.fennetra.viewer.session.utils

/**
 * File transfer's form of the best-proxy result: a found proxy arrives as onBestProxyReceived and a
 * failed request (no broker socket, no device IP, no reply in time) as onBrokerConnectionFailed.
 */
interface BestProxyCallback : ButtonClickListener {
    fun onBestProxyReceived(proxyToConnect: String)
    fun onBrokerConnectionFailed(error: String?)

    override fun onBestProxyFound(proxy: String) = onBestProxyReceived(proxy)
    override fun onBestProxyFailed(message: String?) = onBrokerConnectionFailed(message)
}

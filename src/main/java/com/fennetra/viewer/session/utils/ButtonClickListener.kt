package com.fennetra.viewer.session.utils

/** Result of a best-proxy request made by BestProxyManager. */
interface ButtonClickListener {
    fun onBestProxyFound(proxy: String)
    fun onBestProxyFailed(message: String?)
}

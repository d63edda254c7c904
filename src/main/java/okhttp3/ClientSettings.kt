/*
 * Holds mutable HTTP client settings with their defaults: dispatcher, connection pool, interceptor
 * lists, authenticators, DNS and cookie handlers, proxy and TLS fields, and timeouts. The three
 * timeout setters convert a duration and unit to an Int through Util.durationToInt.
 * connectionSpecs replaces the spec list and clears specCache when the list changes.
 */
package okhttp3

import cache.Cache
import com.google.android.material.internal.ConnectionPool
import com.fennetra.viewer.filetransfer.utils.FileTransferCallbackAdapter
import dispatch.Dispatcher
import java.net.Proxy
import java.net.ProxySelector
import java.util.concurrent.TimeUnit
import javax.net.SocketFactory
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager
import util.Util
import verifier.DefaultHostnameVerifier

class ClientSettings {

    var dispatcher: Dispatcher = Dispatcher()
    var connectionPool: ConnectionPool = ConnectionPool(24)
    /**
     * Both interceptor lists are val, so callers add to them in place rather than replacing them.
     */
    val interceptors: ArrayList<Any?> = ArrayList()
    val networkInterceptors: ArrayList<Any?> = ArrayList()
    var eventListenerFactory: FileTransferCallbackAdapter = FileTransferCallbackAdapter(6)
    var retryOnConnectionFailure: Boolean = true
    var authenticator: ButtonClickListener = ButtonClickListener.DEFAULT
    var followRedirects: Boolean = true
    var followSslRedirects: Boolean = true
    var cookieJar: SdCardPermissionCallback = SdCardPermissionCallback.DEFAULT_COOKIE_JAR
    var cache: Cache? = null
    var specCache: FileTransferCallbackAdapter? = null
    var dns: SdCardPermissionCallback = SdCardPermissionCallback.DEFAULT_DNS
    var proxy: Proxy? = null
    var proxySelector: ProxySelector? = null
    var proxyAuthenticator: ButtonClickListener = ButtonClickListener.DEFAULT
    var socketFactory: SocketFactory = SocketFactory.getDefault()
    var sslSocketFactory: SSLSocketFactory? = null
    var trustManager: X509TrustManager? = null
    var connectionSpecs: List<*> = ClientDefaults.DEFAULT_CONNECTION_SPECS
    var protocols: List<*> = ClientDefaults.DEFAULT_PROTOCOLS
    var hostnameVerifier: HostnameVerifier = DefaultHostnameVerifier.INSTANCE
    var certificatePinner: CertificatePinner = CertificatePinner.DEFAULT
    var callTimeout: Int = 0
    var connectTimeout: Int = 10_000
    var readTimeout: Int = 10_000
    var writeTimeout: Int = 10_000
    var pingInterval: Int = 0
    var minWebSocketMessageToCompress: Long = 1024L

    /**
     * Each timeout setter overwrites its field; for example, connectTimeout(30, TimeUnit.SECONDS)
     * replaces the 10_000 default with the converted value.
     */
    fun connectTimeout(duration: Long, unit: TimeUnit) {
        connectTimeout = Util.durationToInt(duration, unit)
    }

    fun readTimeout(duration: Long, unit: TimeUnit) {
        readTimeout = Util.durationToInt(duration, unit)
    }

    fun writeTimeout(duration: Long, unit: TimeUnit) {
        writeTimeout = Util.durationToInt(duration, unit)
    }

    fun connectionSpecs(connectionSpecs: List<*>) {
        // This uses List equality, so a list with the same elements in the same order keeps
        // specCache, and only a differing list drops it.
        if (connectionSpecs != this.connectionSpecs) {
            specCache = null
        }
        // The list is reassigned even when it is equal, after the cache check above has compared
        // it against the old value.
        this.connectionSpecs = Util.copyList(connectionSpecs)
    }
}

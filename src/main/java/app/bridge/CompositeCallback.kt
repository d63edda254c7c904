package app.bridge

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Bundle
import android.util.Log
import androidx.profileinstaller.DiagnosticsCallback
import androidx.work.impl.model.EntryWriter
import app.memory.DiskCache
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar
import com.fennetra.viewer.base.model.EventBusData
import components.ComponentContainer
import crashlytics.EventLogger
import crypto.EngineFactory
import eventbus.EventBus
import factory.ListFactory
import firebase.ComponentFactory
import font.FontResult
import keys.Key
import lifecycle.Lifecycle
import lifecycle.LifecycleEvents
import lifecycle.LifecycleListener
import loader.Loader
import loader.LoaderFactory
import loader.LoaderModel
import loader.LoaderRegistry
import loader.WrappingLoader
import metadata.MetadataSource
import versions.VersionInfo
import versions.VersionLookup
import versions.VersionPolicy
import versions.VersionProvider
import java.io.File
import java.io.InputStream
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.Provider
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import source.home.model.FavoritesResponse

/**
 * One object serves many unrelated interfaces. Several members are no-ops or return null or an
 * empty list.
 */
open class CompositeCallback : Callback<FavoritesResponse>,
    VersionProvider,
    VersionPolicy,
    DiskCache,
    LoaderFactory,
    EngineFactory,
    EventLogger,
    Lifecycle,
    LifecycleEvents,
    ComponentFactory,
    MetadataSource,
    DiagnosticsCallback,
    ListFactory
{
    companion object {
        private const val TAG: String = "HomeScreenWorker"

        @JvmField
        var instance: CompositeCallback? = null
    }

    override fun notifyStart(listener: LifecycleListener) {
        listener.onStart()
    }

    override fun getVersionName(): String? = null

    override fun getCacheFile(key: Key): File? = null

    override fun newList(): Any? = ArrayList<Any?>()

    override fun create(container: ComponentContainer): Any? {
        return AnalyticsConnectorRegistrar.`_lambda$getComponents$0`(container)
    }

    override fun flush() {}

    override fun writeEntry(key: Key, entry: EntryWriter) {}

    override fun release() {}

    override fun unregister(listener: LifecycleListener) {}

    // getPackageInfo throws NameNotFoundException for a package that is not installed. The
    // returned array may be null.
    @Throws(PackageManager.NameNotFoundException::class)
    open fun getSignatures(mPm: PackageManager, packageName: String): Array<Signature>? {
        val pInfo = mPm.getPackageInfo(
            packageName,
            PackageManager.GET_SIGNATURES,
        )
        return pInfo.signatures
    }

    @Throws(NoSuchAlgorithmException::class)
    override fun getKeyFactory(algorithm: String, provider: Provider?): Any? {
        // A null provider means the default provider lookup. An unknown algorithm throws
        // NoSuchAlgorithmException.
        return if (provider == null) KeyFactory.getInstance(algorithm)
        else KeyFactory.getInstance(algorithm, provider)
    }

    override fun getData(): ByteArray? {
        return null
    }

    override fun getLocalVersion(context: Context, packageName: String): Int {
        return VersionLookup.getLocalVersion(context, packageName)
    }
    override fun onEvent(str: String, value: Long) {}

    override fun getFlag(context: Context, packageName: String, noLocalVersion: Boolean): Int {
        return VersionLookup.getRemoteVersion(
            context,
            packageName,
            noLocalVersion
        )
    }

    // Any argument that is not a FontResult, including null, makes the cast throw.
    open fun obj_code(obj: Any?): Int {
        return (obj as FontResult).code
    }

    open fun obj_is(obj: Any?): Boolean {
        return (obj as FontResult).flag
    }

    override fun createLoader(multiFactory: LoaderRegistry): Loader<InputStream> {
        return WrappingLoader(multiFactory.build(LoaderModel::class.java, InputStream::class.java), 1)
    }

    override fun resolve(context: Context, packageName: String, local: VersionProvider): VersionInfo {
        val info = VersionInfo()
        val localVer = local.getLocalVersion(context, packageName)
        info.localVersion = localVer
        val remoteVer: Int
        // The last getFlag argument tells the lookup whether a local version was found.
        if (localVer != 0) {
            remoteVer = local.getFlag(context, packageName, false)
            info.remoteVersion = remoteVer
        } else {
            remoteVer = local.getFlag(context, packageName, true)
            info.remoteVersion = remoteVer
        }
        // 0 when both versions are 0, -1 when the local version is at least the remote one, else 1
        var best = 0
        if (info.localVersion == 0) {
            if (remoteVer == 0) {
                info.choice = 0
                return info
            }
        }else{
            best = info.localVersion
        }
        // Worked examples: local 3 and remote 5 give 1; local 5 and remote 5 give -1; local 0 and
        // remote 4 give 1, because best stays 0.
        info.choice = if (best >= remoteVer) -1 else 1
        return info
    }

    override fun logSkipped(bundle: Bundle?) {
        // Level 3 is Log.DEBUG, so the message appears only when debug logging is enabled for this
        // tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Skipping logging Crashlytics event to Firebase, no Firebase Analytics", null)
        }
    }

    override fun onDiagnostic() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun logResult(resultCode: Int, arg: Any?) {
        val empty = ""
        val cad = when (resultCode) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> empty
        }
        // Codes 6, 7 and 8 are logged as errors with arg attached. All others go to debug and arg
        // is ignored. Unlisted codes such as 9 log an empty message.
        if (resultCode != 6 && resultCode != 7) {
            if (resultCode != 8) {
                Log.d("ProfileInstaller", cad)
                return
            }
        }
        // arg must be a Throwable or null here, or the cast throws.
        val th = arg as Throwable?
        Log.e("ProfileInstaller", cad, th)
    }

    override fun onFailure(call: Call<FavoritesResponse>, t: Throwable) {
        Log.e(TAG, "Worker Favourites API failed")
    }

    override fun onResponse(call: Call<FavoritesResponse>, response: Response<FavoritesResponse>) {
        // A non-successful response posts nothing.
        if (response.isSuccessful) {
            val data = response.body()
            val dataM = data?.message
            // A missing body or message still posts event 321, with a count of 0.
            val count = if (data != null && dataM != null) {
                dataM.totalCount
            } else 0
            EventBus.getDefault().post(EventBusData(321, count))
        }
    }

}

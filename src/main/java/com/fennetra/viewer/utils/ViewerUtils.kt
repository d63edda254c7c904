/*
 * Gathers helpers used across the viewer: host OS and version checks, device identity, choosing
 * how to authenticate to a host, screen and keyboard measurements, byte conversions and UI
 * shortcuts. A host platform is recognized either by a name inside the OS string or by a leading
 * numeric code, and these checks drive the version gates and resolveAuth. Version gates remove the
 * dots from a version string and compare the result as a number. resolveAuth reads the saved key
 * row through getHostMachineData and writes credentials into the HostDetail it returns. logout
 * calls clearUserData before opening LoginActivity, and getStatusBarHeight caches its result in
 * the shared sessionState.
 */
package com.fennetra.viewer.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.Rect
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioRecord
import android.media.MediaRecorder
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.text.InputType
import android.text.TextUtils
import android.util.Base64
import android.util.DisplayMetrics
import android.view.Display
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import app.base.BaseActivity
import app.broker.BrokerSocketListener
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.fennetra.viewer.BuildConfig
import com.fennetra.viewer.R
import com.fennetra.viewer.base.model.EventBusData
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.filetransfer.model.AuthResultData
import com.fennetra.viewer.session.utils.socket.SessionSocketManager
import com.fennetra.viewer.session.view.activity.SessionActivity
import com.fennetra.viewer.base.FenneTraApplication
import com.fennetra.viewer.utils.AppUtils.appendLog
import com.fennetra.viewer.utils.AppUtils.getBooleanPref
import com.fennetra.viewer.utils.AppUtils.getBooleanPrefOrDefault
import com.fennetra.viewer.utils.AppUtils.getStringPref
import com.fennetra.viewer.utils.AppUtils.isEnterprisePlan
import com.fennetra.viewer.utils.AppUtils.putStringPref
import com.fennetra.viewer.utils.AppUtils.removePref
import com.fennetra.viewer.utils.AppUtils.securePrefs
import com.fennetra.viewer.utils.AppUtils.sessionState
import database.DatabaseClient
import entity.HostKeyInfo
import source.account.view.activity.LoginActivity
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.Locale
import java.util.UUID
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object ViewerUtils {

    /**
     * Returns an empty string, never null, both when the package lookup throws and when
     * versionName is null.
     */
    fun getAppVersionName(context: Context): String {
        return try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            packageInfo.versionName ?: ""
        } catch (ignored: Throwable) {
            ""
        }
    }

    /**
     * Each OS check accepts either a name found anywhere in the string, ignoring case, or a
     * leading platform code: "1" Windows, "2" Mac, "3" iOS, "4" Android, "6" Linux. Null or blank
     * input is always false.
     */
    fun isWindowsOs(hostOs: String?): Boolean {
        return !hostOs.isNullOrBlank() && (hostOs.contains("Win", ignoreCase = true) || hostOs.startsWith("1"))
    }

    fun isAndroidOs(hostOs: String?): Boolean {
        return !hostOs.isNullOrBlank() && (hostOs.contains("Android", ignoreCase = true) || hostOs.startsWith("4"))
    }

    fun isIos(hostOs: String?): Boolean {
        return !hostOs.isNullOrBlank() && (hostOs.contains("ios", ignoreCase = true) || hostOs.startsWith("3"))
    }

    /**
     * True for either mobile platform, so an Android or iOS name or a code starting with "4" or
     * "3".
     */
    fun isMobileOs(hostOs: String?): Boolean {
        return isAndroidOs(hostOs) || isIos(hostOs)
    }

    fun isLinuxOs(hostOs: String?): Boolean {
        return !hostOs.isNullOrBlank() && (hostOs.contains("Linux", ignoreCase = true) || hostOs.startsWith("6"))
    }

    fun isMacOs(hostOs: String?): Boolean {
        return !hostOs.isNullOrBlank() && (hostOs.contains("MAC", ignoreCase = true) || hostOs.startsWith("2"))
    }

    /**
     * The event is posted before clearUserData runs, while the notification preference and the
     * other account preferences are still stored.
     */
    fun logout(activity: Activity) {
        val showPush = getBooleanPref("isShowNotificationChecked")
        if (showPush) {
            EventBus.getDefault().post(EventBusData(327))
        }

        // Stored data is wiped before the login screen opens.
        clearUserData(activity)

        try {
            if (activity != null) {
                val intent = Intent(activity, LoginActivity::class.java)
                // NEW_TASK with CLEAR_TASK drops the whole back stack, so Back cannot return to a
                // signed-in screen. Any failure while starting the activity is swallowed, and the
                // data stays cleared.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                activity.startActivity(intent)
                activity.finish()
            }
        } catch (ignored: Throwable) {

        }
    }

    /**
     * Resets the local account: it deletes every saved host row and removes the account
     * preferences. It also resets the static broker socket flags and cancels the MQTT client if
     * one exists.
     */
    fun clearUserData(activity: Activity) {
        val dao = DatabaseClient.getInstance(activity).database.hostMachineDao()
        dao.deleteAll()

        // The user name is copied into previousLoggedUserName before "userName" is removed, so
        // this line must stay ahead of the removals.
        putStringPref("previousLoggedUserName", securePrefs.getString("userName", null))
        removePref("isLoggedIn")
        removePref("ssoLogin")
        removePref("comp_pref")
        removePref("userName")
        removePref("hostMachineOwnerPt")
        removePref("proxyTopic")
        removePref("accessToken")
        removePref("ecomFlag")
        removePref("userType")
        removePref("single_pan_mode")
        removePref("showMouseButtons")
        BrokerSocketListener.isInSession = false
        BrokerSocketListener.isSubscribed = false
        BrokerSocketListener.isUnsubscribe = true
        BrokerSocketListener.mqttAsyncClient?.cancel()
    }

    /**
     * Returns true when inputVersion is less than or equal to thresholdVersion, and false if
     * either is null or blank. At most one known suffix is stripped from the input. For example
     * "5.1-pi" becomes "5.1", then 51.0, which is not above 60.0 for "6.0", so the result is true.
     */
    fun isVersionNotNewer(inputVersion: String?, thresholdVersion: String?): Boolean {
        if (inputVersion.isNullOrBlank() || thresholdVersion.isNullOrBlank()) return false

        return try {
            var v1 = inputVersion
            if (v1.endsWith("-pi")) v1 = v1.replace("-pi", "")
            else if (v1.endsWith("-cli")) v1 = v1.replace("-cli", "")
            else if (v1.endsWith("-ub16")) v1 = v1.replace("-ub16", "")

            // Removing the dots flattens the version into one number, so "7.6.63" is compared as
            // 7663.0.
            val num1 = v1.replace(".", "").toDouble()
            val num2 = thresholdVersion.replace(".", "").toDouble()
            num1.compareTo(num2) <= 0
        } catch (e: Exception) {
            e.printStackTrace()
            // An unparsable version is treated as equal to the threshold
            true
        }
    }

    /**
     * Returns true when inputVersion is greater than or equal to the threshold, using the same
     * flattening: "7.7.10" becomes 7710.0. Nothing here catches a NumberFormatException, so a
     * non-numeric version or a suffix such as "-pi" is thrown to the caller.
     */
    fun isVersionAtLeast(inputVersion: String?, thresholdVersion: String?): Boolean {
        if (inputVersion.isNullOrBlank() || thresholdVersion.isNullOrBlank()) return false

        val num1 = inputVersion.replace(".", "").toDouble()
        val num2 = thresholdVersion.replace(".", "").toDouble()
        return num1.compareTo(num2) >= 0
    }

    /**
     * Gives the first 10 hex characters of getDeviceUuid, or "Android" when no ID is available.
     */
    fun getDeviceName(context: Context): String {
        var deviceName = getDeviceUuid(context)
        deviceName = if (deviceName.isEmpty()) {
            "Android"
        } else if (deviceName.length > 10) {
            deviceName.substring(0, 10)
        } else {
            deviceName
        }
        return deviceName
    }

    /**
     * Builds a name-based UUID from the ANDROID_ID bytes and removes the dashes, which gives 32
     * hex characters. A null ANDROID_ID makes toByteArray throw, and the catch turns that into
     * null. The elvis chain then falls back to the raw ID, and finally to an empty string.
     */
    fun getDeviceUuid(context: Context): String {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        val uuid = try {
            UUID.nameUUIDFromBytes(androidId.toByteArray())
        } catch (ignored: Throwable) {
            null
        }
        return uuid?.toString()?.replace("-", "")?.trim() ?: androidId ?: ""
    }

    /**
     * Only ConnectionResult.SUCCESS counts. Any other status, such as a required update, gives
     * false.
     */
    fun isPlayServicesAvailable(context: Context): Boolean {
        val resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
        return resultCode == ConnectionResult.SUCCESS
    }

    /**
     * Joins manufacturer and model with "_". With restrictByteLength set, anything over 15
     * characters is cut to 14, so "maker_X1234567890" (17 characters) becomes "maker_X1234567".
     * Otherwise the name is cut to 63 characters once it goes over 64.
     */
    fun getDeviceModelName(restrictByteLength: Boolean): String {
        var deviceName = listOf(Build.MANUFACTURER, Build.MODEL).joinToString("_")
        if (deviceName.length > 15 && restrictByteLength) {
            deviceName = deviceName.substring(0, 14)
        } else if (deviceName.length > 64) {
            deviceName = deviceName.substring(0, 63)
        }
        return deviceName
    }

    /**
     * Only the Windows, Mac and Linux codes are checked. Any other code, Android's "4" included,
     * returns false.
     */
    fun isSupportedMajorVersion(version: String?, platformCode: String?): Boolean {
        return when (platformCode) {
            // Windows
            "1" -> isVersionAtLeast(version, "7.6.63")

            // MAC
            "2" -> isVersionAtLeast(version, "7.7.10")

            // Linux
            "6" -> isVersionAtLeast(version, "4.6.0")

            else -> false
        }
    }

    @JvmStatic
    fun isArcDevice(context: Context): Boolean {
        // This system feature is the marker used to detect an ARC device, and isMicrophoneInUse
        // skips its recording probe when it is present.
        val pm = context.packageManager
        return pm.hasSystemFeature("org.chromium.arc.device_management")
    }

    /**
     * Whole minutes come from integer division and the remainder is dropped, so 125 gives " 2
     * minutes" and 59 gives " 59 seconds". The result always begins with a space.
     */
    fun formatDuration(context: BaseActivity, seconds: Int): String {
        val minutes = seconds / 60
        return if (minutes > 0) {
            " $minutes ${context.getString(R.string.minutes)}"
        } else {
            " $seconds ${context.getString(R.string.seconds)}"
        }
    }

    // Hosts whose LAN sound socket is connected after a short pause (SocketWorkerThread)
    @JvmStatic
    fun needsConnectDelay(hostOs: String?): Boolean {
        return isMacOs(hostOs)
    }

    // Host OS types that report a locked screen
    fun supportsLockStatus(hostOs: String?): Boolean {
        return isWindowsOs(hostOs) || isMacOs(hostOs)
    }

    // Build mode of the app, used as a folder name of the feedback report path
    fun getMode(): String {
        val flags = FenneTraApplication.appContext.applicationInfo.flags
        return if ((flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) "Debug" else "Release"
    }

    // Current date and time as "yyyy-MM-dd HH:mm:ss", in UTC when inUtc is set
    fun getCurrentDateTime(inUtc: Boolean): String {
        // A new formatter is built on every call, so no SimpleDateFormat instance is shared
        // between threads. Without inUtc the device's default time zone applies.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        if (inUtc) {
            format.timeZone = TimeZone.getTimeZone("UTC")
        }
        return format.format(Date())
    }

    // Lets the session window use the display cutout area, so the canvas covers the whole screen
    fun updateWindowLayout(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val params = activity.window.attributes
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            activity.window.attributes = params
        }
    }

    fun isLegacyWindows(hostOs: String?, osVersion: String?): Boolean {
        // osVersion is parsed as a float, so "6.0" counts as legacy and "6.1" does not; one that
        // does not parse, such as "10.0.19045", is not legacy.
        return !osVersion.isNullOrEmpty() && isWindowsOs(hostOs) && osVersion.toFloatOrNull()?.let { it <= 6.0f } == true
    }

    /**
     * Reports the microphone as busy when a call or VoIP mode is active, or when a trial recording
     * fails to start. It returns false on ARC devices and when RECORD_AUDIO is not granted,
     * because no probe can run there.
     */
    fun isMicrophoneInUse(context: Context): Boolean {
        if (isArcDevice(context)) return false
        val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        if (am.mode == AudioManager.MODE_IN_CALL || am.mode == AudioManager.MODE_IN_COMMUNICATION) {
            return true
        } else {
            val sampleRate = 44100
            val channelConfig = AudioFormat.CHANNEL_IN_STEREO
            val audioFormat = AudioFormat.ENCODING_PCM_16BIT

            val recorder: AudioRecord? =
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    AudioRecord(
                        MediaRecorder.AudioSource.MIC,
                        sampleRate,
                        channelConfig,
                        audioFormat,
                        AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat) * 2
                    )
                } else {
                    null
                }

            if (recorder == null) return false

            try {
                recorder.startRecording()
                // If startRecording returns but the recorder is not in the recording state,
                // another client holds the microphone. A throw is read the same way.
                return if (recorder.recordingState != AudioRecord.RECORDSTATE_RECORDING) {
                    true
                } else {
                    recorder.stop()
                    false
                }
            } catch (_: Exception) {
                return true
            } finally {
                // The recorder is released on every path, so the probe never keeps the microphone
                // open.
                recorder.release()
            }
        }
    }

    /**
     * A stored "remotePublicIP" takes priority over the Wi-Fi address.
     */
    fun getLocalIpAddress(context: Context): String? {
        val publicIp = securePrefs.getString("remotePublicIP", null)
        return if (!publicIp.isNullOrBlank()) {
            publicIp
        } else {
            val wifiManager =
                context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val ipAddress = wifiManager.connectionInfo.ipAddress
            val ip = String.format(
                Locale.getDefault(),
                "%d.%d.%d.%d",
                ipAddress and 0xff,
                ipAddress shr 8 and 0xff,
                ipAddress shr 16 and 0xff,
                ipAddress shr 24 and 0xff
            )

            when {
                ip.isNotEmpty() && ip != "0.0.0.0" -> ip
                else -> null
            }
        }
    }

    /**
     * Here hostOs must be the exact numeric code, not an OS name, and any other code returns
     * false.
     */
    fun isSupportedOsVersion(hostOsVersion: String?, hostOs: String?): Boolean {
        return when (hostOs) {
            "1" -> isVersionAtLeast(hostOsVersion, "7.6.78") // Windows

            "2" -> isVersionAtLeast(hostOsVersion, "7.7.29") // MAC

            "4" -> isVersionAtLeast(hostOsVersion, "1.1.5") // Android

            "6" -> isVersionAtLeast(hostOsVersion, "4.17.6") // Linux

            else -> false
        }
    }

    /**
     * The checks run in order. Android hosts always pass. A Windows host whose app version is not
     * newer than 6.0 fails, and so does one whose version is unparsable, because isVersionNotNewer
     * returns true for it. Otherwise Mac, Windows and Linux each need a minimum OS-side version,
     * and an unknown OS fails.
     */
    fun isFeatureSupported(
        hostOs: String?,
        hostOSVersion: String?,
        hostVersion: String?
    ): Boolean {
        if (isAndroidOs(hostOs)) {
            return true
        } else if (isVersionNotNewer(hostVersion, "6.0") && isWindowsOs(hostOs)) {
            return false
        } else if (isMacOs(hostOs)) {
            return isVersionAtLeast(hostOSVersion, "7.6.34")
        } else if (isWindowsOs(hostOs)) {
            return isVersionAtLeast(hostOSVersion, "7.6.49")
        } else if (isLinuxOs(hostOs)) {
            return isVersionAtLeast(hostOSVersion, "4.4.0")
        }
        return false
    }

    /**
     * For Android hosts, hostOsVersion holds an integer API level. A "-cb" suffix rejects the
     * host. Level 29 or higher also needs app version 1.1.9, and lower levels fail. The !! and
     * toInt throw on a null or non-integer level.
     */
    fun isAndroidHostSupported(hostDetail: HostDetail): Boolean {
        if (isAndroidOs(hostDetail.hostOs)) {
            if (hostDetail.hostOsVersion!!.endsWith("-cb")) {
                return false
            }
            if (hostDetail.hostOsVersion!!.toInt() >= 29) {
                return isVersionAtLeast(hostDetail.version, "1.1.9")
            }
        }
        return false
    }

    /**
     * Decides whether the user must enter a personal key, and fills in authKey or the Windows
     * credentials on the passed hostDetail. The same object is returned inside AuthResultData.
     */
    fun resolveAuth(context: Context, hostDetail: HostDetail): AuthResultData {
        val data = getHostMachineData(context, hostDetail.machineId ?: "")
        val flag3 = hostDetail.flag3 ?: ""

        // Any userType other than "User", ignoring case, counts as enterprise, unless the host's
        // flag1 is "1".
        var isEnterprise = !securePrefs.getString("userType", "").equals("User", ignoreCase = true)
        if (hostDetail.flag1 != null) {
            val flag1 = hostDetail.flag1?.trim() ?: ""
            if (flag1.isNotEmpty() && flag1.equals("1", ignoreCase = true)) {
                isEnterprise = false
            }
        }
        logDebug("Is Enterprise User ? $isEnterprise", "p")

        val needsAuth: Boolean
        if (isEnterprise) {
            val sysAuthFlag = securePrefs.getString("sys_auth_flag", "")

            // For enterprise users the proxy topic key is used unless flag3 is "1", or
            // sys_auth_flag is "1" and the host is not Android.
            val useProxyTopicKey = when {
                flag3.trim().equals("1", ignoreCase = true) -> false
                sysAuthFlag!!.isNotEmpty() && sysAuthFlag.trim()
                    .equals("1", ignoreCase = true) && !isAndroidOs(hostDetail.hostOs) -> false

                else -> true
            }

            if (useProxyTopicKey) {
                if (hostDetail.username != null) {
                    // authKey becomes the first four characters of the username. With a shorter or
                    // null username, authKey keeps its previous value, yet no key prompt is
                    // requested.
                    if (hostDetail.username?.length!! >= 4) {
                        hostDetail.authKey = hostDetail.username?.substring(0, 4)
                    }
                }
                logDebug("AUTH -> [E] Using proxy topic as key", "p")
                needsAuth = false
            } else if (data != null && data.winAuth) {
                logDebug("AUTH -> [E] win auth = true.", "p")
                applyWinAuthCredentials(data, hostDetail)
                needsAuth = false
            } else {
                logDebug("AUTH -> [E] win auth = false. Show personal key dialog", "p")
                needsAuth = true
            }

        } else {
            // For non-enterprise users, a missing row or an empty stored key asks for the key. A
            // Windows-auth row is used only when flag3 is "1".
            when {
                data == null -> {
                    logDebug("AUTH -> No saved data in DB. Show personal key dialog", "p")
                    needsAuth = true
                }

                data.winAuth -> {
                    if (!flag3.trim().equals("1", ignoreCase = true)) {
                        logDebug("AUTH -> Flag3 NOT 1. Show personal key dialog", "p")
                        needsAuth = true
                    } else {
                        logDebug("AUTH -> win auth = true", "p")
                        applyWinAuthCredentials(data, hostDetail)
                        needsAuth = false
                    }
                }

                else -> {
                    val encryptedKey = data.hostKey
                    if (encryptedKey.isNullOrEmpty()) {
                        logDebug("AUTH -> No saved data in DB. Show personal key dialog", "p")
                        needsAuth = true
                    } else {
                        // The stored key is Base64-encoded. After decoding, only a key of 3 to 25
                        // characters is accepted: "abc" passes, "ab" prompts.
                        val key = String(Base64.decode(encryptedKey.toByteArray(), Base64.DEFAULT))
                        if (3 <= key.length && key.length < 26) {
                            hostDetail.authKey = key
                            needsAuth = false
                        } else {
                            logDebug("AUTH -> key not in range. Show personal key dialog", "p")
                            needsAuth = true
                        }
                    }
                }
            }
        }

        return AuthResultData(needsAuth, hostDetail)
    }

    /**
     * Decodes the Base64 Windows user name and password from the saved row and overwrites the
     * credentials on hostDetail.
     */
    fun applyWinAuthCredentials(data: HostKeyInfo, hostDetail: HostDetail) {
        val winUser = String(Base64.decode(data.winAuthUserName?.toByteArray(), Base64.DEFAULT))
        val winPwd = String(Base64.decode(data.winAuthPassword?.toByteArray(), Base64.DEFAULT))
        hostDetail.authUserName = winUser
        hostDetail.authPassword = winPwd
    }

    /**
     * A user is restricted unless they are a Super Admin on an enterprise plan, or unless their
     * plan starts with "Consumer/SOHO" or "Team" and isTeamSubUser is false. For example, a plain
     * user on a "Team" plan who is not a sub-user gets false.
     */
    fun isRestrictedUser(): Boolean {
        return (!isEnterprisePlan || securePrefs.getString(
                "userType",
                ""
            ) != "Super Admin")
            && ((!securePrefs.getString("planDescription", "")!!
            .startsWith("Consumer/SOHO") && !securePrefs.getString(
            "planDescription",
            ""
        )!!.startsWith("Team"))
                || getBooleanPref("isTeamSubUser"))
    }

    /**
     * The keyboard counts as open when it covers more than 15% of the root view's height. With a
     * 2000 px root and a visible frame ending at 1400, 600 px is hidden, which is over 300, so the
     * result is true.
     */
    fun isKeyboardVisible(activity: Activity): Boolean {
        val r = Rect()
        val activityRoot = activity.findViewById<View>(android.R.id.content)!!
        activityRoot.getWindowVisibleDisplayFrame(r)
        val screenHeight = activityRoot.rootView.height
        val keypadHeight = screenHeight - r.bottom
        return keypadHeight > screenHeight * 0.15
    }

    /**
     * Returns {height, width}, height first, in pixels, with the status bar removed from the edge
     * that matches the orientation.
     */
    fun getDisplaySize(context: Context): IntArray {
        val displayMetrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display: Display = windowManager.defaultDisplay
        val size = Point()
        display.getRealSize(size) // Get the screen size including system UI

        var width = size.x
        var height = size.y

        if (height == 0 || width == 0) {
            display.getMetrics(displayMetrics) // Fallback when the real size is unavailable
            width = displayMetrics.widthPixels
            height = displayMetrics.heightPixels
        }

        // The status bar takes from the height in portrait, otherwise from the width
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            height -= getStatusBarHeight(context)
        } else {
            width -= getStatusBarHeight(context)
        }
        return intArrayOf(height, width)
    }

    /**
     * The height is computed only while sessionState is 0, then reused. A value not above 24 dp is
     * stored as 0, so it is looked up again on the next call. At 440 dpi, 24 dp is 66 px, so a 72
     * px bar is cached and a 63 px bar is not.
     */
    fun getStatusBarHeight(context: Context): Int {
        if (sessionState == 0) {
            val resourceId =
                context.resources.getIdentifier("status_bar_height", "dimen", "android")

            val result = if (resourceId > 0) {
                context.resources.getDimensionPixelSize(resourceId)
            } else {
                0
            }

            sessionState = if (result > dpToPx(context, 24f)) {
                result
            } else {
                0
            }
        }

        return sessionState
    }

    /**
     * densityDpi/160 is the pixels per dp, so 10 dp at 480 dpi gives 30 px.
     */
    fun dpToPx(context: Context, dp: Float): Float {
        val density = context.resources.displayMetrics.densityDpi.toFloat()
        return dp * (density / 160)
    }

    /**
     * Reads only the first four bytes and throws if fewer exist. For {1, 0, 0, 0}, little-endian
     * gives 1 and big-endian gives 16777216.
     */
    fun bytesToInt(bytes: ByteArray, isLittleEndian: Boolean): Int {
        return if (isLittleEndian) {
            ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).int
        } else {
            ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN).int
        }
    }

    /**
     * Reads the first eight bytes, low byte first.
     */
    @JvmStatic
    fun bytesToLong(bytes: ByteArray): Long {
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).long
    }

    fun bytesToIntLittleEndian(bytes: ByteArray): Int {
        return bytesToInt(bytes, true)
    }

    /**
     * ByteBuffer writes big-endian by default, so 1 becomes {0, 0, 0, 1}. bytesToInt(bytes, false)
     * reads it back.
     */
    fun intToBytes(value: Int): ByteArray {
        return ByteBuffer.allocate(4).putInt(value).array()
    }

    /**
     * Returns a new array and leaves the input unchanged.
     */
    fun reverseBytes(bytes: ByteArray): ByteArray {
        return bytes.reversedArray()
    }

    fun has64BitAbi(): Boolean {
        return Build.SUPPORTED_64_BIT_ABIS != null && Build.SUPPORTED_64_BIT_ABIS.isNotEmpty()
    }

    /**
     * Needs API level 25 or higher, since the comparison is strict, plus at least one 64-bit ABI.
     */
    fun isSdk24PlusWith64Bit(): Boolean = Build.VERSION.SDK_INT > 24 && has64BitAbi()

    @JvmStatic
    fun isNetworkConnected(context: Context?): Boolean {
        if (context == null) return false

        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // A missing active network or missing capabilities both give false.
        val activeNetwork = connectivityManager.activeNetwork ?: return false
        val capabilities =
            connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false
        // Only Wi-Fi, cellular or Ethernet transports count. A network offering only some other
        // transport gives false.
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || capabilities.hasTransport(
            NetworkCapabilities.TRANSPORT_CELLULAR
        ) || capabilities.hasTransport(
            NetworkCapabilities.TRANSPORT_ETHERNET
        )
    }

    /**
     * These suffixes match ones that isVersionNotNewer strips before comparing.
     */
    fun isPiVersion(hostOSVersion: String) = hostOSVersion.endsWith("-pi")
    fun isCliVersion(hostOSVersion: String) = hostOSVersion.endsWith("-cli")

    /**
     * Only sub-users can be restricted. A missing ft_enable_flag defaults to true, which leaves
     * file transfer allowed.
     */
    fun isFileTransferRestricted(): Boolean {
        return getStringPref(
            "userType",
            ""
        ).equals("Sub User", ignoreCase = true) && !getBooleanPrefOrDefault(
            "ft_enable_flag",
            true
        )
    }

    /**
     * Before Android 11 both read and write storage permissions must be granted. From Android 11
     * on, all-files access is needed instead.
     */
    fun hasStoragePermission(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Environment.isExternalStorageManager()
        } else {
            false
        }
    }

    @JvmStatic
    fun markHelpdesk() {
        if (BuildConfig.IS_HELPDESK) {
        }
    }

    /**
     * The ID is trimmed before lookup, and the DAO's result, which may be null when no row exists,
     * is returned as is.
     */
    fun getHostMachineData(context: Context, machineID: String): HostKeyInfo? {
        return DatabaseClient.getInstance(context).database.hostMachineDao().getMachineKey(machineID.trim())
    }

    /**
     * Matches only these two exact numeric-decimal input types. A value carrying any other flag or
     * variation fails the equality.
     */
    fun isPasswordInputType(inputType: Int): Boolean {
        return inputType == (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL) ||
            inputType == (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_NUMBER_FLAG_DECIMAL)
    }

    /**
     * Empty input fails before the EMAIL_ADDRESS pattern is tried, and the pattern must match the
     * whole string.
     */
    fun isValidEmail(email: String): Boolean {
        return !TextUtils.isEmpty(email) && android.util.Patterns.EMAIL_ADDRESS.matcher(email)
            .matches()
    }

    fun showToast(context: Context, message: Int) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * The String overload hands off to showToastMessage, and both show a short toast.
     */
    fun showToast(context: Context, message: String) {
        showToastMessage(context, message)
    }

    fun showToastMessage(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    fun showKeyboard(context: Context, editext: View?) {
        try {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(editext, InputMethodManager.SHOW_IMPLICIT)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A null view does nothing, since hiding the keyboard needs the view's window token. Any
     * failure is only printed.
     */
    @JvmStatic
    fun hideKeyboard(context: Context, editext: View?) {
        try {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (editext != null) {
                imm.hideSoftInputFromWindow(editext.windowToken, 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showSnackbarText(parentLayout: View, message: String) {
        val snackbar = Snackbar.make(parentLayout, message, Snackbar.LENGTH_SHORT)
        snackbar.setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_FADE)
        snackbar.show()
    }

    fun showSnackbar(parentLayout: View, message: Int) {
        val snackbar = Snackbar.make(parentLayout, parentLayout.resources.getText(message), Snackbar.LENGTH_SHORT)
        snackbar.setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_FADE)
        snackbar.show()
    }

    /**
     * Text that parses as a JSON object or array passes. A bare scalar such as "42" fails both
     * parsers and gives false.
     */
    fun isValidJson(text: String): Boolean {
        return try {
            JSONObject(text)
            true
        } catch (_: JSONException) {
            try {
                JSONArray(text)
                true
            } catch (_: JSONException) {
                false
            }
        }
    }

    /**
     * Opens the link in a Custom Tab. Failures, such as a null uri or no app to handle it, are
     * only printed.
     */
    fun openUrl(context: Context, uri: String?) {
        try {
            CustomTabsIntent.Builder().build().launchUrl(context, Uri.parse(uri))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The flag is set before launch. HostDetail is passed as JSON under "hostDetailsData", so the
     * receiver must read that same key.
     */
    fun openSessionActivity(hostDetail: HostDetail, activity: Activity) {
        SessionSocketManager.isFromViewerRclist = true
        val hostDetails = Gson().toJson(hostDetail)
        val intent = Intent(activity, SessionActivity::class.java)
        intent.putExtra("hostDetailsData", hostDetails)
        activity.startActivity(intent)
    }

    /**
     * The tag is ignored. Only the message is written, through appendLog.
     */
    @JvmStatic
    fun logDebug(message: String, tag: String) {
        appendLog(message)
    }
}

/*
 * Process-wide helper object that keeps app settings in one shared SharedPreferences instance,
 * works out account and subscription states from the strings stored there, and handles local log,
 * email-list and SD card files. securePrefs is lateinit and must be assigned before any preference
 * accessor or derived property is read. Log writing runs appendLog to getLogFile to createLogFile,
 * and all three use the same path under the app's files directory. Suffix-based type checks such
 * as isAudioFile and isImageFile are reused by getFileIconResId to pick an icon and by openFile to
 * pick an intent MIME type. The object also builds wss connection URLs, formats sizes and dates,
 * and applies Base64 or chunk-rotation transforms to strings.
 */
package com.fennetra.viewer.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Base64
import android.util.Log
import android.webkit.MimeTypeMap
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.os.EnvironmentCompat
import androidx.fragment.app.FragmentActivity
import android.content.SharedPreferences
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.services.s3.AmazonS3Client
import com.fennetra.viewer.R
import com.fennetra.viewer.base.FenneTraApplication
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.io.InputStreamReader
import java.net.URLDecoder
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

object AppUtils {
    val helper = ViewerUtils
    /**
     * Nullable; nothing in this object assigns it, so it stays null until a caller sets it.
     */
    var transferUtility: TransferUtility? = null
    var s3Client: AmazonS3Client? = null
    var sessionState = 0
    /**
     * Set by hasSdCardPermission to the tree URI that matched; it is not cleared when a later
     * check fails, so it keeps the last match.
     */
    var sdCardUri = ""
    /**
     * Every preference getter, setter and derived account property reads this field, so touching
     * any of them before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var securePrefs: SharedPreferences

    val isRemotePrintDisabled: Boolean
        get() {
            // True only when the stored string is exactly "0"; a missing key reads as "" and so
            // gives false.
            val disbaleRemotePrint = getStringPref("disbale_remote_print", "")
            return disbaleRemotePrint == "0"
        }

    /**
     * "-1" is the result both when the key is missing and when getString yields null.
     */
    val selectedGroupId: String
        get() = getStringPref("selectedGroupID", "-1") ?: "-1"

    val proxyTopic: String
        get() = getStringPref("proxyTopic", "") ?: ""

    val accessToken: String
        get() = getStringPref("accessToken", "") ?: ""

    /**
     * A missing key reads as false.
     */
    fun getBooleanPref(key: String?): Boolean {
        return securePrefs.getBoolean(key, false)
    }

    fun getBooleanPrefOrDefault(key: String?, defaultValue: Boolean): Boolean {
        return securePrefs.getBoolean(key, defaultValue)
    }

    fun getStringPref(key: String?, defaultValue: String?): String? {
        return securePrefs.getString(key, defaultValue)
    }

    /**
     * The value comes before the key here, the reverse of getStringPref; putIntPref uses the same
     * value-first order.
     */
    fun getIntPref(defaultValue: Int, key: String?): Int {
        return securePrefs.getInt(key, defaultValue)
    }

    // Check whether a persisted SD card tree permission covers the given path
    fun hasSdCardPermission(context: Context, currentPath: String): Boolean {
        // Root tree URI of the volume named by the stored "sdCardName", ending in ':' so that
        // folder paths can be appended after it.
        var treeUri = "content://com.android.externalstorage.documents/tree/" + securePrefs.getString("sdCardName", "") + ":"
        val pathParts = currentPath.split("/").toTypedArray()
        val persistedUriPermissions = context.contentResolver.persistedUriPermissions
        // First pass: any persisted grant whose decoded URI equals the volume root tree counts,
        // whether or not it allows writing.
        for (permission in persistedUriPermissions) {
            var decodedUri: String
            try {
                decodedUri = URLDecoder.decode(permission.uri.toString(), "UTF-8")
            } catch (e: Exception) {
                e.printStackTrace()
                decodedUri = ""
            }
            if (treeUri == decodedUri) {
                sdCardUri = treeUri
                return true
            }
        }
        // Second pass lengthens the tree URI one path segment at a time, starting at index 3 and
        // skipping "", "storage" and the volume name. For "/storage/ABCD-1234/Docs/Work", index 3
        // gives "...tree/<name>:Docs" and index 4 gives "...:Docs/Work". With exactly three parts
        // the loop body does not run.
        if (pathParts.size > 2) {
            for (i in 3 until pathParts.size) {
                treeUri = if (i == 3) {
                    treeUri + pathParts[i]
                } else {
                    treeUri + "/" + pathParts[i]
                }
                for (permission in persistedUriPermissions) {
                    var decodedUri: String
                    try {
                        decodedUri = URLDecoder.decode(permission.uri.toString(), "UTF-8")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        decodedUri = ""
                    }
                    // Folder-level grants only count when they include write permission, unlike
                    // the root match above.
                    if (decodedUri == treeUri && permission.isWritePermission) {
                        sdCardUri = treeUri
                        return true
                    }
                }
            }
        }
        return false
    }

    @JvmStatic
    fun appendLog(msg: String) {
        // The time is taken once at entry and formatted in the default locale's date-time style.
        val c = Calendar.getInstance()
        val dateFormat = DateFormat.getDateTimeInstance()
        val logFile = getLogFile()
        // getLogFile has already tried to create the file, so this check only fails when that
        // creation failed.
        if (logFile.exists()) {
            try {
                // Above 768 KiB (786,432 bytes) the file is deleted and recreated, so the new line
                // becomes the first line of a fresh file and older entries are discarded.
                if (logFile.length() > 768 * 1024) {
                    Log.e("p", "Log file delete status :" + logFile.delete())
                    createLogFile()
                }
                // Opened in append mode; use closes the writer even if a write throws.
                FileWriter(logFile, true).use { writer ->
                    writer.append(dateFormat.format(c.time))
                    writer.append(" ")
                    writer.append("RPC Viewer :")
                    writer.append(msg)
                    writer.append("\n")
                    writer.flush()
                }
            } catch (e: IOException) {
                // Write errors are printed and swallowed, so the message is dropped.
                e.printStackTrace()
            }
        }
    }

    fun getLogFile(): File {
        val rootPath = FenneTraApplication.appContext.filesDir
        // Must match the folder and file name that createLogFile builds; changing one without the
        // other makes the existence check and creation point at different files.
        val logFile = File(rootPath.absolutePath, "AppLogger" + File.separator + "RPC Viewer Log.txt")
        if (!logFile.exists()) {
            // The File is returned even if creation failed, so callers still need exists().
            createLogFile()
        }
        return logFile
    }

    fun getEmailListFile(context: Context): File? {
        // textFile is assigned before createNewFile runs, so an IOException from that call still
        // returns the path object rather than null.
        var textFile: File? = null
        try {
            val rootPath = context.filesDir
            val appLoggerFolder = File(rootPath.absolutePath, "FenneTra_Logger")
            if (!appLoggerFolder.exists()) {
                appLoggerFolder.mkdirs()
            }
            textFile = File(appLoggerFolder.toString() + File.separator + "EmailList.txt")
            if (!textFile.exists()) {
                textFile.createNewFile()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return textFile
    }

    fun createLogFile() {
        try {
            val rootPath = FenneTraApplication.appContext.filesDir
            val appLoggerFolder = File(rootPath.absolutePath, "AppLogger")
            if (!appLoggerFolder.exists()) {
                val status = appLoggerFolder.mkdirs()
                Log.e("p", "Root Folder created status:$status")
            }
            val logTextFile = File(appLoggerFolder.toString() + File.separator + "RPC Viewer Log.txt")
            // createNewFile returns false when the file already exists; that result is only
            // logged.
            var status = logTextFile.createNewFile()
            Log.e("p", "Log File Created status:$status")
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun putIntPref(value: Int, key: String?) {
        // apply updates the in-memory map at once and writes to disk asynchronously, so a read
        // right after this call sees the new value.
        securePrefs.edit().putInt(key, value).apply()
    }

    fun removePref(key: String?) {
        securePrefs.edit().remove(key).apply()
    }

    fun logEvent(category: String, action: String, isActionEvent: Boolean) {
        // Only category and action are passed on to ViewerUtils.logDebug.
        ViewerUtils.logDebug(category, action)
    }

    fun putStringPref(key: String?, value: String?) {
        securePrefs.edit().putString(key, value).apply()
    }

    fun putBooleanPref(key: String?, `val`: Boolean) {
        securePrefs.edit().putBoolean(key, `val`).apply()
    }

    // Colors the whole text with the app's highlight color
    fun getColoredString(context: Context, text: String): SpannableString {
        val spannable = SpannableString(text)
        // The span runs from 0 to the full length with flags 0. The color comes from a resource id
        // written as a literal number.
        spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, 2131100528)), 0, spannable.length, 0)
        return spannable
    }

    // Method to detect unknown or emoticon character
    @JvmStatic
    fun hasUnknownChars(input: String): Boolean {
        // Goes through UTF-16 chars, not code points, so a character outside the BMP is seen as
        // two surrogate halves. Character.UnicodeScript.of reports surrogates as UNKNOWN, so for
        // "hi😀" the first surrogate already returns true.
        var isEmoticon = false

        for (i in 0 until input.length) {
            val c = input[i]
            val script = Character.UnicodeScript.of(c.code)
            if (script.toString() == Character.UnicodeScript.UNKNOWN.toString()) {
                isEmoticon = true
                break
            }
            // '☺' lies in the BMP with script COMMON, so the script test does not catch it and it
            // is checked on its own.
            if (c == '☺') {
                isEmoticon = true
                break
            }
        }

        return isEmoticon
    }

    val isTrialAccount: Boolean
        get() {
            val accountStatus = getStringPref("accountStatus", "")
            val trialDaysLeft = getStringPref("trialDaysLeft", "")
            val subscriptionType = getStringPref("subscription_type", "")
            // && binds tighter than ||, so this reads as status "S", or trialDaysLeft "0" together
            // with type "FREE_TRIAL". A null preference compares unequal through Kotlin's nullable
            // equals, so it gives false and does not throw.
            return accountStatus.equals("S", ignoreCase = true) || trialDaysLeft.equals("0", ignoreCase = true) && subscriptionType.equals("FREE_TRIAL", ignoreCase = true)
        }

    val isFreeTrialEcom: Boolean
        get() {
            val ecomPurchaseFlag = getStringPref("ecomFlag", "")
            val accountStatus = getStringPref("accountStatus", "")
            // "FT" and "Y" exclude each other, so at most one of isFreeTrialEcom and
            // isEcomPurchased is true for a given ecomFlag.
            return ecomPurchaseFlag.equals("FT", ignoreCase = true) && accountStatus.equals("S", ignoreCase = true)
        }

    val isEcomPurchased: Boolean
        get() {
            val ecomPurchaseFlag = getStringPref("ecomFlag", "")
            val accountStatus = getStringPref("accountStatus", "")
            return ecomPurchaseFlag.equals("Y", ignoreCase = true) && accountStatus.equals("S", ignoreCase = true)
        }

    val isEnterprisePlan: Boolean
        get() {
            val planDescription = getStringPref("planDescription", "")
            return planDescription.equals("Enterprise", ignoreCase = true)
        }

    // A suspended account ("S") whose plan was not bought through the store, e.g. a team plan
    fun isPlanExpired(): Boolean {
        val accountStatus = getStringPref("accountStatus", "")
        // With status "S" and ecomFlag missing or any value other than "FT" or "Y", both store
        // checks are false and this returns true.
        return accountStatus.equals("S", ignoreCase = true) && !isFreeTrialEcom && !isEcomPurchased
    }

    // A free trial with no days left, or a store free trial that was suspended
    fun isTrialExpired(): Boolean {
        val trialDaysLeft = getStringPref("trialDaysLeft", "")
        val subscriptionType = getStringPref("subscription_type", "")
        // For example, trialDaysLeft "0" with type "FREE_TRIAL" is true whatever the account
        // status, and ecomFlag "FT" with status "S" is true whatever the trial fields.
        return (trialDaysLeft.equals("0", ignoreCase = true) && subscriptionType.equals("FREE_TRIAL", ignoreCase = true)) || isFreeTrialEcom
    }

    // A subscription bought through the store whose account was suspended
    fun isSubscriptionExpired(): Boolean {
        // Gives exactly the same result as isEcomPurchased.
        return isEcomPurchased
    }

    // Any user type other than "User" is an enterprise account, as in ViewerUtils.resolveAuth
    fun isEnterpriseAccount(): Boolean {
        // A missing key reads as "", which is not "User", so an unset userType counts as
        // enterprise.
        return !getStringPref("userType", "").equals("User", ignoreCase = true)
    }

    // Hidden entries are the ones whose name starts with a dot
    fun isVisibleFile(name: String): Boolean {
        // An empty name also counts as not visible.
        return name.isNotEmpty() && !name.startsWith(".")
    }

    // Archives and other already-compressed formats, by extension
    fun isCompressedFile(fileName: String?): Boolean {
        if (fileName.isNullOrEmpty() || !fileName.contains(".")) {
            return false
        }
        // Only the text after the last dot is used, so "a.tar.gz" gives "gz". Lowercasing with
        // Locale.ROOT makes "ZIP" match, and "file." gives "", which is not in the list.
        val extension = fileName.substring(fileName.lastIndexOf(".") + 1).lowercase(Locale.ROOT)
        return extension in listOf("zip", "rar", "7z", "gz", "tgz", "bz2", "xz", "tar", "cab", "jar", "apk")
    }

    // Check if the file is video file or not
    fun isVideoFile(path: String): Boolean {
        // Case-sensitive suffix tests on the whole string, so callers may pass a bare extension or
        // a full path, but "MP4" does not match. The list includes "flac" and "wav", and
        // isAudioFile does not, so those extensions get the video icon and video MIME type in
        // getFileIconResId and openFile.
        return path.endsWith("m4v") || path.endsWith("3gp") || path.endsWith("mp4") || path.endsWith("mkv") || path.endsWith("webm") || path.endsWith("m2t") || path.endsWith("vob") || path.endsWith("3gpp") || path.endsWith("wmv") || path.endsWith("mpeg") || path.endsWith("mpg") || path.endsWith("mov") || path.endsWith("avi") || path.endsWith("mts") || path.endsWith("flv") || path.endsWith("amv") || path.endsWith("flac") || path.endsWith("h264") || path.endsWith("3g2") || path.endsWith("264") || path.endsWith("wav")
    }

    // Check if the file is image file or not
    fun isImageFile(path: String): Boolean {
        // Same case-sensitive suffix matching; "ai" matches any string that ends in those two
        // letters.
        return path.endsWith("jpeg") || path.endsWith("jpg") || path.endsWith("png") || path.endsWith("gif") || path.endsWith("bmp") || path.endsWith("ai") || path.endsWith("tif") || path.endsWith("jpe") || path.endsWith("jfif") || path.endsWith("tiff")
    }

    fun isAudioFile(path: String): Boolean {
        // No other suffix check is run before this one in getFileIconResId or openFile, so these
        // four extensions always get the audio icon or MIME type.
        return path.endsWith("mp3") || path.endsWith("ogg") || path.endsWith("aac") || path.endsWith("m4a")
    }

    // Check if the file is text file type or not
    fun isTextFile(path: String): Boolean {
        // The one-letter "h" entry matches any extension ending in h.
        return path.endsWith("txt") || path.endsWith("text") || path.endsWith("rtf") || path.endsWith("opf") || path.endsWith("cs") || path.endsWith("h") || path.endsWith("cpp") || path.endsWith("java")
    }

    // Return file name icon type according to the file type
    fun getFileIconResId(path: String?): Int {
        // This default is the result for a null or empty path and for any extension that no branch
        // below matches.
        var iconResId = R.drawable.icon_file
        var imageUri: Uri? = null
        var type: String? = null
        if (!path.isNullOrEmpty()) {
            val file = File(path)
            imageUri = Uri.fromFile(file)
        }
        if (imageUri != null) {
            // Fall back to the text after the last dot when the URL gives no extension
            type = MimeTypeMap.getFileExtensionFromUrl(imageUri.toString())
            if (type == null || type.isEmpty()) {
                // path is known to be non-empty here because imageUri is only set when it is, so
                // the !! cannot throw. The dot is removed after slicing, so "notes.txt" gives
                // "txt".
                val ext = path!!.lastIndexOf(".")
                if (ext != -1) {
                    val format = path.substring(ext)
                    type = format.replace(".", "")
                }
            }
        }
        if (type != null) {
            // The first matching branch wins, so order matters. Audio, image and video come before
            // the html and text checks, so for example "flac" gets the video icon. "xhtml" reaches
            // the html branch before isTextFile is tried.
            when {
                isAudioFile(type) -> {
                    iconResId = R.drawable.icon_audio_file
                }

                isImageFile(type) -> {
                    iconResId = R.drawable.icon_image_file
                }

                isVideoFile(type) -> {
                    iconResId = R.drawable.icon_video_file
                }

                type.endsWith("html") || type.endsWith("htm") || type.endsWith("xhtml") -> {
                    iconResId = R.drawable.icon_html_file
                }

                isTextFile(type) -> {
                    iconResId = R.drawable.icon_text_file
                }

                // A subset of isCompressedFile's list; "gz" or "7z"-style archives outside these
                // four fall through to the default icon.
                type.endsWith("zip") || type.endsWith("rar") || type.endsWith("7z") || type.endsWith("tar") -> {
                    iconResId = R.drawable.icon_zip_file
                }

                type.endsWith("doc") || type.endsWith("docx") || type.endsWith("dotx") || type.endsWith("docb") || type.endsWith("wks") || type.endsWith("wps") -> {
                    iconResId = R.drawable.icon_doc_file
                }

                type.endsWith("ppt") || type.endsWith("pptx") || type.endsWith("pptm") || type.endsWith("potx") || type.endsWith("ppsx") || type.endsWith("sldxx") || type.endsWith("powerpoint") || type.endsWith("potm") -> {
                    iconResId = R.drawable.icon_ppt_file
                }

                type.endsWith("xlsx") || type.endsWith("xlsm") || type.endsWith("xltx") || type.endsWith("xltm") || type.endsWith("xlt") || type.endsWith("ods") || type.endsWith("xls") -> {
                    iconResId = R.drawable.icon_xlsx_file
                }

                type.endsWith("pdf") -> {
                    iconResId = R.drawable.icon_pdf_file
                }


                type.endsWith("apk") -> {
                    iconResId = R.drawable.icon_file_apk
                }

                type.endsWith("exe") -> {
                    iconResId = R.drawable.icon_file_exe
                }

                type.endsWith("xml") -> {
                    iconResId = R.drawable.icon_xml_file
                }

                type.endsWith("dll") -> {
                    iconResId = R.drawable.icon_file_dll
                }

                type.endsWith("dmg") -> {
                    iconResId = R.drawable.icon_file_dmg
                }

                type.endsWith("js") || type.endsWith("pl") || type.endsWith("cgi") -> {
                    iconResId = R.drawable.icon_file_code
                }
            }
        }
        return iconResId
    }

    //Domain configuration for remote pc connection, here we used wss protocol
    fun buildProxyUrl(proxyUrl: String, paramList: HashMap<String, String>): String {
        val builder = Uri.Builder()
        builder.scheme("wss")
        builder.authority(proxyUrl)
        builder.appendPath("proxy")
        builder.appendPath("connect")
        builder.appendQueryParameter("action", "connect_to_host_machine")
        builder.appendQueryParameter("auth", "true")
        // HashMap iteration order is not defined, so the extra parameters can appear in any order.
        // A key that repeats "action" or "auth" is added as a second parameter and does not
        // replace the first.
        for ((key, value) in paramList) {
            builder.appendQueryParameter(key, value)
        }
        return builder.build().toString()
    }

    fun buildConnectUrl(accessToken: String, paramList: HashMap<String, String>): String {
        val builder = Uri.Builder()
        builder.scheme("wss")
        // encodedAuthority inserts the access token into the authority without percent-encoding,
        // unlike authority() in the other two builders.
        builder.encodedAuthority(accessToken)
        builder.appendPath("proxy")
        builder.appendPath("connect")
        builder.appendQueryParameter("action", "connect_to_host_machine")
        builder.appendQueryParameter("auth", "true")
        for ((key, value) in paramList) {
            builder.appendQueryParameter(key, value)
        }
        return builder.build().toString()
    }

    //URL for helpdesk connection
    fun buildHelpdeskUrl(proxyUrl: String, paramList: HashMap<String, String>): String {
        val builder = Uri.Builder()
        builder.scheme("wss")
        builder.authority(proxyUrl)
        builder.appendPath("proxy")
        builder.appendPath("connect")
        builder.appendQueryParameter("action", "connect_to_host_machine")
        // The only difference from buildProxyUrl is helpdesk=yes, placed between action and auth.
        builder.appendQueryParameter("helpdesk", "yes")
        builder.appendQueryParameter("auth", "true")
        for ((key, value) in paramList) {
            builder.appendQueryParameter(key, value)
        }
        return builder.build().toString()
    }

    //Read the whole content of the log file
    val logFileData: String
        get() {
            // getLogFile creates a missing file first, so a fresh install returns "" instead of
            // "File not found".
            val filePath = getLogFile()
            val text = StringBuilder()
            try {
                if (filePath.isFile && filePath.exists()) {
                    BufferedReader(FileReader(filePath)).use { buffer ->
                        buffer.forEachLine {
                            // Every line, the last included, is followed by "\n", so the original
                            // line endings are replaced by "\n" and the text ends with a newline.
                            text.append(it)
                            text.append("\n")
                        }
                    }
                }
            } catch (e: FileNotFoundException) {
                // Errors come back as ordinary strings, so callers can only tell them from log
                // content by comparing the text.
                return "File not found"
            } catch (e: IOException) {
                return "Error reading log file"
            }
            return text.toString()
        }

    //Get list of email id stored in EmailList.txt
    fun getEmailList(context: Context): ArrayList<String> {
        val emailList = ArrayList<String>()
        val file = getEmailListFile(context)
        if (file != null && file.exists()) {
            try {
                BufferedReader(InputStreamReader(FileInputStream(file))).use { reader ->
                    reader.forEachLine {
                        // Empty lines are skipped before trimming, so a line of only spaces still
                        // adds an empty string.
                        if (it.isNotEmpty()) {
                            emailList.add(it.trim())
                        }
                    }
                }
            } catch (e: Exception) {
                // Any read failure stops the loop, and the entries read so far are returned.
                e.printStackTrace()
            }
        }
        return emailList
    }

    //Method used to format long datatype to kb, mb, gb, tb and byte value
    fun formatFileSize(filesize: Long): String {
        // Input is in bytes. Sizes under 1 KB are still shown in KB, so 512 gives "0.50 KB", and
        // 1,572,864 gives kbs 1536 and mbs 1.5, which shows as "1.50 MB".
        var formatSize: String
        // DecimalFormat() follows the default locale, so the decimal mark may be a comma and
        // grouping separators may appear.
        val df = DecimalFormat().apply {
            maximumFractionDigits = 2
            minimumFractionDigits = 2
        }
        val kbs = filesize / 1024.0
        val mbs = kbs / 1024f
        val gbs = mbs / 1024f
        val tbs = gbs / 1024f
        formatSize = try {
            when {
                kbs < 1024 -> df.format(kbs) + " KB"
                mbs < 1024 -> df.format(mbs) + " MB"
                gbs < 1024 -> df.format(gbs) + " GB"
                // Values of 1024 TB and above stay in TB, so the else branch gives the same text
                // as this one.
                tbs < 1024 -> df.format(tbs) + " TB"
                else -> df.format(tbs) + " TB"
            }
        } catch (ex: Exception) {
            "$filesize Byte(s)"
        }
        return formatSize
    }

    //Used to find SDcard root path
    fun getExternalSdCardPath(context: Context): String {
        // Entry 0 of externalCacheDirs is the primary storage, and any entry may be null when its
        // storage is not available.
        val externalStorages = context.externalCacheDirs
        if (externalStorages != null && externalStorages.isNotEmpty()) {
            // With a single entry, the scan below from index 1 runs no iterations, so this case
            // ends in "" even when the storage is mounted and not emulated.
            if (externalStorages.size == 1) {
                // A single storage is only considered when it is mounted and not emulated
                val path = externalStorages[0] ?: return ""
                val state = EnvironmentCompat.getStorageState(path)
                if (state != Environment.MEDIA_MOUNTED || Environment.isExternalStorageEmulated()) {
                    return ""
                }
            }
            val sdCards: MutableList<String> = ArrayList()
            //first one is primary(emulated) storage, so scan from external storages i=1
            for (i in 1 until externalStorages.size) {
                val path = externalStorages[i]
                if (path != null) {
                    val state = EnvironmentCompat.getStorageState(path)
                    if (state == Environment.MEDIA_MOUNTED) {
                        val rootPath = findRootPath(path)
                        if (rootPath.isNotEmpty()) {
                            sdCards.add(rootPath)
                        }
                    }
                }
            }
            if (sdCards.isNotEmpty()) {
                // When more than one secondary volume is mounted, only the first one found is
                // returned.
                return File(sdCards[0]).absolutePath
            }
        }
        return ""
    }

    private fun findRootPath(root: File): String {
        var rootFile = root
        // Climbs parent directories while totalSpace matches the starting directory's, so the last
        // directory still on the same partition is taken as its root. For example, a cache dir
        // under /storage/ABCD-1234/Android/data climbs to /storage/ABCD-1234 when /storage reports
        // a different size.
        val rootPartitionSize = rootFile.totalSpace
        var rootPath: String
        while (true) {
            val parent = rootFile.parentFile
            // If the climb reaches "/" with the same size, parentFile is null and the !! throws a
            // NullPointerException.
            if (parent!!.totalSpace == rootPartitionSize) {
                rootFile = parent
            } else {
                rootPath = rootFile.absolutePath
                break
            }
        }
        return rootPath
    }

    //Method used to convert a date string to epoch value
    //Input value accepted format
    //1.dd-MM-yyyy HH:mm:ss
    //2.yyyy/MM/dd HH:mm:ss a
    //3.MM/dd/yyyy HH:mm:ss
    //4.E MMM dd yyyy HH:mm:ss 'GMT'z
    fun parseDateTime(dateTime: String): Long {
        // Formats are tried in order and the first that parses wins. SimpleDateFormat is lenient
        // and may parse only a prefix, so input meant for a later format can be taken by an
        // earlier one. When no format parses, 0 is returned.
        var longDate: Long = 0
        val dateFormatType = arrayOf("dd-MM-yyyy HH:mm:ss", "yyyy/MM/dd HH:mm:ss a", "MM/dd/yyyy HH:mm:ss", "E MMM dd yyyy HH:mm:ss 'GMT'z")
        for (dateFormat in dateFormatType) {
            // The formats without a zone use the device's default time zone, and the "E MMM" names
            // must be in the default locale.
            val simpleDateFormat = SimpleDateFormat(dateFormat, Locale.getDefault())
            try {
                val parsedDate = simpleDateFormat.parse(dateTime)
                return parsedDate?.time ?: longDate
            } catch (e: Exception) {
                // Try the next format
            }
        }
        return longDate
    }

    //Convert epoch value to a date string
    fun formatDate(epochDate: Long): String {
        // The result is in the default time zone and locale. "HH" prints 24-hour time, and the
        // "aa" marker is printed after it.
        return SimpleDateFormat("dd MMM yyyy HH:mm:ss aa", Locale.getDefault()).format(Date(epochDate))
    }

    //Check if / \ : * ? < > | "  character present in the string
    //Common method to check the specific character
    fun isValidFileName(value: String): Boolean {
        // An empty string passes, since it contains none of the nine characters.
        return !(value.contains(">") ||
                value.contains("\"") ||
                value.contains("<") ||
                value.contains("/") ||
                value.contains("?") ||
                value.contains("|") ||
                value.contains(":") ||
                value.contains("*") ||
                value.contains("\\"))
    }

    //Encodes the input to base 64 string unless it has only allowed characters
    fun base64IfNonAscii(input: String): String {
        // Compile the Pattern with the regular expression
        return try {
            // The ' -~ part of the class is a range from apostrophe to tilde, so almost any
            // printable ASCII text of one or more characters matches. '|' falls inside that range,
            // which is why it is rejected separately below. Empty input fails the + and is
            // encoded, giving "".
            val pattern: Pattern = Pattern.compile("^[a-zA-Z0-9_ '-~`!@#$%^&*()+={}\\\\\\]\\[:;'\",<>.?]+\$")
            val matcher = pattern.matcher(input)
            // Check if the input matches the Pattern
            if (matcher.find() && !input.contains("|")) {
                //Input contains all ascii character
                input
            } else {
                //Input contains non ascii characters
                Base64.encodeToString(input.toByteArray(charset("UTF-8")), 0).trim { it <= ' ' }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            input
        }
    }

    //Moves the first character to the end
    fun rotateLeft(input: String): String? {
        val length = input.length
        // "abcd" becomes "bcda"; empty and one-character strings come back unchanged.
        return if (length <= 1) input else input.substring(1, length) + input[0]
    }

    //Rotates every chunk of four characters
    @JvmStatic
    fun rotateChunks(input: String): String? {
        val result = StringBuilder()
        val chunkSize = 4
        // Inputs of four characters or fewer are rotated once as a whole, which gives the same
        // result as a single chunk. For "abcdefghij" the chunks "abcd", "efgh" and "ij" become
        // "bcdafgheji"; rotating each chunk right by one restores the input.
        if (input.length > chunkSize) {
            var i = 0
            while (i < input.length) {
                val chunk = input.substring(i, (i + chunkSize).coerceAtMost(input.length))
                result.append(rotateLeft(chunk))
                i += chunkSize
            }
        } else {
            result.append(rotateLeft(input))
        }
        return result.toString()
    }

    //Used to trim the string
    fun getString(editText: EditText): String {
        // Only leading and trailing whitespace is removed.
        return editText.text.toString().trim()
    }

    fun isAllowedExtension(fileName: String): Boolean {
        // An empty name and a name without a dot are both allowed.
        if (fileName.isEmpty()) {
            return true
        }
        if (fileName.contains(".")) {
            //Check for Boundary case "file."
            val fileExtension = fileName.substring(fileName.lastIndexOf("."))
            val sanitizedFileExtension = fileExtension.replace(".", "")

            //Empty extension is allowed
            if (sanitizedFileExtension.isEmpty()) {
                return true
            }

            for (extension in mutableListOf(
                "zip", "ZIP",
                "rar", "RAR",
                "jpeg", "exe",
                "JPEG", "jpg",
                "EXE", "JPG",
                "apk", "001",
                "asec", "z01", "zab",
                "002", "isz",
                "jar", "iwa",
                "ipa", "pak",
                "xap", "b1",
                "webarchive", "cso",
                "003", "7z.001", "dlc",
                "cbr", "part1",
                "egg", "arc",
                "tgz", "air",
                "edz", "xsn",
                "ace", "ex_",
                "004", "djprojects",
                "ndf", "hqx", "wmz",
                "7z.002", "as4a",
                "pkg", "z02", "tar-z", "ppt", "r70", "xxl", "7z.010", "pdf", "PDF"
            )) {
                // Uses endsWith rather than equality, so "archive.myzip" is rejected as well.
                // Matching is case sensitive and only the case forms in the list match.
                if (sanitizedFileExtension.endsWith(extension)) {
                    return false
                }
            }
        }
        return true
    }

    fun hasFiles(filePath: String?): Boolean {
        if (filePath.isNullOrEmpty()) {
            return false
        }
        val folder = File(filePath)
        // listFiles returns null for a path that is not a directory or cannot be read, so that
        // case and an empty folder both give false.
        val files = folder.listFiles()
        return !files.isNullOrEmpty()
    }

    fun openFile(fileNamePath: String?, hostActivity: FragmentActivity) {
        if (fileNamePath == null) {
            return
        }
        val path: Uri = Uri.fromFile(File(fileNamePath))
        // An extension of "" is not caught here; it falls through to the final else branch below.
        val extension = MimeTypeMap.getFileExtensionFromUrl(path.toString()) ?: return
        ViewerUtils.markHelpdesk()
        val file = File(fileNamePath)
        // The authority must match a FileProvider declared for the app, and the file must lie
        // under one of its configured paths, or getUriForFile throws IllegalArgumentException.
        val uri = FileProvider.getUriForFile(
            hostActivity,
            "com.fennetra.viewer.fileprovider", file
        )
        val audioPath = "audio/*"
        val imagePath = "image/*"
        val videoPath = "video/*"
        val plainTextTypePath = "text/plain"
        val htmlTypePath = "text/html"
        val pdfTypePath = "application/pdf"
        val apkPath = "application/vnd.android.package-archive"
        val intent = Intent()
        // Branch order follows getFileIconResId: audio, image and video first. These three
        // branches start the chooser without catching ActivityNotFoundException, unlike the
        // branches after them.
        if (isAudioFile(extension)) {
            intent.action = Intent.ACTION_VIEW
            intent.setDataAndType(uri, audioPath)
            // The read grant lets the chosen app open the content URI. NO_HISTORY is set only on
            // the audio, video and fallback branches.
            intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_GRANT_READ_URI_PERMISSION
            hostActivity.startActivity(
                Intent.createChooser(
                    intent,
                    hostActivity.getString(R.string.selectApp)
                )
            )
        } else if (isImageFile(extension)) {
            intent.action = Intent.ACTION_VIEW
            intent.setDataAndType(uri, imagePath)
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            hostActivity.startActivity(
                Intent.createChooser(
                    intent,
                    hostActivity.getString(R.string.selectApp)
                )
            )
        } else if (isVideoFile(extension)) {
            intent.action = Intent.ACTION_VIEW
            intent.setDataAndType(uri, videoPath)
            intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_GRANT_READ_URI_PERMISSION
            hostActivity.startActivity(
                Intent.createChooser(
                    intent,
                    hostActivity.getString(R.string.selectApp)
                )
            )
        } else if (extension.endsWith("pdf")) {
            intent.action = Intent.ACTION_VIEW
            intent.setDataAndType(uri, pdfTypePath)
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            try {
                hostActivity.startActivity(
                    Intent.createChooser(
                        intent,
                        hostActivity.getString(R.string.selectApp)
                    )
                )
            } catch (ex: ActivityNotFoundException) {
                ViewerUtils.showToastMessage(
                    hostActivity,
                    "Sorry, couldn't find a pdf viewer"
                )
            }
        } else if (extension.endsWith("apk")) {
            intent.action = Intent.ACTION_VIEW
            intent.setDataAndType(uri, apkPath)
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            try {
                hostActivity.startActivity(
                    Intent.createChooser(
                        intent,
                        hostActivity.getString(R.string.selectApp)
                    )
                )
            } catch (ex: ActivityNotFoundException) {
                ViewerUtils.showToastMessage(
                    hostActivity,
                    "Sorry, cannot open these file types"
                )
            }
        } else if (extension.endsWith("html") || extension.endsWith("htm") || extension.endsWith("xhtml")) {
            intent.action = Intent.ACTION_VIEW
            intent.setDataAndType(uri, htmlTypePath)
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            try {
                hostActivity.startActivity(
                    Intent.createChooser(
                        intent,
                        hostActivity.getString(R.string.selectApp)
                    )
                )
            } catch (ex: ActivityNotFoundException) {
                ViewerUtils.showToastMessage(
                    hostActivity,
                    "Sorry, couldn't find a HTML viewer"
                )
            }
        } else if (isTextFile(extension)) {
            intent.action = Intent.ACTION_VIEW
            intent.setDataAndType(uri, plainTextTypePath)
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            try {
                hostActivity.startActivity(intent)
            } catch (ex: ActivityNotFoundException) {
                intent.type = "text/*"
                hostActivity.startActivity(
                    Intent.createChooser(
                        intent,
                        hostActivity.getString(R.string.selectApp)
                    )
                )
            }
        } else {
            // Any extension not matched above, including "", is offered to other apps as
            // text/plain.
            intent.action = Intent.ACTION_VIEW
            intent.setDataAndType(uri, plainTextTypePath)
            intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_GRANT_READ_URI_PERMISSION
            try {
                hostActivity.startActivity(
                    Intent.createChooser(
                        intent,
                        hostActivity.getString(R.string.selectApp)
                    )
                )
            } catch (ex: ActivityNotFoundException) {
                ViewerUtils.showToastMessage(
                    hostActivity,
                    "Sorry, couldn't find anything to open the file"
                )
            }
        }
    }
}

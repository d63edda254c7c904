package com.fennetra.viewer.fileaccess.utils.socket

/**
 * String helpers shared by the file access, file transfer and session sockets. The split
 * functions take a regular expression like String.split; a limit of 0 means no limit.
 */
object FileAccessStrings {

    @JvmStatic
    fun splitParts(limit: Int, delimiter: String, text: String): List<String> =
        text.split(delimiter.toRegex(), limit)

    @JvmStatic
    fun split(limit: Int, delimiter: String, text: String): List<String> =
        splitParts(limit, delimiter, text)

    @JvmStatic
    fun splitText(limit: Int, delimiter: String, text: String): List<String> =
        splitParts(limit, delimiter, text)

    @JvmStatic
    fun concat(first: String?, second: String?): String = "$first$second"

    @JvmStatic
    fun prefixed(prefix: String?, text: String?): String = "$prefix$text"

    @JvmStatic
    fun describeState(state: Int, prefix: String?): String = "$prefix$state"
}

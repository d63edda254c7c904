/*
 * Runs a host session over plain TCP streams and sets up its handshake. authenticate reads a key
 * challenge and a result code on the control socket. On success it goes on to the desktop name and
 * resolution, or to fixed screen dimensions for older servers. createHandshakePacket builds a
 * fixed-layout packet whose length grows with the data version. readMessages then loops on the
 * reader thread, reading one type byte and exactly the bytes that type carries before dispatching
 * to the abstract hooks, the session activity or EventBus. Every control-stream read goes through
 * readFully, so any stream failure ends in onHandshakeFailed, which tears the session down once
 * and picks between reconnecting and the best-proxy flow.
 */
package com.fennetra.viewer.session.utils.socket

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.bumptech.glide.f_2
import com.fennetra.viewer.base.model.EventBusData
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.session.utils.sound.AudioDecoder
import com.fennetra.viewer.session.view.activity.ReconnectTask
import com.fennetra.viewer.session.view.activity.SessionActivity
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.ViewerUtils
import org.greenrobot.eventbus.EventBus
import java.io.DataInputStream
import java.io.DataOutputStream
import java.net.Socket
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.StandardCharsets
import java.util.concurrent.LinkedBlockingQueue
import okhttp3.WebSocketListener

/**
 * Direct LAN socket session with a host: authentication, the viewer handshake
 * packet and the loop that reads and dispatches host messages.
 */
abstract class LanSocketConnection : WebSocketListener() {

    @JvmField var pendingFrameCount = 0
    /**
     * A dp value that showCursorImage converts to pixels and compares with the cursor width to
     * decide whether to enlarge the cursor.
     */
    var targetHeight = 0
    var cursorHotX = 0
    var cursorHotY = 0
    /**
     * readScreenInfo fills this and screenWidth from the cursor message header, and
     * showCursorImage uses them as the source size when scaling the cursor bitmap.
     */
    var screenHeight = 0
    var screenWidth = 0
    @JvmField var displayFlags = 0
    @JvmField var screenScale = 0
    /**
     * Set by showCursorImage: 1 when the cursor is left at its size, otherwise the target pixel
     * width divided by the cursor width.
     */
    var scaleFactor = 0.0f

    @JvmField var localAddress: String? = null
    /**
     * lateinit, so createHandshakePacket throws UninitializedPropertyAccessException if it is not
     * assigned first; its encoded bytes must also fit the 128-byte proxy field.
     */
    lateinit var proxyAddress: String
    var desktopName: String? = null
    var sessionReady = false
    @JvmField var soundEnabled = false
    var lastKeyChar = 0.toChar()

    var connected = false
    @JvmField var authenticated = false
    /** Set when the LAN attempt is skipped: the worker goes straight to the relay flow. */
    @JvmField var inputBlocked = false
    /**
     * readMessages sets this to true for every message read, so onHandshakeFailed can tell a lost
     * live session (reconnect) from a handshake that never got that far (proxy flow).
     */
    var reconnecting = false
    var extendedHeader = false
    @JvmField var active = false
    /**
     * authenticate sets this to true only when the final result code is 0, and back to false if a
     * later read in the handshake fails or the older resolution read is not done.
     */
    @JvmField var handshakeOk = false
    var connecting = false
    var soundConnected = false
    /**
     * False when the host sends a name length over 500; authenticate then skips the resolution
     * read that would follow the name.
     */
    var validDesktopName = false
    var disconnecting = false

    lateinit var sessionActivity: SessionActivity
    lateinit var hostDetail: HostDetail

    @JvmField var controlSocket: Socket? = null
    @JvmField var soundSocket: Socket? = null
    @JvmField var controlInput: DataInputStream? = null
    @JvmField var soundInput: DataInputStream? = null
    @JvmField var controlOutput: DataOutputStream? = null
    @JvmField var soundOutput: DataOutputStream? = null
    /**
     * Its interrupt flag drives the readMessages loop, and a null value ends that loop at once, so
     * it must be assigned before readMessages runs; cancelConnection interrupts it and sets it to
     * null.
     */
    var readerThread: Thread? = null
    var writerThread: SocketWorkerThread? = null
    @JvmField var started = false
    @JvmField var stopping = false
    /**
     * Marks the session as finished: onHandshakeFailed acts only while this is false, and
     * readMessages stops at its next check once it is true.
     */
    @JvmField var closed = false
    var handshakeDone = false

    // 16-byte frame header unless the host uses the 48-byte one
    var frameHeaderSize: Int = 0x10
    /**
     * Stays -1 until authenticate sees result code 5. onHandshakeFailed reconnects when it is 5
     * and does nothing at all while it is -186.
     */
    var lastHostStatus: Int = -1
    /**
     * Gates the host-name, print and app-version sections of the handshake packet (11 and 13) and
     * how message type 60 is handled.
     */
    @JvmField var protocolLevel: Int = 0
    /**
     * Filled from bytes 8 to 15 of the 16-byte frame header in message type 64.
     */
    var cursorTimestamp = 0L

    @JvmField var soundPlayer: AudioDecoder? = null

    /**
     * readMessages reuses this for every message type byte, so each loop iteration overwrites the
     * previous type.
     */
    @JvmField val singleByteBuffer = ByteArray(1)
    /**
     * Reused by message type 11 to hold the four length bytes copied out of its header.
     */
    val intBuffer = ByteArray(4)

    var firstConnect = true
    var h265Enabled = false

    val pendingMessages = LinkedBlockingQueue<Any>()
    var lockStateActive = false
    var blankScreenActive = false
    /**
     * The raw byte from message type 69; h265Enabled and blankScreenActive are derived from it.
     */
    var h265Mode = 0

    /**
     * Reads a 4-byte big-endian length through bytesToInt, then that many name bytes, decoded as
     * UTF-8 by Kotlin's String(ByteArray). For example, [0,0,0,5] leads to a 5-byte read. A length
     * over 500 only clears validDesktopName and leaves those bytes unread. A negative length makes
     * ByteArray throw, and that exception reaches the caller's catch.
     */
    fun readDesktopName() {
        val lengthBytes = ByteArray(4)
        readFully(lengthBytes)
        AppUtils.appendLog(" LAN -> desktop nameLength buffer ${lengthBytes.contentToString()}")
        val nameLength = bytesToInt(lengthBytes)
        AppUtils.appendLog(" LAN -> Read desktop nameLength  $nameLength")
        if (nameLength > 500) {
            validDesktopName = false
        } else {
            validDesktopName = true
            AppUtils.appendLog(" LAN -> Read desktop nameLength  $nameLength")
            val nameBytes = ByteArray(nameLength)
            readFully(nameBytes)
            desktopName = String(nameBytes)
            AppUtils.appendLog(" LAN -> Read desktop name $desktopName")

        }
    }

    /**
     * Blocks until the buffer is full. On end of stream, timeout or socket error it logs, runs
     * onHandshakeFailed and rethrows, so the caller's loop or catch unwinds too. With no
     * controlInput it returns and the buffer keeps its old contents.
     */
    fun readFully(buffer: ByteArray) {
        try {
            controlInput?.readFully(buffer)
        } catch (e: Exception) {
            ViewerUtils.logDebug("LAN -> readLANMessage exception : ${e.message}", "LAN Socket")
            onHandshakeFailed()
            throw e
        }
    }

    /**
     * The new format reads a 4-byte length and the legacy one an 8-byte block, but bytesToInt
     * looks only at the first four bytes of either. A length over 1000 returns before the payload
     * is read. Otherwise the payload goes to onResolution or onLegacyResolution.
     */
    fun readResolution(newFormat: Boolean) {
        val lengthBuffer = ByteArray(if (newFormat) 4 else 8)
        readFully(lengthBuffer)
        val dataLength: Int = bytesToInt(lengthBuffer)

        AppUtils.appendLog(" LAN --> readResolution data   ${lengthBuffer.contentToString()} length $dataLength")
        if (dataLength > 1000) return

        val resolution = ByteArray(dataLength)
        readFully(resolution)

        if (newFormat) onResolution(resolution)
        else onLegacyResolution(resolution)
    }

    /**
     * Decodes the image bytes with BitmapFactory and scales the bitmap from the header size to the
     * target width, keeping the aspect ratio. It then hands the bitmap to ReconnectTask on the UI
     * thread, because views may only be touched there.
     */
    fun showCursorImage(data: ByteArray) {
        val image = BitmapFactory.decodeByteArray(data, 0, data.size)
        val width = screenWidth
        val height = screenHeight

        val targetHeightPx = ViewerUtils.dpToPx(sessionActivity, targetHeight.toFloat())
        // Cursor is scaled up only when it is smaller than the target size
        val scaled = if (width.toFloat() > targetHeightPx) {
            scaleFactor = 1f
            intArrayOf(width, height)
        } else {
            scaleFactor = targetHeightPx / width.toFloat()
            val res = targetHeightPx.toInt()
            // Height follows the width ratio with integer division. For example, a width of 20, a
            // height of 24 and a target of 48 px give 48 by 1152/20 = 57, and scaleFactor 2.4.
            intArrayOf(res, height * res / width)
        }

        val bitmap = Bitmap.createScaledBitmap(image, scaled[0], scaled[1], true)
        val activity = sessionActivity!!
        activity.runOnUiThread(ReconnectTask(activity, bitmap, 1))
    }

    /**
     * Each field is stored low byte first, so its two bytes are swapped into a big-endian
     * ByteBuffer. For example, bytes 2 and 3 of [0x20, 0x00] become [0x00, 0x20], which is 32. The
     * values are signed shorts, so raw values above 32767 come out negative. Byte 10 equal to 2
     * turns on the activity's cursor mode.
     */
    fun readScreenInfo(data: ByteArray) {
        cursorHotX = ByteBuffer.wrap(byteArrayOf(data[3], data[2])).short.toInt()
        cursorHotY = ByteBuffer.wrap(byteArrayOf(data[5], data[4])).short.toInt()
        screenHeight = ByteBuffer.wrap(byteArrayOf(data[7], data[6])).short.toInt()
        screenWidth = ByteBuffer.wrap(byteArrayOf(data[9], data[8])).short.toInt()
        val cursorMode = data[10]
        sessionActivity!!.cursorModeEnabled = cursorMode.toInt() == 2
    }

    /**
     * A null controlOutput writes nothing. Exceptions are swallowed, and only those with a message
     * start onHandshakeFailed.
     */
    fun writeBytes(buffer: ByteArray) {
        try {
            controlOutput?.write(buffer)
        } catch (e: Exception) {
            ViewerUtils.logDebug("LAN -> Write exception ${e.message}", "LAN Socket")
            if (e.message != null) onHandshakeFailed()
        }
    }

    /**
     * Same rules as writeBytes, but on the sound socket's output stream.
     */
    fun writeSoundBytes(buffer: ByteArray) {
        try {
            soundOutput?.write(buffer)
        } catch (e: Exception) {
            ViewerUtils.logDebug("LAN -> Sound Write exception ${e.message}", "LAN Socket")
            if (e.message != null) onHandshakeFailed()
        }
    }

    /**
     * Runs the viewer side of the host handshake on the control stream. It reads a challenge for
     * the key handler, then a result code. Depending on the code and the host it may read one or
     * more follow-up values. On success it reads the desktop name and resolution in the format set
     * by the server minor version. Any exception clears handshakeOk.
     */
    fun authenticate() {
        try {
            try {
                val socket = controlSocket
                if (socket != null && socket.isConnected) {
                    // A 30000 ms read timeout makes a silent host raise SocketTimeoutException in
                    // readFully instead of blocking the handshake forever.
                    socket.soTimeout = 30000
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val detail = hostDetail
            val buffer = ByteArray(4)
            readFully(buffer)
            ViewerUtils.logDebug(" LAN -> Authenticating  ${buffer.contentToString()}", "LAN Socket")

            // The first 4 bytes are the host's challenge, and the key handler answers it before
            // the result code is read.
            getKeyHandler().sendHostKey(buffer)

            readFully(buffer)
            var randomNumberLength = bytesToInt(buffer)
            AppUtils.appendLog(" LAN -> Host key validation result = $randomNumberLength")

            // Code 3 takes the host-version path only for non-macOS hosts with a known version and
            // OS. Code 3 on macOS and every other code go to handleAuthResult.
            if (randomNumberLength == 3 && !ViewerUtils.isMacOs(detail!!.hostOs)) {
                val hostVersion = detail.version
                val hostOs = detail.hostOs
                if (hostVersion.isNullOrEmpty() || hostOs.isNullOrEmpty()) {
                    AppUtils.appendLog(" LAN -> Host details are empty")
                    getKeyHandler().handleAuthResult(randomNumberLength)
                } else {
                    val hostSupported = when {
                        ViewerUtils.isMacOs(detail.hostOs) -> ViewerUtils.isVersionAtLeast(detail.version, "7.2.6")
                        ViewerUtils.isWindowsOs(detail.hostOs) -> ViewerUtils.isVersionAtLeast(detail.version, "7.6.37")
                        else -> false
                    }
                    AppUtils.appendLog(" LAN -> isHostSupported = $hostSupported")
                    // Supported hosts send one more 4-byte value, converted by
                    // ViewerUtils.bytesToInt with the true flag, which goes to
                    // SessionSocketManager.onAuthBlock instead of handleAuthResult.
                    if (hostSupported) {
                        val readBuffer = ByteArray(4)
                        readFully(readBuffer)
                        val authBlockValue = ViewerUtils.bytesToInt(readBuffer, true)
                        AppUtils.appendLog(" LAN -> Auth block value = $authBlockValue")
                        SessionSocketManager.instance.onAuthBlock(authBlockValue)
                    } else {
                        getKeyHandler().handleAuthResult(randomNumberLength)
                    }
                }
            } else {
                getKeyHandler().handleAuthResult(randomNumberLength)
                // Code 5 is stored in lastHostStatus so a later failure reconnects. Four more
                // bytes are read into the buffer from intToBytes(-1), and authenticateWithKey's
                // return value replaces the result code.
                if (randomNumberLength == 5) {
                    lastHostStatus = randomNumberLength
                    val keyBuffer = ViewerUtils.intToBytes(-1)
                    readFully(keyBuffer)
                    randomNumberLength = authenticateWithKey(keyBuffer)
                }
            }

            // Only a final code of 0 counts as success; codes such as 3, 5 or any other non-zero
            // code skip the name and resolution reads.
            val checkResult = randomNumberLength == 0
            handshakeOk = checkResult

            if (checkResult) {
                AppUtils.appendLog(" LAN -> Server Minor Value :${SessionSocketManager.serverMinorVersion}")
                // Servers at minor version 37 or later send the name and then a 4-byte-length
                // resolution block. Older ones send 24 bytes of dimensions first and a legacy
                // resolution block after the name.
                if (SessionSocketManager.serverMinorVersion >= 37) {
                    AppUtils.appendLog(" LAN -> read desktop name ")
                    readDesktopName()
                    AppUtils.appendLog(" LAN -> Valid Desktop Name ? $validDesktopName")
                    if (validDesktopName) readResolution(true)
                } else {
                    val resolutionBuffer = ByteArray(24)
                    readFully(resolutionBuffer)
                    AppUtils.appendLog(" LAN -> Reading screen dimensions ")
                    onScreenDimensions(resolutionBuffer)
                    // onScreenDimensions is expected to set
                    // SessionSocketManager.resolutionReadDone; if it stays false the handshake is
                    // marked failed without reading the name.
                    val readDone = SessionSocketManager.resolutionReadDone
                    AppUtils.appendLog(" LAN -> resolution isReadDone $readDone")
                    if (readDone) {
                        readDesktopName()
                        AppUtils.appendLog(" LAN -> Valid Desktop Name ? $validDesktopName")
                        if (validDesktopName) {
                            readResolution(false)
                        }
                    } else {
                        handshakeOk = false
                        AppUtils.appendLog(" LAN -> read resolution failed ")

                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            handshakeOk = false
            val readThread = readerThread
            // An interrupted reader thread means cancelConnection already ran, so failure handling
            // is skipped. readFully has usually already called onHandshakeFailed anyway, and the
            // closed guard makes a second call do nothing.
            if (readThread != null && readThread.isInterrupted) return
            onHandshakeFailed()
        }
    }

    fun cancelConnection() {
        // closed is set before the interrupt so readMessages stops at its next check. Closing the
        // socket also unblocks a pending readFully, whose own call to onHandshakeFailed then
        // returns at once.
        active = false
        closed = true
        readerThread?.let {
            it.interrupt()
            readerThread = null
        }

        try {
            AppUtils.appendLog("LAN -> cancelConnection method called")
            // The streams and the sound socket are closed only when the control socket reports
            // connected; started is cleared either way.
            if (controlSocket != null && controlSocket!!.isConnected) {
                controlSocket?.close()
                soundSocket?.close()
                controlInput?.close()
                controlOutput?.close()
            }
            started = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds a zero-filled packet of fixed-width fields; strings are UTF-8 with zero padding. The
     * sizes add up section by section: 1 + 128 + 3 = 132, plus 1 + 128 + 128 = 389, plus 256 + 127
     * + 128 + 2 + 50 + 100 = 1052, +2 = 1054, +1 + 500 = 1555, +1 + 256 + 50 + 1 = 1863, +100 + 1
     * + 1 = 1965, +64 + 1 = 2030. Versions outside the list get 132 bytes, so they must not write
     * later sections.
     */
    fun createHandshakePacket(messageType: Int, dataVersion: Int): ByteArray {
        val size = when (dataVersion) {
            1, 2 -> 389
            3 -> 1052
            4 -> 1054
            6 -> 1555
            10 -> 1863
            11, 12 -> 1965
            13 -> 2030
            else -> 132
        }
        val buffer = ByteBuffer.allocate(size)
        buffer.put(messageType.toByte())
        // Each fixed field is allocated zeroed and copied in whole, so a value longer than its
        // field makes put throw BufferOverflowException, and a shorter one is padded with zeros.
        val addressBuffer = ByteBuffer.allocate(128)
        addressBuffer.put(proxyAddress.toByteArray())
        // The proxy address is also saved under the LANRemotePrintProxy preference each time a
        // packet is built.
        AppUtils.putStringPref("LANRemotePrintProxy", proxyAddress)
        buffer.put(addressBuffer.array()) // best proxy

        ViewerUtils.logDebug("LAN -> Best proxy $proxyAddress", "LAN Socket")

        buffer.put(0.toByte())
        buffer.put(2.toByte())
        buffer.put(0.toByte())

        ViewerUtils.logDebug("LAN -> initDataVersion $dataVersion", "LAN Socket")
        // Every version above 0 adds a byte plus the first name and proxy topic fields from secure
        // preferences, at 128 bytes each, which brings the size to 389.
        if (dataVersion > 0) {
            buffer.put(0.toByte())
            val firstNameBuffer = ByteBuffer.allocate(128)
            val name = AppUtils.securePrefs.getString("first_name", "")
            if (name!!.isNotEmpty()) {
                firstNameBuffer.put(name.toByteArray())
            } else {
                firstNameBuffer.array().fill(0.toByte())
            }
            ViewerUtils.logDebug("LAN -> FirstName = $name", "LAN Socket")

            val topicBuffer = ByteBuffer.allocate(128)
            val topic = AppUtils.securePrefs.getString("proxyTopic", "")
            topicBuffer.put(topic!!.toByteArray())
            ViewerUtils.logDebug("LAN -> Proxy Topic = $topic", "LAN Socket")

            buffer.put(firstNameBuffer.array())
            buffer.put(topicBuffer.array())
        }

        // Version 3 adds the host's auth user name (256), password (127), saved resolution data
        // (128), a flag, a constant byte, the device's local IP (50) and the stored user name
        // (100).
        if (dataVersion >= 3) {
            val detail = hostDetail
            val usernameBuffer = ByteBuffer.allocate(256)
            val username = detail!!.authUserName
            if (username != null) {
                usernameBuffer.put(username.toByteArray())
            } else {
                usernameBuffer.array().fill(0.toByte())
            }

            buffer.put(usernameBuffer.array())

            val passwordBuff = ByteBuffer.allocate(127)
            val password = detail.authPassword
            if (password != null) {
                passwordBuff.put(password.toByteArray())
            } else {
                passwordBuff.array().fill(0.toByte())
            }

            buffer.put(passwordBuff.array())
            val dataStr = detail.savedResolutionData
            val dataBuffer = ByteBuffer.allocate(128)
            if (dataStr != null) {
                dataBuffer.put(dataStr.trim().toByteArray())
            } else {
                dataBuffer.array().fill(0.toByte())
            }
            buffer.put(dataBuffer.array())


            // The flag is tested in order: 2 for a supported Android host, then 1 when
            // f_2.k(detail) is false, otherwise 0.
            val flag = if (ViewerUtils.isAndroidOs(detail.hostOs) && ViewerUtils.isAndroidHostSupported(detail)) {
                2
            } else if (!f_2.k(detail)) {
                1
            } else 0

            buffer.put(flag.toByte())
            buffer.put(1.toByte())

            val lAdressBuffer = ByteBuffer.allocate(50)
            val lAddress = ViewerUtils.getLocalIpAddress(sessionActivity)
            if (lAddress != null) {
                lAdressBuffer.put(lAddress.trim().toByteArray())
            } else {
                lAdressBuffer.array().fill(0.toByte())
            }

            buffer.put(lAdressBuffer.array())
            ViewerUtils.logDebug("LAN -> Device localIP $lAddress", "LAN Socket")

            val emailBuffer = ByteBuffer.allocate(100)
            val email = AppUtils.securePrefs.getString("userName", null)
            if (email != null) {
                emailBuffer.put(email.toByteArray())
            } else {
                emailBuffer.array().fill(0.toByte())
            }

            buffer.put(emailBuffer.array())
            ViewerUtils.logDebug("LAN -> Email $email", "LAN Socket")
            if (dataVersion >= 4) {
                buffer.put(1.toByte())

                // compressionLevel is cut to a single byte, so only its low 8 bits are sent.
                buffer.put(sessionActivity!!.compressionLevel.toByte())

                if (dataVersion >= 6) {
                    // The flag is 2 for a supported major version, then 1 if the feature check
                    // passes, otherwise 0. The access token then fills a 500-byte field.
                    val flags = if (ViewerUtils.isSupportedMajorVersion(detail.version, detail.hostOs)) {
                        2
                    } else if (ViewerUtils.isFeatureSupported(detail.hostOs, detail.version, detail.hostOsVersion)) {
                        1
                    } else {
                        0
                    }
                    buffer.put(flags.toByte())
                    val tokenBuffer = ByteBuffer.allocate(500)
                    val token = AppUtils.securePrefs.getString("accessToken", null)
                    if (token != null) {
                        tokenBuffer.put(token.trim().toByteArray())
                    } else {
                        tokenBuffer.array().fill(0.toByte())
                    }

                    buffer.put(tokenBuffer.array())

                    // Version 10 adds a byte, the saved resolution data again in a 256-byte field,
                    // the device name (50) and a constant byte, which brings the size to 1863.
                    if (dataVersion >= 10) {
                        buffer.put(0.toByte())


                        val scBuff = ByteBuffer.allocate(256)
                        val savedRes = detail.savedResolutionData
                        if (savedRes != null) {
                            scBuff.put(savedRes.toByteArray())
                        } else {
                            scBuff.array().fill(0.toByte())
                        }
                        buffer.put(scBuff.array())

                        val dBuff = ByteBuffer.allocate(50)
                        dBuff.put(ViewerUtils.getDeviceName(sessionActivity).toByteArray())
                        buffer.put(dBuff.array())

                        buffer.put(1.toByte())

                        // These sections depend on protocolLevel, not on dataVersion, so the two
                        // must agree. A lower level leaves the tail of a 1965 or 2030 buffer
                        // zeroed, and a higher one overflows an 1863-byte buffer.
                        if (protocolLevel >= 11) {
                            val bArray = ByteBuffer.allocate(100)
                            if (hostDetail != null && "" != hostDetail!!.hostName) {
                                bArray.put(hostDetail!!.hostName!!.toByteArray())
                            } else {
                                bArray.array().fill(0.toByte())
                            }

                            buffer.put(bArray.array())
                            buffer.put(1.toByte())

                            // The print byte is 0 only when the plan is enterprise and remote
                            // print is disabled together.
                            if (AppUtils.isEnterprisePlan && AppUtils.isRemotePrintDisabled) {
                                buffer.put(0.toByte())
                            } else {
                                buffer.put(1.toByte())
                            }

                            if (protocolLevel >= 13) {
                                val cBuff = ByteBuffer.allocate(64)
                                cBuff.put(ViewerUtils.getAppVersionName(sessionActivity).toByteArray())
                                buffer.put(cBuff.array())

                                val hostVersion = hostDetail!!.version
                                val hostOs = hostDetail!!.hostOs
                                ViewerUtils.markHelpdesk()
                                buffer.put(0.toByte())
                            }
                        }
                        ViewerUtils.logDebug("LAN -> Struct End ", "LAN Socket")
                    }
                }
            }
        }


        return buffer.array()
    }

    abstract fun onFrameData(data: ByteArray)
    abstract fun onHostDisabled(value: Int)
    abstract fun onPayload(data: ByteArray)
    /**
     * Receives the header length from message type 11 when it is zero or negative, in which case
     * no payload bytes are read.
     */
    abstract fun onEmptyPayload(length: Int)
    abstract fun onLegacyResolution(data: ByteArray)
    abstract fun onResolution(data: ByteArray)
    abstract fun onClipboardData(data: ByteArray)
    abstract fun onAutoLogin(username: String, lockState: Boolean, authState: Boolean)
    abstract fun onScreenDimensions(data: ByteArray)
    /**
     * authenticate calls this once for the challenge and again for each result code it does not
     * handle itself.
     */
    abstract fun getKeyHandler(): RfbProtocolHandler
    /**
     * Receives the 4-byte buffer read after result code 5 and returns the replacement result code,
     * where 0 means success.
     */
    abstract fun authenticateWithKey(nlBytes: ByteArray): Int

    /**
     * The return value is ignored. An implementation must read every byte of the message, or the
     * next byte left in the stream is read as a message type.
     */
    abstract fun handleUnknownMessage(messageType: Int): Int?

    fun onHandshakeFailed() {
        // Runs its body at most once per session because closed is set first, and does nothing
        // while lastHostStatus is -186.
        if (!closed && lastHostStatus != -186) {
            closed = true
            ViewerUtils.logDebug("LAN -> Handshake Failed method called", "LAN Socket")
            cancelConnection()

            val activity = sessionActivity
            if (activity != null) {
                var dialog = activity.connectionDialog
                if (dialog != null && dialog.isShowing) {
                    dialog = activity.connectionDialog
                    dialog?.dismiss()
                }
            }

            AppUtils.appendLog("LAN -> Session closed by user ? ${SessionSocketManager.sessionClosedByUser}")

            // Failure handling continues unless the user closed the session and the activity is
            // already closing.
            if (!SessionSocketManager.sessionClosedByUser || !sessionActivity!!.isClosingSession) {
                // When at least one message was read, the session had been live, so the activity
                // is asked to reconnect.
                if (reconnecting) {
                    reconnecting = false
                    if (sessionActivity != null) {
                        ViewerUtils.logDebug("LAN ->  Re-connection should start", "LAN Socket")
                        val reconnectActivity = sessionActivity!!
                        reconnectActivity.reconnectRequested = true
                        reconnectActivity.reconnect()
                    }
                } else if (lastHostStatus == 5) {
                    if (sessionActivity != null) {
                        ViewerUtils.logDebug("LAN ->  Re-connection should start", "LAN Socket")
                        val reconnectActivity = sessionActivity!!
                        reconnectActivity.reconnectRequested = true
                        reconnectActivity.reconnect()
                    }
                } else {
                    // Otherwise the LAN attempt never got going, so the connection is cancelled
                    // again and the best-proxy manager is asked to broadcast the best proxy, which
                    // moves the session to the proxy flow.
                    ViewerUtils.logDebug("LAN -> Did not connect, going with TCP flow", "LAN Socket")
                    cancelConnection()
                    val tcpActivity = sessionActivity
                    if (tcpActivity != null) {
                        tcpActivity.logConnectionEvent("TCP -> Flow invoked")
                        val bestProxyManager = tcpActivity.bestProxyManager
                        bestProxyManager?.broadcastBestProxy()
                    }
                }
            }
        }
    }



    companion object {

        @JvmStatic
        fun bytesToInt(b: ByteArray): Int {
            var value = 0
            for (i in 0..3) {
                value = value shl 8 or (b[i].toInt() and 255)
            }
            return value
        }

        @JvmStatic
        fun readMessages(lanSocketConnection: LanSocketConnection) {

            val buffer = lanSocketConnection.singleByteBuffer

            try {
            while (lanSocketConnection.readerThread?.isInterrupted == false) {

                lanSocketConnection.readFully(buffer)

                // A type byte of 0xFF ends the loop and is not dispatched.
                if (buffer[0].toInt() == -1) {
                    AppUtils.appendLog("LAN ->  While loop exiting ${buffer[0].toInt()}")
                    break
                }

                val manager = SessionSocketManager.instance
                // Checked after the blocking read, so a session closed while it waited drops the
                // byte that arrived.
                if (SessionSocketManager.sessionClosedByUser || lanSocketConnection.closed) {
                    AppUtils.appendLog("LAN ->  While loop exiting ${buffer[0].toInt()}")
                    break
                }

                val messageType = buffer[0].toInt() and 0xFF
                // Marks the session as live, so any later failure leads onHandshakeFailed to
                // reconnect.
                lanSocketConnection.reconnecting = true
                when (messageType) {
                    // Byte 1 of the 4-byte body sets the blank-screen state, which is posted over
                    // EventBus and saved as a preference.
                    9 -> {
                        val data = ByteArray(4)
                        lanSocketConnection.readFully(data)
                        lanSocketConnection.sessionActivity!!.isHostScreenBlank = data[1].toInt() == 1
                        EventBus.getDefault().post(EventBusData(509, data[1].toInt()))
                        val activity = lanSocketConnection.sessionActivity!!
                        activity.savePreference(SessionActivity.SavePreferenceType.BLANK_HOST_SCREEN, activity.isHostScreenBlank, null)
                    }

                    // Bytes 4 to 7 of the 8-byte header hold a big-endian length. For example,
                    // [..,0,0,0,16] reads 16 payload bytes for onPayload, while 0 or less goes to
                    // onEmptyPayload with no read.
                    11 -> {
                        val header = ByteArray(8)
                        lanSocketConnection.readFully(header)
                        val lengthBytes = lanSocketConnection.intBuffer
                        header.copyInto(lengthBytes, 0, 4, 8)
                        val length = bytesToInt(lengthBytes)
                        if (length > 0) {
                            val payload = ByteArray(length)
                            lanSocketConnection.readFully(payload)
                            lanSocketConnection.onPayload(payload)
                        } else {
                            lanSocketConnection.onEmptyPayload(length)
                        }
                    }

                    64 -> {
                        // Each frame message is answered with type 68 first. The UAC dialog is
                        // dismissed when UAC is inactive or its response flag is "1".
                        SessionSocketManager.sendMessageType(68)
                        if (!SessionSocketManager.uacActive || SessionSocketManager.uacResponseFlag.equals("1", ignoreCase = true)) {
                            SessionSocketManager.uacActive = false
                            lanSocketConnection.sessionActivity!!.dismissUacDialog()
                        }
                        var recordLength: Long
                        // The length comes from one of three headers. The 48-byte header is
                        // little-endian ints with the length at bytes 4 to 7. The 16-byte header
                        // has the length in its first 8 bytes, cut to an Int, and the cursor
                        // timestamp in the next 8. The plain header is one 4-byte little-endian
                        // length, so [0x00,0x10,0,0] gives 4096.
                        if (lanSocketConnection.extendedHeader) {
                            if (lanSocketConnection.frameHeaderSize == 0x30) {
                                val data = ByteArray(0x30)
                                lanSocketConnection.readFully(data)
                                val intBuf = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer()
                                val intArray = IntArray(intBuf.limit())
                                intBuf.get(intArray)
                                recordLength = intArray[1].toLong()
                            } else {
                                val tsFrame = ByteArray(0x10)
                                lanSocketConnection.readFully(tsFrame)
                                val tsBytes = ByteArray(8)
                                tsFrame.copyInto(tsBytes, 0, 0, 8)
                                recordLength = ViewerUtils.bytesToLong(tsBytes).toInt().toLong()
                                tsFrame.copyInto(tsBytes, 0, 8, 16)
                                lanSocketConnection.cursorTimestamp = ViewerUtils.bytesToLong(tsBytes)
                            }

                        } else {
                            val recordBuf = ByteArray(4)
                            lanSocketConnection.readFully(recordBuf)
                            recordLength = ByteBuffer.wrap(recordBuf).order(ByteOrder.LITTLE_ENDIAN).int.toLong()
                        }
                        // A zero or negative length ends the session from the reader side: closed
                        // is set and the thread is interrupted, so the loop stops at its next
                        // check.
                        if (recordLength <= 0L) {
                            lanSocketConnection.active = false
                            lanSocketConnection.closed = true
                            if (lanSocketConnection.readerThread?.isInterrupted == false) {
                                lanSocketConnection.readerThread?.interrupt()
                            }
                        } else {
                            val recordData = ByteArray(recordLength.toInt())
                            lanSocketConnection.readFully(recordData)
                            lanSocketConnection.onFrameData(recordData)

                            // Frame completion is reported to the manager only after onFrameData
                            // returns.
                            manager.onFrameComplete()
                        }
                    }

                    // One state byte is posted over EventBus. Exceptions are swallowed here, but
                    // readFully has already run onHandshakeFailed, which nulls readerThread and so
                    // ends the loop.
                    66 -> {
                        try {
                            val soundState = ByteArray(1)
                            lanSocketConnection.readFully(soundState)
                            AppUtils.appendLog("Received Sound protocol state from host ${soundState[0].toInt()}")
                            EventBus.getDefault().post(EventBusData(510, soundState[0].toString().toInt()))
                        } catch (ignored: Exception) {
                        }

                    }

                    97 -> {
                        try {
                            val flag = ByteArray(1)
                            lanSocketConnection.readFully(flag)
                            AppUtils.appendLog("Received MIC protocol state from host ${flag[0].toInt()}")
                            EventBus.getDefault().post(EventBusData(507, flag[0].toString().toInt()))
                        } catch (ignored: Exception) {
                        }
                    }

                    // Host-to-viewer clipboard: the length goes through ViewerUtils.bytesToInt
                    // with the true flag, and exactly that many bytes are passed to
                    // onClipboardData.
                    111 -> {
                        AppUtils.appendLog("LAN -> H2V Copy Paste : initiated ")
                        val lengthBytes = ByteArray(4)
                        lanSocketConnection.readFully(lengthBytes)
                        val length = ViewerUtils.bytesToInt(lengthBytes, true)
                        AppUtils.appendLog("LAN -> H2V Copy Paste : length $length")
                        val clipboardData = ByteArray(length)
                        lanSocketConnection.readFully(clipboardData)
                        lanSocketConnection.onClipboardData(clipboardData)
                    }

                    // Byte 1 of the 2-byte body sets the remote-input block state, which is posted
                    // and saved as a preference.
                    128 -> {
                        val data16 = ByteArray(2)
                        lanSocketConnection.readFully(data16)
                        EventBus.getDefault().post(EventBusData(508, data16[1].toInt()))
                        val activity = lanSocketConnection.sessionActivity!!
                        activity.isRemoteInputBlocked = data16[1].toInt() == 1

                        activity.savePreference(SessionActivity.SavePreferenceType.BLOCK_REMOTE_INPUT, activity.isRemoteInputBlocked, null)
                    }

                    // Auto-login: two 1-byte flags (1 means true) are followed by a 4-byte length,
                    // which is reversed before ViewerUtils.bytesToInt.
                    140 -> {
                        try {
                            val newData = ByteArray(1)
                            lanSocketConnection.readFully(newData)

                            val authData = ByteArray(1)
                            lanSocketConnection.readFully(authData)

                            val lockState = newData[0].toInt() == 1
                            val authState = authData[0].toInt() == 1

                            val usernameBuffer = ByteArray(4)
                            lanSocketConnection.readFully(usernameBuffer)

                            val lengthBytes = ByteArray(4)
                            usernameBuffer.copyInto(lengthBytes, 0, 0, 4)

                            var length = ViewerUtils.bytesToInt(lengthBytes.reversedArray(), true)

                            AppUtils.appendLog("LAN -> Auto Login mLockState : $lockState authState $authState")
                            AppUtils.appendLog(" LAN-->Auto Login Username length $length")
                            val detail = lanSocketConnection.hostDetail!!
                            // When this host check fails and the host is neither Windows nor
                            // macOS, the user name bytes are still read to keep the stream
                            // aligned, but the length is zeroed so onAutoLogin gets an empty name.
                            if (!f_2.a(detail.hostOsVersion!!, detail.version!!, detail.hostOs) &&
                                !ViewerUtils.isWindowsOs(detail.hostOs) &&
                                !ViewerUtils.isMacOs(detail.hostOs)) {
                                if (length > 0) lanSocketConnection.readFully(ByteArray(length))
                                length = 0
                            }

                            var username = ""
                            if (length > 0) {
                                val usernameBytes = ByteArray(length)
                                lanSocketConnection.readFully(usernameBytes)

                                val nameBuffer = ByteArray(length)
                                usernameBytes.copyInto(nameBuffer, 0, 0, length)
                                username = String(nameBuffer)
                                AppUtils.appendLog("LAN -> Auto Login Username : $username")
                            }

                            lanSocketConnection.onAutoLogin(username, lockState, authState)

                        } catch (ex: Exception) {
                            AppUtils.appendLog("LAN -> Auto Login Exception : ${ex.message}")
                        }
                    }

                    // The 20-byte header holds the cursor fields parsed by readScreenInfo and a
                    // big-endian image length at bytes 12 to 15. For example, [0,0,4,0] reads 1024
                    // image bytes. Errors are logged, so a bad image does not end the loop.
                    59 -> {
                        try {
                            val header = ByteArray(20)
                            lanSocketConnection.readFully(header)
                            lanSocketConnection.readScreenInfo(header)
                            val imageData = ByteArray(bytesToInt(header.copyOfRange(12, 16)))
                            lanSocketConnection.readFully(imageData)
                            lanSocketConnection.showCursorImage(imageData)
                        } catch (ex: Exception) {
                            AppUtils.appendLog("LAN -> Remote cursor Exception : ${ex.message}")
                        }
                    }

                    60 -> {
                        // At protocol level 13 or higher this type has no body and is echoed back.
                        // Lower levels consume a 2-byte body.
                        if (lanSocketConnection.protocolLevel >= 13) {
                            SessionSocketManager.sendMessageType(60)
                        } else {
                            val data2 = ByteArray(2)
                            lanSocketConnection.readFully(data2)
                        }
                    }

                    // A reversed 4-byte length is followed by that many UTF-8 bytes, which are
                    // read so the stream stays aligned.
                    250 -> {

                        val data = ByteArray(4)
                        lanSocketConnection.readFully(data)

                        val length = ViewerUtils.bytesToInt(data.reversedArray(), true)

                        val bytes = ByteArray(length)
                        lanSocketConnection.readFully(bytes)

                        val alias = String(bytes, StandardCharsets.UTF_8)
                    }

                    251 -> {
                        try {
                            val newData9 = ByteArray(1)
                            lanSocketConnection.readFully(newData9)
                            val value = newData9[0].toInt()
                            // Only the values 0 and 0x30 post the lock event; every value is
                            // logged.
                            if (value == 0 || value == 0x30) {
                                EventBus.getDefault().post(EventBusData(502))
                            }
                            AppUtils.appendLog("Received Host Lock protocol state from host ${newData9[0].toInt()}")
                        } catch (ignored: Exception) {
                        }
                    }

                    // Sets the resolution-switched flag and reads the new resolution in the format
                    // matching the server minor version: a length-prefixed block at 37 or later,
                    // otherwise a fixed 12 bytes. The loader is then dismissed.
                    17, 18 -> {
                        AppUtils.appendLog("LAN -> Resolution switch happened $messageType")
                        SessionSocketManager.resolutionSwitched = true
                        if (SessionSocketManager.serverMinorVersion >= 37) {
                            lanSocketConnection.readResolution(true)

                        } else {
                            val resolutionData = ByteArray(12)
                            lanSocketConnection.readFully(resolutionData)
                            lanSocketConnection.onScreenDimensions(resolutionData)
                        }

                        if (lanSocketConnection.sessionActivity != null) {
                            AppUtils.appendLog("LAN -> Loader is dismissed ")
                            lanSocketConnection.sessionActivity!!.dismissLoader()
                        }
                    }

                    // A length-prefixed block is read and dropped.
                    19 -> {
                        val data = ByteArray(4)
                        lanSocketConnection.readFully(data)
                        val data1 = ByteArray(bytesToInt(data))
                        lanSocketConnection.readFully(data1)
                    }

                    // A reversed 4-byte length is followed by that many bytes for the activity's
                    // host-message handler; errors are swallowed.
                    20 -> {
                        try {
                            val sizeBytes = ByteArray(4)
                            lanSocketConnection.readFully(sizeBytes)
                            val resDataBytes = ByteArray(ViewerUtils.bytesToInt(sizeBytes.reversedArray(), true))
                            lanSocketConnection.readFully(resDataBytes)
                            lanSocketConnection.sessionActivity!!.handleHostMessage(resDataBytes)
                        } catch (ignored: Exception) {
                        }
                    }

                    21 -> {
                        try {
                            val sizeBytes = ByteArray(4)
                            lanSocketConnection.readFully(sizeBytes)
                            val byteData = ByteArray(ViewerUtils.bytesToInt(sizeBytes.reversedArray(), true))
                            lanSocketConnection.readFully(byteData)
                            lanSocketConnection.sessionActivity!!.handleHostResponse(byteData)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    // The value works as two bits: 1 or 3 enables H.265, and 2 or 3 marks the
                    // blank screen. For example, 3 sets both and 0 clears both. The manager
                    // refreshes H.265 support only for non-Android hosts.
                    69 -> {
                        val newData = ByteArray(1)
                        lanSocketConnection.readFully(newData)
                        AppUtils.appendLog("LAN ->  Received h265 value ${newData[0].toInt()}")
                        val value = newData[0].toInt()
                        lanSocketConnection.h265Mode = value
                        lanSocketConnection.h265Enabled = value == 1 || value == 3
                        lanSocketConnection.blankScreenActive = value == 2 || value == 3
                        if (!ViewerUtils.isAndroidOs(lanSocketConnection.hostDetail!!.hostOs)) {
                            manager.refreshH265Support()
                        }
                    }

                    // Both host-disable types go to onHostDisabled with the type itself and carry
                    // no body.
                    70, 71 -> {
                        AppUtils.appendLog("LAN -> Host disable messageType received $messageType")
                        lanSocketConnection.onHostDisabled(messageType)
                    }

                    // Marks UAC active and runs ConnectionStateTask with 0 on the UI thread.
                    132 -> {
                        AppUtils.appendLog("LAN -> UAC received 132")
                        SessionSocketManager.uacActive = true
                        lanSocketConnection.sessionActivity!!.runOnUiThread(ConnectionStateTask(lanSocketConnection, 0))
                    }

                    // Closes the UAC dialog and resets its state only when no UAC request is
                    // pending.
                    133 -> {
                        AppUtils.appendLog("LAN -> UAC received 133")
                        if (!SessionSocketManager.uacPending) {
                            lanSocketConnection.sessionActivity!!.dismissUacDialog()
                            lanSocketConnection.sessionActivity!!.resetUacState()
                        }
                    }

                    // Marks UAC active and pending, resets any dialog already shown, then runs
                    // ConnectionStateTask with 1 on the UI thread.
                    134 -> {
                        AppUtils.appendLog("LAN -> UAC received 134")
                        SessionSocketManager.uacActive = true
                        SessionSocketManager.uacPending = true
                        lanSocketConnection.sessionActivity!!.dismissUacDialog()
                        lanSocketConnection.sessionActivity!!.resetUacState()
                        lanSocketConnection.sessionActivity!!.runOnUiThread(ConnectionStateTask(lanSocketConnection, 1))
                    }

                    135 -> {
                        val newData8 = ByteArray(1)
                        lanSocketConnection.readFully(newData8)
                        val value = newData8[0].toInt()
                        AppUtils.appendLog("LAN -> Received UAC close viewer connection. Value = $value")
                        SessionSocketManager.uacPending = false
                        // 0 or 0x30 only dismisses the dialog. 1 or 0x31 sends command 101 and
                        // closes the session. Any other value only clears uacPending.
                        when (value) {
                            0, 0x30 -> {
                                lanSocketConnection.sessionActivity!!.dismissUacDialog()

                            }
                            1, 0x31 -> {
                                SessionSocketManager.uacActive = false
                                manager.sendCommand(101, null)
                                lanSocketConnection.sessionActivity!!.closeSession(null)
                            }
                        }
                    }

                    else -> {
                        // Every type not listed above is left to the subclass, which must consume
                        // its body.
                        lanSocketConnection.handleUnknownMessage(messageType)
                    }
                }
            }
            } catch (e: Exception) {
                // Any exception that leaves the loop, including one rethrown by readFully, ends
                // reading and calls onHandshakeFailed, which does nothing if the session is
                // already closed.
                AppUtils.appendLog("LAN ->  While loop exiting ${e.message}")
                lanSocketConnection.onHandshakeFailed()
            }

        }

        @JvmStatic
        fun readMessage(lanSocketConnection: LanSocketConnection, bytes: ByteArray) {
            try {
                val inputStream = lanSocketConnection.soundInput
                inputStream?.readFully(bytes)
            } catch (e: Exception) {
                ViewerUtils.logDebug("LAN -> sound readLANMessage exception : ${e.message}", "LAN Socket")
                throw e
            }
        }

    }
}

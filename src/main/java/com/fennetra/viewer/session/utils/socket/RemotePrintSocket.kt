/*
 * Receives a PDF over a WebSocket as a fixed sequence of binary frames and hands it to the Android
 * print framework. The constructor opens the socket and posts an ongoing progress notification
 * with id 222. Text frames either get the single byte 0x36 as a reply or stop the transfer. Binary
 * frames move requestState through the header fields and then through repeated chunk length and
 * data pairs, which are written to print.pdf in the cache directory. A chunk length of zero or
 * less ends the transfer, and the file is then closed and printed.
 */
package com.fennetra.viewer.session.utils.socket

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.print.PrintAttributes
import android.print.PrintManager
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.fennetra.viewer.R
import com.fennetra.viewer.fileaccess.utils.socket.FileAccessStrings
import com.fennetra.viewer.session.model.SessionSocketData
import com.fennetra.viewer.session.utils.PdfPrintAdapter
import com.fennetra.viewer.session.view.activity.SessionActivity
import com.fennetra.viewer.utils.ViewerUtils
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * activity supplies the cache directory, the system services and the print context; socketUrl is
 * used only to open the connection.
 */
class RemotePrintSocket(private val activity: SessionActivity, socketUrl: String): WebSocketListener() {
    private val webSocket: WebSocket
    private val notificationManager: NotificationManager
    private val notificationBuilder: NotificationCompat.Builder
    /**
     * Starts at FILE_NAME_LENGTH, so the first binary frame is read as the file-name length;
     * nothing in this class moves it back after DEFAULT.
     */
    var requestState:PrintRequest = PrintRequest.FILE_NAME_LENGTH
    val pdfFile:File
    /**
     * Non-null only from the LMD frame until the end of the transfer or closeOutput; chunk writes
     * are skipped while it is null.
     */
    private var outputStream: BufferedOutputStream? = null
    /**
     * Total size from the FILE_SIZE frame, used only as the divisor for the progress percentage.
     */
    private var contentLength = 0L

    init {
        ViewerUtils.logDebug(FileAccessStrings.prefixed("Remote Print URL : ", socketUrl),"f")
        val httpClientBuilder = OkHttpClient.Builder()
        httpClientBuilder.connectTimeout(20, TimeUnit.SECONDS)
        httpClientBuilder.readTimeout(20, TimeUnit.SECONDS)
        val httpClient = httpClientBuilder.build()
        val requestBuilder = Request.Builder()
        requestBuilder.url(socketUrl)
        // Passing this as the listener routes every frame of the connection into the onMessage
        // overloads below.
        webSocket = httpClient.newWebSocket(requestBuilder.build(), this)
        (httpClient.dispatcher.executorService as ThreadPoolExecutor).shutdown()
        // The name is fixed and FileOutputStream truncates, so each transfer overwrites the
        // previous print.pdf.
        pdfFile = File(activity.cacheDir, "print.pdf")
        notificationManager = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationBuilder = NotificationCompat.Builder(activity,"RemotePrint")
        this.notificationBuilder = notificationBuilder
        notificationBuilder.setContentTitle("Remote printing in progress")
        notificationBuilder.setContentText("1%")
        // Notification channels exist from API 26 on, and the RemotePrint channel must be created
        // there before notify is called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(NotificationChannel("RemotePrint", "RemotePrint", NotificationManager.IMPORTANCE_LOW))
        }
        notificationBuilder.setSmallIcon(R.drawable.ic_remote_print)
        notificationBuilder.priority = NotificationCompat.PRIORITY_LOW
        notificationBuilder.setAutoCancel(false)
        // Ongoing and not auto-cancelled, so the notification stays until it is cancelled by id
        // 222, which stopPrint does.
        notificationBuilder.setOngoing(true)
        notificationBuilder.color = ContextCompat.getColor(activity, 2131099679)
        notificationBuilder.setOnlyAlertOnce(true)
        val progressBuilder = notificationBuilder
        // The bar starts at 1 of 100; chunk frames update it through the same builder and id.
        progressBuilder.setProgress(100, 1, false)
        notificationManager.notify(222, notificationBuilder.build())
    }

    //receiving message from server
    override fun onMessage(webSocket: WebSocket, text: String) {
        // Gson returns null for empty input, which is why event is checked.
        val event: SessionSocketData ?= Gson().fromJson(text, SessionSocketData::class.java)
        if (event != null) {
            val result = event.result
            val desc = event.desc
            // A success result is answered with the byte 0x36; any other result matters only when
            // desc reports the host disconnected, which ends the transfer.
            if (result.equals("success", ignoreCase = true)) {
                val byte = ByteString.Companion.of(0x36)
                this.webSocket.send(byte)
            }else if(desc.equals("Host disconnected..", ignoreCase = true)){
                stopPrint()
            }
        }
    }

    //receiving binary data from server
    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        // A binary frame's meaning depends only on requestState, so frames must arrive as
        // FILE_NAME_LENGTH, FILE_NAME, FILE_SIZE, LMD_LENGTH and LMD, then alternate CHUNK_LENGTH
        // and CHUNK_DATA.
        val responseData = bytes.toByteArray()
        when (requestState) {
            // The contents of the length frames are not read; the next frame is taken whole as the
            // value.
            PrintRequest.FILE_NAME_LENGTH -> {
                requestState = PrintRequest.FILE_NAME
            }
            PrintRequest.FILE_NAME -> {
                val fileName = String(responseData, Charsets.UTF_8)
                requestState = PrintRequest.FILE_SIZE
            }
            PrintRequest.FILE_SIZE -> {
                contentLength = ViewerUtils.bytesToLong(responseData)
                requestState = PrintRequest.LMD_LENGTH
            }
            PrintRequest.LMD_LENGTH -> {
                requestState = PrintRequest.LMD
            }
            PrintRequest.LMD -> {
                // The output file is opened on LMD, the last header field, so chunk data can be
                // written only after the full header has arrived.
                val lmd = String(responseData, Charsets.UTF_8)
                try {
                    if (!pdfFile.parentFile.exists()) {
                        pdfFile.parentFile.mkdirs() // Ensure the parent directories exist
                    }
                    pdfFile.createNewFile()
                    // If creating or opening the file fails, outputStream stays null and later
                    // chunks are dropped.
                    outputStream = BufferedOutputStream(FileOutputStream(pdfFile))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                requestState = PrintRequest.CHUNK_LENGTH
            }
            PrintRequest.CHUNK_LENGTH -> {
                // A value of zero or less marks the end of the file rather than a chunk size.
                val chunkLength = ViewerUtils.bytesToInt(responseData, true)
                if(chunkLength <= 0) {
                    requestState = PrintRequest.DEFAULT
                    try {
                        // 0x37 is sent before closing, so the peer receives it even if closing or
                        // printing fails.
                        val byte = ByteString.Companion.of(0x37)
                        this.webSocket.send(byte)
                        val stream = outputStream
                        if (stream != null) {
                            // Closing flushes the buffered bytes, so printing has to come after
                            // it.
                            stream.close()
                            outputStream = null
                            printFile(pdfFile)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }else {
                    requestState = PrintRequest.CHUNK_DATA
                }
            }
            PrintRequest.CHUNK_DATA -> {
                // The state switches first, so the next frame is read as a chunk length even if
                // the write throws.
                requestState = PrintRequest.CHUNK_LENGTH
                try {
                    if(outputStream != null) {
                        outputStream?.write(responseData)
                        // For example, a contentLength of 200000 and a pdfFile.length() of 50000
                        // give 0.25 × 100 = 25, shown as 25%.
                        val progress = (((pdfFile.length().toDouble() / contentLength) * 100.0).toInt())
                        notificationBuilder.setProgress(100, progress, false).setContentText("$progress%")
                        notificationManager.notify(222, notificationBuilder.build())
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A failed write closes and drops the stream, so the rest of this transfer's
                    // chunks are not written.
                    closeOutput()
                }
            }
            // Frames that arrive after the end of the file are ignored.
            PrintRequest.DEFAULT -> {
                // do nothing
            }
        }
    }

    /**
     * PrintManager.print starts the system print flow with default attributes and an adapter that
     * reads file.path; any failure is only logged.
     */
    fun printFile(file: File) {
        val printManager =
            activity.getSystemService(Context.PRINT_SERVICE) as PrintManager
        try {
            printManager.print("FenneTra",
                PdfPrintAdapter(file.path), PrintAttributes.Builder().build())
            ViewerUtils.logDebug("Print Document Adapter invoked","f")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** The frame the transfer expects next. */
    enum class PrintRequest {
        FILE_NAME_LENGTH, FILE_NAME, FILE_SIZE, LMD_LENGTH, LMD, CHUNK_LENGTH, CHUNK_DATA, DEFAULT
    }

    /**
     * Runs when the host disconnects and is also public. Cancelling the socket stops further
     * frames, and any partial print.pdf stays on disk.
     */
    fun stopPrint() {
        ViewerUtils.logDebug("Stopped Remote Printing","f")
        notificationManager.cancel(222)
        webSocket.cancel()
        closeOutput()
    }

    /**
     * outputStream is cleared even when close throws, so later chunk frames see null and write
     * nothing.
     */
    private fun closeOutput() {
        try {
            outputStream?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        outputStream = null
    }
}

package com.fennetra.viewer.session.utils.socket

import A.s_2
import android.app.NotificationManager
import android.content.Context
import android.print.PrintAttributes
import android.print.PrintManager
import androidx.work.impl.model.r_2
import B.b_2
import com.google.gson.e_2
import com.fennetra.viewer.R
import com.fennetra.viewer.fileaccess.utils.socket.FileAccessStrings
import com.fennetra.viewer.session.model.SessionSocketData
import com.fennetra.viewer.session.utils.PdfPrintAdapter
import com.fennetra.viewer.session.view.activity.SessionActivity
import com.fennetra.viewer.utils.ViewerUtils
import m4.f_2
import okhttp3.A_2
import okhttp3.C_2
import okhttp3.z_2
import okhttp3.o_2
import okio.ByteString
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Binary frames arrive in a fixed order tracked by requestState: name length, name, size, LMD
 * length, LMD, then length and data pairs until a length of zero or less.
 */
class RemotePrintSocket(private val activity: SessionActivity, socketUrl: String):o_2() {
    private val webSocket: f_2
    private val notificationHelper:r_2
    var requestState:PrintRequest = PrintRequest.FILE_NAME_LENGTH
    val pdfFile:File
    private var outputStream: BufferedOutputStream? = null
    private var contentLength = 0L

    init {
        ViewerUtils.logDebug(FileAccessStrings.prefixed("Remote Print URL : ", socketUrl),"f")
        val httpClientBuilder = z_2()
        httpClientBuilder.a(20, TimeUnit.SECONDS)
        httpClientBuilder.c(20, TimeUnit.SECONDS)
        val httpClient = A_2(httpClientBuilder)
        val requestBuilder = C_2()
        requestBuilder.f(socketUrl)
        webSocket = httpClient.a(requestBuilder.a(), this)
        (httpClient.c.a() as ThreadPoolExecutor).shutdown()
        // Every job reuses the same cache file; FileOutputStream truncates it when the LMD frame
        // arrives.
        pdfFile = File(activity.cacheDir, "print.pdf")
        notificationHelper = r_2(activity)
        val notificationBuilder = s_2(activity,"RemotePrint")
        notificationHelper.h = notificationBuilder
        notificationBuilder.e = s_2.b("Remote printing in progress")
        notificationBuilder.f = s_2.b("1%")
        r_2.d()
        notificationBuilder.w.icon = R.drawable.ic_remote_print
        notificationBuilder.j = -1
        notificationBuilder.d(16,false)
        notificationBuilder.d(2,true)
        notificationBuilder.r = b_2.a(activity, 2131099679)
        notificationBuilder.d(8,true)
        val progressBuilder = notificationHelper.h as s_2
        progressBuilder.m = 100
        progressBuilder.n = 1
        progressBuilder.o = false
        r_2.o(notificationHelper, "RemotePrint")
    }

    //receiving message from server
    override fun i(text: String, webSocket: f_2) {
        val event: SessionSocketData ?= e_2().b(SessionSocketData::class.java, text) as SessionSocketData?
        if (event != null) {
            val result = event.result
            val desc = event.desc
            if (result.equals("success", ignoreCase = true)) {
                val byte = ByteString.Companion.of(0x36)
                this.webSocket.i(byte, 0x02)
            }else if(desc.equals("Host disconnected..", ignoreCase = true)){
                stopPrint()
            }
        }
    }

    //receiving binary data from server
    override fun j(webSocket: f_2, bytes: ByteString) {
        val responseData = bytes.toByteArray()
        when (requestState) {
            // Length frames are not read; the next frame is taken whole as the value.
            PrintRequest.FILE_NAME_LENGTH -> {
                requestState = PrintRequest.FILE_NAME
            }
            PrintRequest.FILE_NAME -> {
                val fileName = String(responseData, Charsets.UTF_8)
                requestState = PrintRequest.FILE_SIZE
            }
            PrintRequest.FILE_SIZE -> {
                // Expected total size in bytes, used only as the divisor for progress.
                contentLength = ViewerUtils.bytesToLong(responseData)
                requestState = PrintRequest.LMD_LENGTH
            }
            PrintRequest.LMD_LENGTH -> {
                requestState = PrintRequest.LMD
            }
            PrintRequest.LMD -> {
                val lmd = String(responseData, Charsets.UTF_8)
                try {
                    if (!pdfFile.parentFile.exists()) {
                        pdfFile.parentFile.mkdirs() // Ensure the parent directories exist
                    }
                    pdfFile.createNewFile()
                    outputStream = BufferedOutputStream(FileOutputStream(pdfFile))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                requestState = PrintRequest.CHUNK_LENGTH
            }
            PrintRequest.CHUNK_LENGTH -> {
                // A length of zero or less ends the transfer. The stream is closed before printing
                // so buffered bytes reach the file.
                val chunkLength = ViewerUtils.bytesToInt(responseData, true)
                if(chunkLength <= 0) {
                    requestState = PrintRequest.DEFAULT
                    try {
                        val byte = ByteString.Companion.of(0x37)
                        this.webSocket.i(byte,0x02)
                        outputStream?.close()
                        printFile(pdfFile)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }else {
                    requestState = PrintRequest.CHUNK_DATA
                }
            }
            PrintRequest.CHUNK_DATA -> {
                // State moves back first, so a failed write does not stall the sequence.
                requestState = PrintRequest.CHUNK_LENGTH
                try {
                    if(outputStream != null) {
                        outputStream?.write(responseData)
                        // Uses the size on disk, which lags the buffered stream. For example,
                        // 512000 of 1024000 bytes gives 50. If contentLength is 0, the result is
                        // Int.MAX_VALUE, or 0 for an empty file.
                        val progress = (((pdfFile.length().toDouble() / contentLength) * 100.0).toInt())
                        notificationHelper.p(progress)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Frames arriving after the end marker are ignored.
            PrintRequest.DEFAULT -> {
                // do nothing
            }
        }
    }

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

    fun stopPrint() {
        ViewerUtils.logDebug("Stopped Remote Printing","f")
        val notificationManager =
            notificationHelper.g_2 as NotificationManager?
        notificationManager?.cancel(222)
        webSocket.a()
    }
}

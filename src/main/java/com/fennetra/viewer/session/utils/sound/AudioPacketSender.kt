package com.fennetra.viewer.session.utils.sound

import android.media.MediaCodec
import com.fennetra.viewer.session.utils.socket.SessionSocketManager
import com.fennetra.viewer.utils.ViewerUtils
import java.nio.ByteBuffer
import java.util.Arrays

class AudioPacketSender {
    var encoder: MediaCodec? = null

    companion object {
        val TAG: String? = AudioPacketSender::class.simpleName

        @JvmStatic
        fun sendPacket(bytes: ByteArray) {
            val listener = SoundSocketListener
            // Locking on the listener keeps one packet's marker, length and payload contiguous
            // when several threads send.
            synchronized(listener) {
                // && binds tighter than ||, so the non-empty check applies only when isConnected
                // is false.
                if ((SoundSocketListener.connected || SessionSocketManager.LanConnection
                        .isStarted && bytes.isNotEmpty())
                ) {
                    // Wire order per packet: a 'c' byte, then the length bytes, then the payload.
                    listener.sendBytes(byteArrayOf('c'.code.toByte()))
                    val lanConnection = SessionSocketManager.LanConnection
                    if (lanConnection
                            .isStopping && lanConnection.isStarted
                    ) {
                        // While stopping, the 4 length bytes are followed by 12 zero bytes to fill
                        // a 16-byte header.
                        val byteBuffer1 = ByteBuffer.allocate(16)
                        byteBuffer1.put(ViewerUtils.intToBytes(bytes.size).reversedArray())
                        val paddedBytes = ByteBuffer.allocate(12)
                        Arrays.fill(paddedBytes.array(), 0.toByte())
                        byteBuffer1.put(paddedBytes)
                        val finalBytes = byteBuffer1.array()
                        listener.sendBytes(finalBytes)
                    } else {
                        listener
                            .sendBytes(ViewerUtils.intToBytes(bytes.size).reversedArray())
                    }
                    listener.sendBytes(bytes)
                }
            }
        }
    }
}

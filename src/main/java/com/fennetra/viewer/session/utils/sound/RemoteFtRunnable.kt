package com.fennetra.viewer.session.utils.sound

/**
 * One decoded PCM frame waiting in AudioDecoder.pendingFrames, with the stream timestamp of the
 * AAC frame it came from.
 */
class RemoteFtRunnable {
    var timestamp: Long = 0L
    var data: ByteArray = ByteArray(0)
}

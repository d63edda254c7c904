package com.fennetra.viewer.session.utils

import android.os.SystemClock

/**
 * Running time of a session recording, on the elapsedRealtime clock. A pause adds the time since
 * the last (re)start to elapsedTime; resuming sets startTime and resumeTime to now.
 */
class RecordingStopwatch {
    var startTime = 0L
    var resumeTime = 0L
    var elapsedTime = 0L
    var isStopped = true
    var isPaused = false

    fun pause() {
        if (isStopped || isPaused) return
        elapsedTime += SystemClock.elapsedRealtime() - resumeTime
        isPaused = true
    }
}

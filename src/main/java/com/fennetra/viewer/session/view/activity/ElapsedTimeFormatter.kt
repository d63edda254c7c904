package com.fennetra.viewer.session.view.activity

import android.os.SystemClock
import android.widget.Chronometer

/**
 * Chronometer tick listener that shows the elapsed time in `HH:MM:SS` format,
 * computed from the elapsed real time since the chronometer's base.
 */
class ElapsedTimeFormatter : Chronometer.OnChronometerTickListener {

    override fun onChronometerTick(chronometer: Chronometer) {
        val elapsedMs = SystemClock.elapsedRealtime() - chronometer.base
        // For 3,725,000 ms, hours is 1, remainder 125,000, minutes 2 and seconds 5, shown as
        // 01:02:05.
        val hours     = (elapsedMs / 3600000).toInt()
        val remainder = elapsedMs - 3600000 * hours
        // The remainder is below 3,600,000, so converting it to Int cannot overflow.
        val minutes   = remainder.toInt() / 60000
        val seconds   = (remainder - 60000 * minutes).toInt() / 1000
        chronometer.text = String.format("%02d:%02d:%02d", hours, minutes, seconds)
    }
}

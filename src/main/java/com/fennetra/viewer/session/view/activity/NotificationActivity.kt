package com.fennetra.viewer.session.view.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Opened by tapping the "transfer complete" notification. It shows nothing: on top of the app's
 * task it closes at once, uncovering the screen the user left; when the app has no other screen
 * open it starts the app from its launcher entry first.
 */
class NotificationActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isTaskRoot) {
            packageManager.getLaunchIntentForPackage(packageName)?.let { startActivity(it) }
        }
        finish()
    }
}

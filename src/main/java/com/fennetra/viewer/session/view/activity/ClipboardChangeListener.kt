/*
 * Forwards every primary clipboard change to the session activity, which then runs its clipboard
 * sync.
 */
package com.fennetra.viewer.session.view.activity

import android.content.ClipboardManager

class ClipboardChangeListener(private val sessionActivity: SessionActivity) : ClipboardManager.OnPrimaryClipChangedListener {
    override fun onPrimaryClipChanged() {
        sessionActivity.syncClipboard()
    }
}

package com.fennetra.viewer.session.view.activity

import androidx.databinding.ViewDataBinding

/**
 * Holds the session screen for a dialog that reports back to it. SessionNoteDialog keeps it in its
 * binding slot (the session-options layout binds no views of its own), so it is a binding whose
 * root is the session window.
 */
class SessionActivityRef(val activity: SessionActivity) :
    ViewDataBinding(0, activity.window.decorView, null) {
    override fun executeBindings() {}

    override fun hasPendingBindings() = false
}

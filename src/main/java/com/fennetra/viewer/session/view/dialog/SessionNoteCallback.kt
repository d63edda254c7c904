package com.fennetra.viewer.session.view.dialog

/** Receives the note the user submits in SessionNoteDialog (type 1). */
interface SessionNoteCallback {
    fun saveNotes(notes: String)
}

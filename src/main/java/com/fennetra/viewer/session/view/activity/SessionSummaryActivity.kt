/*
 * Shows a screen after a session: a message that uses the customer name when one is given, the
 * time elapsed since SessionSocketManager.sessionStartTime, and a button to add notes. The
 * customer name and the connection and session ids come from intent extras. saveNotes, the
 * SessionNoteCallback entry point, posts the note with those ids and the stored access token. On
 * success it closes the screen, and on failure it leaves the note dialog open.
 */
package com.fennetra.viewer.session.view.activity

import android.os.Bundle
import android.text.Html
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import com.fennetra.viewer.R
import com.fennetra.viewer.session.model.SessionNoteBody
import com.fennetra.viewer.session.utils.socket.SessionSocketManager
import com.fennetra.viewer.session.view.dialog.SessionNoteCallback
import com.fennetra.viewer.session.viewmodel.SessionViewModel
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.retrofit.APIResponse
import app.databinding.SessionSummaryBinding
import app.dialog.SessionNoteDialog
import livedata.toLiveData
import java.util.Date

class SessionSummaryActivity : BaseActivity(), SessionNoteCallback {
    lateinit var binding: SessionSummaryBinding
    var customerName = ""
    var connectionId = ""
    var sessionId = ""
    lateinit var viewModel: SessionViewModel
    var noteDialog: SessionNoteDialog? = null

    override fun onCreate(saveInstanceState: Bundle?) {
        super.onCreate(saveInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_session_summary)
        setupToolbar(binding.toolbarLayout.toolbar, getString(R.string.session_summary), true)
        viewModel = ViewModelProvider(this)[SessionViewModel::class.java]

        // A missing extra leaves its field as an empty string, through the getString default or
        // the initial value.
        intent?.extras?.also {
            customerName = it.getString("CUSTOMER_NAME", "")
            connectionId = it.getString("CONNECTION_ID", "")
            sessionId = it.getString("SESSION_ID", "")
        }

        // An empty name selects the fallback text. Otherwise the name is wrapped in bold HTML,
        // inserted into the format string, and the whole string is parsed as HTML.
        binding.summaryMessage.text = if (customerName.isEmpty()) (Html.fromHtml(getString(R.string.session_summary_message_fallback))) else Html.fromHtml(
            getString(
                R.string.session_summary_message,
                "<b>$customerName</b> "
            )
        )

        // Date().time is in epoch milliseconds, so sessionStartTime must use the same unit. For
        // example, 125000 ms gives 125 s, shown as "2 mins  5 secs", while 45 s is shown as "45
        // secs".
        val sessionDuration = (Date().time - SessionSocketManager.sessionStartTime) / 1000
        val minutes = sessionDuration / 60
        val seconds = sessionDuration % 60
        binding.sessionDuration.text =
            if (minutes > 0) "" + minutes + " mins  " + seconds + " secs" else "" + seconds + " secs"

        binding.addNotesButton.setOnClickListener(SessionClickListener(this, 21))
    }

    override fun saveNotes(notes: String) {
        val saveNoteBody = SessionNoteBody(AppUtils.accessToken, AppUtils.proxyTopic, sessionId, connectionId, notes)
        // Each call replaces saveNotesLiveData and attaches a new observer tied to this activity's
        // lifecycle.
        viewModel.saveNotesLiveData = viewModel.api.value.saveSessionNote(saveNoteBody).toLiveData(viewModel)
        viewModel.saveNotesLiveData?.observe(
            this
        ) { response ->
            if (response.status == APIResponse.Status.SUCCESS) {
                noteDialog?.dismiss()
                ViewerUtils.showToast(this, R.string.note_added)
                finish()
            } else {
                // On failure the progress indicator is hidden and the dialog stays open, so the
                // note text is still there for another attempt.
                noteDialog?.setProgressVisible(false)
                ViewerUtils.showSnackbar(binding.root, R.string.unable_to_save_note)
            }
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}

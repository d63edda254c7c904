package source.settings.view

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import app.databinding.ActivitySettingsBinding
import app.databinding.RecyclerBinding2
import app.databinding.ToolbarBinding
import com.fennetra.viewer.R
import com.fennetra.viewer.settings.view.activity.FeedbackActivity
import com.fennetra.viewer.settings.view.activity.HelpActivity
import com.fennetra.viewer.settings.view.activity.SessionRecordingActivity
import com.fennetra.viewer.utils.ViewerUtils

/**
 * The settings screen: profile, the hint, notification and auto-recording switches, then session
 * recording, help, feedback, the app version and logout.
 */
class SettingsActivity : BaseActivity() {
    lateinit var binding: ActivitySettingsBinding
    lateinit var listBinding: RecyclerBinding2
    lateinit var adapter: SettingsAdapter

    val rows = listOf(
        SettingsRow(ROW_PROFILE, SettingsAdapter.TYPE_PROFILE),
        // Hints show unless turned off, as the session screen reads it.
        SettingsRow(ROW_SHOW_HINTS, SettingsAdapter.TYPE_SWITCH, R.string.settings_show_hints, "isShowHintChecked", true),
        SettingsRow(ROW_NOTIFICATIONS, SettingsAdapter.TYPE_SWITCH, R.string.settings_notifications, "isShowNotificationChecked"),
        SettingsRow(ROW_AUTO_RECORDING, SettingsAdapter.TYPE_SWITCH, R.string.settings_auto_recording, "isAutoRecording"),
        SettingsRow(ROW_SESSION_RECORDING, SettingsAdapter.TYPE_CONTENT, R.string.session_recording),
        SettingsRow(ROW_HELP, SettingsAdapter.TYPE_CONTENT, R.string.settings_help),
        SettingsRow(ROW_FEEDBACK, SettingsAdapter.TYPE_CONTENT, R.string.settings_feedback),
        SettingsRow(ROW_VERSION, SettingsAdapter.TYPE_VERSION),
        SettingsRow(ROW_LOGOUT, SettingsAdapter.TYPE_CONTENT, R.string.log_out)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_settings)
        // activity_settings is an empty column: the toolbar and the list go into it.
        val content = binding.root as ViewGroup
        val toolbarBinding: ToolbarBinding = DataBindingUtil.inflate(layoutInflater, R.layout.layout_toolbar, content, true)
        setupToolbar(toolbarBinding.toolbar, getString(R.string.settings), needBackArrow = true)
        listBinding = DataBindingUtil.inflate(layoutInflater, R.layout.fragment_settings_hd, content, true)
        listBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = SettingsAdapter(this, rows)
        listBinding.recyclerView.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        // The recording screen can change the auto-recording switch; show the saved values again.
        adapter.notifyDataSetChanged()
    }

    fun onRowClicked(row: SettingsRow) {
        when (row.id) {
            ROW_SESSION_RECORDING -> startActivity(Intent(this, SessionRecordingActivity::class.java))
            ROW_HELP -> startActivity(Intent(this, HelpActivity::class.java))
            ROW_FEEDBACK -> startActivity(Intent(this, FeedbackActivity::class.java))
            ROW_LOGOUT -> showConfirmDialog(
                title = getString(R.string.log_out),
                msg = getString(R.string.settings_logout_confirm),
                positiveBtnText = getString(R.string.log_out),
                negativeBtnText = getString(R.string.cancel)
            )
        }
    }

    /**
     * The confirm button of the logout dialog.
     */
    override fun onRetry() {
        ViewerUtils.logout(this)
    }

    companion object {
        const val ROW_PROFILE = 0
        const val ROW_SHOW_HINTS = 1
        const val ROW_NOTIFICATIONS = 2
        const val ROW_AUTO_RECORDING = 3
        const val ROW_SESSION_RECORDING = 4
        const val ROW_HELP = 5
        const val ROW_FEEDBACK = 6
        const val ROW_VERSION = 7
        const val ROW_LOGOUT = 8
    }
}

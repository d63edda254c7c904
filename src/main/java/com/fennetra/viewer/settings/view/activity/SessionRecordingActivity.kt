/*
 * Shows and edits the session recording settings: the saved folder size, a storage folder under
 * the public DCIM directory, and an auto-recording switch saved as a preference. Tapping a row
 * goes through ActivityClickListener. The dialogs report changes back through the two listener
 * callbacks, which here only refresh the displayed text.
 */
package com.fennetra.viewer.settings.view.activity

import android.os.Bundle
import android.os.Environment
import androidx.databinding.DataBindingUtil
import app.base.BaseActivity
import com.fennetra.viewer.R
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.ViewerUtils
import app.databinding.SettingsToggleBinding
import recording.FolderSizeListener
import recording.RecordingPathListener

class SessionRecordingActivity : BaseActivity(), RecordingPathListener, FolderSizeListener {
    lateinit var binding: SettingsToggleBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_session_recording)
        val screenTitle = getString(R.string.session_recording)
        setupToolbar(binding.includedBinding.toolbar, screenTitle, needBackArrow = true)

        // Falls back to "0" when no folder size has been saved yet.
        val savedRecordingFolderSize =
            AppUtils.securePrefs.getString("recordingFolderSize", "0")

        binding.textView3.text = savedRecordingFolderSize
        ViewerUtils.logDebug("Session Recording Folder Size $savedRecordingFolderSize","TAG")


        val savedRecordingStoragePath = AppUtils.securePrefs
            .getString("recordingStoragePath", "ViewerApp")

        val customFolderPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath

        // With no saved path the label shows the DCIM directory followed by /ViewerApp.
        binding.textView4.text = "$customFolderPath/$savedRecordingStoragePath"

        // The listener is attached before the saved state is restored, so restoring true fires it
        // and writes true back to the same preference.
        binding.switchCompat.setOnCheckedChangeListener { _, isChecked -> AppUtils.putBooleanPref("isAutoRecording", isChecked) }

        if(AppUtils.getBooleanPrefOrDefault("isAutoRecording",false)){
            binding.switchCompat.isChecked = true
        }

        // These action codes must match the cases in ActivityClickListener: 0 opens the path
        // dialog, 1 opens the size dialog and 2 toggles the switch.
        binding.relativeLayout3.setOnClickListener(ActivityClickListener(this, 0))
        binding.relativeLayout2.setOnClickListener(ActivityClickListener(this, 1))
        binding.relativeLayout1.setOnClickListener(ActivityClickListener(this, 2))
    }

    override fun onRecordingPathChanged(folderName: String) {
        val customFolderPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath
        binding.textView4.text = "$customFolderPath/$folderName"
    }

    override fun onFolderSizeChanged(folderSize: String) {
        binding.textView3.text = folderSize
    }
}

package ui.recording

import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import app.databinding.InputLayoutBinding
import com.fennetra.viewer.R
import com.fennetra.viewer.utils.AppUtils
import recording.RecordingPathListener

/**
 * Asks for the recording folder, a name under DCIM, and saves it as "recordingStoragePath". The
 * hosting activity hears the new value when it is a RecordingPathListener.
 */
class RecordingPathDialog : DialogFragment() {
    lateinit var binding: InputLayoutBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_recording_files_storage_path, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val dcimPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath
        binding.captionText.text = "$dcimPath/"
        // Same default as the recording screen shows.
        binding.inputText.setText(AppUtils.securePrefs.getString("recordingStoragePath", "ViewerApp"))
        binding.inputText.addTextChangedListener(TextChangeWatcher(binding.inputLayout, 1))
        binding.primaryText.text = getString(R.string.ok)
        binding.secondaryText.text = getString(R.string.cancel)
        binding.primaryText.setOnClickListener { savePath() }
        binding.secondaryText.setOnClickListener { dismiss() }
    }

    private fun savePath() {
        // Leading and trailing slashes are dropped so the folder stays under DCIM.
        val folderName = binding.inputText.text.toString().trim().trim('/')
        if (folderName.isEmpty()) {
            binding.inputLayout.error = getString(R.string.ValidationFieldBlankMessage)
            return
        }
        AppUtils.putStringPref("recordingStoragePath", folderName)
        (activity as? RecordingPathListener)?.onRecordingPathChanged(folderName)
        dismiss()
    }
}

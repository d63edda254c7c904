package ui.recording

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import app.databinding.TwoButtonInputBinding
import com.fennetra.viewer.R
import com.fennetra.viewer.utils.AppUtils
import recording.FolderSizeListener

/**
 * Asks for the recording folder size, a whole number, and saves it as the string
 * "recordingFolderSize" ("0" when never set). The hosting activity hears the new value when it is
 * a FolderSizeListener.
 */
class RecordingFolderSizeDialog : DialogFragment() {
    lateinit var binding: TwoButtonInputBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_recording_file_size, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.inputText.inputType = InputType.TYPE_CLASS_NUMBER
        binding.inputText.setText(AppUtils.securePrefs.getString("recordingFolderSize", "0"))
        binding.positiveButton.text = getString(R.string.ok)
        binding.negativeButton.text = getString(R.string.cancel)
        binding.positiveButton.setOnClickListener { saveSize() }
        binding.negativeButton.setOnClickListener { dismiss() }
    }

    private fun saveSize() {
        val text = binding.inputText.text.toString().trim()
        val size = text.toLongOrNull()
        if (size == null || size < 0) {
            binding.inputText.error = getString(R.string.ValidationFieldBlankMessage)
            return
        }
        // Stored without leading zeros, as the screen shows it.
        val folderSize = size.toString()
        AppUtils.putStringPref("recordingFolderSize", folderSize)
        (activity as? FolderSizeListener)?.onFolderSizeChanged(folderSize)
        dismiss()
    }
}

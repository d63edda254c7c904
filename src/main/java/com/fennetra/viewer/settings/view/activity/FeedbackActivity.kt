package com.fennetra.viewer.settings.view.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import app.databinding.LoginFormBinding
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.services.s3.AmazonS3Client
import com.fennetra.viewer.R
import com.fennetra.viewer.settings.viewmodel.SettingsViewModel
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.FeedbackUploadListener
import com.fennetra.viewer.utils.ViewerUtils
import java.io.File

/**
 * Feedback form: the user's email (in the name field) and comments (in the email field). Submit
 * stays disabled until both are longer than five characters; ActivityClickListener code 3 sends.
 */
class FeedbackActivity : BaseActivity() {
    lateinit var binding: LoginFormBinding
    lateinit var viewModel: SettingsViewModel

    /**
     * Read untrimmed, as FeedbackTextWatcher measures them.
     */
    val email: String
        get() = binding.nameInput.text.toString()
    val comments: String
        get() = binding.emailInput.text.toString()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_feedback)
        viewModel = ViewModelProvider(this).get(SettingsViewModel::class.java)
        setupToolbar(binding.toolbar.toolbar, getString(R.string.settings_feedback), needBackArrow = true)

        binding.waveLoader.titleView.text = getString(R.string.Submit)
        binding.nameInput.addTextChangedListener(FeedbackTextWatcher(this, 0))
        binding.emailInput.addTextChangedListener(FeedbackTextWatcher(this, 1))
        binding.waveLoader.rootLayout.setOnClickListener(ActivityClickListener(this, 3))
        setLoading(false)
        toggleSubmitButton(binding.waveLoader.rootLayout, false)
    }

    /**
     * While loading the wave loader replaces the button text and the button takes no clicks.
     */
    fun setLoading(isLoading: Boolean) {
        binding.waveLoader.waveLoader.visibility = if (isLoading) View.VISIBLE else View.GONE
        binding.waveLoader.titleView.visibility = if (isLoading) View.GONE else View.VISIBLE
        binding.waveLoader.rootLayout.isClickable = !isLoading
        binding.nameInput.isEnabled = !isLoading
        binding.emailInput.isEnabled = !isLoading
    }

    fun toggleSubmitButton(button: View, isEnabled: Boolean) {
        button.alpha = if (isEnabled) 1.0f else 0.4f
        button.isClickable = isEnabled
    }

    /**
     * Writes the report to a local file and uploads it to the log bucket under
     * "<mode>/HelpDesk/<remoteFileName>"; FeedbackUploadListener deletes the file once uploaded.
     * Runs off the main thread.
     */
    fun sendFeedBack(activity: Activity, text: String, remoteFileName: String) {
        try {
            val file = File(activity.cacheDir, remoteFileName.substringAfterLast('/') + ".txt")
            file.writeText(text)
            val s3Client = AppUtils.s3Client ?: AmazonS3Client().also { AppUtils.s3Client = it }
            val transferUtility = AppUtils.transferUtility
                ?: TransferUtility(s3Client, activity.applicationContext).also { AppUtils.transferUtility = it }
            val observer = transferUtility.upload(
                "viewerapp-winunattended-logs",
                ViewerUtils.getMode() + "/HelpDesk/" + remoteFileName,
                file
            )
            observer.setTransferListener(FeedbackUploadListener(file))
        } catch (e: Exception) {
            ViewerUtils.logDebug("Feedback upload not started: " + e.message, "p")
        }
    }
}

/*
 * Handles clicks for two screens, picked by an integer action code. Codes 0 and 1 open the
 * recording path and folder size dialogs, code 2 flips the recording switch, and any other code
 * submits feedback. The activity is cast to the screen each code expects, so the code must match
 * the activity passed in. Feedback submission checks the input first. It then starts a report
 * upload in the background and, without waiting, requests a notification whose result clears the
 * loading state.
 */
package com.fennetra.viewer.settings.view.activity

import android.os.Build
import android.view.View
import app.base.BaseActivity
import com.fennetra.viewer.R
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.ViewerUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import livedata.LiveDataUtils
import ui.recording.RecordingFolderSizeDialog
import ui.recording.RecordingPathDialog

class ActivityClickListener(val activity: BaseActivity, val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {

        when (action) {
            // Setting isChecked from code fires the activity's own checked-change listener, which
            // stores the new auto-recording preference.
            2 -> {
                (activity as SessionRecordingActivity).binding.switchCompat.isChecked =
                    !activity.binding.switchCompat.isChecked
            }
            0 -> {
                RecordingPathDialog().show(
                    (activity as SessionRecordingActivity).supportFragmentManager,
                    "Custom Recording Storage Path Dialog"
                )
            }
            1 -> {
                RecordingFolderSizeDialog().show(
                    (activity as SessionRecordingActivity).supportFragmentManager,
                    "Custom Recording Folder Size Dialog"
                )
            }
            else -> {
                (activity as FeedbackActivity).apply {
                    // Checks run in order and stop at the first failure, so each click shows at
                    // most one problem: email format first, then empty comments, then
                    // connectivity.
                    when {
                        !ViewerUtils.isValidEmail(email) -> {
                            binding.nameLayout.error = getString(R.string.enter_email_address)
                            binding.nameInput.requestFocus()
                            binding.nameLayout.setErrorIconDrawable(null)
                        }
                        comments.isEmpty() -> {
                            binding.emailLayout.error = getString(R.string.enter_comments)
                            binding.emailInput.requestFocus()
                            binding.emailLayout.setErrorIconDrawable(null)
                        }
                        !ViewerUtils.isNetworkConnected(this) -> {
                            ViewerUtils.showSnackbar(binding.root, R.string.check_internet_retry)
                        }
                        else -> {
                            // Loading is switched on here and switched off only by the
                            // notification observer below, so it stays on until that LiveData
                            // emits.
                            setLoading(true)
                            ViewerUtils.hideKeyboard(this, this.currentFocus)
                            val appVersionName = ViewerUtils.getAppVersionName(this)
                            val userPublicIp = AppUtils.securePrefs.getString("remotePublicIP", "")

                            // The name is the current day formatted as ddMMyyyy, a slash, and a
                            // millisecond timestamp, so reports share a per-day prefix and two
                            // submissions on the same day still get different names.
                            val remoteFileName =
                                SimpleDateFormat(
                                    "ddMMyyyy",
                                    Locale.getDefault()
                                ).format(Calendar.getInstance().time) + "/HDViewer_" + System.currentTimeMillis()

                            val text =
                                "HelpDesk Android version : " + appVersionName + "\n" +
                                        "Device name :  " + Build.MANUFACTURER + "\n" +
                                        "Device PublicIP : " + userPublicIp + "\n" +
                                        "Device model :  " + Build.MODEL + "\n" +
                                        "Device Version : " + Build.VERSION.RELEASE + "\n" +
                                        "Device CPU arch :  " + System.getProperty("os.arch") + "\n" +
                                        "User's email : " + email + " \n" +
                                        "User's technical issues/comments/suggestions : " + comments + "\n\n" +
                                        "\n"

                            // The upload runs in a new IO-dispatcher scope that is not tied to the
                            // activity's lifecycle and is never awaited, so the notification
                            // request below goes out without waiting for it.
                            CoroutineScope(Dispatchers.IO).launch {
                                sendFeedBack(this@apply, text, remoteFileName)
                            }
                            // The notification body is the full report text followed by the
                            // expected report location, built from the same remote file name as
                            // the upload.
                            val remoteFilePath = text + "Error Report Path :" +
                                    "/viewerapp-winunattended-logs/" + ViewerUtils.getMode() + "/HelpDesk/$remoteFileName"
                            // The subject carries at most the first 50 characters of the comments
                            val subject = "HelpDesk Viewer " + ViewerUtils.getMode() + " v:$appVersionName" + " : " + comments.substring(0, minOf(50, comments.length)) + " \n"
                            viewModel.feedbackLiveData = LiveDataUtils.toLiveData(
                                viewModel.api.sendNotification(
                                    activity.getString(R.string.notify_url),
                                    "support@viewerapp.example",
                                    subject,
                                    remoteFilePath,
                                    email
                                ),
                                viewModel
                            )
                            // Whatever value the LiveData emits ends the loading state, and the
                            // observer is bound to this activity's lifecycle.
                            viewModel.feedbackLiveData?.observe(this) {
                                setLoading(false)
                            }
                        }
                    }
                }
            }
        }
    }
}

/*
 * Runs one of four UI actions on FileAccessActivity, chosen by mode: the host detail dialog (0),
 * the download progress notification (1), the upload progress notification (2), or the
 * end-of-transfer message (any other value, which the secondary constructor sets to 3). isCancel
 * changes meaning with the mode. In mode 0 it is passed to the dialog, in modes 1 and 2 it removes
 * the notification, and in the last branch it selects the download message.
 */
package com.fennetra.viewer.fileaccess.view.activities

import android.app.NotificationManager
import com.fennetra.viewer.fileaccess.utils.FileAccessService.NotificationHelper
import com.google.gson.Gson
import com.fennetra.viewer.R
import app.dialog.AuthDialog

/**
 *  Runnable that shows the host detail dialog, updates the transfer progress
 *    on the Foreground service notification or shows the transfer completed message
 */
class NotificationUpdateTask(
    private val activity: FileAccessActivity,
    private val isCancel: Boolean,
    private val mode: Int
) : Runnable {

    /**
     * Constructor to create instance of the runnable that shows the transfer completed message
     */
    constructor(isCancel: Boolean, activity: FileAccessActivity) : this(activity, isCancel, 3)


    override fun run() {
        when (mode) {
            0 -> {
                // More than three retries, that is a count of 4 or higher, resets the counter and
                // shows the invalid personal key error instead of reopening the dialog.
                if (activity.personalKeyRetryCount > 3) {
                    activity.personalKeyRetryCount = 0
                    val title = activity.getString(R.string.string_dialog_title_unknown_error)
                    val message = activity.getString(R.string.string_dialog_message_personal_key_invalid)
                    activity.showErrorDialog(message, title, FileAccessActivity.DialogType.PERSONAL_KEY_ERROR)
                } else {
                    activity.hostDetailDialog = AuthDialog(activity, R.style.Theme_Detail, 1)
                    // The host details are passed to the dialog as Gson JSON along with isCancel.
                    activity.hostDetailDialog?.loadHostDetail(Gson().toJson(activity.mHostDetail), isCancel)
                    activity.hostDetailDialog?.callback = PersonalKeyCallback(activity)
                    activity.hostDetailDialog?.show()
                }
            }
            1 -> {
                // Counts are shown minus one: downloadCount 3 with downloadTotal 5 gives Download
                // complete (2/5).
                val message = "Download complete (${activity.downloadCount - 1}/${activity.downloadTotal})"
                val noti: NotificationHelper? = activity.fileAccessService?.notificationHelper
                if (noti != null) {
                    val notificationManager: NotificationManager? = noti.notificationManager
                    // On cancel, the notification that notify posts under this same ID below is
                    // removed and nothing else is updated.
                    if (isCancel) {
                        if (notificationManager != null) {
                            try {
                                notificationManager.cancel(777)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        return
                    } else {
                        try {
                            // The service's shared builder is reused with only its text and time
                            // changed, then posted under the same ID, so it replaces the previous
                            // progress entry rather than adding one.
                            val notificationCompatBuilder = noti.builder
                            notificationCompatBuilder.setContentText(message)
                            notificationCompatBuilder.setWhen(System.currentTimeMillis())
                            notificationCompatBuilder.setShowWhen(true)
                            if (notificationManager != null)
                                notificationManager.notify(777, notificationCompatBuilder.build())
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            2 -> {
                // Same flow as downloads, but upload counts and a separate notification ID keep
                // the two entries apart; uploadCount 1 with uploadTotal 1 reads Upload complete
                // (0/1).
                val message = "Upload complete (${activity.uploadCount - 1}/${activity.uploadTotal})"
                val noti: NotificationHelper? = activity.fileAccessService?.notificationHelper
                if (noti != null) {
                    val notificationManager: NotificationManager? = noti.notificationManager
                    if (isCancel) {
                        if (notificationManager != null) {
                            try {
                                notificationManager.cancel(666)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        return
                    } else {
                        try {
                            val notificationCompatBuilder = noti.builder
                            notificationCompatBuilder.setContentText(message)
                            notificationCompatBuilder.setWhen(System.currentTimeMillis())
                            notificationCompatBuilder.setShowWhen(true)
                            if (notificationManager != null)
                                notificationManager.notify(666, notificationCompatBuilder.build())
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            else -> {
                // Here isCancel false means an upload finished, which also refreshes the upload
                // fragment's selection; true means a download finished.
                if (!isCancel) {
                    activity.showMessage("Upload completed")
                    val rc = activity.findUploadFragment()
                    rc?.updateSelectionUi()
                } else
                    activity.showMessage("Download completed")
                // onTransferCompleted runs after either message.
                activity.onTransferCompleted()
            }
        }
    }
}

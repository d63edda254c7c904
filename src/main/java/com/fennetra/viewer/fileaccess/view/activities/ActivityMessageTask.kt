package com.fennetra.viewer.fileaccess.view.activities

import com.fennetra.viewer.R
import app.dialog.AuthDialog

/**
 *  A Runnable class to Show Message on FileAccessActivity
 */
class ActivityMessageTask private constructor(
    private val activity: FileAccessActivity,
    private val message: String?,
    private val mode: Int
) : Runnable {

    /**
     *  Constructor to create tasks to show messages as alert dialogs
     */
    constructor(activity: FileAccessActivity, message: String?) : this(activity,message, 0)


    /**
     *  Constructor to create tasks that handle a cancellation message from the host
     */
    constructor(message: String?, activity: FileAccessActivity) : this(activity, message, 1)

    /**
     * Mode 0 comes from the (activity, message) constructor and mode 1 from (message, activity).
     */
    override fun run() {
        when (mode) {
            0 -> { // show alert dialog message
                // Any open alert is dismissed first, so only one alert is kept.
                activity.dismissAlertDialog()
                activity.alertDialog = AuthDialog(activity)
                // In mode 0 message must not be null, or the !! throws.
                activity.alertDialog?.setMessageAndButton(message!!, activity.getString(R.string.string_ok))
                activity.alertDialog?.callback = AlertClosedListener(activity)
                // Showing on a finishing or destroyed activity is skipped.
                if(!activity.isFinishing && !activity.isDestroyed) activity.alertDialog?.show()
            }
            else -> { // show host message
                // Only this exact text goes to the logout handling. Any other message, including
                // null, closes file access.
                if (message != null && message.contains("Remote machine is not available.")) { // when host client logged out
                    activity.runOnUiThread(FileAccessUiTask(activity,14))
                } else {
                    activity.showMessage("File access cancelled from HOST machine")
                    activity.stopAllTransfers(true)
                }
            }
        }
    }

}

/*
 * Handles a click on one of SubscriptionSheet's four rows. index picks a message string, which is
 * passed to the sheet's statusMessenger. Index 3 and any other value take the else message. A null
 * statusMessenger makes the click do nothing.
 */
package app.invite.dialog

import android.view.View
import com.fennetra.viewer.R

class OptionClickListener(private val sheet: SubscriptionSheet, private val index: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (index) {
            0 -> sheet.statusMessenger?.p(sheet.getString(R.string.mobile_hd_subscribe_hd_mobile_message))
            1 -> sheet.statusMessenger?.p(sheet.getString(R.string.mobile_hd_subscribe_oh_message))
            2 -> sheet.statusMessenger?.p(sheet.getString(R.string.mobile_hd_subscribe_scn_message))
            else -> sheet.statusMessenger?.p(sheet.getString(R.string.mobile_hd_subscribe_sub_mobile_message))
        }
    }
}

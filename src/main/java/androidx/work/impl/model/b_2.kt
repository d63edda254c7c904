package androidx.work.impl.model

import app.invite.dialog.SubscriptionSheet
import com.fennetra.viewer.R
import source.home.view.activity.InviteActivity

/**
 * Messenger of the invite-option sheet: a picked option closes the sheet and shows the option's
 * subscription message on the invite screen.
 */
class b_2(val sheet: SubscriptionSheet, val activity: InviteActivity) {

    fun p(message: String) {
        sheet.dismiss()
        activity.showSimpleDialog(activity, message, activity.getString(R.string.db_ok))
    }
}

package androidx.work.impl.model

import app.invite.dialog.EmailInviteDialog
import app.invite.dialog.PhoneInviteDialog
import app.invite.dialog.SubscriptionSheet
import com.fennetra.viewer.R
import com.google.android.gms.internal.measurement.EmailInvitePresenter
import source.home.view.activity.InviteActivity

/**
 * Messenger of the invite-option sheet: a picked option closes the sheet. The first option opens
 * the e-mail invite sheet and the second the SMS invite sheet (their presenters point back at the
 * invite screen); the others show the option's subscription message on the invite screen.
 */
class b_2(val sheet: SubscriptionSheet, val activity: InviteActivity) {

    fun p(message: String) {
        sheet.dismiss()
        when (message) {
            activity.getString(R.string.mobile_hd_subscribe_hd_mobile_message) -> EmailInviteDialog().also {
                it.presenter = EmailInvitePresenter(it, activity)
                it.show(activity.supportFragmentManager, "Email Invite Dialog")
            }
            activity.getString(R.string.mobile_hd_subscribe_oh_message) -> PhoneInviteDialog().also {
                it.presenter = PhoneInvitePresenter(it, activity)
                it.show(activity.supportFragmentManager, "SMS Invite Dialog")
            }
            else -> activity.showSimpleDialog(activity, message, activity.getString(R.string.db_ok))
        }
    }
}

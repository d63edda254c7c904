package androidx.work.impl.model

import app.invite.dialog.PhoneInviteDialog
import source.home.view.activity.InviteActivity

/**
 * Presenter of the SMS invite sheet: the sheet, and the InviteActivity that sends the invite.
 */
class PhoneInvitePresenter(val dialog: PhoneInviteDialog, val activity: InviteActivity)

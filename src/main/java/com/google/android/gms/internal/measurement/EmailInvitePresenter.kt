package com.google.android.gms.internal.measurement

import app.invite.dialog.EmailInviteDialog
import source.home.view.activity.InviteActivity

/**
 * Presenter of the e-mail invite sheet: the sheet, and the InviteActivity that sends the invite.
 */
class EmailInvitePresenter(val dialog: EmailInviteDialog, val activity: InviteActivity)

package com.google.android.gms.internal.measurement

/**
 * Presenter of the e-mail invite sheet: g_2 is the EmailInviteDialog, h the InviteActivity that
 * sends the invite.
 */
class L1_2(val g_2: Any?, val h: Any?)

package androidx.work.impl.model

/**
 * Presenter of the SMS invite sheet: g is the PhoneInviteDialog, h the InviteActivity that sends
 * the invite.
 */
class d(val g: Any?, val h: Any?)

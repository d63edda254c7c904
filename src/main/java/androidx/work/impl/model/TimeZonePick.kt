package androidx.work.impl.model

import app.invite.dialog.ContactSearchDialog
import source.home.view.activity.ScheduleActivity

/**
 * Carrier of a pick in a list sheet. Kind 14 is the schedule screen's time-zone pick: the
 * ScheduleActivity and the ContactSearchDialog that lists the zones (app.list.ItemClickListener
 * kind 6 reads both).
 */
class TimeZonePick(val kind: Int, val activity: ScheduleActivity, val dialog: ContactSearchDialog)

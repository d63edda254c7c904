package androidx.work.impl.model

/**
 * Carrier of a pick in a list sheet. Kind 14 is the schedule screen's time-zone pick: g is the
 * ScheduleActivity and h the ContactSearchDialog that lists the zones (app.list.ItemClickListener
 * kind 6 reads both).
 */
class j_2(val kind: Int, val g: Any?, val h: Any?)

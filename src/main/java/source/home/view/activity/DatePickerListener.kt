package source.home.view.activity

import com.fennetra.viewer.R
import com.google.android.material.datepicker.MaterialDatePicker
import java.util.Date

/**
 * Positive-button handler of the schedule date picker: shows the picked day (UTC milliseconds)
 * in the activity's date format and resets the reminder text, since reminders depend on the date.
 */
class DatePickerListener(
    private val activity: ScheduleActivity,
    private val picker: MaterialDatePicker<Long>
) : (Any?) -> Unit {
    override fun invoke(selection: Any?) {
        val millis = selection as Long? ?: picker.selection ?: return
        activity.setDate(activity.mDateFormat.format(Date(millis)))
        activity.binding.subtitleText.text = activity.getString(R.string.no_notification)
    }
}

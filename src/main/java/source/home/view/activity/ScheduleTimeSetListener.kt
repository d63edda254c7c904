package source.home.view.activity

import android.app.TimePickerDialog
import android.widget.TimePicker
import com.fennetra.viewer.R
import java.util.Calendar
import java.util.TimeZone

/**
 * Mutates the calendar it is given, so the activity sees the picked time through that same
 * instance.
 */
class ScheduleTimeSetListener(
    val calendar: Calendar,
    val activity: ScheduleActivity
) : TimePickerDialog.OnTimeSetListener {

    /**
     * Handles the time set event to set the chosen time and update the UI accordingly.
     */
    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {


        // Only hour and minute change; the calendar's date and seconds keep whatever values they
        // held before.
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
        calendar.set(Calendar.MINUTE, minute)

        // Format the time using the provided time format
        activity.mTimeFormat.timeZone = TimeZone.getDefault()
        val timeString = activity.mTimeFormat.format(calendar.time)

        // Update the UI with the chosen time
        activity.run {
            setTime(timeString)
            binding.subtitleText.text = getString(R.string.schedule_message)
        }
    }
}

/*
 * Handles the scheduling screen's clicks, with clickType choosing the action: 0 opens a date
 * picker limited to today onward, 1 validates the form and sends a create or update request, 2
 * opens a time zone list, 3 opens a time picker, and any other value opens a reminder list. Every
 * branch reads ScheduleActivity state (binding fields, selected time zone, scheduled date, view
 * model, reminder and time zone lists) at click time. Results come back only through listener
 * objects handed to the dialogs or through a LiveData observed with the activity as owner.
 */
package source.home.view.activity

import android.app.TimePickerDialog
import android.os.Bundle
import android.view.View
import app.base.ShowMessageRunnable
import livedata.LiveDataUtils
import app.invite.dialog.ChoiceSheet
import app.invite.dialog.ContactSearchDialog
import androidx.work.impl.model.TimeZonePick
import com.google.android.material.datepicker.SingleDateSelector
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointForward
import com.fennetra.viewer.session.view.activity.ObserverFunctionWrapper
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.ViewerUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Keeps no state beyond the activity and clickType, so each click rebuilds its dialog or request
 * from the activity's current fields.
 */
class ScheduleClickListener(
    val activity: ScheduleActivity, val clickType: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (clickType) {
            0 -> {
                // Date
                val constraintsBuilder = CalendarConstraints.Builder()
                // Today's start in UTC milliseconds, the form the picker uses for dates;
                // DateValidatorPointForward.from lets today and later days be chosen and disables
                // earlier ones.
                val todayMillis = MaterialDatePicker.todayInUtcMilliseconds()
                constraintsBuilder.setValidator(DateValidatorPointForward.from(todayMillis))
                val dateSelector = SingleDateSelector()

                // Preselects the scheduled date when the activity has one; with none the selector
                // stays empty.
                val date = activity.getScheduledDate()?.time
                if (date != null) {
                    dateSelector.setSelection(date)
                }

                // Open at the selected month, or the current month (the default bounds hold both)
                constraintsBuilder.setOpenAt(dateSelector.selection ?: todayMillis)
                val calendarConstraints = constraintsBuilder.build()

                // Built with its no-argument constructor, so the bundle below supplies the
                // argument keys the picker reads; zero resource IDs and null texts leave those
                // options unset.
                val materialDatePicker = MaterialDatePicker<Long>()
                val bundle = Bundle()

                bundle.putInt(
                    "OVERRIDE_THEME_RES_ID",
                    0
                )
                bundle.putParcelable(
                    "DATE_SELECTOR_KEY",
                    dateSelector
                )
                bundle.putParcelable(
                    "CALENDAR_CONSTRAINTS_KEY",
                    calendarConstraints
                )
                bundle.putParcelable(
                    "DAY_VIEW_DECORATOR_KEY",
                    null
                )
                // The title comes from string resource 2131821405, while TITLE_TEXT_KEY stays
                // null.
                bundle.putInt(
                    "TITLE_TEXT_RES_ID_KEY",
                    2131821405
                )
                bundle.putCharSequence("TITLE_TEXT_KEY", null)
                bundle.putInt(
                    "INPUT_MODE_KEY",
                    0
                )
                bundle.putInt(
                    "POSITIVE_BUTTON_TEXT_RES_ID_KEY",
                    0
                )
                bundle.putCharSequence("POSITIVE_BUTTON_TEXT_KEY", null)
                bundle.putInt(
                    "POSITIVE_BUTTON_CONTENT_DESCRIPTION_RES_ID_KEY",
                    0
                )
                bundle.putCharSequence(
                    "POSITIVE_BUTTON_CONTENT_DESCRIPTION_KEY",
                    null
                )
                bundle.putInt(
                    "NEGATIVE_BUTTON_TEXT_RES_ID_KEY",
                    0
                )
                bundle.putCharSequence("NEGATIVE_BUTTON_TEXT_KEY", null)
                bundle.putInt(
                    "NEGATIVE_BUTTON_CONTENT_DESCRIPTION_RES_ID_KEY",
                    0
                )
                bundle.putCharSequence(
                    "NEGATIVE_BUTTON_CONTENT_DESCRIPTION_KEY",
                    null
                )
                materialDatePicker.arguments = bundle
                // Only a confirmed choice is passed on: DatePickerListener, given the activity and
                // this picker, sits behind the positive button, and no cancel or dismiss listener
                // is added.
                materialDatePicker.addOnPositiveButtonClickListener(
                    CallbackHolder(
                        DatePickerListener(activity, materialDatePicker)
                    )
                )
                materialDatePicker.show(activity.supportFragmentManager, "DatePicker")
            }

            1 -> {
                // Schedule
                val confirmation = AppUtils.getString(activity.binding.confirmInput)
                val message = AppUtils.getString(activity.binding.emailInput)
                // Checks run in this order and stop at the first failure, which sets an error on
                // that field's layout and focuses the field. passwordInput holds the customer
                // email, since it is later sent as customerEmail, so it must be non-empty and pass
                // isValidEmail.
                if (AppUtils.getString(activity.binding.passwordInput).isEmpty()) {
                    activity.binding.passwordLayout.error =
                        activity.getString(2131820717)
                    activity.binding.passwordInput.requestFocus()
                } else if (!ViewerUtils.isValidEmail(AppUtils.getString(activity.binding.passwordInput))) {
                    activity.binding.passwordLayout.error =
                        activity.getString(2131820738)
                    activity.binding.passwordInput.requestFocus()
                } else if (confirmation.isEmpty()) {
                    activity.binding.confirmLayout.error =
                        activity.getString(2131820720)
                    activity.binding.confirmLayout.requestFocus()
                } else if (activity.binding.errorText.text.toString()
                        .trim() == activity.getString(2131821198)
                ) {
                    // Reached when errorText still shows string 2131821198, the same resource the
                    // time zone dialog uses as its query; only a snackbar appears and no field is
                    // focused.
                    ViewerUtils.showSnackbar(
                        activity.binding.root,
                        2131820761
                    )
                } else if (AppUtils.hasUnknownChars(confirmation) || confirmation.contains("|") || confirmation.contains(
                        ":"
                    )
                ) {
                    // The confirmation text is refused when AppUtils.hasUnknownChars flags it or
                    // it contains "|" or ":"; the message text in the next check follows the same
                    // rule.
                    activity.binding.confirmLayout.error =
                        activity.getString(2131821284)
                    activity.binding.confirmInput.requestFocus()
                } else if (AppUtils.hasUnknownChars(message) || message.contains("|") || message.contains(
                        ":"
                    )
                ) {
                    activity.binding.emailLayout.error =
                        activity.getString(2131820899)
                    activity.binding.emailInput.requestFocus()
                } else {
                    // Rebuilds the chosen moment from activity.date and activity.time joined by a
                    // space and read in the selected zone; the text must match this pattern
                    // (abbreviated month, day, year, 12-hour time and AM/PM marker) or parse
                    // throws. An unrecognized region ID makes TimeZone fall back to GMT.
                    val formattedDateInput =
                        SimpleDateFormat("MMM dd, yyyy hh:mm aa", Locale.getDefault())
                    formattedDateInput.timeZone = TimeZone.getTimeZone(
                        activity.selectedTimeZone?.regionName
                    )
                    val date = activity.date + " " + activity.time
                    val formattedDate = formattedDateInput.parse(date)!!
                    val currentTimeMillis = Date().time
                    // A past moment is refused before connectivity is checked, so an offline user
                    // with a past time sees the past-time message.
                    if (formattedDate.time < currentTimeMillis) {
                        ViewerUtils.showSnackbarText(
                            activity.binding.root,
                            "Session cannot be scheduled for a past time"
                        )
                    } else if (!ViewerUtils.isNetworkConnected(activity)) {
                        ViewerUtils.showSnackbar(activity.binding.root, 2131821521)
                    } else {
                        // The keyboard is hidden and a ShowMessageRunnable with "Scheduling..." is
                        // posted before getScheduledDate is checked, so a null date ends in the
                        // toast after that runnable has been queued.
                        activity.hideKeyboard()
                        activity.runOnUiThread(
                            ShowMessageRunnable(
                                activity,
                                0,
                                activity,
                                "Scheduling..."
                            )
                        )
                        val mDateOnly = activity.getScheduledDate()
                        if (mDateOnly == null) {
                            ViewerUtils.showToast(activity, 2131821532)
                        } else {
                            // The request carries the date as yyyy-MM-dd and the time as hh:mm a,
                            // both in the selected zone; uppercasing with Locale.ROOT makes the
                            // marker uppercase whatever the default locale writes.
                            val mSimpleDateFormatter =
                                SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                            val mSimpleTimeFormatter =
                                SimpleDateFormat("hh:mm a", Locale.getDefault())
                            mSimpleDateFormatter.timeZone = TimeZone.getTimeZone(
                                activity.selectedTimeZone?.regionName
                            )
                            mSimpleTimeFormatter.timeZone = TimeZone.getTimeZone(
                                activity.selectedTimeZone?.regionName
                            )
                            val finalDate = mSimpleDateFormatter.format(mDateOnly)
                            val finalTime =
                                mSimpleTimeFormatter.format(mDateOnly).uppercase(Locale.ROOT)
                            val viewModel = activity.mViewModel
                            val isEdit = activity.isEditMode
                            // With no time zone selected, timeZone and regionName are sent as
                            // empty strings.
                            val timeZone = activity.selectedTimeZone?.timeZone ?: ""
                            val regionName = activity.selectedTimeZone?.regionName ?: ""

                            // Reminder text such as "15 minutes" is converted to seconds
                            val reminderText = activity.binding.subtitleText.text.trim()
                            // Turns the reminder text into seconds: "15 minutes" gives 900, "2
                            // hours" 7200, "1 day" 86400. A first word containing "week" gives
                            // 604800 (7 × 86400) whatever follows. Text matching the string
                            // 2131821094, a single word, or an unknown unit gives 0. With a
                            // minute, hour, day or week unit the first word must be a whole number, or
                            // toInt throws.
                            val finalRemindTime: Int =
                                if (reminderText != activity.getString(2131821094)) {
                                    val remind: List<String> = reminderText.split(" ")
                                    if (remind.size > 1) {
                                        val onlyInt =
                                            remind[0].trim()
                                        if (onlyInt.contains("week"))
                                            604800
                                        else {
                                            val onlyStr =
                                                remind[1].trim().lowercase(Locale.ROOT)
                                            if (onlyStr.contains("minute"))
                                                onlyInt.toInt() * 60
                                            else if (onlyStr.contains("hour"))
                                                onlyInt.toInt() * 3600
                                            else if (onlyStr.contains("day"))
                                                onlyInt.toInt() * 86400
                                            else if (onlyStr.contains("week"))
                                                onlyInt.toInt() * 604800
                                            else 0
                                        }
                                    } else 0
                                } else 0

                            // Sent as a decimal string of seconds, so "15 minutes" goes out as
                            // "900".
                            val shortSeconds = finalRemindTime.toString()
                            val customerEmail = AppUtils.getString(activity.binding.passwordInput)
                            val groupId = activity.groupId
                            val connectionId = activity.connectionId

                            // Both LiveData values must already hold data; the !! throws a
                            // NullPointerException when either is still null.
                            val userID = viewModel.userId.value!!
                            val hashPassward = viewModel.hashPassword.value!!
                            // Edit mode calls updateScheduledConnection with connectionId added at
                            // the end, otherwise createScheduledConnection gets the same arguments
                            // without it; either result is turned into LiveData by
                            // LiveDataUtils.toLiveData with the view model.
                            val finalSchedule = if (isEdit) {
                                LiveDataUtils.toLiveData(
                                    viewModel.repository.updateScheduledConnection(
                                        userID,
                                        hashPassward,
                                        timeZone,
                                        regionName,
                                        finalDate,
                                        finalTime,
                                        shortSeconds,
                                        confirmation,
                                        customerEmail,
                                        "",
                                        message,
                                        "0",
                                        groupId,
                                        connectionId
                                    ),
                                    viewModel
                                )
                            } else {
                                LiveDataUtils.toLiveData(
                                    viewModel.repository.createScheduledConnection(
                                        userID,
                                        hashPassward,
                                        timeZone,
                                        regionName,
                                        finalDate,
                                        finalTime,
                                        shortSeconds,
                                        confirmation,
                                        customerEmail,
                                        "",
                                        message,
                                        "0",
                                        groupId
                                    ),
                                    viewModel
                                )
                            }
                            // Stored on the view model and read back from the same object, then
                            // observed with the activity as lifecycle owner, so the observer is
                            // removed when the activity is destroyed; InvokeScheduleApiCallback
                            // gets the outcome through ObserverFunctionWrapper.
                            viewModel.scheduleResult = finalSchedule
                            val scheduleResult = activity.mViewModel.scheduleResult
                            if (scheduleResult != null) {
                                val callback = InvokeScheduleApiCallback(activity)
                                scheduleResult.observe(
                                    activity,
                                    ObserverFunctionWrapper(
                                        11, callback
                                    )
                                )
                            }
                        }
                    }
                }
            }

            2 -> {
                // TimeZone
                val dialog = ContactSearchDialog()
                val title = activity.getString(2131821198)
                val timeZoneList = activity.timeZoneList
                dialog.query = title
                dialog.items = timeZoneList
                dialog.listener = TimeZonePick(14, activity, dialog)
                dialog.show(activity.supportFragmentManager, "TimeZone Dialog")
            }

            3 -> {
                // Time
                val calendar = Calendar.getInstance()
                calendar.time = activity.getScheduledDate() ?: Date()
                val hour = calendar[Calendar.HOUR_OF_DAY]
                val minute = calendar[Calendar.MINUTE]
                TimePickerDialog(
                    activity,
                    ScheduleTimeSetListener(calendar, activity),
                    hour,
                    minute,
                    false
                ).show()
            }

            else -> {
                // Remind
                val title = activity.getString(2131821146)
                // The sheet is stored in activity.pendingRequest before it is filled; the listener
                // and show calls below go through that field.
                val setReminder = ChoiceSheet()
                activity.pendingRequest = setReminder
                val currentCalendar = Calendar.getInstance()
                // Milliseconds until the scheduled moment. With no date set it is 0 minus now, a
                // large negative value, so only the first reminder is offered. TimeUnit
                // conversions truncate, so 119 minutes ahead gives hoursDifference 1.
                val givenTimeDifference =
                    (activity.getScheduledDate()?.time ?: 0L) - currentCalendar.time.time
                val minutesDifference =
                    TimeUnit.MILLISECONDS.toMinutes(givenTimeDifference)
                val hoursDifference =
                    TimeUnit.MILLISECONDS.toHours(givenTimeDifference)
                val daysDifference =
                    TimeUnit.MILLISECONDS.toDays(givenTimeDifference)
                val data = ArrayList<String>()

                // Only offer reminders that still fall before the scheduled time
                if (activity.reminderList.isNotEmpty()) data.add(
                    activity.reminderList[0]
                )
                // Each later entry needs a longer lead time and a list long enough to hold it.
                // Minute checks are strict and hour and day checks inclusive. Example: 90 minutes
                // ahead gives minutes 90, hours 1 and days 0, so entries 0 to 6 are offered: all
                // five minute thresholds (5, 10, 15, 30, 45) pass and hours >= 1 passes, while
                // hours >= 2 fails.
                if (activity.reminderList.size > 1 && minutesDifference > 5) data.add(
                    activity.reminderList[1]
                )
                if (activity.reminderList.size > 2 && minutesDifference > 10) data.add(
                    activity.reminderList[2]
                )
                if (activity.reminderList.size > 3 && minutesDifference > 15) data.add(
                    activity.reminderList[3]
                )
                if (activity.reminderList.size > 4 && minutesDifference > 30) data.add(
                    activity.reminderList[4]
                )
                if (activity.reminderList.size > 5 && minutesDifference > 45) data.add(
                    activity.reminderList[5]
                )
                if (activity.reminderList.size > 6 && hoursDifference >= 1) data.add(
                    activity.reminderList[6]
                )
                if (activity.reminderList.size > 7 && hoursDifference >= 2) data.add(
                    activity.reminderList[7]
                )
                if (activity.reminderList.size > 8 && hoursDifference >= 3) data.add(
                    activity.reminderList[8]
                )
                if (activity.reminderList.size > 9 && hoursDifference >= 6) data.add(
                    activity.reminderList[9]
                )
                if (activity.reminderList.size > 10 && hoursDifference >= 12) data.add(
                    activity.reminderList[10]
                )
                // Day thresholds count whole days: 47 hours ahead gives daysDifference 1, adding
                // entry 11 but not entry 12, while every hour threshold up to 12 has already
                // passed.
                if (activity.reminderList.size > 11 && daysDifference >= 1) data.add(
                    activity.reminderList[11]
                )
                if (activity.reminderList.size > 12 && daysDifference >= 2) data.add(
                    activity.reminderList[12]
                )
                if (activity.reminderList.size > 13 && daysDifference >= 3) data.add(
                    activity.reminderList[13]
                )
                if (activity.reminderList.size > 14 && daysDifference >= 7) data.add(
                    activity.reminderList[14]
                )
                setReminder.title = title
                setReminder.items = data
                // The listener comes from b_2 with the activity and 26, and is set before the
                // sheet is shown.
                activity.pendingRequest?.listener =
                    com.google.android.material.internal.b_2(activity, 26)
                activity.pendingRequest?.show(
                    activity.supportFragmentManager, "Bottom List Dialog"
                )
            }
        }
    }
}

/*
 * Drives a screen for creating or editing a scheduled session. It loads reminder options and time
 * zones from the view model's repository. When a connection id arrives in the extras, it then
 * loads that session and fills the form from it; otherwise it proposes a start twenty minutes
 * ahead. The shown date and time live both in the views and in the date and time fields, rendered
 * through two shared formatters whose zone follows the selected TimeZoneData. Picking another zone
 * re-reads the shown values in the zone named by timeZoneName and renders them in the new one.
 * scheduleApiCallback reports the outcome of a schedule request.
 */
package source.home.view.activity

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import com.fennetra.viewer.R
import com.fennetra.viewer.base.model.EventBusData
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.retrofit.APIResponse
import app.databinding.CredentialsFormBinding
import app.invite.dialog.ChoiceSheet
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import livedata.toLiveData
import com.fennetra.viewer.utils.retrofit.APIResponse as ApiResponse
import source.home.model.TimeZoneData
import source.home.viewmodel.ScheduleViewModel
import ui.recording.TextChangeWatcher

class ScheduleActivity : BaseActivity() {

    lateinit var binding: CredentialsFormBinding
    lateinit var mViewModel: ScheduleViewModel
    var selectedTimeZone: TimeZoneData? = null
    var pendingRequest: ChoiceSheet? = null
    var isEditMode: Boolean = false
    /**
     * Set only when scheduleApiCallback meets the legacy-account error; onRetry reads it to log
     * out instead of reloading, and null means an ordinary error dialog.
     */
    var dialogType: DialogType? = null

    /**
     * The zone of these shared formatters is changed by the edit-mode load and by selectTimeZone,
     * so every format call uses the zone set last; before any change they use the device default
     * zone.
     */
    val mDateFormat by lazy { SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()) }
    val mTimeFormat by lazy { SimpleDateFormat("hh:mm aa", Locale.getDefault()) }

    /**
     * Both lists are replaced only when the server returns a non-empty list, so an empty reply
     * keeps the earlier contents.
     */
    val timeZoneList = arrayListOf<TimeZoneData>()
    val reminderList = arrayListOf<String>()

    /**
     * Comes from the connection's assigned group in edit mode, or from AppUtils.selectedGroupId
     * otherwise; an empty value stops the form from being filled.
     */
    var groupId: String = ""
    var connectionId: String = ""
    /**
     * Holds exactly the "hh:mm aa" text shown, without the zone code; the JvmName keeps the
     * generated setter from clashing on the JVM with the setTime(String) function below.
     */
    @set:JvmName("assignTime")
    var time: String = ""
    /**
     * Holds exactly the "MMM dd, yyyy" text shown; renamed for the same clash with
     * setDate(String).
     */
    @set:JvmName("assignDate")
    var date: String = ""
    /**
     * Region name that the current date and time strings were rendered in; selectTimeZone parses
     * with it before converting to a newly picked zone.
     */
    var timeZoneName: String = ""

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_schedule)

        // Edit mode is on only when a non-empty CONNECTION_ID extra is present; without extras
        // both stay at their defaults and the screen creates a new session.
        intent?.extras?.let {
            connectionId = it.getString("CONNECTION_ID", "")
            isEditMode = connectionId.isNotEmpty()
        }

        val title = if (isEditMode) getString(R.string.edit_session) else getString(R.string.new_session)
        setupToolbar(binding.toolbar.toolbar, title, true)

        mViewModel = ViewModelProvider(this).get(ScheduleViewModel::class.java)

        binding.passwordInput.addTextChangedListener(TextChangeWatcher(binding.passwordLayout, 1))
        binding.confirmInput.addTextChangedListener(TextChangeWatcher(binding.confirmLayout, 1))
        binding.emailInput.addTextChangedListener(TextChangeWatcher(binding.emailLayout, 1))

        binding.footerContainer.setOnClickListener { onClick(it) }
        binding.titleText.setOnClickListener { onClick(it) }
        // Time, submit and time zone go through ScheduleClickListener (3 time, 1 schedule, 2 zone).
        binding.messageText.setOnClickListener(ScheduleClickListener(this, 3))
        binding.submitButton.setOnClickListener(ScheduleClickListener(this, 1))
        binding.headerContainer.setOnClickListener(ScheduleClickListener(this, 2))
        // While a gesture on the description field is in progress, the parent is told not to
        // intercept, so the field can scroll its own text. On ACTION_UP, interception is allowed
        // again. ACTION_MASK strips the pointer-index bits, and returning false lets the field
        // still handle the event.
        binding.emailInput.setOnTouchListener { v, event ->
            if ((event.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP &&
                v.id == R.id.email_input
            ) {
                v.parent.requestDisallowInterceptTouchEvent(false)
            } else {
                v.parent.requestDisallowInterceptTouchEvent(true)
            }
            false
        }

        invokeTimeZoneAPI()
    }

    /**
     * After the legacy-account dialog, retry logs out. Any other retry repeats the whole load,
     * including the session fetch in edit mode.
     */
    override fun onRetry() {
        if (dialogType == DialogType.OLD_ACCOUNT_LOGIN) {
            ViewerUtils.logout(this)
        } else {
            invokeTimeZoneAPI()
        }
    }

    override fun onClose() {
        this.finish()
    }

    /**
     * Joins the date and time strings, for example with the time "03:30 PM", and parses them in
     * the selected region. A zone id that TimeZone does not know falls back to GMT.
     */
    fun getScheduledDate(): Date? {
        val format = SimpleDateFormat("MMM dd, yyyy hh:mm aa", Locale.getDefault())
        format.timeZone = TimeZone.getTimeZone(selectedTimeZone?.regionName)
        return format.parse("$date $time")
    }

    /**
     * Loads reminders and time zones first, and only after they arrive starts the session fetch in
     * edit mode, because selectTimeZone needs timeZoneList filled. The !! operators throw if the
     * view model holds no session key or secret.
     */
    fun invokeTimeZoneAPI() {
        setLoading(true)

        val sessionKey = mViewModel.sessionKey.value
        val sessionSecret = mViewModel.sessionSecret.value

        mViewModel.timeZoneResult =
            mViewModel.repository.getTimeZones(sessionKey!!, sessionSecret!!).toLiveData(mViewModel)
        mViewModel.timeZoneResult?.observe(this) { apiResponse ->
            when (apiResponse.status) {
                APIResponse.Status.SUCCESS -> {

                    val reminders = apiResponse.data!!.message?.reminderList
                    val timezones = apiResponse.data!!.message?.timeZoneList

                    if (reminders != null && reminders.isNotEmpty()) {
                        reminderList.clear()
                        reminderList.addAll(reminders)
                    }

                    if (timezones != null && timezones.isNotEmpty()) {
                        timeZoneList.clear()
                        timeZoneList.addAll(timezones)
                    }

                    // The session request is nested inside the time zone success branch, so the
                    // form is never filled before the zone list exists.
                    if (isEditMode) {
                        val sessionKey = mViewModel.sessionKey.value
                        val sessionSecret = mViewModel.sessionSecret.value
                        mViewModel.sessionDetailsResult =
                            mViewModel.repository.getScheduledDetailByConnId(
                                sessionKey!!,
                                sessionSecret!!,
                                connectionId
                            ).toLiveData(mViewModel)
                        mViewModel.sessionDetailsResult?.observe(this) { apiResponse ->
                            when (apiResponse.status) {
                                APIResponse.Status.SUCCESS -> {
                                    val schedule =
                                        apiResponse.data!!.message?.scheduledData
                                    val connection =
                                        apiResponse.data!!.message?.connectionData

                                    // The session is used only when both its schedule part and its
                                    // connection part are present.
                                    if (schedule != null && connection != null) {
                                        groupId =
                                            connection.assignedGroupId ?: ""
                                        setLoading(false)

                                        if (reminderList.isNotEmpty() && timeZoneList.isNotEmpty() && groupId.isNotEmpty()) {
                                            binding.passwordInput.text =
                                                android.text.SpannableStringBuilder(connection.customerEmail ?: "")

                                            // The email of an existing session is shown but
                                            // locked, so it cannot be changed in edit mode.
                                            binding.passwordInput.isEnabled =
                                                false
                                            binding.passwordInput.setClickable(
                                                false
                                            )
                                            binding.confirmInput.text =
                                                android.text.SpannableStringBuilder(connection.title ?: "")
                                            binding.emailInput.text =
                                                android.text.SpannableStringBuilder(connection.description ?: "")

                                            // Passing false only selects the matching zone and its
                                            // label; the formatters are set explicitly below.
                                            selectTimeZone(
                                                schedule.regionName?.trim()
                                                    ?: "", false
                                            )
                                            timeZoneName =
                                                selectedTimeZone?.regionName ?: ""
                                            val scheduledTime =
                                                schedule.scheduledTime
                                                    ?: ""

                                            // The server time is UTC in "yyyy-MM-dd HH:mm:ss.SSS"
                                            // and is rendered in the session's region. For
                                            // example, a time part of 14:30:00.000 in a region at
                                            // UTC+5:30 shows as "08:00 PM". Any parse failure
                                            // shows a toast and closes the screen.
                                            try {
                                                val serverFormat =
                                                    SimpleDateFormat(
                                                        "yyyy-MM-dd HH:mm:ss.SSS",
                                                        Locale.getDefault()
                                                    )
                                                serverFormat.timeZone =
                                                    TimeZone.getTimeZone("UTC")

                                                val date =
                                                    serverFormat.parse(
                                                        scheduledTime
                                                    )

                                                if (date == null) {
                                                    ViewerUtils.showToast(
                                                        this,
                                                        R.string.something_wrong_error
                                                    )
                                                    finish()
                                                } else {
                                                    // This sets the zone on the shared mDateFormat and
                                                    // mTimeFormat. Every later format call uses this
                                                    // zone until another selection changes it; the
                                                    // date picker's day is formatted in UTC.
                                                    mDateFormat.timeZone =
                                                        TimeZone.getTimeZone(
                                                            selectedTimeZone?.regionName
                                                        )
                                                    val rDate =
                                                        mDateFormat.format(date)

                                                    mTimeFormat.timeZone =
                                                        TimeZone.getTimeZone(
                                                            selectedTimeZone?.regionName
                                                        )
                                                    val rTime =
                                                        mTimeFormat.format(date)

                                                    setDate(rDate)
                                                    setTime(rTime)
                                                }
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                                ViewerUtils.showToast(
                                                    this,
                                                    R.string.something_wrong_error
                                                )
                                                finish()
                                            }

                                            binding.submitButton.text =
                                                getString(R.string.update)

                                            // The reminder is a count of seconds as text; a
                                            // non-numeric value makes toLong throw, and
                                            // runCatching swallows that so the label keeps its
                                            // current text.
                                            runCatching {
                                                setReminder(
                                                    schedule.reminder ?: ""
                                                )
                                            }
                                        } else {
                                            showError("Required data is empty")
                                        }
                                    } else {
                                        showError(getString(R.string.error_try_again))
                                    }
                                }

                                // EXCEPTION responses carry a string resource id; ERROR responses
                                // show the first error's description, falling back to the generic
                                // message.
                                APIResponse.Status.EXCEPTION -> {
                                    showError(getString(apiResponse.error!!.messageId))
                                }

                                APIResponse.Status.ERROR -> {
                                    showError(
                                        apiResponse.error!!.errors()[0].description
                                            ?: getString(R.string.something_wrong_error)
                                    )
                                }

                                else -> {
                                    showError(getString(R.string.something_wrong_error))
                                }
                            }
                        }
                    } else {
                        // A new session takes its group from AppUtils; the checks below still need
                        // reminders, zones and a group before the form is filled.
                        groupId = AppUtils.selectedGroupId
                        setLoading(false)

                        if (reminderList.isNotEmpty() && timeZoneList.isNotEmpty() && groupId.isNotEmpty()) {

                            // An empty name makes selectTimeZone use the device's default zone id.
                            selectTimeZone("", false)
                            timeZoneName = selectedTimeZone?.regionName ?: ""
                            // The proposed start is twenty minutes from now, formatted in the
                            // formatters' current zone; 10:50 AM becomes 11:10 AM.
                            val calendar = Calendar.getInstance()
                            calendar.add(Calendar.MINUTE, 20)
                            val rDate: String = mDateFormat.format(calendar.time)
                            val rTime: String = mTimeFormat.format(calendar.time)

                            setDate(rDate)
                            setTime(rTime)

                            binding.submitButton.text = getString(R.string.gen_schedule)
                        } else {
                            showError("Required data is empty")
                        }
                    }
                }

                APIResponse.Status.EXCEPTION -> {
                    showError(getString(apiResponse.error!!.messageId))
                }

                APIResponse.Status.ERROR -> {
                    showError(
                        apiResponse.error!!.errors()[0].description
                            ?: getString(R.string.something_wrong_error)
                    )
                }

                else -> {
                    showError(getString(R.string.something_wrong_error))
                }
            }
        }
    }

    /**
     * Keeps the label and the date field in step, so getScheduledDate and selectTimeZone parse
     * what the user sees.
     */
    fun setDate(value: String) {
        binding.titleText.text = value
        date = value
    }

    /**
     * The label adds the region code in upper case, so "03:30 pm" with code " est" shows "03:30 PM
     * EST". The field stores the raw value so it can still be parsed with "hh:mm aa".
     */
    fun setTime(value: String) {
        binding.messageText.text =
            "${value.uppercase(Locale.ROOT)} ${selectedTimeZone?.regionCode?.trim()?.uppercase(Locale.ROOT)}"
        time = value
    }

    /**
     * Turns seconds into the largest whole unit. 7200 gives 2 hours and 0 days, so "2 hours
     * before"; 86400 gives "1 days before". 604800 or more gives "week before". 30 rounds down to
     * 0 minutes and shows no notification, as do "" and "0".
     */
    fun setReminder(value: String) {
        if (value.isEmpty() || value == "0") {
            binding.subtitleText.text = getString(R.string.no_notification)
        } else {
            val sec = value.toLong()
            val mints = TimeUnit.SECONDS.toMinutes(sec)
            val hour = TimeUnit.SECONDS.toHours(sec)
            val day = TimeUnit.SECONDS.toDays(sec)
            val res = if (day > 0) {
                if (day < 7) {
                    "$day days before"
                } else {
                    "week before"
                }
            } else if (hour > 0) {
                "$hour hours before"
            } else if (mints > 0) {
                "$mints minutes before"
            } else {
                getString(R.string.no_notification)
            }

            binding.subtitleText.text = res
        }
    }

    /**
     * Matches by substring: the first entry whose trimmed region name occurs in the zone id wins.
     * An entry with a null or blank region name matches any id. If nothing matches,
     * selectedTimeZone and the label stay unchanged.
     */
    fun selectTimeZone(timeZone: String, updateUI: Boolean) {
        var zone = timeZone
        if (zone.isEmpty()) {
            zone = TimeZone.getDefault().id.trim()
        }
        timeZoneList.forEach { data ->
            if (zone.contains(data.regionName?.trim() ?: "")) {
                val part2 = "(" + data.timeZone + ")  " + data.regionName
                binding.errorText.text = part2
                selectedTimeZone = data
                if (updateUI) {
                    // Read the shown date and time in the previously selected zone
                    val format = SimpleDateFormat("MMM dd, yyyy hh:mm aa", Locale.getDefault())
                    // An empty timeZoneName, as when no zone was recorded yet, makes getTimeZone
                    // fall back to GMT.
                    format.timeZone = TimeZone.getTimeZone(timeZoneName)
                    val schedule: Date? = runCatching { format.parse("$date $time") }.getOrNull()

                    if (schedule == null) {
                        ViewerUtils.showToast(this, R.string.something_wrong_error)
                    } else {
                        mDateFormat.timeZone =
                            TimeZone.getTimeZone(selectedTimeZone?.regionName)
                        val rDate = mDateFormat.format(schedule)

                        mTimeFormat.timeZone =
                            TimeZone.getTimeZone(selectedTimeZone?.regionName)
                        val rTime = mTimeFormat.format(schedule)

                        setDate(rDate)
                        setTime(rTime)
                        // Recorded only after the strings are re-rendered, so the next zone change
                        // converts from the zone now shown.
                        timeZoneName = selectedTimeZone?.regionName ?: ""
                    }
                }
                // Returning from the inline forEach lambda leaves selectTimeZone itself, so only
                // the first match is applied.
                return
            }
        }
    }

    /**
     * Clears the spinner first so the dialog is not left over a loading screen; the dialog's
     * buttons lead to onRetry or onClose.
     */
    fun showError(message: String) {
        setLoading(false)
        showConfirmDialog(
            title = getString(R.string.schedule_error),
            msg = message, positiveBtnText = getString(R.string.db_ok), negativeBtnText = "Exit"
        )
    }

    /**
     * Spinner and content are mutually exclusive: while loading, the form and submit button are
     * hidden.
     */
    fun setLoading(isLoading: Boolean) {
        binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        binding.contentLayout.visibility = if (isLoading) View.GONE else View.VISIBLE
        binding.submitButton.visibility = if (isLoading) View.GONE else View.VISIBLE
    }

    fun onClick(v: View?) {
        when (v?.id) {
            R.id.footer_container -> {
                // Nothing opens until reminders have loaded. Choosing index 0 shows the
                // no-notification text; any other index shows that list entry as it stands.
                if (reminderList.isNotEmpty()) {
                    ChoiceSheet(getString(R.string.reminder_notifiation), reminderList) {
                        if (it == 0) {
                            binding.subtitleText.text = getString(R.string.no_notification)
                        } else {
                            binding.subtitleText.text = reminderList[it]
                        }
                        pendingRequest = null
                    }
                        .show(supportFragmentManager, "RemindUI")
                }
            }

            // setStart bounds the earliest month the picker pages to; here that is the month
            // containing the moment six minutes from now.
            R.id.title_text_4 -> {
                val c: Calendar = Calendar.getInstance()
                c.add(Calendar.MINUTE, 6)

                val datePicker = MaterialDatePicker.Builder.datePicker()
                    .setTitleText(getString(R.string.error_select_schedule_date_txt))
                    .setSelection(
                        MaterialDatePicker.thisMonthInUtcMilliseconds()
                    )
                    .setCalendarConstraints(
                        CalendarConstraints.Builder()
                            .setStart(c.timeInMillis)
                            .build()
                    )
                    .build().apply {
                        // The picker returns UTC midnight of the chosen day, so it is formatted in
                        // UTC to keep that calendar day. Local formatting on a device at UTC-5
                        // would show the day before. Picking a new date also resets the reminder
                        // label.
                        addOnPositiveButtonClickListener { timeInMillis ->
                            val calendar: Calendar = Calendar.getInstance()
                            calendar.time = Date(timeInMillis)

                            val utcDateFormat = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())
                            utcDateFormat.timeZone = TimeZone.getTimeZone("UTC")
                            val scheduleTimeString = utcDateFormat.format(calendar.time)
                            setDate(scheduleTimeString)

                            binding.subtitleText.text = getString(R.string.no_notification)
                        }
                    }
                datePicker.show(supportFragmentManager, "hny")
            }

            // Picking a zone converts the shown date and time into it, because updateUI is true.
            R.id.message_text -> {
                ChoiceSheet(getString(R.string.timezone), timeZoneList) {
                    selectTimeZone(timeZoneList[it].regionName ?: "", true)
                    pendingRequest = null
                }.show(supportFragmentManager, "Timer")
            }

            // Checks run in order and only the first failure is shown; a title of "abc" hits the
            // four-character rule. trim(' ') strips spaces only, not tabs or newlines. When every
            // check passes, the branch only clears the error states.
            R.id.submit_button -> {
                val password = binding.passwordInput.text.toString().trim(' ')
                val title = binding.confirmInput.text.toString().trim(' ')
                val description = binding.emailInput.text.toString().trim(' ')

                if (password.isEmpty()) {
                    binding.passwordLayout.isErrorEnabled = true
                    binding.passwordLayout.error = "Please enter email"
                } else if (title.isEmpty()) {
                    binding.confirmLayout.isErrorEnabled = true
                    binding.confirmLayout.error = "Please enter title"
                } else if (title.length < 4) {
                    binding.confirmLayout.isErrorEnabled = true
                    binding.confirmLayout.error = "Please must be minimum 4 characters"
                } else if (description.isEmpty()) {
                    binding.emailLayout.isErrorEnabled = true
                    binding.emailLayout.error = "Please enter description"
                } else if (description.length < 10) {
                    binding.emailLayout.isErrorEnabled = true
                    binding.emailLayout.error = "Please must be minimum 10 characters"
                } else {
                    binding.passwordLayout.isErrorEnabled = false
                    binding.confirmLayout.isErrorEnabled = false
                    binding.emailLayout.isErrorEnabled = false
                }
            }
        }
    }

    /**
     * Success shows a create or update toast depending on isEditMode, closes the screen and posts
     * an EventBusData event.
     */
    fun scheduleApiCallback(apiResponse: ApiResponse<*>) {
        hideKeyboard()
        when (apiResponse.status) {
            APIResponse.Status.SUCCESS -> {
                if (isEditMode) {
                    ViewerUtils.showToastMessage(this, getString(R.string.update_session))
                } else {
                    ViewerUtils.showToastMessage(this, getString(R.string.success_session))
                }

                finish()

                org.greenrobot.eventbus.EventBus.getDefault().post(EventBusData(320))
            }

            APIResponse.Status.ERROR -> {
                val errorMsg = apiResponse.error!!.errors()[0].description
                // A description containing the legacy marker switches dialogType, so the dialog's
                // retry leads onRetry to log out.
                if (errorMsg?.contains("LEGACY_HD_USER") == true) {
                    setLoading(false)
                    dialogType = DialogType.OLD_ACCOUNT_LOGIN
                    showConfirmDialog(
                        title = getString(R.string.schedule_error),
                        msg = getString(R.string.old_account_log),
                        positiveBtnText = getString(R.string.retry), negativeBtnText = ""
                    )
                } else {
                    ViewerUtils.showSnackbarText(
                        binding.root, getString(R.string.error_on_device_session_create)
                    )
                }
            }

            // Uses the exception's message resource when present, otherwise the generic
            // session-creation error.
            APIResponse.Status.EXCEPTION -> {
                ViewerUtils.showSnackbarText(
                    binding.root, getString(
                        apiResponse.error?.messageId ?: R.string.error_on_device_session_create
                    )
                )
            }

            else -> {
                ViewerUtils.showSnackbarText(
                    binding.root, getString(R.string.error_on_device_session_create)
                )
            }
        }
    }

    /**
     * Kinds of dialog that change what onRetry does; only the legacy-account case exists.
     */
    enum class DialogType {
        OLD_ACCOUNT_LOGIN
    }
}

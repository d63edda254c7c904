/*
 * Renders one row per HostDetail in a fixed list, showing a dash-grouped host id, a title, a
 * local-time schedule or creation date, a "Delayed by" label, an action button and an icon. Each
 * bind reads only the item at the holder's binding adapter position. The button's text,
 * background, colour and enabled state are worked out together from the item's email, schedule,
 * close time and host status. Clicks on the button and the icon go to HostDetailClickListener with
 * codes 0 and 1. One lazily built formatter is reused by every bind and is switched to UTC before
 * each parse.
 */
package source.home.view.adapter

import androidx.core.content.ContextCompat
import android.view.ViewGroup
import databinding.ItemSessionsBinding
import source.home.view.adapter.HostDetailClickListener as ItemClickListener

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.fennetra.viewer.R
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.utils.BindingViewHolder
import com.fennetra.viewer.utils.OnItemClickListener
import com.fennetra.viewer.utils.ViewerUtils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class SessionsAdapter(
    private val mContext: Context,
    val mListener: OnItemClickListener,
    private val mList: List<HostDetail>
) : RecyclerView.Adapter<BindingViewHolder>() {

    /**
     * One inflater, taken from the context's system service, inflates every row.
     */
    private val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * This formatter has no milliseconds, unlike the one used for the date label. It is used only
     * for the delay calculation, where its time zone is set to UTC before parsing.
     */
    private val mDateFormat by lazy {
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val binding = ItemSessionsBinding.inflate(inflater, parent, false)
        return BindingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        val pos = holder.bindingAdapterPosition
        val item = mList[pos]

        val binding = holder.binding as ItemSessionsBinding

        // A null or empty title falls back to the session-name string resource.
        val title = if (!item.title.isNullOrEmpty()) {
            item.title!!
        } else {
            mContext.getString(R.string.lbl_session_name)
        }

        // Split the host name into groups of three characters joined by dashes
        val id = StringBuilder()
        item.hostName?.let {
            // For example, "123456789" (length 9) loops for i = 0 and 1 and appends "123-456-".
            // Then lastStart is 6, which adds "789". A two-character name skips the loop because
            // the range is 0 until -1, and lastStart is max(-1, 0) * 3 = 0, so the whole name is
            // kept.
            for (i in 0 until it.length / 3 - 1) {
                id.append(it.substring(i * 3, i * 3 + 3) + "-")
            }
            val lastStart = maxOf(it.length / 3 - 1, 0) * 3
            id.append(it.substring(lastStart, minOf(lastStart + 3, it.length)))
        }
        // A null host name leaves only "#".
        binding.tvHostId.text = "#${id.toString()}".trim()
        binding.tvTitle.text = title.trim()
        binding.tvDelay.isSelected = true

        // A scheduled date in yyyy-MM-dd HH:mm:ss form gets ".0" so that it matches the .SSS
        // pattern below. createdAt is used as it stands, so it parses only if it already has
        // milliseconds; otherwise the catch leaves the label blank.
        val scheduledDate = if (!item.scheduledDate.isNullOrEmpty()) {
            "${item.scheduledDate}.0"
        } else {
            item.createdAt
        }

        val date = if (scheduledDate != null && scheduledDate.isNotBlank()) {
            try {
               // The string is read as UTC but formatted with the formatters' default zone, so the
               // label shows device-local time with the time first and the day second.
               val sdfUTC = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                }
                val date = sdfUTC.parse(scheduledDate)
                if (date != null) {
                    val dayFormat = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())
                    val timeFormat = SimpleDateFormat("hh:mm a", Locale.getDefault())
                    val dayPart = dayFormat.format(date)
                    val timePart = timeFormat.format(date).uppercase()
                    "$timePart $dayPart"
                } else {
                    ""
                }
            } catch (e: Exception) {
                // Any parse failure shows an empty date rather than failing the bind.
                e.printStackTrace()
                ""
            }
        } else {
            ""
        }

        binding.tvDate.text = date

        if (!item.customerEmail.isNullOrEmpty()) {
            binding.tvEmail.text = item.customerEmail
        } else {
            // With no customer email, the email line shows the start-session label instead.
            binding.tvEmail.text = mContext.getString(R.string.lbl_start_session)
        }

        // The default text is "reconnect" once the viewer session has a close time, otherwise
        // "start". For host status "2", the switch below may override it.
        var btnText =
            if (!item.viewerSessionCloseTime.isNullOrEmpty()) {
                mContext.getString(R.string.lbl_reconnect_session_button)
            } else {
                mContext.getString(R.string.lbl_start_session_button)
            }

        // Despite the name, this holds the delay text. It is non-empty only when there is a
        // customer email, the status is not "2", and the scheduled time parses and lies in the
        // past.
        val is_customer =
            if (!item.customerEmail.isNullOrEmpty() && item.hostStatus != "2") {
                if (!item.scheduledDate.isNullOrEmpty()) {
                    mDateFormat.timeZone = TimeZone.getTimeZone("UTC")
                    val scheduledDate = mDateFormat.parse(item.scheduledDate);
                    if (scheduledDate == null) {
                        ""
                    } else if (scheduledDate.time < System.currentTimeMillis()) {
                        val date = Date()
                        try {
                            // Calculate the difference between current time and scheduled time
                            val diffInMillis = date.time - scheduledDate.time

                            // Convert difference to hours, minutes, and seconds
                            val hours = TimeUnit.MILLISECONDS.toHours(diffInMillis)
                            // For example, 3,725,000 ms gives 1 h, 62 % 60 = 2 min and 3,725 % 60
                            // = 5 s, shown as "1hr 2min". 125,000 ms gives "2min 5sec", and 45,000
                            // ms gives "45sec".
                            val minutes = TimeUnit.MILLISECONDS.toMinutes(diffInMillis) % 60
                            val seconds = TimeUnit.MILLISECONDS.toSeconds(diffInMillis) % 60

                            // Format the output to display hours, minutes, and seconds
                            when {
                                hours != 0L -> "${hours}hr ${minutes}min"
                                minutes == 0L -> "${seconds}sec"
                                else -> "${minutes}min ${seconds}sec"
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ""
                        }
                    } else {
                        ""
                    }
                } else {
                    ""
                }
            } else {
                ""
            }

        var delayBy = ""
        var drawabledId = R.drawable.drawable_button_bg
        var btnTxtClr = R.color.button_text_clr
        // A delay takes precedence, so the status switch runs only when the row is not late.
        if (is_customer.isNotEmpty()) {
            delayBy = "Delayed by ".plus(is_customer)
        } else {
            // Only status "2" changes the button. A mobile host gets the in-session text with the
            // ongoing background and theme colour; any other host gets the reconnect text with the
            // default style.
            when (item.hostStatus) {
                "1" -> {

                }

                "2" -> if (ViewerUtils.isMobileOs(item.hostOs)) {
                    btnText = mContext.getString(R.string.lbl_in_session)
                    drawabledId = R.drawable.drawable_ongoing
                    btnTxtClr = R.color.app_theme_color2
                } else {
                    btnText = mContext.getString(R.string.lbl_reconnect_session_button)
                }


                "3" -> {

                }
            }
        }

        val isReconnect = btnText == mContext.getString(R.string.lbl_reconnect_session_button)
        // Unless the text is one of the reconnect, start, ongoing or in-session labels, the button
        // loses its background and cannot be clicked or enabled.
        if (!isReconnect &&
            btnText != mContext.getString(R.string.lbl_start_session_button) &&
            btnText != mContext.getString(R.string.lbl_on_going_session) &&
            btnText != mContext.getString(R.string.lbl_in_session)
        ) {
            binding.tvAction.background = null
            binding.tvAction.isClickable = false
            binding.tvAction.isEnabled = false
        } else {
            binding.tvAction.background = ContextCompat.getDrawable(mContext, drawabledId)
            binding.tvAction.isClickable = true;
            binding.tvAction.isEnabled = true;
        }
        binding.tvAction.setTextColor(ContextCompat.getColor(mContext, btnTxtClr))
        binding.tvAction.text = btnText
        binding.tvDelay.text = delayBy

        // Null fields become "" so that the length and equality checks below need no null
        // handling.
        var sched_time = item.scheduledDate
        if (sched_time == null) {
            sched_time = ""
        }
        var viewerSessionCloseTime = item.viewerSessionCloseTime
        if (viewerSessionCloseTime == null) {
            viewerSessionCloseTime = ""
        }
        var hostStatus = item.hostStatus
        if (hostStatus == null) {
            hostStatus = ""
        }
        val viewerLastSessionTime = item.viewerLastSessionTime ?: ""

        // offline requires status "3", and status "3" also makes blockLocked true, so offline rows
        // always land in the menu-icon branch.
        val offline = ((sched_time.length > 0) && (hostStatus == "3"))
        val scehduledMode =
            ((viewerSessionCloseTime.length > 0) && (hostStatus != "2"))
        val blockLocked =
            ((hostStatus == "3") || ((hostStatus == "1") && viewerLastSessionTime.isEmpty()))

        // The hint icon with 4 dp padding appears only for a scheduled row that is neither offline
        // nor blocked. Offline or blocked rows get the menu icon with 7 dp padding, and all other
        // rows hide the icon.
        if (scehduledMode && !offline && !blockLocked) {
            binding.ivIcon.visibility = View.VISIBLE
            binding.ivIcon.contentDescription = mContext.getString(R.string.lbl_incomplete_sessions)
            val padding = ViewerUtils.dpToPx(mContext, 4f).toInt()
            binding.ivIcon.setPadding(padding, padding, padding, padding)
            binding.ivIcon.setImageResource(R.drawable.ic_hint)
        } else if (offline || blockLocked) {
            binding.ivIcon.visibility = View.VISIBLE
            binding.ivIcon.contentDescription = "menu"
            val padding = ViewerUtils.dpToPx(mContext, 7f).toInt()
            binding.ivIcon.setPadding(padding, padding, padding, padding)
            binding.ivIcon.setImageResource(R.drawable.ic_menu)
        } else {
            binding.ivIcon.visibility = View.GONE
        }


        // Code 0 marks the action button and code 1 marks the icon. Each listener gets this
        // adapter, the holder and the bound item.
        if (binding.tvAction.isClickable)
            binding.tvAction.setOnClickListener(ItemClickListener(this, holder, mList[pos], 0))
        binding.ivIcon.setOnClickListener(ItemClickListener(this, holder, mList[pos], 1))

    }
}

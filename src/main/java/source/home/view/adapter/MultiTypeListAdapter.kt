/*
 * One RecyclerView adapter serves three row kinds, and the constructor used fixes which: history
 * entries (mode 0), icon-and-title entries (mode 1) or plain strings (mode 2). The mode is stored
 * in viewType and never changes, so creating and binding rows both switch on it, and every item
 * must be a HistoryData, ListDialogData or String to match the mode, or the cast while binding
 * throws. Clicks go out through HistoryClickListener or ItemClickListener, and both are given the
 * adapter itself.
 */
package source.home.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.databinding.IconTitleBinding as ItemCustomListDialogBinding
import app.databinding.ItemHistoryBinding
import app.invite.dialog.ItemSelectListener
import app.list.ItemClickListener
import com.google.android.material.internal.b_2
import com.fennetra.viewer.R
import com.fennetra.viewer.utils.BindingViewHolder2
import com.fennetra.viewer.utils.OnItemClickListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import source.home.model.HistoryData
import source.home.model.ListDialogData

class MultiTypeListAdapter : RecyclerView.Adapter<ViewHolder> {


    val inflater: LayoutInflater
    /**
     * Holds a Lazy built from HistoryAdapterDateFormat in mode 0, the ItemSelectListener in mode 1
     * and the b_2 listener in mode 2, and may be null in the last two.
     */
    val callback: Any?

    val viewType: Int

    val items: List<Any>

    /**
     * Typed Any because it holds the OnItemClickListener in mode 0 and a heading String in modes 1
     * and 2. HistoryClickListener casts it back to the listener.
     */
    val heading: Any

    constructor(
        context: Context,
        mListener: OnItemClickListener,
        mList: MutableList<Any>
    ) : super() {
        viewType = 0
        this.items = mList
        this.heading = mListener
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        callback = lazy(HistoryAdapterDateFormat)


    }

    /**
     * This constructor and the next differ only in the listener's type, so the listener's static
     * type picks mode 2 or mode 1, and a bare null literal there would make the call ambiguous.
     */
    constructor(
        context: Context,
        mList: List<Any>,
        mHeading: String,
        listener: b_2?
    ) : super() {
        viewType = 2
        this.items = mList
        this.heading = mHeading
        this.callback = listener
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    constructor(
        context: Context,
        mList: List<Any>,
        mHeading: String,
        listener: ItemSelectListener?
    ) : super() {
        viewType = 1
        this.items = mList
        this.heading = mHeading
        this.callback = listener
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    /**
     * Every branch returns items.size, so the row count never depends on the mode.
     */
    override fun getItemCount(): Int {
        return when (viewType) {
            0 -> items.size
            1 -> items.size
            else -> items.size
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        when (viewType) {
            0 -> {
                val bindingHolder = holder as BindingViewHolder2
                val item =
                    items[bindingHolder.adapterPosition] as HistoryData
                val binding = bindingHolder.binding as ItemHistoryBinding


                // A null or empty customerEmail is shown as "Guest".
                val email =
                    if (item.customerEmail.isNullOrEmpty()) "Guest" else item.customerEmail
                binding.emailView.apply {
                    text = email

                }

                // An unparseable date is shown as it came; a failed parse shows nothing
                val dateAndTime = item.resolvedDate?.let {
                    if (it.isBlank()) "" else {
                        try {
                            val originalFormat =
                                SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
                            // Input is read as UTC, but the output formats below keep the default
                            // zone. A stored 14:07 therefore shows as "02:07 PM" on a UTC device
                            // and as "03:07 PM" on a UTC+1 device.
                            originalFormat.timeZone = TimeZone.getTimeZone("UTC")

                            val date: Date? = originalFormat.parse(it)

                            if (date != null) {
                                val dateFormat = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())
                                val timeFormat = SimpleDateFormat("hh:mm a", Locale.getDefault())

                                val formattedDate = dateFormat.format(date)
                                // Upper-casing with Locale.ROOT makes the day-period marker appear
                                // in capitals whatever casing the locale produces.
                                val formattedTime = timeFormat.format(date).uppercase(Locale.ROOT)

                                "$formattedDate $formattedTime"
                            } else {
                                it
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ""
                        }

                    }
                } ?: ""


                binding.dateView.apply {
                    text = dateAndTime
                }


                val rawDuration = item.duration
                val durationText = if (rawDuration == null) "" else {
                    try {
                        // The duration is taken as whole seconds, and multiplying as a Long avoids
                        // Int overflow. For example, 3725 gives 1 hr, 2 min and 5 sec, which is
                        // shown as "1hr 2min" because seconds are dropped once hours are non-zero.
                        // 125 gives "2min 5sec" and 45 gives "45sec". A conversion that throws is
                        // caught and leaves the text empty.
                        val milliseconds: Long = rawDuration.toInt().toLong() * 1000 //convert into milliseconds
                        val hours = milliseconds / (1000 * 60 * 60)
                        val mins = (milliseconds % (1000 * 60 * 60)) / (1000 * 60)
                        val secs = ((milliseconds % (1000 * 60 * 60)) % (1000 * 60)) / 1000

                        if (hours == 0L) {
                            if (mins == 0L) secs.toString() + "sec" else mins.toString() + "min " + secs.toString() + "sec"
                        } else hours.toString() + "hr " + mins.toString() + "min"
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ""
                    }
                }.also { duration ->
                    if (duration.isNotEmpty()) {
                        binding.durationView.text = "Duration : $duration"
                    } else {
                        // Setting empty text is needed because a recycled row would otherwise keep
                        // the previous entry's duration.
                        binding.durationView.text = ""
                    }
                }


                val email2 = item.customerEmail

                binding.favoriteView.apply {
                    // The setOnClickListener call below makes the star clickable again, so
                    // isEnabled = false is what stops guest stars from firing. The else branch
                    // restores both flags for recycled rows.
                    if (email2.isNullOrEmpty()) {
                        setImageResource(R.drawable.ic_guest_star)
                        isClickable = false
                        isEnabled = false
                    } else {
                        isClickable = true
                        isEnabled = true

                        if (item.fav)
                            setImageResource(R.drawable.ic_filled_star)
                        else
                            setImageResource(R.drawable.ic_star)
                    }
                }


                // set listeners
                val itemListener =
                    HistoryClickListener(this@MultiTypeListAdapter, bindingHolder, item, 0)
                // The card and the star use type 0 and type 1, but HistoryClickListener makes the
                // same call for both, so the receiver tells them apart by the view it gets.
                binding.itemCard.setOnClickListener(itemListener)


                val icListener =
                    HistoryClickListener(this@MultiTypeListAdapter, bindingHolder, item, 1)
                binding.favoriteView.setOnClickListener(icListener)


            }
            1 -> {
                val bindingHolder = holder as BindingViewHolder2
                val item = items[bindingHolder.adapterPosition] as ListDialogData
                val binding = bindingHolder.binding as ItemCustomListDialogBinding

                binding.apply {
                    title.text = item.content
                    icon.setImageResource(item.icon)

                }

                // Clicks are forwarded with the adapter and the item, and the leading number
                // differs between mode 1 and mode 2 rows.
                val itemListener =
                    ItemClickListener(3, this@MultiTypeListAdapter, item)
                binding.root.setOnClickListener(itemListener)


            }
            else -> {
                val bindingHolder = holder as BindingViewHolder2
                val item =
                    items[bindingHolder.adapterPosition] as String
                val binding = bindingHolder.binding as ItemCustomListDialogBinding

                binding.apply {
                    // The icon is never restored here, because an adapter in this mode binds only
                    // string rows.
                    icon.visibility = View.GONE
                    title.text = item
                }

                val itemListener =
                    ItemClickListener(4, this@MultiTypeListAdapter, item)
                binding.root.setOnClickListener(itemListener)

            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = inflater

        // Uses the mode field, not the parameter of the same name that shadows it.
        return when (this.viewType) {
            0 -> {
                val binder = ViewDataBinding.inflateInternal(inflater, 2131493019, parent, false, null) as ItemHistoryBinding
                return BindingViewHolder2(binder)
            }

            1 -> {
                val binder = ViewDataBinding.inflateInternal(inflater, 2131493009, parent, false, null) as ItemCustomListDialogBinding
                return BindingViewHolder2(binder)
            }
            else -> {
                // Modes 1 and 2 inflate the same layout and differ only in how rows are bound.
                val binder = ViewDataBinding.inflateInternal(inflater, 2131493009, parent, false, null) as ItemCustomListDialogBinding
                return BindingViewHolder2(binder)
            }
        }
    }


}

/*
 * One RecyclerView adapter serves four lists: file access options, the file access breadcrumb, the
 * file transfer breadcrumb and chat messages. The constructor fixes the mode for the adapter's
 * lifetime. onCreateViewHolder picks a layout from that mode, and onBindViewHolder casts the
 * holder's binding and the item to the matching types. Breadcrumb and option rows get a
 * FileAccessClickListener that carries the adapter and the row position. Chat rows get a
 * TouchLinkMovementMethod instead. In chat mode, getItemViewType passes each message's messageType
 * back into onCreateViewHolder to choose between the sent and received layouts.
 */
package fileaccess.list

import android.content.Context
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.RelativeTextBinding
import app.databinding.TitleBinding
import app.databinding.TwoTextBinding
import app.databinding.TwoTextViewBinding
import com.google.android.material.internal.b_2
import com.fennetra.viewer.R
import com.fennetra.viewer.fileaccess.model.FileAccessBreadCrumbData
import com.fennetra.viewer.fileaccess.model.FileAccessMoreOptionsData
import com.fennetra.viewer.filetransfer.model.FTBreadcrumbData
import com.fennetra.viewer.session.model.ChatData
import com.fennetra.viewer.session.view.adapter.ChatAdapterCallback
import com.fennetra.viewer.session.view.adapter.TouchLinkMovementMethod
import com.fennetra.viewer.utils.BindingViewHolder2
import androidx.core.content.ContextCompat
import java.text.SimpleDateFormat
import java.util.Locale

class MultiViewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read-only view of the caller's list. Each mode casts its elements to one type (options,
     * breadcrumb data or ChatData), so an element of another type throws ClassCastException when
     * its row is bound.
     */
    val items: List<*>

    private val context: Context

    /**
     * Typed as Any so each constructor can store its own listener type here. Code that reads it
     * has to know the mode to use it.
     */
    val listener: Any

    // Which list this adapter shows (0 options, 1 file access breadcrumb, 2 file transfer breadcrumb, 3 chat); set by the constructor.
    private val viewType: Int

    /**
     * Taken from the context's layout inflater service, and used only in onCreateViewHolder.
     */
    private val inflater: LayoutInflater

    /**
     * Mode 0, the more-options list.
     */
    constructor(items: ArrayList<*>, context: Context, listener: FileAccessOptionsListener) {
        viewType = 0
        this.items = items
        this.context = context
        this.listener = listener
        inflater = context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    /**
     * Mode 1, the file access breadcrumb.
     */
    constructor(items: List<*>, context: Context, listener: BreadcrumbListener) {
        viewType = 1
        this.items = items
        this.context = context
        this.listener = listener
        inflater = context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    /**
     * Mode 2, with a listener of type b_2 stored as given.
     */
    constructor(items: List<Any>, context: Context, listener: b_2) {
        viewType = 2
        this.items = items
        this.context = context
        this.listener = listener
        inflater = context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    /**
     * Mode 2 for the local file transfer breadcrumb: a click hands [listener] the crumb's position
     * and its path.
     */
    constructor(items: List<Any>, context: Context, listener: (Int, Any?) -> Unit) :
            this(items, context, b_2(listener, 11))

    /**
     * Mode 3, the chat list. Context comes first here, unlike the other constructors.
     */
    constructor(context: Context, items: List<*>, listener: ChatAdapterCallback) {
        viewType = 3
        this.context = context
        this.items = items
        this.listener = listener
        inflater = context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    /**
     * Every branch returns items.size, so the count never depends on the mode.
     */
    override fun getItemCount(): Int {
        return when (viewType) {
            0 -> {
                items.size
            }
            1 -> {
                items.size
            }
            2 -> {
                items.size
            }
            else -> {
                items.size
            }
        }
    }


    /**
     * Only chat mode has more than one row type. Other modes use the default from super, so every
     * row shares one layout.
     */
    override fun getItemViewType(position: Int): Int {
        return when (viewType) {
            3 -> {
                val data = items[position] as ChatData
                data.messageType
            }
            else -> {
                super.getItemViewType(position)
            }
        }

    }

    /**
     * The branch follows the adapter's mode, not the row's view type.
     */
    public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            0 -> {
                val viewHolder = holder as BindingViewHolder2
                val binding = viewHolder.binding as RelativeTextBinding
                binding.textView.text = (items[position] as FileAccessMoreOptionsData).optionName
                // Compares the shown text with the localized delete string, so the Delete option
                // is shown in red.
                if (binding.textView.text == context.getString(R.string.delete)) {
                    binding.textView.setTextColor(ContextCompat.getColor(context, R.color.red))
                }
                binding.relativeLayout.setOnClickListener(FileAccessClickListener(this, position))
            }
            // Reads bindingAdapterPosition rather than the position argument for the item lookup
            // and the click listener.
            1 -> {
                val viewHolder = holder as BindingViewHolder2
                val binding = viewHolder.binding as TitleBinding
                val isPosition = viewHolder.bindingAdapterPosition
                val lastPosition = items.size - 1
                binding.text.text = (items[isPosition] as FileAccessBreadCrumbData).folderName
                // The last crumb is the current folder. With three crumbs, index 2 gets the
                // bottom-sheet text color and indices 0 and 1 get blue.
                if (isPosition == lastPosition) {
                    binding.text
                            .setTextColor(ContextCompat.getColor(context, R.color.color_bottom_sheet_text))
                } else {
                    binding.text
                            .setTextColor(ContextCompat.getColor(context, R.color.color_blue_text))
                }
                binding.text.text = (items[isPosition] as FileAccessBreadCrumbData).folderName
                // The trailing 1 matches this mode number, as the 2 below matches mode 2.
                binding.root.setOnClickListener(FileAccessClickListener(isPosition, this, 1))
            }
            2 -> {
                val viewHolder = holder as BindingViewHolder2
                val binding = viewHolder.binding as TitleBinding
                val lastItem = items.size - 1
                binding.text.text = (items[position] as FTBreadcrumbData).mFolderName
                // The first crumb is tested before the last. So with a single crumb, where 0 is
                // also lastItem, it gets the ordinary breadcrumb color, not the current-folder
                // color.
                if (position == 0) {
                    binding.text.text = (items[position] as FTBreadcrumbData).mFolderName
                    binding.text
                            .setTextColor(ContextCompat.getColor(context, R.color.color_breadcrumb_text))
                } else if (position == lastItem) {
                    binding.text
                            .setTextColor(ContextCompat.getColor(context, R.color.color_breadcrumb_current_text))
                    binding.text.text = (items[position] as FTBreadcrumbData).mFolderName
                } else {
                    binding.text
                            .setTextColor(ContextCompat.getColor(context, R.color.color_breadcrumb_text))
                    binding.text.text = (items[position] as FTBreadcrumbData).mFolderName
                }
                binding.root.setOnClickListener(FileAccessClickListener(position, this, 2))
            }
            else -> {
                // Chat mode. Which branch runs below depends on the binding class that
                // onCreateViewHolder inflated for this row's message type.
                val viewHolder = holder as BindingViewHolder2
                val pos = viewHolder.bindingAdapterPosition
                val item = items[pos] as ChatData
                val itemPos = viewHolder.bindingAdapterPosition
                // Formats the time as a 12-hour clock with a marker in the device locale, e.g.
                // 14:05 becomes "2:05 PM". A null messageTime throws NullPointerException on the
                // next line.
                val sdf = SimpleDateFormat("h:mm a", Locale.getDefault())
                val time = sdf.format(item.messageTime!!)
                // Both binding types are filled the same way. Only their layouts differ.
                when (val binding = viewHolder.binding) {
                    is TwoTextViewBinding -> {
                        binding.firstText.text = item.messageText
                        // The movement method receives the adapter, the context and the row
                        // position, so link touches in the message text can be traced back to this
                        // row.
                        binding.firstText.movementMethod = TouchLinkMovementMethod(this, context, itemPos)
                        binding.secondText.text = time
                    }
                    is TwoTextBinding -> {
                        binding.firstText.text = item.messageText
                        binding.firstText.movementMethod = TouchLinkMovementMethod(this, context, itemPos)
                        binding.secondText.text = time
                    }
                }
            }
        }
    }

    /**
     * The parameter viewType is the row type from getItemViewType. this.viewType is the adapter's
     * mode. The two are different values.
     */
    public override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return when (this.viewType) {
            0 -> {
                val binding = DataBindingUtil.inflate<RelativeTextBinding>(inflater, R.layout.item_file_access_more_option, parent,
                        false)
                BindingViewHolder2(binding)
            }
            // Both breadcrumb modes inflate the same item_breadcrumb layout, and they differ only
            // in binding.
            1 -> {
                val binding = DataBindingUtil.inflate<TitleBinding>(inflater, R.layout.item_breadcrumb, parent, false)
                BindingViewHolder2(binding)
            }
            2 -> {
                val binding = DataBindingUtil.inflate<TitleBinding>(inflater, R.layout.item_breadcrumb, parent, false)
                BindingViewHolder2(binding)
            }
            else -> {
                // Only in chat mode can the row type be something other than the default. A
                // messageType of 2 selects the sent-message layout, and any other value selects
                // the received-message layout.
                if (viewType == 2) {
                    val binding = DataBindingUtil.inflate<TwoTextViewBinding>(
                            inflater,
                            R.layout.item_chat_send_message,
                            parent, false
                    )
                    BindingViewHolder2(binding)
                } else {
                    val binding = DataBindingUtil.inflate<TwoTextBinding>(inflater, R.layout.item_chat_received_message, parent,
                            false)
                    BindingViewHolder2(binding)
                }
            }
        }
    }
}

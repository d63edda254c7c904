/*
 * Backs a RecyclerView whose rows are all one kind, fixed by the viewType field: help items bound
 * through data binding, favorites showing an email with two tappable views, or groups shown as
 * radio rows. The constructor sets the list, mode and listener. onCreateViewHolder then picks a
 * layout and holder class from the mode, and onBindViewHolder casts both the holder and the list
 * element to the types that mode expects. Click listeners receive this adapter, so they can reach
 * the stored listener through listener.
 */
package app.help.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.IconTextViewBinding
import app.databinding.RadioTextBinding2
import app.databinding.ItemHelpBinding
import app.list.ActionClickListener
import app.list.ItemClickListener
import com.fennetra.viewer.R
import com.fennetra.viewer.filetransfer.utils.FileTransferCallbackAdapter
import com.fennetra.viewer.settings.model.Item
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.BindingViewHolder
import com.fennetra.viewer.utils.BindingViewHolder2
import com.fennetra.viewer.utils.OnItemClickListener
import source.home.model.FavoriteListData
import source.home.model.GroupList
import source.home.view.adapter.FavoriteClickListener

class MultiTypeListAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Elements must be Item, FavoriteListData or GroupList to match the mode, or the casts in
     * onBindViewHolder fail.
     */
    val mList: List<Any>
    // 0: help items, 1: favorites, 2: groups
    val viewType: Int
    /**
     * Stored as Any? because the two constructors accept different listener types, and listener
     * returns it unchanged, so callers cast it back.
     */
    val mListener: Any?
    val listener: Any? get() = mListener
    val inflater: LayoutInflater


    constructor(
        context: Context,
        mList: List<Any>,
        mListener: FileTransferCallbackAdapter?
    ) {
        // This constructor always selects the group mode.
        this.viewType=2
        this.mList = mList
        this.mListener = mListener
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }
    constructor(
        context: Context,
        mList: ArrayList<Any>,
        mListener: OnItemClickListener,
        viewType: Int
    ) {
        this.viewType=viewType
        // Both branches assign the same three fields, so only the stored viewType differs between
        // modes.
        when (viewType) {
            1 -> {
                this.mList = mList
                this.mListener = mListener
                inflater =
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            }
            else -> {
                this.mList = mList
                this.mListener = mListener
                inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            }
        }

    }

    /**
     * Every mode returns the full list size, so three groups give three rows.
     */
    override fun getItemCount(): Int {
        return when (viewType) {
            0 -> {
                mList.size
            }
            1 -> {
                mList.size
            }
            else -> {
                mList.size
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            0 -> {
                // Help rows read the element at the bound position and hand it to the binding as
                // variable 6. executePendingBindings applies it at once, so the row shows the new
                // item before it is drawn.
                val bindingViewHolder = holder as BindingViewHolder
                val item: Item = mList[position] as Item
                val binding = bindingViewHolder.binding
                binding.setVariable(6, item)
                binding.executePendingBindings()
                binding.root.setOnClickListener(ActionClickListener(this, bindingViewHolder, item,1))
            }
            1 -> {
                val bindingViewHolder = holder as BindingViewHolder2
                // Favorite and group rows read the element by bindingAdapterPosition instead of
                // the position argument.
                val item1: FavoriteListData = mList[bindingViewHolder.bindingAdapterPosition] as FavoriteListData
                val binding = bindingViewHolder.binding
                val iconTextBinding=binding as IconTextViewBinding
                iconTextBinding.subtitleText.text = item1.customerEmail
                // The two listeners share the row and item and differ only in the last argument: 0
                // for the title and 1 for the icon.
                iconTextBinding.titleText.setOnClickListener(FavoriteClickListener(this, bindingViewHolder, item1,0))
                iconTextBinding.iconView.setOnClickListener(FavoriteClickListener(this, bindingViewHolder, item1,1))
            }
            else -> {
                val bindingViewHolder = holder as BindingViewHolder2
                val item2: GroupList = mList[bindingViewHolder.bindingAdapterPosition] as GroupList
                val binding = bindingViewHolder.binding
                val radioTextBinding=binding as RadioTextBinding2
                radioTextBinding.titleText.text = item2.teamName
                // The radio state is set on every bind and is checked only when the global
                // selected group id equals this row's teamId, so a recycled row does not keep the
                // previous row's state.
                val isSelected=AppUtils.selectedGroupId == item2.teamId
                radioTextBinding.radioButton.isChecked = isSelected
                radioTextBinding.root.setOnClickListener(ItemClickListener(5,this,item2))
            }
          }
    }

    /**
     * The viewType parameter is ignored and the layout comes from the adapter's own mode, so all
     * rows in one adapter share a layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (this.viewType) {
            0 -> {
                val itemHelpBinding = ItemHelpBinding.inflate(inflater, parent, false)
                BindingViewHolder(itemHelpBinding)
            }
            1 -> {
                // Favorites inflate item_favorite as IconTextViewBinding, wrapped in
                // BindingViewHolder2, which onBindViewHolder casts back.
                val iconTextBinding=DataBindingUtil.inflate<IconTextViewBinding>(inflater, R.layout.item_favorite, parent, false)
                BindingViewHolder2(iconTextBinding)
            }
            else -> {
                // Groups inflate item_department as RadioTextBinding2 in the same holder class.
                val radioTextBinding=DataBindingUtil.inflate<RadioTextBinding2>(inflater, R.layout.item_department, parent, false)
                BindingViewHolder2(radioTextBinding)
             }
        }
    }
}

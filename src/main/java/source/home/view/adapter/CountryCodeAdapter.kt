/*
 * Lists countries as radio rows labelled with name and calling code, checking the row whose
 * calling code equals the one passed in. Rows are read from filteredCountries, a working copy
 * filled from mList at construction, so the item count and binding follow the filtered view while
 * mList keeps every entry. Filtering goes through a SuggestionFilter that is given this adapter,
 * and a click on a row's root is handed to an ActionClickListener with the adapter, holder and
 * country.
 */
package source.home.view.adapter

import adapter.SuggestionFilter
import android.content.Context
import android.view.LayoutInflater
import android.widget.Filter
import android.widget.Filterable
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.databinding.RadioTextBinding as ItemCountryCodeBinding
import app.list.ActionClickListener
import com.fennetra.viewer.utils.BindingViewHolder2
import com.fennetra.viewer.utils.OnItemClickListener
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import source.home.model.Country

class CountryCodeAdapter(
    context: Context,
    val mList: ArrayList<Country>,
    val mListener: OnItemClickListener,
    val mSelectedCallingCode: String,
) : RecyclerView.Adapter<ViewHolder>(), Filterable {

    /**
     * Starts as a full copy of mList, and getItemCount and onBindViewHolder read only this list.
     */
    var filteredCountries: MutableList<Country> = ArrayList()

    val inflater: LayoutInflater

    init {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        filteredCountries.addAll(mList)
    }

    override fun getItemCount(): Int = filteredCountries.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bindingHolder = holder as BindingViewHolder2
        val item = filteredCountries[bindingHolder.adapterPosition]
        val binding = bindingHolder.binding as ItemCountryCodeBinding

        binding.apply {
            textView.text = "${item.name} (${item.callingCode})"
            // Matching is on calling code alone, so two countries that share a code, such as two
            // entries with "+1", are both shown checked.
            radioButton.isChecked = mSelectedCallingCode == item.callingCode

            val itemListener = ActionClickListener(this@CountryCodeAdapter, bindingHolder, item, 3)
            root.setOnClickListener(itemListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binder =
            ViewDataBinding.inflateInternal(inflater, 2131493008, parent, false, null) as ItemCountryCodeBinding
        return BindingViewHolder2(binder)
    }

    override fun getFilter(): Filter {
        return SuggestionFilter(this, 2)
    }

    /** Narrows the listed countries to those matching query (an empty query lists them all). */
    fun filter(query: String) {
        getFilter().filter(query)
    }
}

/*
 * Narrows suggestion lists for three adapters with one Android Filter. Filter.filter runs
 * performFiltering on a worker thread, which reads the adapter's full source list and returns the
 * matches in FilterResults. Filter then calls publishResults on the UI thread, which writes those
 * matches into the adapter's filtered list and refreshes it. For the country code and time zone
 * adapters it also posts the match count on the default EventBus.
 */
package adapter

import android.widget.Filter
import android.widget.Filterable

import com.fennetra.viewer.R
import com.fennetra.viewer.base.model.SearchData

import org.greenrobot.eventbus.EventBus

import source.home.model.Country
import source.home.model.TimeZoneData
import source.home.view.adapter.CountryCodeAdapter
import source.home.view.adapter.TimeZoneAdapter

/**
 * One Filter serving three adapter kinds. adapterType decides which cast each method makes, so the
 * adapter passed in must match the type or the cast throws ClassCastException.
 */
class SuggestionFilter: Filter {
    // Selects the served adapter: 0 accounts, 2 country codes, otherwise time zones.
    val adapterType: Int
    /**
     * Held as Any, so every branch casts it again to the adapter type picked by adapterType.
     */
    var adapter: Any? = null

    constructor(adapter: Filterable, adapterType: Int): super(){
        this.adapter = adapter
        this.adapterType = adapterType
    }

    /**
     * Runs off the main thread, so it only reads the adapter's lists and builds new results
     * without touching views.
     */
    override fun performFiltering(constraint: CharSequence?): Filter.FilterResults {
        when(adapterType){
            0 -> {
                val filterResults = FilterResults()
                val mAdapter = adapter as AccountAdapter
                // Account matching is a case-sensitive prefix test: "jo" keeps "joe" but not
                // "Joe". Any entry equal to the clear_all_text string, ignoring case, is dropped.
                if (constraint != null && constraint.isNotEmpty()) {
                    val tempList = ArrayList<String>()
                    for (i in 0 until mAdapter.allAccounts.size) {
                        if (mAdapter.allAccounts[i].startsWith(constraint.toString()) && !mAdapter.allAccounts[i].equals(mAdapter.context.getString(R.string.clear_all_text), ignoreCase = true)) {
                            tempList.add(mAdapter.allAccounts[i])
                        }
                    }
                    filterResults.count = tempList.size
                    filterResults.values = tempList
                } else {
                    filterResults.count = mAdapter.allAccounts.size
                    filterResults.values = mAdapter.allAccounts
                }
                return filterResults
            }
            2 -> {
                val mAdapter = adapter as CountryCodeAdapter
                // Only a null or empty constraint returns the full list. Otherwise the name or calling
                // code must contain the text, ignoring case, so "44" keeps an entry whose calling
                // code is "+44". A missing name or code counts as an empty string.
                val filteredList: ArrayList<Country> = if (constraint.isNullOrEmpty()) {
                    // The cast gives back the same list object, so publishResults stores the
                    // adapter's own mList as its filtered list.
                    mAdapter.mList as ArrayList<Country>
                } else {
                    val finalList = ArrayList<Country>()
                    for (data in mAdapter.mList) {
                        val name = data.name ?: ""
                        val callingCode = data.callingCode ?: ""
                        if (name.lowercase().contains(constraint.toString().lowercase()) ||
                            callingCode.lowercase().contains(constraint.toString().lowercase())
                        ) {
                            finalList.add(data)
                        }
                    }
                    finalList
                }
                val filterResults = FilterResults()
                filterResults.values = filteredList
                return filterResults
            }
            else -> {
                val mAdapter = adapter as TimeZoneAdapter
                // Matching follows the country branch but tests regionName or timeZone, so "utc"
                // keeps an entry whose timeZone holds "UTC".
                val filteredList: ArrayList<TimeZoneData> = if (constraint.isNullOrEmpty()) {
                    mAdapter.mList as ArrayList<TimeZoneData>
                } else {
                    val finalList = ArrayList<TimeZoneData>()
                    for (data in mAdapter.mList) {
                        val name = data.regionName ?: ""
                        val timezone = data.timeZone ?: ""
                        if (name.lowercase().contains(constraint.toString().lowercase()) ||
                            timezone.lowercase().contains(constraint.toString().lowercase())
                        ) {
                            finalList.add(data)
                        }
                    }
                    finalList
                }
                val filterResults = FilterResults()
                filterResults.values = filteredList
                return filterResults
            }
        }
    }

    /**
     * Runs on the UI thread with the value from performFiltering and replaces the adapter's
     * filtered list before it redraws.
     */
    override fun publishResults(constraint: CharSequence?, results: Filter.FilterResults?) {
        when (adapterType){
            0 -> {
                val mAdapter = adapter as AccountAdapter
                mAdapter.filteredAccounts = results!!.values as ArrayList<String>
                mAdapter.notifyDataSetChanged()
            }
            2 -> {
                val mAdapter = adapter as CountryCodeAdapter
                mAdapter.filteredCountries = results?.values as ArrayList<Country>
                // Subscribers to SearchData get the match count, for example 0 when nothing
                // matches. The account branch posts nothing.
                EventBus.getDefault().post(SearchData(mAdapter.filteredCountries.size))
                mAdapter.notifyDataSetChanged()
            }
            else -> {
                val mAdapter = adapter as TimeZoneAdapter
                mAdapter.filteredItems = results?.values as ArrayList<TimeZoneData>
                EventBus.getDefault().post(SearchData(mAdapter.filteredItems.size))
                mAdapter.notifyDataSetChanged()
            }
        }
    }
}

package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

/**
 * Dropdown of the saved sign-in emails for the login screens' email field. allAccounts is the
 * full list; SuggestionFilter narrows filteredAccounts, which the dropdown shows.
 */
class AccountAdapter(val context: Context, accounts: List<String>) : BaseAdapter(), Filterable {

    val allAccounts: List<String> = accounts
    var filteredAccounts: ArrayList<String> = ArrayList(accounts)

    override fun getCount(): Int = filteredAccounts.size

    override fun getItem(position: Int): String = filteredAccounts[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context)
            .inflate(android.R.layout.simple_dropdown_item_1line, parent, false)
        (view as TextView).text = getItem(position)
        return view
    }

    override fun getFilter(): Filter = SuggestionFilter(this, 0)
}

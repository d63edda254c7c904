package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import androidx.databinding.DataBindingUtil
import app.R
import databinding.UsernameBinding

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
        val row: UsernameBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_username, parent, false)
        row.textView.text = getItem(position)
        return row.root
    }

    override fun getFilter(): Filter = SuggestionFilter(this, 0)
}

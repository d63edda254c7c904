/*
 * Lists the help questions held by HelpActivity. When one is tapped, it opens the answer in a
 * WebViewFragment by passing the item's answer as the "url" argument.
 */
package app.help.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.base.BaseFragment2
import app.databinding.RecyclerViewBinding
import app.help.adapter.MultiTypeListAdapter
import com.fennetra.viewer.R
import com.fennetra.viewer.settings.model.Item
import com.fennetra.viewer.settings.view.activity.HelpActivity
import com.fennetra.viewer.utils.OnItemClickListener

class HelpListFragment : BaseFragment2(), OnItemClickListener {
    lateinit var binding: RecyclerViewBinding
    lateinit var mAdapter: MultiTypeListAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_help_questions, container, false)
        return binding.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?){
        // The fragment must be hosted by HelpActivity, or this cast fails. Mode 0 makes the
        // adapter bind faqItems as Item rows and report taps back to this fragment through
        // onItemClick.
        val activity = activity as HelpActivity
        mAdapter =
            MultiTypeListAdapter(
                requireContext(),
                activity.faqItems,
                this,
                0
            )
        binding.recyclerView.adapter=mAdapter
    }

    override fun onItemClick(position: Int, view: View?, value: Any) {
        // The adapter in mode 0 holds only Item elements, so the tapped value is cast back to
        // Item.
        val result = value as Item
        val activity=activity as HelpActivity
        val link=result.answer
        activity.showFragment(WebViewFragment().apply {
            arguments= Bundle().apply {
                // This key must match the one WebViewFragment reads.
                putString("url", link)
            }
        })
    }
}

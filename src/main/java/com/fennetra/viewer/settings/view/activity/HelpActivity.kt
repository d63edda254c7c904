/*
 * Loads the FAQ list from the network and shows it in a fragment container. It also swaps
 * fragments and routes back navigation between the list and other fragments. Without connectivity
 * a dialog is shown instead, and the retry path runs the same loader again.
 */
package com.fennetra.viewer.settings.view.activity

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import app.base.BaseFragment2
import com.fennetra.viewer.R
import com.fennetra.viewer.settings.model.FAQ
import com.fennetra.viewer.settings.viewmodel.SettingsViewModel
import com.fennetra.viewer.utils.ViewerUtils
import app.databinding.ProgressBinding2
import app.help.ui.HelpListFragment
import livedata.LiveDataUtils

class HelpActivity : BaseActivity() {
    /**
     * True while the list fragment is shown. showFragment keeps it in sync, and onBackPressed uses
     * it to choose between leaving the screen and returning to the list.
     */
    var isFaqListShown = true
    lateinit var binding: ProgressBinding2
    lateinit var viewModel: SettingsViewModel
    /**
     * Holds the non-null items of the latest successful load. It is cleared before each refill, so
     * repeated loads don't pile up duplicates.
     */
    val faqItems: ArrayList<Any> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_help)
        viewModel = ViewModelProvider(this).get(SettingsViewModel::class.java)
        val title = getString(R.string.helpdesk_title)
        setupToolbar(binding.toolbar.toolbar, title, needBackArrow = true)
        initAPICall()
    }

    override fun onRetry() {
        initAPICall()
    }

    fun initAPICall() {
        if (!ViewerUtils.isNetworkConnected(this)) {
            showConfirmDialog(
                title = getString(R.string.no_network),
                msg = getString(R.string.check_internet_retry),
                positiveBtnText = getString(R.string.ok),
                negativeBtnText = getString(R.string.retry)
            )
            // Returning here keeps the progress bar hidden and sends no request until a retry
            // calls this method again.
            return
        }
        binding.progressBar.visibility = View.VISIBLE
        viewModel.faqLiveData = LiveDataUtils.toLiveData(
            viewModel.api.getFaq(getString(R.string.faq_url)),
            viewModel
        )
        // A null result, a missing tree or an empty item list all hide the progress bar and show a
        // snackbar instead of the list.
        viewModel.faqLiveData?.observe(this) { result ->
            val tree = (result?.data as FAQ?)?.tree
            val items = tree?.item as Collection<*>?
            if (items != null && items.isNotEmpty()) {

                binding.progressBar.visibility = View.GONE
                faqItems.clear()
                faqItems.addAll(items.filterNotNull())
                showFragment(HelpListFragment())
            } else {
                binding.progressBar.visibility = View.GONE
                ViewerUtils.showSnackbar(binding.root, R.string.try_again_check_internet)
            }
        }
    }

    fun showFragment(fragment: BaseFragment2) {
        isFaqListShown = fragment is HelpListFragment
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.fragment_container, fragment)
        fragmentTransaction.commit()
    }

    override fun onBackPressed() {
        if (isFaqListShown) {
            super.onBackPressed()
        } else {
            // From any other fragment, back opens a fresh list fragment instead of closing the
            // screen.
            showFragment(HelpListFragment())
        }
    }

    override fun onClose() {
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}

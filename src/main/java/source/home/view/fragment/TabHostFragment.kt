/*
 * Hosts a TabLayout whose selection swaps one of three list fragments into its frame container,
 * and an options menu that opens the settings and schedule screens. The starting tab comes from
 * the INDEX argument read in onCreate. onViewCreated registers the tab listener first and only
 * then selects that tab, so the first content fragment loads through the same path as later taps.
 */
package source.home.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.R
import app.base.BaseFragment2
import app.databinding.TabsBinding
import com.google.android.material.tabs.TabLayout
import source.home.view.activity.HomeActivity
import source.home.view.activity.ScheduleActivity
import source.settings.view.SettingsActivity

class TabHostFragment : BaseFragment2() {

    private lateinit var binding: TabsBinding
    private var initialIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or a missing INDEX key both give tab 0.
        initialIndex = arguments?.getInt("INDEX") ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_remote_support, container, false)
        return binding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu, menu)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without this call the fragment's onCreateOptionsMenu is not invoked.
        setHasOptionsMenu(true)

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                replaceFragment(createFragment(tab?.position))
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) = Unit
            // Selecting a tab that is already selected reports a reselect, not a select; routing
            // it here means tab 0, selected by default, still gets its fragment when initialIndex
            // is 0, and tapping the current tab rebuilds it.
            override fun onTabReselected(tab: TabLayout.Tab?) = onTabSelected(tab)
        })

        // An out-of-range index gives null, so no tab is selected and the container stays empty.
        val tab = binding.tabLayout.getTabAt(initialIndex)
        tab?.select()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_settings -> {
                val homeActivity = activity as HomeActivity
                homeActivity.startActivity(Intent(homeActivity, SettingsActivity::class.java))
            }

            R.id.action_schedule -> {
                startActivity(
                    Intent(requireContext(), ScheduleActivity::class.java)
                )
            }
        }
        // Returning false leaves the item unmarked as handled, even after a screen has been
        // launched.
        return false
    }

    /**
     * Builds a new fragment on every call; null or any index other than 1 or 2 gives
     * SessionsFragment.
     */
    private fun createFragment(index: Int?): BaseFragment2 =
        when (index) {
            1 -> HistoryFragment()
            2 -> FavoritesFragment()
            else -> SessionsFragment()
        }

    private fun replaceFragment(fragment: BaseFragment2) {
        // Uses the activity's fragment manager rather than the child manager, yet targets the
        // container inside this fragment's own layout.
        val fragmentManager = requireActivity().getSupportFragmentManager()
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(binding.frameContainer.id, fragment)
        // commit is asynchronous; the new fragment is attached when the manager runs its pending
        // transactions.
        fragmentTransaction.commit()
    }
}

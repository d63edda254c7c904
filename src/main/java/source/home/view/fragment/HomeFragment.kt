/*
 * Runs the home screen: it inflates a button layout through data binding, routes five clickable
 * views to one click handler and adds a toolbar with a group picker and a settings entry. The
 * count labels, the group list and the suspension message are all read from the host by casting to
 * HomeActivity, so the fragment only works inside that activity and any other host makes the cast
 * throw. onViewCreated sets the listeners and counts, and onResume refreshes the counts again.
 * Tile clicks and the group action each pass checkAccountSuspended first, which blocks them while
 * the host supplies a message.
 */
package source.home.view.fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import app.R
import app.base.BaseFragment2
import app.databinding.ButtonsBinding
import app.invite.dialog.FileTransferSheet

import androidx.databinding.DataBindingUtil
import com.fennetra.viewer.filetransfer.utils.FileTransferCallbackAdapter
import com.fennetra.viewer.utils.ViewerUtils

import source.home.model.GroupList
import source.home.view.activity.HomeActivity
import source.home.view.activity.InviteActivity
import source.home.view.activity.ScheduleActivity
import source.settings.view.SettingsActivity

class HomeFragment : BaseFragment2(), View.OnClickListener {

    /**
     * Assigned in onCreateView and read by onViewCreated and updateCounts, so reading it before
     * the view is inflated throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ButtonsBinding
    /**
     * Stays null until the group menu item is first picked, and is replaced by a fresh sheet on
     * every pick.
     */
    var groupDialog: FileTransferSheet? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_remote_support_home, container, false)
        return binding.root
    }

    override fun onCreateOptionsMenu(
        menu: Menu, inflater: MenuInflater
    ) {
        inflater.inflate(R.menu.menu_toolbar, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_group_menu) {

            if (checkAccountSuspended()) {
                Log.e("i", "Clicks disabled - Account suspended ")
                return false
            }

            groupDialog = FileTransferSheet()
            // Sorting and moving act on this new list, so the order of the activity's own
            // groupList is left as it is.
            val data = ArrayList<GroupList>()
            data.addAll((activity as HomeActivity).groupList)
            // Lists of zero or one group go to the sheet unchanged.
            if (data.size > 1) {
                try {
                    if (data.size > 1) {
                        // For groups A (id 3), B (id -1) and C (id 9) the sort gives A, B, C, and
                        // the step below finds B at index 1 and moves it to give B, A, C.
                        data.sortWith(compareBy { it.teamName })
                    }
                    // Move the group whose team id is "-1" to the top of the list
                    val index = data.indexOfFirst { it.teamId?.trim() == "-1" }
                    // indexOfFirst gives -1 when no id matches, so nothing moves, and only the
                    // first matching group is lifted.
                    if (index >= 0) {
                        val item = data[index]
                        data.removeAt(index)
                        data.add(0, item)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            groupDialog?.title = "Groups"
            groupDialog?.items = data
            groupDialog?.messenger = FileTransferCallbackAdapter(this, 15)
            // All three properties are set before show, so the sheet has its title, items and
            // callback when it appears.
            groupDialog?.show(requireActivity().supportFragmentManager, "Groups Dialog")
        } else if (item.itemId == R.id.action_settings_menu) {
            (activity as HomeActivity).apply {
                startActivity(Intent(this, SettingsActivity::class.java))
            }
        }
        return false
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the labels pick up values the activity changed while another
        // screen was on top.
        updateCounts()
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        binding.secondButton.setOnClickListener(this)
        binding.firstButton.setOnClickListener(this)
        binding.layoutThird.setOnClickListener(this)
        binding.layoutSecond.setOnClickListener(this)
        binding.layoutFirst.setOnClickListener(this)
        setToolbar()
        updateCounts()
    }

    override fun onClick(view: View) {
        // The check comes before the when, so no tile or button acts while a suspension message is
        // present.
        if (checkAccountSuspended()) {
            Log.e("i", "Clicks disabled - Account suspended ")
            return
        }
        // The tiles map to pages in reverse of their names: first opens index 2, second 1 and
        // third 0.
        when (view.id) {
            R.id.layout_first -> (activity as HomeActivity).openFragmentAtIndex(2)
            R.id.layout_third -> (activity as HomeActivity).openFragmentAtIndex(0)
            R.id.layout_second -> (activity as HomeActivity).openFragmentAtIndex(1)
            // Unlike the schedule entry in SessionActionListener, this start passes no connection
            // id extra.
            R.id.first_button -> startActivity(
                Intent(
                    requireContext(),
                    ScheduleActivity::class.java
                )
            )
            R.id.second_button -> startActivity(
                Intent(
                    requireContext(),
                    InviteActivity::class.java
                )
            )
        }
    }

    /**
     * Any non-empty text from the host counts as suspended: it is shown as a toast and true makes
     * callers drop the action.
     */
    fun checkAccountSuspended(): Boolean {
        val message = (activity as HomeActivity).getText
        if (message.isNotEmpty()) {
            ViewerUtils.showToastMessage(requireActivity(), message)
            return true
        }
        return false
    }

    fun updateCounts() {
        // The third label shows how many entries completedItems holds, while the other two show
        // sessionLevel and sessionStatus as text.
        binding.thirdLabel.text = (activity as HomeActivity).completedItems.size.toString()
        binding.secondLabel.text = (activity as HomeActivity).sessionLevel.toString()
        binding.firstLabel.text = (activity as HomeActivity).sessionStatus.toString()
    }
}

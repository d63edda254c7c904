/*
 * Shows a plain menu screen: it inflates its layout, puts up a toolbar menu whose only handled
 * item opens the settings screen, and calls setToolbar once the view exists. The settings action
 * casts the host to HomeActivity, so it only works inside that activity.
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

import app.R
import app.base.BaseFragment2
import app.databinding.MenuFragmentBinding

import source.home.view.activity.HomeActivity
import source.settings.view.SettingsActivity

class MenuFragment : BaseFragment2() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The binding stays local because no view in it is read after inflation.
        val binding = MenuFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreateOptionsMenu(
        menu: Menu, inflater: MenuInflater
    ) {
        inflater.inflate(R.menu.menu_toolbar_settings, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_settings_menu) {
            (activity as HomeActivity).apply {
                // Inside apply both this and startActivity refer to the HomeActivity, so the
                // activity launches the settings screen.
                startActivity(Intent(this, SettingsActivity::class.java))
            }
        }
        return false
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        setToolbar()
    }
}

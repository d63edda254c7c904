package source.home.view.activity

import androidx.activity.OnBackPressedCallback
import source.home.view.fragment.HomeFragment

/**
 * Back on the home screen: from a tab or menu page it returns to the dashboard, from the
 * dashboard it closes the activity.
 */
class HomeBackPressedCallback(private val activity: HomeActivity) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        if (activity.getRemoteSupportFragment() == null) {
            activity.showFragment(HomeFragment())
        } else {
            activity.finish()
        }
    }
}

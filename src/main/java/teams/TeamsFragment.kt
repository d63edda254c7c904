package teams

import app.base.BaseFragment2

/**
 * The teams page of the home screen. HomeActivity.showFragment gives it the teams title.
 */
class TeamsFragment : BaseFragment2()

/*
 * A deferred UI step on the session activity, chosen by runnableTask. Task 0 starts the session
 * with or without a customer. Task 1 shows the bottom layout, and shows the floating toolbar only
 * when a customer is in the session. Any other value builds a hint dialog and shows it.
 */
package com.fennetra.viewer.session.view.activity

import android.view.View
import com.fennetra.viewer.R
import app.dialog.HintDialog

class HintRunnable(private val sessionActivity: SessionActivity, val isCustomerInSession: Boolean, val runnableTask: Int = 0) : Runnable {

    override fun run() {
        when(runnableTask) {
            0 -> {
                if (isCustomerInSession) sessionActivity.startSessionWithCustomer() else sessionActivity.startSessionWithoutCustomer()
            }
            1 -> {
                sessionActivity.binding().bottomLayout.visibility = View.VISIBLE
                // The toolbar is hidden first and then shown again only for a customer session, so
                // the value left at the end depends on isCustomerInSession alone.
                sessionActivity.binding().floatingToolbar.visibility = View.GONE
                if (isCustomerInSession) sessionActivity.binding().floatingToolbar.visibility = View.VISIBLE
            }
            else -> {
                sessionActivity.hintDialog = HintDialog(sessionActivity, true, false, sessionActivity.resources.getBoolean(R.bool.isTablet)).apply {
                    sessionHost = SessionAuthCallback(sessionActivity, isCustomerInSession)
                }
                // The dialog is shown only while the activity is still alive. The dismiss listener
                // is attached in either case.
                if (!sessionActivity.isDestroyed && !sessionActivity.isFinishing) sessionActivity.hintDialog?.show()
                sessionActivity.hintDialog?.setOnDismissListener(SessionDismissListener(sessionActivity))

            }
        }
    }

}

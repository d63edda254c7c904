/*
 * Reacts to Play Core install-state changes for an InAppUpdateManager. When a download finishes it
 * shows an indefinite snackbar whose action is handled by ActionClickListener; once installed it
 * unregisters itself from the Play Core manager; other states are only logged. rootView and
 * activity are read from the InAppUpdateManager on each update, so both must be set beforehand.
 */
package com.fennetra.viewer.utils

import android.content.Context
import android.util.Log
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.model.InstallStatus
import com.fennetra.viewer.R
import app.dialog.ActionClickListener

class UpdateStateListener(val appUpdateManager: InAppUpdateManager) :
	InstallStateUpdatedListener {
	override fun onStateUpdate(state: InstallState) {
		val installStatus = state.installStatus()
		val rootView = appUpdateManager.rootView
		val activity: Context? = appUpdateManager.activity

		if (installStatus == InstallStatus.DOWNLOADED)
		{
			val actionTextTitle: String = "Install new Update"
			val snackbarMessage: String? = "New app is ready!"

			// rootView!! throws if InAppUpdateManager.rootView was never assigned;
			// LENGTH_INDEFINITE keeps the message up until dismissed or replaced.
			val snackbar = Snackbar.make(
				rootView!!,
				snackbarMessage!!,
				Snackbar.LENGTH_INDEFINITE
			)

			val listener = ActionClickListener(appUpdateManager, 5)

			val snackbarLayout = snackbar.view as Snackbar.SnackbarLayout

			snackbar.setAction(actionTextTitle, listener)

			val actionTextColor = ContextCompat.getColor(activity!!, R.color.colorAccent)
			// Depends on the snackbar's first child being a SnackbarContentLayout; the cast throws
			// otherwise. Only the action button's text is recolored.
			val message = (snackbarLayout.getChildAt(0) as SnackbarContentLayout).actionView
			message.setTextColor(actionTextColor)

			snackbar.show()
		} else if (installStatus == InstallStatus.INSTALLED) {
			// Stops further state callbacks once the update is installed.
			appUpdateManager.appUpdateManager?.unregisterListener(this)
		} else {
			val ERTAG = "f"
			Log.e(ERTAG, "InstallStateUpdatedListener state = $installStatus")
		}
	}
}

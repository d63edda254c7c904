/*
 * Checks Google Play for an app update and starts the immediate update flow, throttled by a
 * counter kept in secure preferences. checkForUpdate takes the activity, creates a Play Core
 * manager, registers updateListener if it is already set, and handles the update-info task on the
 * main thread. UpdateStateListener later reads activity and rootView from this object when a
 * download finishes.
 */
package com.fennetra.viewer.utils

import android.app.Activity
import android.view.View
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.TaskExecutors
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import android.util.Log
import android.content.IntentSender
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

class InAppUpdateManager() {
	/**
	 * Set by checkForUpdate; UpdateStateListener dereferences it with !!, so install-state updates
	 * must follow a check.
	 */
	var activity: Activity? = null
	/**
	 * Not set by this class; the caller must assign it before a download completes, because
	 * UpdateStateListener builds its snackbar on it with !!.
	 */
	var rootView: View? = null

	var appUpdateManager: AppUpdateManager? = null
	var updateListener: UpdateStateListener? = null

	companion object {
		const val DEFAULT_CODE = 0
	}

	fun checkForUpdate(activity: Activity) {
		this.activity = activity
		// Creates a new manager on each call from the application context, falling back to the
		// activity.
		appUpdateManager = AppUpdateManagerFactory.create(this.activity!!.applicationContext ?: activity)
		// updateListener is read here, so assign it before calling this method.
		updateListener?.let { appUpdateManager?.registerListener(it) }

		val appUpdateInfo = appUpdateManager?.appUpdateInfo

		if (appUpdateInfo != null) {
			// Both listeners run on the main thread, so the update flow starts from it.
			appUpdateInfo.addOnSuccessListener (TaskExecutors.MAIN_THREAD, OnSuccessListener { appUpdateInfo ->
				if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
					&& appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
				) {
					// Prompt for the update on the first check and again after every ten screen opens
					try {
						val openedScreenCount =
							AppUtils.securePrefs.getInt("openScreenCount", 0)

						// Trace: 0 prompts and stores 1; values 1 to 9 only add one; 10 prompts
						// and resets to 1. Checks without an available immediate update leave the
						// counter unchanged.
						if (openedScreenCount == 0 || openedScreenCount >= 10) {
							// 11 is the request code the activity's result for this flow will
							// carry.
							appUpdateManager?.startUpdateFlowForResult(
								appUpdateInfo, activity,
								AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE), 11
							)
							AppUtils.putIntPref(1, "openScreenCount")
						} else {
							AppUtils.putIntPref(openedScreenCount + 1, "openScreenCount")
						}
					} catch (e: IntentSender.SendIntentException) {
						e.printStackTrace()
					}
				} else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
					val ERTAG = "f"
					Log.e(ERTAG, "App already updated")
				} else {
					val ERTAG = "f"
					Log.e(ERTAG, "checkForAppUpdateAvailability: something else")
				}
			})

			// A failed update-info request is printed and otherwise ignored, leaving the counter
			// untouched.
			appUpdateInfo.addOnFailureListener (TaskExecutors.MAIN_THREAD, OnFailureListener { e ->
				e.printStackTrace()
			})
		}
	}
}

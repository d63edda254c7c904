/*
 * Handles taps on the session screen's bottom bar by turning each tapped item into an action on
 * the hosting SessionActivity and on the shared SessionSocketManager. onBottomBarItemClick hides
 * the keyboard and then dispatches on the item's itemID. Some branches flip a flag on the
 * activity, persist it through AppUtils preferences or savePreference, send a matching message to
 * the host and redraw the item with updateBottomBarItem. Others open a nested bottom-bar dialog,
 * start another screen, or close the bar before sending a one-shot command. Several branches
 * return early when a restriction, block or confirmation check on the activity says so, leaving
 * state untouched; IDs with no branch do nothing beyond hiding the keyboard.
 */
package com.fennetra.viewer.session.view.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.os.SystemClock
import android.util.DisplayMetrics
import android.view.View

import com.google.gson.Gson
import com.fennetra.viewer.filetransfer.view.activity.FileTransferActivity
import com.fennetra.viewer.session.model.BottomBarDialogData
import com.fennetra.viewer.session.utils.socket.SessionSocketManager
import com.fennetra.viewer.session.view.adapter.OnBottomBarItemClickListener
import com.fennetra.viewer.session.view.fragment.EnhancedWhiteBoardFragment
import com.fennetra.viewer.session.view.fragment.WhiteBoardFragment
import com.fennetra.viewer.utils.AppFlags
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.ViewerUtils
import app.dialog.HintDialog
import permission.PermissionHelper

import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit

/**
 * Keeps the SessionActivity it serves as a public property and holds no other state; every branch
 * acts through that activity, the socket manager or the preference store.
 */
class BottomBarItemClickListener(val activity: SessionActivity) : OnBottomBarItemClickListener {

    /**
     * view may be null, and only two branches read it, comparing its id to pick a dialog. isParent
     * chooses between two dialogs for items that lead to submenus. position is the adapter index
     * refreshed by notifyItemChanged when a branch writes data.isEnabled directly.
     */
    override fun onBottomBarItemClick(
        view: View?,
        data: BottomBarDialogData,
        isParent: Boolean,
        position: Int,
    ) {
        // The keyboard is hidden before any branch runs, even for IDs that match no branch.
        activity.hideKeyboard()
        // Dispatch is on data.itemID alone; each branch ends the click either by returning early
        // or by falling out of the when.
        when (data.itemID) {
            2131820825 -> {
                // Toggles the arrow-key flag and saves it under "isArrowKeysShown", then redraws
                // the arrow keys and the item in that order.
                activity.isArrowKeysShown = activity.isArrowKeysShown.not()
                AppUtils.putBooleanPref("isArrowKeysShown", activity.isArrowKeysShown)
                activity.updateArrowKeys()
                activity.updateBottomBarItem(data, activity.isArrowKeysShown)
            }

            2131820831 -> {
                // Records the clicked item's own ID with the "sessionQuality" key; this branch
                // only records the choice and marks the item, sending nothing to the host, unlike
                // the three other branches that store under the same key.
                AppUtils.putIntPref(
                    data.itemID,
                    "sessionQuality"
                )
                activity.updateBottomBarItem(data, true)
            }

            2131820834 -> {
                // Flips isStabiliseDisplay on the activity only; unlike the arrow-key toggle,
                // nothing is written to preferences here.
                activity.isStabiliseDisplay = activity.isStabiliseDisplay.not()
                activity.updateBottomBarItem(data, activity.isStabiliseDisplay)
            }

            2131820838 -> {
                // The new state is read from the item before it changes: an item shown disabled
                // turns audio ON, one shown enabled turns it OFF, and the item is then redrawn
                // with the opposite of its old isEnabled.
                val state = if (!data.isEnabled) {
                    SessionActivity.BackgroundAudioState.ON
                } else {
                    SessionActivity.BackgroundAudioState.OFF
                }
                // Set on SessionSocketManager itself rather than on its instance, so the value is
                // shared across the socket layer.
                SessionSocketManager.backgroundAudioState = state
                activity.updateBottomBarItem(data, !data.isEnabled)
            }

            2131820841 -> {
                AppUtils.putIntPref(
                    data.itemID,
                    "sessionQuality"
                )
                val socketManager = SessionSocketManager.instance
                // Mode 3 is sent when currentQualityLevel is non-zero and mode 2 when it is 0; for
                // example a level of 1 sends 3.
                socketManager.sendQualityMode(if (socketManager.currentQualityLevel != 0) 3 else 2)
                activity.updateBottomBarItem(data, true)
            }

            2131820842 -> {
                AppUtils.putIntPref(
                    data.itemID,
                    "sessionQuality"
                )
                // This branch and the next differ only in the Char passed to sendSessionQuality,
                // '6' here and '0' below; both first store the item ID under "sessionQuality".
                SessionSocketManager.instance.sendSessionQuality('6')
                activity.updateBottomBarItem(data, true)
            }

            2131820843 -> {
                AppUtils.putIntPref(
                    data.itemID,
                    "sessionQuality"
                )
                SessionSocketManager.instance.sendSessionQuality('0')
                activity.updateBottomBarItem(data, true)
            }

            2131820844 -> {
                // Both guards return before any state changes: a "bhs" restriction, or
                // needsConfirmation reporting true for BLANK_HOST_SCREEN, leaves the flag, the
                // host and the item as they were.
                if (activity.isFeatureRestricted("bhs")) return
                if (activity.needsConfirmation(SessionActivity.SavePreferenceType.BLANK_HOST_SCREEN)) return
                // Raised here as in the other preference-backed toggles of this listener, such as
                // remote input, remote sound, microphone and lock on session end.
                activity.isPreferenceChanged = true
                var updateValueOfBlackHostScreen: Boolean = activity.isBlankHostScreen
                updateValueOfBlackHostScreen = updateValueOfBlackHostScreen.not()
                activity.isBlankHostScreen = updateValueOfBlackHostScreen
                // The host receives 1 when the screen is to be blanked and 0 when not; the same
                // value is then saved as the BLANK_HOST_SCREEN preference and shown on the item.
                SessionSocketManager.instance.sendBlankHostScreen(
                    if (updateValueOfBlackHostScreen) 1 else 0
                )
                activity.savePreference(
                    SessionActivity.SavePreferenceType.BLANK_HOST_SCREEN,
                    activity.isBlankHostScreen,
                    null
                )
                activity.updateBottomBarItem(data, activity.isBlankHostScreen)
            }

            2131820845 -> {
                // Only a "bri" restriction stops this toggle; there is no confirmation step as
                // there is for blanking the host screen.
                if (activity.isFeatureRestricted("bri")) return
                activity.isPreferenceChanged = true
                ViewerUtils.markHelpdesk()
                // Passes the negated current value and lets the activity apply it; the item is
                // then drawn from isRemoteInputBlocked as read after the call.
                activity.setRemoteInputBlocked(
                    !activity.isRemoteInputBlocked,
                    false
                )
                activity.updateBottomBarItem(data, activity.isRemoteInputBlocked)
            }

            2131820851 -> {
                // In view-only mode the resolution is not changed; dialogType is set to
                // VIEW_ONLY_MODE before the info dialog is shown.
                if (activity.isViewOnly) {
                    activity.log("View only option enabled for Resolution change. ")
                    activity.dialogType =
                        SessionActivity.DialogType.VIEW_ONLY_MODE
                    val viewModeActions = activity.getString(2131821328)
                    val viewOnlyMessage =
                        activity.getString(2131821330)
                    activity.showInfoDialog(
                        activity,
                        viewModeActions,
                        viewOnlyMessage,
                        activity.getString(2131821107)
                    )
                } else {
                    // Compares the stored choice with the new one; picking the resolution already
                    // stored sends nothing and leaves the bar open.
                    val previousResolutionSelected =
                        AppUtils.securePrefs.getString("settingsResolution", "")
                    val selectedResolution = data.resolutionData?.resolutionAfterSplit ?: ""
                    if (selectedResolution != previousResolutionSelected) {
                        AppUtils.putStringPref("settingsResolution", selectedResolution)
                        activity.closeBottomBar()
                        val socketManager = SessionSocketManager.instance
                        // The host is sent resolutionBeforeSplit while the preference holds
                        // resolutionAfterSplit; a missing resolutionData yields an empty string
                        // for both.
                        val resolution = (data.resolutionData?.resolutionBeforeSplit ?: "")
                        SessionSocketManager.log("Resolution selected : $resolution")
                        // Order on the wire is command 200 first, then the header buffer, then the
                        // trimmed UTF-8 name bytes.
                        SessionSocketManager.sendCommand(200)
                        // ByteBuffer.allocate gives an 8-byte zero-filled array; the intToBytes
                        // result and the byte 200 are written from the start, and the whole
                        // backing array is sent, including any bytes left unwritten.
                        val byteBufferForResolutionName: ByteBuffer =
                            ByteBuffer.allocate(1 + 4 + 1 + 2)
                        byteBufferForResolutionName.put(ViewerUtils.intToBytes(resolution.length))
                        byteBufferForResolutionName.put(200.toByte())
                        val byteArrayForResolutionName: ByteArray =
                            byteBufferForResolutionName.array()
                        socketManager.sendBytes(byteArrayForResolutionName)
                        val resolutionNameTrimmed =
                            resolution.trim().toByteArray(Charsets.UTF_8)
                        socketManager.sendBytes(resolutionNameTrimmed)
                        SessionSocketManager.log("Resolution data sent")
                        // Set on the socket manager instance only after all three sends have been
                        // issued.
                        socketManager.isResolutionChangeRequested = true
                    }
                }
            }

            2131820852 -> {
                // Closes the bar, then posts SessionActivityTask with code 9 to the UI thread.
                activity.closeBottomBar()
                ViewerUtils.markHelpdesk()
                activity.runOnUiThread(SessionActivityTask(9, activity))
            }

            2131820858 -> {
                // A blocked action returns before the throttle time is touched.
                if (activity.isActionBlocked()) return
                // Uses System.currentTimeMillis, so a change to the device clock can shorten or
                // lengthen the one-second gap.
                if (System.currentTimeMillis() - activity.lastClipboardSendTime > TimeUnit.SECONDS.toMillis(1L)) {
                    // The true argument is passed through to getClipboardText; the returned length
                    // is logged before any cut.
                    var clipboardText = activity.getClipboardText(true)
                    activity.log("Clip board key strokes length : " + clipboardText.length + " ")
                    if (clipboardText.isNotEmpty()) {
                        // Long text is cut to its first 100 characters; for example a
                        // 150-character clipboard sends 100.
                        if (clipboardText.length > 101) {
                            clipboardText = clipboardText.substring(0, 100)
                        }
                        activity.sendClipboard(clipboardText)
                        activity.log("Clip board key strokes sent data ")
                    } else {
                        // An empty clipboard shows a toast instead of sending; in both cases the
                        // bar then closes.
                        val message = activity.getString(2131821098)
                        ViewerUtils.showToastMessage(activity, message)
                    }
                    activity.closeBottomBar()
                }
                // Updated on every tap that gets past isActionBlocked, sent or not, so taps at 0,
                // 0.8 and 1.6 s send only once, because each later tap is within one second of the
                // one before.
                activity.lastClipboardSendTime = System.currentTimeMillis()
            }

            2131820860 -> {
                if (activity.isActionBlocked()) return
                // Items that lead to submenus pick the dialog by isParent: true reopens the parent
                // list, here ACTIONS, and false opens this item's own list, here
                // LABEL_CLIPBOARD_SYNC.
                if (isParent) {
                    activity.showBottomBarDialog(
                        SessionActivity.BottomBarDialogType.ACTIONS,
                        null
                    )
                } else {
                    activity.showBottomBarDialog(
                        SessionActivity.BottomBarDialogType.LABEL_CLIPBOARD_SYNC,
                        null
                    )
                }
            }

            2131820873 -> {
                // Same parent and child routing, SESSION_INFO as parent and CONNECTION_INFO
                // otherwise, with no action-block check.
                if (isParent) {
                    activity.showBottomBarDialog(
                        SessionActivity.BottomBarDialogType.SESSION_INFO,
                        null
                    )
                } else {
                    activity.showBottomBarDialog(
                        SessionActivity.BottomBarDialogType.CONNECTION_INFO,
                        null
                    )
                }
            }

            // Two item IDs share this branch, which closes the bar and then sends command 80.
            2131820883, 2131821204 -> {
                activity.closeBottomBar()
                SessionSocketManager.log("Ctrl+Al_Delete / Force quit clicked")
                SessionSocketManager.sendCommand(80)
            }

            2131820911 -> {
                activity.closeBottomBar()
                activity.openChat()
            }

            2131820931 -> {
                // Checked before the debounce and the permission, so a busy microphone always
                // shows the dialog and, if redirect was on, turns it off on the host with '0' and
                // locally.
                val isMicrophoneAlreadyInUse =
                    ViewerUtils.isMicrophoneInUse(
                        activity
                    )
                if (isMicrophoneAlreadyInUse) {
                    activity.log("Microphone is already in use.")
                    val microphoneDescription =
                        activity.getString(2131821381)
                    val microphoneTitle = activity.getString(2131821065)
                    // The dialog is posted to the UI thread through DialogOrBackgroundTask with
                    // the title and description strings.
                    activity.runOnUiThread(
                        DialogOrBackgroundTask(
                            activity,
                            microphoneTitle,
                            microphoneDescription
                        )
                    )
                    if (activity.isRedirectMICEnabled) {
                        SessionSocketManager.instance.sendMicrophoneState('0')
                        activity.setMicRedirectEnabled(false)
                    }
                } else if (SystemClock.elapsedRealtime() - activity.lastMicToggleTime < 500) {
                    // Ignores repeated taps within 500 ms
                } else {
                    // The debounce time is stamped before the permission check, so a tap that only
                    // launches the permission request still blocks another tap for 500 ms;
                    // elapsedRealtime is not affected by wall-clock changes.
                    activity.lastMicToggleTime = SystemClock.elapsedRealtime()
                    // Without RECORD_AUDIO the permission launcher is started and
                    // isRedirectMICEnabled is left unchanged by this call.
                    if (PermissionHelper.checkPermission(
                            activity,
                            "android.permission.RECORD_AUDIO"
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        activity.log("Waiting for Record Audio permission ")
                        activity
                            .recordAudioPermissionLauncher
                            .launch("android.permission.RECORD_AUDIO")
                    } else {
                        activity.log("Record Audio permission is already granted")
                        // This path updates the item by writing data.isEnabled and notifying the
                        // adapter at position, rather than through updateBottomBarItem.
                        activity.isRedirectMICEnabled = activity.isRedirectMICEnabled.not()
                        activity.isPreferenceChanged = true
                        data.isEnabled = activity.isRedirectMICEnabled
                        activity.bottomBarAdapter?.notifyItemChanged(position)
                        activity.log("isRedirectMICEnabled Status ? " + activity.isRedirectMICEnabled)
                        activity.updateMicRedirect()
                    }
                }
            }

            2131820932 -> {
                // The new value is the opposite of what the item shows; it is written to
                // "isShowRemoteCursorChecked" and read back, and the read value picks 1 or 0 for
                // the host.
                val switchValue = data.isEnabled.not()
                val socketManager =
                    SessionSocketManager.instance
                AppUtils.putBooleanPref("isShowRemoteCursorChecked", switchValue)
                val booleanSharedPreference =
                    AppUtils.getBooleanPref("isShowRemoteCursorChecked")
                if (booleanSharedPreference) {
                    socketManager.sendRemoteCursor(1)
                    SessionSocketManager.log("Remote Cursor ON : sending 1")
                } else {
                    socketManager.sendRemoteCursor(0)
                    SessionSocketManager.log("Remote Cursor OFF : sending 0")
                }
                // The item is drawn from switchValue, not from the value read back.
                activity.updateBottomBarItem(data, switchValue)
            }

            2131820933 -> {
                if (activity.isFeatureRestricted("rs")) return
                // Turning remote sound off also clears remoteSoundDevice before updateRemoteSound
                // runs; turning it on leaves the device as it was.
                val isRemoteSoundEnabled = activity.isRemoteSoundEnabled
                if (isRemoteSoundEnabled) {
                    activity.remoteSoundDevice = ""
                }
                activity.isRemoteSoundEnabled = !isRemoteSoundEnabled
                activity.isPreferenceChanged = true
                activity.updateRemoteSound()
                // The item follows the activity flag after the toggle, and only the row at
                // position is refreshed.
                data.isEnabled = activity.isRemoteSoundEnabled
                activity.bottomBarAdapter?.notifyItemChanged(position)
            }

            2131820964 -> {
                // A blocked action returns before the bar closes; every later outcome closes it
                // first.
                if (activity.isActionBlocked()) return
                activity.closeBottomBar()
                // Account checks run in order, and the first match shows a toast and stops: ecom
                // purchase, ecom free trial, trial account, then a file-transfer restriction. The
                // two ecom cases pick their message by isRestrictedUser.
                if (AppUtils.isEcomPurchased) {
                    ViewerUtils.showToast(
                        activity,
                        if (!ViewerUtils.isRestrictedUser()) 2131821114 else 2131820806
                    )
                } else if (AppUtils.isFreeTrialEcom) {
                    ViewerUtils.showToast(
                        activity,
                        if (!ViewerUtils.isRestrictedUser()) 2131820984 else 2131820806
                    )
                } else if (AppUtils.isTrialAccount) {
                    ViewerUtils.showToast(activity, 2131821544)
                } else if (ViewerUtils.isFileTransferRestricted()) {
                    ViewerUtils.showToast(
                        activity,
                        2131820985
                    )
                } else {
                    val hostInfo = activity.mHostDetail
                    // A null host OS or version becomes an empty string before the checks.
                    val hostOS = hostInfo.hostOs ?: ""
                    val hostVersion =
                        activity.mHostDetail.version ?: ""

                    // The dialog is shown when isVersionAtLeast returns false for the host OS's
                    // minimum: 7.6.21 for Windows, 7.6.15 for macOS, 1.0.6 for Android and 3.4.4
                    // for any other OS; a Windows host reporting 7.6.20 is below its minimum and
                    // gets the dialog.
                    val shouldShowDialog = when {
                        ViewerUtils.isWindowsOs(hostOS) -> ViewerUtils.isVersionAtLeast(
                            hostVersion,
                            "7.6.21"
                        ).not()

                        ViewerUtils.isMacOs(hostOS) -> ViewerUtils.isVersionAtLeast(
                            hostVersion,
                            "7.6.15"
                        ).not()

                        ViewerUtils.isAndroidOs(hostOS) -> ViewerUtils.isVersionAtLeast(
                            hostVersion,
                            "1.0.6"
                        ).not()

                        else -> ViewerUtils.isVersionAtLeast(
                            hostVersion,
                            "3.4.4"
                        ).not()
                    }

                    // An outdated host gets an info dialog typed FT_VERSION_CHECK, and the
                    // transfer screen is not opened.
                    if (shouldShowDialog) {
                        activity.dialogType =
                            SessionActivity.DialogType.FT_VERSION_CHECK
                        val message = activity.getString(2131820658)
                        activity.showInfoDialog(activity, null, message, activity.getString(2131821107))
                    } else {
                        // Without a network connection a toast is shown and the click ends before
                        // anything is sent to the host.
                        if (!ViewerUtils.isNetworkConnected(activity)) {
                            ViewerUtils.showToast(
                                activity,
                                2131821521
                            )
                            return
                        }
                        SessionSocketManager.log("Sent 251 for HOST to check lock status")
                        // Command 251 goes to the host before the transfer screen starts.
                        SessionSocketManager.sendCommand(251)
                        ViewerUtils.markHelpdesk()
                        val hostOs = activity.mHostDetail.hostOs
                        val hostDetailsData = activity.mHostDetail

                        // Fills osName from the host OS code for the four codes listed; any other
                        // code leaves osName as it was.
                        when (hostOs) {
                            "1" -> hostDetailsData.osName = "Windows"

                            "2" -> hostDetailsData.osName = "MACOSX"

                            "4" -> hostDetailsData.osName = "Android"

                            "6" -> hostDetailsData.osName = "Linux"
                        }

                        // The whole host detail object, with osName set, is serialized to JSON
                        // with Gson and passed as the "hostDetailsData" extra, alongside the
                        // in-session flag and bestProxy.
                        val gson = Gson()
                        val dataForFileTransfer =
                            gson.toJson(activity.mHostDetail)
                        val fileTransferIntent =
                            Intent(activity, FileTransferActivity::class.java).apply {
                                putExtra("hostDetailsData", dataForFileTransfer)
                                putExtra("IS_INSESSION_FT", true)
                                putExtra(
                                    "BEST_PROXY",
                                    activity.bestProxy
                                )
                            }
                        activity.startActivity(fileTransferIntent)
                    }

                }
            }

            2131821019 -> {
                activity.closeBottomBar()
                // The third constructor flag comes from a boolean resource; the dialog is stored
                // on the activity before it is shown.
                val hintDialog =
                    HintDialog(activity, false, true, activity.resources.getBoolean(2131034117))
                activity.hintDialog = hintDialog
                hintDialog.show()
            }

            2131821044 -> {
                // Toggled and saved through savePreference with the new value; no socket message
                // is sent.
                activity.isAutoKeyboardPopUp = activity.isAutoKeyboardPopUp.not()
                activity.savePreference(
                    SessionActivity.SavePreferenceType.AUTO_KEYBOARD_POP_UP,
                    activity.isAutoKeyboardPopUp,
                    null
                )
                activity.updateBottomBarItem(data, activity.isAutoKeyboardPopUp)
            }

            2131821052 -> {
                // If copying in this direction is already on, a toast is shown first, whether or
                // not the toggle below goes ahead.
                if (activity.isLocalToRemoteCopyPaste) {
                    val message = activity.getString(2131821496)
                    ViewerUtils.showToastMessage(activity, message)
                }
                // canToggleClipboard decides from isClipboardRestricted, and when it refuses the
                // item is forced off. isActionBlocked is checked only after that, and returns
                // before the toggle and before the item is redrawn.
                if (activity.canToggleClipboard(activity.isClipboardRestricted)) {
                    if (activity.isActionBlocked()) return
                    activity.isLocalToRemoteCopyPaste = activity.isLocalToRemoteCopyPaste.not()
                    val getValueIfCopyPastIsOn =
                        if (activity.isLocalToRemoteCopyPaste) "1" else "0"
                    // The new state travels as the string "1" or "0" in the third argument, with
                    // false in the boolean slot.
                    activity.savePreference(
                        SessionActivity.SavePreferenceType.LOCAL_TO_REMOTE_COPY_PASTE,
                        false,
                        getValueIfCopyPastIsOn
                    )
                } else {
                    data.isEnabled = false
                }
                // Redrawn from the activity flag, which is unchanged when toggling was refused.
                activity.updateBottomBarItem(data, activity.isLocalToRemoteCopyPaste)
            }

            2131821054 -> {
                activity.closeBottomBar()
                SessionSocketManager.log("Lock computer clicked")
                // Closes the bar and sends command 81 with no confirmation.
                SessionSocketManager.sendCommand(81)
            }

            2131821055 -> {
                // switchValue is the item's current state, so every value saved and sent below is
                // its negation.
                if (activity.isFeatureRestricted("ls")) return
                val switchValue = data.isEnabled
                val locks =
                    activity.mHostDetail
                        .flag12
                // Which path runs depends on com.bumptech.glide.f_2.j applied to the host's
                // flag12.
                if (com.bumptech.glide.f_2.j(locks ?: "")) {
                    // On this path the new state goes through savePreference and into the socket
                    // manager's sessionSettings, then 1 is sent for on or 0 for off.
                    activity.isPreferenceChanged = true
                    activity.savePreference(
                        SessionActivity.SavePreferenceType.LOCK_ON_SESSION_END,
                        switchValue.not(),
                        null
                    )
                    SessionSocketManager.instance.sessionSettings.isLockOnSessionEnd = switchValue.not()
                    if (switchValue.not()) {
                        SessionSocketManager.sendLockOnSessionEnd(1)
                        SessionSocketManager.log(" Lock on session end - ON : sending 1")
                    } else {
                        SessionSocketManager.sendLockOnSessionEnd(0)
                        SessionSocketManager.log(" Lock on session end - OFF : sending 0")
                    }
                } else {
                    // On this path the new state is stored under "isLockOnSessionChecked" and read
                    // back, and the read value chooses 1 or 0.
                    AppUtils.putBooleanPref(
                        "isLockOnSessionChecked",
                        switchValue.not()
                    )
                    val booleanSharedPreference =
                        AppUtils.getBooleanPref(
                            "isLockOnSessionChecked"
                        )
                    if (booleanSharedPreference) {
                        SessionSocketManager.sendLockOnSessionEnd(1)
                        SessionSocketManager.log(" Lock on session end - ON : sending 1")
                    } else {
                        SessionSocketManager.sendLockOnSessionEnd(0)
                        SessionSocketManager.log(" Lock on session end - OFF : sending 0")
                    }
                }
                // Both paths end with the item showing the negated state.
                activity.updateBottomBarItem(data, switchValue.not())
            }

            2131821056 -> {
                // Routes to CONNECTION as parent and LOCK_OPTIONS otherwise.
                if (isParent) {
                    activity.showBottomBarDialog(
                        SessionActivity.BottomBarDialogType.CONNECTION,
                        null
                    )
                } else {
                    activity.showBottomBarDialog(
                        SessionActivity.BottomBarDialogType.LOCK_OPTIONS,
                        null
                    )
                }
            }

            // Two IDs share this branch, which sends restart code '0' with no confirmation step,
            // unlike the '1' and '3' branches further down.
            2131821060, 2131821254 -> {
                activity.closeBottomBar()
                SessionSocketManager.instance.sendRestartCommand('0')
            }

            2131821071 -> {
                // A tap whose view has the matching id opens the MOUSE_MODE dialog ahead of the
                // isParent check; only a child tap switches to mouse mode, setting
                // AppFlags.isMouseMode before the activity.
                if (view != null && view.id == 2131296735) {
                    activity.showBottomBarDialog(
                        SessionActivity.BottomBarDialogType.MOUSE_MODE,
                        null
                    )
                } else if (isParent) {
                    activity.showBottomBarDialog(
                        SessionActivity.BottomBarDialogType.ACTIONS,
                        null
                    )
                } else {
                    activity.closeBottomBar()
                    AppFlags.isMouseMode = true
                    activity.setMouseMode(true)
                }
            }

            2131821080 -> {
                // Stores the negated state under "showNavigationButtons" and applies it at once.
                val switchValue = data.isEnabled.not()
                AppUtils.putBooleanPref("showNavigationButtons", switchValue)
                activity.showNavigationButtons(switchValue)
                activity.updateBottomBarItem(data, switchValue)
            }

            2131821108 -> {
                // The pan preference is saved and shown in every mode, but updatePanMode runs only
                // outside mouse mode.
                val panModeSwitchValue = data.isEnabled.not()
                AppUtils.putBooleanPref("single_pan_mode", panModeSwitchValue)
                activity.updateBottomBarItem(data, panModeSwitchValue)
                if (!AppFlags.isMouseMode) {
                    activity.updatePanMode()
                }
            }

            2131821126 -> {
                // preparePipToggle runs on every tap, before the check below.
                activity.preparePipToggle()
                // When the "RunInBackground" int preference equals the compared value, a message
                // is shown and PIP is left as it was; otherwise "EnablePIP" is set to the negated
                // item state.
                if (AppUtils.getIntPref(2131820795, "RunInBackground") == 2131821104) {
                    val message =
                        activity.getString(2131820910)
                    ViewerUtils.showToastMessage(activity, message)
                } else {
                    val switchValue = data.isEnabled.not()
                    activity.log("PIP mode enabled from [session screen]:- $switchValue")
                    AppUtils.putBooleanPref("EnablePIP", switchValue)
                    activity.updateBottomBarItem(data, switchValue)
                }
            }

            2131821128 -> {
                // Routes to ACTIONS as parent and PRIVACY_FEATURES otherwise.
                if (isParent) {
                    activity.showBottomBarDialog(
                        SessionActivity.BottomBarDialogType.ACTIONS,
                        null
                    )
                } else {
                    activity.showBottomBarDialog(
                        SessionActivity.BottomBarDialogType.PRIVACY_FEATURES,
                        null
                    )
                }
            }

            2131821132 -> {
                // Routes to DISPLAY as parent and QUALITY otherwise.
                if (isParent) {
                    activity.showBottomBarDialog(
                        SessionActivity.BottomBarDialogType.DISPLAY,
                        null
                    )
                } else {
                    activity.showBottomBarDialog(
                        SessionActivity.BottomBarDialogType.QUALITY,
                        null
                    )
                }
            }

            2131821139 -> {
                activity.closeBottomBar()
                // Closes the bar, then posts SessionStateTask with code 6 to the UI thread.
                activity.runOnUiThread(SessionStateTask(6, activity))
            }

            2131821155 -> {
                // Same flow as the local-to-remote branch, using REMOTE_TO_LOCAL_COPY_PASTE and
                // isRemoteToLocalCopyPaste.
                if (activity.isRemoteToLocalCopyPaste) {
                    val message = activity.getString(2131821497)
                    ViewerUtils.showToastMessage(activity, message)
                }
                if (activity.canToggleClipboard(activity.isClipboardRestricted)) {
                    if (activity.isActionBlocked()) return
                    activity.isRemoteToLocalCopyPaste = activity.isRemoteToLocalCopyPaste.not()
                    val getValueIfCopyPastIsOn =
                        if (activity.isRemoteToLocalCopyPaste) "1" else "0"
                    activity.savePreference(
                        SessionActivity.SavePreferenceType.REMOTE_TO_LOCAL_COPY_PASTE,
                        false,
                        getValueIfCopyPastIsOn
                    )
                } else {
                    data.isEnabled = false
                }
                activity.updateBottomBarItem(data, activity.isRemoteToLocalCopyPaste)
            }

            2131821165 -> {
                // Routes to DISPLAY as parent and RESOLUTION otherwise.
                if (isParent) {
                    activity.showBottomBarDialog(
                        SessionActivity.BottomBarDialogType.DISPLAY,
                        null
                    )
                } else {
                    activity.showBottomBarDialog(
                        SessionActivity.BottomBarDialogType.RESOLUTION,
                        null
                    )
                }
            }

            2131821169 -> {
                activity.closeBottomBar()
                // The bar is closed before the confirmation check, so it stays closed even when
                // needsConfirmation stops the restart.
                if (activity.needsConfirmation(SessionActivity.SavePreferenceType.RESTART)) return
                SessionSocketManager.instance.sendRestartCommand('1')
            }

            2131821170 -> {
                activity.closeBottomBar()
                if (activity.needsConfirmation(SessionActivity.SavePreferenceType.RESTART)) return
                // Same flow as the previous branch, with code '3'.
                SessionSocketManager.instance.sendRestartCommand('3')
            }

            2131821174 -> {
                // Routes to CONNECTION as parent and RESTART_OPTIONS otherwise.
                if (isParent) {
                    activity.showBottomBarDialog(
                        SessionActivity.BottomBarDialogType.CONNECTION,
                        null
                    )
                } else {
                    activity.showBottomBarDialog(
                        SessionActivity.BottomBarDialogType.RESTART_OPTIONS,
                        null
                    )
                }
            }

            2131821180 -> {
                // Routes to CONNECTION as parent and RUN_IN_BACKGROUND_OPTIONS otherwise.
                if (isParent) {
                    activity.showBottomBarDialog(
                        SessionActivity.BottomBarDialogType.CONNECTION,
                        null
                    )
                } else {
                    activity.showBottomBarDialog(
                        SessionActivity.BottomBarDialogType.RUN_IN_BACKGROUND_OPTIONS,
                        null
                    )
                }
            }

            2131821188 -> {
                // Toggled, saved under "isScrollBarShown", then applied and redrawn, in the same
                // order as the arrow keys.
                activity.isScrollBarShown = activity.isScrollBarShown.not()
                AppUtils.putBooleanPref("isScrollBarShown", activity.isScrollBarShown)
                activity.updateScrollBar()
                activity.updateBottomBarItem(data, activity.isScrollBarShown)
            }

            2131821205 -> {
                // Routes to CONNECTION as parent and SESSION_INFO otherwise.
                if (isParent) {
                    activity.showBottomBarDialog(
                        SessionActivity.BottomBarDialogType.CONNECTION,
                        null
                    )
                } else {
                    activity.showBottomBarDialog(
                        SessionActivity.BottomBarDialogType.SESSION_INFO,
                        null
                    )
                }
            }

            2131821206 -> {
                // Routes to ACTIONS as parent and LAYOUT_CONTROL otherwise.
                if (isParent) {
                    activity.showBottomBarDialog(
                        SessionActivity.BottomBarDialogType.ACTIONS,
                        null
                    )
                } else {
                    activity.showBottomBarDialog(
                        SessionActivity.BottomBarDialogType.LAYOUT_CONTROL,
                        null
                    )
                }
            }

            2131821212 -> {
                // Routes to CONNECTION as parent and RECORD_NOW otherwise.
                if (isParent) {
                    activity.showBottomBarDialog(
                        SessionActivity.BottomBarDialogType.CONNECTION,
                        null
                    )
                } else {
                    activity.showBottomBarDialog(
                        SessionActivity.BottomBarDialogType.RECORD_NOW,
                        null
                    )
                }
            }

            2131821248 -> {
                // The preference is always saved, but the buttons are shown or hidden now only
                // when "settingsInteraction" equals the compared string; an unset preference falls
                // back to a different string.
                val switchValue = data.isEnabled.not()
                AppUtils.putBooleanPref("showMouseButtons", switchValue)
                if (AppUtils.securePrefs.getString(
                        "settingsInteraction",
                        activity.getString(2131821285)
                    ) == activity.getString(2131821070)
                ) activity.showMouseButtons(switchValue)
                activity.updateBottomBarItem(data, switchValue)
            }

            2131821267 -> {
                activity.closeBottomBar()
                SessionSocketManager.log("Sticky Notes clicked")
                // Closes the bar and sends command 113.
                SessionSocketManager.sendCommand(113)
            }

            2131821274 -> {
                // Passes the monitor number carried on the clicked item; the bar is not closed
                // here.
                activity.switchToMonitor(data.switchToMonitorNumber)
            }

            2131821286 -> {
                // Same pattern as the mouse-mode branch, opening TOUCH_MODE or switching mouse
                // mode off.
                if (view != null && view.id == 2131296735) {
                    activity.showBottomBarDialog(
                        SessionActivity.BottomBarDialogType.TOUCH_MODE,
                        null
                    )
                } else if (isParent) {
                    activity.showBottomBarDialog(
                        SessionActivity.BottomBarDialogType.ACTIONS,
                        null
                    )
                } else {
                    activity.closeBottomBar()
                    AppFlags.isMouseMode = false
                    activity.setMouseMode(false)
                }
            }

            2131821324 -> {
                // isViewOnly is flipped before either path runs, so when turning it off the flag
                // is already false while the confirm dialog is open; only the turn-on path saves
                // the preference and redraws the item.
                val viewModeSwitchValue = activity.isViewOnly.not()
                activity.isViewOnly = viewModeSwitchValue
                if (viewModeSwitchValue) {
                    activity.savePreference(
                        SessionActivity.SavePreferenceType.VIEW_ONLY_ENABLE,
                        activity.isViewOnly,
                        null
                    )
                    // The keyboard is hidden and the toolbar collapsed only if they are showing,
                    // then keyboard input is disabled in every case.
                    if (activity.isKeyboardShown) {
                        activity.hideKeyboard()
                    }
                    if (activity.isToolbarExpanded()) {
                        activity.collapseToolbar()
                    }
                    activity.setKeyboardInputEnabled(false)
                    activity.updateBottomBarItem(data, activity.isViewOnly)
                } else {
                    // dialogType is set before showConfirmDialog, so it holds VIEW_MODE_ACTIONS
                    // while that dialog is shown.
                    activity.dialogType =
                        SessionActivity.DialogType.VIEW_MODE_ACTIONS
                    val viewModeActions = activity.getString(2131821327)
                    val viewModeActionsDescription =
                        activity.getString(2131821326)
                    val message = activity.getString(2131821337)
                    val buttonTitle = activity.getString(2131821083)
                    activity.showConfirmDialog(
                        viewModeActions,
                        viewModeActionsDescription,
                        message,
                        buttonTitle
                    )
                }
            }

            2131821332 -> {
                activity.closeBottomBar()
                // For hosts whose OS supports lock status, a locked screen sets status 140 and
                // isHostLocked; a host that is not locked does not clear an earlier lock here.
                if (ViewerUtils.supportsLockStatus(activity.mHostDetail.hostOs)) {
                    if (SessionSocketManager.isHostScreenLocked) {
                        activity.hostLockStatus = 140
                        activity.isHostLocked = true
                    }
                }
                // A locked host with status 140 gets a toast and no whiteboard; the bar was
                // already closed above.
                if (activity.isHostLocked && activity.hostLockStatus == 140) {
                    ViewerUtils.showToast(activity, 2131821543)
                    return
                }
                // Prepares the screen for the whiteboard: hides the bottom bar container and mouse
                // buttons, switches the layout and, on devices that are not tablets, calls
                // setOrientation(0).
                activity.binding.bottomBarLayout.bottomBarContainer.visibility = View.GONE
                activity.showMouseButtons(false)
                activity.setWhiteboardLayout(true)
                if (!activity.isTablet()) {
                    activity.setOrientation(0)
                }
                ViewerUtils.showToast(activity, 2131821552)
                activity.binding.whiteboardContainer.visibility = View.VISIBLE
                activity.sessionView.isWhiteboardActive = true
                var useEnhancedWhiteboard = false
                // The enhanced whiteboard needs a large screen or a tablet, plus host OS code "1"
                // with a version of at least 7.6.83; every other case uses the basic one.
                if (activity.isLargeScreen || activity.isTablet()) {
                    val version = activity.mHostDetail.version
                    val hostOs = activity.mHostDetail.hostOs
                    useEnhancedWhiteboard =
                        if (hostOs != null && !hostOs.isBlank() && hostOs == "1") {
                            ViewerUtils.isVersionAtLeast(version, "7.6.83")
                        } else {
                            false
                        }
                }
                // Only tablets get the diagonal check; a large screen that is not a tablet keeps
                // the decision made above.
                if (activity.isTablet()) {
                    // Screens with a diagonal under 7 inches use the basic whiteboard
                    val metrics = DisplayMetrics()
                    activity.windowManager.defaultDisplay.getMetrics(metrics)
                    // Pixels divided by dots per inch give inches per side: 1200 x 1920 at 240 dpi
                    // is 5 x 8 inches, a diagonal of about 9.43, which keeps the enhanced
                    // whiteboard, while 1080 x 1920 at 320 dpi is 3.375 x 6 inches, about 6.88,
                    // which turns it off.
                    val widthInches = metrics.widthPixels / metrics.xdpi
                    val heightInches = metrics.heightPixels / metrics.ydpi
                    val diagonal = Math.sqrt(
                        (Math.pow(widthInches.toDouble(), 2.0).toFloat() +
                                Math.pow(heightInches.toDouble(), 2.0).toFloat()).toDouble()
                    ).toFloat()
                    if (diagonal < 7.0) {
                        useEnhancedWhiteboard = false
                    }
                }
                if (useEnhancedWhiteboard) {
                    activity.isEnhancedWhiteboard = true
                    // The enhanced start message is sent before the fragment is placed, and the
                    // branch returns so the basic start is never sent as well.
                    SessionSocketManager.instance.sendEnhancedWhiteboardStart(
                        "1", false, 0, 0, 0, 0, false, 0, false,
                        false, false, 0, "Arial", "18"
                    )
                    val fragmentManager = activity.supportFragmentManager
                    val transaction = fragmentManager.beginTransaction()
                    transaction.replace(2131297336, EnhancedWhiteBoardFragment())
                    transaction.commit()
                    return
                }
                activity.isEnhancedWhiteboard = false
                // Basic path: clears isEnhancedWhiteboard, sends the plain start, then puts
                // WhiteBoardFragment in the same container, replacing whatever was there.
                SessionSocketManager.instance.sendWhiteboardStart("1", 0, 0, false)
                val fragmentManager = activity.supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                transaction.replace(2131297336, WhiteBoardFragment())
                transaction.commit()
            }

            2131821454 -> {
                // Toggles pause; the chronometer and the stopwatch both follow the new
                // isRecordingPaused.
                activity.isRecordingPaused = activity.isRecordingPaused.not()
                if (activity.isRecordingPaused) {
                    val frameWidth = activity.sessionView.frameWidth
                    val frameHeight = activity.sessionView.frameHeight
                    // Saves base minus now, a negative elapsed time: base 10000 at now 25000
                    // stores -15000, and resuming at 40000 sets base to 25000, so the display
                    // shows 15 s again.
                    activity.recordingPausedOffset =
                        activity.binding.recordingChronometer.base - SystemClock.elapsedRealtime()
                    activity.binding.recordingChronometer.stop()
                } else {
                    // Command 126 is sent only on resume; the pause path sends nothing to the host
                    // here.
                    SessionSocketManager.sendCommand(126)
                    activity.binding.recordingChronometer.base =
                        SystemClock.elapsedRealtime() + activity.recordingPausedOffset
                    activity.binding.recordingChronometer.start()
                }
                // If a stopwatch exists, pausing calls pause(), while resuming clears isStopped
                // and restarts startTime and resumeTime at the current elapsed time.
                activity.recordingStopwatch?.apply {
                    if (activity.isRecordingPaused) {
                        pause()
                    } else {
                        isStopped = false
                        startTime = SystemClock.elapsedRealtime()
                        resumeTime = startTime
                    }
                    isPaused = activity.isRecordingPaused
                }
                // The item is redrawn before the bar closes.
                activity.updateBottomBarItem(data, activity.isRecordingPaused)
                activity.closeBottomBar()
            }

            2131821474 -> {
                // Clipboard settings open only when the clipboard is not restricted; otherwise the
                // tap does nothing.
                if (!activity.isClipboardRestricted) {
                    ViewerUtils.markHelpdesk()
                    activity.showClipboardSettings()
                }
            }

            else -> {}
        }
    }
}

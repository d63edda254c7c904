/*
 * Turns the connected host's OS and version, the session activity's flags, stored boolean
 * preferences and the static connection type and server build of SessionSocketManager into three
 * lists of bottom-bar dialog entries. Each builder makes a new list and appends entries in a fixed
 * order, each under its own condition. The helpers isMacHost, isSpecialMode and
 * needsLegacyCompatibility are computed again on every read and hold no state. A list reflects the
 * state at the moment it is built, so it must be built again after busy, mute, camera or
 * connection state changes.
 */
package com.fennetra.viewer.session.utils

import android.os.Build
import com.fennetra.viewer.R
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.session.model.BottomBarDialogData
import com.fennetra.viewer.session.utils.socket.SessionSocketManager
import com.fennetra.viewer.session.view.activity.SessionActivity
import com.fennetra.viewer.utils.AppFlags
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.ViewerUtils

/**
 * Builds the list of [BottomBarDialogData] entries shown in each of the bottom-bar
 * dialogs (primary, secondary, and extra). Each entry's visibility and checked
 * state depend on the connected host's OS, version, and the active session state.
 */
class BottomBarDataFactory(
    val mSessionActivity: SessionActivity,
    val mHostDetail: HostDetail
) {

    /** Primary bottom-bar dialog: disconnect, lock screen, keyboard, remote cursor, etc. */
    fun buildMainDialogData(): ArrayList<BottomBarDialogData> {
        // Entries go into the list in the order they are added. Type 1 entries here are headers,
        // and type 5 entries carry titleRes 0.
        val data = ArrayList<BottomBarDialogData>()
        data.add(BottomBarDialogData(type = 1, titleRes = R.string.disconnect_header, isLightCardStyle = false))
        // isMacHost is true for any host that ViewerUtils.isMobileOs accepts, so this whole group
        // is skipped for those hosts.
        if (!isMacHost) {
            // The keyboard entry is checked when AppFlags.isRestricted is false, and the
            // lock-screen entry when it is true. Exactly one of the pair is checked at any time.
            data.add(BottomBarDialogData(
                type = 6,
                titleRes = R.string.keyboard_press_tv,
                iconRes = R.drawable.ic_keyboard,
                isEnabled = !mSessionActivity.isBusy,
                isChecked = !AppFlags.isRestricted,
                separatorAbove = true
            ))
            data.add(BottomBarDialogData(
                type = 6,
                titleRes = R.string.lock_screen,
                iconRes = R.drawable.ic_lock_screen,
                isEnabled = !mSessionActivity.isBusy,
                isChecked = AppFlags.isRestricted,
                separatorAbove = true
            ))

            // Linux qualifies unless its version is a CLI one, and macOS always qualifies. Windows
            // qualifies unless it is legacy, and any other OS never does. A null version is passed
            // as an empty string to isCliVersion.
            val supportsRemoteCursor: Boolean = if (ViewerUtils.isLinuxOs(mHostDetail.hostOs)) {
                !ViewerUtils.isCliVersion(mHostDetail.hostOsVersion ?: "")
            } else if (ViewerUtils.isMacOs(mHostDetail.hostOs)) {
                true
            } else if (ViewerUtils.isWindowsOs(mHostDetail.hostOs)) {
                // Any version but a legacy one (6.0 or older) passes: "6.1" and "10.0" pass, "6.0"
                // does not, and a missing or unparsable version is not legacy.
                !ViewerUtils.isLegacyWindows(mHostDetail.hostOs, mHostDetail.hostOsVersion)
            } else false
            if (supportsRemoteCursor) {
                // The preference is read on every build, so the checked state follows the last
                // saved value and not a cached one.
                val isRemoteCursorOn = AppUtils.getBooleanPref("isShowRemoteCursorChecked")
                data.add(BottomBarDialogData(
                    type = 3,
                    titleRes = R.string.remote_cursor,
                    iconRes = R.drawable.ic_remote_cursor,
                    separatorBelow = true,
                    isEnabled = !mSessionActivity.isBusy,
                    isChecked = isRemoteCursorOn,
                    separatorAbove = false
                ))
            }
            data.add(BottomBarDialogData(type = 5, titleRes = 0))
        }
        if (!isMacHost) {
            // Both isEnabled and isChecked come from the busy flag, so this entry is checked
            // exactly when it is enabled.
            data.add(BottomBarDialogData(
                type = 2,
                titleRes = R.string.transfer_files,
                iconRes = R.drawable.ic_file_transfer,
                separatorBelow = true,
                isEnabled = !mSessionActivity.isBusy,
                isChecked = !mSessionActivity.isBusy,
                separatorAbove = true,
                isDisconnectAction = true
            ))
        }

        // The microphone entry appears only for Windows and macOS hosts. It appears when
        // isVersionNotNewer returns false against "6.0" for Windows or against "10.11" for macOS;
        // every other OS gets false.
        val showMicroPhoneOption: Boolean = if (ViewerUtils.isWindowsOs(mHostDetail.hostOs)) {
            !ViewerUtils.isVersionNotNewer(mHostDetail.hostOsVersion, "6.0")
        } else if (ViewerUtils.isMacOs(mHostDetail.hostOs)) {
            !ViewerUtils.isVersionNotNewer(mHostDetail.hostOsVersion, "10.11")
        } else {
            false
        }
        if (showMicroPhoneOption) {
            // The checked state mirrors the activity's current mute flag.
            data.add(BottomBarDialogData(
                type = 3,
                titleRes = R.string.micropone,
                iconRes = R.drawable.ic_mute_microphone,
                isEnabled = !mSessionActivity.isBusy,
                isChecked = mSessionActivity.isAudioMuted,
                separatorAbove = true
            ))
        }
        // isSpecialMode can only be true on Windows. A Windows host therefore gets exactly one of
        // this entry or the userInterAction entry below, depending on the connection type, and
        // other hosts get neither.
        if (ViewerUtils.isWindowsOs(mHostDetail.hostOs) && !isSpecialMode) {
            data.add(BottomBarDialogData(
                type = 2,
                titleRes = R.string.desktop_duplicate,
                iconRes = R.drawable.ic_desktop_duplicate,
                separatorBelow = true,
                isEnabled = !mSessionActivity.isBusy,
                separatorAbove = true,
                isDisconnectAction = false
            ))
        }
        if (ViewerUtils.isMacOs(mHostDetail.hostOs)) {
            data.add(BottomBarDialogData(
                type = 2,
                titleRes = R.string.dody_time,
                iconRes = R.drawable.ic_body_time,
                separatorBelow = true,
                isEnabled = !mSessionActivity.isBusy,
                separatorAbove = true,
                isDisconnectAction = false
            ))
        }
        // This entry sets no isEnabled, so it takes the constructor's default for that field and
        // not the busy flag.
        if (isSpecialMode) {
            data.add(BottomBarDialogData(
                type = 2,
                titleRes = R.string.userInterAction,
                iconRes = R.drawable.ic_unlock,
                separatorBelow = true,
                separatorAbove = true,
                isDisconnectAction = false
            ))
        }
        // This check is the same as the next one, so this type 5 entry and the headerMode header
        // are always added together.
        if (!isMacHost && !ViewerUtils.isCliVersion(mHostDetail.hostOsVersion ?: "")) {
            data.add(BottomBarDialogData(type = 5, titleRes = 0))
        }
        if (!isMacHost && !ViewerUtils.isCliVersion(mHostDetail.hostOsVersion ?: "")) {
            data.add(BottomBarDialogData(type = 1, titleRes = R.string.headerMode, isLightCardStyle = false))
        }
        ViewerUtils.markHelpdesk()
        // needsLegacyCompatibility is true for mobile hosts, but isMacHost is also true for them.
        // Such a host gets hideHost here but not invisibleMode in the next block.
        if (needsLegacyCompatibility()) {
            data.add(BottomBarDialogData(
                type = 2,
                titleRes = R.string.hideHost,
                iconRes = R.drawable.ic_hide_host,
                separatorBelow = true,
                separatorAbove = true,
                isDisconnectAction = false
            ))
        }
        if (!isMacHost && needsLegacyCompatibility()) {
            data.add(BottomBarDialogData(
                type = 2,
                titleRes = R.string.invisibleMode,
                iconRes = R.drawable.ic_invicible_mode,
                separatorBelow = true,
                isEnabled = !mSessionActivity.isBusy,
                separatorAbove = true,
                isDisconnectAction = false
            ))
        }

        ViewerUtils.markHelpdesk()
        // Every OS passes except those that ViewerUtils reports as Linux or iOS. Enabling also
        // needs canShowFeature to accept the secure-session flag, in addition to the activity not
        // being busy.
        if (!ViewerUtils.isLinuxOs(mHostDetail.hostOs) && !ViewerUtils.isIos(mHostDetail.hostOs)) {
            data.add(BottomBarDialogData(
                type = 2,
                titleRes = R.string.blackout_mode,
                iconRes = R.drawable.ic_blackout,
                separatorBelow = true,
                isEnabled = (mSessionActivity.canShowFeature(mSessionActivity.isSecureSession) && !mSessionActivity.isBusy),
                separatorAbove = true,
                isDisconnectAction = true
            ))
        }
        // The gate matches the one before the headerMode header, so this entry appears only where
        // that header was added.
        if (!isMacHost && !ViewerUtils.isCliVersion(mHostDetail.hostOsVersion ?: "")) {
            data.add(BottomBarDialogData(
                type = 2,
                titleRes = R.string.user_assisted_mode,
                iconRes = R.drawable.ic_user_asisted_mode,
                separatorBelow = true,
                isEnabled = !mSessionActivity.isBusy,
                separatorAbove = false,
                isDisconnectAction = true
            ))
        }
        // The activity must report navigation buttons as well. The checked state comes from the
        // "showNavigationButtons" preference.
        if (isMacHost && mSessionActivity.hasNavigationButtons()) {
            val isNavigationOn = AppUtils.getBooleanPref("showNavigationButtons")
            data.add(BottomBarDialogData(
                type = 3,
                titleRes = R.string.navigation_buttons,
                iconRes = R.drawable.ic_navigation_buttons,
                separatorBelow = true,
                isEnabled = !mSessionActivity.isBusy,
                isChecked = isNavigationOn,
                separatorAbove = false
            ))
        }
        // The caller gets a new list on each call, so changes to it do not affect later builds.
        return data
    }

    /** Secondary bottom-bar dialog: streaming mode, virtual camera, displays, diagnostics, etc. */
    fun buildSecondaryDialogData(): ArrayList<BottomBarDialogData> {
        val data = ArrayList<BottomBarDialogData>()
        data.add(BottomBarDialogData(type = 1, titleRes = R.string.active_streaming_mode, isLightCardStyle = false))
        ViewerUtils.markHelpdesk()
        ViewerUtils.markHelpdesk()
        ViewerUtils.markHelpdesk()
        // Because of the && short-circuit, hasSystemFeature is queried only on API 28 (P) or
        // newer.
        val hasMicrophone = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P &&
            mSessionActivity.packageManager.hasSystemFeature("android.hardware.microphone")
        if (hasMicrophone) {
            ViewerUtils.markHelpdesk()
        }

        // This gate skips the whole block for special-mode connections, mobile hosts and secure
        // sessions.
        if (!isSpecialMode
            && !ViewerUtils.isMobileOs(mHostDetail.hostOs)
            && !mSessionActivity.isSecureSession
        ) {
            val hostOsVersion = mHostDetail.hostOsVersion
            // A null version counts as an empty string in all three checks. A version such as
            // "20.04-ub16" is excluded by the suffix test.
            if (!ViewerUtils.isPiVersion(hostOsVersion ?: "")
                && !ViewerUtils.isCliVersion(hostOsVersion ?: "")
                && !(hostOsVersion ?: "").endsWith("-ub16")
            ) {
                // Windows hosts need server build 37 or newer; macOS hosts always qualify
                if ((ViewerUtils.isWindowsOs(mHostDetail.hostOs) && SessionSocketManager.serverBuild >= 37)
                    || ViewerUtils.isMacOs(mHostDetail.hostOs)
                ) {
                    // This entry uses raw integer resource ids in place of R constants.
                    data.add(BottomBarDialogData(
                        type = 2,
                        titleRes = 2131821174,
                        iconRes = 2131231175,
                        isEnabled = !mSessionActivity.isBusy,
                        separatorAbove = true,
                        isDisconnectAction = true
                    ))
                } else if (ViewerUtils.isLinuxOs(mHostDetail.hostOs)) {
                    ViewerUtils.markHelpdesk()
                }
            }
        }
        // The headerUI entry needs a host that is not a mobile OS, a connection outside special
        // mode, and a version that is neither Pi nor CLI.
        if (!isMacHost && !isSpecialMode) {
            val hostOsVersion = mHostDetail.hostOsVersion
            if (!ViewerUtils.isPiVersion(hostOsVersion ?: "")
                && !ViewerUtils.isCliVersion(mHostDetail.hostOsVersion ?: "")) {
                data.add(BottomBarDialogData(
                    type = 2,
                    titleRes = R.string.headerUI,
                    iconRes = R.drawable.ic_header_ui,
                    isEnabled = !mSessionActivity.isBusy,
                    separatorAbove = true,
                    isDisconnectAction = true
                ))
            }
        }
        // This type 5 entry is added whatever the host is, between the conditional entries and the
        // rest of the list.
        data.add(BottomBarDialogData(type = 5, titleRes = 0))
        // Only a macOS host in a non-secure session gets true. Secure sessions and Android hosts
        // are turned away before the macOS check.
        val showVirtualCamera =
            if (!mSessionActivity.isSecureSession && !ViewerUtils.isAndroidOs(mHostDetail.hostOs)) {
                ViewerUtils.markHelpdesk()
                ViewerUtils.isMacOs(mHostDetail.hostOs)
            } else {
                false
            }
        if (showVirtualCamera) {
            ViewerUtils.markHelpdesk()
            // The entry can be used only while the activity reports the camera as on.
            data.add(BottomBarDialogData(
                type = 2,
                titleRes = R.string.useVirtualCamera,
                iconRes = R.drawable.ic_use_virtual_camera,
                isEnabled = mSessionActivity.isCameraOn,
                separatorAbove = true,
                isDisconnectAction = true
            ))
        }
        // The last three entries are added for every host and session state, so the secondary list
        // always ends with these three entries.
        data.add(BottomBarDialogData(
            type = 2,
            titleRes = R.string.download_channel_info,
            iconRes = R.drawable.ic_channel_info,
            separatorAbove = true,
            isDisconnectAction = true
        ))
        data.add(BottomBarDialogData(
            type = 2,
            titleRes = R.string.displays,
            iconRes = R.drawable.ic_monitor,
            separatorAbove = true,
            isDisconnectAction = false
        ))
        data.add(BottomBarDialogData(
            type = 2,
            titleRes = R.string.diagnostic_tool,
            iconRes = R.drawable.ic_diagonostic_icon,
            separatorAbove = false,
            isDisconnectAction = false
        ))
        return data
    }

    /** Extra dialog: camera use toggle and microphone on/off. */
    fun buildExtraDialogData(): ArrayList<BottomBarDialogData> {
        val data = ArrayList<BottomBarDialogData>()
        // This header is the only one built with the light card style; the other builders' headers
        // pass false.
        data.add(BottomBarDialogData(
            type = 1,
            titleRes = R.string.useVirtualCamera,
            isLightCardStyle = true
        ))
        ViewerUtils.markHelpdesk()
        // This entry is enabled by isCameraOn, and its checked state comes from isFileTransferOn.
        data.add(BottomBarDialogData(
            type = 11,
            titleRes = R.string.msg_camera_enable,
            iconRes = R.drawable.ic_camera_icon,
            separatorBelow = false,
            isEnabled = mSessionActivity.isCameraOn,
            isChecked = mSessionActivity.isFileTransferOn,
            separatorAbove = true
        ))
        // This entry is enabled by isFileTransferOn, and its checked state comes from
        // isClipboardOn.
        data.add(BottomBarDialogData(
            type = 11,
            titleRes = R.string.msg_microphone,
            iconRes = R.drawable.ic_micro_phone_icon,
            separatorBelow = false,
            isEnabled = mSessionActivity.isFileTransferOn,
            isChecked = mSessionActivity.isClipboardOn,
            separatorAbove = true
        ))
        return data
    }

    /**
     * The value comes from ViewerUtils.isMobileOs on the host OS and is computed again on each
     * access. The builders above use it to hide entries.
     */
    val isMacHost: Boolean
        get() = ViewerUtils.isMobileOs(mHostDetail.hostOs)

    /**
     * Windows and macOS hosts return true right away, and mobile hosts also return true. Linux
     * returns false for CLI versions; otherwise it checks mHostDetail.version, not hostOsVersion,
     * against "4.7.0". For a non-CLI Linux host, "4.7.0" passes and "4.6.9" does not. Every other
     * OS returns false.
     */
    fun needsLegacyCompatibility(): Boolean {
        return if (ViewerUtils.isWindowsOs(mHostDetail.hostOs)
            || ViewerUtils.isMacOs(mHostDetail.hostOs)) {
            true
        } else {
            ViewerUtils.markHelpdesk()
            if (ViewerUtils.isMobileOs(mHostDetail.hostOs)) {
                true
            } else if (ViewerUtils.isLinuxOs(mHostDetail.hostOs)) {
                if (ViewerUtils.isCliVersion(mHostDetail.hostOsVersion ?: "")) {
                    false
                } else {
                    ViewerUtils.isVersionAtLeast(mHostDetail.version, "4.7.0")
                }
            } else {
                false
            }
        }
    }

    /**
     * Non-Windows hosts always get false. On Windows the result depends on the shared static
     * SessionSocketManager.connectionType, compared as the string "0" or "2", and it is read again
     * on every access, so it can change between two builds.
     */
    val isSpecialMode: Boolean
        get() = if (ViewerUtils.isWindowsOs(mHostDetail.hostOs)) {
            ViewerUtils.markHelpdesk()
            SessionSocketManager.connectionType == "0"
                || SessionSocketManager.connectionType == "2"
        } else {
            false
        }
}

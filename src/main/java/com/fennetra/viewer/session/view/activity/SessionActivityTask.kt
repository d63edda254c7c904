/*
 * Carries out numbered session-screen actions for SessionActivity: each SessionActivityTask holds
 * one action code, and run() dispatches on it through a single when block. Codes 0 to 28 each
 * perform one small step, such as toggling the overlay, dismissing dialogs, rebuilding the canvas,
 * reconnecting UDP or opening the ping WebSocket. Any other code runs the full first-time setup of
 * listeners, control layout and connection start. Some cases chain further work by posting new
 * tasks: 18 posts 1 after 300 ms, 9 posts 24 after 200 ms, and 16 runs 23 on the UI thread. State
 * is shared through fields of the activity and through SessionSocketManager, PingSocket,
 * UDPSocket, AppFlags and the preference helpers in AppUtils.
 */
package com.fennetra.viewer.session.view.activity

import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.os.Handler
import android.os.Looper
import android.os.StrictMode
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup

import app.dialog.AuthDialog

import com.google.gson.Gson
import com.fennetra.viewer.R
import com.fennetra.viewer.session.utils.LayoutTouchListener
import com.fennetra.viewer.session.utils.SessionLayoutPositionManager
import com.fennetra.viewer.session.utils.custom.CanvasView
import com.fennetra.viewer.session.utils.socket.PingSocket
import com.fennetra.viewer.session.utils.socket.SessionSocketManager
import com.fennetra.viewer.session.utils.socket.UDPSocket
import com.fennetra.viewer.session.utils.sound.SoundSocketListener
import com.fennetra.viewer.session.view.dialog.ChatDialog
import com.fennetra.viewer.utils.AppFlags
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.ViewerUtils

import java.util.Collections
import java.util.concurrent.TimeUnit

import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.TlsVersion

import tooltip.MetadataParser

/**
 * A Runnable whose action code is fixed at construction and whose every branch works on the given
 * activity; several branches change views, so the tasks this file creates itself are posted to the
 * main looper or run through runOnUiThread.
 */
class SessionActivityTask(val action: Int, val activity: SessionActivity) : Runnable {

    /**
     * Opens the ping WebSocket on the URL the activity gives for ping and keeps both the client
     * and the socket on PingSocket.
     */
    private fun connectPingSocket() {
        val url = activity.getSocketUrl(isPing = true)
        // An empty URL from getSocketUrl means no ping socket is opened and the PingSocket fields
        // are left untouched.
        if (url.length > 0) {
            activity.writeLog("PING -> socket connection initiated..")
            // The connection spec starts from MODERN_TLS, limits it to TLS 1.2 and enables all
            // cipher suites; connect, write and read each time out after 20 seconds.
            val specBuilder = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
            specBuilder.tlsVersions(TlsVersion.TLS_1_2)
            specBuilder.allEnabledCipherSuites()
            val connectionSpec = specBuilder.build()
            val clientBuilder = OkHttpClient.Builder()
            clientBuilder.connectionSpecs(Collections.singletonList(connectionSpec))
            clientBuilder.connectTimeout(20L, TimeUnit.SECONDS)
            clientBuilder.writeTimeout(20L, TimeUnit.SECONDS)
            clientBuilder.readTimeout(20L, TimeUnit.SECONDS)
            // The client is stored on PingSocket before newWebSocket is called, and PingSocket
            // itself is passed as the listener, so socket callbacks land on the same object that
            // holds the client and the socket.
            PingSocket.mClient = clientBuilder.build()
            val request = Request.Builder().url(url).build()
            PingSocket.webSocket = PingSocket.mClient.newWebSocket(request, PingSocket)
            // No further calls are made through this client once the socket is opened
            PingSocket.mClient.dispatcher.executorService.shutdown()
        }
    }

    private fun updateMonitorSelection() {
        // With exactly one monitor the monitor button is hidden (visibility 8 is View.GONE) and
        // nothing else is updated. Any other count, including zero, goes through the selection
        // branch.
        if (SessionSocketManager.monitorCount == 1) {
            activity.getBinding().topBar.btnMonitor.setVisibility(8)
        } else {
            val selected = SessionSocketManager.selectedMonitor
            // Selection 0 stands for all monitors and other values are 1-based, so selection 2
            // picks monitorNames[1].
            if (selected == 0) {
                SessionSocketManager.selectedMonitorName = "ALL"
                activity.mHostDetail.version
                activity.mHostDetail.hostOs
            } else if (activity.monitorNames.isEmpty()) {
                SessionSocketManager.selectedMonitorName = ""
            } else {
                val index = selected - 1
                // If the 1-based selection is past the end of monitorNames, no index matches and
                // selectedMonitorName keeps its previous value.
                for (j in 0 until activity.monitorNames.size) {
                    if (index == j) {
                        SessionSocketManager.selectedMonitorName = activity.monitorNames.get(j)
                    }
                }
            }
            // The activity is told the raw selection number, which may still be 0 for all
            // monitors.
            activity.selectMonitor(selected)
            // The stored resolution is read from the second-monitor key when isSwitchMonitor is
            // set, and from the first-monitor key otherwise; a missing key stores null.
            AppUtils.putStringPref("settingsResolution", if (AppUtils.getBooleanPref("isSwitchMonitor")) AppUtils.securePrefs.getString("secondMonitorResolution", null) else AppUtils.securePrefs.getString("firstMonitorResolution", null))
            // Every bottom bar item is redrawn after the selection change; nothing happens if the
            // adapter is null.
            activity.bottomBarAdapter?.notifyDataSetChanged()
        }
    }

    override fun run() {
        // Codes not listed below fall into the else branch, which performs the first-time screen
        // setup.
        when (action) {

            // Closes the popup by clearing the activity's popup window and view and hiding the
            // overlay and its background. Focus then moves back to the More button so that key
            // navigation resumes there.
            0 -> {
                activity.setPopupWindow(null)
                activity.popupView = null
                activity.getBinding().overlayLayout.root.setVisibility(8)

                activity.getBinding().overlayBackground.setVisibility(8)
                activity.getBinding().topBar.btnMore.setFocusable(true)
                activity.getBinding().topBar.btnMore.requestFocus()
            }

            // Switches from the connecting screen to the live session: it shows the controls and
            // the canvas (visibility 0 is View.VISIBLE), applies stored preferences and opens any
            // start-up dialogs, then may start recording and sound.
            1 -> {
                try {
                    if (SessionSocketManager.isLanConnection) {
                        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().permitAll().build())
                    }
                } catch (e1: Exception) {
                    e1.printStackTrace()
                }

                // The not-supported dialog appears only when the host blocks remote control,
                // remote control was requested, and the host OS version string is non-empty.
                if (SessionSocketManager.isRemoteControlBlocked && activity.isRemoteControlEnabled) {
                    if (!activity.mHostDetail.hostOsVersion!!.equals("", ignoreCase = true)) {
                        activity.currentDialogType = SessionActivity.DialogType.REMOTE_CONTROL_NOT_SUPPORT
                        val title = activity.getString(2131821149)
                        activity.showInfoDialog(activity, title, activity.getString(2131821107))
                    }
                }

                activity.getBinding().connectingLayout.root.setVisibility(8)
                activity.showSessionControls()

                activity.canvasView.setVisibility(0)
                // In remote-control mode the navigation buttons are hidden here when they are not
                // already shown.
                if (activity.isRemoteControlEnabled && !activity.isNavigationBarShown()) {
                    activity.showNavigationButtons(false)
                }

                if (activity.isRemoteControlEnabled) {
                    activity.isNavigationBarShown()
                }

                // The scroll bar and arrow keys are shown only outside remote-control mode, and
                // each one only when its own preference is set.
                if (!activity.isRemoteControlEnabled) {
                    if (AppUtils.getBooleanPref("isScrollBarShown")) {
                        activity.showScrollBar()
                    }
                    if (AppUtils.getBooleanPref("isArrowKeysShown")) {
                        activity.showArrowKeys()
                    }

                }
                activity.isSessionStarted = true

                // The remote-cursor preference is sent as 1 when it is checked and 0 otherwise.
                SessionSocketManager.setShowRemoteCursor(if (AppUtils.getBooleanPref("isShowRemoteCursorChecked")) 1 else 0)
                // View-only sessions record a log line and set the dialog type before the
                // view-only message dialog is shown.
                if (activity.isViewOnly) {
                    activity.writeLog("View Only option enabled.")
                    activity.currentDialogType = SessionActivity.DialogType.VIEW_ONLY_MODE
                    val title = activity.getString(2131821328)
                    val message = activity.getString(2131821325)
                    val button: String = activity.getString(2131821107)
                    activity.showMessageDialog(
                        activity,
                        title,
                        message,
                        button
                    )
                }


                // Hints default to on when the preference was never set, and are skipped in
                // picture-in-picture mode; HintRunnable receives the current custom-interaction
                // flag and the value 2.
                if (AppUtils.getBooleanPrefOrDefault("isShowHintChecked", true) && !activity.isInPictureInPictureMode) {
                    val customInteraction = activity.isCustomInteraction
                    activity.runOnUiThread(HintRunnable(activity, customInteraction, 2))

                }

                // Auto-recording defaults to off and never starts in a support session.
                if (AppUtils.getBooleanPrefOrDefault("isAutoRecording", false) && !activity.isSupportSession) {

                    ViewerUtils.markHelpdesk()
                    activity.startRecording()
                }

                // Sound is considered only when soundFlag is non-empty and the session is not a
                // support session.
                if (activity.soundFlag.length > 0 && !activity.isSupportSession) {
                    activity.writeLog("Updated flag12 sound value is " + activity.soundFlag)

                    // Sound starts if any one of these holds: Android host support, a macOS host,
                    // a Windows host, or soundConfig reporting support. When none of them holds,
                    // the case returns without requesting sound.
                    if (!ViewerUtils.isAndroidHostSupported(activity.mHostDetail) && !ViewerUtils.isMacOs(activity.mHostDetail.hostOs)
                        && !ViewerUtils.isWindowsOs(activity.mHostDetail.hostOs) && !activity.soundConfig!!.isSoundSupported
                    ) {

                        return
                    }
                    activity.isSoundRequested = true
                    activity.startSound()
                }
            }

             2-> {

                // Pairs with case 17, which registers the activity as a global layout listener.
                // Once the keyboard is closed, the listener is removed and the system bars are
                // hidden again; while the keyboard is open, the listener stays registered.
                activity.isWaitingForLayout = false
                if (!activity.isKeyboardOpen) {


                    val viewTreeObserver = activity.rootView?.viewTreeObserver
                    viewTreeObserver?.removeOnGlobalLayoutListener(activity)
                    activity.hideSystemBars()
                }
            }

             3-> {
                // The bars are hidden only when the keyboard is closed, and any pending
                // hideSystemBarsRunnable is then dropped so the bars are not hidden a second time;
                // exceptions are printed and ignored.
                if (!activity.isKeyboardOpen) {
                    try {
                        activity.hideSystemBars()
                        activity.mainHandler.removeCallbacks(activity.hideSystemBarsRunnable)
                    } catch (e1: Exception) {
                        e1.printStackTrace()
                    }

                }
            }

            4 -> {
                // Toggles the overlay from its current state: when it is VISIBLE it is hidden, and
                // when it is GONE or INVISIBLE it is shown.
                if (activity.getBinding().overlayLayout.root.getVisibility() == View.VISIBLE) {
                    activity.hideOverlay()
                } else {
                    activity.showOverlay()
                }

            }

            5 -> {
                //Dismiss view only mode dialog
                if (activity.viewOnlyDialog != null && activity.viewOnlyDialog!!.isShowing) {
                    activity.viewOnlyDialog!!.dismiss()
                    // The reference is cleared after dismissing so that later null checks see no
                    // view-only dialog.
                    activity.viewOnlyDialog = null
                }
            }

             6->{
                // Each dialog that exists is dismissed, but both references stay on the activity.
                if (activity.messageDialog != null) {
                    activity.messageDialog!!.dismiss()
                }
                if (activity.confirmDialog != null) {
                    activity.confirmDialog!!.dismiss()
                }
            }

             7->{
               // The toolbar is auto-hidden only when the auto-hide setting is on; otherwise this
               // code does nothing.
               if (activity.isAutoHideEnabled) {
                    activity.autoHideToolbar()
                }

            }

            8->{
                if (activity.isAutoHideEnabled) {
                    activity.autoHideToolbar()
                }

            }

            9->{
                // In picture-in-picture mode the chat is tracked through the pipDialogs entry
                // named chatDialog. When that entry exists and is not marked showing, the chat
                // count is updated, a new ChatDialog is created and the entry is marked showing,
                // without show() being called. Outside PiP, a chat dialog that is already showing
                // is left alone.
                if (activity.isChatDialogShowing() || activity.isInPictureInPictureMode) {
                    if (activity.isInPictureInPictureMode) {
                        val pipData = activity.pipDialogs.get("chatDialog")
                        if (pipData != null && !pipData.isShowing) {
                            SessionSocketManager.updateChatCount(-1)
                            activity.chatDialog = ChatDialog(activity)
                            activity.pipDialogs.get("chatDialog")?.setShowing(true)
                        }
                    }
                } else {
                    // Outside PiP with no chat dialog showing, the count is updated and case 24 is
                    // posted to the main looper 200 ms later, where it creates and shows a new
                    // ChatDialog.
                    SessionSocketManager.updateChatCount(-1)
                    Handler(Looper.getMainLooper()).postDelayed(SessionActivityTask(24 ,activity), 200)
                }

            }

             10-> {
                // The gear is made INVISIBLE rather than GONE, so it keeps its place in the layout
                // while the top bar is visible.
                activity.getBinding().topBarContainer.visibility = View.VISIBLE
                activity.getBinding().gearButton.visibility = View.INVISIBLE
            }

            11-> {
                // The overlay is hidden and the options are reset before the options dialog is
                // dismissed; the dialog reference is kept.
                activity.hideOverlay()
                activity.resetOptions()
                if (activity.optionsDialog != null) {
                    activity.optionsDialog!!.dismiss()
                }
            }

            12-> {
                activity.showKeyboardPanel(null)

            }

            13-> {
                // Any exception thrown while dismissing the chat dialog is caught and discarded by
                // runCatching.
                runCatching {
                    activity.chatDialog?.dismiss()
                }

            }

            14->{//Force Reconnect UDP
                activity.writeLog("Reconnect UDP invoked")
                // The manager's UDP reconnect is called with 5000 ms before the activity's own
                // reconnect.
                SessionSocketManager.reconnectUdp(5000L)
                activity.reconnectUdp()
            }

            15 -> {//Stop Sound Sync
                activity.writeLog("SOUND -> Connection check handler Stopped")
                // A null token removes every pending callback and message on soundCheckHandler,
                // which stops the sound connection check.
                activity.soundCheckHandler.removeCallbacksAndMessages(null)
            }

            16-> {//Update Bottom dialog as per current connection
                // Item 1 of the bottom bar shows the transport: "LAN" takes priority, then "UDP"
                // when the UDP socket is ready, and otherwise "TCP". A null item list skips the
                // update.
                val data = activity.bottomBarItems?.get(1)
                data?.let {
                    it.setSideText(if(SessionSocketManager.isLanConnection) "LAN" else if(UDPSocket.getInstance().isUDPReady()) "UDP" else "TCP" )
                }

                // Case 23 then notifies the adapter that item 1 changed, so the new side text is
                // drawn.
                activity.runOnUiThread(SessionActivityTask(23, activity))

            }

            17 -> {//Show Keyboard
                // After the keyboard opens, the activity listens for global layout changes and
                // calls onGlobalLayout once right away, so the current layout is handled without
                // waiting for the next change. Case 2 later removes the listener.
                ViewerUtils.showKeyboard(activity,activity.canvasView)
                activity.rootView?.viewTreeObserver?.addOnGlobalLayoutListener(activity)
                activity.onGlobalLayout()
            }

            18 -> {
                // Screen and canvas sizes are recomputed, then case 1 is re-run 300 ms later so
                // that the session start steps apply to the new sizes.
                activity.updateScreenSize()
                activity.updateCanvasSize()
                Handler(Looper.getMainLooper()).postDelayed(SessionActivityTask(1,activity), 300)
            }

            19 -> {
                // The canvas is refreshed before the zoom is reset.
                activity.refreshCanvas()
                activity.resetZoom()
            }

            20 -> { // Reset the floating control positions in multi-window mode
                // Sizes are updated in every mode, but the floating controls are repositioned only
                // in multi-window mode.
                activity.updateScreenSize()
                activity.updateCanvasSize()
                if (!activity.isInMultiWindowMode) return
                // The arrow pad is centred horizontally. With screenWidth 1080 and a 226 dp width
                // that converts to 565 px, arrowX is (1080 - 565) / 2 = 257; if the pad is at
                // least as wide as the screen, X is 0.
                val arrowWidth = ViewerUtils.dpToPx(activity,226f).toInt()
                val arrowX = if (SessionActivity.screenWidth > arrowWidth) (SessionActivity.screenWidth - arrowWidth) / 2 else 0
                // Y places the pad 115 dp above the bottom edge; when that distance is not below
                // screenHeight, Y falls back to 0.
                val arrowY = ViewerUtils.dpToPx(activity,115f).toInt().let {
                    if (it < SessionActivity.screenHeight) SessionActivity.screenHeight - it else 0
                }
                // Positions are stored under the portrait or landscape keys for the current
                // orientation, then showArrowKeys displays the pad.
                if(activity.getResources().getConfiguration().orientation == ORIENTATION_PORTRAIT){
                    AppUtils.putIntPref(arrowX,"arrowLayoutPortraitX")
                    AppUtils.putIntPref(arrowY,"arrowLayoutPortraitY")
                }else{
                    AppUtils.putIntPref(arrowX,"arrowLayoutLandscapeX")
                    AppUtils.putIntPref(arrowY,"arrowLayoutLandscapeY")
                }
                activity.showArrowKeys()

                // The scroll bar's X is screenWidth minus one dimension resource, and its Y
                // centres it vertically using a second dimension resource as its height; the
                // values go to the keys for the current orientation.
                val scrollX = SessionActivity.screenWidth - activity.getResources().getDimension(2131166053).toInt()
                val scrollY = SessionActivity.screenHeight / 2 - activity.getResources().getDimension(2131166052).toInt() / 2
                if(activity.getResources().getConfiguration().orientation == ORIENTATION_PORTRAIT){
                    AppUtils.putIntPref(scrollX,"scrollLayoutPortraitX")
                    AppUtils.putIntPref(scrollY,"scrollLayoutPortraitY")
                }else{
                    AppUtils.putIntPref(scrollX,"scrollLayoutLandscapeX")
                    AppUtils.putIntPref(scrollY,"scrollLayoutLandscapeY")
                }

                activity.showScrollBar()

                val margin = activity.getGearSize()
                // Missing gear keys read as -1, which the checks below treat as unset.
                val xPer = AppUtils.securePrefs.getFloat("gearLayoutX", -1f)
                val yPer = AppUtils.securePrefs.getFloat("gearLayoutY", -1f)

                // Each gear coordinate is a stored fraction of the screen. With width 1000 and
                // gear size 100, fraction 0.3 gives 300. A fraction of -1 or 0, or one whose
                // product reaches the width (1.2 gives 1200), falls back to the centre: (1000 / 2)
                // - (100 / 2) = 450. Y follows the same rule with the height.
                val x = if ((xPer * SessionActivity.screenWidth).toInt() < SessionActivity.screenWidth) xPer.takeIf { it > 0 }?.times(SessionActivity.screenWidth) ?: ((SessionActivity.screenWidth / 2) - (margin / 2)) else ((SessionActivity.screenWidth / 2) - (margin / 2))
                val y = if ((yPer * SessionActivity.screenHeight).toInt() < SessionActivity.screenHeight) yPer.takeIf { it > 0 }?.times(SessionActivity.screenHeight) ?: ((SessionActivity.screenHeight / 2) - (margin / 2)) else ((SessionActivity.screenHeight / 2) - (margin / 2))
                activity.setGearPosition(x.toFloat(), y.toFloat())
            }

            21 -> {
                // The sound channel is reset only when the connection is neither LAN nor using the
                // UDP sound channel.
                if (!(SessionSocketManager.isLanConnection || SoundSocketListener.isUdpChannel)) {
                    activity.writeLog("SOUND -> Resetting sound channel for TCP")
                    activity.resetSoundChannel()
                }
            }

            22 -> {
                activity.onSessionConnected()
            }

            23 -> {
                // Item 1 holds the connection-type text that case 16 sets.
                activity.bottomBarAdapter?.notifyItemChanged(1)
            }

            24-> {
                // A new ChatDialog is always built and shown, and it replaces any previous
                // reference on the activity.
                activity.chatDialog = ChatDialog(activity)
                activity.chatDialog!!.show()
            }

            25-> {
                // Only bottom bar item 2 is redrawn.
                activity.bottomBarAdapter?.notifyItemChanged(2)
            }

            26->{
                connectPingSocket()
            }

            27 -> {
                updateMonitorSelection()
            }

            28 -> {
                // The current canvas is removed and a new CanvasView is inserted at child index 0,
                // so it sits behind the container's other children. Its pan offsets, normalized
                // cursor and last orientation are zeroed before initialize().
                activity.getBinding().canvasContainer.removeView(activity.canvasView)
                activity.canvasView = CanvasView(activity).apply {
                    panOffsetX = 0f
                    panOffsetY = 0f
                    normalizedCursorX = 0f
                    normalizedCursorY = 0f
                    lastOrientation = 0
                    initialize()
                }


                activity.getBinding().canvasContainer.addView(activity.canvasView, 0)


                // The new view gets the layout's canvas id and the activity's touch listener
                // again, because neither carries over from the removed view.
                activity.canvasView.id = R.id.canvas_view

                activity.canvasView.setOnTouchListener(activity)

                // Unlike the initial setup, which attaches it on all devices, the generic motion
                // listener is attached here only on Arc devices.
                if (ViewerUtils.isArcDevice(activity)) {
                    activity.canvasView.setOnGenericMotionListener(activity.canvasMotionListener)
                }

            }

            else -> {

                // Initializing Listener
                activity.getBinding().mouseLayout.btnLeftClick.setOnLongClickListener(activity)
                // The left and right click buttons each get a long-click handler on the activity
                // and also a click handler below.
                activity.getBinding().mouseLayout.btnRightClick.setOnLongClickListener(activity)

                // Clicks handling
                activity.getBinding().topBar.btnDecreaseSize.setOnClickListener(SessionClickListener(activity,0))
                // Each button gets its own SessionClickListener carrying a fixed code, for example
                // 14 for the monitor button and 15 for disconnect.
                activity.getBinding().topBar.btnIncreaseSize.setOnClickListener(SessionClickListener(activity,1))
                activity.getBinding().topBar.btnClose.setOnClickListener(SessionClickListener(activity,2))
                activity.getBinding().topBar.btnMonitor.setOnClickListener(SessionClickListener(activity,14))
                activity.getBinding().topBar.btnDisconnect.setOnClickListener(SessionClickListener(activity,15))
                activity.getBinding().topBar.btnMore.setOnClickListener(SessionClickListener(activity,16))


                activity.getBinding().shortcutBar.btnKeyboard.setOnClickListener(SessionClickListener(activity,17))
                activity.getBinding().shortcutBar.btnSpecialKeys.setOnClickListener(SessionClickListener(activity,18))
                activity.getBinding().shortcutBar.btnZoom.setOnClickListener(SessionClickListener(activity,19))
                activity.getBinding().shortcutBar.btnFunctionKeys.setOnClickListener(SessionClickListener(activity,20))
                activity.getBinding().shortcutBar.btnWindowsKey.setOnClickListener(SessionClickListener(activity,4))
                activity.getBinding().shortcutBar.btnCtrlAltDel.setOnClickListener(SessionClickListener(activity,5))
                activity.getBinding().shortcutBar.btnShortcutMenu.setOnClickListener(SessionClickListener(activity,6))

                activity.getBinding().mouseLayout.btnLeftClick.setOnClickListener(SessionClickListener(activity,7))
                activity.getBinding().mouseLayout.btnRightClick.setOnClickListener(SessionClickListener(activity,8))

                activity.getBinding().sideMenu.btnMenuTop.setOnClickListener(SessionClickListener(activity,9))
                activity.getBinding().sideMenu.btnMenuCenter.setOnClickListener(SessionClickListener(activity,10))
                activity.getBinding().sideMenu.btnMenuBottom.setOnClickListener(SessionClickListener(activity,11))

                activity.getBinding().connectingLayout.btnConnectingRetry.setOnClickListener(SessionClickListener(activity,12))
                activity.getBinding().connectingLayout.btnConnectingCancel.setOnClickListener(SessionClickListener(activity,13))

                // Binding variable 2 is set to the remote-control flag, and executePendingBindings
                // applies it at once, before the views below are read and shown.
                activity.getBinding().setVariable(2, activity.isRemoteControlEnabled)

                activity.getBinding().executePendingBindings()

                // The root view is the first child of the content frame; cases 2 and 17 remove and
                // add the global layout listener on its observer.
                val view = (activity.findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0)
                activity.rootView = view

                // The canvas comes from the binding here; case 28 later swaps it for a newly built
                // CanvasView.
                activity.canvasView = activity.getBinding().ivCanvasView

                activity.canvasView.setOnTouchListener(activity)


                // The gear button and its icon share one touch listener.
                activity.getBinding().gearButton.setOnTouchListener(activity.gearTouchListener)
                activity.getBinding().gearIcon.setOnTouchListener(activity.gearTouchListener)
                // Editview

                activity.getBinding().editLayout.root.setOnTouchListener(activity.editTouchListener)

                // Arrow bar
                activity.getBinding().arrowsLayout.btnArrowUp.setOnTouchListener(activity.arrowTouchListener)
                activity.getBinding().arrowsLayout.btnArrowDown.setOnTouchListener(activity.arrowTouchListener)
                activity.getBinding().arrowsLayout.btnArrowLeft.setOnTouchListener(activity.arrowTouchListener)
                activity.getBinding().arrowsLayout.btnArrowRight.setOnTouchListener(activity.arrowTouchListener)

                // Arc Device Compatibility
                activity.canvasView.setOnGenericMotionListener(activity.canvasMotionListener)
                if (ViewerUtils.isArcDevice(activity)) {
                    activity.getBinding().topBarContainer.setOnGenericMotionListener(activity.genericMotionListener)
                    activity.getBinding().topBar.root.setOnGenericMotionListener(activity.genericMotionListener)
                    activity.getBinding().shortcutBar.root.setOnGenericMotionListener(activity.genericMotionListener)
                    activity.getBinding().bottomBar.setOnGenericMotionListener(activity.genericMotionListener)
                    activity.getBinding().arrowsLayout.root.setOnGenericMotionListener(activity.genericMotionListener)
                    activity.getBinding().scrollLayout.root.setOnGenericMotionListener(activity.genericMotionListener)
                }

                // Tooltips for the top bar buttons
                MetadataParser.setTooltip(activity.getBinding().topBar.btnDecreaseSize,activity.getString(2131820872))
                MetadataParser.setTooltip(activity.getBinding().topBar.btnIncreaseSize,activity.getString(2131820912))
                MetadataParser.setTooltip(activity.getBinding().topBar.btnClose,activity.getString(2131820809))
                MetadataParser.setTooltip(activity.getBinding().topBar.btnMonitor,activity.getString(2131821274))
                MetadataParser.setTooltip(activity.getBinding().topBar.btnDisconnect,activity.getString(2131821043))
                MetadataParser.setTooltip(activity.getBinding().topBar.btnMore,activity.getString(2131821005))

                // canvasWidth is copied from the canvas view before the screen and canvas sizes
                // are updated.
                activity.canvasWidth = activity.canvasView.viewWidth


                activity.updateScreenSize()
                activity.updateCanvasSize()
                activity.showOverlay()

                // Remote-control mode hides the arrow, scroll and mouse layouts, the custom
                // controls, the monitor button and most shortcut buttons, and shows navigation
                // buttons according to a preference. It turns custom interaction off and stores
                // the interaction setting as the same string that serves as the default below.
                if (activity.isRemoteControlEnabled) {
                    activity.getBinding().arrowsLayout.root.visibility = View.GONE
                    activity.getBinding().scrollLayout.root.visibility = View.GONE
                    activity.getBinding().mouseLayout.root.visibility = View.GONE
                    activity.showNavigationButtons(AppUtils.getBooleanPref("showNavigationButtons"))
                    activity.getBinding().customControls.visibility = View.GONE

                    activity.isCustomInteraction = false
                    activity.getBinding().topBar.btnMonitor.visibility = View.GONE
                    activity.getBinding().shortcutBar.btnCtrlAltDel.visibility = View.GONE
                    activity.getBinding().shortcutBar.btnFunctionKeys.visibility = View.GONE
                    activity.getBinding().shortcutBar.btnZoom.visibility = View.GONE
                    activity.getBinding().shortcutBar.btnWindowsKey.visibility = View.GONE
                    activity.getBinding().shortcutBar.btnSpecialKeys.visibility = View.GONE
                    activity.getBinding().shortcutBar.btnShortcutMenu.visibility = View.GONE

                    AppFlags.isCustomMode = false

                    AppUtils.putStringPref("settingsInteraction",activity.getString(2131821285))

                } else {
                    val isMac = ViewerUtils.isMacOs(activity.mHostDetail.hostOs)
                    // The shortcut labels use Cmd on a macOS host and Ctrl otherwise, giving for
                    // example "Cmd-C" or "Ctrl-C".
                    val forIO = if (isMac) "Cmd" else "Ctrl"

                    activity.getBinding().keysLayout.btnCopy.text = "$forIO-C"
                    activity.getBinding().keysLayout.btnCut.text = "$forIO-X"
                    activity.getBinding().keysLayout.btnPaste.text = "$forIO-V"
                    activity.getBinding().keysLayout.btnPrint.text = "$forIO-P"

                    ViewerUtils.markHelpdesk()
                    activity.getBinding().keysLayout.btnPrint.visibility = View.GONE
                    // On hosts that are not Windows, the Windows-key buttons become INVISIBLE
                    // rather than GONE, so they keep their space in the row.
                    activity.getBinding().keysLayout.btnWinKey.visibility = if(ViewerUtils.isWindowsOs(activity.mHostDetail.hostOs))   View.VISIBLE else View.INVISIBLE
                    activity.getBinding().keysLayout.btnWinShortcut.visibility = if(ViewerUtils.isWindowsOs(activity.mHostDetail.hostOs)) View.VISIBLE else View.INVISIBLE
                    if (isMac) {
                        activity.getBinding().shortcutBar.btnZoom.setImageResource(2131230988)
                    }

                    // The combined current height of the keys row and the shortcut bar is saved on
                    // the activity.
                    activity.shortcutBarsHeight = activity.getBinding().keysLayout.root.height + activity.getBinding().shortcutBar.root.height
                    // Custom interaction is on only when the stored interaction setting equals one
                    // specific string. A missing setting falls back to the string written in
                    // remote-control mode, which yields false unless both resources hold the same
                    // text. AppFlags.isCustomMode and the custom controls follow this flag.
                    activity.isCustomInteraction = AppUtils.securePrefs.getString("settingsInteraction",activity.getString(2131821285)) == activity.getString(2131821070)
                    if(activity.isCustomInteraction){
                        AppFlags.isCustomMode = true
                        activity.getBinding().customControls.visibility = View.VISIBLE
                    }else{
                        AppFlags.isCustomMode = false
                        activity.getBinding().customControls.visibility = View.GONE
                    }
                    if(activity.isCustomInteraction){
                        // Mouse buttons follow their preference only in custom interaction;
                        // outside remote-control mode the navigation buttons are always hidden.
                        activity.showMouseButtons(AppUtils.getBooleanPref("showMouseButtons"))

                    }else{
                        activity.showMouseButtons(false)
                    }
                    activity.showNavigationButtons(false)

                }

                // Both bars start hidden whatever the mode.
                activity.getBinding().keysLayout.root.visibility = View.GONE
                activity.getBinding().shortcutBar.root.visibility = View.GONE

                activity.restoreControlPositions()

                // Default positions come from the canvas size: portrait uses canvasWidth as width
                // and canvasHeight as height, and the landscape branch swaps the two. In split
                // screen, portrait uses the display metrics instead.
                if (activity.getResources().configuration.orientation == ORIENTATION_PORTRAIT) {


                    var width = activity.canvasWidth
                    var height = activity.canvasHeight

                    if (activity.isSplitScreen()) {
                        width = activity.getResources().displayMetrics.widthPixels
                        height = activity.getResources().displayMetrics.heightPixels
                    }

                    // For example, a width of 1080 gives pushLeft 270, and a height of 1920 gives
                    // pushUp 960 plus three times a dimension resource.
                    val pushLeft = width / 4 //Horizontal PushOutOffset (Left Right Of Device)
                    val pushUp = (height / 2) + (activity.getResources().getDimension(2131165267).toInt() * 3) //Up Down Of Device Push Offset

                    val marginX = width - (activity.getResources().getDimension(2131166053).toInt())
                    val marginY = (height / 2) - (activity.getResources().getDimension(2131166052).toInt()/2) //To display it in middle  Vertical Axis

                    // The scroll offsets and the last two arguments use the canvas dimensions
                    // directly, even in split screen.
                    val scrollLeft = (activity.canvasHeight/3)+(activity.getResources().getDimension(2131165389).toInt())
                    val scrollUp =  activity.canvasWidth/2

                    SessionActivity.setDefaultPositions(pushLeft,pushUp,scrollLeft,scrollUp,marginX,marginY,activity.canvasHeight - (activity.getResources().getDimension(2131166053).toInt()),activity.canvasWidth / 2 - (activity.getResources().getDimension(2131166052).toInt()/2))
                } else {


                    val pushLeft = activity.canvasHeight / 4
                    val pushUp = (activity.canvasWidth / 2) + (activity.getResources().getDimension(2131165267).toInt() * 3)

                    val marginX = activity.canvasHeight - (activity.getResources().getDimension(2131166053).toInt())
                    val marginY = (activity.canvasWidth / 2) - (activity.getResources().getDimension(2131166052).toInt()/2)//To display it in middle  Vertical Axis

                    val scrollLeft = (activity.canvasWidth/3)+(activity.getResources().getDimension(2131165389).toInt())
                    val scrollUp = activity.canvasHeight/2

                    // The landscape defaults use the same formulas as portrait with canvasWidth
                    // and canvasHeight swapped.
                    SessionActivity.setDefaultPositions(pushLeft,pushUp,scrollLeft,scrollUp,marginX,marginY,activity.canvasWidth - (activity.getResources().getDimension(2131166053).toInt()),activity.canvasHeight / 2 - (activity.getResources().getDimension(2131166052).toInt()/2))

                }



                // Layout controller
                activity.layoutPositionManager = SessionLayoutPositionManager(activity)
                // The three views are handed to the position manager before applySavedPositions,
                // so they are in place when the saved positions are applied.
                activity.layoutPositionManager!!.mArrowView = activity.getBinding().arrowsLayout.layoutArrows
                activity.layoutPositionManager!!.mScrollView = activity.getBinding().scrollLayout.layoutScroll
                activity.layoutPositionManager!!.mMainContainer = activity.getBinding().containerDragLayout
                activity.layoutPositionManager!!.applySavedPositions()

                // Layout touch controller
                activity.getBinding().arrowsLayout.btnArrowDrag.setOnTouchListener( if(activity.layoutPositionManager != null) LayoutTouchListener(activity.layoutPositionManager!! ,0) else null)
                // The drag handles use code 0 for the arrow pad and code 1 for the scroll bar, and
                // each is tied to the manager created above.
                activity.getBinding().scrollLayout.btnScrollDrag.setOnTouchListener( if(activity.layoutPositionManager != null) LayoutTouchListener(activity.layoutPositionManager!! ,1) else null)


                // Hardware voluming
                activity.setupVolumeKeys()

                // Navigation bar
                val id = activity.getResources().getIdentifier("config_showNavigationBar", "bool", "android")
                // config_showNavigationBar is looked up by name in the android package; an id of 0
                // means not found and counts as no navigation bar.
                val hasNavBar = id > 0 && activity.getResources().getBoolean(id)
                val hasMenuKey = ViewConfiguration.get(activity).hasPermanentMenuKey()

                // System bars are hidden and a visibility listener is installed only when there is
                // an on-screen navigation bar and no permanent menu key.
                if (hasNavBar && !hasMenuKey) {
                    // Hide the navigation bar immediately
                    activity.hideSystemBars()

                    // Set SystemUI visibility change listener
                    val decorView = activity.window.decorView
                    decorView.setOnSystemUiVisibilityChangeListener(  SystemUiVisibilityListener(activity))
                }


                // Personal key check
                ViewerUtils.markHelpdesk()
                // When flag4 is "2" a personal key is needed, and each run of this setup counts
                // one attempt. The first three attempts show an AuthDialog loaded with the host
                // detail as JSON and a SessionAuthCallback; from the fourth on, only a message
                // dialog appears. Any other flag4 value starts the connection directly.
                if (activity.mHostDetail.flag4 == "2") {
                    SessionActivity.updateStatus(activity,"Enter Personal Key",false)
                    activity.personalKeyAttempts += 1
                    if (activity.personalKeyAttempts > 3) {

                        val title = activity.getString(2131820830)
                        val message: String = activity.getString(2131820678)
                        val button: String = activity.getString(2131821107)
                        activity.showMessageDialog(
                            activity,
                            title,
                            message,
                            button
                        )
                    } else {
                        activity.authDialog = AuthDialog(activity, 2131886406, 1)
                        activity.authDialog!!.loadHostDetail(Gson().toJson(activity.mHostDetail),false)
                        activity.authDialog?.callback = SessionAuthCallback(activity)
                        activity.authDialog?.show()
                    }
                } else {
                    activity.startConnection()
                }

            }
        }

    }
}

package com.fennetra.viewer.session.view.activity

import android.view.View
import android.view.ViewGroup
import android.widget.Chronometer
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import app.databinding.ControlsBinding
import app.databinding.IconListBindingBase
import app.databinding.LayoutSessionBottomBarBinding
import app.databinding.LayoutSessionConnectingBinding
import app.databinding.LayoutSessionConnectingPanelBinding
import app.databinding.LayoutSessionCursorPadBinding
import app.databinding.LayoutSessionFrameBinding
import app.databinding.LayoutSessionMenuBinding
import app.databinding.LayoutSessionPanelBinding
import app.databinding.LayoutSessionShortcutBarBinding
import app.databinding.LayoutSessionSideMenuBinding
import app.databinding.LayoutSessionStatusPanelBinding
import app.databinding.LayoutSessionTopBarBinding
import app.databinding.ListBindingBase
import app.databinding.SessionBinding
import app.databinding.SessionToolbarBinding
import com.fennetra.viewer.R
import com.fennetra.viewer.session.utils.custom.CanvasView

/**
 * The session screen's views under the names its helpers use. activity_session (SessionBinding)
 * holds them; the includes that SessionBinding binds are named here, and the session's own
 * include layouts get their bindings here.
 */
class SessionViewBinding(val screen: SessionBinding) {

    class MouseLayout(binding: IconListBindingBase) {
        val root: View = binding.root
        val btnLeftClick: ImageView = binding.startIcon
        val btnRightClick: ImageView = binding.endIcon
        val ivLeftMouseClick: ImageView get() = btnLeftClick
        val ivRightMouseClick: ImageView get() = btnRightClick
    }

    class ArrowsLayout(binding: SessionToolbarBinding) {
        val root: View = binding.root
        val layoutArrows: LinearLayout = binding.rootLayout
        val btnArrowUp: ImageView = binding.key1
        val btnArrowDown: ImageView = binding.key2
        val btnArrowLeft: ImageView = binding.key3
        val btnArrowRight: ImageView = binding.key4
        val btnArrowDrag: ImageView = binding.icon
    }

    class ScrollLayout(binding: ListBindingBase) {
        val root: View = binding.root
        val layoutScroll: LinearLayout = binding.row
        val btnScrollDrag: ImageView = binding.icon
    }

    class KeysLayout(binding: ControlsBinding) {
        val root: View = binding.root
        val btnCopy = binding.textView1
        val btnCut = binding.textView2
        val btnPaste = binding.textView3
        val btnPrint = binding.textView4
        val btnWinKey = binding.textView5
        val btnWinShortcut = binding.textView6
    }

    private val rootLayout = screen.root as ViewGroup

    private fun <T : View> view(id: Int): T = rootLayout.requireViewById(id)

    val ivCanvasView: CanvasView = screen.canvasView
    val canvasContainer: ViewGroup = rootLayout
    val whiteboardContainer: FrameLayout = screen.contentFrame
    val recordingChronometer: Chronometer = screen.sessionTimer
    val logoView: ImageView = screen.logoImage
    val overlayBackground: View = screen.overlay
    val containerDragLayout: FrameLayout = view(R.id.container_drag_layout)
    val gearIcon: ImageView = screen.participantsBinding.button1
    val mouseLayout = MouseLayout(screen.notificationBinding)
    val mouseControls: MouseLayout get() = mouseLayout
    val arrowsLayout = ArrowsLayout(screen.toolbarBinding)
    val scrollLayout = ScrollLayout(screen.popupBinding)
    val keysLayout = KeysLayout(screen.controlsBinding)
    val navigationButtons: View = screen.reactionsBinding.root
    val topBarContainer: LinearLayout = view(R.id.top_bar_container)
    val topBar = LayoutSessionTopBarBinding(view<View>(R.id.top_bar))
    val connectingLayout = LayoutSessionConnectingBinding(view<View>(R.id.connecting_layout))
    val shortcutBar = LayoutSessionShortcutBarBinding(view<View>(R.id.shortcut_bar))
    val sideMenu = LayoutSessionSideMenuBinding(view<View>(R.id.side_menu))
    val cursorPad = LayoutSessionCursorPadBinding(view<View>(R.id.cursor_pad))
    val sessionPanel = LayoutSessionPanelBinding(view<View>(R.id.session_panel))
    val statusPanel = LayoutSessionStatusPanelBinding(view<View>(R.id.status_panel))
    val connectingPanel = LayoutSessionConnectingPanelBinding(view<View>(R.id.connecting_panel))
    val bottomBar = LayoutSessionBottomBarBinding(view<View>(R.id.bottom_bar))
    val bottomBarLayout: LayoutSessionBottomBarBinding get() = bottomBar
    val menuLayout = LayoutSessionMenuBinding(view<View>(R.id.menu_layout))
    val overlayLayout = LayoutSessionFrameBinding(view<View>(R.id.overlay_layout))
    val editLayout = LayoutSessionFrameBinding(view<View>(R.id.edit_layout))
    val toolbarLayout = LayoutSessionFrameBinding(view<View>(R.id.toolbar_layout))
    val gearButton: View = view(R.id.gear_button)
    val customControls: View = view(R.id.custom_controls)
    val floatingToolbar: View = view(R.id.floating_toolbar)
    val controlFloatingBar: View = view(R.id.control_floating_bar)
    val bottomLayout: View = view(R.id.bottom_layout)
    /** Shows the remote cursor image; it is moved to the cursor position on the canvas. */
    val pointerView: ImageView = view(R.id.pointer_view)
    val screenImageView: ImageView get() = pointerView

    fun setVariable(variableId: Int, value: Any?): Boolean = screen.setVariable(variableId, value)

    fun executePendingBindings() {
        screen.executePendingBindings()
    }
}

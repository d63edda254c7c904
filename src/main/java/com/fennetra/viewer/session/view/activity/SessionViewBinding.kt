package com.fennetra.viewer.session.view.activity

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Chronometer
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import app.databinding.SessionBinding
import com.fennetra.viewer.session.utils.custom.CanvasView

/**
 * The views of the session screen under the names its helpers use. The activity_session layout
 * (inflated as SessionBinding by the mapper) holds the canvas, the whiteboard container and the
 * timer; the on-screen controls are built here and added to its root.
 */
class SessionViewBinding(private val context: Context, val screen: SessionBinding) {

    /** A group of controls with its root view. */
    open class Part(val root: ViewGroup) {
        var visibility: Int
            get() = root.visibility
            set(value) {
                root.visibility = value
            }

        fun setOnGenericMotionListener(listener: View.OnGenericMotionListener?) {
            root.setOnGenericMotionListener(listener)
        }

        fun image(): ImageView = ImageView(root.context).also { root.addView(it) }
        fun text(): TextView = TextView(root.context).also { root.addView(it) }
        fun view(): View = View(root.context).also { root.addView(it) }
        fun linear(): LinearLayout = LinearLayout(root.context).also { root.addView(it) }
    }

    class TopBar(root: ViewGroup) : Part(root) {
        val btnDecreaseSize = image()
        val btnIncreaseSize = image()
        val btnClose = image()
        val btnMonitor = image()
        val btnDisconnect = image()
        val btnMore = image()
    }

    class ConnectingLayout(root: ViewGroup) : Part(root) {
        val btnConnectingRetry = text()
        val btnConnectingCancel = text()
    }

    class MouseLayout(root: ViewGroup) : Part(root) {
        val btnLeftClick = image()
        val btnRightClick = image()
        val ivLeftMouseClick: ImageView get() = btnLeftClick
        val ivRightMouseClick: ImageView get() = btnRightClick
    }

    class ShortcutBar(root: ViewGroup) : Part(root) {
        val btnKeyboard = image()
        val btnSpecialKeys = image()
        val btnZoom = image()
        val btnFunctionKeys = image()
        val btnWindowsKey = image()
        val btnCtrlAltDel = image()
        val btnShortcutMenu = image()
    }

    class SideMenu(root: ViewGroup) : Part(root) {
        val btnMenuTop = image()
        val btnMenuCenter = image()
        val btnMenuBottom = image()
    }

    class ArrowsLayout(root: ViewGroup) : Part(root) {
        val layoutArrows = root as LinearLayout
        // TouchListener tells the arrow keys apart by these ids
        val btnArrowUp = image().also { it.id = com.fennetra.viewer.R.id.session_activity_control_floating_bar_up_button }
        val btnArrowDown = image().also { it.id = com.fennetra.viewer.R.id.session_activity_control_floating_bar_down_button }
        val btnArrowLeft = image().also { it.id = com.fennetra.viewer.R.id.session_activity_control_floating_bar_left_button }
        val btnArrowRight = image()
        val btnArrowDrag = image()
    }

    class ScrollLayout(root: ViewGroup) : Part(root) {
        val layoutScroll = root as LinearLayout
        val btnScrollDrag = image()
    }

    class KeysLayout(root: ViewGroup) : Part(root) {
        val btnCopy = text()
        val btnCut = text()
        val btnPaste = text()
        val btnPrint = text()
        val btnWinKey = text()
        val btnWinShortcut = text()
    }

    class CursorPad(root: ViewGroup) : Part(root) {
        val arrowVerticalA = image()
        val arrowVerticalB = image()
        val arrowHorizontalA = image()
        val arrowHorizontalB = image()
        val cursor = view()
    }

    class SessionPanel(root: ViewGroup) : Part(root) {
        val contentContainer = linear()
        val splitView = view()
        val fullView = view()
        val fullscreenButton = image()
        val titleText = text()
        val statusIcon = image()
        val osIcon = image()
        val hostNameView = text()
    }

    class StatusPanel(root: ViewGroup) : Part(root) {
        val retryView = view()
        val progressView: ProgressBar = ProgressBar(root.context).also { root.addView(it) }
        val iconView = image()
    }

    class ConnectingPanel(root: ViewGroup) : Part(root) {
        val connectingContainer = linear()
    }

    class BottomBar(root: ViewGroup) : Part(root) {
        val bottomBarView = view()
        val bottomBarContainer: ViewGroup get() = root
    }

    class MenuLayout(root: ViewGroup) : Part(root) {
        val menuPanel = linear()
    }

    private val rootLayout = screen.getRoot() as RelativeLayout

    private fun <T : ViewGroup> add(group: T, visible: Boolean = false): T {
        group.visibility = if (visible) View.VISIBLE else View.GONE
        rootLayout.addView(group, RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT))
        return group
    }

    private fun group(): LinearLayout = add(LinearLayout(context))

    private fun plainView(): View = View(context).also {
        it.visibility = View.GONE
        rootLayout.addView(it, RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT))
    }

    val ivCanvasView: CanvasView = screen.canvasView
    val canvasContainer: ViewGroup = rootLayout
    val whiteboardContainer: FrameLayout = screen.contentFrame
    val recordingChronometer: Chronometer = screen.sessionTimer
    val containerDragLayout: FrameLayout = add(FrameLayout(context), true)
    val topBarContainer: LinearLayout = group()
    val topBar = TopBar(LinearLayout(context).also { topBarContainer.addView(it) })
    val overlayLayout = Part(group())
    val overlayBackground: View = plainView()
    val connectingLayout = ConnectingLayout(group())
    val gearButton: ImageView = ImageView(context).also {
        it.visibility = View.INVISIBLE
        rootLayout.addView(it, RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT))
    }
    val gearIcon: ImageView = ImageView(context).also { containerDragLayout.addView(it) }
    val mouseLayout = MouseLayout(group())
    val mouseControls: MouseLayout get() = mouseLayout
    val shortcutBar = ShortcutBar(group())
    val sideMenu = SideMenu(group())
    val editLayout = Part(group())
    val arrowsLayout = ArrowsLayout(LinearLayout(context).also { containerDragLayout.addView(it); it.visibility = View.GONE })
    val scrollLayout = ScrollLayout(LinearLayout(context).also { containerDragLayout.addView(it); it.visibility = View.GONE })
    val customControls: View = plainView()
    val navigationButtons: View = plainView()
    val keysLayout = KeysLayout(group())
    val cursorPad = CursorPad(add(FrameLayout(context)))
    val floatingToolbar: View = plainView()
    val controlFloatingBar: View = plainView()
    val toolbarLayout = Part(group())
    val sessionPanel = SessionPanel(group())
    val statusPanel = StatusPanel(group())
    val connectingPanel = ConnectingPanel(group())
    val logoView: ImageView = screen.logoImage
    val bottomLayout: View = plainView()
    val bottomBar = BottomBar(group())
    val bottomBarLayout: BottomBar get() = bottomBar
    val menuLayout = MenuLayout(group())
    /** Shows the remote cursor image; it is moved to the cursor position on the canvas. */
    val pointerView: ImageView = ImageView(context).also {
        it.visibility = View.GONE
        rootLayout.addView(it, RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT))
    }
    val screenImageView: ImageView get() = pointerView

    private val variables = HashMap<Int, Any?>()

    fun setVariable(variableId: Int, value: Any?): Boolean {
        variables[variableId] = value
        return screen.setVariable(variableId, value)
    }

    fun executePendingBindings() {
        screen.executePendingBindings()
    }
}

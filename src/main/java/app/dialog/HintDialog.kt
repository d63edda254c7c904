/*
 * Builds and shows a paged hint dialog that explains gestures and controls for a remote session.
 * onCreate inflates the layout, sets the window and pager width, fills allScreens through
 * refreshScreens and the three build*Hints helpers, then attaches the pager adapter. Outside the
 * settings popup it also adds one indicator dot per screen and keeps currentPage and the dots in
 * step through a page-change listener. updateConfig rebuilds the screens and width after a
 * configuration change, and onDismiss tells the session host whether to show its session
 * container.
 */
package app.dialog

import adapters.ViewPagerAdapter
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.viewpager.widget.ViewPager
import app.base.BaseDialog
import app.databinding.FileAccessPagerBinding
import com.fennetra.viewer.R
import com.fennetra.viewer.session.model.HintItem
import com.fennetra.viewer.session.model.HintScreen
import com.fennetra.viewer.session.utils.socket.SessionSocketManager
import com.fennetra.viewer.session.view.activity.SessionAuthCallback
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.ViewerUtils

/**
 * settingsPopup and overlayMode choose which screens refreshScreens builds, and installedByStore
 * sets the pager width and is passed to the adapter; all three are fixed for the dialog's
 * lifetime.
 */
class HintDialog(
    context: Context,
    val settingsPopup: Boolean,
    val overlayMode: Boolean,
    val installedByStore: Boolean
) : BaseDialog(context, R.style.GradientDialog) {

    /**
     * Read only in onDismiss; while it is null, dismissing the dialog leaves the session
     * untouched.
     */
    var sessionHost: SessionAuthCallback? = null
    lateinit var binding: FileAccessPagerBinding
    /**
     * Set once in onCreate and never refreshed, so screens rebuilt by updateConfig use the value
     * from creation time.
     */
    private var isHostMac = false
    /**
     * Holds the pager width from the inflated layout, captured on the first updateLayoutWidth
     * call, so it can be restored after landscape has replaced it with WRAP_CONTENT.
     */
    private var inflatedPagerWidth: Int? = null

    /**
     * refreshScreens clears and refills this list in place rather than replacing it, then notifies
     * any adapter already attached.
     */
    private val allScreens = ArrayList<HintScreen>()
    /**
     * Each build*Hints helper clears and refills its own list and returns it, so every call
     * returns the same list instance.
     */
    private val sessionHints = ArrayList<HintItem>()
    private val interactionHints = ArrayList<HintItem>()
    private val mouseHints = ArrayList<HintItem>()
    /**
     * Filled only outside the settings popup; updateDots indexes it with allScreens indices, so it
     * must hold at least one dot per screen.
     */
    private val dots = ArrayList<ImageView>()

    /**
     * Updated by the page-change listener; because it is public, it can be set before onCreate to
     * choose the page the pager opens on.
     */
    @JvmField
    var currentPage = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before refreshScreens, which reads isHostMac to pick the screens.
        isHostMac= ViewerUtils.isMobileOs(SessionSocketManager.instance.hostDetail?.hostOs)
        binding = ViewDataBinding.inflateInternal(LayoutInflater.from(context), R.layout.dialog_hint_screen, null, false, null) as FileAccessPagerBinding
        setContentView(binding.root)

        setCancelable(true)
        setCanceledOnTouchOutside(true)

        // The window fills the screen with a transparent background, so only the inflated layout's
        // own views are visible.
        window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        // Runs after the binding exists because it reads and changes the pager's layout params.
        updateLayoutWidth()


        // Both click handlers use DialogClickListener2 and are told apart only by the second
        // argument.
        binding.imageView.setOnClickListener(DialogClickListener2(this, 0))

        // Saves the "show hints" checkbox before dismissing
        binding.button.setOnClickListener(DialogClickListener2(this, 1))

        // At this point the pager has no adapter yet, so the adapter?.notifyDataSetChanged() call
        // inside refreshScreens does nothing on this first run.
        refreshScreens()

        // The settings popup shows the top layout with the checkbox pre-checked and hides the
        // close image and bottom layout, so it never gets dots or a page listener.
        if (settingsPopup) {
            binding.topLayout.visibility = View.VISIBLE
            binding.imageView.visibility=View.GONE
            binding.checkBox.isChecked = true
            binding.bottomLayout.visibility = View.GONE

        } else {
            binding.topLayout.visibility = View.GONE
            // Pins the bottom layout to the parent's bottom edge; setupDots below relies on
            // allScreens already being filled by refreshScreens.
            val params = binding.bottomLayout.layoutParams as RelativeLayout.LayoutParams
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
            binding.bottomLayout.layoutParams = params
            binding.imageView.visibility = View.VISIBLE
            binding.bottomLayout.visibility = View.VISIBLE
            setupDots()
        }

        // The pager is set up last, after allScreens has been filled.
        setupViewPager()
    }

    private fun setupViewPager() {
        binding.pager.apply {
            adapter = ViewPagerAdapter(context, allScreens, installedByStore)
        }
        // Moves to currentPage with animation; when currentPage is 0 the pager simply stays on the
        // first page.
        binding.pager.setCurrentItem(currentPage, true)
    }

    // One page indicator dot per screen, kept in sync with the selected page
    private fun setupDots() {
        dots.clear()
        allScreens.forEach { _ ->
            val dot = ImageView(context).apply {
                setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_dot_unselected))
            }
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // This margin is in raw pixels, not dp, so the spacing between dots changes with
            // screen density.
            params.rightMargin = 10
            binding.bottomLayout.addView(dot, params)
            dots.add(dot)
        }
        // Only this path adds the listener, so updateDots never runs while dots is empty.
        binding.pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {}
            override fun onPageSelected(position: Int) {
                currentPage = position
                updateDots(position)

            }
            override fun onPageScrollStateChanged(state: Int) {}
        })
        // Marks the starting dot before any page is selected, because onPageSelected fires only on
        // a change.
        updateDots(currentPage)
        binding.pager.setCurrentItem(currentPage, true)
    }

    /**
     * For example, with three screens and position 1, dot 1 gets the selected drawable and dots 0
     * and 2 get the unselected one; a position outside the range leaves every dot unselected.
     */
    fun updateDots(position: Int) {
        for (index in allScreens.indices) {
            dots[index].setImageDrawable(
                if (index == position)
                    ContextCompat.getDrawable(context, R.drawable.icon_dot_selected)
                else
                    ContextCompat.getDrawable(context, R.drawable.icon_dot_unselected)
            )
        }
    }

    /**
     * The session container is shown and its buttons are checked only when the host reports
     * onReconnect and the "showMouseButtons" preference is true; otherwise it is hidden.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        val callback = sessionHost
        if (callback != null) {
            if (callback.onReconnect
                && AppUtils.getBooleanPref("showMouseButtons")) {
                callback.activity.showSessionContainer(true)
                callback.activity.checkSessionContainerButtons()
            }else {
                callback.activity.showSessionContainer(false)
            }
        }
    }

    /**
     * Yields one screen in the settings popup, one or two in overlay mode depending on isHostMac,
     * and otherwise three screens in the order gesture, control bar, mouse.
     */
    private fun refreshScreens() {
        allScreens.clear()

        // The settings popup only shows the hints for the currently chosen interaction mode
        if (settingsPopup) {
            // The stored value defaults to the gesture string, so when no preference has been
            // saved the gesture screen is shown.
            val defaultInteraction=context.getResources().getString(R.string.gesture)
            val prefValue = AppUtils.securePrefs.getString("settingsInteraction", defaultInteraction)
            // When isHostMac is true the mouse screen is used regardless of the saved interaction
            // preference.
            if (isHostMac) allScreens.add(
                HintScreen(
                    context.getString(R.string.use_mouse),
                    "",
                    buildMouseHints()
                ))
            else if (prefValue.equals(context.getString(R.string.gesture))) {
                allScreens.add(
                    HintScreen(
                        context.getString(R.string.use_gesture),
                        "",
                        buildInteractionHints()
                    ))
            } else {
                allScreens.add(
                    HintScreen(
                        context.getString(R.string.control_bar),
                        "",
                        buildSessionHints()
                    ))
            }

        } else if(overlayMode) {
            // In overlay mode, isHostMac gives only the mouse screen; otherwise the gesture and
            // control-bar screens are shown.
            if (isHostMac) allScreens.add(HintScreen(
                context.getString(R.string.use_mouse),
                "",
                buildMouseHints()
            ))
            else {
                allScreens.add(
                    HintScreen(
                        context.getString(R.string.use_gesture),
                        "",
                        buildInteractionHints()
                    ))
                allScreens.add(
                    HintScreen(
                        context.getString(R.string.control_bar),
                        "",
                        buildSessionHints()
                    ))
            }
        } else {
            allScreens.add(HintScreen(
                context.getString(R.string.use_gesture),
                "",
                buildInteractionHints()
            ))
            allScreens.add(HintScreen(
                context.getString(R.string.control_bar),
                "",
                buildSessionHints()
            ))
            allScreens.add(HintScreen(
                context.getString(R.string.use_mouse),
                "",
                buildMouseHints()
            ))
        }
        // Keeps an attached adapter in step after updateConfig rebuilds the list.
        binding.pager.adapter?.notifyDataSetChanged()
    }

    /**
     * Landscape always uses WRAP_CONTENT; otherwise installedByStore sets a fixed 520 dp, and any
     * other case falls back to the cached inflated width.
     */
    private fun updateLayoutWidth() {
        val params = binding.pager.layoutParams
        // On the first call the current width is stored, and later calls reuse that stored value
        // instead of a width changed here.
        val initialWidth = inflatedPagerWidth ?: params.width.also { inflatedPagerWidth = it }
        val orientation = context.resources.configuration.orientation

        when {
            orientation == Configuration.ORIENTATION_LANDSCAPE -> {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT
            }

            installedByStore -> {
                // For example, at a display density of 2.0 this converts 520 dp to 1040 px; toInt
                // truncates any fraction.
                val dpValue = 520f
                val pixelValue = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    dpValue,
                    context.resources.displayMetrics
                )
                params.width = pixelValue.toInt()
            }

            else -> params.width = initialWidth
        }
    }

    /**
     * The number of screens depends only on settingsPopup, overlayMode and isHostMac, none of
     * which change here, so the existing dots still match the rebuilt list.
     */
    override fun updateConfig(newConfig: Configuration) {
        super.updateConfig(newConfig)

        refreshScreens()
        updateLayoutWidth()
    }

    /**
     * Six items, each holding a finger-count label, an action text and two drawable resources.
     */
    private fun buildInteractionHints(): ArrayList<HintItem> {
        interactionHints.clear()
        interactionHints.add(HintItem(context.getString(R.string.one_finger), context.getString(R.string.gd_pan_screen), R.drawable.icon_gesture_swipe_down, R.drawable.icon_connecting_d))
        interactionHints.add(HintItem(context.getString(R.string.two_finger), context.getString(R.string.tap_to_right_click), R.drawable.icon_right_click, R.drawable.icon_right_click_d))
        interactionHints.add(HintItem(context.getString(R.string.three_finger), context.getString(R.string.gd_swipe_to_minimize), R.drawable.icon_three_finger_down, R.drawable.icon_three_finger_d))
        interactionHints.add(HintItem(context.getString(R.string.three_finger), context.getString(R.string.tap_to_close_keyboard), R.drawable.icon_let_up_zoom_three_finger, R.drawable.icon_let_up_zoom_three_finger_d))
        interactionHints.add(HintItem(context.getString(R.string.three_finger), context.getString(R.string.tap_to_open_actions), R.drawable.icon_toggle_on, R.drawable.icon_toggle_d))
        interactionHints.add(HintItem(context.getString(R.string.five_finger), context.getString(R.string.zoom_in_out), R.drawable.icon_zoom_out_pinch, R.drawable.icon_zoom_out_pinch_d))
        return interactionHints
    }

    /**
     * A two-item subset of the gesture hints: three-finger swipe to minimize and five-finger zoom.
     */
    private fun buildMouseHints(): ArrayList<HintItem> {
        mouseHints.clear()
        mouseHints.add(HintItem(context.getString(R.string.three_finger), context.getString(R.string.gd_swipe_to_minimize), R.drawable.icon_three_finger_down, R.drawable.icon_three_finger_d))
        mouseHints.add(HintItem(context.getString(R.string.five_finger), context.getString(R.string.zoom_in_out), R.drawable.icon_zoom_out_pinch, R.drawable.icon_zoom_out_pinch_d))
        return mouseHints
    }

    /**
     * The gesture hints without three-finger swipe-to-minimize and tap-to-open-actions, which
     * leaves four items.
     */
    private fun buildSessionHints(): ArrayList<HintItem> {
        sessionHints.clear()
        sessionHints.add(HintItem(context.getString(R.string.one_finger), context.getString(R.string.gd_pan_screen), R.drawable.icon_gesture_swipe_down, R.drawable.icon_connecting_d))
        sessionHints.add(HintItem(context.getString(R.string.two_finger), context.getString(R.string.tap_to_right_click), R.drawable.icon_right_click, R.drawable.icon_right_click_d))
        sessionHints.add(HintItem(context.getString(R.string.three_finger), context.getString(R.string.tap_to_close_keyboard), R.drawable.icon_let_up_zoom_three_finger, R.drawable.icon_let_up_zoom_three_finger_d))
        sessionHints.add(HintItem(context.getString(R.string.five_finger), context.getString(R.string.zoom_in_out), R.drawable.icon_zoom_out_pinch, R.drawable.icon_zoom_out_pinch_d))
        return sessionHints
    }
}

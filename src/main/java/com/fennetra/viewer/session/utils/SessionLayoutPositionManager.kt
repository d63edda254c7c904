package com.fennetra.viewer.session.utils

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.fennetra.viewer.session.view.activity.SessionActivity
import com.fennetra.viewer.utils.AppUtils

/**
 * Handles drag-gesture positioning of the arrow pad and scroll bar overlay views,
 * and persists their saved positions per screen orientation.
 */
class SessionLayoutPositionManager(val sessionActivity: SessionActivity) {

    /**
     * Distance from the touch point to the view's left and top margins, set in beginDrag.
     * dragLayout subtracts it so the view keeps its grip point instead of jumping its corner under
     * the finger.
     */
    var dragOffsetX = 0
    var dragOffsetY = 0
    /**
     * Stays -1 until applySavedPositions runs. Any value other than portrait, including -1, makes
     * savePosition write the landscape keys.
     */
    var orientation = -1

    lateinit var mMainContainer: FrameLayout
    lateinit var mArrowView: LinearLayout
    lateinit var mScrollView: LinearLayout

    /**
     * Records the touch offset inside [layout] so it can be dragged around the screen.
     * The main container's visibility is set to VISIBLE and, for the arrow pad, each
     * child is made translucent.
     */
    fun beginDrag(layout: LinearLayout, eventX: Int, eventY: Int) {
        mMainContainer.visibility = View.VISIBLE
        val params = layout.layoutParams as ViewGroup.MarginLayoutParams
        // Example: touch x 300 with leftMargin 250 gives an offset of 50. A later move to x 400
        // then puts the margin at 350.
        dragOffsetX = eventX - params.leftMargin
        dragOffsetY = eventY - params.topMargin
        if (layout.id == mArrowView.id) {
            for (i in 0 until mArrowView.childCount) {
                mArrowView.getChildAt(i).alpha = 0.5f
            }
        }
    }

    /**
     * Moves [layout] to the position corresponding to [eventX]/[eventY], keeping it
     * within the visible screen bounds, and clears its right and bottom margins.
     */
    fun dragLayout(layout: LinearLayout, eventX: Int, eventY: Int) {
        var targetX = eventX - dragOffsetX
        // Off either edge, a positive raw target snaps flush to the right edge, otherwise to 0.
        // Example: screenWidth 1080, width 200, target 950 becomes 880; target -30 becomes 0.
        if (targetX + layout.width > sessionActivity.screenWidth || targetX <= 0) {
            targetX = if (eventX - dragOffsetX > 0) sessionActivity.screenWidth - layout.width else 0
        }

        var targetY = eventY - dragOffsetY
        if (targetY + layout.height > sessionActivity.screenHeight || targetY <= 0) {
            targetY = if (eventY - dragOffsetY > 0) sessionActivity.screenHeight - layout.height else 0
        }

        val params = layout.layoutParams as ViewGroup.MarginLayoutParams
        params.leftMargin = targetX
        params.topMargin = targetY
        // Only the left and top margins carry the position, so the right and bottom margins are
        // zeroed and cannot shift it.
        params.rightMargin = 0
        params.bottomMargin = 0
        layout.layoutParams = params
        mMainContainer.invalidate()
    }

    /**
     * Restores full opacity, persists the position under the appropriate
     * orientation-specific preference keys and hides the main container.
     */
    fun savePosition(layout: LinearLayout, viewType: ViewType) {
        val params = layout.layoutParams as ViewGroup.MarginLayoutParams
        val x = params.leftMargin
        val y = params.topMargin

        if (layout.id == mArrowView.id) {
            for (i in 0 until mArrowView.childCount) {
                mArrowView.getChildAt(i).alpha = 1.0f
            }
        }

        // The key set follows the orientation recorded by the last applySavedPositions call, not
        // the current configuration.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            when (viewType) {
                ViewType.ARROWS -> {
                    AppUtils.putIntPref(x, "arrowLayoutPortraitX")
                    AppUtils.putIntPref(y, "arrowLayoutPortraitY")
                }
                ViewType.SCROLL_BAR -> {
                    AppUtils.putIntPref(x, "scrollLayoutPortraitX")
                    AppUtils.putIntPref(y, "scrollLayoutPortraitY")
                }
            }
        } else {
            when (viewType) {
                ViewType.ARROWS -> {
                    AppUtils.putIntPref(x, "arrowLayoutLandscapeX")
                    AppUtils.putIntPref(y, "arrowLayoutLandscapeY")
                }
                ViewType.SCROLL_BAR -> {
                    AppUtils.putIntPref(x, "scrollLayoutLandscapeX")
                    AppUtils.putIntPref(y, "scrollLayoutLandscapeY")
                }
            }
        }
        // Undoes the VISIBLE set in beginDrag, ending the drag.
        mMainContainer.visibility = View.GONE
    }

    /**
     * Applies previously saved layout margins for both views based on the current
     * device orientation.
     */
    fun applySavedPositions() {
        // Records the orientation here so that a later savePosition writes to the same key set
        // that was read.
        orientation = sessionActivity.resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // With no stored value the default 0 places the view at the top-left. The !! throws if
            // getIntPref returns null.
            setLayoutMargins(mArrowView, AppUtils.getIntPref(0, "arrowLayoutPortraitX")!!, AppUtils.getIntPref(0, "arrowLayoutPortraitY")!!)
            setLayoutMargins(mScrollView, AppUtils.getIntPref(0, "scrollLayoutPortraitX")!!, AppUtils.getIntPref(0, "scrollLayoutPortraitY")!!)
        } else {
            setLayoutMargins(mArrowView, AppUtils.getIntPref(0, "arrowLayoutLandscapeX")!!, AppUtils.getIntPref(0, "arrowLayoutLandscapeY")!!)
            setLayoutMargins(mScrollView, AppUtils.getIntPref(0, "scrollLayoutLandscapeX")!!, AppUtils.getIntPref(0, "scrollLayoutLandscapeY")!!)
        }
    }

    enum class ViewType {
        ARROWS,
        SCROLL_BAR
    }

    companion object {
        /**
         * Sets only the left and top margins; the right and bottom margins keep their current
         * values.
         */
        fun setLayoutMargins(layout: LinearLayout, left: Int, top: Int) {
            val params = layout.layoutParams as ViewGroup.MarginLayoutParams
            params.leftMargin = left
            params.topMargin = top
            layout.layoutParams = params
        }
    }
}

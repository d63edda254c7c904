/*
 * Applies a whiteboard state change to the fragment currently in fragment_container. Mode 0 works
 * on WhiteBoardFragment and any other mode on EnhancedWhiteBoardFragment; both branches take the
 * same steps using each fragment's own member names. On ORIENTATION_CHANGE it dismisses the tool
 * popup, adjusts the layout, reads the width from the activity's screenWidth and places the
 * toolbar from a saved percentage. RESET_AND_CLOSE dismisses the popup and closes the whiteboard,
 * and other states do nothing.
 */
package com.fennetra.viewer.session.view.activity

import android.widget.RelativeLayout
import com.fennetra.viewer.R
import com.fennetra.viewer.session.view.fragment.EnhancedWhiteBoardFragment
import com.fennetra.viewer.session.view.fragment.WhiteBoardFragment

class WhiteBoardLayoutTask(
    val activity: SessionActivity,
    val state: SessionActivity.WhiteBoardState,
    val mode: Int
) : Runnable {

    override fun run() {
        // The mode passed in the constructor selects which whiteboard fragment is updated
        when (mode) {
            0 -> {
                // The nullable cast lets the let below skip a missing fragment, but a fragment of
                // a different type still throws ClassCastException.
                val fragment =
                    activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as WhiteBoardFragment?

                fragment?.let {
                    when (state) {
                        SessionActivity.WhiteBoardState.ORIENTATION_CHANGE -> {
                            it.toolPopup?.dismiss()
                            it.updateLayoutForOrientation()
                            // sessionState holds the current screen width; below it is used both
                            // to place the toolbar and as the parent width for clamping.
                            it.sessionState = (it.activity as SessionActivity).screenWidth

                            val binding = it.binding
                            // swipeThreshold is treated as a percentage of the width; e.g. 25 with
                            // a width of 1080 px gives a leftMargin of 270.
                            val params = binding.toolbarContainer.layoutParams as RelativeLayout.LayoutParams

                            // Re-apply previous position if possible
                            params.leftMargin = (it.swipeThreshold / 100.0 * it.sessionState).toInt()

                            val parentWidth = it.sessionState
                            val blueWidth = binding.toolbarContainer.width
                            val rightBoundary = parentWidth - blueWidth

                            // Clamps the margin between 0 and the width minus the toolbar width;
                            // e.g. with 1080 px and a 200 px toolbar, any margin of 880 or more
                            // becomes 880.
                            if (params.leftMargin < 0) {
                                params.leftMargin = 0
                            } else if (params.leftMargin >= parentWidth - blueWidth) {
                                params.leftMargin = rightBoundary
                            }

                            binding.toolbarContainer.layoutParams = params;
                        }

                        // Dismisses any open tool popup before the whiteboard is closed.
                        SessionActivity.WhiteBoardState.RESET_AND_CLOSE -> {
                            it.toolPopup?.dismiss()
                            it.closeWhiteboard()
                        }

                        else -> {}
                    }
                }
            }

            else -> {
                // Same steps for the enhanced fragment: defaultWidth is the saved percentage and
                // sessionMode is the width.
                val fragment =
                    activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as EnhancedWhiteBoardFragment?

                fragment?.let {
                    when (state) {
                        SessionActivity.WhiteBoardState.ORIENTATION_CHANGE -> {
                            it.toolClickHandler?.dismiss()
                            it.adjustForWindowMode()
                            it.sessionMode = (it.activity as SessionActivity).screenWidth

                            val binding = it.binding
                            val params = binding.toolbarContainer.layoutParams as RelativeLayout.LayoutParams

                            // Re-apply previous position if possible
                            params.leftMargin = (it.defaultWidth / 100.0 * it.sessionMode).toInt()

                            val parentWidth = it.sessionMode
                            val blueWidth = binding.toolbarContainer.width
                            val rightBoundary = parentWidth - blueWidth

                            if (params.leftMargin < 0) {
                                params.leftMargin = 0
                            } else if (params.leftMargin >= parentWidth - blueWidth) {
                                params.leftMargin = rightBoundary
                            }

                            binding.toolbarContainer.layoutParams = params;
                        }

                        SessionActivity.WhiteBoardState.RESET_AND_CLOSE -> {
                            it.toolClickHandler?.dismiss()
                            it.exitWhiteBoard()
                        }

                        else -> {}
                    }
                }
            }
        }
    }
}

package com.fennetra.viewer.session.view.fragment

/**
 * The host of WhiteBoardFragment and EnhancedWhiteBoardFragment; told when the whiteboard closes.
 */
interface WhiteBoardListener {
    fun onWhiteBoardClosed()
}

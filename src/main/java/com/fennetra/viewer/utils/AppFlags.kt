package com.fennetra.viewer.utils

import java.util.regex.Pattern

/**
 * Process-wide flags shared by the session screen, its whiteboards and the rename dialog.
 */
object AppFlags {
    // Printable ASCII only, the same set the host key check uses; '|' and ':' are refused by the
    // callers themselves.
    @JvmField
    val pattern: Pattern = Pattern.compile("^[a-zA-Z0-9_ '-~`!@#$%^&*()+={}\\\\\\]\\[:;'\",<>.?]+\$")

    // Whiteboard cursor tool selected (WhiteBoardFragment) and its counterpart in the enhanced
    // whiteboard (EnhancedWhiteBoardFragment).
    var cursorActive = false
    var flag = false

    // Input modes of the session screen
    var isMouseMode = false
    var isTouchpadMode = false
    var absoluteMouseMode = false
    var isCustomMode = false
    var enabled = false

    // Host input locked from the viewer
    var isRestricted = false
}

package whiteboard

/**
 * Callbacks from the enhanced whiteboard tool panel (app.listeners.PanelBinding) to its fragment.
 */
interface ResultCallback {
    /** resultCode is one of the white_board_* strings (close, clear, enable, reset). */
    fun onResult(resultCode: String?)

    fun onWhiteBoardChanged(
        type: String,
        state: Boolean,
        penColor: Int,
        penSize: Int,
        opacity: Int,
        transparency: Int,
        selectedColor: Boolean,
        popFader: Int,
        isBold: Boolean,
        isItalics: Boolean,
        isUnderlined: Boolean,
        fontStyle: Int,
        fontType: String,
        textDecoration: String
    )

    fun onWhiteBoardEvent(input: String, x: Int, y: Int, z: Boolean)

    /** Shows the chosen colour on the colour tab. */
    fun onTabColor(selectedColor: Int)

    /** The whiteboard command type of the selected tool ("1" cursor, "2" pen ...). */
    fun toolCode(): String
}

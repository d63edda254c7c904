package com.fennetra.viewer.session.model

/** One row of a session bottom-bar dialog. itemID is the title resource the click listener dispatches on. */
data class BottomBarDialogData(
    val type: Int = 0,
    val titleRes: Int = 0,
    val iconRes: Int = 0,
    var isEnabled: Boolean = true,
    var isChecked: Boolean = false,
    val separatorAbove: Boolean = false,
    val separatorBelow: Boolean = false,
    val isLightCardStyle: Boolean = true,
    val isDisconnectAction: Boolean = false,
    val itemID: Int = titleRes,
    val resolutionData: ResolutionData? = null,
    var switchToMonitorNumber: Int = 0
) {
    /** Resolution entry: the value sent to the host and the label shown. */
    data class ResolutionData(val resolutionBeforeSplit: String, val resolutionAfterSplit: String)

    @set:JvmName("assignSideText")
    var sideText: String = ""

    fun setSideText(text: String) {
        sideText = text
    }
}

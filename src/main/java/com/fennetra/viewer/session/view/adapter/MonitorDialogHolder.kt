package com.fennetra.viewer.session.view.adapter

import com.fennetra.viewer.session.model.BottomBarDialogData

/**
 * The monitor-switch row's context for MonitorSwitchAdapter: the bottom-bar row that opened the
 * list, the adapter that shows it and the row's position. Picking a monitor sets
 * dialogData.switchToMonitorNumber and replays the row click on dialogAdapter.listener.
 */
class MonitorDialogHolder(
    val dialogData: BottomBarDialogData,
    val dialogAdapter: BottomBarDialogAdapter,
    val dialogArg: Int
)

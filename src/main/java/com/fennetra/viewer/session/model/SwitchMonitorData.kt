package com.fennetra.viewer.session.model

/** A monitor the viewer can switch to; 0 stands for all monitors. */
data class SwitchMonitorData(val monitorNumber: Int, val name: String = "")

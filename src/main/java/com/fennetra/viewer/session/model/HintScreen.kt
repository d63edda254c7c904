package com.fennetra.viewer.session.model

/** One page of the hint dialog. */
data class HintScreen(val title: String, val subtitle: String, val hints: ArrayList<HintItem>)

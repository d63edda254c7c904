package com.fennetra.viewer.settings.model

/**
 * One FAQ entry: the question shown in the help list and the answer page it opens.
 */
data class Item(val question: String? = null, val answer: String? = null)

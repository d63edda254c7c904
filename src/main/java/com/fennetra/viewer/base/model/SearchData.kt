package com.fennetra.viewer.base.model

/**
 * EventBus event: the number of entries left after a search filter ran.
 */
class SearchData(val size: Int)

package com.fennetra.viewer.session.view.adapter

/**
 * A list of results whose row clicks (app.list.ItemClickListener kind 1) hand the clicked result
 * and its position to [callback].
 */
interface ResultCallback {
    val results: List<Any?>
    val callback: Listener

    fun interface Listener {
        fun onResult(result: Any?, position: Int)
    }
}

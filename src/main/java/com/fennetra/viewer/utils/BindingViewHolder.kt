package com.fennetra.viewer.utils

/**
 * The same holder as BindingViewHolder2, under the name some adapters use.
 */
typealias BindingViewHolder = BindingViewHolder2

package com.fennetra.viewer.settings.model

import com.google.gson.annotations.SerializedName

/**
 * The FAQ file: {"tree":{"item":[...]}}.
 */
data class FAQ(@SerializedName("tree") val tree: Tree? = null) {
    data class Tree(@SerializedName("item") val item: List<Item>? = null)
}

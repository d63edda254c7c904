/*
 * Wraps a data-binding object so RecyclerView uses its root view.
 */
package com.fennetra.viewer.utils

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

class BindingViewHolder2(open val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

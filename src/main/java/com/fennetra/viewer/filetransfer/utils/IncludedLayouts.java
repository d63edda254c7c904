package com.fennetra.viewer.filetransfer.utils;

import androidx.databinding.ViewDataBinding;

/**
 * The include table the binding classes hand to ViewDataBinding.h: for a parent slot, the names,
 * slots and layout ids of the layouts included in it.
 */
public class IncludedLayouts extends ViewDataBinding.IncludedLayouts {

    public IncludedLayouts(int bindingCount) {
        super(bindingCount);
    }
}

/*
 * Passes its three arguments straight to ViewDataBinding and adds no fields or behavior.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class EmptyBindingBase extends ViewDataBinding {
    public EmptyBindingBase(int i, View view, Object obj) {
        super(i, view, obj);
    }
}

/*
 * Holds a LinearLayout container and its TextView label. inflate builds an instance from the
 * item_spinner_wb_tab_text layout through ViewDataBinding.inflateInternal.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennetra.viewer.R;

public abstract class LinearTextBinding extends androidx.databinding.ViewDataBinding {
    public static final int DEFAULT_VALUE = 0;
    public final android.widget.LinearLayout container;
    public final android.widget.TextView label;
  public LinearTextBinding(Object _bindingComponent, View _root,LinearLayout container, TextView label) {
    super(0, _root, _bindingComponent);
                this.container = container;
                this.label = label;
            }

    public static LinearTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // No binding component is passed. The cast throws ClassCastException if the layout's
        // binding is of another type.
        return (LinearTextBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.item_spinner_wb_tab_text, parent, attachToParent, null);
    }
}

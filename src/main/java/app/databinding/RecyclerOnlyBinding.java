/*
 * Exposes one RecyclerView, list, assigned once in the constructor. Rebinding methods are left to
 * subclasses.
 */
package app.databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerOnlyBinding extends androidx.databinding.ViewDataBinding {
    public static final int DEFAULT_VALUE = 0;
    public final androidx.recyclerview.widget.RecyclerView list;
  public RecyclerOnlyBinding(Object _bindingComponent, View _root,RecyclerView list) {
    super(0, _root, _bindingComponent);
                this.list = list;
            }
}

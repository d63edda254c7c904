/*
 * Exposes a single RecyclerView, set once by the constructor. Subclasses supply the rebinding
 * methods that ViewDataBinding declares abstract.
 */
package app.databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerBaseBinding extends androidx.databinding.ViewDataBinding {
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
  public RecyclerBaseBinding(Object _bindingComponent, View _root,RecyclerView recyclerView) {
    super(0, _root, _bindingComponent);
                this.recyclerView = recyclerView;
            }
}

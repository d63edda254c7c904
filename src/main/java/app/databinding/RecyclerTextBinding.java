/*
 * Pairs a RecyclerView list with an emptyText TextView, both fixed at construction. Nothing here
 * changes their content or visibility, and the rebinding methods are left to subclasses.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerTextBinding extends androidx.databinding.ViewDataBinding {
    public static final int DEFAULT_VALUE = 0;
    public final androidx.recyclerview.widget.RecyclerView list;
    public final android.widget.TextView emptyText;
  public RecyclerTextBinding(Object _bindingComponent, View _root,RecyclerView list, TextView emptyText) {
    super(0, _root, _bindingComponent);
                this.list = list;
                this.emptyText = emptyText;
            }
}

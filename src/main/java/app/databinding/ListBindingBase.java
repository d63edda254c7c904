/*
 * Exposes a list layout's icon, row container, divider and RecyclerView as public final fields.
 * The constructor hands the root view and component object to ViewDataBinding with a fixed 0, then
 * stores the four views in argument order.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListBindingBase extends ViewDataBinding {
    public final ImageView icon;
    public final LinearLayout row;
    public final View divider;
    public final RecyclerView list;

    public ListBindingBase(Object obj, View view, ImageView imageView, LinearLayout linearLayout, View divider, RecyclerView recyclerView) {
        super(0, view, obj);
        this.icon = imageView;
        this.row = linearLayout;
        this.divider = divider;
        this.list = recyclerView;
    }
}

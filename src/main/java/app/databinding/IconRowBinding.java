package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.q_2;

/**
 * Abstract holder for an icon row. IconTextRowBinding forwards its image view, layout and two text
 * views in this parameter order.
 */
public abstract class IconRowBinding extends q_2 {

    public final AppCompatImageView imageView;
    public final RelativeLayout relativeLayout;
    public final TextView textView1;
    public final TextView textView2;

    public IconRowBinding(Object bindingComponent, View root, AppCompatImageView imageView,
            RelativeLayout relativeLayout, TextView textView1, TextView textView2) {
        super(0, root, bindingComponent);
        this.imageView = imageView;
        this.relativeLayout = relativeLayout;
        this.textView1 = textView1;
        this.textView2 = textView2;
    }
}

/*
 * Abstract base for a row with an icon, a container and two text views, held in final fields. The
 * constructor also stores the same three views under extra names, so callers can reach one view
 * through several fields.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class IconRowBinding extends ViewDataBinding {

    public final AppCompatImageView imageView;
    public final RelativeLayout relativeLayout;
    public final TextView textView1;
    public final TextView textView2;
    /**
     * The names the file transfer screens read on their selected-files strip: the title
     * (textView1), the count (textView2) and the close icon (imageView).
     */
    public final TextView title;
    public final TextView titleText;
    public final TextView tvSelectionTitle;
    public final TextView actionText;
    public final TextView countText;
    public final TextView tvSelectionCount;
    public final AppCompatImageView cancelButton;
    public final AppCompatImageView ivClose;

    public IconRowBinding(Object bindingComponent, View root, AppCompatImageView imageView,
            RelativeLayout relativeLayout, TextView textView1, TextView textView2) {
        super(0, root, bindingComponent);
        this.imageView = imageView;
        this.relativeLayout = relativeLayout;
        this.textView1 = textView1;
        this.textView2 = textView2;
        // Aliases share the view objects: textView1 is also title, titleText, tvSelectionTitle and
        // actionText, textView2 is also countText and tvSelectionCount, and imageView is also
        // cancelButton and ivClose, so a change made through one name shows through all of them.
        this.title = textView1;
        this.titleText = textView1;
        this.tvSelectionTitle = textView1;
        this.actionText = textView1;
        this.countText = textView2;
        this.tvSelectionCount = textView2;
        this.cancelButton = imageView;
        this.ivClose = imageView;
    }
}

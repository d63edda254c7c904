/*
 * Abstract base that holds the seven views of a pager layout as final fields, so subclasses and
 * callers reach them without lookups. The constructor passes zero to ViewDataBinding as the count
 * of observed local fields and then stores each view exactly as given. A subclass supplies the
 * views and the flag handling.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewpager.widget.ViewPager;

public abstract class FileAccessPagerBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Zero means nothing is pending. The subclass's executeBindings() leaves its own flags at this
     * value too.
     */
    public static final int defaultFlags = 0x0;

    public final AppCompatButton button;
    public final CheckBox checkBox;
    public final ImageView imageView;
    public final LinearLayout topLayout;
    public final LinearLayout bottomLayout;
    public final RelativeLayout headerLayout;
    public final ViewPager pager;

    public FileAccessPagerBinding(Object bindingComponent, View root, AppCompatButton button,
                                  CheckBox checkBox, ImageView imageView, LinearLayout topLayout,
                                  LinearLayout bottomLayout, RelativeLayout headerLayout,
                                  ViewPager pager) {
        // No local fields are observed, so no property listeners are set up for this binding.
        super(0, root, bindingComponent);
        this.button = button;
        this.checkBox = checkBox;
        this.imageView = imageView;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
        this.headerLayout = headerLayout;
        this.pager = pager;
    }
}

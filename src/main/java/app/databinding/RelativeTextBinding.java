/*
 * Abstract base that keeps a RelativeLayout and an AppCompatTextView in final fields for
 * subclasses, passes 0 to ViewDataBinding's constructor and sets DEFAULT_VALUE to 0 once in its
 * static block.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class RelativeTextBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE;
    public final RelativeLayout relativeLayout;
    public final AppCompatTextView textView;

    static {
        DEFAULT_VALUE = 0;
    }

    public RelativeTextBinding(Object bindingComponent, View root, RelativeLayout relativeLayout,
            AppCompatTextView textView) {
        super(0, root, bindingComponent);
        this.relativeLayout = relativeLayout;
        this.textView = textView;
    }
}

/*
 * Abstract base that stores two AppCompatTextViews and a RelativeLayout in final fields, filled by
 * subclasses such as CheckTextBinding and read directly by callers.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class TextRowBinding extends ViewDataBinding {

    public final AppCompatTextView textView1;
    public final RelativeLayout relativeLayout;
    public final AppCompatTextView textView2;

    public TextRowBinding(Object bindingComponent, View root, AppCompatTextView textView1,
            RelativeLayout relativeLayout, AppCompatTextView textView2) {
        super(0, root, bindingComponent);
        this.textView1 = textView1;
        this.relativeLayout = relativeLayout;
        this.textView2 = textView2;
    }
}

/*
 * Exposes a footer layout's six views as public final fields, each set once in the constructor and
 * never reassigned.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

public abstract class FooterBindingBase extends ViewDataBinding {
    public final LinearLayoutCompat container;
    public final RelativeLayout headerLayout;
    public final View divider;
    public final AppCompatTextView label;
    public final AppCompatTextView value;
    public final AppCompatTextView hint;

    /**
     * Stores the three text views by position: the first as label, the second as value and the
     * third as hint. Because all three share a type, swapping arguments at a call site swaps the
     * fields with no error.
     */
    public FooterBindingBase(Object obj, View view, LinearLayoutCompat linearLayoutCompat, RelativeLayout headerLayout, View divider, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, AppCompatTextView appCompatTextView3) {
        super(0, view, obj);
        this.container = linearLayoutCompat;
        this.headerLayout = headerLayout;
        this.divider = divider;
        this.label = appCompatTextView;
        this.value = appCompatTextView2;
        this.hint = appCompatTextView3;
    }

    public static final int sLayoutIndex = 0;
}

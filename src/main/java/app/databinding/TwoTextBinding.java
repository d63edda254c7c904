/*
 * Abstract base holding two AppCompatTextView fields, stored as given, with no observed local
 * fields.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public abstract class TwoTextBinding extends androidx.databinding.ViewDataBinding {
    public static final int defaultFlags = 0x0;

    public final AppCompatTextView firstText;
    public final AppCompatTextView secondText;

    public TwoTextBinding(Object bindingComponent, View root, AppCompatTextView firstText,
                          AppCompatTextView secondText) {
        // Zero local fields, so this base observes nothing.
        super(0, root, bindingComponent);
        this.firstText = firstText;
        this.secondText = secondText;
    }
}

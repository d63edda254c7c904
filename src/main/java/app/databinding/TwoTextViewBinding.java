/*
 * Abstract base holding two AppCompatTextView fields. The constructor stores them as given after
 * registering zero local fields.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public abstract class TwoTextViewBinding extends androidx.databinding.ViewDataBinding {
    public static final int defaultFlags = 0x0;

    public final AppCompatTextView firstText;
    public final AppCompatTextView secondText;

    public TwoTextViewBinding(Object bindingComponent, View root, AppCompatTextView firstText,
                              AppCompatTextView secondText) {
        // Zero local field slots are reserved, so nothing here is observed for changes.
        super(0, root, bindingComponent);
        this.firstText = firstText;
        this.secondText = secondText;
    }
}

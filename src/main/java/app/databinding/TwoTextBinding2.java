/*
 * Abstract base holding a primary and a secondary AppCompatTextView as public final fields, both
 * set once by the constructor after the ViewDataBinding super call.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class TwoTextBinding2 extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView primaryText;
    @NonNull
    public final AppCompatTextView secondaryText;

    public TwoTextBinding2(Object component, @NonNull View root, @NonNull AppCompatTextView primaryText, @NonNull AppCompatTextView secondaryText) {
        super(0, root, component);
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }
}

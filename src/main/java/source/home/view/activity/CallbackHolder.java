/*
 * Adapts a one-argument function to the date picker's positive-button listener, so the picked
 * selection is passed straight to that function.
 */
package source.home.view.activity;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import kotlin.jvm.functions.Function1;

public final class CallbackHolder implements MaterialPickerOnPositiveButtonClickListener<Object> {

    public final Function1 callback;

    public CallbackHolder(Function1 callback) {
        // Kept for the object's lifetime; every positive click forwards to this same function.
        this.callback = callback;
    }

    /** Hands the picked selection to the wrapped function. */
    @Override
    public void onPositiveButtonClick(Object selection) {
        callback.invoke(selection);
    }
}

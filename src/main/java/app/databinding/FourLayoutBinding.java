/*
 * Abstract base holding four LinearLayoutCompat views of dialog_invite as final fields, with a
 * static inflate() that returns the binding for that layout.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

public abstract class FourLayoutBinding extends androidx.databinding.ViewDataBinding {

    public static final int defaultFlags = 0x0;


    public final LinearLayoutCompat layout0;
    public final LinearLayoutCompat layout1;
    public final LinearLayoutCompat layout2;
    public final LinearLayoutCompat layout3;


    public FourLayoutBinding(Object bindingComponent, View root, LinearLayoutCompat layout0,
                             LinearLayoutCompat layout1,
                             LinearLayoutCompat layout2, LinearLayoutCompat layout3) {
        // No local fields are observed, so the count passed to ViewDataBinding is zero.
        super(0, root, bindingComponent);

        this.layout0 = layout0;
        this.layout1 = layout1;
        this.layout2 = layout2;
        this.layout3 = layout3;

    }

    /** Inflates dialog_invite; the mapper builds this binding for it. */
    public static FourLayoutBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent,
            boolean attachToParent) {
        // Passes a null component to inflateInternal and casts the returned binding to this type.
        // attachToParent chooses whether the view is added to parent.
        return (FourLayoutBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater,
                com.fennetra.viewer.R.layout.dialog_invite, parent, attachToParent, null);
    }
}

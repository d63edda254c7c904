/*
 * Abstract base for a settings screen: it stores a switch, three containers, an included toolbar
 * binding and two text views in final fields. Subclasses such as ToolbarSettingsBinding fill these
 * positionally from their mapped slots, and callers read them directly.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

public abstract class SettingsToggleBinding extends ViewDataBinding {

    public final SwitchCompat switchCompat;
    public final RelativeLayout relativeLayout1;
    public final RelativeLayout relativeLayout2;
    public final RelativeLayout relativeLayout3;
    public final ToolbarBinding includedBinding;
    public final AppCompatTextView textView3;
    public final AppCompatTextView textView4;

    public SettingsToggleBinding(Object bindingComponent, View root,
            SwitchCompat switchCompat, RelativeLayout relativeLayout1,
            RelativeLayout relativeLayout2, RelativeLayout relativeLayout3,
            ToolbarBinding toolbar, AppCompatTextView textView3,
            AppCompatTextView textView4) {
        // Passes 1 where the bases without an included binding pass 0, as IncludeBinding does in
        // its included-binding constructor.
        super(1, root, bindingComponent);
        this.switchCompat = switchCompat;
        this.relativeLayout1 = relativeLayout1;
        this.relativeLayout2 = relativeLayout2;
        this.relativeLayout3 = relativeLayout3;
        // The toolbar parameter is stored as includedBinding. ToolbarSettingsBinding links it back
        // and forwards invalidateAll(), hasPendingBindings() and executeBindingsInternal() to it.
        this.includedBinding = toolbar;
        this.textView3 = textView3;
        this.textView4 = textView4;
    }
}

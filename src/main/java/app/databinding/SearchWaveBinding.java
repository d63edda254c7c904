/*
 * Abstract base holding a layout's views as final fields: a WaveLoader, a label, an
 * AutoCompleteTextView input, an ImageButton, two RelativeLayouts and a divider, plus an included
 * ToolbarBinding. The constructor reserves one local field slot with ViewDataBinding and stores
 * each argument as given.
 */
package app.databinding;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennetra.viewer.utils.loader.WaveLoader;

public abstract class SearchWaveBinding extends androidx.databinding.ViewDataBinding {

    public final WaveLoader waveLoader;
    public final TextView label;
    public final AutoCompleteTextView input;
    public final ImageButton button;
    public final RelativeLayout layout0;
    public final RelativeLayout layout1;
    /**
     * This is a binding for an included layout rather than a view, and it is stored as passed.
     */
    public final ToolbarBinding includedLayout;
    public final View divider;

    public SearchWaveBinding(Object bindingComponent, View root, WaveLoader waveLoader,
                             TextView label, AutoCompleteTextView input, ImageButton button,
                             RelativeLayout layout0,
                             RelativeLayout layout1, ToolbarBinding includedLayout, View divider) {
        // One local field slot is reserved here, unlike the sibling bases that pass zero.
        super(1, root, bindingComponent);
        this.waveLoader = waveLoader;
        this.label = label;
        this.input = input;
        this.button = button;
        this.layout0 = layout0;
        this.layout1 = layout1;
        this.includedLayout = includedLayout;
        this.divider = divider;
    }
}

/*
 * Abstract base holding a layout's six RelativeLayouts, two AppCompatImageViews and a WaveLoader
 * as final fields. The constructor registers zero local fields with ViewDataBinding and then
 * stores each view exactly as passed. Lookup and rebind tracking are left to a subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.fennetra.viewer.utils.loader.WaveLoader;

public abstract class WaveLoaderBinding extends androidx.databinding.ViewDataBinding {

    public final RelativeLayout layout0;
    public final RelativeLayout layout1;
    public final RelativeLayout layout2;
    public final RelativeLayout layout3;
    public final RelativeLayout layout4;
    public final RelativeLayout layout5;
    public final AppCompatImageView image0;
    public final AppCompatImageView image1;
    public final WaveLoader waveLoader;

    public WaveLoaderBinding(Object bindingComponent, View root, RelativeLayout layout0,
                             RelativeLayout layout1, RelativeLayout layout2, RelativeLayout layout3,
                             RelativeLayout layout4, RelativeLayout layout5,
                             AppCompatImageView image0, AppCompatImageView image1,
                             WaveLoader waveLoader) {
        // Zero local field slots are reserved.
        super(0, root, bindingComponent);

        this.layout0 = layout0;
        this.layout1 = layout1;
        this.layout2 = layout2;
        this.layout3 = layout3;
        this.layout4 = layout4;
        this.layout5 = layout5;
        this.image0 = image0;
        this.image1 = image1;
        // Fields are assigned in parameter order, so each field holds the argument in the matching
        // position.
        this.waveLoader = waveLoader;
    }
}

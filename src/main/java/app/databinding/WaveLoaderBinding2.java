/*
 * Abstract base that holds a WaveLoader, a title text view and a root RelativeLayout as public
 * final fields, each set once by the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.fennetra.viewer.utils.loader.WaveLoader;

public abstract class WaveLoaderBinding2 extends ViewDataBinding {
    public final TextView titleView;
    public final WaveLoader waveLoader;
    public final RelativeLayout rootLayout;

    public WaveLoaderBinding2(Object obj, View view, WaveLoader waveLoader, TextView textView, RelativeLayout rootLayout) {
        // Passes 0 up to ViewDataBinding, since none of the three fields is a binding.
        super(0, view, obj);
        this.waveLoader = waveLoader;
        // The constructor's textView argument becomes titleView. No field is null-checked.
        this.titleView = textView;
        this.rootLayout = rootLayout;
    }
}

/*
 * Exposes a title, a LinearProgressIndicator, and three TextViews for size, speed and time.
 * Nothing here updates them, so their text and progress are set from outside or by a subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.progressindicator.LinearProgressIndicator;

public abstract class ProgressBinding extends androidx.databinding.ViewDataBinding {
    public static final int DEFAULT_VALUE = 0;
    public final android.widget.TextView titleView;
    public final com.google.android.material.progressindicator.LinearProgressIndicator progressIndicator;
    public final android.widget.TextView sizeView;
    public final android.widget.TextView speedView;
    public final android.widget.TextView timeView;
  /**
   * titleView, sizeView, speedView and timeView are all TextView, so subclasses must keep this
   * argument order. A swap compiles but shows values in the wrong place.
   */
  public ProgressBinding(Object _bindingComponent, View _root,TextView titleView, LinearProgressIndicator progressIndicator, TextView sizeView, TextView speedView, TextView timeView) {
    super(0, _root, _bindingComponent);
                this.titleView = titleView;
                this.progressIndicator = progressIndicator;
                this.sizeView = sizeView;
                this.speedView = speedView;
                this.timeView = timeView;
            }
}

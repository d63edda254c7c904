/*
 * Keeps final references to a row's icon, RelativeLayout container, radio button, divider and
 * label. It adds no rebinding logic and leaves that to subclasses.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;

public abstract class OptionBinding extends androidx.databinding.ViewDataBinding {
    public static final int DEFAULT_VALUE = 0;
    public final androidx.appcompat.widget.AppCompatImageView iconView;
    public final android.widget.RelativeLayout container;
    public final androidx.appcompat.widget.AppCompatRadioButton radioButton;
    public final android.view.View divider;
    public final androidx.appcompat.widget.AppCompatTextView labelView;
  /**
   * divider is a plain View while the others are typed widgets. The constructor order matches the
   * field declarations, so subclasses pass views in that sequence.
   */
  public OptionBinding(Object _bindingComponent, View _root,AppCompatImageView iconView, RelativeLayout container, AppCompatRadioButton radioButton, View divider, AppCompatTextView labelView) {
    super(0, _root, _bindingComponent);
                this.iconView = iconView;
                this.container = container;
                this.radioButton = radioButton;
                this.divider = divider;
                this.labelView = labelView;
            }
}

/*
 * Abstract base that stores the views of a device row as public final fields for subclasses and
 * callers to read. The views are a checkbox, two icons, a linear progress indicator, four
 * RelativeLayout rows and six text views. It performs no lookup and binds nothing;
 * DeviceDetailsBinding receives the views and implements the rebind methods.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.progressindicator.LinearProgressIndicator;

public abstract class DeviceItemBinding extends ViewDataBinding {

    /**
     * Within this class its only use is as the first argument to the ViewDataBinding constructor.
     */
    public static final int NO_VALUE = 0;

    public final AppCompatCheckBox selectCheckBox;

    public final AppCompatImageView statusIcon;

    public final AppCompatImageView typeIcon;

    public final LinearProgressIndicator progressIndicator;

    public final RelativeLayout topRow;

    public final RelativeLayout middleRow;

    public final RelativeLayout bottomRow;

    public final RelativeLayout footerRow;

    public final TextView nameText;

    public final TextView detailText;

    /**
     * sizeText, speedText and percentText are AppCompatTextView while nameText, detailText and
     * labelText are plain TextView, so AppCompat-specific calls need no cast only on the first
     * three.
     */
    public final AppCompatTextView sizeText;

    public final AppCompatTextView speedText;

    public final TextView labelText;

    public final AppCompatTextView percentText;

    public DeviceItemBinding(Object bindingComponent, View root,
            AppCompatCheckBox selectCheckBox, AppCompatImageView statusIcon,
            AppCompatImageView typeIcon, LinearProgressIndicator progressIndicator,
            RelativeLayout topRow, RelativeLayout middleRow,
            RelativeLayout bottomRow, RelativeLayout footerRow,
            TextView nameText, TextView detailText,
            AppCompatTextView sizeText, AppCompatTextView speedText,
            TextView labelText, AppCompatTextView percentText) {
        // NO_VALUE is 0, the same first ViewDataBinding argument the other simple bindings here
        // pass.
        super(NO_VALUE, root, bindingComponent);
        // Assigned once, in parameter order; null arguments are stored as they are.
        this.selectCheckBox = selectCheckBox;
        this.statusIcon = statusIcon;
        this.typeIcon = typeIcon;
        this.progressIndicator = progressIndicator;
        this.topRow = topRow;
        this.middleRow = middleRow;
        this.bottomRow = bottomRow;
        this.footerRow = footerRow;
        this.nameText = nameText;
        this.detailText = detailText;
        this.sizeText = sizeText;
        this.speedText = speedText;
        this.labelText = labelText;
        this.percentText = percentText;
    }
}

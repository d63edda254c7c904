/*
 * Abstract base holding a title AppCompatTextView, its RelativeLayout container and a subtitle
 * AppCompatTextView as public final fields.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class TextRelativeBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final AppCompatTextView subtitleText;

    public TextRelativeBinding(Object component, @NonNull View root, @NonNull AppCompatTextView titleText, @NonNull RelativeLayout container, @NonNull AppCompatTextView subtitleText) {
        // Runs before the assignments; each field then takes its matching constructor argument,
        // once.
        super(0, root, component);
        this.titleText = titleText;
        this.container = container;
        this.subtitleText = subtitleText;
    }
}

package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding of the session's included loader layout: a button, three images, a progress bar
 * and two texts.
 */
public abstract class OptionsMenuBinding extends ViewDataBinding {
    public final AppCompatButton button;
    public final AppCompatImageView imageView1;
    public final AppCompatImageView imageView2;
    public final AppCompatImageView imageView3;
    public final ProgressBar progressBar;
    public final AppCompatTextView textView1;
    public final AppCompatTextView textView2;

    public OptionsMenuBinding(Object bindingComponent, View root, AppCompatButton button,
            AppCompatImageView imageView1, AppCompatImageView imageView2,
            AppCompatImageView imageView3, ProgressBar progressBar, AppCompatTextView textView1,
            AppCompatTextView textView2) {
        super(0, root, bindingComponent);
        this.button = button;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.progressBar = progressBar;
        this.textView1 = textView1;
        this.textView2 = textView2;
    }
}

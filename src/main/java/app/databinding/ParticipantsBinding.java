package app.databinding;

import android.view.View;
import android.widget.ImageButton;

import androidx.databinding.ViewDataBinding;

/**
 * Base binding of the session's included gear-icon layout: four image buttons.
 */
public abstract class ParticipantsBinding extends ViewDataBinding {
    public final ImageButton button1;
    public final ImageButton button2;
    public final ImageButton button3;
    public final ImageButton button4;

    public ParticipantsBinding(Object bindingComponent, View root, ImageButton button1,
            ImageButton button2, ImageButton button3, ImageButton button4) {
        super(0, root, bindingComponent);
        this.button1 = button1;
        this.button2 = button2;
        this.button3 = button3;
        this.button4 = button4;
    }
}

package com.fennetra.viewer.session.utils.custom;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class FadingHorizontalScrollView extends HorizontalScrollView {

    // Constructor used to initialize FadingHorizontalScrollView.
    // Delegates setup to the parent HorizontalScrollView class.
    public FadingHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Overrides the solid color used by fading edge effects.
    @Override
    public int getSolidColor() {
        // Any non-zero value here becomes the fading-edge color in place of the default 0.
        return ContextCompat.getColor(getContext(), 2131099822);
    }
}

package com.fennetra.viewer.utils.loader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The busy indicator shown on buttons while a request runs.
 */
public class WaveLoader extends ProgressBar {

    public WaveLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}

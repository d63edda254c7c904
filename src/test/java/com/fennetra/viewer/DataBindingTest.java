package com.fennetra.viewer;

import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import app.databinding.FileListBinding2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// A plain Application: FenneTraApplication is not in the build yet.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataBindingTest {

    @Test
    public void bindingCollectsTheViewsOfItsLayout() {
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        View root = inflater.inflate(R.layout.activity_country_code, null, false);
        FileListBinding2 binding = new FileListBinding2(root);
        assertSame(root.findViewById(2131296560), binding.searchInput);
        assertSame(root.findViewById(2131297024), binding.recyclerView);
        assertSame(root.findViewById(2131297186), binding.toolbar);
        assertSame(binding, root.getTag(R.id.dataBinding));
    }
}

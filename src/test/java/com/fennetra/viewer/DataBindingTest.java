package com.fennetra.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.databinding.DialogTextBinding;

import com.fennetra.viewer.session.view.activity.SessionActivity;

import network.RetrofitClient;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBindingTest {

    private final LayoutInflater inflater = LayoutInflater.from(
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));

    // Each test starts a new FenneTraApplication, which refuses a client left by an earlier one.
    @After
    public void releaseClient() {
        RetrofitClient.instance = null;
    }

    @Test
    public void inflatesAMapperLayoutIntoItsBinding() {
        DialogTextBinding binding = DataBindingUtil.inflate(inflater,
                R.layout.dialog_sd_card_permission, null, false);
        View root = binding.getRoot();
        assertSame(root.findViewById(2131296381), binding.titleText);
        assertSame(root.findViewById(2131296427), binding.valueText);
        assertSame(binding, root.getTag(R.id.dataBinding));
    }

    @Test
    public void everyMapperLayoutInflatesWithItsViewsSet() throws IllegalAccessException {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // The session's canvas view only lives inside the session screen.
        LayoutInflater sessionInflater = LayoutInflater.from(
                Robolectric.buildActivity(SessionActivity.class).get());
        List<String> failures = new ArrayList<>();
        for (int i = 0; i < DataBinderMapperImpl.layoutIdToIndex.size(); i++) {
            int layoutId = DataBinderMapperImpl.layoutIdToIndex.keyAt(i);
            String name = res.getResourceEntryName(layoutId);
            try {
                ViewDataBinding binding = DataBindingUtil.inflate(sessionInflater, layoutId, null, false);
                for (Class<?> c = binding.getClass(); c != ViewDataBinding.class; c = c.getSuperclass()) {
                    for (Field field : c.getDeclaredFields()) {
                        boolean bound = View.class.isAssignableFrom(field.getType())
                                || ViewDataBinding.class.isAssignableFrom(field.getType());
                        if (bound && Modifier.isFinal(field.getModifiers())
                                && !Modifier.isStatic(field.getModifiers())) {
                            field.setAccessible(true);
                            if (field.get(binding) == null) {
                                failures.add(name + ": " + field.getName() + " not set");
                            }
                        }
                    }
                }
            } catch (RuntimeException e) {
                failures.add(name + ": " + e);
            }
        }
        assertEquals(String.join("\n", failures), 0, failures.size());
    }
}

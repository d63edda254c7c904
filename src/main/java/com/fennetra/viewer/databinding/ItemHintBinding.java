package com.fennetra.viewer.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.fennetra.viewer.R;

/**
 * Binding of a gesture hint row: the gesture and the action it triggers, each an icon and a text.
 */
public final class ItemHintBinding extends ViewDataBinding {

    public static final SparseIntArray sViewsWithIds = null;

    public final AppCompatImageView actionIcon;
    public final AppCompatImageView actionSource;
    public final RelativeLayout rootLayout;
    public final AppCompatTextView actionText;
    public final AppCompatTextView gestureText;
    public boolean mCompact;
    public int mOrientation;
    /**
     * Bits: 1 compact, 2 orientation, 4 set by invalidateAll.
     */
    public long mDirtyFlags;

    public ItemHintBinding(Object bindingComponent, View root, AppCompatImageView actionIcon,
            AppCompatImageView actionSource, RelativeLayout rootLayout, AppCompatTextView actionText,
            AppCompatTextView gestureText) {
        super(0, root, bindingComponent);
        this.actionIcon = actionIcon;
        this.actionSource = actionSource;
        this.rootLayout = rootLayout;
        this.actionText = actionText;
        this.gestureText = gestureText;
    }

    public static ItemHintBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return (ItemHintBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_hint, parent, attachToParent, null);
    }

    public void setCompact(boolean compact) {
        this.mCompact = compact;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    public void setOrientation(int orientation) {
        this.mOrientation = orientation;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}

/*
 * Builds a table so switches over ViewType can branch by ordinal: ARROWS maps to 1, SCROLL_BAR to
 * 2.
 */
package com.fennetra.viewer.session.utils;

// Ordinal lookup table for switches over SessionLayoutPositionManager.ViewType.
public abstract class ViewTypeOrdinalMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Sized from values() so every ordinal is a valid index; unlisted constants stay 0.
        int[] mapping = new int[SessionLayoutPositionManager.ViewType.values().length];
        try {
            mapping[SessionLayoutPositionManager.ViewType.ARROWS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[SessionLayoutPositionManager.ViewType.SCROLL_BAR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}

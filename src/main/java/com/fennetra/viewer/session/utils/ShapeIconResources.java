/*
 * Maps shape icon names to drawable resource ids in one shared table, filled once when the class
 * is first loaded. Callers look up an icon by its string name. Each outline shape except "line"
 * has a matching "_fill" entry, 23 entries in all.
 */
package com.fennetra.viewer.session.utils;

import com.fennetra.viewer.R;

import java.util.HashMap;

public abstract class ShapeIconResources {
    /**
     * Raw HashMap keyed by name string with Integer resource ids as values; get returns null for
     * any name not listed below, and the map is public and mutable, so later puts from elsewhere
     * change it for every caller.
     */
    public static final HashMap shapeIconIds;

    static {
        HashMap map = new HashMap<>();
        // The field is assigned before filling, so the remaining puts go through the field and
        // land in the same map object.
        shapeIconIds = map;
        map.put("ic_wb_tab_shape_circle", R.drawable.ic_wb_tab_shape_circle);
        shapeIconIds.put("ic_wb_tab_shape_square", R.drawable.ic_wb_tab_shape_square);
        shapeIconIds.put("ic_wb_tab_shape_triangle", R.drawable.ic_wb_tab_shape_triangle);
        shapeIconIds.put("ic_wb_tab_shape_arrow_02", R.drawable.ic_wb_tab_shape_arrow_02);
        shapeIconIds.put("ic_wb_tab_shape_arrow", R.drawable.ic_wb_tab_shape_arrow);
        shapeIconIds.put("ic_wb_tab_shape_line", R.drawable.ic_wb_tab_shape_line);
        shapeIconIds.put("ic_wb_tab_shape_arrow_01", R.drawable.ic_wb_tab_shape_arrow_01);
        shapeIconIds.put("ic_wb_tab_shape_pentagon", R.drawable.ic_wb_tab_shape_pentagon);
        shapeIconIds.put("ic_wb_tab_shape_hexagon", R.drawable.ic_wb_tab_shape_hexagon);
        shapeIconIds.put("ic_wb_tab_shape_star", R.drawable.ic_wb_tab_shape_star);
        shapeIconIds.put("ic_wb_tab_shape_icon_01", R.drawable.ic_wb_tab_shape_icon_01);
        shapeIconIds.put("ic_wb_tab_shape_icon", R.drawable.ic_wb_tab_shape_icon);
        shapeIconIds.put("ic_wb_tab_shape_circle_fill", R.drawable.ic_wb_tab_shape_circle_fill);
        shapeIconIds.put("ic_wb_tab_shape_square_fill", R.drawable.ic_wb_tab_shape_square_fill);
        shapeIconIds.put("ic_wb_tab_shape_triangle_fill", R.drawable.ic_wb_tab_shape_triangle_fill);
        shapeIconIds.put("ic_wb_tab_shape_arrow_02_fill", R.drawable.ic_wb_tab_shape_arrow_02_fill);
        shapeIconIds.put("ic_wb_tab_shape_arrow_fill", R.drawable.ic_wb_tab_shape_arrow_fill);
        shapeIconIds.put("ic_wb_tab_shape_arrow_01_fill", R.drawable.ic_wb_tab_shape_arrow_01_fill);
        shapeIconIds.put("ic_wb_tab_shape_pentagon_fill", R.drawable.ic_wb_tab_shape_pentagon_fill);
        shapeIconIds.put("ic_wb_tab_shape_hexagon_fill", R.drawable.ic_wb_tab_shape_hexagon_fill);
        shapeIconIds.put("ic_wb_tab_shape_star_fill", R.drawable.ic_wb_tab_shape_star_fill);
        shapeIconIds.put("ic_wb_tab_shape_icon_01_fill", R.drawable.ic_wb_tab_shape_icon_01_fill);
        shapeIconIds.put("ic_wb_tab_shape_icon_fill", R.drawable.ic_wb_tab_shape_icon_fill);
    }
}

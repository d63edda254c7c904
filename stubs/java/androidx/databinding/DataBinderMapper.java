/*
 * Stand-in for the data-binding runtime: a mapper from a layout id to the binding of an inflated
 * view, as the project's DataBinderMapperImpl overrides it (b = getDataBinder, c = its array form).
 */
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {

    public abstract ViewDataBinding b(View view, int layoutId);

    public abstract ViewDataBinding c(View[] views, int layoutId);

    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}

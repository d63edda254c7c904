package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base binding for a search field over a list, with the query text and the empty-list text.
 */
public abstract class ContactSearchBinding extends ViewDataBinding {
    public final AppCompatEditText searchInput;
    public final RecyclerView contactList;
    public final AppCompatTextView queryText;
    public final AppCompatTextView emptyView;

    public ContactSearchBinding(Object bindingComponent, View root, AppCompatEditText searchInput,
            RecyclerView contactList, AppCompatTextView queryText, AppCompatTextView emptyView) {
        super(0, root, bindingComponent);
        this.searchInput = searchInput;
        this.contactList = contactList;
        this.queryText = queryText;
        this.emptyView = emptyView;
    }

    /** Inflates dialog_timezone; the mapper builds this binding for it. */
    public static ContactSearchBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent,
            boolean attachToParent) {
        return (ContactSearchBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater,
                com.fennetra.viewer.R.layout.dialog_timezone, parent, attachToParent, null);
    }
}

package app.dialog;

import android.content.DialogInterface;

public final class ListItemClickListener implements DialogInterface.OnClickListener {
    public final ListDialogFragment fragment;

    public ListItemClickListener(ListDialogFragment dialog) {
        this.fragment = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ListDialogFragment f = fragment;
        // which is the tapped row, so items must still be the array given to setItems.
        String selectedItem = f.items[which];
        ItemSelectedListener l = f.listener;
        // Without a listener the tap neither reports the item nor dismisses the dialog.
        if (l != null) {
            l.onItemSelected(selectedItem);
            f.dismiss();
        }
    }
}

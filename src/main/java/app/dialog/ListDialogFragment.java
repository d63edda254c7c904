package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import app.base.BaseFragment;

public class ListDialogFragment extends BaseFragment {
	public AlertDialog dialog;
	public String[] items = new String[0];
	public ItemSelectedListener listener;
	public String title;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			this.title = getArguments().getString("title");
			// getStringArray returns null when the key is absent, replacing the empty default;
			// onCreateDialog checks for that.
			this.items = getArguments().getStringArray("arrayData");
		}
	}

	@Override
	public final void onDetach() {
		super.onDetach();
		// Drops the listener so onDetach() leaves no reference to it.
		this.listener = null;
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		// With no activity or no items, dialog keeps its previous value, possibly null, and is returned
		// as is.
		if (getActivity() != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(this.title);
			if (this.items != null) {
				builder.setItems(this.items, new ListItemClickListener(this));
				this.dialog = builder.create();
				this.dialog.setOnShowListener(new ShowListener(this, 0));
			}
		}
		return this.dialog;
	}
}

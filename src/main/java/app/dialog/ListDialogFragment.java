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
	public final void N(Bundle savedInstanceState) {
		super.N(savedInstanceState);
		if (this.k != null) {
			this.title = this.k.getString("title");
			// getStringArray returns null when the key is absent, replacing the empty default; r0
			// checks for that.
			this.items = this.k.getStringArray("arrayData");
		}
	}

	@Override
	public final void R() {
		super.R();
		// Drops the listener so R() leaves no reference to it.
		this.listener = null;
	}

	@Override
	public final Dialog r0(Bundle savedInstanceState) {
		// With no B() or no items, dialog keeps its previous value, possibly null, and is returned
		// as is.
		if (B() != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(B());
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

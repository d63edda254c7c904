package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.q_2;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base for a browser screen with two lists, a progress bar, two texts, an icon and two included
 * bindings.
 */
public abstract class FileBrowserBinding extends q_2 {

	public static final int NONE;

	public final AppCompatImageView icon;

	public final IconRowBinding selectedStrip;

	public final LinearLayoutCompat hintContainer;

	public final FtHintBinding ftHint;

	public final ProgressBar progress;

	public final RecyclerView fileList;

	public final RecyclerView folderList;

	public final TextView title;

	public final TextView subtitle;

	static {
		NONE = 0;
	}

	public FileBrowserBinding(
			Object bindingComponent,
			View root,
			AppCompatImageView icon,
			IconRowBinding selectedStrip,
			LinearLayoutCompat hintContainer,
			FtHintBinding ftHint,
			ProgressBar progress,
			RecyclerView fileList,
			RecyclerView folderList,
			TextView title,
			TextView subtitle
	) {
		// The 2 passed here equals the number of included bindings, selectedStrip and ftHint.
		super(2, root, bindingComponent);
		this.icon = icon;
		this.selectedStrip = selectedStrip;
		this.hintContainer = hintContainer;
		this.ftHint = ftHint;
		this.progress = progress;
		this.fileList = fileList;
		this.folderList = folderList;
		this.title = title;
		this.subtitle = subtitle;
	}
}

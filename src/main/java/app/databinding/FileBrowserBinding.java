/*
 * Abstract holder for a file-browser layout: an icon, two RecyclerViews, a progress bar, two text
 * views, a container and two included bindings. The constructor stores each view under its own
 * field and again under a second name, so both sets of fields point at the same objects; for
 * example, recyclerViewLocalFt and recyclerView both refer to fileList. inflate() delegates to
 * ViewDataBinding.inflateInternal() with the fragment_ft_local layout and casts the binding that
 * comes back.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FileBrowserBinding extends ViewDataBinding {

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

	/*
	 * The names the local file transfer screen reads: the file list, the breadcrumb list and its
	 * container, the progress bar, the loading text (title), the empty text (subtitle), the
	 * selected strip and the hint.
	 */
	public final RecyclerView recyclerViewLocalFt;

	public final RecyclerView recyclerView;

	public final RecyclerView pathRecyclerView;

	public final LinearLayoutCompat folderListLayout;

	public final ProgressBar progressLayout;

	public final TextView loadingText;

	public final TextView emptyLayout;

	public final IconRowBinding actionLayout;

	public final FtHintBinding processingLayout;

	static {
		NONE = 0;
	}

	/**
	 * Takes the views in the order a subclass maps them from its binding array; nothing is checked
	 * for null here.
	 */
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
		// These are aliases only: no new views are created, so each pair of fields reads and
		// writes the same view.
		this.recyclerViewLocalFt = fileList;
		this.recyclerView = fileList;
		this.pathRecyclerView = folderList;
		this.folderListLayout = hintContainer;
		this.progressLayout = progress;
		this.loadingText = title;
		this.emptyLayout = subtitle;
		this.actionLayout = selectedStrip;
		this.processingLayout = ftHint;
	}

	/** Inflates fragment_ft_local; the mapper builds a FileSelectionBinding for it. */
	public static FileBrowserBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// The cast throws ClassCastException if the binding built for this layout is not a
		// FileBrowserBinding.
		return (FileBrowserBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.fennetra.viewer.R.layout.fragment_ft_local, parent, attachToParent, null);
	}
}

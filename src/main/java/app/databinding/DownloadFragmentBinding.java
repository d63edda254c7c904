package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fennetra.viewer.R;

/**
 * Base for the file access download screen: a search field, toolbar, refreshable lists and two
 * included bars, selectTool (selected files) and errorTool (download or delete).
 */
public abstract class DownloadFragmentBinding extends ViewDataBinding {

	public final AppCompatEditText edtSearch;

	public final AppCompatImageView btnBack;

	public final AppCompatImageView clearSearch;

	public final AppCompatImageView ivSearch;

	public final AppCompatImageView CancelIcon;

	public final AppCompatImageView imageView5;

	public final LinearLayoutCompat includeContainer;

	public final LinearLayoutCompat breadcrumbLayout;

	public final TwoTextBinding2 errorTool;

	public final IconLayoutBinding selectTool;

	public final RelativeLayout layoutSearchBar;

	public final RelativeLayout layoutSearchInput;

	public final SwipeRefreshLayout pullToRefresh;

	public final RecyclerView rvFilesList;

	public final RecyclerView breadcrumbRecycler;

	public final Toolbar toolbar;

	public final AppCompatTextView tvTitle;

	public final AppCompatTextView text;

	/** Plain views of the layout: the search selection strip, the current-path strip, the search
	 * results marker and the search loader. */
	public final View layoutSearchSelection;

	public final View layoutCurrentPath;

	public final View searchResultsView;

	public final View searchLoader;

	public DownloadFragmentBinding(
			Object bindingComponent,
			View root,
			AppCompatEditText edtSearch,
			AppCompatImageView btnBack,
			AppCompatImageView clearSearch,
			AppCompatImageView ivSearch,
			AppCompatImageView CancelIcon,
			AppCompatImageView imageView5,
			LinearLayoutCompat includeContainer,
			LinearLayoutCompat breadcrumbLayout,
			TwoTextBinding2 errorTool,
			IconLayoutBinding selectTool,
			RelativeLayout layoutSearchBar,
			RelativeLayout layoutSearchInput,
			SwipeRefreshLayout pullToRefresh,
			RecyclerView rvFilesList,
			RecyclerView breadcrumbRecycler,
			Toolbar toolbar,
			AppCompatTextView tvTitle,
			AppCompatTextView text,
			View layoutSearchSelection,
			View layoutCurrentPath,
			View searchResultsView,
			View searchLoader
	) {
		// The 2 passed here equals the number of included bindings, errorTool and selectTool.
		super(2, root, bindingComponent);
		this.edtSearch = edtSearch;
		this.btnBack = btnBack;
		this.clearSearch = clearSearch;
		this.ivSearch = ivSearch;
		this.CancelIcon = CancelIcon;
		this.imageView5 = imageView5;
		this.includeContainer = includeContainer;
		this.breadcrumbLayout = breadcrumbLayout;
		this.errorTool = errorTool;
		this.selectTool = selectTool;
		this.layoutSearchBar = layoutSearchBar;
		this.layoutSearchInput = layoutSearchInput;
		this.pullToRefresh = pullToRefresh;
		this.rvFilesList = rvFilesList;
		this.breadcrumbRecycler = breadcrumbRecycler;
		this.toolbar = toolbar;
		this.tvTitle = tvTitle;
		this.text = text;
		this.layoutSearchSelection = layoutSearchSelection;
		this.layoutCurrentPath = layoutCurrentPath;
		this.searchResultsView = searchResultsView;
		this.searchLoader = searchLoader;
	}

	public static DownloadFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		return DataBindingUtil.inflate(inflater, R.layout.fragment_file_access_download, root, attachToRoot);
	}

	/* The names the list helpers use: the file list, its pull-to-refresh and the breadcrumb list. */
	public RecyclerView getRecyclerView() {
		return rvFilesList;
	}

	public SwipeRefreshLayout getRefreshLayout() {
		return pullToRefresh;
	}

	public RecyclerView getPendingList() {
		return breadcrumbRecycler;
	}

	/** The title line doubles as the "files on host" line at the root. */
	public AppCompatTextView getRootFolderText() {
		return tvTitle;
	}
}

package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.q_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Base for the file access download screen: a search field, toolbar, refreshable lists and two
 * included bars, selectTool (selected files) and errorTool (download or delete).
 */
public abstract class DownloadFragmentBinding extends q_2 {

	public final AppCompatEditText edtSearch;

	public final AppCompatImageView imageView1;

	public final AppCompatImageView imageView2;

	public final AppCompatImageView imageView3;

	public final AppCompatImageView imageView4;

	public final AppCompatImageView imageView5;

	public final LinearLayoutCompat includeContainer;

	public final LinearLayoutCompat linearLayout;

	public final TwoTextBinding2 errorTool;

	public final IconLayoutBinding selectTool;

	public final RelativeLayout relativeLayout1;

	public final RelativeLayout relativeLayout2;

	public final SwipeRefreshLayout pullToRefresh;

	public final RecyclerView recyclerView1;

	public final RecyclerView recyclerView2;

	public final Toolbar toolbar;

	public final AppCompatTextView textView1;

	public final AppCompatTextView textView2;

	public DownloadFragmentBinding(
			Object bindingComponent,
			View root,
			AppCompatEditText edtSearch,
			AppCompatImageView imageView1,
			AppCompatImageView imageView2,
			AppCompatImageView imageView3,
			AppCompatImageView imageView4,
			AppCompatImageView imageView5,
			LinearLayoutCompat includeContainer,
			LinearLayoutCompat linearLayout,
			TwoTextBinding2 errorTool,
			IconLayoutBinding selectTool,
			RelativeLayout relativeLayout1,
			RelativeLayout relativeLayout2,
			SwipeRefreshLayout pullToRefresh,
			RecyclerView recyclerView1,
			RecyclerView recyclerView2,
			Toolbar toolbar,
			AppCompatTextView textView1,
			AppCompatTextView textView2
	) {
		// The 2 passed here equals the number of included bindings, errorTool and selectTool.
		super(2, root, bindingComponent);
		this.edtSearch = edtSearch;
		this.imageView1 = imageView1;
		this.imageView2 = imageView2;
		this.imageView3 = imageView3;
		this.imageView4 = imageView4;
		this.imageView5 = imageView5;
		this.includeContainer = includeContainer;
		this.linearLayout = linearLayout;
		this.errorTool = errorTool;
		this.selectTool = selectTool;
		this.relativeLayout1 = relativeLayout1;
		this.relativeLayout2 = relativeLayout2;
		this.pullToRefresh = pullToRefresh;
		this.recyclerView1 = recyclerView1;
		this.recyclerView2 = recyclerView2;
		this.toolbar = toolbar;
		this.textView1 = textView1;
		this.textView2 = textView2;
	}
}

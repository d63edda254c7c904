package app.dialog;

import androidx.viewpager.widget.ViewPager;

// Keeps the hint dialog's current page and indicators in step with the pager.
public final class SeekValueHandler implements ViewPager.OnPageChangeListener {

    public final HintDialog target;

    public SeekValueHandler(HintDialog target) {
        this.target = target;
    }

    @Override
    public final void onPageScrollStateChanged(int scrollState) {
        // no-op
    }

    /**
     * Stores the page first, then passes the same position to updateDots; both scroll
     * callbacks are ignored.
     */
    @Override
    public final void onPageSelected(int position) {
        HintDialog hd = target;
        hd.currentPage = position;
        hd.updateDots(position);
    }

    @Override
    public final void onPageScrolled(int page, float offset, int offsetPixels) {
        // no-op
    }
}

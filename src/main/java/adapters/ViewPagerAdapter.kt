/*
 * Builds one pager page per HintScreen. instantiateItem inflates the page layout, fills the title
 * and subtitle by view tag, and gives the page's list its own HintAdapter over that screen's
 * hints. The inflated page is also the key object handed back to the pager, so isViewFromObject
 * compares by identity and destroyItem removes that same view.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import androidx.viewpager.widget.PagerAdapter
import com.fennetra.viewer.R
import com.fennetra.viewer.session.model.HintScreen

/**
 * Pages of the hint dialog: each page shows a screen's title, subtitle and its hint rows.
 */
class ViewPagerAdapter(val context: Context, mList: ArrayList<HintScreen>, val circular: Boolean) : PagerAdapter() {

    val items: List<HintScreen> = mList
    /**
     * Each instantiateItem overwrites this, so it points at the list of the last page built, not
     * necessarily the page on screen.
     */
    lateinit var recyclerView: RecyclerView

    override fun getCount(): Int = items.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val screen = items[position]
        val inflater = LayoutInflater.from(context)
        // layout_hint_view_pager: binding_1 is the title, binding_2 the subtitle and binding_3 the
        // list of hints.
        val page = inflater.inflate(R.layout.layout_hint_view_pager, container, false)
        page.findViewWithTag<TextView>("binding_1").text = screen.title
        page.findViewWithTag<TextView>("binding_2").text = screen.subtitle
        recyclerView = page.findViewWithTag("binding_3")
        recyclerView.layoutManager = LinearLayoutManager(context)
        // compact is never set here, so every page's rows bind with its default of false.
        recyclerView.adapter = HintAdapter().apply {
            this.context = this@ViewPagerAdapter.context
            this.items = screen.hints
            this.inflater = inflater
        }
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}

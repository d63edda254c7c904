package adapters

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import androidx.viewpager.widget.PagerAdapter

class ViewPagerAdapter(val context: Context, mList: ArrayList<Int>, val circular: Boolean) : PagerAdapter() {

    /**
     * Same list object as mList, so the caller's later changes show here.
     */
    val items: List<Int> = mList
    lateinit var recyclerView: RecyclerView

    override fun getCount(): Int = items.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}

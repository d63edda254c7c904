package adapters

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import s0.a_2

class ViewPagerAdapter(val context: Context, mList: ArrayList<Int>, val circular: Boolean) : a_2() {

    /**
     * Same list object as mList, so the caller's later changes show here.
     */
    val items: List<Int> = mList
    lateinit var recyclerView: RecyclerView

    override fun a(container: ViewGroup, `object`: ViewGroup) {
        container.removeView(`object`)
    }
}

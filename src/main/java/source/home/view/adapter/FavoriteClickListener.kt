/*
 * Sends a click on a favorites row to the owning FavoritesAdapter's listener, cast to
 * OnItemClickListener, with the holder's current adapter position, the clicked view and the
 * FavoriteListData. Both values of type make the same call, so the receiver can tell clicks apart
 * only by the view.
 */
package source.home.view.adapter

import android.view.View
import app.help.adapter.FavoritesAdapter
import com.fennetra.viewer.utils.BindingViewHolder2
import com.fennetra.viewer.utils.OnItemClickListener
import source.home.model.FavoriteListData

class FavoriteClickListener(
    private val owner: FavoritesAdapter,
    private val holder: BindingViewHolder2,
    private val item: FavoriteListData,
    private val type: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                (owner.listener as OnItemClickListener).onItemClick(holder.adapterPosition, view, item)

            }
            else -> {
                (owner.listener as OnItemClickListener).onItemClick(holder.adapterPosition, view, item)

            }
        }
    }
}

/*
 * Sends a click on a session row to the owning SessionsAdapter's mListener with the holder's
 * current position, the clicked view and the HostDetail. Both values of type make the same call.
 */
package source.home.view.adapter

import android.view.View
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.utils.BindingViewHolder2

class HostDetailClickListener(
    private val owner: SessionsAdapter,
    private val holder: BindingViewHolder2,
    private val item: HostDetail,
    private val type: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                owner.mListener.onItemClick(holder.adapterPosition, view, item)

            }
            else -> {
                owner.mListener.onItemClick(holder.adapterPosition, view, item)

            }
        }
    }
}

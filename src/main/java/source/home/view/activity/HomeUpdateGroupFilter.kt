/*
 * Filters groups to the one whose teamId matches the host's teamId, ignoring case.
 */
package source.home.view.activity

import com.fennetra.viewer.broker.model.HostDetailObject
import source.home.model.GroupList

internal class HomeUpdateGroupFilter(private val data: HostDetailObject) : (GroupList) -> Boolean {

    override fun invoke(it: GroupList): Boolean {
        return it.teamId.equals(data.teamId, ignoreCase = true)
    }
}

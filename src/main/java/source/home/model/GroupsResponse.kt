/*
 * Carries a group-list reply: its status, a numeric code and the parsed groups.
 */
package source.home.model

import com.google.gson.annotations.SerializedName as JsonName

/**
 * groupsList is read from the JSON key message and may be null.
 */
data class GroupsResponse(
    @JsonName("status") val status: String?,
    @JsonName("code") val code: Int,
    @JsonName("message") val groupsList: List<GroupList>?
)

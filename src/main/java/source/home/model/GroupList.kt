/*
 * Holds one team or group record as Gson reads it. Each property is bound to its JSON key through
 * the SerializedName alias, so renaming a property leaves the wire format unchanged, while editing
 * a key string breaks the mapping.
 */
package source.home.model

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and missing
 * keys leave strings null and counts at 0. Only teamName is a var, so it is the one field that can
 * be reassigned after parsing.
 */
data class GroupList(
    @JsonName("team_id") val teamId: String? = null,
    @JsonName("team_name") var teamName: String? = null,
    @JsonName("team_creator_id") val teamCreatorId: String? = null,
    @JsonName("team_owner_id") val teamOwnerId: Int = 0,
    @JsonName("create_date") val createDate: String? = null,
    @JsonName("modified_date") val modifiedDate: String? = null,
    @JsonName("listTeamUsers") val listTeamUsers: String? = null,
    @JsonName("teamIds") val teamIds: String? = null,
    @JsonName("userIds") val userIds: String? = null,
    @JsonName("team_user") val teamUser: Int = 0,
    @JsonName("team_computer") val teamComputer: Int = 0,
    @JsonName("move_Invite_Users_ToGroup") val moveInviteUsersToGroup: String? = null,
    @JsonName("move_users_list") val moveUsersList: String? = null,
    @JsonName("insert_Users_ToGroup") val insertUsersToGroup: String? = null,
    @JsonName("move_userIds_to_group") val moveUserIdsToGroup: String? = null,
    @JsonName("groupName") val groupName: String? = null,
    @JsonName("old_GroupName") val oldGroupName: String? = null,
    @JsonName("old_GroupID") val oldGroupID: String? = null,
    @JsonName("grp_ID") val grpID: String? = null,
    @JsonName("deleteUserIds") val deleteUserIds: String? = null,
    @JsonName("subUser_TopicIds") val subUserTopicIds: String? = null
)

package source.home.viewmodel

import androidx.lifecycle.MutableLiveData
import api.HelpdeskApi
import com.fennetra.viewer.base.BaseViewModel
import com.fennetra.viewer.base.model.PublicRemoteIP
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.retrofit.APIResponse
import livedata.LiveDataUtils
import network.RetrofitClient
import okhttp3.ResponseBody
import okhttp3.WebSocket
import source.account.model.UserTypeResponse
import source.home.model.ConnectionDetailsResponse
import source.home.model.CountryCodeResponse
import source.home.model.CreateConnectionIDRes
import source.home.model.FavoritesResponse
import source.home.model.GroupsResponse
import source.home.model.HistoryResponse
import source.home.model.IDStatusResponse
import source.home.model.InviteEmailBody
import source.home.model.InviteMessageBody
import source.home.model.SaveFavoriteResponse

/**
 * View model of the home screens (home, tabs, invite, country codes). Every helpdesk call is
 * sent with the login's proxy topic and access token; each result LiveData is replaced by the
 * call that fills it.
 */
class HomeViewModel : BaseViewModel() {
    val apiService: HelpdeskApi = RetrofitClient.api()
    val repository: HelpdeskApi = apiService

    var apiLiveData: MutableLiveData<APIResponse<GroupsResponse>>? = null
    var userTypeResponse: MutableLiveData<APIResponse<UserTypeResponse>>? = null
    var remotepublicipResponse: MutableLiveData<APIResponse<PublicRemoteIP>>? = null
    var socket: WebSocket? = null
    var saveFavoriteData: MutableLiveData<APIResponse<SaveFavoriteResponse>>? = null
    var historyData: MutableLiveData<APIResponse<HistoryResponse>>? = null
    var favoritesData: MutableLiveData<APIResponse<FavoritesResponse>>? = null
    var resolveResult: MutableLiveData<APIResponse<IDStatusResponse>>? = null
    var deleteResult: MutableLiveData<APIResponse<IDStatusResponse>>? = null
    var countryListData: MutableLiveData<APIResponse<CountryCodeResponse>>? = null
    var sessionDetailsLiveData: MutableLiveData<APIResponse<ConnectionDetailsResponse>>? = null
    var connectionIdLiveData: MutableLiveData<APIResponse<CreateConnectionIDRes>>? = null
    var inviteLiveData: MutableLiveData<APIResponse<ResponseBody>>? = null

    /** The login's proxy topic, sent as proxy_topic. */
    @get:JvmName("userNameValue")
    val userName: String
        get() = AppUtils.proxyTopic

    /** The login's access token, sent as token. */
    val sessionToken: String
        get() = AppUtils.accessToken

    fun getUserId(): String = userName

    fun getUserName(): String = userName

    fun getToken(): String = sessionToken

    fun getAuthToken(): String = sessionToken

    fun saveFavorite(lastConnectedTime: String, customerEmail: String) {
        saveFavoriteData = LiveDataUtils.toLiveData(
            repository.saveFavorite(userName, sessionToken, lastConnectedTime, customerEmail), this
        )
    }

    fun getSessionDetails(connectionId: String) {
        sessionDetailsLiveData = LiveDataUtils.toLiveData(
            repository.getConnectionDetails(userName, sessionToken, connectionId), this
        )
    }

    fun createNewConnectionId(groupID: String, customerEmail: String) {
        // remote_type is left out of the form.
        connectionIdLiveData = LiveDataUtils.toLiveData(
            repository.createConnection(userName, sessionToken, groupID, null, customerEmail), this
        )
    }

    fun sendInviteEmail(connectionId: String, body: InviteEmailBody) {
        inviteLiveData = LiveDataUtils.toLiveData(repository.inviteByEmail(connectionId, body), this)
    }

    fun sendInviteSms(connectionId: String, body: InviteMessageBody) {
        inviteLiveData = LiveDataUtils.toLiveData(repository.inviteWithMessage(connectionId, body), this)
    }
}

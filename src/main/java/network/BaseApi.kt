package network

import com.fennetra.viewer.base.model.PublicRemoteIP
import com.fennetra.viewer.filetransfer.model.FTLogsStartSessionResponse
import com.fennetra.viewer.settings.model.FAQ

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Calls of HelpdeskApi that are not helpdesk REST paths: full URLs the caller passes, and the
 * file-transfer log session's start and uploads, and the session note.
 */
interface BaseApi {

    @GET
    fun getRemoteIp(@Url url: String): Call<PublicRemoteIP>

    @GET
    fun getFaq(@Url url: String): Call<FAQ>

    @FormUrlEncoded
    @POST
    fun sendNotification(@Url url: String,
                         @Field("to") to: String,
                         @Field("subject") subject: String,
                         @Field("body") body: String,
                         @Field("email") email: String): Call<ResponseBody>

    @FormUrlEncoded
    @POST("helpdesk-api/api/ftlogs/startSession")
    fun startFtLogSession(@Field("token") token: String,
                          @Field("proxy_topic") proxyTopic: String,
                          @Field("machine_id") machineId: String?,
                          @Field("host_name") hostName: String?,
                          @Field("host_ip") hostIp: String?,
                          @Field("viewer_name") viewerName: String?): Call<FTLogsStartSessionResponse>

    @POST("helpdesk-api/api/ftlogs/upload")
    fun uploadTransferLogs(@Query("session_id") sessionId: String?,
                           @Query("token") token: String,
                           @Query("proxy_topic") proxyTopic: String,
                           @Query("username") username: String,
                           @Body transferLogs: List<@JvmSuppressWildcards Any>): Call<Any?>

    @FormUrlEncoded
    @POST("helpdesk-api/api/ftlogs/sessionEnd")
    fun uploadSessionEnd(@Field("token") token: String,
                         @Field("proxy_topic") proxyTopic: String,
                         @Field("machine_id") machineId: String?,
                         @Field("session_id") sessionId: String?,
                         @Field("session_end_time") sessionEndTime: String?): Call<Any?>

    @POST("helpdesk-api/api/session/saveNotes")
    fun saveSessionNote(@Body body: Any): Call<ResponseBody>
}

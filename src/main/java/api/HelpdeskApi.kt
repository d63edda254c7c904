/*
 * Declares the helpdesk backend calls as a Retrofit service: countries, time zones, logins with
 * two-factor and SSO, favorites, groups, connections, schedules, history, invitations and user
 * types. Retrofit builds the implementation, and each method returns a Call that sends nothing
 * until execute or enqueue runs it. Most calls send proxy_topic and token with their own
 * parameters, either as form fields for FormUrlEncoded POSTs or as query parameters for GETs. Two
 * endpoint paths are each shared by two methods that differ only in the response model Retrofit
 * parses into.
 */
package api

import network.BaseApi

import com.fennetra.viewer.account.model.LoginObject

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

import source.account.model.ResendOTPResponse
import source.account.model.SSOResponse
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
import source.home.model.ScheduleResponse
import source.home.model.SessionIDDetailsResponse
import source.home.model.TimeZoneResponse

/**
 * Extends BaseApi, so code holding a HelpdeskApi can also use whatever BaseApi declares.
 */
interface HelpdeskApi: BaseApi {

    /**
     * FormUrlEncoded sends each Field as a name=value pair in the request body, in parameter
     * order.
     */
    @FormUrlEncoded
    @POST("helpdesk-api/api/getCountries")
    fun getCountries(@Field("proxy_topic") proxyTopic: String,@Field("token") token: String):Call<CountryCodeResponse>

    /**
     * remote_type is a nullable Int, and Retrofit leaves a Field out of the body when its value is
     * null, so a null remote type drops the key.
     */
    @FormUrlEncoded
    @POST("helpdesk-api/api/createConnection")
    fun createConnection(@Field("proxy_topic") proxyTopic: String,
                         @Field("token") token: String,
                         @Field("group_id") groupID: String,
                         @Field("remote_type") remoteType: Int?,
                         @Field("customer_email") customerEmail: String):Call<CreateConnectionIDRes>

    /**
     * validateLoginForOtp posts to this same path with the same seven fields and parses the reply
     * as ResendOTPResponse instead of LoginObject.
     */
    @FormUrlEncoded
    @POST("helpdesk-api/api/login/validateLogin")
    fun validateLogin(@Field("username")email: String,
                      @Field("password")password: String,
                      @Field("verify_2fa")type: String,
                      @Field("id")deviceUUID: String,
                      @Field("passcode")passcode: String,
                      @Field("os")osType: String,
                      @Field("captcha_token") captcha: String):Call<LoginObject>

    //GET SSO TOKEN
    @GET("helpdesk-api/api/sso/token")
    fun getSsoToken(@Query("email")email: String,
                      @Query("id")deviceUUID: String,
                      @Query("captcha_token") captcha: String):Call<SSOResponse>

    /**
     * The path resolves against the Retrofit base URL (the rest_base_url setting).
     * Retrofit percent-encodes the token and puts it in as a path segment.
     */
    @FormUrlEncoded
    @POST("helpdesk-api/api/sso/token/{token}")
    fun loginWithSsoToken(@Path("token")token: String,
                          @Field("username")email: String,
                          @Field("id")deviceUUID: String,
                          @Field("os")osType: String,
                          @Field("device_name")deviceName: String,
                          @Field("verify_2fa")type: String):Call<LoginObject>

    /**
     * Query values are percent-encoded and added to the URL query string. page_index is passed as
     * text, not a number.
     */
    @GET("helpdesk-api/api/favorite/get/all")
    fun getFavorites(@Query("proxy_topic")proxyTopic: String,
                     @Query("token")token: String,
                     @Query("page_index")pageIndex: String):Call<FavoritesResponse>

    /**
     * The key is sent exactly as last_Connected_time, with that capital C.
     */
    @FormUrlEncoded
    @POST("helpdesk-api/api/favorite/save")
    fun saveFavorite(@Field("proxy_topic")proxyTopic: String,
                     @Field("token")token: String,
                     @Field("last_Connected_time")lastConnectedTime: String,
                     @Field("customer_email")customerEmail: String):Call<SaveFavoriteResponse>

    /**
     * This endpoint takes the connection id under the key connID, while getConnectionDetails uses
     * connection_id and resolveSq and deleteSq use connectionId.
     */
    @FormUrlEncoded
    @POST("helpdesk-api/api/getScheduledDetailByConnID")
    fun getScheduledDetailByConnId(@Field("proxy_topic")proxyTopic: String,
                                   @Field("token")token: String,
                                   @Field("connID")connectionID: String):Call<SessionIDDetailsResponse>

    /**
     * Returns the groups list. Its ids are the kind createConnection and the schedule calls send
     * as group_id.
     */
    @GET("helpdesk-api/api/group/list")
    fun getGroups(@Query("proxy_topic")proxyTopic: String,
                     @Query("token")token: String):Call<GroupsResponse>

    /**
     * A plain GET, so the connection id travels in the URL query, not in a body.
     */
    @GET("helpdesk-api/api/connection")
    fun getConnectionDetails(@Query("proxy_topic")proxyTopic: String,
                     @Query("token")token: String,
                     @Query("connection_id")connectionID: String):Call<ConnectionDetailsResponse>

    /**
     * All thirteen fields are non-null Strings, so every key is always sent, and remote_type goes
     * as text here while createConnection sends it as an Int.
     */
    @FormUrlEncoded
    @POST("helpdesk-api/api/schedule/createConnection")
    fun createScheduledConnection(@Field("proxy_topic")proxyTopic: String,
                     @Field("token")token: String,
                     @Field("time_zone")timeZone: String,
                     @Field("region_name")regionName: String,
                     @Field("scheduled_date")scheduledDate: String,
                     @Field("scheduled_time")scheduledTime: String,
                     @Field("reminder")reminder: String,
                     @Field("title")title: String,
                     @Field("customer_email")customerEmail: String,
                     @Field("customer_name")customerName: String,
                     @Field("description")description: String,
                     @Field("remote_type")remoteType: String,
                     @Field("group_id")groupId: String):Call<ScheduleResponse>

    /**
     * Takes the same thirteen fields as createScheduledConnection plus connection_id, which names
     * the scheduled connection to change.
     */
    @FormUrlEncoded
    @POST("helpdesk-api/api/schedule/updateConnection")
    fun updateScheduledConnection(@Field("proxy_topic")proxyTopic: String,
                                    @Field("token")token: String,
                                    @Field("time_zone")timeZone: String,
                                    @Field("region_name")regionName: String,
                                    @Field("scheduled_date")scheduledDate: String,
                                    @Field("scheduled_time")scheduledTime: String,
                                    @Field("reminder")reminder: String,
                                    @Field("title")title: String,
                                    @Field("customer_email")customerEmail: String,
                                    @Field("customer_name")customerName: String,
                                    @Field("description")description: String,
                                    @Field("remote_type")remoteType: String,
                                    @Field("group_id")groupId: String,
                                  @Field("connection_id")connectionID: String):Call<ScheduleResponse>

    /**
     * Supplies time zone data whose region names and zone strings fit the time_zone and
     * region_name fields of the schedule calls.
     */
    @GET("helpdesk-api/api/timezone/list")
    fun getTimeZones(@Query("proxy_topic")proxyTopic: String,
                  @Query("token")token: String):Call<TimeZoneResponse>

    /**
     * There is no FormUrlEncoded, so the configured converter serializes InviteEmailBody as the
     * request body. encoded = true puts sessionID into the path without percent-encoding, so a
     * slash in it would add a path segment.
     */
    @POST("helpdesk-api/api/accesscomputer/user/invite/{ID}")
    fun inviteByEmail(@Path(value = "ID", encoded = true)sessionID: String,
                   @Body body: InviteEmailBody): Call<ResponseBody>

    /**
     * The group filter goes under assigned_groupid, not group_id.
     */
    @GET("helpdesk-api/api/connection/user/history/list")
    fun getHistory(@Query("proxy_topic")proxyTopic: String,
                   @Query("token")token: String,
                   @Query("assigned_groupid")groupID: String):Call<HistoryResponse>

    /**
     * Same URL and path handling as inviteByEmail; only the serialized body type differs.
     */
    @POST("helpdesk-api/api/accesscomputer/user/invite/{ID}")
    fun inviteWithMessage(@Path(value = "ID", encoded = true)sessionID: String,
                      @Body body: InviteMessageBody): Call<ResponseBody>

    /**
     * Returns IDStatusResponse, the same model deleteSq uses, with the id under the camelCase key
     * connectionId.
     */
    @FormUrlEncoded
    @POST("helpdesk-api/api/resolveSQ")
    fun resolveSq(@Field("proxy_topic")proxyTopic: String,
                  @Field("token")token: String,
                  @Field("connectionId")connectionID: String
                  ):Call<IDStatusResponse>

    //Resend OTP / Validate Login
    @FormUrlEncoded
    @POST("helpdesk-api/api/login/validateLogin")
    fun validateLoginForOtp(@Field("username")email: String,
                      @Field("password")password: String,
                      @Field("verify_2fa")type: String,
                      @Field("id")deviceUUID: String,
                      @Field("passcode")passcode: String,
                      @Field("os")osType: String,
                      @Field("captcha_token") captcha: String):Call<ResendOTPResponse>

    /**
     * Sends app_password instead of password, plus device_name. twoFactorLoginForOtp uses the same
     * path and fields but parses ResendOTPResponse.
     */
    @FormUrlEncoded
    @POST(" /helpdesk-api/api/login/v1/twofa")
    fun twoFactorLogin(@Field("username")email: String,
                          @Field("app_password")appPassword: String,
                          @Field("verify_2fa")type: String,
                          @Field("id")deviceUUID: String,
                          @Field("passcode")passcode: String,
                          @Field("os")osType: String,
                          @Field("captcha_token") captcha: String,
                       @Field("device_name")deviceName: String):Call<LoginObject>

    /**
     * Matches twoFactorLogin field for field, so a caller picks between them only by which
     * response model it wants back.
     */
    @FormUrlEncoded
    @POST(" /helpdesk-api/api/login/v1/twofa")
    fun twoFactorLoginForOtp(@Field("username")email: String,
                       @Field("app_password")appPassword: String,
                       @Field("verify_2fa")type: String,
                       @Field("id")deviceUUID: String,
                       @Field("passcode")passcode: String,
                       @Field("os")osType: String,
                       @Field("captcha_token") captcha: String,
                             @Field("device_name")deviceName: String):Call<ResendOTPResponse>

    //Delete Connections
    @FormUrlEncoded
    @POST("helpdesk-api/api/deleteSQ")
    fun deleteSq(@Field("proxy_topic")proxyTopic: String,
                  @Field("token")token: String,
                  @Field("connectionId")connectionID: String):Call<IDStatusResponse>

    //Forgot Password Send Message
    @FormUrlEncoded
    @POST("helpdesk-api/api/ForgotPasswordSendLink")
    fun sendForgotPasswordLink(@Field("userName")email: String,
                 @Field("captcha_token") captchaToken: String): Call<ResponseBody>

    /**
     * A form POST that sends ip_location with proxy_topic and token and parses the reply into
     * UserTypeResponse.
     */
    @FormUrlEncoded
    @POST("helpdesk-api/api/v1/userType")
    fun getUserTypes(@Field("proxy_topic")proxyTopic: String,
                  @Field("token")token: String,
                  @Field("ip_location")location: String): Call<UserTypeResponse>

}

package com.fennetra.viewer.session.viewmodel

import com.fennetra.viewer.session.model.SessionNoteBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/** The REST call of the session summary screen. */
interface SessionNoteApi {
    @POST("helpdesk-api/api/saveSessionNote")
    fun saveSessionNote(@Body body: SessionNoteBody): Call<ResponseBody>
}

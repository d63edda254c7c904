package com.fennetra.viewer.utils.retrofit

import com.fennetra.viewer.R
import com.fennetra.viewer.account.model.Error
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import retrofit2.Response
import java.io.IOException

/**
 * Result of one Retrofit call as the screens see it. SUCCESS carries the parsed body in data;
 * ERROR carries the server's errors, at least one; EXCEPTION carries in error.messageId the
 * string resource to show when the request itself failed.
 */
class APIResponse<T>(val status: Status, val data: T?, val error: ErrorBody = ErrorBody()) {

    enum class Status { SUCCESS, ERROR, EXCEPTION }

    class ErrorBody(@SerializedName("errors") private val errors: List<Error>? = null, val messageId: Int = 0) {
        fun errors(): List<Error> = errors ?: emptyList()
    }

    companion object {
        @JvmStatic
        fun <T> of(response: Response<T>): APIResponse<T> {
            val body = response.body()
            if (response.isSuccessful && body != null) return APIResponse(Status.SUCCESS, body)
            val text = response.errorBody()?.string()
            val parsed = try {
                Gson().fromJson(text, ErrorBody::class.java)
            } catch (e: RuntimeException) {
                null
            }
            val errors = parsed?.errors().orEmpty()
                .ifEmpty { listOf(Error(if (text.isNullOrBlank()) response.message() else text)) }
            return APIResponse(Status.ERROR, null, ErrorBody(errors))
        }

        @JvmStatic
        fun <T> of(t: Throwable): APIResponse<T> = APIResponse(
            Status.EXCEPTION, null,
            ErrorBody(messageId = if (t is IOException) R.string.check_internet_retry else R.string.something_wrong_error)
        )
    }
}

package com.fennetra.viewer.session.model

import com.google.gson.annotations.SerializedName

/** Body of the save-session-note request. */
data class SessionNoteBody(
    @SerializedName("token") val token: String,
    @SerializedName("proxy_topic") val topic: String,
    @SerializedName("session_id") val sessionId: String,
    @SerializedName("connection_id") val connectionId: String,
    @SerializedName("notes") val notes: String
)

/*
 * Gson fills remoteIp from the JSON key of the same name; there is no setter, and the field stays
 * null if the key is absent.
 */
package com.fennetra.viewer.base.model;

import com.google.gson.annotations.SerializedName;

public class PublicRemoteIP {
    @SerializedName("remoteIp")
    private String remoteIp;

    public String getRemoteIp() {
        return remoteIp;
    }
}

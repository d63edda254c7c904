package com.fennetra.viewer.account.model;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of a server error list; callers show its description.
 */
public class Error {
    @SerializedName("description")
    private String description;

    public Error(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}

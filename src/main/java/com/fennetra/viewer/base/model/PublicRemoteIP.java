package com.fennetra.viewer.base.model;

import B3.b_2;

/**
 * remoteIp has no setter here, so the getter returns null unless it is filled externally.
 */
public class PublicRemoteIP {
    @b_2("remoteIp")
    private String remoteIp;

    public String getRemoteIp() {
        return remoteIp;
    }
}

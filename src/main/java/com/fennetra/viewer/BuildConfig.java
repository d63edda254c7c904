package com.fennetra.viewer;

/**
 * Build constants the code reads. This build is the help desk viewer: its server calls go to the
 * helpdesk-api paths and its socket URLs carry helpdesk=yes.
 */
public final class BuildConfig {

    public static final boolean IS_HELPDESK = true;
}

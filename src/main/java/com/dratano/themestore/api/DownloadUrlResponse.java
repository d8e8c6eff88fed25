/*
 * Gson target for the download-location reply; url is filled from the JSON field of that name.
 */
package com.dratano.themestore.api;

public class DownloadUrlResponse {
    public String url;
}

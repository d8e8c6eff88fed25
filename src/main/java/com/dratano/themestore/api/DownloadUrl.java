package com.dratano.themestore.api;

public class DownloadUrl {
    /**
     * Public mutable field; it is null until assigned.
     */
    public String url;  // url for downloading the theme
}

/*
 * Captures the DownloadUrlResponse type so Gson knows what to build.
 */
package com.dratano.themestore.api;

import com.google.gson.reflect.TypeToken;

final class DownloadUrlResponseType extends TypeToken<DownloadUrlResponse> {
}

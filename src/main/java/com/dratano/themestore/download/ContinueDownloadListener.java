/*
 * Receives a fresh download URL for a task and restarts DownloadService with a continue action, so
 * the task's package download can resume with that URL.
 */
package com.dratano.themestore.download;

import android.content.Intent;

import com.android.volley.Response;
import com.dratano.themestore.api.DownloadUrlResponse;

class ContinueDownloadListener implements Response.Listener<DownloadUrlResponse> {
    final DownloadService service;
    final DownloadService.DownloadTask target;

    ContinueDownloadListener(DownloadService service, DownloadService.DownloadTask target) {
        this.service = service;
        this.target = target;
    }

    @Override
    public void onResponse(DownloadUrlResponse t) {
        handleResponse(t);
    }

    public void handleResponse(DownloadUrlResponse response) {
        // The URL is stored on the task shared with DownloadService before the intent is built
        // from it.
        target.url = response.url;
        Intent intent = new Intent(service, DownloadService.class);
        intent.setAction("actionContinueDownload");
        intent.putExtra("package", target.mPackageName);
        intent.putExtra("title", target.title);
        intent.putExtra("url", target.url);
        service.startService(intent);
    }
}

/*
 * Handles a failed Volley request for a download task: it marks the package as Error in the
 * service's DownloadStore, which notifies its listeners, and records a failed download with the
 * error text in the stats.
 */
package com.dratano.themestore.download;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class DownloadErrorListener implements Response.ErrorListener {
    final DownloadService service;
    final DownloadService.DownloadTask target;

    DownloadErrorListener(DownloadService service, DownloadService.DownloadTask target) {
        this.service = service;
        this.target = target;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        service.store.setState(target.mPackageName, DownloadStore.DownloadState.Error);
        service.mStats.trackDownloadComplete(target.mPackageName, false, error.toString());
    }
}

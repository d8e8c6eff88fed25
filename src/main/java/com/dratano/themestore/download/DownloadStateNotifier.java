/*
 * Delivers one state-change callback for one package to one listener; DownloadStore posts it to
 * its main-looper Handler so the callback runs on the main thread.
 */
package com.dratano.themestore.download;

class DownloadStateNotifier implements Runnable {
    final DownloadStore store;
    final DownloadStore.DownloadListener listener;
    final String packageName;

    DownloadStateNotifier(DownloadStore store, DownloadStore.DownloadListener listener,
            String packageName) {
        this.store = store;
        this.listener = listener;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        listener.onDownloadStateChanged(packageName);
    }
}

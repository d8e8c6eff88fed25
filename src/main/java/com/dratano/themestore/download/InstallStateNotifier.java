/*
 * Delivers one install-state callback for one package to one listener; InstallStore posts it to
 * its main-looper Handler.
 */
package com.dratano.themestore.download;

class InstallStateNotifier implements Runnable {
    final InstallStore store;
    final InstallStore.InstallListener listener;
    final String packageName;

    InstallStateNotifier(InstallStore store, InstallStore.InstallListener listener,
            String packageName) {
        this.store = store;
        this.listener = listener;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        listener.onInstallStateChanged(packageName);
    }
}

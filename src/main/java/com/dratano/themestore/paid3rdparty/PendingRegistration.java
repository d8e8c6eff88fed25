package com.dratano.themestore.paid3rdparty;

import com.dratano.themestore.util.StoreUtils;

public class PendingRegistration {
    public String packageName;
    public String sourceStore;

    /**
     * 0 makes a new entry due at once. Sending moves it one retry delay ahead; the error listener
     * advances this field and attemptCount.
     */
    public long dueTimeMillis = 0;

    public int attemptCount = 0;

    PendingRegistration(String packageName, StoreUtils.Stores sourceStore) {
        this.packageName = packageName;
        this.sourceStore = sourceStore.name();
    }
}

/*
 * Tests the StoreAccountManager held in the application's object graph, the same instance the
 * app's requests use, so its cached token carries across calls within a test. Accounts and tokens
 * are put in place through the AccountManager shadow under the store's token type.
 */
package com.dratano.themestore.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;

import com.dratano.themestore.ThemeApplication;
import com.dratano.themestore.util.TestStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app-wide StoreAccountManager on the host's AccountManager: token cache, refresh after a
 * 401, and the accounts-changed broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreAccountManagerTest {
    private Application app;
    private AccountManager accountManager;
    private StoreAccountManager storeAccounts;
    /**
     * getCurrentAccount finds this account by its type; the first test adds one of another type to
     * show such accounts are ignored.
     */
    private final Account account = new Account("user@example.com", "com.zenralia");

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        accountManager = AccountManager.get(app);
        storeAccounts = ((ThemeApplication) app).getObjectGraph().get(StoreAccountManager.class);
    }

    private void addAccount(String token) {
        shadowOf(accountManager).addAccount(account);
        accountManager.setAuthToken(account, StoreAccountManager.AUTH_TOKEN_TYPE, token);
    }

    @Test
    public void noAccount_noCurrentAccountAndNoToken() throws Exception {
        shadowOf(accountManager).addAccount(new Account("other", "com.example"));
        assertNull(storeAccounts.getCurrentAccount());
        assertNull(storeAccounts.getToken());
        // With no store account, refreshing leaves the token null instead of failing.
        storeAccounts.refreshToken();
        assertNull(storeAccounts.getToken());
    }

    @Test
    public void tokenIsCached_refreshInvalidatesAndFetchesTheNewOne() throws Exception {
        addAccount("first");
        assertEquals(account, storeAccounts.getCurrentAccount());
        assertEquals("first", storeAccounts.getToken());
        // Changing the stored token does not change getToken, which still answers from its cache
        // until refreshToken invalidates it and reads again.
        accountManager.setAuthToken(account, StoreAccountManager.AUTH_TOKEN_TYPE, "second");
        assertEquals("first", storeAccounts.getToken());

        storeAccounts.refreshToken();
        assertEquals("second", storeAccounts.getToken());
    }

    @Test
    public void accountsChangedBroadcast_dropsTokenOfRemovedAccount() {
        addAccount("old");
        assertEquals("old", storeAccounts.getToken());
        // After the accounts-changed broadcast is handled, the removed account's cached token must
        // be gone, or getToken would keep answering old for the new account.
        shadowOf(accountManager).removeAllAccounts();
        app.sendBroadcast(new Intent(AccountManager.LOGIN_ACCOUNTS_CHANGED_ACTION));
        TestStore.idleUntil(() -> true);

        addAccount("new");
        assertEquals("new", storeAccounts.getToken());
    }
}

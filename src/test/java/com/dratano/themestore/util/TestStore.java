/*
 * Shared helpers for the Robolectric tests: one lazily started store server that ThemeApplication
 * is pointed at, sign-in through the shadowed AccountManager, a polling wait on the main looper,
 * and theme installation into both the package manager and the theme provider. The server lives in
 * a static field shared by every test in the JVM; server() re-points the app URL on each call and
 * restartServer replaces the field. themesProvider hands back the provider already registered for
 * the authority or registers one, so inserts from tests and from installTheme go to the same
 * instance.
 */
package com.dratano.themestore.util;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.dratano.stubserver.StoreStubServer;
import com.dratano.themestore.ThemeApplication;
import com.dratano.themestore.model.StoreAccountManager;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import cyanogenmod.providers.ThemesContract;
import cyanogenmod.providers.ThemesProvider;

/** Test helpers: the stand-in store server, a signed-in account, waiting for Volley replies. */
public final class TestStore {
    /**
     * Null until the first server() call; afterwards shared by all tests.
     */
    private static StoreStubServer server;

    /**
     * One server for all tests: the request classes keep the URL they saw when they loaded. Points
     * the app at it.
     */
    public static synchronized StoreStubServer server() {
        if (server == null) {
            server = StoreStubServer.start(0);
        }
        // Set on every call, so a test that changed serverUrl gets the shared server back.
        ThemeApplication.serverUrl = server.baseUrl();
        return server;
    }

    /** Starts the shared server again on its port, after a test stopped it. */
    public static synchronized void restartServer(int port) {
        // Replaces the field; passing the old port keeps the URLs that request classes already
        // hold pointing at the new instance.
        server = StoreStubServer.start(port);
    }

    /** The URIs the shared server received, one a line. */
    public static String requestedUris() {
        StringBuilder uris = new StringBuilder();
        // Goes through server(), which starts the server if none is running yet.
        for (StoreStubServer.Received received : server().requests()) {
            uris.append(received.uri).append('\n');
        }
        return uris.toString();
    }

    public static void signIn(Context context, String token) {
        AccountManager am = AccountManager.get(context);
        // The account is added to the shadow first, since the auth token is stored against that
        // account under StoreAccountManager's token type.
        Account account = new Account("user", "com.zenralia");
        shadowOf(am).addAccount(account);
        am.setAuthToken(account, StoreAccountManager.AUTH_TOKEN_TYPE, token);
    }

    /** Runs the main looper (Volley delivers there) until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) {
        // At most 500 rounds with a 10 ms sleep each, roughly 5 seconds plus idling time, before
        // the test fails.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Checked right after each idle, so a condition met by the first idle returns without
            // sleeping.
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interruption fails the test instead of ending the wait early.
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /**
     * A theme the theme OS counts as installed: a package plus a row in the stand-in theme
     * provider (the theme OS is a host; tests register this stand-in for it).
     */
    public static void installTheme(Context context, String pkg, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        // The package alone is not enough; the provider row with the same pkg_name is what makes
        // the theme count as installed.
        shadowOf(context.getPackageManager()).installPackage(info);
        ContentValues row = new ContentValues();
        row.put("pkg_name", pkg);
        themesProvider(context).insert(ThemesContract.ThemesColumns.CONTENT_URI, row);
    }

    public static ContentProvider themesProvider(Context context) {
        // A client means a provider is already registered for the authority; otherwise
        // setupContentProvider creates and registers one, so later calls find it.
        ContentProviderClient client = context.getContentResolver()
                .acquireContentProviderClient(ThemesContract.AUTHORITY);
        if (client == null) {
            return Robolectric.setupContentProvider(ThemesProvider.class, ThemesContract.AUTHORITY);
        }
        client.close();
        return client.getLocalContentProvider();
    }
}

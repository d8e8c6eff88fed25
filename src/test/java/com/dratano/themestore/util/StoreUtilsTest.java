/*
 * Checks that StoreUtils.isDetailsIntent accepts VIEW intents for the store's own details URI and
 * for its web URL plus a package, and rejects another store's web URL and a bare details URI.
 */
package com.dratano.themestore.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoreUtilsTest {
    /**
     * Wraps the string in an ACTION_VIEW intent, the form in which such links arrive.
     */
    private static boolean opensDetails(String uri) {
        return StoreUtils.isDetailsIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    @Test
    public void theStoresOwnLinksOpenTheDetailScreen() {
        assertTrue(opensDetails(StoreUtils.buildDetailsIntent("com.quill.ink").getDataString()));
        assertTrue(opensDetails(StoreUtils.Stores.CM_THEME_STORE.mWebUrl + "com.quill.ink"));
        assertFalse(opensDetails(StoreUtils.Stores.PLAY_STORE.mWebUrl + "com.quill.ink"));
        // The scheme and host alone, with no package, do not count as a details link.
        assertFalse(opensDetails("cmstore://details"));
    }
}

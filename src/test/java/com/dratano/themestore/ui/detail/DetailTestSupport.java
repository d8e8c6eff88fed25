package com.dratano.themestore.ui.detail;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dratano.stubserver.StoreStubServer;
import com.dratano.themestore.R;
import com.dratano.themestore.ui.StoreActivity;
import com.dratano.themestore.util.TestStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


/** Opens the detail page the way a deep link does, against the stand-in server. */
final class DetailTestSupport {
    private DetailTestSupport() {
    }

    static StoreActivity openDetail(String token, String pkg) {
        TestStore.server();
        TestStore.signIn(RuntimeEnvironment.getApplication(), token);
        StoreActivity activity = Robolectric.buildActivity(StoreActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("cmstore://details?id=" + pkg)))
                .setup().get();
        // Returns once the fragment exists and its state is no longer 4. This covers both a loaded
        // page and an error page, and the server-stopped test in ThemeDetailTest relies on getting
        // the error page back.
        TestStore.idleUntil(() -> detail(activity) != null && detail(activity).state != 4);
        return activity;
    }

    static StoreActivity openLoaded(String token, String pkg) {
        StoreActivity activity = openDetail(token, pkg);
        // A second wait, this time for themeDetails, so callers can read the loaded theme straight
        // away.
        TestStore.idleUntil(() -> detail(activity).themeDetails != null);
        return activity;
    }

    static ComponentDetailFragment detail(StoreActivity activity) {
        Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        // Returns null while the content slot is empty or holds another fragment, which is why
        // openDetail checks for null before reading state.
        return f instanceof ComponentDetailFragment ? (ComponentDetailFragment) f : null;
    }

    static View view(StoreActivity activity, int id) {
        // Throws if the detail fragment or its view is absent, so it is only usable after
        // openDetail.
        return detail(activity).getView().findViewById(id);
    }

    /** The header's title (cards of the same page also hold R.id.title views). */
    static String title(StoreActivity activity) {
        return text(view(activity, R.id.title_purchase_header), R.id.title);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The method must match exactly, but pathPart only has to be a substring of the URI, so a
     * prefix like "reviews/pkg/" also matches "reviews/pkg/7".
     */
    static long count(String method, String pathPart) {
        return TestStore.server().requests().stream()
                .filter(r -> r.method.equals(method) && r.uri.contains(pathPart)).count();
    }

    /** Stops the shared stand-in server; returns a Runnable that starts it again on the same port. */
    static Runnable stopServer() {
        // The stopped instance is kept so the restart reuses its port and addresses built before
        // the stop still reach the new server.
        StoreStubServer old = TestStore.server();
        old.stop();
        return () -> TestStore.restartServer(old.getPort());
    }
}

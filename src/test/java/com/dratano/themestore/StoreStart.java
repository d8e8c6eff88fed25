/*
 * Starts the store's launcher activity under Robolectric against a StoreStubServer, with a store
 * account and its auth token already in the AccountManager so the app starts signed in. start()
 * points ThemeApplication.serverUrl at the server before the activity exists. It then pumps the
 * main looper until listLoaded finds a shown, non-empty list. Next it prints the visible text of
 * the drawer and the content through texts. Last, it draws the decor view into a PNG under target.
 */
package com.dratano.themestore;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dratano.stubserver.StoreStubServer;
import com.dratano.themestore.model.StoreAccountManager;
import com.dratano.themestore.ui.StoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start (mvn -q -B -Pstart test): the store under Robolectric (its host) against the stand-in
 * store server, signed in with an account the host's AccountManager holds. Prints the screen and
 * saves target/store-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreStart {

    @Test
    public void start() throws Exception {
        StoreStubServer server = StoreStubServer.start(0);
        // Set before the activity is built, so the listing requests made during its setup go to
        // this server.
        ThemeApplication.serverUrl = server.baseUrl();
        Application app = RuntimeEnvironment.getApplication();
        AccountManager accountManager = AccountManager.get(app);
        Account account = new Account("user@example.com", "com.zenralia");
        // The shadow adds the account directly, and setAuthToken stores the token under the
        // store's token type, so the app's token lookup finds it without any sign-in step.
        shadowOf(accountManager).addAccount(account);
        accountManager.setAuthToken(account, StoreAccountManager.AUTH_TOKEN_TYPE, "start-token");

        // The package's launch intent starts the activity the way the launcher would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        StoreActivity activity = Robolectric.buildActivity(StoreActivity.class, launch).setup().get();
        View content = activity.findViewById(R.id.content);
        // Waits at most 1000 rounds of 10 ms, about ten seconds, because replies are delivered
        // through the main looper and idle() runs what they posted. If the list never fills, the
        // loop just ends and the printout shows whatever is on screen.
        for (int i = 0; i < 1000 && !listLoaded(content); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        System.out.println("Server: " + server.baseUrl());
        System.out.println("Action bar: " + activity.getActionBar().getTitle());
        System.out.println("Drawer: " + texts(activity.findViewById(R.id.left_drawer), new ArrayList<String>()));
        System.out.println("Screen: " + texts(content, new ArrayList<String>()));

        // The decor view holds the action bar and drawer as well, and NATIVE graphics mode makes
        // draw() produce real pixels, so the PNG shows the whole window.
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/store-start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/store-start.png");
        server.stop();
    }

    /**
     * Depth-first search that only counts a shown AdapterView. A visible list with zero items
     * returns false at once without its children being searched, and a hidden list that has items
     * does not end the wait.
     */
    private static boolean listLoaded(View view) {
        if (view instanceof AdapterView && view.isShown()) {
            return ((AdapterView<?>) view).getCount() > 0;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (listLoaded(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Collects non-empty TextView texts in layout order into out. A view that is not VISIBLE drops
     * its whole subtree, because its children are never reached.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}

/*
 * Drives the header of a theme detail page. It draws the title, author, price/update/uninstall
 * button, apply button, download progress and compatibility notes from the details combined with
 * the current install and download state. refreshHeader recomputes every view from scratch. It is
 * called from updateActionBar, store callbacks, package add/remove broadcasts and a
 * once-per-second progress poll. bindViews must run before any refresh, and onResume and onPause
 * bracket the period in which callbacks, the receiver and the poll are active.
 */
package com.dratano.themestore.ui.detail;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratano.themes.store.api.v1.ThemeCompatible;
import com.dratano.themes.store.api.v1.listings.ThemeDetails;
import com.dratano.themestore.R;
import com.dratano.themestore.download.DownloadService;
import com.dratano.themestore.download.DownloadStore;
import com.dratano.themestore.download.InstallStore;
import com.dratano.themestore.paid3rdparty.DiscoveredPackageStore;
import com.dratano.themestore.ui.ActionBarHost;
import com.dratano.themestore.ui.StoreActivity;
import com.dratano.themestore.util.StoreUtils;
import com.dratano.themestore.util.ThemeStoreStats;
import com.dratano.themestore.util.ThemeUtils;

import cyanogenmod.providers.ThemesContract;

import java.util.ArrayList;

/**
 * The header shows the title, author, download/purchase, progress bar and buttons for
 * downloading the package or applying themes that are downloaded
 */
public class HeaderSection implements ActionBarHost, InstallStore.InstallListener,
        DownloadStore.DownloadListener {
    /**
     * The package whose state the header tracks; it is also sent to DownloadService and in the
     * apply intent.
     */
    private String mPkgName;
    private Activity mActivity;
    private DownloadStore mDownloadStore;
    private InstallStore mInstallStore;
    private DiscoveredPackageStore mDiscoveryStore;
    private TextView mTitle;
    private TextView mAuthor;
    /**
     * Acts as the purchase, update or uninstall button, depending on state.
     */
    private Button mPrice;
    private Button mApply;
    private TextView mDownloadStateText;
    private ProgressBar mProgressBar;
    private ImageView mCancel;
    private TextView mCompatWarningText;
    private TextView mAvailViaText;

    /**
     * Read by the apply button for the component types to apply.
     */
    private ComponentDetailFragment mDetailFragment;
    /**
     * Receives theme action events keyed by the theme id.
     */
    private ThemeStoreStats mStats;

    /**
     * Null until setDetails runs; refreshHeader and the price button do nothing while it is null.
     */
    private ThemeDetails mDetails;
    private View mRootView;

    /**
     * Each header builds its own stores. Store callbacks are attached only between onResume and
     * onPause.
     */
    public HeaderSection(Activity activity, String packageName, ComponentDetailFragment fragment,
            ThemeStoreStats stats) {
        mActivity = activity;
        mPkgName = packageName;
        mDetailFragment = fragment;
        mInstallStore = new InstallStore(activity);
        mDownloadStore = new DownloadStore(activity);
        mDiscoveryStore = new DiscoveredPackageStore(activity);
        mStats = stats;
    }

    public void bindViews(View view) {
        mRootView = view;

        // Every view must exist in the layout; a missing id leaves a null field that fails on
        // first use.
        mTitle = (TextView) view.findViewById(R.id.title);
        mAuthor = (TextView) mRootView.findViewById(R.id.author);
        mPrice = (Button) mRootView.findViewById(R.id.buy_price_btn);
        mApply = (Button) mRootView.findViewById(R.id.apply_btn);
        mDownloadStateText = (TextView) mRootView.findViewById(R.id.download_state);
        mProgressBar = (ProgressBar) mRootView.findViewById(R.id.download_install_progress_bar);
        mCancel = (ImageView) mRootView.findViewById(R.id.cancel_download_btn);
        // Cancel only asks DownloadService to stop; the header is not redrawn here.
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDownload();
            }
        });
        mCompatWarningText = (TextView) mRootView.findViewById(R.id.compat_warning);
        mAvailViaText = (TextView) mRootView.findViewById(R.id.available_via_store);

        mPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before the details arrive are ignored; the branches read the paid flag
                // and the theme id from the details.
                if (mDetails == null) {
                    return;
                }

                // Paid themes that are not installed open the Play Store. Installed themes are
                // uninstalled when there is no newer version, and downloaded otherwise (not
                // installed, or an update is available).
                if (mDetails.isPaidTheme() && !mInstallStore.isInstalled(mPkgName)) {
                    // Records the package as found through the Play Store before handing the user
                    // over to it.
                    mDiscoveryStore.saveDiscovered(mPkgName, StoreUtils.Stores.PLAY_STORE.name());
                    StoreUtils.openStore(mActivity, mPkgName, StoreUtils.Stores.PLAY_STORE);
                    mStats.trackThemeAction(mDetails.getId(), "purchase_clicked");
                } else if (!hasUpdate() && mInstallStore.isInstalled(mPkgName)) {
                    uninstall();
                } else {
                    requestDownload();
                }
            }
        });
        mApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =
                        new Intent("android.intent.action.APPLY_THEME");
                intent.putExtra("pkgName", mPkgName);

                // The folders come from whatever the fragment's component list holds at click
                // time.
                ArrayList<String> components = StoreUtils.collectModFolders(
                        mDetailFragment.components);
                // The components extra is added only when the fragment lists component types;
                // otherwise the intent carries just the package name.
                if (!components.isEmpty()) {
                    intent.putStringArrayListExtra(
                            "components", components);
                }

                // Request code 2 identifies this apply request when the result comes back to the
                // activity.
                mActivity.startActivityForResult(intent, 2);
                // This relies on mDetails being set. refreshHeader, which makes this button visible,
                // returns early without it.
                mStats.trackThemeAction(mDetails.getId(), "apply_clicked");
            }
        });
    }

    public void cancelDownload() {
        Intent intent = new Intent(mActivity, DownloadService.class);
        intent.setAction("actionCancel");
        // DownloadService is told which download to cancel through the "package" extra.
        intent.putExtra("package", mPkgName);
        mActivity.startService(intent);
    }

    public void onResume() {
        // Paired with onPause so store callbacks stop while the page is not in front.
        mInstallStore.addListener(this);
        mDownloadStore.addListener(this);
        // PACKAGE_ADDED and PACKAGE_REMOVED broadcasts carry package: data URIs, so the filter
        // needs the package scheme or it matches nothing.
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        // The receiver redraws the header whenever any package is added or removed, not only this
        // one.
        mActivity.registerReceiver(mPackageReceiver, filter);
        // Restarts the poll that onPause stopped, if a download is still running.
        if (mDownloadStore.isDownloading(mPkgName)) {
            mDownloadProgressHandler.post(mUpdateProgress);
        }
    }

    @Override
    public void updateActionBar() {
        refreshHeader();
    }

    /**
     * Undoes each step of onResume, including removing any queued progress poll.
     */
    public void onPause() {
        mInstallStore.removeListener(this);
        mDownloadStore.removeListener(this);
        ThemeUtils.unregisterReceiverQuietly(mActivity, mPackageReceiver);
        mDownloadProgressHandler.removeCallbacks(mUpdateProgress);
    }

    private void uninstall() {
        // The package: scheme URI names the app for the system uninstall screen.
        Uri packageUri = Uri.parse("package:" + mPkgName);
        Intent uninstallIntent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageUri);
        mActivity.startActivity(uninstallIntent);

        // The event is sent once the uninstall screen starts, whether or not the user confirms.
        mStats.trackThemeAction(mDetails.getId(), "uninstall_clicked");
    }

    private void requestDownload() {
        // downloading requires write external storage permission, if we do not have it prompt
        // for it and try again
        if (mActivity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ((StoreActivity) mActivity)
                    .requestWriteExternalStoragePermissionWithEndAction(new Runnable() {
                @Override
                public void run() {
                    // The end action re-enters this method, so the permission is checked again
                    // before any download starts.
                    requestDownload();
                }
            });
            return;
        }

        // Starting the service does not redraw the header here.
        Intent intent = new Intent(mActivity, DownloadService.class);
        intent.setAction("actionDownload");
        intent.putExtra("package", mPkgName);
        // The title is whatever refreshHeader last put in the header.
        intent.putExtra("title", mTitle.getText().toString());
        mActivity.startService(intent);
    }

    public void setDetails(ThemeDetails details) {
        // This only stores the details; refreshHeader must be called to redraw.
        mDetails = details;
    }

    public void refreshHeader() {
        // Without details there is no title or price to show, so the views keep their previous
        // content.
        if (mDetails == null) {
            return;
        }
        // Every state is read fresh from the stores each time; nothing is cached between
        // refreshes.
        boolean isInstalled = mInstallStore.isInstalled(mPkgName);
        boolean isInstalling = mInstallStore.isInstalling(mPkgName);
        boolean isDownloading = mDownloadStore.isDownloading(mPkgName);
        // Progress is a percentage, or -1 when unknown, which is how the label and progress bar
        // below treat it.
        int downloadProgress = mDownloadStore.getProgress(mPkgName);
        // An update in progress in either store hides the author, price and apply views while it
        // lasts.
        boolean isApplyUpdate = mInstallStore.isUpdating(mPkgName) ||
                mDownloadStore.isUpdating(mPkgName);
        // Queries the PackageManager once per refresh.
        boolean hasUpdate = hasUpdate();
        // justViewing means the theme has no local state at all: it is not installed, installing,
        // downloading or updating, and has no newer version.
        boolean justViewing = !isInstalled && !isInstalling && !isDownloading && !isApplyUpdate && !hasUpdate;
        // Runs a content provider query on every refresh, including each poll tick.
        boolean isApplied = queryIfPackageIsApplied();

        // Author and price share one rule: shown when no update is being applied and the theme is
        // either installed or untouched. Example: a theme that is downloading has justViewing
        // false and isInstalled false, so both are hidden.
        mAuthor.setVisibility((!isApplyUpdate && (justViewing || isInstalled)) ? View.VISIBLE : View.GONE);

        mAuthor.setText(mDetails.getDesigner());
        mTitle.setText(mDetails.getTitle());

        // Each branch below sets both values, so the button text and its margin always agree.
        String priceText;
        int priceMarginTop;
        // if the theme is not installed this button will show the price of the theme
        if (justViewing) {
            if (mDetails.isPaidTheme()) {
                priceText = mActivity.getString(R.string.purchase);
            } else {
                // Free themes show the formatted price taken from the details.
                priceText = StoreUtils.formatPrice(mActivity, mDetails.getPrice());
            }
            // The button's top margin differs between the uninstalled layout and the
            // installed-or-update layout.
            priceMarginTop = (int) mActivity.getResources()
                    .getDimension(R.dimen.price_btn_uninstalled_margin_top);
        } else if (hasUpdate) {
            // An available update takes precedence over the uninstall label, matching the click
            // handler, which downloads whenever an update exists.
            priceText = mActivity.getString(R.string.update);
            priceMarginTop = (int) mActivity.getResources()
                    .getDimension(R.dimen.price_btn_installed_or_update_margin_top);
        }
        // otherwise if the theme is installed it should give the option to uninstall it
        else {
            // Reached when the theme has local state but no update, e.g. installed, or
            // downloading. In the downloading case the visibility rule below hides the button.
            priceText = mActivity.getString(R.string.price_uninstall);
            priceMarginTop = (int) mActivity.getResources()
                    .getDimension(R.dimen.price_btn_installed_or_update_margin_top);
        }
        // The cast requires the price button to sit in a RelativeLayout; the params object is
        // edited in place.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mPrice.getLayoutParams();
        // we need to adjust the margins around the button depending on what is present
        if (lp.topMargin != priceMarginTop) {
            lp.topMargin = priceMarginTop;
            mPrice.requestLayout();
        }
        mPrice.setText(priceText);
        mPrice.setVisibility((!isApplyUpdate && (isInstalled || justViewing))
                ? View.VISIBLE : View.GONE);
        mApply.setVisibility((isInstalled && !isApplyUpdate) ? View.VISIBLE : View.GONE);
        // Cancel is offered only while downloading, not while installing.
        mCancel.setVisibility(isDownloading ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the space of the state text and bar, so the header does
        // not shift as downloads start and stop.
        mDownloadStateText.setVisibility((isDownloading || isInstalling) ? View.VISIBLE
                : View.INVISIBLE);

        String downloadStateLabel = null;
        // A progress of -1 means unknown: no percentage is shown and the bar is indeterminate. A
        // percentage takes precedence over "updating", which takes precedence over "installing".
        if (isDownloading && downloadProgress != -1) {
            // Example: a progress of 42 while downloading gives the label "42%".
            downloadStateLabel = "" + downloadProgress + "%";
        } else if (isApplyUpdate) {
            downloadStateLabel = mActivity.getString(R.string.updating);
        } else if (isInstalling) {
            downloadStateLabel = mActivity.getString(R.string.installing);
        }
        // A null label clears the text. Example: downloading with unknown progress, and neither
        // updating nor installing.
        mDownloadStateText.setText(downloadStateLabel);
        // In indeterminate mode the bar ignores the progress value, so setting -1 has no visible
        // effect.
        mProgressBar.setIndeterminate(downloadProgress == -1);
        mProgressBar.setProgress(downloadProgress);
        mProgressBar.setVisibility((isDownloading || isInstalling) ? View.VISIBLE : View.INVISIBLE);

        // Whether the theme counts as applied comes from the mix-and-match query above,
        // independent of install state.
        if (isApplied) {
            mApply.setText(mActivity.getString(R.string.applied));
        } else {
            mApply.setText(mActivity.getString(R.string.apply));
        }

        ThemeCompatible compatInfo = mDetails.getCompatible();
        // Incompatible themes get a warning and a disabled button. Outdated ones get a warning but
        // can still be fetched.
        if (compatInfo == ThemeCompatible.NOT_COMPATIBLE) {
            String warning = mActivity.getString(
                    R.string.incompatible_newer, mDetails.getTitle());
            mCompatWarningText.setText(warning);
            // A disabled button blocks purchase, download, update and uninstall alike, since all
            // of them go through its click handler.
            mPrice.setEnabled(false);
        } else if (compatInfo == ThemeCompatible.OUTDATED) {
            String warning = mActivity.getString(
                    R.string.incompatible_outdated, mDetails.getTitle());
            mCompatWarningText.setText(warning);
            mPrice.setEnabled(true);
        } else {
            mCompatWarningText.setVisibility(View.GONE);
            mPrice.setEnabled(true);
        }

        // The "available via" note appears only for paid themes with no local state.
        if (mDetails.isPaidTheme() && justViewing) {
            mAvailViaText.setVisibility(View.VISIBLE);
            String store = mActivity.getString(R.string.play_store);
            mAvailViaText.setText(mActivity.getString(R.string.available_via_store, store));
        } else {
            mAvailViaText.setVisibility(View.GONE);
        }
    }

    /**
     * Is the version that we are keeping track of now greater than what is installed
     */
    private boolean hasUpdate() {
        boolean hasUpdate = false;

        if (mDetails != null) {
            PackageManager pm;
            try {
                pm = mActivity.getPackageManager();
                // Compares the store versionCode with the installed one, so store 12 against
                // installed 10 gives true. Missing details or a package that is not installed
                // gives false.
                PackageInfo info = pm.getPackageInfo(mDetails.getId(), 0);
                hasUpdate = mDetails.getVersionCode() > info.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                hasUpdate = false;
            }
        }

        return hasUpdate;
    }

    /**
     * Query whether the package is currently applied to any mix-and-match component.
     */
    private boolean queryIfPackageIsApplied() {
        // Matches rows whose value column equals the package name, returning all columns in the
        // default order.
        String selection = "value=?";
        String[] selectionArgs = new String[]{ mPkgName };
        String sortOrder = null;
        String[] projection = null;
        // A package counts as applied when any mix-and-match row has it as its value. A null
        // cursor counts as not applied, and the cursor is closed once counted.
        Uri contentUri = ThemesContract.MixnMatchColumns.CONTENT_URI;
        Cursor c = mActivity.getContentResolver().query(contentUri, projection, selection,
                selectionArgs, sortOrder);
        boolean isApplied = false;
        if (c != null) {
            // Example: a single row naming the package, for any component, gives true.
            isApplied = c.getCount() > 0;
            c.close();
        }
        return isApplied;
    }

    @Override
    public void onInstallStateChanged(String pkgName) {
        // Install events for other packages are ignored.
        if (mPkgName != null && mPkgName.equals(pkgName)) {
            refreshHeader();
        }
    }

    /**
     * Bound to the looper of the thread that builds the header; the poll and its refreshHeader
     * calls run on that thread.
     */
    private Handler mDownloadProgressHandler = new Handler();

    @Override
    public void onDownloadStateChanged(String pkgName) {
        // mPkgName must not be null here.
        if (mPkgName.equals(pkgName)) {
            // The error dialog is shown only when this package's download fails.
            if (mDownloadStore.isError(pkgName)) {
                // The state is reset to NotDownloading before the dialog, so the refreshHeader below
                // no longer sees a download in progress.
                mDownloadStore.setState(mPkgName, DownloadStore.DownloadState.NotDownloading);
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setMessage(R.string.download_error_notification_text)
                        .setPositiveButton(R.string.error_dialog_button_text,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });
                // The button's listener is empty; tapping it just closes the dialog.
                builder.show();
            }
        }

        // Unlike install events, every download change refreshes the header, even for other
        // packages.
        refreshHeader();
        // Checked after the redraw, so a download that has just started begins polling at once.
        if (mDownloadStore.isDownloading(mPkgName)) {
            // Starts polling for progress while a download runs.
            mDownloadProgressHandler.post(mUpdateProgress);
        }
    }

    /**
     * Refreshes on any package being added or removed, since the install state may have changed;
     * the intent itself is not inspected.
     */
    private BroadcastReceiver mPackageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshHeader();
        }
    };

    /**
     * Polls once a second and reschedules only while the download continues. The last run still
     * calls refreshHeader, so the final state gets drawn.
     */
    private Runnable mUpdateProgress = new Runnable() {
        @Override
        public void run() {
            // Asks the store to update its progress for this package before the check and the
            // redraw.
            mDownloadStore.updateProgress(mPkgName);
            if (mDownloadStore.isDownloading(mPkgName)) {
                // Example: a download lasting 3.5 seconds gets runs at about 0, 1, 2, 3 and 4
                // seconds; the last run redraws without rescheduling.
                mDownloadProgressHandler.postDelayed(this, 1000);
            }
            refreshHeader();
        }
    };
}

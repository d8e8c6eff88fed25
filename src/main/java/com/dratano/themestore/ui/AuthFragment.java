/*
 * Shows a loading animation while the store is authenticating and an error message with a retry
 * button once it has failed. The screen is chosen from the auth state read from the hosting
 * StoreActivity each time the fragment resumes. Retry hands control back to the activity's
 * authorize(), so the activity is expected to call refreshUi() again when the state changes.
 */
package com.dratano.themestore.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dratano.themestore.R;

/**
 * Thie fragment show the loading and error while authenticating with the ThemeStore server
 */
public class AuthFragment extends Fragment implements ActionBarHost {
    public static String TAG = AuthFragment.class.getSimpleName();

    private View mLoadingAnim;
    private TextView mStatusText;
    private Button mRetryBtn;

    public static AuthFragment newInstance() {
        return new AuthFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The layout must contain the loadingAnim, status_text and retry views, because the show
        // methods use these fields without null checks.
        final View v = inflater.inflate(R.layout.empty, container, false);
        mLoadingAnim = v.findViewById(R.id.loadingAnim);
        mStatusText = (TextView) v.findViewById(R.id.status_text);
        mRetryBtn = (Button) v.findViewById(R.id.retry);
        mRetryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() returns null once the fragment is detached, so a late click does
                // nothing instead of failing on the cast result.
                StoreActivity activity = (StoreActivity) getActivity();
                if (activity == null) {
                    return;
                }
                activity.authorize();
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUi();
    }

    @Override
    public void updateActionBar() {
        // Assumes the fragment is attached, since getActivity() is used without a null check here.
        getActivity().getActionBar().setTitle(R.string.app_name);
    }

    public void refreshUi() {
        StoreActivity activity = (StoreActivity) getActivity();
        if (activity == null) {
            return;
        }
        // Only the three listed states are handled; any other value leaves the views exactly as
        // they were.
        int authState = activity.getAuthState();
        switch (authState) {
            case StoreActivity.AUTH_STATE_FAILED:
                showError();
                break;
            case StoreActivity.AUTH_STATE_NONE:
            case StoreActivity.AUTH_STATE_WORKING:
                showLoading();
                break;
        }
    }

    public void showLoading() {
        mLoadingAnim.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the retry button and text taking up layout space while
        // hidden.
        mRetryBtn.setVisibility(View.INVISIBLE);
        mStatusText.setVisibility(View.INVISIBLE);
    }

    public void showError() {
        // GONE removes the animation from layout entirely, unlike the hidden views in
        // showLoading().
        mLoadingAnim.setVisibility(View.GONE);
        mRetryBtn.setVisibility(View.VISIBLE);
        mStatusText.setVisibility(View.VISIBLE);
        mStatusText.setText(R.string.error_authentication);
    }
}

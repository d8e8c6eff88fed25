/*
 * Dialog fragment that reports a theme for one of two reasons, sending the report through Volley
 * to REPORT_URL followed by the package name and version code. newInstance stores those two values
 * in the arguments, onCreate reads them, and onStart sizes the window and fetches the shared
 * request queue that clicks rely on. Submit or retry shows a spinner and sends the request.
 * Success dismisses the dialog, and failure shows an error panel whose retry sends the request
 * again, while cancel dismisses at once.
 */
package com.dratano.themestore.ui.detail;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dratano.themestore.R;
import com.dratano.themestore.ThemeApplication;
import com.dratano.themestore.api.ReportThemeRequest;
import com.dratano.themestore.model.StoreAccountManager;
import com.welvevex.android.dagger.InjectingDialogFragment;

import javax.inject.Inject;

public class ReportThemeDialog extends InjectingDialogFragment implements View.OnClickListener {

    /**
     * Built once when the class is initialised, so later changes to ThemeApplication.serverUrl do
     * not reach it.
     */
    private static final String REPORT_URL = ThemeApplication.serverUrl + "report/";

    @Inject
    public StoreAccountManager mStoreAccountManager;

    private RequestQueue requestQueue;

    private ViewGroup reportingContainer;
    private RadioGroup reasonGroup;
    private ViewGroup emptyView;

    private Button cancelButton;
    Button submitButton;
    private ProgressBar loadingProgress;
    private TextView statusText;
    private Button retryButton;

    private String packageName;
    private int mVersionCode;
    /**
     * Compared with a radio button id in onClick; onCreate resets it to 0.
     */
    int selectedReason;

    public static ReportThemeDialog newInstance(String packageName, int versionCode) {
        Bundle args = new Bundle();
        args.putString("pkgname", packageName);
        args.putInt("versionCode", versionCode);

        ReportThemeDialog dialog = new ReportThemeDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();

        packageName = args.getString("pkgname");
        mVersionCode = args.getInt("versionCode");
        selectedReason = 0;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.DialogNoBorder);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_report_theme, null);

        reportingContainer = (ViewGroup) layout.findViewById(R.id.reporting_container);
        submitButton = (Button) layout.findViewById(R.id.submit);
        cancelButton = (Button) layout.findViewById(R.id.cancel);

        emptyView = (ViewGroup) layout.findViewById(android.R.id.empty);
        emptyView.setVisibility(View.GONE);
        loadingProgress = (ProgressBar) layout.findViewById(R.id.loadingAnim);
        statusText = (TextView) layout.findViewById(R.id.status_text);
        retryButton = (Button) layout.findViewById(R.id.retry);

        reasonGroup = (RadioGroup) layout.findViewById(R.id.radio_group);

        retryButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        reasonGroup.setOnCheckedChangeListener(reasonChangeListener);

        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();

        // resize ourselves
        int width = getResources().getDimensionPixelSize(R.dimen.report_popup_width);
        int height = getResources().getDimensionPixelSize(R.dimen.report_popup_height);
        // Fixed pixel size from dimension resources, applied on every start.
        getDialog().getWindow().setLayout(width, height);

        // grab a request queue for volley
        requestQueue = ThemeApplication.getRequestQueue();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                // Cancel closes the dialog without sending anything.
                dismiss();
                break;
            case R.id.retry:
            case R.id.submit:
                showLoading();
                // Only the abusive_or_hateful id maps to ABUSIVE_OR_HATEFUL. Any other value,
                // including the 0 set in onCreate, is sent as SEXUAL_OR_GRAPHIC.
                String reason = selectedReason == R.id.abusive_or_hateful
                        ? "ABUSIVE_OR_HATEFUL" : "SEXUAL_OR_GRAPHIC";
                // For package p and version 7 this gives REPORT_URL + p + "/7". The '/' char is
                // appended as text because the left operand is already a String.
                String url = REPORT_URL + packageName + '/' + mVersionCode;
                requestQueue.add(new ReportThemeRequest(url, mStoreAccountManager, reason,
                        new Response.Listener<Response>() {
                            @Override
                            public void onResponse(Response response) {
                                // A successful report closes the dialog.
                                dismiss();
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Shows the retry button, which re-enters onClick and sends a new
                                // request built from the current selection.
                                showError();
                            }
                        }));
                break;
        }
    }

    /**
     * INVISIBLE keeps the form's space while the spinner panel shows.
     */
    private void showLoading() {
        reportingContainer.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.INVISIBLE);
        retryButton.setVisibility(View.INVISIBLE);
    }

    private void showError() {
        reportingContainer.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.INVISIBLE);
        retryButton.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(R.string.error_connection);
    }

    /**
     * Instance field initialisers run during construction, before onCreateView registers this
     * listener, so it is not null there even though it is declared last.
     */
    private RadioGroup.OnCheckedChangeListener reasonChangeListener = new ReportReasonCheckListener(this);
}

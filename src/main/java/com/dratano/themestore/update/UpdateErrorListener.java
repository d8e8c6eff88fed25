package com.dratano.themestore.update;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dratano.themestore.update.UpdateContract.CheckingStateColumns;

/**
 * Handle network failures during update checks. Schedules a retry and
 * signals via the database that the check is no longer running.
 */
class UpdateErrorListener implements Response.ErrorListener {

    final UpdateService updateService;

    UpdateErrorListener(UpdateService service) {
        this.updateService = service;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Schedules the retry before the state is marked IDLE and cleared. Each error bumps the
        // failure count once.
        UpdateScheduler.retryAfterFailure(updateService);

        // update that check is complete
        updateService.stateStore.setCheckState(CheckingStateColumns.UpdateCheckState.IDLE);

        Log.e(UpdateService.TAG, volleyError.toString());
        updateService.cleanup();
    }
}

/*
 * Base fragment whose CompleteListener callbacks only log their argument; unlike the activity
 * version, it shows no toast and touches no dialog.
 */
package com.britelio.mtmc.base;

import android.support.v4.app.Fragment;
import android.util.Log;

import com.britelio.mtmc.utils.CompleteListener;

import org.json.JSONObject;

public class BaseFragment extends Fragment implements CompleteListener {
    @Override
    public void onCompleteSucess(JSONObject result, int requestType) {
        // toString is called on the argument, so a null result throws NullPointerException; the
        // failure callback behaves the same way.
        Log.e("fragment", "---onCompleteSucess----"+result.toString());
    }

    @Override
    public void onCompleteFailt(JSONObject error) {
        Log.e("fragment", "---onCompleteFailt----"+error.toString());
    }

    @Override
    public void NetworkError(String error_msg) {
        Log.e("fragment", "---NetworkError----"+error_msg);
    }
}

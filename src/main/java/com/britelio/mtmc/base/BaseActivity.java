/*
 * Base activity that copies the current user's identifiers into public fields, keeps one reusable
 * spinner ProgressDialog, shows toasts and writes text into title-bar views. It also gives default
 * CompleteListener callbacks. The dialog is built on the first showProgressDialog call and reused
 * by later shows and dismisses. The network-error callback dismisses that dialog and shows a
 * toast, while the other two callbacks only log.
 */
package com.britelio.mtmc.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.britelio.mtmc.utils.CompleteListener;

import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity implements CompleteListener {

    /**
     * Filled only by getCurrentUserInfo(true); until then it and storeName stay null, and stId and
     * steId stay 0.
     */
    public String userName;
    public String storeName;
    public int stId;
    public int steId;
    /**
     * Null until the first showProgressDialog call, then kept and reused for the life of the
     * activity.
     */
    public ProgressDialog progressDialog;
    public ImageView ivReturn;
    /**
     * Never assigned here; these must be set before setTitle or setTvRightBtn is called, or those
     * calls throw NullPointerException.
     */
    public TextView tvTitle, tvRightBtn;

     /**
      * The flag is unboxed, so passing null throws NullPointerException; false leaves all four
      * fields as they were.
      */
     public void getCurrentUserInfo(Boolean isGetUserInfo) {
        if (isGetUserInfo) {
            stId = App.getCurrentUser().getStId();
            steId = App.getCurrentUser().getSteId();
            userName = App.getCurrentUser().getSteName();
            storeName = App.getCurrentUser().getStoreName();
        }
    }

    public void showMsg(Context mContext, String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The id is resolved through this activity's resources, not mContext's, and the toast uses the
     * long duration, unlike showMsg.
     */
    public void showMsgById(Context mContext, int msg) {
        Toast.makeText(mContext, getResources().getString(msg), Toast.LENGTH_LONG).show();
    }

    /**
     * 显示ProgressDialog
     */
    public void showProgressDialog(String msg) {
        // A hidden existing dialog is re-shown with the new text.
        if (progressDialog != null) {
            progressDialog.setMessage(msg);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } else {
            initDialog(msg);
        }
    }

    /**
     * 取消ProgressDialog
     */
    public void disMissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 初始化dialog
     */
    private void initDialog(String message) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The back key can cancel the dialog, but a touch outside it cannot.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * A String argument selects this overload over Activity.setTitle(CharSequence), so it writes
     * tvTitle rather than the window title.
     */
    public void setTitle(String str) {
        tvTitle.setText(str);
    }

    public void setTvRightBtn(String right) {
        tvRightBtn.setText(right);
    }

    @Override
    public void onCompleteSucess(JSONObject result, int requestType) {
        Log.e("TAG", "-----onCompleteSucess--------" + result);
    }

    @Override
    public void onCompleteFailt(JSONObject error) {
        Log.e("TAG", "-----onCompleteFailt--------");
    }

    /**
     * Only this default callback also hides the spinner, so a network failure does not leave it on
     * screen.
     */
    @Override
    public void NetworkError(String error_msg) {
        Log.e("TAG", "-----NetworkError--------");
        disMissProgressDialog();
        showMsg(this, "网络异常");
    }
}

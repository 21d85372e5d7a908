/*
 * Logs a user in with a phone number and a verification code. If a session id is already available
 * on start, the screen jumps to MainActivity and never builds its views. Otherwise the user first
 * requests a code; a successful reply supplies the jsessionid kept in sessionId and starts the
 * countdown on the code button. The login request then carries that id in its URL, and on success
 * the id is saved to shared preferences before MainActivity opens. Both replies arrive in
 * onCompleteSucess and are told apart by the request type constants.
 */
package com.britelio.mtmc.ui.mian;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.britelio.mtmc.R;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.utils.DataRequest;
import com.britelio.mtmc.utils.SharedPrefsUtil;
import com.britelio.mtmc.utils.TimeCountUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request types passed to DataRequest and matched in onCompleteSucess to tell the code reply
     * from the login reply.
     */
    public static final int GET_CODE_TYPE = 11;//获取验证码
    public static final int TO_LOGIN_TYPE = 12;//登录

    private EditText etPhone;
    private EditText etCode;
    private Button btGetCode;
    private Button btLogin;
    private CheckBox cbAgree;

    private TimeCountUtil countUtil;


    /**
     * Session id from the last successful code request, and null until then. toLogin refuses to
     * send without it, so a code must be fetched first in this screen instance.
     */
    private String sessionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // initView is skipped on this branch, so the view fields stay null; the activity finishes
        // right after starting MainActivity.
        String session = AppUrl.getSessionId(this);
        if (!TextUtils.isEmpty(session)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            initView();
        }
    }

    private void initView() {
        etPhone = (EditText) findViewById(R.id.et_phone_num);
        etCode = (EditText) findViewById(R.id.et_code);
        btGetCode = (Button) findViewById(R.id.bt_get_code);
        btLogin = (Button) findViewById(R.id.bt_login);
        cbAgree = (CheckBox) findViewById(R.id.cb_agree);
        btGetCode.setOnClickListener(this);
        btLogin.setOnClickListener(this);
        // Timer built with 60000 ms in total and a 1000 ms step for the code button; it is started
        // only after a code request succeeds.
        countUtil = new TimeCountUtil(this, 60 * 1000, 1000, btGetCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_get_code:
                getCode();
                break;
            case R.id.bt_login:
                toLogin();
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        String phoneNub = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNub)) {
            showMsg(this,"手机号码不能为空");
        } else if(phoneNub.length() != 11){
            showMsg(this,"请输入11位手机号码");
        }else {
            Map<String, String> mParams = new HashMap<String, String>();
            mParams.put("phone", phoneNub);
            showProgressDialog("数据加载中...");
            DataRequest.formRequest(this, AppUrl.GET_CODE, mParams, GET_CODE_TYPE);
        }
    }

    /**
     * 登陆
     */
    private void toLogin() {
        // The checks run in order (phone, code, agreement box, then session id), and only the
        // first one that fails is reported. The 11-digit length is not checked again here.
        String phoneNub = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNub)) {
            showMsg(this,"手机号码不能为空");
        }else{
            String code = etCode.getText().toString().trim();
            if (TextUtils.isEmpty(code)){
                showMsg(this,"输入验证码");
            }else if (!cbAgree.isChecked()){
                showMsg(this,"请先阅读并同意用户协议");
            }else if (TextUtils.isEmpty(sessionId)){
                showMsg(this,"请先获取验证码");
            }else{
                Map<String, String> mparams = new HashMap<String, String>();
                mparams.put("phone", phoneNub);
                mparams.put("code", code);
                showProgressDialog("登录中...");
                DataRequest.formRequest(this, getRequstPath(AppUrl.LOGIN), mparams, TO_LOGIN_TYPE);
            }
        }
    }

    /**
     * Appends the session to the path in URL-rewriting form: with sessionId "abc", a base path P
     * becomes P + ";jsessionid=abc?". A null sessionId would insert the text "null", which toLogin
     * rules out by checking it first.
     */
    public String getRequstPath(String requestUrl) {
        return requestUrl + ";jsessionid=" + sessionId + "?";
    }

    @Override
    public void onCompleteFailt(JSONObject error) {
        super.onCompleteFailt(error);
        // Closes the progress dialog opened by getCode or toLogin so it does not stay up after an
        // error reply delivered here.
        disMissProgressDialog();
    }

    @Override
    public void onCompleteSucess(JSONObject result, int requestType) {
        super.onCompleteSucess(result, requestType);
        disMissProgressDialog();
        switch (requestType) {
            case GET_CODE_TYPE:
                try {
                    // A success value of 1 stores the returned jsessionid and starts the
                    // countdown, 2 only shows the server message, and any other value shows
                    // nothing.
                    int state = result.getInt("success");
                    String msg = result.getString("msg");
                    if (state == 1){
                        sessionId = result.getString("jsessionid");
                        showMsg(this,msg);
                        countUtil.start();
                    }
                    if (state == 2){
                        showMsg(this,msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case TO_LOGIN_TYPE:
                try {
                    int state = result.getInt("success");
                    String msg = result.getString("msg");
                    if (state == 1){
                        // The id is written under the "session" file and "jsessionid" key only
                        // after login succeeds, so a failed login leaves nothing stored.
                        SharedPrefsUtil.putValue(this,"session","jsessionid",sessionId);
                        Intent intent = new Intent();
                        intent.setClass(this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }else{
                        showMsg(this,msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

    }

}

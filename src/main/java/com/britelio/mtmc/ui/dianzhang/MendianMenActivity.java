/*
 * Loads one store's settings by stId, lets the user edit its business hours, its notice and two
 * member-sharing toggles, and posts the changes back. onCreate sends load request type 0, and
 * onCompleteSucess later fills the views, keeps the StoreBean in bean and seeds the two toggle
 * strings. Hours are chosen through two chained TimePicker dialogs: the start dialog keeps the old
 * end time in dEnd, and its confirm button opens the end dialog, which writes "start-end" into
 * tvTime. Saving sends request type 1 and finishes the screen once the server answers success 1.
 * The notice is edited in EditActivity and comes back through request code 23.
 */
package com.britelio.mtmc.ui.dianzhang;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.britelio.mtmc.R;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.StoreBean;
import com.britelio.mtmc.ui.mian.EditActivity;
import com.britelio.mtmc.utils.DataRequest;
import com.britelio.mtmc.utils.QxUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MendianMenActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout linearLayout;
    private TextView tvName,tvAddress,tvDate,tvType,tvNotice,tvTime;
    private int storeId;
    private Button btSaveStore;
    private ToggleButton tbBeiUse, tbUseOther;
    private TextView tvSeeEve;
    private StoreBean bean;
    /**
     * Both strings hold "是" or "否" and are sent unchanged on save; they stay null until the load
     * response or a toggle change sets them.
     */
    private String isUseOtherHy;
    private String isAllowOhterHy;
    /**
     * End part of the hours that were shown when the start dialog opened; choiceEndTime uses it to
     * preset its picker. It is only overwritten when tvTime holds a two-part range, so otherwise
     * it keeps the value from an earlier dialog.
     */
    String dEnd = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d_mendian_men);
        getCurrentUserInfo(true);
        // The load request goes out before the views are looked up; its result is handled later in
        // onCompleteSucess, which writes into those views.
        initData();
        initView();
    }

    private void initData() {
        // A missing "stId" extra gives 0, which is still sent in the request.
        storeId = getIntent().getIntExtra("stId",0);
        Map<String,String> mParams = new HashMap<>();
        mParams.put("stId",String.valueOf(storeId));
        // Type 0 routes the reply to the load branch of onCompleteSucess.
        DataRequest.formRequest(MendianMenActivity.this,AppUrl.getRequstPath(AppUrl.STORE_SETING,MendianMenActivity.this),mParams,0);
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        setTitle("门店管理");
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);
        tvRightBtn = (TextView) findViewById(R.id.tv_right_button);
        tvRightBtn.setVisibility(View.GONE);
        tvName = (TextView) findViewById(R.id.tv_store_name);
        tvAddress = (TextView) findViewById(R.id.tv_store_address);
        tvDate = (TextView) findViewById(R.id.tv_store_date);
        tvType = (TextView) findViewById(R.id.tv_store_type);
        tvTime = (TextView) findViewById(R.id.tv_store_time);
        tvNotice = (TextView) findViewById(R.id.tv_store_notice);
        tvNotice.setOnClickListener(this);
        btSaveStore = (Button) findViewById(R.id.bt_svae_store);
        btSaveStore.setOnClickListener(this);
        linearLayout = (LinearLayout) findViewById(R.id.lv_select_time);
        linearLayout.setOnClickListener(this);
        tbBeiUse= (ToggleButton) findViewById(R.id.tb_hy_use);
        // These listeners only mirror the toggle state into the strings sent on save. setChecked
        // in onCompleteSucess also reaches them whenever the state actually changes, and both
        // paths store the same value.
        tbBeiUse.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    isAllowOhterHy = "是";
                }else{
                    isAllowOhterHy = "否";
                }
            }
        });
        tbUseOther = (ToggleButton) findViewById(R.id.tb_use_other);
        tbUseOther.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    isUseOtherHy = "是";
                }else{
                    isUseOtherHy = "否";
                }
            }
        });
        tvSeeEve = (TextView) findViewById(R.id.tv_see_eve);
        tvSeeEve.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One Intent is created up front; only the notice and visit cases configure and use it.
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.lv_select_time:
                // Without this permission only a toast is shown and no dialog opens.
                if(!QxUtils.isQx("门店管理","编辑营业时间")){
                    Toast.makeText(MendianMenActivity.this,"你没有该权限",Toast.LENGTH_SHORT).show();
                }else{
                    // The current text is passed on so the picker can start from the existing
                    // hours.
                    String dedaultTime = tvTime.getText().toString();
                    choiceOpenTime(dedaultTime);
                }
                break;
            case R.id.tv_store_notice:
                if(!QxUtils.isQx("门店管理","编辑公告")){
                    Toast.makeText(MendianMenActivity.this,"你没有该权限",Toast.LENGTH_SHORT).show();
                }else{
                    intent.setClass(MendianMenActivity.this, EditActivity.class);
                    intent.putExtra("title","门店公告");
                    intent.putExtra("info",tvNotice.getText().toString());
                    // Request code 23 is matched in onActivityResult, which puts the returned
                    // "info" text into tvNotice.
                    startActivityForResult(intent,23);
                }
                break;
            case R.id.tv_see_eve:
                // bean is null until the load response succeeds, so this tap does nothing before
                // that.
                if(bean!=null){
                    intent.setClass(MendianMenActivity.this, StoreEveActivity.class);
                    intent.putExtra("storeName",bean.getStName());
                    intent.putExtra("storeId",bean.getStId());
                    startActivity(intent);
                }
                break;
            case R.id.bt_svae_store:
                // Saving is ignored until the store has loaded, because the same branch that sets
                // bean also seeds both toggle strings.
                if(bean==null){
                    break;
                }
                String notice = tvNotice.getText().toString();
                String time = tvTime.getText().toString();
                Map<String,String> mParams = new HashMap<>();
                mParams.put("stId",String.valueOf(storeId));
                mParams.put("notice",notice);
                mParams.put("time",time);
                mParams.put("isUseOtherStoreMember",isUseOtherHy);
                mParams.put("allowStoreMemberOtherUse",isAllowOhterHy);
                showProgressDialog("数据提交中...");
                // Type 1 routes the reply to the save branch of onCompleteSucess, which dismisses
                // this progress dialog.
                DataRequest.formRequest(MendianMenActivity.this,AppUrl.getRequstPath(AppUrl.STORE_UPDATE,MendianMenActivity.this),mParams,1);
                break;
            case R.id.iv_return:
                finish();
                break;
        }
    }

    /**
     * First step of the hours choice. dedaultTime is read as "start-end": for example,
     * "08:30-22:00" splits into "08:30" and "22:00". The full-width split of "08:30" yields one
     * part, so index 1 throws, and the ASCII split then sets 8 and 30. The end part is stored in
     * dEnd for the second dialog.
     */
    public void choiceOpenTime(String dedaultTime) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.time_layout, null);
        final TimePicker timePicker = (TimePicker) view
                .findViewById(R.id.time_picker);
        // Empty text and the literal text "null" both skip presetting, and so does a value without
        // exactly one hyphen; the picker then keeps its default time.
        if(!TextUtils.isEmpty(dedaultTime) && !dedaultTime.equals("null")){
            String[] timeData = dedaultTime.split("-");
            if(timeData.length == 2){
                String dStart = timeData[0];
                dEnd = timeData[1];

                // The full-width colon is tried first. If it is not there, startTime[1] throws and
                // the ASCII colon is tried. A value matching neither separator leaves the picker
                // as it is.
                try{
                    String[] startTime = dStart.split("：");
                    timePicker.setCurrentHour(Integer.parseInt(startTime[0].trim()));
                    timePicker.setCurrentMinute(Integer.parseInt(startTime[1].trim()));
                }catch (Exception e){
                    try{
                        String[] startTime = dStart.split(":");
                        timePicker.setCurrentHour(Integer.parseInt(startTime[0].trim()));
                        timePicker.setCurrentMinute(Integer.parseInt(startTime[1].trim()));
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                    e.printStackTrace();
                }

            }
        }
        // The 24-hour view matches the 0 to 23 hour values written into the text.
        timePicker.setIs24HourView(true);
        builder.setView(view);
        builder.setTitle("选择开始时间");
        builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int hour = timePicker.getCurrentHour();
                int minute = timePicker.getCurrentMinute();
                // Each part is padded to two digits and joined with the full-width colon; for
                // example, hour 9 and minute 5 give "09：05".
                String startTime = (hour < 10 ? "0" + hour : hour) + "：" + (minute < 10 ? "0" + minute : minute);
                // Only the start text is handed on. Nothing is written to tvTime until the end
                // time is confirmed as well, so cancelling the second dialog keeps the old hours.
                choiceEndTime(startTime);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取  消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog ad = builder.create();
        ad.show();
    }

    // 选择结束时间
    public void choiceEndTime(final String startTime) {
        // Second step of the hours choice: it presets its picker from dEnd and, on confirm, writes
        // startTime, a hyphen and the chosen end time into tvTime.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.time_layout, null);
        final TimePicker timePicker = (TimePicker) view
                .findViewById(R.id.time_picker);
        if(!TextUtils.isEmpty(dEnd)){
            try{
                // The character class splits on either colon in one pass, so "22：00" and "22:00"
                // both give "22" and "00". Any other number of parts leaves the picker unset.
                String[] endTime = dEnd.split("[：:]");
                if(endTime.length == 2) {
                    timePicker.setCurrentHour(Integer.parseInt(endTime[0].trim()));
                    timePicker.setCurrentMinute(Integer.parseInt(endTime[1].trim()));
                }
            }catch (Exception e){
                // Both colons are split above, so an unreadable value leaves the picker as it is.
                e.printStackTrace();
            }

        }
        timePicker.setIs24HourView(true);
        builder.setView(view);
        builder.setTitle("选择结束时间");
        builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int hour = timePicker.getCurrentHour();
                int minute = timePicker.getCurrentMinute();
                // This uses the same format as the start time, so a saved range reads like
                // "09：00-21：30".
                String endTime = (hour < 10 ? "0" + hour : hour) + "：" + (minute < 10 ? "0" + minute : minute);
                tvTime.setText(startTime + "-" + endTime);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取  消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog ad = builder.create();
        ad.show();
    }

    @Override
    public void onCompleteSucess(JSONObject result, int requestType) {
        super.onCompleteSucess(result, requestType);
        switch (requestType){
            // Type 0 is the store load; here success is read as an int, and only 1 counts.
            case 0:
                try {
                    int state = result.getInt("success");
                    if(state == 1){
                        JSONObject json = result.getJSONObject("data");
                        // bean is set before the views are filled; from this point on, the visit
                        // and save taps act.
                        bean = new Gson().fromJson(json.toString(),StoreBean.class);
                        tvName.setText(bean.getStName());
                        tvAddress.setText(bean.getStAddress());
                        tvDate.setText(bean.getStSigningEndtime());
                        tvType.setText(bean.getStType());
                        tvNotice.setText(bean.getStNotice());
                        tvTime.setText(bean.getStBusinessHour());
                        // Any value other than exactly "是" counts as off, and the matching string
                        // becomes "否".
                        if(bean.getAllowStoreMemberOtherUse().equals("是")){
                            tbBeiUse.setChecked(true);
                            isAllowOhterHy = "是";
                        }else{
                            tbBeiUse.setChecked(false);
                            isAllowOhterHy = "否";
                        }

                        if(bean.getIsUseOtherStoreMember().equals("是")){
                            tbUseOther.setChecked(true);
                            isUseOtherHy = "是";
                        }else{
                            tbUseOther.setChecked(false);
                            isUseOtherHy = "否";
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                // Type 1 is the save reply. The dialog is dismissed before parsing, so it also
                // closes when "success" is missing.
                disMissProgressDialog();
                Log.e("TAG","---------------"+result);
                try {
                    int state = result.getInt("success");
                    if(state == 1){
                        // Only success 1 closes the screen. Any other value leaves it open with
                        // the edits kept and shows no message.
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK leave the notice unchanged.
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case 23:
                    tvNotice.setText(data.getStringExtra("info"));
                    break;
            }
        }
    }
}

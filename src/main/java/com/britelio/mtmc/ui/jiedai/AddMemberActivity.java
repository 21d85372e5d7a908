/*
 * Registers a new member whose plate number or phone is passed in by the launching intent, then
 * opens AddDiandanActivity with that value. The intent's type extra decides which field arrives
 * prefilled and disabled: 0 gives the plate from car_nub, any other value gives the phone from
 * phone_nub. Request 0 fetches car colours, and request 1 posts the form to the member-or-car
 * endpoint. onCompleteSucess branches on that request type. The plate field uses the KeyboardUtil
 * custom keyboard with touch, focus and text listeners that show and hide it.
 */
package com.britelio.mtmc.ui.jiedai;

import android.app.Dialog;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.britelio.mtmc.R;
import com.britelio.mtmc.adapter.ColorAdapter;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.ColorBean;
import com.britelio.mtmc.utils.DataRequest;
import com.britelio.mtmc.utils.KeyBoardUtils;
import com.britelio.mtmc.view.KeyboardUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加会员界面
 *
 */
public class AddMemberActivity extends BaseActivity implements View.OnClickListener {


    private EditText etCarnob;
    private EditText etName;
    private EditText etPhone;
    private TextView tvCarnob;
    private TextView tvCarColor;
    private Button btSave;
    /**
     * Starts empty in onCreate and is replaced when request 0 succeeds, so a colour tap before
     * that opens an empty dialog.
     */
    private ArrayList<ColorBean> colorDatas;
    private String selectedBrdName;
    private String selectedCscName;

    /**
     * Holds -1 only until initView reads the intent; onCompleteSucess uses it to choose which
     * value goes to AddDiandanActivity.
     */
    int type = -1;
    private KeyboardUtil keyboard;
    private android.inputmethodservice.KeyboardView keyboard_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_member);
        // colorDatas is set to an empty list before initView attaches the click that hands it to
        // showColor.
        getCurrentUserInfo(true);
        colorDatas = new ArrayList<>();
        initView();
        initData();
    }


    private void initData() {
        // Request type 0 with no parameters; its reply fills colorDatas in onCompleteSucess case
        // 0.
        DataRequest.formRequest(this, AppUrl.CAR_COLOR, null, 0);

    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        setTitle("新增会员");
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);
        tvRightBtn = (TextView) findViewById(R.id.tv_right_button);
        tvRightBtn.setVisibility(View.GONE);
        etName = (EditText) findViewById(R.id.et_huiyuan_name);
        etPhone = (EditText) findViewById(R.id.et_phone_nub);
        etCarnob = (EditText) findViewById(R.id.et_car_nub);
        tvCarnob = (TextView) findViewById(R.id.tv_choice_car_info);
        tvCarColor = (TextView) findViewById(R.id.tv_choice_car_color);
        btSave = (Button) findViewById(R.id.bt_save_huiyuan);
        btSave.setOnClickListener(this);
        tvCarnob.setOnClickListener(this);
        tvCarColor.setOnClickListener(this);

        // A missing type extra reads as 0 and is treated as the plate case. Any non-zero value,
        // for example 2, takes the phone branch.
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) { //车牌号
            String carNub = getIntent().getStringExtra("car_nub");
            etCarnob.setText(carNub);
            // The passed value is shown, and the field is disabled so it cannot be edited here.
            etCarnob.setEnabled(false);
        } else {//手机号
            String phoneNub = getIntent().getStringExtra("phone_nub");
            etPhone.setText(phoneNub);
            etPhone.setEnabled(false);
        }
        //车牌号
        keyboard_view = (android.inputmethodservice.KeyboardView) findViewById(R.id.keyboard_view);
        // The listeners below decide when this on-screen keyboard appears for the plate field.
        keyboard = new KeyboardUtil(this, AddMemberActivity.this, etCarnob, keyboard_view);
        etCarnob.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Losing focus hides the custom keyboard; gaining focus calls
                // KeyBoardUtils.closeKeybord on the plate field.
                if (!hasFocus) {
                    keyboard.hideKeyboard();
                } else {
                    KeyBoardUtils.closeKeybord(etCarnob, AddMemberActivity.this);
                }
            }
        });
        etCarnob.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each touch sets InputType.TYPE_NULL, clears the plate and shows the Chinese
                // layout. Returning false lets the EditText still handle the touch.
                etCarnob.setInputType(InputType.TYPE_NULL);
                etCarnob.setText("");
                etCarnob.setEnabled(true);
                etCarnob.setFocusable(true);
                keyboard.showChinese();
                return false;
            }
        });
        etCarnob.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires only when one removed character leaves the field empty: length 0, start 0,
                // before 1, count 0. The Chinese layout is then shown again.
                if (s.length() == 0) {
                    if (start == 0) {
                        if (before == 1 && count == 0) {
                            keyboard.showChinese();
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // At exactly 8 characters the keyboard is hidden and the key listener set to null,
                // so keys no longer edit the field.
                if (str.length() == 8) {
                    keyboard.hideKeyboard();
                    etCarnob.setKeyListener(null);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // This screen has no sex or birthday pickers. Request code 4 must match the case in
        // onActivityResult.
        switch (v.getId()) {
            case R.id.tv_choice_car_info:
                startActivityForResult(new Intent(AddMemberActivity.this, CarBrandsActivity.class), 4);
                break;
            case R.id.tv_choice_car_color:
                showColor(tvCarColor, colorDatas);
                break;
            case R.id.bt_save_huiyuan:
                saveMember();
                break;
            case R.id.iv_return:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, leaving any earlier brand and model in place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 4:
                    String carBrandsName = data.getStringExtra("carbrands");
                    String carCscName = data.getStringExtra("carinfo");
                    selectedBrdName = carBrandsName;
                    selectedCscName = carCscName;
                    tvCarnob.setText(carBrandsName + "-" + carCscName);
                    break;
            }

        }
    }

    private void saveMember() {
        String mName = etName.getText().toString();
        String mPhone = etPhone.getText().toString();
        String carNub = etCarnob.getText().toString();
        String color = tvCarColor.getText().toString();

        Map<String, String> mParams = new HashMap<>();
        // Only phone and plate are required, checked in that order. The name may be empty and is
        // sent as it is.
        if (TextUtils.isEmpty(mPhone)) {
            showMsg(this, "手机号不能为空");
        } else if (TextUtils.isEmpty(carNub)) {
            showMsg(this, "车牌号不能为空");
        } else {
            // Both car keys are left out when tvCarnob shows nothing.
            String carInfo = tvCarnob.getText().toString();
            if (!TextUtils.isEmpty(carInfo)) {
                // Sends the brand and model kept separately in onActivityResult.
                mParams.put("brdName", selectedBrdName);
                mParams.put("cscName", selectedCscName);
            }


            // No sex, birthday, creator or group keys are sent, and the inherited stId goes under
            // a single key.
            mParams.put("mbMobilephone", mPhone);
            mParams.put("mbName", mName);
            mParams.put("mecNo", carNub);//车牌号
            mParams.put("mecColor", color);//车辆颜色
            mParams.put("stId", String.valueOf(stId));//店面ID
            Log.e("TAG", "---添加会员参数---" + mParams.toString());
            // Request type 1 routes the reply to onCompleteSucess case 1, which closes this
            // progress dialog.
            showProgressDialog("数据保存中...");
            DataRequest.formRequest(this, AppUrl.getRequstPath(AppUrl.Add_MEMBER_OR_CAR, this), mParams, 1);
        }


    }

    @Override
    public void onCompleteSucess(JSONObject result, int requestType) {
        // requestType is the last argument given to DataRequest.formRequest: 0 from initData, 1
        // from saveMember.
        super.onCompleteSucess(result, requestType);
        switch (requestType) {
            case 0:
                try {
                    // Gson builds the ColorBean list from the "list" array. A missing key only
                    // prints the exception and keeps the earlier list.
                    JSONArray jArray = result.getJSONArray("list");
                    Gson gson = new Gson();
                    colorDatas = gson.fromJson(jArray.toString(), new TypeToken<List<ColorBean>>() {
                    }.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                disMissProgressDialog();
                try {
                    // A success value of 1 closes this screen and opens the order screen; any
                    // other value shows the server's msg.
                    if (result.getInt("success") == 1) {
                        showMsg(this, "会员添加成功");
                        // finish() only marks the activity to close, so the lines below still run
                        // and start the next screen.
                        AddMemberActivity.this.finish();

                        // AddDiandanActivity is opened with the value this screen was given. A
                        // plate goes under action "com.britelio.mtmc.sm" with extra "number", and a
                        // phone goes under "com.britelio.mtmc.phone" with "phonenub".
                        Intent intent = new Intent();
                        if (type == 0) { //车牌号
                            // The value is read again from the field at this point, not from the
                            // intent extra.
                            String carNub = etCarnob.getText().toString();
                            intent.setAction("com.britelio.mtmc.sm");
                            intent.putExtra("number", carNub);
                        } else {//手机号
                            String phoneNub = etPhone.getText().toString();
                            intent.setAction("com.britelio.mtmc.phone");
                            intent.putExtra("phonenub", phoneNub);
                        }
                        intent.setClass(AddMemberActivity.this, AddDiandanActivity.class);
                        startActivity(intent);
                    } else {
                        String msg = result.getString("msg");
                        showMsg(this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("TAG", "------" + result);
                break;
        }
    }


    /**
     * Shows a centred, cancellable list of colours. Tapping a row writes that ColorBean's
     * getNAME() into tvPotion and closes the dialog. cData is fixed when the dialog opens.
     */
    private void showColor(final TextView tvPotion, final ArrayList<ColorBean> cData) {
        final Dialog dialogs = new Dialog(this, R.style.myDialogTheme);
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_ywlx, null);
        final ListView lv = (ListView) view.findViewById(R.id.lv_select_ywlx);

        final ColorAdapter adapter = new ColorAdapter(this, cData);
        lv.setAdapter(adapter);
        dialogs.setContentView(view);
        dialogs.setCanceledOnTouchOutside(true);
        dialogs.setCancelable(true);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                tvPotion.setText(cData.get(position).getNAME());
                dialogs.dismiss();
            }
        });

        Window window = dialogs.getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialogs.show();
    }
}

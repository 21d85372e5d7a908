/*
 * Collects a new member's name, phone, plate number, sex, birthday, car brand and model, and
 * colour, then posts them to the add-member endpoint. onCreate loads the current user, wires the
 * views and fires request 0 for the colour list. DataRequest reports back through
 * onCompleteSucess, where the request type picks the branch: 0 for colours, 1 for the save. The
 * plate field is typed on a custom KeyboardView driven by KeyboardUtil, and touch, focus and text
 * listeners show and hide it. Brand and model come back from CarBrandsActivity under request code
 * 4 and are held in two fields until saveMember reads them.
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
import com.britelio.mtmc.adapter.BaseLvAdapter;
import com.britelio.mtmc.adapter.ColorAdapter;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.ColorBean;
import com.britelio.mtmc.utils.BaseUtils;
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
public class AddHuiyuanActivity extends BaseActivity implements View.OnClickListener {


    private EditText etCarnob;
    private EditText etName;
    private EditText etPhone;
    private TextView tvSex;
    private TextView tvBirthday;
    private TextView tvCarnob;
    private TextView tvCarColor;
    private Button btSave;
    /**
     * Colour options shown by showColor. The list starts empty in onCreate and is replaced by the
     * parsed list when request 0 succeeds, so a tap before then opens an empty dialog.
     */
    private ArrayList<ColorBean> colorDatas;
    /**
     * Brand and model names from CarBrandsActivity, null until a choice comes back with RESULT_OK.
     */
    private String selectedBrdName;
    private String selectedCscName;
    /**
     * Ties keyboard_view to etCarnob; each plate-field listener goes through it to show or hide
     * the custom keyboard.
     */
    private KeyboardUtil keyboard;
    private android.inputmethodservice.KeyboardView keyboard_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_j_add_huiyuan);
        // getCurrentUserInfo runs first. colorDatas is then set to an empty list before initView
        // attaches the click that hands it to showColor, so showColor is never given null.
        getCurrentUserInfo(true);
        colorDatas = new ArrayList<>();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // keyboard is created in initView, which onCreate always calls, so it is set by the time
        // the screen is destroyed.
        keyboard.hideKeyboard();
        etCarnob.setKeyListener(null);
    }

    private void initData() {
        // Request type 0 with no parameters; the reply goes to onCompleteSucess case 0, which
        // fills colorDatas.
        DataRequest.formRequest(this, AppUrl.CAR_COLOR, null, 0);
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        setTitle("添加会员");
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);
        tvRightBtn = (TextView) findViewById(R.id.tv_right_button);
        tvRightBtn.setVisibility(View.GONE);
        etName = (EditText) findViewById(R.id.et_huiyuan_name);
        etPhone = (EditText) findViewById(R.id.et_phone_nub);
        etCarnob = (EditText) findViewById(R.id.et_car_nub);
        tvSex = (TextView) findViewById(R.id.tv_choice_sex);
        tvBirthday = (TextView) findViewById(R.id.tv_choice_birthday);
        tvCarnob = (TextView) findViewById(R.id.tv_choice_car_info);
        tvCarColor = (TextView) findViewById(R.id.tv_choice_car_color);
        btSave= (Button) findViewById(R.id.bt_save_huiyuan);
        btSave.setOnClickListener(this);
        tvSex.setOnClickListener(this);
        tvBirthday.setOnClickListener(this);
        tvCarnob.setOnClickListener(this);
        tvCarColor.setOnClickListener(this);

        //车牌号
        keyboard_view = (android.inputmethodservice.KeyboardView) findViewById(R.id.keyboard_view);
        // The three listeners below decide when this on-screen keyboard appears for the plate
        // field.
        keyboard = new KeyboardUtil(this, AddHuiyuanActivity.this, etCarnob, keyboard_view);
        etCarnob.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Losing focus hides the custom keyboard; gaining focus calls
                // KeyBoardUtils.closeKeybord on the plate field.
                if (!hasFocus) {
                    keyboard.hideKeyboard();
                } else {
                    KeyBoardUtils.closeKeybord(etCarnob, AddHuiyuanActivity.this);
                }
            }
        });
        etCarnob.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each touch sets InputType.TYPE_NULL, clears any plate already typed and shows
                // the Chinese layout. Returning false lets the EditText still handle the touch
                // itself, such as taking focus.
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
                // Fires only when a one-character removal leaves the field empty. With one
                // character in the field, a delete gives length 0, start 0, before 1, count 0, and
                // the Chinese layout is shown again. Clearing a one-character plate on touch gives
                // the same values.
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
                // Checked after every change. Reaching exactly 8 characters hides the keyboard and
                // sets the key listener to null, so keys no longer edit the field. A later touch
                // still clears the text through the touch listener.
                if (str.length() == 8) {
                    keyboard.hideKeyboard();
                    etCarnob.setKeyListener(null);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each clickable view is routed here by id. Request code 4 for CarBrandsActivity must
        // match the case in onActivityResult.
        switch (v.getId()) {
            case R.id.tv_choice_car_info:
                startActivityForResult(new Intent(AddHuiyuanActivity.this, CarBrandsActivity.class), 4);
                break;
            case R.id.tv_choice_car_color:
                // Passes the colorDatas reference current at click time, so the dialog shows
                // whatever list request 0 has stored by then.
                showColor(tvCarColor, colorDatas);
                break;
            case R.id.bt_save_huiyuan:
                saveMember();
                break;
            case R.id.tv_choice_sex:
                // Sex options come from the R.array.sex resource. The chosen string is written
                // into tvSex, and saveMember sends it as gender.
                showMDialog(tvSex, getResources().getStringArray(R.array.sex));
                break;
            case R.id.tv_choice_birthday:
                // tvBirthday is handed to BaseUtils.choiceDate; saveMember later reads its text as
                // the birthday.
                BaseUtils.choiceDate(this, "选择生日", tvBirthday);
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
                    // Shown as "brand-model"; saveMember sends the two names kept here.
                    tvCarnob.setText(carBrandsName + "-" + carCscName);
                    break;
            }

        }
    }

    private void saveMember() {
        String mName = etName.getText().toString();
        String mPhone = etPhone.getText().toString();
        String carNub = etCarnob.getText().toString();
        String sex = tvSex.getText().toString();
        String color = tvCarColor.getText().toString();
        String birthday = tvBirthday.getText().toString();

        Map<String, String> mParams = new HashMap<>();
        // Checks run in the order name, phone, plate. Only the first empty one is reported, and no
        // request is sent. Sex, colour, birthday and car info are optional.
        if (TextUtils.isEmpty(mName)) {
            showMsg(this, "会员名不能为空");
        } else if (TextUtils.isEmpty(mPhone)) {
            showMsg(this, "手机号不能为空");
        }else if (TextUtils.isEmpty(carNub)) {
            showMsg(this, "车牌号不能为空");
        } else {
            // time is always put: the birthday text, or an empty string when none was chosen.
            if (TextUtils.isEmpty(birthday)) {
                mParams.put("time", "");
            } else {
                mParams.put("time", birthday);
            }
            String carInfo = tvCarnob.getText().toString();
            // Both car keys are left out when tvCarnob shows nothing.
            if (!TextUtils.isEmpty(carInfo)) {
                // Sends the brand and model kept separately in onActivityResult.
                mParams.put("brdName", selectedBrdName);
                mParams.put("cscName", selectedCscName);
            }
            // stId and userName are inherited from BaseActivity. The same store id goes under both
            // stId and mecStoreId.
            mParams.put("stId", String.valueOf(stId));//店面ID
            mParams.put("mecStoreId", String.valueOf(stId));//店面ID
            mParams.put("mbMobilephone", mPhone);
            mParams.put("mbName", mName);
            mParams.put("gender", sex);
            mParams.put("mecCreateUser", userName);//操作人员姓名
            mParams.put("mecNo", carNub);//车牌号
            mParams.put("mecColor", color);//车辆颜色
            mParams.put("mbgId", "1");//会员分组
            Log.e("TAG", "---添加会员参数---" + mParams.toString());
            // The progress dialog opened here is closed in onCompleteSucess case 1, which this
            // request's type 1 selects.
            showProgressDialog("数据保存中...");
            DataRequest.formRequest(this, AppUrl.getRequstPath(AppUrl.Add_MEMBER, this), mParams, 1);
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
                    // Replaces colorDatas with the ColorBean list Gson builds from the "list"
                    // array. If "list" is missing, the JSONException is printed and the earlier
                    // list stays.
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
                    // A success value of 1 shows a message and closes the screen; any other value
                    // shows the server's msg. A missing key only prints the exception, and the
                    // progress dialog is already dismissed.
                    if (result.getInt("success") == 1) {
                        showMsg(this, "会员添加成功");
                        AddHuiyuanActivity.this.finish();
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
     * Shows a centred, cancellable list of stringArray. Tapping row n writes stringArray[n] into
     * tvPotion and closes the dialog, while cancelling leaves the text as it was.
     */
    private void showMDialog(final TextView tvPotion, final String[] stringArray) {
        final Dialog dialogs = new Dialog(this, R.style.myDialogTheme);
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_ywlx, null);
        final ListView lv = (ListView) view.findViewById(R.id.lv_select_ywlx);

        final BaseLvAdapter adapter = new BaseLvAdapter(this, stringArray);
        lv.setAdapter(adapter);
        dialogs.setContentView(view);
        dialogs.setCanceledOnTouchOutside(true);
        dialogs.setCancelable(true);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                tvPotion.setText(stringArray[position]);
                dialogs.dismiss();
            }
        });

        Window window = dialogs.getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialogs.show();
    }

    /**
     * Works like showMDialog but is backed by ColorAdapter and writes the chosen row's getNAME()
     * into tvPotion. cData is fixed when the dialog opens, so a list that arrives later appears
     * only on the next open.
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

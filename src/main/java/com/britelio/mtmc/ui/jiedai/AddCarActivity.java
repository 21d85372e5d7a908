/*
 * Form for adding a vehicle to the member whose id arrives in the "mbId" extra. The plate is typed
 * on a custom keyboard, the brand and series come back from CarBrandsActivity, and the colour is
 * picked from a list the server sends at start-up. Two requests share onCompleteSucess: type 0
 * loads colours and type 1 submits the car. The screen closes only when the server answers success
 * 1.
 */
package com.britelio.mtmc.ui.jiedai;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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

public class AddCarActivity extends BaseActivity implements View.OnClickListener {

    private EditText etCarNub;
    private Button btAddCar;
    private TextView tvCarBrands, tvCarColor;
    private KeyboardUtil keyboard;
    private KeyboardView keyboard_view;

    /**
     * -1 when the extra is absent; it is still sent as-is in the add request.
     */
    private int mbId;
    /**
     * Empty until the colour request answers, so opening the colour dialog before then lists
     * nothing.
     */
    private ArrayList<ColorBean> colorDatas;
    /**
     * Set only in onActivityResult; both stay null until a brand has been picked.
     */
    private String selectedBrdName;
    private String selectedCscName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_car);
        mbId = getIntent().getIntExtra("mbId", -1);
        getCurrentUserInfo(true);
        colorDatas = new ArrayList<>();
        initView();
        initData();
    }


    private void initData() {

        // The colour URL is used directly, not through getRequstPath, and sends no parameters;
        // type 0 routes the answer to the colour branch.
        DataRequest.formRequest(this, AppUrl.CAR_COLOR, null, 0);
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        setTitle("添加车辆");
        tvRightBtn = (TextView) findViewById(R.id.tv_right_button);
        tvRightBtn.setVisibility(View.GONE);
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);

        etCarNub = (EditText) findViewById(R.id.et_add_car_nub);
        btAddCar = (Button) findViewById(R.id.bt_add_car);
        btAddCar.setOnClickListener(this);
        tvCarBrands = (TextView) findViewById(R.id.tv_add_car_info);
        tvCarColor = (TextView) findViewById(R.id.tv_add_car_color);
        tvCarBrands.setOnClickListener(this);
        tvCarColor.setOnClickListener(this);

        // 键盘
        keyboard_view = (KeyboardView) findViewById(R.id.keyboard_view);
        // The custom keyboard drawn on keyboard_view types into etCarNub.
        keyboard = new KeyboardUtil(this, this, etCarNub, keyboard_view);

        // 自定义键盘
        etCarNub.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus hides the custom keyboard. Gaining focus calls
                // KeyBoardUtils.closeKeybord for the field, while the touch listener brings up the
                // custom keyboard.
                if (!hasFocus) {
                    keyboard.hideKeyboard();
                } else {
                    KeyBoardUtils.closeKeybord(etCarNub, AddCarActivity.this);
                }

            }
        });

        etCarNub.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each touch sets TYPE_NULL, clears the text so the plate restarts from empty, and
                // opens the Chinese layout. Returning false lets the EditText still handle the
                // touch for focus and cursor.
                etCarNub.setInputType(InputType.TYPE_NULL);
                etCarNub.setText("");
                etCarNub.setEnabled(true);
                etCarNub.setFocusable(true);
                keyboard.showChinese();
                return false;
            }

        });


        etCarNub.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Matches the deletion of the last remaining character: deleting the only char
                // gives length 0, start 0, before 1, count 0, so the Chinese layout returns for
                // the first plate character.
                if (s.length() == 0
                        && start == 0 && before == 1 && count == 0) {
                    // 键盘
                    keyboard.showChinese();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // At 8 characters the keyboard hides and the key listener is removed, so no more
                // keys are taken; touching the field again clears it through the touch listener.
                if (str.length() == 8) {
                    keyboard.hideKeyboard();
                    etCarNub.setKeyListener(null);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_car_info:
                // Request code 4 is the only one onActivityResult handles.
                startActivityForResult(new Intent(this,CarBrandsActivity.class),4);
                break;
            case R.id.tv_add_car_color:
                // Passes the list held at click time; the dialog does not see a list loaded later.
                showColor(tvCarColor,colorDatas);
                break;
            case R.id.bt_add_car:
                addCarRequest();
                break;
            case R.id.iv_return:
                finish();
                break;
        }
    }

    /**
     * 车辆颜色
     */
    private void showColor(final TextView tvPotion, final ArrayList<ColorBean> cData) {

        final Dialog dialogs = new Dialog(this, R.style.myDialogTheme);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_ywlx, null);
        final ListView lv = (ListView) view.findViewById(R.id.lv_select_ywlx);
        ColorAdapter adapter = new ColorAdapter(this, cData);
        lv.setAdapter(adapter);
        dialogs.setContentView(view);
        // Closing by a tap outside or by back leaves the colour text unchanged.
        dialogs.setCanceledOnTouchOutside(true);
        dialogs.setCancelable(true);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen NAME becomes the view text, and addCarRequest later sends that text
                // as mecColor.
                tvPotion.setText(cData.get(position).getNAME());
                dialogs.dismiss();
            }
        });
        Window window = dialogs.getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialogs.show();

    }

    /**
     * 添加车辆
     */
    private void addCarRequest() {
        // Only blank input is rejected; spaces are trimmed off, and an all-space entry counts as
        // empty, so no request is sent.
        String carNub = etCarNub.getText().toString().trim();
        //车牌号
        if (TextUtils.isEmpty(carNub)) {
            showMsg(this, "请输入车牌号码");
        } else {
            Map<String, String> mParams = new HashMap<>();
            mParams.put("mbId", String.valueOf(mbId));
            mParams.put("mecStoreId", String.valueOf(stId));
            // stId and userName are fields of BaseActivity.
            mParams.put("mecCreateUser", userName);
            mParams.put("mecNo", carNub);
            String carInfo = tvCarBrands.getText().toString();
            // Brand and series are sent only when the brand view shows text; they hold whatever
            // the last picker result returned.
            if (!TextUtils.isEmpty(carInfo)) {
                // Sends the brand and series kept separately in onActivityResult.
                mParams.put("brdName", selectedBrdName);
                mParams.put("cscName", selectedCscName);
            }
            String color = tvCarColor.getText().toString();
            // Colour is optional and left out when none was chosen.
            if (!TextUtils.isEmpty(color)) {
                mParams.put("mecColor", color);
            }

            // This dialog is closed by disMissProgressDialog when request 1 answers.
            showProgressDialog("数据提交中...");
            // Type 1 routes the answer to the submit branch, which closes this progress dialog.
            DataRequest.formRequest(this, AppUrl.getRequstPath(AppUrl.MEMBER_ADD_CAR, this), mParams, 1);
        }
    }

    @Override
    public void onCompleteSucess(JSONObject result, int requestType) {
        super.onCompleteSucess(result, requestType);
        switch (requestType) {
            case 0:
                try {
                    // Colours are read from "list"; if it is missing, the exception is printed and
                    // colorDatas stays the empty list.
                    JSONArray jArray = result.getJSONArray("list");
                    Gson gson = new Gson();
                    colorDatas = gson.fromJson(jArray.toString(), new TypeToken<List<ColorBean>>() {
                    }.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                // The dialog is dismissed before parsing, so it closes even when the answer cannot
                // be read.
                disMissProgressDialog();
                try {
                    if (result.getInt("success") == 1) {
                        showMsg(this, "车辆添加成功");
                        finish();
                    } else {
                        // A missing "msg" throws, which is only printed, so the user sees no
                        // message and stays on the form.
                        String msg = result.getString("msg");
                        showMsg(this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 列表选择弹窗
     */
    private void showMDialog(final TextView tvPotion, final String[] sid) {

        // Same dialog layout as showColor, but backed by a string array; the tapped entry's text
        // is copied into tvPotion.
        final Dialog dialogs = new Dialog(this, R.style.myDialogTheme);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_ywlx, null);
        final ListView lv = (ListView) view.findViewById(R.id.lv_select_ywlx);
        BaseLvAdapter adapter = new BaseLvAdapter(this, sid);
        lv.setAdapter(adapter);
        dialogs.setContentView(view);
        dialogs.setCanceledOnTouchOutside(true);
        dialogs.setCancelable(true);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tvPotion.setText(sid[position]);
                dialogs.dismiss();

            }
        });
        Window window = dialogs.getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialogs.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 4 (the brand picker) is handled. Its two extras are kept for addCarRequest
        // and shown joined with "-". A missing extra appears as "null" in the text.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 4:
                    String carBrandsName = data.getStringExtra("carbrands");
                    String carCscName = data.getStringExtra("carinfo");
                    selectedBrdName = carBrandsName;
                    selectedCscName = carCscName;
                    tvCarBrands.setText(carBrandsName+"-"+carCscName);
                    break;
            }
        }
    }
}

/*
 * Looks up a member by licence plate or mobile number, shows the member's name, phone, one car and
 * membership cards, and leads on to placing an order. A lookup starts either from the launching
 * intent's action or from text typed into etSearchOrder. SEARCH_TYPE chooses the input: the custom
 * plate keyboard up to isXny characters, or the numeric system keyboard up to 11 digits. Both
 * lookups post request type 0, and onCompleteSucess fills mbId, name, phone, carNub and the card
 * list from the reply, or offers to add a new member when the reply holds no member. The order
 * button posts a check first and only then opens ChioceServiceActivity with the member, the car
 * and the chosen salesperson.
 */
package com.britelio.mtmc.ui.jiedai;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.britelio.mtmc.R;
import com.britelio.mtmc.adapter.ChioceXsAdapter;
import com.britelio.mtmc.adapter.OrderHykAdapter;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.CarInfoBean;
import com.britelio.mtmc.bean.HuiyuankaBean;
import com.britelio.mtmc.bean.StaffBean;
import com.britelio.mtmc.utils.ActivityUtils;
import com.britelio.mtmc.utils.DataRequest;
import com.britelio.mtmc.utils.KeyBoardUtils;
import com.britelio.mtmc.utils.PostFormRequest;
import com.britelio.mtmc.utils.ReqQueSingleton;
import com.britelio.mtmc.utils.ResponseListener;
import com.britelio.mtmc.view.KeyboardUtil;
import com.britelio.mtmc.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every view wired in initView, and onClick dispatches on the view
 * id.
 */
public class AddDiandanActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llChioceXs;
    private TextView tvShowXs;
    /**
     * Staff shown by choiceXs; it is empty from onCreate until the request-type 12 reply replaces
     * it.
     */
    private ArrayList<StaffBean> mData;
    private KeyboardView keyboard_view;
    private KeyboardUtil keyboard;
    private TextView tvCarNob;
    private TextView tvCarBrands;
    private TextView tvName;
    private TextView tvPhone;
    private Button btChoiceCar;
    private String phone;
    private String name;
    private ListViewForScrollView lvHyk;
    /**
     * Membership cards of the current member; each lookup replaces the whole list, and the whole
     * list goes to PayHykActivity.
     */
    private ArrayList<HuiyuankaBean> hykData;
    private Button btnBayHyk;
    private Button btnNextOne;
    private TextView tvSelect;
    private PopupWindow popupwindow;
    private TextView historyOrder;
    private OrderHykAdapter hykAdapter;
    private EditText etSearchOrder;
    /**
     * Cars of the member from the last lookup, handed to ChoiceCarActivity as the list to pick
     * from.
     */
    private ArrayList<CarInfoBean> carData;
    /**
     * Member id from the last successful lookup; 0 means no member yet, and the card, car, history
     * and order actions stop with a prompt while it is 0.
     */
    private int mbId;
    /**
     * Number of the car shown in tvCarNob and sent as mecNo to ChioceServiceActivity; set by a
     * lookup or by ChoiceCarActivity's result, and null after a member with no cars.
     */
    private String carNub;
    private CheckBox cbIsXny;
    /**
     * Plate that a plate-mode reply must match before one of its cars fills the car fields; it
     * comes from the intent extra, the typed plate or the car picked in ChoiceCarActivity.
     */
    String smCarNob;

    /**
     * Search mode: 0 looks up by plate and 1 by mobile number; it also decides which keyboard
     * etSearchOrder uses, which car branch onCompleteSucess runs and which text showAddMember
     * shows.
     */
    private int SEARCH_TYPE = 0;
    // 车牌号长度，新能源车牌为8位
    private int isXny = 7;
    /**
     * Salesperson name and id forwarded to ChioceServiceActivity; they start as userName and steId
     * and change only through choiceXs.
     */
    private String xsPerson;
    private int xsPersonId;
    /**
     * The plate or phone exactly as searched, kept for the add-member dialog and passed on to
     * AddMemberActivity.
     */
    private String inputCarNub;
    private String inputPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_j_add_dingdan);
        ActivityUtils.getInstance().addActivity(this);
        getCurrentUserInfo(true);

        // The lists exist before any click or reply can read them, so a car pick or staff dialog
        // before the first lookup sees an empty list rather than null.
        carData = new ArrayList<CarInfoBean>();
        mData = new ArrayList<StaffBean>();
        initView();
        initPopupWindow();
        //车牌搜索
        if (getIntent().getAction().equals("com.britelio.mtmc.sm")) {
            smCarNob = getIntent().getStringExtra("number");
            inputCarNub = smCarNob;
            getMembreForCarNub(smCarNob);
        }
        // With this action the number comes in phonenub; SEARCH_TYPE is set to 1 after the call,
        // and the reply handling reads it to take the phone branch.
        if (getIntent().getAction().equals("com.britelio.mtmc.phone")) {
            inputPhone = getIntent().getStringExtra("phonenub");
            getPhoneInfo(inputPhone);
            SEARCH_TYPE = 1;
        }
        // The staff list is fetched on every creation so the salesperson dialog has entries once
        // the reply arrives.
        getXsPerson();
    }

    /**
     * Posts store stId with an empty key; the reply comes back as request type 12, whose case
     * stores it in mData.
     */
    private void getXsPerson() {
        Map<String, String> mParams = new HashMap<String, String>();
        mParams.put("stId", String.valueOf(stId));
        mParams.put("key", "");
        DataRequest.formRequest(AddDiandanActivity.this, AppUrl.getRequstPath(AppUrl.GET_STAFF_LIST, this),
                mParams, 12);
    }

    private void initPopupWindow() {
        LayoutInflater inflater = (LayoutInflater)
                getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.pop_select_type, null);
        RadioGroup rg = (RadioGroup) layout.findViewById(R.id.rg_select_type);
        // Choosing a radio button switches the search mode and the label, then closes the popup;
        // the text already in the field is kept.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_car_nob:
                        SEARCH_TYPE = 0;
                        tvSelect.setText("车牌号码");
                        popupwindow.dismiss();
                        break;
                    case R.id.rb_phone_nob:
                        SEARCH_TYPE = 1;
                        tvSelect.setText("手机号码");
                        popupwindow.dismiss();
                        break;
                }
            }
        });

        popupwindow = new PopupWindow(
                layout, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable with a background drawable lets the popup take the back key and close on a
        // touch outside it; the colour is a semi-transparent black.
        popupwindow.setFocusable(true);
        popupwindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        setTitle("添加订单");

        ivReturn = (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);

        tvRightBtn = (TextView) findViewById(R.id.tv_right_button);
        tvRightBtn.setVisibility(View.GONE);

        historyOrder = (TextView) findViewById(R.id.tv_history_order);
        historyOrder.setOnClickListener(this);

        btnNextOne = (Button) findViewById(R.id.btn_make_order_one);
        btnNextOne.setOnClickListener(this);

        tvSelect = (TextView) findViewById(R.id.tv_select_type);
        tvSelect.setOnClickListener(this);

        btChoiceCar = (Button) findViewById(R.id.bt_choice_car);
        btChoiceCar.setOnClickListener(this);

        llChioceXs = (LinearLayout) findViewById(R.id.ll_choice_xs);
        llChioceXs.setOnClickListener(this);
        tvShowXs = (TextView) findViewById(R.id.tv_show_xs);
        tvShowXs.setText(userName);

        // Until choiceXs is used, the order is credited to the signed-in user.
        xsPerson = userName;
        xsPersonId = steId;

        etSearchOrder = (EditText) findViewById(R.id.et_search_order);
        keyboard_view = (KeyboardView) findViewById(R.id.keyboard_view);
        // KeyboardUtil drives the in-layout keyboard_view for etSearchOrder and is separate from
        // the system soft keyboard that KeyBoardUtils opens and closes.
        keyboard = new KeyboardUtil(this, this, etSearchOrder,
                keyboard_view);
        // In plate mode the system keyboard is kept closed whenever focus changes; in phone mode
        // the custom keyboard is hidden only when the field loses focus.
        etSearchOrder.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View v, boolean hasFocus) {
                if (SEARCH_TYPE == 0) {
                    KeyBoardUtils.closeKeybord(etSearchOrder, AddDiandanActivity.this);
                } else {
                    if (!hasFocus) {
                        keyboard.hideKeyboard();
                    }
                }
            }
        });
        // Every touch clears the field and sets up input for the current mode: in plate mode
        // TYPE_NULL keeps the system keyboard away and the custom Chinese layout is shown, and in
        // phone mode the reverse happens with a numeric input type.
        etSearchOrder.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                if (SEARCH_TYPE == 0) {
                    etSearchOrder.setInputType(InputType.TYPE_NULL);
                    etSearchOrder.setText("");
                    etSearchOrder.setEnabled(true);
                    etSearchOrder.setFocusable(true);
                    keyboard.showChinese();
                    KeyBoardUtils.closeKeybord(etSearchOrder, AddDiandanActivity.this);
                } else {
                    keyboard.hideKeyboard();
                    KeyBoardUtils.openKeybord(etSearchOrder, AddDiandanActivity.this);
                    etSearchOrder.setInputType(InputType.TYPE_CLASS_NUMBER);
                    etSearchOrder.setText("");
                    etSearchOrder.setEnabled(true);
                    etSearchOrder.setFocusable(true);
                }
                // Returning false lets the EditText still handle the touch itself, so it gains
                // focus and places the cursor.
                return false; }
        });
        etSearchOrder.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

                if (SEARCH_TYPE == 0) {
                    // These values mean one character was removed and the field is now empty, for
                    // example deleting the only character; the Chinese layout is shown again so
                    // typing restarts from it.
                    if (s.length() == 0 && start == 0 && before == 1 && count == 0) {
                        keyboard.showChinese();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (SEARCH_TYPE == 0) {
                    // Example: with the checkbox off isXny is 7, so the seventh character hides
                    // the keyboard, removes the key listener so no more keys reach the field, and
                    // starts the plate lookup; with it on, the eighth does.
                    if (str.length() == isXny) {
                        keyboard.hideKeyboard();
                        etSearchOrder.setKeyListener(null);
                        smCarNob = str;
                        inputCarNub = smCarNob;
                        getMembreForCarNub(str);
                    }
                } else {
                    // Exactly 11 characters start the phone lookup; shorter input waits and
                    // nothing here stops a twelfth key.
                    if (str.length() == 11) {
                        getPhoneInfo(str);
                        inputPhone = str;
                        KeyBoardUtils.closeKeybord(etSearchOrder, AddDiandanActivity.this);
                    }
                }
            }
        });

        tvCarNob = (TextView) findViewById(R.id.tv_order_car_nob);
        tvCarBrands = (TextView) findViewById(R.id.tv_car_brands);
        tvName = (TextView) findViewById(R.id.tv_add_order_name);
        tvPhone = (TextView) findViewById(R.id.tv_add_order_phone);
        lvHyk = (ListViewForScrollView) findViewById(R.id.lv_mem_hyk);
        hykData = new ArrayList<HuiyuankaBean>();
        // The adapter holds this first empty list; later replies hand it the new list through
        // setmData instead of creating a new adapter.
        hykAdapter = new OrderHykAdapter(this, hykData, stId);
        lvHyk.setAdapter(hykAdapter);

        btnBayHyk = (Button) findViewById(R.id.bt_member_hyk);
        btnBayHyk.setOnClickListener(this);

        cbIsXny = (CheckBox) findViewById(R.id.cb_is_xny);
        cbIsXny.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Example: ticking the box makes isXny 8, so a 7-character plate no longer
                        // triggers a lookup until an eighth character is typed.
                        if (isChecked) {
                            isXny = 8;
                        } else {
                            isXny = 7;
                        }
                    }
                }
        );
    }

    /**
     * Sends the plate as mecNo with stId and shows a progress dialog that onCompleteSucess
     * dismisses. Request type 0 is shared with the phone search, so the reply handling tells the
     * two apart only by SEARCH_TYPE.
     */
    private void getMembreForCarNub(String str) {
        Map<String, String> mParams = new HashMap<String, String>();
        mParams.put("mecNo", str);
        mParams.put("stId", String.valueOf(stId));
        showProgressDialog("数据加载中...");
        DataRequest.formRequest(AddDiandanActivity.this, AppUrl.getRequstPath(AppUrl.SEACH_MEN_CARNUB, this),
                mParams, 0);
    }

    /**
     * Same as the plate lookup but sends phone; the reply also arrives as request type 0.
     */
    private void getPhoneInfo(String str) {
        Map<String, String> mParams = new HashMap<String, String>();
        mParams.put("phone", str);
        mParams.put("stId", String.valueOf(stId));
        showProgressDialog("数据加载中...");
        DataRequest.formRequest(AddDiandanActivity.this,
                AppUrl.getRequstPath(AppUrl.SEACH_BY_MEN_PHONE, this),
                mParams, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only one of the two keyboards is closed: the system one if the visible frame is shorter
        // than the window, otherwise the custom one.
        if (isSoftShowing()) {
            KeyBoardUtils.closeKeybord(etSearchOrder, AddDiandanActivity.this);
        } else {
            keyboard.hideKeyboard();
        }
    }

    /**
     * Treats any gap between the decor view's height and the bottom of its visible frame as an
     * open soft keyboard. Example: height 1920 and visible bottom 1200 leave 720, which returns
     * true; equal values return false.
     */
    private boolean isSoftShowing() {
        //获取当前屏幕的高度
        int screenHeight = getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        // 获取屏幕的可见区域
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return screenHeight - rect.bottom != 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the lookup for whatever is in the field, so returning from the car, card or
        // history screens reloads the member. A search started from the intent leaves the field
        // empty and is not repeated here; on the first onResume after onCreate the field is still
        // empty.
        if(!TextUtils.isEmpty(etSearchOrder.getText().toString())){
            if(SEARCH_TYPE == 0){
                getMembreForCarNub(etSearchOrder.getText().toString());
            }else{
                getPhoneInfo(etSearchOrder.getText().toString());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_member_hyk:
                // Buying a card needs a looked-up member, because the card screen is given the
                // member's id, name and phone.
                if (mbId == 0) {
                    showMsg(this, "请选择会员");
                    return;
                }
                Intent intent1 = new Intent();
                // The current card list travels with the intent.
                intent1.putExtra("hykData", hykData);
                intent1.putExtra("hyId", mbId);
                intent1.putExtra("hyName", name);
                intent1.putExtra("hyPhone", phone);
                intent1.setClass(this, PayHykActivity.class);
                this.startActivity(intent1);
                break;
            case R.id.tv_select_type:
                popupwindow.showAsDropDown(tvSelect);
                break;
            case R.id.bt_choice_car:
                //选择车辆
                if (mbId == 0) {
                    showMsg(this, "请选择会员");
                    return;
                }
                Intent intent2 = new Intent();
                intent2.putExtra("carList", carData);
                intent2.putExtra("mbId", mbId);
                intent2.setClass(this, ChoiceCarActivity.class);
                // Request code 5 matches the case in onActivityResult that reads the chosen car.
                startActivityForResult(intent2, 5);
                break;
            case R.id.tv_history_order:
                if (mbId == 0) {
                    showMsg(this, "请选择会员");
                    return;
                }
                Intent intent3 = new Intent();
                intent3.setClass(this, HistoryOrdActivity.class);
                intent3.putExtra("mbId", mbId);
                startActivity(intent3);
                break;
            case R.id.ll_choice_xs:
                choiceXs();
                break;
            case R.id.btn_make_order_one:
                if (mbId == 0) {
                    showMsg(this, "请选择会员");
                    return;
                }
                // The second check reads the displayed car number, which any car-setting path
                // writes together with carNub.
                String carNubs = tvCarNob.getText().toString();
                if (TextUtils.isEmpty(carNubs)) {
                    showMsg(this, "请添加车辆");
                    return;
                }
                //判断是否满足下单条件
                Map<String, String> mParams = new HashMap<String, String>();
                mParams.put("mbId", String.valueOf(mbId));
                mParams.put("stId", String.valueOf(stId));
                // The member and store are checked on the server before the service screen opens;
                // the car is not sent in this check.
                PostFormRequest request = new PostFormRequest(AppUrl.CHECK_ORDER, mParams,
                        new ResponseListener<String>() {
                            @Override public void onErrorResponse(VolleyError volleyError) {
                                showMsg(AddDiandanActivity.this, "网络请求失败，请稍后重试");

                            }

                            @Override public void onResponse(String s) {
                                try {
                                    Log.e("TAG", "-------AAAAAAAAAAAA-------" + s);
                                    JSONObject json = new JSONObject(s);
                                    int state = json.getInt("success");
                                    String msg = json.getString("msg");
                                    // success 1 with the exact message 可以下单 moves straight on;
                                    // success 1 with any other message is shown by showTDiolog and
                                    // moves on only after 确定; any other success value leaves the
                                    // screen as it is.
                                    if (state == 1) {
                                        if (msg.equals("可以下单")) {
                                            Intent intent = new Intent();
                                            intent.setClass(AddDiandanActivity.this,
                                                    ChioceServiceActivity.class);
                                            intent.putExtra("mbId", mbId);
                                            Log.e("Add", "=====mbId=====" + mbId);
                                            intent.putExtra("mecNo", carNub);
                                            intent.putExtra("phone", phone);
                                            intent.putExtra("name", name);
                                            intent.putExtra("xsPerson", xsPerson);
                                            intent.putExtra("xsPersonId", xsPersonId);
                                            startActivity(intent);
                                        } else {
                                            showTDiolog("是否继续下单", msg);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    showMsg(AddDiandanActivity.this, "数据解析失败，请稍后重试");
                                }
                            }
                        });
                // 50000 ms timeout, no retries and a backoff multiplier of 1.0, so a slow check
                // fails once instead of being posted again.
                request.setRetryPolicy(new DefaultRetryPolicy(50000, 0, 1.0f));
                // The request runs on the shared Volley queue from ReqQueSingleton, and its
                // listener is the one that handles the reply.
                ReqQueSingleton.getInstance(this).addToRequestQueue(request);
                break;
            case R.id.iv_return:
                this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new dialog and adapter from mData on each call, so a staff list that arrived later
     * shows the next time it is opened.
     */
    public void choiceXs() {
        final Dialog dialogs = new Dialog(this, R.style.myDialogTheme);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_ywlx,
                null);
        ListView lv = (ListView) view.findViewById(R.id.lv_select_ywlx);

        ChioceXsAdapter adapter = new ChioceXsAdapter(this, mData);
        lv.setAdapter(adapter);

        dialogs.setContentView(view);
        dialogs.setCanceledOnTouchOutside(true);
        dialogs.setCancelable(true);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {

                // position indexes mData, the same list given to the adapter; the picked name and
                // id are what the order screen receives.
                xsPerson = mData.get(position).getSteName();
                xsPersonId = mData.get(position).getSteId();
                tvShowXs.setText(xsPerson);
                dialogs.dismiss();
            }
        });

        // The window is sized to its content and centred before the dialog is shown.
        Window window = dialogs.getWindow();
        // 设置弹出框大小
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialogs.show();
    }

    /**
     * Confirms an order that the check allowed but flagged with a message; 确定 starts
     * ChioceServiceActivity with the same extras as the direct path, and 取消 only closes the
     * dialog.
     */
    public void showTDiolog(String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(msg);

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(AddDiandanActivity.this,
                        ChioceServiceActivity.class);
                intent.putExtra("mbId", mbId);
                Log.e("Add", "=====mbId=====" + mbId);
                intent.putExtra("mecNo", carNub);
                intent.putExtra("phone", phone);
                intent.putExtra("name", name);
                intent.putExtra("xsPerson", xsPerson);
                intent.putExtra("xsPersonId", xsPersonId);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Shows a message with a single 确定 button that only closes the dialog.
     */
    public void showDDiolog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the car screen changes nothing; only request code 5 is handled.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 5:
                    // The chosen car comes back as a serialized CarInfoBean under carbean.
                    CarInfoBean car = (CarInfoBean) data.getSerializableExtra("carbean");
                    carNub = car.getMec_no();
                    // The plate-mode search that onResume reruns then keeps this car.
                    smCarNob = carNub;
                    tvCarNob.setText(carNub);
                    // The brand label joins brand and series with a hyphen, for example brand A
                    // and series B give A-B.
                    tvCarBrands.setText(car.getBrd_name() + "-" + car.getCsc_name());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handles the replies of both lookups (type 0) and of the staff list (type 12). The progress
     * dialog is dismissed for every type, including type 12, which never showed one.
     */
    @Override public void onCompleteSucess(JSONObject result, int requestType) {
        super.onCompleteSucess(result, requestType);
        disMissProgressDialog();
        switch (requestType) {
            case 0:
                try {
                    // Only success 1 is treated as a result; other values show the server's msg.
                    int state = result.getInt("success");
                    if (state == 1) {
                        JSONArray jsonArray = result.getJSONArray("data");
                        if(jsonArray.length() == 0){
                            // An empty data array means no member matched; the fields and cards of
                            // any earlier member stay as they were while the add-member dialog
                            // asks what to do.
                            showAddMember();
                        }else{
                            if ((jsonArray != null && jsonArray.length() != 0)) {
                                // When several members match, only the first one is used.
                                JSONObject json = jsonArray.getJSONObject(0);
                                name = json.getString("mbName");
                                phone = json.getString("mbMobilephone");
                                // mbId becomes non-zero here, which unlocks the card, car, history
                                // and order actions.
                                mbId = json.getInt("mbId");
                                tvName.setText(name);
                                tvPhone.setText(phone);

                                // The member's cars come in the map array of the member object.
                                JSONArray jcar = json.getJSONArray("map");
                                if (carData.size() != 0) {
                                    carData.clear();
                                }
                                Gson gson = new Gson();
                                // carData now holds a new list from Gson; ChoiceCarActivity later
                                // receives this list.
                                carData = gson.fromJson(jcar.toString(),
                                        new TypeToken<List<CarInfoBean>>() {
                                        }.getType());
                                // In plate mode only the car whose number equals smCarNob fills
                                // the car fields. If none matches, the fields keep what they
                                // showed before. In phone mode the member's first car fills them
                                // unless one of his cars is already shown.
                                if ((carData.size() != 0) && SEARCH_TYPE == 0) {
                                    if (TextUtils.isEmpty(tvCarNob.getText().toString())) {
                                        for (CarInfoBean bean : carData) {
                                            if (bean.getMec_no().equals(smCarNob)) {
                                                carNub = bean.getMec_no();
                                                tvCarNob.setText(carNub);
                                                tvCarBrands.setText(bean.getBrd_name() + "-" + bean.getCsc_name());
                                            }
                                        }
                                    } else {
                                        for (CarInfoBean bean : carData) {
                                            if (bean.getMec_no().equals(smCarNob)) {
                                                carNub = bean.getMec_no();
                                                tvCarNob.setText(carNub);
                                                tvCarBrands.setText(bean.getBrd_name() + "-" + bean.getCsc_name());
                                            }
                                        }
                                    }
                                } else if ((carData.size() != 0) && SEARCH_TYPE == 1) {
                                    // The first car is the default for a phone search.
                                    CarInfoBean bean = carData.get(0);
                                    if (TextUtils.isEmpty(tvCarNob.getText().toString())) {
                                        carNub = bean.getMec_no();
                                        tvCarNob.setText(bean.getMec_no());
                                        tvCarBrands.setText(bean.getBrd_name() + "-" + bean.getCsc_name());
                                    } else {
                                        // A car of this member already shown (picked in 选择车辆) stays.
                                        for (CarInfoBean shown : carData) {
                                            // Keeps the last car whose number equals carNub,
                                            // otherwise the first. Example: cars A and B with B
                                            // shown keeps B; with C shown from an earlier member,
                                            // A replaces it.
                                            if (shown.getMec_no().equals(carNub)) bean = shown;
                                        }
                                        carNub = bean.getMec_no();
                                        tvCarNob.setText(bean.getMec_no());
                                        tvCarBrands.setText(bean.getBrd_name() + "-" + bean.getCsc_name());
                                    }
                                } else if (carData.size() == 0) {
                                    // A member without cars keeps no car of an earlier search.
                                    carNub = null;
                                    tvCarNob.setText("");
                                    tvCarBrands.setText("");
                                }
                            }
                            // The cards come in the top-level List array, beside data and not
                            // inside the member object.
                            JSONArray jAKaquan = result.getJSONArray("List");
                            hykData = new Gson().fromJson(jAKaquan.toString(),
                                    new TypeToken<List<HuiyuankaBean>>() {
                                    }.getType());
                            // The new list is given to the adapter before notifying it, so the
                            // ListView redraws from the new cards.
                            hykAdapter.setmData(hykData);
                            hykAdapter.notifyDataSetChanged();
                        }

                    } else {
                        String msg = result.getString("msg");
                        // The server's msg is shown as it is.
                        showMsg(this, msg);
                    }
                } catch (JSONException e) {
                    // A missing key or wrong type ends handling at that point, with no message to
                    // the user, after the progress dialog was already dismissed.
                    e.printStackTrace();
                }
                break;
            case 12:
                try {
                    JSONArray jsonArray = result.getJSONArray("data");
                    Gson gson = new Gson();
                    // The whole staff list replaces mData; any selection already made in choiceXs
                    // is kept in xsPerson and xsPersonId.
                    mData = gson.fromJson(jsonArray.toString(),
                            new TypeToken<List<StaffBean>>() {
                            }.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The message repeats the plate or phone that was searched, chosen by SEARCH_TYPE.
     */
    private void showAddMember() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("新增会员");
        Log.e("TAG", "------SEARCH_TYPE--------" + SEARCH_TYPE);
        if (SEARCH_TYPE == 0) {
            builder.setMessage("没有搜索到该会员，是否新增车牌号为" + inputCarNub + "的会员");
        } else {
            builder.setMessage("没有搜索到该会员，是否新增手机号为" + inputPhone + "的会员");
        }

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                // finish only schedules closing, so the startActivity below still runs and this
                // screen is dropped in favour of AddMemberActivity.
                finish();
                Intent intent = new Intent();
                intent.setClass(AddDiandanActivity.this, AddMemberActivity.class);
                // type tells AddMemberActivity which number was searched; the other extra can be
                // null when that search never ran, such as car_nub after a phone-intent search.
                intent.putExtra("type",SEARCH_TYPE);
                intent.putExtra("car_nub",inputCarNub);
                intent.putExtra("phone_nub",inputPhone);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}

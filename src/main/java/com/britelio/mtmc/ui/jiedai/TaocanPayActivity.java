/*
 * Builds a package purchase screen. On open it requests the store's package list (request 0) and
 * staff list (request 12). A list header lets the clerk pick a salesperson and find a member by
 * plate or phone number (request 1). Tapping a row marks one package as checked through prePos,
 * and the right button, once both a member id and a package id are set, forwards member, package
 * and salesperson to ConfirmPayTaocanActivity. The static SEARCH_TYPE, chosen in a popup, decides
 * which keyboard the search field uses, which length triggers a lookup and which endpoint is
 * called, and onCompleteSucess handles every response by request type.
 */
package com.britelio.mtmc.ui.jiedai;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.britelio.mtmc.R;
import com.britelio.mtmc.adapter.ChioceXsAdapter;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.StaffBean;
import com.britelio.mtmc.bean.TaocanBean;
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
 * 套餐支付的页面
 */
public class TaocanPayActivity extends BaseActivity implements View
        .OnClickListener {
    private CheckBox cbIsXny;
    private LinearLayout llChioceXs;
    private TextView tvShowXs;
    /**
     * Chosen salesperson. initView sets it to the logged-in user, and the staff dialog can replace
     * it; only the id is forwarded, as xsryId.
     */
    private String xsPerson;
    private int xsPersonId;
    private ListView lvPayTc;
    private PayTaocanAdapter mAdapter;
    private ArrayList<TaocanBean> tcList;
    /**
     * Staff shown in the salesperson dialog; request 12 replaces the whole list.
     */
    private ArrayList<StaffBean> mData;
    private String name;
    private String phone;
    /**
     * Member id from the latest member search; 0 means no member has been found yet, which blocks
     * purchase.
     */
    private int mbId;
    /**
     * Id of the last tapped package; it stays 0 until a package row is tapped, which blocks
     * purchase.
     */
    private int stbId;
    private String mbgName;
    private TextView tvSelect;
    private PopupWindow popupwindow;
    private TextView tvName;
    private TextView tvPhone;
    private EditText etSearchOrder;
    private KeyboardView keyboard_view;
    private KeyboardUtil keyboard;
    /**
     * Compared in afterTextChanged: with the box unchecked, the seventh character triggers the
     * plate lookup; with it checked, the eighth does.
     */
    private int isXny = 7;// 车牌号长度，勾选后为8位
    /**
     * Index into tcList of the checked package, or -1 before any tap; it lets a tap uncheck only
     * the previous package instead of scanning the whole list.
     */
    private int prePos = -1;
    private String stbName;
    private String momey;
    /**
     * Static, so the chosen mode belongs to the class and not to one screen instance; the popup
     * writes it, and the focus, touch and text listeners read it.
     */
    private static int SEARCH_TYPE = 0;// 0 是输入车牌号码，1是输入手机号码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_j_kaquan);
        // Called before initData, whose requests send stId.
        getCurrentUserInfo(true);
        mData = new ArrayList<>();
        tcList = new ArrayList<>();
        // Both requests go out before initView. Their responses fill tcList through mAdapter,
        // which initView creates, and fill mData for the salesperson dialog.
        initData();
        initView();
        initPopupWindow();
    }

    private void initPopupWindow() {
        LayoutInflater inflater = (LayoutInflater) getSystemService
                (LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_select_type, null);
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id
                .rg_select_type);
        // Switches the search mode, relabels tvSelect and closes the popup. The field's current
        // text stays until the next touch, which clears it.
        radioGroup.setOnCheckedChangeListener(new RadioGroup
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int
                    checkedId) {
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

        popupwindow = new PopupWindow(view, LinearLayout.LayoutParams
                .WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Focusable and given a background drawable, so touching outside it or pressing back can
        // dismiss it.
        popupwindow.setFocusable(true);
        popupwindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }

    private void initData() {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("stId", String.valueOf(stId));
        DataRequest.formRequest(this, AppUrl.getRequstPath(AppUrl
                .GET_TAOCAN_LIST, this), mParams, 0);
        getXsPerson();
    }

    private void getXsPerson() {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("stId", String.valueOf(stId));
        mParams.put("key", "");
        DataRequest.formRequest(this, AppUrl.getRequstPath(AppUrl
                .GET_STAFF_LIST, this), mParams, 12);
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        setTitle("购买套餐");
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);
        tvRightBtn = (TextView) findViewById(R.id.tv_right_button);
        tvRightBtn.setText("购买");
        tvRightBtn.setOnClickListener(this);
        // The header holds the plate-length checkbox, the salesperson chooser and the member
        // search bar. Adding it to the list shifts every package row's position by one.
        View view = LayoutInflater.from(this).inflate(R.layout.lv_head_tc,
                null);
        cbIsXny = (CheckBox) view.findViewById(R.id.cb_is_xny);
        cbIsXny.setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean
                    isChecked) {
                if (isChecked) {
                    isXny = 8;
                } else {
                    isXny = 7;
                }
            }
        });
        llChioceXs = (LinearLayout) view.findViewById(R.id.ll_choice_xs);
        llChioceXs.setOnClickListener(this);
        tvShowXs = (TextView) view.findViewById(R.id.tv_show_xs);
        // The salesperson defaults to the logged-in user from BaseActivity's userName and steId.
        tvShowXs.setText(userName);
        xsPerson = userName;
        xsPersonId = steId;

        lvPayTc = (ListView) findViewById(R.id.lv_taican_pay);
        // Added before setAdapter, which older platform versions require for header views.
        lvPayTc.addHeaderView(view);
        mAdapter = new PayTaocanAdapter(tcList, this);
        lvPayTc.setAdapter(mAdapter);

        lvPayTc.setOnItemClickListener(new AdapterView
                .OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int
                    position, long id) {
                // position counts the header row, so position - 1 is the tcList index; for
                // example, the first package row has position 1 and index 0.
                stbId = tcList.get(position - 1).getStbId();
                stbName = tcList.get(position - 1).getStbName();
                // With no earlier selection only the tapped package is checked; otherwise the
                // previous one is unchecked first. Tapping the already checked row changes
                // nothing, so a package cannot be unselected.
                if (prePos == -1) {
                    tcList.get(position - 1).setChecked(true);
                    prePos = position - 1;
                    mAdapter.notifyDataSetChanged();
                } else {
                    if (prePos != position - 1) {
                        tcList.get(prePos).setChecked(false);
                        tcList.get(position - 1).setChecked(true);
                        prePos = position - 1;
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

//=======================搜索会员条==============================
        tvSelect = (TextView) view.findViewById(R.id.tv_select_type);
        tvSelect.setOnClickListener(this);
        tvName = (TextView) view.findViewById(R.id.tv_add_order_name);
        tvPhone = (TextView) view.findViewById(R.id.tv_add_order_phone);
        etSearchOrder = (EditText) view.findViewById(R.id.et_search_order);

        // The custom keyboard view is in the activity layout, not in the header.
        keyboard_view = (KeyboardView) findViewById(R.id.keyboard_view);
        keyboard = new KeyboardUtil(this, this, etSearchOrder, keyboard_view);

        etSearchOrder.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // In plate mode the system keyboard is closed on every focus change; in phone mode
                // the custom keyboard is hidden when the field loses focus.
                if (SEARCH_TYPE == 0) {
                    KeyBoardUtils.closeKeybord(etSearchOrder,
                            TaocanPayActivity.this);
                } else {
                    if (hasFocus == false) {
                        keyboard.hideKeyboard();
                    }
                }
            }
        });
        etSearchOrder.setOnTouchListener(new View.OnTouchListener()

        {
            public boolean onTouch(View v, MotionEvent event) {
                if (SEARCH_TYPE == 0) {
                    etSearchOrder.setInputType(InputType.TYPE_NULL);// 禁止软键盘显示
                    // Every touch clears the field, so a finished lookup can be redone by tapping
                    // and typing again.
                    etSearchOrder.setText("");
                    etSearchOrder.setEnabled(true);
                    etSearchOrder.setFocusable(true);
                    keyboard.showChinese();
                    KeyBoardUtils.closeKeybord(etSearchOrder,
                            TaocanPayActivity.this);// 禁止弹出
                } else {
                    // Phone mode swaps the custom keyboard for the system one with numeric input.
                    keyboard.hideKeyboard();
                    KeyBoardUtils.openKeybord(etSearchOrder,
                            TaocanPayActivity.this);
                    etSearchOrder.setInputType(InputType.TYPE_CLASS_NUMBER);
                    etSearchOrder.setText("");
                    etSearchOrder.setEnabled(true);
                    etSearchOrder.setFocusable(true);
                }
                // Returning false lets the EditText still handle the touch itself, so it gains
                // focus and places the cursor.
                return false;
            }
        });

        etSearchOrder.addTextChangedListener(new TextWatcher()

        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int
                    before, int count) {
                if (SEARCH_TYPE == 0) {
                    // Matches one character deleted at the start that leaves the field empty
                    // (length 0, start 0, before 1, count 0), as when backspace removes the only
                    // character, and shows the Chinese keyboard again.
                    if (s.length() == 0 && start == 0 && before == 1 &&
                            count == 0)
                        keyboard.showChinese();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (SEARCH_TYPE == 0) {
                    // The plate lookup fires only when the length equals isXny exactly; toggling
                    // the checkbox after typing does not re-run it until the text changes.
                    if (str.length() == isXny) {
                        keyboard.hideKeyboard();
                        // Removing the key listener stops further typing once the plate is
                        // complete.
                        etSearchOrder.setKeyListener(null);
                        getMembreForCarNub(str);
                    }
                } else {
                    // Eleven characters trigger the phone lookup. Both lookups use request type 1
                    // and share one response branch.
                    if (str.length() == 11) {
                        getPhoneInfo(str);
                        KeyBoardUtils.closeKeybord(etSearchOrder,
                                TaocanPayActivity.this);
                    }
                }
            }
        });
    }

    /**
     * Looks up members by plate number (mecNo) within the store; the result is handled in case 1.
     */
    private void getMembreForCarNub(String str) {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("mecNo", str);
        mParams.put("stId", String.valueOf(stId));
        DataRequest.formRequest(this, AppUrl.getRequstPath(AppUrl
                .SEACH_MEN_CARNUB, this), mParams, 1);
    }

    private void getPhoneInfo(String str) {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("phone", str);
        mParams.put("stId", String.valueOf(stId));
        DataRequest.formRequest(this, AppUrl.getRequstPath(AppUrl
                .SEACH_BY_MEN_PHONE, this), mParams, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK)
            switch (requestCode) {
                case 1:
                    String RechargeMoney = data.getStringExtra("RechargeMoney");
                    Double df = Double.parseDouble(momey) + Double.parseDouble
                            (RechargeMoney);
                    break;
            }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_type:
                popupwindow.showAsDropDown(tvSelect);
                break;
            case R.id.ll_choice_xs:
                choiceXs();
                break;
            case R.id.iv_return:
                finish();
                break;
            case R.id.tv_right_button:
                // Purchase needs a found member and a tapped package; mbId and stbId stay 0 until
                // the case 1 response and a row tap set them.
                if (mbId == 0) {
                    showMsg(this, "请先搜索会员再进行购买");
                    return;
                }
                if (stbId == 0) {
                    showMsg(this, "请选择套餐");
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(this, ConfirmPayTaocanActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("phone", phone);
                intent.putExtra("mbId", mbId);
                intent.putExtra("mbgName", mbgName);
                intent.putExtra("stbId", stbId);
                intent.putExtra("xsryId", xsPersonId);
                // prePos is set in the same tap that sets stbId, so once stbId is non-zero it
                // points at the checked package. TaocanBean must be Serializable or Parcelable for
                // this putExtra to compile.
                intent.putExtra("tcBean", tcList.get(prePos));
                startActivity(intent);
                break;
        }
    }

    // 选择业务人员
    public void choiceXs() {
        // Opens a centred, cancellable dialog. A pick updates the name shown in the header and the
        // id later sent as xsryId.
        final Dialog dialogs = new Dialog(this, R.style.myDialogTheme);
        View view = LayoutInflater.from(this).inflate(R.layout
                .dialog_ywlx, null);
        ListView lv = (ListView) view.findViewById(R.id.lv_select_ywlx);
        // The adapter takes mData as it is when the dialog opens; before request 12 returns, that
        // is the empty list from onCreate, so the dialog shows no staff.
        ChioceXsAdapter adapter = new ChioceXsAdapter(this, mData);
        lv.setAdapter(adapter);
        dialogs.setContentView(view);
        dialogs.setCanceledOnTouchOutside(true);
        dialogs.setCancelable(true);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int
                    position, long id) {
                xsPerson = mData.get(position).getSteName();
                xsPersonId = mData.get(position).getSteId();
                tvShowXs.setText(xsPerson);
                dialogs.dismiss();
            }
        });
        // dialog参数设置
        Window window = dialogs.getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialogs.show();
    }

    @Override
    public void onCompleteSucess(JSONObject result, int requestType) {
        super.onCompleteSucess(result, requestType);
        switch (requestType) {
            case 0:
                try {
                    int state = result.getInt("success");
                    if (state == 1) {
                        // Gson builds a new list below, so setTcList must hand it to the adapter,
                        // which otherwise keeps the cleared old list.
                        tcList.clear();
                        JSONArray json = result.getJSONArray("data");
                        tcList = new Gson().fromJson(json.toString(),
                                new TypeToken<List<TaocanBean>>() {
                                }.getType());
                        // 过滤掉停用的套餐
                        for (int i = 0; i < tcList.size(); i++) {
                            TaocanBean tb = tcList.get(i);
                            if (tb.getStbState().equals("停用")) {
                                tcList.remove(tb);
                                // Stepping i back after a removal rechecks the same index, which
                                // now holds the next item; for example, disabled packages at
                                // indices 0 and 1 are both removed.
                                i--;
                            }
                        }
                        mAdapter.setTcList(tcList);
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    int state = result.getInt("success");
                    if (state == 1) {
                        JSONArray jsonArray = result.getJSONArray("data");
                        // Only the first match is used. An empty array shows a not-found message
                        // and leaves any earlier member in place.
                        if (jsonArray.length() == 0) {
                            showMsg(this, "没有搜索到会员相关信息");
                            return;
                        }
                        if (jsonArray == null || jsonArray.length() == 0) {
                            return;
                        }
                        JSONObject json = jsonArray.getJSONObject(0);
                        // These three fields are what the buy button forwards; mbId becoming
                        // non-zero allows purchase.
                        name = json.getString("mbName");
                        phone = json.getString("mbMobilephone");
                        mbId = json.getInt("mbId");
                        tvName.setText(name);
                        tvPhone.setText(phone);

                    } else {
                        // On failure the server's msg text is shown as is.
                        String msg = result.getString("msg");
                        showMsg(this, msg);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                break;
            case 2:
                // Type 2 reports a purchase: on success it shows a message and closes this screen,
                // otherwise it shows the server message.
                disMissProgressDialog();
                Log.e("", "-----AAAAAAAAAAAAAAA-------" + result);
                try {
                    int state = result.getInt("success");
                    if (state == 1) {
                        showMsg(this, "购买成功");
                        finish();
                    } else {
                        String msg = result.getString("msg");
                        showMsg(this, msg);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                break;

            case 12:
                try {
                    // The staff list is read without checking success; a missing data array is
                    // caught and leaves mData unchanged.
                    JSONArray jsonArray = result.getJSONArray("data");
                    mData = new Gson().fromJson(jsonArray.toString(), new
                            TypeToken<List<StaffBean>>() {
                            }.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Renders each package with its name, its price in yuan, a detail summary and a checkbox that
     * mirrors its checked flag. It keeps its own reference to the list, so setTcList must be
     * called whenever the activity replaces tcList.
     */
    public class PayTaocanAdapter extends BaseAdapter {
        private ArrayList<TaocanBean> tcList;
        private Context context;

        public void setTcList(ArrayList<TaocanBean> tcList) {
            this.tcList = tcList;
        }

        public PayTaocanAdapter(ArrayList<TaocanBean> tcList, Context
                context) {
            this.tcList = tcList;
            this.context = context;
        }

        @Override
        public int getCount() {
            return tcList.size();
        }

        @Override
        public Object getItem(int position) {
            return tcList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView,
                            ViewGroup parent) {
            final ViewHolder holder;
            // Rows are inflated once and then reused; the ViewHolder stored in the tag avoids
            // repeated findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout
                        .item_tc_pay, null);
                holder = new ViewHolder();
                holder.tvName = (TextView) convertView.findViewById(R.id
                        .tv_tc_name);
                holder.tvDetails = (TextView) convertView.findViewById(R.id
                        .tv_tc_details);
                holder.tvPrice = (TextView) convertView.findViewById(R.id
                        .tv_tc_price);
                holder.cb = (CheckBox) convertView.findViewById(R.id
                        .cb_taocan);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final TaocanBean tcBean = tcList.get(position);
            holder.tvName.setText(tcBean.getStbName());
            holder.tvPrice.setText(tcBean.getStbPrice() + "元");
            // Set both ways because a recycled row may still show the previous item's state.
            if (tcBean.isChecked()) {
                holder.cb.setChecked(true);
            } else {
                holder.cb.setChecked(false);
            }
            ArrayList<TaocanBean.XqBean> xq = (ArrayList) tcBean.getXq();
            // Items are joined as name×amount followed by a comma, then the trailing comma is cut.
            // For example, "A×1,B×2," becomes "A×1,B×2". An empty list clears the text.
            if (xq.size() != 0) {
                String tcxq = "";
                for (TaocanBean.XqBean tcxqBean : xq) {
                    tcxq = tcxq + tcxqBean.getStb_name() + "×" +
                            tcxqBean
                                    .getStdb_amount() + ",";
                }
                holder.tvDetails.setText(tcxq.subSequence(0, tcxq.length() -
                        1));
            } else {
                holder.tvDetails.setText("");
            }
            return convertView;
        }

        public class ViewHolder {
            private CheckBox cb;
            private TextView tvName;
            private TextView tvDetails;
            private TextView tvPrice;
        }
    }
}

/*
 * Shows an order for review before it is placed and then submits it: customer details, services,
 * coupons and goods come in as Intent extras, and the server is asked for the member cards and
 * their discounted prices. onCreate reads the extras, initView binds them to the lists and labels,
 * and initData sends the card request, whose reply fills in the default card and the amount due.
 * The user may add goods (request 43), switch cards (request 22) or pick up to five photos.
 * Confirming compresses and uploads the photos on a worker thread, after which mHandler runs
 * submitOrder on the main thread to post the order. The price fields and the goods array are
 * shared state: onActivityResult changes them and submitOrder reads them.
 */
package com.britelio.mtmc.ui.jiedai;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.britelio.mtmc.R;
import com.britelio.mtmc.adapter.PhotoAdapter;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.CardsBean;
import com.britelio.mtmc.bean.HykChoiceBean;
import com.britelio.mtmc.bean.ProjectBean;
import com.britelio.mtmc.utils.ActivityUtils;
import com.britelio.mtmc.utils.DataRequest;
import com.britelio.mtmc.utils.upload_img.UploadUtil;
import com.britelio.mtmc.view.ListViewForScrollView;
import com.britelio.mtmc.view.MyGridView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单
 */
public class AffirmOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * tvAcountMomey shows the amount due after the card discount, and its text is sent as
     * ordDiscountMoney, so every change to zkPrice must also be written here.
     */
    private TextView tvHykStore, tvAcountMomey, tvAddGoods, tvName, tvPhone, tvCarNub, tcServiceStore, tvtotalPrice, tvHykDefault, tvHykYue,
            tvXiaoshou, tvAddOtherInfo;
    private ListViewForScrollView lvService, lvKaquan, lvSxSp;
    private EditText etInputBz;
    private Button btConfirmOrder;
    private LinearLayout llHykDefault;
    private MyGridView gridView;
    private PhotoAdapter mAdapter;
    /**
     * Local paths of the picked photos. The same list object goes to PhotoAdapter and the picker,
     * so it is cleared and refilled in place, never replaced.
     */
    private ArrayList<String> sgqImges;
    private ArrayList<HykChoiceBean> hykData;//会员卡优惠券list
    /**
     * hykId stays -1 until a card is known, and while it is -1 submitOrder leaves out mbCardId.
     * xsPersonId is -1 when the extra is missing and is sent as ordCreateUser.
     */
    private int mbId, hykId, xsPersonId; //mbId顾客id
    /**
     * fwIds and kqIds go to the server unchanged as stbIds and kjIds. goodsInfo is JSON array text
     * of goods entries.
     */
    private String goodsInfo, fwIds, kqIds, xsPerson;
    /**
     * totalPrice is the undiscounted total, zkPrice is the amount due with the card, and
     * addedGoodsPrice sums only the goods added on this screen. For example, a card price of 80
     * plus added goods of 2 × 15 = 30 gives zkPrice 110.
     */
    private double totalPrice, zkPrice, addedGoodsPrice;
    private ArrayList<ProjectBean> mProject; //服务项目数据
    private ArrayList<CardsBean.ListBean> kqList;  // 卡券项目数据
    String carNub, phone, name;
    /**
     * Goods entries with goodsId, goodsName, counts and goodsSellPrice; null while the order has
     * no goods. GoodsAdapter and submitOrder both read it.
     */
    private JSONArray jsonArray = null;
    GoodsAdapter goodsAdapter;
    /**
     * The labels of the checked boxes are sent as the problems field.
     */
    private CheckBox checkBox1, checkBox2, checkBox3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_affirm_order);
        ActivityUtils.getInstance().addActivity(this);
        sgqImges = new ArrayList<>();
        hykId = -1;
        hykData = new ArrayList<>();
        kqList = new ArrayList<>();
        getCurrentUserInfo(true);
        Intent intent = getIntent();
        // A missing mbId becomes 0 and a missing TotalPrice becomes 0.0. kqList may be null, which
        // the coupon adapter allows for.
        mbId = intent.getIntExtra("mbId", 0);
        totalPrice = intent.getDoubleExtra("TotalPrice", 0.0000);
        carNub = intent.getStringExtra("mecNo");
        phone = intent.getStringExtra("phone");
        name = intent.getStringExtra("name");
        fwIds = intent.getStringExtra("fwIds");
        kqIds = intent.getStringExtra("kjIds");
        Log.e("TAG", "----kqIds---" + kqIds);
        kqList = (ArrayList<CardsBean.ListBean>) intent.getSerializableExtra("kqList");
        goodsInfo = intent.getStringExtra("goodsInfo");
        xsPerson = intent.getStringExtra("xsPerson");
        xsPersonId = intent.getIntExtra("xsPersonId", -1);
        mProject = (ArrayList<ProjectBean>) intent.getSerializableExtra("allProject");
        Log.e("TAG", "---服务项目-----" + mProject.toString());
        initView();
        initData();
    }

    /**
     * Builds the card-discount request from the customer, the chosen services, the store and the
     * goods. Goods are reduced to a goodsId → count object, so [{"goodsId":"7","counts":2}]
     * becomes {"7":2}. If parsing throws partway, the entries added before the failure are still
     * sent. This method is also called again from the card row after a network error.
     */
    private void initData() {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("mbId", String.valueOf(mbId));
        mParams.put("stbIds", fwIds);
        mParams.put("stId", String.valueOf(stId));
        if (!TextUtils.isEmpty(goodsInfo)) {
            JSONObject josn = new JSONObject();
            try {
                jsonArray = new JSONArray(goodsInfo);
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jgoods = jsonArray.getJSONObject(j);
                    josn.put(jgoods.getString("goodsId"), jgoods.getInt("counts"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mParams.put("goodsIds", josn.toString());
        }
        showProgressDialog("请稍后...");
        // The last argument tags the request. onCompleteSucess handles tag 3 as the card-list
        // reply and dismisses the progress dialog there.
        DataRequest.formRequest(this, AppUrl.GET_HYK_ZKJ, mParams, 3);
    }

    private void initView() {
        tvAddGoods = (TextView) findViewById(R.id.tv_add_ew_goods);
        tvAddGoods.setOnClickListener(this);
        tvHykStore = (TextView) findViewById(R.id.tv_hyk_store);
        tvHykDefault = (TextView) findViewById(R.id.tv_hyk_name);
        tvHykYue = (TextView) findViewById(R.id.tv_hyk_yue);
        llHykDefault = (LinearLayout) findViewById(R.id.ll_hyk_name);
        llHykDefault.setOnClickListener(this);
        tvAcountMomey = (TextView) findViewById(R.id.tv_acount_monly);
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        setTitle("确认订单");
        tvRightBtn = (TextView) findViewById(R.id.tv_right_button);
        tvRightBtn.setVisibility(View.GONE);
        lvService = (ListViewForScrollView) findViewById(R.id.lv_service_project);
        etInputBz = (EditText) findViewById(R.id.et_input_beizhu);
        // This header is relabelled "总价". The goods list below gets its own copy of it.
        View view = LayoutInflater.from(this).inflate(R.layout.lv_head, null);
        TextView str = (TextView) view.findViewById(R.id.tv_p_xgprice);
        str.setText("总价");
        lvService.addHeaderView(view);
        // One row per service, inflated fresh each time. The last column is count × unit price, so
        // 3 × 25.0 shows "75.0元".
        lvService.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return mProject.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                View view = getLayoutInflater().inflate(R.layout.item_project, null);
                TextView tvName = (TextView) view.findViewById(R.id.tv_p_name);
                TextView tvperson = (TextView) view.findViewById(R.id.tv_p_per);
                TextView tvPrice = (TextView) view.findViewById(R.id.tv_p_price);
                TextView tvAllPrice = (TextView) view.findViewById(R.id.tv_p_xgprice);
                tvName.setText(mProject.get(position).getName());
                tvperson.setText("×" + mProject.get(position).getCount());
                tvPrice.setText(mProject.get(position).getPrice() + "元");
                float price = mProject.get(position).getPrice();
                tvAllPrice.setText(mProject.get(position).getCount() * price + "元");
                return view;
            }
        });

        lvKaquan = (ListViewForScrollView) findViewById(R.id.lv_kaquan_project);
        // Coupon rows show the name and, in the count column, the coupon's flag. The price column
        // is hidden, and a null kqList gives an empty list.
        lvKaquan.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return kqList != null ? kqList.size() : 0;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                View view = getLayoutInflater().inflate(R.layout.item_project, null);
                TextView tvName = (TextView) view.findViewById(R.id.tv_p_name);
                TextView tvperson = (TextView) view.findViewById(R.id.tv_p_per);
                TextView tvPrice = (TextView) view.findViewById(R.id.tv_p_price);
                tvPrice.setVisibility(View.INVISIBLE);
                if (kqList != null) {
                    tvName.setText(kqList.get(position).getName());
                    tvperson.setText(kqList.get(position).getFlag());
                }
                return view;
            }
        });

        lvSxSp = (ListViewForScrollView) findViewById(R.id.lv_sp_project);
        // The goods list gets its header and adapter here only when goods were passed in.
        // Otherwise onActivityResult creates the adapter when the first good is added.
        if (!TextUtils.isEmpty(goodsInfo)) {
            try {
                jsonArray = new JSONArray(goodsInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            View goodsHead = LayoutInflater.from(this).inflate(R.layout.lv_head, null);
            ((TextView) goodsHead.findViewById(R.id.tv_p_xgprice)).setText("总价");
            lvSxSp.addHeaderView(goodsHead);
            goodsAdapter = new GoodsAdapter();
            lvSxSp.setAdapter(goodsAdapter);
        }

        gridView = (MyGridView) findViewById(R.id.gv_order_sgq);
        // The adapter shares sgqImges and is given a limit of 5, the same count the picker allows.
        mAdapter = new PhotoAdapter(this, sgqImges, 5);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("TAG", "-------AAAAAAAAA-------");
                // A tap on the cell just past the last photo opens the picker, starting from the
                // current selection with camera allowed. A tap on a photo opens a preview at that
                // index. Both results come back through onActivityResult.
                if (sgqImges.size() == position) {
                    PhotoPicker.builder()
                            .setPhotoCount(5)
                            .setShowCamera(true)
                            .setSelected(sgqImges)
                            .start(AffirmOrderActivity.this);
                } else {
                    PhotoPreview.builder()
                            .setPhotos(sgqImges)
                            .setCurrentItem(position)
                            .start(AffirmOrderActivity.this);
                }
            }
        });

        tvAddOtherInfo = (TextView) findViewById(R.id.tv_add_other_info);
        tvAddOtherInfo.setOnClickListener(this);
        tvName = (TextView) findViewById(R.id.tv_con_name);
        tvPhone = (TextView) findViewById(R.id.tv_con_phone);
        tvCarNub = (TextView) findViewById(R.id.tv_con_carnub);
        tcServiceStore = (TextView) findViewById(R.id.tv_con_store);
        tvtotalPrice = (TextView) findViewById(R.id.tv_con_meney);
        tvXiaoshou = (TextView) findViewById(R.id.tv_con_xiaoshou);
        tvName.setText(name);
        tvPhone.setText(phone);
        tvCarNub.setText(carNub);
        tcServiceStore.setText(storeName);
        // Written as a plain double, so 120 shows as "120.0"; onActivityResult rewrites it when
        // goods are added.
        tvtotalPrice.setText(String.valueOf(totalPrice));
        tvXiaoshou.setText(xsPerson);
        btConfirmOrder = (Button) findViewById(R.id.bt_confirm_order);
        btConfirmOrder.setOnClickListener(this);
        checkBox1 = (CheckBox) findViewById(R.id.cb_one);
        checkBox2 = (CheckBox) findViewById(R.id.cb_two);
        checkBox3 = (CheckBox) findViewById(R.id.cb_three);
    }


    /**
     * Comma-joined server paths of the uploaded photos. The upload thread writes it before sending
     * message 0, and submitOrder wraps it as "{a,b}".
     */
    String sgqImages = "";

    /**
     * Compresses each picked photo into its own file (JPEG quality 30), then uploads them all off
     * the main thread. Message 0 then runs submitOrder on the main thread. With no photos it skips
     * the upload and submits at once. If the upload or its JSON parse throws, message 1 reports it
     * and allows submitting again.
     */
    private void upCardImg() {
        // Keys are the photo indexes as strings ("0", "1", …) and values are the compressed
        // copies.
        Map<String, File> fiels = new HashMap<>();
        if (sgqImges.size() != 0) {
            final File[] cameraFile = new File[sgqImges.size()];
            for (int i = 0; i < sgqImges.size(); i++) {
                // The index prefix keeps two picked files with the same name apart, for example
                // "0_IMG.jpg" and "1_IMG.jpg".
                cameraFile[i] = new File(getCacheDir(), i + "_" + new File(sgqImges.get(i)).getName());
                fiels.put("" + i, cameraFile[i]);
                Bitmap bm = UploadUtil.getSmallBitmap(sgqImges.get(i));
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(cameraFile[i]);
                    // The stream is opened on a copy in the cache, so the picked file stays
                    // untouched and the compressed copy is uploaded.
                    bm.compress(Bitmap.CompressFormat.JPEG, 30, out);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // The upload runs off the main thread, and the outcome goes back through mHandler so
            // that views and submitOrder are touched only on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String result = UploadUtil.getInstance().post(AppUrl.getRequstPath(AppUrl.SendPhotoUrl, AffirmOrderActivity.this), fiels);
                        // The reply is expected as {"path":[...]}. ["a","b"] is joined into "a,b".
                        JSONArray paths = new JSONObject(result).getJSONArray("path");
                        for (int i = 0; i < paths.length(); i++) {
                            if (i == 0) {
                                // The first path overwrites rather than appends, so a second
                                // upload does not keep paths from an earlier one.
                                sgqImages = paths.getString(i);
                            } else {
                                sgqImages += ("," + paths.getString(i));
                            }

                        }
                        Message msg = new Message();
                        msg.what = 0;
                        mHandler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(1);
                    }
                }
            }).start();
        } else {
            // With no photos, submitOrder still runs through the handler, on a later pass of the
            // main loop.
            Message msg = new Message();
            msg.what = 0;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Created as a field of the activity on the main thread, so its messages are handled on the
     * main looper. 0 means the upload is done or skipped; 1 means the upload failed.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    submitOrder();
                    break;
                case 1:
                    btConfirmOrder.setClickable(true);
                    showMsg(AffirmOrderActivity.this, "图片上传失败");
                    break;
            }
        }
    };

    /**
     * Builds the order form from the current state. ordMoney is the undiscounted total and
     * ordDiscountMoney is the amount shown, both including goods added here.
     */
    private void submitOrder() {
        String carPro = etInputBz.getText().toString();
        Map<String, String> mParams = new HashMap<>();
        mParams.put("stId", String.valueOf(stId));
        mParams.put("mbId", String.valueOf(mbId));
        mParams.put("ordMoney", String.valueOf(totalPrice));
        mParams.put("ordDiscountMoney", tvAcountMomey.getText().toString());
        mParams.put("ordCreateUser", String.valueOf(xsPersonId));
        mParams.put("mecNo", carNub);
        if (hykId != -1) {
            mParams.put("mbCardId", String.valueOf(hykId));
        }
        mParams.put("stbIds", fwIds);
        mParams.put("kjIds", kqIds);
        // goodsIds is rebuilt from jsonArray instead of goodsInfo, so goods added on this screen
        // are included.
        if (!(jsonArray == null || jsonArray.length() == 0)) {
            JSONObject josn = new JSONObject();
            for (int j = 0; j < jsonArray.length(); j++) {
                try {
                    JSONObject jgoods = jsonArray.getJSONObject(j);
                    josn.put(jgoods.getString("goodsId"), jgoods.getInt("counts"));
                    mParams.put("goodsIds", josn.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            mParams.put("goodsIds", josn.toString());
        }
        String carProblem = "";
        // Checked labels are joined in box order. With boxes one and three checked as "A" and "C",
        // problems is "{A,C}"; with none checked, the field is left out.
        if (checkBox1.isChecked()) {
            carProblem = checkBox1.getText().toString();
        }
        if (checkBox2.isChecked()) {
            if (TextUtils.isEmpty(carProblem)) {
                carProblem = checkBox2.getText().toString();
            } else {
                carProblem = carProblem + "," + checkBox2.getText().toString();
            }
        }
        if (checkBox3.isChecked()) {
            if (TextUtils.isEmpty(carProblem)) {
                carProblem = checkBox3.getText().toString();
            } else {
                carProblem = carProblem + "," + checkBox3.getText().toString();
            }
        }
        if (!TextUtils.isEmpty(carProblem)) {
            mParams.put("problems", "{" + carProblem + "}");
        }
        if (!TextUtils.isEmpty(sgqImages)) {
            mParams.put("images", "{" + sgqImages + "}");
        }
        mParams.put("ordMemo", carPro);
        showProgressDialog("数据提交中...");
        // Tag 0 makes onCompleteSucess treat the reply as the order result.
        DataRequest.formRequest(this, AppUrl.getRequstPath(AppUrl.ADD_ORDER, this), mParams, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Request 43 returns one good as JSON, which onActivityResult adds to the list and the
            // prices.
            case R.id.tv_add_ew_goods:
                Intent intent1 = new Intent();
                intent1.setClass(this, AddOneGoodsActivity.class);
                startActivityForResult(intent1, 43);
                break;
            case R.id.ll_hyk_name:
                // When the card list was fetched, an empty card name means there are no cards and
                // a single card leaves nothing else to choose. Otherwise the whole list goes to
                // the chooser under request 22. If the fetch failed, a tap retries it.
                if (isGetHyk) {
                    if (TextUtils.isEmpty(tvHykDefault.getText().toString())) {
                        showMsg(this, "暂无可用会员卡");
                        return;
                    } else if (hykData.size() == 1) {
                        showMsg(this, "没有更多可用会员卡");
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("HykData", hykData);
                    intent.setClass(this, ChoiceHykActivity.class);
                    startActivityForResult(intent, 22);
                } else {
                    initData();
                }

                break;
            case R.id.bt_confirm_order:
                // Blocks repeat taps while uploading and submitting. Clicks are allowed again only
                // by a failed upload, a failed order reply or a new card-list reply.
                btConfirmOrder.setClickable(false);
                upCardImg();
                break;
            case R.id.iv_return:
                finish();
                break;
        }
    }

    /**
     * Set to false by NetworkError and back to true by a card-list reply. The card row uses it to
     * choose between opening the chooser and retrying the request.
     */
    private boolean isGetHyk = true; //会员卡优惠券list是否拿到数据
    @Override
    public void NetworkError(String msg) {
        super.NetworkError(msg);
        isGetHyk = false;
        tvHykDefault.setHint("获取会员卡信息失败，点击刷新");
        btConfirmOrder.setClickable(false);
        btConfirmOrder.setEnabled(false);
        btConfirmOrder.setBackgroundResource(R.drawable.bt_rk_quxiao);
    }

    @Override
    public void onCompleteSucess(JSONObject result, int requestType) {
        super.onCompleteSucess(result, requestType);
        switch (requestType) {
            case 0:
                disMissProgressDialog();
                try {
                    int state = result.getInt("success");
                    if (state == 1) {
                        showMsg(this, "下单成功");
                        ActivityUtils.getInstance().killAllActivity();
                    } else {
                        btConfirmOrder.setClickable(true);
                        showMsg(this, "下单失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                isGetHyk = true;
                disMissProgressDialog();
                btConfirmOrder.setEnabled(true);
                btConfirmOrder.setClickable(true);
                btConfirmOrder.setBackgroundResource(R.drawable.bt_bg);
                try {
                    JSONArray jArra = result.getJSONArray("success");
                    hykData = new Gson().fromJson(jArra.toString(), new TypeToken<List<HykChoiceBean>>() {
                    }.getType());
                    if (hykData.size() != 0) {
                        hykId = hykData.get(0).getId();
                        tvHykDefault.setText(hykData.get(0).getCard_name());
                        tvHykYue.setText("余额：" + hykData.get(0).getAdd_money());
                        // The amount due starts at the default card's discounted price. With no
                        // card it equals the full total.
                        zkPrice = hykData.get(0).getORD_ZK_PRICE();
                        tvAcountMomey.setText(zkPrice + "");
                        tvHykStore.setText(hykData.get(0).getSt_name());
                    } else {
                        tvHykDefault.setHint("暂无可用会员卡");
                        zkPrice = totalPrice;
                        tvAcountMomey.setText(zkPrice + "");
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
        if (resultCode == RESULT_OK && (requestCode == PhotoPicker.REQUEST_CODE || requestCode == PhotoPreview.REQUEST_CODE)) {
            List<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            }
            sgqImges.clear();
            if (photos != null) {
                sgqImges.addAll(photos);
            }
            mAdapter.notifyDataSetChanged();
        }
        // Switches to the chosen card: the amount due is its discounted price plus the goods added
        // by hand.
        if (resultCode == RESULT_OK && requestCode == 22) {
            // Reads the card that the chooser returned under request 22.
            HykChoiceBean hybBean = (HykChoiceBean) data.getSerializableExtra("hykBean");
            hykId = hybBean.getId();
            tvHykDefault.setText(hybBean.getCard_name());
            tvHykYue.setText("余额：" + hybBean.getAdd_money());
            zkPrice = hybBean.getORD_ZK_PRICE() + addedGoodsPrice;
            tvAcountMomey.setText(zkPrice + "");
            tvHykStore.setText(hybBean.getSt_name());
        }
        // An added good raises the total, the amount due and addedGoodsPrice by count ×
        // goodsSellPrice. For 2 × 15.5, each goes up by 31.0.
        if (requestCode == 43 && resultCode == RESULT_OK) {
            String goods = data.getStringExtra("goods");
            try {
                JSONObject json = new JSONObject(goods);
                if (jsonArray == null) {
                    // An order without goods has no goods list yet.
                    jsonArray = new JSONArray();
                    goodsAdapter = new GoodsAdapter();
                    lvSxSp.setAdapter(goodsAdapter);
                }
                jsonArray.put(json);
                double goodsPrice = json.getDouble("goodsSellPrice");
                int nub = json.getInt("counts");
                Log.e("TAG", "--添加商品后--" + jsonArray.toString());
                // GoodsAdapter reads jsonArray directly, so this refresh shows the row that was
                // just appended.
                goodsAdapter.notifyDataSetChanged();
                totalPrice += nub * goodsPrice;
                zkPrice += nub * goodsPrice;
                addedGoodsPrice += nub * goodsPrice;
                tvtotalPrice.setText(String.valueOf(totalPrice));
                tvAcountMomey.setText(String.valueOf(zkPrice));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rows come straight from jsonArray, showing name, ×count, unit price and count × price. If an
     * entry is missing a key, the row keeps only the fields set before the exception.
     */
    class GoodsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return jsonArray.length();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = getLayoutInflater().inflate(R.layout.item_project, null);
            TextView tvName = (TextView) view.findViewById(R.id.tv_p_name);
            TextView tvperson = (TextView) view.findViewById(R.id.tv_p_per);
            TextView tvPrice = (TextView) view.findViewById(R.id.tv_p_price);
            TextView tvAllPrice = (TextView) view.findViewById(R.id.tv_p_xgprice);
            try {
                JSONObject json = jsonArray.getJSONObject(position);
                tvName.setText(json.getString("goodsName"));
                int nub = json.getInt("counts");
                tvperson.setText("×" + nub);
                double price = json.getDouble("goodsSellPrice");
                tvPrice.setText(price + "元");
                tvAllPrice.setText(nub * price + "元");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return view;
        }
    }
}

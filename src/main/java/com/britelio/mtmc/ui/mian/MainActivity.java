/*
 * Serves as the home screen: it builds three fixed menu catalogues from image and string-array
 * resources, shows the entries the signed-in user may use in three grids, and opens a feature
 * screen when one is tapped. On creation it checks a cached server version, then sends three
 * requests (ads, notice, user info), and each reply is handled in onCompleteSucess by the request
 * type passed to DataRequest. The user-info reply decides what follows: a brand admin gets the
 * full menus plus a store-list request (type 31), anyone else triggers a permission request (type
 * 0) whose roles filter the catalogues. The displayed lists dData1, jData1 and cData1 are the ones
 * the grid adapters were built on, so they are filled in place and the adapters notified. It also
 * drives the side drawer, store switching, the plate-recognition camera and a double-press back
 * exit.
 */
package com.britelio.mtmc.ui.mian;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.britelio.mtmc.R;
import com.britelio.mtmc.adapter.GvMainAdapter;
import com.britelio.mtmc.base.App;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.BaseBean;
import com.britelio.mtmc.bean.MendianBean;
import com.britelio.mtmc.bean.NoticeBean;
import com.britelio.mtmc.bean.QuanxianBean;
import com.britelio.mtmc.bean.StaffBean;
import com.britelio.mtmc.bean.VersionBean;
import com.britelio.mtmc.ui.caiwu.KehuActivity;
import com.britelio.mtmc.ui.caiwu.WlFenxiActivity;
import com.britelio.mtmc.ui.caiwu.YewuFenxiActivity;
import com.britelio.mtmc.ui.caiwu.YingyeFenxiActivity;
import com.britelio.mtmc.ui.caiwu.YuangongBbActivity;
import com.britelio.mtmc.ui.dianzhang.PinpaiMendianActivity;
import com.britelio.mtmc.ui.dianzhang.QuanxianMenActivity;
import com.britelio.mtmc.ui.dianzhang.StaffDetActivity;
import com.britelio.mtmc.ui.dianzhang.TaocanMenActivity;
import com.britelio.mtmc.ui.dianzhang.WuliaoActivity;
import com.britelio.mtmc.ui.dianzhang.YewuMenActivity;
import com.britelio.mtmc.ui.dianzhang.YingxiaoSetActivity;
import com.britelio.mtmc.ui.dianzhang.YuangongMenActivity;
import com.britelio.mtmc.ui.jiedai.AddDiandanActivity;
import com.britelio.mtmc.ui.jiedai.AddHuiyuanActivity;
import com.britelio.mtmc.ui.jiedai.CczcActivity;
import com.britelio.mtmc.ui.jiedai.MenDingdanActivity;
import com.britelio.mtmc.ui.jiedai.MenHuiyuanActivity;
import com.britelio.mtmc.ui.jiedai.TaocanPayActivity;
import com.britelio.mtmc.utils.DataRequest;
import com.britelio.mtmc.utils.QxUtils;
import com.britelio.mtmc.utils.SharedPrefsUtil;
import com.britelio.mtmc.utils.VersionUtils;
import com.britelio.mtmc.view.MyGridView;
import com.britelio.mtmc.view.RoundImageView;
import com.britelio.mtmc.view.advertise.CarouselView;
import com.kernal.plateid.MemoryCameraActivity;
import com.kernal.plateid.PermissionActivity;
import com.kernal.plateid.RecogService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utills.CheckPermission;

public class MainActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Handed to CheckPermission and to PermissionActivity in jumpVideoRecog before the camera
     * screen is opened.
     */
    static final String[] PERMISSION = new String[]{//权限参数
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.VIBRATE,
            Manifest.permission.INTERNET
    };
    private ImageView ivMenu, ivSaomiao;
    private TextView tvMessage, tvAbout, tvSetting;
    private DrawerLayout drawerLayout;
    private CarouselView carouselView;
    private int[] mImagesSrc = new int[]{R.mipmap.img01, R.mipmap.img02};
    /**
     * Paired by index with R.array.items_dz in AddStaData, so it must be at least as long as that
     * array; the seventh id repeats b4, and the entry at index 6 is the one case 0 adds for every
     * user.
     */
    private int[] gvImagesOne = new int[]{R.mipmap.b1, R.mipmap.b2, R.mipmap.b3, R.mipmap.b4, R.mipmap.b5, R.mipmap.b6, R.mipmap.b4};
    /**
     * Paired by index with R.array.items_jd; its sixth entry (index 5) is added for every
     * non-admin user in case 0.
     */
    private int[] gvImagesTwo = new int[]{R.mipmap.d1, R.mipmap.d2, R.mipmap.d3, R.mipmap.d4, R.mipmap.d5, R.mipmap.b4};
    /**
     * Paired by index with R.array.items_cw; the entry at index 4 is added for every non-admin
     * user in case 0.
     */
    private int[] gvImagesThree = new int[]{R.mipmap.c1, R.mipmap.c2, R.mipmap.c3, R.mipmap.c4, R.mipmap.c5, R.mipmap.c6};
    private MyGridView gvOne, gvTwo, gvThree;
    private GvMainAdapter gvOneAdapter, gvTwoAdapter, gvThreeAdapter;
    /**
     * dData, jData and cData are the full catalogues built once in initData; dData1, jData1 and
     * cData1 are what the grids show, so they are cleared and refilled rather than replaced, or
     * the adapters would keep showing the old lists.
     */
    private ArrayList<BaseBean> dData, jData, cData, dData1, jData1, cData1;
    /**
     * Role permissions parsed from the type 0 reply; each carries a resource name matched against
     * catalogue labels and a state where "1" means granted.
     */
    private ArrayList<QuanxianBean> mData;
    private TextView tvName, tvRole, tvNotice;
    private RoundImageView ivHeadImg;
    private LinearLayout llMyInfo;
    private StaffBean userInfo;
    private ArrayList<NoticeBean> notData;
    private ArrayList<String> adData;
    /**
     * Request type codes passed to DataRequest and switched on in onCompleteSucess; the permission
     * and store-list requests use the literals 0 and 31 instead.
     */
    public static final int GET_ADVER = 4;
    public static final int GET_NOTICE = 5;
    public static final int GET_USERINFO = 6;
    /**
     * Stores a brand admin can switch to; it stays null until a type 31 reply parses, and the
     * title click reports an error while it is null.
     */
    private ArrayList<MendianBean> qhMdData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the ...1 lists must exist before initView builds the adapters on
        // them, the catalogues must exist before any reply is filtered against them, and the
        // requests go out last because their handlers write to views found in initView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        dData1 = new ArrayList<>();
        jData1 = new ArrayList<>();
        cData1 = new ArrayList<>();
        notData = new ArrayList<>();
        adData = new ArrayList<>();

        initData();
        initView();
        checkUpdateVersion();
        getServiceData();
    }

    /**
     * Reads the VersionBean cached under "version_info"/"version_key" and compares its version
     * with the installed version code; with no cached bean nothing happens, and a version string
     * that is not an integer makes parseInt throw NumberFormatException.
     */
    private void checkUpdateVersion() {
        VersionBean bena = (VersionBean) SharedPrefsUtil.getObject(this, "version_info", "version_key");
        if (bena != null) {
            //获取服务器版本号
            int serviceVersionCode = Integer.parseInt(bena.getVersion());
            //获取当前版本号
            int currentVersion = VersionUtils.getVersionCode(this);
            // For example, a cached version "12" against an installed code of 11 shows the dialog;
            // 11 or lower shows nothing.
            if (serviceVersionCode > currentVersion) {
                String path = bena.getUrl();
                String name = bena.getTitle();
                ShowUpdateDialog(path, name);
            }
        }

    }

    /**
     * The second parameter receives the bean's title, not a version number, and is shown after the
     * label text.
     */
    protected void ShowUpdateDialog(final String path, String vcode) {
        // The dialog cannot be closed by touching outside it, so the user has to press one of its
        // two buttons.
        final Dialog dialog = new Dialog(this, R.style.myDialogTheme);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_is_updatev, null);
        TextView tvCode = (TextView) view.findViewById(R.id.tv_show_newvc);
        tvCode.setText("最新版本：" + vcode);
        Button tvUp = (Button) view.findViewById(R.id.bt_srue_up);
        Button tvnotUp = (Button) view.findViewById(R.id.bt_not_up);
        // Starts the download with the server URL first, then closes the dialog.
        tvUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VersionUtils.downLoadApk(path, MainActivity.this);
                dialog.dismiss();
            }
        });
        tvnotUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        // Widens the window to the full screen width while the height follows the content.
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * --获取广告、公告和用户信息
     */
    private void getServiceData() {
        // One progress dialog covers all three requests; the ad and notice handlers never dismiss
        // it, only the permission reply (case 0) or the brand-admin branch of setUserInfo does.
        showProgressDialog("数据加载中...");
        //a----获取广告
        DataRequest.formRequest(this, AppUrl.getRequstPath(AppUrl.GET_ADVER, this), null, GET_ADVER);
        //b----获取公告
        DataRequest.formRequest(this, AppUrl.getRequstPath(AppUrl.GET_NOTICE, this), null, GET_NOTICE);
        //c----重新获取权限 会员信息
        DataRequest.formRequest(this, AppUrl.getRequstPath(AppUrl.LOGIN_USER, this), null, GET_USERINFO);
    }

    /**
     * The parent handler runs first; the requestType then picks how the reply is parsed, and an
     * unknown type is ignored.
     */
    @Override
    public void onCompleteSucess(final JSONObject result, int requestType) {
        super.onCompleteSucess(result, requestType);
        switch (requestType) {
            // Permission reply for a non-admin user, requested by getQuanxData after the user info
            // arrived.
            case 0:
                disMissProgressDialog();
                try {
                    // This reply carries success as a boolean, while the ad, notice and user-info
                    // replies are read with getInt and compared with 1.
                    Boolean state = result.getBoolean("success");
                    if (state) {
                        JSONArray jArray = result.getJSONArray("roles");
                        // Kept in App as well as in mData, so other screens can look up the
                        // current rights.
                        mData = new Gson().fromJson(jArray.toString(), new TypeToken<List<QuanxianBean>>() {
                        }.getType());
                        //保存权限----
                        App.getContextApp().setAllQxData(mData);
                        // Clearing first keeps a repeated permission reply from stacking entries
                        // on those from the previous one.
                        if (dData1.size() != 0) dData1.clear();
                        if (jData1.size() != 0) jData1.clear();
                        if (cData1.size() != 0) cData1.clear();
                        //第一个gv数据
                        for (QuanxianBean bean : mData) {
                            // For each granted permission the whole catalogue is scanned for an
                            // entry with the same label, so the shown order follows the roles
                            // array, not the catalogue; e.g. roles [员工管理 granted, 服务管理 state "0"]
                            // give dData1 = [员工管理, dData[6]].
                            for (int i = 0; i < dData.size(); i++) {
                                if (bean.getResourceName().equals(dData.get(i).getName()) && bean.getState().equals("1")) {
                                    dData1.add(dData.get(i));
                                }
                            }
                        }
                        // The entry at index 6 is appended whatever the permission list says, so
                        // dData must hold at least seven items or get throws. If that entry already
                        // matched a granted permission above, it is not added again.
                        if (!dData1.contains(dData.get(6))) dData1.add(dData.get(6));
                        //第二个gv数据
                        for (QuanxianBean bean : mData) {
                            for (int i = 0; i < jData.size(); i++)
                                if (bean.getResourceName().equals(jData.get(i).getName()) && bean.getState().equals("1")) {
                                    jData1.add(jData.get(i));
                                }
                        }
                        // The entry at index 5 is always appended, once, so jData needs at least
                        // six items.
                        if (!jData1.contains(jData.get(5))) jData1.add(jData.get(5));
                        //第三个gv数据
                        for (QuanxianBean bean : mData) {
                            for (int i = 0; i < cData.size(); i++) {
                                if (bean.getResourceName().equals(cData.get(i).getName()) && bean.getState().equals("1")) {
                                    cData1.add(cData.get(i));
                                }
                            }
                        }
                        // The entry at index 4 is always appended, once, so cData needs at least
                        // five items.
                        if (!cData1.contains(cData.get(4))) cData1.add(cData.get(4));
                        // The three adapters only redraw after this; without the notify the grids
                        // keep their earlier contents.
                        gvOneAdapter.notifyDataSetChanged();
                        gvTwoAdapter.notifyDataSetChanged();
                        gvThreeAdapter.notifyDataSetChanged();
                    } else {
                        showMsg(this, "获取权限异常");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Ad reply: each advImageUrl in "data" is appended to adData, and the carousel adapter
            // reads that list by position.
            case GET_ADVER:
                //----广告
                try {
                    int state = result.getInt("success");
                    if (state == 1) {
                        JSONArray jsonArray = result.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            String imgPath = json.getString("advImageUrl");
                            adData.add(imgPath);
                        }
                        // The adapter is installed only when success is 1; otherwise the carousel
                        // keeps whatever it had.
                        carouselView.setAdapter(new CarouselView.Adapter() {
                            @Override
                            public boolean isEmpty() {
                                return false;//返回false是会启用轮播
                            }

                            @Override
                            public View getView(int position) {
                                // A new item view is inflated for every position the carousel asks
                                // for.
                                View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.item_ad, null);
                                ImageView imageView = (ImageView) view.findViewById(R.id.image_ad);
                                if (adData.size() != 0) {
                                    // Glide crops the image to fill the view and shows img02 until
                                    // the URL has loaded.
                                    Glide.with(MainActivity.this).load(adData.get(position)).centerCrop().placeholder(R.mipmap.img02).crossFade().into(imageView);
                                    imageView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    });
                                }
                                return view;
                            }

                            @Override
                            public int getCount() {
                                return adData.size() == 0 ? 0 : adData.size();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Logs the raw reply whatever the outcome, including after a parse error.
                Log.e("TAG", "----广告----" + result.toString());
                break;
            // Notice reply: the whole list is parsed but only the first notice's content is
            // displayed; an empty list leaves the notice text unchanged.
            case GET_NOTICE:
                try {
                    int state = result.getInt("success");
                    if (state == 1) {
                        JSONArray jsonArray = result.getJSONArray("data");
                        notData = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<NoticeBean>>() {
                        }.getType());
                        if (notData.size() != 0) {
                            String notice = notData.get(0).getNotContent();
                            tvNotice.setText(notice);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // User-info reply that decides between the brand-admin path and the permission
            // request.
            case GET_USERINFO:
                //所属角色权限---获取员工信息
                try {
                    //如果服务器传了过来
                    int state = result.getInt("success");
                    if (state == 1) {
                        JSONObject object = result.getJSONObject("data");
                        // The staff record comes from "data" while the store name and admin flag
                        // come from the top level of the reply, so both are copied onto the bean
                        // before it is cached under "user_base"/"user_info".
                        userInfo = new Gson().fromJson(object.toString(), StaffBean.class);
                        String storeName = result.getString("stName");
                        Boolean isAdamin = result.getBoolean("isAdmin");
                        userInfo.setAdmin(isAdamin);
                        userInfo.setStoreName(storeName);
                        //保存本地--一份
                        SharedPrefsUtil.putObject(this, "user_base", "user_info", userInfo);
                        setUserInfo();
                    } else {
                        // When the server reports failure, the copy cached by an earlier
                        // successful reply is used instead.
                        userInfo = (StaffBean) SharedPrefsUtil.getObject(this, "user_base", "user_info");
                        if (userInfo != null) {
                            setUserInfo();
                        } else {
                            // With no cached user at all, the "session" preferences are wiped and
                            // the user is sent to LoginActivity while this screen finishes.
                            showMsg(this, "登录已过期，请重新登录");
                            Intent intent = new Intent();
                            SharedPrefsUtil.getEditor(this, "session").clear().commit();
                            intent.setClass(this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Store-list reply for a brand admin; it has no success check and reads the "List"
            // array directly, so on a parse error qhMdData keeps its earlier value.
            case 31:
                try {
                    // Gson builds the MendianBean list that showChoiceMdDialog later lists by
                    // position.
                    JSONArray jarray = result.getJSONArray("List");
                    qhMdData = new Gson().fromJson(jarray.toString(), new TypeToken<List<MendianBean>>() {
                    }.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Needs userInfo to be non-null; fills the drawer header and title, publishes the user through
     * App.setCurrentUser, then chooses the menu source.
     */
    private void setUserInfo() {
        tvName.setText(userInfo.getSteName());
        tvRole.setText(userInfo.getRoleName());
        Glide.with(this).load(userInfo.getSteHeadImage()).centerCrop().placeholder(R.mipmap.ic_eve).crossFade().into(ivHeadImg);
        // The title shows the store name taken from the user-info reply, which showChoiceMdDialog
        // later replaces.
        setTitle(userInfo.getStoreName());
        App.setCurrentUser(userInfo);
        // The brand-admin branch is taken only when is_pp_admin is non-empty and equals "是";
        // anything else falls through to the permission request.
        if (!TextUtils.isEmpty(userInfo.getIs_pp_admin()) && userInfo.getIs_pp_admin().equals("是")) {
            // Only brand admins get a clickable title, which opens the store switcher.
            tvTitle.setOnClickListener(this);
            // A brand admin has every right: an earlier user's permission set is dropped.
            App.getContextApp().setAllQxData(null);
            // No permission request follows on this path, so the progress dialog is closed here.
            disMissProgressDialog();
            getMendianList();
            // Brand admins see every catalogue entry unfiltered.
            dData1.addAll(dData);
            jData1.addAll(jData);
            cData1.addAll(cData);
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // set to its minimum size first.
            Drawable drawable = getResources().getDrawable(R.drawable.tv_select);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvTitle.setCompoundDrawables(drawable, null, null, null);
            gvOneAdapter.notifyDataSetChanged();
            gvTwoAdapter.notifyDataSetChanged();
            gvThreeAdapter.notifyDataSetChanged();
        } else {
            // Non-admins get their menus only after the type 0 reply arrives.
            getQuanxData();
        }
    }

    /**
     * Asks for the stores linked to the user's mobile number; the reply comes back as request type
     * 31.
     */
    private void getMendianList() {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("phone", String.valueOf(userInfo.getSteMobilephone()));
        // Unlike getServiceData, the URL constant is passed as is, without AppUrl.getRequstPath.
        DataRequest.formRequest(this, AppUrl.QH_MD_LIST, mParams, 31);
    }

    /**
     * Sends the user's store id and role id; the reply is filtered against the catalogues in case
     * 0.
     */
    private void getQuanxData() {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("stId", String.valueOf(userInfo.getStId()));
        mParams.put("roleId", String.valueOf(userInfo.getRoleId()));
        DataRequest.formRequest(this, AppUrl.QUANXIAN, mParams, 0);
    }

    /**
     * Builds the three full catalogues once; their labels are also the keys matched against
     * permission names and tested in onItemClick.
     */
    private void initData() {
        dData = new ArrayList<>();
        jData = new ArrayList<>();
        cData = new ArrayList<>();
        AddStaData(dData, gvImagesOne, getResources().getStringArray(R.array.items_dz));
        AddStaData(jData, gvImagesTwo, getResources().getStringArray(R.array.items_jd));
        AddStaData(cData, gvImagesThree, getResources().getStringArray(R.array.items_cw));
    }

    /**
     * Appends one BaseBean per label, storing the drawable resource id in its id field.
     */
    private void AddStaData(ArrayList<BaseBean> data, int[] img, String[] str) {
        // The loop runs over the labels, so the image array must be at least as long as the string
        // array or img[i] throws; extra images are ignored.
        for (int i = 0; i < str.length; i++) {
            BaseBean item = new BaseBean();
            item.setId(img[i]);
            item.setName(str[i]);
            data.add(item);
        }
    }

    /**
     * tvTitle and tvRightBtn are assigned without a declaration here, so they come from
     * BaseActivity.
     */
    private void initView() {

        // The title gets no click listener here; setUserInfo adds one only for brand admins.
        tvTitle = (TextView) findViewById(R.id.tv_title);
        llMyInfo = (LinearLayout) findViewById(R.id.ll_my_info);
        tvMessage = (TextView) findViewById(R.id.tv_message);
        tvAbout = (TextView) findViewById(R.id.tv_about);
        tvSetting = (TextView) findViewById(R.id.tv_setting);
        ivMenu = (ImageView) findViewById(R.id.iv_return);
        ivMenu.setImageResource(R.mipmap.ic_caidan);
        ivSaomiao = (ImageView) findViewById(R.id.iv_sm_evm);
        ivSaomiao.setVisibility(View.VISIBLE);
        // The inherited right-hand button is hidden and the scan icon shown in its place.
        tvRightBtn = (TextView) findViewById(R.id.tv_right_button);
        tvRightBtn.setVisibility(View.GONE);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        carouselView = (CarouselView) findViewById(R.id.cv_adv);
        gvOne = (MyGridView) findViewById(R.id.one_gridview);
        gvTwo = (MyGridView) findViewById(R.id.two_gridview);
        gvThree = (MyGridView) findViewById(R.id.three_gridview);
        //-----显示个人信息
        tvName = (TextView) findViewById(R.id.tv_name);
        tvRole = (TextView) findViewById(R.id.tv_role);
        ivHeadImg = (RoundImageView) findViewById(R.id.imageview_head);
        //---显示公告
        tvNotice = (TextView) findViewById(R.id.tv_notice);
        // The adapters hold the still-empty display lists; they fill once the user-info or
        // permission reply arrives.
        gvOneAdapter = new GvMainAdapter(this, dData1);
        gvTwoAdapter = new GvMainAdapter(this, jData1);
        gvThreeAdapter = new GvMainAdapter(this, cData1);

        gvOne.setAdapter(gvOneAdapter);
        gvTwo.setAdapter(gvTwoAdapter);
        gvThree.setAdapter(gvThreeAdapter);

        // A single onClick handles all these views by id.
        llMyInfo.setOnClickListener(this);
        ivMenu.setOnClickListener(this);
        ivSaomiao.setOnClickListener(this);
        tvMessage.setOnClickListener(this);
        tvAbout.setOnClickListener(this);
        tvSetting.setOnClickListener(this);

        // A single onItemClick tells the three grids apart by the parent view.
        gvOne.setOnItemClickListener(this);
        gvTwo.setOnItemClickListener(this);
        gvThree.setOnItemClickListener(this);

    }

    /**
     * 进入到识别页面
     */
    public void jumpVideoRecog() {
        new Intent().putExtra("camera", true);
        // Sets the static RecogService.recogModel flag to true before the camera screen opens.
        RecogService.recogModel = true;
        Intent video_intent = new Intent(this,MemoryCameraActivity .class);
        // From API 23 runtime permissions apply, so CheckPermission runs before the camera opens;
        // older versions open it directly.
        if (Build.VERSION.SDK_INT >= 23){
            //权限申请
            CheckPermission checkPermission = new CheckPermission(this);
            // When permissionSet returns true, PermissionActivity is started with request code 0
            // and the same permission array instead of the camera.
            if (checkPermission.permissionSet(PERMISSION)) {
                PermissionActivity.startActivityForResult(this, 0,
                        "true", MainActivity.PERMISSION);
            } else {
                //进入车牌识别界面
                video_intent.setClass(getApplicationContext(),MemoryCameraActivity.class);
                // The "camera" extra is set to true on both launch paths.
                video_intent.putExtra("camera", true);
                startActivity(video_intent);
            }
        }else{
            //进入车牌识别界面
            video_intent.setClass(getApplicationContext(),MemoryCameraActivity.class);
            video_intent.putExtra("camera", true);
            startActivity(video_intent);
        }
    }

    /**
     * A single Intent is reused: each case sets its target, and the drawer and title cases never
     * start it.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            // The menu icon toggles the left drawer open or closed.
            case R.id.iv_return:
                if (drawerLayout.isDrawerVisible(Gravity.LEFT)) {
                    drawerLayout.closeDrawers();
                } else {
                    drawerLayout.openDrawer(Gravity.LEFT);
                }
                break;
            case R.id.ll_my_info:
                //个人信息界面
                intent.putExtra("staff", userInfo);
                // Passes the current userInfo as the "staff" extra with the "userstaff" action to
                // the staff detail screen.
                intent.setAction("userstaff");
                intent.setClass(this, StaffDetActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_message:

                //消息
                intent.setClass(this, MessageActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_setting:
                //设置
                intent.setClass(this, SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_about:
                //关于
                intent.setClass(this, AboutActivity.class);
                startActivity(intent);
                break;
            // A null store list means no store-list reply has parsed; an empty one means there is
            // nothing to switch to.
            case R.id.tv_title:
                //titel比较特殊---只有品牌管理员才显示
                if (qhMdData == null) {
                    showMsg(this, "获取数据异常");
                } else {
                    if (qhMdData.size() == 0) {
                        showMsg(this, "没有可切换门店");
                    } else {
                        showChoiceMdDialog();
                    }
                }
                break;
            case R.id.iv_sm_evm:
                //车牌识别
                jumpVideoRecog();
                break;


        }
    }

    /**
     * Lists the stores from qhMdData in an untitled dialog and switches the current store when one
     * is tapped.
     */
    private void showChoiceMdDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_md_list, null);
        ListView lv = (ListView) view.findViewById(R.id.lv_md_list);
        // getItem and getItemId return placeholders because the click handler reads qhMdData by
        // position.
        lv.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return qhMdData != null ? qhMdData.size() : 0;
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
                // A new row is inflated for each position, showing the store name.
                View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.item_index, null);
                TextView tvName = (TextView) view.findViewById(R.id.tv_show_index);
                if (qhMdData != null) {
                    tvName.setText(qhMdData.get(position).getSt_name());
                }
                return view;
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Changes only the in-memory current user in App and the title; nothing is written
                // to SharedPrefsUtil and no request is sent here.
                App.getCurrentUser().setStId(qhMdData.get(position).getSt_id());
                App.getCurrentUser().setStoreName(qhMdData.get(position).getSt_name());
                setTitle(qhMdData.get(position).getSt_name());
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * position indexes the filtered list the tapped grid shows, not the full catalogue, and the
     * label at that position picks the target screen.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        {
            Intent intent = new Intent();
            //门店
            if (parent == gvOne) {
                // 服务管理 needs a second check through QxUtils.isQx; without it a toast is shown and
                // nothing opens.
                if (dData1.get(position).getName().equals("服务管理")) {
                    if (QxUtils.isQx("服务管理", "服务列表")) {
                        intent.setClass(this, YewuMenActivity.class);
                    } else {
                        Toast.makeText(this, "你没有该权限", Toast.LENGTH_SHORT).show();
                        return;
                    }

                } else if (dData1.get(position).getName().equals("员工管理")) {
                    intent.setClass(this, YuangongMenActivity.class);
                } else if (dData1.get(position).getName().equals("门店管理")) {
                    intent.setClass(this, PinpaiMendianActivity.class);
                } else if (dData1.get(position).getName().equals("套餐管理")) {
                    intent.setClass(this, TaocanMenActivity.class);
                } else if (dData1.get(position).getName().equals("权限设置")) {
                    intent.setClass(this, QuanxianMenActivity.class);
                } else if (dData1.get(position).getName().equals("营销设置")) {
                    intent.setClass(this, YingxiaoSetActivity.class);
                } else if (dData1.get(position).getName().equals("物料管理")) {
                    intent.setClass(this, WuliaoActivity.class);
                }
            }
            //接待
            if (parent == gvTwo) {
                // An unmatched label here shows a message, and since no class is set nothing is
                // started.
                if (jData1.get(position).getName().equals("添加会员")) {
                    intent.setClass(this, AddHuiyuanActivity.class);
                } else if (jData1.get(position).getName().equals("添加订单")) {
                    intent.setAction("com.mtmc.jiazheng");
                    intent.setClass(this, AddDiandanActivity.class);
                } else if (jData1.get(position).getName().equals("会员管理")) {
                    intent.setClass(this, MenHuiyuanActivity.class);
                } else if (jData1.get(position).getName().equals("订单管理")) {
                    intent.setClass(this, MenDingdanActivity.class);
                } else if (jData1.get(position).getName().equals("购买套餐")) {
                    intent.setClass(this, TaocanPayActivity.class);
                } else if (jData1.get(position).getName().equals("曹操专车")) {
                    intent.setClass(this, CczcActivity.class);
                } else {
                    // The gvOne and gvThree chains have no such message, so an unmatched label
                    // there does nothing.
                    showMsg(this, "没有找到该模块");
                }

            }
            //财务
            if (parent == gvThree) {
                // The financial grid maps its five labels to the analysis screens.
                if (cData1.get(position).getName().equals("营业分析")) {
                    intent.setClass(this, YingyeFenxiActivity.class);
                } else if (cData1.get(position).getName().equals("员工报表")) {
                    intent.setClass(this, YuangongBbActivity.class);
                } else if (cData1.get(position).getName().equals("业务分析")) {
                    intent.setClass(this, YewuFenxiActivity.class);
                } else if (cData1.get(position).getName().equals("客户分析")) {
                    intent.setClass(this, KehuActivity.class);
                } else if (cData1.get(position).getName().equals("物料分析")) {
                    intent.setClass(this, WlFenxiActivity.class);
                }
            }

            //没有匹配到模块时不跳转
            if (intent.getComponent() != null) {
                // getComponent is null only when no setClass ran, which is how unmatched labels
                // end without a launch.
                startActivity(intent);
            }
        }
    }

    /**
     * When this activity is relaunched with FLAG_ACTIVITY_CLEAR_TOP, the user is sent to
     * LoginActivity and this screen finishes.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            Intent mIntent = new Intent();
            mIntent.setClass(this, LoginActivity.class);
            startActivity(mIntent);
            finish();
        }

    }

    /**
     * Time of the last back press that showed the exit hint; starting at 0 makes the first press
     * show the hint.
     */
    long currentTimeMillis = 0;

    /**
     * Back presses are consumed here; any other key goes to the parent handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A second press within 2500 ms exits, e.g. presses at t and t+2000 quit while t and
            // t+3000 show the hint again and reset the time.
            if (System.currentTimeMillis() - currentTimeMillis > 2500) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                currentTimeMillis = System.currentTimeMillis();
            } else {
                finish();
                // After finish, System.exit ends the whole process, not only this activity.
                System.exit(0);
            }
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

}

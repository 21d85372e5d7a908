/*
 * Form for adding or editing one store service. It has three modes picked by the Intent action: a
 * standard service copied from a system entry, a custom service, or an update of an existing
 * service that can also be deleted. Outside the standard mode, initView fetches the service
 * categories that choiceType offers in a dialog. onClick builds the parameters and endpoint for
 * the mode, and onCompleteSucess tells the category reply from the save or delete reply by request
 * code.
 */
package com.britelio.mtmc.ui.dianzhang;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.britelio.mtmc.R;
import com.britelio.mtmc.adapter.BaseLvAdapter;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.IndexBean;
import com.britelio.mtmc.bean.SystemBusBean;
import com.britelio.mtmc.bean.YewuBean;
import com.britelio.mtmc.utils.ActivityUtils;
import com.britelio.mtmc.utils.DataRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加服务
 */
public class YewuEditeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent actions that tell this screen what to do.
     */
    public static String ADD_YEWU = "action_add_yewu";//添加标准服务，extra "bean" 为 SystemBusBean
    public static String ADD_ZIDINGYI_YEWU = "action_add_zidingyi_yewu";//添加自定义服务
    public static String UPDATE_YEWU = "action_update_yewu";//编辑服务，extra "bean" 为 YewuBean.SubBean

    /**
     * Request codes for the category list and for save or delete. Save and delete share one code
     * because both end the same way.
     */
    private static final int GET_YEWU_TYPE = 1;
    private static final int SAVE_YEWU = 2;

    private EditText etYwName, etYwPrice, etYwMiaoshu;
    private TextView tvYwType;
    private LinearLayout llYwType, llYwMiaoshu;
    private Button btSave, btDelete;

    /**
     * Intent action read once in onCreate; both initView and the save branch branch on it.
     */
    private String action;
    private SystemBusBean sysBean;
    private YewuBean.SubBean subBean;
    private ArrayList<IndexBean> typeData = new ArrayList<>();//业务分类
    /**
     * Selected category id. 0 means none is chosen yet, which blocks saving.
     */
    private int bcId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yewu_edite);
        getCurrentUserInfo(true);
        action = getIntent().getAction();
        initView();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);
        etYwName = (EditText) findViewById(R.id.et_yw_name);
        etYwPrice = (EditText) findViewById(R.id.et_yw_price);
        etYwMiaoshu = (EditText) findViewById(R.id.et_yw_miaoshu);
        tvYwType = (TextView) findViewById(R.id.tv_yw_type);
        tvYwType.setOnClickListener(this);
        llYwType = (LinearLayout) findViewById(R.id.ll_yw_type);
        llYwMiaoshu = (LinearLayout) findViewById(R.id.ll_yw_miaoshu);
        btSave = (Button) findViewById(R.id.bt_yw_save);
        btSave.setOnClickListener(this);
        btDelete = (Button) findViewById(R.id.bt_yw_delete);
        btDelete.setOnClickListener(this);
        btDelete.setVisibility(View.GONE);

        // In this mode the category comes from the system entry, so the category and description
        // rows are hidden and no category list is requested.
        if (ADD_YEWU.equals(action)) {
            //标准服务: 名称不可改, 只填价格
            setTitle("添加服务");
            sysBean = (SystemBusBean) getIntent().getSerializableExtra("bean");
            etYwName.setText(sysBean.getBusName());
            etYwName.setEnabled(false);
            etYwPrice.setText(sysBean.getBusPrice());
            bcId = sysBean.getBcId();
            llYwType.setVisibility(View.GONE);
            llYwMiaoshu.setVisibility(View.GONE);
        } else {
            if (UPDATE_YEWU.equals(action)) {
                setTitle("编辑服务");
                subBean = (YewuBean.SubBean) getIntent().getSerializableExtra("bean");
                etYwName.setText(subBean.getStb_name());
                etYwPrice.setText(String.valueOf(subBean.getStb_price()));
                etYwMiaoshu.setText(subBean.getStb_description());
                tvYwType.setText(subBean.getBc_name());
                bcId = subBean.getBc_id();
                // Delete is shown only in update mode, so subBean is set whenever the delete
                // button can be pressed.
                btDelete.setVisibility(View.VISIBLE);
            } else {
                setTitle("自定义服务");
            }
            // Both the update and the custom mode load categories, with no parameters and no
            // progress dialog. An update starts with its current category already chosen.
            DataRequest.formRequest(this, AppUrl.getRequstPath(AppUrl.SYSTEM_YEWU_BC, this), null, GET_YEWU_TYPE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.tv_yw_type:
                choiceType();
                break;
            case R.id.bt_yw_save:
                // Custom services keep bcId at 0 until a category is picked, so this stops the
                // save; the other two modes take bcId from their bean.
                if (bcId == 0) {
                    showMsg(this, "请选择服务分类");
                    break;
                }
                Map<String, String> mParams = new HashMap<>();
                mParams.put("stId", String.valueOf(stId));
                mParams.put("bcId", String.valueOf(bcId));
                mParams.put("stbName", etYwName.getText().toString());
                mParams.put("stbPrice", etYwPrice.getText().toString());
                String url;
                // Example: in update mode the request carries stId, bcId, stbName, stbPrice,
                // stbDescription and stbId and goes to UPDATE_YEWU. Standard mode sends busId
                // instead of a description, and custom mode sends neither busId nor stbId.
                if (ADD_YEWU.equals(action)) {
                    mParams.put("busId", String.valueOf(sysBean.getBusId()));
                    url = AppUrl.SAVE_SYS_YEWU;
                } else {
                    mParams.put("stbDescription", etYwMiaoshu.getText().toString());
                    if (UPDATE_YEWU.equals(action)) {
                        mParams.put("stbId", String.valueOf(subBean.getStb_id()));
                        url = AppUrl.UPDATE_YEWU;
                    } else {
                        url = AppUrl.ADD_ZDY_YEWU;
                    }
                }
                showProgressDialog("数据提交中...");
                DataRequest.formRequest(this, AppUrl.getRequstPath(url, this), mParams, SAVE_YEWU);
                break;
            case R.id.bt_yw_delete:
                Map<String, String> dParams = new HashMap<>();
                dParams.put("stbId", String.valueOf(subBean.getStb_id()));
                showProgressDialog("数据提交中...");
                DataRequest.formRequest(this, AppUrl.getRequstPath(AppUrl.DELETE_YEWU, this), dParams, SAVE_YEWU);
                break;
        }
    }

    @Override
    public void onCompleteSucess(JSONObject result, int requestType) {
        super.onCompleteSucess(result, requestType);
        try {
            switch (requestType) {
                case GET_YEWU_TYPE:
                    if (result.getInt("success") == 1) {
                        // Only a reply with success == 1 replaces typeData. Otherwise the list
                        // stays empty and the category dialog opens with no rows.
                        typeData = new Gson().fromJson(result.getJSONArray("data").toString(), new TypeToken<List<IndexBean>>() {
                        }.getType());
                    }
                    break;
                case SAVE_YEWU:
                    disMissProgressDialog();
                    //保存成功后关闭添加流程中的页面, 回到服务管理
                    if (result.getInt("success") == 1) {
                        // Save and delete both arrive here, so a successful delete also runs
                        // killAllActivity and finish. On failure only the dialog is closed and the
                        // form stays.
                        ActivityUtils.getInstance().killAllActivity();
                        finish();
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择业务分类
     */
    private void choiceType() {
        final Dialog dialogs = new Dialog(this, R.style.myDialogTheme);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_ywlx, null);
        ListView lv = (ListView) view.findViewById(R.id.lv_select_ywlx);
        // names is built in typeData order, so a tapped position maps back to the same IndexBean.
        String[] names = new String[typeData.size()];
        for (int i = 0; i < typeData.size(); i++) {
            names[i] = typeData.get(i).getBcName();
        }
        lv.setAdapter(new BaseLvAdapter(this, names));
        dialogs.setContentView(view);
        dialogs.setCanceledOnTouchOutside(true);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                bcId = typeData.get(position).getBcId();
                tvYwType.setText(typeData.get(position).getBcName());
                dialogs.dismiss();
            }
        });
        dialogs.show();
    }
}

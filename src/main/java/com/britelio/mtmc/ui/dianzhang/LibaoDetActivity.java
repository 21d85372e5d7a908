/*
 * Shows the details of the Libao passed in through the intent extra "libaoBean", together with a
 * list of LibaoKaquanBean rows fetched from the server. onCreate creates an empty list and builds
 * the adapter around it. initDate then fills the three header texts from the passed object and
 * sends a form request keyed by pagNo. onCompleteSucess hands the adapter a new list parsed from
 * the response when it reports success, and the back arrow finishes the activity.
 */
package com.britelio.mtmc.ui.dianzhang;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.britelio.mtmc.R;
import com.britelio.mtmc.adapter.LbKaquanAdapter;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.Libao;
import com.britelio.mtmc.bean.LibaoKaquanBean;
import com.britelio.mtmc.utils.DataRequest;
import com.britelio.mtmc.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LibaoDetActivity extends BaseActivity implements View.OnClickListener {

    private String pagNo;
    private Libao libao;
    private TextView tvName,tvAmount,tvEvery;
    private ListViewForScrollView lv_kaquan;
    private ArrayList<LibaoKaquanBean> mData;
    private LbKaquanAdapter lbAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mData must exist before initView, because the adapter is built around this list; it
        // stays empty until the response arrives.
        mData = new ArrayList<>();
        setContentView(R.layout.activity_libao_det);
        initView();
        // initDate runs after initView because it writes into tvName, tvAmount and tvEvery, which
        // are only looked up there.
        initDate();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("礼包详情");
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);
        tvName = (TextView) findViewById(R.id.tv_lb_name);
        tvAmount = (TextView) findViewById(R.id.tv_lb_amount);
        tvEvery = (TextView) findViewById(R.id.tv_lb_every);

        lv_kaquan = (ListViewForScrollView) findViewById(R.id.lv_kaquan);
        lbAdapter = new LbKaquanAdapter(LibaoDetActivity.this,mData);
        lv_kaquan.setAdapter(lbAdapter);

    }

    private void initDate() {
        pagNo = getIntent().getStringExtra("pagNo");
        // libao is dereferenced right below without a null check, so whoever starts this activity
        // must supply the "libaoBean" extra.
        libao = (Libao) getIntent().getSerializableExtra("libaoBean");

        tvName.setText(libao.getPackage_name());
        // Concatenation turns the value into text, so setText does not treat a numeric value as a
        // string resource id.
        tvAmount.setText(libao.getAmount()+"");
        tvEvery.setText(libao.getOne_man_get_amount()+"");

        Map<String,String> mParams = new HashMap<>();
        mParams.put("pagNo",pagNo);
        // Request type 0 is the only type this screen sends, and onCompleteSucess does not switch
        // on it.
        DataRequest.formRequest(LibaoDetActivity.this, AppUrl.LIBAO_DET,mParams,0);
    }

    @Override
    public void onCompleteSucess(JSONObject result, int requestType) {
        super.onCompleteSucess(result, requestType);
        try {
            boolean state = result.getBoolean("success");
            if(state){
                JSONArray jsonArray = result.getJSONArray("List");
                // A TypeToken lets Gson keep the generic element type. The field is rebound to a
                // new list, which is why the adapter must be handed it again below.
                mData = new Gson().fromJson(jsonArray.toString(),new TypeToken<List<LibaoKaquanBean>>(){}.getType());
                lbAdapter.setmKaquanData(mData);
                lbAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            // A missing "success" or "List" key, or a non-boolean success value, ends up here, and
            // the shown list stays unchanged.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_return:
                finish();
                break;
        }
    }
}

/*
 * Shows a report for a chosen date range: initData sets today's range, showDate writes it into the
 * two date text views, and requestData checks those texts and sends them with stId. The reply is
 * handled in onCompleteSucess, which fills six summary text views and replaces the YYMX, CZBK and
 * HYK lists that back the three adapters. The radio group, the two date pickers and the query
 * button all change the range through those text views. requestData reads the range only from the
 * texts, not from startDate/endDate. Tapping a CZBK row opens BkmxActivity with the range and that
 * row's id.
 */
package com.britelio.mtmc.ui.caiwu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.britelio.mtmc.R;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.utils.BaseUtils;
import com.britelio.mtmc.utils.DataRequest;
import com.britelio.mtmc.utils.DateUtils;
import com.britelio.mtmc.view.ListViewForScrollView;
import com.britelio.mtmc.yybean.Czbb;
import com.britelio.mtmc.yybean.DdhyBean;
import com.britelio.mtmc.yybean.PayType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YingyeFenxiActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvOrderTatol;

    private TextView tvShishou;
    private TextView tvYsze;
    private TextView tvShixiao;
    private TextView tvSkNub;
    private TextView tvSkMoney;

    private RadioGroup rgSelect;
    private ListViewForScrollView lvYymx;
    private ListViewForScrollView lvCzbk;
    private ListViewForScrollView lvDdHy;
    /**
     * The three lists are read by the adapters through these fields on every call, and each reply
     * assigns new list objects to them.
     */
    private ArrayList<PayType> mYymxDatas;
    private ArrayList<Czbb> mCzbkDatas;
    private ArrayList<DdhyBean> mDdhyDatas;
    private YymxAdapter yymxAdapter;
    private CzbkAdapter czbkAdapter;
    private DdhyAdapter ddhyAdapter;
    private TextView tvStartTime;
    private TextView tvEndTime;
    /**
     * startDate/endDate seed the date pickers and are set by the radio choices and by confirmed
     * picks.
     */
    private Date startDate;
    private Date endDate;


    private Button btnChaxun;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c_chaxun);
        getCurrentUserInfo(true);
        // mDdhyDatas stays null until the first reply, and DdhyAdapter.getCount counts null as
        // zero rows.
        mYymxDatas = new ArrayList<PayType>();
        mCzbkDatas = new ArrayList<Czbb>();
        mCzbkDatas = new ArrayList<Czbb>();
        // initView must run before initData, because showDate and requestData use tvStartTime and
        // tvEndTime.
        initView();
        initData();
    }

    private void initData() {
        startDate = DateUtils.getDayBegin();
        endDate = DateUtils.getDayEnd();
        showDate();
        requestData();
    }

    /**
     * 请求数据
     */
    private void requestData() {
        // The range comes from the displayed text, so a picked date counts even if its parse into
        // startDate/endDate failed.
        String starTime = tvStartTime.getText().toString();
        String endTime = tvEndTime.getText().toString();
        String curTime = BaseUtils.dateUtile(new Date().getTime()); // 与当前日期判断
        // java.sql.Date.valueOf accepts only yyyy-[m]m-[d]d and throws IllegalArgumentException
        // otherwise, so all three strings must have that form. after() is strict, so a start and
        // end that both equal today pass all three checks.
        if (java.sql.Date.valueOf(starTime).after(java.sql.Date.valueOf(endTime))) {
            showMsg(this, "起始日期不能大于结束日期!");
        } else if (java.sql.Date.valueOf(starTime).after(java.sql.Date.valueOf(curTime))) {
            showMsg(this, "开始日期不能大于当前日期!");
        } else if (java.sql.Date.valueOf(endTime).after(java.sql.Date.valueOf(curTime))) {
            showMsg(this, "结束日期不能大于当前日期!");
        } else {
            // The request is sent only when every check passes; otherwise just a message is shown
            // and the displayed data stays as it was.
            Map<String, String> mParams = new HashMap<String, String>();
            mParams.put("sTime", starTime);
            mParams.put("eTime", endTime);
            mParams.put("stId", String.valueOf(stId));
            showProgressDialog("数据加载中...");
            // The last argument is the request type; onCompleteSucess below does not branch on it.
            DataRequest.formRequest(this, AppUrl.YINGYE_FENXI_V2, mParams, 0);

        }

    }

    /**
     * 显示日期
     */
    private void showDate() {
        // These texts are what requestData later parses with java.sql.Date.valueOf, so
        // BaseUtils.showData must produce a date it accepts.
        tvStartTime.setText(BaseUtils.showData(startDate));
        tvEndTime.setText(BaseUtils.showData(endDate));
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        setTitle("营业报表");
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);


        rgSelect = (RadioGroup) findViewById(R.id.rg_select_data);
        // Each choice sets a range that ends at DateUtils.getDayEnd and queries at once, unlike
        // the pickers, which wait for the query button.
        rgSelect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {


            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_yybb_day:// 今日
                        startDate = DateUtils.getDayBegin();
                        endDate = DateUtils.getDayEnd();
                        showDate();
                        requestData();
                        break;
                    // This id loads the start of the week, and the next id loads the start of the
                    // month; the code, not the id names, decides the range.
                    case R.id.rb_yybb_month://本周
                        startDate = DateUtils.getBeginDayOfWeek();
                        endDate = DateUtils.getDayEnd();
                        showDate();
                        requestData();

                        break;
                    case R.id.rb_yybb_year://本月
                        startDate = DateUtils.getBeginDayOfMonth();
                        endDate = DateUtils.getDayEnd();
                        showDate();
                        requestData();
                        break;

                }
            }
        });

        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);

        btnChaxun = (Button) findViewById(R.id.bt_yg_chaxun);
        btnChaxun.setOnClickListener(this);

        tvOrderTatol = (TextView) findViewById(R.id.tv_ord_total);
        tvYsze = (TextView) findViewById(R.id.tv_ysze);
        tvShishou = (TextView) findViewById(R.id.tv_shishouje);
        tvShixiao = (TextView) findViewById(R.id.tv_shixiaoje);
        tvSkNub = (TextView) findViewById(R.id.tv_sk_nub);
        tvSkMoney = (TextView) findViewById(R.id.tv_sk_money);

        // Each list gets a header view inflated from its own layout.
        View viewYymx = LayoutInflater.from(this).inflate(R.layout.lv_head_yybb_yymx, null);
        View viewCzbk = LayoutInflater.from(this).inflate(R.layout.lv_head_yybb_ccbk, null);
        View viewDdhy = LayoutInflater.from(this).inflate(R.layout.lv_head_yybb_ddhy, null);
        lvYymx = (ListViewForScrollView) findViewById(R.id.lv_yymx);
        yymxAdapter = new YymxAdapter();
        lvYymx.setAdapter(yymxAdapter);
        // The header is added as not selectable, but the ListView still counts it in positions, so
        // data indexes are one less than the click position.
        lvYymx.addHeaderView(viewYymx, null, false);

        lvCzbk = (ListViewForScrollView) findViewById(R.id.lv_czbk);
        czbkAdapter = new CzbkAdapter();
        lvCzbk.setAdapter(czbkAdapter);
        lvCzbk.addHeaderView(viewCzbk, null, false);
        lvCzbk.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("sTime", tvStartTime.getText().toString());
                intent.putExtra("eTime", tvEndTime.getText().toString());
                // position - 1 skips the header, so the first data row, clicked at position 1,
                // reads mCzbkDatas index 0.
                intent.putExtra("cardId", mCzbkDatas.get(position - 1).getId());
                intent.setClass(YingyeFenxiActivity.this, BkmxActivity.class);
                startActivity(intent);
            }
        });

        lvDdHy = (ListViewForScrollView) findViewById(R.id.lv_ddhy);
        ddhyAdapter = new DdhyAdapter();
        lvDdHy.setAdapter(ddhyAdapter);
        lvDdHy.addHeaderView(viewDdhy, null, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_time:
                // The last argument 0 makes the dialog update startDate, and 1 makes it update
                // endDate.
                choiceDates(this, "选择开始时间", startDate, tvStartTime, 0);
                break;
            case R.id.tv_end_time:
                choiceDates(this, "选择结束时间", endDate, tvEndTime, 1);
                break;
            case R.id.iv_return:
                finish();
                break;
            case R.id.bt_yg_chaxun:
                requestData();
                break;

        }
    }


    /**
     * 选择日期
     *
     * @param context    上下文
     * @param title      标题
     * @param date       初始日期
     * @param textView   显示所选日期的控件
     * @param let        0 为开始日期，其他为结束日期
     */
    public void choiceDates(Context context, String title, Date date, final TextView textView, final int let) {
        // The dialog only updates the text and date fields; it does not call requestData, so a new
        // range is loaded only when the query button is pressed.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_date, null);

        final DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.date_picker);
        Calendar calendar = Calendar.getInstance();
        // With a null date the picker opens on the current date, from Calendar.getInstance.
        if (date != null) {
            calendar.setTime(date);// 把日期设置给Calendar
        }
        // The change listener is empty; the picker's values are read only when the user confirms.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            }
        });


        builder.setView(dialogView);// 设置自定义dialog的布局
        builder.setTitle(title);
// 添加确定按钮
        builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StringBuffer sb = new StringBuffer();
                // DatePicker months count from zero, hence the + 1, and %02d pads, so month index
                // 2 with day 7 gives -03-07, a form that java.sql.Date.valueOf accepts.
                sb.append(String.format("%d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1,
                        datePicker.getDayOfMonth()));
                // The text is set before parsing, so it shows the chosen date even when the parse
                // below fails.
                textView.setText(sb.toString());
                try {
                    // Storing the parsed date makes the picker reopen on that day next time.
                    if (let == 0) {
                        startDate = new SimpleDateFormat("yyyy-MM-dd").parse(sb.toString());
                    } else {
                        endDate = new SimpleDateFormat("yyyy-MM-dd").parse(sb.toString());
                    }

                } catch (ParseException e) {
                    // On a ParseException only the stack trace is printed, and the date field
                    // keeps its old value.
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        }).setNegativeButton("取  消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();


    }

    @Override
    public void onCompleteSucess(JSONObject result, int requestType) {
        super.onCompleteSucess(result, requestType);
        // Closes the progress dialog opened in requestData, before parsing, so it closes even when
        // parsing fails.
        disMissProgressDialog();
        try {
            int state = result.getInt("success");
            // Only success 1 updates anything; any other value leaves all lists and texts as they
            // were.
            if (state == 1) {
                JSONArray jYymx = result.getJSONArray("YYMX");
                // The Gson result replaces the field, and the adapters read the field on each
                // call, so notifyDataSetChanged is enough to redraw.
                mYymxDatas = new Gson().fromJson(jYymx.toString(), new TypeToken<List<PayType>>() {
                }.getType());
                yymxAdapter.notifyDataSetChanged();

                // A missing key here throws JSONException and skips every later step, so the YYMX
                // list may already be updated while the other lists and summary texts keep their
                // old values.
                int orderCount = result.getInt("DDZS");
                JSONObject jsonObjectSx = result.getJSONObject("shixiao");
                String sxMoney = jsonObjectSx.getString("money");
                JSONObject jsonObjectSk = result.getJSONObject("SK");
                int skCount = jsonObjectSk.getInt("count");
                String skMoney = jsonObjectSk.getString("money");
                JSONArray jsonArrayHy = result.getJSONArray("HYK");
                mDdhyDatas = new Gson().fromJson(jsonArrayHy.toString(), new TypeToken<List<DdhyBean>>() {
                }.getType());
                ddhyAdapter.notifyDataSetChanged();

                double yyze = result.getDouble("YSZE");
                JSONObject jsonObjectSs = result.getJSONObject("shishou");
                double ssMoney = jsonObjectSs.getDouble("totalMoney");
                JSONArray jsonArrayCzbk = result.getJSONArray("CZBK");
                mCzbkDatas = new Gson().fromJson(jsonArrayCzbk.toString(), new TypeToken<List<Czbb>>() {
                }.getType());
                czbkAdapter.notifyDataSetChanged();

                tvOrderTatol.setText(String.valueOf(orderCount));
                tvYsze.setText(String.valueOf(yyze));
                tvShishou.setText(String.valueOf(ssMoney));
                // An empty value, or a JSON null, which getString returns as the text null, is
                // shown as 0.
                if (TextUtils.isEmpty(sxMoney) || sxMoney.equals("null")) {
                    tvShixiao.setText("0");
                } else {
                    tvShixiao.setText(String.valueOf(sxMoney));
                }


                tvSkNub.setText("到店人数:" + skCount);
                // The same empty or null rule applies to the SK money, shown with its label as 0.
                if (TextUtils.isEmpty(skMoney) || skMoney.equals("null")) {
                    tvSkMoney.setText("消费总额:0");
                } else {
                    tvSkMoney.setText("消费总额:" + skMoney);
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Logging runs after the try block, so every reply is logged, whether or not it was
        // parsed.
        Log.e("TAG", "--------营业明细--------" + result);
    }

    /************************************营业明细**********************************************************/

    class YymxAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list is shown as zero rows.
            return mYymxDatas != null ? mYymxDatas.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return fixed values; the CZBK click handler reads mCzbkDatas
            // directly instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row inflates its layout once and keeps its text views in a ViewHolder tag, and
            // a recycled row reuses them.
            if (convertView == null) {
                convertView = LayoutInflater.from(YingyeFenxiActivity.this).inflate(R.layout.item_yybb_mx, null);
                holder = new ViewHolder();
                holder.tvtype = (TextView) convertView.findViewById(R.id.tv_pay_type);
                holder.tvMoney = (TextView) convertView.findViewById(R.id.tv_total_money);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvtype.setText(mYymxDatas.get(position).getType());
            // Appending to an empty string turns the value into text before it is shown.
            holder.tvMoney.setText("" + mYymxDatas.get(position).getTotalMoney());
            return convertView;
        }

        class ViewHolder {
            private TextView tvtype;
            private TextView tvMoney;
        }
    }

    /***********************充值报表************************************************************************/
    class CzbkAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list is shown as zero rows; row i shows mCzbkDatas index i, since the header
            // is not counted here.
            return mCzbkDatas != null ? mCzbkDatas.size() : 0;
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
            ViewHolder holder;
            if (convertView == null) {
                // Same holder pattern as YymxAdapter, with four text views per row.
                holder = new ViewHolder();
                convertView = LayoutInflater.from(YingyeFenxiActivity.this).inflate(R.layout.item_yxfx, null);
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_card_name);
                holder.tvTotalMoney = (TextView) convertView.findViewById(R.id.tv_card_total_money);
                holder.tvXufeiMoney = (TextView) convertView.findViewById(R.id.tv_card_xufei_money);
                holder.tvZengsongMoney = (TextView) convertView.findViewById(R.id.tv_card_zengsong_money);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvName.setText(mCzbkDatas.get(position).getCardName());
            // The three amounts are turned into text by appending them to an empty string.
            holder.tvTotalMoney.setText(mCzbkDatas.get(position).getBuyTotalPrice() + "");
            holder.tvXufeiMoney.setText(mCzbkDatas.get(position).getXufeiTotalPrice() + "");
            holder.tvZengsongMoney.setText(mCzbkDatas.get(position).getZengson() + "");


            return convertView;
        }

        class ViewHolder {
            private TextView tvName;
            private TextView tvTotalMoney;
            private TextView tvXufeiMoney;
            private TextView tvZengsongMoney;
        }


    }

    /********************************点到会员*****************************************************************/
    class DdhyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // mDdhyDatas is null until the first successful reply, and that case gives zero rows.
            return mDdhyDatas != null ? mDdhyDatas.size() : 0;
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
            ViewHolder holder;
            if (convertView == null) {
                // Same holder pattern, with three text views per row.
                convertView = LayoutInflater.from(YingyeFenxiActivity.this).inflate(R.layout.item_yybb_ddhy, null);
                holder = new ViewHolder();
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_card_name);
                holder.tvTotalMoney = (TextView) convertView.findViewById(R.id.tv_total_money);
                holder.tvTotalNub = (TextView) convertView.findViewById(R.id.tv_total_nub);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvName.setText(mDdhyDatas.get(position).getCardName());
            holder.tvTotalMoney.setText(mDdhyDatas.get(position).getTotalMoney() + "");
            // The total is turned into text by appending it to an empty string.
            holder.tvTotalNub.setText(mDdhyDatas.get(position).getTotal() + "");
            return convertView;
        }

        class ViewHolder {
            private TextView tvName;
            private TextView tvTotalMoney;
            private TextView tvTotalNub;

        }
    }

}

/*
 * Shows member cards that are already linked. Each row gives the card name, the store name and a
 * 充…送… price line, plus a button that sends an unlink request for that card. The adapter holds a
 * HuiyuankaDetailActivity rather than a plain Context because the click handler calls its
 * showProgressDialog and passes it to DataRequest.formRequest. setmData swaps the list by
 * reference without notifying the view.
 */
package com.britelio.mtmc.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.britelio.mtmc.R;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.bean.GlHuiyuankaBean;
import com.britelio.mtmc.ui.dianzhang.HuiyuankaDetailActivity;
import com.britelio.mtmc.utils.DataRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//已选中的会员卡的适配器
public class GlHykAdapter extends BaseAdapter {
    private HuiyuankaDetailActivity mContext;
    private ArrayList<GlHuiyuankaBean> mData;

    public void setmData(ArrayList<GlHuiyuankaBean> mData) {
        this.mData = mData;
    }

    public GlHykAdapter(HuiyuankaDetailActivity mContext, ArrayList<GlHuiyuankaBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(final int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder hold;
        // Rows are recycled. The ViewHolder built when a row is first inflated is stored as the
        // view's tag and read back when the row is reused, so every field below must be set again
        // on each call.
        if (convertView == null) {
            hold=new ViewHolder();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_checkable_hyk,null);
            hold.tvhykName=convertView.findViewById(R.id.tv_hyk_name);
            hold.tvHykStoreName=convertView.findViewById(R.id.tv_hyk_store);
            hold.cbSelect=convertView.findViewById(R.id.cb_choice_gl);
            hold.tvShowPrice=convertView.findViewById(R.id.tv_show_price);
            hold.btDismissjc=convertView.findViewById(R.id.bt_dismiss_gl);
            convertView.setTag(hold);

        }else{
            hold=(ViewHolder)convertView.getTag();
        }
        // The shared row layout also carries a checkbox. This list hides the checkbox and shows
        // the unlink button, and sets both on every call because a recycled row keeps its earlier
        // state.
        hold.cbSelect.setVisibility(View.GONE);
        hold.btDismissjc.setVisibility(View.VISIBLE);
        // A new listener replaces the old one on each bind, so a recycled row always unlinks the
        // card at its current position. The card id is read from mData when the click happens.
        hold.btDismissjc.setOnClickListener(new View.OnClickListener() {
            @Override //解除会员卡关联
            public void onClick(View v) {
                Map<String,String> mParams=new HashMap<String, String>();
                mParams.put("cardId",String.valueOf(mData.get(position).getId()));
                    mContext.showProgressDialog("数据请求中...");
                // The final argument 5 is handed to DataRequest as given. This adapter neither
                // removes the row nor dismisses the progress dialog itself.
                DataRequest.formRequest(mContext,AppUrl.HYK_CANCEL,mParams,5);
            }
        });
        hold.tvhykName.setText(mData.get(position).getCard_name());
        hold.tvHykStoreName.setText(mData.get(position).getSt_name());
        // With add_money 100 and give_money 20, the text becomes 充100送20.
        hold.tvShowPrice.setText("充"+mData.get(position).getAdd_money()+"送"+mData.get(position).getGive_money());

        return convertView;
    }


    class ViewHolder{
        private TextView tvhykName;
        private TextView tvHykStoreName;
        private CheckBox cbSelect;
        private TextView tvShowPrice;
        private Button btDismissjc;
    }
}

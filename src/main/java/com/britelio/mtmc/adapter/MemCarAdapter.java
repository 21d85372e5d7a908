/*
 * Lists a member's cars with the plate number, who added each car, and a delete button. getView
 * fills a cached CarViewHold for each row. The button is shown only when the car's store id equals
 * the stId given at construction. A click checks a permission through QxUtils before sending a
 * form request with the car's mec_id to AppUrl.DELETE_CAR. setCars replaces the list reference,
 * and the caller then has to call notifyDataSetChanged.
 */
package com.britelio.mtmc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.britelio.mtmc.R;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.bean.MemberCarBean;
import com.britelio.mtmc.utils.DataRequest;
import com.britelio.mtmc.utils.QxUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Desc: 会员详情中车牌列表适配器
 */
public class MemCarAdapter extends BaseAdapter {
    private List<MemberCarBean> cars;
    private Context context;
    private int CarId;
    public void setCars(List<MemberCarBean> cars) {
        this.cars = cars;
    }

    /**
     * The current store's id, which decides whether the delete button is offered.
     */
    int stId;
    public MemCarAdapter(Context context, List<MemberCarBean> cars,int stId) {
        this.cars = cars;
        this.context = context;
        this.stId=stId;
    }

    @Override
    public int getCount() {
        return cars.size();
    }

    @Override
    public Object getItem(int position) {
        return cars.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CarViewHold hold;
        if (convertView == null) {
            hold = new CarViewHold();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mem_car, null);
            hold.number = (TextView) convertView.findViewById(R.id.tv_plate_number);
            hold.content = (TextView) convertView.findViewById(R.id.tv_content);
            hold.detele = (Button) convertView.findViewById(R.id.bt_detele);
            convertView.setTag(hold);
        } else {
            hold = (CarViewHold) convertView.getTag();
        }
        // Declared final so the click listener below can capture the car bound to this row.
        final MemberCarBean car = cars.get(position);
        CarId=cars.get(position).getMec_id();
        hold.number.setText(car.getMec_no());
        // A null store id marks a car added by the customer, so it can never be deleted here.
        if(car.getMec_store_id()==null){
        //客户加车
            hold.content.setText("客户加车");
            hold.detele.setVisibility(View.GONE);
            }else{
            hold.content.setText("门店加车");
            // parseInt throws on a non-numeric store id; for example, with stId 12 the id "12"
            // shows the button and "7" hides it.
            if(stId==Integer.parseInt(car.getMec_store_id())){
                //是该门店加的车
                hold.detele.setVisibility(View.VISIBLE);
            } else {
                hold.detele.setVisibility(View.GONE);
            }

        }

        // A fresh listener replaces the old one on each bind, so a recycled view deletes the car
        // it currently shows, not the one it showed before.
        hold.detele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission is checked at click time; without it a short toast is shown and
                // no request is sent.
                if (QxUtils.isQx("会员管理","删除车辆")) {
                    /**
                     * 删除车辆
                     */
                    Map<String, String> mParams = new HashMap<String, String>();
                    mParams.put("mecId",String.valueOf(car.getMec_id()));
                    // The id is sent as a string under the key mecId.
                    DataRequest.formRequest(context, AppUrl.DELETE_CAR,mParams,5);
                }else{
                    Toast.makeText(context,"你没有该权限",Toast.LENGTH_SHORT).show();

                }


            }
        });



        return convertView;
    }

    /**
     * Holds the row's views, stored as the tag of the convert view.
     */
    class CarViewHold {
        TextView number;//车牌
        TextView content;//内容:客户加车、门店加车
        Button detele;//删除车辆

    }
}

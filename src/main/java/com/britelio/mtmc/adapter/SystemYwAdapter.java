/*
 * Shows the system's business items as rows, each with a name, a price followed by "元", and an
 * add-to-store button. Tapping the button posts the store id and the item name to the check
 * endpoint through the shared Volley request queue. A "success" value of 1 opens YewuEditeActivity
 * with the ADD_YEWU action and the item as the "bean" extra. A value of 3 shows a toast instead.
 * Other values, request errors and unparsable replies give no visible result.
 */
package com.britelio.mtmc.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.britelio.mtmc.R;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.bean.SystemBusBean;
import com.britelio.mtmc.ui.dianzhang.YewuEditeActivity;
import com.britelio.mtmc.utils.PostFormRequest;
import com.britelio.mtmc.utils.ReqQueSingleton;
import com.britelio.mtmc.utils.ResponseListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemYwAdapter extends BaseAdapter {

	/**
	 * getCount reads this list, and each click handler reads it again at click time and at reply
	 * time. setYewuBeanArrayList swaps it without notifying the list.
	 */
	private ArrayList<SystemBusBean> yewuBeanArrayList;

	private Context context;

	/**
	 * Store id sent as decimal text with every check request.
	 */
	private int stId;

	public void setYewuBeanArrayList(ArrayList<SystemBusBean> yewuBeanArrayList) {
		this.yewuBeanArrayList = yewuBeanArrayList;
	}


	public SystemYwAdapter(ArrayList<SystemBusBean> yewuBeanArrayList,
                           Context context, int stId) {
		this.yewuBeanArrayList = yewuBeanArrayList;
		this.context = context;
		this.stId = stId;
	}

	@Override
	public int getCount() {
		return yewuBeanArrayList.size();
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
		// A new row is inflated on each call, and convertView is never reused.
		View view = LayoutInflater.from(context).inflate(R.layout.item_bz_yw, null);
		TextView tvName = (TextView) view.findViewById(R.id.tv_bz_yw_name);
		TextView tvPrice = (TextView) view.findViewById(R.id.tv_bz_yw_price);
		Button btAddStore = (Button) view.findViewById(R.id.bt_add_store);

		tvName.setText(yewuBeanArrayList.get(position).getBusName());
		tvPrice.setText(yewuBeanArrayList.get(position).getBusPrice() + "元");
		btAddStore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The endpoint URL is resolved at click time through AppUrl with the adapter's
				// context.
				String url = AppUrl.getRequstPath(AppUrl.CHECK_YEWU,context);
				Map<String, String> mParams = new HashMap<>();
				mParams.put("stId", stId+"");
				mParams.put("name", yewuBeanArrayList.get(position).getBusName());
				PostFormRequest postFormRequest = new PostFormRequest(url, mParams,
						new ResponseListener<String>() {
							@Override
							public void onErrorResponse(VolleyError volleyError) {
							}

							@Override
							public void onResponse(String s) {		
								Log.e("TAG", "----------sss-------"+s);
								try {
									JSONObject object = new JSONObject(s);
									// getInt throws JSONException when "success" is missing or not
									// numeric, and the catch only prints the stack trace.
									int code = object.getInt("success");
									if (code==1) {
										Intent intent = new Intent();
										intent.setClass(context, YewuEditeActivity.class);
										intent.setAction(YewuEditeActivity.ADD_YEWU);
										intent.putExtra("bean",(Serializable) yewuBeanArrayList.get(position));
										context.startActivity(intent);
									}else if (code==3) {
										Toast.makeText(context, "已存在此业务", Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						});
				// The request runs asynchronously. The captured position is read from the list
				// again when the reply arrives, so the list must still hold an item at that index
				// then.
				ReqQueSingleton.getInstance(context).addToRequestQueue(
						postFormRequest);				
			}
		});
		return view;
	}
}

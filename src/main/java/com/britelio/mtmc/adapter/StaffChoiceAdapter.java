/*
 * Lists the staff attached to one chosen entry of either a project list or a goods list, and
 * tracks which staff are checked. Field type picks the source: 0 reads mProject at posTag, and 1
 * reads mShangpin at spPosTag. The constructor picks 0 only when mProject is non-empty, and
 * setPosTag or setSpPosTag switch the source and index, then refresh. Project rows allow many
 * checks, stored in checkeds. Goods rows allow one check per goods entry, stored in spCheckeds.
 * Both maps survive switches and are read by callers through their getters.
 */
package com.britelio.mtmc.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.britelio.mtmc.R;
import com.britelio.mtmc.bean.StaffBean;
import com.britelio.mtmc.bean.YwPgBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StaffChoiceAdapter extends BaseAdapter {
	
	
	private Context mContext;
	private int posTag;
	private int spPosTag;
	private ArrayList<YwPgBean> mProject, mShangpin;
	private ArrayList<YwPgBean> selectDatas;
	/**
	 * Keys are "entryIndex,rowPosition", so "2,0" is the first staff row of project entry 2.
	 * Values are that staff's id as text.
	 */
	private Map<String, String> checkeds;
	/**
	 * Maps a goods entry index to the one row position checked for that entry.
	 */
	private Map<Integer, Integer> spCheckeds;
	private int type;// 区分是哪个列表传过来的数据：项目--0,，商品--1	
	
	
	public Map<Integer, Integer> getSpCheckeds() {
		return spCheckeds;
	}

	public Map<String, String> getCheckeds() {
		return checkeds;
	}
	
	public void setPosTag(int posTag) {
		type = 0;
		this.posTag=posTag;
		selectDatas = mProject;
		notifyDataSetChanged();
	}
	
	
	public void setSpPosTag(int spPosTag) {
		type = 1;
		this.spPosTag=spPosTag;
		selectDatas = mShangpin;
		notifyDataSetChanged();
	}

	public StaffChoiceAdapter(Context mContext, ArrayList<YwPgBean> mProject,
                              ArrayList<YwPgBean> llData, int posTag, int mSpPosition) {
		this.mContext=mContext;
		this.mProject=mProject;
		this.mShangpin = llData;
		this.posTag=posTag;		
		this.spPosTag = mSpPosition;
		// If the project list is non-empty it is used. Otherwise the goods list is used even when
		// it is empty, and then getCount's get(spPosTag) throws IndexOutOfBoundsException.
		if (mProject.size()!=0) {
			type = 0;
			selectDatas = mProject;
		}else{
			type = 1;
			selectDatas = llData;
		}		
		checkeds = new HashMap<>();
		spCheckeds = new HashMap<>();
		
	}

	@Override
	public int getCount() {
		// Returns the current entry's staff count, or 0 when that entry's staff list is null or
		// empty.
		if (type == 0) {
			if (selectDatas.get(posTag).getStaffBeanArrayList()!=null&&selectDatas.get(posTag).getStaffBeanArrayList().size()!=0) {
				return selectDatas.get(posTag).getStaffBeanArrayList().size();
			}			
		}else{
			if (selectDatas.get(spPosTag).getStaffBeanArrayList()!=null&&selectDatas.get(spPosTag).getStaffBeanArrayList().size()!=0) {
				return selectDatas.get(spPosTag).getStaffBeanArrayList().size();
			}
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {		
		return type==0?selectDatas.get(posTag).getStaffBeanArrayList().get(position):selectDatas.get(spPosTag).getStaffBeanArrayList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored, so each bind builds a
		// new CheckBox and a new listener.
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_choice_staff, null);
		TextView tvName = (TextView)view.findViewById(R.id.tv_card_name);
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_card);
		
		if (type == 0) {
			boolean pos1 = selectDatas.get(posTag).getStaffBeanArrayList()!=null;
			boolean size1 = selectDatas.get(posTag).getStaffBeanArrayList().size()!=0;
			boolean bool1 = pos1 & size1;
			if (bool1) {
			final StaffBean staffBean = ((StaffBean)selectDatas.get(posTag).getStaffBeanArrayList().get(position));
			
			// The check state is restored before the listener is attached, so restoring it does
			// not fire this row's listener.
			if (checkeds.containsKey(posTag+","+position)) {
				checkBox.setChecked(true);
			}else {
				checkBox.setChecked(false);
			}
			tvName.setText(staffBean.getSteName());
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						if (!checkeds.containsKey(posTag+","+position)) {
							// The id is stored only when the key is absent, so checking again
							// keeps the first stored id.
							checkeds.put(posTag+","+position, String.valueOf(staffBean.getSteId()));
							Log.e("TAG", "---posTag-----"+posTag+"--position---"+position);
						}
					}else {
						if (checkeds.containsKey(posTag+","+position)) {
							checkeds.remove(posTag+","+position);
						}
					}					
				}
			});
			}
		}else {
			boolean pos = selectDatas.get(spPosTag).getStaffBeanArrayList()!=null;
			boolean size = selectDatas.get(spPosTag).getStaffBeanArrayList().size()!=0;
			boolean bool = pos & size;
			if (bool) {
			final StaffBean staffBean = ((StaffBean)selectDatas.get(spPosTag).getStaffBeanArrayList().get(position));
			
			// A goods row is checked only when it is the recorded position for this entry. The
			// stored Integer is unboxed for the comparison.
			if (spCheckeds.containsKey(spPosTag)&&spCheckeds.get(spPosTag)==position) {
				checkBox.setChecked(true);
			}else {
				checkBox.setChecked(false);
			}
			tvName.setText(staffBean.getSteName());
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
							// Checking overwrites the earlier choice for this goods entry and
							// redraws the list. The previously checked row then comes back
							// unchecked, which keeps one check per entry.
							spCheckeds.put(spPosTag, position);
							notifyDataSetChanged();
					}else {
						// The entry is removed only if this row is still the recorded one. An
						// uncheck coming from a row that a newer choice replaced leaves that newer
						// choice in place.
						if (spCheckeds.containsKey(spPosTag) && spCheckeds.get(spPosTag)==position) {
							spCheckeds.remove(spPosTag);
						}
					}
					
				}
			});
			}
		}
				
		return view;
	}

}

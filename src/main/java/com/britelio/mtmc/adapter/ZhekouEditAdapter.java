/*
 * Shows one row per ZhekouBean with its name and an EditText. The field's hint is the bean's
 * std_value times ten, and what the user types is written back into the bean divided by ten. Typed
 * text is also kept in saveChe by row position, and mTouchItemPosition remembers the row last
 * tapped. Each getView call clears focus and gives it back only to that tapped row, refilling its
 * saved text, so the field being edited keeps focus when the list redraws its rows.
 */
package com.britelio.mtmc.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.britelio.mtmc.R;
import com.britelio.mtmc.bean.ZhekouBean;

import java.util.ArrayList;
import java.util.HashMap;

public class ZhekouEditAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<ZhekouBean> zkList;//折扣list
	/**
	 * Maps a row position to the last non-empty text typed in that row; getView reads it to refill
	 * the focused field.
	 */
	private HashMap<Integer, String> saveChe;
	/**
	 * Stays -1 until a row's EditText is released after a touch, then holds that row's position.
	 */
	private int mTouchItemPosition = -1;
	private String saveInput;
	
	public ZhekouEditAdapter(Context context, ArrayList<ZhekouBean> zkList) {
		this.context = context;
		this.zkList = zkList;
		saveChe = new HashMap<Integer, String>();
	}

	@Override
	public int getCount() {
		return zkList.size();
	}

	@Override
	public Object getItem(int position) {
		return zkList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	static final class ViewHolder{
		TextView mTextView;
		EditText mEditText;
	}
	
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
			holder = new ViewHolder();
			
			view = LayoutInflater.from(context).inflate(R.layout.item_zhekou_edit, null);
			holder.mTextView = (TextView) view.findViewById(R.id.tv_zk_ed_name);
			
			holder.mEditText = (EditText) view.findViewById(R.id.et_zk_edit);
		
		holder.mTextView.setText(zkList.get(position).getStd_name());
		// The hint shows the stored value times ten: a std_value of 0.85 shows as 8.5.
		holder.mEditText.setHint(String.valueOf(zkList.get(position).getStd_value()*10));
		// The touch listener reads this tag back to learn which row was tapped.
		holder.mEditText.setTag(position);
		holder.mEditText.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View touchedView, MotionEvent event) {
				if (event.getAction()==MotionEvent.ACTION_UP) {
					mTouchItemPosition = (Integer) touchedView.getTag();
				}
				// Returning false leaves the event unconsumed, so the EditText still handles the
				// tap itself.
				return false;
			}
		});
		// Each call inflates a fresh view, so each EditText gets one watcher, bound to its own
		// position.
		holder.mEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				saveInput = s.toString();
				// Both branches end the same way. Non-empty text is saved, and typing 9 sets
				// std_value to 0.9. Empty text leaves no entry for the row in saveChe and keeps
				// std_value as it was.
				if (saveChe.containsKey(position)) {
					saveChe.remove(position);
					if (!TextUtils.isEmpty(saveInput)) {
						saveChe.put(position, saveInput);
						zkList.get(position).setStd_value(Float.parseFloat(saveInput)/10);
					}
				}else{
					if (!TextUtils.isEmpty(saveInput)) {
						saveChe.put(position, saveInput);
						zkList.get(position).setStd_value(Float.parseFloat(saveInput)/10);
					}
				}
			}
		});
	 
		
        
        
     // 清除焦点
		holder.mEditText.clearFocus();
        
     // 默认mTouchItemPosition为-1，只有当点击了之后才有可能是默认的 非 -1 的position
        if (mTouchItemPosition != -1) {
            // 如果是用户当前点击的那个item，就让它获得焦点
            if (mTouchItemPosition == position) {
                // 获取焦点
            	holder.mEditText.requestFocus();
                
            	// The field is refilled only from text saved for the tapped row, with the cursor
            	// placed after the last character.
            	if (saveChe.size()!=0) {
            		String edit = saveChe.get(mTouchItemPosition);
            		if (!TextUtils.isEmpty(edit)) {
            			holder.mEditText.setText(edit);
            			holder.mEditText.setSelection(edit.length());
					}
				}
                
               
            }
        }
		
		return view;
	}

}

/*
 * Shows the images attached to one coupon in a list. onCreate reads the "kqId" extra, builds the
 * list with an adapter that shares the activity's mUrl list, then posts the id as "kjId" to the
 * image endpoint. onCompleteSucess reads each "url" from the response's "list" array into mUrl and
 * refreshes the adapter, or shows a message when the list is empty. The adapter loads each URL
 * into its row with Glide.
 */
package com.britelio.mtmc.ui.jiedai;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.britelio.mtmc.R;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.utils.DataRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HxDetailActivity extends BaseActivity {
    private int kqId;

    private ListView lvShow;
    private ArrayList<String> mUrl;
    ShowImgAdpter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_detail);
        mUrl=new ArrayList<>();
        // -1 is the fallback when the intent carries no "kqId", and it is then sent as "kjId"
        // unchanged.
        kqId=getIntent().getIntExtra("kqId",-1);
        initView();
        getServiceData();
    }

    //获取服务器数据
    private void getServiceData() {
        Map<String,String> mParams=new HashMap<>();
        mParams.put("kjId", String.valueOf(kqId));
        DataRequest.formRequest(this, AppUrl.YL_IMG,mParams,1);
    }


    private void initView() {
        lvShow =(ListView) findViewById(R.id.tv_hx_show);

        // The adapter keeps a reference to mUrl itself, so later appends to mUrl are what getCount
        // and getView read.
        mAdapter=new ShowImgAdpter(mUrl,this);
        lvShow.setAdapter(mAdapter);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("核销图片");
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void onCompleteSucess(JSONObject result, int requestType) {
        super.onCompleteSucess(result, requestType);
        try {
            // getInt throws JSONException when "success" is absent, which skips the whole list;
            // the value itself is not used.
            result.getInt("success");
            JSONArray jsonArray=result.getJSONArray("list");
            for(int i=0;i<jsonArray.length();i++){
                JSONObject imgObj=jsonArray.getJSONObject(i);
                String url=imgObj.getString("url");
                mUrl.add(url);
            }
            if(mUrl.size()==0){
                showMsg(this,"没有可预览图片~");
            }else{
                // mUrl is the same list the adapter was built with, so setmImg hands over the same
                // reference; notifyDataSetChanged is what redraws the rows.
                mAdapter.setmImg(mUrl);
                mAdapter.notifyDataSetChanged();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    // 得到手机的宽度
    private int getScreenWidth() {
        // Width in pixels of the default display, read through the window service of the base
        // context.
        WindowManager wm = (WindowManager) this.getBaseContext().getSystemService(
                Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        return width;
    }

    public class ShowImgAdpter extends BaseAdapter{

        private ArrayList<String> mImg;
        private Context mContext;

        public ShowImgAdpter(ArrayList<String> mImg,Context mContext){
            this.mImg=mImg;
            this.mContext=mContext;
        }

        public void setmImg(ArrayList<String> mImg){
            this.mImg=mImg;
        }

        @Override
        public int getCount() {
            Log.e("TAG","-----mImg.size------"+mImg.size());

            return mImg.size();
        }

        @Override
        public Object getItem(int position) {
            return mImg.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // The ViewHolder stored in the view's tag lets a recycled convertView skip
            // findViewById.
            ViewHolder hold;
            if(convertView==null){
                convertView= LayoutInflater.from(mContext).inflate(R.layout.item_show_img,null);
                hold=new ViewHolder();

                hold.imageView=(ImageView) convertView.findViewById(R.id.iv_img);
                convertView.setTag(hold);
            }else {
                hold=(ViewHolder)convertView.getTag();
            }

            // Glide centre-crops into the row and first shows a thumbnail at 10% of full size.
            // DiskCacheStrategy.RESULT keeps the transformed image on disk.
            Glide.with(mContext).load(mImg.get(position)).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT).thumbnail(0.1f).into(hold.imageView);

            return convertView;
        }

        class ViewHolder{
            ImageView imageView;
        }
    }
}

/*
 * Looks up a coupon by its number, shows its holder and state, and redeems it once exactly eight
 * photos are attached. onCreate posts the "kqno" extra as request type 0, and onCompleteSucess
 * fills the views and stores kqId and kjState. Grid clicks launch the camera into a new file under
 * FileUtil.PATH_IMAGE or preview a taken photo. The redeem button checks the state and photo
 * count, disables itself and calls upLoadImage, whose worker thread posts scaled copies and hands
 * the joined paths to the handler. The handler sends request type 1, and every failure path
 * re-enables the button.
 */
package com.britelio.mtmc.ui.jiedai;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.britelio.mtmc.R;
import com.britelio.mtmc.adapter.PhotoAdapter;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.utils.BaseUtils;
import com.britelio.mtmc.utils.DataRequest;
import com.britelio.mtmc.utils.FileProvider7;
import com.britelio.mtmc.utils.FileUtil;
import com.britelio.mtmc.utils.IntentCenter;
import com.britelio.mtmc.utils.upload_img.UploadUtil;
import com.britelio.mtmc.view.MyGridView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPreview;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡券核销
 */

public class KqHexiaoActivity extends BaseActivity implements View.OnClickListener {

    private MyGridView gridView;
    /**
     * Upper bound given to the PhotoAdapter; onClick still demands exactly 8 photos, so a ninth
     * blocks redemption.
     */
    private static int imgNub=9;
    private PhotoAdapter photoAdapter;
    private ArrayList<String> imgPath;
    private String kqNo;
    private TextView tvCname;
    private TextView tvCphone;
    private TextView tvCCarNob;
    private TextView tvQname;
    private TextView tvQyouxiaoqi;
    private TextView tvQstate;
    private TextView tvQgtime;
    private Button btHexiao;
    /**
     * Set from "kj_id" in the type 0 response and sent by the handler as "kjId"; it stays null
     * until that response arrives.
     */
    private String kqId;
    /**
     * Display text of the coupon state, compared with "已核销" both when the info loads and when the
     * button is pressed.
     */
    private String kjState;
    /**
     * Request code that onActivityResult matches to append the camera photo at mDst.
     */
    public static final int REQ_CODE_CAMERA=101;

    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    // Dismisses the upload dialog before the redeem dialog is shown, so only one
                    // is on screen.
                    disMissProgressDialog();
                    Map<String,String> mParams=new HashMap<>();
                    mParams.put("kjId",kqId);
                    mParams.put("hexiaoStId", String.valueOf(stId));
                    mParams.put("imgs",sgqImages);
                    showProgressDialog("卡券核销中...");
                    // Tag 1 routes the response to the case 1 branch of onCompleteSucess.
                    DataRequest.formRequest(KqHexiaoActivity.this, AppUrl.KQ_HEXIAO,mParams,1);
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kq_hexiao);
        getCurrentUserInfo(true);
        initView();
        kqNo=getIntent().getStringExtra("kqno");
        Map<String,String> mParams=new HashMap<>();
        mParams.put("no",kqNo);
        showProgressDialog("加载中...");
        // Tag 0 routes the response to the branch of onCompleteSucess that fills the coupon
        // fields.
        DataRequest.formRequest(this, AppUrl.GET_HX_KAQUANINFO,mParams,0);
    }

    private void initView() {

        tvCname=(TextView)findViewById(R.id.tv_cz_name);
        tvCphone=(TextView)findViewById(R.id.tv_cz_phone);
        tvCCarNob=(TextView)findViewById(R.id.tv_cz_car_nob);
        tvQname=(TextView)findViewById(R.id.tv_kaquan_name);
        tvQyouxiaoqi=(TextView)findViewById(R.id.tv_youxiaoqi);
        tvQstate=(TextView)findViewById(R.id.tv_kq_state);
        tvQgtime=(TextView)findViewById(R.id.tv_get_time);
        btHexiao=(Button)findViewById(R.id.bt_hexiao);
        btHexiao.setOnClickListener(this);

        ivReturn = (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);
        imgPath=new ArrayList<>();
        gridView=(MyGridView)findViewById(R.id.gv_img_com);
        photoAdapter=new PhotoAdapter(this,imgPath,imgNub);
        gridView.setAdapter(photoAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position imgPath.size() is one past the last photo. With 2 photos, position 2
                // launches the camera and positions 0–1 preview.
                if(imgPath.size()==position){
                    // A fresh millisecond timestamp gives each capture its own name. mDst holds
                    // the path until onActivityResult, since the camera writes to the URI and
                    // returns no path.
                    mDst=FileUtil.PATH_IMAGE+"/img_"+System.currentTimeMillis()+".jpg";
                    File file=new File(mDst);
                    if(!file.exists()){
                        FileUtil.initDirs();
                    }
                    // The camera intent receives the URI that FileProvider7 builds for this file,
                    // not the raw path.
                    Uri dst= FileProvider7.getUriForFile(KqHexiaoActivity.this, file);
                    Intent intent= IntentCenter.getCameraIntent(dst);
                    startActivityForResult(intent,REQ_CODE_CAMERA);
                }else {
                    PhotoPreview.builder()
                            .setPhotos(imgPath)
                            .setCurrentItem(position)
                            .start(KqHexiaoActivity.this);
                }
            }
        });
        tvTitle=(TextView)findViewById(R.id.tv_title);
        tvTitle.setText("卡券核销");



    }
    String mDst;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case PhotoPreview.REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    imgPath.clear();
                    // The returned list replaces imgPath rather than adding to it.
                    List<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    imgPath.addAll(photos);
                    photoAdapter.notifyDataSetChanged();
                }
                break;
            case REQ_CODE_CAMERA:
                if (resultCode == RESULT_OK) {
                    // The path chosen before launch is added only on RESULT_OK, so a cancelled
                    // capture adds nothing.
                    imgPath.add(mDst);
                    photoAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Activity.getDrawable(int) needs API 21, which is why setBackground(getDrawable(...)) callers
     * carry this annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCompleteSucess(JSONObject result, int requestType) {
        super.onCompleteSucess(result, requestType);
        disMissProgressDialog();
        switch (requestType){
            case 0:
                try {
                    int state=result.getInt("success");
                    result.getString("msg");
                    // Any success value other than 1 closes the screen after the message.
                    if(state==1){
                        JSONObject json=result.getJSONObject("info");
                        String kjName=json.getString("kj_name");
                        String kjYouxiaoqi=json.getString("end_time");
                         kjState=json.getString("hexiao_state");
                        String kjGetTime=json.getString("get_time");
                        String driver_name=json.getString("driver_name");
                        String driver_phone=json.getString("driver_phone");
                        String  car_no=json.getString("car_no") ;
                         kqId=json.getString("kj_id");
                        tvCname.setText(driver_name);
                        tvCphone.setText(driver_phone);
                        tvCCarNob.setText(car_no);
                        tvQname.setText(kjName);
                        tvQyouxiaoqi.setText("有效期至："+BaseUtils.dateUtiles(kjYouxiaoqi));
                        tvQstate.setText(kjState);
                        tvQgtime.setText("获取时间："+BaseUtils.dateUtiles(kjGetTime));
                        // An already redeemed coupon keeps the default background and loses
                        // clickability; otherwise the button gets bt_bg. onClick rechecks kjState
                        // as well.
                        if(kjState.equals("已核销")){
                            btHexiao.setClickable(false);
                        }else {
                            btHexiao.setBackground(getDrawable(R.drawable.bt_bg));
                        }
                    }else{
                        showMsg(this,"查询失败，没有该卡券信息~");
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                // Clickability is restored first, so both outcomes leave the button usable if the
                // screen stays open.
                btHexiao.setClickable(true);

                disMissProgressDialog();
                try {
                    int state=result.getInt("success");

                    if(state==1){
                        Toast.makeText(this, "核销成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }else{
                        // On failure the button returns to its enabled look so the user can retry.
                        Toast.makeText(this, "核销失败", Toast.LENGTH_SHORT).show();
                        btHexiao.setClickable(true);
                        btHexiao.setEnabled(true);
                        btHexiao.setBackground(getDrawable(R.drawable.bt_bg));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onCompleteFailt(JSONObject error) {
        super.onCompleteFailt(error);
        // Restores the button after a failed request of either type, since onClick disabled it
        // before the upload.
        btHexiao.setClickable(true);
        btHexiao.setEnabled(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs when this instance receives another intent. Only the button is reset; the coupon
        // fields are not reloaded.
        btHexiao.setClickable(true);
        btHexiao.setEnabled(true);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_return:
                finish();
                break;
            case R.id.bt_hexiao:
                // Checked before the photo count; "已核销".equals(...) also copes with a null kjState
                // while the info is still loading.
                if("已核销".equals(kjState)){
                    Toast.makeText(this, "该卡券已核销，不能再次核销", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Exactly 8: both 7 and 9 photos are refused.
                if(imgPath.size()!=8){
                    Toast.makeText(this, "必须选择8张图片", Toast.LENGTH_SHORT).show();
                    break;
                }
                showProgressDialog("图片上传中...");
                // Disabled before the upload starts so a second tap cannot launch another thread.
                btHexiao.setClickable(false);
                btHexiao.setEnabled(false);
                upLoadImage();
                break;
            default:
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void upLoadImage() {
        Map<String,File> files=new HashMap<>();
        if(imgPath.size()!=0){
            for(int i=0;i<imgPath.size();i++){
                // The index prefix avoids name clashes in the cache: index 3 of ".../img_1.jpg"
                // becomes "3_img_1.jpg", posted under key "3".
                File cameraFile = new File(getCacheDir(), i + "_" + new File(imgPath.get(i)).getName());
                files.put(""+i,cameraFile);
                Bitmap bm= UploadUtil.getSmallBitmap(imgPath.get(i));
                FileOutputStream out=null;
                try {
                    out=new FileOutputStream(cameraFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // Quality 30 of 100, written to a copy in the cache; the photo at imgPath stays as
                // taken.
                bm.compress(Bitmap.CompressFormat.JPEG,30,out);
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // The multipart post is network I/O and must stay off the main thread; only the
            // handler message or runOnUiThread goes back to it.
            new Thread(new Runnable() {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)

                @Override
                public void run() {
                    try {
                        String result= UploadUtil.getInstance().post(AppUrl.getRequstPath(AppUrl.SendPhotoUrl,KqHexiaoActivity.this),files);
                        JSONObject jsonObject = new JSONObject(result);
                        JSONArray paths=jsonObject.getJSONArray("path");
                        for(int i=0;i<paths.length();i++){
                            // Index 0 assigns, dropping paths from an earlier attempt:
                            // ["a","b","c"] gives "a,b,c".
                            if(i==0){
                                sgqImages=paths.getString(i);
                            }else{
                                sgqImages=sgqImages+","+paths.getString(i);
                            }

                        }
                        Message msg=new Message();
                        msg.what=0;
                        // Handled on the main thread because the handler was created there.
                        handler.sendMessage(msg);

                    } catch (Exception e) {
                        // Covers a failed post, an unparsable body or a missing "path". No message
                        // is sent, so no redeem request goes out.
                        e.printStackTrace();
                        // UI updates must run on the main thread
                        runOnUiThread(new Runnable() {
                            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                            @Override
                            public void run() {
                                btHexiao.setEnabled(true);
                                btHexiao.setClickable(true);
                                Toast.makeText(KqHexiaoActivity.this, "图片上传失败，请稍后再试", Toast.LENGTH_SHORT).show();
                                btHexiao.setBackground(getDrawable(R.drawable.bt_bg));
                                disMissProgressDialog();
                            }
                        });
                    }
                }
            }).start();
        }else{
            // Reached only with an empty list. Since onClick runs the 8-photo check first, this
            // restores the button the same way the upload failure does.
            Toast.makeText(this, "必须选择8张图片", Toast.LENGTH_SHORT).show();
            btHexiao.setEnabled(true);
            btHexiao.setClickable(true);
            btHexiao.setBackground(getDrawable(R.drawable.bt_bg));
        }

    }

    /**
     * Comma-joined server paths, written on the upload thread and read by the handler after
     * sendMessage.
     */
    String sgqImages="";
}

/*
 * Lets the user pick up to five photos for an order, uploads scaled copies and then confirms the
 * order with the returned paths. A grid click opens the photo picker or a preview, and both report
 * back through onActivityResult, which replaces imgPath. The right button calls upLoadImage, whose
 * worker thread fills sgqImages and messages the main-thread handler. The handler posts ordId,
 * stId and pictures to the confirm endpoint and closes the screen on success, so orderBean must
 * come in the intent under "bean".
 */
package com.britelio.mtmc.ui.jiedai;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.britelio.mtmc.R;
import com.britelio.mtmc.adapter.PhotoAdapter;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.OrderBean;
import com.britelio.mtmc.utils.PostFormRequest;
import com.britelio.mtmc.utils.ReqQueSingleton;
import com.britelio.mtmc.utils.ResponseListener;
import com.britelio.mtmc.utils.upload_img.UploadUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageActivity extends BaseActivity implements View.OnClickListener {
    private GridView gridView;
    /**
     * Maximum handed to the PhotoAdapter; the picker in the grid click handler is capped at 5
     * separately.
     */
    private static int imgNub=5;
    private PhotoAdapter photoAdapter;
    private ArrayList<String> imgPath;
    private OrderBean orderBean;

    /**
     * Created on the main thread, so handleMessage runs there even when the upload thread sends
     * the message. What 0 is the only case acted on.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    Map<String,String> mParams=new HashMap<>();
                    mParams.put("ordId", String.valueOf(orderBean.getOrd_id()));
                    // stId is a BaseActivity field.
                    mParams.put("stId", String.valueOf(stId));
                    // Comma-joined paths from the upload, or "" when no photos were chosen.
                    mParams.put("pictures", sgqImages);
                    PostFormRequest request=new PostFormRequest(AppUrl.getRequstPath(AppUrl.ORDER_WCSG,ImageActivity.this), mParams, new ResponseListener<String>() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {

                        }

                        @Override
                        public void onResponse(String s) {
                            try {
                                JSONObject j=new JSONObject(s);
                                // Only success 1 ends the activity; any other value leaves the
                                // screen open with no message.
                                int state=j.getInt("success");
                                if(state==1){
                                    Toast.makeText(ImageActivity.this,"确认成功",Toast.LENGTH_SHORT).show();
                                    finish();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    ReqQueSingleton.getInstance(ImageActivity.this).addToRequestQueue(request);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        getCurrentUserInfo(true);
        // getSerializableExtra yields null when "bean" is missing, and the handler reads orderBean
        // later.
        orderBean =(OrderBean) getIntent().getSerializableExtra("bean");
        initView();
    }

    private void initView() {

        ivReturn = (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        setTitle("添加施工后照片");
        tvRightBtn = (TextView) findViewById(R.id.tv_right_button);
        tvRightBtn.setText("完成");
        tvRightBtn.setOnClickListener(this);
        imgPath=new ArrayList<>();
        gridView=(GridView)findViewById(R.id.gv_img_com);
        photoAdapter=new PhotoAdapter(this,imgPath,imgNub);
        gridView.setAdapter(photoAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to imgPath.size() is one past the last photo. With 3 photos,
                // positions 0–2 preview that photo and position 3 opens the picker with the
                // current selection pre-checked.
                if(imgPath.size()==position){
                    PhotoPicker.builder()
                            .setPhotoCount(5)
                            .setShowCamera(true)
                            .setSelected(imgPath)
                            .start(ImageActivity.this);
                }else {
                    PhotoPreview.builder()
                            .setPhotos(imgPath)
                            .setCurrentItem(position)
                            .start(ImageActivity.this);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == PhotoPicker.REQUEST_CODE || requestCode==PhotoPreview.REQUEST_CODE) {
                List<String> photos = null;
                if (data != null) {
                    // Picker and preview both return the whole selection under
                    // KEY_SELECTED_PHOTOS, so it replaces imgPath rather than adding to it.
                    photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                }
                // Cleared even when photos is null, so a result with no data empties the grid.
                imgPath.clear();
                if(photos!=null){
                    imgPath.addAll(photos);
                }
                photoAdapter.notifyDataSetChanged();

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_return:
              finish();
                break;
            case R.id.tv_right_button:
                upLoadImage();
                break;
            default:
                break;
        }
    }

    /**
     * Each chosen file is copied to the cache as a downscaled JPEG, keyed "0", "1", ... for the
     * multipart post. The post runs off the main thread, and the handler then sends the confirm.
     * With no photos the confirm goes out at once with an empty "pictures".
     */
    private void upLoadImage() {
           Map<String,File> files=new HashMap<>();
          if(imgPath.size()!=0){
              for(int i=0;i<imgPath.size();i++){
                  // The index prefix keeps files apart when two picks share a name from different
                  // folders: index 2 of ".../IMG.jpg" becomes "2_IMG.jpg".
                  File cameraFile = new File(getCacheDir(), i + "_" + new File(imgPath.get(i)).getName());
                  files.put(""+i,cameraFile);
                  Bitmap bm= UploadUtil.getSmallBitmap(imgPath.get(i));
                  FileOutputStream out=null;
                  try {
                      out=new FileOutputStream(cameraFile);
                  } catch (FileNotFoundException e) {
                      e.printStackTrace();
                  }
                  // Quality 30 on a 0–100 scale; the output is a copy in the cache, so the
                  // original on disk is kept.
                  bm.compress(Bitmap.CompressFormat.JPEG,30,out);
                  try {
                      out.close();
                  } catch (IOException e) {
                      e.printStackTrace();
                  }
              }

              // Network I/O cannot run on the main thread, so the post happens here and only a
              // Message crosses back.
              new Thread(new Runnable() {
                  @Override
                  public void run() {
                      try {
                          // post returns the response body. Any exception from it, from the JSON
                          // parse or from a missing "path" array is only printed and no message is
                          // sent, so the confirm request never goes out.
                          String result= UploadUtil.getInstance().post(AppUrl.getRequstPath(AppUrl.SendPhotoUrl,ImageActivity.this),files);
                          JSONObject jsonObject = new JSONObject(result);
                          JSONArray paths=jsonObject.getJSONArray("path");
                          for(int i=0;i<paths.length();i++){
                              // Index 0 assigns instead of appending, which drops any value from
                              // an earlier attempt: ["a","b"] gives "a,b".
                              if(i==0){
                                  sgqImages=paths.getString(i);
                              }else{
                                  sgqImages=sgqImages+","+paths.getString(i);
                              }

                          }
                          Message msg=new Message();
                          msg.what=0;
                          handler.sendMessage(msg);

                      } catch (Exception e) {
                          e.printStackTrace();
                      }
                  }
              }).start();
          }else{
              // sgqImages is not reset here, so it keeps whatever an earlier upload wrote.
              Message msg=new Message();
              msg.what=0;
              handler.sendMessage(msg);
          }

	}

    /**
     * Written on the upload thread before sendMessage and read by the handler on the main thread.
     */
    String sgqImages="";
}

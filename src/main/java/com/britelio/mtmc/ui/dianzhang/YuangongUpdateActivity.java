/*
 * Shows a form for adding a staff member, or for editing one passed in the intent, and submits it
 * to the ADD_STAFF endpoint; the intent action picks the mode. On open it requests the work-type
 * and role lists, and in edit mode it fills every field and both image lists from the StaffBean.
 * Saving runs in a fixed order: upDateImg settles the head image, uploading it on a worker thread
 * if it is new, then Handler message 1 calls upCardImg, which uploads new ID card images and posts
 * message 3, whose handler builds the form request. The steps hand their results on through the
 * fields sImagepath, idCardPath and idCardBgPath. Worker threads write these before posting to the
 * main-thread Handler, so each step reads what the step before it set. A successful response
 * closes every activity registered with ActivityUtils.
 */
package com.britelio.mtmc.ui.dianzhang;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.britelio.mtmc.R;
import com.britelio.mtmc.adapter.BaseLvAdapter;
import com.britelio.mtmc.adapter.BaseV1Adapter;
import com.britelio.mtmc.adapter.PhotoAdapter;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.StaffBean;
import com.britelio.mtmc.bean.WorkTypeBean;
import com.britelio.mtmc.utils.ActivityUtils;
import com.britelio.mtmc.utils.DataRequest;
import com.britelio.mtmc.utils.upload_img.UploadUtil;
import com.britelio.mtmc.view.MyGridView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加员工
 */
public class YuangongUpdateActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Callers set one of these two strings as the intent action. The code compares
     * getIntent().getAction() against them: only ST_UPDATE_ACTION prefills the form, and any
     * action other than ST_ADD_ACTION sends the bean's id when the form is submitted.
     */
    public static String ST_UPDATE_ACTION = "state_update";
    public static String ST_ADD_ACTION = "state_add";
    private MyGridView gvZjh;
    private PhotoAdapter mAdapter;
    /**
     * ID card images in display order, normally front then back. An entry is either a local file
     * path from the picker or a server URL carried over from the bean, and upCardImg tells the two
     * apart by comparing each entry with the bean's URLs.
     */
    private ArrayList<String> imgPath;
    /**
     * Head image list, filled only by a one-photo picker or by the stored URL in edit mode, so
     * upDateImg and the preview only ever read index 0.
     */
    private ArrayList<String> headPath;
    private ImageView ivReViewHead;
    private Button btSetImgHead;
    private EditText etName;
    private EditText etPhone;
    private EditText etIdNob;
    private TextView tvSex;
    private TextView tvBirthday;
    private TextView tvPotion;
    private TextView tvJuese;
    private TextView tvGongzhong;
    private Button btUpdataStaff;
    private TextView tvIsZaizhi;
    private StaffBean bean;
    private ArrayList<WorkTypeBean> wtData;
    private ArrayList<WorkTypeBean> roData;
    /**
     * Server paths of the card front and back. upCardImg rebuilds them on each save, and message 3
     * reads them into the request.
     */
    private String idCardPath = "";
    private String idCardBgPath ="";

    private String saveHeadPath;
    File cameraFile;
    /**
     * Holds the local head path while an upload is pending, and the server path once the upload
     * finishes or is skipped. Message 3 sends it as steHeadImage.
     */
    private String sImagepath = "";
    /**
     * Zero means not chosen. The save button refuses to submit until both ids are set, either from
     * a dialog or from the bean in edit mode.
     */
    private int workTypeId = 0 ;
    private int roleId = 0 ;
    // 1: 头像处理完毕，继续上传身份证图片；3: 图片处理完毕，提交员工信息
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // handleMessage runs on the main thread, whose Looper the Handler took when the
            // activity was built, so worker threads post here before touching views. Other what
            // values, such as the 2 posted when the head upload returns no path, match no case,
            // and the save stops there.
            switch (msg.what){
                case 1:
                    upCardImg();
                    break;
                case 3:
                    String sex = tvSex.getText().toString();
                    String name = etName.getText().toString().trim();
                    String phone = etPhone.getText().toString().trim();
                    String birthday = tvBirthday.getText().toString();
                    String  idNob= etIdNob.getText().toString().trim();
                    String potion = tvPotion.getText().toString();
                    Map<String, String> params = new HashMap<>();
                    // Add mode sends an empty steId and edit mode sends the bean's id, both to the
                    // same ADD_STAFF endpoint.
                    if(ST_ADD_ACTION.equals(getIntent().getAction())) {
                        params.put("steId", "");
                    }else {
                        params.put("steId", String.valueOf(bean.getSteId()));
                    }
                    params.put("stId", String.valueOf(stId));
                    params.put("steName", name);
                    params.put("steGender", sex);
                    params.put("steMobilephone", phone);
                    // The role and job type are the ZD_ID values picked in the dialogs, or the ids
                    // copied from the bean.
                    params.put("steRole", String.valueOf(roleId));
                    params.put("steJobType", String.valueOf(workTypeId));
                    params.put("steBirthday", birthday);
                    // Working state, admin flag and login permission are sent as fixed strings,
                    // whatever was stored for this staff member.
                    params.put("steWorkingState", "在职");

                    params.put("steIdcardImage", idCardPath);
                    params.put("steIdcardImageback", idCardBgPath);
                    params.put("steIdcardNumber", idNob);
                    params.put("steIsAdmin", "否");
                    // A head path equal to the literal string "null" is sent as empty. Any other
                    // value, including an empty one, is sent as it is.
                    if(!TextUtils.isEmpty(sImagepath) && sImagepath.equals("null")){
                        params.put("steHeadImage", "");
                    }else{
                        params.put("steHeadImage", sImagepath);
                    }
                    params.put("steAllowLogin", "是");
                    // Request type 1 routes the server's reply to the save case of
                    // onCompleteSucess.
                    DataRequest.formRequest(YuangongUpdateActivity.this, AppUrl
                            .getRequstPath(AppUrl.ADD_STAFF, YuangongUpdateActivity.this), params, 1);

                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuangong_update);
        // Registering the activity here lets the success path close it together with the others
        // through killAllActivity.
        ActivityUtils.getInstance().addActivity(this);
        getCurrentUserInfo(true);
        // The lists are created before initView, which fills imgPath and headPath in edit mode and
        // hands imgPath to the grid adapter.
        imgPath = new ArrayList<>();
        headPath = new ArrayList<>();
        wtData = new ArrayList<>();
        roData = new ArrayList<>();
        initData();
        initView();
    }
    private void initData(){
        // Both lists load asynchronously. Until the responses arrive, wtData and roData stay
        // empty, so the choice dialogs open with no items.
        DataRequest.formRequest(this, AppUrl.GET_WORLK_TYPE , null, 25);
        DataRequest.formRequest(this, AppUrl.GET_ROLE , null, 22);
    }

    private void initView() {

        // Points cameraFile at a file in the external storage root and makes sure its parent
        // directory exists. The upload methods later reassign cameraFile to files in the cache
        // directory.
        String fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.png";
        cameraFile = new File(fileName);
        if (!cameraFile.exists()) {
            cameraFile.getParentFile().mkdirs();
        }
        // title的初始化
        btUpdataStaff = (Button)findViewById(R.id.bt_updata_staff);
        btUpdataStaff.setOnClickListener(this);
        tvTitle = (TextView)findViewById(R.id.tv_title);
        setTitle("添加员工");
        ivReturn = (ImageView)findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);
        tvRightBtn = (TextView)findViewById(R.id.tv_right_button);
        tvRightBtn.setVisibility(View.GONE);

        ivReViewHead = (ImageView)findViewById(R.id.iv_review_head);
        btSetImgHead = (Button)findViewById(R.id.bt_set_img_head);
        ivReViewHead.setOnClickListener(this);
        btSetImgHead.setOnClickListener(this);

        etName = (EditText)findViewById(R.id.et_s_name);
        etPhone = (EditText)findViewById(R.id.et_s_phone);
        etIdNob = (EditText)findViewById(R.id.et_s_idnub);
        tvSex = (TextView)findViewById(R.id.tv_show_s_sex);
        tvSex.setOnClickListener(this);
        tvBirthday = (TextView)findViewById(R.id.tv_show_s_shengri);
        tvBirthday.setOnClickListener(this);
        tvPotion = (TextView)findViewById(R.id.tv_show_s_position);

        tvJuese = (TextView)findViewById(R.id.tv_show_s_juese);
        tvJuese.setOnClickListener(this);
        tvGongzhong = (TextView)findViewById(R.id.tv_show_s_gongzhong);
        tvGongzhong.setOnClickListener(this);

        // Only the update action prefills the form. The bean read here is used again by upDateImg,
        // by upCardImg and by message 3.
        if(getIntent().getAction().equals(ST_UPDATE_ACTION)){
            setTitle("编辑员工");
            btUpdataStaff.setText("保存");
            bean = (StaffBean)getIntent().getSerializableExtra("staff");
            //将值赋给标签
            workTypeId=bean.getJobTypeId();
            roleId = bean.getRoleId();
            if(!TextUtils.isEmpty(bean.getSteHeadImage())) {
                Glide.with(this).load(bean.getSteHeadImage()).centerCrop().thumbnail(0.1f).into(ivReViewHead);
                headPath.add(bean.getSteHeadImage());
            }
            etName.setText(bean.getSteName());
            etPhone.setText(bean.getSteMobilephone());
            etIdNob.setText(bean.getSteIdcardNumber());
            tvSex.setText(bean.getSteGender());
            tvBirthday.setText(bean.getSteBirthday());
            tvPotion.setText(bean.getZcName());
            tvJuese.setText(bean.getRoleName());
            tvGongzhong.setText(bean.getTypeName());

            // Values that are empty or the literal "null" are skipped. A staff member with only a
            // back image therefore shows it at index 0, and upCardImg still recognises it by its
            // URL.
            if(!TextUtils.isEmpty(bean.getSteIdcardImage()) && !bean.getSteIdcardImage().equals("null")) {
                imgPath.add(bean.getSteIdcardImage());
            }
            if(!TextUtils.isEmpty(bean.getSteIdcardImageback()) && !bean.getSteIdcardImageback().equals("null")) {
                imgPath.add(bean.getSteIdcardImageback());
            }

        }
        //初始化身份证显示列表
        gvZjh = (MyGridView)findViewById(R.id.gv_choice_zjh);
        mAdapter = new PhotoAdapter(this, imgPath,2);
        gvZjh.setAdapter(mAdapter);
        gvZjh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("TAG", "-------AAAAAAAAA-------");
                // Index imgPath.size() is one past the last photo. Tapping it opens the picker for
                // up to two images, with the current ones preselected; any other index opens a
                // preview at that photo. Both return through onActivityResult, which replaces
                // imgPath.
                if( imgPath.size() == position ){
                    PhotoPicker.builder()
                            .setPhotoCount(2)
                            .setShowCamera(true)
                            .setSelected(imgPath)
                            .start(YuangongUpdateActivity.this);

                }else {
                    PhotoPreview.builder()
                            .setPhotos(imgPath)
                            .setCurrentItem(position)
                            .start(YuangongUpdateActivity.this);
                }
            }
        });


    }

    @Override
    public void onCompleteSucess(JSONObject result, int requestType) {
        super.onCompleteSucess(result, requestType);

        // The request type given to formRequest picks the case: 1 is the save, 22 the role list
        // and 25 the work-type list.
        switch (requestType){
            case 1:
                try {
                    // The save reply gives success as an int, and 1 means success. On success a
                    // toast names add or update and every registered activity is closed; otherwise
                    // the server's msg is shown and the form stays open.
                    Boolean state = result.getInt("success") == 1 ? true:false;
                    if(state){
                        if(ST_ADD_ACTION.equals(getIntent().getAction())){
                            Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(this, "更新成功", Toast.LENGTH_SHORT).show();
                        }
                        // killAllActivity closes this form and every other registered activity,
                        // instead of only returning to the caller.
                        ActivityUtils.getInstance().killAllActivity();
                    }else{
                        String msg = result.getString("msg");
                        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 22:
                Log.e("TAG", "------角色------" + result);
                try {
                    // The list replies give success as a boolean. On success the field is replaced
                    // by a new list parsed by Gson; on failure or a parse error it keeps its old
                    // contents.
                    Boolean state  = result.getBoolean("success") ;
                    if(state){
                        JSONArray jGz = result.getJSONArray("list");
                        roData = (ArrayList<WorkTypeBean>)new Gson().fromJson(jGz.toString
                                (), new TypeToken<List<WorkTypeBean>>(){}.getType());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 25:
                try {
                    Boolean state  = result.getBoolean("success") ;
                    if(state){
                        JSONArray jGz = result.getJSONArray("list");
                        wtData = (ArrayList<WorkTypeBean>)new Gson().fromJson(jGz.toString
                                (), new TypeToken<List<WorkTypeBean>>(){}.getType());

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker and the preview both return the whole selection, so imgPath is cleared and
        // refilled. A result without data leaves the list empty.
        if (resultCode == RESULT_OK && (requestCode == PhotoPicker.REQUEST_CODE ||  requestCode  ==PhotoPreview.REQUEST_CODE) ) {
            List<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            }
            imgPath.clear();
            if (photos != null) {
                imgPath.addAll(photos);
            }
            mAdapter.notifyDataSetChanged();
        }
        // Request 111 is the head picker, and its result replaces headPath and is shown at once.
        // The head preview, started with 222, matches neither branch, so it never changes
        // headPath.
        if (resultCode == RESULT_OK && ( requestCode  == 111)) {
            List<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            }
            headPath.clear();
            if (photos != null) {
                headPath.addAll(photos);
            }
            Glide.with(this).load(headPath.get(0)).centerCrop().thumbnail(0.1f).into(ivReViewHead);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_return:
                finish();
                break;
            case R.id.iv_review_head:
                // The head preview opens only when a head image exists, and it hides the delete
                // button.
                if(headPath.size() != 0){
                    PhotoPreview.builder()
                            .setPhotos(headPath)
                            .setCurrentItem(0)
                            .setShowDeleteButton(false)
                            .start(this, 222);
                }
                break;
            case R.id.bt_set_img_head:
                // Request code 111 ties the result to the head branch of onActivityResult. The
                // picker allows one photo.
                PhotoPicker.builder().setPhotoCount(1).setShowCamera(true).setSelected(
                        headPath).start(this, 111);
                break;
            case R.id.tv_show_s_sex:
                showMDialog(tvSex, getResources().getStringArray(R.array.sex));
                break;
            case R.id.tv_show_s_shengri:
                setBirthday(tvBirthday);
                break;
            case R.id.tv_show_s_gongzhong:
                // The type argument tells showMDialogV1 which id the choice sets: 25 sets the work
                // type and 22 the role.
                showMDialogV1(tvGongzhong, wtData, 25 );
                break;
            case R.id.tv_show_s_juese:
                showMDialogV1(tvJuese, roData,  22);
                break;
            case R.id.bt_updata_staff:

                String name = etName.getText().toString().trim();
                String phone = etPhone.getText().toString().trim();
                String birthday = tvBirthday.getText().toString();
                String sfzNub = etIdNob.getText().toString();
                // The checks run in this order, and only the first failing one shows a message.
                if(TextUtils.isEmpty(name)){
                    showMsg(this, "请输入姓名");
                }else if(TextUtils.isEmpty(phone)){
                    showMsg(this,"请输入电话号码");
                }else if(TextUtils.isEmpty(birthday)){
                    showMsg(this,"请选择生日");
                }else if(workTypeId == 0){
                    showMsg(this,"请选择工种");
                }else if(roleId == 0){
                    showMsg(this,"请选择角色");
                }else if(TextUtils.isEmpty(sfzNub)){
                        showMsg(this,"填写身份证号");
                } else {

                    // Starts the upload chain. Nothing is sent to ADD_STAFF until message 3 runs.
                    upDateImg();
                }
                break;
        }
    }

    /**
     * 上传头像
     */
    private void loaddingIamge(){
        Log.e("TAG", "-----sImagepath------" + sImagepath);
        final Map<String,File> files = new HashMap<>();
        // The reduced JPEG, at quality 30, is written to a copy in the cache directory, so the
        // local original is kept.
        cameraFile = new File(getCacheDir(), "head_upload.jpg");
        files.put("0", cameraFile);
        // getSmallBitmap reads the local path held in sImagepath, so callers must set that field
        // before calling this method.
        Bitmap bm = UploadUtil.getSmallBitmap(sImagepath);
        try {
            FileOutputStream out = new FileOutputStream(cameraFile);
            bm.compress(Bitmap.CompressFormat.JPEG, 30, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The upload runs off the main thread. When it gets a path back, it replaces sImagepath
        // with the first server path and posts message 1, so upCardImg carries on from the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = UploadUtil.getInstance().post(AppUrl.getRequstPath(
                            AppUrl.SendPhotoUrl, YuangongUpdateActivity.this), files);
                    JSONArray paths = new JSONObject(result).getJSONArray("path");
                    // An empty "path" array posts message 2. Any exception shows a failure toast,
                    // and the form is not submitted.
                    if(paths.length() != 0){
                        sImagepath = paths.getString(0);
                        Message msg = new Message();
                        msg.what = 1;
                        mHandler.sendMessage(msg);
                    }else {
                        Message msg = new Message();
                        msg.what = 2;
                        mHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showUploadFailed();
                }
            }
        }).start();
    }

    /**
     * 效验要保存的头像
     */

    private void upDateImg(){
        //当活动为修改时处理
        if(getIntent().getAction().equals(ST_UPDATE_ACTION)){
            // Edit mode with no stored head: a picked image is uploaded; otherwise the head stays
            // empty and the chain goes straight to the card images.
            String oldImgpath = bean.getSteHeadImage();
            if(TextUtils.isEmpty(oldImgpath)) {
                if (headPath.size() != 0) {
                    sImagepath = headPath.get(0);
                    loaddingIamge();
                } else {
                    sImagepath = "";
                    Message msg = new Message();
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                }
            }else {

                // With a stored head, an unchanged first entry is reused without upload, a
                // different one is uploaded, and an empty list keeps the stored URL. For example,
                // saving without touching the head leaves headPath holding the stored URL, so the
                // equality check posts message 1 directly.
                if (headPath.size() != 0) {
                    sImagepath = headPath.get(0);

                    if (bean.getSteHeadImage().equals(headPath.get(0))) {
                        sImagepath = bean.getSteHeadImage();
                        Message msg = new Message();
                        msg.what = 1;
                        mHandler.sendMessage(msg);
                    } else {
                        sImagepath = headPath.get(0);
                        loaddingIamge();
                    }

                } else {
                    sImagepath = bean.getSteHeadImage();
                    Message msg = new Message();
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                }
            }
        }else{
            //当活动为添加时处理
            if (headPath.size() != 0) {
                sImagepath = headPath.get(0);
                loaddingIamge();
            }else{
                sImagepath = "";
                Message msg = new Message();
                msg.what = 1;
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * 上传身份证图片
    */
    private void upCardImg(){
        // Each save fills both paths anew, so a photo deleted in the form is sent empty.
        idCardPath = "";
        idCardBgPath = "";
        // Images whose path equals a URL stored on the bean are reused without upload. Every other
        // image is shrunk into a cache copy and uploaded under its list index as key.
        if(imgPath.size() != 0){
            // Only new images go into files. Kept ones set their path directly and skip the
            // upload.
            final Map<String,File> files = new HashMap<>();
            for(int i = 0 ; i < imgPath.size() ; i ++){
                // bean is null in add mode, so every image there is treated as new.
                if (bean != null) {
                    if (imgPath.get(i).equals(bean.getSteIdcardImage())) {
                        idCardPath = bean.getSteIdcardImage();
                        continue;
                    }
                    if (imgPath.get(i).equals(bean.getSteIdcardImageback())) {
                        idCardBgPath = bean.getSteIdcardImageback();
                        continue;
                    }
                }
                //如果都不是则继续添加到列表中
                cameraFile = new File(getCacheDir(), "card_upload_" + i + ".jpg");
                files.put(""+i, cameraFile);
                Bitmap bm = UploadUtil.getSmallBitmap(imgPath.get(i));
                try {
                    FileOutputStream out = new FileOutputStream(cameraFile);
                    bm.compress(Bitmap.CompressFormat.JPEG, 30, out);
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // files is empty when both images were kept, and then no request is made.
                        if(files.size() != 0){
                            String result = UploadUtil.getInstance().post(AppUrl.getRequstPath(
                                    AppUrl.SendPhotoUrl, YuangongUpdateActivity.this), files);
                            JSONArray paths = new JSONObject(result).getJSONArray("path");

                            // One returned path fills the side that was not kept; two fill front
                            // then back. For example, two new photos go up as keys "0" and "1", and
                            // path 0 becomes the front and path 1 the back.
                            if(paths.length() != 0 && paths.length() == 1){
                                // Example: when editing, with the stored front still at index 0
                                // and a new back at index 1, only key "1" is posted. The one
                                // returned path goes to idCardBgPath, because imgPath still
                                // contains the stored front URL.
                                if (bean != null && imgPath.contains(bean.getSteIdcardImage())) {
                                    idCardBgPath = paths.getString(0);
                                } else {
                                    idCardPath = paths.getString(0);
                                }
                            }else if(paths.length() != 0 && paths.length() == 2) {
                                idCardPath = paths.getString(0);
                                idCardBgPath = paths.getString(1);
                            }
                            Message msg = new Message();
                            msg.what = 3;
                            mHandler.sendMessage(msg);
                        }else {
                            // Nothing to upload: the kept photos above fill the paths.
                            Message msg = new Message();
                            msg.what = 3;
                            mHandler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showUploadFailed();
                    }
                }
            }).start();
        }else {
            // No card images left: both paths stay empty.
            Message msg = new Message();
            msg.what = 3;
            mHandler.sendMessage(msg);
        }

    }
    /**
     * Worker threads call this method. Posting to mHandler shows the toast on the main thread,
     * whose Looper Toast needs.
     */
    private void showUploadFailed() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(YuangongUpdateActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Shows a centred list dialog of fixed strings. Picking one writes it into the given TextView
     * and closes the dialog; no id is recorded.
     */
    private void showMDialog(final TextView tvPotion, final String[] stringArray){
        final Dialog dialogs = new Dialog(this,R.style.myDialogTheme);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_ywlx,null);
        ListView lv = (ListView)view.findViewById(R.id.lv_select_ywlx);
        BaseLvAdapter adapter = new BaseLvAdapter(this, stringArray);
        lv.setAdapter(adapter);
        dialogs.setContentView(view);
        dialogs.setCanceledOnTouchOutside(true);
        dialogs.setCancelable(true);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tvPotion.setText(stringArray[position]);
                dialogs.dismiss();

            }
        });
        Window window = dialogs.getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialogs.show();
    }
    /**
     * Works like showMDialog, but lists WorkTypeBean items by NAME and records the picked ZD_ID:
     * type 25 sets workTypeId and any other type sets roleId. The dialog shows the list the field
     * held at the moment of the click.
     */
    private void showMDialogV1(final TextView tvPotion, final ArrayList<WorkTypeBean> mBean, final int type){
        final Dialog dialogs = new Dialog(this,R.style.myDialogTheme);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_ywlx,null);
        ListView lv = (ListView)view.findViewById(R.id.lv_select_ywlx);
        BaseV1Adapter adapter = new BaseV1Adapter(this, mBean);
        lv.setAdapter(adapter);
        dialogs.setContentView(view);
        dialogs.setCanceledOnTouchOutside(true);
        dialogs.setCancelable(true);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tvPotion.setText(mBean.get(position).getNAME());
                dialogs.dismiss();
                if(type == 25){
                    workTypeId =  mBean.get(position).getZD_ID();
                }else{
                    roleId = mBean.get(position).getZD_ID();
                }
            }
        });
        Window window = dialogs.getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        window.setGravity(Gravity.CENTER);
        dialogs.show();
    }

    /**
     * 使用date提供的参数处理输入事件的对话框
     */

    public void setBirthday(final TextView textView){

        // Builds a date dialog whose confirm button writes into the given TextView and whose
        // cancel button only closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_date, null);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
        builder.setView(view);
        builder.setTitle("设置日期信息");
        builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StringBuffer sb = new StringBuffer();
                // Formats the date as year-month-day with a two-digit month and day. DatePicker
                // months start at 0, so picking 1990, month index 4, day 7 gives "1990-05-07".
                sb.append(String.format("%d-%02d-%02d",
                        datePicker.getYear(),
                        datePicker.getMonth() + 1,
                        datePicker.getDayOfMonth()));
                textView.setText(sb);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取  消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}

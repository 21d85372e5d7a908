/*
 * Scans a card voucher QR code by taking a photo. onCreate sends the camera to write a JPEG at a
 * fresh path, and onActivityResult decodes that file and opens KqHexiaoActivity with the decoded
 * text as "kqno". The photo path is kept in the saved state, so the result can still be read if
 * the activity is recreated while the camera is open.
 */
package com.britelio.mtmc.ui.jiedai;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.britelio.mtmc.R;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.utils.FileProvider7;
import com.britelio.mtmc.utils.FileUtil;
import com.britelio.mtmc.utils.IntentCenter;
import com.britelio.mtmc.utils.upload_img.UploadUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;

/**
 * 卡券核销: 拍下卡券二维码, 识别出的卡券号交给 KqHexiaoActivity(kqno)
 */
public class ZxingActivity extends BaseActivity {

    public static final int REQ_CODE_CAMERA=101;
    /**
     * 照片路径, 相机返回后从这里读取
     */
    String mDst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zxing);
        // A restored path means the camera was already launched, so it is not started again; the
        // pending result will arrive for the saved file.
        if(savedInstanceState!=null&&savedInstanceState.getString("mDst")!=null){
            mDst=savedInstanceState.getString("mDst");
            return;
        }
        // The name carries a timestamp, so each scan writes a new file. initDirs runs before the
        // Uri is built so that the folder exists.
        mDst=FileUtil.PATH_IMAGE+"/qr_"+System.currentTimeMillis()+".jpg";
        FileUtil.initDirs();
        Uri dst= FileProvider7.getUriForFile(this, new File(mDst));
        startActivityForResult(IntentCenter.getCameraIntent(dst),REQ_CODE_CAMERA);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mDst",mDst);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==REQ_CODE_CAMERA){
            if(resultCode==RESULT_OK){
                String kqno=decode(mDst);
                // 没有识别到二维码时不打开核销页面
                if(kqno!=null){
                    Intent intent=new Intent(this,KqHexiaoActivity.class);
                    intent.putExtra("kqno",kqno);
                    startActivity(intent);
                }
            }
            // Finishes on every camera result, whether the shot was cancelled, had no readable
            // code or was handed on.
            finish();
        }
    }

    /**
     * 识别图片中的二维码, 没有则返回 null
     */
    private String decode(String path) {
        Bitmap bm= UploadUtil.getSmallBitmap(path);
        if(bm==null){
            return null;
        }
        int w=bm.getWidth();
        int h=bm.getHeight();
        // One ARGB int per pixel; for example, a 600x800 bitmap needs 480,000 entries.
        // RGBLuminanceSource turns these into grey levels for the binarizer.
        int[] pixels=new int[w*h];
        bm.getPixels(pixels,0,w,0,0,w,h);
        BinaryBitmap bitmap=new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w,h,pixels)));
        try {
            return new QRCodeReader().decode(bitmap).getText();
        } catch (NotFoundException | ChecksumException | FormatException e) {
            return null;
        }
    }
}

// Stand-in for kernal's permission screen: asks for the given permissions, then opens the plate camera if all were granted and the mark is "true".
package com.kernal.plateid;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class PermissionActivity extends Activity {

    private static final String EXTRA_MARK = "mark";
    private static final String EXTRA_PERMISSIONS = "permissions";

    public static void startActivityForResult(Activity activity, int requestCode, String mark, String... permissions) {
        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.putExtra(EXTRA_MARK, mark);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted && "true".equals(getIntent().getStringExtra(EXTRA_MARK))) {
            Intent intent = new Intent(this, MemoryCameraActivity.class);
            intent.putExtra("camera", true);
            startActivity(intent);
        }
        setResult(granted ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}

// Stand-in for kernal's plate camera screen: its licence check on Devcode.DEVCODE always refuses, so it shows the refusal and returns no plate.
package com.kernal.plateid;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class MemoryCameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!authorize(Devcode.DEVCODE)) {
            TextView tvMessage = new TextView(this);
            tvMessage.setGravity(Gravity.CENTER);
            tvMessage.setText("车牌识别授权失败");
            setContentView(tvMessage);
            Toast.makeText(this, "车牌识别授权失败", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
        }
    }

    /** The recognition engine needs a licence for the developer code; none comes with this stand-in, so every code is refused. */
    private boolean authorize(String devcode) {
        return false;
    }
}

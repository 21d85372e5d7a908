package com.britelio.mtmc.ui.dianzhang;

import android.os.Bundle;

import com.britelio.mtmc.R;
import com.britelio.mtmc.base.BaseActivity;

/**
 * 添加服务
 */
public class YewuEditeActivity extends BaseActivity {

    /**
     * Intent actions that tell this screen what to do.
     */
    public static String ADD_YEWU = "action_add_yewu";//添加标准服务，extra "bean" 为 SystemBusBean
    public static String ADD_ZIDINGYI_YEWU = "action_add_zidingyi_yewu";//添加自定义服务

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yewu_edite);
    }
}

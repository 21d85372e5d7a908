package com.britelio.mtmc.ui.dianzhang;

import android.os.Bundle;

import com.britelio.mtmc.R;
import com.britelio.mtmc.base.BaseActivity;

/**
 * 添加商品
 */
public class ProductAddActivity extends BaseActivity {

    /**
     * Intent actions that tell this screen what to do.
     */
    public static String ADD_TYPE = "action_add_type";//添加商品，extra "type" 为分类 ProductBean
    public static String EDIT_PRO = "action_edit_pro";//编辑商品，extra "bean" 为 ProductBean.GoodsListBean

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_add);
    }
}

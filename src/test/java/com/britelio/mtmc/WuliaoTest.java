/*
 * Drives the materials screens (goods by category, categories, stock in, stock take, consumption,
 * stock history) under Robolectric against the stub server. Helpers seed store 1's categories,
 * goods and stock-change rows straight into the server's tables. Tests reach screens through the
 * home grid, a goods row's popup or a direct intent, then check screen text and the stored goods,
 * goodsFy and goodsChanges rows. Controllers from wuliao() let a test cover the list with another
 * screen and come back through back(), whose lifecycle cycle makes the list reload. row() expands
 * every category first, so flat positions interleave category headers with their goods.
 */
package com.britelio.mtmc;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.britelio.mtmc.bean.SpRecodeBean;
import com.britelio.mtmc.bean.SpV1Bean;
import com.britelio.mtmc.ui.dianzhang.AddFenleiActivity;
import com.britelio.mtmc.ui.dianzhang.ChoiceGoodsFlActivity;
import com.britelio.mtmc.ui.dianzhang.GoodsAddActivity;
import com.britelio.mtmc.ui.dianzhang.GoodsEditActivity;
import com.britelio.mtmc.ui.dianzhang.GoodsFlActivity;
import com.britelio.mtmc.ui.dianzhang.PankuActivity;
import com.britelio.mtmc.ui.dianzhang.RukuActivity;
import com.britelio.mtmc.ui.dianzhang.WuliaoActivity;
import com.britelio.mtmc.ui.dianzhang.XiaohaoActivity;
import com.britelio.mtmc.ui.mian.MainActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 物料管理: goods by category, categories, goods add/edit/delete, stock in / take / consume, stock history. */
public class WuliaoTest extends AppTestBase {

    private static State st() {
        return server.state();
    }

    /** A category of store 1, as goods/addClassify stores it. */
    private static int fy(String name) {
        JsonObject o = new JsonObject();
        o.addProperty("st_fy_name", name);
        o.addProperty("st_fy_desc", "");
        o.addProperty("add_time", 1700000000000L);
        o.addProperty("st_id", 1);
        // Returns the generated st_fy_id for use as a goods row's fy_id.
        return State.num(st().insert("goodsFy", "st_fy_id", o), "st_fy_id");
    }

    /** Goods of store 1, as goods/addGoods stores them. */
    private static JsonObject goods(int fyId, String name, double price, int kucun) {
        JsonObject g = new JsonObject();
        g.addProperty("st_id", 1);
        g.addProperty("fy_id", fyId);
        g.addProperty("goods_name", name);
        g.addProperty("goods_sell_price", price);
        g.addProperty("goods_unit", "瓶");
        g.addProperty("goods_kucun", kucun);
        g.addProperty("goods_price", 0);
        g.addProperty("goods_info", "");
        // The returned row carries its generated goods_id.
        return st().insert("goods", "goods_id", g);
    }

    private static JsonObject goodsRow(String name) {
        // Null when no goods row has that name.
        return st().find("goods", "goods_name", name);
    }

    /** Home grid 门店 → 物料管理, kept as a controller so a test can come back to it. */
    private static ActivityController<WuliaoActivity> wuliao() {
        MainActivity main = login(MANAGER);
        tapHome(main, R.id.one_gridview, "物料管理");
        // The tap only records the intent, so the list is built from it under a controller the
        // test keeps.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WuliaoActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<WuliaoActivity> c = Robolectric.buildActivity(WuliaoActivity.class, intent).setup();
        settle();
        return c;
    }

    /** Back on a screen that another one covered. */
    private static void back(ActivityController<?> c) {
        // The full pause, stop, restart, start, resume cycle a screen goes through when the one
        // covering it finishes; settle lets the reload land.
        c.pause().stop().restart().start().resume();
        settle();
    }

    private static ExpandableListView elv(Activity a) {
        return (ExpandableListView) a.findViewById(R.id.lv_sp_list);
    }

    /** The group or child row of the goods list at that flat position, laid out. */
    private static View row(Activity a, int flat) {
        // Flat positions count headers and children together. One category holding one goods, then
        // a second category, gives 0 = first header, 1 = its goods, 2 = second header.
        ExpandableListView lv = elv(a);
        for (int i = 0; i < lv.getExpandableListAdapter().getGroupCount(); i++) {
            // Recomputed on each pass because expanding an earlier group pushes the later headers
            // down.
            int g = lv.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(i));
            // A collapsed group is expanded by clicking its header's laid-out view.
            if (!lv.isGroupExpanded(i)) lv.performItemClick(lv.getChildAt(g - lv.getFirstVisiblePosition()), g, g);
            settle();
        }
        // A laid-out child index, so this is right only while the list is unscrolled.
        return lv.getChildAt(flat);
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A goods row's more icon, then one of the popup's actions (tv_sp_ruku, ...). */
    private static void popup(Activity a, int flat, int action) {
        row(a, flat).findViewById(R.id.iv_sp_more).performClick();
        // The popup opened by the more icon is the application's latest popup window.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        p.getContentView().findViewById(action).performClick();
        settle();
    }

    private static <T extends Activity> T fromPopup(int flat, int action, Class<T> cls) {
        // Each call logs in and opens a fresh materials list.
        WuliaoActivity w = wuliao().get();
        popup(w, flat, action);
        return next(w, cls);
    }

    /** Taps the row of the operator pick list (dialog_ywlx) that shows this name. */
    private static void pickOperator(String name) {
        ListView lv = (ListView) dialog().findViewById(R.id.lv_select_ywlx);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // getView with no recycled view builds every row, including ones not laid out. The
            // loop does not stop at the first match, and a name with no row clicks nothing.
            View v = lv.getAdapter().getView(i, null, lv);
            if (name.equals(((TextView) v.findViewById(R.id.tv_item_ywlx)).getText().toString())) {
                lv.performItemClick(v, i, i);
            }
        }
        settle();
    }

    private static List<JsonObject> changes() {
        return st().table("goodsChanges");
    }

    @Test
    public void listsGoodsByCategory() {
        int oil = fy("机油");
        fy("滤芯");
        goods(oil, "全合成机油", 88.0, 5);
        WuliaoActivity w = wuliao().get();
        // The empty 滤芯 category still counts as a group.
        assertEquals(2, elv(w).getExpandableListAdapter().getGroupCount());
        assertEquals("机油", rowText(row(w, 0), R.id.tv_spfl_name));
        View g = row(w, 1);
        assertEquals("全合成机油", rowText(g, R.id.tv_sp_name));
        // The sell price is shown as the stored double after ￥.
        assertEquals("￥88.0", rowText(g, R.id.tv_sp_price));
        assertEquals("库存：5", rowText(g, R.id.tv_sp_kc));
        assertEquals("滤芯", rowText(row(w, 2), R.id.tv_spfl_name));
    }

    @Test
    public void listsCategories() {
        fy("机油");
        fy("轮胎");
        WuliaoActivity w = wuliao().get();
        click(w, R.id.bt_goods_fl);
        GoodsFlActivity f = next(w, GoodsFlActivity.class);
        assertEquals("商品分类", text(f, R.id.tv_title));
        ListView lv = (ListView) f.findViewById(R.id.lv_fl_list);
        assertEquals(2, lv.getAdapter().getCount());
        // Categories keep insertion order.
        assertEquals("轮胎", rowText(lv.getChildAt(1), R.id.tv_goods_fl_name));
    }

    @Test
    public void addsCategory() {
        ActivityController<WuliaoActivity> wc = wuliao();
        click(wc.get(), R.id.bt_goods_fl);
        Intent i = shadowOf(wc.get()).getNextStartedActivity();
        // Built from the recorded intent so the test can bring this screen back after the add
        // screen finishes.
        ActivityController<GoodsFlActivity> fc = Robolectric.buildActivity(GoodsFlActivity.class, i).setup();
        settle();
        click(fc.get(), R.id.tv_add_fl);
        AddFenleiActivity add = next(fc.get(), AddFenleiActivity.class);
        assertEquals("添加分类", text(add, R.id.tv_title));
        type(add, R.id.et_fl_name, "玻璃水");
        type(add, R.id.et_fl_des, "雨刷用");
        click(add, R.id.bt_fl_add);
        waitFor(add::isFinishing);
        JsonObject row = st().find("goodsFy", "st_fy_name", "玻璃水");
        assertEquals("雨刷用", State.str(row, "st_fy_desc"));
        // The new category is stored under store 1.
        assertEquals(1, State.num(row, "st_id"));
        back(fc);
        ListView lv = (ListView) fc.get().findViewById(R.id.lv_fl_list);
        assertEquals("玻璃水", rowText(lv.getChildAt(0), R.id.tv_goods_fl_name));
        // Destroyed as a finished screen would be, before the materials list comes back.
        fc.pause().stop().destroy();
        back(wc);
        // The only category, so it is the first header.
        assertEquals("玻璃水", rowText(row(wc.get(), 0), R.id.tv_spfl_name));
    }

    @Test
    public void deletesCategory() {
        int oil = fy("机油");
        fy("轮胎");
        goods(oil, "全合成机油", 88.0, 5);
        WuliaoActivity w = wuliao().get();
        click(w, R.id.bt_goods_fl);
        GoodsFlActivity f = next(w, GoodsFlActivity.class);
        ListView lv = (ListView) f.findViewById(R.id.lv_fl_list);
        // Delete icons stay hidden until a long press.
        assertEquals(View.GONE, lv.getChildAt(0).findViewById(R.id.iv_fl_delete).getVisibility());
        lv.getChildAt(0).performLongClick();
        settle();
        // A long press on one row shows the icons on all rows.
        assertEquals(View.VISIBLE, lv.getChildAt(1).findViewById(R.id.iv_fl_delete).getVisibility());
        lv.getChildAt(1).findViewById(R.id.iv_fl_delete).performClick();
        waitFor(() -> "删除成功".equals(toast()));
        assertNull(st().find("goodsFy", "st_fy_name", "轮胎"));
        settle();
        assertEquals(1, lv.getAdapter().getCount());
        // 机油 still holds goods: the server answers 3
        lv.getChildAt(0).findViewById(R.id.iv_fl_delete).performClick();
        waitFor(() -> "请先删除该分类下商品".equals(toast()));
        // The refused category is still stored, once.
        assertEquals(1, st().where("goodsFy", "st_fy_name", "机油").size());
        // back leaves the delete mode, then closes the screen
        f.onBackPressed();
        settle();
        assertEquals(View.GONE, lv.getChildAt(0).findViewById(R.id.iv_fl_delete).getVisibility());
        // The first back only leaves delete mode; the screen stays open.
        assertFalse(f.isFinishing());
    }

    @Test
    public void addsGoods() {
        fy("机油");
        ActivityController<WuliaoActivity> wc = wuliao();
        // The add link sits on the category header, so the new goods start in that category.
        row(wc.get(), 0).findViewById(R.id.tv_spfl_add).performClick();
        GoodsAddActivity add = next(wc.get(), GoodsAddActivity.class);
        assertEquals("商品添加", text(add, R.id.tv_title));
        assertEquals("机油", text(add, R.id.tv_sp_fenlei));
        type(add, R.id.et_add_sp_name, "全合成机油");
        type(add, R.id.et_add_sp_price, "88");
        type(add, R.id.et_add_sp_dw, "瓶");
        type(add, R.id.et_add_sp_kc, "12");
        type(add, R.id.et_add_sp_allprice, "600");
        type(add, R.id.et_add_sp_des, "5W-30");
        click(add, R.id.bt_add_save);
        waitFor(add::isFinishing);
        // Saving new goods with a stock count is reported as a stock-in.
        assertEquals("入库成功", toast());
        JsonObject g = goodsRow("全合成机油");
        assertEquals(12, State.num(g, "goods_kucun"));
        assertEquals("瓶", State.str(g, "goods_unit"));
        assertEquals("5W-30", State.str(g, "goods_info"));
        JsonObject c = changes().get(0);
        assertEquals("入库", State.str(c, "change_type"));
        assertEquals(12, State.num(c, "change_amount"));
        // The opening stock is also logged as a 入库 change of 12, with ste_id 2, the same id the
        // stock-take screen stores for its pre-filled operator.
        assertEquals(2, State.num(c, "ste_id"));
        back(wc);
        // Flat 1 is the goods under the only category header.
        View r = row(wc.get(), 1);
        assertEquals("全合成机油", rowText(r, R.id.tv_sp_name));
        assertEquals("库存：12", rowText(r, R.id.tv_sp_kc));
    }

    @Test
    public void picksAnotherCategory() {
        int oil = fy("机油");
        int tyre = fy("轮胎");
        login(MANAGER);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GoodsAddActivity.class);
        // Opened directly with the category id and name extras the add screen reads.
        GoodsAddActivity add = open(GoodsAddActivity.class, i.putExtra("flId", oil).putExtra("flName", "机油"));
        click(add, R.id.tv_sp_fenlei);
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        // The category chooser is started for a result with request code 101.
        assertEquals(101, pick.requestCode);
        ChoiceGoodsFlActivity c = open(ChoiceGoodsFlActivity.class, pick.intent);
        assertEquals("选择分类", text(c, R.id.tv_title));
        ListView lv = (ListView) c.findViewById(R.id.lv_fl_list);
        // The category passed in flId starts checked.
        assertTrue(((CheckBox) lv.getChildAt(0).findViewById(R.id.cb_select)).isChecked());
        assertFalse(((CheckBox) lv.getChildAt(1).findViewById(R.id.cb_select)).isChecked());
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        settle();
        assertTrue(((CheckBox) lv.getChildAt(1).findViewById(R.id.cb_select)).isChecked());
        click(c, R.id.tv_right_button);
        assertTrue(c.isFinishing());
        // The chooser's result intent is handed back to the add screen by hand.
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(c).getResultIntent());
        assertEquals("轮胎", text(add, R.id.tv_sp_fenlei));
        type(add, R.id.et_add_sp_name, "雪地胎");
        click(add, R.id.bt_add_save);
        waitFor(add::isFinishing);
        // Stored under the picked category's id.
        assertEquals(tyre, State.num(goodsRow("雪地胎"), "fy_id"));
    }

    @Test
    public void stockIn() {
        goods(fy("机油"), "全合成机油", 88.0, 5);
        // Flat 1 is the goods row under its category.
        RukuActivity r = fromPopup(1, R.id.tv_sp_ruku, RukuActivity.class);
        assertEquals("商品入库", text(r, R.id.tv_title));
        assertEquals("全合成机油", text(r, R.id.tv_sp_name));
        assertEquals("88.0", text(r, R.id.tv_price_nub));
        assertEquals("当前库存：5", text(r, R.id.tv_sp_kuchun));
        assertEquals("瓶", text(r, R.id.tv_sp_unit));
        // The operator field starts filled before any pick.
        assertEquals("李强", text(r, R.id.tv_rk_ste));
        click(r, R.id.tv_rk_ste);
        pickOperator("张丽");
        assertEquals("张丽", text(r, R.id.tv_rk_ste));
        type(r, R.id.et_rk_nub, "10");
        type(r, R.id.et_sp_all, "500");
        type(r, R.id.et_beizhu, "月初进货");
        click(r, R.id.bt_rk_sure);
        waitFor(r::isFinishing);
        assertEquals("入库成功", toast());
        // 5 in stock plus 10 gives 15.
        assertEquals(15, State.num(goodsRow("全合成机油"), "goods_kucun"));
        JsonObject c = changes().get(0);
        assertEquals("入库", State.str(c, "change_type"));
        assertEquals(10, State.num(c, "change_amount"));
        // The picked operator is stored as ste_id 3.
        assertEquals(3, State.num(c, "ste_id"));
        assertEquals("月初进货", State.str(c, "change_desc"));
    }

    @Test
    public void stockTake() {
        goods(fy("机油"), "全合成机油", 88.0, 5);
        PankuActivity p = fromPopup(1, R.id.tv_sp_panku, PankuActivity.class);
        assertEquals("商品盘库", text(p, R.id.tv_title));
        assertEquals("原库存数：5瓶", text(p, R.id.tv_kc_nub));
        // The count field hints the current stock.
        assertEquals("5", ((TextView) p.findViewById(R.id.et_kc_nub)).getHint().toString());
        assertEquals("李强", text(p, R.id.tv_pk_ste));
        type(p, R.id.et_kc_nub, "3");
        type(p, R.id.et_bg_res, "破损两瓶");
        click(p, R.id.bt_pk_sure);
        waitFor(p::isFinishing);
        assertEquals("盘库成功", toast());
        // Stock take sets the stock to the entered count instead of subtracting it; the change
        // keeps old 5 and new 3.
        assertEquals(3, State.num(goodsRow("全合成机油"), "goods_kucun"));
        JsonObject c = changes().get(0);
        assertEquals("盘库", State.str(c, "change_type"));
        assertEquals(5, State.num(c, "old_amount"));
        assertEquals(3, State.num(c, "new_amount"));
        assertEquals(2, State.num(c, "ste_id"));
    }

    @Test
    public void consumes() {
        goods(fy("机油"), "全合成机油", 88.0, 5);
        XiaohaoActivity x = fromPopup(1, R.id.tv_sp_xiaohao, XiaohaoActivity.class);
        assertEquals("商品消耗", text(x, R.id.tv_title));
        assertEquals("全合成机油", text(x, R.id.tv_sp_name));
        assertEquals("当前库存：5", text(x, R.id.tv_sp_kuchun));
        assertEquals("李强", text(x, R.id.tv_xh_ste));
        click(x, R.id.tv_xh_ste);
        pickOperator("张丽");
        type(x, R.id.et_xh_nub, "2");
        type(x, R.id.et_beizhu, "保养用");
        click(x, R.id.bt_xh_sure);
        waitFor(x::isFinishing);
        assertEquals("消耗成功", toast());
        // 5 in stock minus 2 consumed gives 3.
        assertEquals(3, State.num(goodsRow("全合成机油"), "goods_kucun"));
        JsonObject c = changes().get(0);
        assertEquals("消耗", State.str(c, "change_type"));
        assertEquals(2, State.num(c, "change_amount"));
        assertEquals(3, State.num(c, "ste_id"));
        assertEquals("保养用", State.str(c, "change_desc"));
    }

    @Test
    public void editsGoods() {
        int oil = fy("机油");
        goods(oil, "全合成机油", 88.0, 5);
        ActivityController<WuliaoActivity> wc = wuliao();
        popup(wc.get(), 1, R.id.tv_sp_update);
        GoodsEditActivity e = next(wc.get(), GoodsEditActivity.class);
        assertEquals("商品编辑", text(e, R.id.tv_title));
        assertEquals("全合成机油", text(e, R.id.et_sp_name));
        assertEquals("88.0", text(e, R.id.et_sp_price));
        assertEquals("瓶", text(e, R.id.et_sp_danwei));
        assertEquals("机油", text(e, R.id.tv_sp_fenlei));
        type(e, R.id.et_sp_name, "半合成机油");
        type(e, R.id.et_sp_price, "66");
        e.findViewById(R.id.bt_edit_save).performClick();
        // The activity's progressDialog field is read directly while the save is in flight.
        assertEquals("数据提交中...", shadowOf(e.progressDialog).getMessage().toString());
        waitFor(e::isFinishing);
        assertEquals("编辑成功", toast());
        JsonObject g = goodsRow("半合成机油");
        assertEquals(66.0, g.get("goods_sell_price").getAsDouble(), 0.001);
        // Editing leaves the category unchanged.
        assertEquals(oil, State.num(g, "fy_id"));
        back(wc);
        View r = row(wc.get(), 1);
        assertEquals("半合成机油", rowText(r, R.id.tv_sp_name));
        assertEquals("￥66.0", rowText(r, R.id.tv_sp_price));
    }

    @Test
    public void deletesGoods() {
        int oil = fy("机油");
        goods(oil, "全合成机油", 88.0, 5);
        goods(oil, "半合成机油", 66.0, 2);
        WuliaoActivity w = wuliao().get();
        // The popup delete acts without a confirmation.
        popup(w, 1, R.id.tv_sp_delete);
        waitFor(() -> "删除成功".equals(toast()));
        assertNull(goodsRow("全合成机油"));
        settle();
        assertEquals(1, elv(w).getExpandableListAdapter().getChildrenCount(0));
        // The remaining goods moves up to flat 1.
        assertEquals("半合成机油", rowText(row(w, 1), R.id.tv_sp_name));
    }

    /** A change as goods/goodsRuKu, goodsPanKu, goodsXiaoHao store it. */
    private static void change(JsonObject g, String type, int amount, int old, int now, long time, String desc) {
        // Every seeded change has ste_id 3 and a total price of 0.
        JsonObject c = new JsonObject();
        c.addProperty("goods_id", State.num(g, "goods_id"));
        c.addProperty("st_id", 1);
        c.addProperty("goods_name", State.str(g, "goods_name"));
        c.addProperty("goods_unit", "瓶");
        c.addProperty("ste_id", 3);
        c.addProperty("change_type", type);
        c.addProperty("change_amount", amount);
        c.addProperty("old_amount", old);
        c.addProperty("new_amount", now);
        c.addProperty("goods_total_price", 0);
        c.addProperty("change_desc", desc);
        c.addProperty("change_time", time);
        st().insert("goodsChanges", "change_id", c);
    }

    @Test
    public void historyPagesAndRemark() {
        JsonObject g = goods(fy("机油"), "全合成机油", 88.0, 5);
        // Nine stock-ins with rising times.
        for (int i = 0; i < 9; i++) change(g, "入库", 1, i, i + 1, 1700000000000L + i, "");
        change(g, "消耗", 2, 11, 9, 1700000100000L, "");
        change(g, "盘库", -4, 9, 5, 1700000200000L, "盘点少4瓶");
        // The earliest time, so it sorts last and falls on page 2.
        change(g, "入库", 3, 0, 3, 1600000000000L, "最早的一条");
        WuliaoActivity w = wuliao().get();
        ((android.widget.RadioButton) w.findViewById(R.id.rb_jl)).setChecked(true);
        settle();
        PullToRefreshListView ptr = (PullToRefreshListView) w.findViewById(R.id.lv_lsjl);
        ListView lv = ptr.getRefreshableView();
        // 12 changes with 10 on page 1; the adapter count also includes the pull-to-refresh header
        // and footer views.
        waitFor(() -> lv.getAdapter().getCount() == 10 + lv.getHeaderViewsCount() + lv.getFooterViewsCount());
        View top = histRow(lv, 0);
        assertEquals("全合成机油", rowText(top, R.id.tv_bg_spname));
        // Newest first: the stock take has the latest time.
        assertEquals("盘库", rowText(top, R.id.tv_bg_type));
        assertEquals("操作人：张丽", rowText(top, R.id.tv_bg_czr));
        // Stock takes show old and new amounts, consumption the amount used, stock-ins the amount
        // added.
        assertEquals("由9瓶变更为5瓶", rowText(top, R.id.tv_bg_nub));
        assertEquals("消耗了2瓶", rowText(histRow(lv, 1), R.id.tv_bg_nub));
        assertEquals("增加了1瓶", rowText(histRow(lv, 2), R.id.tv_bg_nub));
        // remark
        top.findViewById(R.id.tv_bg_more).performClick();
        settle();
        assertEquals("盘点少4瓶", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        dialog().dismiss();
        // the last row shows: page 2 is appended
        int n = lv.getAdapter().getCount();
        // Tells the list its last item is visible, then that scrolling stopped, which loads page
        // 2.
        ptr.onScroll(lv, 0, n, n);
        ptr.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Page 2 adds the remaining two changes.
        waitFor(() -> lv.getAdapter().getCount() == n + 2);
        // The last data row, skipping the footer.
        assertEquals("最早的一条", ((SpRecodeBean) lv.getItemAtPosition(n + 1 - lv.getFooterViewsCount())).getChange_desc());
        // pull down: page 1 again, with a new change on top
        change(g, "消耗", 1, 5, 4, 1800000000000L, "");
        // A pull down reloads page 1 only, so the count drops back to n.
        pullDown(ptr);
        waitFor(() -> lv.getAdapter().getCount() == n);
        settle();
        // The new, latest change is now on top.
        assertEquals("消耗了1瓶", rowText(histRow(lv, 0), R.id.tv_bg_nub));
    }

    /** The history row of that position, as shown. */
    private static View histRow(ListView lv, int pos) {
        // Adds the header views and subtracts the first visible position to turn a data position
        // into a laid-out child index.
        return lv.getChildAt(pos + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
    }

    /** A finger dragging the list down from its top and letting go. */
    private static void pullDown(View v) {
        // Starts near the top and drags down to 900 before letting go, far enough for the release
        // to trigger a refresh.
        float[] ys = {10, 60, 80, 900};
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, ys[ys.length - 1], 0));
    }

    @Test
    public void formsRefuseEmptyInput() {
        int oil = fy("机油");
        JsonObject g = goods(oil, "全合成机油", 88.0, 5);
        login(MANAGER);
        // The stored goods JSON is converted through Gson into the bean the stock screens read
        // from the "bean" extra.
        Intent bean = new Intent().putExtra("bean", new Gson().fromJson(g.toString(), SpV1Bean.ListBean.class));
        // Copies the extras into a new intent aimed at each stock screen in turn.
        RukuActivity r = open(RukuActivity.class, new Intent(bean).setClass(RuntimeEnvironment.getApplication(), RukuActivity.class));
        click(r, R.id.bt_rk_sure);
        assertEquals("入库数量不能为空~", toast());
        assertFalse(r.isFinishing());
        PankuActivity p = open(PankuActivity.class, new Intent(bean).setClass(RuntimeEnvironment.getApplication(), PankuActivity.class));
        click(p, R.id.bt_pk_sure);
        assertEquals("现有库存数不能为空~", toast());
        XiaohaoActivity x = open(XiaohaoActivity.class, new Intent(bean).setClass(RuntimeEnvironment.getApplication(), XiaohaoActivity.class));
        click(x, R.id.bt_xh_sure);
        assertEquals("消耗数量不能为空~", toast());
        // No refused form stores a change or alters the stock.
        assertTrue(changes().isEmpty());
        assertEquals(5, State.num(g, "goods_kucun"));
        AddFenleiActivity a = open(AddFenleiActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddFenleiActivity.class));
        type(a, R.id.et_fl_des, "无名");
        click(a, R.id.bt_fl_add);
        assertEquals("分类名称不能为空~", toast());
        // Only the seeded category exists.
        assertEquals(1, st().table("goodsFy").size());
        ChoiceGoodsFlActivity c = open(ChoiceGoodsFlActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChoiceGoodsFlActivity.class).putExtra("flId", oil));
        click(c, R.id.tv_right_button);
        assertEquals("请选择分类~", toast());
        assertFalse(c.isFinishing());
    }
}

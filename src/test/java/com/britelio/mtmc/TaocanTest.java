/*
 * Drives the package-management screens under Robolectric against the stub server. Each test seeds
 * the server's in-memory tables through the helpers below, logs in and walks from the home grid to
 * the list. It then acts on views and checks both the screen text and the stored rows. The `list`
 * controller outlives openList so the add test can cover the list with the add screen and resume
 * it to see the reload. Rows whose position shifts are found by their exact text, and settle or
 * waitFor runs before each assertion that depends on a server reply.
 */
package com.britelio.mtmc;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.britelio.mtmc.ui.dianzhang.TaocanDetailActivity;
import com.britelio.mtmc.ui.dianzhang.TaocanMenActivity;
import com.britelio.mtmc.ui.dianzhang.TaocanUpdateActivity;
import com.britelio.mtmc.ui.mian.MainActivity;
import com.daimajia.swipe.SwipeLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Json;
import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 套餐管理: the package list, a package's details, 添加套餐, delete (two ways), stop/enable. */
public class TaocanTest extends AppTestBase {

    /**
     * Set by openList and null before it runs; only the add test pauses and resumes it.
     */
    private ActivityController<TaocanMenActivity> list;

    /** Home grid 门店 → 套餐管理, kept as a controller so a test can pause and resume it. */
    private TaocanMenActivity openList(String phone) {
        MainActivity main = login(phone);
        // Under Robolectric the grid tap only records the intent, so the list is built from that
        // intent, which keeps its extras.
        tapHome(main, R.id.one_gridview, "套餐管理");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TaocanMenActivity.class.getName(), intent.getComponent().getClassName());
        list = Robolectric.buildActivity(TaocanMenActivity.class, intent).setup();
        // Lets the list's first load land before callers read rows.
        settle();
        return list.get();
    }

    /** 添加套餐 on the list. */
    private TaocanUpdateActivity openAdd() {
        // Always logs in as MANAGER.
        TaocanMenActivity a = openList(MANAGER);
        click(a, R.id.tv_right_button);
        TaocanUpdateActivity u = next(a, TaocanUpdateActivity.class);
        // The service list loads after the screen opens, so callers must seed a service named 精致洗车
        // before calling this.
        waitFor(() -> find(u, "精致洗车") != null);
        return u;
    }

    private static ListView lv(android.app.Activity a) {
        return (ListView) a.findViewById(R.id.lv_taocan_list);
    }

    /**
     * getChildAt counts laid-out children, not adapter positions, so this only matches positions
     * while the list is unscrolled.
     */
    private static String rowText(android.app.Activity a, int row, int id) {
        return ((TextView) lv(a).getChildAt(row).findViewById(id)).getText().toString();
    }

    /** The TextView showing exactly {@code text} under the activity's window, or null. */
    private static TextView find(android.app.Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first, returning the first match in child order. The whole text must be equal, so a
     * label reading 精致洗车×2 does not match 精致洗车. Null when nothing matches.
     */
    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Taps + (or −) of the service or goods row named {@code name}. */
    private static void count(android.app.Activity a, String name, int buttonId) {
        ((View) find(a, name).getParent()).findViewById(buttonId).performClick();
        // In service and goods rows the name label and its +/− buttons share a direct parent;
        // coupon rows nest one level deeper, hence the double getParent below.
        settle();
    }

    /** Taps + (or −) of the coupon row named {@code name}. */
    private static void coupon(android.app.Activity a, String name, int buttonId) {
        ((View) find(a, name).getParent().getParent()).findViewById(buttonId).performClick();
        settle();
    }

    // ---- the shop's data, in the shape the owning modules store it ----

    private static JsonObject service(String name, double price) {
        // The returned row carries the generated stb_id key, as the other seeders also rely on.
        return server.state().insert("services", "stb_id", Json.obj("st_id", 1, "bc_id", 1, "stb_name", name,
                "stb_price", price, "stb_time", 0, "stb_type", "自定义服务", "stb_state", "启用"));
    }

    private static JsonObject goods(String name, double price) {
        // Each call also adds a new 油品 category, so two goods give two categories.
        JsonObject fy = server.state().insert("goodsFy", "st_fy_id", Json.obj("st_fy_name", "油品", "st_id", 1));
        return server.state().insert("goods", "goods_id", Json.obj("st_id", 1, "fy_id", fy.get("st_fy_id"),
                "goods_name", name, "goods_sell_price", price, "goods_unit", "瓶", "goods_kucun", 10));
    }

    private static JsonObject couponRow(String name) {
        return server.state().insert("coupons", "id", Json.obj("st_id", 1, "coupon_name", name, "coupon_type", "现金券",
                "cash_money", "20", "discount_value", "", "start_time", 1704067200000L, "end_time", 1893456000000L));
    }

    /** A package as tcgl/save stores it, with one service item. */
    private static JsonObject pack(String name, String state, JsonObject coupons) {
        // One service line of amount 2 at 60; the list renders it as 精致洗车×2.
        JsonArray xq = new JsonArray();
        xq.add(Json.obj("stb_id", 1, "stb_name", "精致洗车", "stdb_amount", 2, "stb_price", 60, "flag", "服务"));
        // Prices are stored as strings. coupons maps a coupon id string to a count, e.g. {"<id>":
        // 2}, which the detail shows as 2张.
        return server.state().insert("packages", "stbId", Json.obj("stId", 1, "stbName", name,
                "stbTime", "2024-05-01 10:00", "stbOldPrice", "120.0", "stbPrice", "99", "stbState", state,
                "xq", xq, "coupons", coupons));
    }

    private static List<JsonObject> packs() {
        // The server's live table: clearing it empties the stored packages, as the missing-package
        // test does.
        return server.state().table("packages");
    }

    // ---- jobs ----

    @Test
    public void listShowsPackagesWithItemsPricesAndStateButton() {
        // Rows appear in insertion order, so this package is row 0.
        pack("洗车套餐", "启用", new JsonObject());
        pack("冬季套餐", "停用", new JsonObject());
        TaocanMenActivity a = openList(MANAGER);
        assertEquals("套餐管理", text(a, R.id.tv_title));
        assertEquals("添加套餐", text(a, R.id.tv_right_button));
        assertEquals(2, lv(a).getAdapter().getCount());
        assertEquals("洗车套餐", rowText(a, 0, R.id.tv_tc_name));
        assertEquals("2024-05-01 10:00", rowText(a, 0, R.id.tv_tc_time));
        assertEquals("精致洗车×2", rowText(a, 0, R.id.tv_tc_details));
        assertEquals("120.0", rowText(a, 0, R.id.tv_tc_yj));
        TextView yj = (TextView) lv(a).getChildAt(0).findViewById(R.id.tv_tc_yj);
        // The original price is drawn struck through.
        assertTrue((yj.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("99", rowText(a, 0, R.id.tv_tc_xj));
        // The state button offers the opposite action: an enabled package shows 停用, a stopped one
        // 启用.
        assertEquals("停用", rowText(a, 0, R.id.tv_update_tc_state));
        assertEquals("冬季套餐", rowText(a, 1, R.id.tv_tc_name));
        assertEquals("启用", rowText(a, 1, R.id.tv_update_tc_state));
    }

    @Test
    public void rowTapShowsDetailsAndCoupons() {
        JsonObject c = couponRow("20元现金券");
        // Links the coupon by its generated id with a count of 2.
        pack("洗车套餐", "启用", Json.obj(State.str(c, "id"), 2));
        TaocanMenActivity a = openList(MANAGER);
        lv(a).performItemClick(lv(a).getChildAt(0), 0, 0);
        TaocanDetailActivity d = next(a, TaocanDetailActivity.class);
        assertEquals("套餐详情", text(d, R.id.tv_title));
        assertEquals("洗车套餐", text(d, R.id.tv_tc_name));
        assertEquals("120.0", text(d, R.id.tv_tc_yuanjia));
        assertEquals("99", text(d, R.id.tv_tc_xianjia));
        View item = ((ListView) d.findViewById(R.id.lv_tc_detail)).getChildAt(0);
        assertEquals("精致洗车", ((TextView) item.findViewById(R.id.tv_p_name)).getText().toString());
        assertEquals("2", ((TextView) item.findViewById(R.id.tv_p_per)).getText().toString());
        assertEquals("60元", ((TextView) item.findViewById(R.id.tv_p_price)).getText().toString());
        assertEquals("服务", ((TextView) item.findViewById(R.id.tv_p_xgprice)).getText().toString());
        View kq = ((ListView) d.findViewById(R.id.lv_tc_kaquan)).getChildAt(0);
        assertEquals("20元现金券", ((TextView) kq.findViewById(R.id.tv_kaquan_name)).getText().toString());
        assertEquals("2张", ((TextView) kq.findViewById(R.id.tv_kq_nub)).getText().toString());
    }

    @Test
    public void addPackageWithServicesGoodsAndCoupons() {
        service("精致洗车", 29.9);
        goods("机油", 25);
        JsonObject c1 = couponRow("20元现金券");
        couponRow("10元现金券");
        TaocanUpdateActivity u = openAdd();
        // Marks the list as covered so the later resume triggers a reload.
        list.pause();
        assertEquals("添加套餐", text(u, R.id.tv_title));
        count(u, "精致洗车", R.id.iv_jia_tc);
        count(u, "精致洗车", R.id.iv_jia_tc);
        // Two taps of 29.9 sum to 59.8 once rounded to cents.
        assertEquals("59.8", text(u, R.id.tv_tc_old_price));    // float sums rounded to cents
        // Goods load apart from services, so wait for their row.
        waitFor(() -> find(u, "机油") != null);
        count(u, "机油", R.id.iv_jia_tc);
        // 59.8 + 25 for one 机油 gives 84.8.
        assertEquals("84.8", text(u, R.id.tv_tc_old_price));
        TabLayout tabs = (TabLayout) u.findViewById(R.id.tablayout_yewu);
        assertEquals("店内卡券", tabs.getTabAt(2).getText().toString());
        // Coupons only load once their tab is selected.
        tabs.getTabAt(2).select();
        waitFor(() -> find(u, "10元现金券") != null);
        coupon(u, "20元现金券", R.id.iv_kq_add);
        coupon(u, "10元现金券", R.id.iv_kq_add);
        // A coupon brought back to 0 is left out, so the saved map holds just c1 → 1.
        coupon(u, "10元现金券", R.id.iv_kq_jian);   // back to 0: left out
        type(u, R.id.et_tc_update_name, "洗车保养套餐");
        type(u, R.id.et_tc_price, "130");
        click(u, R.id.tv_right_button);
        assertEquals("数据提交中...", shadowOf((ProgressDialog) dialog()).getMessage().toString());
        waitFor(u::isFinishing);

        JsonObject t = packs().get(0);
        assertEquals("洗车保养套餐", State.str(t, "stbName"));
        assertEquals("84.8", State.str(t, "stbOldPrice"));
        assertEquals("130", State.str(t, "stbPrice"));
        // New packages are stored enabled.
        assertEquals("启用", State.str(t, "stbState"));
        assertEquals(Json.obj(State.str(c1, "id"), 1), t.get("coupons"));
        list.resume();
        settle();
        TaocanMenActivity a = list.get();
        assertEquals("洗车保养套餐", rowText(a, 0, R.id.tv_tc_name));
        // Items are joined with a comma, the service first here.
        assertEquals("精致洗车×2,机油×1", rowText(a, 0, R.id.tv_tc_details));
        assertEquals("84.8", rowText(a, 0, R.id.tv_tc_yj));
        assertEquals("130", rowText(a, 0, R.id.tv_tc_xj));
    }

    @Test
    public void deleteAfterConfirmation() {
        pack("洗车套餐", "启用", new JsonObject());
        TaocanMenActivity a = openList(MANAGER);
        // The row's tv_edit_tc label reads 删除 and opens a confirmation.
        assertEquals("删除", rowText(a, 0, R.id.tv_edit_tc));
        lv(a).getChildAt(0).findViewById(R.id.tv_edit_tc).performClick();
        AlertDialog d = (AlertDialog) dialog();
        assertEquals("确认删除套餐", shadowOf(d).getTitle().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The toast comes only after the server replies; settle then lets the adapter drop the
        // row.
        waitFor(() -> "套餐删除成功".equals(toast()));
        settle();
        assertTrue(packs().isEmpty());
        assertEquals(0, lv(a).getAdapter().getCount());
    }

    @Test
    public void swipeDeleteRemovesTheRowAtOnce() {
        // Two-digit names keep 套餐14 distinct from 套餐1 in the exact-text search.
        for (int i = 1; i <= 16; i++) pack(String.format("套餐%02d", i), "启用", new JsonObject());
        TaocanMenActivity a = openList(MANAGER);
        // Captured so the test can prove the swipe delete opens no dialog.
        Dialog before = dialog();
        // scrolled down: the rows that left the top are reused for the last packages
        ListView lv = lv(a);
        // Steps of 50 px, at most 50 times, until position 15 is visible, so the rows shown are
        // recycled views.
        for (int i = 0; i < 50 && lv.getLastVisiblePosition() < 15; i++) lv.scrollListBy(50);
        assertTrue(lv.getFirstVisiblePosition() > 0);
        // Found by text because child indices no longer match positions once scrolled; the loop
        // then climbs from the label to its SwipeLayout.
        View row = find(lv, "套餐14");
        while (!(row instanceof SwipeLayout)) row = (View) row.getParent();
        ((SwipeLayout) row).open(false);
        row.findViewById(R.id.delete).performClick();
        // The row leaves the adapter at once, before the server answers.
        assertEquals(15, lv.getAdapter().getCount());
        assertSame(before, dialog());
        waitFor(() -> "套餐删除成功".equals(toast()));
        settle();
        assertEquals(15, packs().size());
        // Checks that the package shown in the recycled row is the one removed, not whichever
        // package first used that view.
        assertNull(server.state().find("packages", "stbName", "套餐14"));
    }

    @Test
    public void stopThenEnableFlipsStateAndLabel() {
        pack("洗车套餐", "启用", new JsonObject());
        TaocanMenActivity a = openList(MANAGER);
        // Each tap flips the stored state and the button label together.
        lv(a).getChildAt(0).findViewById(R.id.tv_update_tc_state).performClick();
        settle();
        assertEquals("停用", State.str(packs().get(0), "stbState"));
        assertEquals("启用", rowText(a, 0, R.id.tv_update_tc_state));
        lv(a).getChildAt(0).findViewById(R.id.tv_update_tc_state).performClick();
        settle();
        assertEquals("启用", State.str(packs().get(0), "stbState"));
        assertEquals("停用", rowText(a, 0, R.id.tv_update_tc_state));
    }

    // ---- rules and error paths ----

    @Test
    public void saveChecksInOrderRefusedNameAndNoCoupons() {
        service("精致洗车", 60);
        pack("洗车套餐", "启用", new JsonObject());
        TaocanUpdateActivity u = openAdd();
        // Checks run in order: name, price, items, then the server. An empty form stops at the
        // name.
        click(u, R.id.tv_right_button);
        assertEquals("输入套餐名", toast());
        type(u, R.id.et_tc_update_name, "洗车套餐");
        click(u, R.id.tv_right_button);
        assertEquals("输入套餐价格", toast());
        type(u, R.id.et_tc_price, "50");
        click(u, R.id.tv_right_button);
        assertEquals("请选择服务或商品", toast());
        count(u, "精致洗车", R.id.iv_jia_tc);
        click(u, R.id.tv_right_button);        // the store already has 洗车套餐
        // The server refuses a second package of that name. The save button is clickable again,
        // the screen stays open and no row is added.
        assertEquals("添加套餐失败", toast());
        assertTrue(u.findViewById(R.id.tv_right_button).isClickable());
        assertFalse(u.isFinishing());
        assertEquals(1, packs().size());
        type(u, R.id.et_tc_update_name, "单次洗车");
        // With the coupon tab never opened, coupons is saved as an empty object.
        click(u, R.id.tv_right_button);        // coupon tab never opened
        waitFor(u::isFinishing);
        // Index 1 because the seeded package is row 0.
        JsonObject t = packs().get(1);
        assertEquals("单次洗车", State.str(t, "stbName"));
        assertEquals(new JsonObject(), t.get("coupons"));
    }

    @Test
    public void clerkWithoutPermissionGetsRefused() {
        pack("洗车套餐", "启用", new JsonObject());
        login(CLERK);
        // Opened straight from an intent, skipping the home grid.
        TaocanMenActivity a = open(TaocanMenActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TaocanMenActivity.class));
        // Adding is refused with a toast and starts no activity.
        click(a, R.id.tv_right_button);
        assertEquals("你没有该权限", toast());
        assertNull(shadowOf(a).getNextStartedActivity());
        Dialog before = dialog();
        // toast() would show the same text as before, so the shown-toast count proves a second
        // toast appeared.
        int toasts = ShadowToast.shownToastCount();
        lv(a).getChildAt(0).findViewById(R.id.tv_edit_tc).performClick();
        assertSame(before, dialog());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("你没有该权限", toast());
        // Swipe delete is refused too; neither the list nor the server loses the package.
        lv(a).getChildAt(0).findViewById(R.id.delete).performClick();
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        settle();
        assertEquals(1, packs().size());
        assertEquals(1, lv(a).getAdapter().getCount());
    }

    @Test
    public void detailOfAPackageGoneFromTheServer() {
        pack("洗车套餐", "启用", new JsonObject());
        TaocanMenActivity a = openList(MANAGER);
        // Emptied after the list loaded, so the row still shows while the detail fetch fails.
        packs().clear();
        lv(a).performItemClick(lv(a).getChildAt(0), 0, 0);
        TaocanDetailActivity d = next(a, TaocanDetailActivity.class);
        // The name is shown despite the failed fetch, so it does not depend on it; the coupon list
        // stays empty.
        assertEquals("洗车套餐", text(d, R.id.tv_tc_name));
        assertEquals("获取数据失败", toast());
        assertEquals(0, ((ListView) d.findViewById(R.id.lv_tc_kaquan)).getAdapter().getCount());
    }
}

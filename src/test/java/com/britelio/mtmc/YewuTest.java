/*
 * Robolectric tests that drive the 服务管理 screens against a stub server, seeding its services,
 * goodsFy and goods tables and then checking both the screens and the rows the screens save.
 * yewu() signs in, taps the home grid and builds YewuMenActivity from the intent that tap started.
 * back() resumes that same controller so the screen reloads after the server state has changed.
 * The row helpers find a shown TextView by its exact text, climb to the list row that holds it,
 * and either tap that row or click a button inside it. Prices in the store's lists are expected as
 * the double plus 元, for example 60 → "60.0元".
 */
package com.britelio.mtmc;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.britelio.mtmc.ui.dianzhang.ProductAddActivity;
import com.britelio.mtmc.ui.dianzhang.YewuEditeActivity;
import com.britelio.mtmc.ui.dianzhang.YewuMenActivity;
import com.britelio.mtmc.ui.dianzhang.YewuSystemActivity;
import com.britelio.mtmc.ui.mian.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.Json;
import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 服务管理: the store's services and goods, the standard catalogue, adding and editing services and goods. */
public class YewuTest extends AppTestBase {

    /** Signs in and taps the home grid's 服务管理; kept as a controller so a test can come back to it. */
    private static ActivityController<YewuMenActivity> yewu(String phone) {
        // login gives back the home screen, and the grid tap only records an intent, which the
        // next line takes from the shadow.
        MainActivity main = login(phone);
        tapHome(main, R.id.one_gridview, "服务管理");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(YewuMenActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs the lifecycle through resume; settle() runs before the controller is
        // returned so callers start from a settled screen.
        ActivityController<YewuMenActivity> c = Robolectric.buildActivity(YewuMenActivity.class, intent).setup();
        settle();
        return c;
    }

    /** Back on 服务管理 from a screen it started: both tabs reload in onResume. */
    private static YewuMenActivity back(ActivityController<YewuMenActivity> c) {
        // Returns c.get(), the same activity instance, which is why tests can reassign their
        // reference from it and carry on.
        c.pause().resume();
        settle();
        return c.get();
    }

    /** A service of store 1 as the 服务管理 screens store it. */
    private static JsonObject service(String name, int bcId, double price) {
        // Category ids in these tests map to the groups they show under: 1 to 洗车美容, 2 to 保养维修 and
        // 3 to 轮胎服务. The tests treat the returned object as the stored row, changing it before a
        // screen opens and reading saved values back from it.
        return server.state().insert("services", "stb_id", Json.obj("st_id", 1, "bc_id", bcId, "stb_name", name,
                "stb_price", price, "stb_time", 0, "stb_description", "", "stb_type", "自定义服务", "stb_state", "启用"));
    }

    /** A goods category of store 1 (物料管理's shape); returns its id. */
    private static int goodsFy(String name) {
        // The generated st_fy_id is read back so that goods() can link goods to this category
        // through fy_id.
        return State.num(server.state().insert("goodsFy", "st_fy_id", Json.obj("st_fy_name", name, "st_fy_desc", "", "st_id", 1)), "st_fy_id");
    }

    /**
     * A goods row of store 1 in category fyId with stock 0; price goes into goods_sell_price,
     * which the list shows (88 → "88.0元").
     */
    private static JsonObject goods(String name, int fyId, double price) {
        return server.state().insert("goods", "goods_id", Json.obj("st_id", 1, "fy_id", fyId, "goods_name", name,
                "goods_sell_price", price, "goods_price", 0, "goods_unit", "瓶", "goods_kucun", 0, "goods_info", ""));
    }

    /** The view showing exactly this text, or null. */
    private static View find(View v, String text) {
        // isShown() excludes text in collapsed groups or on the hidden tab, so the search matches
        // only what a user could see; the first match in depth-first child order wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The list row holding this text. */
    private static View row(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        // Precondition: the text must sit inside a row of some AdapterView, because the climb only
        // stops when the parent is one.
        while (!(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Taps the list row holding this text (a group expands, a category opens). */
    private static void tap(Activity a, String text) {
        View r = row(a, text);
        AdapterView<?> list = (AdapterView<?>) r.getParent();
        // The position comes from the row view itself, and the id from the adapter, so the click
        // reports what a real tap on that row would.
        int pos = list.getPositionForView(r);
        list.performItemClick(r, pos, list.getItemIdAtPosition(pos));
        settle();
    }

    /** Clicks a button of the row holding this text. */
    private static void clickIn(Activity a, String text, int id) {
        // The button is looked up inside the row, so a group row's bt_add_yw belongs to that group
        // and an item row's bt_edit_yw to that item.
        row(a, text).findViewById(id).performClick();
        settle();
    }

    /**
     * Tab 0 holds the services and tab 1 the goods.
     */
    private static void tab(YewuMenActivity a, int i) {
        ((android.support.design.widget.TabLayout) a.findViewById(R.id.tablayout_yewu)).getTabAt(i).select();
        settle();
    }

    /**
     * Returns null when no shown view has this text, so tests use it to check that something is
     * absent.
     */
    private static String shown(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    @Test
    public void servicesTabShowsTheStoreServicesByCategoryAndReloadsOnResume() {
        // Only category 1 has a service here, so the 保养维修 group must not appear until the service
        // in category 2 is added and the screen resumes.
        service("精洗", 1, 60);
        ActivityController<YewuMenActivity> c = yewu(MANAGER);
        YewuMenActivity a = c.get();
        assertEquals("服务管理", text(a, R.id.tv_title));
        tap(a, "洗车美容");
        // Tapping the group at 128 expanded it; without that tap the row would not be shown and
        // row() would fail.
        assertEquals("60.0元", ((TextView) row(a, "精洗").findViewById(R.id.tv_yw_price)).getText().toString());
        assertNull(shown(a, "保养维修"));

        service("换机油", 2, 200);
        a = back(c);
        tap(a, "保养维修");
        assertEquals("200.0元", ((TextView) row(a, "换机油").findViewById(R.id.tv_yw_price)).getText().toString());
    }

    @Test
    public void goodsTabShowsEveryCategoryWithItsGoodsAndReloadsOnResume() {
        // The 配件 category has no goods yet it is still listed, unlike service groups, which vanish
        // when empty.
        JsonObject oil = goods("机油", goodsFy("油品"), 88);
        goodsFy("配件");
        ActivityController<YewuMenActivity> c = yewu(MANAGER);
        YewuMenActivity a = c.get();
        tab(a, 1);
        assertNotNull(shown(a, "配件"));
        tap(a, "油品");
        assertEquals("88.0元", ((TextView) row(a, "机油").findViewById(R.id.tv_yw_price)).getText().toString());

        // The stored row is changed directly, and no second tap is needed after back() because 油品
        // is still expanded after the reload.
        oil.addProperty("goods_sell_price", 99);
        a = back(c);
        assertEquals("99.0元", ((TextView) row(a, "机油").findViewById(R.id.tv_yw_price)).getText().toString());
    }

    @Test
    public void rightButtonBrowsesTheStandardCatalogue() {
        YewuMenActivity a = yewu(MANAGER).get();
        // The catalogue opened from the right button starts at index 0 and shows its prices
        // without decimals ("30元").
        click(a, R.id.tv_right_button);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(YewuSystemActivity.ADD_FORM_RIGHT, intent.getAction());
        YewuSystemActivity s = open(YewuSystemActivity.class, intent);
        assertEquals("标准服务", text(s, R.id.tv_title));
        assertEquals(3, ((ListView) s.findViewById(R.id.lv_index_bc)).getCount());
        // mPosition is static, so the selected index is read from the class after the screen
        // opens.
        assertEquals(0, YewuSystemActivity.mPosition);
        assertEquals("30元", ((TextView) row(s, "普通洗车").findViewById(R.id.tv_bz_yw_price)).getText().toString());
        assertEquals(3, ((ListView) s.findViewById(R.id.lv_show)).getCount());

        // Tapping the third category (index 2) switches the right-hand list and colours only that
        // index entry with colorPrimary.
        tap(s, "轮胎服务");
        assertEquals(2, YewuSystemActivity.mPosition);
        assertNotNull(shown(s, "四轮动平衡"));
        assertNull(shown(s, "普通洗车"));
        ListView index = (ListView) s.findViewById(R.id.lv_index_bc);
        int primary = s.getResources().getColor(R.color.colorPrimary);
        assertEquals(primary, ((TextView) index.getChildAt(2).findViewById(R.id.tv_show_index)).getCurrentTextColor());
        assertFalse(primary == ((TextView) index.getChildAt(0).findViewById(R.id.tv_show_index)).getCurrentTextColor());
    }

    @Test
    public void groupAddButtonOpensItsCategory() {
        service("换机油", 2, 200);
        YewuMenActivity a = yewu(MANAGER).get();
        // The group's add button passes its category, bc_id 2, and the catalogue then opens at
        // index 1, the second category.
        clickIn(a, "保养维修", R.id.bt_add_yw);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(YewuSystemActivity.ADD_FORM_BCID, intent.getAction());
        assertEquals(2, intent.getIntExtra("bc_id", -1));
        YewuSystemActivity s = open(YewuSystemActivity.class, intent);
        assertEquals(1, YewuSystemActivity.mPosition);
        assertNotNull(shown(s, "小保养"));
        assertNull(shown(s, "普通洗车"));
    }

    @Test
    public void addsAStandardServiceWithItsPrice() {
        ActivityController<YewuMenActivity> c = yewu(MANAGER);
        click(c.get(), R.id.tv_right_button);
        YewuSystemActivity s = next(c.get(), YewuSystemActivity.class);
        // Adding a catalogue entry prefills the name, which cannot be edited, and its catalogue
        // price "60"; the price is then changed to 68.
        clickIn(s, "精致洗车", R.id.bt_add_store);
        YewuEditeActivity e = next(s, YewuEditeActivity.class);
        assertEquals("精致洗车", text(e, R.id.et_yw_name));
        assertFalse(e.findViewById(R.id.et_yw_name).isEnabled());
        assertEquals("60", text(e, R.id.et_yw_price));
        type(e, R.id.et_yw_price, "68");
        click(e, R.id.bt_yw_save);
        waitFor(e::isFinishing);
        // Saving closes both the edit screen and the catalogue under it.
        assertTrue(s.isFinishing());

        JsonObject row = server.state().find("services", "stb_name", "精致洗车");
        assertEquals("1", State.str(row, "st_id"));
        assertEquals("1", State.str(row, "bc_id"));
        // The saved row carries store 1, category 1, bus_id "2" and the typed price.
        assertEquals("2", State.str(row, "bus_id"));
        assertEquals(68.0, row.get("stb_price").getAsDouble(), 0);
        YewuMenActivity a = back(c);
        tap(a, "洗车美容");
        assertEquals("68.0元", ((TextView) row(a, "精致洗车").findViewById(R.id.tv_yw_price)).getText().toString());
    }

    @Test
    public void addsACustomServiceInAPickedCategory() {
        ActivityController<YewuMenActivity> c = yewu(MANAGER);
        click(c.get(), R.id.tv_right_button);
        YewuSystemActivity s = next(c.get(), YewuSystemActivity.class);
        // The catalogue's own right button opens the edit screen in the custom-service mode with
        // an empty form.
        click(s, R.id.tv_right_button);
        YewuEditeActivity e = next(s, YewuEditeActivity.class);
        assertEquals(YewuEditeActivity.ADD_ZIDINGYI_YEWU, e.getIntent().getAction());
        type(e, R.id.et_yw_name, "轮毂修复");
        click(e, R.id.bt_yw_save);              // no category yet: nothing is sent
        assertEquals("请选择服务分类", toast());
        assertFalse(e.isFinishing());
        assertNull(server.state().find("services", "stb_name", "轮毂修复"));
        click(e, R.id.tv_yw_type);
        ListView types = (ListView) dialog().findViewById(R.id.lv_select_ywlx);
        assertEquals(3, types.getCount());
        // Position 2 in the three-entry type dialog is 轮胎服务, saved below as bc_id 3.
        types.performItemClick(null, 2, 2);
        assertEquals("轮胎服务", text(e, R.id.tv_yw_type));
        type(e, R.id.et_yw_price, "260");
        type(e, R.id.et_yw_miaoshu, "划痕修复");
        click(e, R.id.bt_yw_save);
        waitFor(e::isFinishing);
        assertTrue(s.isFinishing());

        JsonObject row = server.state().find("services", "stb_name", "轮毂修复");
        assertEquals("3", State.str(row, "bc_id"));
        assertEquals("划痕修复", State.str(row, "stb_description"));
        assertEquals(260.0, row.get("stb_price").getAsDouble(), 0);
        YewuMenActivity a = back(c);
        tap(a, "轮胎服务");
        assertEquals("260.0元", ((TextView) row(a, "轮毂修复").findViewById(R.id.tv_yw_price)).getText().toString());
    }

    @Test
    public void editsAService() {
        JsonObject svc = service("精洗", 1, 60);
        // The description is set on the stored row before the screen opens so the edit form's
        // prefill can be checked.
        svc.addProperty("stb_description", "手工");
        ActivityController<YewuMenActivity> c = yewu(MANAGER);
        tap(c.get(), "洗车美容");
        clickIn(c.get(), "精洗", R.id.bt_edit_yw);
        YewuEditeActivity e = next(c.get(), YewuEditeActivity.class);
        assertEquals("精洗", text(e, R.id.et_yw_name));
        // The stored double comes back into the form as "60.0", unlike the catalogue's "60".
        assertEquals("60.0", text(e, R.id.et_yw_price));
        assertEquals("手工", text(e, R.id.et_yw_miaoshu));
        assertEquals("洗车美容", text(e, R.id.tv_yw_type));
        type(e, R.id.et_yw_name, "精洗套装");
        type(e, R.id.et_yw_price, "75");
        click(e, R.id.bt_yw_save);
        waitFor(e::isFinishing);

        // The saved changes land on the existing row rather than a new one.
        assertEquals("精洗套装", State.str(svc, "stb_name"));
        assertEquals(75.0, svc.get("stb_price").getAsDouble(), 0);
        YewuMenActivity a = back(c);
        assertEquals("75.0元", ((TextView) row(a, "精洗套装").findViewById(R.id.tv_yw_price)).getText().toString());
    }

    @Test
    public void deletesAService() {
        service("精洗", 1, 60);
        ActivityController<YewuMenActivity> c = yewu(MANAGER);
        tap(c.get(), "洗车美容");
        clickIn(c.get(), "精洗", R.id.bt_edit_yw);
        YewuEditeActivity e = next(c.get(), YewuEditeActivity.class);
        click(e, R.id.bt_yw_delete);
        waitFor(e::isFinishing);

        // Deleting removes the only row, and the now empty 洗车美容 group is no longer shown after the
        // reload.
        assertTrue(server.state().table("services").isEmpty());
        YewuMenActivity a = back(c);
        assertNull(shown(a, "洗车美容"));
    }

    @Test
    public void addsGoodsToACategory() {
        int fy = goodsFy("油品");
        ActivityController<YewuMenActivity> c = yewu(MANAGER);
        tab(c.get(), 1);
        // The category row's add button preselects that category on the goods form.
        clickIn(c.get(), "油品", R.id.bt_add_yw);
        ProductAddActivity p = next(c.get(), ProductAddActivity.class);
        assertEquals("油品", text(p, R.id.tv_sp_fenlei));
        type(p, R.id.et_sp_name, "全合成机油");
        type(p, R.id.et_sp_price, "320");
        type(p, R.id.et_sp_info, "4L");
        click(p, R.id.bt_sp_save);
        waitFor(p::isFinishing);

        JsonObject g = server.state().find("goods", "goods_name", "全合成机油");
        assertEquals(fy, State.num(g, "fy_id"));
        assertEquals("1", State.str(g, "st_id"));
        assertEquals("4L", State.str(g, "goods_info"));
        assertEquals(320.0, g.get("goods_sell_price").getAsDouble(), 0);
        // New goods are saved with stock 0 and linked to the category through fy_id.
        assertEquals(0, State.num(g, "goods_kucun"));
        YewuMenActivity a = back(c);
        tap(a, "油品");
        assertEquals("320.0元", ((TextView) row(a, "全合成机油").findViewById(R.id.tv_yw_price)).getText().toString());
    }

    @Test
    public void editsGoods() {
        JsonObject g = goods("机油", goodsFy("油品"), 88);
        ActivityController<YewuMenActivity> c = yewu(MANAGER);
        tab(c.get(), 1);
        tap(c.get(), "油品");
        clickIn(c.get(), "机油", R.id.bt_edit_yw);
        ProductAddActivity p = next(c.get(), ProductAddActivity.class);
        // Editing opens ProductAddActivity with EDIT_PRO and a prefilled price of "88.0".
        assertEquals(ProductAddActivity.EDIT_PRO, p.getIntent().getAction());
        assertEquals("机油", text(p, R.id.et_sp_name));
        assertEquals("88.0", text(p, R.id.et_sp_price));
        type(p, R.id.et_sp_price, "95");
        click(p, R.id.bt_sp_save);
        waitFor(p::isFinishing);

        assertEquals(95.0, g.get("goods_sell_price").getAsDouble(), 0);
        // One row still: saving an edit updates the goods instead of adding a second one.
        assertEquals(1, server.state().table("goods").size());
        YewuMenActivity a = back(c);
        assertEquals("95.0元", ((TextView) row(a, "机油").findViewById(R.id.tv_yw_price)).getText().toString());
    }

    @Test
    public void clerkWithoutAddAndEditRightsIsRefused() {
        service("精洗", 1, 60);
        goods("机油", goodsFy("油品"), 88);
        login(CLERK);
        // The screen is opened directly with an empty intent after signing in with CLERK.
        YewuMenActivity a = open(YewuMenActivity.class, new Intent());
        // Toasts are counted from this baseline so that only the refusals below are counted.
        int before = ShadowToast.shownToastCount();
        click(a, R.id.tv_right_button);
        assertEquals("你没有该权限", toast());
        tap(a, "洗车美容");
        clickIn(a, "洗车美容", R.id.bt_add_yw);
        clickIn(a, "精洗", R.id.bt_edit_yw);
        tab(a, 1);
        tap(a, "油品");
        clickIn(a, "油品", R.id.bt_add_yw);
        clickIn(a, "机油", R.id.bt_edit_yw);
        // Five refusals: the right button plus the four add and edit buttons. Tapping the 洗车美容 and
        // 油品 groups at 342 and 346 still works and shows no toast.
        assertEquals(5, ShadowToast.shownToastCount() - before);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void aServiceTheStoreHasIsRefused() {
        // The store already has 普通洗车 in category 1, so choosing that catalogue entry is refused
        // with a toast and no edit screen starts.
        service("普通洗车", 1, 30);
        YewuMenActivity a = yewu(MANAGER).get();
        click(a, R.id.tv_right_button);
        YewuSystemActivity s = next(a, YewuSystemActivity.class);
        clickIn(s, "普通洗车", R.id.bt_add_store);
        assertEquals("已存在此业务", toast());
        assertNull(shadowOf(s).getNextStartedActivity());
    }
}

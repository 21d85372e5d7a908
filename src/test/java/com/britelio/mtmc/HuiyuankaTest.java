/*
 * Tests the member-card screens of 营销设置: the store's card list, deleting, the detail page, the add
 * form with its pickers, and linking cards across the brand. list() signs in as the manager and
 * keeps the list as an ActivityController so that back() can pause and resume it to force a
 * reload. The form steps chain: form() opens the add screen, picker() opens a picker and records
 * its request intent in the static asked field, confirm() hands the picker's result back through
 * that intent, and save() fills the three fields and submits. A confirm must follow its own picker
 * call, since asked holds only the latest request. Expectations are read from the views through
 * rows() and from server tables through stored().
 */
package com.britelio.mtmc;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.britelio.mtmc.ui.dianzhang.GuanlianActivity;
import com.britelio.mtmc.ui.dianzhang.HuiyuanKaAddActivity;
import com.britelio.mtmc.ui.dianzhang.HuiyuankaDetailActivity;
import com.britelio.mtmc.ui.dianzhang.KaquanActivity;
import com.britelio.mtmc.ui.dianzhang.YingxiaoSetActivity;
import com.britelio.mtmc.ui.dianzhang.ZhekouActivity;
import com.britelio.mtmc.ui.dianzhang.ZhekouSetActivity;
import com.britelio.mtmc.ui.mian.MainActivity;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubserver.Json;
import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 营销设置 (2): member cards, their discounts, gifts and links. */
public class HuiyuankaTest extends AppTestBase {

    /** Home grid 营销设置 → 会员卡管理, kept as a controller so a test can return to it. */
    private static ActivityController<ZhekouActivity> list() {
        // Manager login puts the session on store 1, which owns the cards these tests add with
        // stId 1.
        MainActivity main = login(MANAGER);
        tapHome(main, R.id.one_gridview, "营销设置");
        YingxiaoSetActivity m = next(main, YingxiaoSetActivity.class);
        // Calls the screen's click handler directly with a null view instead of tapping a grid
        // cell.
        m.huiyuankaSet(null);
        return resume(shadowOf(m).getNextStartedActivity(), ZhekouActivity.class);
    }

    private static <T extends Activity> ActivityController<T> resume(Intent intent, Class<T> cls) {
        // Checks the intent's target before building that same intent, so a wrong screen fails
        // here rather than later; setup runs create, start and resume, and settle lets the first
        // load finish.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        settle();
        return c;
    }

    /** Back from a screen it started: onResume reloads. */
    private static void back(ActivityController<?> c) {
        // Pausing and resuming mimics returning from a screen the activity started, which re-runs
        // the reload in onResume.
        c.pause().resume();
        settle();
    }

    private static ListView cardList(Activity a) {
        // The pull-to-refresh widget wraps the real ListView, whose adapter counts the pull header
        // as a row.
        return ((PullToRefreshListView) a.findViewById(R.id.lv_huiyuanka)).getRefreshableView();
    }

    /** The list's rows (header and footer left out) as the texts of the given views joined by " | ". */
    private static List<String> rows(ListView lv, int... ids) {
        List<String> out = new ArrayList<>();
        ListAdapter ad = lv.getAdapter();
        // Skips header and footer rows, so index 0 of the result is the first data row; with a
        // header count of 1, the adapter's position 1 is result 0.
        for (int i = lv.getHeaderViewsCount(); i < ad.getCount() - lv.getFooterViewsCount(); i++) {
            View row = ad.getView(i, null, lv);
            StringBuilder sb = new StringBuilder();
            // Joins the given view texts with " | ", e.g. name and terms give "金卡 |
            // 500.0元送100.0元".
            for (int id : ids) sb.append(sb.length() == 0 ? "" : " | ").append(((TextView) row.findViewById(id)).getText());
            out.add(sb.toString());
        }
        return out;
    }

    private static List<String> rows(Activity a, int list, int... ids) {
        return rows((ListView) a.findViewById(list), ids);
    }

    /**
     * ZK holds the columns of a priced item row (name, kind, price, discount or count); KQ holds
     * the name and quantity of a coupon row.
     */
    private static final int[] ZK = {R.id.tv_name, R.id.tv_type, R.id.tv_price, R.id.tv_zhekou};
    private static final int[] KQ = {R.id.tv_kaquan_name, R.id.tv_kaquan_nub};

    private static JsonObject insert(String table, String idKey, Object... kv) {
        // kv alternates keys and values for Json.obj; the server fills idKey when inserting the
        // row.
        return server.state().insert(table, idKey, Json.obj(kv));
    }

    /** A card type in the shape hyk/saveMemberCard stores it. */
    private static JsonObject card(int stId, String name, double add, double give, boolean keep, int group) {
        // keep set gives "支持" with minimum top-up 300 and gift 50, else "不支持" with both 0;
        // group_id 0 leaves the card unlinked, and the linking tests use 1 for linked cards.
        return insert("cards", "id", "st_id", stId, "card_name", name, "add_money", add, "give_money", give,
                "create_time", 1700049600000L, "is_keepno", keep ? "支持" : "不支持", "min_add_money", keep ? 300.0 : 0,
                "add_money_give", keep ? 50.0 : 0, "group_id", group);
    }

    private static void item(String table, JsonObject card, String type, String idKey, int id, String valueKey, Object value) {
        // Adds a child row straight to the table with no id of its own, tied to the card by its
        // id; valueKey carries a discount or a count.
        server.state().table(table).add(Json.obj("card_id", card.get("id"), "type", type, idKey, id, valueKey, value));
    }

    /** Store 1: services 普通洗车 (1), 打蜡 (2) under 洗车美容; goods 全合成机油 (1) under 机油; coupons 50元现金券 (1), 8折折扣券 (2). */
    private static void catalogue() {
        // Both services sit under bc_id 1, so they form the single group 0 of the services tab.
        insert("services", "stb_id", "st_id", 1, "bc_id", 1, "stb_name", "普通洗车", "stb_price", 30.0);
        insert("services", "stb_id", "st_id", 1, "bc_id", 1, "stb_name", "打蜡", "stb_price", 150.0);
        insert("goodsFy", "st_fy_id", "st_id", 1, "st_fy_name", "机油");
        insert("goods", "goods_id", "st_id", 1, "fy_id", 1, "goods_name", "全合成机油", "goods_sell_price", 300.0,
                "goods_unit", "瓶", "goods_kucun", 5, "goods_price", 0);
        insert("coupons", "id", "st_id", 1, "coupon_name", "50元现金券", "coupon_type", "现金券", "cash_money", "50",
                "start_time", 1700000000000L, "end_time", 1900000000000L);
        insert("coupons", "id", "st_id", 1, "coupon_name", "8折折扣券", "coupon_type", "折扣券", "discount_value", "8",
                "start_time", 1700000000000L, "end_time", 1900000000000L);
    }

    private static HuiyuanKaAddActivity form(ZhekouActivity l) {
        click(l, R.id.tv_right_button);
        return next(l, HuiyuanKaAddActivity.class);
    }

    /**
     * Set by picker() and read by confirm(); the receiving form needs the original request intent
     * to match the result.
     */
    private static Intent asked;

    /** Opens the picker behind the field, checking its request code. */
    private static <T extends Activity> T picker(HuiyuanKaAddActivity f, int field, int code, Class<T> cls) {
        click(f, field);
        // Peeks so that next() can still consume the same started activity; the request code tells
        // the form which field the result fills.
        assertEquals(code, shadowOf(f).peekNextStartedActivityForResult().requestCode);
        asked = shadowOf(f).peekNextStartedActivityForResult().intent;
        return next(f, cls);
    }

    /** 确定 on the picker, its result handed back to the form. */
    private static void confirm(HuiyuanKaAddActivity f, Activity picker) {
        click(picker, R.id.tv_right_button);
        assertTrue(picker.isFinishing());
        // Hands the picker's result code and data to the form as the answer to the recorded
        // request.
        shadowOf(f).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Types a value into a box of ZhekouSetActivity: the services tab (group box, child box) or the goods tab. */
    private static void typeIn(ZhekouSetActivity z, boolean goods, int group, int child, String value) {
        // goods picks the goods tab's list; otherwise the services tab's list.
        ExpandableListView elv = (ExpandableListView) z.findViewById(goods ? R.id.expand_lv_pro : R.id.expendable_lv_yw);
        ExpandableListAdapter a = elv.getExpandableListAdapter();
        // Waits until the picker's catalogue request has filled the wanted group.
        waitFor(() -> a.getGroupCount() > group);
        // child < 0 picks the group row's box, which applies to the whole group: typing 8.5 there
        // gives both services 8.5; a child index picks that one item's box.
        View v = child < 0 ? a.getGroupView(group, true, null, elv) : a.getChildView(group, child, false, null, elv);
        ((EditText) v.findViewById(child < 0 ? R.id.et_add_yw : R.id.bt_edit_yw)).setText(value);
    }

    /** The coupon picker's row, for its +/− buttons. */
    private static View kqRow(KaquanActivity k, int i) {
        ListView lv = (ListView) k.findViewById(R.id.lv_kaquan_list);
        // Waits for the coupon list to load, then builds the row so its +/− buttons can be
        // clicked; two + clicks on row 0 show "2".
        waitFor(() -> lv.getAdapter().getCount() > i);
        return lv.getAdapter().getView(i, null, lv);
    }

    private static void save(HuiyuanKaAddActivity f, String name, String add, String give) {
        type(f, R.id.et_hyk_name, name);
        type(f, R.id.et_hyk_miane, add);
        type(f, R.id.et_hyk_zsje, give);
        // The right-hand title button submits the form.
        click(f, R.id.tv_right_button);
    }

    private static List<String> stored(String table, String... keys) {
        List<String> out = new ArrayList<>();
        for (JsonObject r : server.state().table(table)) {
            StringBuilder sb = new StringBuilder();
            // Joins each key's string value with a space; an absent key prints as "null", e.g. a
            // service discount gives "业务 1 null 8.5".
            for (String k : keys) sb.append(sb.length() == 0 ? "" : " ").append(State.str(r, k));
            out.add(sb.toString());
        }
        return out;
    }

    /** Opens the detail of the list's row i (after the pull-to-refresh header). */
    private static ActivityController<HuiyuankaDetailActivity> detail(ZhekouActivity l, int i) {
        ListView lv = cardList(l);
        // A null view is enough for this item click; the position is offset past the header and
        // the id is the data index.
        lv.performItemClick(null, i + lv.getHeaderViewsCount(), i);
        return resume(shadowOf(l).getNextStartedActivity(), HuiyuankaDetailActivity.class);
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** A pull gesture on the list's top. */
    private static void pull(PullToRefreshListView ptr) {
        long t = SystemClock.uptimeMillis();
        // Touches down at y 10, moves in 60-pixel steps down to 1200 and lifts, far enough to
        // trigger the refresh; settle lets the reload finish.
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 1200; y += 60) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, 100, 1200, 0));
        settle();
    }

    @Test
    public void listsTheStoresCardsOnOpenReturnAndPull() {
        // A store 2 card must not appear in store 1's list, which starts empty and toasts.
        card(2, "二店卡", 1000, 200, false, 0);
        ActivityController<ZhekouActivity> c = list();
        assertEquals("会员卡管理", text(c.get(), R.id.tv_title));
        assertEquals("该门店暂时没有会员卡", toast());
        assertEquals(0, rows(cardList(c.get()), R.id.tv_hyk_name).size());
        // Added after the list opened, this card appears only once the pull reloads.
        card(1, "金卡", 500, 100, false, 0);
        pull((PullToRefreshListView) c.get().findViewById(R.id.lv_huiyuanka));
        assertEquals("[金卡 | 500.0元送100.0元]", rows(cardList(c.get()), R.id.tv_hyk_name, R.id.tv_hyk_sj).toString());
        // Returning to the list through pause and resume picks up the card added meanwhile.
        card(1, "银卡", 300, 30, false, 0);
        back(c);
        assertEquals("[金卡 | 500.0元送100.0元, 银卡 | 300.0元送30.0元]", rows(cardList(c.get()), R.id.tv_hyk_name, R.id.tv_hyk_sj).toString());
    }

    @Test
    public void deletesASwipedCard() {
        card(1, "金卡", 500, 100, false, 0);
        JsonObject silver = card(1, "银卡", 300, 30, false, 0);
        // Gives the silver card a discount row so that deleting the card can be checked to remove
        // it as well.
        item("cardDiscounts", silver, "业务", "stb_id", 1, "std_value", "9");
        ZhekouActivity l = list().get();
        ListView lv = cardList(l);
        // Row header + 1 is the second card, silver; the delete button sits inside the row's swipe
        // view.
        lv.getAdapter().getView(lv.getHeaderViewsCount() + 1, null, lv).findViewById(R.id.delete).performClick();
        settle();
        assertEquals("[金卡]", rows(lv, R.id.tv_hyk_name).toString());
        assertEquals("[金卡]", stored("cards", "card_name").toString());
        assertTrue(server.state().table("cardDiscounts").isEmpty());
    }

    @Test
    public void showsACardsTermsGiftsAndEmptySectionsHidden() {
        catalogue();
        // Changing catalogue prices after the cards were stored shows that the detail reads
        // current prices (88.5, 15.5).
        server.state().find("services", "stb_name", "打蜡").addProperty("stb_price", 88.5);
        server.state().find("goods", "goods_name", "全合成机油").addProperty("goods_sell_price", 15.5);
        JsonObject gold = card(1, "金卡", 500, 100, true, 0);
        item("cardDiscounts", gold, "业务", "stb_id", 2, "std_value", "8.5");
        item("cardDiscounts", gold, "商品", "goods_id", 1, "std_value", "9");
        item("cardGifts", gold, "办卡赠送业务", "stb_id", 1, "amount", 3);
        item("cardGifts", gold, "办卡赠送商品", "goods_id", 1, "amount", 1);
        item("cardGifts", gold, "续费赠送业务", "stb_id", 2, "amount", 1);
        item("cardGifts", gold, "办卡赠送优惠卷", "coupon_id", 1, "amount", 2);
        item("cardGifts", gold, "续费赠送优惠卷", "coupon_id", 2, "amount", 1);
        card(1, "银卡", 300, 30, false, 0);
        ZhekouActivity l = list().get();
        HuiyuankaDetailActivity d = detail(l, 0).get();
        assertEquals("会员卡详情", text(d, R.id.tv_title));
        assertEquals("金卡", text(d, R.id.tv_hyk_name));
        assertEquals("冲500.0送100.0", text(d, R.id.tv_hyk_sj));
        assertEquals("创建日期：2023-11-15", text(d, R.id.tv_youxiaoqi));
        // The card was made with renewal on, so the minimum top-up 300 and its gift 50 are shown.
        assertEquals("最低续费300 赠50", text(d, R.id.tv_xf_jine));
        assertEquals("[打蜡 | 业务 | 88.5元 | 8.5折, 全合成机油 | 商品 | 15.5元 | 9折]", rows(d, R.id.lv_show_zhekou, ZK).toString());
        assertEquals("[普通洗车 | 业务 | 30.0元 | 3次, 全合成机油 | 商品 | 15.5元 | 1次]", rows(d, R.id.lv_zengs_pro, ZK).toString());
        assertEquals("[打蜡 | 业务 | 88.5元 | 1次]", rows(d, R.id.lv_xf_zsxm, ZK).toString());
        int[] kj = {R.id.tv_kaquan_name, R.id.tv_kaquan_type, R.id.tv_kaquan_shuliang};
        assertEquals("[50元现金券 | 现金券 | 2张]", rows(d, R.id.lv_zengs_kaquan, kj).toString());
        assertTrue(shown(d, R.id.ll_xf_kaquan));
        assertEquals("[8折折扣券 | 折扣券 | 1张]", rows(d, R.id.lv_xf_kaquan, kj).toString());

        // The silver card has renewal off and no discounts or gifts, so every section container
        // stays hidden.
        HuiyuankaDetailActivity s = detail(l, 1).get();
        assertEquals("不支持续费", text(s, R.id.cb_is_xufei));
        for (int id : new int[]{R.id.ll_xufei_show, R.id.ll_zhekou_show, R.id.ll_zengsong_pro, R.id.ll_xf_zsxm,
                R.id.ll_zengsong_kaquan, R.id.ll_xf_kaquan}) {
            assertFalse(s.getResources().getResourceEntryName(id), shown(s, id));
        }
    }

    @Test
    public void setsDiscountsPerServiceAndGoods() {
        catalogue();
        HuiyuanKaAddActivity f = form(list().get());
        // Request code 11 is the discount picker; the same class also serves the gift pickers
        // under other codes and titles.
        ZhekouSetActivity z = picker(f, R.id.tv_add_hyk_zk, 11, ZhekouSetActivity.class);
        assertEquals("折扣设置", text(z, R.id.tv_title));
        typeIn(z, false, 0, -1, "8.5");
        typeIn(z, true, 0, 0, "9");
        confirm(f, z);
        assertEquals("[普通洗车 | 业务 | 30.0元 | 8.5折, 打蜡 | 业务 | 150.0元 | 8.5折, 全合成机油 | 商品 | 300.0元 | 9折]",
                rows(f, R.id.lv_zhekou, ZK).toString());
        save(f, "金卡", "500", "100");
        // Service rows store stb_id only and goods rows goods_id only, so the other key prints
        // null.
        assertEquals("[业务 1 null 8.5, 业务 2 null 8.5, 商品 null 1 9]",
                stored("cardDiscounts", "type", "stb_id", "goods_id", "std_value").toString());
    }

    @Test
    public void setsOpeningGiftItems() {
        catalogue();
        HuiyuanKaAddActivity f = form(list().get());
        // Request code 10 opens the opening-gift picker; child 1 of the services group is 打蜡,
        // given 2 times.
        ZhekouSetActivity z = picker(f, R.id.tv_add_hyk_xiangmu, 10, ZhekouSetActivity.class);
        assertEquals("添加赠送项目", text(z, R.id.tv_title));
        typeIn(z, false, 0, 1, "2");
        typeIn(z, true, 0, -1, "1");
        confirm(f, z);
        assertEquals("[打蜡 | 业务 | 150.0元 | 2次, 全合成机油 | 商品 | 300.0元 | 1次]", rows(f, R.id.lv_zs_pro, ZK).toString());
        save(f, "金卡", "500", "100");
        assertEquals("[办卡赠送业务 2 null 2, 办卡赠送商品 null 1 1]", stored("cardGifts", "type", "stb_id", "goods_id", "amount").toString());
    }

    @Test
    public void setsOpeningGiftCoupons() {
        catalogue();
        HuiyuanKaAddActivity f = form(list().get());
        // Request code 9 opens the coupon picker for opening gifts.
        KaquanActivity k = picker(f, R.id.tv_add_hyk_kaquan, 9, KaquanActivity.class);
        assertEquals("赠送优惠券", text(k, R.id.tv_title));
        View first = kqRow(k, 0);
        first.findViewById(R.id.iv_kq_add).performClick();
        first.findViewById(R.id.iv_kq_add).performClick();
        assertEquals("2", ((TextView) first.findViewById(R.id.tv_kq_nub)).getText().toString());
        View second = kqRow(k, 1);
        // + then − on the second coupon returns it to 0, so only the first coupon is handed back
        // and saved.
        second.findViewById(R.id.iv_kq_add).performClick();
        second.findViewById(R.id.iv_kq_jian).performClick();
        confirm(f, k);
        assertEquals("[50元现金券 | 2张]", rows(f, R.id.lv_zengs_yhk, KQ).toString());
        save(f, "金卡", "500", "100");
        assertEquals("[办卡赠送优惠卷 1 2]", stored("cardGifts", "type", "coupon_id", "amount").toString());
    }

    @Test
    public void setsRenewalTermsAndGifts() {
        catalogue();
        HuiyuanKaAddActivity f = form(list().get());
        assertFalse(shown(f, R.id.ll_is_xufei));
        // Checking renewal reveals its section holding the minimum top-up, its gift and the
        // renewal pickers.
        f.findViewById(R.id.cb_is_xufei).performClick();
        assertTrue(shown(f, R.id.ll_is_xufei));
        type(f, R.id.et_qc_monely, "300");
        type(f, R.id.et_zs_monely, "50");
        // Request codes 8 and 7 are the renewal gift pickers for items and coupons; row 1 of the
        // coupon list is 8折折扣券.
        ZhekouSetActivity z = picker(f, R.id.tv_xf_zs_pro, 8, ZhekouSetActivity.class);
        typeIn(z, false, 0, 0, "1");
        confirm(f, z);
        assertEquals("[普通洗车 | 业务 | 30.0元 | 1次]", rows(f, R.id.lv_xf_pro, ZK).toString());
        KaquanActivity k = picker(f, R.id.tv_xf_zs_kq, 7, KaquanActivity.class);
        kqRow(k, 1).findViewById(R.id.iv_kq_add).performClick();
        confirm(f, k);
        assertEquals("[8折折扣券 | 1张]", rows(f, R.id.lv_xf_kq, KQ).toString());
        save(f, "金卡", "500", "100");
        JsonObject c = server.state().table("cards").get(0);
        assertEquals("支持 300.0 50.0", State.str(c, "is_keepno") + " " + State.str(c, "min_add_money") + " " + State.str(c, "add_money_give"));
        assertEquals("[续费赠送业务 1 null 1, 续费赠送优惠卷 null 2 1]", stored("cardGifts", "type", "stb_id", "coupon_id", "amount").toString());
    }

    @Test
    public void savesACardThatTheListAndDetailShow() {
        ActivityController<ZhekouActivity> c = list();
        HuiyuanKaAddActivity f = form(c.get());
        assertEquals("新增会员卡", text(f, R.id.tv_title));
        save(f, "金卡", "500", "100");
        assertEquals("会员卡添加成功", toast());
        assertTrue(f.isFinishing());
        // The saved card takes st_id 1 from the manager's store; renewal is off by default, so it
        // stores "不支持".
        JsonObject s = server.state().table("cards").get(0);
        assertEquals("1 金卡 500.0 100.0 不支持", State.str(s, "st_id") + " " + State.str(s, "card_name") + " "
                + State.str(s, "add_money") + " " + State.str(s, "give_money") + " " + State.str(s, "is_keepno"));
        back(c);
        assertEquals("[金卡 | 500.0元送100.0元]", rows(cardList(c.get()), R.id.tv_hyk_name, R.id.tv_hyk_sj).toString());
        HuiyuankaDetailActivity d = detail(c.get(), 0).get();
        assertEquals("冲500.0送100.0", text(d, R.id.tv_hyk_sj));
        assertEquals("不支持续费", text(d, R.id.cb_is_xufei));
    }

    @Test
    public void formChecksNameAndItsDiscountPickerChecksValues() {
        catalogue();
        card(1, "金卡", 500, 100, false, 0);
        HuiyuanKaAddActivity f = form(list().get());
        save(f, "", "500", "100");
        assertEquals("会员卡名不能为空", toast());
        // A name already used by a stored card is refused even with a different amount, and
        // nothing is stored.
        save(f, "金卡", "800", "100");
        assertEquals("同名会员卡不能重复添加", toast());
        assertFalse(f.isFinishing());
        assertEquals(1, server.state().table("cards").size());

        ZhekouSetActivity z = picker(f, R.id.tv_add_hyk_zk, 11, ZhekouSetActivity.class);
        // A discount above 10 makes the picker refuse its confirm and stay open.
        typeIn(z, true, 0, 0, "12");
        click(z, R.id.tv_right_button);
        assertEquals("折扣设置有误，请检查后重新设置", toast());
        assertFalse(z.isFinishing());
        // a discount of 10 passes here and is dropped by the form (values below 10 only)
        typeIn(z, true, 0, 0, "10");
        typeIn(z, false, 0, 0, "9");
        confirm(f, z);
        assertEquals("[普通洗车 | 业务 | 30.0元 | 9折]", rows(f, R.id.lv_zhekou, ZK).toString());
    }

    @Test
    public void linksTheBrandsOtherCards() {
        card(1, "金卡", 500, 100, false, 0);
        card(1, "银卡", 300, 30, false, 0);
        card(2, "二店卡", 1000, 200, false, 0);
        ZhekouActivity l = list().get();
        // Kept as a controller so the detail can reload after linking.
        ActivityController<HuiyuankaDetailActivity> d = detail(l, 0);
        click(d.get(), R.id.tv_set_guanlian);
        GuanlianActivity g = next(d.get(), GuanlianActivity.class);
        assertEquals("会员卡关联", text(g, R.id.tv_title));
        ListView lv = (ListView) g.findViewById(R.id.lv_guanlian_hyk);
        // The link screen lists the brand's other cards, the other store's card included, and
        // leaves out the card being viewed.
        assertEquals("[银卡 | 示范一号店 | 充300.0送30.0, 二店卡 | 示范二号店 | 充1000.0送200.0]",
                rows(lv, R.id.tv_hyk_name, R.id.tv_hyk_store, R.id.tv_show_price).toString());
        // Clicking positions 1 and 2 checks both listed cards, which the stored group ids then
        // show as one group of three.
        lv.performItemClick(null, 1, lv.getAdapter().getItemId(1));
        lv.performItemClick(null, 2, lv.getAdapter().getItemId(2));
        click(g, R.id.tv_right_button);
        assertEquals("关联成功", toast());
        assertTrue(g.isFinishing());
        assertEquals("[1, 1, 1]", stored("cards", "group_id").toString());
        // The detail reloads on resume and lists the cards now linked to it.
        back(d);
        assertEquals("[银卡 | 示范一号店 | 充300.0送30.0, 二店卡 | 示范二号店 | 充1000.0送200.0]",
                rows(d.get(), R.id.lv_gl_hyk, R.id.tv_hyk_name, R.id.tv_hyk_store, R.id.tv_show_price).toString());
    }

    @Test
    public void unlinksALinkedCard() {
        // All three cards share group 1, so the detail of 金卡 lists the other two as linked.
        card(1, "金卡", 500, 100, false, 1);
        card(1, "银卡", 300, 30, false, 1);
        card(2, "二店卡", 1000, 200, false, 1);
        HuiyuankaDetailActivity d = detail(list().get(), 0).get();
        ListView lv = (ListView) d.findViewById(R.id.lv_gl_hyk);
        assertEquals("[银卡, 二店卡]", rows(lv, R.id.tv_hyk_name).toString());
        // Dismissing the first linked row sets that card's group_id back to 0 and leaves the rest
        // linked.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.bt_dismiss_gl).performClick();
        settle();
        assertEquals("解除关联成功", toast());
        assertEquals("[1, 0, 1]", stored("cards", "group_id").toString());
        waitFor(() -> rows(lv, R.id.tv_hyk_name).toString().equals("[二店卡]"));
    }

    @Test
    public void linkingNeedsACheckedAndLinkableCard() {
        card(1, "金卡", 500, 100, false, 0);
        card(1, "银卡", 300, 30, false, 0);
        ZhekouActivity l = list().get();
        HuiyuankaDetailActivity d = detail(l, 0).get();
        click(d, R.id.tv_set_guanlian);
        GuanlianActivity g = next(d, GuanlianActivity.class);
        // Confirming with nothing checked is refused and changes no group.
        click(g, R.id.tv_right_button);
        assertEquals("必须至少选择一个会员卡关联", toast());
        assertEquals("[0, 0]", stored("cards", "group_id").toString());
        // Once both store cards are in a group, none is left to link, so the link screen only
        // toasts.
        server.state().table("cards").get(1).addProperty("group_id", 1);
        server.state().table("cards").get(0).addProperty("group_id", 1);
        click(d, R.id.tv_set_guanlian);
        next(d, GuanlianActivity.class);
        assertEquals("暂时没有可以关联的会员卡", toast());
    }
}

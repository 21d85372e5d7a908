/*
 * Robolectric tests cover the order flow against the stub server: the four-page order list, the
 * order detail, dispatch, cancelling, finishing work with or without photos, confirmation and
 * payment. shop() seeds one member with a card, a card discount, two coupons, two services and a
 * stocked good. order() posts an order through the stub's own Hygl handler with the parameters the
 * add-order screen sends, then forces a state on the newest order row. Tests open screens through
 * the home grid or by intent and act on views. They compare the joined visible texts built by
 * line, texts and rows, and read the stub tables that the app's requests changed. Rows from the
 * stub state are live, so a test can change an order between loads simply by editing the object it
 * holds.
 */
package com.britelio.mtmc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import com.britelio.mtmc.bean.OrderBean;
import com.britelio.mtmc.fragment.FragmentOrder;
import com.britelio.mtmc.ui.jiedai.*;
import com.britelio.mtmc.ui.mian.MainActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.*;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;
import stubserver.Ddgl;
import stubserver.Hygl;
import stubserver.State;
import stubserver.StubServer;

import static com.britelio.mtmc.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** 订单管理: order lists, dispatch, finishing work, settlement. */
public class OrderTest extends AppTestBase {

    /**
     * The JSON text is parsed leniently, so the seed strings can use unquoted keys and single
     * quotes.
     */
    private static JsonObject add(String table, String idKey, String json) {
        return server.state().insert(table, idKey, JsonParser.parseString(json).getAsJsonObject());
    }

    /** 赵六 (京A12345) holding 金卡 (balance 100, 8折 on 普通洗车), an 打蜡兑换券 and a 10元现金券; 普通洗车 30, 打蜡 80, 机油 25 (5 桶). */
    private static void shop() {
        // Rows seeded below refer to each other by the small ids 1 and 2, for example the card
        // discount to service 1 and the member's coupons to coupons 1 and 2.
        add("members", "mb_id", "{st_id:1,mb_name:'赵六',mb_mobilephone:'13700000001'}");
        add("services", "stb_id", "{st_id:1,stb_name:'普通洗车',stb_price:30,stb_type:'标准服务'}");
        add("services", "stb_id", "{st_id:1,stb_name:'打蜡',stb_price:80,stb_type:'自定义服务'}");
        add("goods", "goods_id", "{st_id:1,goods_name:'机油',goods_sell_price:25,goods_unit:'桶',goods_kucun:5}");
        // std_value 8 on service 1 gives the 8折 price: 30 × 0.8 = 24.0, which the confirm screen
        // shows on that line.
        add("cardDiscounts", "id", "{card_id:1,type:'业务',stb_id:1,std_value:'8'}");
        add("mbCards", "id", "{mb_id:1,card_id:1,card_name:'金卡',add_money:100,st_id:1}");
        // Both coupons expire one day from now, so they stay usable for the whole test.
        long end = System.currentTimeMillis() + 86400000L;
        add("coupons", "id", "{st_id:1,coupon_name:'打蜡兑换券',coupon_type:'兑换券',end_time:" + end + ",stb_ids:'2'}");
        add("coupons", "id", "{st_id:1,coupon_name:'10元现金券',coupon_type:'现金券',cash_money:'10',end_time:" + end + "}");
        add("mbCoupons", "id", "{mb_id:1,coupon_id:1,used:0}");
        add("mbCoupons", "id", "{mb_id:1,coupon_id:2,used:0}");
    }

    /** Sends one request straight to the stub's handler h, as the app would (the earlier jobs that made the data). */
    private static void send(StubServer.Handler h, String action, String... kv) {
        // kv holds key/value pairs. An odd count makes kv[i + 1] go out of bounds.
        Map<String, String> p = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        // Locking the state serialises this call with the server's handlers.
        // confirmChecksItsFields uses the same lock to hold replies back.
        synchronized (server.state()) {
            h.handle(action, p, null, server.state());
        }
    }

    /** 赵六's order as 添加订单 sends it (hygl/tjdd; 55, due 49): lines 普通洗车 24.0 and 机油 25.0 (kj: 打蜡 by 兑换券), in that state. */
    private static JsonObject order(String state, boolean lines, boolean card, boolean kj) {
        // ordMoney 55 is 30 + 25, and ordDiscountMoney 49 is the discounted 24 plus 25. Without a
        // card, mbCardId is null.
        send(new Hygl(), "tjdd", "mbId", "1", "stId", "1", "mecNo", "京A12345", "ordCreateUser", "2", "ordMoney", "55",
                "ordDiscountMoney", "49", "ordMemo", "左前门", "problems", "{划痕,掉漆}", "images", "{http://127.0.0.1:9/0.png}",
                "stbIds", lines ? "{\"1\":1}" : "", "goodsIds", lines ? "{\"1\":1}" : "", "kjIds", kj ? "{\"1\":\"业务2\"}" : "",
                "mbCardId", card ? "1" : null);
        List<JsonObject> all = server.state().table("orders");
        // The new order is the last row of the table. Its state is overwritten after creation, so
        // any state can be set up without the app's workflow.
        all.get(all.size() - 1).addProperty("ord_state", state);
        return all.get(all.size() - 1);
    }

    private static String id(JsonObject o) {
        return State.str(o, "ord_id");
    }

    private static String no(JsonObject o) {
        return State.str(o, "ord_no");
    }

    private static JsonObject now(String table, String key, String value) {
        return server.state().find(table, key, value);
    }

    private static String state(JsonObject o) {
        // state is paid with the single key ord_state.
        return paid(o, "ord_state");
    }

    /** The order's values now, joined by " ". */
    private static String paid(JsonObject o, String... keys) {
        StringBuilder s = new StringBuilder();
        // Each key re-reads the order from the stub through now, so the values reflect the
        // server's latest writes and not the caller's copy.
        for (String k : keys) s.append(s.length() == 0 ? "" : " ").append(State.str(now("orders", "ord_id", id(o)), k));
        return s.toString();
    }

    /** Home grid 接待 → 订单管理. */
    private static ActivityController<MenDingdanActivity> orders(String phone) {
        MainActivity main = login(phone);
        tapHome(main, two_gridview, "订单管理");
        // The order list is built from the intent the main activity started, and setup runs it
        // through to resumed.
        ActivityController<MenDingdanActivity> c = Robolectric.buildActivity(MenDingdanActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        settle();
        return c;
    }

    /** The pull list of page i: 0 待派工, 1 施工中, 2 待结算, 3 全部订单. */
    private static PullToRefreshListView page(MenDingdanActivity a, int i) {
        // The page's fragment is taken from the pager adapter, and its pull list is looked up in
        // the fragment's view.
        FragmentPagerAdapter pa = (FragmentPagerAdapter) ((ViewPager) a.findViewById(vpager)).getAdapter();
        return (PullToRefreshListView) ((FragmentOrder) pa.getItem(i)).getView().findViewById(lv_order_item);
    }

    private static void check(Activity a, int id) {
        ((CompoundButton) a.findViewById(id)).setChecked(true);
        settle();
    }

    private static ListAdapter adapter(AdapterView<?> lv) {
        ListAdapter ad = (ListAdapter) lv.getAdapter();
        // The pull list wraps its adapter to add header views. Unwrapping it makes the indices
        // here data positions.
        return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
    }

    private static View row(AdapterView<?> lv, int i) {
        return adapter(lv).getView(i, null, lv);
    }

    private static View row(PullToRefreshListView ptr, int i) {
        return row(ptr.getRefreshableView(), i);
    }

    private static int count(PullToRefreshListView ptr) {
        return adapter(ptr.getRefreshableView()).getCount();
    }

    /** The visible texts of views ids in v, joined by " | ". */
    private static String line(View v, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            TextView t = (TextView) v.findViewById(id);
            // Only visible text views are joined, so hidden labels and buttons drop out of the
            // expected strings.
            if (t.getVisibility() == View.VISIBLE) s.append(s.length() == 0 ? "" : " | ").append(t.getText());
        }
        return s.toString();
    }

    private static String texts(Activity a, int... ids) {
        // Starting at the decor view lets line search the whole activity.
        return line(a.getWindow().getDecorView(), ids);
    }

    private static List<String> rows(Activity a, int listId, int... ids) {
        List<String> out = new ArrayList<>();
        AdapterView<?> lv = (AdapterView<?>) a.findViewById(listId);
        // One joined line per adapter row gives a list that is compared in row order.
        for (int i = 0; i < adapter(lv).getCount(); i++) out.add(line(row(lv, i), ids));
        return out;
    }

    /** Taps view id in the first row of page i. */
    private static void first(MenDingdanActivity a, int i, int id) {
        tap(row(page(a, i), 0), id);
    }

    private static void tap(View row, int id) {
        row.findViewById(id).performClick();
        settle();
    }

    private static void drag(PullToRefreshListView ptr, int from, int to) {
        long t = SystemClock.uptimeMillis();
        // The gesture is one down event at y=from, 20 moves in 20 ms steps that reach y=to at step
        // 20, and an up event at 500 ms.
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        for (int i = 1; i <= 20; i++) ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, from + (to - from) * i / 20, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, to, 0));
        settle();
    }

    /** The counts of before- and after-work photos on 订单明细. */
    private static String photos(Activity d) {
        // The result is the before-work count, then the after-work count.
        return ((GridView) d.findViewById(gv_wx_qian)).getCount() + " " + ((GridView) d.findViewById(gv_wx_hou)).getCount();
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Answers the latest dialog with its button. */
    private static void answer(int button) {
        // Only the most recent dialog is answered; settle then runs the work the button queued.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        settle();
    }

    /** 订单确认 as 立即结算 opens it (the path is in the settling test). */
    private static ConfirmPayActivity confirm(JsonObject o) {
        // The stub's JSON row is turned into an OrderBean by Gson and passed as the order extra.
        return open(ConfirmPayActivity.class, new Intent().putExtra("order", new Gson().fromJson(o, OrderBean.class)));
    }

    private static OrderPayActivity pay(ConfirmPayActivity cp) {
        // bt_jiesuan on the confirm screen starts the pay screen, which next returns.
        click(cp, bt_jiesuan);
        return next(cp, OrderPayActivity.class);
    }

    /** Picks the first usable coupon on 订单确认. */
    private static void pickCoupon(ConfirmPayActivity cp) {
        // The coupon chooser is started for a result and built from that intent. Clicking item 0
        // finishes it, and its result goes back with RESULT_OK.
        click(cp, ll_check_yhq);
        ShadowActivity.IntentForResult r = shadowOf(cp).getNextStartedActivityForResult();
        ChoiceKaqaunActivity ch = open(ChoiceKaqaunActivity.class, r.intent);
        ((ListView) ch.findViewById(lv_kaquan)).performItemClick(null, 0, 0);
        assertTrue(ch.isFinishing());
        shadowOf(cp).receiveResult(r.intent, Activity.RESULT_OK, shadowOf(ch).getResultIntent());
    }

    private static void addItem(ConfirmPayActivity cp, String name, String price) {
        // The add button reveals the name and price fields, and bt_sure_add submits them.
        click(cp, bt_if_add_pro);
        type(cp, et_pro_add_name, name);
        type(cp, et_pro_add_price, price);
        click(cp, bt_sure_add);
    }

    private static void setPrice(ConfirmPayActivity cp, String price) {
        ((TextView) ((ListView) cp.findViewById(lv_order_detail)).getChildAt(0).findViewById(et_price_xg)).setText(price);
    }

    private static void pullUp(PullToRefreshListView p) {
        // Selecting past the last row scrolls to the bottom, so the upward drag from 370 to 0
        // starts a pull-up load.
        p.getRefreshableView().setSelection(count(p));
        settle();
        drag(p, 370, 0);
    }

    @Test
    public void aFailedPullUpLoadsThatPageNext() {
        shop();
        // 21 pending orders a minute apart. The list sorts newest first, and each page holds 10.
        for (int i = 0; i < 21; i++) order("待派工", false, false, false).addProperty("ord_create_time", 1700000000000L + i * 60000);
        PullToRefreshListView p0 = page(orders(MANAGER).get(), 0);
        pullUp(p0);
        // Example: the first load shows 10 orders and one pull-up adds 10 more, giving 20.
        waitFor(() -> count(p0) == 20);
        JsonObject bad = order("待派工", false, false, false);
        bad.addProperty("ord_create_time", "x"); // the stub cannot sort the list: the load fails
        pullUp(p0);
        waitFor(() -> "网络异常".equals(toast()));
        // The oldest time puts the repaired order last. The retried pull-up then loads the
        // remaining page, giving 21 + 1 = 22.
        bad.addProperty("ord_create_time", 1600000000000L);
        pullUp(p0);
        waitFor(() -> count(p0) == 22);
    }

    @Test
    public void listsPagesByStateAndReloads() {
        shop();
        // With 11 pending orders one minute apart, the newest is the 11th, at +600000 ms, and it
        // heads page 0.
        for (int i = 0; i < 11; i++) order("待派工", false, false, false).addProperty("ord_create_time", 1700000000000L + i * 60000);
        order("施工中", true, true, false);
        JsonObject due = order("待支付", true, true, false);
        JsonObject paid = order("待评价", true, true, false);
        // The paid amount 45.0 is what the all-orders page shows for this row.
        paid.addProperty("ord_pay_money", 45.0);
        ActivityController<MenDingdanActivity> c = orders(MANAGER);
        MenDingdanActivity a = c.get();
        assertTrue(((CompoundButton) a.findViewById(rb_sgz)).isChecked());
        PullToRefreshListView p0 = page(a, 0);
        // Only 10 of the 11 pending orders show, because one page holds 10.
        assertEquals(10, count(p0));
        // The order time is formatted with the same pattern and default time zone as the app, and
        // the amount shown is the discounted 49.0.
        assertEquals(no(now("orders", "ord_id", "11")) + " | 李强 | " + new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(1700000600000L)
                + " | 京A12345 | 赵六 | 13700000001 | 49.0元 | 取消订单 | 立即派工", line(row(p0, 0), tv_order_nob, tv_staff_name,
                tv_order_time, tv_car_nob, tv_mem_name, tv_men_phone, tv_order_meney, tv_cencer_order, tv_com_shigong));
        // pull up appends the next page; pull down loads page 0 again
        p0.getRefreshableView().setSelection(10);
        settle();
        drag(p0, 370, 0);
        // Pulling up appends the 11th order.
        waitFor(() -> count(p0) == 11);
        JsonObject fresh = order("待派工", false, false, false);
        // This order's time is the newest, so a reload puts it first.
        fresh.addProperty("ord_create_time", 1800000000000L);
        paid.addProperty("ord_create_time", 1900000000000L);
        p0.getRefreshableView().setSelection(0);
        settle();
        drag(p0, 0, 370);
        // Pulling down reloads only page 0, so the count drops back to 10 even though there are
        // now 12 pending orders.
        waitFor(() -> count(p0) == 10);
        assertEquals(no(fresh), line(row(p0, 0), tv_order_nob));
        // tab, swipe
        check(a, rb_djs);
        assertEquals(1, ((ViewPager) a.findViewById(vpager)).getCurrentItem());
        // An in-progress order offers 完成施工 as its action.
        assertEquals("完成施工", line(row(page(a, 1), 0), tv_com_shigong));
        ((ViewPager) a.findViewById(vpager)).setCurrentItem(2);
        // Swiping the pager to page 2 must also check the matching tab button.
        settle();
        assertTrue(((CompoundButton) a.findViewById(rb_qbdd)).isChecked());
        assertEquals("立即结算", line(row(page(a, 2), 0), tv_com_shigong));
        // resume reloads
        due.addProperty("ord_state", "已取消");
        c.pause().resume();
        settle();
        assertEquals(0, count(page(a, 2)));
        check(a, rb_ckpl);
        // The paid order shows the pay money 45.0 and the state 待评价.
        assertEquals(no(paid) + " | 45.0元 | 待评价", line(row(page(a, 3), 0), tv_order_nob, tv_order_meney,
                tv_cencer_order, tv_com_shigong));
    }

    @Test
    public void rowOpensTheDetail() {
        shop();
        JsonObject o = order("待派工", true, true, true);
        // Dispatch and finishing go straight to the stub handlers so the order carries workers,
        // goods staff and an after-work picture before the detail opens.
        send(new Hygl(), "paigong", "ordId", id(o), "itemIds", "{\"1\":\"3\",\"3\":\"2\"}", "goodsEmps", "{\"2\":\"3-1\"}");
        send(new Ddgl(), "wcsg", "ordId", id(o), "stId", "1", "pictures", "http://127.0.0.1:9/1.png");
        // Payment records two added items, coupon 2, a 免单 type with a cause and changed line
        // prices.
        send(new Ddgl(), "newPay", "orderId", id(o), "money", "45", "memberId", "1", "addBus", "[{\"洗车液\":\"10\"},{\"打蜡\":\"5\"}]",
                "youhuijuanId", "2", "ordPayType", "免单", "ordRemCause", "会员生日", "oddIds", "{\"1\":\"20\",\"2\":\"25.0\"}");
        MenDingdanActivity a = orders(MANAGER).get();
        check(a, rb_ckpl);
        // Position 1 is the first order, because the pull list counts its header as position 0.
        page(a, 3).getRefreshableView().performItemClick(null, 1, 0);
        OrderContentActivity d = next(a, OrderContentActivity.class);
        assertEquals(no(o) + " | 李强 | 京A12345 | 赵六 | 划痕，掉漆", texts(d, tv_order_nob, tv_order_xiaoshou, tv_order_car_nob,
                tv_order_kehu, tv_order_car_problem));
        int[] cols = {tv_p_name, tv_p_per, tv_p_price, tv_p_xgprice};
        assertEquals(Arrays.asList("普通洗车 | 30.0元 | 20元 | 张丽"), rows(d, lv_show_pro, cols));
        assertEquals(Arrays.asList("机油 | 25.0元 | 25.0元 | 张丽"), rows(d, lv_show_sysp, cols));
        assertEquals(Arrays.asList("打蜡兑换券 | ×1 | 自定义服务 | 李强"), rows(d, lv_show_kaq, cols));
        assertEquals("打蜡:5元 | 10元现金券 | 70.0元 | 25.0元 | 45.0 | 免单(会员生日)", texts(d, tv_fjxm, tv_dk_yhq,
                tv_order_momey, tv_order_discount_momey, tv_order_pay_money, tv_order_pay_type));
        // One before-work image comes from order creation and one after-work image from wcsg.
        assertEquals("1 1", photos(d));
        ((GridView) d.findViewById(gv_wx_hou)).performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult r = shadowOf(d).getNextStartedActivityForResult();
        assertEquals(PhotoPreview.REQUEST_CODE, r.requestCode);
        // Tapping the after-work image opens the preview with that image's URL as the selected
        // photo.
        assertEquals("[http://127.0.0.1:9/1.png]", r.intent.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS).toString());
    }

    @Test
    public void dispatchWithNothingToAssign() {
        shop();
        JsonObject o = order("待派工", false, false, false);
        MenDingdanActivity a = orders(MANAGER).get();
        // An order with no lines is dispatched at once, without the dispatch screen.
        first(a, 0, tv_com_shigong);
        assertEquals("派工成功", toast());
        assertEquals(0, count(page(a, 0)));
        assertEquals("施工中", state(o));
    }

    @Test
    public void dispatchNeedsWorkersAndAPicker() {
        shop();
        JsonObject o = order("待派工", true, false, false);
        ActivityController<MenDingdanActivity> c = orders(MANAGER);
        first(c.get(), 0, tv_com_shigong);
        PaiGongActivity pg = next(c.get(), PaiGongActivity.class);
        assertEquals("[普通洗车 | 标准服务 | ×1]", rows(pg, lv_fw_xm, tv_pg_name, tv_pg_type, tv_pg_nub).toString());
        assertEquals("[机油 | 商品 | ×1]", rows(pg, lv_xy_sp, tv_pg_name, tv_pg_type, tv_pg_nub).toString());
        // The staff list offers two workers.
        assertEquals("[李强, 张丽]", rows(pg, lv_show_staff, tv_card_name).toString());
        ListView staff = (ListView) pg.findViewById(lv_show_staff);
        // Saving with no workers chosen is refused first.
        click(pg, tv_right_button);
        assertEquals("还有项目未选择施工人员", toast());
        // Checking both staff assigns workers to the service, so the next save is refused only for
        // the missing goods picker.
        for (int i = 0; i < 2; i++) ((CheckBox) row(staff, i).findViewById(cb_card)).setChecked(true);
        click(pg, tv_right_button);
        assertEquals("选择领料人员", toast());
        assertEquals("待派工", state(o));
        ((ListView) pg.findViewById(lv_xy_sp)).performItemClick(null, 0, 0);
        ((CheckBox) row(staff, 1).findViewById(cb_card)).setChecked(true);
        // The goods row was tapped and staff row 1 checked, so the third save goes through.
        click(pg, tv_right_button);
        assertEquals("派工成功", toast());
        assertTrue(pg.isFinishing());
        assertEquals("施工中", state(o));
        // Two workers on detail 1 match the two checked staff rows.
        assertEquals(2, server.state().where("orderWorkers", "detail_id", "1").size());
        // Dispatch takes one unit of the good out of stock: 5 becomes 4.
        assertEquals(4, State.num(now("goods", "goods_id", "1"), "goods_kucun"));
        JsonObject move = now("goodsChanges", "ord_id", id(o));
        // The stock change is recorded as 领料 with amount 1 and staff 3.
        assertEquals("领料 1 3", State.str(move, "change_type") + " " + move.get("change_amount") + " " + move.get("ste_id"));
        // Pausing and resuming reloads the pages, so the dispatched order moves from page 0 to
        // page 1.
        c.pause().resume();
        settle();
        assertEquals(0, count(page(c.get(), 0)));
        check(c.get(), rb_djs);
        assertEquals(no(o), line(row(page(c.get(), 1), 0), tv_order_nob));
    }

    @Test
    public void cancelAsksFirst() {
        shop();
        JsonObject o = order("待派工", false, false, false);
        MenDingdanActivity a = orders(MANAGER).get();
        first(a, 0, tv_cencer_order);
        assertEquals("确定取消订单", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // Answering no keeps the order pending and still listed.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("待派工", state(o));
        assertEquals(1, count(page(a, 0)));
        first(a, 0, tv_cencer_order);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("取消成功", toast());
        assertEquals(0, count(page(a, 0)));
        assertEquals("已取消", state(o));
        check(a, rb_ckpl);
        // A cancelled order's row shows only 已取消 in the two action slots.
        assertEquals("已取消", line(row(page(a, 3), 0), tv_cencer_order, tv_com_shigong));
    }

    @Test
    public void finishWorkWithoutPhotos() {
        shop();
        JsonObject o = order("施工中", true, true, false);
        MenDingdanActivity a = orders(MANAGER).get();
        check(a, rb_djs);
        first(a, 1, tv_com_shigong);
        // Finishing first asks whether to add after-work photos; answering no finishes the order
        // at once.
        assertEquals("是否添加完成后照片", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("确认成功", toast());
        assertEquals(0, count(page(a, 1)));
        assertEquals("待支付", state(o));
        check(a, rb_qbdd);
        // The finished order shows up on page 2 with 立即结算 as its action.
        assertEquals(no(o) + " | 立即结算", line(row(page(a, 2), 0), tv_order_nob, tv_com_shigong));
    }

    private static String photo(String name) throws java.io.IOException {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        FileOutputStream out = new FileOutputStream(f);
        // An 8×8 PNG is written to the app's files directory so the picker has real files to
        // return.
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return f.getAbsolutePath();
    }

    @Test
    public void finishWorkWithPhotos() throws Exception {
        shop();
        JsonObject o = order("施工中", true, true, false);
        MenDingdanActivity a = orders(MANAGER).get();
        check(a, rb_djs);
        first(a, 1, tv_com_shigong);
        answer(AlertDialog.BUTTON_POSITIVE);
        ImageActivity im = next(a, ImageActivity.class);
        String picked = photo("a.png");
        long size = new File(picked).length();
        GridView gv = (GridView) im.findViewById(gv_img_com);
        // Tapping item 0 starts the photo picker for a result with its request code.
        gv.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult r = shadowOf(im).getNextStartedActivityForResult();
        assertEquals(PhotoPicker.REQUEST_CODE, r.requestCode);
        shadowOf(im).receiveResult(r.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, new ArrayList<>(Arrays.asList(picked, photo("b.png")))));
        // Two picked photos give three grid items, one more than the photos.
        assertEquals(3, gv.getAdapter().getCount());
        click(im, tv_right_button);
        waitFor(im::isFinishing);
        assertEquals("确认成功", toast());
        assertEquals(size, new File(picked).length()); // the picked photo itself is kept
        assertEquals("待支付", state(o));
        // The after-work images are stored with type 施工后 and URLs under the stub's base URL
        // file/show/.
        assertTrue(now("orders", "ord_id", id(o)).get("images").toString().contains("{\"img_type\":\"施工后\",\"img_url\":\"" + server.baseUrl() + "file/show/"));
        // A fresh detail shows 1 before-work photo and the 2 uploaded after-work photos.
        assertEquals("1 2", photos(open(OrderContentActivity.class, new Intent().putExtra("orderId", State.num(o, "ord_id")))));
    }

    @Test
    public void confirmShowsTheOrderAnExtraItemAndACoupon() {
        shop();
        JsonObject o = order("待支付", true, true, true);
        login(MANAGER);
        ConfirmPayActivity cp = confirm(o);
        // Only the fields with values show: original 55.0 and discount 6.0, which is 30 − 24. The
        // added-items and coupon labels stay hidden.
        assertEquals("订单原价:55.0 | 折扣金额:6.0", texts(cp, tv_order_pay_monly, tv_order_pay_discount, tv_order_pay_add,
                tv_order_pay_yhj));
        int[] cols = {tv_p_name, tv_p_nub, tv_p_price, et_price_xg};
        assertEquals("[普通洗车 | 1 | 30.0 | 24.0]", rows(cp, lv_order_detail, cols).toString());
        assertEquals("[机油 | 1 | 25.0 | 25.0]", rows(cp, lv_sp_confirm, cols).toString());
        // The exchange coupon line lists the coupon, a quantity of one and the service type.
        assertEquals("[打蜡兑换券 | ×1 | 自定义服务]", rows(cp, lv_kq_confirm, tv_p_name, tv_p_per, tv_p_price).toString());
        addItem(cp, "洗车液", "10");
        assertEquals("[洗车液 | 10 | 删除]", rows(cp, lv_pro_add, tv_plate_number, tv_content, bt_detele).toString());
        // The added item's price of 10 is shown as the added-items amount.
        assertEquals("加项目金额:10", text(cp, tv_order_pay_add));
        tap(row((ListView) cp.findViewById(lv_pro_add), 0), bt_detele);
        assertEquals(0, rows(cp, lv_pro_add).size());
        // Deleting the only added item hides the added-items label again.
        assertFalse(shown(cp, tv_order_pay_add));
        pickCoupon(cp);
        // The cash coupon takes 10.0 off the order. The exchange coupon already covers a line, so
        // only the cash coupon is picked.
        assertEquals("1张 | 优惠券抵扣:10.0", texts(cp, tv_yhq_nub, tv_order_pay_yhj));
        assertEquals("[10元现金券]", rows(cp, lv_kaquan_chioce, tv_kaquan_name).toString());
    }

    @Test
    public void settleByCardWhenTheBalanceCovers() {
        shop();
        JsonObject o = order("待支付", true, true, false);
        ActivityController<MenDingdanActivity> c = orders(MANAGER);
        check(c.get(), rb_qbdd);
        first(c.get(), 2, tv_com_shigong);
        ConfirmPayActivity cp = next(c.get(), ConfirmPayActivity.class);
        // The service line's price changes from 24.0 to 20.
        setPrice(cp, "20");
        addItem(cp, "洗车液", "10");
        pickCoupon(cp);
        OrderPayActivity op = pay(cp);
        // Example: original 55.0 minus discount 6.0, with the changed price, gives 20 + 25 = 45.0.
        // The added item +10.0 and the coupon −10.0 cancel, so 45.0 is due, and the 100 balance
        // covers it.
        assertEquals("订单结算 | ¥55.0 | ¥6.0 | ¥45.0 | ¥10.0 | ¥10.0 | ¥45.0 | 金卡 | 余额：¥100.0", texts(op, tv_title, tv_order_price,
                tv_discount_price, tv_gaijia_price, tv_add_pro_price, tv_yhq_price, tv_order_pay, tv_hyk_name, cb_hyk_yue));
        // The balance covers the whole amount, so no other payment method or shortage note is
        // shown.
        assertFalse(shown(op, rg_pay) || shown(op, tv_yue_not_anght));
        click(op, bt_jiesuan);
        assertEquals("结算成功", toast());
        assertTrue(op.isFinishing() && cp.isFinishing());
        // Settling sets the state to 待评价 and the pay money to 45.0 by card. It records the added
        // item, leaves 55.0 on the card (100 − 45), ties coupon 2 to this order, keeps the line
        // price 20 and writes a 消费 record of 45.
        assertEquals("待评价 45.0 会员卡支付 洗车液 55.0 " + id(o) + " 20 消费 45", paid(o, "ord_state", "ord_pay_money", "ord_pay_type")
                + " " + now("orders", "ord_id", id(o)).getAsJsonArray("fjxm").get(0).getAsJsonObject().get("stb_type").getAsString()
                + " " + now("mbCards", "id", "1").get("add_money") + " " + State.str(now("mbCoupons", "id", "2"), "ord_id")
                + " " + State.str(now("orderDetails", "detail_id", "1"), "jm_after_price") + " " + State.str(now("memberRecords", "item_id", id(o)), "xf_type")
                + " " + State.str(now("memberRecords", "item_id", id(o)), "xf_money"));
        c.pause().resume();
        settle();
        assertEquals(0, count(page(c.get(), 2)));
        check(c.get(), rb_ckpl);
        assertEquals("45.0元 | 待评价", line(row(page(c.get(), 3), 0), tv_order_meney, tv_cencer_order, tv_com_shigong));
    }

    @Test
    public void aShortBalanceIsMixedWithAnotherMethod() {
        shop();
        // 30.5 is less than the 49 due, so the card alone cannot pay.
        now("mbCards", "id", "1").addProperty("add_money", 30.5);
        JsonObject o = order("待支付", true, true, false);
        login(MANAGER);
        OrderPayActivity op = pay(confirm(o));
        assertEquals("¥49.0 | 余额：¥30.5 | 余额不足", texts(op, tv_order_pay, cb_hyk_yue, tv_yue_not_anght));
        assertTrue(shown(op, rg_pay));
        // 免单 is not offered when the card pays part of the amount.
        assertFalse(shown(op, rb_pay_md));
        check(op, rb_pay_wx);
        click(op, bt_jiesuan);
        assertEquals("结算成功", toast());
        // The card pays its whole 30.5 balance and is left at 0.0; the rest goes to the chosen
        // method.
        assertEquals("会员卡支付+微信扫码 30.5 0.0", paid(o, "ord_pay_type", "ord_card_money") + " " + now("mbCards", "id", "1").get("add_money"));
    }

    @Test
    public void withoutACardPayByAMethodOrFree() {
        shop();
        JsonObject o = order("待支付", true, false, false);
        login(MANAGER);
        ConfirmPayActivity cp = confirm(o);
        addItem(cp, "洗车液", "10");
        addItem(cp, "打蜡", "5");
        OrderPayActivity op = pay(cp);
        // With no card on the order, neither the card panel nor the 免单 cause group is shown at
        // first.
        assertFalse(shown(op, ll_hyk_pay) || shown(op, rg_md_cause));
        assertEquals("现金支付 | 刷卡支付 | 微信扫码 | 支付宝扫码 | 免单", texts(op, rb_pay_xj, rb_pay_sk, rb_pay_wx, rb_pay_zfb, rb_pay_md));
        check(op, rb_pay_md);
        // Choosing 免单 shows the group of cause buttons.
        assertTrue(shown(op, rg_md_cause));
        check(op, rb_md_01);
        click(op, bt_jiesuan);
        assertEquals("结算成功", toast());
        // The pay money 70.0 is the 55 order price plus the added items 10 and 5. The added items
        // are stored with their names and prices.
        assertEquals("免单 拒绝买单 70.0 [{\"stb_type\":\"洗车液\",\"final_pay_price\":\"10\"},{\"stb_type\":\"打蜡\",\"final_pay_price\":\"5\"}]", paid(o, "ord_pay_type", "ord_rem_cause", "ord_pay_money")
                + " " + now("orders", "ord_id", id(o)).getAsJsonArray("fjxm"));
    }

    @Test
    public void finishingAndSettlingNeedTheirPermissions() {
        shop();
        for (JsonObject p : server.state().where("permissions", "roleId", "222")) {
            // Switching off resources 25 and 26 for role 222 makes the clerk's finish and settle
            // taps fail.
            if (State.num(p, "resId") == 25 || State.num(p, "resId") == 26) p.addProperty("state", 0);
        }
        order("施工中", true, true, false);
        order("待支付", true, true, false);
        MenDingdanActivity a = orders(CLERK).get();
        check(a, rb_djs);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        first(a, 1, tv_com_shigong);
        assertEquals("你没有该权限", toast());
        // The dialog is compared by identity, so the test proves that no new dialog opened after
        // the refusal.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == before);
        check(a, rb_qbdd);
        first(a, 2, tv_com_shigong);
        assertEquals("你没有该权限", toast());
        // The settle tap was refused too and started no confirm screen.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void confirmChecksItsFields() {
        shop();
        JsonObject o = order("待支付", true, true, false);
        // With every member coupon removed, the coupon picker has nothing to offer.
        server.state().table("mbCoupons").clear();
        login(MANAGER);
        ConfirmPayActivity early;
        synchronized (server.state()) { // the stub answers once the lock is free: the detail has not arrived yet
            early = Robolectric.buildActivity(ConfirmPayActivity.class, new Intent().putExtra("order", new Gson().fromJson(o, OrderBean.class))).setup().get();
            early.findViewById(bt_jiesuan).performClick();
        }
        settle();
        // Tapping settle before the order detail arrives is refused with a network message.
        assertEquals("网络异常不能进行下一步", toast());
        ConfirmPayActivity cp = confirm(o);
        addItem(cp, "", "10");
        assertEquals("附加项目名不能为空", toast());
        addItem(cp, "洗车液", "");
        assertEquals("附加项目价格不能为空", toast());
        addItem(cp, "洗车液", "10");
        click(cp, bt_if_add_pro);
        // A second added item is refused because only one can be added.
        assertEquals("只能添加一次项目", toast());
        // Each pair is an entered price and its expected message. 24.5 is refused because it is
        // more than the discounted 24.0.
        String[][] prices = {{"", "改价金额不能为空"}, {"24.5", "改价金额不能大于折扣价"}, {"1.2.3", "改价金额数据异常"}};
        for (String[] p : prices) {
            setPrice(cp, p[0]);
            click(cp, bt_jiesuan);
            assertEquals(p[1], toast());
        }
        assertNull(shadowOf(cp).getNextStartedActivity());
        // Neither the early screen nor the refused taps started the pay screen.
        assertNull(shadowOf(early).getNextStartedActivity());
        click(cp, ll_check_yhq);
        assertEquals("没有可用卡券", toast());
        assertEquals("没有可用优惠券", text(cp, tv_yhq_nub));
    }

    @Test
    public void settlingFailsOnARefusalOrAnUnreadableCard() {
        shop();
        JsonObject o = order("待支付", true, true, false);
        login(MANAGER);
        OrderPayActivity op = pay(confirm(o));
        // The order is cancelled in the stub after the pay screen opened, so the server refuses
        // the settlement.
        o.addProperty("ord_state", "已取消");
        click(op, bt_jiesuan);
        assertEquals("结算失败", toast());
        assertFalse(op.isFinishing());
        // The failed settlement leaves the card balance unchanged.
        assertEquals("100", State.str(now("mbCards", "id", "1"), "add_money"));
        JsonObject other = order("待支付", true, true, false);
        // With no card rows, loading the member card fails, so the pay screen disables settling
        // and hides both payment areas.
        server.state().table("mbCards").clear();
        op = pay(confirm(other));
        assertEquals("网络异常,获取会员卡信息失败，不能进行结算", toast());
        assertFalse(op.findViewById(bt_jiesuan).isEnabled());
        assertFalse(shown(op, rg_pay) || shown(op, ll_hyk_pay));
    }
}

/*
 * Tests the finance reports end to end against an in-process stub server. Most tests first fill
 * the stub's shared State, either through the same handlers the other modules' jobs call (req) or
 * by inserting rows directly (add). They then log in as manager, open a report from home grid 3,
 * and check shown texts, list rows, or the texts a chart draws onto a capturing Canvas. The fixed
 * datasets built by shop and goods give every expected total. Date ranges are set through the real
 * date dialogs, and bad ranges must be refused with a toast before any query runs.
 */
package com.britelio.mtmc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.britelio.mtmc.fragment.BbDetailFragment;
import com.britelio.mtmc.fragment.BbDetailVFragment;
import com.britelio.mtmc.ui.caiwu.BkmxActivity;
import com.britelio.mtmc.ui.caiwu.KehuActivity;
import com.britelio.mtmc.ui.caiwu.KhHuoyueActivity;
import com.britelio.mtmc.ui.caiwu.KhzzActivity;
import com.britelio.mtmc.ui.caiwu.WlFenxiActivity;
import com.britelio.mtmc.ui.caiwu.YewuFenxiActivity;
import com.britelio.mtmc.ui.caiwu.YgfwDetailActivity;
import com.britelio.mtmc.ui.caiwu.YgxsDetailActivity;
import com.britelio.mtmc.ui.caiwu.YingyeFenxiActivity;
import com.britelio.mtmc.ui.caiwu.YuangongBbActivity;
import com.britelio.mtmc.ui.caiwu.YwfxYwDetailDActivity;
import com.britelio.mtmc.ui.mian.MainActivity;
import com.britelio.mtmc.utils.DateUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.Ddgl;
import stubserver.Goods;
import stubserver.Hygl;
import stubserver.Hyk;
import stubserver.State;
import stubserver.StubServer;
import stubserver.Tcgl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 财务: business, staff, service, customer and material reports, computed by the stub from the records other jobs made. */
public class FinanceTest extends AppTestBase {

    /**
     * A long, so offsets such as 40 * DAY = 3,456,000,000 ms are computed in long arithmetic; that
     * value is more than the int maximum of 2,147,483,647.
     */
    private static final long DAY = 24L * 3600 * 1000;

    private static State st() {
        return server.state();
    }

    /** Sends one request to the stub's handler, as the app's jobs of the other modules do. */
    private static JsonObject req(String path, String... kv) {
        // kv alternates key, value, key, value, so its length must be even; an odd count fails on
        // kv[i + 1].
        Map<String, String> p = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        // The limit of 2 splits off only the first segment: "hygl/tjdd" becomes ["hygl", "tjdd"].
        // A path without "/" has no ga[1] and fails below.
        String[] ga = path.split("/", 2);
        // Any prefix other than the four named ones, "goods" included, goes to Goods. A fresh
        // handler is made per call, so anything that must persist between calls has to live in
        // State.
        StubServer.Handler h = ga[0].equals("hygl") ? new Hygl() : ga[0].equals("ddgl") ? new Ddgl()
                : ga[0].equals("hyk") ? new Hyk() : ga[0].equals("tcgl") ? new Tcgl() : new Goods();
        // Holds the State's monitor for the whole handler call, so the call runs as one step
        // against other code that also synchronizes on that object.
        synchronized (st()) {
            return (JsonObject) h.handle(ga[1], p, null, st());
        }
    }

    private static JsonObject add(String table, String idKey, String json) {
        // Gson's parseString reads leniently, which is what lets the fixtures use single quotes
        // and unquoted keys.
        return st().insert(table, idKey, JsonParser.parseString(json).getAsJsonObject());
    }

    private static String detail(int ordId, int n) {
        // Takes the n-th detail row of the order in the order where returns them. The tests use n
        // = 0 for the first service listed in stbIds and n = 1 for the second.
        return State.str(st().where("orderDetails", "ord_id", String.valueOf(ordId)).get(n), "detail_id");
    }

    /** An order of member mbId by seller steId over the services {stbId:count}; due as sent. Returns its ord_id. */
    private static int order(String mbId, String steId, String stbIds, String due, String card) {
        // The plate is built from the member id, so mbId "1" gives 京A00001. The amount due is sent
        // as both ordMoney and ordDiscountMoney, and the store is always 1.
        req("hygl/tjdd", "mbId", mbId, "stId", "1", "ordCreateUser", steId, "mecNo", "京A0000" + mbId, "ordMoney", due,
                "ordDiscountMoney", due, "stbIds", stbIds, "mbCardId", card);
        // The new order is taken to be the last row of orders, so the request must append exactly
        // one order.
        List<JsonObject> all = st().table("orders");
        return State.num(all.get(all.size() - 1), "ord_id");
    }

    /** Dispatched ({detail_id: "steId-steId"}), finished and settled at money by payType with the line prices oddIds. */
    private static void settle(int ordId, String itemIds, String money, String payType, String card, String oddIds) {
        // Three requests in sequence (dispatch, finish, pay); the payment request names the order
        // as orderId, while the first two use ordId.
        req("hygl/paigong", "ordId", "" + ordId, "itemIds", itemIds);
        req("ddgl/wcsg", "ordId", "" + ordId, "stId", "1");
        req("ddgl/newPay", "orderId", "" + ordId, "money", money, "ordPayType", payType, "memberCardId", card, "oddIds", oddIds);
    }

    /**
     * Store 1 today: services 普通洗车 30 (洗车美容), 换机油 200 (保养维修); card types 金卡 (300 送50, 续费送10) and 银卡;
     * member 赵六 buys 金卡 (现金支付) and tops it up 100 (微信扫码); walk-in 孙八. Orders: 1 赵六/李强, both services,
     * workers 张丽+李强 and 张丽, paid 210 by card (换机油 改价 180); 2 孙八/张丽 普通洗车×2, 张丽, 60 cash; 3 赵六/李强
     * 待派工; 4 孙八/李强 cancelled. A package sold for 200 by 刷卡支付.
     */
    private static void shop() {
        // The services get ids 1 and 2, in categories 1 and 2; the stbIds maps below refer to them
        // by these ids.
        add("services", "stb_id", "{st_id:1,bc_id:1,stb_name:'普通洗车',stb_price:'30',stb_type:'标准服务',stb_state:'启用'}");
        add("services", "stb_id", "{st_id:1,bc_id:2,stb_name:'换机油',stb_price:'200',stb_type:'自定义服务',stb_state:'启用'}");
        // Card type 1 (金卡) is later bought for 300 + 50 gift = 350, then topped up 100 + 10 gift,
        // giving a balance of 460.
        req("hyk/saveMemberCard", "stId", "1", "cardName", "金卡", "addMoney", "300", "giveMoney", "50", "isKeepno", "支持",
                "minAddMoney", "100", "addMoneyGive", "10");
        req("hyk/saveMemberCard", "stId", "1", "cardName", "银卡", "addMoney", "100", "giveMoney", "0", "isKeepno", "不支持");
        req("hygl/save", "stId", "1", "mbgId", "1", "mbName", "赵六", "mbMobilephone", "13700000001", "gender", "男",
                "time", "", "mecNo", "京A00001", "mecStoreId", "1");
        req("hygl/addCarOrMember", "stId", "1", "mbName", "孙八", "mbMobilephone", "13700000002", "mecNo", "京A00002");
        // The card is paid in cash, so the 300 lands in the 现金支付 total next to order 2's 60 (360).
        req("hyk/buyCard", "cardId", "1", "mbId", "1", "stId", "1", "payMethod", "现金支付", "createUser", "2");
        req("hyk/cardAddMoney", "cardId", "1", "money", "100", "payMethod", "微信扫码");
        // One each of services 1 and 2, due 30 + 200 = 230, by seller 2.
        int o1 = order("1", "2", "{\"1\":1,\"2\":1}", "230", "1");
        // The first line goes to workers 3 and 2, the second to worker 3 alone. The second line is
        // repriced to 180, so 30 + 180 = 210 is paid from the card.
        settle(o1, "{\"" + detail(o1, 0) + "\":\"3-2\",\"" + detail(o1, 1) + "\":\"3\"}", "210", "会员卡支付", "1",
                "{\"" + detail(o1, 0) + "\":\"30\",\"" + detail(o1, 1) + "\":\"180\"}");
        // Walk-in member 2, seller 3, two of service 1, due 2 × 30 = 60, paid cash to worker 3.
        int o2 = order("2", "3", "{\"1\":2}", "60", null);
        settle(o2, "{\"" + detail(o2, 0) + "\":\"3\"}", "60", "现金支付", null, "{\"" + detail(o2, 0) + "\":\"60\"}");
        // Order 3 is left undispatched; it counts in seller 2's sales and in the order total, but
        // not in any payment.
        order("1", "2", "{\"1\":1}", "30", "1");
        // order(...) runs first and creates order 4, whose id is then sent to cancel. The
        // assertions below leave it out of every count.
        req("hygl/cancel", "ordId", "" + order("2", "2", "{\"1\":1}", "30", null));
        // The package maps service 1 to a count of 10 and sells at 200, against an old price of
        // 300.
        req("tcgl/save", "stId", "1", "stbName", "洗车套餐", "stbOldPrice", "300", "stbPrice", "200", "ywIds", "{\"1\":10}");
        req("tcgl/buyBus", "stbId", "1", "stId", "1", "mbId", "1", "payMethod", "刷卡支付", "createUser", "2");
    }

    /** Home grid 3 (财务) → the item of that label. */
    private static <T extends Activity> T home(String label, Class<T> cls) {
        MainActivity main = login(MANAGER);
        // Opens the cell with that label in grid 3 and returns the activity it started, as the
        // given class.
        tapHome(main, R.id.three_gridview, label);
        return next(main, cls);
    }

    /** The visible texts of a view tree, joined by spaces. */
    private static String texts(View v) {
        // Hidden views contribute nothing, along with all their children. Any TextView subclass
        // returns its own text without looking further.
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder sb = new StringBuilder();
        // The instanceof test in the loop condition ends the loop at once for views that are not
        // groups, so such a view yields "".
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = texts(((ViewGroup) v).getChildAt(i));
            // Empty child texts are skipped, so no double spaces appear: children "金卡", "" and
            // "300" give "金卡 300".
            if (!t.isEmpty()) sb.append(sb.length() > 0 ? " " : "").append(t);
        }
        return sb.toString();
    }

    /** Every row of the list (headers too) as its texts. */
    private static List<String> rows(ListView lv) {
        List<String> out = new ArrayList<>();
        // Each row is built fresh from the adapter with no recycled view, so all rows are read,
        // not just those scrolled into view.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) out.add(texts(lv.getAdapter().getView(i, null, lv)));
        return out;
    }

    private static List<String> rows(Activity a, int id) {
        return rows((ListView) a.findViewById(id));
    }

    /** The texts the chart draws. */
    private static List<String> drawn(Activity a, int id) {
        View chart = a.findViewById(id);
        final List<String> out = new ArrayList<>();
        // A fixed 1000×500 measure and layout gives the chart a size even if it was never laid out
        // on screen.
        chart.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 1000, 500);
        // Only the drawText(String, float, float, Paint) overload is overridden; text drawn
        // through any other overload is not recorded.
        chart.draw(new Canvas(Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                out.add(text);
            }
        });
        return out;
    }

    private static String day(long ms, String pattern) {
        // Formats in the default time zone and locale.
        return new SimpleDateFormat(pattern).format(ms);
    }

    /** Picks that day in the latest date dialog (the screens' own DatePicker dialog or BaseUtils.choiceDate's). */
    private static void pick(Activity a, int dateView, long ms) {
        click(a, dateView);
        Dialog d = dialog();
        // Calendar months are zero-based, and so is DatePicker.updateDate, so the month passes
        // through unchanged.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        // Handles both kinds of dialog: a platform DatePickerDialog, or an AlertDialog whose
        // layout holds R.id.date_picker.
        DatePicker dp = d instanceof android.app.DatePickerDialog ? ((android.app.DatePickerDialog) d).getDatePicker()
                : (DatePicker) d.findViewById(R.id.date_picker);
        dp.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // This is the no-argument settle, not the order helper above. It runs after the positive
        // button so the screen has applied the chosen date before the caller reads it.
        settle();
    }

    private static ListView tab(Activity a, Class<? extends Fragment> cls) {
        for (Fragment f : ((AppCompatActivity) a).getSupportFragmentManager().getFragments()) {
            // Returns the list of the first attached fragment of that class, and fails the test
            // with the class name when none is attached.
            if (cls.isInstance(f)) return (ListView) f.getView().findViewById(R.id.lv_bb_list);
        }
        throw new AssertionError("no tab " + cls);
    }

    @Test
    public void businessReportOpensOnToday() {
        // Total 3 counts orders 1–3, with the cancelled order 4 left out. 660 = 360 cash + 100
        // WeChat + 200 card swipe, that is, all payment rows except the 210 paid from the member
        // card, which shows as 210.0 on its own.
        shop();
        YingyeFenxiActivity a = home("营业分析", YingyeFenxiActivity.class);
        String today = day(System.currentTimeMillis(), "yyyy-MM-dd");
        assertEquals(today, text(a, R.id.tv_start_time));
        assertEquals(today, text(a, R.id.tv_end_time));
        assertEquals("3", text(a, R.id.tv_ord_total));
        assertEquals("290.0", text(a, R.id.tv_ysze));
        assertEquals("660.0", text(a, R.id.tv_shishouje));
        assertEquals("210.0", text(a, R.id.tv_shixiaoje));
        // One walk-in visit, order 2, spending 60.
        assertEquals("到店人数:1", text(a, R.id.tv_sk_nub));
        assertEquals("消费总额:60.0", text(a, R.id.tv_sk_money));
        assertEquals(Arrays.asList("支付方式 金额", "会员卡支付 210", "现金支付 360", "微信扫码 100", "刷卡支付 200"), rows(a, R.id.lv_yymx));
        // The gift column is 50 at purchase plus 10 on top-up = 60. 银卡 was never sold, so it shows
        // all zeros.
        assertEquals(Arrays.asList("会员卡 办卡金额 续费金额 赠送金额", "金卡 300 100 60", "银卡 0 0 0"), rows(a, R.id.lv_czbk));
        assertEquals(Arrays.asList("会员卡 消费总额 到店人数", "金卡 210 1"), rows(a, R.id.lv_ddhy));
    }

    @Test
    public void presetResetsTheDatesAndQueries() {
        YingyeFenxiActivity a = home("营业分析", YingyeFenxiActivity.class);
        // No fixture was loaded, so the total starts at 0.
        assertEquals("0", text(a, R.id.tv_ord_total));
        long week = DateUtils.getBeginDayOfWeek().getTime();
        // One order a minute after the start of the week and one a minute before; only the first
        // falls inside the preset range.
        add("orders", "ord_id", "{st_id:1,mb_id:1,ord_state:'待派工',ord_create_time:" + (week + 60000) + "}");
        add("orders", "ord_id", "{st_id:1,mb_id:1,ord_state:'待派工',ord_create_time:" + (week - 60000) + "}");
        // The preset sets the start to the week's first day and the end to today, then queries at
        // once.
        click(a, R.id.rb_yybb_month);
        assertEquals(day(week, "yyyy-MM-dd"), text(a, R.id.tv_start_time));
        assertEquals(day(System.currentTimeMillis(), "yyyy-MM-dd"), text(a, R.id.tv_end_time));
        assertEquals("1", text(a, R.id.tv_ord_total));
    }

    @Test
    public void otherDatesArePickedThenQueried() {
        shop();
        long old = System.currentTimeMillis() - 40 * DAY;
        // Moving order 2 forty days back leaves orders 1 and 3 as today's two.
        JsonObject o = st().find("orders", "ord_id", "2");
        o.addProperty("ord_create_time", old);
        o.addProperty("ord_pay_time", old);
        YingyeFenxiActivity a = home("营业分析", YingyeFenxiActivity.class);
        assertEquals("2", text(a, R.id.tv_ord_total));
        pick(a, R.id.tv_start_time, old);
        pick(a, R.id.tv_end_time, old);
        assertEquals(day(old, "yyyy-MM-dd"), text(a, R.id.tv_start_time));
        // Picking dates alone does not query; the count only changes after the button below.
        assertEquals("2", text(a, R.id.tv_ord_total));
        click(a, R.id.bt_yg_chaxun);
        // In the old range only order 2 is left: 60 due, nothing paid by card, and one cash row.
        assertEquals("1", text(a, R.id.tv_ord_total));
        assertEquals("60.0", text(a, R.id.tv_ysze));
        assertEquals("0", text(a, R.id.tv_shixiaoje));
        assertEquals(Arrays.asList("支付方式 金额", "现金支付 60"), rows(a, R.id.lv_yymx));
    }

    @Test
    public void cardRowOpensItsSalesAndTopUps() {
        shop();
        YingyeFenxiActivity a = home("营业分析", YingyeFenxiActivity.class);
        ListView lv = (ListView) a.findViewById(R.id.lv_czbk);
        // Position 1, since row 0 is the header, is 金卡.
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        BkmxActivity b = next(a, BkmxActivity.class);
        List<String> r = rows(b, R.id.lv_his_record);
        assertEquals(2, r.size());
        // The top-up's exact time is read from its stored record. For the purchase row only the
        // start and end are checked, because its time is not looked up.
        String time = day(st().find("memberRecords", "xf_type", "续费").get("xf_time").getAsLong(), "yyyy-MM-dd HH:mm");
        // Balance after the top-up: 350 + 100 + 10 = 460.
        assertEquals("续费 金卡 " + time + " 客户姓名：赵六 客户电话：13700000001 消费金额：100 卡内余额：460.0", r.get(1));
        assertTrue(r.get(0), r.get(0).startsWith("办卡 金卡 ") && r.get(0).endsWith("消费金额：300 卡内余额：350.0"));
    }

    @Test
    public void staffReportShowsSalesAndServiceTabs() {
        shop();
        YuangongBbActivity a = home("员工报表", YuangongBbActivity.class);
        // Seller 2 has orders 1 and 3, due 230 + 30 = 260; seller 3 has order 2, due 60. The
        // cancelled order is not counted.
        assertEquals(Arrays.asList("李强 销售单数：2 销售金额：260元", "张丽 销售单数：1 销售金额：60元"), rows(tab(a, BbDetailVFragment.class)));
        // Worker 3 has both lines of order 1 and the line of order 2 (3 items); worker 2 only
        // shares order 1's first line.
        assertEquals(Arrays.asList("张丽 销售单数：3", "李强 销售单数：1"), rows(tab(a, BbDetailFragment.class)));
    }

    @Test
    public void salesRowOpensTheSellersOrders() {
        shop();
        YuangongBbActivity a = home("员工报表", YuangongBbActivity.class);
        ListView lv = tab(a, BbDetailVFragment.class);
        // Row 0 is seller 2, so the detail lists orders 1 and 3. The paid order 1 shows state 待评价.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        YgxsDetailActivity d = next(a, YgxsDetailActivity.class);
        JsonObject o1 = st().find("orders", "ord_id", "1"), o3 = st().find("orders", "ord_id", "3");
        assertEquals(Arrays.asList(
                State.str(o1, "ord_no") + " 待评价 李强 " + day(o1.get("ord_create_time").getAsLong(), "yyyy-MM-dd HH:mm"),
                State.str(o3, "ord_no") + " 待派工 李强 " + day(o3.get("ord_create_time").getAsLong(), "yyyy-MM-dd HH:mm")),
                rows(d, R.id.lv_bbxq));
    }

    @Test
    public void serviceRowOpensTheItemsDispatchedToTheWorker() {
        shop();
        YuangongBbActivity a = home("员工报表", YuangongBbActivity.class);
        ListView lv = tab(a, BbDetailFragment.class);
        // Row 0 is worker 3; its items appear in the order 1, order 2 sequence.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        YgfwDetailActivity d = next(a, YgfwDetailActivity.class);
        assertEquals("服务单数详情", text(d, R.id.tv_title));
        assertEquals(Arrays.asList("普通洗车 标准服务", "换机油 自定义服务", "普通洗车 标准服务"), rows(d, R.id.lv_fw_detail));
    }

    @Test
    public void serviceAnalysisByCategoryAndItsServices() {
        shop();
        YewuFenxiActivity a = home("业务分析", YewuFenxiActivity.class);
        ListView lv = (ListView) a.findViewById(R.id.lv_bb_list);
        // Category 1: 30 from order 1 plus 60 from order 2 = 90. Category 2 shows the repriced
        // 180, not the list price of 200.
        assertEquals(Arrays.asList("洗车美容 服务总额：90", "保养维修 服务总额：180"), rows(lv));
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        YwfxYwDetailDActivity d = next(a, YwfxYwDetailDActivity.class);
        assertEquals(Arrays.asList("普通洗车 服务额：90.0元"), rows(d, R.id.lv_dz_det));
    }

    @Test
    public void customerGrowthPerDay() {
        shop();
        long old = System.currentTimeMillis() - 10 * DAY;
        // Moves member 2's creation ten days back, leaving member 1 as today's single new
        // customer; hence 1.0 and no 2.0.
        st().find("members", "mb_id", "2").addProperty("mb_create_time", old);
        KehuActivity k = home("客户分析", KehuActivity.class);
        click(k, R.id.tv_khzz_fenxi);
        KhzzActivity a = next(k, KhzzActivity.class);
        List<String> t = drawn(a, R.id.barChart);
        assertTrue(t.toString(), t.contains("客户增长") && t.contains("1.0") && t.contains(day(System.currentTimeMillis(), "MM-dd")));
        assertFalse(t.contains("2.0"));
        pick(a, R.id.tv_start_time, old);
        pick(a, R.id.tv_end_time, old);
        click(a, R.id.bt_chaxun);
        t = drawn(a, R.id.barChart);
        // After querying the old day, its label and a count of 1 appear, and today's label is
        // gone.
        assertTrue(t.toString(), t.contains("1.0") && t.contains(day(old, "MM-dd")));
        assertFalse(t.contains(day(System.currentTimeMillis(), "MM-dd")));
    }

    @Test
    public void activeCustomersByIdleDays() {
        shop();
        long now = System.currentTimeMillis();
        // One member last seen 20 days ago and one 70 days ago. The assertions show them in the
        // member table and the walk-in table respectively.
        add("members", "mb_id", "{st_id:1,mbg_id:2,mb_name:'周九',mb_mobilephone:'13700000003',mb_create_time:" + (now - 20 * DAY) + "}");
        add("members", "mb_id", "{st_id:1,mbg_id:0,mb_name:'吴十',mb_mobilephone:'13700000004',mb_create_time:" + (now - 70 * DAY) + "}");
        KehuActivity k = home("客户分析", KehuActivity.class);
        click(k, R.id.tv_hykh_fenxi);
        KhHuoyueActivity a = next(k, KhHuoyueActivity.class);
        ViewGroup hy = (ViewGroup) a.findViewById(R.id.main_table);
        ViewGroup sk = (ViewGroup) a.findViewById(R.id.main_table_sk);
        // A header row plus five idle-day buckets; child 1 is 0-7, child 3 is 16-30, child 5 is
        // 60天以上.
        assertEquals(6, hy.getChildCount());
        assertEquals("几天未到店 未到店人数 到店人数 未到店人数占比 消费总额 消费占比 消费平均客单价 合计", texts(hy.getChildAt(0)));
        // Each table holds two people, so one per bucket gives 50.00%. All member spending (210)
        // falls in 0-7.
        assertEquals("0-7 1 1 50.00% 210.0 100.00% 210.0 2", texts(hy.getChildAt(1)));
        assertEquals("16-30 1 1 50.00% 0.0 0.00% 0.0 2", texts(hy.getChildAt(3)));
        // Walk-in order 2's 60 is the only walk-in spending, so 0-7 takes 100.00%.
        assertEquals("0-7 1 1 50.00% 60.0 100.00% 60.0 2", texts(sk.getChildAt(1)));
        assertEquals("60天以上 1 1 50.00% 0.0 0.00% 0.0 2", texts(sk.getChildAt(5)));
        List<String> t = drawn(a, R.id.barChart_sk);
        assertTrue(t.toString(), t.contains("(游客)距今为到店天数") && t.contains("60天以上"));
    }

    /** Goods 机油 (10 in, 5 in, 2 used, 1 picked for an order, stock-taken up 2 then down 1) and 玻璃水 (7 in), today. */
    private static void goods() {
        req("goods/addClassify", "stId", "1", "stFyName", "养护");
        // Stock starts at 10 with 5 added, then 2 consumed and 1 picked for the order below,
        // leaving 12.
        req("goods/addGoods", "stId", "1", "stFyId", "1", "goodsName", "机油", "goodsSellPrice", "25", "goodsKucun", "10");
        req("goods/addGoods", "stId", "1", "stFyId", "1", "goodsName", "玻璃水", "goodsSellPrice", "10", "goodsKucun", "7");
        req("goods/goodsRuKu", "goodsId", "1", "changeAmount", "5");
        req("goods/goodsXiaoHao", "goodsId", "1", "changeAmount", "2");
        req("hygl/save", "stId", "1", "mbgId", "1", "mbName", "赵六", "mbMobilephone", "13700000001", "gender", "男",
                "time", "", "mecNo", "京A00001", "mecStoreId", "1");
        req("hygl/tjdd", "mbId", "1", "stId", "1", "ordCreateUser", "2", "mecNo", "京A00001", "ordMoney", "25",
                "ordDiscountMoney", "25", "goodsIds", "{\"1\":1}");
        // Dispatching the order's goods line to workers "3-1" is what takes the 1 unit out of
        // stock.
        req("hygl/paigong", "ordId", "1", "goodsEmps", "{\"" + detail(1, 0) + "\":\"3-1\"}");
        // Stock-take from 12 to 14 (up 2), then to 13 (down 1).
        req("goods/goodsPanKu", "goodsId", "1", "goodsKucun", "14");
        req("goods/goodsPanKu", "goodsId", "1", "goodsKucun", "13");
    }

    @Test
    public void materialAnalysisChartsTheFirstGoodsThisWeek() {
        goods();
        WlFenxiActivity a = home("物料分析", WlFenxiActivity.class);
        assertEquals(day(DateUtils.getBeginDayOfWeek().getTime(), "yyyy-MM-dd"), text(a, R.id.tv_start_time));
        assertEquals("机油", text(a, R.id.tv_choice_goods));
        List<String> t = drawn(a, R.id.barchart);
        // 15.0 in (10 initial + 5), 3.0 used (2 consumed + 1 picked), 2.0 up and 1.0 down at
        // stock-take, all on today's bar.
        assertTrue(t.toString(), t.containsAll(Arrays.asList("入库", "消耗", "盘库增加", "盘库减少", "15.0", "3.0", "2.0", "1.0",
                day(System.currentTimeMillis(), "MM-dd"))));
    }

    @Test
    public void materialAnalysisOfAnotherGoodsAndDates() {
        goods();
        WlFenxiActivity a = home("物料分析", WlFenxiActivity.class);
        click(a, R.id.tv_choice_goods);
        ListView lv = (ListView) dialog().findViewById(R.id.lv_select_ywlx);
        assertEquals(Arrays.asList("机油", "玻璃水"), rows(lv));
        // Row 1 of the goods dialog selects 玻璃水.
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        assertEquals("玻璃水", text(a, R.id.tv_choice_goods));
        long today = System.currentTimeMillis();
        pick(a, R.id.tv_start_time, today);
        click(a, R.id.bt_yg_chaxun);
        List<String> t = drawn(a, R.id.barchart);
        assertTrue(t.toString(), t.contains("7.0") && t.contains(day(today, "MM-dd")));
        // Only 玻璃水's 7 appears, with no 机油 figures and no bar for yesterday, because the range
        // starts today.
        assertFalse(t.toString(), t.contains("15.0") || t.contains(day(today - DAY, "MM-dd")));
    }

    @Test
    public void datesAreCheckedBeforeSendingInEveryScreen() {
        login(MANAGER);
        String today = day(System.currentTimeMillis(), "yyyy-MM-dd");
        String tomorrow = day(System.currentTimeMillis() + DAY, "yyyy-MM-dd");
        String before = day(System.currentTimeMillis() - DAY, "yyyy-MM-dd");
        // Each case gives a start, an end, and the toast expected for that pair: start after end,
        // start in the future, end in the future.
        String[][] cases = {{today, before, "起始日期不能大于结束日期!"}, {tomorrow, tomorrow, "开始日期不能大于当前日期!"},
                {today, tomorrow, "结束日期不能大于当前日期!"}};
        List<Class<? extends Activity>> screens = Arrays.asList(YingyeFenxiActivity.class, YuangongBbActivity.class,
                YewuFenxiActivity.class, KhzzActivity.class, WlFenxiActivity.class);
        for (Class<? extends Activity> cls : screens) {
            // The date texts are set directly, bypassing the dialogs, so that the check on the
            // query button is tested by itself.
            Activity a = open(cls, new Intent());
            for (String[] c : cases) {
                ((TextView) a.findViewById(R.id.tv_start_time)).setText(c[0]);
                ((TextView) a.findViewById(R.id.tv_end_time)).setText(c[1]);
                // A fresh order dated now would raise the total if a query went out, so a total
                // still at "0" shows each bad range was refused before sending.
                if (cls == YingyeFenxiActivity.class) add("orders", "ord_id", "{st_id:1,mb_id:1,ord_state:'待派工',ord_create_time:" + System.currentTimeMillis() + "}");
                // KhzzActivity's query button has a different id from the other four screens.
                click(a, cls == KhzzActivity.class ? R.id.bt_chaxun : R.id.bt_yg_chaxun);
                assertEquals(cls.getSimpleName(), c[2], toast());
                if (cls == YingyeFenxiActivity.class) assertEquals("0", text(a, R.id.tv_ord_total));
            }
        }
    }

    @Test
    public void emptyCardSalesAndMaterialRefusals() {
        shop();
        YingyeFenxiActivity a = home("营业分析", YingyeFenxiActivity.class);
        ListView lv = (ListView) a.findViewById(R.id.lv_czbk);
        // Row 2 is 银卡, which has no sales or top-ups, so the detail screen shows a toast and an
        // empty list.
        lv.performItemClick(lv.getAdapter().getView(2, null, lv), 2, 2);
        BkmxActivity b = next(a, BkmxActivity.class);
        assertEquals("没有数据", toast());
        assertTrue(rows(b, R.id.lv_his_record).isEmpty());

        WlFenxiActivity w = open(WlFenxiActivity.class, new Intent());
        // With no goods stored, nothing is preselected, and the query is refused before any
        // request.
        click(w, R.id.bt_yg_chaxun);
        assertEquals("您还没有选择商品~", toast());

        goods();
        w = open(WlFenxiActivity.class, new Intent());
        // A freshly opened screen preselects the first goods.
        assertEquals("机油", text(w, R.id.tv_choice_goods));
        // Deleting that goods row after it was selected makes the query fail on the stub side, and
        // the screen reports 获取数据异常.
        st().table("goods").remove(st().find("goods", "goods_id", "1"));
        click(w, R.id.bt_yg_chaxun);
        assertEquals("获取数据异常", toast());
    }
}

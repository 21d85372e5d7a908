/*
 * Drives the package-purchase screen and the payment screen it opens, against the stub server's
 * shared State. shop() seeds that state through the same module handlers the app's management
 * screens call, and also writes a few rows straight into tables. The helpers then chain login,
 * search mode, member search, package pick and 购买 into the payment screen. Each test asserts on
 * both the rendered views and the rows the handlers wrote, so the UI is checked end to end without
 * a real backend.
 */
package com.britelio.mtmc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.britelio.mtmc.ui.jiedai.ConfirmPayTaocanActivity;
import com.britelio.mtmc.ui.jiedai.TaocanPayActivity;
import com.britelio.mtmc.ui.mian.MainActivity;
import com.britelio.mtmc.view.advertise.SigCheckedView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.Hygl;
import stubserver.Kjgl;
import stubserver.State;
import stubserver.StubServer;
import stubserver.Tcgl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 购买套餐: find the member, pick a package and a seller, then 套餐支付 with coupons and a pay method. */
public class TaocanPayTest extends AppTestBase {

    /**
     * Shorthand for the stub server's shared state, which the tests read and edit directly between
     * UI steps.
     */
    private static State st() {
        return server.state();
    }

    /** A request as the owning module's screen sends it, straight to its handler. */
    private static JsonObject req(String path, String... kv) {
        Map<String, String> p = new HashMap<>();
        // Arguments are read as key, value pairs, so an odd count throws at kv[i + 1]; for example
        // ("stId", "1", "state", "0") gives {stId=1, state=0}.
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        // The limit of 2 splits "tcgl/updateState" into "tcgl" and "updateState"; a path without a
        // slash would fail at ga[1], and any prefix other than hygl or kjgl goes to Tcgl.
        String[] ga = path.split("/", 2);
        StubServer.Handler h = ga[0].equals("hygl") ? new Hygl() : ga[0].equals("kjgl") ? new Kjgl() : new Tcgl();
        // Holds the State's monitor while the handler runs, so this call cannot interleave with
        // other code that locks the same object.
        synchronized (st()) {
            return (JsonObject) h.handle(ga[1], p, null, st());
        }
    }

    /**
     * Coupons 20元现金券 (1) and 10元现金券 (2); packages 洗车套餐 (精致洗车×2, 99, gives coupon 2), 打蜡套餐 (no coupon),
     * 冬季套餐 (停用); members 赵六 (京A12345, holds coupon 1 from a card purchase) and 孙八 (京AD12345).
     */
    private static void shop() {
        // Gson's parser is lenient here, so unquoted keys and single-quoted strings are accepted;
        // the service row is inserted without going through any handler.
        st().insert("services", "stb_id", JsonParser.parseString("{st_id:1,bc_id:1,stb_name:'精致洗车',stb_price:60,"
                + "stb_type:'自定义服务',stb_state:'启用'}").getAsJsonObject());
        // Saved in this order, the 20元 coupon becomes id 1 and the 10元 coupon id 2, which the
        // later ids refer to.
        for (String cash : new String[]{"20", "10"}) {
            req("kjgl/save", "stId", "1", "couponType", "现金券", "cashMoney", cash, "time", "2030-01-01", "useStIds", "1");
        }
        // ywIds maps service 1 to a count of 2, and couponJsonStr gives one of coupon 2 with each
        // purchase.
        req("tcgl/save", "stId", "1", "stbName", "洗车套餐", "stbOldPrice", "120.0", "stbPrice", "99", "ywIds", "{\"1\":2}",
                "couponJsonStr", "{\"2\":1}");
        // 冬季套餐 is saved second so that it receives stbId 2, which the next call disables; that is
        // why it is missing from the purchase list.
        req("tcgl/save", "stId", "1", "stbName", "冬季套餐", "stbOldPrice", "60.0", "stbPrice", "50", "ywIds", "{\"1\":1}");
        req("tcgl/updateState", "stId", "1", "stbId", "2", "state", "0");
        req("tcgl/save", "stId", "1", "stbName", "打蜡套餐", "stbOldPrice", "60.0", "stbPrice", "55", "ywIds", "{\"1\":1}");
        req("hygl/save", "stId", "1", "mbgId", "1", "mbName", "赵六", "mbMobilephone", "13700000001", "gender", "男", "time", "",
                "mecNo", "京A12345", "mecStoreId", "1");
        req("hygl/save", "stId", "1", "mbgId", "1", "mbName", "孙八", "mbMobilephone", "13700000002", "gender", "男", "time", "",
                "mecNo", "京AD12345", "mecStoreId", "1");
        // Hands coupon 1 to member 1 (赵六) directly, unused and not tied to any order.
        st().insert("mbCoupons", "id", JsonParser.parseString("{mb_id:1,coupon_id:1,get_time:0,used:0,ord_id:0}").getAsJsonObject());
    }

    /** Home grid 接待 → 购买套餐, in plate mode. */
    private static TaocanPayActivity openPay() {
        MainActivity main = login(MANAGER);
        tapHome(main, R.id.two_gridview, "购买套餐");
        TaocanPayActivity a = next(main, TaocanPayActivity.class);
        // Plate mode is set explicitly because the mode carries over between tests.
        mode(a, R.id.rb_car_nob);
        return a;
    }

    /** The search-mode label → popup → 车牌号码 or 手机号码 (the mode is static: every test sets it). */
    private static void mode(TaocanPayActivity a, int rb) {
        click(a, R.id.tv_select_type);
        // The popup opened by the label is fetched as the application's most recent popup window.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        ((RadioButton) p.getContentView().findViewById(rb)).setChecked(true);
        // Checking a radio button must also dismiss the popup, which is asserted here.
        assertFalse(p.isShowing());
    }

    private static void search(TaocanPayActivity a, String value, String name) {
        type(a, R.id.et_search_order, value);
        // Polls until the member's name appears, because the search result arrives asynchronously.
        waitFor(() -> text(a, R.id.tv_add_order_name).equals(name));
    }

    private static ListView lv(Activity a, int id) {
        return (ListView) a.findViewById(id);
    }

    /** Each adapter row's visible texts of ids, joined by " | ". */
    private static List<String> rows(ListView lv, int... ids) {
        List<String> out = new ArrayList<>();
        // The list carries a search header, so rows are read from the wrapped adapter, where
        // position 0 is the first package.
        ListAdapter ad = lv.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter() : lv.getAdapter();
        for (int i = 0; i < ad.getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh row, so the texts reflect
            // adapter data rather than the views on screen.
            View row = ad.getView(i, null, lv);
            StringBuilder s = new StringBuilder();
            for (int id : ids) {
                TextView t = (TextView) row.findViewById(id);
                // Missing or hidden ids are skipped, and the separator goes only between parts,
                // giving for example "洗车套餐 | 精致洗车×2 | 99元".
                if (t != null && t.getVisibility() == View.VISIBLE) s.append(s.length() == 0 ? "" : " | ").append(t.getText());
            }
            // Rows that have the package checkbox get " ✓" appended when it is checked, so a
            // selection shows up in plain string comparisons.
            if (row.findViewById(R.id.cb_taocan) != null) {
                s.append(((CheckBox) row.findViewById(R.id.cb_taocan)).isChecked() ? " ✓" : "");
            }
            out.add(s.toString());
        }
        return out;
    }

    /** Taps package row n (0-based; the search header is list position 0). */
    private static void pick(TaocanPayActivity a, int n) {
        // List positions are shifted by one for the header: n = 0 clicks position 1, the first
        // package.
        lv(a, R.id.lv_taican_pay).performItemClick(null, n + 1, n + 1);
        settle();
    }

    /** 赵六 by phone, 洗车套餐, 购买 → 套餐支付. */
    private static ConfirmPayTaocanActivity confirm(TaocanPayActivity a) {
        mode(a, R.id.rb_phone_nob);
        search(a, "13700000001", "赵六");
        pick(a, 0);
        click(a, R.id.tv_right_button);
        return next(a, ConfirmPayTaocanActivity.class);
    }

    private static void touch(Activity a, int id) {
        long t = SystemClock.uptimeMillis();
        // A raw ACTION_DOWN at (1, 1) reaches the field's touch handling; the tests then read the
        // custom keyboard's visibility.
        a.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    private static AlertDialog sure(ConfirmPayTaocanActivity c) {
        click(c, R.id.bt_confirm_tc);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The title check makes sure the dialog returned belongs to the confirm button and not to
        // some earlier dialog.
        assertEquals("确定购买套餐", shadowOf(d).getTitle().toString());
        return d;
    }

    // ---- jobs ----

    @Test
    public void opensWithActivePackagesTheSignedInSellerAndTheStaff() {
        shop();
        TaocanPayActivity a = openPay();
        assertEquals("购买套餐", text(a, R.id.tv_title));
        assertEquals("购买", text(a, R.id.tv_right_button));
        // Only the two enabled packages are listed, in the order they were saved.
        assertEquals(Arrays.asList("洗车套餐 | 精致洗车×2 | 99元", "打蜡套餐 | 精致洗车×1 | 55元"),
                rows(lv(a, R.id.lv_taican_pay), R.id.tv_tc_name, R.id.tv_tc_details, R.id.tv_tc_price));
        // Before any pick, the seller label shows the signed-in manager.
        assertEquals("李强", text(a, R.id.tv_show_xs));
        click(a, R.id.ll_choice_xs);
        assertEquals(Arrays.asList("王明", "李强", "张丽"), rows((ListView) dialog().findViewById(R.id.lv_select_ywlx), R.id.tv_item_ywlx));
    }

    @Test
    public void pickedSellerIsShownAndPassedOn() {
        shop();
        TaocanPayActivity a = openPay();
        click(a, R.id.ll_choice_xs);
        ((ListView) dialog().findViewById(R.id.lv_select_ywlx)).performItemClick(null, 2, 2);
        assertFalse(dialog().isShowing());
        assertEquals("张丽", text(a, R.id.tv_show_xs));
        search(a, "京A12345", "赵六");
        pick(a, 1);
        click(a, R.id.tv_right_button);
        // The picked seller's id travels as the xsryId extra, and 0 would mean the extra was
        // missing.
        assertEquals(3, shadowOf(a).getNextStartedActivity().getIntExtra("xsryId", 0));
    }

    @Test
    public void searchModeSwitchesBetweenPlateKeyboardAndNumberKeys() {
        // No shop() call here, because switching modes needs no data.
        TaocanPayActivity a = openPay();
        View keys = a.findViewById(R.id.keyboard_view);
        mode(a, R.id.rb_phone_nob);
        assertEquals("手机号码", text(a, R.id.tv_select_type));
        touch(a, R.id.et_search_order);
        // In phone mode, touching the field keeps the plate keyboard hidden and uses the system
        // number keys instead.
        assertEquals(View.GONE, keys.getVisibility());
        assertEquals(InputType.TYPE_CLASS_NUMBER, ((TextView) a.findViewById(R.id.et_search_order)).getInputType());
        mode(a, R.id.rb_car_nob);
        assertEquals("车牌号码", text(a, R.id.tv_select_type));
        touch(a, R.id.et_search_order);
        assertEquals(View.VISIBLE, keys.getVisibility());
    }

    @Test
    public void plateFindsTheMember() {
        shop();
        TaocanPayActivity a = openPay();
        touch(a, R.id.et_search_order);
        assertEquals(View.VISIBLE, a.findViewById(R.id.keyboard_view).getVisibility());
        search(a, "京A12345", "赵六");
        assertEquals("13700000001", text(a, R.id.tv_add_order_phone));
        // Once a member is found, the plate keyboard is hidden again.
        assertEquals(View.GONE, a.findViewById(R.id.keyboard_view).getVisibility());
        // a new-energy plate has 8 characters
        ((CheckBox) a.findViewById(R.id.cb_is_xny)).setChecked(true);
        search(a, "京AD12345", "孙八");
        assertEquals("13700000002", text(a, R.id.tv_add_order_phone));
    }

    @Test
    public void phoneFindsTheMember() {
        shop();
        TaocanPayActivity a = openPay();
        mode(a, R.id.rb_phone_nob);
        search(a, "13700000002", "孙八");
        assertEquals("13700000002", text(a, R.id.tv_add_order_phone));
    }

    @Test
    public void tappingAPackageTicksOnlyIt() {
        shop();
        TaocanPayActivity a = openPay();
        ListView lv = lv(a, R.id.lv_taican_pay);
        pick(a, 0);
        // The package list is single-choice: ticking row 1 clears row 0.
        assertEquals(Arrays.asList("洗车套餐 ✓", "打蜡套餐"), rows(lv, R.id.tv_tc_name));
        pick(a, 1);
        assertEquals(Arrays.asList("洗车套餐", "打蜡套餐 ✓"), rows(lv, R.id.tv_tc_name));
    }

    @Test
    public void buyOpensPaymentWithMemberAndPackage() {
        shop();
        ConfirmPayTaocanActivity c = confirm(openPay());
        assertEquals("套餐支付", text(c, R.id.tv_title));
        assertEquals("赵六", text(c, R.id.tv_kehu_name));
        assertEquals("13700000001", text(c, R.id.tv_kehu_phone));
        // One row per service in the package: its name, the count from ywIds, its unit price and
        // its type label.
        assertEquals(Arrays.asList("精致洗车 | 2 | 60元 | 服务"),
                rows(lv(c, R.id.lv_taocan_det), R.id.tv_p_name, R.id.tv_p_per, R.id.tv_p_price, R.id.tv_p_xgprice));
        assertEquals("套餐名称：洗车套餐", text(c, R.id.tv_tc_name));
        assertEquals("套餐价：99", text(c, R.id.tv_tc_price));
    }

    @Test
    public void giftCouponsListedOrTheirTitleHidden() {
        shop();
        TaocanPayActivity a = openPay();
        ConfirmPayTaocanActivity c = confirm(a);
        assertEquals(View.VISIBLE, c.findViewById(R.id.tv_zskq_title).getVisibility());
        assertEquals(Arrays.asList("10元现金券 | 现金券 | 1张"),
                rows(lv(c, R.id.lv_taocan_kaquan), R.id.tv_kaquan_name, R.id.tv_kaquan_type, R.id.tv_kaquan_shuliang));
        // Finishing the payment screen returns to the same purchase screen, which still holds 赵六,
        // so only the package changes.
        c.finish();
        pick(a, 1);
        click(a, R.id.tv_right_button);
        ConfirmPayTaocanActivity d = next(a, ConfirmPayTaocanActivity.class);
        assertEquals("套餐名称：打蜡套餐", text(d, R.id.tv_tc_name));
        // 打蜡套餐 was saved without couponJsonStr, so the gift-coupon title is hidden and the list is
        // empty.
        assertEquals(View.GONE, d.findViewById(R.id.tv_zskq_title).getVisibility());
        assertEquals(0, lv(d, R.id.lv_taocan_kaquan).getAdapter().getCount());
    }

    @Test
    public void pickingACouponChangesTheAmountDue() {
        shop();
        ConfirmPayTaocanActivity c = confirm(openPay());
        ListView lv = lv(c, R.id.lv_yhq);
        // Only coupon 1, which 赵六 holds, is offered; the "don't use a coupon" choice is always the
        // last row.
        assertEquals(Arrays.asList("20元现金券 | 有效期至：2030-01-01 | 20.0", "暂不使用优惠券"),
                rows(lv, R.id.tv_yhq_name, R.id.tv_yhq_yxq, R.id.tv_yhq_price));
        assertEquals("优惠券抵扣:0.0元，应付金额：99.0元", text(c, R.id.tv_show_pay));
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        // 99 minus the 20 of coupon 1 leaves 79 due.
        assertEquals("优惠券抵扣:20.0元，应付金额：79.0元", text(c, R.id.tv_show_pay));
        // settle() runs before the checked state is read, so the row's tick has already been
        // applied.
        settle();
        assertTrue(((SigCheckedView) lv.getChildAt(0)).isChecked());
        // Choosing the last row drops the discount and restores the full 99.
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        assertEquals("优惠券抵扣:0.0元，应付金额：99.0元", text(c, R.id.tv_show_pay));
    }

    @Test
    public void buyWithCouponAndCardGivesTheMemberThePackage() {
        shop();
        TaocanPayActivity a = openPay();
        ConfirmPayTaocanActivity c = confirm(a);
        lv(c, R.id.lv_yhq).performItemClick(lv(c, R.id.lv_yhq).getChildAt(0), 0, 0);
        ((RadioButton) c.findViewById(R.id.rb_pay_sk)).setChecked(true);
        sure(c).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The payment screen closes itself on success, while the purchase screen below it stays
        // open.
        waitFor(c::isFinishing);
        assertEquals("购买成功", toast());
        assertFalse(a.isFinishing());

        JsonObject sale = st().table("packageSales").get(0);
        // The sale records package 1, store 1, member 1, a price of 99 − 20 = 79 (with ".0"
        // stripped so a float also matches), coupon 1 and card payment.
        assertEquals(Arrays.asList("1", "1", "1", "79", "1", "刷卡支付", "2"), Arrays.asList(State.str(sale, "stb_id"),
                State.str(sale, "st_id"), State.str(sale, "mb_id"), State.str(sale, "price").replace(".0", ""),
                State.str(sale, "kj_id"), State.str(sale, "pay_method"), State.str(sale, "create_user")));
        // The coupon applied to the sale is marked used.
        assertEquals("1", State.str(st().find("mbCoupons", "id", "1"), "used"));
        JsonObject rec = st().find("memberRecords", "mb_id", "1", "xf_type", "购买套餐");
        assertEquals("79", State.str(rec, "xf_money"));
        // The package's member list, read back through the handler, now includes 赵六.
        JsonObject tc = req("tcgl/businessMemberList", "stId", "1").getAsJsonArray("tcList").get(0).getAsJsonObject();
        assertEquals("洗车套餐", State.str(tc, "stb_name"));
        assertEquals("赵六", State.str(tc.getAsJsonArray("mbList").get(0).getAsJsonObject(), "mb_name"));
        // the used coupon is gone, the gift coupon is his
        click(a, R.id.tv_right_button);
        ConfirmPayTaocanActivity again = next(a, ConfirmPayTaocanActivity.class);
        // Coupon 1 is now used and no longer offered, while coupon 2, given by the package, is.
        assertEquals(Arrays.asList("10元现金券", "暂不使用优惠券"), rows(lv(again, R.id.lv_yhq), R.id.tv_yhq_name));
    }

    // ---- rules and error paths ----

    @Test
    public void buyNeedsAMemberThenAPackage() {
        shop();
        TaocanPayActivity a = openPay();
        click(a, R.id.tv_right_button);
        // Buying with no member searched only shows a toast; with a member but no package, a
        // second toast follows.
        assertEquals("请先搜索会员再进行购买", toast());
        search(a, "京A12345", "赵六");
        click(a, R.id.tv_right_button);
        assertEquals("请选择套餐", toast());
        // Neither failed attempt starts the payment screen.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void unknownOrRefusedSearchShowsWhy() {
        shop();
        TaocanPayActivity a = openPay();
        type(a, R.id.et_search_order, "沪C99999");
        waitFor(() -> "没有搜索到会员相关信息".equals(toast()));
        mode(a, R.id.rb_phone_nob);
        // The toast record is reset so the wait below cannot match the identical earlier message.
        ShadowToast.reset();
        type(a, R.id.et_search_order, "13799999999");
        waitFor(() -> "没有搜索到会员相关信息".equals(toast()));
        assertEquals("", text(a, R.id.tv_add_order_name));
        // Dropping every session makes the next search come back as expired rather than not found.
        st().sessions.clear();
        type(a, R.id.et_search_order, "13700000001");
        waitFor(() -> "登录已过期，请重新登录".equals(toast()));
        assertEquals("", text(a, R.id.tv_add_order_name));
    }

    @Test
    public void wrongLengthsSendNothing() {
        shop();
        TaocanPayActivity a = openPay();
        // The toast count is recorded so the test can prove that none of the searches below
        // produced any response.
        int toasts = ShadowToast.shownToastCount();
        ((CheckBox) a.findViewById(R.id.cb_is_xny)).setChecked(true);
        // A plate search needs exactly 8 characters with 新能源 ticked and 7 without, and a phone
        // search needs 11 digits; each of these inputs is off by one.
        type(a, R.id.et_search_order, "京A12345");           // 7 with 新能源 ticked
        ((CheckBox) a.findViewById(R.id.cb_is_xny)).setChecked(false);
        type(a, R.id.et_search_order, "京AD12345");          // 8 without
        mode(a, R.id.rb_phone_nob);
        type(a, R.id.et_search_order, "1370000000");
        type(a, R.id.et_search_order, "137000000011");
        settle();
        assertEquals("", text(a, R.id.tv_add_order_name));
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void packageGoneFailsToLoadAndToBuy() {
        shop();
        TaocanPayActivity a = openPay();
        // The package row is deleted after the list has loaded, so the screen still offers it.
        st().table("packages").remove(st().find("packages", "stbId", "1"));
        ConfirmPayTaocanActivity c = confirm(a);
        // Loading the package details fails, leaving the gift-coupon list empty.
        assertEquals("获取数据失败", toast());
        assertEquals(0, lv(c, R.id.lv_taocan_kaquan).getAdapter().getCount());
        sure(c).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "套餐不存在".equals(toast()));
        // A refused purchase leaves the payment screen open and writes no sale.
        assertFalse(c.isFinishing());
        assertTrue(st().table("packageSales").isEmpty());
    }

    @Test
    public void cancelSendsNothingAndAUsedCouponIsRefused() {
        shop();
        ConfirmPayTaocanActivity c = confirm(openPay());
        lv(c, R.id.lv_yhq).performItemClick(lv(c, R.id.lv_yhq).getChildAt(0), 0, 0);
        // The negative button sends nothing; the screen stays open with the coupon still picked.
        sure(c).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(c.isFinishing());
        assertTrue(st().table("packageSales").isEmpty());
        // The coupon is spent behind the screen's back, so the submit below must be refused.
        st().find("mbCoupons", "id", "1").addProperty("used", 1);   // spent elsewhere meanwhile
        sure(c).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "优惠券已使用或不存在".equals(toast()));
        assertFalse(c.isFinishing());
        assertTrue(st().table("packageSales").isEmpty());
        // 赵六 still holds only the one coupon row, so a refused purchase gives no gift coupon.
        assertEquals(1, st().where("mbCoupons", "mb_id", "1").size());
    }
}

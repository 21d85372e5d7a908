/*
 * Drives the 礼包管理 screens under Robolectric against a stub server: the package list with its
 * long-press popup for sharing and deleting, the new-package form, its coupon-count picker, and
 * the package and coupon details. Tests seed coupons() and pkg() rows into the server tables, open
 * the list through list(), and assert on both the server tables and the row texts read by rows().
 * Inside rows(), a view hidden on its own or through a hidden ancestor reads as "-". The picker is
 * opened with picker() and its result is handed back to the form with done(), and the two must be
 * called in that order. back() resumes the list controller so it reloads after changes.
 */
package com.britelio.mtmc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.britelio.mtmc.adapter.ToufangKqActivity;
import com.britelio.mtmc.bean.Libao;
import com.britelio.mtmc.ui.dianzhang.FaFangChoiceKqActivity;
import com.britelio.mtmc.ui.dianzhang.KaquanDetailActivity;
import com.britelio.mtmc.ui.dianzhang.LibaoActivity;
import com.britelio.mtmc.ui.dianzhang.LibaoDetActivity;
import com.britelio.mtmc.ui.dianzhang.YingxiaoSetActivity;
import com.britelio.mtmc.ui.mian.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import stubserver.Json;
import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 营销设置 (3): gift packages of coupons (礼包管理), their form, the coupon picker and the package's details. */
public class LibaoTest extends AppTestBase {

    /** Home grid 营销设置 → 礼包管理, kept as a controller so the test can return to it. */
    private static ActivityController<LibaoActivity> list() {
        // The manager's store is st_id 1, the store that the seeded coupons and packages belong
        // to.
        MainActivity main = login(MANAGER);
        tapHome(main, R.id.one_gridview, "营销设置");
        YingxiaoSetActivity m = next(main, YingxiaoSetActivity.class);
        // The menu's handler is called directly with a null View, so the handler must not use its
        // argument.
        m.kaquanFafang(null);
        Intent intent = shadowOf(m).getNextStartedActivity();
        assertEquals(LibaoActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<LibaoActivity> c = Robolectric.buildActivity(LibaoActivity.class, intent).setup();
        settle();
        return c;
    }

    private static void back(ActivityController<?> c) {
        c.pause().resume();
        settle();
    }

    private static ListView lv(Activity a, int id) {
        return (ListView) a.findViewById(id);
    }

    /** Each data row (headers skipped) as the texts of the given views, joined by " | ". */
    private static List<String> rows(ListView lv, int... ids) {
        // Header rows are added through a HeaderViewListAdapter, so the inner adapter is read to
        // make index i count data rows only.
        Adapter ad = lv.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter() : lv.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < ad.getCount(); i++) {
            View row = ad.getView(i, null, lv);
            StringBuilder sb = new StringBuilder();
            for (int id : ids) {
                TextView t = (TextView) row.findViewById(id);
                // A hidden view gives "-". For example, the cash coupon's 折 label is hidden and
                // reads as "-" in the detail rows.
                sb.append(sb.length() == 0 ? "" : " | ").append(shown(t, row) ? t.getText() : "-");
            }
            out.add(sb.toString());
        }
        return out;
    }

    private static boolean shown(View v, View row) {
        // The walk goes up through the parents until it reaches the row itself, so a view shows
        // only if it and each ancestor inside the row are VISIBLE.
        return v.getVisibility() == View.VISIBLE && (v == row || shown((View) v.getParent(), row));
    }

    private static JsonObject coupon(String name, String type, String key, String value) {
        // Every seeded coupon runs from 2030-01-01 to 2030-12-31, which is what the validity texts
        // below show. key and value carry the coupon's amount field.
        JsonObject k = Json.obj("st_id", 1, "coupon_name", name, "coupon_type", type, key, value,
                "start_time", ms("2030-01-01 00:00:00"), "end_time", ms("2030-12-31 00:00:00"));
        // Ids are assigned in insertion order, which makes the three coupons of coupons() ids 1, 2
        // and 3.
        return server.state().insert("coupons", "id", k);
    }

    /** Store 1's coupons: 50元现金券 (1), 8折折扣券 (2), 洗车兑换券 (3). */
    private static void coupons() {
        coupon("50元现金券", "现金券", "cash_money", "50");
        coupon("8折折扣券", "折扣券", "discount_value", "8");
        // An exchange coupon carries a null value, and its value views are hidden in the lists.
        coupon("洗车兑换券", "兑换券", "cash_money", null);
    }

    /** A package as addBigPackage stores it, with coupon id/count pairs. */
    private static JsonObject pkg(String name, int pagNo, int... kjCounts) {
        JsonObject g = server.state().insert("giftPackages", "id", Json.obj("st_id", 1, "package_name", name,
                "pag_no", pagNo, "get_url", "http://127.0.0.1/libao/" + pagNo, "amount", 100, "one_man_get_amount", 2,
                "start_time", ms("2030-01-01 00:00:00"), "end_time", ms("2030-06-30 00:00:00")));
        // kjCounts holds pairs of coupon id and count. For example, (1, 3, 2, 1) links coupon 1
        // three times and coupon 2 once under this pag_no.
        for (int i = 0; i < kjCounts.length; i += 2) {
            server.state().insert("giftPackageCoupons", "id", Json.obj("pag_no", pagNo, "kj_id", kjCounts[i], "amount", kjCounts[i + 1]));
        }
        return g;
    }

    private static long ms(String t) {
        try {
            // The date is parsed in the default time zone, and the tests compare times built the
            // same way. Parse failures become unchecked exceptions so that helpers can be used
            // inline.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(t).getTime();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static List<JsonObject> packages() {
        return server.state().table("giftPackages");
    }

    /** Long press on the row: its popup. */
    private static View popup(LibaoActivity a, int position) {
        ListView l = lv(a, R.id.lv_libao_list);
        // The row's child view and its position are passed so the listener can anchor the popup.
        // The popup is then taken from the application's latest PopupWindow.
        l.getOnItemLongClickListener().onItemLongClick(l, l.getChildAt(position), position, position);
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        return p.getContentView();
    }

    /** 新建礼包 from the list. */
    private static ToufangKqActivity form(LibaoActivity l) {
        click(l, R.id.tv_right_button);
        return next(l, ToufangKqActivity.class);
    }

    private static void pickDate(Activity f, int id, int y, int m, int d) {
        click(f, id);
        DatePickerDialog dp = (DatePickerDialog) dialog();
        dp.updateDate(y, m, d);
        dp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** 选择卡券: opens the picker (code 66); taps + the given number of times on each row. */
    private static FaFangChoiceKqActivity picker(ToufangKqActivity f, int... plus) {
        click(f, R.id.tv_right_button);
        // The request code is peeked before next() consumes the launch.
        assertEquals(66, shadowOf(f).peekNextStartedActivityForResult().requestCode);
        FaFangChoiceKqActivity p = next(f, FaFangChoiceKqActivity.class);
        ListView l = lv(p, R.id.lv_kq_list);
        for (int i = 0; i < plus.length; i++) {
            // Position 0 of the picker's list is its header, so the coupon at data index i is at
            // position i + 1.
            View row = l.getAdapter().getView(i + 1, null, l);
            // Each click on iv_jia_kq adds one to that row's count; a count of 3 taps the row's
            // plus button three times.
            for (int n = 0; n < plus[i]; n++) row.findViewById(R.id.iv_jia_kq).performClick();
        }
        return p;
    }

    /** 完成 in the picker, handing its result back to the form. */
    private static void done(ToufangKqActivity f, FaFangChoiceKqActivity p) {
        click(p, R.id.tv_right_button);
        // 完成 must finish the picker before its result is read.
        assertTrue(p.isFinishing());
        // The picker's own result code and intent are handed to the form, so whatever code the
        // picker set reaches onActivityResult.
        shadowOf(f).receiveResult(new Intent(f, FaFangChoiceKqActivity.class), shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
    }

    @Test
    public void listsTheStoresPackagesOrTheEmptyView() {
        ActivityController<LibaoActivity> c = list();
        LibaoActivity a = c.get();
        assertEquals("礼包管理", text(a, R.id.tv_title));
        assertEquals("新建礼包", text(a, R.id.tv_right_button));
        // With no packages, the empty view shows.
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_empty).getVisibility());

        pkg("开业礼包", 10001);
        // A package of store 2 is stored but must not appear in store 1's list.
        server.state().insert("giftPackages", "id", Json.obj("st_id", 2, "package_name", "别店礼包", "pag_no", 10002));
        back(c);
        assertEquals(View.GONE, a.findViewById(R.id.rl_empty).getVisibility());
        // Store 1's list holds only 开业礼包, with validity shown to the minute.
        assertEquals("[开业礼包 | 投放总量：100 | 每人限领次数：2 | 有效期：2030-01-01 00:00至2030-06-30 00:00]",
                rows(lv(a, R.id.lv_libao_list), R.id.tv_lb_name, R.id.tv_total, R.id.tv_every_nub, R.id.tv_youxiaoqi).toString());
    }

    @Test
    public void readsAPackageFromItsRow() {
        coupons();
        // The pairs give coupon 1 three times, coupon 2 once and coupon 3 twice, matching 3张, 1张
        // and 2张 in the detail.
        pkg("开业礼包", 10001, 1, 3, 2, 1, 3, 2);
        LibaoActivity a = list().get();
        lv(a, R.id.lv_libao_list).performItemClick(null, 0, 0);
        Intent intent = shadowOf(a).peekNextStartedActivity();
        // pag_no is passed on as a string extra, and the whole package travels as a serialized
        // Libao.
        assertEquals("10001", intent.getStringExtra("pagNo"));
        assertEquals("开业礼包", ((Libao) intent.getSerializableExtra("libaoBean")).getPackage_name());
        LibaoDetActivity d = next(a, LibaoDetActivity.class);
        assertEquals("礼包详情", text(d, R.id.tv_title));
        assertEquals("开业礼包", text(d, R.id.tv_lb_name));
        assertEquals("100", text(d, R.id.tv_lb_amount));
        assertEquals("2", text(d, R.id.tv_lb_every));
        // The cash coupon hides 折, the discount coupon shows 8 with 折, and the exchange coupon
        // hides both its value views.
        assertEquals("[50元现金券 | 现金券 | 50 | - | 有效期：2030-01-01至2030-12-31 | 3张, "
                        + "8折折扣券 | 折扣券 | 8 | 折 | 有效期：2030-01-01至2030-12-31 | 1张, "
                        + "洗车兑换券 | 兑换券 | - | - | 有效期：2030-01-01至2030-12-31 | 2张]",
                rows(lv(d, R.id.lv_kaquan), R.id.tv_kaquan_name, R.id.tv_kaquan_type, R.id.tv_v_zhekou, R.id.tv_zhe,
                        R.id.tv_kaquan_yxq, R.id.tv_kq_nub).toString());
        View cash = lv(d, R.id.lv_kaquan).getAdapter().getView(0, null, null);
        assertEquals(View.VISIBLE, cash.findViewById(R.id.tv_danwei).getVisibility());
        View exchange = lv(d, R.id.lv_kaquan).getAdapter().getView(2, null, null);
        // The exchange row hides its whole value block rather than single views.
        assertEquals(View.GONE, exchange.findViewById(R.id.rl_duihuanquan).getVisibility());
    }

    @Test
    public void sharesAPackageFromThePopup() {
        pkg("开业礼包", 10001);
        LibaoActivity a = list().get();
        View pop = popup(a, 0);
        assertEquals("投放", ((TextView) pop.findViewById(R.id.bt_toufang)).getText().toString());
        pop.findViewById(R.id.bt_toufang).performClick();
        // Choosing 投放 closes the popup before the share starts.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("开业礼包领取", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("开业礼包领取", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text is a fixed line, a newline, and then the package's get_url.
        assertEquals("每天美车活动礼包领取\nhttp://127.0.0.1/libao/10001", send.getStringExtra(Intent.EXTRA_TEXT));
        // Sharing leaves the package on the server.
        assertEquals(1, packages().size());
    }

    /** 删除 removes it on the server and from the reloaded list; a package gone meanwhile gives the server's reason. */
    @Test
    public void deletesAPackageFromThePopup() {
        pkg("开业礼包", 10001);
        pkg("周年礼包", 10002);
        LibaoActivity a = list().get();
        ListView l = lv(a, R.id.lv_libao_list);
        popup(a, 0).findViewById(R.id.bt_delete_lb).performClick();
        waitFor(() -> "删除成功".equals(toast()));
        settle();
        assertEquals("[周年礼包]", rows(l, R.id.tv_lb_name).toString());
        assertEquals(1, packages().size());
        assertEquals("周年礼包", State.str(packages().get(0), "package_name"));

        // Emptying the server table makes the next delete fail, and the list keeps its row because
        // no success came back.
        packages().clear();
        popup(a, 0).findViewById(R.id.bt_delete_lb).performClick();
        waitFor(() -> "礼包不存在".equals(toast()));
        assertEquals("[周年礼包]", rows(l, R.id.tv_lb_name).toString());
    }

    @Test
    public void picksTheValidityDates() {
        ToufangKqActivity f = form(list().get());
        assertEquals("新增礼包", text(f, R.id.tv_title));
        // Both date fields start empty.
        assertEquals("", text(f, R.id.tv_start_time));
        assertEquals("", text(f, R.id.tv_end_time));
        click(f, R.id.tv_start_time);
        assertEquals("选择有效期开始日期", shadowOf((AlertDialog) dialog()).getTitle().toString());
        // The first dialog is only checked for its title and dismissed; no date is picked from it.
        dialog().dismiss();
        pickDate(f, R.id.tv_start_time, 2030, 0, 5);
        // Months are zero-based, so (2030, 11, 31) gives 2030-12-31.
        pickDate(f, R.id.tv_end_time, 2030, 11, 31);
        // dialog() is read after the end date was confirmed and still names that dialog,
        // 选择有效期结束日期.
        assertEquals("选择有效期结束日期", shadowOf((AlertDialog) dialog()).getTitle().toString());
        assertEquals("2030-01-05", text(f, R.id.tv_start_time));
        assertEquals("2030-12-31", text(f, R.id.tv_end_time));
    }

    /** The picker lists the store's coupons; those left at 0 are not returned; a second choice replaces the first. */
    @Test
    public void choosesCouponsAndTheirCounts() {
        coupons();
        // A coupon of store 2 is seeded and must not be offered in the picker.
        coupon("别店券", "现金券", "cash_money", "9").addProperty("st_id", 2);
        ToufangKqActivity f = form(list().get());
        // Counts of 3, 0 and 2 are tapped on the three coupons of store 1.
        FaFangChoiceKqActivity p = picker(f, 3, 0, 2);
        assertEquals("选择卡券", text(p, R.id.tv_title));
        assertEquals("完成", text(p, R.id.tv_right_button));
        assertEquals("[50元现金券 | 50元 | 现金券 | 有效期至：2030-12-31 | 3, 8折折扣券 | 8折 | 折扣券 | 有效期至：2030-12-31 | 0, "
                        + "洗车兑换券 | - | 兑换券 | 有效期至：2030-12-31 | 2]",
                rows(lv(p, R.id.lv_kq_list), R.id.tv_kq_name, R.id.tv_kq_value, R.id.tv_kq_type, R.id.tv_kq_yxq, R.id.tv_kq_nub).toString());
        ListView l = lv(p, R.id.lv_kq_list);
        // Position 1 is the first coupon, so one minus tap lowers 50元现金券 from 3 to 2.
        l.getAdapter().getView(1, null, l).findViewById(R.id.iv_jian_kq).performClick();
        done(f, p);
        // 8折折扣券 was left at 0 and is not returned to the form.
        assertEquals("[50元现金券 | 2, 洗车兑换券 | 2]", rows(lv(f, R.id.lv_toufang), R.id.tv_kq_name, R.id.tv_kq_nub).toString());

        // The new choice replaces the whole list. 50元现金券 got no taps here, and it is absent, so
        // the reopened picker did not keep its earlier 2.
        done(f, picker(f, 0, 4));
        assertEquals("[8折折扣券 | 4]", rows(lv(f, R.id.lv_toufang), R.id.tv_kq_name, R.id.tv_kq_nub).toString());
    }

    @Test
    public void readsACouponWhileChoosing() {
        coupons();
        ToufangKqActivity f = form(list().get());
        FaFangChoiceKqActivity p = picker(f, 0, 1);
        // Position 2 is coupon id 2 once the header is counted, and its detail opens by the int
        // extra "id".
        lv(p, R.id.lv_kq_list).performItemClick(null, 2, 2);
        assertEquals(2, shadowOf(p).peekNextStartedActivity().getIntExtra("id", 0));
        assertEquals("8折折扣券", text(next(p, KaquanDetailActivity.class), R.id.tv_coupon_name));
        done(f, p);
        // Only 8折折扣券 was chosen, and it sits at position 1, one past the list's leading header.
        lv(f, R.id.lv_toufang).performItemClick(null, 1, 1);
        assertEquals(2, shadowOf(f).peekNextStartedActivity().getIntExtra("id", 0));
        assertEquals("8折折扣券", text(next(f, KaquanDetailActivity.class), R.id.tv_coupon_name));
    }

    @Test
    public void createsAPackageAndListsIt() {
        coupons();
        ActivityController<LibaoActivity> c = list();
        ToufangKqActivity f = form(c.get());
        type(f, R.id.et_tf_name, "开业礼包");
        pickDate(f, R.id.tv_start_time, 2030, 0, 1);
        pickDate(f, R.id.tv_end_time, 2030, 5, 30);
        type(f, R.id.et_tf_amount, "100");
        type(f, R.id.et_tf_nub, "2");
        // Counts of 3, 0 and 1 link coupon 1 three times and coupon 3 once; the coupon left at 0
        // is dropped.
        done(f, picker(f, 3, 0, 1));
        click(f, R.id.bt_toufang);
        // The form finishes once the server has accepted the package, so the test waits on
        // isFinishing.
        waitFor(f::isFinishing);

        JsonObject g = packages().get(0);
        assertEquals("开业礼包", State.str(g, "package_name"));
        assertEquals(1, State.num(g, "st_id"));
        assertEquals(100, State.num(g, "amount"));
        assertEquals(2, State.num(g, "one_man_get_amount"));
        assertEquals(ms("2030-01-01 00:00:00"), g.get("start_time").getAsLong());
        assertEquals(ms("2030-06-30 00:00:00"), g.get("end_time").getAsLong());
        // The coupon links are read back by the package's pag_no as pairs of id and count.
        assertEquals("[1:3, 3:1]", counts(State.str(g, "pag_no")).toString());

        back(c);
        ListView l = lv(c.get(), R.id.lv_libao_list);
        assertEquals("[开业礼包 | 投放总量：100 | 每人限领次数：2 | 有效期：2030-01-01 00:00至2030-06-30 00:00]",
                rows(l, R.id.tv_lb_name, R.id.tv_total, R.id.tv_every_nub, R.id.tv_youxiaoqi).toString());
        l.performItemClick(null, 0, 0);
        LibaoDetActivity d = next(c.get(), LibaoDetActivity.class);
        assertEquals("[50元现金券 | 3张, 洗车兑换券 | 1张]", rows(lv(d, R.id.lv_kaquan), R.id.tv_kaquan_name, R.id.tv_kq_nub).toString());
    }

    private static List<String> counts(String pagNo) {
        List<String> out = new ArrayList<>();
        // Rows come back in the order that where returns them, and the expected strings depend on
        // that order.
        for (JsonObject r : server.state().where("giftPackageCoupons", "pag_no", pagNo)) {
            out.add(State.num(r, "kj_id") + ":" + State.num(r, "amount"));
        }
        return out;
    }

    @Test
    public void saveChecksTheFormInOrder() {
        coupons();
        ToufangKqActivity f = form(list().get());
        click(f, R.id.bt_toufang);
        // The checks run in a fixed order: name, start date, end date, total amount, per-user
        // limit, coupons. Each toast shows only the first failing field.
        assertEquals(" 大礼包名不能为空", toast());
        type(f, R.id.et_tf_name, "开业礼包");
        click(f, R.id.bt_toufang);
        assertEquals("选择有效期开始日期", toast());
        pickDate(f, R.id.tv_start_time, 2030, 0, 1);
        click(f, R.id.bt_toufang);
        assertEquals("选择有效期结束日期", toast());
        pickDate(f, R.id.tv_end_time, 2030, 5, 30);
        click(f, R.id.bt_toufang);
        assertEquals("输入投放数量", toast());
        type(f, R.id.et_tf_amount, "100");
        click(f, R.id.bt_toufang);
        assertEquals("输入每个用户限量张数", toast());
        type(f, R.id.et_tf_nub, "2");
        click(f, R.id.bt_toufang);
        assertEquals("选择卡券", toast());
        // A picker closed with every count at 0 returns no coupons, and the form still asks for
        // them.
        done(f, picker(f, 0, 0, 0));
        click(f, R.id.bt_toufang);
        assertEquals("选择卡券", toast());
        assertFalse(f.isFinishing());
        assertTrue(packages().isEmpty());
    }

    @Test
    public void pickerCountsStayBetween0And10() {
        coupons();
        // The first coupon is tapped ten times, reaching the cap.
        FaFangChoiceKqActivity p = picker(form(list().get()), 10);
        ListView l = lv(p, R.id.lv_kq_list);
        View row = l.getAdapter().getView(1, null, l);
        // An eleventh tap is refused with a toast, and the count stays at 10.
        row.findViewById(R.id.iv_jia_kq).performClick();
        assertEquals("卡券数量最多为10", toast());
        assertEquals("10", ((TextView) row.findViewById(R.id.tv_kq_nub)).getText().toString());
        row = l.getAdapter().getView(2, null, l);
        // Minus on a count of 0 is refused with a toast, and the count stays at 0.
        row.findViewById(R.id.iv_jian_kq).performClick();
        assertEquals("都为0了还减丫", toast());
        assertEquals("0", ((TextView) row.findViewById(R.id.tv_kq_nub)).getText().toString());
    }
}

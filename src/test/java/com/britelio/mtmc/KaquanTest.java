/*
 * Drives the store manager's marketing screens under Robolectric against a stub server: the 营销设置
 * menu, the coupon list, the coupon form with its item picker, and the coupon detail. Each test
 * seeds server tables through row() and catalogue(), reaches the screen through menu() or list(),
 * and acts through the AppTestBase helpers. It then checks both the stored server row and what the
 * screens show. The list is kept as an ActivityController so that back() can pause and resume it
 * after a child screen, making it reload before the rows are read again.
 */
package com.britelio.mtmc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.britelio.mtmc.ui.dianzhang.ChoiceSerActivity;
import com.britelio.mtmc.ui.dianzhang.CreateKaquanActivity;
import com.britelio.mtmc.ui.dianzhang.KaquanDetailActivity;
import com.britelio.mtmc.ui.dianzhang.KaquanListActivity;
import com.britelio.mtmc.ui.dianzhang.LibaoActivity;
import com.britelio.mtmc.ui.dianzhang.YingxiaoSetActivity;
import com.britelio.mtmc.ui.dianzhang.ZhekouActivity;
import com.britelio.mtmc.ui.mian.MainActivity;
import com.britelio.mtmc.utils.BaseUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 营销设置 (1): the menu, the store's coupons, the coupon form, its item picker and the coupon's details. */
public class KaquanTest extends AppTestBase {

    /** Home grid 营销设置 → YingxiaoSetActivity. */
    private static YingxiaoSetActivity menu() {
        // The manager login is the one whose store is st_id 1, which is the store that catalogue()
        // and the coupon rows are seeded under.
        MainActivity main = login(MANAGER);
        tapHome(main, R.id.one_gridview, "营销设置");
        return next(main, YingxiaoSetActivity.class);
    }

    /** 营销设置 → 卡券管理, kept as a controller so the test can return to it. */
    private static ActivityController<KaquanListActivity> list() {
        YingxiaoSetActivity m = menu();
        clickText(m, "卡券管理");
        // getNextStartedActivity consumes the recorded intent, and that same intent is passed to
        // buildActivity so the list starts with whatever extras the menu put on it.
        Intent intent = shadowOf(m).getNextStartedActivity();
        assertEquals(KaquanListActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<KaquanListActivity> c = Robolectric.buildActivity(KaquanListActivity.class, intent).setup();
        settle();
        return c;
    }

    /** Back from a screen it started: the list reloads in onResume. */
    private static void back(ActivityController<KaquanListActivity> c) {
        c.pause().resume();
        settle();
    }

    private static void clickText(Activity a, String label) {
        // A depth-first search of the whole window, so the label may sit at any depth; the first
        // TextView in child order whose whole text matches wins.
        View v = find(a.getWindow().getDecorView(), label);
        // The label doubles as the failure message, so a missing menu entry names itself.
        assertTrue(label, v != null);
        v.performClick();
        settle();
    }

    private static View find(View v, String label) {
        // Only an exact, full-text match counts; a label inside a longer text is not found.
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), label);
                if (f != null) return f;
            }
        }
        // Null means no view in this subtree carries the label; the callers turn that into an
        // assertion failure.
        return null;
    }

    /** Each row of the list as the texts of the given views, joined by " | ". */
    private static List<String> rows(ListView lv, int... ids) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Each row is inflated afresh with a null convertView, so every adapter item is read
            // whether or not the ListView has laid it out. A listed id that is absent from the row
            // view fails the test with an exception.
            View row = lv.getAdapter().getView(i, null, lv);
            StringBuilder sb = new StringBuilder();
            // The separator goes in only once sb holds text, so one id gives a bare text and three
            // ids give "a | b | c".
            for (int id : ids) sb.append(sb.length() == 0 ? "" : " | ").append(((TextView) row.findViewById(id)).getText());
            out.add(sb.toString());
        }
        return out;
    }

    private static ListView kqList(Activity a) {
        return (ListView) a.findViewById(R.id.lv_kq_list);
    }

    /** 新增卡券 from the list. */
    private static CreateKaquanActivity create(KaquanListActivity l) {
        click(l, R.id.tv_right_button);
        return next(l, CreateKaquanActivity.class);
    }

    /** The expiry date through the picker. */
    private static void pickDate(CreateKaquanActivity f, int y, int m, int d) {
        click(f, R.id.tv_kq_youxiaoqi);
        // dialog() is cast to DatePickerDialog, so the date field must open a date picker and
        // nothing else.
        DatePickerDialog dp = (DatePickerDialog) dialog();
        // The month is zero-based as in Android's DatePicker, so updateDate(2030, 11, 31) yields
        // 2030-12-31.
        dp.updateDate(y, m, d);
        dp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Opens the item picker of the field, taps the tags (group, tag pairs) and confirms. */
    private static ChoiceSerActivity pick(CreateKaquanActivity f, int field, int code, int... tags) {
        click(f, field);
        // The launch is only peeked, before next() runs, so its intent is kept to hand the result
        // back and its request code can be checked. Cash coupons use 15 and exchange coupons use
        // 17.
        Intent intent = shadowOf(f).peekNextStartedActivityForResult().intent;
        assertEquals(code, shadowOf(f).peekNextStartedActivityForResult().requestCode);
        ChoiceSerActivity c = next(f, ChoiceSerActivity.class);
        ListView lv = (ListView) c.findViewById(R.id.lv_serlect_service);
        for (int i = 0; i < tags.length; i += 2) {
            // tags[i] is the group's row and tags[i + 1] is the tag inside that row's tf_service.
            // For example, (0, 1) in catalogue() taps 打蜡 under 洗车美容.
            ViewGroup tf = (ViewGroup) lv.getAdapter().getView(tags[i], null, lv).findViewById(R.id.tf_service);
            tf.getChildAt(tags[i + 1]).performClick();
        }
        click(c, R.id.tv_right_button);
        // The picker's result intent reaches the form as RESULT_OK for the launch intent, standing
        // in for the platform's onActivityResult delivery.
        shadowOf(f).receiveResult(intent, Activity.RESULT_OK, shadowOf(c).getResultIntent());
        return c;
    }

    private static JsonObject row(String table, String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        // The key column depends on the table: stb_id for services, goods_id for goods, st_fy_id
        // for goodsFy, and id for every other table. All values are added as JSON strings.
        return server.state().insert(table, table.equals("services") ? "stb_id" : table.equals("goods") ? "goods_id"
                : table.equals("goodsFy") ? "st_fy_id" : "id", o);
    }

    /** Store 1's catalogue: services 普通洗车 (1) and 打蜡 (2) under 洗车美容, goods 全合成机油 (1) under 机油. */
    private static void catalogue() {
        row("services", "st_id", "1", "bc_id", "1", "stb_name", "普通洗车", "stb_price", "30");
        row("services", "st_id", "1", "bc_id", "1", "stb_name", "打蜡", "stb_price", "150");
        row("goodsFy", "st_id", "1", "st_fy_name", "机油");
        row("goods", "st_id", "1", "fy_id", "1", "goods_name", "全合成机油", "goods_sell_price", "300.0");
    }

    private static List<JsonObject> coupons() {
        return server.state().table("coupons");
    }

    /**
     * Each getNextStartedActivity call consumes the launch, so every assertion sees only the
     * screen its preceding click opened.
     */
    @Test
    public void menuOpensItsThreeScreens() {
        YingxiaoSetActivity m = menu();
        clickText(m, "卡券管理");
        assertEquals(KaquanListActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        clickText(m, "会员卡管理");
        assertEquals(ZhekouActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        clickText(m, "礼包管理");
        assertEquals(LibaoActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savesACashCouponForAPickedServiceAndListsIt() {
        catalogue();
        ActivityController<KaquanListActivity> c = list();
        // The store starts with no coupons, so the single row found later is the one this test
        // saved.
        assertEquals(0, kqList(c.get()).getAdapter().getCount());
        CreateKaquanActivity f = create(c.get());
        type(f, R.id.et_xjq_je, "50");
        type(f, R.id.et_xjq_xz, "200");
        // Group 0, tag 1 picks 打蜡, which is service 2, and that is why stb_ids below is "2".
        pick(f, R.id.tv_xjq_service, 15, 0, 1);
        assertEquals("打蜡", text(f, R.id.tv_xjq_service));
        // Month 11 is December, because the picker counts months from 0.
        pickDate(f, 2030, 11, 31);
        assertEquals("2030-12-31", text(f, R.id.tv_kq_youxiaoqi));
        type(f, R.id.et_kq_shuoming, "周末可用");
        // The share box starts unchecked; one click checks it, which gives is_other_favourable
        // "是".
        f.findViewById(R.id.cb_is_gongx).performClick();
        click(f, R.id.bt_save_kaquan);
        assertEquals("保存卡券成功", toast());
        assertTrue(f.isFinishing());

        JsonObject k = coupons().get(0);
        assertEquals("现金券", State.str(k, "coupon_type"));
        assertEquals("50", State.str(k, "cash_money"));
        assertEquals("200", State.str(k, "max_money"));
        assertEquals("是", State.str(k, "is_other_favourable"));
        assertEquals("周末可用", State.str(k, "coupon_discription"));
        assertEquals("2", State.str(k, "stb_ids"));
        // Only a service was picked, so no goods ids are sent.
        assertNull(State.str(k, "goods_ids"));
        // The manager's store id, 1, is the only store the coupon is usable in.
        assertEquals("1", State.str(k, "use_st_ids"));
        // end_time is stored as epoch millis and is formatted back to compare with the picked day.
        assertEquals("2030-12-31", BaseUtils.dateUtile(k.get("end_time").getAsLong()));

        back(c);
        // The title is built from the amount plus the type, as in 50 + 现金券.
        assertEquals("[50元现金券 | [ 现金券 ] | 有效期至：2030-12-31]",
                rows(kqList(c.get()), R.id.tv_kaquan_name, R.id.tv_kaquan_type, R.id.tv_kaquan_yxq).toString());
    }

    @Test
    public void savesADiscountCouponWithoutItems() {
        // No catalogue is seeded, since a discount coupon is saved without any picked item.
        ActivityController<KaquanListActivity> c = list();
        CreateKaquanActivity f = create(c.get());
        // Switching to 折扣券 swaps the cash section for the discount one and leaves the share box
        // shown.
        click(f, R.id.rb_zkq);
        assertEquals(View.VISIBLE, f.findViewById(R.id.ll_zhekouquan).getVisibility());
        assertEquals(View.GONE, f.findViewById(R.id.ll_xianjinquan).getVisibility());
        assertEquals(View.VISIBLE, f.findViewById(R.id.cb_is_gongx).getVisibility());
        type(f, R.id.et_zkq_value, "8.5");
        pickDate(f, 2031, 0, 15);
        click(f, R.id.bt_save_kaquan);
        assertEquals("保存卡券成功", toast());

        JsonObject k = coupons().get(0);
        assertEquals("折扣券", State.str(k, "coupon_type"));
        assertEquals("8.5", State.str(k, "discount_value"));
        // The share box was never clicked, so the stored flag is 否.
        assertEquals("否", State.str(k, "is_other_favourable"));
        assertNull(State.str(k, "cash_money"));
        assertNull(State.str(k, "stb_ids"));
        assertNull(State.str(k, "goods_ids"));
        back(c);
        // The name comes from the discount value plus 折 plus the type: 8.5折折扣券.
        assertEquals("[8.5折折扣券 | [ 折扣券 ] | 有效期至：2031-01-15]",
                rows(kqList(c.get()), R.id.tv_kaquan_name, R.id.tv_kaquan_type, R.id.tv_kaquan_yxq).toString());
    }

    /** A re-pick in another group replaces the former pick (label and ids), and the detail lists only what is shown. */
    @Test
    public void savesAnExchangeCouponForThePickedGoods() {
        catalogue();
        ActivityController<KaquanListActivity> c = list();
        CreateKaquanActivity f = create(c.get());
        click(f, R.id.rb_dhq);
        assertEquals(View.VISIBLE, f.findViewById(R.id.ll_duihuanquan).getVisibility());
        // An exchange coupon hides the share box, so it cannot be combined with other offers.
        assertEquals(View.GONE, f.findViewById(R.id.cb_is_gongx).getVisibility());

        // Group 0, tag 0 picks 普通洗车; the picker's title is checked right after.
        ChoiceSerActivity ch = pick(f, R.id.tv_dhq_service, 17, 0, 0);
        assertEquals("选择卡券服务", text(ch, R.id.tv_title));
        ListView lv = (ListView) ch.findViewById(R.id.lv_serlect_service);
        assertEquals("[洗车美容, 机油]", rows(lv, R.id.tv_stb_name).toString());
        assertEquals("普通洗车", text(f, R.id.tv_dhq_service));

        // With no tags given, the picker is reopened and simply confirmed, to show that the
        // earlier pick comes back preselected.
        ch = pick(f, R.id.tv_dhq_service, 17);
        lv = (ListView) ch.findViewById(R.id.lv_serlect_service);
        assertTrue(((ViewGroup) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tf_service)).getChildAt(0).isSelected());
        // Tag 0 of group 1 (机油) replaces 普通洗车, so only goods 1 ends up saved and stb_ids stays
        // null.
        pick(f, R.id.tv_dhq_service, 17, 1, 0);
        assertEquals("全合成机油", text(f, R.id.tv_dhq_service));
        pickDate(f, 2030, 5, 1);
        click(f, R.id.bt_save_kaquan);
        assertEquals("保存卡券成功", toast());

        JsonObject k = coupons().get(0);
        assertEquals("兑换券", State.str(k, "coupon_type"));
        assertEquals("1", State.str(k, "goods_ids"));
        assertNull(State.str(k, "stb_ids"));
        assertNull(State.str(k, "cash_money"));
        back(c);
        ListView l = kqList(c.get());
        assertEquals("[全合成机油兑换券 | [ 兑换券 ]]", rows(l, R.id.tv_kaquan_name, R.id.tv_kaquan_type).toString());
        l.performItemClick(null, 0, 0);
        KaquanDetailActivity d = next(c.get(), KaquanDetailActivity.class);
        // An exchange coupon has no value, so the value block of the detail is hidden.
        assertEquals(View.GONE, d.findViewById(R.id.ll_value).getVisibility());
        assertEquals("[全合成机油 | 售价300.0元]", rows((ListView) d.findViewById(R.id.lv_shangpin), R.id.tv_p_name, R.id.tv_p_per).toString());
        // The service list is empty because the goods pick replaced the service one.
        assertEquals(0, ((ListView) d.findViewById(R.id.lv_yewu)).getAdapter().getCount());
    }

    @Test
    public void readsACouponFromItsRow() {
        catalogue();
        // A numeric price replaces the seeded string, and the detail shows it as 88.5.
        server.state().find("services", "stb_name", "打蜡").addProperty("stb_price", 88.5);
        // start and end are epoch millis for start_time and end_time, compared only through
        // BaseUtils.dateUtile.
        long start = 1700000000000L, end = 1900000000000L;
        JsonObject k = row("coupons", "st_id", "1", "coupon_name", "50元现金券", "coupon_type", "现金券",
                "coupon_discription", "周末可用", "cash_money", "50", "max_money", "200", "is_other_favourable", "是",
                "stb_ids", "1,2", "goods_ids", "1", "amount", "5");
        k.addProperty("start_time", start);
        k.addProperty("end_time", end);
        ActivityController<KaquanListActivity> c = list();
        kqList(c.get()).performItemClick(null, 0, 0);
        Intent intent = shadowOf(c.get()).peekNextStartedActivity();
        // The list passes the coupon's server id as the int extra "id", and the detail loads by
        // that id.
        assertEquals(State.num(k, "id"), intent.getIntExtra("id", 0));
        KaquanDetailActivity d = next(c.get(), KaquanDetailActivity.class);
        assertEquals("卡券详情", text(d, R.id.tv_title));
        assertEquals("50元现金券", text(d, R.id.tv_coupon_name));
        assertEquals("现金券", text(d, R.id.tv_coupon_type));
        assertEquals("5张", text(d, R.id.tv_coupon_total));
        assertEquals(BaseUtils.dateUtile(start) + "至" + BaseUtils.dateUtile(end), text(d, R.id.tv_coupon_yxq));
        assertEquals("周末可用", text(d, R.id.tv_coupon_sm));
        // The note combines max_money (200) with the share flag 是.
        assertEquals("注：满200元可使用此优惠券，可与其他优惠共享", text(d, R.id.tv_coupon_beizhu));
        assertEquals("现金券金额：", text(d, R.id.tv_coupon_v_name));
        assertEquals("50元", text(d, R.id.tv_coupon_value));
        assertEquals("[普通洗车 | 售价30元, 打蜡 | 售价88.5元]",
                rows((ListView) d.findViewById(R.id.lv_yewu), R.id.tv_p_name, R.id.tv_p_per).toString());
        assertEquals("[全合成机油 | 售价300.0元]",
                rows((ListView) d.findViewById(R.id.lv_shangpin), R.id.tv_p_name, R.id.tv_p_per).toString());
    }

    /** 取消 sends nothing; 确定 deletes on the server and the reloaded list lacks the coupon. */
    @Test
    public void deletesACouponAfterConfirming() {
        // end_time is stored as a string here, since row() adds every value that way.
        row("coupons", "st_id", "1", "coupon_name", "50元现金券", "coupon_type", "现金券", "end_time", "1900000000000");
        row("coupons", "st_id", "1", "coupon_name", "8折折扣券", "coupon_type", "折扣券", "end_time", "1900000000000");
        ActivityController<KaquanListActivity> c = list();
        ListView l = kqList(c.get());
        assertEquals(2, l.getAdapter().getCount());

        // The long-click listener is called directly with a null view; only the position, 0 (the
        // first coupon), is used.
        l.getOnItemLongClickListener().onItemLongClick(l, null, 0, 0);
        AlertDialog a = (AlertDialog) dialog();
        assertEquals("是否删除该卡券", shadowOf(a).getMessage().toString());
        assertEquals("删除卡券", shadowOf(a).getTitle().toString());
        a.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(2, coupons().size());
        assertEquals(2, l.getAdapter().getCount());
        // Cancelling neither removes a row nor shows the success toast.
        assertFalse("删除成功".equals(toast()));

        l.getOnItemLongClickListener().onItemLongClick(l, null, 0, 0);
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // waitFor holds until the success toast appears; settle then runs before the reloaded list
        // is read.
        waitFor(() -> "删除成功".equals(toast()));
        settle();
        assertEquals("[8折折扣券]", rows(l, R.id.tv_kaquan_name).toString());
        assertEquals(1, coupons().size());
        assertEquals("8折折扣券", State.str(coupons().get(0), "coupon_name"));
    }

    @Test
    public void saveChecksTheFormBeforeSending() {
        ActivityController<KaquanListActivity> c = list();
        CreateKaquanActivity f = create(c.get());
        int[] kinds = {R.id.rb_xjq, R.id.rb_zkq, R.id.rb_dhq};
        // Every coupon kind fails first on the missing end date, before any field of its own is
        // checked. The loop ends with 兑换券 selected.
        for (int kind : kinds) {
            click(f, kind);
            click(f, R.id.bt_save_kaquan);
            assertEquals("请选择有效期截止日期", toast());
        }
        pickDate(f, 2030, 0, 1);
        click(f, R.id.bt_save_kaquan);
        // With a date set, the exchange coupon still selected now fails on its missing item.
        assertEquals("请选择兑换券兑换的服务", toast());

        click(f, R.id.rb_zkq);
        // The discount value is checked in three ways: empty, above 10 (12), and not a number
        // (8..5).
        String[][] cases = {{"", "折扣值不能为空"}, {"12", "折扣值不能大于10折"}, {"8..5", "折扣值类型错误"}};
        for (String[] k : cases) {
            type(f, R.id.et_zkq_value, k[0]);
            click(f, R.id.bt_save_kaquan);
            assertEquals(k[1], toast());
        }
        assertFalse(f.isFinishing());
        // No failed check reached the server.
        assertTrue(coupons().isEmpty());
    }
}

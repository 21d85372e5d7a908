/*
 * Robolectric tests drive the store-management and role-permission screens against the stub
 * server. Each test seeds or edits rows in the server's state tables, signs in with one of the
 * base class's phones, and opens a screen from the home grid or directly by intent. It then checks
 * both the rendered views and the rows the app wrote back. Rows returned by the state are edited
 * in place, and the screens then show those edits. relogin clears both preference files and the
 * cached user, so a new sign-in reloads permissions; perm returns -1 when no row exists.
 */
package com.britelio.mtmc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.britelio.mtmc.base.App;
import com.britelio.mtmc.bean.RolesBean;
import com.britelio.mtmc.ui.dianzhang.MendianMenActivity;
import com.britelio.mtmc.ui.dianzhang.PinpaiMendianActivity;
import com.britelio.mtmc.ui.dianzhang.QuanxianMenActivity;
import com.britelio.mtmc.ui.dianzhang.QuanxianSettingActivity;
import com.britelio.mtmc.ui.dianzhang.StoreEveActivity;
import com.britelio.mtmc.ui.dianzhang.YewuMenActivity;
import com.britelio.mtmc.ui.mian.EditActivity;
import com.britelio.mtmc.ui.mian.MainActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 门店管理 (brand's stores, one store's settings, reviews) and 权限设置 (role permissions). */
public class MendianTest extends AppTestBase {

    // ---- jobs ----

    @Test
    public void storeListShowsTheBrandsStoresWithCounts() {
        // This member belongs to store 2 only, and the review below goes to store 1, so the two
        // rows show opposite counts: one review and no member for store 1, and the reverse for
        // store 2.
        JsonObject member = new JsonObject();
        member.addProperty("st_id", 2);
        member.addProperty("mb_name", "赵六");
        server.state().insert("members", "mb_id", member);
        review(1, 5, "很好");
        // The admin reaches the brand store list through the first home grid, and home returns the
        // activity that the tap started.
        PinpaiMendianActivity pp = home(login(ADMIN), "门店管理", PinpaiMendianActivity.class);
        assertEquals("品牌门店", text(pp, R.id.tv_title));
        ListView lv = (ListView) pp.findViewById(R.id.lv_pp_md);
        // No stores are inserted here, so the two rows, names, addresses and phones come from the
        // stub's starting state.
        assertEquals(2, lv.getAdapter().getCount());
        View r1 = row(lv, 0), r2 = row(lv, 1);
        assertEquals("示范一号店", text(r1, R.id.tv_md_name));
        assertEquals("1", text(r1, R.id.tv_pingjia_nub));
        assertEquals("0", text(r1, R.id.tv_huiyuan_nub));
        assertEquals("东城路1号", text(r1, R.id.tv_md_address));
        assertEquals("010-10000001", text(r1, R.id.tv_md_phone));
        assertEquals("示范二号店", text(r2, R.id.tv_md_name));
        assertEquals("0", text(r2, R.id.tv_pingjia_nub));
        assertEquals("1", text(r2, R.id.tv_huiyuan_nub));
    }

    @Test
    public void tappingAStoreOpensItsSettings() {
        // store(2) is the live row in the stub state, so the properties added below are what the
        // settings screen receives when it loads.
        JsonObject st2 = store(2);
        st2.addProperty("st_notice", "周一休息");
        st2.addProperty("st_business_hour", "09：00-20：00");
        // Only allow_store_member_other_use is set, so only tb_hy_use starts checked and
        // tb_use_other stays off.
        st2.addProperty("allow_store_member_other_use", "是");
        PinpaiMendianActivity pp = home(login(MANAGER), "门店管理", PinpaiMendianActivity.class);
        ListView lv = (ListView) pp.findViewById(R.id.lv_pp_md);
        // Position 1 selects the second store. The row view passed in is freshly inflated, because
        // only the position matters for opening it.
        lv.performItemClick(row(lv, 1), 1, 0);
        MendianMenActivity md = next(pp, MendianMenActivity.class);
        assertEquals("门店管理", text(md, R.id.tv_title));
        assertEquals("示范二号店", text(md, R.id.tv_store_name));
        assertEquals("西城路2号", text(md, R.id.tv_store_address));
        // The date and store type are not set in this test; they come from the starting state of
        // store 2.
        assertEquals("2030-12-31", text(md, R.id.tv_store_date));
        assertEquals("直营店", text(md, R.id.tv_store_type));
        assertEquals("周一休息", text(md, R.id.tv_store_notice));
        assertEquals("09：00-20：00", text(md, R.id.tv_store_time));
        assertTrue(toggle(md, R.id.tb_hy_use).isChecked());
        assertFalse(toggle(md, R.id.tb_use_other).isChecked());
    }

    @Test
    public void hoursAreChosenInTwoTimeDialogs() {
        login(MANAGER);
        // openStore builds the settings activity directly with an stId extra and skips the store
        // list.
        MendianMenActivity md = openStore(1);
        click(md, R.id.lv_select_time);
        AlertDialog start = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("选择开始时间", shadowOf(start).getTitle().toString());
        TimePicker tp = (TimePicker) start.findViewById(R.id.time_picker);
        // The start dialog is preset from store 1's current hours, 08：30-18：00, which the save
        // test below confirms. So the picker opens at 8 and 30.
        assertEquals(8, (int) tp.getCurrentHour());
        assertEquals(30, (int) tp.getCurrentMinute());
        tp.setCurrentHour(9);
        tp.setCurrentMinute(5);
        // Confirming the start dialog opens the end dialog, so the next getLatestAlertDialog
        // returns the end-time one.
        confirm(start);
        AlertDialog end = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("选择结束时间", shadowOf(end).getTitle().toString());
        TimePicker tp2 = (TimePicker) end.findViewById(R.id.time_picker);
        assertEquals(18, (int) tp2.getCurrentHour());
        tp2.setCurrentHour(21);
        tp2.setCurrentMinute(30);
        confirm(end);
        // Example: hour 9 and minute 5 become 09 and 05, and 21 and 30 stay as they are. They are
        // joined with full-width colons and a hyphen into 09：05-21：30.
        assertEquals("09：05-21：30", text(md, R.id.tv_store_time));
    }

    @Test
    public void noticeAndSwitchesAreSavedAndShownAgain() {
        login(MANAGER);
        MendianMenActivity md = openStore(1);
        click(md, R.id.tv_store_notice);
        // Tapping the notice starts the editor for a result with request code 23, and the result
        // must come back with that request.
        ShadowActivity.IntentForResult req = shadowOf(md).getNextStartedActivityForResult();
        assertEquals(23, req.requestCode);
        // The editor is built from the same intent the settings screen sent. Its field is empty
        // because store 1 starts with no notice.
        EditActivity edit = open(EditActivity.class, req.intent);
        assertEquals("门店公告", text(edit, R.id.tv_title));
        assertEquals("", text(edit, R.id.et_info));
        type(edit, R.id.et_info, "国庆照常营业");
        click(edit, R.id.tv_right_button);
        assertTrue(edit.isFinishing());
        // Activities built separately do not pass results to each other, so the editor's result
        // code and intent are delivered by hand.
        shadowOf(md).receiveResult(req.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("国庆照常营业", text(md, R.id.tv_store_notice));
        // Each click flips a toggle that started unchecked, and a checked toggle shows the text 是.
        click(md, R.id.tb_hy_use);
        click(md, R.id.tb_use_other);
        assertEquals("是", toggle(md, R.id.tb_hy_use).getText().toString());
        click(md, R.id.bt_svae_store);
        assertEquals("数据提交中...", shadowOf((AlertDialog) dialog()).getMessage().toString());
        // The save posts to the server and finishes the activity only after the reply, so the test
        // waits before reading the store row.
        waitFor(md::isFinishing);
        JsonObject st = store(1);
        assertEquals("国庆照常营业", State.str(st, "st_notice"));
        // The hours were never edited, so the saved value equals the starting value.
        assertEquals("08：30-18：00", State.str(st, "st_business_hour"));
        assertEquals("是", State.str(st, "allow_store_member_other_use"));
        assertEquals("是", State.str(st, "is_use_other_store_member"));
        // A new instance reads everything back from the server, so these checks prove the save
        // round-trips and do not rely on local view state.
        MendianMenActivity again = openStore(1);
        assertEquals("国庆照常营业", text(again, R.id.tv_store_notice));
        assertEquals("08：30-18：00", text(again, R.id.tv_store_time));
        assertTrue(toggle(again, R.id.tb_hy_use).isChecked());
        assertTrue(toggle(again, R.id.tb_use_other).isChecked());
    }

    @Test
    public void reviewsListTheStoresReviews() {
        // A fixed millisecond time lets the expected text below be built with the same formatter
        // and the same default time zone.
        long time = 1717200000000L;
        // review returns the inserted row, so this replaces the current time that review wrote.
        review(1, 4, "洗得很干净").addProperty("ore_time", time);
        // This review belongs to store 2 and must not appear in store 1's list, which is why the
        // count below is 1.
        review(2, 2, "别家的评价");
        login(MANAGER);
        MendianMenActivity md = openStore(1);
        click(md, R.id.tv_see_eve);
        StoreEveActivity eve = next(md, StoreEveActivity.class);
        assertEquals("店内评价", text(eve, R.id.tv_title));
        assertEquals("示范一号店", text(eve, R.id.tv_store_name));
        assertEquals(View.VISIBLE, eve.findViewById(R.id.ll_data).getVisibility());
        ListView lv = (ListView) eve.findViewById(R.id.lv_store_eve);
        assertEquals(1, lv.getAdapter().getCount());
        View r = row(lv, 0);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time)), text(r, R.id.tv_eva_time));
        RatingBar rb = r.findViewById(R.id.rb_eva_item);
        // The rating and star count are joined into one string, so a failure shows both values at
        // once.
        assertEquals("4.0 of 5", rb.getRating() + " of " + rb.getNumStars());
        assertEquals("洗得很干净", text(r, R.id.tv_eva_context));
    }

    @Test
    public void rolesListOpensARolesPermissionToggles() {
        QuanxianMenActivity qm = home(login(MANAGER), "权限设置", QuanxianMenActivity.class);
        assertEquals("权限设置", text(qm, R.id.tv_title));
        ListView lv = (ListView) qm.findViewById(R.id.lv_roles);
        // The three roles come from the starting state, and the adapter's items are the plain role
        // names.
        assertEquals(3, lv.getAdapter().getCount());
        assertEquals("店长", lv.getAdapter().getItem(0));
        assertEquals("前台接待", lv.getAdapter().getItem(1));
        assertEquals("技师", lv.getAdapter().getItem(2));
        lv.performItemClick(row(lv, 1), 1, 0);
        QuanxianSettingActivity qs = next(qm, QuanxianSettingActivity.class);
        assertEquals("编辑权限", text(qs, R.id.tv_title));
        assertEquals("保存", text(qs, R.id.tv_right_button));
        ListView ql = (ListView) qs.findViewById(R.id.lv_edit_quanxian);
        // The role's rights are listed one per row, 17 in all. Each row carries its module title
        // in tv_xq_title.
        assertEquals(17, ql.getAdapter().getCount());
        View r0 = row(ql, 0);
        assertEquals("服务管理", text(r0, R.id.tv_xq_title));
        assertEquals("服务列表", text(r0, R.id.tv_qx_name));
        assertFalse(((ToggleButton) r0.findViewById(R.id.tb_switch)).isChecked());
        // qxRow finds a right by its label and not by position, so reordering the list does not
        // break the test.
        View car = qxRow(ql, "添加车辆");
        assertEquals("会员管理", text(car, R.id.tv_xq_title));
        assertTrue(((ToggleButton) car.findViewById(R.id.tb_switch)).isChecked());
    }

    @Test
    public void savedPermissionsReachTheRolesUsersAndTheManagerKeepsHisOwn() {
        MainActivity main = login(MANAGER);
        // Role 222 is the role that the later relogin as the clerk picks up.
        QuanxianSettingActivity qs = openRole(222);
        ListView ql = (ListView) qs.findViewById(R.id.lv_edit_quanxian);
        qxRow(ql, "服务列表").findViewById(R.id.tb_switch).performClick();
        qxRow(ql, "添加车辆").findViewById(R.id.tb_switch).performClick();
        click(qs, R.id.tv_right_button);
        waitFor(qs::isFinishing);
        assertEquals("编辑权限成功", toast());
        // The progress dialog is read after the activity finishes, through the activity's own
        // field, to check the message it showed while saving.
        assertEquals("权限更新中...", shadowOf(qs.progressDialog).getMessage().toString());
        // Each value is the state column of the stub's permission row for store 1, role 222 and
        // the given resource id; -1 would mean the row is missing.
        assertEquals(1, perm(1, 222, 2));
        assertEquals(0, perm(1, 222, 21));
        assertEquals(1, perm(1, 222, 23));
        // the manager keeps his own rights: the notice still opens the editor
        MendianMenActivity md = openStore(1);
        click(md, R.id.tv_store_notice);
        assertEquals(EditActivity.class.getName(), shadowOf(md).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // the clerk gets 服务列表 at his next sign-in
        main = relogin(CLERK);
        tapHome(main, R.id.one_gridview, "服务管理");
        // Tapping 服务管理 now starts YewuMenActivity, which shows the clerk holds the right saved
        // above.
        assertEquals(YewuMenActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void brandAdminSavingARoleKeepsNoPermissionSetAndRowsAreMade() {
        login(ADMIN);
        // The brand admin edits role 223 for store 1.
        QuanxianSettingActivity qs = openRole(223);
        ListView ql = (ListView) qs.findViewById(R.id.lv_edit_quanxian);
        qxRow(ql, "完成施工").findViewById(R.id.tb_switch).performClick();
        qxRow(ql, "添加车辆").findViewById(R.id.tb_switch).performClick();
        click(qs, R.id.tv_right_button);
        waitFor(qs::isFinishing);
        assertEquals(1, perm(1, 223, 25));
        assertEquals(0, perm(1, 223, 26));
        // a module's row follows its rights: 订单管理 and 会员管理 on, 服务管理 off
        assertEquals(1, perm(1, 223, 24));
        assertEquals(1, perm(1, 223, 20));
        assertEquals(0, perm(1, 223, 1));
        // The expected total is the 17 listed rights plus 8 further rows, all created for role 223
        // in store 1 by this save.
        assertEquals(17 + 8, server.state().where("permissions", "stId", "1", "roleId", "223").size());
        // After the admin's save, the app's cached permission set is still null.
        assertNull(App.getContextApp().getAllQxData());
        // a technician who signs in gets both modules
        JsonObject tech = server.state().find("staff", "steId", "3").deepCopy();
        tech.addProperty("steMobilephone", "13900000004");
        tech.addProperty("roleId", 223);
        server.state().insert("staff", "steId", tech);
        MainActivity main = relogin("13900000004");
        // Both module labels must be on the second home grid for the new technician.
        tapHome(main, R.id.two_gridview, "会员管理");
        tapHome(main, R.id.two_gridview, "订单管理");
    }

    // ---- rules and error paths ----

    @Test
    public void clerkIsRefusedTheHoursAndTheNotice() {
        login(CLERK);
        MendianMenActivity md = openStore(1);
        // The toast count is taken first, so the check below proves that each refused tap showed
        // exactly one toast.
        int toasts = ShadowToast.shownToastCount();
        click(md, R.id.lv_select_time);
        assertEquals("你没有该权限", toast());
        click(md, R.id.tv_store_notice);
        assertEquals("你没有该权限", toast());
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        // Neither refusal started any activity, including the notice editor.
        assertNull(shadowOf(md).getNextStartedActivity());
    }

    @Test
    public void noReviewsAsciiHoursAndLeavingTheEditor() {
        // The hours use an ASCII colon here, unlike the full-width form the save writes.
        store(1).addProperty("st_business_hour", "09:00-21:00");
        store(1).addProperty("st_notice", "旧公告");
        login(MANAGER);
        MendianMenActivity md = openStore(1);
        // hours with an ASCII colon still preset the start dialog
        click(md, R.id.lv_select_time);
        TimePicker tp = (TimePicker) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.time_picker);
        assertEquals(9, (int) tp.getCurrentHour());
        assertEquals(0, (int) tp.getCurrentMinute());
        // The dialog is dismissed so it does not interfere with the editor flow below.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // leaving the editor with back keeps the notice
        click(md, R.id.tv_store_notice);
        ShadowActivity.IntentForResult req = shadowOf(md).getNextStartedActivityForResult();
        EditActivity edit = open(EditActivity.class, req.intent);
        assertEquals("旧公告", text(edit, R.id.et_info));
        type(edit, R.id.et_info, "不要的");
        // The back icon finishes the editor without keeping the typed text, so the old notice
        // stays.
        click(edit, R.id.iv_return);
        assertTrue(edit.isFinishing());
        shadowOf(md).receiveResult(req.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("旧公告", text(md, R.id.tv_store_notice));
        // no reviews: the empty view instead of the list
        click(md, R.id.tv_see_eve);
        StoreEveActivity eve = next(md, StoreEveActivity.class);
        // Store 1 has no reviews in this test, so the empty view is shown and the data layout is
        // hidden.
        assertEquals(View.VISIBLE, eve.findViewById(R.id.rl_no_data).getVisibility());
        assertEquals(View.GONE, eve.findViewById(R.id.ll_data).getVisibility());
    }

    // ---- helpers ----

    /** Signs out (session and cached user dropped) and signs in again as another phone. */
    private static MainActivity relogin(String phone) {
        Context c = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the next login already sees empty session and user
        // preferences.
        c.getSharedPreferences("session", 0).edit().clear().commit();
        c.getSharedPreferences("user_base", 0).edit().clear().commit();
        // The cached user is dropped too; otherwise login could reuse the previous account.
        App.setCurrentUser(null);
        return login(phone);
    }

    private static <T extends Activity> T home(MainActivity main, String label, Class<T> cls) {
        // Only the first home grid is searched, so labels on the second grid need tapHome called
        // directly.
        tapHome(main, R.id.one_gridview, label);
        return next(main, cls);
    }

    private static MendianMenActivity openStore(int stId) {
        // The settings screen is opened straight by its stId extra, with no list tap.
        return open(MendianMenActivity.class, new Intent().putExtra("stId", stId));
    }

    private static QuanxianSettingActivity openRole(int roleId) {
        // Gson builds a RolesBean that holds only the id, so every other field keeps its default;
        // the id is all the settings screen gets.
        RolesBean role = new Gson().fromJson("{\"id\":" + roleId + "}", RolesBean.class);
        return open(QuanxianSettingActivity.class, new Intent().putExtra("QXbean", role));
    }

    private static View row(ListView lv, int position) {
        // Passing a null convertView makes the adapter inflate a new, unattached row on every
        // call.
        return lv.getAdapter().getView(position, null, lv);
    }

    /**
     * A linear scan over the adapter compares each row's tv_qx_name text and returns the first
     * match.
     */
    private static View qxRow(ListView lv, String name) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View r = row(lv, i);
            if (name.equals(text(r, R.id.tv_qx_name))) return r;
        }
        // An AssertionError names the missing right, so a renamed label fails the test clearly.
        throw new AssertionError("no permission " + name);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static ToggleButton toggle(Activity a, int id) {
        return (ToggleButton) a.findViewById(id);
    }

    private static void confirm(AlertDialog d) {
        // settle runs the work queued by the click before the caller makes its next check.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private static JsonObject store(int stId) {
        // The stub looks up keys as strings, so the id is converted first.
        return server.state().find("stores", "st_id", String.valueOf(stId));
    }

    /** A customer's review of the store, as Ddgl keeps them. */
    private static JsonObject review(int stId, int score, String text) {
        // Each review uses order id 1 and state "1"; store, score, text and time vary.
        JsonObject r = new JsonObject();
        r.addProperty("ord_id", 1);
        r.addProperty("stId", stId);
        r.addProperty("ore_score", score);
        r.addProperty("ore_time", System.currentTimeMillis());
        r.addProperty("ore_state", "1");
        r.addProperty("ore_keyword", text);
        // The inserted row is returned, so callers can change its fields afterwards.
        return server.state().insert("reviews", "ore_id", r);
    }

    private static int perm(int stId, int roleId, int resId) {
        // The lookup matches three string keys. -1 keeps "no row" apart from a stored state of 0.
        JsonObject p = server.state().find("permissions", "stId", "" + stId, "roleId", "" + roleId, "resId", "" + resId);
        return p == null ? -1 : State.num(p, "state");
    }
}

/*
 * Robolectric tests that drive the member form, its custom plate keyboard, the car brand picker
 * and the add-car screen against a stub server whose tables the tests seed and then read back.
 * Each test logs in through the shared base class, fills fields with the base helpers, and checks
 * toasts, screen text and the rows the stub stored. Screens opened for a result are not linked up
 * automatically: pickSeries and the brand test hand the picker's result intent to the form with
 * receiveResult. Touches and dialog picks end with settle, so queued main-looper work runs before
 * the next assertion.
 */
package com.britelio.mtmc;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.britelio.mtmc.ui.jiedai.AddCarActivity;
import com.britelio.mtmc.ui.jiedai.AddHuiyuanActivity;
import com.britelio.mtmc.ui.jiedai.CarBrandsActivity;
import com.britelio.mtmc.ui.mian.MainActivity;
import com.gjiazhe.wavesidebar.WaveSideBar;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 添加会员: the member form, the plate keyboard, the brand picker, colours, and 添加车辆. */
public class AddHuiyuanTest extends AppTestBase {

    /** Home grid 接待 → 添加会员. */
    private static AddHuiyuanActivity openForm(String phone) {
        // The form is reached the way a user reaches it, through the home grid, so next picks up
        // whatever activity that tap started.
        MainActivity main = login(phone);
        tapHome(main, R.id.two_gridview, "添加会员");
        return next(main, AddHuiyuanActivity.class);
    }

    /**
     * Builds each row afresh with getView(i, null, lv) instead of reading laid-out children, so
     * every item is seen even if the list was never laid out; a hidden text counts as "", which
     * keeps the list index equal to the item position for indexOf.
     */
    private static List<String> rows(ListView lv, int textId) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            TextView t = (TextView) row.findViewById(textId);
            out.add(t.getVisibility() == View.VISIBLE ? t.getText().toString() : "");
        }
        return out;
    }

    /** Taps the row of the latest list dialog whose text is {@code text}. */
    private static void pickInDialog(String text) {
        ListView lv = (ListView) dialog().findViewById(R.id.lv_select_ywlx);
        int i = rows(lv, R.id.tv_item_ywlx).indexOf(text);
        // A missing label fails with the label itself as the message, instead of clicking position
        // -1.
        assertTrue(text, i >= 0);
        // Passing a null view works only while the item-click listener ignores its view argument;
        // position and id are both the row index.
        lv.performItemClick(null, i, i);
        settle();
    }

    private static void touch(View v, float x, float y) {
        // Down and up share one downTime and the same point, 50 ms apart, so the view sees a short
        // tap, not a move or a long press.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** Presses the key labelled {@code label} on the plate keyboard. */
    private static void press(KeyboardView kv, String label) {
        for (Keyboard.Key k : kv.getKeyboard().getKeys()) {
            if (k.label != null && label.equals(k.label.toString())) {
                // Key x and y are measured inside the keyboard's padding, so the padding is added
                // before aiming at the key's centre; for example, a key at x 40 and width 60 with
                // left padding 0 is touched at x 70.
                touch(kv, kv.getPaddingLeft() + k.x + k.width / 2f, kv.getPaddingTop() + k.y + k.height / 2f);
                return;
            }
        }
        // Fails instead of skipping silently, so use hasKey when the absence of a key is what is
        // being checked.
        throw new AssertionError("no key " + label);
    }

    private static boolean hasKey(KeyboardView kv, String label) {
        for (Keyboard.Key k : kv.getKeyboard().getKeys()) {
            if (k.label != null && label.equals(k.label.toString())) return true;
        }
        return false;
    }

    /** Taps the brand's name in the brand list (laid out tall enough to hold every row). */
    private static void tapBrand(RecyclerView rv, String brand) {
        // RecyclerView creates children only for rows inside its bounds; a height of 8000 px makes
        // every brand row a child, so the loop below can find any brand.
        rv.layout(0, 0, 480, 8000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView name = (TextView) rv.getChildAt(i).findViewById(R.id.tv_name);
            if (brand.equals(name.getText().toString())) name.performClick();
        }
        // the drawer slides in as frames are drawn
        android.graphics.Canvas c = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888));
        // 30 steps of 50 ms advance the main looper by 1.5 s in total, and after each step the
        // whole window is drawn into an off-screen 480×800 bitmap.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            rv.getRootView().draw(c);
        }
    }

    /** From the form's brand field: the picker, tap the brand, then the series; the form gets the result. */
    private static void pickSeries(Activity form, int fieldId, String brand, String series) {
        click(form, fieldId);
        CarBrandsActivity cb = next(form, CarBrandsActivity.class);
        RecyclerView rv = (RecyclerView) cb.findViewById(R.id.rv_contacts);
        // Brands load asynchronously from the stub, so tapping before the adapter fills would find
        // no row.
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        tapBrand(rv, brand);
        ListView lv = (ListView) cb.findViewById(R.id.lv_car_type);
        // Series rows are matched on tv_ho_yewu, the series text; group names sit in another view
        // and do not shift the index.
        int i = rows(lv, R.id.tv_ho_yewu).indexOf(series);
        lv.performItemClick(null, i, i);
        // Picking a series must finish the picker; its result code and intent are then passed to
        // the form by hand, because Robolectric does not deliver results between activities by
        // itself.
        assertTrue(cb.isFinishing());
        shadowOf(form).receiveResult(cb.getIntent(), shadowOf(cb).getResultCode(),
                shadowOf(cb).getResultIntent());
    }

    private static JsonObject member(String name, String phone) {
        // The fixed part of the row is store 1, member group 1, a gender and an empty birthday;
        // the name and phone are added on each call.
        JsonObject m = JsonParser.parseString("{\"st_id\":1,\"mbg_id\":1,\"gender\":\"男\",\"birthday\":\"\"}").getAsJsonObject();
        m.addProperty("mb_name", name);
        m.addProperty("mb_mobilephone", phone);
        // Returns the stored row; callers read its mb_id and st_id to link cars to it.
        return server.state().insert("members", "mb_id", m);
    }

    private static void car(JsonObject m, String plate) {
        JsonObject c = new JsonObject();
        // The car points at its member through mb_id and takes its store from the member's st_id,
        // so both rows share one store.
        c.addProperty("mb_id", State.num(m, "mb_id"));
        c.addProperty("mec_no", plate);
        c.addProperty("mec_store_id", State.num(m, "st_id"));
        server.state().insert("memberCars", "mec_id", c);
    }

    @Test
    public void savesMemberWithCarFromHomeGrid() {
        // Fills name, phone and plate, picks brand 甲牌 with series J3, saves, then checks the
        // stored member and car field by field.
        AddHuiyuanActivity a = openForm(MANAGER);
        assertEquals("添加会员", text(a, R.id.tv_title));
        type(a, R.id.et_huiyuan_name, "赵六");
        type(a, R.id.et_phone_nub, "13700000001");
        type(a, R.id.et_car_nub, "京A12345");
        pickSeries(a, R.id.tv_choice_car_info, "甲牌", "J3");
        click(a, R.id.bt_save_huiyuan);
        waitFor(a::isFinishing);
        assertEquals("会员添加成功", toast());
        // The member is found by phone; st_id 1, mbg_id 1 and an empty birthday are what gets
        // stored when no birthday is chosen.
        JsonObject m = server.state().find("members", "mb_mobilephone", "13700000001");
        assertEquals("赵六", State.str(m, "mb_name"));
        assertEquals(1, State.num(m, "st_id"));
        assertEquals(1, State.num(m, "mbg_id"));
        assertEquals("", State.str(m, "birthday"));
        JsonObject c = server.state().find("memberCars", "mec_no", "京A12345");
        // The car must link to the new member's mb_id and hold brand and series in separate
        // fields, not the combined text shown on the form.
        assertEquals(State.num(m, "mb_id"), State.num(c, "mb_id"));
        assertEquals("甲牌", State.str(c, "brd_name"));
        assertEquals("J3", State.str(c, "csc_name"));
        assertEquals(1, State.num(c, "mec_store_id"));
        assertEquals("李强", State.str(c, "mec_create_user"));
    }

    @Test
    public void typesPlateOnTheProvinceThenLetterKeys() {
        AddHuiyuanActivity a = openForm(MANAGER);
        EditText et = (EditText) a.findViewById(R.id.et_car_nub);
        KeyboardView kv = (KeyboardView) a.findViewById(R.id.keyboard_view);
        // Old text is seeded so the next check can show that touching the field clears it.
        et.setText("旧的");
        // A touch at (5, 5) lands inside the field and brings up the plate keyboard.
        touch(et, 5, 5);
        assertEquals("", et.getText().toString());
        assertEquals(View.VISIBLE, kv.getVisibility());
        // The first layout holds province keys; pressing one switches to another layout, so 京 is
        // gone afterwards.
        assertTrue(hasKey(kv, "京"));
        press(kv, "粤");
        assertFalse(hasKey(kv, "京"));
        press(kv, "B");
        // 删除 removes only the last character: 粤B becomes 粤.
        press(kv, "删除");
        assertEquals("粤", et.getText().toString());
        press(kv, "删除");
        assertEquals("", et.getText().toString());
        // Deleting back to empty brings the province layout back.
        assertTrue(hasKey(kv, "京"));
        // Eight keys in all; after the eighth the keyboard hides itself.
        for (String k : new String[]{"粤", "B", "1", "2", "3", "4", "5", "6"}) press(kv, k);
        assertEquals("粤B123456", et.getText().toString());
        assertEquals(View.GONE, kv.getVisibility());
        // With no key listener, a system keyboard cannot edit the field, so text arrives only
        // through the plate keys.
        assertNull(et.getKeyListener());
    }

    @Test
    public void picksSexAndBirthday() {
        AddHuiyuanActivity a = openForm(MANAGER);
        click(a, R.id.tv_choice_sex);
        // The sex dialog offers exactly 男 then 女, in that order.
        assertEquals(Arrays.asList("男", "女"), rows((ListView) dialog().findViewById(R.id.lv_select_ywlx), R.id.tv_item_ywlx));
        pickInDialog("女");
        assertEquals("女", text(a, R.id.tv_choice_sex));
        click(a, R.id.tv_choice_birthday);
        DatePickerDialog d = (DatePickerDialog) dialog();
        assertEquals("选择生日", shadowOf(d).getTitle().toString());
        // DatePicker months start at 0, so month 4 is May and the field reads 1990-05-06 after OK.
        d.updateDate(1990, 4, 6);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("1990-05-06", text(a, R.id.tv_choice_birthday));
    }

    @Test
    public void colourDialogListsTheColourNodes() {
        // A sixth colour node added before the form opens shows up last in the dialog, after the
        // five the stub already holds, so the dialog's rows come from the nodes table.
        server.state().table("nodes").add(JsonParser.parseString(
                "{\"ZD_ID\":996,\"NAME\":\"金色\",\"BIANMA\":\"YS06\",\"ORDY_BY\":6,\"PARENT_ID\":99,\"JB\":2,\"P_BM\":\"YS\"}").getAsJsonObject());
        AddHuiyuanActivity a = openForm(MANAGER);
        click(a, R.id.tv_choice_car_color);
        assertEquals(Arrays.asList("白色", "黑色", "银色", "红色", "蓝色", "金色"),
                rows((ListView) dialog().findViewById(R.id.lv_select_ywlx), R.id.tv_item_ywlx));
        pickInDialog("金色");
        assertEquals("金色", text(a, R.id.tv_choice_car_color));
    }

    @Test
    public void brandPickerGroupsByLetterAndReturnsBrandAndSeries() {
        // Twenty brands with memo W (ids 10 to 29, one series each) join the stub's three, which
        // makes a long W group.
        for (int i = 0; i < 20; i++) {
            server.state().table("carBrands").add(JsonParser.parseString("{\"brd_id\":" + (10 + i) + ",\"brd_name\":\"戊牌" + i
                    + "\",\"brd_memo\":\"W\",\"list\":[{\"cs_name\":\"W" + i + "\",\"csc_name\":\"戊牌汽车\"}]}").getAsJsonObject());
        }
        AddHuiyuanActivity a = openForm(MANAGER);
        click(a, R.id.tv_choice_car_info);
        CarBrandsActivity cb = next(a, CarBrandsActivity.class);
        assertEquals("车辆品牌", text(cb, R.id.tv_title));
        RecyclerView rv = (RecyclerView) cb.findViewById(R.id.rv_contacts);
        // 23 = 3 seeded brands + 20 added; waiting for the exact count makes sure the added rows
        // have loaded.
        waitFor(() -> rv.getAdapter().getItemCount() == 23);
        // Measuring and then laying out at 8000 px creates a child for every row, so every letter
        // header can be read.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 8000);
        List<String> idx = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = (TextView) rv.getChildAt(i).findViewById(R.id.tv_index);
            // A letter header is visible only on the first brand of its letter, so the visible
            // headers and their positions give the start of each group.
            if (t.getVisibility() == View.VISIBLE) idx.add(t.getText() + "@" + i);
        }
        // W starts at 2 and its 20 brands fill positions 2 to 21, so Y starts at 22.
        assertEquals(Arrays.asList("B@0", "J@1", "W@2", "Y@22"), idx);
        // Shrinking the list to 100 px leaves room for only a few rows, so a scroll becomes
        // visible.
        rv.layout(0, 0, 480, 100);
        WaveSideBar bar = (WaveSideBar) cb.findViewById(R.id.side_bar);
        // 26 letters over 260 px gives 10 px per letter; y = 225 falls in 220 to 230, which is
        // letter index 22.
        bar.layout(0, 0, 30, 260);
        touch(bar, 10, 22.5f * 10); // W, the 23rd of 26 letters
        rv.layout(0, 0, 480, 100);
        // The side bar must scroll the list so that position 2, the first W brand, is the first
        // visible row.
        assertEquals(2, ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition());
        tapBrand(rv, "甲牌");
        // Tapping a brand must open the right-hand drawer holding that brand's series.
        assertTrue(((DrawerLayout) cb.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.RIGHT));
        ListView lv = (ListView) cb.findViewById(R.id.lv_car_type);
        // A series row shows its group name only when it starts a new group: J3 shares 甲牌汽车 with
        // J1, so its name is hidden and reads "".
        assertEquals(Arrays.asList("甲牌汽车", "", "甲牌进口"), rows(lv, R.id.tv_brand_name));
        assertEquals(Arrays.asList("J1", "J3", "J9"), rows(lv, R.id.tv_ho_yewu));
        lv.performItemClick(null, 2, 2);
        // Picking J9 at position 2 sets RESULT_OK, and the form then shows brand and series joined
        // by a dash.
        assertEquals(Activity.RESULT_OK, shadowOf(cb).getResultCode());
        shadowOf(a).receiveResult(cb.getIntent(), Activity.RESULT_OK, shadowOf(cb).getResultIntent());
        assertEquals("甲牌-J9", text(a, R.id.tv_choice_car_info));
        // back without a pick leaves the field
        click(a, R.id.tv_choice_car_info);
        CarBrandsActivity cb2 = next(a, CarBrandsActivity.class);
        cb2.onBackPressed();
        // A back press leaves no result intent; delivering null data must leave the earlier pick
        // in place.
        shadowOf(a).receiveResult(cb2.getIntent(), shadowOf(cb2).getResultCode(), null);
        assertEquals("甲牌-J9", text(a, R.id.tv_choice_car_info));
    }

    @Test
    public void formRefusesMissingFieldsAndKnownPhoneOrPlate() {
        AddHuiyuanActivity a = openForm(MANAGER);
        // The checks fire one at a time in the order name, phone, plate, and each save stops at
        // the first empty field.
        click(a, R.id.bt_save_huiyuan);
        assertEquals("会员名不能为空", toast());
        type(a, R.id.et_huiyuan_name, "赵六");
        click(a, R.id.bt_save_huiyuan);
        assertEquals("手机号不能为空", toast());
        type(a, R.id.et_phone_nub, "13700000001");
        click(a, R.id.bt_save_huiyuan);
        assertEquals("车牌号不能为空", toast());
        // No member may be written while any required field is empty.
        assertTrue(server.state().table("members").isEmpty());
        // A member with the same phone, owning car 沪C00001, makes both of the later checks hit.
        JsonObject m = member("钱七", "13700000001");
        car(m, "沪C00001");
        type(a, R.id.et_car_nub, "沪C00002");
        click(a, R.id.bt_save_huiyuan);
        assertEquals("该手机号已是本店会员", toast());
        // A new phone gets past the phone check, so the known plate is what gets refused next.
        type(a, R.id.et_phone_nub, "13700000002");
        type(a, R.id.et_car_nub, "沪C00001");
        click(a, R.id.bt_save_huiyuan);
        assertEquals("该车牌号已存在", toast());
        assertFalse(a.isFinishing());
        // Neither refused save added a row: only the seeded member and car remain.
        assertEquals(1, server.state().table("members").size());
        assertEquals(1, server.state().table("memberCars").size());
    }

    @Test
    public void addsCarToMember() {
        login(MANAGER);
        JsonObject m = member("钱七", "13700000001");
        car(m, "沪C00001");
        // The add-car screen is opened directly, with the member's id as the mbId extra.
        AddCarActivity a = open(AddCarActivity.class,
                new Intent().setClassName("com.britelio.mtmc", AddCarActivity.class.getName()).putExtra("mbId", State.num(m, "mb_id")));
        assertEquals("添加车辆", text(a, R.id.tv_title));
        // The spaces around the plate are deliberate; the stored plate 沪C00009 shows that they are
        // trimmed.
        type(a, R.id.et_add_car_nub, " 沪C00009 ");
        // a series whose name holds a dash
        server.state().find("carBrands", "brd_id", "3").getAsJsonArray("list")
                .add(JsonParser.parseString("{\"cs_name\":\"Y6-Pro\",\"csc_name\":\"乙牌汽车\"}"));
        // The series is appended to the brand row with brd_id 3, which the picker lists as 乙牌;
        // brand and series must still be stored as 乙牌 and Y6-Pro.
        pickSeries(a, R.id.tv_add_car_info, "乙牌", "Y6-Pro");
        click(a, R.id.tv_add_car_color);
        // The colour comes from the same list dialog that the member form uses.
        pickInDialog("红色");
        synchronized (server.state()) { // the stub answers once the lock is free: a dialog holds the screen till then
            a.findViewById(R.id.bt_add_car).performClick();
            assertTrue(dialog() instanceof ProgressDialog && dialog().isShowing());
        }
        // Leaving the synchronized block lets the stub answer; the screen then finishes and the
        // progress dialog is gone.
        waitFor(a::isFinishing);
        assertFalse(dialog().isShowing());
        assertEquals("车辆添加成功", toast());
        JsonObject c = server.state().find("memberCars", "mec_no", "沪C00009");
        assertEquals(State.num(m, "mb_id"), State.num(c, "mb_id"));
        assertEquals("乙牌", State.str(c, "brd_name"));
        assertEquals("Y6-Pro", State.str(c, "csc_name"));
        assertEquals("红色", State.str(c, "mec_color"));
        assertEquals(1, State.num(c, "mec_store_id"));
    }

    @Test
    public void addCarRefusesBlankOrKnownPlate() {
        login(MANAGER);
        JsonObject m = member("钱七", "13700000001");
        car(m, "沪C00001");
        AddCarActivity a = open(AddCarActivity.class,
                new Intent().setClassName("com.britelio.mtmc", AddCarActivity.class.getName()).putExtra("mbId", State.num(m, "mb_id")));
        // Two spaces count as blank, so they get the empty-plate toast.
        type(a, R.id.et_add_car_nub, "  ");
        click(a, R.id.bt_add_car);
        assertEquals("请输入车牌号码", toast());
        // 沪C00001 is already this member's car, so it is refused and no second row is stored.
        type(a, R.id.et_add_car_nub, "沪C00001");
        click(a, R.id.bt_add_car);
        assertEquals("该车牌号已存在", toast());
        assertFalse(a.isFinishing());
        assertEquals(1, server.state().table("memberCars").size());
    }
}

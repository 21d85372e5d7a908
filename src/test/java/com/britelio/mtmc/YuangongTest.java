/*
 * Robolectric tests for the 员工管理 screens (staff list, staff details and the add/edit form), run
 * against the stub server's staff and files tables. list() reaches the list from the home grid and
 * waits for its progress dialog to close; back() resumes the same controller so the list reloads.
 * Rows are read after forcing a fixed layout on the ListView, and the pick, date and answer
 * helpers play the part of the pick-list dialog, the date dialog and the photo picker or preview.
 * Some tests open the form directly, passing a StaffBean built from a stored staff record.
 */
package com.britelio.mtmc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.britelio.mtmc.bean.StaffBean;
import com.britelio.mtmc.ui.dianzhang.StaffDetActivity;
import com.britelio.mtmc.ui.dianzhang.YuangongMenActivity;
import com.britelio.mtmc.ui.dianzhang.YuangongUpdateActivity;
import com.britelio.mtmc.ui.mian.MainActivity;
import com.daimajia.swipe.SwipeLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;
import stubserver.State;
import stubserver.Yggl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** 员工管理: the staff list, a staff member's details and the staff form. */
public class YuangongTest extends AppTestBase {

    /** Home grid 员工管理 → YuangongMenActivity, kept as a controller so a test can return to it. */
    private static ActivityController<YuangongMenActivity> list(String phone) {
        MainActivity main = login(phone);
        tapHome(main, R.id.one_gridview, "员工管理");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(YuangongMenActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<YuangongMenActivity> c = Robolectric.buildActivity(YuangongMenActivity.class, intent).setup();
        // Precondition: progressDialog must exist by now; for CLERK it stays null (727), so that
        // test opens the screen with open() instead.
        waitFor(() -> !c.get().progressDialog.isShowing());
        return c;
    }

    /** Back from a screen it started: the list reloads in onResume. */
    private static void back(ActivityController<YuangongMenActivity> c) {
        c.pause().resume();
        waitFor(() -> !c.get().progressDialog.isShowing());
    }

    private static ListView laidOut(Activity a) {
        ListView lv = (ListView) a.findViewById(R.id.lv_yg_list);
        // A ListView only creates child views when it is measured and laid out; 480×3000 leaves
        // room for every row these tests have, so getChildCount() covers them all.
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 3000);
        return lv;
    }

    /** The rows as "name/工种". */
    private static List<String> rows(Activity a) {
        ListView lv = laidOut(a);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++) {
            View r = lv.getChildAt(i);
            // Each row reads as name and 工种, for example "李强/机修".
            out.add(((TextView) r.findViewById(R.id.tv_yg_name)).getText() + "/" + ((TextView) r.findViewById(R.id.tv_yg_position)).getText());
        }
        return out;
    }

    private static SwipeLayout row(Activity a, String name) {
        ListView lv = laidOut(a);
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (name.equals(((TextView) lv.getChildAt(i).findViewById(R.id.tv_yg_name)).getText().toString())) {
                // The SwipeLayout is returned so a test can click its surface view, which opens
                // the details, or the delete button inside it.
                return (SwipeLayout) lv.getChildAt(i).findViewById(R.id.listview_swipe_yg);
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static JsonObject staff(int steId) {
        // Staff are looked up by steId as a string, for example 3 → "3", the record shown as 张丽.
        return server.state().find("staff", "steId", String.valueOf(steId));
    }

    private static StaffBean bean(int steId) {
        // The stored record is passed through Yggl.staffJson and Gson to make the extra that a
        // form or detail screen opened directly expects.
        return new Gson().fromJson(Yggl.staffJson(staff(steId), server.state()).toString(), StaffBean.class);
    }

    /** Taps the entry with this label in the open pick list (dialog_ywlx). */
    private static void pick(String label) {
        ListView lv = (ListView) dialog().findViewById(R.id.lv_select_ywlx);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Entries are built from the adapter rather than taken as list children, so this works
            // even if the dialog's list has not been laid out.
            View v = lv.getAdapter().getView(i, null, lv);
            if (label.equals(((TextView) v.findViewById(R.id.tv_item_ywlx)).getText().toString())) {
                lv.performItemClick(v, i, i);
                // Picking an entry must also close the dialog.
                assertFalse(dialog().isShowing());
                return;
            }
        }
        fail("no entry " + label);
    }

    /** Sets the open date dialog and confirms it. */
    private static void date(int y, int m, int d) {
        AlertDialog dlg = (AlertDialog) dialog();
        ((DatePicker) dlg.findViewById(R.id.date_picker)).updateDate(y, m - 1, d);
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** A small image file in the app's storage, as the gallery gives it. */
    private static String photo(String name) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        FileOutputStream out = new FileOutputStream(f);
        // An 8×8 PNG gives the file real image content; its size is used at 606 to check that the
        // upload leaves the picked file unchanged.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return f.getAbsolutePath();
    }

    /** The picker or preview the screen started last, with its request code; answers it with these photos. */
    private static Intent answer(Activity a, int requestCode, String... photos) {
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(requestCode, r.requestCode);
        // the screen's own list went into the intent: keep what it held when started
        Intent seen = new Intent(r.intent).putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS,
                new ArrayList<>(r.intent.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS)));
        // The answer holds only the given photos; with none, a preview answer means every
        // previewed photo was deleted (662, 682).
        Intent data = new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, new ArrayList<>(Arrays.asList(photos)));
        // The copy taken above is made before this result is delivered, so the returned intent
        // keeps the list the screen started with.
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, data);
        settle();
        return seen;
    }

    private static void tapGrid(Activity a, int position) {
        ((GridView) a.findViewById(R.id.gv_choice_zjh)).performItemClick(null, position, 0);
    }

    @Test
    public void listShowsTheStoresStaffWithoutTheBrandAdmin() {
        YuangongMenActivity list = list(MANAGER).get();
        assertEquals("数据加载中", shadowOf(list.progressDialog).getMessage());
        assertEquals("员工列表", text(list, R.id.tv_title));
        assertEquals("示范一号店", text(list, R.id.tv_show_store));
        // The staff table holds three records (714), but only these two rows are listed.
        assertEquals(Arrays.asList("李强/机修", "张丽/美容"), rows(list));
    }

    @Test
    public void searchShowsTheMatches() {
        YuangongMenActivity list = list(MANAGER).get();
        type(list, R.id.et_search_staff, "张");
        // Searching needs the icon click after typing; the result comes back asynchronously, hence
        // the wait for a single row.
        click(list, R.id.iv_select_per);
        waitFor(() -> rows(list).size() == 1);
        assertEquals(Arrays.asList("张丽/美容"), rows(list));
    }

    @Test
    public void rowOpensTheStaffDetails() {
        JsonObject st = staff(3);
        // Record 3 gets an ID number and two card images before the list loads, so the details can
        // show them.
        st.addProperty("steIdcardNumber", "110101199503200021");
        st.addProperty("steIdcardImage", server.baseUrl() + "file/show/8");
        st.addProperty("steIdcardImageback", server.baseUrl() + "file/show/9");
        YuangongMenActivity list = list(MANAGER).get();
        row(list, "张丽").getSurfaceView().performClick();
        StaffDetActivity det = next(list, StaffDetActivity.class);
        assertEquals("allstaff", det.getIntent().getAction());
        assertEquals("员工预览", text(det, R.id.tv_title));
        assertEquals(View.VISIBLE, det.findViewById(R.id.tv_right_button).getVisibility());
        // For this record the position and the 角色 field both read 前台接待.
        assertEquals(Arrays.asList("张丽", "13900000003", "女", "1995-03-20", "前台接待", "美容", "前台接待", "110101199503200021"),
                Arrays.asList(text(det, R.id.tv_s_name), text(det, R.id.tv_s_phone), text(det, R.id.tv_s_sex), text(det, R.id.tv_s_shengri),
                        text(det, R.id.tv_s_position), text(det, R.id.tv_s_gongzhong), text(det, R.id.tv_s_juese), text(det, R.id.tv_s_idnub)));
        assertEquals(2, ((GridView) det.findViewById(R.id.gv_choice_zjh)).getAdapter().getCount());
        tapGrid(det, 1);
        Intent preview = shadowOf(det).getNextStartedActivity();
        assertEquals(Arrays.asList(server.baseUrl() + "file/show/8", server.baseUrl() + "file/show/9"),
                preview.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS));
        // The detail screen's preview gets both card URLs with show_delete false, so photos cannot
        // be removed from it.
        assertFalse(preview.getBooleanExtra("show_delete", true));
    }

    @Test
    public void deleteMarksAsLeft() {
        YuangongMenActivity list = list(MANAGER).get();
        row(list, "张丽").findViewById(R.id.delete).performClick();
        // Deleting keeps the record and sets steWorkingState to 离职; the list then drops that
        // person.
        waitFor(() -> "离职".equals(State.str(staff(3), "steWorkingState")));
        waitFor(() -> rows(list).size() == 1);
        assertEquals(Arrays.asList("李强/机修"), rows(list));
    }

    @Test
    public void addStaffUploadsPhotosAndSaves() throws IOException {
        String head = photo("head.png"), front = photo("front.png"), back = photo("back.png");
        long frontSize = new File(front).length();
        ActivityController<YuangongMenActivity> c = list(MANAGER);
        click(c.get(), R.id.tv_right_button);
        YuangongUpdateActivity form = next(c.get(), YuangongUpdateActivity.class);
        assertEquals("添加员工", text(form, R.id.tv_title));
        type(form, R.id.et_s_name, "赵刚");
        type(form, R.id.et_s_phone, "13900000009");
        type(form, R.id.et_s_idnub, "110101199006150011");
        click(form, R.id.tv_show_s_sex);
        pick("男");
        click(form, R.id.tv_show_s_shengri);
        assertEquals("设置日期信息", shadowOf(dialog()).getTitle());
        date(1990, 6, 15);
        assertEquals("1990-06-15", text(form, R.id.tv_show_s_shengri));
        click(form, R.id.tv_show_s_gongzhong);
        pick("钣喷");
        click(form, R.id.tv_show_s_juese);
        pick("技师");
        click(form, R.id.bt_set_img_head);
        // 111 is the request code of the head-photo picker; the ID-card grid's add cell uses
        // PhotoPicker.REQUEST_CODE.
        answer(form, 111, head);
        tapGrid(form, 0);
        answer(form, PhotoPicker.REQUEST_CODE, front, back);
        assertEquals(2, ((GridView) form.findViewById(R.id.gv_choice_zjh)).getAdapter().getCount());
        click(form, R.id.bt_updata_staff);
        waitFor(form::isFinishing);
        assertEquals("添加成功", toast());

        JsonObject st = server.state().find("staff", "steMobilephone", "13900000009");
        // The picks map to ids: 技师 → roleId 223 and 钣喷 → jobTypeId 252, while the edit test gives
        // 机修 → 251 and keeps 前台接待 at 222. New staff are saved as 在职, with login allowed 是 and
        // admin 否.
        assertEquals(Arrays.asList("赵刚", "男", "1990-06-15", "223", "252", "110101199006150011", "在职", "是", "否"),
                Arrays.asList(State.str(st, "steName"), State.str(st, "steGender"), State.str(st, "steBirthday"), State.str(st, "roleId"),
                        State.str(st, "jobTypeId"), State.str(st, "steIdcardNumber"), State.str(st, "steWorkingState"),
                        State.str(st, "steAllowLogin"), State.str(st, "steIsAdmin")));
        // the head goes up first, then the two ID-card photos in one upload
        assertEquals(Arrays.asList(server.baseUrl() + "file/show/1", server.baseUrl() + "file/show/2", server.baseUrl() + "file/show/3"),
                Arrays.asList(State.str(st, "steHeadImage"), State.str(st, "steIdcardImage"), State.str(st, "steIdcardImageback")));
        // Each upload adds to the files table, so three picked images give ids 1 to 3.
        assertEquals(3, server.state().table("files").size());
        assertEquals(frontSize, new File(front).length());   // the picked photo itself is kept
        back(c);
        // The new member appears last after the reload.
        assertEquals(Arrays.asList("李强/机修", "张丽/美容", "赵刚/钣喷"), rows(c.get()));
    }

    @Test
    public void editStaffKeepsUnchangedPhotosAndUploadsTheNewBack() throws IOException {
        // The head and front are already server URLs; only the back photo is replaced.
        String head = server.baseUrl() + "file/show/7", front = server.baseUrl() + "file/show/8";
        JsonObject st = staff(3);
        st.addProperty("steHeadImage", head);
        st.addProperty("steIdcardImage", front);
        st.addProperty("steIdcardImageback", server.baseUrl() + "file/show/9");
        String newBack = photo("back2.png");
        ActivityController<YuangongMenActivity> c = list(MANAGER);
        row(c.get(), "张丽").getSurfaceView().performClick();
        StaffDetActivity det = next(c.get(), StaffDetActivity.class);
        // The detail screen's right button opens the form in edit mode, prefilled from the record.
        click(det, R.id.tv_right_button);
        YuangongUpdateActivity form = next(det, YuangongUpdateActivity.class);
        assertEquals("编辑员工", text(form, R.id.tv_title));
        assertEquals("保存", text(form, R.id.bt_updata_staff));
        assertEquals(Arrays.asList("张丽", "13900000003", "美容", "前台接待"), Arrays.asList(text(form, R.id.et_s_name),
                text(form, R.id.et_s_phone), text(form, R.id.tv_show_s_gongzhong), text(form, R.id.tv_show_s_juese)));
        type(form, R.id.et_s_name, "张丽华");
        click(form, R.id.tv_show_s_gongzhong);
        pick("机修");
        type(form, R.id.et_s_idnub, "110101199503200021");
        // the back photo is deleted in the preview, then a new one is picked
        tapGrid(form, 1);
        // Answering the preview of cell 1 with only the front photo deletes the back.
        answer(form, PhotoPreview.REQUEST_CODE, front);
        GridView grid = (GridView) form.findViewById(R.id.gv_choice_zjh);
        assertEquals(2, grid.getAdapter().getCount());
        // Two cells remain, the front and the add cell, and cell 1 now shows the add cell's image.
        assertEquals(View.VISIBLE, grid.getAdapter().getView(1, null, grid).findViewById(R.id.item_grida_image).getVisibility());
        tapGrid(form, 1);
        // The answer repeats the front URL alongside the new local file, and only the new file is
        // uploaded, getting file id 1 since no file existed before.
        answer(form, PhotoPicker.REQUEST_CODE, front, newBack);
        click(form, R.id.bt_updata_staff);
        // Saving an edit closes the detail screen that opened the form as well as the form.
        waitFor(() -> form.isFinishing() && det.isFinishing());
        assertEquals("更新成功", toast());

        // roleId stays 222 because the role was not changed, and the head and front URLs are kept
        // as they were.
        assertEquals(Arrays.asList("张丽华", "251", "222", "110101199503200021", head, front, server.baseUrl() + "file/show/1"),
                Arrays.asList(State.str(st, "steName"), State.str(st, "jobTypeId"), State.str(st, "roleId"), State.str(st, "steIdcardNumber"),
                        State.str(st, "steHeadImage"), State.str(st, "steIdcardImage"), State.str(st, "steIdcardImageback")));
        back(c);
        assertEquals(Arrays.asList("李强/机修", "张丽华/机修"), rows(c.get()));
    }

    @Test
    public void editStaffSendsADeletedIdCardPhotoEmpty() {
        String front = server.baseUrl() + "file/show/8", back = server.baseUrl() + "file/show/9";
        JsonObject st = staff(3);
        st.addProperty("steIdcardImage", front);
        st.addProperty("steIdcardImageback", back);
        login(MANAGER);
        // The form is opened directly with ST_UPDATE_ACTION and bean(3) as its "staff" extra.
        YuangongUpdateActivity form = open(YuangongUpdateActivity.class, new Intent(YuangongUpdateActivity.ST_UPDATE_ACTION)
                .setClass(RuntimeEnvironment.getApplication(), YuangongUpdateActivity.class).putExtra("staff", bean(3)));
        type(form, R.id.et_s_idnub, "110101199503200021");
        tapGrid(form, 0);
        answer(form, PhotoPreview.REQUEST_CODE, back);   // the front is deleted, nothing new is picked
        click(form, R.id.bt_updata_staff);
        waitFor(form::isFinishing);
        assertEquals("更新成功", toast());
        // The deleted front photo is saved as an empty string while the kept back URL is
        // unchanged.
        assertEquals(Arrays.asList("", back), Arrays.asList(State.str(st, "steIdcardImage"), State.str(st, "steIdcardImageback")));
    }

    @Test
    public void formPreviewsTheHeadWithoutDeleteAndIdCardsWithDelete() {
        JsonObject st = staff(3);
        st.addProperty("steHeadImage", server.baseUrl() + "file/show/7");
        st.addProperty("steIdcardImage", server.baseUrl() + "file/show/8");
        login(MANAGER);
        YuangongUpdateActivity form = open(YuangongUpdateActivity.class, new Intent(YuangongUpdateActivity.ST_UPDATE_ACTION)
                .setClass(RuntimeEnvironment.getApplication(), YuangongUpdateActivity.class).putExtra("staff", bean(3)));
        click(form, R.id.iv_review_head);
        // The head preview uses request code 222 and, from the saved copy, carried only the head
        // URL with show_delete false.
        Intent head = answer(form, 222);
        assertEquals(Arrays.asList(server.baseUrl() + "file/show/7"), head.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS));
        assertFalse(head.getBooleanExtra("show_delete", true));
        tapGrid(form, 0);
        Intent card = answer(form, PhotoPreview.REQUEST_CODE);
        assertEquals(Arrays.asList(server.baseUrl() + "file/show/8"), card.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS));
        // The ID-card preview allows deletion, unlike the head preview.
        assertTrue(card.getBooleanExtra("show_delete", true));
        // the photo deleted in the preview leaves the grid with only the add cell
        assertEquals(1, ((GridView) form.findViewById(R.id.gv_choice_zjh)).getAdapter().getCount());
    }

    @Test
    public void saveChecksFieldsInOrderAndShowsTheServersRefusal() {
        ActivityController<YuangongMenActivity> c = list(MANAGER);
        click(c.get(), R.id.tv_right_button);
        YuangongUpdateActivity form = next(c.get(), YuangongUpdateActivity.class);
        // Each missing field is reported in turn: name, phone, birthday, 工种, 角色 and then the ID
        // number. Nothing reaches the server until all are filled, as the unchanged count of 3 at
        // 714 shows.
        click(form, R.id.bt_updata_staff);
        assertEquals("请输入姓名", toast());
        type(form, R.id.et_s_name, "赵刚");
        click(form, R.id.bt_updata_staff);
        assertEquals("请输入电话号码", toast());
        // Reusing the MANAGER phone lets every local check pass, so the last save reaches the
        // server, which refuses it.
        type(form, R.id.et_s_phone, MANAGER);
        click(form, R.id.bt_updata_staff);
        assertEquals("请选择生日", toast());
        click(form, R.id.tv_show_s_shengri);
        date(1990, 6, 15);
        click(form, R.id.bt_updata_staff);
        assertEquals("请选择工种", toast());
        click(form, R.id.tv_show_s_gongzhong);
        pick("钣喷");
        click(form, R.id.bt_updata_staff);
        assertEquals("请选择角色", toast());
        click(form, R.id.tv_show_s_juese);
        pick("技师");
        click(form, R.id.bt_updata_staff);
        assertEquals("填写身份证号", toast());
        assertEquals(3, server.state().table("staff").size());
        // the phone is the manager's: the server refuses and the form stays
        type(form, R.id.et_s_idnub, "110101199006150011");
        click(form, R.id.bt_updata_staff);
        waitFor(() -> "该手机号已被其他员工使用".equals(toast()));
        assertFalse(form.isFinishing());
        assertEquals(3, server.state().table("staff").size());
    }

    @Test
    public void withoutPermissionsNothingIsLoadedAddedOrEdited() {
        login(CLERK);
        YuangongMenActivity list = open(YuangongMenActivity.class, new Intent());
        // Without the permission no progress dialog is created and nothing is loaded.
        assertNull(list.progressDialog);
        assertEquals(0, rows(list).size());
        click(list, R.id.iv_select_per);
        assertEquals("你没有该权限", toast());
        // settle() after the refused search checks that no load fills the list later.
        settle();
        assertEquals(0, rows(list).size());
        click(list, R.id.tv_right_button);
        assertEquals("你没有该权限", toast());
        assertNull(shadowOf(list).getNextStartedActivity());
        // The detail screen is opened directly, and its edit button is refused too.
        StaffDetActivity det = open(StaffDetActivity.class, new Intent("allstaff")
                .setClass(RuntimeEnvironment.getApplication(), StaffDetActivity.class).putExtra("staff", bean(3)));
        click(det, R.id.tv_right_button);
        assertEquals("你没有该权限", toast());
        assertNull(shadowOf(det).getNextStartedActivity());
    }

    @Test
    public void deleteOfAnUnknownStaffFails() {
        YuangongMenActivity list = list(MANAGER).get();
        // The record is removed only after the list has loaded, so the row is still shown while
        // the server no longer knows it.
        server.state().table("staff").remove(staff(3));
        row(list, "张丽").findViewById(R.id.delete).performClick();
        waitFor(() -> "=操作失败=".equals(toast()));
        // On the failure toast the list keeps both rows.
        assertEquals(Arrays.asList("李强/机修", "张丽/美容"), rows(list));
    }
}

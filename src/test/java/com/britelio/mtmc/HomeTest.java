/*
 * Drives the app's sign-in, home screen, drawer screens and settings in Robolectric against a stub
 * server that each test edits before opening the screens that read it. The tests build on helpers
 * and the shared server from AppTestBase (login, open, next, click, type, text, toast, waitFor,
 * settle, tapHome). The private helpers here read the stored session id, rewrite the version row,
 * find a dialog by a view inside it, list adapter labels and name the next started activity.
 * Server rows are changed before the screen that loads them is opened or clicked. Two tests go
 * around the platform: one delivers onNewIntent by reflection, and one swaps in a security manager
 * so that System.exit throws instead of ending the JVM.
 */
package com.britelio.mtmc;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.britelio.mtmc.base.App;
import com.britelio.mtmc.bean.BaseBean;
import com.britelio.mtmc.bean.VersionBean;
import com.britelio.mtmc.ui.dianzhang.StaffDetActivity;
import com.britelio.mtmc.ui.mian.AboutActivity;
import com.britelio.mtmc.ui.mian.LoginActivity;
import com.britelio.mtmc.ui.mian.MainActivity;
import com.britelio.mtmc.ui.mian.MessageActivity;
import com.britelio.mtmc.ui.mian.MessageDesActivity;
import com.britelio.mtmc.ui.mian.SettingActivity;
import com.britelio.mtmc.ui.mian.SyxyActivity;
import com.britelio.mtmc.utils.BaseUtils;
import com.britelio.mtmc.utils.SharedPrefsUtil;
import com.google.gson.JsonObject;
import com.kernal.plateid.MemoryCameraActivity;
import com.kernal.plateid.PermissionActivity;
import com.kernal.plateid.RecogService;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Json;
import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in, the home screen, its grids and its drawer. */
public class HomeTest extends AppTestBase {

    /**
     * Reads the stored jsessionid from the "session" preferences, or "" when none is stored, so
     * tests compare with "" to show that a logout or a refused login left no session behind.
     */
    private static String session(Context c) {
        return SharedPrefsUtil.getValue(c, "session", "jsessionid", "");
    }

    /**
     * Edits the first row of the server's version table in place, so it must run before the
     * request it affects (App.onCreate, opening settings or tapping check-update).
     */
    private static void setVersion(String version, String title) {
        JsonObject v = server.state().table("version").get(0);
        v.addProperty("version", version);
        v.addProperty("title", title);
    }

    /** The shown dialog holding this view, or null. */
    private static Dialog shownWith(int id) {
        // Walks the shown dialogs from newest to oldest, so when several dialogs hold the same
        // view id, the most recent one that is still showing wins.
        List<Dialog> all = ShadowDialog.getShownDialogs();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).isShowing() && all.get(i).findViewById(id) != null) return all.get(i);
        }
        return null;
    }

    /**
     * Builds each row with no recycled view, so every adapter item is read, even ones never laid
     * out on screen; a row lacking textId would throw.
     */
    private static List<String> labels(AdapterView<?> g, int textId) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < g.getAdapter().getCount(); i++) {
            out.add(((TextView) g.getAdapter().getView(i, null, g).findViewById(textId)).getText().toString());
        }
        return out;
    }

    private static void clickItem(AdapterView<?> g, int pos) {
        // Passes pos as both position and id, which suits adapters whose ids follow positions;
        // settle then lets any request started by the click complete.
        g.performItemClick(g.getAdapter().getView(pos, null, g), pos, pos);
        settle();
    }

    private static String started(Activity a) {
        // Pops the started intent, so a second call sees the one after it; the regex keeps only
        // the text after the last dot, e.g. ".ui.mian.AboutActivity" becomes "AboutActivity"; null
        // means nothing was started.
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void appStartCachesVersionAndHomeOffersTheUpdate() {
        // Lets the first startup work finish before the version row is changed, so the check below
        // can only pass from the repeated startup.
        settle();
        setVersion("2", "2.0");
        // Running onCreate again repeats the startup version request, now answered with version
        // "2"; waitFor polls the cached VersionBean until it holds that version.
        App.getContextApp().onCreate();
        waitFor(() -> {
            VersionBean v = (VersionBean) SharedPrefsUtil.getObject(App.getContextApp(), "version_info", "version_key");
            return v != null && "2".equals(v.getVersion());
        });
        // The home screen is expected to compare the cached version with the running one and offer
        // the update, so login must come after the cache is filled.
        login(MANAGER);
        Dialog d = shownWith(R.id.tv_show_newvc);
        assertNotNull("no update dialog", d);
        assertEquals("最新版本：2.0", ((TextView) d.findViewById(R.id.tv_show_newvc)).getText().toString());
        // bt_not_up is the decline button; the dialog must close without starting anything.
        d.findViewById(R.id.bt_not_up).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void smsCodeIsSentAndTheButtonCountsDown() {
        LoginActivity a = open(LoginActivity.class, new Intent());
        type(a, R.id.et_phone_num, CLERK);
        click(a, R.id.bt_get_code);
        waitFor(() -> "验证码已发送".equals(toast()));
        // The stub server records the code it generated; the loop checks that one of its sessions
        // binds that code to the clerk's phone.
        String code = server.lastCode(CLERK);
        assertTrue(code, code.matches("\\d{6}"));
        boolean held = false;
        for (State.Session s : server.state().sessions.values()) held |= CLERK.equals(s.phone) && code.equals(s.code);
        assertTrue(held);
        assertTrue(text(a, R.id.bt_get_code), text(a, R.id.bt_get_code).matches("\\d+秒后重新发送"));
        assertFalse(a.findViewById(R.id.bt_get_code).isClickable());
        // Advancing the main looper by 61 seconds runs the whole countdown, after which the button
        // is reset and clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取", text(a, R.id.bt_get_code));
        assertTrue(a.findViewById(R.id.bt_get_code).isClickable());
    }

    @Test
    public void logsInWithTheSmsCode() {
        MainActivity main = login(MANAGER);
        String sid = session(main);
        // The device's session id keys the server session, which after login is bound to staff row
        // 2, the manager used throughout these tests.
        assertEquals(2, server.state().sessions.get(sid).steId);
        assertEquals("李强", App.getCurrentUser().getSteName());
        assertFalse(main.isFinishing());
    }

    @Test
    public void loginRules() {
        LoginActivity a = open(LoginActivity.class, new Intent());
        click(a, R.id.bt_get_code);
        assertEquals("手机号码不能为空", toast());
        // Ten digits fail the length rule before any request is sent.
        type(a, R.id.et_phone_num, "1390000000");
        click(a, R.id.bt_get_code);
        assertEquals("请输入11位手机号码", toast());
        // A well-formed number with no staff row is refused by the server, and the button keeps
        // its initial label because no countdown started.
        type(a, R.id.et_phone_num, "13700000009");
        click(a, R.id.bt_get_code);
        waitFor(() -> "该手机号不是员工账号".equals(toast()));
        assertEquals("获取验证码", text(a, R.id.bt_get_code));
        // no code asked for in this screen yet: the login is not sent
        type(a, R.id.et_phone_num, CLERK);
        click(a, R.id.bt_login);
        assertEquals("输入验证码", toast());
        type(a, R.id.et_code, "123456");
        ((CheckBox) a.findViewById(R.id.cb_agree)).setChecked(false);
        click(a, R.id.bt_login);
        assertEquals("请先阅读并同意用户协议", toast());
        ((CheckBox) a.findViewById(R.id.cb_agree)).setChecked(true);
        click(a, R.id.bt_login);
        assertEquals("请先获取验证码", toast());
        // a wrong code
        click(a, R.id.bt_get_code);
        waitFor(() -> server.lastCode(CLERK) != null);
        // Picks a six-digit code that is sure to differ from the one the server sent.
        type(a, R.id.et_code, server.lastCode(CLERK).equals("000000") ? "111111" : "000000");
        // Clears earlier toasts so that toast() can only match what follows this click.
        ShadowToast.reset();
        click(a, R.id.bt_login);
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(a.isFinishing());
        assertEquals("", session(a));
        // A failed login binds no staff to any server session, so every steId stays 0.
        for (State.Session s : server.state().sessions.values()) assertEquals(0, s.steId);
    }

    @Test
    public void storedSessionSkipsLoginAndAnExpiredOneReturnsToIt() {
        login(MANAGER);
        // With a stored session, LoginActivity finishes at once and hands over to MainActivity.
        LoginActivity again = open(LoginActivity.class, new Intent());
        assertTrue(again.isFinishing());
        MainActivity main = next(again, MainActivity.class);
        waitFor(() -> "李强".equals(text(main, R.id.tv_name)));

        // Clearing the user preferences and the current user while storing an unknown session id
        // forces MainActivity to ask the server, which rejects "EXPIRED"; it then shows the toast,
        // clears the session and returns to login.
        SharedPrefsUtil.getEditor(main, "user_base").clear().commit();
        SharedPrefsUtil.putValue(main, "session", "jsessionid", "EXPIRED");
        App.setCurrentUser(null);
        LoginActivity start = open(LoginActivity.class, new Intent());
        MainActivity expired = next(start, MainActivity.class);
        waitFor(expired::isFinishing);
        assertEquals("登录已过期，请重新登录", toast());
        assertEquals("", session(expired));
        LoginActivity back = next(expired, LoginActivity.class);
        assertFalse(back.isFinishing());
    }

    @Test
    public void homeShowsAdvertsLatestNoticeAndProfile() {
        server.state().insert("notices", "notId", Json.obj("notTitle", "新通知", "notImageUrl", "", "notContent", "本周六店内盘点",
                "notState", "1", "notCreateUser", "示范品牌", "notCreateTime", 1800000000000L));
        // Stores a PNG in the server's files table; its show URL serves below both as the
        // manager's head image and as the inserted advert.
        JsonObject png = server.state().insert("files", "fileId", Json.obj("name", "head.png", "data",
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
        String url = server.state().url("file/show/" + State.str(png, "fileId"));
        server.state().find("staff", "steId", "2").addProperty("steHeadImage", url);
        server.state().insert("adverts", "advId", Json.obj("advImageUrl", url));
        MainActivity main = login(MANAGER);
        ImageView head = main.findViewById(R.id.imageview_head);
        // The image loader leaves a TransitionDrawable on the view once a remote image has been
        // set, so this waits for the head image to arrive.
        waitFor(() -> head.getDrawable() instanceof TransitionDrawable);
        // The cv_adv container holds the ViewPager as its first child; it pages two adverts here.
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.cv_adv)).getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        // Moving to page 1 makes the pager build that page, whose image is then awaited the same
        // way as the head.
        pager.setCurrentItem(1);
        waitFor(() -> pager.getChildCount() == 2 && ((ImageView) pager.getChildAt(1).findViewById(R.id.image_ad))
                .getDrawable() instanceof TransitionDrawable);
        assertEquals("本周六店内盘点", text(main, R.id.tv_notice));
        assertEquals("李强", text(main, R.id.tv_name));
        assertEquals("店长", text(main, R.id.tv_role));
        assertEquals("示范一号店", text(main, R.id.tv_title));
        assertEquals(1, App.getCurrentUser().getStId());
    }

    @Test
    public void clerkSeesPermittedItemsAdminSeesAll() {
        // grant 营业分析 to the clerk's role
        server.state().find("permissions", "stId", "1", "roleId", "222", "resId", "28").addProperty("state", 1);
        MainActivity clerk = login(CLERK);
        assertEquals(Arrays.asList("服务管理", "物料管理"), labels(clerk.findViewById(R.id.one_gridview), R.id.tv_gv_name));
        assertEquals(Arrays.asList("添加会员", "添加订单", "会员管理", "订单管理", "购买套餐", "曹操专车"),
                labels(clerk.findViewById(R.id.two_gridview), R.id.tv_gv_name));
        assertEquals(Arrays.asList("营业分析", "客户分析", "物料分析"), labels(clerk.findViewById(R.id.three_gridview), R.id.tv_gv_name));
        assertNotNull(App.getContextApp().getAllQxData());

        // Clearing the clerk's session keeps the next login from being skipped by the
        // stored-session path.
        SharedPrefsUtil.getEditor(clerk, "session").clear().commit();
        MainActivity admin = login(ADMIN);
        assertEquals(Arrays.asList("服务管理", "员工管理", "门店管理", "套餐管理", "权限设置", "营销设置", "物料管理"),
                labels(admin.findViewById(R.id.one_gridview), R.id.tv_gv_name));
        assertEquals(6, admin.<AdapterView<?>>findViewById(R.id.two_gridview).getAdapter().getCount());
        assertEquals(5, admin.<AdapterView<?>>findViewById(R.id.three_gridview).getAdapter().getCount());
        // the clerk's rights are gone: 服务管理 (the clerk lacks 服务列表) opens for the admin
        tapHome(admin, R.id.one_gridview, "服务管理");
        assertEquals("YewuMenActivity", started(admin));
    }

    @Test
    public void gridItemsOpenTheirModules() {
        // The nested target arrays follow the three grids' item order; each click's intent is
        // popped so that the next check reads a fresh one.
        MainActivity main = login(ADMIN);
        String[][] targets = {
                {"YewuMenActivity", "YuangongMenActivity", "PinpaiMendianActivity", "TaocanMenActivity",
                        "QuanxianMenActivity", "YingxiaoSetActivity", "WuliaoActivity"},
                {"AddHuiyuanActivity", "AddDiandanActivity", "MenHuiyuanActivity", "MenDingdanActivity",
                        "TaocanPayActivity", "CczcActivity"},
                {"YingyeFenxiActivity", "YuangongBbActivity", "YewuFenxiActivity", "KehuActivity", "WlFenxiActivity"}};
        int[] grids = {R.id.one_gridview, R.id.two_gridview, R.id.three_gridview};
        for (int g = 0; g < 3; g++) {
            AdapterView<?> grid = main.findViewById(grids[g]);
            for (int i = 0; i < targets[g].length; i++) {
                clickItem(grid, i);
                Intent it = shadowOf(main).getNextStartedActivity();
                assertEquals(targets[g][i], it.getComponent().getClassName().replaceAll(".*\\.", ""));
                // The second item of the second grid is started with an explicit action string as
                // well as its class.
                if (g == 1 && i == 1) assertEquals("com.mtmc.jiazheng", it.getAction());
            }
        }
    }

    @Test
    public void moduleRules() {
        MainActivity main = login(CLERK);
        // the clerk's role has 服务管理 but not its 服务列表
        clickItem(main.findViewById(R.id.one_gridview), 0);
        assertEquals("你没有该权限", toast());
        assertNull(started(main));
        // Reaches the private list behind the second grid by reflection and appends an item whose
        // name matches no module; since the grid's last position then shows it, the adapter reads
        // that same list.
        ArrayList<BaseBean> items = ReflectionHelpers.getField(main, "jData1");
        BaseBean unknown = new BaseBean();
        unknown.setId(R.mipmap.b4);
        unknown.setName("洗车预约");
        items.add(unknown);
        AdapterView<?> grid = main.findViewById(R.id.two_gridview);
        clickItem(grid, grid.getAdapter().getCount() - 1);
        assertEquals("没有找到该模块", toast());
        assertNull(started(main));
    }

    @Test
    public void brandAdminSwitchesStore() {
        MainActivity main = login(ADMIN);
        click(main, R.id.tv_title);
        Dialog d = shownWith(R.id.lv_md_list);
        ListView lv = d.findViewById(R.id.lv_md_list);
        assertEquals(Arrays.asList("示范一号店", "示范二号店"), labels(lv, R.id.tv_show_index));
        clickItem(lv, 1);
        assertFalse(d.isShowing());
        assertEquals("示范二号店", text(main, R.id.tv_title));
        assertEquals(2, App.getCurrentUser().getStId());
        assertEquals("示范二号店", App.getCurrentUser().getStoreName());

        // With the stores table emptied, a fresh MainActivity has nothing to offer, so tapping the
        // title only toasts.
        server.state().table("stores").clear();
        MainActivity none = open(MainActivity.class, new Intent());
        click(none, R.id.tv_title);
        assertEquals("没有可切换门店", toast());
    }

    @Test
    public void myInfoShowsTheSignedInStaff() {
        MainActivity main = login(MANAGER);
        click(main, R.id.ll_my_info);
        StaffDetActivity det = next(main, StaffDetActivity.class);
        // The expected texts come from the server's staff row rather than literals, so the test
        // follows any change to the seed data.
        JsonObject row = server.state().find("staff", "steId", "2");
        assertEquals(State.str(row, "steName"), text(det, R.id.tv_s_name));
        assertEquals(State.str(row, "steMobilephone"), text(det, R.id.tv_s_phone));
        assertEquals(State.str(row, "steBirthday"), text(det, R.id.tv_s_shengri));
        assertEquals("店长", text(det, R.id.tv_s_juese));
        assertEquals("机修", text(det, R.id.tv_s_gongzhong));
        // The right-hand button stays hidden when the staff shown is the signed-in user.
        assertEquals(View.GONE, det.findViewById(R.id.tv_right_button).getVisibility());
    }

    @Test
    public void drawerMessagesListAndDetail() {
        server.state().insert("notices", "notId", Json.obj("notTitle", "盘点通知", "notImageUrl", "", "notContent", "本周六店内盘点",
                "notState", "1", "notCreateUser", "示范品牌", "notCreateTime", 1800000000000L));
        MainActivity main = login(MANAGER);
        click(main, R.id.tv_message);
        MessageActivity msg = next(main, MessageActivity.class);
        ListView lv = msg.findViewById(R.id.lv_message);
        assertEquals(Arrays.asList("盘点通知", "系统通知"), labels(lv, R.id.tv_notice_title));
        assertEquals(View.GONE, msg.findViewById(R.id.rl_no_data).getVisibility());
        clickItem(lv, 0);
        MessageDesActivity des = next(msg, MessageDesActivity.class);
        assertEquals("盘点通知", text(des, R.id.tv_md_title));
        assertEquals("本周六店内盘点", text(des, R.id.tv_md_context));
        // The expected time goes through the same BaseUtils formatter as the screen, so the test
        // does not fix a date format.
        assertEquals(BaseUtils.dateUtiles(1800000000000L), text(des, R.id.tv_md_time));

        server.state().table("notices").clear();
        MessageActivity empty = open(MessageActivity.class, new Intent());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.rl_no_data).getVisibility());
        assertEquals(0, ((ListView) empty.findViewById(R.id.lv_message)).getAdapter().getCount());
    }

    @Test
    public void settingsMarkAndCheckForUpdates() {
        MainActivity main = login(MANAGER);
        // Raising the version after login means the settings screen fetches it when it opens and
        // marks tv_is_up.
        setVersion("3", "3.0");
        click(main, R.id.tv_setting);
        SettingActivity set = next(main, SettingActivity.class);
        assertEquals(View.VISIBLE, set.findViewById(R.id.tv_is_up).getVisibility());
        click(set, R.id.ll_check_update);
        Dialog d = shownWith(R.id.tv_show_newvc);
        assertEquals("最新版本：3.0", ((TextView) d.findViewById(R.id.tv_show_newvc)).getText().toString());
        d.findViewById(R.id.bt_not_up).performClick();

        // A version of "1" is not newer, so the mark is hidden and check-update only toasts.
        setVersion("1", "1.0");
        SettingActivity latest = open(SettingActivity.class, new Intent());
        assertEquals(View.GONE, latest.findViewById(R.id.tv_is_up).getVisibility());
        click(latest, R.id.ll_check_update);
        assertEquals("现在已是最新版本", toast());
    }

    @Test
    public void settingsClearCacheDialAndAgreement() throws IOException {
        MainActivity main = login(MANAGER);
        File f = new File(main.getCacheDir(), "img.tmp");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // 2048 bytes in the cache dir shows as "2.00KB" (2048 / 1024 = 2.00); after clearing,
            // the size reads "0.00B" and the file is gone.
            out.write(new byte[2048]);
        }
        click(main, R.id.tv_setting);
        SettingActivity set = next(main, SettingActivity.class);
        assertEquals("2.00KB", text(set, R.id.tv_show_chache));
        click(set, R.id.tv_show_chache);
        assertEquals("缓存已清空", toast());
        assertEquals("0.00B", text(set, R.id.tv_show_chache));
        assertFalse(f.exists());

        click(set, R.id.tv_show_phone);
        Intent dial = shadowOf(set).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());

        click(set, R.id.tv_set_shiyongxieyi);
        SyxyActivity xy = next(set, SyxyActivity.class);
        assertEquals("使用协议", text(xy, R.id.tv_title));
    }

    @Test
    public void logoutReturnsToLogin() throws Exception {
        MainActivity main = login(MANAGER);
        click(main, R.id.tv_setting);
        SettingActivity set = next(main, SettingActivity.class);
        click(set, R.id.bt_set_exitapp);
        assertTrue(set.isFinishing());
        assertEquals("", session(set));
        // Logout finishes settings and starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP rather
        // than starting login directly.
        Intent back = shadowOf(set).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // MainActivity is singleTask, so the intent reaches the running one
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK,
                main.getPackageManager().getActivityInfo(main.getComponentName(), 0).launchMode);
        // Robolectric does not route the intent to the running singleTask instance, so onNewIntent
        // is called by reflection; main must then finish and start login.
        ReflectionHelpers.callInstanceMethod(main, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, back));
        assertTrue(main.isFinishing());
        next(main, LoginActivity.class);
        // Opened as a launcher start with the session cleared, login stays open and shows the code
        // field.
        LoginActivity start = open(LoginActivity.class, new Intent(Intent.ACTION_MAIN));
        assertFalse(start.isFinishing());
        assertEquals(View.VISIBLE, start.findViewById(R.id.et_code).getVisibility());
    }

    @Test
    public void aboutShowsNameAndVersion() {
        MainActivity main = login(MANAGER);
        click(main, R.id.tv_about);
        AboutActivity about = next(main, AboutActivity.class);
        assertEquals("关于", text(about, R.id.tv_title));
        assertEquals("当前版本：1.0", text(about, R.id.tv_version));
        click(about, R.id.iv_return);
        assertTrue(about.isFinishing());
    }

    @Test
    public void plateScanOpensTheRecognitionWhichRefuses() {
        MainActivity main = login(MANAGER);
        click(main, R.id.iv_sm_evm);
        assertEquals("PermissionActivity", started(main));
        // The first tap lacked these permissions and went to PermissionActivity; once they are
        // granted, the same tap goes straight to recognition.
        shadowOf(App.getContextApp()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.VIBRATE, Manifest.permission.INTERNET);
        click(main, R.id.iv_sm_evm);
        // The scan sets RecogService.recogModel and starts the camera with the "camera" extra, and
        // then the plate-recognition authorization failure is shown as a toast.
        assertTrue(RecogService.recogModel);
        MemoryCameraActivity cam = next(main, MemoryCameraActivity.class);
        assertTrue(cam.getIntent().getBooleanExtra("camera", false));
        assertEquals("车牌识别授权失败", toast());
    }

    @Test
    @SuppressWarnings("removal")
    public void backTwiceLeavesTheApp() {
        MainActivity main = login(MANAGER);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // System.exit would end the test JVM: catch it (the pom allows a security manager)
        System.setSecurityManager(new SecurityManager() {
            // Letting every other permission check pass keeps the rest of the test, and the reset
            // in finally, working under this manager.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // The exit status goes into the message so the test can assert that the app exits
                // with 0.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The first back press only shows the hint toast; a second press soon after calls
            // System.exit, which this manager turns into a SecurityException.
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            assertEquals("再按一次退出程序", toast());
            assertFalse(main.isFinishing());
            try {
                main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
                fail("no exit");
            } catch (SecurityException e) {
                assertEquals("exit 0", e.getMessage());
            }
        } finally {
            // Removed in finally, so a failed assertion cannot leave the manager in place for
            // later tests.
            System.setSecurityManager(null);
        }
        assertTrue(main.isFinishing());
    }
}

/*
 * Tests the coupon write-off screens reached from a home grid item: the menu, scanning a coupon's
 * QR code, looking a coupon up, taking photos, writing off and browsing the store's write-off
 * history. Fixtures are written straight into the stub's zckjCoupons table before the screens
 * open. Assertions read that table and the files table back afterwards. Helpers stand in for the
 * platform: the camera by writing the file named in the capture intent and delivering a result,
 * the date dialog by setting its picker, paging by scroll callbacks, and pull-to-refresh by a
 * series of touch events.
 */
package com.britelio.mtmc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.britelio.mtmc.ui.jiedai.CczcActivity;
import com.britelio.mtmc.ui.jiedai.HexiaohisActivity;
import com.britelio.mtmc.ui.jiedai.HxDetailActivity;
import com.britelio.mtmc.ui.jiedai.KqHexiaoActivity;
import com.britelio.mtmc.ui.jiedai.ZxingActivity;
import com.britelio.mtmc.ui.mian.MainActivity;
import com.britelio.mtmc.utils.FileUtil;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import me.iwf.photopicker.PhotoPagerActivity;
import stubserver.Json;
import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 曹操专车: scan and write off the drivers' coupons, the store's write-off history and its photos. */
public class CczcTest extends AppTestBase {

    /**
     * Get and end times of every fixture coupon. Screens are expected to show them back in this
     * format.
     */
    private static final String GET = "2024-03-01 09:30", END = "2030-12-31 23:59";

    /**
     * Parses in the default time zone. Strings longer than 10 characters are read with minutes,
     * others as a bare day, so ms("2024-03-06") is that day's midnight.
     */
    private static long ms(String t) {
        try {
            return new SimpleDateFormat(t.length() > 10 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd").parse(t).getTime();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The yyyy-MM-dd text that the history's date fields show.
     */
    private static String day(Calendar c) {
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** A platform coupon as the stub keeps it (table zckjCoupons). */
    private static JsonObject coupon(String no, String driver, String car) {
        // Inserts an unwritten-off coupon and returns the stored object, with times as millisecond
        // strings. The phone is 137 plus the number's last 8 characters, so CC2024000001 gives
        // 13724000001.
        return server.state().insert("zckjCoupons", "kj_id", Json.obj("kj_no", no, "kj_name", "专车洗车券",
                "driver_name", driver, "driver_phone", "137" + no.substring(no.length() - 8), "car_no", car,
                "get_time", String.valueOf(ms(GET)), "end_time", String.valueOf(ms(END)), "hexiao_state", "未核销"));
    }

    /** A coupon written off at the store at that time, as zckj/hexiao stores it. */
    private static JsonObject done(String no, String car, int stId, long time, String imgs) {
        // The driver name is 司机 plus the number's last two characters; CC2024000002 gives 司机02,
        // which queryFiltersByKeywordAndPickedDates searches for. The tests treat the returned
        // object as the stub's own row, so the properties set below change what the server serves.
        JsonObject kj = coupon(no, "司机" + no.substring(no.length() - 2), car);
        kj.addProperty("hexiao_state", "已核销");
        kj.addProperty("hexiao_st_id", String.valueOf(stId));
        kj.addProperty("hexiao_time", String.valueOf(time));
        kj.addProperty("imgs", imgs);
        return kj;
    }

    /** Home grid 曹操专车 → CczcActivity. */
    private static CczcActivity menu() {
        // Signs in as the manager, whose write-offs the tests expect to be recorded with store id
        // 1.
        MainActivity main = login(MANAGER);
        tapHome(main, R.id.two_gridview, "曹操专车");
        return next(main, CczcActivity.class);
    }

    private static KqHexiaoActivity hexiao(String kqno) {
        // Opens the lookup screen directly, with the coupon number as extra kqno, skipping the
        // scan. Callers sign in first.
        return open(KqHexiaoActivity.class, new Intent(RuntimeEnvironment.getApplication(), KqHexiaoActivity.class).putExtra("kqno", kqno));
    }

    private static HexiaohisActivity history() {
        return open(HexiaohisActivity.class, new Intent(RuntimeEnvironment.getApplication(), HexiaohisActivity.class));
    }

    /** The camera's output file of the picture the screen asked for. */
    private static File cameraFile(ShadowActivity.IntentForResult cam) {
        // Checks that the screen asked for a capture whose output Uri comes from the app's
        // FileProvider. The Uri's last path segment is then mapped into FileUtil.PATH_IMAGE, where
        // the screen is expected to read the picture.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.intent.getAction());
        Uri out = cam.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.britelio.mtmc.fileprovider", out.getAuthority());
        return new File(FileUtil.PATH_IMAGE, out.getLastPathSegment());
    }

    /** Taps the add cell, the camera saves a picture, and returns. */
    private static String photo(KqHexiaoActivity k) throws Exception {
        GridView gv = (GridView) k.findViewById(R.id.gv_img_com);
        // The add cell is the grid's last item. With no photos the count is 1, so the first tap is
        // at position 0, the next at 1, and so on.
        int add = gv.getAdapter().getCount() - 1;
        gv.performItemClick(gv.getAdapter().getView(add, null, gv), add, add);
        ShadowActivity.IntentForResult cam = shadowOf(k).getNextStartedActivityForResult();
        File f = cameraFile(cam);
        // Writes a few bytes where the camera would have saved its picture, then delivers
        // RESULT_OK with no data, as a camera app does when it writes to EXTRA_OUTPUT.
        Files.write(f.toPath(), ("photo " + add).getBytes(StandardCharsets.UTF_8));
        shadowOf(k).receiveResult(cam.intent, Activity.RESULT_OK, null);
        // The short pause keeps consecutive captures out of the same millisecond.
        Thread.sleep(2);
        return f.getPath();
    }

    private static void photos(KqHexiaoActivity k, int n) throws Exception {
        for (int i = 0; i < n; i++) photo(k);
    }

    /** Looks the coupon up, takes 8 photos and writes it off. */
    private static KqHexiaoActivity writeOff(String kqno) throws Exception {
        KqHexiaoActivity k = hexiao(kqno);
        // Eight photos are what the write-off needs; with seven it is refused (see
        // lookupAndWriteOffChecks).
        photos(k, 8);
        click(k, R.id.bt_hexiao);
        // The screen finishing marks success, after the upload and write-off requests have come
        // back.
        waitFor(k::isFinishing);
        return k;
    }

    private static ListView list(Activity a) {
        // The pull-to-refresh wrapper holds the real ListView, whose adapter includes the refresh
        // header.
        return ((PullToRefreshListView) a.findViewById(R.id.lv_his_hexiao)).getRefreshableView();
    }

    /** The shown write-offs, each as the texts of the given row views joined by " | ". */
    private static List<String> rows(Activity a, int... ids) {
        ListView lv = list(a);
        // Unwrapping the header adapter makes counts and positions skip the header. Rows are built
        // fresh through getView rather than read from the screen.
        ListAdapter ad = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < ad.getCount(); i++) {
            View row = ad.getView(i, null, lv);
            StringBuilder sb = new StringBuilder();
            // Texts are joined with " | " and nothing before the first, so two ids give "A | B".
            for (int id : ids) sb.append(sb.length() == 0 ? "" : " | ").append(((TextView) row.findViewById(id)).getText());
            out.add(sb.toString());
        }
        return out;
    }

    private static List<String> plates(Activity a) {
        return rows(a, R.id.tv_sj_car);
    }

    /** Picks the date in the start (or end) date dialog. */
    private static void pick(HexiaohisActivity h, int id, String title, Calendar c) {
        // Clicking the date field must open an AlertDialog holding a DatePicker with id
        // date_picker. The title tells the start dialog from the end one.
        click(h, id);
        AlertDialog d = (AlertDialog) dialog();
        assertEquals(title, shadowOf(d).getTitle().toString());
        ((DatePicker) d.findViewById(R.id.date_picker)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // After OK the field must show the picked day as yyyy-MM-dd.
        assertEquals(day(c), text(h, id));
    }

    /** The list scrolled to its last row. */
    private static void scrollToEnd(HexiaohisActivity h) {
        PullToRefreshListView ptr = (PullToRefreshListView) h.findViewById(R.id.lv_his_hexiao);
        ListView lv = ptr.getRefreshableView();
        int n = lv.getAdapter().getCount();
        // Reports all n items visible from position 0, so the last item counts as visible. The
        // following idle scroll state is when the library calls its last-item-visible listener,
        // which loads the next page.
        ptr.onScroll(lv, 0, n, n);
        ptr.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settle();
    }

    /** A pull gesture on the list's top. */
    private static void pull(HexiaohisActivity h) {
        View ptr = h.findViewById(R.id.lv_his_hexiao);
        long t = SystemClock.uptimeMillis();
        // A long downward drag from y 10 to 1200 in 60-pixel steps, so the list treats it as a
        // pull to refresh.
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 1200; y += 60) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, 100, 1200, 0));
        settle();
    }

    private static void openRow(HexiaohisActivity h, int pos) {
        ListView lv = list(h);
        // Positions on the ListView count header views, so the row index is shifted by their
        // number.
        int p = pos + lv.getHeaderViewsCount();
        lv.performItemClick(lv.getAdapter().getView(p, null, lv), p, p);
        settle();
    }

    private static void qr(File f, String text) throws Exception {
        int size = 300;
        int[] px = new int[size * size];
        // A null text gives an empty matrix and so an all-white image with no code to read.
        BitMatrix m = text == null ? new BitMatrix(size) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        // Pixel i sits at column i % size and row i / size; set modules become black, all others
        // white.
        for (int i = 0; i < px.length; i++) px[i] = m.get(i % size, i / size) ? 0xFF000000 : 0xFFFFFFFF;
        Bitmap bm = Bitmap.createBitmap(px, size, size, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void menuOffersWriteOffAndHistory() {
        CczcActivity m = menu();
        assertEquals("曹操专车", text(m, R.id.tv_title));
        // Each menu button is a group whose first child holds its label.
        assertEquals("卡券核销", ((TextView) ((ViewGroup) m.findViewById(R.id.bt_kq_hx)).getChildAt(0)).getText().toString());
        assertEquals("核销历史", ((TextView) ((ViewGroup) m.findViewById(R.id.bt_hx_his)).getChildAt(0)).getText().toString());
        click(m, R.id.bt_hx_his);
        next(m, HexiaohisActivity.class);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scanOpensTheCouponOfTheQrCodeAndNothingWithoutOne() throws Exception {
        coupon("CC2024000001", "张师傅", "京A12345");
        CczcActivity m = menu();
        click(m, R.id.bt_kq_hx);
        ZxingActivity z = next(m, ZxingActivity.class);
        // Opening the scanner starts the camera for a result at once. The test writes the QR
        // picture into the camera's output file and returns RESULT_OK.
        ShadowActivity.IntentForResult cam = shadowOf(z).getNextStartedActivityForResult();
        qr(cameraFile(cam), "CC2024000001");
        shadowOf(z).receiveResult(cam.intent, Activity.RESULT_OK, null);
        // Decoding happens while the result is handled, with no looper idling: the scanner
        // finishes and starts the lookup screen with the decoded number as kqno.
        assertTrue(z.isFinishing());
        KqHexiaoActivity k = next(z, KqHexiaoActivity.class);
        assertEquals("CC2024000001", k.getIntent().getStringExtra("kqno"));
        waitFor(() -> "张师傅".equals(text(k, R.id.tv_cz_name)));
        // a picture without a readable code
        while (shadowOf(m).getNextStartedActivity() != null) ;
        click(m, R.id.bt_kq_hx);
        ZxingActivity z2 = next(m, ZxingActivity.class);
        cam = shadowOf(z2).getNextStartedActivityForResult();
        qr(cameraFile(cam), null);
        shadowOf(z2).receiveResult(cam.intent, Activity.RESULT_OK, null);
        assertTrue(z2.isFinishing());
        // With no readable code the scanner starts just another capture and no lookup screen.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(z2).getNextStartedActivity().getAction());
        assertNull(shadowOf(z2).getNextStartedActivity());
    }

    @Test
    public void lookupShowsTheDriverAndTheCoupon() {
        coupon("CC2024000001", "张师傅", "京A12345");
        login(MANAGER);
        KqHexiaoActivity k = hexiao("CC2024000001");
        // The progress dialog keeps its message but has been dismissed once the lookup response
        // arrived.
        assertEquals("加载中...", shadowOf(k.progressDialog).getMessage().toString());
        assertFalse(k.progressDialog.isShowing());
        // The phone follows coupon()'s rule, 137 plus 24000001. The end time is shown with minutes
        // here, unlike the history rows.
        assertEquals(Arrays.asList("张师傅", "13724000001", "京A12345", "专车洗车券", "有效期至：" + END, "未核销", "获取时间：" + GET),
                Arrays.asList(text(k, R.id.tv_cz_name), text(k, R.id.tv_cz_phone), text(k, R.id.tv_cz_car_nob), text(k, R.id.tv_kaquan_name),
                        text(k, R.id.tv_youxiaoqi), text(k, R.id.tv_kq_state), text(k, R.id.tv_get_time)));
    }

    @Test
    public void photosJoinTheGridAndThePreviewReplacesThem() throws Exception {
        coupon("CC2024000001", "张师傅", "京A12345");
        login(MANAGER);
        KqHexiaoActivity k = hexiao("CC2024000001");
        GridView gv = (GridView) k.findViewById(R.id.gv_img_com);
        // Before any photo the grid holds only the add cell, so two photos make the count 3.
        assertEquals(1, gv.getAdapter().getCount());
        String first = photo(k);
        String second = photo(k);
        assertTrue(first.startsWith(FileUtil.PATH_IMAGE + "/") && new File(second).exists());
        assertNotEquals(first, second);
        assertEquals(3, gv.getAdapter().getCount());
        // preview the first photo and delete it there
        gv.performItemClick(gv.getAdapter().getView(0, null, gv), 0, 0);
        // peek leaves the intent queued so next can still open the preview. Its SELECTED_PHOTOS
        // extra carries the taken paths in order.
        Intent preview = shadowOf(k).peekNextStartedActivityForResult().intent;
        PhotoPagerActivity p = next(k, PhotoPagerActivity.class);
        assertEquals(Arrays.asList(first, second), preview.getStringArrayListExtra("SELECTED_PHOTOS"));
        // The preview's delete is tapped, and the result intent the preview set is delivered back,
        // after which the grid holds one photo and the add cell.
        clickText(p.getWindow().getDecorView(), "删除");
        shadowOf(k).receiveResult(preview, Activity.RESULT_OK, shadowOf(p).getResultIntent());
        assertEquals(2, gv.getAdapter().getCount());
    }

    private static void clickText(View v, String label) {
        // Depth first. Every matching TextView is clicked, not just the first, and the search goes
        // on through the remaining children.
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) {
            v.performClick();
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) clickText(((ViewGroup) v).getChildAt(i), label);
        }
    }

    @Test
    public void writeOffUploadsTheEightPhotosAndMarksTheCoupon() throws Exception {
        JsonObject kj = coupon("CC2024000001", "张师傅", "京A12345");
        login(MANAGER);
        // Taken before the write-off, so the stored hexiao_time can be checked to be no earlier.
        long before = System.currentTimeMillis();
        writeOff("CC2024000001");
        assertEquals("核销成功", toast());
        assertEquals("已核销", State.str(kj, "hexiao_state"));
        assertEquals("1", State.str(kj, "hexiao_st_id"));
        assertTrue(Long.parseLong(State.str(kj, "hexiao_time")) >= before);
        List<String> urls = new ArrayList<>();
        // The files table is empty after the reset, so its rows are this write-off's eight
        // uploads. Their URLs, in table order and joined with commas, must equal the coupon's
        // imgs.
        for (JsonObject f : server.state().table("files")) urls.add(server.state().url("file/show/" + State.str(f, "fileId")));
        assertEquals(8, urls.size());
        assertEquals(String.join(",", urls), State.str(kj, "imgs"));
    }

    @Test
    public void historyListsThisStoresWriteOffsOfThisMonth() throws Exception {
        // First day of the current month at the current time of day; the history is expected to
        // open with this day as its start.
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Two write-offs that must not be listed: one by store 2 today, and one by store 1 two
        // days before the month began (86400000 ms a day).
        done("CC2024000002", "京B00002", 2, System.currentTimeMillis(), "");
        done("CC2024000003", "京B00003", 1, first.getTimeInMillis() - 86400000L * 2, "");
        coupon("CC2024000001", "张师傅", "京A12345");
        CczcActivity m = menu();
        writeOff("CC2024000001");
        click(m, R.id.bt_hx_his);
        HexiaohisActivity h = next(m, HexiaohisActivity.class);
        assertEquals(day(first), text(h, R.id.tv_start_time));
        assertEquals(day(Calendar.getInstance()), text(h, R.id.tv_end_time));
        // The fresh write-off is the third coupon inserted, so its kj_id is 3. Its stored time is
        // formatted the way the row shows it.
        String at = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(Long.parseLong(State.str(server.state().find("zckjCoupons", "kj_id", "3"), "hexiao_time")));
        // The list's end time drops the minutes of END, unlike the lookup screen.
        assertEquals(Arrays.asList("专车洗车券 | 领取时间：" + GET + " | 有效期至：2030-12-31 | 已核销 | 核销时间：" + at + " | 京A12345"),
                rows(h, R.id.tv_kq_name, R.id.tv_get_time, R.id.tv_end_time, R.id.tv_kq_state, R.id.tv_hx_time, R.id.tv_sj_car));
        assertEquals("已核销数：1", text(h, R.id.tv_show_hxs));
        // A first page shorter than 10 rows ends loading at once with this toast.
        assertEquals("数据已加载完~", toast());
    }

    @Test
    public void queryFiltersByKeywordAndPickedDates() {
        // Five store-1 write-offs, for keyword 京A and 03-06 to 03-20. Coupon 00001 falls before
        // the start, 00002 has plate 京B and 00004 falls on 03-21. That leaves 00003 (20th at
        // 23:00, so the end day counts whole) and 00005, newest first.
        done("CC2024000001", "京A00001", 1, ms("2024-03-05 10:00"), "");
        done("CC2024000002", "京B00002", 1, ms("2024-03-12 10:00"), "");
        done("CC2024000003", "京A00003", 1, ms("2024-03-20 23:00"), "");
        done("CC2024000004", "京A00004", 1, ms("2024-03-21 08:00"), "");
        done("CC2024000005", "京A00005", 1, ms("2024-03-10 10:00"), "");
        login(MANAGER);
        HexiaohisActivity h = history();
        // None of these write-offs is in the current month, so the default range counts 0.
        assertEquals("已核销数：0", text(h, R.id.tv_show_hxs));
        type(h, R.id.et_sousuo_tj, "京A");
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms("2024-03-06"));
        pick(h, R.id.tv_start_time, "选择开始时间", c);
        c.setTimeInMillis(ms("2024-03-20"));
        pick(h, R.id.tv_end_time, "选择结束时间", c);
        click(h, R.id.bt_chaxun);
        assertEquals(Arrays.asList("京A00003", "京A00005"), plates(h));
        assertEquals("已核销数：2", text(h, R.id.tv_show_hxs));
        // by driver name, same dates, list restarted
        type(h, R.id.et_sousuo_tj, "司机02");
        click(h, R.id.bt_chaxun);
        assertEquals(Arrays.asList("京B00002"), plates(h));
    }

    /** 12 write-offs of store 1 today from 00:01, the newest (12) first; returns today's 00:00. */
    private static long twelveToday() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        // Coupon i, numbered CC2024000001 to CC2024000012, is written off i minutes after
        // midnight. Every one but the first has a non-empty imgs value.
        for (int i = 1; i <= 12; i++) done(String.format("CC20240000%02d", i), String.format("京A000%02d", i), 1, c.getTimeInMillis() + i * 60000L, i == 1 ? "" : "x");
        return c.getTimeInMillis();
    }

    @Test
    public void lastRowLoadsTheNextPageAndPullReloadsTheFirst() {
        long today = twelveToday();
        login(MANAGER);
        HexiaohisActivity h = history();
        // Pages hold 10 rows, newest first, so the first page runs from 12 down to 3 while the
        // count shows the total of 12.
        assertEquals(10, plates(h).size());
        assertEquals("京A00012", plates(h).get(0));
        assertEquals("已核销数：12", text(h, R.id.tv_show_hxs));
        assertNotEquals("数据已加载完~", toast());
        scrollToEnd(h);
        // The second page brings the two oldest and, being short, raises the end toast. A further
        // scroll adds nothing.
        assertEquals(Arrays.asList("京A00002", "京A00001"), plates(h).subList(10, 12));
        assertEquals("数据已加载完~", toast());
        scrollToEnd(h);
        assertEquals(12, plates(h).size());
        // Added after the list loaded. The pull reloads from page one, so the list is back to 10
        // rows with this one on top.
        done("CC2024000013", "京A00013", 1, today + 13 * 60000L, "");
        pull(h);
        assertEquals(10, plates(h).size());
        assertEquals("京A00013", plates(h).get(0));
        assertEquals("已核销数：13", text(h, R.id.tv_show_hxs));
    }

    @Test
    public void writeOffOpensItsPhotos() {
        // URLs the stub serves for files 1 and 2, stored as the coupon's imgs. The detail screen
        // is expected to list them in that order.
        String a = server.state().url("file/show/1"), b = server.state().url("file/show/2");
        JsonObject kj = done("CC2024000001", "京A00001", 1, System.currentTimeMillis(), a + "," + b);
        login(MANAGER);
        HexiaohisActivity h = history();
        openRow(h, 0);
        HxDetailActivity d = next(h, HxDetailActivity.class);
        // The detail screen receives the coupon's kj_id as kqId.
        assertEquals(State.num(kj, "kj_id"), d.getIntent().getIntExtra("kqId", 0));
        assertEquals("核销图片", text(d, R.id.tv_title));
        ListView lv = (ListView) d.findViewById(R.id.tv_hx_show);
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals(Arrays.asList(a, b), Arrays.asList(lv.getAdapter().getItem(0), lv.getAdapter().getItem(1)));
    }

    @Test
    public void lookupAndWriteOffChecks() throws Exception {
        done("CC2024000002", "京B00002", 1, System.currentTimeMillis(), "");
        coupon("CC2024000001", "张师傅", "京A12345");
        login(MANAGER);
        // An unknown number raises the failure toast and closes the lookup screen.
        KqHexiaoActivity unknown = hexiao("CC2024009999");
        assertEquals("查询失败，没有该卡券信息~", toast());
        assertTrue(unknown.isFinishing());
        KqHexiaoActivity used = hexiao("CC2024000002");
        assertEquals("已核销", text(used, R.id.tv_kq_state));
        // A written-off coupon leaves the button not clickable. performClick still calls its
        // listener, which refuses with a toast.
        assertFalse(used.findViewById(R.id.bt_hexiao).isClickable());
        click(used, R.id.bt_hexiao);
        assertEquals("该卡券已核销，不能再次核销", toast());
        KqHexiaoActivity k = hexiao("CC2024000001");
        // Seven photos are refused before any upload, so the files table stays empty and the
        // coupon stays unwritten-off.
        photos(k, 7);
        click(k, R.id.bt_hexiao);
        assertEquals("必须选择8张图片", toast());
        assertFalse(k.isFinishing());
        assertTrue(server.state().table("files").isEmpty());
        assertEquals("未核销", State.str(server.state().find("zckjCoupons", "kj_no", "CC2024000001"), "hexiao_state"));
    }

    @Test
    public void refusedWriteOffOrUploadEnablesTheButtonAgain() throws Exception {
        JsonObject kj = coupon("CC2024000001", "张师傅", "京A12345");
        login(MANAGER);
        // written off elsewhere meanwhile
        KqHexiaoActivity k = hexiao("CC2024000001");
        photos(k, 8);
        // The stub row changes after the lookup, so the write-off request is refused. The button
        // must come back enabled, and the other store's id must remain.
        kj.addProperty("hexiao_state", "已核销");
        kj.addProperty("hexiao_st_id", "2");
        click(k, R.id.bt_hexiao);
        waitFor(() -> "核销失败".equals(toast()));
        assertTrue(k.findViewById(R.id.bt_hexiao).isEnabled());
        assertFalse(k.isFinishing());
        assertEquals("2", State.str(kj, "hexiao_st_id"));
        // the upload refused: the session is gone
        kj.addProperty("hexiao_state", "未核销");
        kj.remove("hexiao_st_id");
        int files = server.state().table("files").size();
        // Clearing the sessions makes the upload itself fail, before any file is stored or the
        // write-off is sent.
        server.state().sessions.clear();
        click(k, R.id.bt_hexiao);
        waitFor(() -> "图片上传失败，请稍后再试".equals(toast()));
        assertTrue(k.findViewById(R.id.bt_hexiao).isEnabled());
        assertEquals(files, server.state().table("files").size());
        assertEquals("未核销", State.str(kj, "hexiao_state"));
    }

    @Test
    public void historyChecks() {
        twelveToday();
        login(MANAGER);
        HexiaohisActivity h = history();
        // a start after the end: the next page is refused and its number steps back
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        pick(h, R.id.tv_start_time, "选择开始时间", tomorrow);
        // The refused request asked for page 2, so the list keeps its first 10 rows.
        scrollToEnd(h);
        assertEquals("查询失败", toast());
        assertEquals(10, plates(h).size());
        Calendar today = Calendar.getInstance();
        pick(h, R.id.tv_start_time, "选择开始时间", today);
        // The same scroll with a valid start now loads rows 11 and 12, the page that was refused
        // before.
        scrollToEnd(h);
        assertEquals(12, plates(h).size());
        // the oldest was written off without photos
        openRow(h, 11);
        HxDetailActivity d = next(h, HxDetailActivity.class);
        assertEquals("没有可预览图片~", toast());
        assertEquals(0, ((ListView) d.findViewById(R.id.tv_hx_show)).getAdapter().getCount());
    }
}

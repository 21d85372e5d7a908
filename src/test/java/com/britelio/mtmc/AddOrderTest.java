/*
 * Robolectric tests for the order flow against a stub server: finding a member by plate or phone,
 * picking a car and a seller, choosing services, goods and coupons, confirming with a member card,
 * adding goods by hand, attaching photos and submitting. shop seeds one store's members, cars,
 * services, goods, cards, a discount and a coupon, and stored reads the rows back for the final
 * checks. Screens are started from the intents their predecessor recorded, either through start,
 * which keeps an ActivityController for pause and resume, or through the base helpers open and
 * next. Results between screens are passed by hand with answer or receiveResult, after checking
 * the request code.
 */
package com.britelio.mtmc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.bean.*;
import com.britelio.mtmc.fragment.*;
import com.britelio.mtmc.ui.dianzhang.ChoiceGoodsFlActivity;
import com.britelio.mtmc.ui.jiedai.*;
import com.britelio.mtmc.ui.mian.MainActivity;
import com.google.gson.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.*;
import java.util.*;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;
import stubserver.State;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** 添加订单: find the member; car, services, goods, coupons; confirm and submit. */
public class AddOrderTest extends AppTestBase {

    /**
     * Gson's JsonParser is lenient, so the rows below can use unquoted keys and single quotes.
     */
    private static void add(String table, String... rows) {
        for (String row : rows) server.state().table(table).add(JsonParser.parseString(row).getAsJsonObject());
    }

    /** Members 赵六 (2 cars; cards 金卡, 8折 on 普通洗车, and 银卡 of store 2; a 打蜡 兑换券) and 孙八; services, goods. */
    private static void shop() {
        // Members 1 and 2 belong to store 1; member 1 owns cars 1 and 2, and member 2 owns the
        // eight-character plate 京AD12345.
        add("members", "{mb_id:1,st_id:1,mbg_id:1,mb_name:'赵六',mb_mobilephone:'13700000001'}",
                "{mb_id:2,st_id:1,mbg_id:1,mb_name:'孙八',mb_mobilephone:'13700000002'}");
        add("memberCars", "{mec_id:1,mb_id:1,mec_no:'京A12345',brd_name:'甲牌',csc_name:'J3'}",
                "{mec_id:2,mb_id:1,mec_no:'京B22222',brd_name:'乙牌',csc_name:'Y6'}", "{mec_id:3,mb_id:2,mec_no:'京AD12345',brd_name:'丙牌',csc_name:'B5'}");
        add("services", "{stb_id:1,st_id:1,bc_id:1,stb_name:'普通洗车',stb_price:30}", "{stb_id:2,st_id:1,bc_id:1,stb_name:'打蜡',stb_price:80}");
        add("goodsFy", "{st_fy_id:1,st_fy_name:'机油类',st_id:1}");
        add("goods", "{goods_id:1,st_id:1,fy_id:1,goods_name:'机油',goods_sell_price:25}");
        add("cards", "{id:1,st_id:1,card_name:'金卡',is_keepno:'支持',group_id:0}");
        // Card 1's discount covers service 1 at value 8: 普通洗车 × 2 = 60.0 is charged 48.0 when 金卡
        // is the card.
        add("cardDiscounts", "{card_id:1,type:'业务',stb_id:1,std_value:'8'}");
        // Card 2 is from store 2 and cannot be renewed; it appears on the member screen but not
        // among the cards offered at confirmation.
        add("mbCards", "{id:1,mb_id:1,card_id:1,card_name:'金卡',add_money:120.5,st_id:1,st_name:'示范一号店',is_keepno:'支持'}",
                "{id:2,mb_id:1,card_id:2,card_name:'银卡',add_money:50,st_id:2,st_name:'示范二号店',is_keepno:'不支持'}");
        // end_time is one day (86 400 000 ms) after the test starts, so the coupon is still valid;
        // it covers service 2 and can be used at store 1.
        add("coupons", "{id:1,st_id:1,coupon_name:'打蜡兑换券',coupon_type:'兑换券',end_time:" + (System.currentTimeMillis() + 86400000L)
                + ",stb_ids:'2',goods_ids:'',use_st_ids:'1'}");
        // Member 1 holds coupon 1, unused and tied to no order; submitting an order marks it used
        // with that order's id.
        add("mbCoupons", "{id:1,mb_id:1,coupon_id:1,used:0,ord_id:0}");
    }

    /** The values of keys in the rows of table where k=v. */
    private static List<String> stored(String table, String k, String v, String keys) {
        // Gives one string per matching row: the values of the space-separated keys joined by
        // single spaces, so keys "mb_id mec_color" give "1 红色".
        List<String> out = new ArrayList<>();
        for (JsonObject o : server.state().where(table, k, v)) {
            StringBuilder s = new StringBuilder();
            for (String key : keys.split(" ")) s.append(s.length() == 0 ? "" : " ").append(State.str(o, key));
            out.add(s.toString());
        }
        return out;
    }

    private static <T extends Activity> ActivityController<T> start(Intent intent, Class<T> cls) {
        // Fails early if the recorded intent targets another screen, then builds and fully sets up
        // the activity with that same intent.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        settle();
        return c;
    }

    /** Home grid 接待 → 添加订单. */
    private static ActivityController<AddDiandanActivity> openOrder(String phone) {
        // Takes the started intent instead of using next, so the test gets a controller it can
        // pause and resume.
        MainActivity main = login(phone);
        tapHome(main, R.id.two_gridview, "添加订单");
        return start(shadowOf(main).getNextStartedActivity(), AddDiandanActivity.class);
    }

    private static AddDiandanActivity search(AddDiandanActivity a, String value) {
        type(a, R.id.et_search_order, value);
        // Returns only once the member name is filled, so use it only with values that find a
        // member; a miss brings up the new-member alert instead.
        waitFor(() -> !text(a, R.id.tv_add_order_name).isEmpty());
        return a;
    }

    private static void phoneMode(AddDiandanActivity a) {
        click(a, R.id.tv_select_type);
        // The search type is chosen in a popup; picking the phone option must close it and change
        // the label.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        p.getContentView().findViewById(R.id.rb_phone_nob).performClick();
        assertFalse(p.isShowing());
        assertEquals("手机号码", text(a, R.id.tv_select_type));
    }

    private static void shows(Activity a, Object... idText) {
        // Arguments alternate between a view id and its expected text; an odd count or an id that
        // is not an Integer fails.
        for (int i = 0; i < idText.length; i += 2) assertEquals(idText[i + 1], text(a, (Integer) idText[i]));
    }

    /** The started screen's name and the extras' values. */
    private static String extras(Intent i, String... keys) {
        // Keeps only the part of the class name after the last dot, then appends each extra's
        // value; a missing key appends "null".
        StringBuilder s = new StringBuilder(i.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        for (String k : keys) s.append(" ").append(i.getExtras().get(k));
        return s.toString();
    }

    /** Each row's visible texts of ids. */
    private static List<String> rows(View lv, int... ids) {
        Adapter ad = ((AdapterView<?>) lv).getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < ad.getCount(); i++) {
            View row = ad.getView(i, null, (ViewGroup) lv);
            StringBuilder s = new StringBuilder();
            for (int id : ids) {
                TextView t = (TextView) row.findViewById(id);
                // Ids that are missing from the row or hidden are skipped, so rows differ in which
                // views are visible: 续费 on one card row, 不支持续费 on the other.
                if (t != null && t.getVisibility() == View.VISIBLE) s.append(s.length() == 0 ? "" : " | ").append(t.getText());
            }
            out.add(s.toString());
        }
        return out;
    }

    private static List<String> list(Activity a, int lv, int... ids) {
        return rows(a.findViewById(lv), ids);
    }

    /** Once the alert titled title shows, checks its message and presses button. */
    private static void alert(String title, String message, int button) {
        // Waits on the title because the latest alert may still be an earlier one; the message
        // only has to contain the given text.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(d).getMessage().toString(), shadowOf(d).getMessage().toString().contains(message));
        d.getButton(button).performClick();
        settle();
    }

    private static Intent started(Activity a) {
        // Peeks before taking, so the wait does not use up the intent; the intent returned is then
        // removed from the queue.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    private static void answer(Activity a, IntentForResult r, int code, Activity done) {
        // The request code ties the result to the call that opened the screen; the data returned
        // is whatever the finished screen set.
        assertEquals(code, r.requestCode);
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, shadowOf(done).getResultIntent());
    }

    private static Intent orderIntent(Class<?> cls) {
        // These are the extras the order screens expect: member 1, car 京A12345, phone, name, and
        // seller 李强 with seller id 2.
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("mbId", 1).putExtra("mecNo", "京A12345")
                .putExtra("phone", "13700000001").putExtra("name", "赵六").putExtra("xsPerson", "李强").putExtra("xsPersonId", 2);
    }

    /** 确认订单 as 服务项目 opens it: 普通洗车 × 2 (60.0) and the given goods. */
    private static AffirmOrderActivity affirm(String goodsInfo, double total) {
        ProjectBean p = new Gson().fromJson("{name:'普通洗车',price:30,count:2}", ProjectBean.class);
        // fwIds maps service id 1 to a count of 2, kjIds is empty so no coupon applies, and
        // goodsInfo and the total come from the caller.
        return open(AffirmOrderActivity.class, orderIntent(AffirmOrderActivity.class).putExtra("fwIds", "{\"1\":2}")
                .putExtra("kjIds", "").putExtra("goodsInfo", goodsInfo).putExtra("TotalPrice", total)
                .putExtra("allProject", new ArrayList<>(Arrays.asList(p))));
    }

    private static View page(ChioceServiceActivity cs, Class<? extends Fragment> cls, int id) {
        // Finds the service screen's fragment of the given class, then waits until its list has
        // rows, since each page loads its own data.
        for (Fragment f : cs.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                AdapterView<?> lv = (AdapterView<?>) f.getView().findViewById(id);
                waitFor(() -> lv.getAdapter().getCount() > 0);
                return lv;
            }
        }
        throw new AssertionError(cls.getName());
    }

    /** Taps + or − (id) on a row of the services or goods page. */
    private static void tap(View lv, int child, int id, int times) {
        // Renders row child of group 0 afresh and clicks its + or − button the given number of
        // times on that view.
        View row = ((ExpandableListView) lv).getExpandableListAdapter().getChildView(0, child, false, null, (ViewGroup) lv);
        for (int i = 0; i < times; i++) row.findViewById(id).performClick();
    }

    private static void pickCoupon(ChioceServiceActivity cs) {
        // Clicking the first child of the first coupon row's tf_service container selects that
        // coupon.
        ListView kq = (ListView) page(cs, FragmentWlgy.class, R.id.lv_card_list);
        ((ViewGroup) kq.getAdapter().getView(0, null, kq).findViewById(R.id.tf_service)).getChildAt(0).performClick();
    }

    /** New image files, as the gallery gives them (the picker's answer). */
    private static Intent photos(String... names) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (String name : names) {
            File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
            FileOutputStream out = new FileOutputStream(f);
            // Each file holds an 8×8 PNG so it decodes as a real image; the intent carries the
            // paths under the picker's own key.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            paths.add(f.getAbsolutePath());
        }
        return new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, paths);
    }

    @Test
    public void plateSearchShowsMemberCarAndCardsWithTheirLinks() {
        shop();
        ActivityController<AddDiandanActivity> c = openOrder(MANAGER);
        AddDiandanActivity a = search(c.get(), "京B22222");
        shows(a, R.id.tv_add_order_name, "赵六", R.id.tv_add_order_phone, "13700000001", R.id.tv_order_car_nob, "京B22222",
                R.id.tv_car_brands, "乙牌-Y6");
        // Balances show two decimals, so 120.5 reads 120.50; 金卡 shows its renewal button, while 银卡
        // hides it and shows 不支持续费.
        assertEquals(Arrays.asList("金卡 | 示范一号店 | 余额：120.50元 | 续费", "银卡 | 示范二号店 | 余额：50.00元 | 不支持续费"),
                list(a, R.id.lv_mem_hyk, R.id.tv_hyk_name, R.id.tv_store_name, R.id.tv_hyk_yue, R.id.bt_hyk_xufei, R.id.tv_no_xufei));
        click(a, R.id.tv_history_order);
        // Each link starts its screen with the current member's data; the history screen gets mbId
        // 1.
        assertEquals("HistoryOrdActivity 1", extras(shadowOf(a).getNextStartedActivity(), "mbId"));
        click(a, R.id.bt_member_hyk);
        assertEquals("PayHykActivity 1 赵六 13700000001", extras(shadowOf(a).getNextStartedActivity(), "hyId", "hyName", "hyPhone"));
        ListView lv = (ListView) a.findViewById(R.id.lv_mem_hyk);
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.bt_hyk_xufei).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        // The renewal screen receives the tapped row's card bean, here 金卡 from the first row.
        assertEquals("XufeiHykActivity 金卡", extras(i) + " " + ((HuiyuankaBean) i.getSerializableExtra("hykBean")).getCard_name());
        // back from the renewal the search reruns
        server.state().find("mbCards", "id", "1").addProperty("add_money", 220.5);
        // pause().resume() is the way back to this screen; the raised balance of 220.5 must show
        // as 220.50.
        c.pause().resume();
        settle();
        assertEquals("余额：220.50元", rows(lv, R.id.tv_hyk_yue).get(0));
        // a new-energy plate has 8 characters: 7 send nothing
        ((CheckBox) a.findViewById(R.id.cb_is_xny)).setChecked(true);
        // 京AD1234 is one character short, so the previous member 赵六 is still shown.
        type(a, R.id.et_search_order, "京AD1234");
        settle();
        shows(a, R.id.tv_add_order_name, "赵六");
        type(a, R.id.et_search_order, "京AD12345");
        waitFor(() -> text(a, R.id.tv_add_order_name).equals("孙八"));
        shows(a, R.id.tv_order_car_nob, "京AD12345");
        // 孙八 has no cards, so the card list empties.
        assertEquals(0, list(a, R.id.lv_mem_hyk).size());
    }

    @Test
    public void unknownPlateOffersANewMemberAndReopensTheOrder() {
        AddDiandanActivity a = openOrder(MANAGER).get();
        type(a, R.id.et_search_order, "沪C99999");
        // A plate with no match asks to add a member; confirming finishes the order screen and
        // opens the add-member form.
        alert("新增会员", "没有搜索到该会员，是否新增车牌号为沪C99999的会员", BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
        AddMemberActivity m = next(a, AddMemberActivity.class);
        shows(m, R.id.tv_title, "新增会员", R.id.et_car_nub, "沪C99999");
        // The plate comes from the search already filled in and cannot be edited.
        assertFalse(m.findViewById(R.id.et_car_nub).isEnabled());
        click(m, R.id.bt_save_huiyuan);
        // Name and phone are both empty, and the phone is what the form complains about.
        assertEquals("手机号不能为空", toast());
        type(m, R.id.et_huiyuan_name, "周九");
        type(m, R.id.et_phone_nub, "13700000009");
        // The colour is picked by position: row 3 of the list is 红色, as the stored car confirms.
        click(m, R.id.tv_choice_car_color);
        ((ListView) dialog().findViewById(R.id.lv_select_ywlx)).performItemClick(null, 3, 3);
        click(m, R.id.bt_save_huiyuan);
        waitFor(m::isFinishing);
        assertEquals("会员添加成功", toast());
        Intent i = shadowOf(m).getNextStartedActivity();
        // Saving finishes the form and starts an intent with action com.britelio.mtmc.sm that
        // carries the plate as number; starting the order screen from it runs the search again.
        assertEquals("com.britelio.mtmc.sm 沪C99999", i.getAction() + " " + i.getStringExtra("number"));
        AddDiandanActivity b = start(i, AddDiandanActivity.class).get();
        waitFor(() -> text(b, R.id.tv_add_order_name).equals("周九"));
        shows(b, R.id.tv_order_car_nob, "沪C99999");
        // The stub had no members, so the new one gets mb_id 1 and member group 0, and its car
        // gets the chosen colour and creator 李强.
        assertEquals(Arrays.asList("1 红色 李强"), stored("memberCars", "mec_no", "沪C99999", "mb_id mec_color mec_create_user"));
        assertEquals(Arrays.asList("周九 0"), stored("members", "mb_id", "1", "mb_name mbg_id"));
    }

    @Test
    public void phoneModeFindsTheMemberOrAddsOne() {
        shop();
        AddDiandanActivity a = openOrder(MANAGER).get();
        phoneMode(a);
        // A phone search shows the member's first car, 京A12345, and both of 赵六's cards.
        shows(search(a, "13700000001"), R.id.tv_add_order_name, "赵六", R.id.tv_order_car_nob, "京A12345", R.id.tv_car_brands, "甲牌-J3");
        assertEquals(2, list(a, R.id.lv_mem_hyk).size());
        type(a, R.id.et_search_order, "13700000009");
        alert("新增会员", "没有搜索到该会员，是否新增手机号为13700000009的会员", BUTTON_POSITIVE);
        AddMemberActivity m = next(a, AddMemberActivity.class);
        shows(m, R.id.et_phone_nub, "13700000009");
        // Here the phone is the field that is filled in and cannot be edited, and the plate has to
        // be typed.
        assertFalse(m.findViewById(R.id.et_phone_nub).isEnabled());
        click(m, R.id.bt_save_huiyuan);
        assertEquals("车牌号不能为空", toast());
        type(m, R.id.et_car_nub, "京A12345");
        click(m, R.id.bt_save_huiyuan);
        // 京A12345 already belongs to 赵六, so it is refused.
        assertEquals("该车牌号已存在", toast());
        type(m, R.id.et_car_nub, "沪C88888");
        click(m, R.id.bt_save_huiyuan);
        waitFor(m::isFinishing);
        Intent i = shadowOf(m).getNextStartedActivity();
        assertEquals("com.britelio.mtmc.phone 13700000009", i.getAction() + " " + i.getStringExtra("phonenub"));
        // The new member is the third row, mb_id 3, and owns the new plate; the finishing intent
        // carries the phone as phonenub.
        assertEquals(Arrays.asList("沪C88888"), stored("memberCars", "mb_id", "3", "mec_no"));
    }

    @Test
    public void choosesAnotherCarWhichStaysOnResume() {
        shop();
        ActivityController<AddDiandanActivity> c = openOrder(MANAGER);
        AddDiandanActivity a = search(c.get(), "京A12345");
        click(a, R.id.bt_choice_car);
        // The car list is opened for a result; answer later checks that the request code was 5.
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        ActivityController<ChoiceCarActivity> cc = start(r.intent, ChoiceCarActivity.class);
        ChoiceCarActivity cars = cc.get();
        assertEquals(Arrays.asList("京A12345", "京B22222"), list(cars, R.id.lv_car_list, R.id.tv_plate_number));
        // The title bar's right button adds a car; resuming the list afterwards reloads it with
        // the third plate.
        click(cars, R.id.tv_right_button);
        AddCarActivity add = next(cars, AddCarActivity.class);
        type(add, R.id.et_add_car_nub, "京C33333");
        click(add, R.id.bt_add_car);
        waitFor(add::isFinishing);
        cc.pause().resume();
        settle();
        assertEquals(Arrays.asList("京A12345", "京B22222", "京C33333"), list(cars, R.id.lv_car_list, R.id.tv_plate_number));
        ((ListView) cars.findViewById(R.id.lv_car_list)).performItemClick(null, 1, 1);
        // Tapping row 1, 京B22222, finishes the list with that car as its result.
        assertTrue(cars.isFinishing());
        answer(a, r, 5, cars);
        // The form shows the chosen car and its brand and series, 乙牌-Y6.
        shows(a, R.id.tv_order_car_nob, "京B22222", R.id.tv_car_brands, "乙牌-Y6");
        // back here the search reruns; the chosen car stays, in phone mode too
        c.pause().resume();
        settle();
        click(a, R.id.btn_make_order_one);
        // After the resume, the next step still carries 京B22222, not the member's first car.
        assertEquals("ChioceServiceActivity 京B22222", extras(started(a), "mecNo"));
        phoneMode(a);
        type(a, R.id.et_search_order, "13700000001");
        c.pause().resume();
        settle();
        // The chosen car is kept even when a phone search runs again on resume.
        shows(a, R.id.tv_order_car_nob, "京B22222");
    }

    @Test
    public void sellerIsPickedAndNextAsksBeforeASecondUnfinishedOrder() {
        shop();
        AddDiandanActivity a = openOrder(MANAGER).get();
        // The seller starts out as 李强.
        shows(a, R.id.tv_title, "添加订单", R.id.tv_show_xs, "李强");
        click(a, R.id.ll_choice_xs);
        ListView lv = (ListView) dialog().findViewById(R.id.lv_select_ywlx);
        assertEquals(Arrays.asList("王明", "李强", "张丽"), rows(lv, R.id.tv_item_ywlx));
        // Row 2 is 张丽, whose id 3 is then passed on as xsPersonId.
        lv.performItemClick(null, 2, 2);
        shows(a, R.id.tv_show_xs, "张丽");
        click(search(a, "京A12345"), R.id.btn_make_order_one);
        assertEquals("ChioceServiceActivity 1 京A12345 赵六 13700000001 张丽 3",
                extras(started(a), "mbId", "mecNo", "name", "phone", "xsPerson", "xsPersonId"));
        // An unfinished order in state 待派工 for member 1 makes the next step ask first, quoting its
        // order number.
        add("orders", "{ord_id:1,st_id:1,mb_id:1,ord_no:'20260101080000',ord_state:'待派工'}");
        click(a, R.id.btn_make_order_one);
        alert("是否继续下单", "20260101080000", BUTTON_NEGATIVE);
        // Declining starts nothing.
        assertNull(shadowOf(a).getNextStartedActivity());
        click(a, R.id.btn_make_order_one);
        alert("是否继续下单", "20260101080000", BUTTON_POSITIVE);
        assertEquals("ChioceServiceActivity 1", extras(started(a), "mbId"));
    }

    @Test
    public void choosesServicesGoodsCouponsThenACard() {
        shop();
        // 次卡 (card_id 0) has no discount rows, so choosing it later charges full price.
        add("mbCards", "{id:3,mb_id:1,card_id:0,card_name:'次卡',add_money:30,st_id:1,st_name:'示范一号店',is_keepno:'不支持'}");
        login(MANAGER);
        ChioceServiceActivity cs = open(ChioceServiceActivity.class, orderIntent(ChioceServiceActivity.class));
        View services = page(cs, FragmentOrderfwxm.class, R.id.expendable_lv_yw);
        // Row 0, 普通洗车, goes to 2; row 1, 打蜡, goes up and back down to 0, so it is left out of
        // fwIds.
        tap(services, 0, R.id.iv_jia_tc, 2);
        tap(services, 1, R.id.iv_jia_tc, 1);
        tap(services, 1, R.id.iv_jian_tc, 1);
        // One 机油 at 25 from the goods page.
        tap(page(cs, FragmentSpProject.class, R.id.expendable_lv_yw), 0, R.id.iv_jia_tc, 1);
        // Only the 打蜡 exchange coupon is offered, since it is member 1's only unused coupon.
        assertEquals(Arrays.asList("打蜡兑换券 | 兑换券"), rows(page(cs, FragmentWlgy.class, R.id.lv_card_list), R.id.tv_card_name, R.id.tv_card_type));
        pickCoupon(cs);
        click(cs, R.id.bt_next_two);
        Intent i = shadowOf(cs).getNextStartedActivity();
        // TotalPrice 85.0 = 2 × 30 for 普通洗车 + 25 for 机油; the coupon adds nothing.
        assertEquals("AffirmOrderActivity {\"1\":2} [{\"goodsId\":1,\"goodsName\":\"机油\",\"goodsSellPrice\":25,\"counts\":1}]"
                + " {\"1\":\"业务2\"} 85.0", extras(i, "fwIds", "goodsInfo", "kjIds", "TotalPrice"));
        AffirmOrderActivity af = open(AffirmOrderActivity.class, i);
        shows(af, R.id.tv_con_meney, "85.0", R.id.tv_con_name, "赵六", R.id.tv_con_carnub, "京A12345",
                R.id.tv_con_store, "示范一号店", R.id.tv_con_xiaoshou, "李强");
        int[] cols = {R.id.tv_p_name, R.id.tv_p_per, R.id.tv_p_price, R.id.tv_p_xgprice};
        // The service and goods lists start with a 总价 header row; the coupon row has no count or
        // price.
        assertEquals(Arrays.asList("总价", "普通洗车 | ×2 | 30.0元 | 60.0元"), list(af, R.id.lv_service_project, cols));
        assertEquals(Arrays.asList("打蜡 | 业务 | "), list(af, R.id.lv_kaquan_project, cols));
        assertEquals(Arrays.asList("总价", "机油 | ×1 | 25.0元 | 25.0元"), list(af, R.id.lv_sp_project, cols));
        // the first usable card is the default: 8折 on 普通洗车
        shows(af, R.id.tv_hyk_name, "金卡", R.id.tv_hyk_yue, "余额：120.5", R.id.tv_hyk_store, "示范一号店", R.id.tv_acount_monly, "73.0");
        // The 73.0 above is 60 × 0.8 + 25, because the discount touches only 普通洗车; tapping the
        // card row opens the card choice for a result.
        click(af, R.id.ll_hyk_name);
        IntentForResult r = shadowOf(af).getNextStartedActivityForResult();
        ChoiceHykActivity ch = open(ChoiceHykActivity.class, r.intent);
        // 银卡 is from store 2 and is not offered, so 次卡 comes second.
        assertEquals(Arrays.asList("金卡 | 示范一号店 | 余额：120.5", "次卡 | 示范一号店 | 余额：30.0"),
                list(ch, R.id.lv_hyk_choice, R.id.tv_hyk_name, R.id.tv_hyk_store, R.id.tv_hyk_sj));
        ((ListView) ch.findViewById(R.id.lv_hyk_choice)).performItemClick(null, 1, 1);
        // Request code 22; with 次卡 the amount to pay returns to the full 85.0.
        answer(af, r, 22, ch);
        shows(af, R.id.tv_hyk_name, "次卡", R.id.tv_hyk_yue, "余额：30.0", R.id.tv_acount_monly, "85.0");
    }

    @Test
    public void addsGoodsByHandWithItsChecks() {
        shop();
        add("mbCards", "{id:3,mb_id:1,card_id:0,card_name:'次卡',add_money:30,st_id:1,st_name:'示范一号店',is_keepno:'不支持'}");
        login(MANAGER);
        AffirmOrderActivity af = affirm("", 60.0);
        // Without goods, 金卡 makes the amount to pay 60 × 0.8 = 48.0.
        shows(af, R.id.tv_acount_monly, "48.0");
        click(af, R.id.tv_add_ew_goods);
        IntentForResult r = shadowOf(af).getNextStartedActivityForResult();
        AddOneGoodsActivity g = open(AddOneGoodsActivity.class, r.intent);
        shows(g, R.id.tv_title, "添加商品");
        // Switching on tb_is_ruku makes the stock count a required input too.
        click(g, R.id.tb_is_ruku);
        Object[] steps = {"输入商品名~", R.id.et_add_sp_name, "玻璃水", "输入商品价格~", R.id.et_add_sp_price, "15.5", "输入使用数量~",
                R.id.et_goods_use_nub, "2", "输入入库数量~", R.id.et_goods_kc_nub, "10", "选择分类~"};
        // Each save names the next missing input, in the order name, price, use count, stock
        // count, category; the loop fills that input and tries again.
        for (int i = 0; i < steps.length; i += 3) {
            click(g, R.id.bt_sure_add_goods);
            assertEquals(steps[i], toast());
            if (i + 1 < steps.length) type(g, (Integer) steps[i + 1], (String) steps[i + 2]);
        }
        // Nothing is stored while the category is still missing.
        assertTrue(server.state().where("goods", "goods_name", "玻璃水").isEmpty());
        click(g, R.id.tv_sp_fenlei);
        IntentForResult fr = shadowOf(g).getNextStartedActivityForResult();
        ChoiceGoodsFlActivity fl = open(ChoiceGoodsFlActivity.class, fr.intent);
        ((ListView) fl.findViewById(R.id.lv_fl_list)).performItemClick(null, 0, 0);
        // Row 0 is 机油类; the right title button confirms the pick, which is answered with request
        // code 101.
        click(fl, R.id.tv_right_button);
        answer(g, fr, 101, fl);
        shows(g, R.id.tv_sp_fenlei, "机油类");
        click(g, R.id.bt_sure_add_goods);
        waitFor(g::isFinishing);
        // The new goods come back to the confirmation screen under request code 43.
        answer(af, r, 43, g);
        assertEquals(Arrays.asList("玻璃水 | ×2 | 15.5元 | 31.0元"),
                list(af, R.id.lv_sp_project, R.id.tv_p_name, R.id.tv_p_per, R.id.tv_p_price, R.id.tv_p_xgprice));
        // 15.5 × 2 = 31.0 is added without discount: the total is 60 + 31 = 91.0 and the amount to
        // pay is 48 + 31 = 79.0.
        shows(af, R.id.tv_con_meney, "91.0", R.id.tv_acount_monly, "79.0");
        // The goods row is saved with category 1 and the stock count of 10 typed earlier.
        assertEquals(Arrays.asList("1 10"), stored("goods", "goods_name", "玻璃水", "fy_id goods_kucun"));
        // another card afterwards: its price for the services plus the goods added by hand
        click(af, R.id.ll_hyk_name);
        IntentForResult cr = shadowOf(af).getNextStartedActivityForResult();
        ChoiceHykActivity ch = open(ChoiceHykActivity.class, cr.intent);
        ((ListView) ch.findViewById(R.id.lv_hyk_choice)).performItemClick(null, 1, 1);
        answer(af, cr, 22, ch);
        // 次卡 discounts nothing, so the amount to pay equals the 91.0 total.
        shows(af, R.id.tv_hyk_name, "次卡", R.id.tv_acount_monly, "91.0");
    }

    @Test
    public void ordersFromTheHomeGridWithPhotosAndSubmits() throws Exception {
        shop();
        AddDiandanActivity a = search(openOrder(MANAGER).get(), "京A12345");
        click(a, R.id.btn_make_order_one);
        ChioceServiceActivity cs = open(ChioceServiceActivity.class, started(a));
        // One 普通洗车 plus the 打蜡 coupon gives an amount to pay of 30 × 0.8 = 24.0.
        tap(page(cs, FragmentOrderfwxm.class, R.id.expendable_lv_yw), 0, R.id.iv_jia_tc, 1);
        pickCoupon(cs);
        click(cs, R.id.bt_next_two);
        AffirmOrderActivity af = next(cs, AffirmOrderActivity.class);
        shows(af, R.id.tv_acount_monly, "24.0");
        // photos: pick two, then delete the second in the preview
        GridView gv = (GridView) af.findViewById(R.id.gv_order_sgq);
        // Grid cell 0 opens the photo picker, and two new files come back from it.
        gv.performItemClick(null, 0, 0);
        IntentForResult r = shadowOf(af).getNextStartedActivityForResult();
        assertEquals(PhotoPicker.REQUEST_CODE, r.requestCode);
        shadowOf(af).receiveResult(r.intent, Activity.RESULT_OK, photos("p1.png", "p2.png"));
        // Cell 1 opens the preview holding both paths; returning only p1.png removes the second
        // photo.
        gv.performItemClick(null, 1, 1);
        r = shadowOf(af).getNextStartedActivityForResult();
        assertEquals(PhotoPreview.REQUEST_CODE + " 2", r.requestCode + " " + r.intent.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS).size());
        shadowOf(af).receiveResult(r.intent, Activity.RESULT_OK, photos("p1.png"));
        assertEquals(2, gv.getAdapter().getCount());
        ((CheckBox) af.findViewById(R.id.cb_one)).setChecked(true);
        ((CheckBox) af.findViewById(R.id.cb_three)).setChecked(true);
        // The two ticked boxes are saved as the problems 划痕 and 掉漆, and the note goes into
        // ord_memo.
        type(af, R.id.et_input_beizhu, "左前门");
        click(af, R.id.bt_confirm_order);
        waitFor(af::isFinishing);
        assertEquals("下单成功", toast());
        // Submitting also finishes the search screen and the service screen.
        assertTrue(a.isFinishing() && cs.isFinishing());
        // ord_money keeps the 30.0 total, ord_discount_money the 24.0 to pay, and mb_card_id the
        // default card 1.
        assertEquals(Arrays.asList("1 待派工 京A12345 2 李强 30.0 24.0 1 左前门 [{\"problem\":\"划痕\"},{\"problem\":\"掉漆\"}]"), stored("orders", "mb_id", "1",
                "ord_id ord_state mec_No ord_create_user ste_name ord_money ord_discount_money mb_card_id ord_memo problem"));
        String images = stored("orders", "mb_id", "1", "images").get(0);
        // There is exactly one image entry, of type 施工前, whose URL ends in the stub's /file/show/
        // path followed by a number.
        assertTrue(images, images.matches("\\[\\{\"img_type\":\"施工前\",\"img_url\":\"http[^,]*/file/show/\\d+\"}]"));
        // 普通洗车 carries the discounted 24.0, and the coupon's service is a detail line at 0.0 with
        // kj_id 1.
        assertEquals(Arrays.asList("普通洗车 1 24.0 0", "打蜡 1 0.0 1"), stored("orderDetails", "ord_id", "1", "stb_name amount zk_after_money kj_id"));
        // Submitting marks coupon 1 as used by order 1.
        assertEquals(Arrays.asList("1 1"), stored("mbCoupons", "id", "1", "used ord_id"));
    }

    @Test
    public void memberCarAndRenewalPermissionAreRequired() {
        shop();
        add("members", "{mb_id:3,st_id:1,mbg_id:1,mb_name:'钱七',mb_mobilephone:'13700000003'}");
        // Switching off resource 19 for role 222 is what makes the CLERK login below be refused at
        // renewal.
        for (JsonObject p : server.state().where("permissions", "roleId", "222", "resId", "19")) p.addProperty("state", 0);
        AddDiandanActivity a = openOrder(CLERK).get();
        // Before any search, each of these four actions is refused with 请选择会员.
        for (int id : new int[]{R.id.bt_choice_car, R.id.tv_history_order, R.id.bt_member_hyk, R.id.btn_make_order_one}) {
            click(a, id);
            assertEquals("请选择会员", toast());
        }
        ListView lv = (ListView) search(a, "京A12345").findViewById(R.id.lv_mem_hyk);
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.bt_hyk_xufei).performClick();
        assertEquals("您没有该权限", toast());
        // a member without cars: the car of the earlier search goes
        phoneMode(a);
        type(a, R.id.et_search_order, "13700000003");
        waitFor(() -> text(a, R.id.tv_add_order_name).equals("钱七"));
        // 钱七 has no cars, so the plate from the earlier search is cleared and the next step asks
        // for a car.
        shows(a, R.id.tv_order_car_nob, "");
        click(a, R.id.btn_make_order_one);
        assertEquals("请添加车辆", toast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void confirmationRules() {
        shop();
        login(MANAGER);
        ChioceServiceActivity cs = open(ChioceServiceActivity.class, orderIntent(ChioceServiceActivity.class));
        click(cs, R.id.bt_next_two);
        // With nothing chosen, the next button shows a toast and starts nothing.
        assertEquals("请选择服务、卡券或商品", toast());
        assertNull(shadowOf(cs).getNextStartedActivity());
        // hygl/jszk unreachable: a refresh hint, submit off; a tap retries
        String jszk = AppUrl.GET_HYK_ZKJ;
        // AppUrl.GET_HYK_ZKJ is a static field, so it points at an unreachable path only while the
        // screen opens, and finally restores it so other tests see the real URL.
        AppUrl.GET_HYK_ZKJ = server.baseUrl() + "none/jszk";
        AffirmOrderActivity af;
        try {
            af = affirm("", 60.0);
        } finally {
            AppUrl.GET_HYK_ZKJ = jszk;
        }
        TextView card = (TextView) af.findViewById(R.id.tv_hyk_name);
        assertEquals("获取会员卡信息失败，点击刷新", card.getHint().toString());
        assertFalse(af.findViewById(R.id.bt_confirm_order).isEnabled());
        // Tapping the card row tries again against the restored URL, which loads 金卡 and enables
        // submit.
        click(af, R.id.ll_hyk_name);
        shows(af, R.id.tv_hyk_name, "金卡");
        assertTrue(af.findViewById(R.id.bt_confirm_order).isEnabled());
        // 金卡 is this member's only card at store 1, so a second tap has nothing else to offer.
        click(af, R.id.ll_hyk_name);
        assertEquals("没有更多可用会员卡", toast());
        // no card: the total is payable
        server.state().table("mbCards").clear();
        af = affirm("", 60.0);
        assertEquals("暂无可用会员卡", ((TextView) af.findViewById(R.id.tv_hyk_name)).getHint().toString());
        shows(af, R.id.tv_acount_monly, "60.0");
        click(af, R.id.ll_hyk_name);
        assertEquals("暂无可用会员卡", toast());
        // refused (the coupon was used meanwhile): 下单失败, the button works again
        af = open(AffirmOrderActivity.class, af.getIntent().putExtra("kjIds", "{\"1\":\"业务2\"}"));
        // The screen is reopened with the coupon in kjIds before the stub marks that coupon as
        // used.
        server.state().find("mbCoupons", "id", "1").addProperty("used", 1);
        click(af, R.id.bt_confirm_order);
        waitFor(() -> "下单失败".equals(toast()));
        // After the failure the confirm button can be clicked again, and no order row exists.
        assertTrue(af.findViewById(R.id.bt_confirm_order).isClickable());
        assertTrue(server.state().table("orders").isEmpty());
    }
}

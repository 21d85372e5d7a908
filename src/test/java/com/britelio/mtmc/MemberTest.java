/*
 * Robolectric tests drive the member-management screens against a stub server whose in-memory
 * tables are seeded through add, mostly by shop(), before a screen opens, because the screens
 * fetch their lists when they start. Each screen is opened from the Intent its predecessor
 * started, and lists are read by rendering every adapter row and joining its visible texts, so
 * assertions compare plain strings. Tests check both what the screen shows and what the server
 * stored after an action. When server state changes while a screen is open, reload pauses and
 * resumes the screen before its lists are read again.
 */
package com.britelio.mtmc;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.britelio.mtmc.bean.HuiyuankaBean;
import com.britelio.mtmc.fragment.HuiyuanFragment;
import com.britelio.mtmc.fragment.SankeFragment;
import com.britelio.mtmc.fragment.TcHuiyuanFragment;
import com.britelio.mtmc.ui.dianzhang.HuiyuankaDetailActivity;
import com.britelio.mtmc.ui.jiedai.AddCarActivity;
import com.britelio.mtmc.ui.jiedai.AddDiandanActivity;
import com.britelio.mtmc.ui.jiedai.AddHuiyuanActivity;
import com.britelio.mtmc.ui.jiedai.HistoryOrdActivity;
import com.britelio.mtmc.ui.jiedai.HuiyuanDetailActivity;
import com.britelio.mtmc.ui.jiedai.MenHuiyuanActivity;
import com.britelio.mtmc.ui.jiedai.OrderContentActivity;
import com.britelio.mtmc.ui.jiedai.PayHykActivity;
import com.britelio.mtmc.ui.jiedai.PayHykTwoActivity;
import com.britelio.mtmc.ui.jiedai.SearchHuiyuanActivity;
import com.britelio.mtmc.ui.jiedai.XufeiHykActivity;
import com.britelio.mtmc.ui.mian.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 会员管理: member lists, search, the member's detail (cars, cards, records), card sale and top-up, order history. */
public class MemberTest extends AppTestBase {

    /**
     * Shared epoch-millisecond time for seeded cards, records and orders; expected texts format it
     * through at() rather than hard-coding a string, so they follow the JVM's default time zone.
     */
    private static final long T = 1714528800000L;

    /**
     * Uses the default time zone and the minute-precision pattern expected on record and order
     * rows.
     */
    private static String at(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t));
    }

    /**
     * JsonParser.parseString reads leniently, which accepts the unquoted keys and single-quoted
     * strings used throughout; callers read generated keys such as ord_id from the returned
     * object, since the seed JSON never sets them.
     */
    private static JsonObject add(String table, String idKey, String json) {
        return server.state().insert(table, idKey, JsonParser.parseString(json).getAsJsonObject());
    }

    /** 赵六 (普通会员, 2 cars, 2 cards, a record), 钱七 (优选会员), 孙八 (散客), 周九 of store 2; card type 金卡. */
    private static void shop() {
        // Insertion order fixes the ids the tests rely on: members get mb_id 1 to 4 in this order,
        // and mbg_id 0 keeps the third member out of every group, which is why he appears only on
        // the walk-in page.
        add("members", "mb_id", "{st_id:1,mbg_id:1,mb_name:'赵六',mb_mobilephone:'13700000001',gender:'男',birthday:'1990-05-06'}");
        add("members", "mb_id", "{st_id:1,mbg_id:2,mb_name:'钱七',mb_mobilephone:'13700000002'}");
        add("members", "mb_id", "{st_id:1,mbg_id:0,mb_name:'孙八',mb_mobilephone:'13700000003'}");
        // A store 2 member, expected to be absent from every store 1 list and search.
        add("members", "mb_id", "{st_id:2,mbg_id:1,mb_name:'周九',mb_mobilephone:'13700000004'}");
        // mec_store_id 1 marks a car added by store 1, shown as 门店加车 with a delete button; the
        // null on the next line yields 客户加车 with no button.
        add("memberCars", "mec_id", "{mb_id:1,mec_no:'京A12345',brd_name:'甲牌',csc_name:'J3',mec_store_id:1}");
        add("memberCars", "mec_id", "{mb_id:1,mec_no:'京B22222',brd_name:'乙牌',csc_name:'Y6',mec_store_id:null}");
        // The only card type on sale; add_money and give_money render as "100.0元送20.0元", and
        // min_add_money and add_money_give drive the renewal minimum and bonus.
        add("cards", "id", "{st_id:1,card_name:'金卡',add_money:100,give_money:20,create_time:" + T
                + ",is_keepno:'支持',min_add_money:300,add_money_give:50}");
        // Card id 1 with balance 120.5 and renewal allowed; the top-up test starts from this
        // balance.
        add("mbCards", "id", "{mb_id:1,card_id:1,card_name:'金卡',add_money:120.5,st_id:1,st_name:'示范一号店',is_keepno:'支持',"
                + "min_add_money:300,add_money_give:50}");
        // Belongs to store 2 and is marked 不支持, so its row hides the renewal button and shows
        // 不支持续费 instead.
        add("mbCards", "id", "{mb_id:1,card_id:9,card_name:'银卡',add_money:50,st_id:2,st_name:'示范二号店',is_keepno:'不支持'}");
        // The single seeded record; renewalRules counts the table against this one row.
        add("memberRecords", "id", "{mb_id:1,st_id:1,xf_type:'续费',xf_money:'300',xf_time:" + T + "}");
    }

    /**
     * getNextStartedActivity pops the queued Intent, so each started screen can be consumed only
     * once; setup() runs the lifecycle through resume, and settle runs before the controller is
     * returned.
     */
    private static <A extends Activity> ActivityController<A> start(Activity from, Class<A> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        ActivityController<A> c = Robolectric.buildActivity(cls, i).setup();
        settle();
        return c;
    }

    private static MainActivity home(String phone, String item) {
        MainActivity main = login(phone);
        tapHome(main, R.id.two_gridview, item);
        return main;
    }

    /** Home grid 接待 → 会员管理. */
    private static ActivityController<MenHuiyuanActivity> openMembers(String phone) {
        return start(home(phone, "会员管理"), MenHuiyuanActivity.class);
    }

    /**
     * Looks among the attached fragments for one of the given class and throws, naming the class,
     * if none is attached yet.
     */
    private static View page(MenHuiyuanActivity a, Class<? extends Fragment> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return f.getView();
        }
        throw new AssertionError(cls.getName());
    }

    /** The visible texts of the ids in the row, joined by " | ". */
    private static String line(View row, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            TextView t = (TextView) row.findViewById(id);
            if (t != null && t.getVisibility() == View.VISIBLE) s.append(s.length() == 0 ? "" : " | ").append(t.getText());
        }
        return s.toString();
    }

    private static List<String> rows(Adapter ad, AdapterView<?> lv, int... ids) {
        // ListViews with headers hand out a HeaderViewListAdapter; unwrapping it keeps header rows
        // out of both the count and the output.
        if (ad instanceof HeaderViewListAdapter) ad = ((HeaderViewListAdapter) ad).getWrappedAdapter();
        List<String> out = new ArrayList<>();
        // Each row is built with a null convertView, so no recycled view leaks state between rows.
        for (int i = 0; i < ad.getCount(); i++) out.add(line(ad.getView(i, null, lv), ids));
        return out;
    }

    private static List<String> rows(Activity a, int listId, int... ids) {
        AdapterView<?> lv = (AdapterView<?>) a.findViewById(listId);
        return rows(lv.getAdapter(), lv, ids);
    }

    /**
     * Renders each group as "header: child, child"; a group with no children ends in ":", as in
     * "尊享会员 | 0人:".
     */
    private static List<String> groups(View page) {
        ExpandableListView lv = (ExpandableListView) page.findViewById(R.id.elv_huiyuan);
        ExpandableListAdapter ad = lv.getExpandableListAdapter();
        List<String> out = new ArrayList<>();
        for (int g = 0; g < ad.getGroupCount(); g++) {
            StringBuilder s = new StringBuilder(line(ad.getGroupView(g, false, null, lv), R.id.tv_f_name, R.id.tv_f_nub)).append(":");
            for (int c = 0; c < ad.getChildrenCount(g); c++) {
                s.append(c == 0 ? " " : ", ").append(line(ad.getChildView(g, c, false, null, lv), R.id.tv_m_name, R.id.tv_m_phone));
            }
            out.add(s.toString());
        }
        return out;
    }

    private static void tapChild(View page, int group, int child) {
        ExpandableListView lv = (ExpandableListView) page.findViewById(R.id.elv_huiyuan);
        // A collapsed group's children have no flat position, so the group is expanded before
        // packing the position.
        lv.expandGroup(group);
        // The flat position counts group headers, so group 0 child 0 becomes flat position 1.
        int flat = lv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        lv.performItemClick(null, flat, flat);
    }

    /** 会员管理 → 会员 → 赵六: the detail screen, its requests answered. */
    private static ActivityController<HuiyuanDetailActivity> openZhao(String phone) {
        // Seeding comes first because the member list loads when the screen opens; group 0, child
        // 0 is the first member of the first group.
        shop();
        MenHuiyuanActivity men = openMembers(phone).get();
        tapChild(page(men, HuiyuanFragment.class), 0, 0);
        return start(men, HuiyuanDetailActivity.class);
    }

    /**
     * Builds a fresh row view from the adapter rather than finding an attached child, so the tests
     * can click buttons inside it.
     */
    private static View row(Activity a, int listId, int i) {
        ListView lv = (ListView) a.findViewById(listId);
        return lv.getAdapter().getView(i, null, lv);
    }

    private static void answer(int button) {
        // Acts on the most recent AlertDialog only; the button is a DialogInterface constant such
        // as BUTTON_POSITIVE or BUTTON_NEGATIVE.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        settle();
    }

    private static void reload(ActivityController<?> c) {
        // Pausing and then resuming drives the screen through onResume again, which the tests use
        // to refetch lists after server changes.
        c.pause().resume();
        settle();
    }

    private static List<String> cards(Activity a) {
        // Per row, only one of the renewal button and the 不支持续费 label is visible, so each card
        // yields three parts.
        return rows(a, R.id.lv_mem_hyk, R.id.tv_hyk_name, R.id.tv_hyk_yue, R.id.bt_hyk_xufei, R.id.tv_no_xufei);
    }

    private static List<String> records(Activity a) {
        return rows(a, R.id.lv_czxf, R.id.tv_content, R.id.tv_money);
    }

    // ---- jobs ----

    @Test
    public void opensOnTheStoreAndItsMembersByGroupReloadingOnResume() {
        // Seed before opening, since the groups load during setup.
        shop();
        ActivityController<MenHuiyuanActivity> c = openMembers(MANAGER);
        MenHuiyuanActivity a = c.get();
        assertEquals("示范一号店", text(a, R.id.tv_show_store));
        assertTrue(((RadioButton) a.findViewById(R.id.rb_hy)).isChecked());
        View hy = page(a, HuiyuanFragment.class);
        // All three groups are listed even when empty; the group 0 member and the store 2 member
        // are absent.
        assertEquals(Arrays.asList("普通会员 | 1人: 赵六 | 13700000001", "优选会员 | 1人: 钱七 | 13700000002", "尊享会员 | 0人:"), groups(hy));
        // Inserted after the screen loaded, so it shows only once reload refetches; the same
        // fragment view hy is read again.
        add("members", "mb_id", "{st_id:1,mbg_id:3,mb_name:'吴十',mb_mobilephone:'13700000005'}");
        reload(c);
        assertEquals("尊享会员 | 1人: 吴十 | 13700000005", groups(hy).get(2));
    }

    @Test
    public void packagePageListsEachPackageWithItsBuyers() {
        shop();
        add("packages", "stbId", "{stId:1,stbName:'洗车套餐',stbPrice:'99',stbState:'启用',xq:[],coupons:{}}");
        add("packages", "stbId", "{stId:1,stbName:'保养套餐',stbPrice:'399',stbState:'启用',xq:[],coupons:{}}");
        // The first package is sold to members 2, 1 and 2; the expected row lists each buyer once,
        // in order of first purchase, and the second package has no buyers.
        for (String mb : new String[]{"2", "1", "2"}) {
            add("packageSales", "id", "{stb_id:1,st_id:1,mb_id:" + mb + ",price:99,kj_id:0}");
        }
        MenHuiyuanActivity a = openMembers(MANAGER).get();
        ((android.support.v4.view.ViewPager) a.findViewById(R.id.vp_huiyuan)).setCurrentItem(1);
        settle();
        assertTrue(((RadioButton) a.findViewById(R.id.rb_tc)).isChecked());
        assertEquals(Arrays.asList("洗车套餐 | 99元: 钱七 | 13700000002, 赵六 | 13700000001", "保养套餐 | 399元:"),
                groups(page(a, TcHuiyuanFragment.class)));
    }

    @Test
    public void walkInPageListsCustomersWithoutGroup() {
        shop();
        MenHuiyuanActivity a = openMembers(MANAGER).get();
        click(a, R.id.rb_sk);
        ListView lv = (ListView) page(a, SankeFragment.class).findViewById(R.id.lv_sanke);
        assertEquals(Arrays.asList("孙八 | 13700000003"), rows(lv.getAdapter(), lv, R.id.tv_m_name, R.id.tv_m_phone));
    }

    @Test
    public void addMemberOpensTheFormAndTheMemberJoinsHisGroup() {
        // No seed: the store starts empty and the new member is expected as the only one in the
        // first group.
        ActivityController<MenHuiyuanActivity> c = openMembers(MANAGER);
        MenHuiyuanActivity a = c.get();
        assertEquals("添加会员", text(a, R.id.tv_right_button));
        click(a, R.id.tv_right_button);
        AddHuiyuanActivity f = next(a, AddHuiyuanActivity.class);
        type(f, R.id.et_huiyuan_name, "赵六");
        type(f, R.id.et_phone_nub, "13700000001");
        type(f, R.id.et_car_nub, "京A12345");
        click(f, R.id.bt_save_huiyuan);
        // Waiting for the form to finish before reloading ensures the save request has completed
        // before the list is refetched.
        waitFor(f::isFinishing);
        reload(c);
        assertEquals("普通会员 | 1人: 赵六 | 13700000001", groups(page(a, HuiyuanFragment.class)).get(0));
    }

    @Test
    public void searchListsTheStoresMatchesAndOpensOne() {
        shop();
        MenHuiyuanActivity men = openMembers(MANAGER).get();
        click(men, R.id.ll_sousuo_huiyuan);
        SearchHuiyuanActivity a = next(men, SearchHuiyuanActivity.class);
        // The prefix matches all four phones, but the store 2 member is filtered out; results come
        // in id order.
        type(a, R.id.et_ss_member, "1370000000");
        click(a, R.id.bt_ss_member);
        assertEquals(Arrays.asList("赵六 | 13700000001", "钱七 | 13700000002", "孙八 | 13700000003"),
                rows(a, R.id.lv_ss_member, R.id.tv_m_name, R.id.tv_m_phone));
        ((ListView) a.findViewById(R.id.lv_ss_member)).performItemClick(null, 1, 1);
        HuiyuanDetailActivity d = next(a, HuiyuanDetailActivity.class);
        assertEquals("钱七", text(d, R.id.tv_mem_name));
    }

    @Test
    public void detailShowsDataCarsCardsAndRecords() {
        // Inserted before shop() so it gets the first car id and is listed first; it is marked as
        // a store car but belongs to store 2, so it has no delete button.
        add("memberCars", "mec_id", "{mb_id:1,mec_no:'津C33333',brd_name:'丙牌',csc_name:'C1',mec_store_id:2}");
        HuiyuanDetailActivity d = openZhao(MANAGER).get();
        assertEquals("赵六 | 男 | 13700000001 | 1990-05-06", line(d.getWindow().getDecorView(), R.id.tv_mem_name, R.id.tv_mem_sex,
                R.id.tv_mem_phone, R.id.tv_mem_birthday));
        assertEquals(Arrays.asList("津C33333 | 门店加车", "京A12345 | 门店加车 | 删除", "京B22222 | 客户加车"),
                rows(d, R.id.lv_mem_cars, R.id.tv_plate_number, R.id.tv_content, R.id.bt_detele));
        // another store's car in a reused row of this store's car: no 删除 either
        ListView cars = (ListView) d.findViewById(R.id.lv_mem_cars);
        // Renders row 0 into row 1's view, whose delete button was visible, to check the adapter
        // hides the button again on reuse.
        View reused = cars.getAdapter().getView(0, cars.getAdapter().getView(1, null, cars), cars);
        assertEquals(View.GONE, reused.findViewById(R.id.bt_detele).getVisibility());
        // Balances are shown as doubles, so 50 becomes "50.0".
        assertEquals(Arrays.asList("金卡 | 余额：120.5元 | 续费", "银卡 | 余额：50.0元 | 不支持续费"), cards(d));
        // Record amounts are shown negated, so '300' becomes "-300元".
        assertEquals(Arrays.asList("续费 | -300元 | " + at(T)),
                rows(d, R.id.lv_czxf, R.id.tv_content, R.id.tv_money, R.id.tv_time));
    }

    @Test
    public void addedCarIsListedAsAddedByTheStore() {
        ActivityController<HuiyuanDetailActivity> c = openZhao(MANAGER);
        HuiyuanDetailActivity d = c.get();
        click(d, R.id.bt_add_car);
        AddCarActivity a = next(d, AddCarActivity.class);
        type(a, R.id.et_add_car_nub, "沪C00009");
        click(a, R.id.bt_add_car);
        waitFor(a::isFinishing);
        reload(c);
        // The new car is the third row, after the two seeded cars, and is stored under member 1.
        assertEquals("沪C00009 | 门店加车 | 删除", rows(d, R.id.lv_mem_cars, R.id.tv_plate_number, R.id.tv_content, R.id.bt_detele).get(2));
        assertEquals(1, State.num(server.state().find("memberCars", "mec_no", "沪C00009"), "mb_id"));
    }

    @Test
    public void deletesACarTheStoreAdded() {
        HuiyuanDetailActivity d = openZhao(MANAGER).get();
        // Row 0 is the store 1 car, which this store may delete.
        row(d, R.id.lv_mem_cars, 0).findViewById(R.id.bt_detele).performClick();
        settle();
        assertEquals("删除车辆成功", toast());
        assertNull(server.state().find("memberCars", "mec_no", "京A12345"));
        // The list refreshes after the delete without a reload.
        assertEquals(Arrays.asList("京B22222"), rows(d, R.id.lv_mem_cars, R.id.tv_plate_number));
    }

    @Test
    public void buysACardWhichTheDetailThenShows() {
        ActivityController<HuiyuanDetailActivity> c = openZhao(MANAGER);
        HuiyuanDetailActivity d = c.get();
        click(d, R.id.bt_member_hyk);
        PayHykActivity p = next(d, PayHykActivity.class);
        // Only store 1's card type is offered.
        assertEquals(Arrays.asList("金卡 | 100.0元送20.0元"), rows(p, R.id.lv_hyk, R.id.tv_hyk_name, R.id.tv_hyk_sj));
        ((ListView) p.findViewById(R.id.lv_hyk)).performItemClick(null, 0, 0);
        // The checkbox is read from a freshly built row, so the selection must live in the
        // adapter's data rather than in the clicked view.
        assertTrue(((CheckBox) row(p, R.id.lv_hyk, 0).findViewById(R.id.cb_choice_hyk)).isChecked());
        click(p, R.id.bt_choice_hyk);
        PayHykTwoActivity two = next(p, PayHykTwoActivity.class);
        assertEquals("金卡", text(two, R.id.tv_hyk_name));
        assertEquals("冲100.0送20.0", text(two, R.id.tv_hyk_sj));
        assertEquals("创建日期：" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(T)), text(two, R.id.tv_youxiaoqi));
        assertEquals("赵六", text(two, R.id.tv_kehu_name));
        // The card detail screen receives the chosen card as the serializable extra "hykDetails".
        click(two, R.id.tv_see_detail);
        assertEquals("金卡", ((HuiyuankaBean) next(two, HuiyuankaDetailActivity.class).getIntent().getSerializableExtra("hykDetails")).getCard_name());
        click(two, R.id.rb_pay_wx);
        click(two, R.id.bt_confirm_hyk);
        // Purchase goes through only after the confirmation dialog's positive button.
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(two::isFinishing);
        assertEquals("办卡成功", toast());
        // A successful purchase also closes the card list screen.
        assertTrue(p.isFinishing());
        // Two cards were seeded, so the new one has id 3; its balance is 100 plus the 20 bonus,
        // which is 120.0.
        assertEquals("120.0", State.str(server.state().find("mbCards", "mb_id", "1", "card_id", "1", "id", "3"), "add_money"));
        // The 微信扫码 pay method follows from the rb_pay_wx choice; the record stores the purchase
        // amount, 100, not the credited 120.
        assertNotNull(server.state().find("memberRecords", "xf_type", "办卡", "xf_money", "100", "pay_method", "微信扫码", "create_user", "2"));
        reload(c);
        // The new card is the third card row, while records list newest first, so the purchase is
        // record 0.
        assertEquals("金卡 | 余额：120.0元 | 续费", cards(d).get(2));
        assertEquals("办卡 | -100元", records(d).get(0));
    }

    @Test
    public void topsUpACardWhichTheDetailThenShows() {
        ActivityController<HuiyuanDetailActivity> c = openZhao(MANAGER);
        HuiyuanDetailActivity d = c.get();
        row(d, R.id.lv_mem_hyk, 0).findViewById(R.id.bt_hyk_xufei).performClick();
        XufeiHykActivity x = next(d, XufeiHykActivity.class);
        assertEquals("金卡", text(x, R.id.tv_hyk_name));
        // Name and balance come from the mbCards row with id 1.
        assertEquals("120.5", text(x, R.id.tv_hyk_yue));
        assertEquals("注：此卡最低续费为300元,续费赠送50元", text(x, R.id.tv_zuidi_xufei));
        // 500 is above the 300 minimum, so the 50 bonus applies: 120.5 + 500 + 50 = 670.5.
        type(x, R.id.et_xufei_jine, "500");
        // Card payment is expected to be stored as 刷卡支付.
        click(x, R.id.rb_pay_sk);
        click(x, R.id.bt_sure_xufei);
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(x::isFinishing);
        assertEquals("充值成功", toast());
        assertNotNull(server.state().find("memberRecords", "xf_type", "续费", "xf_money", "500", "pay_method", "刷卡支付"));
        assertEquals("670.5", State.str(server.state().find("mbCards", "id", "1"), "add_money"));
        reload(c);
        assertEquals("金卡 | 余额：670.5元 | 续费", cards(d).get(0));
        // Records are newest first: the new top-up comes before the seeded one.
        assertEquals(Arrays.asList("续费 | -500元", "续费 | -300元"), records(d));
    }

    /** An order of 赵六 as 添加订单 and 订单管理 store it: a service line (worker 张丽), a coupon line. */
    private static JsonObject order(int stId, long time, String paid) {
        // Store name, seller and plate are fixed, so only store, time and paid amount vary between
        // orders.
        JsonObject o = add("orders", "ord_id", "{st_id:" + stId + ",st_name:'示范一号店',mb_id:1,mb_name:'赵六',mb_mobilephone:'13700000001',"
                + "mec_No:'京A12345',ord_state:'待评价',ord_create_time:" + time + ",ord_create_user:2,ste_name:'李强',ord_money:60,"
                + "ord_discount_money:54,ord_pay_money:" + paid + ",ord_pay_type:'现金支付',ord_memo:'加急',"
                + "problem:[{problem:'异响'},{problem:'漏油'}],images:[{img_type:'施工前',img_url:'http://127.0.0.1/a.png'}]}");
        // The order number is a fixed prefix plus the generated id, so orders 1 to 3 end in 1 to
        // 3.
        o.addProperty("ord_no", "2024050110000000" + State.str(o, "ord_id"));
        String id = State.str(o, "ord_id");
        // The service line with a discounted total of 54; its worker row points at this detail_id.
        JsonObject d = add("orderDetails", "detail_id", "{ord_id:" + id + ",kind:'业务',item_id:1,stb_name:'普通洗车',"
                + "stb_type:'标准服务',amount:2,prime_price:30,zk_after_money:54,kj_id:0}");
        add("orderWorkers", "id", "{ord_id:" + id + ",detail_id:" + State.str(d, "detail_id") + ",ste_id:3,ste_name:'张丽'}");
        // kj_id 1 with a coupon_name marks this line as a coupon line, listed separately from
        // services.
        add("orderDetails", "detail_id", "{ord_id:" + id + ",kind:'业务',item_id:2,stb_name:'打蜡',stb_type:'自定义服务',"
                + "amount:1,prime_price:80,zk_after_money:0,kj_id:1,coupon_name:'打蜡兑换券'}");
        return o;
    }

    @Test
    public void orderHistoryFromAddOrderListsTheMembersOrdersAndOpensOne() {
        shop();
        // Orders 1 and 3 belong to store 1 and order 2 to store 2; only store 1's orders are
        // expected, newest first, and the "null" paid amount is shown as 0.0元.
        order(1, T, "54");
        order(2, T + 1000, "10");
        order(1, T + 60000, "null");
        AddDiandanActivity a = start(home(MANAGER, "添加订单"), AddDiandanActivity.class).get();
        type(a, R.id.et_search_order, "京A12345");
        // The history link needs the member found by plate, so the test waits for the member name
        // to fill.
        waitFor(() -> !text(a, R.id.tv_add_order_name).isEmpty());
        click(a, R.id.tv_history_order);
        HistoryOrdActivity h = next(a, HistoryOrdActivity.class);
        ListView list = ((PullToRefreshListView) h.findViewById(R.id.lv_history_ord)).getRefreshableView();
        assertEquals(Arrays.asList("20240501100000003 | 0.0元 | 京A12345 | 李强 | " + at(T + 60000),
                "20240501100000001 | 54.0元 | 京A12345 | 李强 | " + at(T)),
                rows(list.getAdapter(), list, R.id.tv_ord_his_nub, R.id.tv_ord_his_moely, R.id.tv_ord_his_carnub,
                        R.id.tv_ord_his_createu, R.id.tv_ord_his_time));
        // The pull-to-refresh list has a header row, so position 2 is the second data row, order
        // 1.
        list.performItemClick(null, 2, 2);
        OrderContentActivity o = next(h, OrderContentActivity.class);
        assertEquals("20240501100000001", text(o, R.id.tv_order_nob));
        assertEquals(at(T), text(o, R.id.tv_order_time));
        assertEquals("示范一号店 | 李强 | 京A12345 | 赵六 | 13700000001 | 异响，漏油 | 加急", line(o.getWindow().getDecorView(),
                R.id.tv_order_store, R.id.tv_order_xiaoshou, R.id.tv_order_car_nob, R.id.tv_order_kehu, R.id.tv_order_kehu_phone,
                R.id.tv_order_car_problem, R.id.tv_order_other_info));
        ListView pro = (ListView) o.findViewById(R.id.lv_show_pro);
        // Columns are unit price 30.0, discounted total 54.0 and the worker.
        assertEquals(Arrays.asList("普通洗车 | 30.0元 | 54.0元 | 张丽"),
                rows(pro.getAdapter(), pro, R.id.tv_p_name, R.id.tv_p_per, R.id.tv_p_price, R.id.tv_p_xgprice));
        // The coupon line shows coupon name, quantity and service type.
        assertEquals(Arrays.asList("打蜡兑换券 | ×1 | 自定义服务"), rows(o, R.id.lv_show_kaq, R.id.tv_p_name, R.id.tv_p_per, R.id.tv_p_price));
        assertEquals(1, ((GridView) o.findViewById(R.id.gv_wx_qian)).getCount());
        // The discount is derived as 60 − 54 = 6.0元, while the paid amount is shown as stored,
        // "54".
        assertEquals("60.0元 | 6.0元 | 54 | 现金支付", line(o.getWindow().getDecorView(), R.id.tv_order_momey,
                R.id.tv_order_discount_momey, R.id.tv_order_pay_money, R.id.tv_order_pay_type));
    }

    // ---- rules ----

    @Test
    public void carAndRenewalButtonsNeedTheirPermissions() {
        // Switches off resources 21 and 23 for role 222; the clerk is then expected to be refused
        // both car actions and renewal.
        for (String res : new String[]{"21", "23"}) {
            for (JsonObject p : server.state().where("permissions", "roleId", "222", "resId", res)) p.addProperty("state", 0);
        }
        HuiyuanDetailActivity d = openZhao(CLERK).get();
        click(d, R.id.bt_add_car);
        assertEquals("你没有该权限", toast());
        // Clears toasts so the next check cannot pass on the earlier message.
        ShadowToast.reset();
        row(d, R.id.lv_mem_cars, 0).findViewById(R.id.bt_detele).performClick();
        settle();
        assertEquals("你没有该权限", toast());
        row(d, R.id.lv_mem_hyk, 0).findViewById(R.id.bt_hyk_xufei).performClick();
        // The renewal refusal has its own wording, 您 instead of 你.
        assertEquals("您没有该权限", toast());
        // No screen was started and both cars remain.
        assertNull(shadowOf(d).getNextStartedActivity());
        assertEquals(2, server.state().where("memberCars", "mb_id", "1").size());
    }

    @Test
    public void deleteRefusalShowsTheServersMessage() {
        HuiyuanDetailActivity d = openZhao(MANAGER).get();
        // The car vanishes from the server after the detail loaded, so the row still shows and the
        // delete request is refused with the server's message.
        server.state().table("memberCars").remove(server.state().find("memberCars", "mec_no", "京A12345"));
        row(d, R.id.lv_mem_cars, 0).findViewById(R.id.bt_detele).performClick();
        settle();
        assertEquals("车辆不存在", toast());
    }

    @Test
    public void searchRules() {
        shop();
        MenHuiyuanActivity men = openMembers(MANAGER).get();
        click(men, R.id.ll_sousuo_huiyuan);
        SearchHuiyuanActivity a = next(men, SearchHuiyuanActivity.class);
        // The only match belongs to store 2, so the search finds nothing.
        type(a, R.id.et_ss_member, "周九");
        click(a, R.id.bt_ss_member);
        assertEquals("没有搜索结果", toast());
        // A partial plate matches the second seeded car, giving one member.
        type(a, R.id.et_ss_member, "B222");
        click(a, R.id.bt_ss_member);
        assertEquals(1, rows(a, R.id.lv_ss_member, R.id.tv_m_name).size());
        // An empty query is expected to show the same single row the previous search produced.
        type(a, R.id.et_ss_member, "");
        click(a, R.id.bt_ss_member);
        assertEquals(Arrays.asList("赵六"), rows(a, R.id.lv_ss_member, R.id.tv_m_name));
    }

    @Test
    public void cardPurchaseRules() {
        ActivityController<HuiyuanDetailActivity> c = openZhao(MANAGER);
        // Removed so that no card can be bought, and kept so it can be put back.
        JsonObject type = server.state().table("cards").remove(0);
        click(c.get(), R.id.bt_member_hyk);
        PayHykActivity p = next(c.get(), PayHykActivity.class);
        assertEquals("暂时没有可购买会员卡", toast());
        server.state().table("cards").add(type);
        click(c.get(), R.id.bt_member_hyk);
        p = next(c.get(), PayHykActivity.class);
        // Continuing without choosing a card only shows a toast.
        click(p, R.id.bt_choice_hyk);
        assertEquals("请选择要办理的会员卡", toast());
        ((ListView) p.findViewById(R.id.lv_hyk)).performItemClick(null, 0, 0);
        click(p, R.id.bt_choice_hyk);
        PayHykTwoActivity two = next(p, PayHykTwoActivity.class);
        click(two, R.id.bt_confirm_hyk);
        // Cancelling the dialog creates no card; two remain.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, server.state().table("mbCards").size());
        // With no card types left on the server, the purchase is refused and the screen stays
        // open.
        server.state().table("cards").clear();
        click(two, R.id.bt_confirm_hyk);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("办卡失败", toast());
        assertFalse(two.isFinishing());
        assertEquals(2, server.state().table("mbCards").size());
    }

    @Test
    public void renewalRules() {
        HuiyuanDetailActivity d = openZhao(MANAGER).get();
        // Row 1 is the 不支持 card, so it has no renewal button.
        assertEquals(View.GONE, row(d, R.id.lv_mem_hyk, 1).findViewById(R.id.bt_hyk_xufei).getVisibility());
        row(d, R.id.lv_mem_hyk, 0).findViewById(R.id.bt_hyk_xufei).performClick();
        XufeiHykActivity x = next(d, XufeiHykActivity.class);
        click(x, R.id.bt_sure_xufei);
        assertEquals("续费金额不能为空", toast());
        // 299 is below the 300 minimum; the field is cleared afterwards.
        type(x, R.id.et_xufei_jine, "299");
        click(x, R.id.bt_sure_xufei);
        assertEquals("最低续费金额为300元", toast());
        assertEquals("", text(x, R.id.et_xufei_jine));
        type(x, R.id.et_xufei_jine, "300");
        click(x, R.id.bt_sure_xufei);
        // Cancelling sends nothing, so only the seeded record remains.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, server.state().table("memberRecords").size());
        // Removing card 1 from the server makes the top-up fail while the screen stays open.
        server.state().table("mbCards").remove(0);
        click(x, R.id.bt_sure_xufei);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("充值失败", toast());
        assertFalse(x.isFinishing());
        assertEquals(1, server.state().table("memberRecords").size());
    }
}

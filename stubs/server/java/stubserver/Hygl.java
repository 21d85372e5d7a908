package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * hygl/...: members and their cars.
 *
 * Table "members", one row per member:
 *   mb_id int, st_id int (the store that added them), mbg_id int (会员分组, seed memberGrades), mb_name,
 *   mb_mobilephone, gender, birthday ("yyyy-MM-dd" or ""), mb_create_time long ms.
 * Table "memberCars", one row per car:
 *   mec_id int, mb_id int, mec_no (plate), brd_name, csc_name (the series the app sends as cscName),
 *   mec_color, mec_store_id int (the store that added it), mec_create_user (staff name), mec_create_time long ms.
 *   brd_name / csc_name / mec_color are JSON null when the app sent none.
 *   hygl/addCarOrMember (添加订单's 新增会员) adds the car to the member with that phone, else to a new member with
 *   mbg_id 0 (no group: a 散客), mb_name as sent, gender "", birthday "".
 * Table "mbCards", one row per card a member holds (bought through hyk/buyCard), in the shape the app's
 *   readers read it: id int, mb_id int, card_id int (the card type, table "cards" of Hyk), card_name,
 *   add_money number (balance), st_id int, st_name (the card type's store), is_keepno 支持/不支持 (never null),
 *   min_add_money, add_money_give (numbers), create_time long ms.
 * Table "memberRecords", one row per money record of a member (会员详情's 消费记录, 营业分析's 办卡明细), newest last:
 *   id int, mb_id int, st_id int (the store where it happened), xf_type 办卡/续费 (hyk/buyCard, hyk/cardAddMoney; 消费 on
 *   order settlement, 购买套餐 on package purchase), xf_money string (the amount paid, e.g. "100"),
 *   xf_time long ms, card_id int (the card type, table "cards" of Hyk; 0 when not a card record), mb_card_id int (the
 *   mbCards id, else 0), card_name (else ""), add_money number (the card's balance after it, else 0), item_id (ord_id
 *   or stbId as text, else ""), pay_method, create_user int (steId, 0 when unknown), xf_remark ("").
 *   Hygl.record(...) appends one.
 * Table "mbCoupons", one row per coupon a member holds: id int, mb_id int, coupon_id int (table "coupons" of Kjgl),
 *   get_time long ms, used 0/1, ord_id int (the order it was used on, 0 while unused). Replies give the member's
 *   coupons under this row's id (hygl/findMemberDhj; kjIds keys in hygl/tjdd).
 * Table "orders", one row per order (hygl/tjdd, 添加订单):
 *   ord_id int, ord_no ("yyyyMMddHHmmss" + 4-digit ord_id), st_id int, st_name, mb_id int, mb_name, mb_mobilephone,
 *   mec_No (plate), ord_state 待派工 (later 施工中, 待支付, 待评价, 已取消: see Dingdan), ord_create_time long ms,
 *   ord_create_user int (the seller's steId), ste_name (the seller), ord_money number (the original total),
 *   ord_discount_money number (the payable after the card's discount, as the app sent it), ord_pay_money,
 *   ord_pay_type, ord_rem_cause (JSON null until paid), mb_card_id int or JSON null (the member card chosen),
 *   ord_memo, problem [{problem}], images [{img_type 施工前, img_url}].
 * Table "orderDetails", one row per order line: detail_id int, ord_id int, kind 业务/商品, item_id int (stb_id or
 *   goods_id), stb_name (the item's name, goods too), goods_name (goods lines, else null), stb_type (the service's
 *   stb_type; 商品 for goods), amount int, prime_price number (unit price), zk_after_money number (line total after
 *   the card's discount; 0 on a coupon line), kj_id int (the mbCoupons id that pays the line, else 0), coupon_name
 *   (coupon lines, else null).
 */
public class Hygl implements StubServer.Handler {

    @Override
    public Object handle(String action, Map<String, String> p, String session, State s) {
        switch (action) {
            case "save":
                return save(p, s);
            case "addCar":
                return addCar(p, s);
            case "findMemberAndSanke":
                return findMemberAndSanke(p, s);
            case "searchMember":
                return searchMember(p, s);
            case "findMember":
                return findMember(p, s);
            case "delCar": {
                JsonObject car = s.find("memberCars", "mec_id", p.get("mecId"));
                if (car == null) return Json.obj("success", 0, "msg", "车辆不存在");
                s.table("memberCars").remove(car);
                return Json.obj("success", 1);
            }
            case "addCarOrMember":
                return addCarOrMember(p, session, s);
            case "findMemberDhj":
                return findMemberDhj(p, s);
            case "jszk":
                return jszk(p, s);
            case "tjdd":
                return tjdd(p, s);
            case "findPgItem":
                return Dingdan.findPgItem(p, s);
            case "paigong":
                return Dingdan.paigong(p, s);
            case "cancel":
                return Dingdan.cancel(p, s);
            case "orderDetail":
                return Dingdan.orderDetail(p, s);
            case "payBefore":
                return Dingdan.payBefore(p, s);
        }
        return null;
    }

    /** 添加会员: a new member of store stId with one car; refuses a phone already a member of the store or a known plate. */
    private Object save(Map<String, String> p, State s) {
        String stId = p.get("stId");
        if (s.find("members", "st_id", stId, "mb_mobilephone", p.get("mbMobilephone")) != null) {
            return Json.obj("success", 0, "msg", "该手机号已是本店会员");
        }
        if (s.find("memberCars", "mec_no", p.get("mecNo")) != null) {
            return Json.obj("success", 0, "msg", "该车牌号已存在");
        }
        JsonObject m = new JsonObject();
        m.addProperty("st_id", Integer.parseInt(stId));
        m.addProperty("mbg_id", Integer.parseInt(p.get("mbgId")));
        m.addProperty("mb_name", p.get("mbName"));
        m.addProperty("mb_mobilephone", p.get("mbMobilephone"));
        m.addProperty("gender", p.get("gender"));
        m.addProperty("birthday", p.get("time"));
        m.addProperty("mb_create_time", System.currentTimeMillis());
        s.insert("members", "mb_id", m);
        insertCar(State.num(m, "mb_id"), p, s);
        return Json.obj("success", 1);
    }

    /** 添加车辆: a car for member mbId; refuses an unknown member or a known plate. */
    private Object addCar(Map<String, String> p, State s) {
        if (s.find("members", "mb_id", p.get("mbId")) == null) {
            return Json.obj("success", 0, "msg", "会员不存在");
        }
        if (s.find("memberCars", "mec_no", p.get("mecNo")) != null) {
            return Json.obj("success", 0, "msg", "该车牌号已存在");
        }
        insertCar(Integer.parseInt(p.get("mbId")), p, s);
        return Json.obj("success", 1);
    }

    /** A member as the lists read him (HuiyuanV2bean.ListBean). */
    static JsonObject listRow(JsonObject m) {
        return Json.obj("mb_id", State.num(m, "mb_id"), "mb_name", Ddgl.orEmpty(m, "mb_name"),
                "mb_mobilephone", Ddgl.orEmpty(m, "mb_mobilephone"), "gender", Ddgl.orEmpty(m, "gender"), "birthday", Ddgl.orEmpty(m, "birthday"));
    }

    /** The store's members: one group per 会员分组 (seed grades, empty ones too) under Member, those without one under SanKe. */
    private Object findMemberAndSanke(Map<String, String> p, State s) {
        JsonArray groups = new JsonArray();
        for (JsonObject g : s.table("memberGrades")) {
            JsonArray list = new JsonArray();
            for (JsonObject m : s.where("members", "st_id", p.get("stId"), "mbg_id", State.str(g, "mbg_id"))) list.add(listRow(m));
            groups.add(Json.obj("mbg_name", State.str(g, "mbg_name"), "list", list));
        }
        JsonArray sanke = new JsonArray();
        for (JsonObject m : s.where("members", "st_id", p.get("stId"))) {
            if (State.num(m, "mbg_id") == 0) sanke.add(listRow(m));
        }
        return Json.obj("success", 1, "Member", groups, "SanKe", sanke);
    }

    /** The store's members whose name, phone or one of whose plates contains the text. */
    private Object searchMember(Map<String, String> p, State s) {
        String q = p.get("selects") == null ? "" : p.get("selects").trim();
        JsonArray list = new JsonArray();
        for (JsonObject m : s.where("members", "st_id", p.get("stId"))) {
            boolean hit = !q.isEmpty() && (Ddgl.orEmpty(m, "mb_name").contains(q) || Ddgl.orEmpty(m, "mb_mobilephone").contains(q));
            for (JsonObject c : s.where("memberCars", "mb_id", State.str(m, "mb_id"))) hit |= !q.isEmpty() && Ddgl.orEmpty(c, "mec_no").contains(q);
            if (hit) list.add(listRow(m));
        }
        return Json.obj("success", 1, "List", list);
    }

    /** 会员详情: the member's data, cars, cards and records (newest first). */
    private Object findMember(Map<String, String> p, State s) {
        JsonObject m = s.find("members", "mb_id", p.get("mbId"));
        if (m == null) return Json.obj("success", 0, "msg", "会员不存在");
        JsonArray cars = new JsonArray();
        for (JsonObject c : s.where("memberCars", "mb_id", p.get("mbId"))) {
            cars.add(Json.obj("mec_id", State.num(c, "mec_id"), "mec_no", State.str(c, "mec_no"), "mec_store_id", State.str(c, "mec_store_id"),
                    "brd_name", State.str(c, "brd_name"), "csc_name", State.str(c, "csc_name")));
        }
        JsonArray xf = new JsonArray();
        for (JsonObject r : s.where("memberRecords", "mb_id", p.get("mbId"))) xf.add(r.deepCopy());
        JsonArray newest = new JsonArray();
        for (int i = xf.size() - 1; i >= 0; i--) newest.add(xf.get(i));
        return Json.obj("success", 1, "base", Json.obj("mbName", Ddgl.orEmpty(m, "mb_name"), "gender", Ddgl.orEmpty(m, "gender"),
                "mbMobilephone", Ddgl.orEmpty(m, "mb_mobilephone"), "birthday", Ddgl.orEmpty(m, "birthday")),
                "CarsList", cars, "CardList", State.copy(s.where("mbCards", "mb_id", p.get("mbId"))), "XF", newest);
    }

    /** Appends a memberRecords row (see the table above); mbCard: the member card it concerns, else null. */
    static JsonObject record(State s, int mbId, int stId, String type, double money, JsonObject mbCard, String itemId, String payMethod, int createUser) {
        return s.insert("memberRecords", "id", Json.obj("mb_id", mbId, "st_id", stId, "xf_type", type,
                "xf_money", java.math.BigDecimal.valueOf(money).stripTrailingZeros().toPlainString(), "xf_time", System.currentTimeMillis(),
                "card_id", mbCard == null ? 0 : State.num(mbCard, "card_id"), "mb_card_id", mbCard == null ? 0 : State.num(mbCard, "id"),
                "card_name", mbCard == null ? "" : State.str(mbCard, "card_name"), "add_money", mbCard == null ? 0 : mbCard.get("add_money"),
                "item_id", itemId == null ? "" : itemId, "pay_method", payMethod, "create_user", createUser, "xf_remark", ""));
    }

    private static void insertCar(int mbId, Map<String, String> p, State s) {
        JsonObject c = new JsonObject();
        c.addProperty("mb_id", mbId);
        c.addProperty("mec_no", p.get("mecNo"));
        c.addProperty("brd_name", p.get("brdName"));
        c.addProperty("csc_name", p.get("cscName"));
        c.addProperty("mec_color", p.get("mecColor"));
        c.addProperty("mec_store_id", Integer.parseInt(p.get("mecStoreId")));
        c.addProperty("mec_create_user", p.get("mecCreateUser"));
        c.addProperty("mec_create_time", System.currentTimeMillis());
        s.insert("memberCars", "mec_id", c);
    }

    /** The member of store stId with that phone, else any member with it, else null. */
    static JsonObject memberByPhone(State s, String phone, String stId) {
        JsonObject m = s.find("members", "st_id", stId, "mb_mobilephone", phone);
        return m != null ? m : s.find("members", "mb_mobilephone", phone);
    }

    /** 新增会员 from 添加订单: the car joins the member with that phone, else a new member; refuses a known plate. */
    private Object addCarOrMember(Map<String, String> p, String session, State s) {
        if (s.find("memberCars", "mec_no", p.get("mecNo")) != null) {
            return Json.obj("success", 0, "msg", "该车牌号已存在");
        }
        JsonObject m = memberByPhone(s, p.get("mbMobilephone"), p.get("stId"));
        if (m == null) {
            m = new JsonObject();
            m.addProperty("st_id", Goods.n(p.get("stId")));
            m.addProperty("mbg_id", 0);
            m.addProperty("mb_name", p.get("mbName") == null ? "" : p.get("mbName"));
            m.addProperty("mb_mobilephone", p.get("mbMobilephone"));
            m.addProperty("gender", "");
            m.addProperty("birthday", "");
            m.addProperty("mb_create_time", System.currentTimeMillis());
            s.insert("members", "mb_id", m);
        }
        Map<String, String> car = new HashMap<String, String>(p);
        car.put("mecStoreId", p.get("stId"));
        JsonObject staff = s.staffOf(session);
        car.put("mecCreateUser", staff == null ? "" : State.str(staff, "steName"));
        insertCar(State.num(m, "mb_id"), car, s);
        return Json.obj("success", 1);
    }

    /** The member's unused, unexpired 兑换券 usable in stId, each with the services (业务) and goods (商品) it covers. */
    private Object findMemberDhj(Map<String, String> p, State s) {
        JsonArray list = new JsonArray();
        for (JsonObject mc : s.where("mbCoupons", "mb_id", p.get("mbId"), "used", "0")) {
            JsonObject c = s.find("coupons", "id", State.str(mc, "coupon_id"));
            if (c == null || !"兑换券".equals(State.str(c, "coupon_type")) || c.get("end_time").getAsLong() < System.currentTimeMillis()) continue;
            String useSt = "," + State.str(c, "use_st_ids") + ",";
            if (!p.get("stId").equals(State.str(c, "st_id")) && !useSt.contains("," + p.get("stId") + ",")) continue;
            JsonArray items = new JsonArray();
            for (String id : ids(State.str(c, "stb_ids"))) {
                JsonObject r = s.find(Kjgl.SERVICES, "stb_id", id);
                if (r != null) items.add(Json.obj("id", State.num(r, "stb_id"), "name", State.str(r, "stb_name"), "flag", "业务"));
            }
            for (String id : ids(State.str(c, "goods_ids"))) {
                JsonObject r = s.find("goods", "goods_id", id);
                if (r != null) items.add(Json.obj("id", State.num(r, "goods_id"), "name", State.str(r, "goods_name"), "flag", "商品"));
            }
            list.add(Json.obj("id", State.num(mc, "id"), "coupon_name", State.str(c, "coupon_name"),
                    "coupon_type", State.str(c, "coupon_type"), "end_time", c.get("end_time"), "list", items));
        }
        return Json.obj("success", 1, "List", list);
    }

    private static List<String> ids(String commaList) {
        List<String> out = new ArrayList<String>();
        if (commaList != null) {
            for (String id : commaList.split(",")) if (!id.trim().isEmpty()) out.add(id.trim());
        }
        return out;
    }

    /** The member's cards usable in stId (its own, or linked with a card type of stId), each with this order's price on it. */
    private Object jszk(Map<String, String> p, State s) {
        JsonArray cards = new JsonArray();
        for (JsonObject c : s.where("mbCards", "mb_id", p.get("mbId"))) {
            boolean usable = p.get("stId").equals(State.str(c, "st_id"));
            JsonObject type = s.find("cards", "id", State.str(c, "card_id"));
            int group = type == null ? 0 : State.num(type, "group_id");
            if (group != 0) {
                for (JsonObject t : s.where("cards", "group_id", String.valueOf(group))) usable |= p.get("stId").equals(State.str(t, "st_id"));
            }
            if (!usable) continue;
            cards.add(Json.obj("id", State.num(c, "id"), "card_name", State.str(c, "card_name"), "add_money", c.get("add_money"),
                    "ORD_ZK_PRICE", lines(s, c, p.get("stbIds"), p.get("goodsIds"), null), "st_name", State.str(c, "st_name"),
                    "is_keepno", State.str(c, "is_keepno")));
        }
        return Json.obj("success", cards);
    }

    /** {"id":count,...} as entries (none for null or ""). */
    private static Set<Map.Entry<String, JsonElement>> counts(String json) {
        if (json == null || json.trim().isEmpty()) return Collections.<String, JsonElement>emptyMap().entrySet();
        return JsonParser.parseString(json).getAsJsonObject().entrySet();
    }

    /**
     * Σ count × price × the card's discount / 10 (10 where it has none, or no card) over the services (stbIds) and
     * goods (goodsIds), rounded to cents; with ordId, also stores each line in orderDetails.
     */
    private static double lines(State s, JsonObject card, String stbIds, String goodsIds, Integer ordId) {
        double sum = 0;
        for (int k = 0; k < 2; k++) {
            boolean yw = k == 0;
            for (Map.Entry<String, JsonElement> e : counts(yw ? stbIds : goodsIds)) {
                JsonObject item = yw ? s.find(Kjgl.SERVICES, "stb_id", e.getKey()) : s.find("goods", "goods_id", e.getKey());
                if (item == null) continue;
                JsonObject d = card == null ? null : s.find("cardDiscounts", "card_id", State.str(card, "card_id"),
                        "type", yw ? "业务" : "商品", yw ? "stb_id" : "goods_id", e.getKey());
                double price = Goods.d(State.str(item, yw ? "stb_price" : "goods_sell_price"));
                double line = Math.round(e.getValue().getAsInt() * price * (d == null ? 10 : Goods.d(State.str(d, "std_value"))) * 10) / 100.0;
                sum += line;
                if (ordId != null) {
                    s.insert("orderDetails", "detail_id", line(ordId, yw, item, e.getValue().getAsInt(), price, line, null));
                }
            }
        }
        return Math.round(sum * 100) / 100.0;
    }

    /** One orderDetails row; mbCoupon: the member's coupon that pays it, else null. */
    private static JsonObject line(int ordId, boolean yw, JsonObject item, int amount, double price, double total, JsonObject mbCoupon) {
        String name = State.str(item, yw ? "stb_name" : "goods_name");
        return Json.obj("ord_id", ordId, "kind", yw ? "业务" : "商品", "item_id", State.num(item, yw ? "stb_id" : "goods_id"),
                "stb_name", name, "goods_name", yw ? null : name, "stb_type", yw ? State.str(item, "stb_type") : "商品",
                "amount", amount, "prime_price", price, "zk_after_money", total,
                "kj_id", mbCoupon == null ? 0 : State.num(mbCoupon, "id"), "coupon_name", null);
    }

    /** 确认订单: stores the order 待派工 with its lines; the coupons in kjIds pay their items and are used up (0 if one is gone). */
    private Object tjdd(Map<String, String> p, State s) {
        JsonObject m = s.find("members", "mb_id", p.get("mbId"));
        if (m == null) return Json.obj("success", 0, "msg", "会员不存在");
        Set<Map.Entry<String, JsonElement>> kj = counts(p.get("kjIds"));
        for (Map.Entry<String, JsonElement> e : kj) {
            if (s.find("mbCoupons", "id", e.getKey(), "mb_id", p.get("mbId"), "used", "0") == null) {
                return Json.obj("success", 0, "msg", "卡券已使用或不存在");
            }
        }
        JsonObject card = p.get("mbCardId") == null ? null : s.find("mbCards", "id", p.get("mbCardId"));
        JsonObject seller = s.find("staff", "steId", p.get("ordCreateUser"));
        JsonObject store = s.find("stores", "st_id", p.get("stId"));
        long now = System.currentTimeMillis();
        JsonObject o = Json.obj("st_id", Goods.n(p.get("stId")), "st_name", store == null ? "" : State.str(store, "st_name"),
                "mb_id", State.num(m, "mb_id"), "mb_name", State.str(m, "mb_name"), "mb_mobilephone", State.str(m, "mb_mobilephone"),
                "mec_No", p.get("mecNo"), "ord_state", "待派工", "ord_create_time", now, "ord_create_user", Goods.n(p.get("ordCreateUser")),
                "ste_name", seller == null ? "" : State.str(seller, "steName"), "ord_money", Goods.d(p.get("ordMoney")),
                "ord_discount_money", Goods.d(p.get("ordDiscountMoney")), "ord_pay_money", null, "ord_pay_type", null,
                "ord_rem_cause", null, "mb_card_id", card == null ? JsonNull.INSTANCE : card.get("id"), "ord_memo", p.get("ordMemo"));
        JsonArray problem = new JsonArray();
        for (String t : braced(p.get("problems"))) problem.add(Json.obj("problem", t));
        o.add("problem", problem);
        JsonArray images = new JsonArray();
        for (String t : braced(p.get("images"))) images.add(Json.obj("img_type", "施工前", "img_url", t));
        o.add("images", images);
        s.insert("orders", "ord_id", o);
        int ordId = State.num(o, "ord_id");
        o.addProperty("ord_no", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + String.format("%04d", ordId));
        lines(s, card, p.get("stbIds"), p.get("goodsIds"), ordId);
        for (Map.Entry<String, JsonElement> e : kj) {
            JsonObject mc = s.find("mbCoupons", "id", e.getKey());
            String v = e.getValue().getAsString();
            boolean yw = v.startsWith("业务");
            JsonObject item = yw ? s.find(Kjgl.SERVICES, "stb_id", v.replaceAll("\\D", "")) : s.find("goods", "goods_id", v.replaceAll("\\D", ""));
            JsonObject coupon = s.find("coupons", "id", State.str(mc, "coupon_id"));
            if (item != null) {
                JsonObject l = line(ordId, yw, item, 1, Goods.d(State.str(item, yw ? "stb_price" : "goods_sell_price")), 0, mc);
                l.addProperty("coupon_name", coupon == null ? null : State.str(coupon, "coupon_name"));
                s.insert("orderDetails", "detail_id", l);
            }
            mc.addProperty("used", 1);
            mc.addProperty("ord_id", ordId);
        }
        return Json.obj("success", 1);
    }

    /** "{a,b}" as [a, b]; none for null or "". */
    private static List<String> braced(String v) {
        return v == null || v.length() < 2 ? new ArrayList<String>() : ids(v.substring(1, v.length() - 1));
    }
}

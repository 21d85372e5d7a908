package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 订单管理: the order paths of hygl/... (findPgItem, paigong, cancel, orderDetail, payBefore) and ddgl/...
 * (list, wcsg, findMmcMemberCardById, newPay), over the tables "orders" and "orderDetails" of Hygl.
 *
 * An order goes 待派工 → (hygl/paigong) 施工中 → (ddgl/wcsg) 待支付 → (ddgl/newPay) 待评价; hygl/cancel makes any of the
 * first three 已取消. What each step adds to the rows:
 *   orders: ord_pg_time, ord_wcsg_time (long ms); after-work photos in images as {img_type 施工后, img_url};
 *     settlement: ord_pay_money number (the amount due as the app sent it), ord_pay_type (现金支付, 刷卡支付, 微信扫码,
 *     支付宝扫码, 免单, 会员卡支付, 会员卡支付+<method>), ord_rem_cause (免单 reason, else JSON null), ord_pay_time long ms,
 *     ord_card_money number (taken from member cards; the rest was paid by the other method), dk_coupon_id int (the
 *     mbCoupons id used as deduction, else 0), fjxm [{stb_type (the extra item's name), final_pay_price (text)}].
 *   orderDetails: ste_id int, ste_name (goods lines: the picker); settlement: jm_after_price (the edited line price as
 *     text, "null" until then), final_pay_price number.
 * Table "orderWorkers", one row per worker per service line (hygl/paigong): id int, ord_id int, detail_id int,
 *   item_id int (stb_id), stb_name, stb_type, ste_id int, ste_name, pg_time long ms.
 * Picked goods leave stock as a goodsChanges row (see Goods) with change_type 领料, ste_id = the picker, ord_id.
 * Settlement lowers the member's same-named cards (the chosen one first), marks the deduction coupon used and appends
 * a 消费 memberRecords row (Hygl.record) with the order's id as item_id.
 */
public class Dingdan {

    /** ddgl/list state param → ord_state; 6 (全部订单) lists every state. */
    private static String state(String param) {
        if ("9".equals(param)) return "待派工";
        if ("7".equals(param)) return "施工中";
        if ("0".equals(param)) return "待支付";
        return null;
    }

    /** One page (10, page from 0) of the store's orders of that state, newest first. */
    static Object list(Map<String, String> p, State s) {
        String want = state(p.get("state"));
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject o : s.where("orders", "st_id", p.get("stId"))) {
            if (want == null || want.equals(State.str(o, "ord_state"))) rows.add(o);
        }
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int t = Long.compare(b.get("ord_create_time").getAsLong(), a.get("ord_create_time").getAsLong());
                return t != 0 ? t : State.num(b, "ord_id") - State.num(a, "ord_id");
            }
        });
        int from = Goods.n(p.get("page")) * 10;
        return Json.obj("success", 1, "List", Json.obj("content",
                State.copy(rows.subList(Math.min(from, rows.size()), Math.min(from + 10, rows.size())))));
    }

    /** The order's service lines (List) and goods lines (goodsList) to dispatch. */
    static Object findPgItem(Map<String, String> p, State s) {
        if (s.find("orders", "ord_id", p.get("ordId")) == null) return Json.obj("success", 0, "msg", "订单不存在");
        JsonArray items = new JsonArray();
        JsonArray goods = new JsonArray();
        for (JsonObject d : s.where("orderDetails", "ord_id", p.get("ordId"))) {
            if ("业务".equals(State.str(d, "kind"))) {
                items.add(Json.obj("detail_id", State.num(d, "detail_id"), "stb_name", State.str(d, "stb_name"),
                        "stb_type", State.str(d, "stb_type"), "count", State.num(d, "amount")));
            } else {
                goods.add(Json.obj("detail_id", State.num(d, "detail_id"), "goods_name", State.str(d, "stb_name"),
                        "stb_type", State.str(d, "stb_type"), "goods_count", State.num(d, "amount")));
            }
        }
        return Json.obj("success", 1, "List", items, "goodsList", goods);
    }

    /** {"k":"v",...} as entries (none for null or ""). */
    private static List<Map.Entry<String, JsonElement>> entries(String json) {
        List<Map.Entry<String, JsonElement>> out = new ArrayList<Map.Entry<String, JsonElement>>();
        if (json != null && !json.trim().isEmpty()) out.addAll(JsonParser.parseString(json).getAsJsonObject().entrySet());
        return out;
    }

    /** 派工: workers per service line (itemIds {"detail_id":"steId-steId"}), a picker per goods line (goodsEmps {"detail_id":"steId-count"}). */
    static Object paigong(Map<String, String> p, State s) {
        JsonObject o = s.find("orders", "ord_id", p.get("ordId"));
        if (o == null || !"待派工".equals(State.str(o, "ord_state"))) return Json.obj("success", 0, "msg", "订单不是待派工");
        long now = System.currentTimeMillis();
        for (Map.Entry<String, JsonElement> e : entries(p.get("itemIds"))) {
            JsonObject d = s.find("orderDetails", "detail_id", e.getKey(), "ord_id", p.get("ordId"));
            if (d == null) continue;
            for (String steId : e.getValue().getAsString().split("-")) {
                JsonObject ste = s.find("staff", "steId", steId);
                s.insert("orderWorkers", "id", Json.obj("ord_id", State.num(o, "ord_id"), "detail_id", State.num(d, "detail_id"),
                        "item_id", State.num(d, "item_id"), "stb_name", State.str(d, "stb_name"), "stb_type", State.str(d, "stb_type"),
                        "ste_id", Goods.n(steId), "ste_name", ste == null ? "" : State.str(ste, "steName"), "pg_time", now));
            }
        }
        for (Map.Entry<String, JsonElement> e : entries(p.get("goodsEmps"))) {
            JsonObject d = s.find("orderDetails", "detail_id", e.getKey(), "ord_id", p.get("ordId"));
            if (d == null) continue;
            String[] v = e.getValue().getAsString().split("-");
            JsonObject ste = s.find("staff", "steId", v[0]);
            d.addProperty("ste_id", Goods.n(v[0]));
            d.addProperty("ste_name", ste == null ? "" : State.str(ste, "steName"));
            JsonObject g = s.find("goods", "goods_id", State.str(d, "item_id"));
            if (g == null) continue;
            int count = Goods.n(v.length > 1 ? v[1] : State.str(d, "amount"));
            int old = State.num(g, "goods_kucun");
            g.addProperty("goods_kucun", old - count);
            s.insert("goodsChanges", "change_id", Json.obj("goods_id", State.num(g, "goods_id"), "st_id", State.num(g, "st_id"),
                    "goods_name", State.str(g, "goods_name"), "goods_unit", State.str(g, "goods_unit"), "ste_id", Goods.n(v[0]),
                    "change_type", "领料", "change_amount", count, "old_amount", old, "new_amount", old - count, "goods_total_price", 0,
                    "change_desc", "订单" + State.str(o, "ord_no") + "领料", "change_time", now, "ord_id", State.num(o, "ord_id")));
        }
        o.addProperty("ord_state", "施工中");
        o.addProperty("ord_pg_time", now);
        return Json.obj("success", 1);
    }

    /** 取消订单: an order 待派工, 施工中 or 待支付 becomes 已取消. */
    static Object cancel(Map<String, String> p, State s) {
        JsonObject o = s.find("orders", "ord_id", p.get("ordId"));
        String st = o == null ? null : State.str(o, "ord_state");
        if (!"待派工".equals(st) && !"施工中".equals(st) && !"待支付".equals(st)) return Json.obj("success", 0, "msg", "订单不能取消");
        o.addProperty("ord_state", "已取消");
        return Json.obj("success", 1);
    }

    /** 完成施工: 施工中 → 待支付; pictures (comma list, may be "") are kept as 施工后 images. */
    static Object wcsg(Map<String, String> p, State s) {
        JsonObject o = s.find("orders", "ord_id", p.get("ordId"));
        if (o == null || !"施工中".equals(State.str(o, "ord_state"))) return Json.obj("success", 0, "msg", "订单不是施工中");
        if (!o.has("images")) o.add("images", new JsonArray());
        String pictures = p.get("pictures") == null ? "" : p.get("pictures");
        for (String url : pictures.split(",")) {
            if (!url.trim().isEmpty()) o.getAsJsonArray("images").add(Json.obj("img_type", "施工后", "img_url", url.trim()));
        }
        o.addProperty("ord_state", "待支付");
        o.addProperty("ord_wcsg_time", System.currentTimeMillis());
        return Json.obj("success", 1);
    }

    /** The workers of one line as ShowProBean.ListBean. */
    private static JsonArray workers(State s, JsonObject d) {
        JsonArray a = new JsonArray();
        for (JsonObject w : s.where("orderWorkers", "detail_id", State.str(d, "detail_id"))) {
            a.add(Json.obj("ord_detail_id", State.num(d, "detail_id"), "ste_id", State.num(w, "ste_id"), "ste_name", State.str(w, "ste_name")));
        }
        return a;
    }

    private static JsonElement orArray(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.get(key).deepCopy() : new JsonArray();
    }

    private static JsonElement orNull(JsonObject o, String key) {
        return o.has(key) ? o.get(key) : JsonNull.INSTANCE;
    }

    /** 订单明细: the order with its lines split into services, goods and their coupon-paid kinds; every key present. */
    static Object orderDetail(Map<String, String> p, State s) {
        JsonObject o = s.find("orders", "ord_id", p.get("ordId"));
        if (o == null) return Json.obj("success", 0, "msg", "订单不存在");
        JsonArray ywkj = new JsonArray(), spkj = new JsonArray(), fwxm = new JsonArray(), fwsp = new JsonArray();
        for (JsonObject d : s.where("orderDetails", "ord_id", p.get("ordId"))) {
            boolean yw = "业务".equals(State.str(d, "kind"));
            boolean coupon = State.num(d, "kj_id") != 0;
            String jm = State.str(d, "jm_after_price") == null ? "null" : State.str(d, "jm_after_price");
            String picker = State.str(d, "ste_name") == null ? "" : State.str(d, "ste_name");
            JsonElement fin = d.has("final_pay_price") ? d.get("final_pay_price") : d.get("zk_after_money");
            if (yw && coupon) {
                ywkj.add(Json.obj("ord_id", d.get("ord_id"), "item_id", d.get("item_id"), "kj_id", State.str(d, "kj_id"),
                        "stb_name", d.get("stb_name"), "stb_type", d.get("stb_type"), "amount", d.get("amount"),
                        "coupon_name", d.get("coupon_name"), "detail_id", d.get("detail_id"), "List", workers(s, d)));
            } else if (coupon) {
                spkj.add(Json.obj("coupon_name", d.get("coupon_name"), "detail_id", d.get("detail_id"), "amount", d.get("amount"),
                        "stb_type", d.get("stb_type"), "ste_name", picker));
            } else if (yw) {
                fwxm.add(Json.obj("detail_id", d.get("detail_id"), "item_id", d.get("item_id"), "stb_type", d.get("stb_type"),
                        "amount", d.get("amount"), "prime_price", d.get("prime_price"), "zk_after_money", d.get("zk_after_money"),
                        "jm_after_price", jm, "final_pay_price", fin, "kj_id", 0, "ord_id", d.get("ord_id"),
                        "stb_name", d.get("stb_name"), "List", workers(s, d)));
            } else {
                fwsp.add(Json.obj("detail_id", d.get("detail_id"), "item_id", d.get("item_id"), "kj_id", "0", "amount", d.get("amount"),
                        "prime_price", d.get("prime_price"), "jm_after_price", jm, "goods_name", d.get("stb_name"),
                        "final_pay_price", fin.getAsString(), "ord_id", d.get("ord_id"), "ste_id", State.num(d, "ste_id"),
                        "ste_name", picker, "stb_type", d.get("stb_type"), "zk_after_money", d.get("zk_after_money")));
            }
        }
        JsonArray dk = new JsonArray();
        JsonObject mc = s.find("mbCoupons", "id", State.str(o, "dk_coupon_id"));
        JsonObject c = mc == null ? null : s.find("coupons", "id", State.str(mc, "coupon_id"));
        if (c != null) dk.add(Json.obj("coupon_name", State.str(c, "coupon_name")));
        JsonObject base = new JsonObject();
        for (String k : new String[]{"mb_id", "mb_card_id", "ord_money", "ord_discount_money", "ord_pay_money", "ord_no", "ord_create_time",
                "ste_name", "mec_No", "mb_name", "mb_mobilephone", "st_name", "ord_memo", "ord_pay_type", "ord_rem_cause"}) {
            base.add(k, orNull(o, k));
        }
        return Json.nulls(Json.obj("success", 1, "images", orArray(o, "images"), "problem", orArray(o, "problem"), "YWKJ", ywkj,
                "SPKJ", spkj, "FWXM", fwxm, "FWSP", fwsp, "FJXM", orArray(o, "fjxm"), "DKYHJ", dk, "base", base));
    }

    /** Whether coupon c may be used in store stId (its own, or one of use_st_ids). */
    private static boolean usableIn(JsonObject c, String stId) {
        return stId.equals(State.str(c, "st_id")) || ("," + State.str(c, "use_st_ids") + ",").contains("," + stId + ",");
    }

    /** 可用卡券: the member's unused 现金券/折扣券 valid now in the order's store; YH_PRICE = the deduction on its due. */
    static Object payBefore(Map<String, String> p, State s) {
        JsonObject o = s.find("orders", "ord_id", p.get("ordId"));
        if (o == null) return Json.obj("success", 0, "msg", "订单不存在");
        double due = Goods.d(State.str(o, "ord_discount_money"));
        long now = System.currentTimeMillis();
        JsonArray list = new JsonArray();
        for (JsonObject mc : s.where("mbCoupons", "mb_id", p.get("mbId"), "used", "0")) {
            JsonObject c = s.find("coupons", "id", State.str(mc, "coupon_id"));
            if (c == null) continue;
            String type = State.str(c, "coupon_type");
            long start = c.has("start_time") ? c.get("start_time").getAsLong() : 0;
            if (!"现金券".equals(type) && !"折扣券".equals(type) || start > now || c.get("end_time").getAsLong() < now
                    || !usableIn(c, State.str(o, "st_id"))) continue;
            double yh;
            if ("现金券".equals(type)) {
                yh = Goods.d(State.str(c, "cash_money"));
            } else {
                yh = due * (10 - Goods.d(State.str(c, "discount_value"))) / 10;
                double max = Goods.d(State.str(c, "max_money"));
                if (max > 0) yh = Math.min(yh, max);
            }
            yh = Math.round(Math.min(yh, due) * 100) / 100.0;
            list.add(Json.obj("id", State.num(mc, "id"), "coupon_name", State.str(c, "coupon_name"), "coupon_type", type,
                    "st_id", State.num(c, "st_id"), "mb_id", State.num(mc, "mb_id"), "start_time", start, "end_time", c.get("end_time"),
                    "cash_money", State.str(c, "cash_money"), "discount_value", Goods.d(State.str(c, "discount_value")),
                    "max_money", Goods.d(State.str(c, "max_money")), "amount", 1, "YH_PRICE", String.valueOf(yh)));
        }
        return Json.obj("success", 1, "List", list);
    }

    /** The member's cards with the same name as mbCard in its store, mbCard first. */
    private static List<JsonObject> sameNamed(State s, JsonObject mbCard) {
        List<JsonObject> cards = new ArrayList<JsonObject>();
        cards.add(mbCard);
        for (JsonObject c : s.where("mbCards", "mb_id", State.str(mbCard, "mb_id"), "card_name", State.str(mbCard, "card_name"),
                "st_id", State.str(mbCard, "st_id"))) {
            if (c != mbCard) cards.add(c);
        }
        return cards;
    }

    private static double balance(List<JsonObject> cards) {
        double sum = 0;
        for (JsonObject c : cards) sum += Goods.d(State.str(c, "add_money"));
        return Math.round(sum * 100) / 100.0;
    }

    /** The card's name and the balance of the member's same-named cards; an unknown card is a server error. */
    static Object findMmcMemberCardById(Map<String, String> p, State s) {
        JsonObject card = s.find("mbCards", "id", p.get("MemberCardId"));
        if (card == null) throw new IllegalArgumentException("没有该会员卡: " + p.get("MemberCardId"));
        return Json.obj("success", 1, "memberCards", Json.obj("cardName", State.str(card, "card_name"), "addMoney", balance(sameNamed(s, card))));
    }

    /** 结算: an order 待支付 becomes 待评价 with its payment (see the header); result "error" when refused. */
    static Object newPay(Map<String, String> p, State s) {
        JsonObject o = s.find("orders", "ord_id", p.get("orderId"));
        if (o == null || !"待支付".equals(State.str(o, "ord_state"))) return Json.obj("result", "error", "msg", "订单不是待支付");
        String mbId = State.str(o, "mb_id");
        double money = Goods.d(p.get("money"));
        String payType = p.get("ordPayType") == null ? "" : p.get("ordPayType");
        JsonObject mc = null;
        if (p.get("youhuijuanId") != null) {
            mc = s.find("mbCoupons", "id", p.get("youhuijuanId"), "mb_id", mbId, "used", "0");
            if (mc == null) return Json.obj("result", "error", "msg", "优惠券已使用或不存在");
        }
        JsonObject card = null;
        List<JsonObject> cards = new ArrayList<JsonObject>();
        double fromCard = 0;
        if (p.get("memberCardId") != null) {
            card = s.find("mbCards", "id", p.get("memberCardId"), "mb_id", mbId);
            if (card == null) return Json.obj("result", "error", "msg", "会员卡不存在");
            cards = sameNamed(s, card);
            if (payType.startsWith("会员卡支付+")) {
                fromCard = Math.min(balance(cards), money);
            } else if (payType.equals("会员卡支付")) {
                if (balance(cards) < money) return Json.obj("result", "error", "msg", "会员卡余额不足");
                fromCard = money;
            }
        }
        double left = fromCard;
        for (JsonObject c : cards) {
            double take = Math.min(left, Goods.d(State.str(c, "add_money")));
            c.addProperty("add_money", Math.round((Goods.d(State.str(c, "add_money")) - take) * 100) / 100.0);
            left -= take;
        }
        for (Map.Entry<String, JsonElement> e : entries(p.get("oddIds"))) {
            JsonObject d = s.find("orderDetails", "detail_id", e.getKey(), "ord_id", State.str(o, "ord_id"));
            if (d == null) continue;
            d.addProperty("jm_after_price", e.getValue().getAsString());
            d.addProperty("final_pay_price", Goods.d(e.getValue().getAsString()));
        }
        JsonArray fjxm = new JsonArray();
        if (p.get("addBus") != null && !p.get("addBus").isEmpty()) {
            for (JsonElement item : JsonParser.parseString(p.get("addBus")).getAsJsonArray()) {
                for (Map.Entry<String, JsonElement> e : item.getAsJsonObject().entrySet()) {
                    fjxm.add(Json.obj("stb_type", e.getKey(), "final_pay_price", e.getValue().getAsString()));
                }
            }
        }
        if (mc != null) {
            mc.addProperty("used", 1);
            mc.addProperty("ord_id", State.num(o, "ord_id"));
        }
        o.addProperty("ord_state", "待评价");
        o.addProperty("ord_pay_money", money);
        o.addProperty("ord_pay_type", payType);
        o.add("ord_rem_cause", p.get("ordRemCause") == null ? JsonNull.INSTANCE : Json.tree(p.get("ordRemCause")));
        o.addProperty("ord_pay_time", System.currentTimeMillis());
        o.addProperty("ord_card_money", Math.round(fromCard * 100) / 100.0);
        o.addProperty("dk_coupon_id", mc == null ? 0 : State.num(mc, "id"));
        o.add("fjxm", fjxm);
        Hygl.record(s, State.num(o, "mb_id"), State.num(o, "st_id"), "消费", money, card, State.str(o, "ord_id"), payType, 0);
        return Json.obj("result", "success");
    }
}

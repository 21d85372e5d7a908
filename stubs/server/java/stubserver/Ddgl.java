package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * ddgl/...: orders and their reviews.
 *
 * Table "reviews", one row per customer review (customers write them outside the app):
 *   ore_id int, ord_id int, stId int (the store), ore_score int (stars), ore_time long ms, ore_state, ore_keyword (text).
 * Orders, their lines, member cards and member coupons: see Hygl.
 * ddgl/byCar and ddgl/byPhone (添加订单, 购买套餐) refuse (success 0, msg) a session not signed in.
 */
public class Ddgl implements StubServer.Handler {

    @Override
    public Object handle(String action, Map<String, String> p, String session, State s) {
        switch (action) {
            case "ckpj":
                return ckpj(p.get("stId"), s);
            case "list":
                return Dingdan.list(p, s);
            case "wcsg":
                return Dingdan.wcsg(p, s);
            case "findMmcMemberCardById":
                return Dingdan.findMmcMemberCardById(p, s);
            case "newPay":
                return Dingdan.newPay(p, s);
            case "historyOrder":
                return historyOrder(p, s);
            case "byCar": {
                if (s.staffOf(session) == null) return Json.obj("success", 0, "msg", "登录已过期，请重新登录");
                JsonObject car = s.find("memberCars", "mec_no", p.get("mecNo"));
                return found(car == null ? null : s.find("members", "mb_id", State.str(car, "mb_id")), s);
            }
            case "byPhone":
                if (s.staffOf(session) == null) return Json.obj("success", 0, "msg", "登录已过期，请重新登录");
                return found(Hygl.memberByPhone(s, p.get("phone"), p.get("stId")), s);
            case "checkOrder":
                return checkOrder(p, s);
            case "memberCars": {
                JsonArray data = new JsonArray();
                for (JsonObject c : s.where("memberCars", "mb_id", p.get("mbId"))) {
                    data.add(Json.obj("mecNo", State.str(c, "mec_no"), "brdName", orEmpty(c, "brd_name"), "cscName", orEmpty(c, "csc_name")));
                }
                return Json.obj("data", data);
            }
        }
        return null;
    }

    /** 查看评价: the store's reviews as a page. */
    private Object ckpj(String stId, State s) {
        return Json.obj("success", 1, "page", Json.obj("content", State.copy(s.where("reviews", "stId", stId))));
    }

    /** 历史订单: the member's orders of the store, newest first, 10 a page (page 0-based). */
    private static Object historyOrder(Map<String, String> p, State s) {
        java.util.List<JsonObject> all = s.where("orders", "mb_id", p.get("mbId"), "st_id", p.get("stId"));
        JsonArray content = new JsonArray();
        int from = Goods.n(p.get("page")) * 10;
        for (int i = all.size() - 1 - from; i >= 0 && i > all.size() - 1 - from - 10; i--) {
            JsonObject o = all.get(i);
            content.add(Json.obj("ord_id", o.get("ord_id"), "ord_no", o.get("ord_no"), "ste_name", o.get("ste_name"),
                    "ord_create_time", o.get("ord_create_time"), "mec_No", o.get("mec_No"), "ord_pay_money", o.get("ord_pay_money")));
        }
        return Json.obj("success", 1, "page", Json.obj("content", content));
    }

    /** 添加订单's member search: the member (none: empty data) with his cars, and his cards under List. */
    private static Object found(JsonObject m, State s) {
        JsonArray data = new JsonArray();
        JsonArray cards = new JsonArray();
        if (m != null) {
            JsonArray map = new JsonArray();
            for (JsonObject c : s.where("memberCars", "mb_id", State.str(m, "mb_id"))) {
                map.add(Json.obj("mec_no", State.str(c, "mec_no"), "brd_name", orEmpty(c, "brd_name"), "csc_name", orEmpty(c, "csc_name")));
            }
            data.add(Json.obj("mbName", orEmpty(m, "mb_name"), "mbMobilephone", State.str(m, "mb_mobilephone"),
                    "mbId", State.num(m, "mb_id"), "map", map));
            cards = State.copy(s.where("mbCards", "mb_id", State.str(m, "mb_id")));
        }
        return Json.obj("success", 1, "data", data, "List", cards);
    }

    /** 可以下单, or a warning while the member has an order of the store not yet paid. */
    private static Object checkOrder(Map<String, String> p, State s) {
        for (JsonObject o : s.where("orders", "mb_id", p.get("mbId"), "st_id", p.get("stId"))) {
            String state = State.str(o, "ord_state");
            if ("待派工".equals(state) || "施工中".equals(state) || "待支付".equals(state)) {
                return Json.obj("success", 1, "msg", "该会员有未完成的订单（" + State.str(o, "ord_no") + "，" + state + "）");
            }
        }
        return Json.obj("success", 1, "msg", "可以下单");
    }

    static String orEmpty(JsonObject row, String key) {
        String v = State.str(row, key);
        return v == null ? "" : v;
    }
}

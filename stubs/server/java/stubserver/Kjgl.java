package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Map;

/**
 * kjgl/...: the store's coupons (卡券管理).
 * Table coupons: {id, st_id, coupon_name, coupon_type 现金券/折扣券/兑换券, coupon_discription, start_time, end_time (ms),
 *   cash_money, discount_value, max_money, is_other_favourable, stb_ids, goods_ids, use_st_ids (comma lists), amount}.
 * Covered items are looked up in the services table (stb_id, stb_name, stb_price) and goods (goods_id, goods_name, goods_sell_price).
 */
public class Kjgl implements StubServer.Handler {

    static final String SERVICES = "services";
    /** Gift packages {id, st_id, package_name, pag_no, get_url, amount, one_man_get_amount, start_time, end_time (ms)}. */
    static final String PACKAGES = "giftPackages";
    static final String PACKAGE_COUPONS = "giftPackageCoupons";

    @Override
    public Object handle(String action, Map<String, String> p, String session, State s) {
        switch (action) {
            case "getStYHJ":
                return Json.obj("success", true, "List", State.copy(s.where("coupons", "st_id", p.get("stId"))));
            case "save":
                return save(p, s);
            case "delete":
                s.table("coupons").removeAll(s.where("coupons", "id", p.get("id")));
                return Json.obj("success", 1);
            case "mdkjDetail":
                return detail(p, s);
            case "addBigPackage":
                return addPackage(p, s);
            case "pglb":
                return Json.obj("success", 1, "List", State.copy(s.where(PACKAGES, "st_id", p.get("stId"))));
            case "lbkj":
                return packageCoupons(p, s);
            case "deletedlb":
                if (s.find(PACKAGES, "pag_no", p.get("pagNo")) == null) return Json.obj("success", false, "msg", "礼包不存在");
                s.table(PACKAGES).removeAll(s.where(PACKAGES, "pag_no", p.get("pagNo")));
                s.table(PACKAGE_COUPONS).removeAll(s.where(PACKAGE_COUPONS, "pag_no", p.get("pagNo")));
                return Json.obj("success", true, "msg", "删除成功");
        }
        return null;
    }

    /** Stores the sent fields; the form sends no name, so it is made from the kind and its value or items. */
    private Object save(Map<String, String> p, State s) {
        String type = p.get("couponType");
        JsonObject c = new JsonObject();
        c.addProperty("st_id", Goods.n(p.get("stId")));
        c.addProperty("coupon_type", type);
        c.addProperty("coupon_discription", p.get("couponDiscription"));
        c.addProperty("start_time", System.currentTimeMillis());
        try {
            // valid through the whole of the chosen day
            c.addProperty("end_time", new SimpleDateFormat("yyyy-MM-dd").parse(p.get("time")).getTime() + 86400000L - 1000);
        } catch (ParseException e) {
            return Json.obj("success", 0);
        }
        c.addProperty("cash_money", p.get("cashMoney"));
        c.addProperty("discount_value", p.get("discountValue"));
        c.addProperty("max_money", p.get("maxMoney") == null || p.get("maxMoney").isEmpty() ? null : p.get("maxMoney"));
        c.addProperty("is_other_favourable", p.get("isOtherFavourable"));
        c.addProperty("stb_ids", p.get("stbIds"));
        c.addProperty("goods_ids", p.get("goodsIds"));
        c.addProperty("use_st_ids", p.get("useStIds"));
        String name;
        if ("现金券".equals(type)) {
            name = p.get("cashMoney") + "元现金券";
        } else if ("折扣券".equals(type)) {
            name = p.get("discountValue") + "折折扣券";
        } else {
            StringBuilder items = new StringBuilder();
            for (JsonElement e : covered(s, p.get("stbIds"), SERVICES, "stb_id", "stb_name", "stb_price")) {
                items.append(items.length() == 0 ? "" : "、").append(State.str(e.getAsJsonObject(), "stb_name"));
            }
            for (JsonElement e : covered(s, p.get("goodsIds"), "goods", "goods_id", "goods_name", "goods_sell_price")) {
                items.append(items.length() == 0 ? "" : "、").append(State.str(e.getAsJsonObject(), "goods_name"));
            }
            name = items + "兑换券";
        }
        c.addProperty("coupon_name", name);
        s.insert("coupons", "id", c);
        return Json.obj("success", 1);
    }

    /** baseInfo with every key the reader reads (missing ones as ""), and the covered goods (SP) and services (YW). */
    private Object detail(Map<String, String> p, State s) {
        JsonObject c = s.find("coupons", "id", p.get("id"));
        if (c == null) return Json.obj("success", 0);
        JsonObject base = new JsonObject();
        for (String k : new String[]{"coupon_name", "coupon_type", "coupon_discription", "max_money", "discount_value",
                "cash_money", "is_other_favourable", "amount"}) {
            base.addProperty(k, State.str(c, k) == null ? "" : State.str(c, k));
        }
        base.add("start_time", c.get("start_time"));
        base.add("end_time", c.get("end_time"));
        return Json.obj("success", 1, "baseInfo", base,
                "SP", covered(s, State.str(c, "goods_ids"), "goods", "goods_id", "goods_name", "goods_sell_price"),
                "YW", covered(s, State.str(c, "stb_ids"), SERVICES, "stb_id", "stb_name", "stb_price"));
    }

    /**
     * Stores a gift package (礼包) with a new pag_no and a claim link built from it, and each coupon's count from kjIds
     * {"couponId":count} in giftPackageCoupons {id, pag_no, kj_id, amount}.
     */
    private Object addPackage(Map<String, String> p, State s) {
        JsonObject g = new JsonObject();
        int pagNo = 10000;
        for (JsonObject r : s.table(PACKAGES)) pagNo = Math.max(pagNo, State.num(r, "pag_no"));
        pagNo++;
        g.addProperty("st_id", Goods.n(p.get("stId")));
        g.addProperty("package_name", p.get("packageName"));
        g.addProperty("pag_no", pagNo);
        g.addProperty("get_url", s.url("libao/" + pagNo));
        g.addProperty("amount", Goods.n(p.get("amount")));
        g.addProperty("one_man_get_amount", Goods.n(p.get("num")));
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            g.addProperty("start_time", f.parse(p.get("sTime")).getTime());
            g.addProperty("end_time", f.parse(p.get("eTime")).getTime());
        } catch (Exception e) {
            return Json.obj("success", 0);
        }
        s.insert(PACKAGES, "id", g);
        for (Map.Entry<String, JsonElement> k : JsonParser.parseString(p.get("kjIds")).getAsJsonObject().entrySet()) {
            s.insert(PACKAGE_COUPONS, "id", Json.obj("pag_no", pagNo, "kj_id", Goods.n(k.getKey()), "amount", k.getValue().getAsInt()));
        }
        return Json.obj("success", 1);
    }

    /** The package's coupons as stored now, each with its count in the package as amount. */
    private Object packageCoupons(Map<String, String> p, State s) {
        JsonArray list = new JsonArray();
        for (JsonObject pc : s.where(PACKAGE_COUPONS, "pag_no", p.get("pagNo"))) {
            JsonObject c = s.find("coupons", "id", State.str(pc, "kj_id"));
            if (c == null) continue;
            JsonObject o = new JsonObject();
            for (String k : new String[]{"coupon_name", "coupon_type", "discount_value", "cash_money"}) o.add(k, c.get(k));
            o.add("amount", pc.get("amount"));
            for (String k : new String[]{"start_time", "end_time"}) {
                if (State.str(c, k) != null) o.addProperty(k, Long.parseLong(State.str(c, k)));
            }
            list.add(o);
        }
        return Json.obj("success", true, "List", list);
    }

    /** The rows of table whose idKey is in the comma list ids, each as {nameKey, priceKey}. */
    static JsonArray covered(State s, String ids, String table, String idKey, String nameKey, String priceKey) {
        JsonArray out = new JsonArray();
        if (ids == null || ids.isEmpty()) return out;
        for (String id : ids.split(",")) {
            JsonObject row = s.find(table, idKey, id.trim());
            if (row != null) out.add(Json.obj(nameKey, row.get(nameKey), priceKey, row.get(priceKey)));
        }
        return out;
    }
}

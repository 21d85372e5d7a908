/*
 * Answers the hyk/ actions against the in-memory tables of the shared State: handle picks a helper
 * by action name and gives null for any action it does not know. saveMemberCard creates a card
 * type and fills its discount and gift rows from bracketed "id#value" lists, which items parses;
 * deleteCard removes the type together with those rows. buyCard inserts a member card whose
 * balance is add_money plus give_money, while cardAddMoney adds the payment and add_money_give to
 * an existing card, rounded to cents. Both hand out the type's gift coupons through gifts, one row
 * per unit of amount, and log the sale through Hygl.record. Card types are linked through an
 * integer group_id, where 0 means none, and associations gives an unlinked first card the highest
 * existing group_id plus one.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * hyk/...: member cards and the pickers of their forms.
 * Table cards (the store's card types, 会员卡管理): {id, st_id, card_name, add_money, give_money (numbers), create_time (ms),
 *   is_keepno 支持/不支持, min_add_money, add_money_give (numbers, 0 when not renewable), group_id (link group, 0 = none)}.
 * Table cardDiscounts: {card_id, type 业务/商品, stb_id or goods_id, std_value (text as typed, e.g. "8.5": 8.5折)}.
 * Table cardGifts: {card_id, type 办卡赠送业务/办卡赠送商品/办卡赠送优惠卷/续费赠送业务/续费赠送商品/续费赠送优惠卷,
 *   stb_id, goods_id or coupon_id, amount (int)}.
 * Cards sold (hyk/buyCard) and topped up (hyk/cardAddMoney): the member's cards are table mbCards, each sale and top-up
 *   a row of memberRecords (xf_type 办卡/续费, pay_method, create_user): both documented in Hygl.
 */
public class Hyk implements StubServer.Handler {

    @Override
    public Object handle(String action, Map<String, String> p, String session, State s) {
        switch (action) {
            case "findywAndkj":
                return findywAndkj(p, s);
            case "buyCard":
                return buyCard(p, s);
            case "cardAddMoney":
                return cardAddMoney(p, s);
            case "findAllStoreMemeberCards":
                return Json.obj("success", true, "cards", State.copy(s.where("cards", "st_id", p.get("stId"))));
            case "saveMemberCard":
                return saveMemberCard(p, s);
            case "deleteCard":
                s.table("cards").removeAll(s.where("cards", "id", p.get("cardId")));
                s.table("cardDiscounts").removeAll(s.where("cardDiscounts", "card_id", p.get("cardId")));
                s.table("cardGifts").removeAll(s.where("cardGifts", "card_id", p.get("cardId")));
                return Json.obj("success", 1);
            case "storeCardDetail":
                return storeCardDetail(p, s);
            case "canAssociationsList":
                return canAssociationsList(p, s);
            case "associations":
                return associations(p, s);
            case "deleteAssociations":
                for (JsonObject c : s.where("cards", "id", p.get("cardId"))) c.addProperty("group_id", 0);
                return Json.obj("success", 1);
        }
        return null;
    }

    /** The store's services by the seed's categories, its goods by its goods categories (non-empty groups), and its coupons. */
    private Object findywAndkj(Map<String, String> p, State s) {
        String stId = p.get("stId");
        JsonArray yw = new JsonArray();
        for (JsonObject bc : s.table("serviceCategories")) {
            JsonArray items = new JsonArray();
            for (JsonObject r : s.where(Kjgl.SERVICES, "st_id", stId, "bc_id", State.str(bc, "bcId"))) {
                items.add(Json.obj("stb_id", r.get("stb_id"), "stb_name", r.get("stb_name")));
            }
            if (items.size() > 0) yw.add(Json.obj("bc_id", bc.get("bcId"), "bc_name", bc.get("bcName"), "List", items));
        }
        JsonArray goods = new JsonArray();
        for (JsonObject fy : s.where("goodsFy", "st_id", stId)) {
            JsonArray items = new JsonArray();
            for (JsonObject r : s.where("goods", "fy_id", State.str(fy, "st_fy_id"))) {
                items.add(Json.obj("goods_id", r.get("goods_id"), "goods_name", r.get("goods_name")));
            }
            if (items.size() > 0) goods.add(Json.obj("bc_id", fy.get("st_fy_id"), "bc_name", fy.get("st_fy_name"), "List", items));
        }
        return Json.obj("success", true, "ywList", yw, "goodsList", goods,
                "KJList", State.copy(s.where("coupons", "st_id", stId)));
    }

    /** 办卡: the member gets a card of the type (balance add_money + give_money), its 办卡赠送优惠卷 and a 办卡 record. */
    private Object buyCard(Map<String, String> p, State s) {
        JsonObject type = s.find("cards", "id", p.get("cardId"));
        JsonObject m = s.find("members", "mb_id", p.get("mbId"));
        if (type == null || m == null) return Json.obj("success", 0);
        JsonObject store = s.find("stores", "st_id", State.str(type, "st_id"));
        JsonObject c = Json.obj("mb_id", State.num(m, "mb_id"), "card_id", State.num(type, "id"), "card_name", State.str(type, "card_name"),
                "add_money", Goods.d(State.str(type, "add_money")) + Goods.d(State.str(type, "give_money")), "st_id", State.num(type, "st_id"),
                "st_name", store == null ? "" : State.str(store, "st_name"), "is_keepno", State.str(type, "is_keepno"),
                "min_add_money", type.get("min_add_money"), "add_money_give", type.get("add_money_give"), "create_time", System.currentTimeMillis());
        s.insert("mbCards", "id", c);
        gifts(s, type, "办卡赠送优惠卷", State.num(m, "mb_id"));
        Hygl.record(s, State.num(m, "mb_id"), Goods.n(p.get("stId")), "办卡", Goods.d(State.str(type, "add_money")), c, null,
                p.get("payMethod"), Goods.n(p.get("createUser")));
        return Json.obj("success", 1);
    }

    /** 续费: a renewable member card gets money + add_money_give (refused under min_add_money), its 续费赠送优惠卷 and a 续费 record. */
    private Object cardAddMoney(Map<String, String> p, State s) {
        JsonObject c = s.find("mbCards", "id", p.get("cardId"));
        double money = Goods.d(p.get("money"));
        if (c == null || !"支持".equals(State.str(c, "is_keepno")) || money <= 0 || money < Goods.d(State.str(c, "min_add_money"))) {
            return Json.obj("success", 0);
        }
        c.addProperty("add_money", Math.round((Goods.d(State.str(c, "add_money")) + money + Goods.d(State.str(c, "add_money_give"))) * 100) / 100.0);
        JsonObject type = s.find("cards", "id", State.str(c, "card_id"));
        if (type != null) gifts(s, type, "续费赠送优惠卷", State.num(c, "mb_id"));
        Hygl.record(s, State.num(c, "mb_id"), State.num(c, "st_id"), "续费", money, c, null, p.get("payMethod"), 0);
        return Json.obj("success", 1);
    }

    /** The type's gift coupons of that kind go to the member (mbCoupons, one row per coupon). */
    private static void gifts(State s, JsonObject type, String kind, int mbId) {
        for (JsonObject g : s.where("cardGifts", "card_id", State.str(type, "id"), "type", kind)) {
            for (int i = 0; i < State.num(g, "amount"); i++) {
                s.insert("mbCoupons", "id", Json.obj("mb_id", mbId, "coupon_id", State.num(g, "coupon_id"),
                        "get_time", System.currentTimeMillis(), "used", 0, "ord_id", 0));
            }
        }
    }

    /** A new card type of the store; false when the store has a card of that name. */
    private Object saveMemberCard(Map<String, String> p, State s) {
        if (s.find("cards", "st_id", p.get("stId"), "card_name", p.get("cardName")) != null) {
            return Json.obj("success", false);
        }
        boolean keep = "支持".equals(p.get("isKeepno"));
        JsonObject c = new JsonObject();
        c.addProperty("st_id", Goods.n(p.get("stId")));
        c.addProperty("card_name", p.get("cardName"));
        c.addProperty("add_money", Goods.d(p.get("addMoney")));
        c.addProperty("give_money", Goods.d(p.get("giveMoney")));
        c.addProperty("create_time", System.currentTimeMillis());
        c.addProperty("is_keepno", keep ? "支持" : "不支持");
        c.addProperty("min_add_money", keep ? Goods.d(p.get("minAddMoney")) : 0);
        c.addProperty("add_money_give", keep ? Goods.d(p.get("addMoneyGive")) : 0);
        c.addProperty("group_id", 0);
        int id = State.num(s.insert("cards", "id", c), "id");
        items(s, "cardDiscounts", id, p.get("stbDiscountInfos"), "业务", "stb_id", "std_value");
        items(s, "cardDiscounts", id, p.get("goodsDiscountInfos"), "商品", "goods_id", "std_value");
        items(s, "cardGifts", id, p.get("giveYws"), "办卡赠送业务", "stb_id", "amount");
        items(s, "cardGifts", id, p.get("giveGoods"), "办卡赠送商品", "goods_id", "amount");
        items(s, "cardGifts", id, p.get("youhuijuans"), "办卡赠送优惠卷", "coupon_id", "amount");
        if (keep) {
            items(s, "cardGifts", id, p.get("xfgiveYws"), "续费赠送业务", "stb_id", "amount");
            items(s, "cardGifts", id, p.get("xfgiveGoods"), "续费赠送商品", "goods_id", "amount");
            items(s, "cardGifts", id, p.get("xfyouhuijuans"), "续费赠送优惠卷", "coupon_id", "amount");
        }
        return Json.obj("success", true);
    }

    /** One row per "id#value" of a list sent as List.toString ("[3#8, 7#9.5]"). */
    private static void items(State s, String table, int cardId, String list, String type, String idKey, String valueKey) {
        if (list == null || list.length() < 2) return;
        for (String e : list.substring(1, list.length() - 1).split(", ")) {
            String[] iv = e.trim().split("#");
            if (iv.length < 2) continue;
            JsonObject r = new JsonObject();
            r.addProperty("card_id", cardId);
            r.addProperty("type", type);
            r.addProperty(idKey, Goods.n(iv[0]));
            if (valueKey.equals("amount")) r.addProperty(valueKey, Goods.n(iv[1])); else r.addProperty(valueKey, iv[1]);
            s.table(table).add(r);
        }
    }

    /** The card's discounts, gift items and coupons (both kinds told apart by type) and the cards linked with it. */
    private Object storeCardDetail(Map<String, String> p, State s) {
        String cardId = p.get("cardId");
        JsonObject card = s.find("cards", "id", cardId);
        if (card == null) return Json.obj("success", false);
        JsonArray zk = new JsonArray();
        for (JsonObject d : s.where("cardDiscounts", "card_id", cardId)) {
            boolean yw = "业务".equals(State.str(d, "type"));
            JsonObject item = yw ? s.find(Kjgl.SERVICES, "stb_id", State.str(d, "stb_id")) : s.find("goods", "goods_id", State.str(d, "goods_id"));
            if (item == null) continue;
            zk.add(Json.obj("stb_name", item.get(yw ? "stb_name" : "goods_name"), "stb_price", Goods.d(State.str(item, yw ? "stb_price" : "goods_sell_price")),
                    "type", d.get("type"), "std_value", d.get("std_value")));
        }
        JsonArray yws = new JsonArray();
        JsonArray sps = new JsonArray();
        JsonArray kjs = new JsonArray();
        for (JsonObject g : s.where("cardGifts", "card_id", cardId)) {
            String type = State.str(g, "type");
            if (type.endsWith("业务")) {
                JsonObject item = s.find(Kjgl.SERVICES, "stb_id", State.str(g, "stb_id"));
                if (item != null) yws.add(Json.obj("type", type, "stb_name", item.get("stb_name"),
                        "stb_price", Goods.d(State.str(item, "stb_price")), "stb_amount", g.get("amount")));
            } else if (type.endsWith("商品")) {
                JsonObject item = s.find("goods", "goods_id", State.str(g, "goods_id"));
                if (item != null) sps.add(Json.obj("type", type, "goods_name", item.get("goods_name"),
                        "goods_sell_price", Goods.d(State.str(item, "goods_sell_price")), "goods_amount", g.get("amount")));
            } else {
                JsonObject coupon = s.find("coupons", "id", State.str(g, "coupon_id"));
                if (coupon == null) continue;
                JsonObject k = coupon.deepCopy();
                k.add("amount", g.get("amount"));
                k.addProperty("type", type);
                kjs.add(k);
            }
        }
        JsonArray group = new JsonArray();
        if (State.num(card, "group_id") != 0) {
            for (JsonObject c : s.where("cards", "group_id", State.str(card, "group_id"))) {
                if (c != card) group.add(linkRow(s, c));
            }
        }
        return Json.obj("success", true, "ZKList", zk, "YWList", yws, "SPList", sps, "KJList", kjs, "GROUP_LIST", group);
    }

    /** A card as GlHuiyuankaBean reads it, with its store's name. */
    private static JsonObject linkRow(State s, JsonObject c) {
        JsonObject store = s.find("stores", "st_id", State.str(c, "st_id"));
        return Json.obj("id", c.get("id"), "card_name", c.get("card_name"), "st_name", store == null ? "" : State.str(store, "st_name"),
                "add_money", c.get("add_money"), "give_money", c.get("give_money"));
    }

    /** The brand's other cards, less those already in this card's link group. */
    private Object canAssociationsList(Map<String, String> p, State s) {
        JsonObject card = s.find("cards", "id", p.get("cardId"));
        if (card == null) return Json.obj("success", 0);
        JsonObject store = s.find("stores", "st_id", State.str(card, "st_id"));
        int group = State.num(card, "group_id");
        JsonArray list = new JsonArray();
        for (JsonObject c : s.table("cards")) {
            JsonObject st = s.find("stores", "st_id", State.str(c, "st_id"));
            if (c == card || (group != 0 && State.num(c, "group_id") == group)) continue;
            if (st != null && store != null && State.num(st, "pp_id") == State.num(store, "pp_id")) list.add(linkRow(s, c));
        }
        return Json.obj("success", 1, "List", list);
    }

    /** Puts every card of cardIds ("<this>,<id>,...") in the first one's link group (a new one when it has none). */
    private Object associations(Map<String, String> p, State s) {
        String[] ids = p.get("cardIds").split(",");
        JsonObject first = s.find("cards", "id", ids[0]);
        if (first == null) return Json.obj("success", 0);
        int group = State.num(first, "group_id");
        if (group == 0) {
            for (JsonObject c : s.table("cards")) group = Math.max(group, State.num(c, "group_id"));
            group++;
        }
        for (String id : ids) {
            for (JsonObject c : s.where("cards", "id", id.trim())) c.addProperty("group_id", group);
        }
        return Json.obj("success", 1);
    }
}

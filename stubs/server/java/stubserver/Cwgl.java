/*
 * Answers the finance-report actions of the stub server by reading the shared State tables and
 * building JSON replies; handle maps each action name to one builder. Every builder first turns
 * the request's dates into an inclusive millisecond range with range, then filters rows with in,
 * time and settledIn, so orders, card records and stock moves are all judged against the same day
 * bounds. Money is summed in LinkedHashMaps keyed by pay method, staff id, category or card name,
 * which keep first-seen order in the output, and is rounded to cents only when written out. wlxh
 * is static and package-visible and is not reached through handle.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * cwgl/...: the finance reports (财务), all computed from what the other modules stored, for stId over sTime 00:00
 * to eTime 23:59:59 (yyyy-MM-dd). success is an int. Tables read, as their owners' header comments describe them:
 *   orders, orderDetails, members, mbCards, memberRecords (Hygl); orderWorkers (Dingdan); cards (Hyk); packageSales
 *   (Tcgl); services, serviceCategories (Ywgl, seed); goods, goodsChanges (Goods, for goods/wlxh).
 * A settled order (ddgl/newPay) has ord_pay_money set and counts on its ord_pay_time; of a 会员卡支付+<method> payment
 * ord_card_money came from the card, the rest by <method>. A line counts at its final_pay_price once settled, else at
 * zk_after_money. A customer is a walk-in (散客) when his mbg_id is 0. Card sales and top-ups are the 办卡/续费 rows
 * of memberRecords.
 */
public class Cwgl implements StubServer.Handler {

    /**
     * The pay method for money taken from a card, and also the prefix of a mixed payment such as
     * 会员卡支付+现金, which pays splits at the '+'.
     */
    static final String CARD = "会员卡支付";
    /**
     * Milliseconds in 24 hours; huoyue divides by it, so idle time is counted in whole 24-hour
     * spans, not calendar days.
     */
    static final long DAY = 24L * 3600 * 1000;

    @Override
    public Object handle(String action, Map<String, String> p, String session, State s) {
        switch (action) {
            case "yinyebaobiao":
                return yinyebaobiao(p, s);
            case "czbkmx":
                return czbkmx(p, s);
            case "ygbb":
                return ygbb(p, s);
            case "xsdsxq":
                return xsdsxq(p, s);
            case "fwdsxq":
                return fwdsxq(p, s);
            case "ywfx":
                return ywfx(p, s, null);
            case "ywflxq":
                // ywflxq reuses ywfx with the request's bcId, which switches it from per-category
                // totals to per-service totals inside that category.
                return ywfx(p, s, p.get("bcId"));
            case "khzzfx":
                return khzzfx(p, s);
            case "hyhyd":
                // hyhyd and ykhyd share huoyue; the flag picks members (mbg_id not 0) or walk-ins
                // (mbg_id 0).
                return huoyue(p.get("stId"), s, true);
            case "ykhyd":
                return huoyue(p.get("stId"), s, false);
        }
        // An action that is not in the switch gets null.
        return null;
    }

    /** 营业报表: money taken per pay method, orders, due, taken, card spending, walk-ins, members by card, card sales by type. */
    private Object yinyebaobiao(Map<String, String> p, State s) {
        long[] r = range(p);
        String stId = p.get("stId");
        // Pay method to money taken, in the order methods are first met: settled orders first,
        // then card sales, then package sales.
        Map<String, Double> yymx = new LinkedHashMap<String, Double>();
        double ysze = 0;
        int ddzs = 0;
        // A set, so a walk-in with several settled orders counts once in SK.count, while each of
        // his orders still adds to skMoney.
        Set<String> sk = new LinkedHashSet<String>();
        double skMoney = 0;
        // Card name to {money paid, orders}; the count is kept as a double in the same array and
        // cast back to int on output.
        Map<String, double[]> hyk = new LinkedHashMap<String, double[]>();
        for (JsonObject o : s.where("orders", "st_id", stId)) {
            // DDZS counts by creation time and does not need the order to be settled, so it can
            // include orders that YSZE and YYMX leave out.
            if (!"已取消".equals(State.str(o, "ord_state")) && in(time(o, "ord_create_time"), r)) ddzs++;
            if (!settledIn(o, r)) continue;
            for (Map.Entry<String, Double> e : pays(o).entrySet()) add(yymx, e.getKey(), e.getValue());
            // YSZE adds each settled order's ord_discount_money, the amount due, while YYMX, the
            // card totals and the walk-in total use ord_pay_money.
            ysze += Goods.d(State.str(o, "ord_discount_money"));
            double paid = Goods.d(State.str(o, "ord_pay_money"));
            JsonObject m = s.find("members", "mb_id", State.str(o, "mb_id"));
            // An order whose member row is missing is not counted as a walk-in.
            if (m != null && State.num(m, "mbg_id") == 0) {
                sk.add(State.str(m, "mb_id"));
                skMoney += paid;
            }
            JsonObject card = s.find("mbCards", "id", State.str(o, "mb_card_id"));
            // When the order has no card id, the member's card found by mb_id is used; the whole
            // paid amount, card part included, goes to that card name's total.
            if (card == null) card = s.find("mbCards", "mb_id", State.str(o, "mb_id"));
            if (card != null) {
                double[] t = hyk.get(State.str(card, "card_name"));
                if (t == null) hyk.put(State.str(card, "card_name"), t = new double[2]);
                t[0] += paid;
                t[1]++;
            }
        }
        for (JsonObject x : s.where("memberRecords", "st_id", stId)) {
            // Card sales and top-ups add to the same pay-method totals as orders, so YYMX holds
            // everything taken, not only order money.
            if (cardSale(x) && in(time(x, "xf_time"), r)) add(yymx, State.str(x, "pay_method"), Goods.d(State.str(x, "xf_money")));
        }
        for (JsonObject x : s.where("packageSales", "st_id", stId)) {
            if (in(time(x, "create_time"), r)) add(yymx, State.str(x, "pay_method"), Goods.d(State.str(x, "price")));
        }
        JsonArray jYymx = new JsonArray();
        double shishou = 0;
        for (Map.Entry<String, Double> e : yymx.entrySet()) {
            jYymx.add(Json.obj("type", e.getKey(), "totalMoney", round(e.getValue())));
            // Shishou leaves out card spending and 免单, since no new money comes in for them.
            // Example: orders paid 现金 80 and 会员卡支付 60, plus a 现金 top-up of 200, give YYMX 现金 280
            // and 会员卡支付 60, and shishou 280.
            if (!CARD.equals(e.getKey()) && !"免单".equals(e.getKey())) shishou += e.getValue();
        }
        JsonArray jHyk = new JsonArray();
        for (Map.Entry<String, double[]> e : hyk.entrySet()) {
            jHyk.add(Json.obj("cardName", e.getKey(), "totalMoney", round(e.getValue()[0]), "total", (int) e.getValue()[1]));
        }
        JsonArray czbk = new JsonArray();
        // Every card type of the store is listed, with zeros when it had no sales in the range.
        for (JsonObject c : s.where("cards", "st_id", stId)) {
            double buy = 0, xufei = 0, gift = 0;
            for (JsonObject x : sales(s, stId, State.str(c, "id"), r)) {
                boolean ban = "办卡".equals(State.str(x, "xf_type"));
                if (ban) buy += Goods.d(State.str(x, "xf_money")); else xufei += Goods.d(State.str(x, "xf_money"));
                // The gift comes from the card type's current settings, added once per record:
                // give_money for each 办卡 and add_money_give for each 续费. Changing a card type
                // therefore changes the gifts shown for past ranges too.
                gift += Goods.d(State.str(c, ban ? "give_money" : "add_money_give"));
            }
            czbk.add(Json.obj("id", State.num(c, "id"), "cardName", State.str(c, "card_name"), "buyTotalPrice", round(buy),
                    "xufeiTotalPrice", round(xufei), "zengson", round(gift)));
        }
        // Null when nothing in the range was paid by card, so shixiao.money, like SK.money with no
        // walk-ins, is given null rather than 0.
        Double shixiao = yymx.get(CARD);
        return Json.nulls(Json.obj("success", 1, "YYMX", jYymx, "DDZS", ddzs, "YSZE", round(ysze),
                "shishou", Json.obj("totalMoney", round(shishou)),
                "shixiao", Json.obj("money", shixiao == null ? null : round(shixiao)),
                "SK", Json.obj("count", sk.size(), "money", sk.isEmpty() ? null : round(skMoney)),
                "HYK", jHyk, "CZBK", czbk));
    }

    /** The 办卡/续费 records of card type cardId in the store and range. */
    private static List<JsonObject> sales(State s, String stId, String cardId, long[] r) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        // Both 办卡 and 续费 rows are kept; callers tell them apart by xf_type.
        for (JsonObject x : s.where("memberRecords", "st_id", stId, "card_id", cardId)) {
            if (cardSale(x) && in(time(x, "xf_time"), r)) out.add(x);
        }
        return out;
    }

    private static boolean cardSale(JsonObject x) {
        String t = State.str(x, "xf_type");
        return "办卡".equals(t) || "续费".equals(t);
    }

    /** 办卡明细: each sale or top-up of the card type, with the customer and his card's balance. */
    private Object czbkmx(Map<String, String> p, State s) {
        JsonArray list = new JsonArray();
        // Uses the same filter as the CZBK totals in yinyebaobiao, so the xf_money of these rows
        // adds up to that card type's buyTotalPrice plus xufeiTotalPrice.
        for (JsonObject x : sales(s, p.get("stId"), p.get("cardId"), range(p))) {
            JsonObject m = s.find("members", "mb_id", State.str(x, "mb_id"));
            // A record whose member is gone is still listed, with an empty name and phone.
            list.add(Json.obj("mb_name", m == null ? "" : State.str(m, "mb_name"), "mb_mobilephone", m == null ? "" : State.str(m, "mb_mobilephone"),
                    "st_id", State.num(x, "st_id"), "xf_type", State.str(x, "xf_type"), "xf_money", State.str(x, "xf_money"),
                    "xf_time", time(x, "xf_time"), "card_name", State.str(x, "card_name"),
                    "add_money", Goods.d(State.str(x, "add_money")), "mb_id", State.num(x, "mb_id")));
        }
        return Json.obj("success", 1, "List", list);
    }

    /** 员工报表: per seller the orders he created and their due; per worker the items dispatched to him and their prices. */
    private Object ygbb(Map<String, String> p, State s) {
        long[] r = range(p);
        // Staff id to {count, sum}, filled through total: xs is keyed by the order's creator, fw
        // by the dispatched worker.
        Map<Integer, double[]> xs = new LinkedHashMap<Integer, double[]>();
        Map<Integer, double[]> fw = new LinkedHashMap<Integer, double[]>();
        for (JsonObject o : created(s, p.get("stId"), r)) {
            double[] t = total(xs, State.num(o, "ord_create_user"));
            t[0]++;
            // Sellers are credited with the ord_discount_money of every order they created in the
            // range, whether or not it is settled.
            t[1] += Goods.d(State.str(o, "ord_discount_money"));
        }
        for (JsonObject w : dispatched(s, p.get("stId"), r)) {
            double[] t = total(fw, State.num(w, "ste_id"));
            t[0]++;
            // A line shared by two workers has two orderWorkers rows, so its full price is added
            // to each worker's total. A line whose orderDetails row is gone still counts but adds
            // 0.
            t[1] += price(s.find("orderDetails", "detail_id", State.str(w, "detail_id")));
        }
        return Json.obj("success", 1, "xiaoshouList", staffRows(s, xs), "fuwuList", staffRows(s, fw));
    }

    /**
     * Returns the pair for steId, creating {0, 0} on first use so that callers can add to it in
     * place.
     */
    private static double[] total(Map<Integer, double[]> m, int steId) {
        double[] t = m.get(steId);
        if (t == null) m.put(steId, t = new double[2]);
        return t;
    }

    private static JsonArray staffRows(State s, Map<Integer, double[]> m) {
        JsonArray a = new JsonArray();
        for (Map.Entry<Integer, double[]> e : m.entrySet()) {
            a.add(Json.obj("ste_id", e.getKey(), "ste_name", steName(s, e.getKey()), "total", (int) e.getValue()[0],
                    "totalPrice", round(e.getValue()[1])));
        }
        return a;
    }

    private static String steName(State s, int steId) {
        // Staff rows use the keys steId and steName, unlike the snake_case order tables; an
        // unknown id gives an empty name.
        JsonObject ste = s.find("staff", "steId", String.valueOf(steId));
        return ste == null ? "" : State.str(ste, "steName");
    }

    /** The store's orders created in the range, not cancelled. */
    private static List<JsonObject> created(State s, String stId, long[] r) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject o : s.where("orders", "st_id", stId)) {
            if (!"已取消".equals(State.str(o, "ord_state")) && in(time(o, "ord_create_time"), r)) out.add(o);
        }
        return out;
    }

    /** 销售单数详情: the seller's orders. */
    private Object xsdsxq(Map<String, String> p, State s) {
        JsonArray list = new JsonArray();
        for (JsonObject o : created(s, p.get("stId"), range(p))) {
            // The ids are compared as text, so the request's steId must match the stored
            // ord_create_user string exactly.
            if (p.get("steId").equals(State.str(o, "ord_create_user"))) {
                // A copy, so that adding ste_id does not change the order held in State.
                JsonObject row = o.deepCopy();
                row.addProperty("ste_id", State.num(o, "ord_create_user"));
                list.add(row);
            }
        }
        return Json.obj("success", 1, "List", list);
    }

    /** 服务单数详情: the order lines dispatched to the worker. */
    private Object fwdsxq(Map<String, String> p, State s) {
        JsonArray list = new JsonArray();
        for (JsonObject w : dispatched(s, p.get("stId"), range(p))) {
            if (p.get("steId").equals(State.str(w, "ste_id"))) {
                list.add(Json.obj("ord_id", State.num(w, "ord_id"), "item_id", State.num(w, "item_id"),
                        "stb_type", State.str(w, "stb_type"), "ste_id", State.num(w, "ste_id"), "stb_name", State.str(w, "stb_name")));
            }
        }
        return Json.obj("success", 1, "List", list);
    }

    /** The orderWorkers rows (one per worker per service line) of the store's orders dispatched in the range, not cancelled. */
    private static List<JsonObject> dispatched(State s, String stId, long[] r) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        // Scans every orderWorkers row and looks up its order, since these rows are not filtered
        // by store. The time tested is the dispatch time pg_time, not the order's time.
        for (JsonObject w : s.table("orderWorkers")) {
            JsonObject o = s.find("orders", "ord_id", State.str(w, "ord_id"));
            if (o != null && stId.equals(State.str(o, "st_id")) && !"已取消".equals(State.str(o, "ord_state"))
                    && in(time(w, "pg_time"), r)) out.add(w);
        }
        return out;
    }

    /** A line's price: as settled, else as ordered (0 for a line gone). */
    private static double price(JsonObject d) {
        if (d == null) return 0;
        // final_pay_price wins whenever the key is present on the line.
        return Goods.d(State.str(d, d.has("final_pay_price") ? "final_pay_price" : "zk_after_money"));
    }

    /** 业务分析: service takings of settled orders per category (bcId null), or per service of category bcId. */
    private Object ywfx(Map<String, String> p, State s, String bcId) {
        long[] r = range(p);
        Map<String, Double> sums = new LinkedHashMap<String, Double>();
        for (JsonObject o : s.where("orders", "st_id", p.get("stId"))) {
            if (!settledIn(o, r)) continue;
            // Only service lines (kind 业务) of orders settled in the range count, and lines with a
            // non-zero kj_id are skipped.
            for (JsonObject d : s.where("orderDetails", "ord_id", State.str(o, "ord_id"), "kind", "业务")) {
                if (State.num(d, "kj_id") != 0) continue;
                // The service is looked up by item_id in the table named by Kjgl.SERVICES; a line
                // whose service or category is unknown is left out of every total.
                JsonObject svc = s.find(Kjgl.SERVICES, "stb_id", State.str(d, "item_id"));
                String bc = svc == null ? null : State.str(svc, "bc_id");
                if (bc == null || (bcId != null && !bcId.equals(bc))) continue;
                // The key is the category id for the overview and the line's stb_name inside one
                // category, so two services with the same name merge into one row.
                add(sums, bcId == null ? bc : State.str(d, "stb_name"), price(d));
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Double> e : sums.entrySet()) {
            if (bcId != null) {
                list.add(Json.obj("stb_name", e.getKey(), "total_price", round(e.getValue())));
                continue;
            }
            JsonObject bc = s.find("serviceCategories", "bcId", e.getKey());
            // bc_id is written as a number through Goods.n, while the map key stays the stored
            // text.
            list.add(Json.obj("bc_id", Goods.n(e.getKey()), "bc_name", bc == null ? "" : State.str(bc, "bcName"),
                    "total_price", round(e.getValue())));
        }
        return bcId == null ? Json.obj("success", 1, "YW", list) : Json.obj("success", 1, "List", list);
    }

    /** 客户增长: customers the store added, per day of the range. */
    private Object khzzfx(Map<String, String> p, State s) {
        long[] r = range(p);
        JsonArray list = new JsonArray();
        for (long day : days(r)) {
            int count = 0;
            // Rescans the store's members for each day, counting those whose mb_create_time falls
            // in that day; a missing time reads as 0.
            for (JsonObject m : s.where("members", "st_id", p.get("stId"))) {
                if (in(time(m, "mb_create_time"), new long[]{day, end(day)})) count++;
            }
            // The label has no year, so across a year end only the list order tells same-dated
            // days apart.
            list.add(Json.obj("date", new SimpleDateFormat("MM-dd").format(day), "count", count));
        }
        return Json.obj("success", 1, "List", list);
    }

    /** 活跃客户: members (or walk-ins) by days since their last settled order (since they joined, if none). */
    private Object huoyue(String stId, State s, boolean members) {
        String[] days = {"0-7", "8-15", "16-30", "31-60", "60天以上"};
        // The upper bound in days of each bucket, matching days; the last is Integer.MAX_VALUE so
        // that the search below always stops.
        int[] max = {7, 15, 30, 60, Integer.MAX_VALUE};
        int[] count = new int[5];
        double[] spent = new double[5];
        int total = 0;
        double all = 0;
        long now = System.currentTimeMillis();
        for (JsonObject m : s.where("members", "st_id", stId)) {
            // (mbg_id != 0) is true for a member, so when members is false only walk-ins (mbg_id
            // 0) pass.
            if ((State.num(m, "mbg_id") != 0) != members) continue;
            // Idle time is measured from joining; each settled order in the store moves it later.
            long last = time(m, "mb_create_time");
            double money = 0;
            for (JsonObject o : s.where("orders", "mb_id", State.str(m, "mb_id"), "st_id", stId)) {
                // The range 0 to Long.MAX_VALUE lets every settled, uncancelled order count,
                // whenever it was paid.
                if (!settledIn(o, new long[]{0, Long.MAX_VALUE})) continue;
                last = Math.max(last, settleTime(o));
                money += Goods.d(State.str(o, "ord_pay_money"));
            }
            // Whole 24-hour spans since the last activity, rounded down. Example: 8.5 days gives
            // 8; 8 > 7 moves b to 1, and 8 > 15 fails, so the customer lands in 8-15. Exactly 7
            // days stays in 0-7.
            long idle = (now - last) / DAY;
            int b = 0;
            while (idle > max[b]) b++;
            count[b]++;
            spent[b] += money;
            total++;
            all += money;
        }
        JsonArray wddrs = new JsonArray(), ddrs = new JsonArray(), wddzb = new JsonArray(), xfze = new JsonArray(),
                xfzb = new JsonArray(), svg = new JsonArray(), tot = new JsonArray();
        for (int b = 0; b < 5; b++) {
            wddrs.add(Json.obj("day", days[b], "value", count[b]));
            // DDRS counts everyone outside this bucket: with 10 customers and 3 in the bucket, it
            // is 7.
            ddrs.add(Json.obj("day", days[b], "value", total - count[b]));
            wddzb.add(Json.obj("day", days[b], "value", percent(count[b], total)));
            xfze.add(Json.obj("day", days[b], "value", round(spent[b])));
            xfzb.add(Json.obj("day", days[b], "value", percent(spent[b], all)));
            // The average spend per customer in the bucket, set to 0.0 for an empty bucket so that
            // nothing is divided by zero.
            svg.add(Json.obj("day", days[b], "value", count[b] == 0 ? 0.0 : round(spent[b] / count[b])));
            // TOTAL repeats the same customer count in every bucket row.
            tot.add(Json.obj("day", days[b], "value", total));
        }
        return Json.obj("success", 1, "WDDRS", wddrs, "DDRS", ddrs, "WDDZB", wddzb, "XFZE", xfze, "XFZB", xfzb, "SVG", svg, "TOTAL", tot);
    }

    private static String percent(double part, double whole) {
        // Example: 3 of 8 gives 37.50%, and a zero whole gives 0.00%. String.format uses the
        // default locale, so the decimal mark may be a comma.
        return String.format("%.2f%%", whole == 0 ? 0 : part * 100 / whole);
    }

    /** goods/wlxh (物料分析): the goods' stock moves per day: 入库, 消耗 (and picks for orders), 盘库 rises and falls. */
    static Object wlxh(Map<String, String> p, State s) {
        JsonObject g = s.find("goods", "goods_id", p.get("goodsId"));
        // An unknown goodsId is answered with success 0 and a message instead of empty lists.
        if (g == null) return Json.obj("success", 0, "msg", "商品不存在");
        long[] r = range(p);
        JsonArray rk = new JsonArray(), xh = new JsonArray(), pkzj = new JsonArray(), pkjs = new JsonArray();
        for (long day : days(r)) {
            int[] c = new int[4];
            // The goods' changes are rescanned for each day of the range.
            for (JsonObject x : s.where("goodsChanges", "goods_id", p.get("goodsId"))) {
                if (!in(time(x, "change_time"), new long[]{day, end(day)})) continue;
                String type = State.str(x, "change_type");
                int amount = State.num(x, "change_amount");
                // 入库 adds its signed amount. Every other type except 盘库 counts as use by its size,
                // whatever its sign. 盘库 is split by sign. Example: 盘库 -3 adds 3 to c[3], and 盘库 +2
                // adds 2 to c[2].
                if ("入库".equals(type)) c[0] += amount;
                else if (!"盘库".equals(type)) c[1] += Math.abs(amount);
                else if (amount > 0) c[2] += amount;
                else c[3] -= amount;
            }
            // Only rkList carries the date and goods name; the other three lists line up with it
            // by index, one entry per day.
            rk.add(Json.obj("time", new SimpleDateFormat("MM-dd").format(day), "count", c[0], "goods_name", State.str(g, "goods_name")));
            xh.add(Json.obj("count", c[1]));
            pkzj.add(Json.obj("count", c[2]));
            pkjs.add(Json.obj("count", c[3]));
        }
        return Json.obj("success", 1, "rkList", rk, "xhList", xh, "pkzj", pkzj, "pkjs", pkjs);
    }

    /** The money of a settled order per pay method; a mixed payment splits into its card part and the rest. */
    private static Map<String, Double> pays(JsonObject o) {
        Map<String, Double> m = new LinkedHashMap<String, Double>();
        double paid = Goods.d(State.str(o, "ord_pay_money"));
        String type = State.str(o, "ord_pay_type");
        // Example: 会员卡支付+现金 with ord_pay_money 100 and ord_card_money 60 gives 会员卡支付 60 and 现金 40.
        if (type != null && type.startsWith(CARD + "+")) {
            double card = Goods.d(State.str(o, "ord_card_money"));
            m.put(CARD, card);
            m.put(type.substring(CARD.length() + 1), paid - card);
        } else {
            // A plain method, including 会员卡支付 with no '+', takes the whole amount; an order
            // without ord_pay_type is summed under an empty method name.
            m.put(type == null ? "" : type, paid);
        }
        return m;
    }

    private static boolean settledIn(JsonObject o, long[] r) {
        // Settled means ord_pay_money is present. An order cancelled after payment is still
        // dropped, and the range tests the pay time, not the creation time.
        return State.str(o, "ord_pay_money") != null && !"已取消".equals(State.str(o, "ord_state")) && in(settleTime(o), r);
    }

    private static long settleTime(JsonObject o) {
        return time(o, "ord_pay_time");
    }

    /** sTime 00:00 and eTime 23:59:59.999 (yyyy-MM-dd) as ms. */
    static long[] range(Map<String, String> p) {
        try {
            // The dates are parsed in the default time zone, so the day bounds follow local
            // midnight.
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            return new long[]{f.parse(p.get("sTime")).getTime(), end(f.parse(p.get("eTime")).getTime())};
        } catch (ParseException | NullPointerException e) {
            // A missing or unparsable date gives {0, -1}, a range that nothing falls in, so the
            // reports find no rows and days gives no days.
            return new long[]{0, -1};
        }
    }

    /** The start of each day of the range. */
    private static List<Long> days(long[] r) {
        List<Long> out = new ArrayList<Long>();
        Calendar c = Calendar.getInstance();
        // Steps by calendar day rather than by DAY, so every start stays at midnight across a
        // daylight-saving shift. Example: a three-day range ends on the last millisecond of the
        // third day, which gives three starts.
        for (c.setTimeInMillis(r[0]); c.getTimeInMillis() < r[1]; c.add(Calendar.DATE, 1)) out.add(c.getTimeInMillis());
        return out;
    }

    /** The last ms of the day that starts at day. */
    private static long end(long day) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(day);
        c.add(Calendar.DATE, 1);
        // Next midnight minus 1 ms; using Calendar keeps 23-hour and 25-hour days right.
        return c.getTimeInMillis() - 1;
    }

    private static boolean in(long t, long[] r) {
        // Both ends are inclusive, matching the last millisecond that end gives.
        return t >= r[0] && t <= r[1];
    }

    private static long time(JsonObject row, String key) {
        String v = State.str(row, key);
        // Times are stored as millisecond numbers in text; parsing as a double also accepts forms
        // like 1.5E12 before truncating. A missing value counts as 0.
        return v == null ? 0 : (long) Double.parseDouble(v);
    }

    private static void add(Map<String, Double> m, String k, double v) {
        Double old = m.get(k);
        m.put(k, old == null ? v : old + v);
    }

    private static double round(double v) {
        // Rounds to cents only for output, while the sums stay unrounded. Example: 10/3 gives
        // 333.33, rounded to 333, which gives 3.33.
        return Math.round(v * 100) / 100.0;
    }
}

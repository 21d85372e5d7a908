package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * zckj/...: the ride-hailing platform's driver coupons (曹操专车) and their write-offs at the shop.
 * The coupons are issued by the platform, not by the app: tests put them into table zckjCoupons, one row each:
 *   {kj_id int, kj_no (the QR text), kj_name, driver_name, driver_phone, car_no, get_time, end_time (ms as strings),
 *    hexiao_state 未核销/已核销; one already 已核销 also has hexiao_st_id and hexiao_time}
 * and a write-off adds to the row what the app sent: hexiao_st_id, imgs (the comma-joined photo URLs), and
 * hexiao_time (ms as a string, now).
 */
public class Zckj implements StubServer.Handler {

    static final String COUPONS = "zckjCoupons";

    @Override
    public Object handle(String action, Map<String, String> p, String session, State s) {
        switch (action) {
            case "findKjInfo": {
                JsonObject kj = s.find(COUPONS, "kj_no", p.get("no"));
                if (kj == null) return Json.obj("success", 0, "msg", "没有该卡券信息");
                return Json.obj("success", 1, "msg", "查询成功", "info", kj.deepCopy());
            }
            case "hexiao": {
                JsonObject kj = s.find(COUPONS, "kj_id", p.get("kjId"));
                if (kj == null) return Json.obj("success", 0, "msg", "没有该卡券信息");
                if ("已核销".equals(State.str(kj, "hexiao_state"))) return Json.obj("success", 0, "msg", "该卡券已核销");
                kj.addProperty("hexiao_state", "已核销");
                kj.addProperty("hexiao_time", String.valueOf(System.currentTimeMillis()));
                kj.addProperty("hexiao_st_id", p.get("hexiaoStId"));
                kj.addProperty("imgs", p.get("imgs"));
                return Json.obj("success", 1, "msg", "核销成功");
            }
            case "findMyStoreHeXiaoKj":
                return history(p, s);
            case "findImg": {
                JsonObject kj = s.find(COUPONS, "kj_id", p.get("kjId"));
                JsonArray list = new JsonArray();
                String imgs = kj == null ? null : State.str(kj, "imgs");
                if (imgs != null && !imgs.isEmpty()) {
                    for (String url : imgs.split(",")) list.add(Json.obj("url", url));
                }
                return Json.obj("success", kj == null ? 0 : 1, "list", list);
            }
        }
        return null;
    }

    /** The store's write-offs with hexiao_time in sTime..eTime (whole days), key in plate, driver, phone or number; newest first. */
    private Object history(Map<String, String> p, State s) {
        long from, to;
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            f.setLenient(false);
            from = f.parse(p.get("sTime")).getTime();
            to = f.parse(p.get("eTime")).getTime() + 24L * 3600 * 1000;
        } catch (ParseException | NullPointerException e) {
            return Json.obj("success", 0, "msg", "日期格式不对");
        }
        if (from >= to) return Json.obj("success", 0, "msg", "开始时间不能晚于结束时间");
        String key = p.get("key") == null ? "" : p.get("key");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject kj : s.where(COUPONS, "hexiao_state", "已核销", "hexiao_st_id", p.get("stId"))) {
            String t = State.str(kj, "hexiao_time");
            if (t == null || Long.parseLong(t) < from || Long.parseLong(t) >= to) continue;
            boolean match = key.isEmpty();
            for (String k : new String[]{"car_no", "driver_name", "driver_phone", "kj_no"}) {
                match |= State.str(kj, k) != null && State.str(kj, k).contains(key);
            }
            if (match) rows.add(kj);
        }
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(Long.parseLong(State.str(b, "hexiao_time")), Long.parseLong(State.str(a, "hexiao_time")));
            }
        });
        int limit = Integer.parseInt(p.get("limit"));
        int start = (Integer.parseInt(p.get("page")) - 1) * limit;
        List<JsonObject> page = rows.subList(Math.min(start, rows.size()), Math.min(start + limit, rows.size()));
        return Json.obj("success", 1, "list", Json.obj("data", State.copy(page), "total", rows.size()));
    }
}

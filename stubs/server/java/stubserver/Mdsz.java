package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * mdsz/...: the brand's stores and one store's settings. Reads and writes the seed's "stores" rows (snake_case,
 * as login/qhlb sends them); mdsz/view answers in StoreBean's camelCase. Counts come from "members" (st_id) and
 * "reviews" (stId, see Ddgl).
 */
public class Mdsz implements StubServer.Handler {

    @Override
    public Object handle(String action, Map<String, String> p, String session, State s) {
        switch (action) {
            case "ppmd":
                return ppmd(p.get("stId"), s);
            case "view":
                return view(p.get("stId"), s);
            case "updateStore":
                return updateStore(p, s);
        }
        return null;
    }

    /** 品牌门店: the stores of the sent store's brand, with their member and review counts. */
    private Object ppmd(String stId, State s) {
        JsonObject store = stId == null ? null : s.find("stores", "st_id", stId);
        if (store == null) return Json.obj("success", 0, "msg", "没有找到该门店", "List", new JsonArray());
        JsonArray list = State.copy(s.where("stores", "pp_id", State.str(store, "pp_id")));
        for (int i = 0; i < list.size(); i++) {
            JsonObject md = list.get(i).getAsJsonObject();
            md.addProperty("memberCounts", s.where("members", "st_id", State.str(md, "st_id")).size());
            md.addProperty("pingJiaCounts", s.where("reviews", "stId", State.str(md, "st_id")).size());
        }
        return Json.obj("success", 1, "List", list);
    }

    private Object view(String stId, State s) {
        JsonObject st = stId == null ? null : s.find("stores", "st_id", stId);
        if (st == null) return Json.obj("success", 0, "msg", "没有找到该门店");
        JsonObject o = new JsonObject();
        o.addProperty("stId", State.num(st, "st_id"));
        o.addProperty("stName", State.str(st, "st_name"));
        o.addProperty("stTelephone", State.str(st, "st_telephone"));
        o.addProperty("stAddress", State.str(st, "st_address"));
        o.addProperty("stSigningEndtime", State.str(st, "st_signing_endtime"));
        o.addProperty("stType", State.str(st, "st_type"));
        o.addProperty("stNotice", State.str(st, "st_notice"));
        o.addProperty("stBusinessHour", State.str(st, "st_business_hour"));
        o.addProperty("allowStoreMemberOtherUse", "是".equals(State.str(st, "allow_store_member_other_use")) ? "是" : "否");
        o.addProperty("isUseOtherStoreMember", "是".equals(State.str(st, "is_use_other_store_member")) ? "是" : "否");
        return Json.obj("success", 1, "data", o);
    }

    /** Stores the notice, hours and the two flags that were sent (a flag not sent stays as it was). */
    private Object updateStore(Map<String, String> p, State s) {
        String stId = p.get("stId");
        JsonObject st = stId == null ? null : s.find("stores", "st_id", stId);
        if (st == null) return Json.obj("success", 0, "msg", "没有找到该门店");
        if (p.containsKey("notice")) st.addProperty("st_notice", p.get("notice"));
        if (p.containsKey("time")) st.addProperty("st_business_hour", p.get("time"));
        if (p.get("isUseOtherStoreMember") != null) st.addProperty("is_use_other_store_member", p.get("isUseOtherStoreMember"));
        if (p.get("allowStoreMemberOtherUse") != null) st.addProperty("allow_store_member_other_use", p.get("allowStoreMemberOtherUse"));
        return Json.obj("success", 1, "msg", "保存成功");
    }
}

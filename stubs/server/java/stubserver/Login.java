/*
 * Answers login actions from State: code puts a random six-digit code in a new session for the
 * phone of staff allowed to sign in, check then sets that session's steId when phone and code
 * match, and qhlb lists the stores sharing pp_id with that staff's store.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;

/** login/...: version record, SMS code, sign-in, the brand's stores. */
public class Login implements StubServer.Handler {

    private final SecureRandom random = new SecureRandom();

    @Override
    public Object handle(String action, Map<String, String> p, String session, State s) {
        switch (action) {
            case "showversion":
                return showversion(s);
            case "code":
                return code(p.get("phone"), s);
            case "check":
                return check(p.get("phone"), p.get("code"), session, s);
            case "qhlb":
                return qhlb(p.get("phone"), s);
        }
        return null;
    }

    private Object showversion(State s) {
        JsonObject v = s.table("version").get(0).deepCopy();
        v.addProperty("url", s.url(State.str(v, "url")));
        return Json.obj("success", 1, "version", v);
    }

    /** The staff who may sign in with this phone, or null. */
    private JsonObject staff(String phone, State s) {
        JsonObject st = phone == null ? null : s.find("staff", "steMobilephone", phone);
        if (st == null || !"是".equals(State.str(st, "steAllowLogin")) || "离职".equals(State.str(st, "steWorkingState"))) return null;
        return st;
    }

    private Object code(String phone, State s) {
        if (staff(phone, s) == null) return Json.obj("success", 2, "msg", "该手机号不是员工账号");
        State.Session ses = new State.Session();
        ses.phone = phone;
        ses.code = String.format("%06d", random.nextInt(1000000));
        String id = String.format("%032X", new java.math.BigInteger(128, random));
        s.sessions.put(id, ses);
        s.codes.put(phone, ses.code);
        System.out.println("SMS to " + phone + ": " + ses.code);
        return Json.obj("success", 1, "msg", "验证码已发送", "jsessionid", id);
    }

    private Object check(String phone, String code, String session, State s) {
        State.Session ses = session == null ? null : s.sessions.get(session);
        if (ses == null || ses.code == null || !ses.code.equals(code) || !ses.phone.equals(phone)) {
            return Json.obj("success", 0, "msg", "验证码错误");
        }
        JsonObject st = staff(phone, s);
        if (st == null) return Json.obj("success", 0, "msg", "该手机号不是员工账号");
        ses.steId = State.num(st, "steId");
        return Json.obj("success", 1, "msg", "登录成功");
    }

    private Object qhlb(String phone, State s) {
        JsonObject st = phone == null ? null : s.find("staff", "steMobilephone", phone);
        JsonObject store = st == null ? null : s.find("stores", "st_id", State.str(st, "stId"));
        if (store == null) return Json.obj("success", 0, "msg", "没有找到该员工的门店", "List", new Object[0]);
        return Json.obj("success", 1, "List", s.where("stores", "pp_id", State.str(store, "pp_id")));
    }
}

// Part of the server stand-in (stubs/server): it replaces the app's servers for the tests and the start example.
package stubserver;

import static stubserver.StubServer.ok;
import static stubserver.StubServer.reply;

import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in endpoints of the user accounts: the profiles of "users" (a row's mobile defaults to its
 * username, avatar_path to its avatar), their password and invite code in "accounts", third-party
 * bindings in "account_thirds", entered invite codes in "invites". SMS codes
 * made per phone number, login by code, password, third-party account and one-click token, password
 * reset, user info, account deletion, signature/nickname, feedback, changing the phone, avatar
 * upload and invite codes. A login opens a session (cookie PHPSESSID, and the user's token); calls
 * that send no uid are answered for the session's user.
 */
public final class UserApi {

    private static final SecureRandom RANDOM = new SecureRandom();
    /** The data of the last call, for smsCode. */
    private static volatile Store last;

    private UserApi() {
    }

    static void register() {
        StubServer.api("User/sendSmsCode", UserApi::sendSmsCode);
        StubServer.api("User/smsLogin", c -> checkCode(c, c.p("mobile")) ? login(c, byMobile(c, true), "1") : badCode());
        StubServer.api("User/pwdLogin", UserApi::pwdLogin);
        StubServer.api("User/oneKeyLogin", UserApi::oneKeyLogin);
        StubServer.api("User/thirdLogin", UserApi::thirdLogin);
        StubServer.api("User/thirdBind", UserApi::thirdBind);
        StubServer.api("User/resetPwd", UserApi::resetPwd);
        StubServer.api("User/unresUser", UserApi::unresUser);
        StubServer.api("User/cmsChangeUser", UserApi::changeUser);
        StubServer.api("User/feedback", UserApi::feedback);
        StubServer.api("User/checkOldPhone", UserApi::checkOldPhone);
        StubServer.api("User/changePhone", UserApi::changePhone);
        StubServer.api("User/uploadAvatar", UserApi::uploadAvatar);
        StubServer.file(".*/Public/avatar/(\\d+)_\\d+\\.jpg", c -> c.data().map("avatars").get(c.groups().get(0)));
        StubServer.api("Users/sendinvitedcode", UserApi::sendInvitedCode);
        StubServer.api("Users/isvitited", UserApi::isVisited);
        StubServer.api("Users/myinvitelist", UserApi::myInviteList);
    }

    /** The SMS code last sent to the phone number (what the person reads on the phone), or null. */
    public static String smsCode(String mobile) {
        Store data = last;
        if (data == null) return null;
        synchronized (data) {
            Object code = data.map("smscodes").get(mobile);
            return code == null ? null : code.toString();
        }
    }

    private static Object sendSmsCode(StubServer.Call c) {
        String mobile = c.p("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) return reply(210, "手机号格式不正确", null);
        Map<String, Object> owner = byMobile(c, false);
        if ("findpwd".equals(c.p("type")) && owner == null) return reply(203, "该手机号未注册", null);
        if ("bindphone".equals(c.p("type")) && owner != null) return reply(203, "该手机号已被绑定", null);
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        c.data().map("smscodes").put(mobile, code);
        last = c.data();
        System.out.println("[SMS to " + mobile + "] 验证码 " + code);
        return ok(null);
    }

    /** True when code is the one sent to the number; a code serves once. */
    private static boolean checkCode(StubServer.Call c, String mobile) {
        Object sent = c.data().map("smscodes").get(mobile);
        if (sent == null || !sent.equals(c.p("code"))) return false;
        c.data().map("smscodes").remove(mobile);
        return true;
    }

    private static Map<String, Object> badCode() {
        return reply(203, "验证码错误", null);
    }

    /** The account of the number; a new one when create is set and there is none. */
    private static Map<String, Object> byMobile(StubServer.Call c, boolean create) {
        String mobile = c.p("mobile");
        int uid = 100;
        for (Map<String, Object> row : c.data().list("users")) {
            if (mobile != null && mobile.equals(String.valueOf(row.getOrDefault("mobile", row.get("username"))))) return row;
            uid = Math.max(uid, Integer.parseInt(String.valueOf(row.get("uid"))) + 1);
        }
        if (!create) return null;
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("uid", String.valueOf(uid));
        a.put("username", mobile);
        a.put("nickname", c.p("nickname") != null ? c.p("nickname") : "用户" + mobile.substring(7));
        a.put("avatar", c.p("avatar_path") != null ? c.p("avatar_path") : "");
        a.put("desc", "");
        a.put("mobile", mobile);
        c.data().list("users").add(a);
        return a;
    }

    /** The account's password and invite code (made on first use). */
    private static Map<String, Object> account(StubServer.Call c, Object uid) {
        Map<String, Object> cred = c.data().find("accounts", "uid", String.valueOf(uid));
        if (cred == null) {
            cred = new LinkedHashMap<>();
            cred.put("uid", String.valueOf(uid));
            cred.put("password", "");
            cred.put("invitcode", Integer.toString(36 * 36 * 36 * 36 * 36 + RANDOM.nextInt(35 * 36 * 36 * 36 * 36), 36).toUpperCase());
            c.data().list("accounts").add(cred);
        }
        return cred;
    }

    /** Opens a session for the account: its token in the reply and as the cookie. */
    private static Object login(StubServer.Call c, Map<String, Object> account, String logintype) {
        String token = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
        c.data().map("sessions").put(token, account.get("uid"));
        c.data().map("logintypes").put(token, logintype);
        HttpExchange ex = StubServer.EXCHANGE.get();
        if (ex != null) ex.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + token + "; Path=/");
        Map<String, Object> out = view(c, account);
        out.put("token", token);
        out.put("logintype", logintype);
        return ok(out);
    }

    private static Object pwdLogin(StubServer.Call c) {
        Map<String, Object> a = byMobile(c, false);
        String password = c.p("password");
        if (a == null || password == null || password.isEmpty() || !password.equals(account(c, a.get("uid")).get("password"))) {
            return reply(203, "手机号或密码错误", null);
        }
        return login(c, a, "1");
    }

    /** The one-click token is the operator's word for the SIM's number (Base64 of it). */
    private static Object oneKeyLogin(StubServer.Call c) {
        String mobile;
        try {
            mobile = new String(Base64.getDecoder().decode(String.valueOf(c.p("loginToken"))), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            mobile = "";
        }
        if (!mobile.matches("1\\d{10}")) return reply(203, "一键登录失败", null);
        c.params().put("mobile", mobile);
        return login(c, byMobile(c, true), "1");
    }

    /** With uid: binds the platform account to that user. Else signs in the bound user, or 205. */
    private static Object thirdLogin(StubServer.Call c) {
        if (c.p("uid") != null) {
            Map<String, Object> a = c.data().find("users", "uid", c.p("uid"));
            if (a == null) return reply(209, "用户不存在", null);
            bind(c, a);
            return ok(view(c, a));
        }
        for (Map<String, Object> t : c.data().where("account_thirds", "openid", c.p("openid"))) {
            if (String.valueOf(t.get("type")).equals(c.p("type"))) {
                return login(c, c.data().find("users", "uid", String.valueOf(t.get("uid"))), "2");
            }
        }
        return reply(205, "请绑定手机号", null);
    }

    private static Object thirdBind(StubServer.Call c) {
        if (!checkCode(c, c.p("mobile"))) return badCode();
        Map<String, Object> a = byMobile(c, true);
        bind(c, a);
        return login(c, a, "2");
    }

    private static void bind(StubServer.Call c, Map<String, Object> account) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("type", c.p("type"));
        t.put("openid", c.p("openid"));
        t.put("uid", account.get("uid"));
        c.data().list("account_thirds").add(t);
    }

    private static Object resetPwd(StubServer.Call c) {
        Map<String, Object> a = byMobile(c, false);
        if (a == null) return reply(203, "该手机号未注册", null);
        if (!checkCode(c, c.p("mobile"))) return badCode();
        String password = c.p("password");
        if (password == null || password.length() < 6) return reply(210, "密码至少6位", null);
        account(c, a.get("uid")).put("password", password);
        return ok(null);
    }

    /** The asking user: uid when sent, else the session of the cookie. */
    private static Map<String, Object> user(StubServer.Call c) {
        String uid = c.p("uid");
        if (uid == null) {
            HttpExchange ex = StubServer.EXCHANGE.get();
            String cookie = ex == null ? null : ex.getRequestHeaders().getFirst("Cookie");
            if (cookie != null) {
                for (String part : cookie.split(";\\s*")) {
                    if (part.startsWith("PHPSESSID=")) {
                        Object id = c.data().map("sessions").get(part.substring(10));
                        uid = id == null ? null : id.toString();
                    }
                }
            }
        }
        return c.data().find("users", "uid", uid);
    }

    /** The user as the app reads it; the invite code goes onto the profile row. */
    static Map<String, Object> view(StubServer.Call c, Map<String, Object> a) {
        a.putIfAbsent("invitcode", account(c, a.get("uid")).get("invitcode"));
        Map<String, Object> out = new LinkedHashMap<>(a);
        out.putIfAbsent("avatar_path", a.get("avatar"));
        out.putIfAbsent("mobile", a.get("username"));
        out.put("wsqloginurl", "https://community.example/plugin.php?app=android&id=iwechat:login&uid=" + a.get("uid"));
        Map<String, Object> invite = c.data().find("invites", "uid", String.valueOf(a.get("uid")));
        if (invite != null) {
            out.put("my_invitcode", account(c, invite.get("inviter")).get("invitcode"));
        }
        return out;
    }

    /** 注销: only with a token of the user's own session; the account and its sessions go. */
    private static Object unresUser(StubServer.Call c) {
        Map<String, Object> a = c.data().find("users", "uid", c.p("uid"));
        Map<String, Object> sessions = c.data().map("sessions");
        if (a == null || c.p("token") == null || !String.valueOf(a.get("uid")).equals(String.valueOf(sessions.get(c.p("token"))))) {
            return reply(203, "请重新登录", null);
        }
        c.data().list("users").remove(a);
        c.data().list("accounts").removeIf(t -> String.valueOf(t.get("uid")).equals(c.p("uid")));
        c.data().list("account_thirds").removeIf(t -> String.valueOf(t.get("uid")).equals(c.p("uid")));
        sessions.values().removeIf(uid -> String.valueOf(uid).equals(c.p("uid")));
        return ok(null);
    }

    private static Object changeUser(StubServer.Call c) {
        Map<String, Object> a = user(c);
        if (a == null) return reply(203, "请先登录", null);
        if (c.p("desc") != null) a.put("desc", c.p("desc"));
        if (c.p("nickname") != null && !c.p("nickname").trim().isEmpty()) a.put("nickname", c.p("nickname").trim());
        return ok(view(c, a));
    }

    private static Object feedback(StubServer.Call c) {
        if (c.p("content") == null || c.p("content").trim().isEmpty()) return reply(210, "请输入反馈内容", null);
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("uid", c.p("uid"));
        f.put("content", c.p("content"));
        f.put("contact", c.p("contact"));
        f.put("device", c.p("device"));
        f.put("create_time", now());
        c.data().list("feedbacks").add(f);
        return ok(null);
    }

    /** Step 1 of changing the phone: the code of the bound number. */
    private static Object checkOldPhone(StubServer.Call c) {
        Map<String, Object> a = c.data().find("users", "uid", c.p("uid"));
        if (a == null || !String.valueOf(a.getOrDefault("mobile", a.get("username"))).equals(c.p("mobile"))) return reply(203, "手机号与账号不符", null);
        if (!checkCode(c, c.p("mobile"))) return badCode();
        c.data().map("phonechecks").put(c.p("uid"), Boolean.TRUE);
        return ok(null);
    }

    /** Step 2: the new number's code, only after step 1. */
    private static Object changePhone(StubServer.Call c) {
        Map<String, Object> a = c.data().find("users", "uid", c.p("uid"));
        if (a == null || c.data().map("phonechecks").remove(c.p("uid")) == null) return reply(203, "请先验证原手机号", null);
        if (byMobile(c, false) != null) return reply(203, "该手机号已被绑定", null);
        if (!checkCode(c, c.p("mobile"))) {
            c.data().map("phonechecks").put(c.p("uid"), Boolean.TRUE);
            return badCode();
        }
        a.put("mobile", c.p("mobile"));
        a.put("username", c.p("mobile"));
        return ok(view(c, a));
    }

    private static Object uploadAvatar(StubServer.Call c) {
        Map<String, Object> a = c.data().find("users", "uid", c.p("uid"));
        if (a == null || c.p("avatar") == null) return reply(210, "参数有误", null);
        byte[] picture = Base64.getMimeDecoder().decode(c.p("avatar"));
        c.data().map("avatars").put(c.p("uid"), picture);
        a.put("avatar", "https://files.example/app/files/Public/avatar/" + c.p("uid") + "_" + System.currentTimeMillis() + ".jpg");
        a.remove("avatar_path");
        return ok(view(c, a));
    }

    /** Entering another user's code, once per user. */
    private static Object sendInvitedCode(StubServer.Call c) {
        Map<String, Object> a = c.data().find("users", "uid", c.p("uid"));
        if (a == null) return reply(203, "请先登录", null);
        Map<String, Object> code = c.data().find("accounts", "invitcode", String.valueOf(c.p("invitcode")).toUpperCase());
        Map<String, Object> inviter = code == null ? null : c.data().find("users", "uid", String.valueOf(code.get("uid")));
        if (inviter == null || inviter == a) return reply(203, "无效邀请码", null);
        if (c.data().find("invites", "uid", c.p("uid")) != null) return reply(203, "您已接受过邀请", null);
        Map<String, Object> invite = new LinkedHashMap<>();
        invite.put("uid", a.get("uid"));
        invite.put("inviter", inviter.get("uid"));
        invite.put("create_time", now());
        c.data().list("invites").add(invite);
        return ok(Map.of("create_time", invite.get("create_time"), "username", inviter.get("nickname")));
    }

    private static Object isVisited(StubServer.Call c) {
        Map<String, Object> out = new LinkedHashMap<>();
        Map<String, Object> invite = c.data().find("invites", "uid", c.p("uid"));
        out.put("flag", invite == null ? "0" : "1");
        if (invite != null) {
            Map<String, Object> inviter = c.data().find("users", "uid", String.valueOf(invite.get("inviter")));
            out.put("my_invitcode", account(c, invite.get("inviter")).get("invitcode"));
            out.put("invit_time", invite.get("create_time"));
            out.put("invit_username", inviter == null ? "" : inviter.get("nickname"));
        }
        return ok(out);
    }

    /** The users who entered my code, one row per day: date, how many, how many count. */
    private static Object myInviteList(StubServer.Call c) {
        Map<String, Integer> perDay = new LinkedHashMap<>();
        for (Map<String, Object> invite : c.data().where("invites", "inviter", c.p("uid"))) {
            String day = String.valueOf(invite.get("create_time")).substring(0, 10);
            perDay.merge(day, 1, Integer::sum);
        }
        if (perDay.isEmpty()) return reply(209, "暂无邀请记录", null);
        List<Map<String, Object>> rows = new ArrayList<>();
        perDay.forEach((day, n) -> rows.add(Map.of("create_time", day, "nums", String.valueOf(n), "validnum", String.valueOf(n))));
        return ok(rows);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}

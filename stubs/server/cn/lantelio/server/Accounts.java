package cn.lantelio.server;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Back-end replacement (stubs/server): accounts. The open platform the app's SDK talks to (OAuth password
 * login, SMS codes, register, forgotten password), the passport's own forgotten-password path (image captcha,
 * SMS, reset), the shop's user calls (profile, nickname, photo, QQ/WeChat login and binding, feedback), the
 * uploaded files and the app's installation package. State: AccountState.
 */
final class Accounts {
    /** The open platform's registered apps: client_id -> client_secret (the manifest's ZALNOLIX_APPID/APPKEY). */
    private static final Map<String, String> CLIENTS = Collections.singletonMap("lantelio-android", "lantelio-android-key");
    private static final long TOKEN_LIFE = 2L * 3600 * 1000;
    private static final long SMS_LIFE = 5L * 60 * 1000;
    private static final String MOBILE = "^1[3-9]\\d{9}$";
    static final String FILES = "https://cdn.shop.example/upload/";
    private static final SecureRandom RANDOM = new SecureRandom();

    static void routes(Router r) {
        r.post("/oauth/authorize/sdk", Accounts::authorize);
        r.post("/oauth/grant-sdk", Accounts::grant);
        r.post("/oauth/token/get", Accounts::token);
        r.post("/oauth/token/me", Accounts::me);
        r.post("/v1/passport/send-sms-code", Accounts::sendSms);
        r.post("/v1/passport/register", Accounts::register);
        r.post("/v1/passport/forget-password", Accounts::forgetPassword);
        r.post("/v1/passport/update-password", Accounts::updatePassword);
        r.post("/v1/img/vcode", Accounts::captcha);
        r.post("/api/user/forget/sendSms", Accounts::recoverSms);
        r.post("/api/user/forget/reSendSms", Accounts::recoverResend);
        r.post("/api/user/forget/check-sms-vcode", Accounts::recoverCheck);
        r.post("/api/user/forget-mod-pwd", Accounts::recoverPassword);
        r.post("/boundPhone/openLogin", Accounts::openLogin);
        r.post("/boundPhone/bindOpenAccount", Accounts::bindOpenAccount);
        r.post("/boundPhone/bindLoginedAccount", Accounts::bindLoggedIn);
        r.post("/boundPhone/unBind", Accounts::unbind);
        r.post("/boundPhone/getBindInfo", Accounts::bindInfo);
        r.post("/user/getUserInfo", Accounts::userInfo);
        r.post("/user/editNickName", Accounts::editNickName);
        r.post("/user/uploadUserPhoto", Accounts::uploadUserPhoto);
        r.post("/feedback/upload-img", Accounts::uploadFeedbackImage);
        r.post("/feedback/save", Accounts::saveFeedback);
        r.get("/upload/([^/]+)", Accounts::file);
        r.get("/app/[^/]+\\.apk", Accounts::apk);
    }

    private static AccountState st(Router.Req r) {
        return r.s.domain(AccountState.class);
    }

    // ---------------------------------------------------------------- open platform: OAuth (not enveloped)

    private static Router.Reply sdk(boolean success, Object... kv) {
        Map<String, Object> m = Envelope.map(kv);
        m.put("success", success);
        return Envelope.json(m);
    }

    private static boolean client(Router.Req r) {
        return CLIENTS.containsKey(r.param("client_id", ""));
    }

    private static boolean clientSecret(Router.Req r) {
        return client(r) && CLIENTS.get(r.param("client_id")).equals(r.param("client_secret"));
    }

    private static Router.Reply authorize(Router.Req r) {
        if (!client(r) || !"code".equals(r.param("response_type"))) return sdk(false, "code", 40001, "msg", "应用未注册");
        String state = r.s.newId("STATE");
        st(r).oauthStates.put(state, r.param("client_id"));
        List<Object> auths = new ArrayList<>();
        auths.add(Envelope.map("des", "获得您的公开信息（昵称、头像等）", "code", 1));
        auths.add(Envelope.map("des", "获得您的手机号", "code", 2));
        return sdk(true, "msg", "", "data", Envelope.map("oauth20_state", state, "appName", "Lantelio", "auths", auths));
    }

    private static Router.Reply grant(Router.Req r) {
        AccountState d = st(r);
        if (!d.oauthStates.containsKey(r.param("oauth20_state", ""))) return sdk(false, "code", 40002, "msg", "授权已失效，请重试");
        State.Account a = r.s.account(r.param("username", ""));
        if (a == null || !a.password.equals(r.param("password"))) return sdk(false, "code", 40003, "msg", "账号或密码错误");
        String code = r.s.newId("CODE");
        d.authCodes.put(code, a.username);
        return sdk(true, "code", code, "msg", "");
    }

    private static Router.Reply token(Router.Req r) {
        if (!clientSecret(r) || !"authorization_code".equals(r.param("grant_type"))) return sdk(false, "code", 40004, "msg", "应用认证失败");
        String username = st(r).authCodes.remove(r.param("code", ""));
        if (username == null) return sdk(false, "code", 40005, "msg", "授权码无效");
        AccountState.Token t = newToken(r, r.s.account(username));
        t.withTgt = true;
        return sdk(true, "access_token", t.id, "access_tgt", r.s.issueTgt(username).id, "expires_in", TOKEN_LIFE / 1000);
    }

    private static Router.Reply me(Router.Req r) {
        AccountState.Token t = st(r).tokens.get(r.param("access_token", ""));
        if (t == null || t.expires <= r.s.now()) return sdk(false, "code", 40006, "msg", "access_token 无效");
        return sdk(true, "openid", t.openid, "union_id", "u" + r.s.account(t.username).id);
    }

    private static AccountState.Token newToken(Router.Req r, State.Account a) {
        AccountState.Token t = new AccountState.Token();
        t.id = r.s.newId("AT");
        t.username = a.username;
        t.openid = "o" + a.id;
        t.expires = r.s.now() + TOKEN_LIFE;
        st(r).tokens.put(t.id, t);
        return t;
    }

    /**
     * The account of a valid open-platform identity in the headers (Auth.user), or null. Only a QQ/WeChat login's
     * token stands in for a service ticket: a password login holds a TGT, and its calls carry that TGT's tickets.
     */
    static State.Account openUser(Router.Req r) {
        AccountState.Token t = st(r).tokens.get(String.valueOf(r.header("cas-client-accessToken")));
        if (t == null || t.withTgt || t.expires <= r.s.now() || !t.openid.equals(r.header("cas-client-openId"))) return null;
        return r.s.account(t.username);
    }

    // ---------------------------------------------------------------- SMS codes, captchas, passwords

    private static String digits(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) s.append(RANDOM.nextInt(10));
        return s.toString();
    }

    private static void send(Router.Req r, String mobile) {
        AccountState.Code c = new AccountState.Code();
        c.text = digits(6);
        c.expires = r.s.now() + SMS_LIFE;
        st(r).sms.put(mobile, c);
    }

    /** Whether text is the live code under key; a matching code is used up. */
    private static boolean take(Router.Req r, Map<String, AccountState.Code> codes, String key, String text) {
        AccountState.Code c = codes.get(key == null ? "" : key);
        if (c == null || c.expires <= r.s.now() || text == null || !c.text.equalsIgnoreCase(text.trim())) return false;
        codes.remove(key);
        return true;
    }

    /** A new password for the account; its tickets and tokens end (the user logs in again). */
    private static void setPassword(Router.Req r, State.Account a, String password) {
        a.password = password;
        r.s.tgts.values().removeIf(t -> t.username.equals(a.username));
        st(r).tokens.values().removeIf(t -> t.username.equals(a.username));
    }

    private static String resetTicket(Router.Req r, String mobile) {
        String id = r.s.newId("RESET");
        st(r).resets.put(id, mobile);
        return id;
    }

    private static Router.Reply sendSms(Router.Req r) {
        if (!clientSecret(r)) return sdk(false, "msg", "应用认证失败");
        String mobile = r.param("username", "");
        if (!mobile.matches(MOBILE)) return sdk(false, "msg", "请填写正确的手机号！");
        send(r, mobile);
        return sdk(true, "msg", "验证码已发送");
    }

    private static Router.Reply register(Router.Req r) {
        if (!clientSecret(r)) return sdk(false, "msg", "应用认证失败");
        String mobile = r.param("username", "");
        String password = r.param("password", "");
        if (!mobile.matches(MOBILE)) return sdk(false, "msg", "请填写正确的手机号！");
        if (r.s.account(mobile) != null) return sdk(false, "msg", "该手机号已注册");
        if (password.length() < 6) return sdk(false, "msg", "密码不能小于6位");
        if (!take(r, st(r).sms, mobile, r.param("sms_code"))) return sdk(false, "msg", "短信验证码错误!");
        r.s.addAccount(mobile, password, "");
        return sdk(true, "msg", "注册成功");
    }

    private static Router.Reply forgetPassword(Router.Req r) {
        if (!clientSecret(r)) return sdk(false, "msg", "应用认证失败");
        String mobile = r.param("username", "");
        if (r.s.account(mobile) == null) return sdk(false, "msg", "该手机号未注册");
        // the open platform answers a wrong code in plain text
        if (!take(r, st(r).sms, mobile, r.param("sms_code"))) return Envelope.text(200, "短信验证码错误!");
        return sdk(true, "msg", "验证成功", "data", Envelope.map("forget_id", resetTicket(r, mobile)));
    }

    private static Router.Reply updatePassword(Router.Req r) {
        String password = r.param("password", "");
        if (!password.matches("^[A-Za-z0-9]{6,16}$")) return sdk(false, "msg", "新密码须为6-16位字母或数字");
        String mobile = st(r).resets.remove(r.param("forget_id", ""));
        if (mobile == null) return sdk(false, "msg", "验证已失效，请重新获取验证码");
        setPassword(r, r.s.account(mobile), password);
        return sdk(true, "msg", "修改成功");
    }

    private static Router.Reply captcha(Router.Req r) throws Exception {
        String key = r.need("key");
        int width = r.intParam("width", 100), height = r.intParam("height", 36), len = r.intParam("len", 4);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < len; i++) text.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(RANDOM.nextInt(32)));
        AccountState.Code c = new AccountState.Code();
        c.text = text.toString();
        c.expires = r.s.now() + r.intParam("time", 3600) * 1000L;
        st(r).captchas.put(key, c);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, height * 2 / 3));
        g.drawString(c.text, 4, height * 3 / 4);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new Router.Reply(200, "image/png", png.toByteArray());
    }

    private static Router.Reply recoverSms(Router.Req r) {
        String mobile = r.param("username", "");
        if (!take(r, st(r).captchas, r.param("imgVCodeKey"), r.param("imgVCode"))) return Envelope.fail("-212401", "图片验证码错误或已过期");
        if (r.s.account(mobile) == null) return Envelope.fail("002", "该手机号未注册");
        send(r, mobile);
        return Envelope.ok(null, "短信验证码已发送");
    }

    private static Router.Reply recoverResend(Router.Req r) {
        String mobile = r.param("username", "");
        if (r.s.account(mobile) == null || !st(r).sms.containsKey(mobile)) return Envelope.fail("002", "请先获取验证码");
        send(r, mobile);
        return Envelope.ok(null, "短信验证码已发送");
    }

    private static Router.Reply recoverCheck(Router.Req r) {
        String mobile = r.param("mobile", "");
        if (!take(r, st(r).sms, mobile, r.param("code"))) return Envelope.fail("003", "短信验证码错误");
        String idenKey = resetTicket(r, mobile);
        return Envelope.json(Envelope.map("code", idenKey, "success", true, "msg", "验证成功", "data", idenKey));
    }

    private static Router.Reply recoverPassword(Router.Req r) {
        String mobile = r.param("mobile", "");
        String password = r.param("password", "");
        if (!password.matches("^[^\\s\\u4e00-\\u9fa5]{6,18}$")) return Envelope.fail("004", "密码长度为6~18位且不能有汉字或空格！");
        if (!mobile.equals(st(r).resets.remove(r.param("idenKey", "")))) return Envelope.fail("005", "验证已失效，请重新获取验证码");
        setPassword(r, r.s.account(mobile), password);
        return Envelope.ok(null, "密码重置成功");
    }

    // ---------------------------------------------------------------- QQ / WeChat login and binding

    private static AccountState.Binding binding(Router.Req r, String openType, String openId, String username) {
        for (AccountState.Binding b : st(r).bindings) {
            if (b.openType.equals(openType) && (openId == null || b.openId.equals(openId)) && (username == null || b.username.equals(username))) return b;
        }
        return null;
    }

    private static Router.Reply bind(Router.Req r, State.Account a, String openType, String openId) {
        if (!"1".equals(openType) && !"2".equals(openType) || openId == null || openId.isEmpty()) return Envelope.fail("030", "参数错误");
        if (binding(r, openType, openId, null) != null) return Envelope.fail("006", "该联合账号已绑定其他账号");
        if (binding(r, openType, null, a.username) != null) return Envelope.fail("007", "该账号已绑定" + ("1".equals(openType) ? "QQ" : "微信"));
        AccountState.Binding b = new AccountState.Binding();
        b.openType = openType;
        b.openId = openId;
        b.username = a.username;
        st(r).bindings.add(b);
        return Envelope.ok(null, "绑定成功");
    }

    private static Router.Reply openLogin(Router.Req r) {
        Map<String, String> signed = new LinkedHashMap<>();
        signed.put("open_id", r.param("open_id"));
        signed.put("open_type", r.param("open_type"));
        Auth.checkBodySign(r, signed);
        if (r.param("access_token", "").isEmpty()) return Envelope.fail("030", "参数错误");
        AccountState.Binding b = binding(r, r.param("open_type", ""), r.param("open_id", ""), null);
        if (b == null) return Envelope.fail("008", "该联合账号未绑定任何账号");
        State.Account a = r.s.account(b.username);
        AccountState.Token t = newToken(r, a);
        return Envelope.ok(Envelope.map("access_token", t.id, "openid", t.openid, "tgt", r.s.issueTgt(a.username).id), "登录成功");
    }

    private static Router.Reply bindOpenAccount(Router.Req r) {
        Map<String, String> signed = new LinkedHashMap<>();
        for (String k : new String[] {"username", "password", "openId", "openType", "deviceType", "unionId", "accessToken"}) signed.put(k, r.param(k));
        Auth.checkBodySign(r, signed);
        if (!CLIENTS.getOrDefault(r.param("appId", ""), "").equals(r.param("appKey"))) return Envelope.fail("030", "应用认证失败");
        State.Account a = r.s.account(r.param("username", ""));
        if (a == null || !a.password.equals(r.param("password"))) return Envelope.fail("-10111", "账号或密码错误");
        return bind(r, a, r.param("openType"), r.param("openId"));
    }

    private static Router.Reply bindLoggedIn(Router.Req r) {
        State.Account a = Auth.user(r);
        if (r.param("accessToken", "").isEmpty()) return Envelope.fail("030", "参数错误");
        return bind(r, a, r.param("openType"), r.param("openId"));
    }

    private static Router.Reply unbind(Router.Req r) {
        AccountState.Binding b = binding(r, r.param("type", ""), null, Auth.user(r).username);
        if (b == null) return Envelope.fail("009", "尚未绑定");
        st(r).bindings.remove(b);
        return Envelope.ok(null, "解绑成功");
    }

    private static Router.Reply bindInfo(Router.Req r) {
        String username = Auth.user(r).username;
        return Envelope.ok(Envelope.map("QQ", binding(r, "1", null, username) == null ? "0" : "1",
                "WEIXIN", binding(r, "2", null, username) == null ? "0" : "1"));
    }

    // ---------------------------------------------------------------- profile, files, feedback

    private static Router.Reply userInfo(Router.Req r) {
        State.Account a = Auth.user(r);
        return Envelope.ok(Envelope.map("id", a.id, "username", a.username, "email", a.email, "photo", a.photo,
                "name", a.name, "job", "", "visitor_code", ""));
    }

    private static Router.Reply editNickName(Router.Req r) {
        State.Account a = Auth.user(r);
        String name = r.param("nickName", "").trim();
        if (name.isEmpty()) return Envelope.fail("010", "昵称不能为空");
        if (name.length() > 15) return Envelope.fail("011", "昵称格式不正确，请重新输入。");
        if (name.equals(a.name)) return Envelope.fail("012", "新昵称不能跟旧昵称相同");
        a.name = name;
        return Envelope.ok(null, "昵称修改成功");
    }

    static String store(Router.Req r, String owner, byte[] bytes) {
        String url = FILES + r.s.newId("F" + owner) + ".jpg";
        st(r).files.put(url, bytes);
        return url;
    }

    private static Router.Reply uploadUserPhoto(Router.Req r) {
        State.Account a = Auth.user(r);
        byte[] photo;
        try {
            photo = Base64.getMimeDecoder().decode(r.param("photo", ""));
        } catch (IllegalArgumentException e) {
            photo = new byte[0];
        }
        if (photo.length == 0) return Envelope.fail("013", "图片格式不正确");
        a.photo = store(r, a.id, photo);
        return Envelope.ok(Envelope.map("url", a.photo), "图像上传成功");
    }

    /** The content of the multipart field named name, or null. */
    static byte[] part(Router.Req r, String name) throws Exception {
        String type = String.valueOf(r.header("Content-Type"));
        int at = type.indexOf("boundary=");
        if (at < 0) return null;
        String boundary = "--" + type.substring(at + 9).replace("\"", "");
        String body = new String(r.body(), StandardCharsets.ISO_8859_1);
        for (String p : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = p.indexOf("\r\n\r\n");
            if (head > 0 && p.substring(0, head).contains("name=\"" + name + "\"")) {
                return p.substring(head + 4, p.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    private static Router.Reply uploadFeedbackImage(Router.Req r) throws Exception {
        State.Account a = Auth.user(r);
        byte[] img = part(r, "img");
        if (img == null || img.length == 0) return Envelope.fail("013", "请选择图片");
        String url = store(r, a.id, img);
        return Envelope.ok(Envelope.map("url", url, "urls", url), "上传成功");
    }

    private static Router.Reply saveFeedback(Router.Req r) {
        State.Account a = Auth.user(r);
        String content = r.param("content", "").trim();
        if (content.isEmpty()) return Envelope.fail("014", "请填写反馈内容");
        AccountState.Feedback f = new AccountState.Feedback();
        for (String url : r.param("imgUrls", "").split(",")) {
            if (url.isEmpty()) continue;
            if (!url.startsWith(FILES + "F" + a.id + "-") || !st(r).files.containsKey(url)) return Envelope.fail("015", "图片不存在");
            f.imgUrls.add(url);
        }
        if (f.imgUrls.size() > 3) return Envelope.fail("016", "最多上传3张图片");
        f.username = a.username;
        f.content = content;
        f.version = r.param("version", "");
        f.source = r.param("source_code", "");
        st(r).feedback.add(f);
        return Envelope.ok(null, "提交成功");
    }

    private static Router.Reply file(Router.Req r) {
        byte[] bytes = st(r).files.get(FILES + r.path(1));
        return bytes == null ? Envelope.text(404, "not found") : new Router.Reply(200, "image/jpeg", bytes);
    }

    /** The published version's package (an APK is a zip; this one holds the manifest's identity). */
    private static Router.Reply apk(Router.Req r) throws Exception {
        State.AppVersion v = r.s.appVersion;
        if (v == null || !v.downloadLink.endsWith(r.path)) return Envelope.text(404, "not found");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // A real Android package keeps AndroidManifest.xml as compiled binary XML, next to
            // compiled code and a signature. This zip holds only a one-line text manifest, so a
            // client can read the package name and version from it, but the system cannot install
            // it.
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"" + v.packageName + "\" android:versionCode=\"" + v.versionCode
                    + "\" android:versionName=\"" + v.versionName + "\"/>").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return new Router.Reply(200, "application/vnd.android.package-archive", bytes.toByteArray());
    }

    private Accounts() { }
}

package cn.lantelio.server;

import java.util.Random;

/**
 * Back-end replacement (stubs/server): the launch-time checks.
 * POST /appstore/app-update (package_name, version_code) -> the newer published version, or success:false
 * when the caller is up to date; POST /advert/checkAdvert -> the current advert.
 */
final class AppInfo {
    private static final Random RANDOM = new Random();

    static void routes(Router r) {
        r.post("/appstore/app-update", AppInfo::checkVersion);
        r.post("/advert/checkAdvert", AppInfo::checkAdvert);
    }

    private static Router.Reply checkVersion(Router.Req r) {
        String pkg = r.need("package_name");
        int code = r.intParam("version_code", 0);
        State.AppVersion v = r.s.appVersion;
        if (v == null || !v.packageName.equals(pkg)) return Envelope.fail("001", "应用不存在");
        if (code >= v.versionCode) return Envelope.fail("002", "已经是最新版本");
        return Envelope.ok(Envelope.map("version_name", v.versionName, "must_update", v.mustUpdate,
                "random_num", String.valueOf(100000 + RANDOM.nextInt(900000)),
                "version_desc", v.desc, "download_link", v.downloadLink));
    }

    private static Router.Reply checkAdvert(Router.Req r) {
        State.Advert a = r.s.advert;
        boolean show = a != null && a.show && a.img != null && !a.img.isEmpty();
        return Envelope.ok(show ? Envelope.map("title", a.title, "url", a.url, "adertImgUrl", a.img, "showAdvert", true)
                : Envelope.map("showAdvert", false));
    }

    private AppInfo() { }
}

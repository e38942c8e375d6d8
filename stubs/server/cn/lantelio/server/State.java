package cn.lantelio.server;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Back-end replacement (stubs/server): the in-memory state. The catalogue part is read from catalogue.json
 * (field names = its keys; money in cents); accounts and tickets are kept here. Requests run one at a time
 * (the router locks this object); tests and later jobs use the public fields and the back-office methods.
 */
public final class State {

    public static final long TGT_LIFE = 7L * 24 * 3600 * 1000;
    public static final long ST_LIFE = 2L * 3600 * 1000;

    public static final class Category {
        public String id, name, parentId = "", icon;
    }

    /** A home tab: type 0 recommend, 1 inland channel, 2 global channel, any other a category page (id = category id). */
    public static final class Tab {
        public String id, name, icon1, icon2;
        public int type;
    }

    /** place "top" / "middle"; channel = the home tab type it belongs to; type/code as the client routes them. */
    public static final class Banner {
        public String place, type, code, name, img;
        public int channel;
        /** shareFlag 1: sharing the banner's page earns a coupon once per account (shareBannerPromotion with shareCode). */
        public int shareFlag;
        public String shareCode = "", shareTitle = "", shareContent = "", shareImg = "";
    }

    /** A home top icon (HomeTableAdapter): type/code as the client routes them (7 = a native page by code). */
    public static final class TopIcon {
        public String name, img, code;
        public int type;
    }

    public static final class Spec {
        public String name;
        public List<String> values = new ArrayList<>();
    }

    public static final class Sku {
        public String id;
        public List<String> props = new ArrayList<>();
        public int stock;
        public long price;
    }

    public static final class Goods {
        public String id, no, name, categoryId, channelId = "", describe = "", upText = "", cover, icon;
        /** 1 inland, 2 global (海外直邮), 4 crowdfunding. */
        public int channelType = 1;
        /** As the details screen sells it: 1 normal (cart, buy now), 0/3 stockpile (囤货, bid by delivery day). */
        public int saleType = 1;
        /** The lowest member level (levelNum) that may buy it; 0 = everyone. */
        public int minLevel;
        public int status = 1;
        public long price, marketPrice;
        public int sales;
        /** yyyy-MM-dd; the newest come first in "new" lists. */
        public String onShelf = "";
        /** hot: home 明星 list; pick: 精选 (bkjx) list. */
        public boolean hot, pick;
        public List<String> images = new ArrayList<>();
        public List<Spec> specs = new ArrayList<>();
        public List<Sku> skus = new ArrayList<>();

        public int stock() {
            int n = 0;
            for (Sku k : skus) n += k.stock;
            return n;
        }
    }

    /** A buyer's evaluation of a goods (stars 1-5; 4-5 good, 3 medium, 1-2 bad); helpful = account ids that marked it. */
    public static final class Evaluation {
        public String id, goodsId, userName, userPhoto = "", text, date, props = "";
        public int stars;
        public List<String> images = new ArrayList<>();
        public List<String> helpful = new ArrayList<>();
    }

    public static final class AppVersion {
        public String packageName, versionName, desc, downloadLink;
        public int versionCode;
        public boolean mustUpdate;
    }

    public static final class Advert {
        public String title, url, img;
        public boolean show;
    }

    public static final class Account {
        public String id, username, password, name, email = "", photo = "";
        /** Member level: 0 普通会员 ... 3; vip = a paid VIP (member prices). */
        public int levelNum;
        public boolean vip;
    }

    public static final class Tgt {
        public String id, username;
        public long expires;
    }

    public static final class St {
        public String id, tgt, service;
        public long expires;
    }

    // catalogue.json
    public List<Category> categories = new ArrayList<>();
    public List<Tab> tabs = new ArrayList<>();
    public List<Banner> banners = new ArrayList<>();
    public List<TopIcon> topIcons = new ArrayList<>();
    public List<Goods> goods = new ArrayList<>();
    public List<Evaluation> evaluations = new ArrayList<>();
    public AppVersion appVersion;
    public Advert advert;
    public List<Account> accounts = new ArrayList<>();

    // sessions
    public final Map<String, Tgt> tgts = new LinkedHashMap<>();
    public final Map<String, St> sts = new LinkedHashMap<>();
    /** Each domain's own state (orders, cart, ...), made on first use: see domain(). */
    private final transient Map<Class<?>, Object> domains = new LinkedHashMap<>();
    private long clockSkew;
    private int seq;

    /** A fresh state from the catalogue file on the class path. */
    public static State seed() {
        try (InputStream in = State.class.getResourceAsStream("catalogue.json")) {
            if (in == null) throw new IllegalStateException("cn/lantelio/server/catalogue.json is not on the class path");
            return Envelope.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), State.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The state of one domain: an instance of the given class (public no-argument constructor), one per State. */
    public synchronized <T> T domain(Class<T> type) {
        Object d = domains.get(type);
        if (d == null) {
            try {
                d = type.getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            domains.put(type, d);
        }
        return type.cast(d);
    }

    public synchronized long now() {
        return System.currentTimeMillis() + clockSkew;
    }

    /** Moves the server's clock forward, e.g. past ST_LIFE to make service tickets expire. */
    public synchronized void advanceClock(long millis) {
        clockSkew += millis;
    }

    synchronized String newId(String prefix) {
        return prefix + "-" + (++seq) + "-" + UUID.randomUUID().toString().replace("-", "");
    }

    public synchronized Account account(String username) {
        for (Account a : accounts) if (a.username.equals(username)) return a;
        return null;
    }

    public synchronized Account addAccount(String username, String password, String name) {
        if (account(username) != null) throw new IllegalArgumentException("account exists: " + username);
        Account a = new Account();
        long max = 10000;
        for (Account x : accounts) max = Math.max(max, Long.parseLong(x.id));
        a.id = String.valueOf(max + 1);
        a.username = username;
        a.password = password;
        a.name = name;
        accounts.add(a);
        return a;
    }

    /** A ticket-granting ticket for the user (what a login returns). */
    public synchronized Tgt issueTgt(String username) {
        if (account(username) == null) throw new IllegalArgumentException("no account " + username);
        Tgt t = new Tgt();
        t.id = newId("TGT");
        t.username = username;
        t.expires = now() + TGT_LIFE;
        tgts.put(t.id, t);
        return t;
    }

    /** A service ticket from a valid TGT, or null when the TGT is unknown or expired. */
    public synchronized St issueSt(String tgtId, String service) {
        Tgt t = tgts.get(tgtId);
        if (t == null || t.expires <= now()) return null;
        St st = new St();
        st.id = newId("ST");
        st.tgt = t.id;
        st.service = service;
        st.expires = now() + ST_LIFE;
        sts.put(st.id, st);
        return st;
    }

    /** The account a service ticket stands for, or null when it is unknown or it (or its TGT) has expired. */
    public synchronized Account userOfSt(String stId) {
        St st = stId == null ? null : sts.get(stId);
        Tgt t = st == null ? null : tgts.get(st.tgt);
        if (t == null || st.expires <= now() || t.expires <= now()) return null;
        return account(t.username);
    }

    public synchronized Goods goods(String idOrNo) {
        for (Goods g : goods) if (g.id.equals(idOrNo) || g.no.equals(idOrNo)) return g;
        return null;
    }

    public synchronized Category category(String id) {
        for (Category c : categories) if (c.id.equals(id)) return c;
        return null;
    }

    /** Whether category id is catId or lies below it. */
    public synchronized boolean inCategory(String id, String catId) {
        for (Category c = category(id); c != null; c = c.parentId.isEmpty() ? null : category(c.parentId)) {
            if (c.id.equals(catId)) return true;
        }
        return false;
    }
}

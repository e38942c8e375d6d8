package cn.lantelio.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static cn.lantelio.server.Envelope.map;

/**
 * Back-end replacement (stubs/server): changes to an account's delivery addresses (kept by {@link Addresses}) and the
 * region tree the address form picks from. /deliver-address/add|edit (data = the address as JSON, edit with its id),
 * /deliver-address/delete and /deliver-address/setdefault (deliver_id); exactly one default while the book has
 * addresses: the first one added is it, and setting another clears the rest.
 */
public final class AddressBook {

    /** province, its code, then city / county names (code = province code + position). */
    private static final String[][][] REGIONS = {
            {{"浙江省", "330000"}, {"杭州市", "西湖区", "上城区"}, {"宁波市", "海曙区"}},
            {{"广东省", "440000"}, {"深圳市", "南山区", "福田区"}, {"广州市", "天河区"}},
            {{"北京市", "110000"}, {"北京市", "朝阳区", "海淀区"}},
    };

    static void routes(Router r) {
        r.post("/deliver-address/add", r1 -> save(r1, false));
        r.post("/deliver-address/edit", r1 -> save(r1, true));
        r.post("/deliver-address/delete", AddressBook::delete);
        r.post("/deliver-address/setdefault", AddressBook::setDefault);
        r.post("/area/getAllAreaInfo", AddressBook::areas);
    }

    private static String s(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static void makeDefault(List<Addresses.Address> book, Addresses.Address x) {
        for (Addresses.Address y : book) y.isDefault = y == x;
    }

    private static Router.Reply save(Router.Req r, boolean edit) {
        State.Account a = Auth.user(r);
        Addresses addresses = r.s.domain(Addresses.class);
        List<Addresses.Address> book = addresses.of(a);
        JsonObject d = new JsonParser().parse(r.need("data")).getAsJsonObject();
        if (s(d, "deliver_name").isEmpty() || s(d, "telephone").isEmpty() || s(d, "address").isEmpty() || s(d, "province_code").isEmpty()) {
            return Envelope.fail("001", "收货地址信息不完整");
        }
        Addresses.Address x = edit ? addresses.find(a, s(d, "id")) : addresses.add(book, "", "", "", "", "", "");
        if (x == null) return Envelope.fail("001", "地址不存在");
        x.name = s(d, "deliver_name");
        x.telephone = s(d, "telephone");
        x.address = s(d, "address");
        x.postCode = s(d, "post_code");
        x.provinceName = s(d, "province_name");
        x.provinceCode = s(d, "province_code");
        x.cityName = s(d, "city_name");
        x.cityCode = s(d, "city_code");
        x.countyName = s(d, "county_name");
        x.countyCode = s(d, "county_code");
        if ("1".equals(s(d, "is_default")) || book.size() == 1) makeDefault(book, x);
        return Envelope.ok(x.id);
    }

    private static Router.Reply delete(Router.Req r) {
        State.Account a = Auth.user(r);
        Addresses addresses = r.s.domain(Addresses.class);
        Addresses.Address x = addresses.find(a, r.need("deliver_id"));
        if (x == null) return Envelope.fail("001", "地址不存在");
        List<Addresses.Address> book = addresses.of(a);
        book.remove(x);
        if (x.isDefault && !book.isEmpty()) makeDefault(book, book.get(0));
        return Envelope.ok(x.id, "删除成功");
    }

    private static Router.Reply setDefault(Router.Req r) {
        State.Account a = Auth.user(r);
        Addresses addresses = r.s.domain(Addresses.class);
        Addresses.Address x = addresses.find(a, r.need("deliver_id"));
        if (x == null) return Envelope.fail("001", "地址不存在");
        makeDefault(addresses.of(a), x);
        return Envelope.ok(x.id);
    }

    private static Router.Reply areas(Router.Req r) {
        Auth.user(r);
        List<Object> provinces = new ArrayList<>();
        for (String[][] p : REGIONS) {
            String pc = p[0][1];
            List<Object> cities = new ArrayList<>();
            for (int c = 1; c < p.length; c++) {
                String cc = pc.substring(0, 2) + String.format("%02d", c) + "00";
                List<Object> towns = new ArrayList<>();
                List<String> names = Arrays.asList(p[c]).subList(1, p[c].length);
                for (int t = 0; t < names.size(); t++) {
                    towns.add(map("name", names.get(t), "code", cc.substring(0, 4) + String.format("%02d", t + 1), "level", 3,
                            "yhdName", names.get(t), "subArea", "", "pCode", cc));
                }
                cities.add(map("code", cc, "name", p[c][0], "yhdName", p[c][0], "pCode", pc, "subArea", towns, "level", "2"));
            }
            provinces.add(map("name", p[0][0], "code", pc, "level", "1", "yhdName", p[0][0], "pCode", "0", "subArea", cities));
        }
        return Envelope.ok(map("returnList", provinces));
    }
}

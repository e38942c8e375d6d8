package cn.lantelio.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static cn.lantelio.server.Envelope.map;

/**
 * Back-end replacement (stubs/server): delivery addresses, one default per account. Each account starts with one
 * (default) address, made the first time its book is read. /deliver-address/default (empty deliver_id when there is
 * none) and /deliver-address/list.
 */
public final class Addresses {

    public static final class Address {
        public String id, name, telephone, provinceCode, provinceName, cityCode, cityName, countyCode, countyName, address;
        public String postCode = "", fixedTelephone = "";
        public boolean isDefault;

        public String full() {
            return provinceName + cityName + countyName + address;
        }
    }

    private final Map<String, List<Address>> books = new LinkedHashMap<>();
    private int seq;

    static void routes(Router r) {
        r.post("/deliver-address/default", Addresses::defaultAddress);
        r.post("/deliver-address/list", Addresses::list);
    }

    /** The account's addresses (seeded with one default address on first use). */
    public List<Address> of(State.Account a) {
        return books.computeIfAbsent(a.id, k -> {
            List<Address> book = new ArrayList<>();
            Address d = add(book, a.name, a.username, "浙江省", "杭州市", "西湖区", "文三路 100 号");
            d.isDefault = true;
            return book;
        });
    }

    public Address add(List<Address> book, String name, String telephone, String province, String city, String county, String address) {
        Address x = new Address();
        x.id = "A" + (++seq);
        x.name = name;
        x.telephone = telephone;
        x.provinceName = province;
        x.provinceCode = "330000";
        x.cityName = city;
        x.cityCode = "330100";
        x.countyName = county;
        x.countyCode = "330106";
        x.address = address;
        book.add(x);
        return x;
    }

    public Address find(State.Account a, String id) {
        for (Address x : of(a)) if (x.id.equals(id)) return x;
        return null;
    }

    private static Router.Reply defaultAddress(Router.Req r) {
        State.Account a = Auth.user(r);
        for (Address x : r.s.domain(Addresses.class).of(a)) {
            if (x.isDefault) {
                return Envelope.ok(map("deliver_id", x.id, "deliver_name", x.name, "deliver_mobile", x.telephone, "deliver_address", x.full()));
            }
        }
        return Envelope.ok(map("deliver_id", ""));
    }

    private static Router.Reply list(Router.Req r) {
        State.Account a = Auth.user(r);
        List<Object> list = new ArrayList<>();
        for (Address x : r.s.domain(Addresses.class).of(a)) {
            list.add(map("id", x.id, "address", x.address, "is_default", x.isDefault ? "1" : "0", "deliver_name", x.name,
                    "telephone", x.telephone, "fixed_telephone", x.fixedTelephone, "post_code", x.postCode,
                    "province_code", x.provinceCode, "city_code", x.cityCode, "county_code", x.countyCode,
                    "province_name", x.provinceName, "city_name", x.cityName, "county_name", x.countyName));
        }
        return Envelope.ok(map("list", list));
    }
}

package cn.lantelio.server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import static cn.lantelio.server.Envelope.map;
import static cn.lantelio.server.Envelope.money;

/**
 * Back-end replacement (stubs/server): balance recharges by Alipay. /recharge/alipay (money in yuan) records a pending
 * recharge and answers the Alipay order string; the back office's {@link #credit} (Alipay's notice of payment, which
 * the app never sends) adds a paid recharge to the account's balance once.
 */
public final class Recharges {

    public static final class Recharge {
        public String no, user;
        public long cents;
        public boolean credited;
    }

    public final List<Recharge> recharges = new ArrayList<>();

    static void routes(Router r) {
        r.post("/recharge/alipay", Recharges::alipay);
    }

    /** Credits a recharge to its account's balance; false when it is unknown or already credited. */
    public boolean credit(State s, String no) {
        for (Recharge x : recharges) {
            if (x.no.equals(no) && !x.credited) {
                x.credited = true;
                State.Account a = s.account(x.user);
                Pay pay = s.domain(Pay.class);
                pay.setBalance(a, pay.balance(a) + x.cents);
                return true;
            }
        }
        return false;
    }

    private static Router.Reply alipay(Router.Req r) {
        State.Account a = Auth.user(r);
        long cents;
        try {
            cents = new BigDecimal(r.param("money", "").trim()).movePointRight(2).longValueExact();
        } catch (ArithmeticException | NumberFormatException e) {
            return Envelope.fail("001", "充值金额不正确");
        }
        if (cents <= 0) return Envelope.fail("001", "充值金额不正确");
        Recharges me = r.s.domain(Recharges.class);
        Recharge x = new Recharge();
        x.no = "R" + (me.recharges.size() + 1);
        x.user = a.username;
        x.cents = cents;
        me.recharges.add(x);
        return Envelope.ok(map("orderInfo", "partner=\"lantelio\"&out_trade_no=\"" + x.no + "\"&subject=\"账户充值\"&total_fee=\""
                + money(cents) + "\""));
    }
}

package cn.lantelio.module.pay.algorithm;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 门店付款码算法.
 * <p>
 * 付款码 = 支付方式 (两位, 如 10 余额 / 20 支付宝 / 30 微信) + 动态口令 (6 位) + 用户 ID.
 * 动态口令按 RFC 6238 (TOTP) 计算: 用 getUserSecret 下发的 secretKey (UTF-8 字节) 作 HMAC-SHA1 的键,
 * 对当前时间所在 60 秒时间片的序号 (毫秒时间 / 60000, 8 字节大端) 取摘要, 动态截取出 31 位整数后对 10^6 取余,
 * 不足 6 位前面补 0. 付款码页每分钟重新生成一次. 服务端按用户 ID 找到同一密钥, 用当前和前一个时间片
 * 重算口令即可校验付款码.
 */
public class ZalnolixPayCodeAlgorithm {

    private static final long TIME_STEP_MILLIS = 60 * 1000L;

    private static final int OTP_DIGITS = 6;

    private static final int SHOW_DIGITS = 4;

    /**
     * 生成付款码.
     *
     * @return [0] 付款码, [1] 每 4 位一组的显示形式
     */
    public static String[] getPayCode(String key, int payWay, String uid) {
        long step = System.currentTimeMillis() / TIME_STEP_MILLIS;
        String code = String.format("%02d", payWay) + otp(key, step) + (uid == null ? "" : uid);
        return new String[]{code, formatPayCode(code).toString()};
    }

    /**
     * 每 4 位一组, 组间空格, 如 "1012345610086" → "1012 3456 1008 6".
     */
    public static CharSequence formatPayCode(String code) {
        StringBuilder builder = new StringBuilder();
        if (code != null) {
            for (int i = 0; i < code.length(); i++) {
                if (i > 0 && i % 4 == 0) {
                    builder.append(' ');
                }
                builder.append(code.charAt(i));
            }
        }
        return builder;
    }

    /**
     * 付款码卡片上的遮挡显示: 只露出前 4 位, 其余为 *, 点 "查看数字" 进条码页看全码.
     *
     * @return [0] 遮挡后的显示文字, [1] 付款码本身 (用于生成条形码)
     */
    public static Object[] encryptPayCode(String code) {
        StringBuilder masked = new StringBuilder();
        if (code != null) {
            for (int i = 0; i < code.length(); i++) {
                masked.append(i < SHOW_DIGITS ? code.charAt(i) : '*');
            }
        }
        return new Object[]{formatPayCode(masked.toString()), code};
    }

    private static String otp(String key, long step) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(Charset.forName("UTF-8")), "HmacSHA1"));
            byte[] hash = mac.doFinal(ByteBuffer.allocate(8).putLong(step).array());
            int offset = hash[hash.length - 1] & 0x0f;
            int binary = ((hash[offset] & 0x7f) << 24)
                    | ((hash[offset + 1] & 0xff) << 16)
                    | ((hash[offset + 2] & 0xff) << 8)
                    | (hash[offset + 3] & 0xff);
            int otp = binary % (int) Math.pow(10, OTP_DIGITS);
            return String.format("%0" + OTP_DIGITS + "d", otp);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}

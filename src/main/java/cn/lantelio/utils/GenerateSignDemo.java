/*
 * Builds a request signature from a parameter map and a millisecond timestamp. Parameter values
 * are joined in sorted-key order and hashed together with the timestamp. The tail of that hash and
 * the tail of the timestamp's own hash are then cut at an index derived from the timestamp and the
 * weekday in GMT+8, joined, and hashed again.
 */
package cn.lantelio.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * 生成签名验证
 * 
 */
public class GenerateSignDemo {

	// 生成签名测试
	public static void main(String[] args) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("username", "13800000000");
		map.put("passport", "PASSWORD_PLACEHOLDER");
		map.put("udid", "123456");
		String sign = generateCommonSign(System.currentTimeMillis(), map);
		System.out.println(sign);
	}

	/**
	 * 生成服务器请求需要的sign字符串
	 * 
	 * @param time
	 * @param map
	 * @return
	 */
	public static String generateCommonSign(Long time, Map<String, String> map) {
		// Returns null if either cut tail is longer than 7 characters or if any step throws.
		String md5Sign = getMd5SignFromMap(map);
		try {
			KVPO kv = getDynamicValues(time, md5Sign);
			if (kv.getKey().length() > 7 || kv.getValue().length() > 7) {
				return null;
			}
			return MD5Util.md5(kv.getKey() + kv.getValue());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 将参数进行拼装
	 * 
	 * @param map
	 * @return
	 */
	public static String getMd5SignFromMap(Map<String, String> map) {
		String md5Sign = "";
		// Keys are sorted so the joined string does not depend on HashMap order; values are joined
		// with no separator, and the empty, "sign" and "time" keys are skipped.
		List<String> thirdKeys = new ArrayList<String>(map.keySet());
		Collections.sort(thirdKeys);
		for (int i = 0; i < thirdKeys.size(); i++) {
			String eachKey = thirdKeys.get(i);
			if (!"".equals(eachKey) && !"sign".equals(eachKey)
					&& !"time".equals(eachKey)) {
				md5Sign += map.get(eachKey);
			}
		}
		return md5Sign;
	}

	/**
	 * 获得动态串
	 * 
	 * @param time
	 * @param md5Sign
	 * @return
	 * @throws ParseException
	 */
	public static KVPO getDynamicValues(Long time, String md5Sign)
			throws ParseException {
		int dyNamicIndex = getDynamicIndex(getDateFromTimeStamp(time), time);
		// Both hashes are cut at the same index, keeping only the characters from that index
		// onward.
		String value = MD5Util.md5(md5Sign + time).substring(dyNamicIndex);
		String key = MD5Util.md5(time + "").substring(dyNamicIndex);
		KVPO kv = new KVPO(key, value);
		return kv;
	}

	public static Date getDateFromTimeStamp(long timeStamp)
			throws ParseException {
		// Formatting and parsing back in GMT+8 drops the milliseconds; the weekday lookup also
		// uses GMT+8, so both agree on the day.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		format.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8"));
		String d = format.format(timeStamp);
		Date date = format.parse(d);
		return date;
	}

	public static Integer getDynamicIndex(Date date, long timeStamp) {
		// Example: timestamp 1000 on a Wednesday gives 1000 % 3 = 1, so the result is 31; a
		// remainder of 0 becomes 7, so results run from 25 to 31.
		Integer index = (int) (timeStamp % getWeekOfDate(date));
		if (index == 0) {
			index = 7;
		}
		return 32 - index;
	}

	// 根据日期得到星期几
	public static Integer getWeekOfDate(Date date) {
		// Calendar counts Sunday as 1, so Sunday maps to 7 and Monday to 1; a null date falls back
		// to the current time.
		Integer[] weekOfDays = { 7, 1, 2, 3, 4, 5, 6 };
		int w = 0;
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		if (date != null) {
			calendar.setTime(date);
		}
		w = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0) {
			w = 0;
		}
		return weekOfDays[w];
	}
}

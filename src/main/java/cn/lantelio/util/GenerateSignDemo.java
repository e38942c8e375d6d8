/*
 * Builds a request signature from a parameter map and a millisecond timestamp. The parameter
 * values are joined in key order. An offset is derived from the timestamp and its GMT+8 weekday,
 * and two MD5 strings are cut at that offset: one of the joined values plus the timestamp, one of
 * the timestamp alone. The two suffixes are joined and hashed again. main prints a sign for fixed
 * sample values.
 */
package cn.lantelio.util;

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

public class GenerateSignDemo {
	public static void main(String[] args) {  
		Map<String, String> map = new HashMap<>();
		map.put("username", "13800000000");
		map.put("passport", "password");
		map.put("udid", "123456");
		String sign = generateCommonSign(System.currentTimeMillis(), map);
		System.out.println(sign);  
    }  
	
	/**
	 * 生成sign
	 * @param time
	 * @param paramValues
	 * @return
	 */
	public static String generateCommonSign(Long time, Map<String, String> paramValues) {
		//获取按参数名排序后拼接value的字符串
		String md5Sign = getMd5SignFromMap(paramValues);
		try {
			KVPO kv = getDynamicValues(time,md5Sign);
			// Returns the sign only when both suffixes are at most seven characters; a longer
			// suffix or any exception yields null.
			if (kv.getKey().length()<=7 && kv.getValue().length()<=7) {
				return MD5Util.md5(kv.getKey()+ kv.getValue());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 按第三方传的参数名排序，拿到相应的value并连接在一起，
	 * 如：username=12&password=pwd
	 * return (12pwd)
	 * @param paramValues
	 * @return
	 */
	public static String getMd5SignFromMap(Map<String, String> paramValues) {
		String md5Sign = "";
		List<String> thirdKeys = new ArrayList<>(paramValues.keySet());
		Collections.sort(thirdKeys);
		for (int i = 0; i < thirdKeys.size(); i++) {
			String eachKey = thirdKeys.get(i);
			// Empty keys and the sign and time entries are skipped. Example: {username=12,
			// passport=pwd} sorts to passport, username and gives "pwd12".
			if ("".equals(eachKey) || "sign".equals(eachKey) || "time".equals(eachKey))
				continue;
			md5Sign += paramValues.get(eachKey);
		}
		return md5Sign;
	}
	
	/**
	 * 获取动态的两个参数
	 * @param timeStamp
	 * @return
	 * @throws ParseException
	 */
	public static KVPO getDynamicValues(Long timeStamp, String md5Sign) throws ParseException {
		Date date = getDateFromTimeStamp(timeStamp);
		Integer dyNamicIndex = getDynamicIndex(date, timeStamp);
		//md5Sign拼接时间戳后MD5加密
		String value = MD5Util.md5(md5Sign+timeStamp).substring(dyNamicIndex);
		//直接加密timeStamp
		String md5Time = MD5Util.md5(timeStamp+"");
		String key = md5Time.substring(dyNamicIndex);
		KVPO kv = new KVPO(key, value);
		return kv;
	}
	
	/**
	 * 根据时间戳获取时间
	 * @param timeStamp
	 * @return
	 * @throws ParseException
	 */
	public static Date getDateFromTimeStamp(long timeStamp) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		String d = format.format(timeStamp);
		// Formatting and then parsing in GMT+8 drops the milliseconds; only the weekday is used
		// afterwards.
		Date date = format.parse(d);
		return date;
	}
	
	/**
	 * 获取用于截取两个参数的index
	 * @param date
	 * @param timeStamp
	 * @return
	 */
	public static Integer getDynamicIndex(Date date, long timeStamp) {
		// The weekday runs 1 to 7, so the remainder is 0 to 6, with 0 turned into 7, giving an
		// offset of 25 to 31. Example: on a Wednesday (3), timestamp 1000 leaves 1 and returns 31.
		Integer index = (int) (timeStamp % getWeekOfDate(date));
		if (index==0) 
			index = 7;
		return 32-index;
	}
	
	/**
	 * 获取本周周几用于，用此天数取模获取动态index
	 * @param date
	 * @return
	 */
	public static Integer getWeekOfDate(Date date) {
        // Calendar numbers Sunday as 1, so this table maps Monday to 1 through Sunday to 7. A null
        // date uses the current time.
        Integer[] weekOfDays = {7,1,2,3,4,5,6};
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        if (date != null){
        	calendar.setTime(date);
        }
        int w = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0){
        	w = 0;
        }
        return weekOfDays[w];
    }
}

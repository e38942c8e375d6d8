/*
 * Holds one key string and one value string, both fixed in the constructor and read only through
 * the getters.
 */
package cn.lantelio.utils;

/**
 * 键值对 (GenerateSignDemo 的动态 key / value).
 */
public class KVPO {

    private final String key;
    private final String value;

    public KVPO(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}

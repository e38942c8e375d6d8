package cn.lantelio.utils;

/**
 * Null-tolerant helpers: hashing falls back to a caller default, two nulls count as equal, and
 * null turns into an empty string.
 */
public abstract class ObjectUtil {

    public static int hashCode(Object o, int defaultHashCode) {
        return (o != null ? o.hashCode() : defaultHashCode);
    }

    public static <E> boolean equals(E o1, E o2) {
        return o1 == o2 || (o1 != null && o2 != null && o1.equals(o2));
    }

    public static String toString(Object object) {
        return object == null ? "" : object.toString();
    }
}

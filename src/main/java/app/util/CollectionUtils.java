/*
 * Null-tolerant emptiness and bounds checks for lists and arrays; every emptiness check counts
 * null as empty, and isEmpty and isListNotEmpty delegate to isListEmpty.
 */
package app.util;

import java.util.List;

/**
 * 集合工具类
 * */
public class CollectionUtils {

    /**
     * 判空某个集合是否为空
     * @param collection 被判空的集合
     * @return 集合为null或没有元素时返回true
     * */
    public static boolean isListEmpty(List<?> collection) {
        return collection == null || collection.size() <= 0;
    }

    public static boolean isEmpty(List<?> list) {
        return isListEmpty(list);
    }

    public static boolean isArrayEmpty(Object[] arr) {
        return arr == null || arr.length == 0;
    }

    public static boolean isListNotEmpty(List<?> list) {
        return !isListEmpty(list);
    }

    /**
     * Accepts 0 through listSize - 1; a listSize of 0 or less rejects every index.
     */
    public static boolean isValidIndex(int index, int listSize) {
        return index >= 0 && index < listSize;
    }

}

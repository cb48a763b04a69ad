/*
 * Converts between Java int or long arrays and JSONArray, one element per index, in order. A null
 * Java array becomes an empty JSONArray, while a null JSONArray becomes null. JSON entries that
 * are not numbers or numeric strings become 0.
 */
package com.yy.wwbase.e;

import com.yy.wwbase.util.Logger;

import org.json.JSONArray;

/**
 *
 * JSONArray和java的int数组、long数组互转换
 *
 *
 */
public final class JsonArrayUtil {

    /**
     * 整形数组转JsonArray
     * @param array int数组
     * @return 转换后的JsonArray,失败时只含已转换的元素
     */
    public static JSONArray toJsonArray(int[] array) {
        JSONArray jsonArray = new JSONArray();
        // Length stays 0 for a null array, so the loop is skipped and an empty array is returned.
        int len = 0;
        if (array != null)
            len = array.length;
        try {
            int i = 0;
            while (i < len) {
                int ret = array[i];
                // An index equal to the current length appends; the boxing selects the Object
                // overload of put.
                jsonArray.put(jsonArray.length(), Integer.valueOf(ret));
                i++;
            }
        } catch (Exception e) {
            Logger.info("WW",
                        "Convert from int array to json array failed: " + e);
        }
        return jsonArray;
    }

    /**
     * JsonArray转整形数组
     * @param jsonArray jsonArray
     * @return 转换后的int数组，jsonArray为null时返回null
     */
    private static int[] toIntArray(JSONArray jsonArray) {
        if (jsonArray == null)
            return null;
        // Sized from the JSON length, so a bad entry keeps its slot with 0 rather than shrinking
        // the result.
        int[] array = new int[jsonArray.length()];
        try {
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                // optInt truncates and parses, so ["3", 4.9, "x", true] gives [3, 4, 0, 0].
                array[i] = jsonArray.optInt(i);
            }
        } catch (Exception e) {
            Logger.info("WW",
                        "Convert from json array to int array failed: " + e);
        }
        return array;
    }

    /**
     * 长整形数组转JsonArray
     * @param array long数组
     * @return 转换后的JsonArray,失败时只含已转换的元素
     */
    public static JSONArray toJsonArray(long[] array) {
        JSONArray jsonArray = new JSONArray();
        int len = 0;
        if (array != null)
            len = array.length;

        try {
            int i = 0;
            while (i < len) {
                long ret = array[i];
                // Appends by index in the same way as the int version.
                jsonArray.put(jsonArray.length(), Long.valueOf(ret));
                i++;
            }
        } catch (Exception e) {
            Logger.info("WW",
                        "Convert from long array to json array failed: " + e);
        }
        return jsonArray;
    }

    /**
     * JsonArray转长整形数组
     * @param jsonArray jsonArray
     * @return 转换后的long数组，jsonArray为null时返回null
     */
    public static long[] toLongArray(JSONArray jsonArray) {
        if (jsonArray == null)
            return null;
        long[] array = new long[jsonArray.length()];
        try {
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                // optLong follows the same rules and gives 0 for missing or non-numeric entries;
                // ["10", 2.5] gives [10, 2].
                array[i] = jsonArray.optLong(i);
            }
        } catch (Exception e) {
            Logger.info("WW",
                        "Convert from json array to long array failed: " + e);
        }
        return array;
    }
}

/*
 * Serializes any object to JSON text with fastjson.
 */
package unnamed;

import com.alibaba.fastjson.JSON;

public class JsonHelper {
    public static String toJson(Object o) {
        return JSON.toJSONString(o);
    }
}

package ir.quavolio.postbank.util.common;

import java.util.Map;

/**
 * Plain-text body of a shared receipt: one "label: value" line per entry, in the map's order.
 */
public class MapFormatter {

    public static String format(Map<String, String> map) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // Newlines go only between entries, so there is no trailing newline, and an empty map
            // gives an empty string.
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(entry.getKey()).append(": ").append(entry.getValue());
        }
        return text.toString();
    }
}

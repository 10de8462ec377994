package utils;

/**
 * Small string helpers: emptiness test and joining parts.
 */
public class StringUtils2 {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * Joins the parts in order; a null part adds nothing.
     */
    public static String concat(String... parts) {
        StringBuilder builder = new StringBuilder();
        if (parts != null) {
            for (String part : parts) {
                if (part != null) {
                    builder.append(part);
                }
            }
        }
        return builder.toString();
    }
}

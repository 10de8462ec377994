package storage;

/**
 * Compares dotted version names part by part as numbers ("1.10.0" is newer than "1.9.2"); any
 * text after the digits of a part (as in "2.1.0Beta") is ignored.
 */
public class VersionComparator {

    /** True when version is newer than base; false when either is null. */
    public static boolean isNewer(String version, String base) {
        if (version == null || base == null) {
            return false;
        }
        String[] a = version.trim().split("\\.");
        String[] b = base.trim().split("\\.");
        int n = Math.max(a.length, b.length);
        for (int i = 0; i < n; i++) {
            long x = i < a.length ? number(a[i]) : 0;
            long y = i < b.length ? number(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static long number(String part) {
        int end = 0;
        while (end < part.length() && end < 18 && Character.isDigit(part.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Long.parseLong(part.substring(0, end));
    }
}

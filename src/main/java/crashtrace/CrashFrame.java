package crashtrace;

/**
 * One stack frame location taken from a crash report, such as "MainActivity.java:42".
 */
public class CrashFrame {
    private final String content;

    public CrashFrame(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    /**
     * The source file name, "MainActivity.java" for "MainActivity.java:42".
     */
    public String getFileName() {
        int colon = content.lastIndexOf(':');
        return colon < 0 ? content : content.substring(0, colon);
    }

    /**
     * The line number, or -1 when the location has none.
     */
    public int getLineNumber() {
        int colon = content.lastIndexOf(':');
        if (colon < 0) {
            return -1;
        }
        try {
            return Integer.parseInt(content.substring(colon + 1).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}

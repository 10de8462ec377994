/*
 * Throws a NullPointerException with the given message on a null reference, else returns the
 * reference.
 */
package util;

/**
 * Argument checks.
 */
public class Preconditions {

    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }
}

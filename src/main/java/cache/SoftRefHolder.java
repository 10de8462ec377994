/*
 * Keeps a value behind soft references, which the garbage collector may clear when memory runs
 * low. get returns null before the first set, after clear, or once the collector has reclaimed the
 * value.
 */
package cache;

import java.lang.ref.SoftReference;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class SoftRefHolder<T> {
    SoftReference<T> first=null;
    SoftReference<T> second=null;
    SoftReference<T> third=null;

    public void clear() {
        if (first!=null) {
            first.clear();
            first=null;
        }
        if (second!=null) {
            second.clear();
            second=null;
        }
        if (third!=null) {
            third.clear();
            third=null;
        }
    }

    @Nullable
    public T get() {
        if (first==null) {
            return null;
        } else {
            return first.get();
        }
    }

    /**
     * Each call replaces all three references with new ones to the same value, but get reads only
     * first.
     */
    public void set(@Nonnull T value) {
        first=new SoftReference<>(value);
        second=new SoftReference<>(value);
        third=new SoftReference<>(value);
    }
}

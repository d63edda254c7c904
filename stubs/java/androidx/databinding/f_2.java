/*
 * Stand-in for the data-binding runtime: f_2 is DataBindingUtil under its obfuscated name, and a
 * its mapper.
 */
package androidx.databinding;

public class f_2 extends DataBindingUtil {
    public static final DataBinderMapperImpl a = sMapper;
}

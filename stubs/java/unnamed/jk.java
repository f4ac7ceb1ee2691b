// Stand-in for the Kotlin standard library's Charsets (a: UTF-8).
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class jk {
    public static final Charset a = StandardCharsets.UTF_8;
}

// Stand-in for the Kotlin standard library's string helpers: trim (e0), take (d0), indexOf (Z).
package unnamed;

public final class jk1 {
    public static CharSequence e0(CharSequence text) {
        return text.toString().trim();
    }

    public static String d0(int n, String text) {
        if (n < 0) throw new IllegalArgumentException("Requested character count " + n + " is less than zero.");
        return text.substring(0, Math.min(n, text.length()));
    }

    public static int Z(int startIndex, String text, String other, boolean ignoreCase) {
        return ignoreCase ? text.toLowerCase().indexOf(other.toLowerCase(), startIndex) : text.indexOf(other, startIndex);
    }
}

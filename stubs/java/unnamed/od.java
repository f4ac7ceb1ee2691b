// Stand-in for Firebase's LibraryVersion: a library name and version.
package unnamed;

public final class od {
    public final String a;
    public final String b;

    public od(String name, String version) {
        a = name;
        b = version;
    }
}

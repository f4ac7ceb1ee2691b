// Stand-in for Firebase's LibraryVersion: a library name and version.
package unnamed;

public final class LibraryVersion {
    public final String a;
    public final String b;

    public LibraryVersion(String name, String version) {
        a = name;
        b = version;
    }
}

// Stand-in for Firebase's LibraryVersion: a library name and version.
package unnamed;

public final class LibraryVersion {
    public final String libraryName;
    public final String version;

    public LibraryVersion(String name, String version) {
        libraryName = name;
        this.version = version;
    }
}

// Stand-in for Play services' GoogleApi: a client whose calls run through its API manager.
package unnamed;

public class ApiClient {
    public final ApiManager manager = new ApiManager();
}

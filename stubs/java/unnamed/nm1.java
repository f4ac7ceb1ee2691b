// Stand-in for Play services' OnCompleteListener.
package unnamed;

public interface nm1 {
    void h(um1 task);
}

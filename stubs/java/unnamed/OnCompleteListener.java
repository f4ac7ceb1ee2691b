// Stand-in for Play services' OnCompleteListener.
package unnamed;

public interface OnCompleteListener {
    void h(Task task);
}

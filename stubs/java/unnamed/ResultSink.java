// Stand-in for the Flutter embedding's MethodChannel.Result as the handler receives it.
package unnamed;

public interface ResultSink {
}

// Stand-in for the network linker's push receiver interface (the shark network SDK, not served):
// what a push subscriber is told of a command's data or error.
package dianping.com.nvlinker.stub;

public interface ISharkPushReceiver {
    void onError(String command, int code, String message);

    void onReceive(String command, byte[] bytes);
}

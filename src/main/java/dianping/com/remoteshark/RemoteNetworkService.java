package dianping.com.remoteshark;

/**
 * The network service of the separately loaded remote module, found by RemoteSharkHelper.
 */
public interface RemoteNetworkService {
    /** Whether the service can take requests now. */
    boolean isAvailable();
}

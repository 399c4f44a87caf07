package unnamed;

/**
 * A device with no controller yet: look for it again by scanning.
 */
public class ConnectFallback {
    public void retryConnect(String devId) {
        // Queues a connect task for devId that is retried by scanning.
        BleConnectManager.getInstance().addConnectTaskByRetry(devId);
    }
}

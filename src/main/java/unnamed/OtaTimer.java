/*
 * Wraps one cancellable delayed Runnable on the given handler. Both start and each
 * updateProgressTime drop any pending timeout and schedule a fresh one, so the message fires only
 * after a full interval with no progress.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

/**
 * Upgrade watchdog: once started, posts message 16 to the handler when no progress arrives
 * within the timeout (seconds).
 */
public class OtaTimer {
    public static final int MSG_TIMEOUT = 16;
    private final Handler handler;
    private int timeout = 60;
    private boolean running;

    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // Clearing running before sending means isRunning is false when the handler receives
            // MSG_TIMEOUT.
            running = false;
            handler.sendEmptyMessage(MSG_TIMEOUT);
        }
    };

    public OtaTimer(Context context, Handler handler) {
        this.handler = handler;
    }

    public boolean isRunning() {
        return running;
    }

    public void start() {
        running = true;
        updateProgressTime();
    }

    public void updateProgressTime() {
        handler.removeCallbacks(timeoutTask);
        // Converts seconds to milliseconds in long arithmetic; the default 60 gives 60000 ms.
        // Calling this without start schedules the timeout but leaves running false.
        handler.postDelayed(timeoutTask, timeout * 1000L);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(timeoutTask);
    }

    public int getTimeoutLimit() {
        return timeout;
    }

    /**
     * A new value takes effect from the next start or updateProgressTime.
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void onDestroy() {
        stop();
    }
}

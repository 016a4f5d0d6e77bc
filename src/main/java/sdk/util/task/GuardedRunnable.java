package sdk.util.task;

import sdk.util.Logger;

/**
 * A task whose failures are logged with its tag and message instead of thrown.
 */
public abstract class GuardedRunnable implements Runnable {

    public final String tag;
    public final String message;

    public GuardedRunnable(String tag, String message) {
        this.tag = tag;
        this.message = message;
    }

    public abstract void execute();

    @Override
    public void run() {
        try {
            execute();
        } catch (Throwable t) {
            Logger.exception(tag, message, t);
        }
    }
}

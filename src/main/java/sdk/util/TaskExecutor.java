package sdk.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's background work.
 */
public class TaskExecutor {

    /**
     * Unbounded pool: idle threads are reused and new ones made as needed.
     */
    public static final ExecutorService executor = Executors.newCachedThreadPool();
}

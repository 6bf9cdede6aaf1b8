package libs.fetchblob;

import java.util.HashMap;

/**
 * The progress configs of the running tasks, by task id.
 */
public class ProgressRegistry {
    /**
     * Synchronized: tasks register on one thread, and the body reader looks them up on another.
     */
    private static final HashMap<String, ProgressConfig> configs = new HashMap<>();

    public static synchronized void register(String taskId, ProgressConfig config) {
        // Registering an id again replaces its config.
        configs.put(taskId, config);
    }

    public static synchronized ProgressConfig getConfig(String taskId) {
        return configs.get(taskId);
    }
}

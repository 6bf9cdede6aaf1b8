package resources;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

/**
 * The service that extension work is handed to; subclasses do the work.
 */
public abstract class ExtensionService extends JobIntentService {

    /** Enqueues the intent as work for the given service under jobId. */
    public static void enqueue(Context context, Class<? extends ExtensionService> serviceClass, int jobId, Intent intent) {
        // JobIntentService wants the same jobId every time for one service class. A different id
        // for that class throws.
        enqueueWork(context, serviceClass, jobId, intent);
    }
}

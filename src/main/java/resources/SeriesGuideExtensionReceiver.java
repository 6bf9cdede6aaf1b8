/*
 * Hands every received intent, unchanged, to ExtensionService.enqueue together with the service
 * class and job id chosen by a subclass.
 */
package resources;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards received intents as work to the extension service.
 */
public abstract class SeriesGuideExtensionReceiver extends BroadcastReceiver {

    public static final String ACTION_SERIESGUIDE_EXTENSION = "com.battlelancer.seriesguide.api.SeriesGuideExtension";

    /**
     * Subclasses supply the service class that receives the enqueued work.
     */
    protected abstract Class<? extends ExtensionService> getExtensionClass();

    protected abstract int getJobId();

    @Override
    public void onReceive(Context context, Intent intent) {
        ExtensionService.enqueue(context, getExtensionClass(), getJobId(), intent);
    }

}

/*
 * Resolves each intent to an activity class, taking the explicit component or else the first
 * activity that answers the launcher query. It builds that activity with the intent and takes the
 * next activity it started, repeating until one starts none. The last activity's visible views are
 * then printed depth-first, each TextView as its class name and text. The server is stopped in
 * finally even when a step throws.
 */
package com.ralledor.tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.TraktTmdbServer;

/**
 * The start (README), not a test: the host's part only. Robolectric creates the manifest's
 * Application; this starts its launcher activity, follows the screens it opens, with the Trakt/TMDB
 * stand-in server behind the app's settings, and prints the screen that results.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        TraktTmdbServer server = TestSupport.startServer("");
        try {
            Application app = RuntimeEnvironment.getApplication();
            // setPackage limits the launcher query to this app's own activities.
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            Activity activity = null;
            while (intent != null) {
                // get(0) throws if no activity answers the launcher intent.
                String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                        : app.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo.name;
                activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
                intent = shadowOf(activity).getNextStartedActivity();
            }
            // With a condition that is already true, this idles the main looper once and returns
            // at once.
            TestSupport.waitUntil(() -> true);
            System.out.println("Screen: " + activity.getClass().getName());
            print(activity.getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }

    private void print(View view) {
        // isShown is false when the view or any ancestor is hidden, so whole hidden subtrees are
        // skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Empty text falls back to the hint; a view with neither prints "(hint) null".
            String text = textView.getText().length() > 0 ? textView.getText().toString() : "(hint) " + textView.getHint();
            System.out.println("  " + view.getClass().getSimpleName() + ": " + text);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

/*
 * Sets up process-wide services when the app starts, hosts the React Native runtime, and builds
 * ExoPlayer data source factories. attachBaseContext computes the user agent that later factory
 * calls send. onCreate then stores the singleton, wires crash reporting and a crash handler that
 * restarts the app, and configures casting, native loading and the Amazon ad key. The
 * LifecycleDelegate callbacks do nothing except flip the static isRunningApp flag.
 */
package com.ralledor.tv;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.amazon.device.ads.AdRegistration;
import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.dynamic.LifecycleDelegate;
import com.ralledor.tv.commons.Constants;
import com.ralledor.tv.commons.TinDB;
import com.ralledor.tv.custom.CommunicatePackage;

import d.a.ExtraReactPackage;

import h.a.a.a.ThirdPartyReactPackage;

import io.fabric.sdk.android.Fabric;

import java.util.Arrays;
import java.util.List;

import pl.droidsonroids.casty.Casty;

public class TraktApplication extends MultiDexApplication implements ReactApplication, LifecycleDelegate {

    /**
     * Assigned in onCreate, so getInstance returns null before the application has been created.
     */
    private static TraktApplication instance;
    /**
     * Set true by onCreate(Bundle) and onResume and false by onDestroy. These are
     * LifecycleDelegate callbacks, not Application ones, so the flag only changes when some caller
     * invokes them.
     */
    public static boolean isRunningApp = false;

    public static TraktApplication getInstance() {
        return instance;
    }

    private String userAgent;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Computed here, before onCreate, so the user agent is already available to any data
        // source factory built later.
        userAgent = Util.getUserAgent(this, "Nova");
        MultiDex.install(this);
    }

    /**
     * The outer DefaultDataSourceFactory serves local and content URIs itself and passes network
     * URIs to the HTTP factory. The same listener is handed to both so transfer events are
     * reported from either path.
     */
    public DataSource.Factory buildDataSourceFactory(TransferListener listener,  String authorization) {
        return new DefaultDataSourceFactory(this, listener, buildHttpDataSourceFactory(listener, authorization));

    }

    /**
     * A non-empty authorization is sent as a Cookie header, not an Authorization header. A null or
     * empty value sends no cookie. Default request properties apply to every data source this
     * factory creates.
     */
    public HttpDataSource.Factory buildHttpDataSourceFactory(TransferListener listener, String authorization) {

        HttpDataSource.BaseFactory configFactory = new DefaultHttpDataSourceFactory(userAgent, listener);
        if(!TextUtils.isEmpty(authorization)) {
            configFactory.getDefaultRequestProperties().set("Cookie", authorization);
        }
        return configFactory;
    }

    /**
     * The JS entry module is "index", and developer support is off, so the host runs the bundled
     * JavaScript instead of contacting a dev server.
     */
    private final ReactNativeHost mReactNativeHost =
            new ReactNativeHost(this) {
                @Override
                protected String getJSMainModuleName() {
                    return "index";
                }

                @Override
                public boolean getUseDeveloperSupport() {
                    return false;
                }

                @Override
                protected List<ReactPackage> getPackages() {
                    return Arrays.<ReactPackage>asList(
                            new MainReactPackage(), new ExtraReactPackage(), new CommunicatePackage(), new ThirdPartyReactPackage());
                }
            };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    /**
     * Logs the throwable, schedules SplashActivity about 100 ms later through an RTC alarm, then
     * kills the process with exit code 2. Without the alarm the app would stay closed. The
     * clear-task and new-task flags make the relaunch start a fresh task.
     */
    private Thread.UncaughtExceptionHandler mCaughtExceptionHandler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            Crashlytics.logException(ex);
            Intent intent = new Intent(TraktApplication.this.getApplicationContext(), SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_NEW_TASK);

            // Relies on instance already being set. That holds because onCreate assigns instance
            // before installing this handler.
            PendingIntent pendingIntent = PendingIntent.getActivity(TraktApplication.getInstance().getBaseContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);
            AlarmManager mgr = (AlarmManager) TraktApplication.this.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);
            System.exit(2);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that anything below, including the crash handler, can reach the
        // application through getInstance.
        instance = TraktApplication.this;
        Fabric.with(this, new Crashlytics());
        // Installed after Fabric.with so that Crashlytics.logException in the handler has an
        // initialised Crashlytics.
        Thread.setDefaultUncaughtExceptionHandler(mCaughtExceptionHandler);
        Casty.configure("YOUR_CAST_APP_ID");
        // A builder with no detections enabled replaces whatever VM policy was in effect.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // React Native loads its native libraries through SoLoader, so this must run before the
        // React host is used.
        SoLoader.init(this, /* native exopackage */ false);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        TinDB tinDB = new TinDB(this);
        // Uses the key stored in TinDB when present. A missing or empty value falls back to the
        // literal default; WatchListActivity repeats the same check.
        String amz = tinDB.getStringDefaultValue(Constants.CONFIG_KEY_AMZ, "YOUR_AMAZON_APP_KEY");
        if(TextUtils.isEmpty(amz)) {
            amz = "YOUR_AMAZON_APP_KEY";
        }
        AdRegistration.setAppKey(amz);
        AdRegistration.setContext(getApplicationContext());
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Frees Glide's in-memory caches when the system is low on memory.
        Glide.get(this).clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Passes the trim level on so Glide decides how much of its cache to drop.
        Glide.get(this).trimMemory(level);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isRunningApp = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onInflate(Activity activity, Bundle savedInstanceState, Bundle deviceDefaultSavedInstanceState) {

    }

    @Override
    public void onStart() {

    }


    @Override
    public void onResume() {
        isRunningApp = true;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onDestroy() {
        isRunningApp = false;
    }

    @Override
    public void onDestroyView() {

    }

    /**
     * Always returns false.
     */
    public boolean useExtensionRenderers() {
        return false;
    }
}

/*
 * Subclass of Main that adds view binding, intent-extra reading, window setup and thread hopping
 * around Main's own logic. onCreate temporarily installs this activity's notifier, and init_
 * registers with it, sets fullscreen, reads the "uri" extra and requests no title bar. The
 * previous notifier is then restored before the layout is set. Every setContentView variant then
 * fires onViewChanged, which fills pizara and fillingMask from the current layout. updateControles
 * and savedImage are posted to the UI thread, while init, saveStatus and share run Main's versions
 * on a background executor. IntentBuilder_ builds and launches the intent for this activity with
 * an optional start image.
 */
package com.brilezo.gallegoFalcon.PDLNormalEN.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.brilezo.gallegoFalcon.PDLNormalEN.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Main_
    extends Main
    implements HasViews, OnViewChangedListener
{

    /**
     * Key of the start-image extra; it must equal the literal "uri" used by
     * IntentBuilder_.startImage and by Splash.next, or the image is never picked up.
     */
    public final static String START_IMAGE_EXTRA = "uri";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier in first means the registration in init_ lands on
        // onViewChangedNotifier_. init_ runs before super.onCreate so that the window flags and
        // the no-title feature are requested before any content is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier keeps later registrations from attaching to this
        // activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The views of activity_main are bound only when this call returns, through
        // notifyViewChanged and onViewChanged.
        setContentView(R.layout.activity_main);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // A wrong view type shows up as a ClassCastException where the caller assigns the result.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Extras are read before super.onCreate, so startImage is already set when Main's onCreate
        // runs.
        injectExtras_();
        // Request the feature
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies, so pizara and fillingMask always follow the
        // layout currently shown; ids missing from it leave them null.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * A static helper to build the intent to start this activity.
     * It also injects the arguments in the intent.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    /**
     * A static helper to build the intent to start this activity.
     * It also injects the arguments in the intent.
     */
    public static IntentBuilder_ intent(Fragment fragment) {
        // The fragment's activity serves as the context, and the fragment is kept so
        // startForResult can deliver the result to it.
        return new IntentBuilder_(fragment);
    }

    /**
     * A static helper to build the intent to start this activity.
     * It also injects the arguments in the intent.
     */
    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById yields null when the layout lacks these ids, so both fields may be null
        // after a content change.
        pizara = hasViews.internalFindViewById(R.id.pizarra);
        fillingMask = hasViews.internalFindViewById(R.id.fillingMask);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // A missing key leaves startImage as it was; for example, a second intent without
            // "uri" keeps the earlier image.
            if (extras_.containsKey(START_IMAGE_EXTRA)) {
                this.startImage = extras_.getString(START_IMAGE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // Re-reading extras here makes an intent handed over later replace startImage the same way
        // the first one did.
        injectExtras_();
    }
    @Override
    protected void updateControles(final SharedPreferences sharedPref) {
        // Main's updateControles is posted with no delay and an empty id, so the widgets it
        // touches are changed on the main thread whichever thread calls it.
        UiThreadExecutor
            .runTask(
                "",
                new Runnable() {


                    @Override
                    public void run() {
                        Main_.super.updateControles(sharedPref);
                    }

                },
                0);
    }

    @Override
    public void savedImage(final boolean exito) {
        // The flag is captured as a final so the posted task reports the same result to Main's
        // savedImage on the main thread.
        UiThreadExecutor
            .runTask(
                "",
                new Runnable() {


                    @Override
                    public void run() {
                        Main_.super.savedImage(exito);
                    }

                },
                0);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * At most one of the two fragment fields is set, depending on the constructor used;
         * startForResult checks them in order to choose how to launch.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, Main_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), Main_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), Main_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Dispatch order is support fragment, then framework fragment (with options on API 16 and
         * later), then an Activity context through ActivityCompat. Any other context can only use
         * plain startActivity, so the request code is dropped there and no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public Main_.IntentBuilder_ startImage(String startImage) {
            // Stored under "uri", the same key injectExtras_ reads through START_IMAGE_EXTRA.
            return super.extra("uri", startImage);
        }

    }

    @Override
    protected void init() {
        // Main's init runs on a background thread with no delay. Any Throwable is handed to the
        // default uncaught exception handler instead of being lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    Main_.super.init();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    protected void saveStatus() {
        // Same background pattern as init: Main's saveStatus runs off the main thread, and
        // failures go to the default handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    Main_.super.saveStatus();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    protected void share() {
        // Main's share runs in the background the same way; any UI work it needs must be posted
        // back to the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    Main_.super.share();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}

/*
 * Entry screen that records an image shared to the app, shows an interstitial ad and then opens
 * Main_. onCreate keeps the shared image URI. The first onResume shows the loading text, schedules
 * timers at 3 s and 10 s, and starts loading the ad. The wait flag links the two paths: an ad
 * loaded within 3 s is shown by the 3 s timer, while one loaded later is shown at once by
 * onAdLoaded. next() is reached from the start button, ad close, ad load failure or any setup
 * error, and passes the URI on as the "uri" extra.
 */
package com.brilezo.gallegoFalcon.PDLNormalEN.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.brilezo.gallegoFalcon.PDLNormalEN.R;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Fullscreen;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

@EActivity(R.layout.activity_splash)
@Fullscreen
@WindowFeature({ Window.FEATURE_NO_TITLE })
public class Splash extends AppCompatActivity {

    private static final String LOG_ID = "PDL_Splash";

    // Stays null unless the activity was started by an image share that carries a stream extra.
    private Uri startImage;
    private InterstitialAd interstitial;
    // True during the first 3 s after onResume; while it is set, onAdLoaded leaves showing the ad
    // to the 3 s timer.
    private boolean wait;
    private Timer timer;

    @ViewById(R.id.buttonStart)
    Button buttonStart;
    @ViewById(R.id.textViewLoading)
    TextView textViewLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startImage = null;
        // Get the intent that started this activity
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // Both action and MIME type are checked; for example, a text/plain share leaves startImage
        // null and Main_ opens without an image.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (imageUri != null) {
                    startImage = imageUri;
                }
            }
        }
    }

    @Click({R.id.buttonStart})
    public void clickStart() {
        next();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void showInterstitial() {
        try {
            // The same string resource serves as the initialization id and as the interstitial's
            // ad unit id.
            MobileAds.initialize(this, getString(R.string.banner_ad_unit_id));

            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId(getString(R.string.banner_ad_unit_id));
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.i("ADS", "onAdLoaded");
                    // An ad that loads before the 3 s mark is not shown here; the first timer
                    // shows it.
                    if (!wait) {
                        interstitial.show();
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.i("ADS", "onAdFailedToLoad: " + errorCode);
                    // A failed load skips the ad and goes straight to Main_.
                    next();
                }

                @Override
                public void onAdOpened() {
                    Log.i("ADS", "onAdOpened");
                    // The start button appears while the ad is open, so the user has a way forward
                    // on return even if no close event arrives.
                    showStartButton();
                }

                @Override
                public void onAdLeftApplication() {
                    Log.i("ADS", "onAdLeftApplication");
                    showStartButton();
                }

                @Override
                public void onAdClosed() {
                    Log.i("ADS", "onAdClosed");
                    next();
                }
            });

            AdRequest adRequest = new AdRequest.Builder().build();
            interstitial.loadAd(adRequest);
        } catch (Throwable t) {
            Log.e(LOG_ID, "Error with adds: " + t.getMessage(), t);
            next();
        }
    }

    private void next() {
        // With CLEAR_TOP and SINGLE_TOP, an existing Main_ in the task has the activities above it
        // cleared and receives this intent instead of being recreated.
        Intent myIntent = new Intent(getBaseContext(), Main_.class)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (startImage != null) {
            Log.d(LOG_ID, "START IMAGE: " + startImage.toString());
            myIntent.putExtra("uri", startImage.toString());
        }
        startActivity(myIntent);
        // Finishing removes the splash from the back stack, so Back from Main_ does not return
        // here.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back (for example from the ad) keeps the ad, its timers and the start button as
        // they are, instead of loading and showing a second ad.
        if (interstitial != null) {
            return;
        }
        textViewLoading.setVisibility(View.VISIBLE);
        buttonStart.setVisibility(View.INVISIBLE);

        // Any leftover timer is cancelled so old tasks cannot fire alongside the new ones.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        timer = new Timer();

        Log.d(LOG_ID, "Sarting timer");
        // The flag is set before scheduling so that an ad load finishing early defers to the
        // timer.
        wait = true;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Timer tasks run on the timer's thread, so ad and view work is posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // At 3 s, the ad is shown if it has loaded; clearing wait afterwards lets
                        // a later load show itself from onAdLoaded.
                        if (interstitial.isLoaded()) {
                            interstitial.show();
                        }
                        wait = false;
                    }
                });
            }
        }, new Date(System.currentTimeMillis() + 3000L));

        // At 10 s, the start button appears no matter what the ad did.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showStartButton();
                    }
                });
            }
        }, new Date(System.currentTimeMillis() + 10000L));

        // Ad loading starts last, after both timers are scheduled.
        showInterstitial();
    }

    private void showStartButton() {
        textViewLoading.setVisibility(View.INVISIBLE);
        buttonStart.setVisibility(View.VISIBLE);
    }
}

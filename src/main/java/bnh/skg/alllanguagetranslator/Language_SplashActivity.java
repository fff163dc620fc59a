/*
 * Shows the splash layout for five seconds while an interstitial ad loads in the background, then
 * opens Language_MainActivity in a new, cleared task and finishes itself. The ad is shown only if
 * it finished loading within those five seconds; otherwise it is skipped.
 */
package bnh.skg.alllanguagetranslator;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Language_SplashActivity extends AppCompatActivity {
    private InterstitialAd interstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.language_activity_splash);
        interstitialAd= new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.DK_Interstitial));
        final AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        final int SPLASH_DISPLAY_LENGTH = 5000;


        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(Language_SplashActivity.this, Language_MainActivity.class);
                // Clearing the task means Back from the main screen does not return here.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                // Shown after startActivity, so the ad appears over the main screen.
                if(interstitialAd.isLoaded())
                            interstitialAd.show();
                finish();
            }
        }, SPLASH_DISPLAY_LENGTH);
    }
}

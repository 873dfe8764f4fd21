/*
 * Lets a signed-in user post one text message. onCreate builds the layout, fills four banner slots
 * and schedules an interstitial through ads(), then wires the submit button to onClick. onClick
 * rejects empty input with a toast. Otherwise it writes the text and the current user's uid under
 * a new mssg entry, copies the text under that user's app_users record with the same timestamp
 * key, and closes the screen.
 */
package com.t.textdata;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

public class Upload extends AppCompatActivity implements View.OnClickListener {
    EditText title1;
    Button submit1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);
        // ads() runs after setContentView because it looks up banner containers in this layout;
        // called earlier it would find no views.
        ads();

        title1 = findViewById(R.id.title1);
        submit1 = findViewById(R.id.submit);
        submit1.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v == submit1) {
            // isEmpty is applied to the untrimmed text, so input made only of spaces passes and is
            // stored as typed.
            if (TextUtils.isEmpty(title1.getText().toString())) {
                Toast.makeText(Upload.this, "Please enter Text in the box", Toast.LENGTH_SHORT).show();
            }
            else {
                // One millisecond timestamp serves all three writes, so the shared entry and the
                // user's copy get the same key; for example, time 1234 gives use1234 in both
                // places.
                String time=String.valueOf(System.currentTimeMillis());
                FirebaseDatabase.getInstance().getReference("mssg").child("use"+time).child("msg1").setValue(title1.getText().toString());
                FirebaseDatabase.getInstance().getReference("mssg").child("use"+time).child("user1").setValue(FirebaseAuth.getInstance().getCurrentUser().getUid());
                // The same text is stored a second time beneath msgg under the poster's uid, keyed
                // exactly like the shared entry.
                FirebaseDatabase.getInstance().getReference("app_users").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("msgg").child("use"+time).setValue(title1.getText().toString());
                // The writes are not awaited: finish() only schedules closing once they are
                // queued, and the toast made next still shows.
                finish();
                Toast.makeText(Upload.this, "Submitted", Toast.LENGTH_SHORT).show();
            }
        }
    }
    public void ads()
    {

        // The Audience Network SDK is initialised before the banners and the interstitial below
        // start loading.
        AudienceNetworkAds.initialize(this);


        final LinearLayout fb_banner1 = findViewById(R.id.banner_fb_upload1);
        final AdView adView = new AdView(this, getString(R.string.fbbannerid), AdSize.BANNER_HEIGHT_50);

        fb_banner1.addView(adView);

        adView.loadAd();

        final LinearLayout fb_banner2 = findViewById(R.id.banner_fb_upload2);
        final AdView adView2 = new AdView(this, getString(R.string.fbbannerid), AdSize.BANNER_HEIGHT_50);

        fb_banner2.addView(adView2);

        adView2.loadAd();

//Mob Ads


        LinearLayout mob_banner1 = findViewById(R.id.banner_upload1);
        LinearLayout mob_banner2 = findViewById(R.id.banner_upload2);
        com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(this);
        com.google.android.gms.ads.AdView mAdView2 = new com.google.android.gms.ads.AdView(this);

        mAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        mAdView.setAdUnitId(getString(R.string.mob_banner_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mob_banner1.addView(mAdView);

        mAdView2.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        mAdView2.setAdUnitId(getString(R.string.mob_banner_id));
        mAdView2.loadAd(new AdRequest.Builder().build());

        mob_banner2.addView(mAdView2);



        final InterstitialAd interstitialAd = new InterstitialAd(this, getString(R.string.interstitial));
        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        // The interstitial is loaded once here; its listener callbacks are all empty, so nothing
        // reacts to a load error.
        interstitialAd.loadAd();


        //Call Ads At Particular Time
        Handler handler2 = new Handler();
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {


                // After 40000 ms (40 seconds) the ad is shown only if it has finished loading;
                // this is the only attempt, so a slower load is never shown on this screen.
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }

            }
        }, 40000);
    }
}

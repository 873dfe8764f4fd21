/*
 * Shows a tips screen whose only behaviour is advertising. onCreate sets the layout and then calls
 * ads(), which needs that layout in place so its findViewById lookups find the banner containers.
 * ads() fills two containers with Audience Network banners and two with Mobile Ads banners. It
 * then starts loading an interstitial and schedules one check 40 seconds later, which shows the
 * interstitial only if it has finished loading.
 */
package com.t.textdata;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;

public class Earning_tips extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before ads(), because every container ads() looks up lives in this layout;
        // without it the lookups return null and addView fails.
        setContentView(R.layout.activity_earning_tips);

        ads();
    }

    public void ads(){
        // The Audience Network SDK is initialized before any of its ad views are created below.
        AudienceNetworkAds.initialize(this);
        LinearLayout adContainer1 = findViewById(R.id.banner_tips1);
        LinearLayout adContainer2 = findViewById(R.id.banner_tips2);

        //FaceBook Banner
        LinearLayout fb_banner1 = findViewById(R.id.banner_tips_fb1);
        // Both Audience Network banners use the same placement resource string, and each view is
        // attached to its container before loadAd is called.
        AdView banner=new AdView(this,getString(R.string.fbbannerid), AdSize.BANNER_HEIGHT_50);
        fb_banner1.addView(banner);
        banner.loadAd();
        LinearLayout fb_banner2 = findViewById(R.id.banner_tips_fb2);
        AdView banner1=new AdView(this,getString(R.string.fbbannerid), AdSize.BANNER_HEIGHT_50);
        fb_banner2.addView(banner1);
        banner1.loadAd();
        //Mob Banner
        com.google.android.gms.ads.AdView adView1,adView2;
        // A Mobile Ads view needs both its size and its ad unit id set before loadAd. Each view
        // here gets its own AdRequest built with no extra options.
        adView1 = new com.google.android.gms.ads.AdView(this);
        adView2 = new com.google.android.gms.ads.AdView(this);
        adView1.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        adView1.setAdUnitId(getString(R.string.mob_banner_id));

        AdRequest adRequest1 = new AdRequest.Builder().build();
        adView1.loadAd(adRequest1);
        adContainer1.addView(adView1);

        adView2.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        adView2.setAdUnitId(getString(R.string.mob_banner_id));

        AdRequest adRequest2 = new AdRequest.Builder().build();
        adView2.loadAd(adRequest2);
        adContainer2.addView(adView2);



        //intertestial
        final InterstitialAd interstitialAd = new InterstitialAd(this,getString(R.string.interstitial));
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

        interstitialAd.loadAd();


        // A Handler created here on the main thread runs the posted task back on the main thread's
        // looper, where showing the interstitial takes place.
        Handler handler = new Handler();

        // This runs once, 40000 ms (40 s) after ads() is called. If the interstitial has not
        // loaded by then, for example after a load error, it is never shown and no retry is
        // scheduled.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }
            }
        }, 40000);


    }
}

/*
 * Shows posted messages one at a time to a visitor who is not signed in. onCreate sets up ads and
 * the previous, next and share buttons, then reads every mssg entry once into data, shuffles it
 * and shows the first. index marks the entry on screen, and onClick moves it within the list
 * bounds or shares it. The options menu leads to sign-in, tips, a support mail, store pages and an
 * app invite, and ads() refills four banner slots and shows a delayed interstitial.
 */
package com.t.textdata;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;

public class Welcome_nologin extends AppCompatActivity implements View.OnClickListener {
    TextView textview1;
    Button previous;
    Button next;
    Button share1;
    /**
     * Filled only by the one-time read in onCreate; it stays empty until that read returns, and
     * for good if the read is cancelled.
     */
    ArrayList<TextData> data = new ArrayList<>();
    /**
     * Position in data of the message on screen; it starts at 0 and onClick keeps it between 0 and
     * data.size()-1.
     */
    int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_nologin);
        ads();

        textview1 = findViewById(R.id.textView1);
        previous = findViewById(R.id.previous);
        next = findViewById(R.id.next);
        share1 = findViewById(R.id.share);
        share1.setOnClickListener(this);
        previous.setOnClickListener(this);
        next.setOnClickListener(this);

        // A single read, not a live listener, so messages posted while this screen is open do not
        // appear until the activity is created again.
        FirebaseDatabase.getInstance().getReference("mssg").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                for (DataSnapshot inq : dataSnapshot.getChildren()) {

                    TextData d = new TextData();
                    // Each child is read for user1 and msg1, the keys Upload writes; a child
                    // missing one of them gives null for that field.
                    d.setUid(inq.child("user1").getValue(String.class));
                    d.setText_msg(inq.child("msg1").getValue(String.class));
                    data.add(d);

                }
                // Shuffling before the first display gives a random order on each visit; index is
                // still 0 here, so the first shuffled entry is the one shown.
                Collections.shuffle(data);
                // With no messages the text view keeps whatever text the layout gave it.
                if (data.size() > 0) {
                    textview1.setText(data.get(index).getText_msg());
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater menuInflater = new MenuInflater(this);
        menuInflater.inflate(R.menu.options_menu, menu);
        // These five items are forced visible whatever the menu resource says; the tips item is
        // handled below but not changed here.
        menu.findItem(R.id.cosa).setVisible(true);
        menu.findItem(R.id.rateus).setVisible(true);
        menu.findItem(R.id.moreapps).setVisible(true);
        menu.findItem(R.id.share1).setVisible(true);
        menu.findItem(R.id.login).setVisible(true);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Sign-in replaces this screen: EntryScreen starts and this activity finishes, so back
        // does not return here.
        if (item.getItemId() == R.id.login) {
            Intent intent2 = new Intent(this, EntryScreen.class);
            startActivity(intent2);
            finish();
        } else if (item.getItemId() == R.id.tips) {
            Intent intent2 = new Intent(this, Earning_tips.class);
            startActivity(intent2);
        } else if (item.getItemId() == R.id.cosa) {
            // A mailto URI with ACTION_SENDTO limits the chooser to email apps; the same address
            // also goes into EXTRA_EMAIL.
            Intent email1 = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", "support@mail.example", null));

            email1.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
            startActivity(Intent.createChooser(email1, "Send Email"));
        } else if (item.getItemId() == R.id.rateus) {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.lovequotesapp");
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            startActivity(intent);
            //send us a rating
        } else if (item.getItemId() == R.id.moreapps) {
            Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=ExampleStudio");
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            startActivity(intent);
        } else if (item.getItemId() == R.id.share1) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            String sub = "https://play.google.com/store/apps/details?id=com.lovequotesapp"+"\n\n"+"Earn Money From This app"+" \n\nSubmit Jokes, Stories, Whatsapp Jokes on this app and get money on each View\n\nSign up Now and with Refferal Code and get Upto Rs. 50 on Signup Bonus "+"\nGet Money Via Paytm\n\nRead Other Person Content and help them to earn money they will help you to earn from your Content";
            share.putExtra(Intent.EXTRA_SUBJECT, "Invite And Earn Money");
            share.putExtra(Intent.EXTRA_TEXT, sub);
            startActivity(Intent.createChooser(share, "Share via"));
        }


        // Every branch falls through to the superclass result instead of returning true itself.
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onClick(View v) {
        if (v == previous) {
            // At the first entry previous does nothing; this also covers the empty list, where
            // index stays 0.
            if (index > 0) {
                index--;
                textview1.setText(data.get(index).getText_msg());
            }

        } else if (v == next) {

            // With 0 messages the bound is -1, so next does nothing before data arrives; with 3
            // messages it stops at index 2.
            if (index < data.size() - 1) {
                index++;
                textview1.setText(data.get(index).getText_msg());
            }

        } else if (v == share1 && index < data.size()) {
            //text share
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            // The index < data.size() test in the branch condition makes share ignore taps while
            // data is empty; the shared text is the current message followed by the store link and
            // invite text.
            String sub = data.get(index).getText_msg()+ "\n\nhttps://play.google.com/store/apps/details?id=com.lovequotesapp"+"\n\n"+"Earn Money From This app"+" \n\nSubmit Jokes, Stories, Whatsapp Jokes on this app and get money on each View\n\nSign up Now and with Refferal Code and get Upto Rs. 50 on Signup Bonus "+"\nGet Money Via Paytm\n\nRead Other Person Content and help them to earn money they will help you to earn from your Content";
            share.putExtra(Intent.EXTRA_SUBJECT, "Invite And Earn Money");
            share.putExtra(Intent.EXTRA_TEXT, sub);
            startActivity(Intent.createChooser(share, "Share via"));

        }

    }
    public void ads()
    {
        final InterstitialAd interstitialAd;
        AudienceNetworkAds.initialize(this);
        LinearLayout fb_banner1 = findViewById(R.id.banner_fb_welcomeno1);
        LinearLayout fb_banner2 = findViewById(R.id.banner_fb_welcomeno3);
        LinearLayout mob_banner1 = findViewById(R.id.banner_welcomeno2);
        LinearLayout mob_banner2 = findViewById(R.id.banner_welcomeno4);
        // All four containers are cleared first, so calling ads() again replaces the banners
        // instead of stacking more.
        fb_banner1.removeAllViews();
        fb_banner2.removeAllViews();
        mob_banner1.removeAllViews();
        mob_banner2.removeAllViews();
        // Two Audience Network banners go to the fb slots and two Google Mobile Ads banners to the
        // other two, each with its own view and load request.
        final AdView adView = new AdView(this, getString(R.string.fbbannerid), AdSize.BANNER_HEIGHT_50);

        fb_banner1.addView(adView);

        adView.loadAd();

        final AdView adView2 = new AdView(this, getString(R.string.fbbannerid), AdSize.BANNER_HEIGHT_50);

        fb_banner2.addView(adView2);

        adView2.loadAd();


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

        interstitialAd = new InterstitialAd(this, getString(R.string.interstitial));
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

        //Call Ads At Particular Time
        Handler handler2 = new Handler();
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {


                // Same 40-second check as on the other screens: the interstitial shows only if it
                // has already loaded, and there is no retry.
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }

            }
        }, 40000);

    }
}

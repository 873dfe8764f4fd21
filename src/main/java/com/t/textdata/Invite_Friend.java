/*
 * Lets the signed-in user share a referral code. onCreate wires the share button, builds the ads
 * and starts a single read of the user's node under app_users. The read's callback both displays
 * refer_code and stores it in refer_code_get for onClick. Pressing the button sends a plain-text
 * ACTION_SEND through a chooser whose message embeds that stored code, so the message is only
 * complete once the read has finished.
 */
package com.t.textdata;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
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
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class Invite_Friend extends AppCompatActivity implements View.OnClickListener{

    TextView refer_code;
    Button referButton;
    /**
     * Only the database callback sets this field. Until that callback arrives it stays null, and
     * string concatenation then puts the word null into the shared message.
     */
    String refer_code_get;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite__friend);
        refer_code=findViewById(R.id.referCode);
        referButton=findViewById(R.id.referButton);
        referButton.setOnClickListener(this);
        ads();
        // getCurrentUser() is dereferenced directly, so this screen expects a signed-in user.
        // addListenerForSingleValueEvent reads the node once and then detaches, so later changes
        // to the code are not picked up while the screen is open.
        FirebaseDatabase.getInstance().getReference("app_users").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // If the refer_code child is missing, getValue(String.class) returns null for both
                // the label and the stored field.
                refer_code.setText(dataSnapshot.child("refer_code").getValue(String.class));
                refer_code_get= dataSnapshot.child("refer_code").getValue(String.class);
            }

            // Read failures are ignored, so the label and refer_code_get keep whatever they held
            // before.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }



    @Override
    public void onClick(View view) {
        if( view==referButton){
            // This is the standard text share: an ACTION_SEND intent with type text/plain,
            // EXTRA_SUBJECT and EXTRA_TEXT. createChooser makes the system ask for a target app
            // each time instead of using a default.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // refer_code_get is read when the button is pressed, so the message carries whatever
            // value the database callback has stored by then.
            String share="Hey I am Inviting you to use this app " +
                    "\n Install this app get upto Rs. 50 Instantly " +
                    "\n Invite Friends And Earn money from each friend who join with you Refer Code " +
                    "\nInstall Apps and Upload Jokes, Quotes and earn Money " +
                    "\n Get Money Via Paytm " +
                    "\nHere is my Refer Code " +
                    "\nInstall this app and enter this code to earn "+refer_code_get+"\n" +
                    "https://play.google.com/store/apps/details?id=com.lovequotesapp";
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Invite And Earn Money");
            shareIntent.putExtra(Intent.EXTRA_TEXT, share);
            startActivity(Intent.createChooser(shareIntent, "Share via"));
        }

    }

    public void ads(){
        // Creates three Audience Network banners, one per container in the layout, all using the
        // same placement resource.
        AudienceNetworkAds.initialize(this);
        //Facebook Banner Ad
        LinearLayout fb_banner1 = findViewById(R.id.banner_invite1);
        final AdView banner=new AdView(this,getString(R.string.fbbannerid), AdSize.BANNER_HEIGHT_50);
        fb_banner1.addView(banner);
        banner.loadAd();

        LinearLayout fb_banner2 = findViewById(R.id.banner_invite2);
        final AdView banner1=new AdView(this,getString(R.string.fbbannerid), AdSize.BANNER_HEIGHT_50);
        fb_banner2.addView(banner1);
        banner1.loadAd();

        LinearLayout fb_banner3 = findViewById(R.id.banner_invite3);
        final AdView banner3=new AdView(this,getString(R.string.fbbannerid), AdSize.BANNER_HEIGHT_50);
        fb_banner3.addView(banner3);
        banner3.loadAd();




        //FaceBook inters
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


        Handler handler = new Handler();

        // This runs once, 40000 ms after onCreate. If the interstitial has not loaded by then, it
        // is skipped for good.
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

/*
 * Shows the signed-in user's total earnings and files a payout request. onCreate builds the ads,
 * binds the views and, when a network is active, reads total_earning once from the user's
 * app_users node into the label. Pressing redeem checks the network again and reads the node
 * again, so the payout decision uses the stored value at click time rather than the shown label. A
 * request is written only when the total is at least 200 and the entered number is exactly ten
 * characters long; it is stored under Request, keyed by uid.
 */
package com.t.textdata;

import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class My_Earning extends AppCompatActivity implements View.OnClickListener {
    TextView earning_detail;
    EditText number_get;
    Button redeem;
    /**
     * The manager is kept in a field so onClick can repeat the network check made in onCreate.
     */
    ConnectivityManager cm;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my__earning);
        ads();
        earning_detail=findViewById(R.id.earning_detail);
        number_get=findViewById(R.id.number_get);
        redeem=findViewById(R.id.redeem);
        cm=(ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        redeem.setOnClickListener(this);
        // Without a network the label keeps its layout text, and the read is not retried when the
        // connection returns.
        if(cm.getActiveNetworkInfo()!=null){
            get_Detail();
        }

    }

    @Override
    public void onClick(View view) {
        if(view==redeem){
            if(cm.getActiveNetworkInfo()==null){
                Toast.makeText(this, "Check Internet Connection", Toast.LENGTH_SHORT).show();
            }
            else {
                get_Detail_payout();
            }

        }
    }


    public void get_Detail(){
        if(FirebaseAuth.getInstance().getCurrentUser().getUid() != null) {
            // The read is one-time and detaches after delivering a single snapshot of the user's
            // node.
            FirebaseDatabase.getInstance().getReference("app_users").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // getValue(Integer.class) returns null when total_earning is missing, and
                    // String.valueOf then shows the text null. A stored 150 shows as 150.
                    earning_detail.setText(String.valueOf(dataSnapshot.child("total_earning").getValue(Integer.class)));

                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });
        }
    }
    public void get_Detail_payout(){
        // Each redeem press starts a fresh one-time read of the whole user node.
        FirebaseDatabase.getInstance().getReference("app_users").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The Integer is unboxed for this comparison, so the node must hold total_earning.
                // A total of 199 is refused, while 200 goes on to the number check.
                if ((dataSnapshot.child("total_earning").getValue(Integer.class))<200){
                    Toast.makeText(My_Earning.this, "Required Minimum 200", Toast.LENGTH_SHORT).show();
                }
                else if(number_get.getText().toString().length()==10){
                    Toast.makeText(My_Earning.this, "You will get money in 24 Hours in Paytm", Toast.LENGTH_SHORT).show();
                    // setValue replaces any earlier request for this uid, so repeated presses
                    // leave a single entry holding the latest number. total_earning is not changed
                    // here.
                    FirebaseDatabase.getInstance().getReference("Request").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).setValue(number_get.getText().toString());
                }
                else {
                    Toast.makeText(My_Earning.this, "Check your Paytm Number", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }
    public void ads(){
        // Creates three Audience Network banners and three Mobile Ads banners, each in its own
        // container, followed by the delayed interstitial.
        AudienceNetworkAds.initialize(this);
        //Facebook Banner Ad
        LinearLayout fb_banner1 = findViewById(R.id.banner_earning1);
        final AdView banner=new AdView(this,getString(R.string.fbbannerid), AdSize.BANNER_HEIGHT_50);
        fb_banner1.addView(banner);
        banner.loadAd();

        LinearLayout fb_banner2 = findViewById(R.id.banner_earning2);
        final AdView banner2=new AdView(this,getString(R.string.fbbannerid), AdSize.BANNER_HEIGHT_50);
        fb_banner2.addView(banner2);
        banner2.loadAd();

        LinearLayout fb_banner3 = findViewById(R.id.banner_earning3);
        final AdView banner3=new AdView(this,getString(R.string.fbbannerid), AdSize.BANNER_HEIGHT_50);
        fb_banner3.addView(banner3);
        banner3.loadAd();

        //Mob Banner
        LinearLayout adContainer1 = findViewById(R.id.mob_banner_earning1);
        LinearLayout adContainer2 = findViewById(R.id.mob_banner_earning2);
        LinearLayout adContainer3 = findViewById(R.id.mob_banner_earning3);
        com.google.android.gms.ads.AdView adView1,adView2,adView3;
        // Each Mobile Ads view gets its size and unit id before loadAd, and is added to its
        // container after loading has started.
        adView1 = new com.google.android.gms.ads.AdView(this);
        adView2 = new com.google.android.gms.ads.AdView(this);
        adView3 = new com.google.android.gms.ads.AdView(this);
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

        adView3.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        adView3.setAdUnitId(getString(R.string.mob_banner_id));

        AdRequest adRequest3 = new AdRequest.Builder().build();
        adView3.loadAd(adRequest3);
        adContainer3.addView(adView3);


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
        // is not shown at all.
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

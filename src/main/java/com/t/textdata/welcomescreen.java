/*
 * Shows shuffled text messages read once from the database node "mssg", one at a time, with
 * previous and next buttons, and surrounds them with banner and interstitial ads. After each
 * navigation a five-second timer starts, and if the message stays on screen until it ends, the
 * author's daily_views counter is incremented by a transaction. The fields data, index, isRunning
 * and countDownTimer are shared between the load callback, the click handler and the timer
 * callbacks. The options menu leads to other screens, sign-out, email, store pages and a share
 * action that adds the user's referral code.
 */
package com.t.textdata;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;

public class welcomescreen extends AppCompatActivity implements View.OnClickListener {


    /**
     * Filled once by the single-value listener in onCreate and then shuffled; it stays empty until
     * that callback runs, so navigation does nothing before then.
     */
    ArrayList<TextData> data=new ArrayList<>();

    /**
     * Position of the message on screen; kept between 0 and data.size()-1 by the guards in
     * onClick, and also read by the timer callbacks and share_Btn.
     */
    int index=0;
    /**
     * Set true on the timer's ticks and false in onFinish, so onClick knows whether a pending
     * countDownTimer exists to cancel.
     */
    Boolean isRunning=false;
    TextView textViewMessage;
    Button previous,next,shareLoginButton;

    CountDownTimer countDownTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcomescreen);


        // Called before the views are looked up, since ads() finds its own banner containers
        // through the already inflated layout.
        ads();


        textViewMessage=findViewById(R.id.textView1);
        previous=findViewById(R.id.previous);
        next=findViewById(R.id.next);
        shareLoginButton=findViewById(R.id.share_login);
        shareLoginButton.setOnClickListener(this);
        previous.setOnClickListener(this);
        next.setOnClickListener(this);
        // Each child of "mssg" is expected to hold a "user1" author uid and a "msg1" text;
        // children missing either field give nulls in TextData.
        FirebaseDatabase.getInstance().getReference("mssg").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                for(DataSnapshot ds: dataSnapshot.getChildren()){
                    TextData t = new TextData();
                    t.setUid(ds.child("user1").getValue(String.class));
                    t.setText_msg(ds.child("msg1").getValue(String.class));
                    data.add(t);
                }
                // Shuffling before the first display means index 0 shows a random message each
                // time the screen is created.
                Collections.shuffle(data);
                // Guards against an empty node: with no children, data.get(0) would throw.
                if(data.size()>0) {
                    textViewMessage.setText(data.get(index).getText_msg());
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }




    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater=new MenuInflater(this);
        menuInflater.inflate(R.menu.options_menu,menu);


        // Each item is looked up and made visible explicitly; findItem returns null for any id
        // absent from options_menu, which would throw here.
        MenuItem item_invite=menu.findItem(R.id.invite_menu);
        item_invite.setVisible(true);

        MenuItem item_redeem=menu.findItem(R.id.redeem_menu);
        item_redeem.setVisible(true);
        MenuItem item_upload=menu.findItem(R.id.upload);
        item_upload.setVisible(true);
        MenuItem item_signout=menu.findItem(R.id.sign_out);
        item_signout.setVisible(true);


        MenuItem item_cosa=menu.findItem(R.id.cosa);
        item_cosa.setVisible(true);
        MenuItem item_rate_us=menu.findItem(R.id.rateus);
        item_rate_us.setVisible(true);
        MenuItem item_more_apps=menu.findItem(R.id.moreapps);
        item_more_apps.setVisible(true);
        MenuItem item_share=menu.findItem(R.id.share1);
        item_share.setVisible(true);

        return super.onCreateOptionsMenu(menu);
    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // Every branch falls through to super.onOptionsItemSelected, so the return value is the
        // superclass's whatever item was handled.
        if(item.getItemId()==R.id.invite_menu){
            Intent i=new Intent(welcomescreen.this,Invite_Friend.class);
            startActivity(i);
        }
        else if(item.getItemId()==R.id.redeem_menu){
            Intent i=new Intent(welcomescreen.this,My_Earning.class);
            startActivity(i);
        }
        else if(item.getItemId()==R.id.upload){
            Intent i=new Intent(welcomescreen.this,Upload.class);
            startActivity(i);
        }
        else if(item.getItemId()==R.id.sign_out){
            FirebaseAuth.getInstance().signOut();
            // commit() writes the cleared preferences synchronously, so they are empty before the
            // logged-out screen starts.
            SharedPreferences sharedPreferences=this.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.clear();
            editor.commit();
            finish();
            Intent i=new Intent(welcomescreen.this,Welcome_nologin.class);
            startActivity(i);
            finish();
        }
        else if(item.getItemId()==R.id.tips){
            Intent i=new Intent(welcomescreen.this,Earning_tips.class);
            startActivity(i);
        }
        else if(item.getItemId()==R.id.cosa){

            // The mailto URI restricts the chooser to email apps; the same address is also passed
            // as EXTRA_EMAIL.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto","support@example.com", null));
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@example.com"});

            startActivity(Intent.createChooser(emailIntent, "Send Email"));
        }
        else if(item.getItemId()==R.id.rateus){
            // Opens the app's store page with ACTION_VIEW, so any browser or store app can handle
            // it.
            Uri uri=Uri.parse("https://play.google.com/store/apps/details?id=com.lovequotesapp");
            startActivity(new Intent(Intent.ACTION_VIEW,uri));
        }
        else if(item.getItemId()==R.id.moreapps){
            Uri uri=Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper");
            startActivity(new Intent(Intent.ACTION_VIEW,uri));
        }

        else if(item.getItemId()==R.id.share1){
            share_Btn();

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // Views are compared by reference against the three buttons registered in onCreate.
        if(view==previous){
            // At index 0 the press is ignored, so no ads reload and no timer starts.
            if(index>0) {
                index--;
                textViewMessage.setText(data.get(index).getText_msg());
                ads();
                // Cancelling the earlier timer before starting a new one means a view is credited
                // only for a message left on screen for the whole 5000 ms; switching earlier
                // discards the pending increment.
                if (isRunning) {
                    countDownTimer.cancel();
                }
                // 5000 ms total with 500 ms ticks: onTick runs about every half second and
                // onFinish once after five seconds.
                countDownTimer = new CountDownTimer(5000, 500) {
                    @Override
                    public void onTick(long l) {
                        isRunning=true;
                    }

                    @Override
                    public void onFinish() {
                        // Increments app_users/<author uid>/daily_views for the message at index
                        // when the timer ends; because any navigation restarts the timer, that is
                        // the message that stayed visible.
                        FirebaseDatabase.getInstance().getReference("app_users").child(data.get(index).getUid()).child("daily_views").runTransaction(new Transaction.Handler() {
                            @NonNull
                            @Override
                            public Transaction.Result doTransaction(@NonNull MutableData mutableData) {
                                // If daily_views holds no integer, the data is returned unchanged,
                                // so the node is not created; with 7 stored, the transaction
                                // writes 8.
                                if (mutableData.getValue(Integer.class) != null) {
                                    mutableData.setValue(mutableData.getValue(Integer.class) + 1);
                                }
                                return Transaction.success(mutableData);
                            }

                            @Override
                            public void onComplete(DatabaseError databaseError, boolean b, DataSnapshot dataSnapshot) {

                            }
                        });
                        isRunning=false;
                    }
                }.start();




            }
        }
        else  if(view==next){
            // With data empty, size()-1 is -1, so next does nothing; otherwise it stops at the
            // last message.
            if(index<data.size()-1) {

                index++;
                textViewMessage.setText(data.get(index).getText_msg());
                ads();
                // Same cancel-and-restart timing as the previous branch.
                if (isRunning) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(5000, 500) {
                    @Override
                    public void onTick(long l) {
                        isRunning=true;
                    }

                    @Override
                    public void onFinish() {
                        // Same daily_views transaction as in the previous branch, for the message
                        // now shown.
                        FirebaseDatabase.getInstance().getReference("app_users").child(data.get(index).getUid()).child("daily_views").runTransaction(new Transaction.Handler() {
                            @NonNull
                            @Override
                            public Transaction.Result doTransaction(@NonNull MutableData mutableData) {
                                if (mutableData.getValue(Integer.class) != null) {
                                    mutableData.setValue(mutableData.getValue(Integer.class) + 1);
                                }
                                return Transaction.success(mutableData);
                            }

                            @Override
                            public void onComplete(DatabaseError databaseError, boolean b, DataSnapshot dataSnapshot) {

                            }
                        });
                        isRunning=false;
                    }
                }.start();




            }

        }
        else if(view==shareLoginButton){
            share_Btn();
        }
    }

    public void ads() {

        // Runs on every call to ads(), which happens on create and on every successful navigation.
        AudienceNetworkAds.initialize(this);

        LinearLayout banner_welcome1 = findViewById(R.id.banner_fb_welcome1);
        LinearLayout banner_welcome3 = findViewById(R.id.banner_fb_welcome3);
        LinearLayout banner_welcome2 = findViewById(R.id.banner_welcome2);
        LinearLayout banner_welcome4 = findViewById(R.id.banner_welcome4);
        // Clearing all four containers first keeps repeated calls from stacking banners: each call
        // leaves exactly one new ad view per container.
        banner_welcome1.removeAllViews();
        banner_welcome3.removeAllViews();
        banner_welcome2.removeAllViews();
        banner_welcome4.removeAllViews();
        // Both Audience Network banners use the same placement id and a 50 dp height.
        com.facebook.ads.AdView fb_adView = new com.facebook.ads.AdView(this, getString(R.string.fbbannerid), AdSize.BANNER_HEIGHT_50);
        banner_welcome1.addView(fb_adView);
        fb_adView.loadAd();

        com.facebook.ads.AdView fb_adView1 = new com.facebook.ads.AdView(this, getString(R.string.fbbannerid), AdSize.BANNER_HEIGHT_50);
        banner_welcome3.addView(fb_adView1);
        fb_adView1.loadAd();

        com.google.android.gms.ads.AdView adView_welcome2 = new com.google.android.gms.ads.AdView(this);
        com.google.android.gms.ads.AdView adView_welcome4 = new com.google.android.gms.ads.AdView(this);

        adView_welcome2.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        adView_welcome2.setAdUnitId(getString(R.string.mob_banner_id));
        // A separate AdRequest is built for each AdMob banner before it is added to its container.
        AdRequest ad = new AdRequest.Builder().build();
        adView_welcome2.loadAd(ad);
        banner_welcome2.addView(adView_welcome2);

        adView_welcome4.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        adView_welcome4.setAdUnitId(getString(R.string.mob_banner_id));
        AdRequest ad1 = new AdRequest.Builder().build();
        adView_welcome4.loadAd(ad1);
        banner_welcome4.addView(adView_welcome4);

        // A new interstitial is created on every ads() call, so each navigation schedules its own
        // delayed show.
        final InterstitialAd interstitialAd = new InterstitialAd(this, getString(R.string.interstitial));

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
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
        // The Handler binds to the current thread's looper, here the UI thread, so show() runs on
        // the thread that owns the views.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() { //This method will be executed once the timer is over


                // After 40000 ms the ad is shown only if loading has finished; otherwise the
                // callback does nothing and the ad is never shown.
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }
            }
        }, 40000);


    }

    public void share_Btn() {
        // Reads the signed-in user's app_users node once; the share text is built in the callback
        // so the referral code is known before the chooser opens.
        FirebaseDatabase.getInstance().getReference("app_users").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // If refer_code is absent, ref is null and string concatenation writes the word
                // "null" into the message.
                String ref = dataSnapshot.child("refer_code").getValue(String.class);
                Intent s = new Intent(Intent.ACTION_SEND);
                s.setType("text/plain");
                // The bound check covers an empty list: with size 0 and index 0 the current
                // message is left out and only the invitation text is shared.
                String sAux = index < data.size() ? data.get(index).getText_msg()+"\n\n" : "";
                sAux = sAux + "https://play.google.com/store/apps/details?id=com.lovequotesapp"+"\n\n";
                sAux = sAux + "Earn Money From This app "+"\n\n";
                sAux = sAux + "Submit Jokes, Stories, Whatsapp Jokes on this app and get money on each View"+"\n\n";
                sAux = sAux + "Sign up Now and with Refferal Code "+ref+" and get Upto Rs. 50 on Signup Bonus"+"\n\n";
                sAux = sAux + "Read Other Person Content and help them to earn money they will help you to earn from your Content";
                s.putExtra(Intent.EXTRA_SUBJECT, "Invite And Earn Money");
                s.putExtra(Intent.EXTRA_TEXT, sAux);
                // Wrapping the SEND intent in a chooser lets the user pick the app that receives
                // the subject and text.
                startActivity(Intent.createChooser(s, "Share via"));
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

    }

}

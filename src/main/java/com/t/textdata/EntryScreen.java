/*
 * Signs a user in with email and password through Firebase Authentication and then sends them to
 * the next screen. onCreate builds the ads and wires both buttons to onClick. If the private
 * preferences file already holds both the email and password keys, which the successful sign-in
 * path writes, onCreate skips the form entirely. onClick checks that the fields are filled and, on
 * successful sign-in, records the device's ANDROID_ID under app_users in the Realtime Database,
 * saves the keys and opens welcomescreen. The signup button opens register instead, and back opens
 * Welcome_nologin.
 */
package com.t.textdata;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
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
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

public class EntryScreen extends AppCompatActivity implements View.OnClickListener {


    Button submit,signup;
    EditText emailaddress,password;
    private FirebaseAuth mAuth;
    SharedPreferences sharedPreferences;
    /**
     * Name of the preferences file that holds the saved login keys; MODE_PRIVATE keeps the file to
     * this app.
     */
    public static final String MyPREFERENCES = "MyPrefs" ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry_screen);
        // ads() needs only the layout set on the line before, so it can run before the views are
        // bound.
        ads();

        submit=findViewById(R.id.submit);
        signup=findViewById(R.id.signup);
        emailaddress=findViewById(R.id.emailaddress);
        password=findViewById(R.id.password);
        submit.setOnClickListener(this);
        signup.setOnClickListener(this);
        mAuth=FirebaseAuth.getInstance();
        // The preferences must be loaded before the check below, and before onClick can write to
        // them.
        sharedPreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        Intent intent=new Intent(EntryScreen.this,welcomescreen.class);
        // Both keys must be present; a file holding only one of them shows the form again.
        // finish() drops this screen, so pressing back from welcomescreen does not return to it.
        if((sharedPreferences.contains("email"))&&(sharedPreferences.contains("password"))){
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onClick(View view) {

        // Both fields are read on every click, even for signup, where they go unused. They are
        // final so that the sign-in callback can capture them.
        final String emailenter=emailaddress.getText().toString();
        final String passwordentered=password.getText().toString();
        if(view==submit){
            // Only emptiness is checked here. Any other problem with the address or password
            // surfaces as a failed sign-in, which shows the generic toast below.
            if(TextUtils.isEmpty(emailenter)){
                Toast.makeText(EntryScreen.this,"Please Enter Email Address",Toast.LENGTH_SHORT).show();
            }
            else  if(TextUtils.isEmpty(passwordentered)){
                Toast.makeText(EntryScreen.this,"Please Enter Password",Toast.LENGTH_SHORT).show();
            }
            else {

                // Sign-in runs asynchronously. onComplete is called on the main thread when the
                // task ends, which is why it can show toasts and start activities.
                mAuth.signInWithEmailAndPassword(emailenter, passwordentered).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // ANDROID_ID is a per-device string. It is written to a shared
                            // Device_id node and also under the user's uid at device_id_fb, using
                            // the id as both key and value, so repeat logins from one device
                            // overwrite the same entry instead of adding new ones.
                            String android_id = Settings.Secure.getString(EntryScreen.this.getContentResolver(), Settings.Secure.ANDROID_ID);
                            FirebaseDatabase.getInstance().getReference("app_users").child("Device_id").child(android_id).setValue(android_id);
                            // After a successful sign-in, getCurrentUser() returns the user who
                            // just signed in, so its uid is available here.
                            FirebaseDatabase.getInstance().getReference("app_users").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("device_id_fb").child(android_id).setValue(android_id);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("email", emailenter);
                            editor.putString("password", ""); // only its presence is read: the password itself is not kept
                            // commit() writes synchronously, so both keys are stored before this
                            // screen finishes.
                            editor.commit();
                            Intent intent = new Intent(EntryScreen.this, welcomescreen.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(EntryScreen.this, "Check Login Detail", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
        // This is a separate if rather than else-if. Because the two buttons are distinct views,
        // at most one branch runs per click.
        if(view==signup){
            startActivity(new Intent(EntryScreen.this,register.class));
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        // Welcome_nologin is started before super.onBackPressed() finishes this activity, so back
        // leads to that screen rather than to whatever lay beneath this one.
        startActivity(new Intent(this,Welcome_nologin.class));
        super.onBackPressed();
    }
    public void ads(){
        // The Audience Network SDK is initialized before the banner and the interstitial are
        // created.
        AudienceNetworkAds.initialize(this);
        //Facebook Banner Ad
        LinearLayout fb_banner = findViewById(R.id.banner_entry);
        final AdView banner=new AdView(this,getString(R.string.fbbannerid), AdSize.BANNER_HEIGHT_50);
        fb_banner.addView(banner);
        banner.loadAd();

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

        // This is a one-time check 40000 ms after onCreate. An interstitial that has not loaded by
        // then is never shown.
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

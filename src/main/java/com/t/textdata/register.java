/*
 * Creates an email-and-password account, optionally crediting a referral. onClick checks the three
 * fields, then either calls register_user directly or, when a referral code is given, runs three
 * nested one-time reads: find the code's owner, check whether this device already registered, then
 * register with a random starting balance and pay the owner. register_user creates the auth
 * account and on success writes the device id, a new referral code from get_code, the user record
 * and a device entry. It then saves name and email to preferences and opens welcomescreen. ads()
 * adds one banner and a delayed interstitial.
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
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Random;

public class register extends AppCompatActivity implements View.OnClickListener {

    Button register;
    EditText name, emailaddress, password, refferal_code;
    private FirebaseAuth mAuth;
    /**
     * Set true once this device's ANDROID_ID is found under Device_id; nothing sets it back to
     * false, so it stays true for the rest of this activity's life.
     */
    Boolean device_id_for_refferal = false;
    /**
     * Result of the referral lookup, reset to false at the start of every lookup.
     */
    Boolean check_refferal = false;
    /**
     * uid stored against the matched referral code; it is read again when the referrer is paid.
     */
    String get_user;
    SharedPreferences sharedPreferences;
    /**
     * Name of the preference file that register_user writes the namestore, email and password keys
     * into.
     */
    public static final String MyPREFERENCES = "MyPrefs";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register2);
        ads();

        register = findViewById(R.id.register);
        name = findViewById(R.id.name);
        emailaddress = findViewById(R.id.emailaddress);
        password = findViewById(R.id.password);
        refferal_code = findViewById(R.id.refer_code_edt);
        mAuth = FirebaseAuth.getInstance();
        register.setOnClickListener(this);
        sharedPreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

    }

    @Override
    public void onBackPressed() {
        // super finishes this screen, then MainActivity is started explicitly, so back always
        // leads to MainActivity.
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Name, email and password are trimmed before they are checked and used; the referral code
        // is compared untrimmed.
        final String namestore = name.getText().toString().trim();
        final String emailstore = emailaddress.getText().toString().trim();
        final String passwordstore = password.getText().toString().trim();


        if (v == register) {
            // Checks run in field order and stop at the first empty field, so each tap shows at
            // most one toast.
            if (TextUtils.isEmpty(namestore)) {
                Toast.makeText(register.this, "Please Enter Name", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(emailstore)) {
                Toast.makeText(register.this, "Please Enter Email Address", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(passwordstore)) {
                Toast.makeText(register.this, "Please Enter Password", Toast.LENGTH_SHORT).show();
            } else if (!refferal_code.getText().toString().isEmpty()) {
                // This device's ANDROID_ID is read once here because the nested callback below
                // compares it with the Device_id keys.
                final String uni_id = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                FirebaseDatabase.getInstance().getReference("app_users").child("refer_code").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        check_refferal = false;
                        for (DataSnapshot inq : dataSnapshot.getChildren()) {

                            // Keys under refer_code are codes and their values are owner uids; the
                            // loop does not break, but only a match assigns, so later children
                            // cannot clear a match.
                            if (inq.getKey().equals(refferal_code.getText().toString())) {
                                check_refferal = true;
                                get_user = inq.getValue(String.class);
                            }

                        }
                        // With no matching code the user sees a toast and no account is created.
                        if (check_refferal.equals(true)) {
                            FirebaseDatabase.getInstance().getReference("app_users").child("Device_id").addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                    for (DataSnapshot inq : dataSnapshot.getChildren()) {
                                        if (inq.getKey().equals(uni_id)) {
                                            device_id_for_refferal = true;
                                        }
                                    }
                                    // A device already listed gets an account with both earnings
                                    // at 0, and the referrer gets no bonus.
                                    if (device_id_for_refferal.equals(true)) {
                                        register_user(emailstore, passwordstore, namestore, 0, 0);
                                    } else {
                                        FirebaseDatabase.getInstance().getReference("app_users").addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public void onDataChange(@NonNull final DataSnapshot dataSnapshot) {
                                                // nextInt(15) gives 0 to 14, and the same value
                                                // starts both earning fields; for example, 7 makes
                                                // both 7.
                                                Random r = new Random();
                                                int earn = r.nextInt(15);
                                                // The referrer is paid only after the auth account
                                                // exists, by chaining on the Task that register_user
                                                // returns.
                                                register_user(emailstore, passwordstore, namestore, earn, earn).addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                                                    @Override
                                                    public void onSuccess(AuthResult authResult) {
                                                        // The new values come from the app_users snapshot
                                                        // read before registration, plus 5; for example, a
                                                        // daily_earning of 20 becomes 25.
                                                        FirebaseDatabase.getInstance().getReference("app_users").child(get_user).child("daily_earning").setValue(dataSnapshot.child(get_user).child("daily_earning").getValue(Integer.class) + 5);
                                                        FirebaseDatabase.getInstance().getReference("app_users").child(get_user).child("total_earning").setValue(dataSnapshot.child(get_user).child("total_earning").getValue(Integer.class) + 5);
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onCancelled(@NonNull DatabaseError databaseError) {

                                            }
                                        });


                                    }
                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError databaseError) {

                                }
                            });
                        } else {
                            Toast.makeText(register.this, "Wrong Refferal Code", Toast.LENGTH_SHORT).show();
                        }


                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });

            } else {
                // With no referral code this is plain registration with both earnings at 0.
                register_user(emailstore, passwordstore, namestore, 0, 0);
            }
        }
    }

    public Task<AuthResult> register_user(final String emailstore, final String passwordstore, final String namestore, final int d_earning, final int t_earning) {
        // The creation Task is returned so callers can chain on it, and the listener attached here
        // runs the database writes whether or not a caller adds its own.
        return mAuth.createUserWithEmailAndPassword(emailstore, passwordstore).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                // Every failed creation, such as an email already in use or a rejected password,
                // shows the same email toast.
                if (task.isSuccessful()) {
                    String android_id = Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    // get_code(8) makes the new user's own referral code, stored under refer_code
                    // with this uid as its value, which is the map the lookup in onClick reads.
                    String refer_code = get_code(8);
                    // Listing this device under Device_id is what makes later referral sign-ups
                    // from the same device register without the bonus.
                    FirebaseDatabase.getInstance().getReference("app_users").child("Device_id").child(android_id).setValue(android_id);
                    FirebaseDatabase.getInstance().getReference("app_users").child("refer_code").child(refer_code).setValue(FirebaseAuth.getInstance().getCurrentUser().getUid());
                    Registerdata r = new Registerdata(namestore, emailstore, 0, 0, d_earning, t_earning, refer_code, android_id);
                    FirebaseDatabase.getInstance().getReference("app_users").child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                            .setValue(r).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            // Preferences are saved and welcomescreen opened only after the user
                            // record write succeeds; if that write fails the user stays on this
                            // screen.
                            if (task.isSuccessful()) {
                                Intent intent = new Intent(register.this, welcomescreen.class);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("namestore", namestore);

                                editor.putString("email", emailstore);
                                editor.putString("password", ""); // only its presence is read: the password itself is not kept
                                // commit() writes synchronously, so the values are stored before
                                // welcomescreen starts.
                                editor.commit();
                                startActivity(intent);
                                finish();
                            }
                        }
                    });
                    // Issued after the record write, so it is added as a child under the same uid
                    // node.
                    FirebaseDatabase.getInstance().getReference("app_users").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("device_id_fb").child(android_id).setValue(android_id);


                } else {
                    Toast.makeText(register.this, "Please check your email address", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds a string of len characters, each picked with equal chance from the alphabet below.
     */
    public String get_code(int len) {
        String AlphaNumericString = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"
                + "0123456789"
                + "abcdefghijklmnopqrstuvxyz";
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            // Math.random() is in [0,1), so the floored product stays below the alphabet length;
            // with 61 characters and a random value of 0.5 the index is 30, the digit 4.
            int index
                    = (int) (AlphaNumericString.length()
                    * Math.random());
            sb.append(AlphaNumericString
                    .charAt(index));
        }

        return sb.toString();
    }


    public void ads() {
        final InterstitialAd interstitialAd;
        AudienceNetworkAds.initialize(this);

        // This screen has a single Audience Network banner and no Google Mobile Ads banners.
        LinearLayout fb_banner1 = findViewById(R.id.banner_register);
        final AdView adView = new AdView(this, getString(R.string.fbbannerid), AdSize.BANNER_HEIGHT_50);

        fb_banner1.addView(adView);

        adView.loadAd();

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


                // Forty seconds after creation the interstitial is shown only if it has loaded;
                // there is no second attempt.
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }

            }
        }, 40000);

    }
}

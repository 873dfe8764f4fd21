/*
 * Routes the app at launch. With no active network it only shows a toast and stays on this screen.
 * Otherwise it opens welcomescreen when Firebase already has a signed-in user and Welcome_nologin
 * when it does not, and finishes itself so that back does not return here.
 */
package com.t.textdata;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;

public class MainActivity extends AppCompatActivity {
    ConnectivityManager connectivityManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        connectivityManager=(ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo() returns null when no network is active.
        if(connectivityManager.getActiveNetworkInfo()==null){
            Toast.makeText(this, "Please Check Your Network Connection", Toast.LENGTH_SHORT).show();
        }
        else {
            if(FirebaseAuth.getInstance().getCurrentUser()!=null ){
                Intent i = new Intent(MainActivity.this, welcomescreen.class);
                startActivity(i);
                finish();
            }
            else {
                Intent i = new Intent(MainActivity.this, Welcome_nologin.class);
                startActivity(i);
                finish();
            }

        }
    }
}

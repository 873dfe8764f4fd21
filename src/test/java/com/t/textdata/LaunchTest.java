/*
 * Launches MainActivity three ways and checks where it goes. With nobody signed in it starts
 * Welcome_nologin showing a stored message. Once signed in it starts welcomescreen. With no active
 * network it shows a toast and starts nothing.
 */
package com.t.textdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Starting the app from MainActivity, its launcher activity. */
public class LaunchTest extends AppTestBase {
    @Test
    public void launchOpensTheReadingScreenThatFitsTheUser() {
        storeMessage("m1", "A stored joke", "author");
        Welcome_nologin guest = launchSignedOut();
        assertEquals("A stored joke", ((TextView) guest.findViewById(R.id.textView1)).getText().toString());

        // signUp leaves the new user signed in for the next launch.
        signUp(newEmail(), "");
        opened(Robolectric.setupActivity(MainActivity.class), welcomescreen.class);

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clears the active network on the application's ConnectivityManager, which the next
        // launch sees.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity offline = Robolectric.setupActivity(MainActivity.class);
        assertEquals("Please Check Your Network Connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(offline).getNextStartedActivity());
    }
}

/*
 * Checks the invite, payout, tips and ad-banner screens reached from the signed-in menu. signedIn
 * creates an account and overwrites its total_earning, so the payout rules can be tried at chosen
 * amounts. banners walks a screen's view tree and counts the containers whose resource name
 * contains banner, asserting that each holds exactly one ad view from either ad SDK. Toasts and
 * the Request node show whether a payout went through.
 */
package com.t.textdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Inviting a friend, my earning and the payout request, earning tips, and the ads on each screen. */
public class EarningsTest extends AppTestBase {
    static welcomescreen signedIn(int totalEarning) {
        welcomescreen home = signUp(newEmail(), "");
        // Written after sign-up, replacing the 0 the account starts with.
        FirebaseDatabase.getInstance().getReference("app_users").child(uid()).child("total_earning").setValue(totalEarning);
        return home;
    }

    static <T extends Activity> T fromMenu(welcomescreen home, int item, Class<T> page) {
        menu(home, item);
        return opened(home, page);
    }

    /**
     * Each call opens a new My_Earning from the menu; the screen is returned so more tries can be
     * made on it.
     */
    static My_Earning redeem(welcomescreen home, String paytmNumber) {
        My_Earning earning = fromMenu(home, R.id.redeem_menu, My_Earning.class);
        type(earning, R.id.number_get, paytmNumber);
        click(earning, R.id.redeem);
        return earning;
    }

    /** Counts the banner containers of the screen, checking that each holds one ad view. */
    static int banners(Activity screen) {
        return banners(screen, screen.findViewById(android.R.id.content));
    }

    private static int banners(Activity screen, View view) {
        int count = 0;
        // The NO_ID check comes first because getResourceEntryName throws for an id with no
        // resource.
        if (view instanceof LinearLayout && view.getId() != View.NO_ID
                && screen.getResources().getResourceEntryName(view.getId()).contains("banner")) {
            ViewGroup container = (ViewGroup) view;
            assertEquals(1, container.getChildCount());
            View ad = container.getChildAt(0);
            assertTrue(ad instanceof com.facebook.ads.AdView || ad instanceof com.google.android.gms.ads.AdView);
            // A matched container counts 1 and is not searched further.
            return 1;
        }
        // The instanceof test in the condition makes leaves add 0; for example, a root holding two
        // banner layouts returns 1 + 1 = 2.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            count += banners(screen, ((ViewGroup) view).getChildAt(i));
        }
        return count;
    }

    @Test
    public void inviteShowsTheReferCodeAndSharesIt() {
        welcomescreen home = signedIn(0);
        String code = read("app_users/" + uid() + "/refer_code").getValue(String.class);
        Invite_Friend invite = fromMenu(home, R.id.invite_menu, Invite_Friend.class);
        assertEquals(code, ((TextView) invite.findViewById(R.id.referCode)).getText().toString());
        click(invite, R.id.referButton);
        assertTrue(chosen(invite, "Share via").getStringExtra(Intent.EXTRA_TEXT).contains(code));
    }

    @Test
    public void payoutToATenDigitNumberIsRequested() {
        My_Earning earning = redeem(signedIn(250), "9876543210");
        // The screen shows the total_earning set by signedIn, 250, which is at least the 200
        // minimum.
        assertEquals("250", ((TextView) earning.findViewById(R.id.earning_detail)).getText().toString());
        assertEquals("You will get money in 24 Hours in Paytm", ShadowToast.getTextOfLatestToast());
        assertEquals("9876543210", read("Request/" + uid()).getValue(String.class));
    }

    @Test
    public void earningTipsOpensWithItsFourBanners() {
        assertEquals(4, banners(fromMenu(signedIn(0), R.id.tips, Earning_tips.class)));
    }

    @Test
    public void everyScreenFillsItsBannersAndChecksItsInterstitial() {
        // Both messages name author as user1, and author's daily_views is seeded at 0.
        storeMessage("m1", "First joke", "author");
        storeMessage("m2", "Second joke", "author");
        FirebaseDatabase.getInstance().getReference("app_users").child("author").child("daily_views").setValue(0);
        // The guest screens are captured before signedIn, which needs nobody signed in to reach
        // register.
        Welcome_nologin guest = launchSignedOut();
        menu(guest, R.id.login);
        EntryScreen entry = opened(guest, EntryScreen.class);
        click(entry, R.id.signup);
        register signUpScreen = opened(entry, register.class);
        welcomescreen home = signedIn(0);
        Activity[] screens = {guest, entry, signUpScreen, home,
                fromMenu(home, R.id.invite_menu, Invite_Friend.class), fromMenu(home, R.id.redeem_menu, My_Earning.class),
                fromMenu(home, R.id.upload, Upload.class), fromMenu(home, R.id.tips, Earning_tips.class)};
        // Expected counts, in the same order as screens.
        int[] expected = {4, 1, 1, 4, 3, 6, 4, 4};
        for (int i = 0; i < screens.length; i++) {
            assertEquals(screens[i].getLocalClassName(), expected[i], banners(screens[i]));
        }
        // Stepping through messages must keep the home screen's 4 banners.
        click(home, R.id.next);
        click(home, R.id.previous);
        assertEquals(4, banners(home));
        // Forty seconds of delayed tasks run. Earlier opened calls consumed every expected start,
        // so any intent left now would be an extra one, such as an interstitial.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        for (Activity screen : screens) {
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
    }

    @Test
    public void payoutIsRefusedOfflineUnderTwoHundredOrToAWrongNumber() {
        // 150 with a valid number, so only the minimum can fail.
        welcomescreen home = signedIn(150);
        redeem(home, "9876543210");
        assertEquals("Required Minimum 200", ShadowToast.getTextOfLatestToast());
        FirebaseDatabase.getInstance().getReference("app_users").child(uid()).child("total_earning").setValue(200);
        // At exactly 200 the minimum passes, and a five-digit number is refused.
        My_Earning earning = redeem(home, "98765");
        assertEquals("Check your Paytm Number", ShadowToast.getTextOfLatestToast());
        ConnectivityManager connectivity = (ConnectivityManager) earning.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the third try has 200 and a valid number, so only connectivity
        // can fail.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        type(earning, R.id.number_get, "9876543210");
        click(earning, R.id.redeem);
        assertEquals("Check Internet Connection", ShadowToast.getTextOfLatestToast());
        // No try wrote a Request entry.
        assertNull(read("Request/" + uid()).getValue(String.class));
    }
}

/*
 * Drives sign-up, sign-in and sign-out through the real screens, then checks what they left in the
 * database, the MyPrefs preferences and FirebaseAuth. Each test starts from AppTestBase's reset:
 * an empty database, nobody signed in and ANDROID_ID device-1. signUp always types the name Asha
 * and the password secret1, and the assertions rely on both. Tests that need a second phone call
 * setDevice first, because device records and referral pay are keyed by ANDROID_ID.
 */
package com.t.textdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Signing in, signing up (with and without a referral code) and signing out. */
public class AccountsTest extends AppTestBase {
    /**
     * Any context gives the same named file, so prefs(home) and prefs(entry) see one store.
     */
    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    /**
     * Unboxes the stored Integer, so the field must exist; a missing one reads as null and throws.
     */
    static int earning(String uid, String field) {
        return read("app_users/" + uid + "/" + field).getValue(Integer.class);
    }

    /**
     * Expects the sign-out menu item to start Welcome_nologin, and returns that screen.
     */
    static Welcome_nologin signOut(welcomescreen home) {
        menu(home, R.id.sign_out);
        return opened(home, Welcome_nologin.class);
    }

    @Test
    public void signUpWithoutCodeStoresTheAccountAndOpensWelcomescreen() {
        String email = newEmail();
        welcomescreen home = signUp(email, "");
        DataSnapshot user = read("app_users/" + uid());
        assertEquals("Asha", user.child("namestore").getValue(String.class));
        assertEquals(email, user.child("emailstore").getValue(String.class));
        for (String field : new String[]{"daily_views", "total_views", "daily_earning", "total_earning"}) {
            assertEquals(field, Integer.valueOf(0), user.child(field).getValue(Integer.class));
        }
        // DEVICE is the ANDROID_ID set in @Before; it is stored both as device_id and as a key
        // under device_id_fb.
        assertEquals(DEVICE, user.child("device_id").getValue(String.class));
        assertEquals(DEVICE, user.child("device_id_fb/" + DEVICE).getValue(String.class));
        String code = user.child("refer_code").getValue(String.class);
        // The code has 8 characters and a reverse entry app_users/refer_code/<code> that names the
        // new uid.
        assertEquals(8, code.length());
        assertEquals(uid(), read("app_users/refer_code/" + code).getValue(String.class));
        assertEquals(DEVICE, read("app_users/Device_id/" + DEVICE).getValue(String.class));
        assertEquals("Asha", prefs(home).getString("namestore", null));
        assertEquals(email, prefs(home).getString("email", null));
        // containsValue scans every preference, so the password may be stored under no key.
        assertFalse(prefs(home).getAll().containsValue("secret1"));
    }

    @Test
    public void signInRecordsTheDeviceSavesPrefsAndOpensWelcomescreen() {
        String email = newEmail();
        Welcome_nologin guest = signOut(signUp(email, ""));
        // Signing in from device-2 must record it both in Device_id and in this user's
        // device_id_fb.
        setDevice("device-2");
        menu(guest, R.id.login);
        EntryScreen entry = opened(guest, EntryScreen.class);
        type(entry, R.id.emailaddress, email);
        type(entry, R.id.password, "secret1");
        click(entry, R.id.submit);
        opened(entry, welcomescreen.class);
        assertEquals("device-2", read("app_users/Device_id/device-2").getValue(String.class));
        assertEquals("device-2", read("app_users/" + uid() + "/device_id_fb/device-2").getValue(String.class));
        assertEquals(email, prefs(entry).getString("email", null));
        assertFalse(prefs(entry).getAll().containsValue("secret1"));
        // A fresh EntryScreen opened while signed in must start welcomescreen without showing the
        // form.
        opened(Robolectric.setupActivity(EntryScreen.class), welcomescreen.class);
    }

    @Test
    public void signOutClearsPrefsAndOpensWelcomeNologin() {
        welcomescreen home = signUp(newEmail(), "");
        signOut(home);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // Sign-out empties MyPrefs entirely, not just the name and email.
        assertTrue(prefs(home).getAll().isEmpty());
        launchSignedOut();
    }

    @Test
    public void entryScreenRefusesEmptyFieldsAndWrongDetails() {
        String email = newEmail();
        signOut(signUp(email, ""));
        EntryScreen entry = Robolectric.setupActivity(EntryScreen.class);
        // Checks run in order: email, then password, then the sign-in itself. Each click therefore
        // leaves only the next check to fail.
        click(entry, R.id.submit);
        assertEquals("Please Enter Email Address", ShadowToast.getTextOfLatestToast());
        type(entry, R.id.emailaddress, email);
        click(entry, R.id.submit);
        assertEquals("Please Enter Password", ShadowToast.getTextOfLatestToast());
        type(entry, R.id.password, "wrong-password");
        click(entry, R.id.submit);
        assertEquals("Check Login Detail", ShadowToast.getTextOfLatestToast());
        // An unknown email gets the same message as a wrong password, and nobody ends up signed
        // in.
        type(entry, R.id.emailaddress, newEmail());
        type(entry, R.id.password, "secret1");
        click(entry, R.id.submit);
        assertEquals("Check Login Detail", ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // Back from EntryScreen starts the guest screen, not MainActivity.
        entry.onBackPressed();
        opened(entry, Welcome_nologin.class);
    }

    @Test
    public void registerRefusesEmptyFieldsAndATakenEmail() {
        String taken = newEmail();
        signOut(signUp(taken, ""));
        register screen = openRegister();
        // The register screen is reused; fillRegister retypes all four fields, so each try changes
        // one thing.
        fillRegister(screen, "", newEmail(), "secret2", "");
        assertEquals("Please Enter Name", ShadowToast.getTextOfLatestToast());
        fillRegister(screen, "Ravi", "", "secret2", "");
        assertEquals("Please Enter Email Address", ShadowToast.getTextOfLatestToast());
        fillRegister(screen, "Ravi", newEmail(), "", "");
        assertEquals("Please Enter Password", ShadowToast.getTextOfLatestToast());
        fillRegister(screen, "Ravi", taken, "secret2", "");
        assertEquals("Please check your email address", ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // Back from register starts MainActivity instead.
        screen.onBackPressed();
        opened(screen, MainActivity.class);
    }

    @Test
    public void referralCodeMustBeKnownAndPaysOncePerDevice() {
        // The referrer signs up on device-1, so that device is already recorded when the code is
        // used.
        welcomescreen referrerHome = signUp(newEmail(), "");
        String referrer = uid();
        String code = read("app_users/" + referrer + "/refer_code").getValue(String.class);
        signOut(referrerHome);
        // An unknown code is refused before any account is created: the current user stays null.
        fillRegister(openRegister(), "Ravi", newEmail(), "secret2", "NOSUCH00");
        assertEquals("Wrong Refferal Code", ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        // Used from a device that is already recorded, the code pays nobody.
        welcomescreen sameDevice = signUp(newEmail(), code);
        assertEquals(0, earning(uid(), "total_earning"));
        assertEquals(0, earning(referrer, "total_earning"));
        signOut(sameDevice);

        setDevice("device-2");
        // From device-2 the referrer gets 5 in both daily and total earning. The new user gets a
        // bonus from 0 to 14 that is the same in both.
        signUp(newEmail(), code);
        assertEquals(5, earning(referrer, "daily_earning"));
        assertEquals(5, earning(referrer, "total_earning"));
        int bonus = earning(uid(), "total_earning");
        assertEquals(bonus, earning(uid(), "daily_earning"));
        assertTrue(bonus >= 0 && bonus < 15);
    }

    @Test
    public void aFailedSignUpWithACodePaysNothingAndTheNextCodeIsCheckedAgain() {
        String taken = newEmail();
        welcomescreen referrerHome = signUp(taken, "");
        String referrer = uid();
        String code = read("app_users/" + referrer + "/refer_code").getValue(String.class);
        signOut(referrerHome);
        // device-2 is new, so the failed sign-up is the only reason the referrer stays unpaid.
        setDevice("device-2");
        register screen = openRegister();
        fillRegister(screen, "Ravi", taken, "secret2", code);
        assertEquals("Please check your email address", ShadowToast.getTextOfLatestToast());
        assertEquals(0, earning(referrer, "total_earning"));
        // A code accepted on the failed try is not remembered: NOSUCH00 is checked afresh and
        // refused.
        fillRegister(screen, "Ravi", newEmail(), "secret2", "NOSUCH00");
        assertEquals("Wrong Refferal Code", ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}

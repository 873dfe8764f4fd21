/*
 * Shared helpers that move through the app under Robolectric and read the database back. @Before
 * wipes the database root, signs out and sets ANDROID_ID, so a test depends only on its own steps;
 * only sign-in accounts and the email counter carry over. Every helper that triggers work ends
 * with idle, so posted tasks and database callbacks have run before the caller asserts.
 */
package com.t.textdata;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app from MainActivity and moves through it as a user would, with the stand-ins behind it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * The ANDROID_ID each test starts with; setDevice switches it so the app sees another phone.
     */
    static final String DEVICE = "device-1";
    private static int accounts;

    @Before
    public void newDevice() {
        // Writing null at the root removes all users, codes and messages left by an earlier test.
        FirebaseDatabase.getInstance().getReference("/").setValue(null);
        FirebaseAuth.getInstance().signOut();
        setDevice(DEVICE);
    }

    static void setDevice(String androidId) {
        // Later reads of ANDROID_ID through the application's content resolver return androidId.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
    }

    static void idle() {
        // Runs the main-looper tasks that are due now; delayed ones need idleFor, which moves the
        // clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts, as the system would, the activity that from started last, after checking its class. */
    static <T extends Activity> T opened(Activity from, Class<T> expected) {
        idle();
        // getNextStartedActivity consumes the intent, so each start can be opened only once. With
        // none left the intent is null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Built from the same intent so its extras arrive; setup runs create, start and resume.
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return activity;
    }

    /** The intent that a chooser with this title was started with. */
    static Intent chosen(Activity screen, String title) {
        idle();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
        // Returns the wrapped EXTRA_INTENT, the one the user would send.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    static Welcome_nologin launchSignedOut() {
        return opened(Robolectric.setupActivity(MainActivity.class), Welcome_nologin.class);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        // performClick runs the listener at once; idle then runs whatever it posted.
        activity.findViewById(id).performClick();
        idle();
    }

    static void menu(Activity activity, int id) {
        // Needs the options menu to exist, which setup provides; the handler is called directly,
        // as a tap would call it.
        activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(id));
        idle();
    }

    /** register as the guest reaches it: MainActivity, menu Login, EntryScreen's Sign Up. */
    static register openRegister() {
        // Launches MainActivity again, so this reaches the guest screen only while nobody is
        // signed in.
        Welcome_nologin guest = launchSignedOut();
        menu(guest, R.id.login);
        EntryScreen entry = opened(guest, EntryScreen.class);
        click(entry, R.id.signup);
        return opened(entry, register.class);
    }

    static void fillRegister(register screen, String name, String email, String password, String code) {
        // All four fields are retyped, empty ones included, so a reused screen keeps nothing from
        // the last try.
        type(screen, R.id.name, name);
        type(screen, R.id.emailaddress, email);
        type(screen, R.id.password, password);
        type(screen, R.id.refer_code_edt, code);
        click(screen, R.id.register);
    }

    /** Signs a new user up from MainActivity and answers the welcomescreen that opens. */
    static welcomescreen signUp(String email, String code) {
        register screen = openRegister();
        fillRegister(screen, "Asha", email, "secret1", code);
        return opened(screen, welcomescreen.class);
    }

    /** The sign-in stand-in keeps its accounts for the whole run: each test signs up with new emails. */
    static String newEmail() {
        // Pre-increment, so the number in the first email is 1.
        return "user" + ++accounts + "@example.com";
    }

    static String uid() {
        // Throws NullPointerException when nobody is signed in, because getCurrentUser then
        // returns null.
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    static DataSnapshot read(String path) {
        // A one-element array, because the listener may capture only effectively final locals; it
        // stays null if no value arrives during idle.
        final DataSnapshot[] answer = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                answer[0] = dataSnapshot;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        return answer[0];
    }

    static void storeMessage(String key, String text, String author) {
        FirebaseDatabase.getInstance().getReference("mssg").child(key).child("msg1").setValue(text);
        // Stores text under msg1 and the author uid under user1, the message shape used by every
        // reading test.
        FirebaseDatabase.getInstance().getReference("mssg").child(key).child("user1").setValue(author);
    }
}

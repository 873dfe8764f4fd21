/*
 * Tests the guest and signed-in reading screens against messages written straight into mssg,
 * stepping with Next and Previous and reading the shown text from textView1. Signed-in reading
 * counts a view for a message's author once it has stayed shown for five seconds; the tests move
 * the main looper's clock with idleFor to meet or miss that delay. Menus are checked by item
 * visibility and by the intent each item starts, with chooser intents unwrapped through chosen.
 */
package com.t.textdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Reading messages as a guest and signed in, the menus of both, and uploading a message. */
public class MessagesTest extends AppTestBase {
    /**
     * A HashSet, so iteration order is not fixed; tests compare sets of texts, never their order.
     */
    static final Set<String> TEXTS = new HashSet<>(Arrays.asList("First joke", "Second joke", "Third joke"));

    static void storeMessages(String author) {
        int key = 0;
        for (String text : TEXTS) {
            // Keys m1 to m3 follow the set's iteration order, so which text gets which key is not
            // fixed.
            storeMessage("m" + ++key, text, author);
        }
    }

    static String shown(Activity screen) {
        return ((TextView) screen.findViewById(R.id.textView1)).getText().toString();
    }

    /** Clicks Next until the last message, answering every message shown on the way. */
    static Set<String> readAll(Activity screen) {
        Set<String> seen = new HashSet<>();
        // With three messages, this records each of the three texts and clicks Next three times,
        // the last click made at the end.
        for (int step = 0; step < TEXTS.size(); step++) {
            seen.add(shown(screen));
            click(screen, R.id.next);
        }
        return seen;
    }

    static void assertMenu(Activity screen, int[] visible, int[] hidden) {
        Menu menu = shadowOf(screen).getOptionsMenu();
        for (int id : visible) {
            // The item title is the failure message, so a failure names the item that broke.
            assertTrue(menu.findItem(id).getTitle().toString(), menu.findItem(id).isVisible());
        }
        for (int id : hidden) {
            assertFalse(menu.findItem(id).getTitle().toString(), menu.findItem(id).isVisible());
        }
    }

    /** Contact, Rate Us and More Apps, which both menus handle alike. */
    static void assertContactAndStorePages(Activity screen) {
        menu(screen, R.id.cosa);
        // Contact goes through a Send Email chooser whose wrapped intent has a mailto URI.
        assertEquals("mailto", chosen(screen, "Send Email").getData().getScheme());
        menu(screen, R.id.rateus);
        // Store pages start their intent directly, so it is read without chosen or opened.
        assertTrue(shadowOf(screen).getNextStartedActivity().getDataString().contains("/store/apps/details?id="));
        menu(screen, R.id.moreapps);
        assertTrue(shadowOf(screen).getNextStartedActivity().getDataString().contains("/store/apps/developer?id="));
    }

    static welcomescreen signedInReader() {
        // Signing up first gives the uid the messages are stored under; a new welcomescreen is
        // then opened once they exist.
        signUp(newEmail(), "");
        storeMessages(uid());
        return opened(Robolectric.setupActivity(MainActivity.class), welcomescreen.class);
    }

    static int authorViews() {
        // In signedInReader this user is the author of every message, so this counts the views on
        // all of them.
        return read("app_users/" + uid() + "/daily_views").getValue(Integer.class);
    }

    static void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void guestReadsEveryMessageAndSharesTheShownOne() {
        storeMessages("author");
        Welcome_nologin guest = launchSignedOut();
        assertEquals(TEXTS, readAll(guest));
        click(guest, R.id.share);
        // The shared text starts with the shown message followed by a blank line.
        assertTrue(chosen(guest, "Share via").getStringExtra(Intent.EXTRA_TEXT).startsWith(shown(guest) + "\n\n"));
    }

    @Test
    public void guestMenuShowsItsItemsAndEachOpensItsPage() {
        Welcome_nologin guest = launchSignedOut();
        assertMenu(guest, new int[]{R.id.tips, R.id.cosa, R.id.rateus, R.id.moreapps, R.id.share1, R.id.login},
                new int[]{R.id.invite_menu, R.id.redeem_menu, R.id.upload, R.id.sign_out});
        // tips starts Earning_tips; opened consumes that start before the next menu item is
        // checked.
        menu(guest, R.id.tips);
        opened(guest, Earning_tips.class);
        assertContactAndStorePages(guest);
        menu(guest, R.id.share1);
        assertTrue(chosen(guest, "Share via").getStringExtra(Intent.EXTRA_TEXT).contains("Refferal Code"));
        menu(guest, R.id.login);
        opened(guest, EntryScreen.class);
    }

    @Test
    public void signedInReadingCountsAViewAfterFiveSecondsAndSharesTheReferCode() {
        welcomescreen home = signedInReader();
        // All three are stepped through at once, so only the message left shown for five seconds
        // counts: 1 view, not 3.
        assertEquals(TEXTS, readAll(home));
        wait(5);
        assertEquals(1, authorViews());
        String code = read("app_users/" + uid() + "/refer_code").getValue(String.class);
        click(home, R.id.share_login);
        String text = chosen(home, "Share via").getStringExtra(Intent.EXTRA_TEXT);
        // The code must be followed by a space in the invite text.
        assertTrue(text.startsWith(shown(home) + "\n\n") && text.contains("Refferal Code " + code + " "));
    }

    @Test
    public void aViewCountsForTheMessageThatStayedWhenTheReaderStepsOnAsItIsCounted() {
        signUp(newEmail(), "");
        storeMessage("m1", "First joke", uid());
        storeMessage("m2", "Second joke", "author2");
        // Seeded so that author2's count exists to be unboxed at the end.
        FirebaseDatabase.getInstance().getReference("app_users/author2/daily_views").setValue(0);
        welcomescreen home = opened(Robolectric.setupActivity(MainActivity.class), welcomescreen.class);
        click(home, R.id.next);
        // Message order is not fixed, so the test records whether this user's message is the one
        // shown.
        boolean mine = shown(home).equals("First joke");
        // Advances to 4.9 s, just short of the delay, so runOneTask below runs that task and
        // nothing else.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        shadowOf(Looper.getMainLooper()).runOneTask(); // the five seconds end: the view is being counted as the reader steps back
        click(home, R.id.previous);
        // The view goes to the message shown through the wait. If First joke was shown, this user
        // has 1 and author2 has 0; otherwise the reverse.
        assertEquals(mine ? 1 : 0, authorViews());
        assertEquals(mine ? 0 : 1, (int) read("app_users/author2/daily_views").getValue(Integer.class));
    }

    @Test
    public void shareWithNoMessagesSendsTheInviteWithTheReferCode() {
        // No messages are stored, yet share still sends the invite text.
        welcomescreen home = signUp(newEmail(), "");
        String code = read("app_users/" + uid() + "/refer_code").getValue(String.class);
        click(home, R.id.share_login);
        assertTrue(chosen(home, "Share via").getStringExtra(Intent.EXTRA_TEXT).contains("Refferal Code " + code + " "));
    }

    @Test
    public void signedInMenuShowsItsItemsAndEachOpensItsPage() {
        welcomescreen home = signedInReader();
        assertMenu(home, new int[]{R.id.invite_menu, R.id.redeem_menu, R.id.upload, R.id.sign_out, R.id.tips,
                R.id.cosa, R.id.rateus, R.id.moreapps, R.id.share1}, new int[]{R.id.login});
        Object[][] pages = {{R.id.invite_menu, Invite_Friend.class}, {R.id.redeem_menu, My_Earning.class},
                {R.id.upload, Upload.class}, {R.id.tips, Earning_tips.class}};
        for (Object[] page : pages) {
            menu(home, (Integer) page[0]);
            // Only the class of each started intent is checked; the pages are not launched.
            assertEquals(((Class<?>) page[1]).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        assertContactAndStorePages(home);
        menu(home, R.id.share1);
        assertTrue(chosen(home, "Share via").getStringExtra(Intent.EXTRA_TEXT).startsWith(shown(home)));
    }

    @Test
    public void uploadStoresTheTextAndItIsThenRead() {
        welcomescreen home = signUp(newEmail(), "");
        menu(home, R.id.upload);
        Upload upload = opened(home, Upload.class);
        type(upload, R.id.title1, "My own joke");
        click(upload, R.id.submit);
        assertEquals("Submitted", ShadowToast.getTextOfLatestToast());
        assertTrue(upload.isFinishing());
        DataSnapshot message = read("mssg").getChildren().iterator().next();
        assertTrue(message.getKey().startsWith("use"));
        assertEquals("My own joke", message.child("msg1").getValue(String.class));
        assertEquals(uid(), message.child("user1").getValue(String.class));
        // The text is also kept under the author's msgg, with the same key as the message.
        assertEquals("My own joke", read("app_users/" + uid() + "/msgg/" + message.getKey()).getValue(String.class));
        // As the only message, it is the one a fresh welcomescreen shows.
        assertEquals("My own joke", shown(opened(Robolectric.setupActivity(MainActivity.class), welcomescreen.class)));
    }

    @Test
    public void nextAndPreviousStopAtTheEnds() {
        storeMessages("author");
        Welcome_nologin guest = launchSignedOut();
        // signedInReader rewrites keys m1 to m3 with the same texts, so both screens still have
        // three messages.
        welcomescreen home = signedInReader();
        for (Activity screen : new Activity[]{guest, home}) {
            String first = shown(screen);
            click(screen, R.id.previous);
            assertEquals(first, shown(screen));
            readAll(screen);
            String last = shown(screen);
            click(screen, R.id.next);
            assertEquals(last, shown(screen));
            // From the last of three messages, two Previous clicks land on the first: index 2 to
            // 0.
            click(screen, R.id.previous);
            click(screen, R.id.previous);
            assertEquals(first, shown(screen));
        }
    }

    @Test
    public void aStepWithinFiveSecondsCancelsThePendingView() {
        welcomescreen home = signedInReader();
        click(home, R.id.next);
        // Next, then Previous 3 s later: the first pending view is cancelled, and a new
        // five-second wait starts at 3 s.
        wait(3);
        click(home, R.id.previous);
        wait(3);
        // At 6 s the second wait still has 2 s to go, so nothing has been counted.
        assertEquals(0, authorViews());
        wait(2);
        // At 8 s the wait that began at Previous ends, giving 1 view.
        assertEquals(1, authorViews());
    }

    @Test
    public void emptyUploadIsRefused() {
        signUp(newEmail(), "");
        Upload upload = Robolectric.setupActivity(Upload.class);
        click(upload, R.id.submit);
        assertEquals("Please enter Text in the box", ShadowToast.getTextOfLatestToast());
        assertFalse(upload.isFinishing());
        // mssg reads as null because nothing was written.
        assertEquals(null, read("mssg").getValue(Object.class));
    }
}

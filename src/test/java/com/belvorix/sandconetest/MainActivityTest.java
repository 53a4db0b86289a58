/*
 * Runs the launched activity under Robolectric, types into its seven inputs, clicks its buttons
 * and checks the result text, colour, focus, field errors, played sounds, saved counter and
 * started intents. setUp installs a media info provider that records every data source a
 * MediaPlayer is given, then launches the activity through StartApp.launch. Each helper looks up
 * views on the current activity field, so a test that calls start again works on the new activity
 * from then on. Clicks idle the main looper before returning, so assertions see work the click
 * posted.
 */
package com.belvorix.sandconetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * type() maps its i-th argument to FIELDS[i], so the seven values in each test follow this
     * order.
     */
    private static final int[] FIELDS =
            {R.id.etw1, R.id.etw2, R.id.etw3, R.id.etwc, R.id.etddmax, R.id.etws, R.id.etds};
    private static final String START_TEXT = "By Eng. Sample Author\n 000-00000000000 ";
    private static final String APP_LINK =
            "https://play.google.com/store/apps/details?id=com.example.sandconetest";
    private static final String DEVELOPER_PAGE =
            "https://play.google.com/store/apps/developer?id=SampleDeveloper";

    /**
     * A list, not a set, so the tests can check both the order and the count of plays.
     */
    private final List<DataSource> played = new ArrayList<>();
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Installed before start() so players made by the first activity already report here; an
        // empty MediaInfo lets the shadow accept any source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo();
        });
        start();
    }

    private void start() throws Exception {
        // Replaces the activity that every helper reads from.
        activity = (MainActivity) StartApp.launch().get();
    }

    private EditText field(int id) {
        return activity.findViewById(id);
    }

    private TextView result() {
        return activity.findViewById(R.id.tvresult);
    }

    /** Types each value into its field in layout order; a null leaves that field empty. */
    private void type(String... values) {
        // values needs at least seven entries or indexing throws; a null keeps the field's current
        // text, which is empty right after start.
        for (int i = 0; i < FIELDS.length; i++) {
            if (values[i] != null) field(FIELDS[i]).setText(values[i]);
        }
    }

    /** Presses a button; Robolectric's getCurrentFocus() only returns the focus it is handed. */
    private void press(int button) {
        shadowOf(activity).setCurrentFocus(activity.getWindow().getDecorView().findFocus());
        activity.findViewById(button).performClick();
        // Runs whatever the click posted to the main looper before the test reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pressBack() {
        // Sends the full down and up pair of a real key press, whichever of the two the activity
        // reacts to.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private void pressDialogButton(int which) {
        // Acts on the most recent dialog only, so a dialog must have been shown just before.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertMoreAppsStarted() {
        // getNextStartedActivity removes the intent from the queue, so the assert helpers must be
        // called in the order the intents were started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(DEVELOPER_PAGE, intent.getDataString());
    }

    private void assertShareStarted() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        assertEquals("Download (Sand Cone Test):\n" + APP_LINK + "\n\nDiscover more apps:\n" + DEVELOPER_PAGE,
                intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    private void assertRateStarted() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(APP_LINK, intent.getDataString());
    }

    @Test
    public void startShowsEmptyFieldsWithHintsAndTheStartText() {
        for (int id : FIELDS) {
            assertEquals("", field(id).getText().toString());
            assertTrue(field(id).getHint().length() > 0);
        }
        assertEquals(START_TEXT, result().getText().toString());
    }

    @Test
    public void calcShowsTheCompactionRatioInBlueWithAnEnglishDecimalPoint() throws Exception {
        Locale.setDefault(Locale.GERMANY);
        // Restarted after changing the default locale so the activity is created under a locale
        // that writes decimals with a comma, yet the expected text keeps a point.
        start();
        type("6000", "2500", "2800", "10", "2.0", "1500", "1.5");
        press(R.id.btcalc);
        assertEquals("Compaction Ratio is : 95.45 %\n By Eng. Sample Author", result().getText().toString());
        assertEquals(Color.BLUE, result().getCurrentTextColor());
        // A lone point is not empty, so it passes the missing check and instead fails as a number,
        // giving the red invalid message.
        field(R.id.etds).setText(".");
        press(R.id.btcalc);
        assertEquals("Invalid inputs !!\n By Eng. Sample Author", result().getText().toString());
        assertEquals(Color.RED, result().getCurrentTextColor());
    }

    @Test
    public void calcMarksEachEmptyFieldAndFocusesTheLastOne() {
        // etw2 and etws stay empty; etws comes last in layout order, so it is the field expected
        // to end with focus.
        type("6000", null, "2800", "10", "2.0", null, "1.5");
        press(R.id.btcalc);
        for (int id : FIELDS) {
            boolean empty = id == R.id.etw2 || id == R.id.etws;
            assertEquals(empty ? "Missing" : null,
                    field(id).getError() == null ? null : field(id).getError().toString());
        }
        assertTrue(field(R.id.etws).isFocused());
        assertEquals("Missing inputs !!\n By Eng. Sample Author", result().getText().toString());
        assertEquals(Color.RED, result().getCurrentTextColor());
    }

    @Test
    public void clearEmptiesTheFieldsAndRestoresTheStartText() {
        // etds stays empty, so calc first turns the result red, which lets clear show it restores
        // blue as well as the start text.
        type("6000", "2500", "2800", "10", "2.0", "1500", null);
        press(R.id.btcalc);
        press(R.id.btclear);
        for (int id : FIELDS) assertEquals("", field(id).getText().toString());
        assertEquals(START_TEXT, result().getText().toString());
        assertEquals(Color.BLUE, result().getCurrentTextColor());
        assertTrue(field(R.id.etw1).isFocused());
    }

    @Test
    public void calcAndClearPlayTheirSounds() {
        String sounds = "android.resource://" + activity.getPackageName() + "/";
        press(R.id.btcalc);
        assertEquals(List.of(DataSource.toDataSource(sounds + R.raw.calc)), played);
        press(R.id.btclear);
        assertEquals(DataSource.toDataSource(sounds + R.raw.clear), played.get(1));
    }

    @Test
    public void everyThirdPressResetsTheSavedCountWhichTheNextStartResumes() throws Exception {
        SharedPreferences saved = activity.getSharedPreferences("inter_file", MainActivity.MODE_PRIVATE);
        // Expected saved value after each calc press: 1, then 2, then the third press resets it to
        // 0, then 1.
        int[] counts = {1, 2, 0, 1};
        for (int count : counts) {
            press(R.id.btcalc);
            assertEquals(count, saved.getInt("inter_line", -1));
        }
        // The new activity resumes from the saved 1, so one clear press gives 2, showing clear
        // also counts.
        start();
        press(R.id.btclear);
        assertEquals(2, saved.getInt("inter_line", -1));
    }

    @Test
    public void backOpensTheDialogWhoseButtonsStartTheirIntents() {
        pressBack();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Sand Cone Test", shadowOf(dialog).getTitle().toString());
        assertEquals("Discover my other apps", shadowOf(dialog).getMessage().toString());
        // Positive opens the developer page, negative shares and neutral rates; back is pressed
        // again before each button so the latest dialog is a fresh one.
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertMoreAppsStarted();
        pressBack();
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertShareStarted();
        pressBack();
        pressDialogButton(DialogInterface.BUTTON_NEUTRAL);
        assertRateStarted();
    }

    @Test
    public void screenButtonsStartTheirIntents() {
        // Each intent is asserted right after its press, so the queue holds only that one.
        press(R.id.btmore);
        assertMoreAppsStarted();
        press(R.id.btshare);
        assertShareStarted();
        press(R.id.btrate);
        assertRateStarted();
    }
}

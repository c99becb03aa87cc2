/*
 * Checks single screens: keypads stop at a full answer, the unit stays after Reset, Submit counts
 * down before the next screen, and the info button opens a dialog on one tap. bank() opens IQdb
 * first, so tests can change rows before any screen opens.
 */
package com.solretor.dailyiqtests;

import static com.solretor.dailyiqtests.QuestionTest.enter;
import static com.solretor.dailyiqtests.QuestionTest.open;
import static com.solretor.dailyiqtests.QuestionTest.shown;
import static com.solretor.dailyiqtests.QuestionTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreenTest {

    /** The bank as installed, before any screen opens. */
    static SQLiteDatabase bank() {
        // IQdb is opened for the application context before OpTest.db opens the same file by path,
        // which needs the file to exist.
        new IQdb(RuntimeEnvironment.getApplication()).open();
        return OpTest.db(RuntimeEnvironment.getApplication());
    }

    private static void assertKeypadStopsWhenFull(int type) {
        Activity screen = open(type);
        int blanks = Integer.parseInt(shown(screen, type)[2]);
        // Taps op_thr blanks + 2 times, for example 5 times for 3 blanks, and the answer must
        // still hold 3 characters.
        for (int i = 0; i < blanks + 2; i++) {
            screen.findViewById(R.id.op_thr).performClick();
        }
        assertEquals(blanks, text(screen, R.id.mad_one).length());
    }

    @Test
    public void keypadsStopAtAFullAnswer() {
        assertKeypadStopsWhenFull(2101);
        assertKeypadStopsWhenFull(2129);
    }

    @Test
    public void unitStillShowsAfterReset() {
        Activity screen = open(2129);
        String unit = OpTest.db(screen).compileStatement(
                "select uni from iqt where cas = 11").simpleQueryForString();
        screen.findViewById(R.id.op_one).performClick();
        screen.findViewById(R.id.bt_rs).performClick();
        // The test expects an empty mad_two when uni holds "XXX", and the unit otherwise.
        assertEquals(unit.equals("XXX") ? "" : unit, text(screen, R.id.mad_two));
    }

    @Test
    public void countdownAfterSubmitLeavesTimeForTheWhy() {
        Activity screen = open(2122);
        String[] row = shown(screen, 2122);
        enter(screen, 2122, row[0], row[1]);
        screen.findViewById(R.id.bt_sm).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second after submitting, bt_sm reads "next in" and no screen has started.
        assertTrue(text(screen, R.id.bt_sm).startsWith("next in"));
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void infoButtonOpensTheDialogOnTheFirstTap() {
        // Marks the type's rows with xyn = 0 before opening; one tap on "?" must then show a
        // dialog.
        bank().execSQL("update iqt set cas = 11 where typ = 1102 and xyn = 0");
        Activity screen = open(1102);
        assertEquals("?", text(screen, R.id.mdi_tc));
        screen.findViewById(R.id.mdi_tc).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}

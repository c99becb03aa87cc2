/*
 * Covers Skip, the info dialog, the why, Next and its countdown, Reset, the day rollover and the
 * counters, each on one type. openOn marks rows of a type before opening, and explanation reads
 * the shown row's exp. The checks on the next screen come from OpTest.assertOpenedPendingScreen.
 * Each test reaches the database through ScreenTest.bank or OpTest.db.
 */
package com.solretor.dailyiqtests;

import static com.solretor.dailyiqtests.QuestionTest.enter;
import static com.solretor.dailyiqtests.QuestionTest.open;
import static com.solretor.dailyiqtests.QuestionTest.shown;
import static com.solretor.dailyiqtests.QuestionTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The jobs that every question screen shares, each on one screen. */
@RunWith(RobolectricTestRunner.class)
public class SharedJobTest {

    /** Opens the screen of a type on a row that meets the condition. */
    private static Activity openOn(int type, String condition) {
        // Writes cas = 11 to each row of the type where the condition does not hold, so
        // openOn(161, "xyn = 1") marks rows whose xyn is not 1; rows where the condition is NULL
        // stay unmarked, since not NULL is NULL.
        ScreenTest.bank().execSQL("update iqt set cas = 11 where typ = " + type + " and not (" + condition + ")");
        return open(type);
    }

    private static String explanation(Activity screen) {
        return OpTest.db(screen).compileStatement("select exp from iqt where cas = 11").simpleQueryForString();
    }

    @Test
    public void skipLeavesWithoutAnAnswer() {
        Activity screen = open(151);
        SQLiteDatabase db = OpTest.db(screen);
        screen.findViewById(R.id.bt_sk).performClick();
        OpTest.assertOpenedPendingScreen(screen, db);
        // Skip stores nothing: tim + tac of the cas = 11 row stays 0.
        assertEquals(0, OpTest.number(db, "select tim + tac from iqt where cas = 11"));
    }

    @Test
    public void infoDialogShowsTheAnswerOnYesOnly() {
        Activity screen = openOn(161, "xyn = 1");
        String[] row = shown(screen, 161);
        String question = text(screen, R.id.mdi_qs);
        screen.findViewById(R.id.mdi_tc).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No only closes the dialog and leaves the question text as it was.
        dialog.findViewById(R.id.ba_no).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(question, text(screen, R.id.mdi_qs));

        screen.findViewById(R.id.mdi_tc).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ba_yes).performClick();
        // Yes replaces the question with "Ans " followed by the first answer, ending in the row's
        // explanation.
        assertTrue(text(screen, R.id.mdi_qs).startsWith("Ans " + row[0]));
        assertTrue(text(screen, R.id.mdi_qs).endsWith(explanation(screen)));

        Activity without = openOn(161, "xyn = 0");
        // On the other rows the info label is empty and cannot be tapped.
        assertEquals("", text(without, R.id.mdi_tc));
        assertFalse(without.findViewById(R.id.mdi_tc).isEnabled());
    }

    @Test
    public void theWhyFollowsOnlyARightAnswer() {
        Activity screen = openOn(241, "xyn = 1");
        String[] row = shown(screen, 241);
        enter(screen, 241, row[0]);
        screen.findViewById(R.id.bt_sm).performClick();
        // After a right answer bt_sk reads "the why.", and tapping it appends the explanation to
        // the question.
        assertEquals("the why.", text(screen, R.id.bt_sk));
        screen.findViewById(R.id.bt_sk).performClick();
        assertTrue(text(screen, R.id.mdi_qs).endsWith(explanation(screen)));

        Activity wrong = openOn(241, "xyn = 1");
        row = shown(wrong, 241);
        // A wrong key repeated to the answer's length gives a wrong answer, after which bt_sk is
        // empty and disabled.
        enter(wrong, 241, ScoringTest.otherKey(wrong, row[0]).repeat(row[0].length()));
        wrong.findViewById(R.id.bt_sm).performClick();
        assertEquals("", text(wrong, R.id.bt_sk));
        assertFalse(wrong.findViewById(R.id.bt_sk).isEnabled());
    }

    @Test
    public void nextAndTheCountdownOpenThePendingScreen() {
        Activity screen = open(181);
        enter(screen, 181, shown(screen, 181)[0]);
        screen.findViewById(R.id.bt_sm).performClick();
        assertEquals("Next >", text(screen, R.id.bt_sm));
        screen.findViewById(R.id.bt_sm).performClick();
        OpTest.assertOpenedPendingScreen(screen, OpTest.db(screen));

        Activity alone = open(181);
        enter(alone, 181, shown(alone, 181)[0]);
        alone.findViewById(R.id.bt_sm).performClick();
        // Six seconds after submitting, the countdown alone opens a pending screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        OpTest.assertOpenedPendingScreen(alone, OpTest.db(alone));
    }

    @Test
    public void resetClearsTheTypedAnswer() {
        Activity screen = open(251);
        String blanks = shown(screen, 251)[2];
        for (int i = 0; i < Integer.parseInt(blanks); i++) {
            screen.findViewById(R.id.op_one).performClick();
        }
        assertTrue(screen.findViewById(R.id.bt_sm).isEnabled());
        screen.findViewById(R.id.bt_rs).performClick();
        // After Reset, mad_one shows the nco text again, and Submit and Reset are both disabled.
        assertEquals(blanks, text(screen, R.id.mad_one));
        assertFalse(screen.findViewById(R.id.bt_sm).isEnabled());
        assertFalse(screen.findViewById(R.id.bt_rs).isEnabled());
    }

    @Test
    public void dayRollsOver() {
        SQLiteDatabase db = ScreenTest.bank();
        db.execSQL("update tt set fda = " + OpTest.today() + ", cd = " + OpTest.today());
        db.execSQL("update iqt set cas = 11 where _id = 1");
        open(2121);
        // On the same day, opening a screen moves row 1 from cas 11 to cas 9.
        assertEquals(9, OpTest.number(db, "select cas from iqt where _id = 1"));

        // With cd set to yesterday, the next opening sets cd to today and moves rows 1 and 2 to
        // cas 7.
        db.execSQL("update tt set cd = " + (OpTest.today() - 1));
        db.execSQL("update iqt set cas = 11 where _id = 2");
        open(2121);
        assertEquals(OpTest.today(), OpTest.number(db, "select cd from tt"));
        assertEquals(7, OpTest.number(db, "select cas from iqt where _id = 1"));
        assertEquals(7, OpTest.number(db, "select cas from iqt where _id = 2"));
    }

    @Test
    public void countersShowToday() {
        Activity right = open(141);
        enter(right, 141, shown(right, 141)[0]);
        right.findViewById(R.id.bt_sm).performClick();
        Activity wrong = open(141);
        QuestionTest.find(wrong.getWindow().getDecorView(), shown(wrong, 141)[0], true).performClick();
        wrong.findViewById(R.id.bt_sm).performClick();
        // One right and one wrong answer on 141, plus tim = 1 on every 162 row, set what the
        // counters read.
        OpTest.db(wrong).execSQL("update iqt set tim = 1 where typ = 162");

        Activity screen = open(162);
        assertEquals("1 /2 today", text(screen, R.id.mli_tr));
        // (int)(100.0 / 501) is 0, so the expected text is "0.0 % so far".
        assertEquals((float) (int) (100.0 / 501) + " % so far", text(screen, R.id.mli_ar));
        assertEquals("attempted once.", text(screen, R.id.mli_at));
    }
}

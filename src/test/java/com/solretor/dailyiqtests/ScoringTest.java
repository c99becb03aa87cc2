/*
 * Checks that wrong answers are scored Incorrect and stored with tim 1 and tac 0, and that a
 * cleared pick fills again first. It also checks that a one-character second answer enables Submit
 * and that 501 right answers reset the counts. otherKey supplies a wrong key through
 * QuestionTest.find with other set.
 */
package com.solretor.dailyiqtests;

import static com.solretor.dailyiqtests.QuestionTest.enter;
import static com.solretor.dailyiqtests.QuestionTest.open;
import static com.solretor.dailyiqtests.QuestionTest.shown;
import static com.solretor.dailyiqtests.QuestionTest.stored;
import static com.solretor.dailyiqtests.QuestionTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScoringTest {

    /** A key other than the first character of the answer. */
    static String otherKey(Activity screen, String answer) {
        // Returns the first visible op_ key whose text is not the answer's first character, so
        // answer "42" avoids only "4"; find returns null when no such key shows.
        return QuestionTest.find(screen.getWindow().getDecorView(), answer.substring(0, 1), true)
                .getText().toString();
    }

    private static void assertIncorrect(Activity screen) {
        screen.findViewById(R.id.bt_sm).performClick();
        assertEquals("Incorrect", text(screen, R.id.mdi_qs));
        long[] stored = stored(screen);
        assertEquals(1, stored[0]);
        assertEquals(0, stored[1]);
    }

    @Test
    public void wrongPickIsIncorrect() {
        Activity screen = open(141);
        String[] row = shown(screen, 141);
        QuestionTest.find(screen.getWindow().getDecorView(), row[0], true).performClick();
        assertIncorrect(screen);
    }

    @Test
    public void twoPicksInTheWrongOrderAreIncorrect() {
        Activity screen = open(162);
        String[] row = shown(screen, 162);
        enter(screen, 162, row[1], row[0]);
        assertIncorrect(screen);
    }

    @Test
    public void wrongKeysAreIncorrect() {
        Activity screen = open(2101);
        String[] row = shown(screen, 2101);
        // nco copies of that key fill every blank, and the first one already differs from the
        // answer.
        enter(screen, 2101, otherKey(screen, row[0]).repeat(Integer.parseInt(row[2])));
        assertIncorrect(screen);
    }

    @Test
    public void wrongFirstOfTwoKeyedAnswersIsIncorrect() {
        Activity screen = open(282);
        String[] row = shown(screen, 282);
        // The wrong key fills the nco blanks of the first answer, then the second answer is typed
        // right.
        enter(screen, 282, otherKey(screen, row[0] + row[1]).repeat(Integer.parseInt(row[2])), row[1]);
        assertIncorrect(screen);
    }

    @Test
    public void aClearedFirstPickIsFilledAgainFirst() {
        for (int type : new int[] {162, 1102}) {
            Activity screen = open(type);
            String[] row = shown(screen, type);
            // First, second, first, first must still end Correct: the third tap empties the first
            // slot, and the fourth must fill that same slot again.
            enter(screen, type, row[0], row[1], row[0], row[0]);
            screen.findViewById(R.id.bt_sm).performClick();
            assertEquals(type + "", "Correct", text(screen, R.id.mdi_qs));
        }
    }

    @Test
    public void aOneCharacterSecondAnswerOpensSubmit() {
        for (int type : new int[] {282, 2102, 2122}) {
            // Cuts every second answer of the type to its first character and sets nct to 1.
            ScreenTest.bank().execSQL("update iqt set ant = substr(ant, 1, 1), nct = 1 where typ = " + type);
            Activity screen = open(type);
            String[] row = shown(screen, type);
            enter(screen, type, row[0], row[1]);
            assertTrue(type + "", screen.findViewById(R.id.bt_sm).isEnabled());
            screen.findViewById(R.id.bt_sm).performClick();
            assertEquals("Correct", text(screen, R.id.mdi_qs));
        }
    }

    @Test
    public void cycleEndsAt501RightAnswers() {
        Activity screen = open(141);
        SQLiteDatabase db = OpTest.db(screen);
        // Marks rows 1 to 501 as right; opening another screen must zero tim and tac on every row
        // and show 0.0 %.
        db.execSQL("update iqt set tac = 1, tim = 2 where _id <= 501");
        open(2122);
        assertEquals(0, OpTest.number(db, "select count(*) from iqt where tac != 0 or tim != 0"));
        assertEquals("0.0 % so far", text(open(151), R.id.mli_ar));
    }
}

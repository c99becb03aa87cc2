/*
 * Robolectric tests of the launcher activity Op. They check that it stores today's day number,
 * enables Start after a delay and opens a screen with a pending row, opens the policy page and
 * leaves on a second back press. They also check that it counts down to a screen on its own and
 * shows the time of one right answer. Time moves only through idleFor on the main looper. The
 * static helpers read the database directly, and the other test classes reuse them.
 */
package com.solretor.dailyiqtests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneOffset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OpTest {

    /**
     * Opens the IQdb file by path, read-write and with no create flag, so the file must already
     * exist, as it does after Op's setup or ScreenTest.bank.
     */
    static SQLiteDatabase db(android.content.Context context) {
        return SQLiteDatabase.openDatabase(context.getDatabasePath("IQdb").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * longForQuery returns the first column of the first row and throws when the query yields no
     * row.
     */
    static long number(SQLiteDatabase db, String sql) {
        return android.database.DatabaseUtils.longForQuery(db, sql, null);
    }

    @Test
    public void launchStoresTheFirstDayAndStartsAPendingScreen() {
        Op op = Robolectric.buildActivity(Op.class).setup().get();
        SQLiteDatabase db = db(op);
        assertEquals(today(), number(db, "select fda from tt where _id = 1"));
        assertEquals(today(), number(db, "select cd from tt where _id = 1"));
        assertEquals("0.0 %", ((TextView) op.findViewById(R.id.mli_tr)).getText().toString());

        Button start = op.findViewById(R.id.tit_ld);
        assertFalse(start.isEnabled());
        // 2500 ms of looper time is enough for Start to read "Start >" and become enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("Start >", start.getText().toString());
        assertTrue(start.isEnabled());

        start.performClick();
        assertOpenedPendingScreen(op, db);
    }

    static long today() {
        // Adds 2440587 to the UTC epoch day, so epoch day 10 gives 2440597, the form the test
        // expects in fda and cd.
        return LocalDate.now(ZoneOffset.UTC).toEpochDay() + 2440587;
    }

    /** The activity has left for the screen of a type that still has a pending row. */
    static void assertOpenedPendingScreen(android.app.Activity from, SQLiteDatabase db) {
        // Each getNextStartedActivity call pops one started intent, so a second call yields the
        // next one or null.
        Intent next = shadowOf(from).getNextStartedActivity();
        // A type is pending when one of its rows has tac = 0 and cas neither 9 nor 11; Screens.of
        // throws for a type it has no case for.
        Cursor types = db.rawQuery("select distinct typ from iqt where tac = 0 and cas != 9 and cas != 11", null);
        boolean pending = false;
        while (types.moveToNext()) {
            pending |= Screens.of(types.getInt(0)).getName().equals(next.getComponent().getClassName());
        }
        types.close();
        assertTrue(next.getComponent().getClassName(), pending);
        assertTrue(from.isFinishing());
    }

    @Test
    public void privacyLinkOpensThePolicyPage() {
        Op op = Robolectric.buildActivity(Op.class).setup().get();
        op.findViewById(R.id.mdi_pp).performClick();
        Intent browser = shadowOf(op).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://policy.example/pp.html", browser.getDataString());
    }

    @Test
    public void backTwiceLeaves() {
        Op op = Robolectric.buildActivity(Op.class).setup().get();
        op.onBackPressed();
        assertEquals("Press back again to exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(op.isFinishing());
        op.onBackPressed();
        assertTrue(op.isFinishing());
    }

    @Test
    public void leftAloneTheLauncherCountsDownAndOpensTheQuestion() {
        Op op = Robolectric.buildActivity(Op.class).setup().get();
        Button start = op.findViewById(R.id.tit_ld);
        // 35500 ms puts Op inside its countdown: Start shows one digit from 1 to 4 and nothing has
        // started yet; four more seconds end it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000 + 32000 + 1500));
        assertTrue(start.getText().toString().matches("[1-4]"));
        assertEquals(null, shadowOf(op).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(shadowOf(op).getNextStartedActivity().getComponent().getClassName()
                .matches(".*\\.[OT][a-z]+"));
    }

    @Test
    public void noSecondScreenOpensAfterStartWasTapped() {
        Op op = Robolectric.buildActivity(Op.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        op.findViewById(R.id.tit_ld).performClick();
        // Consumes the intent that the tap on Start produced, so the check after sixty seconds
        // sees only later starts.
        shadowOf(op).getNextStartedActivity();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(null, shadowOf(op).getNextStartedActivity());
    }

    @Test
    public void oneRightAnswerShowsItsTimeAsTheAverage() throws Exception {
        Op op = Robolectric.buildActivity(Op.class).setup().get();
        assertEquals("", QuestionTest.text(op, R.id.mli_tm));
        assertEquals("", QuestionTest.text(op, R.id.mli_at));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        op.findViewById(R.id.tit_ld).performClick();
        Intent start = shadowOf(op).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(
                Class.forName(start.getComponent().getClassName()).asSubclass(Activity.class), start)
                .setup().get();
        SQLiteDatabase db = db(screen);
        int type = (int) number(db, "select typ from iqt where cas = 11");
        String[] row = QuestionTest.shown(screen, type);
        // Two seconds pass before answering so that the stored bt falls between 2 and 4.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        QuestionTest.enter(screen, type, row[0], row[1]);
        screen.findViewById(R.id.bt_sm).performClick();
        long bt = QuestionTest.stored(screen)[2];

        // A fresh Op reads the stored row: with bt = 3 the label reads "3.0s".
        op = Robolectric.buildActivity(Op.class).setup().get();
        assertEquals(bt + ".0s", QuestionTest.text(op, R.id.mli_tm));
        assertEquals("average", QuestionTest.text(op, R.id.mli_at));
    }
}

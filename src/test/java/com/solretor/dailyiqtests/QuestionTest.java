/*
 * Drives each of fifteen question screens through the parameter runner, running both tests once
 * per type number. The first test checks the verdict and the stored row; the second checks that
 * the why's timer ends the screen and leaves no task queued. The static helpers open a screen
 * through Screens.of, read its cas = 11 row, find and tap op_ buttons, type answers and read tim,
 * tac and bt. The other test classes import these helpers.
 */
package com.solretor.dailyiqtests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Each screen answered right, as a person answers it, and the row that it stores. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class QuestionTest {

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> types() {
        List<Object[]> types = new ArrayList<>();
        for (int type : new int[] {141, 151, 161, 181, 162, 1102, 241, 251, 281, 2101, 2121, 2129, 282, 2102, 2122}) {
            types.add(new Object[] {type});
        }
        return types;
    }

    private final int type;

    public QuestionTest(int type) {
        this.type = type;
    }

    /** The screen for a type, opened as Next opens it. */
    static Activity open(int type) {
        return Robolectric.buildActivity(Screens.of(type)).setup().get();
    }

    /** The row that the open screen shows: ano, ant, nco. */
    static String[] shown(Activity screen, int type) {
        // Binds the type as text and reads only the first matching row; the assertion fails when
        // no row of the type has cas = 11.
        Cursor c = OpTest.db(screen).rawQuery(
                "select ano, ant, nco from iqt where cas = 11 and typ = ?", new String[] {"" + type});
        assertTrue(c.moveToFirst());
        String[] row = {c.getString(0), c.getString(1), c.getString(2)};
        c.close();
        return row;
    }

    /** Taps the visible option or key whose text is the given one. */
    static void tap(Activity screen, String text) {
        Button key = find(screen.getWindow().getDecorView(), text, false);
        assertTrue("no option " + text, key != null);
        key.performClick();
    }

    /** The first visible option or key whose text is the given one, or, with other, is not. */
    static Button find(View view, String text, boolean other) {
        // A match is a visible Button whose id entry starts with "op_" and whose text equals the
        // given text, or differs from it when other is true; every visible Button reached needs an
        // id, as getResourceEntryName throws for one without.
        if (view instanceof Button && view.getVisibility() == View.VISIBLE
                && view.getResources().getResourceEntryName(view.getId()).startsWith("op_")
                && ((Button) view).getText().toString().equals(text) != other) {
            return (Button) view;
        }
        // Searches depth-first in child order, so the first match in layout order wins; children
        // are searched even when their group is hidden.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = find(((ViewGroup) view).getChildAt(i), text, other);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types each answer: a pick screen takes it whole, a keypad a character a tap. */
    static void enter(Activity screen, int type, String... answers) {
        for (String answer : answers) {
            // getString gives null for a NULL column, so a row with no second answer enters only
            // its first.
            if (answer == null) {
                continue;
            }
            // && binds before ||: types below 200 and from 1001 to 1999, such as 162 or 1102, take
            // the answer in one tap, while 2101 takes "42" as a tap on 4 and then one on 2.
            if (type < 200 || type > 1000 && type < 2000) {
                tap(screen, answer);
            } else {
                for (char c : answer.toCharArray()) {
                    tap(screen, String.valueOf(c));
                }
            }
        }
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString().trim();
    }

    static long[] stored(Activity screen) {
        // Reads the first row with cas = 11 whatever its type, returning tim, tac and bt in that
        // order.
        Cursor c = OpTest.db(screen).rawQuery(
                "select tim, tac, bt from iqt where cas = 11", null);
        assertTrue(c.moveToFirst());
        long[] row = {c.getLong(0), c.getLong(1), c.getLong(2)};
        c.close();
        return row;
    }

    @Test
    public void rightAnswerIsCorrectAndStored() {
        Activity screen = open(type);
        String[] row = shown(screen, type);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        enter(screen, type, row[0], row[1]);
        screen.findViewById(R.id.bt_sm).performClick();
        assertEquals("Correct", text(screen, R.id.mdi_qs));
        long[] stored = stored(screen);
        assertEquals(1, stored[0]);
        assertEquals(1, stored[1]);
        assertTrue("bt " + stored[2], stored[2] >= 2 && stored[2] <= 4);
    }

    @Test
    public void theWhyKeepsItsTwelveSecondsAndNothingOutlivesTheScreen() {
        // Marks every row of the type with xyn = 0 as cas = 11 before the screen opens.
        ScreenTest.bank().execSQL("update iqt set cas = 11 where typ = " + type + " and xyn = 0");
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(Screens.of(type)).setup();
        Activity screen = controller.get();
        String[] row = shown(screen, type);
        enter(screen, type, row[0], row[1]);
        screen.findViewById(R.id.bt_sm).performClick();
        screen.findViewById(R.id.bt_sk).performClick();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Nothing may start within eleven seconds of the tap, and by thirteen seconds the screen
        // has finished.
        looper.idleFor(Duration.ofSeconds(11));
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        looper.idleFor(Duration.ofSeconds(2));
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
        looper.idle();
        assertTrue(looper.isIdle());
        // After destroy no task may stay queued on the main looper, so every timer the screen
        // posted has to be gone once it ends.
        assertEquals(Duration.ZERO, looper.getNextScheduledTaskTime());
    }
}

/*
 * Prints each visible text that has an id, on the launcher and on the first question screen, as
 * lines of resource entry name and text. The start method drives Op, and the two print overloads
 * walk each window's view tree depth-first from its decor view.
 */
package com.solretor.dailyiqtests;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric is the app's host here. It opens Op as the launcher does, lets the ready
 * delay pass, taps Start, opens the screen that Op asked for and prints what both show.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity op = Robolectric.buildActivity(Op.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        print(op);
        op.findViewById(R.id.tit_ld).performClick();
        Intent next = shadowOf(op).getNextStartedActivity();
        Class<? extends Activity> screen =
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // The screen gets the started intent itself, as it would from the system.
        print(Robolectric.buildActivity(screen, next).setup().get());
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            // A hidden view ends the walk of its whole subtree, unlike QuestionTest.find.
            return;
        }
        // Buttons are TextViews too, so keys print; views with no id or with blank text are
        // skipped, and line breaks print as " / ".
        if (view instanceof TextView && view.getId() != View.NO_ID) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                System.out.println(view.getResources().getResourceEntryName(view.getId()) + ": "
                        + text.replace("\n", " / "));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

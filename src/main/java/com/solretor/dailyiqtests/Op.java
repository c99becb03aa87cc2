/*
 * Drives the entry screen of a daily question routine. onCreate opens IQdb, reads the tt settings
 * row into fields, shifts question statuses by today's day number, shows progress, and resets all
 * questions once 501 are taken. After a random 1 to 2 second delay the start button is enabled. A
 * tap, or a 5 second countdown started 32 seconds later, opens the activity for the randomly drawn
 * question type. The database and timers are released in onDestroy.
 */
package com.solretor.dailyiqtests;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

public class Op extends Activity {


    private static final String TAG = "MyApp";


    /**
     * Wall-clock time at which checkDate ran; its value in seconds feeds ml_tjd.
     */
    long startMillis = 0;
    CountDownTimer autoTimer;
    CountDownTimer readyTimer;

    String dateFormat = "dd MMMM yyyy";
    /**
     * testId through testDateTime are filled by readTodayTest from the tt row by column position;
     * only testDate (cd) and firstDayAccess (fda) are read back on this screen, and 0 means not
     * yet set.
     */
    int testId = 0;
    int testCategory = 0;
    long testDate = 0;
    int testLevelQuestions = 0;
    long firstDayAccess = 0;
    int requiredScore = 0;
    int questionCount = 0;
    String testSubjectOne = "";
    int questionTotal = 0;
    String testSubjectTwo = "";
    int totalQuestionsAnswered = 0;
    String testSubjectThree = "";
    int timesAnswered = 0;
    int testIndexOne = 0;
    int answeredStreak = 0;
    int testIndexTwo = 0;
    int testActive = 0;
    int testIndexThree = 0;
    int bestTimeTotal = 0;
    int testIndexFour = 0;
    int completedQuestions = 0;
    long testDateTime = 0;
    /**
     * pendingCount through totalAnswered come from updateCounts; testType decides which activity
     * cancelAndOpenNext starts.
     */
    int pendingCount = 0;
    int testType = 0;
    int minBestTime = 0;
    int totalBt = 0;
    int totalAnswered = 0;

    IQdb quizDatabase;
    ObjectAnimator textColorAnimator;
    private AdView adView;
    private InterstitialAd interstitial;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to be called before setContentView. getTodayTest has to run
        // before checkDate and showComment, which read the fields it fills.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_op);



        loadBannerAd();
        openDB();
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        getTodayTest();

        // Disabled until the ready timer ends; its click handler is also attached only then, in
        // b_bt.
        Button btn = (Button) findViewById(R.id.tit_ld);
        btn.setEnabled(false);


        // checkEnd runs after updateCounts, so the counts shown come from before any reset.
        checkDate();
        updateCounts();
        checkEnd();


        startReadyTimer();

        setupPrivacyLink();

    }

    private void setupPrivacyLink() {
        Button ppLink = (Button) findViewById(R.id.mdi_pp);
        ppLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://policy.example/pp.html"));
                  startActivity(browserIntent);
            }
        });
    }


    /**
     * Records today's day number and shifts statuses. On first use (fda still 0), fda and cd are
     * written, but the field testDate keeps its old value, so the else branch runs too. On the
     * same day as cd, status 11 rows become 9. On a different day, cd becomes today and 9 and 11
     * rows become 7; for example, testDate 100 and startDay 101 give u_cd(101) and u_cas(7).
     */
    private void checkDate() { //get date update
        Calendar cc = Calendar.getInstance();
        startMillis = cc.getTimeInMillis();
        long startSec = startMillis / 1000;
        int startDay = (int) quizDatabase.ml_tjd(startSec);

        if (firstDayAccess == 0) {
            quizDatabase.u_fda(startDay);
            quizDatabase.u_cd(startDay);
        }
        if (testDate == startDay) {
            quizDatabase.u_cas(9);
        } else if (testDate != startDay) {
            quizDatabase.u_cd(startDay);
            quizDatabase.u_cas(7);
        }
    }

    private void startReadyTimer() {

        Random randomInt = new Random();
        // randomTime is 1 to 4: 1 waits 1000 ms, 2 waits 1500 ms, and 3 or 4 wait 2000 ms, so the
        // longest delay is twice as likely as either shorter one.
        int randomTime = randomInt.nextInt(4) + 1;
        int countDownMillis;
        if (randomTime > 1) {
            if (randomTime == 2) {
                countDownMillis = 1500;
            } else {
                if (randomTime >= 3) {
                    countDownMillis = 2000;

                } else {
                    countDownMillis = 1000;
                }
            }
        } else {
            countDownMillis = 1000;
        }


        // With a 1000 ms interval and an empty onTick, only onFinish does any work.
        readyTimer = new CountDownTimer(countDownMillis, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            // Turns the disabled placeholder into the start button. Its text color cycles between
            // two colors every 2 s until onDestroy cancels the animator. Then the click handler
            // and the 32 s fallback are set and a quote is shown.
            public void onFinish() {
                if (readyTimer != null) {
                    readyTimer.cancel();
                }
                Button btn = (Button) findViewById(R.id.tit_ld);
                TextView ll_tv = (TextView) findViewById(R.id.ll_tv);
                Animation anim5 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dis5);
                btn.startAnimation(anim5);
                btn.setText(" ");
                Animation anim4 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.op_sa);
                btn.startAnimation(anim4);
                btn.setEnabled(true);
                btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
                textColorAnimator = ObjectAnimator.ofInt(btn,
                        "textColor", getApplication().getResources().getColor(R.color.ugy), getApplication().getResources().getColor(R.color.grsv));
                textColorAnimator.setDuration(2000);
                textColorAnimator.setEvaluator(new ArgbEvaluator());
                textColorAnimator.setRepeatCount(ValueAnimator.INFINITE);
                textColorAnimator.setRepeatMode(ValueAnimator.REVERSE);
                textColorAnimator.start();
                btn.setText("Start >");
                b_bt();
                // Left alone on the launcher, the countdown starts and opens the question itself.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // isFinishing is true once finish has been called, for example after a tap
                        // opened the next activity, so the countdown is not started on a closing
                        // screen.
                        if (!isFinishing()) {
                            startAutoTimer();
                        }
                    }
                }, 32000);

                Animation anim7 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app7);
                ll_tv.startAnimation(anim7);

                showComment();
            }
        }.start();
    }


    /**
     * Counts down 5 s on the button and then opens the next activity. The seconds field of
     * millisUntilFinished is shown, so 3980 ms displays as 3.
     */
    private void startAutoTimer() {
        final Button btn = (Button) findViewById(R.id.tit_ld);
        autoTimer = new CountDownTimer(5000, 1000) {

            public void onTick(long millisUntilFinished) {
                btn.setTextColor(Color.parseColor("#5B5B5B"));
                btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
                String formatted = new SimpleDateFormat("s").format(new Date(millisUntilFinished));
                btn.setText(formatted);
            }

            public void onFinish() {
                cancelAndOpenNext();
            }
        }.start();
    }

    /**
     * Cancels both timers first so neither fires after the hand-off. Then it starts the activity
     * for testType with FLAG_ACTIVITY_CLEAR_TOP and finishes this one. A testType with no branch,
     * such as 0, starts nothing and leaves this screen open.
     */
    private void cancelAndOpenNext() {
        if (readyTimer != null) {
            readyTimer.cancel();
        }

        if (autoTimer != null) {
            autoTimer.cancel();
        }

        if (testType == 1102) {
            Intent intent = new Intent(this, Otent.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            this.finish();
        }
        else if (testType == 141) {
            Intent intent = new Intent(this, Ofou.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            this.finish();
        }
        else if (testType == 151) {
            Intent intent = new Intent(this, Ofiv.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            this.finish();
        }
        else if (testType == 161) {
            Intent intent = new Intent(this, Osix.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            this.finish();
        }
        else if (testType == 162) {
            Intent intent = new Intent(this, Osixt.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            this.finish();
        }
        else if (testType == 181) {
            Intent intent = new Intent(this, Oeig.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            this.finish();
        }
        else if (testType == 2101) {
            Intent intent = new Intent(this, Tten.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            this.finish();
        }
        else if (testType == 2102) {
            Intent intent = new Intent(this, Ttent.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            this.finish();
        }
        else if (testType == 2121) {
            Intent intent = new Intent(this, Ttwe.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            this.finish();
        }
        else if (testType == 2122) {
            Intent intent = new Intent(this, Ttwet.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            this.finish();
        }
        else if (testType == 2121) {
            Intent intent = new Intent(this, Ttwe.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            this.finish();
        }
        else if (testType == 241) {
            Intent intent = new Intent(this, Tfou.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            this.finish();
        }
        else if (testType == 251) {
            Intent intent = new Intent(this, Tfiv.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            this.finish();
        }
        else if (testType == 281) {
            Intent intent = new Intent(this, Teig.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            this.finish();
        }
        else if (testType == 282) {
            Intent intent = new Intent(this, Teigt.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            this.finish();
        }

        else if (testType == 2129) {
            Intent intent = new Intent(this, Ttweh.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            this.finish();
        }


    }


    /**
     * firstDayAccess is the value read before checkDate, so a first-ever launch shows the fixed
     * line. Otherwise randomLine is 1 to 69: 1 to 25 each pick a quote, and 26 to 69 all pick the
     * ads line, so that line appears 44 times in 69.
     */
    private void showComment() {
        TextView ll_tv = (TextView) findViewById(R.id.ll_tv);
        if (firstDayAccess == 0) {

            ll_tv.setText("The journey of a thousand leagues \n begins with but a single step.\n");
        } else {

            Random randomInt = new Random();
            int randomLine = randomInt.nextInt(69) + 1;

            String comment = (randomLine == 1) ? "Give it a sec.\n This page will automatically refresh.\n":

             (randomLine == 2) ? "Love is triumph of imagination over intelligence.\n":

             (randomLine == 3) ? "Wit is educated insolence.\n":

            (randomLine == 4) ? "Wherever smart people work,\n doors are unlocked.\n":

            (randomLine == 5) ? "Common sense is genius dressed in its working clothes.\n":

            (randomLine == 6) ? "Action is the real measure of intelligence.\n":

            (randomLine == 7) ? "Intelligence is the ability to adapt to change.\n":

            (randomLine == 8) ? "Failure is simply the opportunity to begin again.\n":

            (randomLine == 9) ? "Intelligence without ambition is a bird without wings.\n":

            (randomLine == 10) ? "If everyone thinks alike,\nthen someone isn't thinking.\n":

            (randomLine == 11) ? "An intellectual is someone whose mind watches itself.\n":

            (randomLine == 12) ? "Genius is talent sent on fire by courage.\n":

            (randomLine == 13) ? "To think is to practice brain chemistry.\n":

            (randomLine == 14) ? "The best intelligence test is what we do with our leisure.\n":

            (randomLine == 15) ? "Intelligence is nothing without delight.\n":

            (randomLine == 16) ? "For all practical purposes,\nyou are just your intelligence.\n":

            (randomLine == 17) ? "You have to be smart.\nThe easy days are over.\n":

            (randomLine == 18) ? "Clear thinking requires courage rather than intelligence.\n":

            (randomLine == 19) ? "Genius is initiative on fire.\n":

            (randomLine == 20) ? "I not only use all the brains that I have,\nbut all that I can borrow.\n":

            (randomLine == 21) ? "Don't leave home without your sword - your intellect.\n":

            (randomLine == 22) ? "It is good to rub and polish our brain against that of others.\n":

            (randomLine == 23) ? "Genius is the ability to renew one's emotions in daily experience.\n":

            (randomLine == 24) ? "Always be smarter than the people who hire you.\n":

            (randomLine == 25) ? "These little grey cells.\nIt is up to them.\n":

            (randomLine >= 26) ? "This app is supported by ads.\n":
                    " ";
            ll_tv.setText(comment);
        }

    }
    /**
     * Tapping goes through cancelAndOpenNext, which also stops the countdown so it cannot open a
     * second screen.
     */
    public void b_bt() {
        final Button btn = (Button) findViewById(R.id.tit_ld);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn.setText(" ");
                cancelAndOpenNext();
            }
        });
    }

    private void getTodayTest() {

        readTodayTest(quizDatabase.gd_tt());
    }

    /**
     * gd_tt limits the result to one row, so the loop body runs at most once. An empty cursor
     * leaves every field at its default, 0 or an empty string. Indices follow the column array in
     * gd_tt.
     */
    private void readTodayTest(Cursor c) {
        if (c.moveToFirst()) {
            do {
                testId = c.getInt(0);
                testDate = c.getLong(1);
                firstDayAccess = c.getLong(2);
                questionCount = c.getInt(3);
                questionTotal = c.getInt(4);
                totalQuestionsAnswered = c.getInt(5);
                timesAnswered = c.getInt(6);
                answeredStreak = c.getInt(7);
                testActive = c.getInt(8);
                bestTimeTotal = c.getInt(9);
                completedQuestions = c.getInt(10);
                testCategory = c.getInt(11);
                testLevelQuestions = c.getInt(12);
                requiredScore = c.getInt(13);
                testSubjectOne = c.getString(14);
                testSubjectTwo = c.getString(15);
                testSubjectThree = c.getString(16);
                testIndexOne = c.getInt(17);
                testIndexTwo = c.getInt(18);
                testIndexThree = c.getInt(19);
                testIndexFour = c.getInt(20);
                testDateTime = c.getLong(21);
            } while (c.moveToNext());
        }
        c.close();

    }


    /**
     * Must run before getTodayTest and every other IQdb call in onCreate.
     */
    private void openDB()

    {
        quizDatabase = new IQdb(this);
        quizDatabase.open();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        quizDatabase.close();
        if (readyTimer != null) {
            readyTimer.cancel();
        }
        if (autoTimer != null) {
            autoTimer.cancel();
        }
        if (textColorAnimator != null) {
            textColorAnimator.cancel();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        quizDatabase.open();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Static, so the last press time survives a new instance in the same process. Pressed at t and
     * again at t+1000, the second press exits; at t+2000 the toast shows again.
     */
    private static long backPressedMillis;

    @Override
    public void onBackPressed() {
        if (backPressedMillis + 1500 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            exx_t();
        }


    }

    /**
     * Shows the hint and starts the 1500 ms window that onBackPressed checks.
     */
    public void exx_t() {
        String text = "Press back again to exit.";
        int duration = Toast.LENGTH_SHORT;
        Toast toast = Toast.makeText(getBaseContext(), text, duration);
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 400);
        toast.show();
        backPressedMillis = System.currentTimeMillis();
    }


    /**
     * Reads the pending count, a random pending type, the minimum and sum of bt, and the taken
     * count, then shows the average time and progress. The testType set here is what a tap later
     * opens.
     */
    private void updateCounts() {
        TextView mli_tr = (TextView) findViewById(R.id.mli_tr);
         TextView mli_tm = (TextView) findViewById(R.id.mli_tm);
         TextView mli_at = (TextView) findViewById(R.id.mli_at);

        pendingCount = (int) quizDatabase.pr_ct();
        testType = (int) quizDatabase.rd_ty();
        minBestTime = (int) quizDatabase.bt_ev();
        totalBt = (int) quizDatabase.tt_bt();
        totalAnswered = (int) quizDatabase.tt_ac();


        if(minBestTime == 0){
            mli_tm.setText(" ");
            mli_at.setText(" ");
        }
        else if (minBestTime > 0) {
            // The bt per answered row is truncated to two decimals. For example, totalBt 50 and
            // totalAnswered 4 give 12.5, shown as "12.5s". With totalAnswered 0, the double
            // division gives Infinity and the cast gives Integer.MAX_VALUE.
            double testAct = (double) totalBt / (double) totalAnswered;
            int testActI = (int) (testAct * 100);
            float ff = (float) testActI / 100;

            mli_tm.setText(ff + "s");
            mli_at.setText("average");
        }


        // Progress is taken rows over 501, truncated to a whole percent and shown as a float: 50
        // taken gives 0.0998, then 9, shown as "9.0 %".
        int testsAnsweredCount = (int) quizDatabase.tt_ac();
        double testsAnswered = testsAnsweredCount;
        double inTotalTests =  501;
        double testPercentD = (testsAnswered / inTotalTests);
        int testPercentI = (int) (testPercentD * 100);
        float ff = (float) testPercentI;
        String testPercentF = ff + " %";
        mli_tr.setText(testPercentF);
    }




    /**
     * When exactly 501 rows have tac 1, rs_tt clears tac and tim on every row so a new round
     * starts; updateCounts uses the same 501 as its total.
     */
    private void checkEnd() {
        int tst =  (int) quizDatabase.ck_end();
        if (tst == 501) {
            quizDatabase.rs_tt();
        }
    }

    /**
     * Loads a default ad request into the banner view from the layout; onCreate calls
     * MobileAds.initialize only after this.
     */
    private void loadBannerAd() {
        AdView adView = (AdView) this.findViewById(R.id.bp_adv);
        AdRequest request = new AdRequest.Builder()

                .build();

        adView.loadAd(request);

    }


}

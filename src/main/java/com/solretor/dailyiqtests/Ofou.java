/*
 * Shows one four-choice question read from IQdb, times the answer, saves the result, and then
 * opens the next activity picked by a value from the same database. onCreate opens the database,
 * loads the question and topic rows into fields, runs the date and count checks, starts the
 * one-second timer and wires the buttons. Picking an option enables submit. Submit compares the
 * pick with answerText, writes the stats, stops the timer, turns submit into a Next button and
 * starts a countdown that ends in navigateNext. The fields startRun, autoAdvanceTimer and quizDb
 * are shared across the lifecycle methods, and quizDb must be open before any query runs.
 */
package com.solretor.dailyiqtests;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * Implements RewardedVideoAdListener so the rewarded ad created in onCreate reports back here.
 * Only the closed and completed callbacks do any work.
 */
public class Ofou extends Activity implements  RewardedVideoAdListener   {
    // Timer
    private boolean startRun;
    /**
     * Runs the timer runnable on the main thread. onDestroy removes every callback on this
     * handler, and that is what ends the repost loop.
     */
    private final Handler handler = new Handler();
    /**
     * Holds startRun while the activity is paused. It starts as true, so the first onResume after
     * onCreate leaves the clock running.
     */
    private boolean resumeRun = true;
    /**
     * Elapsed seconds on this question. It is saved and restored through the instance Bundle and
     * passed to u_bt as the time of a correct answer.
     */
    private int seconds = 0;

    // Dialog
    private String clalKey = "za";
    /**
     * Used as the owner when the explanation dialogs are built.
     */
    final Context context = this;

    //Auto Ad
    private AdView adView;
    private InterstitialAd interstitial;
    /**
     * Static, so it persists across instances of this activity. It holds the time of the last back
     * press in milliseconds.
     */
    private static long back_pressed;
    private RewardedVideoAd mRewardedVideoAd;

    //Dates
    String dateFormat = "dd MMMM yyyy";
    /**
     * When 1, onRewardedVideoCompleted puts answerText before the explanation.
     */
    int showAnswerFlag = 1;
    /**
     * Points to the most recently started colour animator. setupSubmit reassigns it, so it can end
     * up pointing at the submit button's animation.
     */
    ObjectAnimator textColorAnim;
    /**
     * Keeps a reference to the why-button animator so onDestroy can cancel it after textColorAnim
     * has been reassigned.
     */
    ObjectAnimator whyColorAnim;

    //Font sizes
    int textSizeLarge=26;
    /**
     * Question and explanation sizes in sp, chosen from the stored lengths by displayQuestion and
     * showExplanation.
     */
    int textSizeMedium=24;
    int textSizeSmall=18;
    /**
     * Texts of the four option buttons, copied from optionOneText to optionFourText in
     * displayQuestion.
     */
    String choiceOne = " ";
    String choiceFour = " ";
    String choiceTwo = " ";
    String choiceThree = " ";
    /**
     * 0 means nothing is picked; 1 to 4 match option buttons op_one to op_fou. The click handlers
     * switch it on and off.
     */
    int selectedIndex = 0;
    /**
     * The text of the picked button. Submit compares it with answerText using equals, so case and
     * spacing must match exactly.
     */
    String selectedAnswer = " ";
    /**
     * Row key passed to every per-question update: u_cel, u_bt, u_tim and u_tac.
     */
    int questionId = 0;
    String optionFourText = "";
    /**
     * This and the question fields below are filled by readQuestion in cursor column order 0 to
     * 36.
     */
    int questionType = 0;
    String optionFiveText = "";
    int answerLength = 0;
    String optionSixText = "";
    String answerText = "";
    String optionSevenText = "";
    int altAnswerLength = 0;
    String optionEightText = "";
    String altAnswerText = "";
    String optionNineText = "";
    int choiceHits = 0;
    String optionTenText = "";
    String answerHint = "";
    String optionElevenText = "";
    String unitText = "";
    String optionTwelveText = "";
    /**
     * 1 marks that the row has an explanation. It is combined with checkOn before any why button
     * is offered.
     */
    int hasExplanation = 0;
    /**
     * Stored attempt count. Submit writes this value plus one, and loadCounts shows it.
     */
    int timesAttempted = 0;
    String explanationText = "";
    String bestTime = "";
    int explanationLength = 0;
    String extraOneText = "";
    String questionText = "";
    String extraTwoText = "";
    int questionLength = 0;
    String extraThreeText = "";
    String optionOneText = "";
    /**
     * nextOne to nextFour come from cursor columns 31 to 34.
     */
    int nextOne = 0;
    String optionTwoText = "";
    int nextTwo = 0;
    String optionThreeText = "";
    int nextThree = 0;
    int nextFour = 0;
    int caseFlag = 0;
    int timesAnsweredCorrect = 0;
    /**
     * 1 if a network was active or connecting when checon ran in onCreate. It is not rechecked
     * later.
     */
    int checkOn = 0;

    //Question list
    int availableCount = 0;
    /**
     * Read from rd_ty in loadCounts. navigateNext uses it to choose which activity to open next.
     */
    int navType=0;

    //Auto advance
    CountDownTimer autoAdvanceTimer;

    //Achievements
    int todayAnswered=0;
    /**
     * Daily and overall counts from loadCounts, shown in the achievement texts.
     */
    int todayTotal=0;
    int totalAnswered=0;
    int totalBestTimes=0;

    // Topic challnge
    int topicId=0;
    /**
     * Topic fields are filled by readTopic from cursor columns 0 to 21. checkDate reads
     * topicCurrentDay and firstDayAnswered.
     */
    int topicCategory=0;
    long topicCurrentDay=0;
    int topicCleared=0;
    long firstDayAnswered=0;
    int topicRequests=0;
    int topicQuestionCount=0;
    String topicTextOne="";
    int topicTotal=0;
    String topicTextTwo="";
    int topicTotalAnswered=0;
    String topicTextThree="";
    int topicTotalRight=0;
    int topicIntOne=0;
    int topicStreak=0;
    int topicIntTwo=0;
    int topicActive=0;
    int topicIntThree=0;
    int topicBestTotal=0;
    int topicIntFour=0;
    int topicCurrentQuestion=0;
    long topicDueDate=0;

    //Load Db
    IQdb quizDb;

    //Current time
    long omsTime=0;

    /**
     * The call order matters: the window flags go before setContentView, the database opens before
     * any query, and the fields load before the methods that read them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window and set view
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both window calls come before setContentView, because requestWindowFeature throws once
        // content has been added.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.o_fou);


        //Call Ads and check connection
        checon();
        // checon has already run, so checkOn is set before setupSubmit and setupWhyButton read it.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        // The listener is registered before loadRewardedVideoAd so its callbacks reach this
        // activity.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();
        loadBannerAd();


        // Must run first, because every later step below queries quizDb.
        openDatabase();
        // Fetches the question through gr_iqt. If the cursor is empty, every field keeps its
        // initial empty value and displayQuestion shows blank text.
        loadQuestion(new int[]{141,11});
        // Reads the fields that loadQuestion just set.
        displayQuestion();
        // loadTopic must run before checkDate, which reads firstDayAnswered and
        // topicCurrentDay.
        loadTopic();
        checkDate();
        // Runs after loadQuestion because it reads timesAttempted for the attempts text.
        loadCounts();
        // When ck_end returns 501, rs_tt runs before this question is counted.
        checkEnd();

        // Called once for each question shown, with the id loaded above.
        quizDb.u_cel(questionId);

        //Call set options and click listeners
        setupSkip();

        // seconds is restored before timer() starts, so the clock continues from the saved value
        // instead of zero.
        if (savedInstanceState != null) {
            // Restore value of members from saved state
            seconds = savedInstanceState.getInt("seconds");
            startRun = savedInstanceState.getBoolean("startRun");
        }
        timer();
        // Leaves submit disabled. Its listener is attached only once an option is picked.
        setupOptionClicks();
        // Needs hasExplanation from loadQuestion and checkOn from checon, so it has to come after
        // both.
        setupWhyButton();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Keys must match the getInt and getBoolean reads in onCreate.
        savedInstanceState.putInt("seconds", seconds);
        savedInstanceState.putBoolean("startRun", startRun);
    }

    /**
     * Starts a self-rescheduling loop that ticks every second and adds one to seconds on each tick
     * while startRun is true. The loop keeps reposting even when startRun is false, until
     * onDestroy; only the counting stops. Example display: seconds = 3725 shows "1:02:05".
     */
    private void timer(){
        startRun = true;
        // Found once and captured by the runnable, so each tick only formats and sets the text.
        final TextView timeView = findViewById(R.id.mli_tm);
        handler.post(new Runnable() {

            @Override
            public void run() {
                int hours = seconds / 3600;
                int minutes = (seconds % 3600) / 60;
                int secs = seconds % 60;
                // %02d pads minutes and seconds to two digits, so 65 seconds shows as 0:01:05.
                String time = String.format("%d:%02d:%02d", hours, minutes, secs);
                timeView.setText(time);
                if (startRun) {
                    seconds++;
            }
                // Reposts on every tick whether or not counting is on.
                handler.postDelayed(this, 1000);
        }
        });
    }


    /**
     * Picks a text size from the stored questionLength rather than from the string, then fills the
     * question view and the four option buttons.
     */
    private void displayQuestion() {
        final TextView tit_r = (TextView) findViewById(R.id.mdi_qs);
        final Button as_one = findViewById(R.id.op_one);
        final Button as_two = findViewById(R.id.op_two);
        final Button as_thr = findViewById(R.id.op_thr);
        final Button as_fou = findViewById(R.id.op_fou);

         // Bands are up to 40 for large, 41 to 100 for medium and 101 or more for small. For
         // example, questionLength 75 gives 24 sp.
         if (questionLength <= 40) {
            tit_r.setTextSize(textSizeLarge);
        }
        //Size definition 2
         else if (questionLength >= 41 & questionLength<=100) {
            tit_r.setTextSize(textSizeMedium);
        }
        //Size definition 3
        else if (questionLength >= 101) {
            tit_r.setTextSize(textSizeSmall);
         }

        // The entry animation runs only on the first option button.
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app7);
        as_one.startAnimation(animation);

        // The marker qwq becomes a line break, so "Next:qwq2, 4, 8" shows as two lines.
        tit_r.setText(questionText.replace("qwq", "\n"));
        // The list keeps database order, so choiceOne to choiceFour always match optionOneText to
        // optionFourText.
        List<String> items = new ArrayList<String>();
        items.add(optionOneText);
        items.add(optionTwoText);
        items.add(optionThreeText);
        items.add(optionFourText);

         choiceOne = items.get(0);
        choiceTwo = items.get(1);
        choiceThree = items.get(2);
        choiceFour = items.get(3);

        // If any one choice has 6 or more characters, all four buttons switch to 16 sp. For
        // example, "twelve" alone is enough. Otherwise all use 18 sp, so the buttons stay the same
        // size.
        if (choiceOne.length() >= 6 | choiceTwo.length() >= 6 | choiceThree.length() >= 6 | choiceFour.length() >=6) {
            as_one.setTextSize(16);
            as_two.setTextSize(16);
            as_thr.setTextSize(16);
            as_fou.setTextSize(16);
        }
        else {
            as_one.setTextSize(18);
            as_two.setTextSize(18);
            as_thr.setTextSize(18);
            as_fou.setTextSize(18);
        }

        as_one.setText(choiceOne);
        as_two.setText(choiceTwo);
        as_thr.setText(choiceThree);
        as_fou.setText(choiceFour);
    }

    /**
     * Makes the four options a single-choice toggle. Tapping the picked button again clears the
     * pick and disables submit. Tapping another button highlights only that one and rebinds
     * submit.
     */
    private void setupOptionClicks() {
        final Button c_one = findViewById(R.id.op_one);
        final Button c_two = findViewById(R.id.op_two);
        final Button c_thr = findViewById(R.id.op_thr);
        final Button c_fou = findViewById(R.id.op_fou);
        final Button c_sub = findViewById(R.id.bt_sm);

        //set initially submit is disabled
        c_sub.setEnabled(false);

        c_one.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The button is already picked, so this tap undoes the pick.
                if (selectedIndex == 1) {
                    c_one.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_sub.setTextColor(getApplication().getResources().getColor(R.color.lgy));
                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dis5);
                    c_sub.startAnimation(animation);
                    c_sub.setEnabled(false);
                    selectedIndex = 0;
                    // Back to the initial value, so a stale choice cannot be submitted.
                    selectedAnswer = " ";
                } else {
                    c_one.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    c_two.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_thr.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_fou.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_sub.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    c_sub.setEnabled(true);
                    selectedIndex = 1;
                    selectedAnswer = choiceOne;
                    // Replaces the submit listener on every pick, so the listener always holds the
                    // latest index.
                    setupSubmit(selectedIndex);

                }
            }
        });

        // Same toggle as the first button, for index 2.
        c_two.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (selectedIndex == 2) {
                    c_two.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_sub.setTextColor(getApplication().getResources().getColor(R.color.lgy));
                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dis5);
                    c_sub.startAnimation(animation);
                    c_sub.setEnabled(false);
                    selectedIndex = 0;
                    selectedAnswer = " ";
                } else {
                    c_two.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    c_one.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_thr.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_fou.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_sub.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    c_sub.setEnabled(true);
                    selectedIndex = 2;
                    selectedAnswer = choiceTwo;
                    setupSubmit(selectedIndex);
                }
            }
        });

        // Same toggle, for index 3.
        c_thr.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (selectedIndex == 3) {
                    c_thr.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_sub.setTextColor(getApplication().getResources().getColor(R.color.lgy));
                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dis5);
                    c_sub.startAnimation(animation);
                    c_sub.setEnabled(false);
                    selectedIndex = 0;
                    selectedAnswer = " ";
                } else {
                    c_thr.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    c_one.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_two.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_fou.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_sub.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    c_sub.setEnabled(true);
                    selectedIndex = 3;
                    selectedAnswer = choiceThree;
                    setupSubmit(selectedIndex);
                }
            }
        });

        // Same toggle, for index 4.
        c_fou.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (selectedIndex == 4) {
                    c_fou.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_sub.setTextColor(getApplication().getResources().getColor(R.color.lgy));
                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dis5);
                    c_sub.startAnimation(animation);
                    c_sub.setEnabled(false);
                    selectedIndex = 0;
                    selectedAnswer = " ";
                } else {
                    c_fou.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    c_one.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_two.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_thr.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_sub.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    c_sub.setEnabled(true);
                    selectedIndex = 4;
                    selectedAnswer = choiceFour;
                    setupSubmit(selectedIndex);
                }
            }
        });
    }

    /**
     * seld is captured when the submit listener is created and is used only to grey the picked
     * button's text. The answer check uses selectedAnswer.
     */
    private void setupSubmit(final int seld) {
        final Button sub_s = findViewById(R.id.bt_sm);
        final TextView tit_r = (TextView) findViewById(R.id.mdi_qs);
        final Button why_i = (Button) findViewById(R.id.bt_sk);
        final Button as_one = findViewById(R.id.op_one);
        final Button as_two = findViewById(R.id.op_two);
        final Button as_thr = findViewById(R.id.op_thr);
        final Button as_fou = findViewById(R.id.op_fou);


        sub_s.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (seld == 1) {
                    as_one.setTextColor(getApplication().getResources().getColor(R.color.grey));
                } else if (seld == 2) {
                    as_two.setTextColor(getApplication().getResources().getColor(R.color.grey));
                } else if (seld == 3) {
                    as_thr.setTextColor(getApplication().getResources().getColor(R.color.grey));
                } else if (seld == 4) {
                    as_fou.setTextColor(getApplication().getResources().getColor(R.color.grey));
                }
                // Greys all backgrounds and then disables every option, so the pick cannot change
                // after submit.
                as_one.setBackgroundColor(getResources().getColor(R.color.lgy));
                as_two.setBackgroundColor(getResources().getColor(R.color.lgy));
                as_thr.setBackgroundColor(getResources().getColor(R.color.lgy));
                as_fou.setBackgroundColor(getResources().getColor(R.color.lgy));

                as_one.setEnabled(false);
                as_two.setEnabled(false);
                as_thr.setEnabled(false);
                as_fou.setEnabled(false);

                // Freezes seconds, so the value passed to u_bt is the time at the moment of
                // submit.
                startRun = false;

                // Exact, case-sensitive match of the picked button text against cursor column 3.
                if (answerText.equals(selectedAnswer)) {

                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pop);
                    tit_r.startAnimation(animation);
                    tit_r.setTextSize(38);
                    tit_r.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    tit_r.setText("Correct");

                    //time in seconds
                    long[] bestArgs = {questionId, seconds};
                    // Passes questionId and seconds as a long pair.
                    quizDb.u_bt(bestArgs);

                    // Uses the count loaded at start plus one. For example, a stored 3 is written
                    // as 4. The count is not read again from the database.
                    long timValue = timesAttempted +1;
                    long[] timArgs = {questionId, timValue};
                    quizDb.u_tim(timArgs);

                    // Correct-answer count, also the loaded value plus one.
                    long tacValue = timesAnsweredCorrect +1;
                    long[] tacArgs = {questionId, tacValue};
                    quizDb.u_tac(tacArgs);

                    // Show why button if explanation available and online
                    boolean hasE = (hasExplanation == 1);
                    boolean chk = (checkOn == 1);

                    // The why prompt appears only for a row with an explanation and when a network
                    // was active at onCreate.
                    if (hasE & chk) {

                        why_i.setBackgroundColor(getResources().getColor(R.color.ngy));
                        why_i.setText("the why.");

                        // Moves the text colour between two colours over 2 s, reverses, and
                        // repeats until cancelled.
                        textColorAnim = ObjectAnimator.ofInt(why_i,"textColor",new int[] {getApplication().getResources().getColor(R.color.ugy),
                                getApplication().getResources().getColor(R.color.lgy)});
                        textColorAnim.setDuration(2000);
                        textColorAnim.setEvaluator(new ArgbEvaluator());
                        textColorAnim.setRepeatCount(ValueAnimator.INFINITE);
                        textColorAnim.setRepeatMode(ValueAnimator.REVERSE);
                        textColorAnim.start();
                        whyColorAnim = textColorAnim;
                        // Rebinds bt_sk, which was the skip button, so that it opens the
                        // explanation instead.
                        setupExplanation();
                        }
                     else {

                        // bt_sk is blanked and disabled, so skip is no longer available after
                        // submit.
                        why_i.setText(" ");
                        why_i.setEnabled(false);
                        why_i.setBackgroundColor(getResources().getColor(R.color.ngy));
                    }
                } else {
                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pop);
                    tit_r.startAnimation(animation);
                    tit_r.setTextSize(38);
                    tit_r.setTextColor(getApplication().getResources().getColor(R.color.ugy));
                    tit_r.setText("Incorrect");

                    // A wrong answer only adds an attempt. The best time and the correct count are
                    // left as they were.
                    long timValue = timesAttempted +1;
                    long[] timArgs = {questionId, timValue};
                    quizDb.u_tim(timArgs);

                    why_i.setText(" ");
                    why_i.setEnabled(false);
                    why_i.setBackgroundColor(getResources().getColor(R.color.ngy));
                }

                // Changes Sumbit to next
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.op_sa);
                sub_s.startAnimation(animation);

                // Reassigning textColorAnim replaces only the reference; the why-button animation
                // started above keeps running, held in whyColorAnim for onDestroy.
                textColorAnim = ObjectAnimator.ofInt(sub_s,"textColor",new int[] {getApplication().getResources().getColor(R.color.svr),
                        getApplication().getResources().getColor(R.color.grn)});
                textColorAnim.setDuration(1000);
                textColorAnim.setEvaluator(new ArgbEvaluator());
                textColorAnim.setRepeatCount(ValueAnimator.INFINITE);
                textColorAnim.setRepeatMode(ValueAnimator.REVERSE);
                textColorAnim.start();
                // Together with setupNext(1), tapping now moves on with prob 1, which gives a 2%
                // interstitial chance.
                sub_s.setText("Next >");

                //Next Button
                setupNext(1);
                // Each tick overwrites "Next >" with a countdown. At 5 s the countdown moves on
                // with prob 5000.
                startAutoAdvance(5000);
            }
        });
    }

    //Set Button
    private void setupExplanation() {

        final Button exp_w = (Button) findViewById(R.id.bt_sk);
        exp_w.setEnabled(true);
        exp_w.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Random r = new Random();
                int rn3=  r.nextInt(10) + 1;
                if (rn3 <= 2) {
                    showExplanation();
                    exp_w.setEnabled(false);
                } else {
                    showExplanation();
                    exp_w.setEnabled(false);
                }
            }
        });
    }

    /**
     * Sizes the question view from the stored explanationLength and shows the answer with the
     * explanation. It is reached from the why button or from the dialog's yes button.
     */
    private void showExplanation() {

        final TextView tit_r = (TextView) findViewById(R.id.mdi_qs);
        // Size definition 1
        if (explanationLength <= 30) {
            tit_r.setTextSize(textSizeLarge);
        }
        //Size definition 2
        else if (explanationLength >= 31 & explanationLength<=60) {
            tit_r.setTextSize(textSizeMedium);
        }
        //Size definition 3
        else if (explanationLength >= 61) {
            tit_r.setTextSize(textSizeSmall);
        }

        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12);
        tit_r.startAnimation(animation);
        // The answer line comes first, then a blank line, then the explanation.
        tit_r.setText("Ans " + answerText + "\n\n" + explanationText );
        // The "?" dialog can lead here before any answer, so the timer is stopped here too. The 12
        // s countdown below replaces any running one and ends with prob 12000.
        startRun = false;
        //after 12 seconds launch next

        startAutoAdvance(12000);
    }

    /**
     * Rebinds bt_sm so a tap calls navigateNext with prob, which sets the interstitial chance.
     */
    private void setupNext(final int prob) {
        final Button sk_t = (Button) findViewById(R.id.bt_sm);
        sk_t.setEnabled(true);
        sk_t.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                navigateNext(prob);
            }
        });
    }

    /**
     * The array is passed as-is to gr_iqt. readQuestion then closes the cursor.
     */
    private void loadQuestion(int[] questionIqt) {

        Cursor qz = quizDb.gr_iqt(questionIqt);
        readQuestion(qz);
    }

    /**
     * Every row overwrites the fields, so with several rows the last one wins. Column indexes 0 to
     * 36 must match the query's column order.
     */
    private void readQuestion(Cursor cursor) {
        if (cursor.moveToFirst()) {

            // read all the records
            do {
                questionId = cursor.getInt(0);
                questionType = cursor.getInt(1);
                answerLength = cursor.getInt(2);
                answerText = cursor.getString(3);
                altAnswerLength = cursor.getInt(4);
                altAnswerText = cursor.getString(5);
                choiceHits = cursor.getInt(6);
                answerHint = cursor.getString(7);
                unitText = cursor.getString(8);
                hasExplanation = cursor.getInt(9);
                explanationText = cursor.getString(10);
                explanationLength = cursor.getInt(11);
                questionText = cursor.getString(12);
                questionLength = cursor.getInt(13);
                optionOneText = cursor.getString(14);
                optionTwoText = cursor.getString(15);
                optionThreeText = cursor.getString(16);
                optionFourText = cursor.getString(17);
                optionFiveText = cursor.getString(18);
                optionSixText = cursor.getString(19);
                optionSevenText = cursor.getString(20);
                optionEightText = cursor.getString(21);
                optionNineText = cursor.getString(22);
                optionTenText = cursor.getString(23);
                optionElevenText = cursor.getString(24);
                optionTwelveText = cursor.getString(25);
                timesAttempted = cursor.getInt(26);
                bestTime = cursor.getString(27);
                extraOneText = cursor.getString(28);
                extraTwoText = cursor.getString(29);
                extraThreeText = cursor.getString(30);
                nextOne = cursor.getInt(31);
                nextTwo = cursor.getInt(32);
                nextThree = cursor.getInt(33);
                nextFour = cursor.getInt(34);
                timesAnsweredCorrect = cursor.getInt(35);
                caseFlag = cursor.getInt(36);

            } while (cursor.moveToNext());
        }
        // Closes the cursor on both the empty and the filled path.
        cursor.close();
    }

    private void openDatabase() {

        quizDb = new IQdb(this);
        // onResume calls open again on this same instance, and onDestroy closes it.
        quizDb.open();
    }

    @Override
    protected void onDestroy() {
        //destroy RewardedVideo
        mRewardedVideoAd.destroy(this);
        super.onDestroy();
        // Called directly, because this name differs from the framework's onLowMemory and is never
        // called by the system.
        onLowmemory();
        startRun = false;
        // Removes the repeating timer runnable. Without this line it would keep reposting after
        // destroy.
        handler.removeCallbacksAndMessages(null);
        // Both animators repeat without end, so they are cancelled here.
        if (whyColorAnim != null) { whyColorAnim.cancel(); }
        if (textColorAnim != null) { textColorAnim.cancel(); }
        quizDb.close();
        // Cancelled so onFinish cannot call navigateNext after the activity is gone.
        if (autoAdvanceTimer!=null){
            autoAdvanceTimer.cancel();
        }
    }

    @Override
    protected void onResume() {
        //Resume RewardedVideo
        mRewardedVideoAd.resume(this);
        super.onResume();
        quizDb.open();
        // Restores the state saved in onPause. A timer stopped by submit therefore stays stopped
        // after a resume.
        startRun = resumeRun;
    }

    @Override
    protected void onPause() {
        //Pause RewardedVideo
        mRewardedVideoAd.pause(this);
        super.onPause();
        // Saves whether the clock was counting, then pauses it.
        resumeRun = startRun;
        startRun = false;
        // The countdown is cancelled here and onResume does not restart it. After a pause the user
        // must tap Next.
        if (autoAdvanceTimer!=null){
            autoAdvanceTimer.cancel();
        }
    }

    /**
     * A new interstitial is created for each success and shown when its load finishes. For
     * example, adProb 0.12 shows an ad on about 12 of 100 calls.
     */
    private void maybeShowInterstitial(double adProb) {

        Boolean adShowOnes = gy_zt(adProb);

        if (adShowOnes) {
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitial.loadAd(adRequest);
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    interstitial.show();
                }
            });


        }
    }


    public void onLowmemory() {
        // below will sent a request to java garbage collection to clear out memory asap
        Runtime.getRuntime().gc();
    }

    private void loadBannerAd() {
        adView = (AdView) findViewById(R.id.bp_adv);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        // Exits only if the previous press was less than 1500 ms ago. With back_pressed starting
        // at 0, the first press always shows the hint. A second press 1000 ms later exits; one
        // 2000 ms later shows the hint again.
        if(back_pressed + 1500 > System.currentTimeMillis()) super.onBackPressed();
        else exx_t();
    }

    /**
     * Shows the exit hint, centred horizontally and offset 300 px on y, and records the press time
     * that onBackPressed compares against.
     */
    public void exx_t(){
        Toast exitHint = Toast.makeText(getBaseContext(),"Press back again to exit.", Toast.LENGTH_SHORT);
        exitHint.setGravity(Gravity.CENTER_HORIZONTAL, 0, 300);
        exitHint.show();
        back_pressed = System.currentTimeMillis();
    }


    private void loadRewardedVideoAd() {
         mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/2222222222",
                new AdRequest.Builder().build());
    }

    @Override
    public void onRewarded(RewardItem reward) {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Loads a new video after each close so one is ready for the next show.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onRewardedVideoAdLoaded() {
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    /**
     * Shows the explanation after a completed video, sized from the real string length rather than
     * explanationLength. The bands are up to 40 (30 sp), 41 to 100 (26 sp) and 101 or more (22
     * sp).
     */
    @Override
    public void onRewardedVideoCompleted() {
        final TextView tit_r = (TextView) findViewById(R.id.mdi_qs);
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12);
        tit_r.startAnimation(animation);
        // Size definition 1
        if (explanationText.length() <= 40) {
            tit_r.setTextSize(30);
        }
        //Size definition 2
        else if (explanationText.length() >= 41 & explanationText.length() <= 100) {
            tit_r.setTextSize(26);
        }
        //Size definition 3
        else if (explanationText.length() >= 101) {
            tit_r.setTextSize(22);
        }
        // With the flag at 1, the answer, a blank line and then the explanation are shown.
        // Otherwise only the explanation.
        if (showAnswerFlag == 1) {tit_r.setText(answerText + "\n\n" + explanationText ); } else {tit_r.setText( explanationText );}
    }

    /**
     * Math.random returns a value in [0, 1), so 0 never passes, 1 or more always passes, and 0.02
     * passes about 2% of the time.
     */
    public static boolean gy_zt(double probability) {
        return (Math.random() < probability);
    }

    /**
     * Uses the d_ao layout. Yes closes the dialog and shows the explanation; no only closes it.
     */
    private void showRewardDialog() {
        final Dialog ploc = new Dialog(context);

        ploc.setContentView(R.layout.d_ao);
        Button bt_y = (Button)ploc.findViewById(R.id.ba_yes);
        Button bt_n = (Button)ploc.findViewById(R.id.ba_no);

        bt_y.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ploc.dismiss();
                showExplanation();
            }
        });

        bt_n.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ploc.dismiss();
            }
        });
        ploc.show();
    }

    /**
     * Reduces isOnline to the 1 or 0 flag that the why-button checks use.
     */
    public void checon() {
        if (isOnline() == true){
            checkOn=1;
        }
        else{
            checkOn=0;
        }
    }

    /**
     * Opened by the "?" button. Yes shows the explanation, which also stops the timer and starts
     * the 12 s countdown.
     */
    public void openDialog() {
        final Dialog ploc = new Dialog(context);

        ploc.setContentView(R.layout.d_ao);
        Button bt_y = (Button)ploc.findViewById(R.id.ba_yes);
        Button bt_n = (Button)ploc.findViewById(R.id.ba_no);

        bt_y.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ploc.dismiss();
                showExplanation();
            }
        });

        bt_n.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ploc.dismiss();
            }
        });
        ploc.show();
    }

    protected boolean isOnline() {
        ConnectivityManager cm =
              (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active, which counts as offline.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Reads the database counts as ints and fills the three achievement texts.
     */
    private void loadCounts() {
        availableCount = (int) quizDb.pr_ct();
        navType = (int) quizDb.rd_ty();
        todayAnswered = (int)quizDb.ac_to();
        todayTotal = (int)quizDb.an_to();
        totalAnswered = (int)quizDb.tt_ac();
        totalBestTimes = (int)quizDb.tt_bt();

        String todayAnsweredText = String.valueOf(todayAnswered);
        String todayTotalText = String.valueOf(todayTotal);

        //Achievements
        TextView todayAnsweredDisp = (TextView) findViewById(R.id.mli_tr);
        TextView todayRawDisp = (TextView) findViewById(R.id.mli_ar);
        TextView todayTimesDisp = (TextView) findViewById(R.id.mli_at);


        todayAnsweredDisp.setText(todayAnsweredText + " /" + todayTotalText+ " today");
        // Truncates to an int and then stores it as a float, so the text always ends in ".0". For
        // example, 123 of 501 gives 24.55, then 24, then "24.0 % so far".
        float tt=(int) (((double)totalAnswered/(double)501)*100);

        todayRawDisp.setText(tt + " % so far");
        // With no attempts, mli_at keeps its layout text. For example, 1 shows "once", 2 shows
        // "twice" and 5 shows "attempted 5 times".
        if (timesAttempted != 0 &  timesAttempted >=1 ) {
            if (timesAttempted == 1) {
                todayTimesDisp.setText("attempted once.");
            }
            else
                if (timesAttempted == 2) {
                todayTimesDisp.setText("attempted twice.");
            }
            else {
                todayTimesDisp.setText("attempted " + String.valueOf(timesAttempted ) + " times");
            }
        }
    }

    /**
     * Sets bt_sk as skip. A tap moves on with prob 2, which gives a 12% interstitial chance.
     * Submit later rebinds or disables this button.
     */
    private void setupSkip() {

        final Button sk_t = (Button) findViewById(R.id.bt_sk);
        sk_t.setEnabled(true);
        sk_t.setText("skip");
        sk_t.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                navigateNext(2);
            }
        });
    }

    private void loadTopic() {

        // Same read pattern as loadQuestion, using the gd_tt cursor.
        Cursor qz = quizDb.gd_tt();
        readTopic(qz);
    }

    /**
     * Last row wins, empty leaves the defaults, and columns 0 to 21 must match the query order.
     */
    private void readTopic(Cursor cursor) {
        if (cursor.moveToFirst()) {

            // read all the records
            do {
                topicId =cursor.getInt(0);
                topicCurrentDay =cursor.getLong(1);
                firstDayAnswered =cursor.getLong(2);
                topicQuestionCount =cursor.getInt(3);
                topicTotal =cursor.getInt(4);
                topicTotalAnswered =cursor.getInt(5);
                topicTotalRight =cursor.getInt(6);
                topicStreak =cursor.getInt(7);
                topicActive =cursor.getInt(8);
                topicBestTotal =cursor.getInt(9);
                topicCurrentQuestion =cursor.getInt(10);
                topicCategory =cursor.getInt(11);
                topicCleared=cursor.getInt(12);
                topicRequests=cursor.getInt(13);
                topicTextOne=cursor.getString(14);
                topicTextTwo=cursor.getString(15);
                topicTextThree=cursor.getString(16);
                topicIntOne=cursor.getInt(17);
                topicIntTwo=cursor.getInt(18);
                topicIntThree=cursor.getInt(19);
                topicIntFour=cursor.getInt(20);
                topicDueDate=cursor.getLong(21);
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * Converts the clock from milliseconds to seconds, for example 90,000 ms becomes 90. ml_tjd
     * turns that into the day value dd, which is compared with the stored current day.
     * topicCurrentDay was read in loadTopic before this runs, so on a first run it is still 0.
     * Unless dd is 0, that first run also takes the else branch, writing the day again and setting
     * status 7.
     */
    private void checkDate() {

        //get the current date
        omsTime = Calendar.getInstance().getTimeInMillis();
        long cDate = omsTime/1000L;
        long dd = quizDb.ml_tjd(cDate);

        //first run: store the first day and the current day
        if (firstDayAnswered == 0){

            // With no first day stored yet, today's value dd becomes both the first day and the
            // current day.
            quizDb.u_fda(dd);
            quizDb.u_cd(dd);
        }

        if (topicCurrentDay == dd) {
            //status code 9 is done for today
            quizDb.u_cas(9);
        }
        else if (topicCurrentDay != dd){
            // On a new day, dd becomes the stored current day and status 7 is set.
            quizDb.u_cd(dd);
            quizDb.u_cas(7);
        }
    }

    // Shows an interstitial by chance, then opens the activity for the next question type
    private void navigateNext(int prob) {

        //Cancel autoAdvance
        if (autoAdvanceTimer!=null){
            autoAdvanceTimer.cancel();
        }
        // The prob values map to ad chances: 1 (Next tap) and 5000 (submit countdown) give 2%, 2
        // (skip) gives 12%, and 12000 (explanation countdown) gives 99%. Any other value shows no
        // ad.
        if (prob== 5000 | prob== 1 ){
            maybeShowInterstitial(0.02);
        }
        else if (prob== 2 ){
            maybeShowInterstitial(0.12);
        }
        else if (prob== 12000 ){
            maybeShowInterstitial(0.99);
        }


    // Each matching branch starts its activity with FLAG_ACTIVITY_CLEAR_TOP and finishes this one.
    // 141 reopens this class for a fresh question. A navType that matches no branch leaves the
    // user here.
    if (navType == 1102) {
        Intent intent = new Intent(Ofou.this, Otent.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Ofou.this.startActivity(intent);
        finish();
    }

    else if (navType == 141) {
        Intent intent = new Intent(Ofou.this, Ofou.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Ofou.this.startActivity(intent);
        finish();
    }
    else if (navType == 151) {
        Intent intent = new Intent(Ofou.this, Ofiv.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Ofou.this.startActivity(intent);
        finish();
    }
    else if (navType == 161) {
        Intent intent = new Intent(Ofou.this, Osix.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Ofou.this.startActivity(intent);
        finish();
    }
    else if (navType == 162) {
        Intent intent = new Intent(Ofou.this, Osixt.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Ofou.this.startActivity(intent);
        finish();
    }
    else if (navType == 181) {
        Intent intent = new Intent(Ofou.this, Oeig.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Ofou.this.startActivity(intent);
        finish();
    }
    else if (navType == 2101) {
        Intent intent = new Intent(Ofou.this, Tten.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Ofou.this.startActivity(intent);
        finish();
    }
    else if (navType == 2102) {
        Intent intent = new Intent(Ofou.this, Ttent.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Ofou.this.startActivity(intent);
        finish();
    }
    else if (navType == 2121) {
        Intent intent = new Intent(Ofou.this, Ttwe.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Ofou.this.startActivity(intent);
        finish();
    }
    else if (navType == 2122) {
        Intent intent = new Intent(Ofou.this, Ttwet.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Ofou.this.startActivity(intent);
        finish();
    }
    else if (navType == 2121) {
        Intent intent = new Intent(Ofou.this, Ttwe.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Ofou.this.startActivity(intent);
        finish();
    }
    else if (navType == 241) {
        Intent intent = new Intent(Ofou.this, Tfou.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Ofou.this.startActivity(intent);
        finish();
    }
    else if (navType == 251) {
        Intent intent = new Intent(Ofou.this, Tfiv.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Ofou.this.startActivity(intent);
        finish();
    }
    else if (navType == 281) {
        Intent intent = new Intent(Ofou.this, Teig.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Ofou.this.startActivity(intent);
        finish();
    }
    else if (navType == 282) {
        Intent intent = new Intent(Ofou.this, Teigt.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Ofou.this.startActivity(intent);
        finish();
    }


    else if (navType == 2129 ) {
        Intent intent = new Intent(Ofou.this, Ttweh.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Ofou.this.startActivity(intent);
        finish();
    }
}

    private void startAutoAdvance(final int dela) {
        // Cancels the running countdown first, so going from the 5 s to the 12 s countdown leaves
        // only one timer.
        if (autoAdvanceTimer != null) { autoAdvanceTimer.cancel(); }
        autoAdvanceTimer = new CountDownTimer(dela, 1000) {
            public void onTick(long millisUntilFinished) {
                Button sub_s = (Button) findViewById(R.id.bt_sm);

                // Formats the seconds field of the remaining time. For example, 4,980 ms gives
                // "4", so the button shows "next in 4s".
                SimpleDateFormat df = new SimpleDateFormat("s");
                long mil = millisUntilFinished;
                String time = df.format(new Date(mil));

                sub_s.setText("next in " + time + "s");

               // Rebinds Next on every tick, so an early tap passes the same dela that onFinish
               // would.
               setupNext(dela);
            }

            public void onFinish() {
                navigateNext(dela);
            }
        }.start();
    }


    /**
     * Compares ck_end with 501, the same total that loadCounts uses for its percentage, and calls
     * rs_tt when it matches.
     */
    private void checkEnd() {

        long checkEnd = quizDb.ck_end();

        if ((int)checkEnd == 501){
            quizDb.rs_tt();
        }

    }

    /**
     * Sets up the "?" button mdi_tc. With an explanation and a network it opens the dialog. With
     * no explanation it is blanked and disabled. With an explanation but no network, the layout
     * defaults stay.
     */
    private void setupWhyButton() {

        final Button why_i = (Button) findViewById(R.id.mdi_tc);
        boolean hasE = (hasExplanation == 1);
        boolean chk = (checkOn == 1);

        if (hasE & chk) {
            why_i.setEnabled(true);
            why_i.setText("?");
            why_i.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    openDialog();
                }
            });
        }
        else if (hasExplanation == 0) {
            why_i.setEnabled(false);
            why_i.setText(" ");
        }
    }
}

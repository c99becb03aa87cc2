/*
 * Runs one timed multiple-choice round. It loads a single question row and the current test row
 * from IQdb, shows the question with six option buttons and an elapsed-seconds clock, and lets the
 * user pick, submit and then move on. onCreate fixes the order: connectivity check, ads, database
 * open, question load, display, test-row load, date and count updates, then click wiring. The
 * option listeners and the submit listener share a selected index and answer string, and startRun
 * gates the clock. After submit, the result is written back through IQdb, and goNext opens the
 * activity chosen by nextType, either on tap or when a countdown ends.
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
import java.util.Random;

public class Osix extends Activity implements RewardedVideoAdListener {

    /**
     * Static, so the time of the last back press is kept across instances of this activity;
     * onBackPressed compares it with the current time.
     */
    private static long back_pressed;
    IQdb database;
    private AdView adView;
    private InterstitialAd interstitial;
    private RewardedVideoAd mRewardedVideoAd;
    private String placeholder = "za";
    /**
     * Elapsed whole seconds shown by the clock. It is saved in onSaveInstanceState and restored in
     * onCreate, so a recreation keeps the count, and it is written with the question id on a
     * correct answer.
     */
    private int seconds = 0;
    /**
     * Gates only the increment in the clock runnable; the runnable keeps redrawing every second
     * either way. It is cleared on submit, in showExplanation, in onPause and in onDestroy.
     */
    private boolean startRun;
    /**
     * Main-thread handler that carries the self-reposting clock runnable; onDestroy removes all
     * its callbacks so the loop stops.
     */
    private final Handler handler = new Handler();
    /**
     * Holds startRun as it was at onPause, so onResume restarts the clock only if it was running.
     * It starts true, so the first onResume after onCreate leaves the clock running.
     */
    private boolean resumeRun = true;
    String dateFormat = "dd MMMM yyyy";
    /**
     * Set to 1 here and not changed in this class, so onRewardedVideoCompleted puts the correct
     * answer before the explanation.
     */
    int showAnswerFlag = 1;
    int textSizeLarge = 26;
    int textSizeMedium = 24;
    int textSizeSmall = 18;
    /**
     * Reused by both the why-button pulse and the submit-button pulse, and the second assignment
     * overwrites the first; whyColorAnim keeps its own reference so onDestroy can cancel both.
     */
    ObjectAnimator textColorAnim;
    ObjectAnimator whyColorAnim;
    String choiceOne = " ";
    String choiceFour = " ";
    String choiceTwo = " ";
    String choiceFive = " ";
    String choiceThree = " ";
    String choiceSix = " ";
    /**
     * A single space means nothing is selected; submit compares this string to correctAnswer with
     * equals.
     */
    String selectedAnswer = " ";
    int questionId = 0;
    String optionFour = "";
    int questionType = 0;
    String optionFive = "";
    int correctAnswerLength = 0;
    String correctAnswer = "";
    String optionSix = "";
    int altAnswerLength = 0;
    String optionSeven = "";
    String altAnswer = "";
    String optionEight = "";
    int hintCount = 0;
    String optionNine = "";
    String answerHint = "";
    String optionTen = "";
    String unitName = "";
    String optionEleven = "";
    int hasWhy = 0;
    String optionTwelve = "";
    String explanation = "";
    int timesAttempted = 0;
    String bestTime = "";
    String subjectOne = "";
    int explanationLength = 0;
    String subjectTwo = "";
    String questionText = "";
    String subjectThree = "";
    int questionLength = 0;
    int nextOne = 0;
    String optionOne = "";
    int nextTwo = 0;
    String optionTwo = "";
    int nextThree = 0;
    String optionThree = "";
    int nextFour = 0;
    int timesCorrect = 0;
    int casualCount = 0;
    /**
     * 1 when a network was active or connecting at onCreate, and not refreshed later. Together
     * with hasWhy it decides whether the explanation controls are offered.
     */
    int online = 0;
    int availableCount = 0;
    /**
     * 0 means no option is chosen; 1 to 6 match the six option buttons in layout order.
     */
    int selectedIndex = 0;
    /**
     * Read once from rd_ty in updateCounts; goNext maps it to the class of the next activity.
     */
    int nextType = 0;
    int todayCount = 0;
    int answeredToday = 0;
    int totalCorrect = 0;
    int totalBestTime = 0;
    int testId = 0;
    int testCategory = 0;
    long testDate = 0;
    int testLevelQuestions = 0;
    long firstDayAnswered = 0;
    int requiredScore = 0;
    int questionCount = 0;
    String testSubjectOne = "";
    int questionTotal = 0;
    String testSubjectTwo = "";
    int totalQuestionsAnswered = 0;
    String testSubjectThree = "";
    int testTotalRight = 0;
    int testIndexOne = 0;
    int answerStreak = 0;
    int testIndexTwo = 0;
    int activeCount = 0;
    int testIndexThree = 0;
    int bestTotalTime = 0;
    int testIndexFour = 0;
    int completedQuestions = 0;
    long testDateTime = 0;
    long nowMillis = 0;
    /**
     * At most one countdown lives at a time: startAutoCountdown cancels the previous one, and
     * goNext, onPause and onDestroy cancel it, so its onFinish cannot call goNext later.
     */
    CountDownTimer autoTimer;
    final Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.o_six);

        // online must be set before setupWhyVisibility and the submit handler read it.
        checon();

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();
        loadBannerAd();
        // The database opens before any query. fetchQuestion fills the fields that displayAnswers,
        // updateCounts and u_cel read, so those calls have to follow it.
        openDatabase();
        // The int pair goes unchanged to gr_iqt; 161 is also the nextType that goNext maps back to
        // this class.
        fetchQuestion(new int[]{161, 11});
        displayAnswers();
        // fetchTest loads testDate and firstDayAnswered, which updateDates compares against, so it
        // must run first.
        fetchTest();
        updateDates();
        updateCounts();
        checkEnd();
        database.u_cel(questionId);
        setupSkipButton();
        // Restoring happens before startTimer, so the first drawn time continues from the saved
        // count; startTimer then sets startRun to true.
        if (savedInstanceState != null) {
            seconds = savedInstanceState.getInt("seconds");
            startRun = savedInstanceState.getBoolean("startRun");
        }
        startTimer();
        // setupChoiceClicks leaves the submit button disabled until an option is tapped.
        setupChoiceClicks();
        setupWhyVisibility();

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("seconds", seconds);
        savedInstanceState.putBoolean("startRun", startRun);
    }

    /**
     * Posts a runnable that redraws mli_tm as h:mm:ss and reposts itself every 1000 ms. For
     * example, seconds 3725 gives 3725/3600 = 1 hour, (3725%3600)/60 = 2 minutes and 3725%60 = 5
     * seconds, shown as 1:02:05. Hours are not padded, so 36000 shows 10:00:00.
     */
    private void startTimer() {
        startRun = true;
        final TextView timeView = (TextView) findViewById(R.id.mli_tm);
        handler.post(new Runnable() {
            @Override
            public void run() {
                int hours = seconds / 3600;
                int minutes = (seconds % 3600) / 60;
                int secs = seconds % 60;
                String time = String
                        .format("%d:%02d:%02d", hours, minutes, secs);
                timeView.setText(time);
                // When startRun is false the same value is redrawn, so the display freezes while
                // the loop keeps running until onDestroy clears the handler.
                if (startRun) {
                    seconds++;
                }
                // Reposting this same runnable keeps a single chain. A second call to startTimer
                // would start another chain, and the count would rise by two each second.
                handler.postDelayed(this, 1000);
            }
        });
    }

    /**
     * Fills the question view and the six buttons from the fields set by readQuestion, so it must
     * run after fetchQuestion.
     */
    private void displayAnswers() {
        // questionLength used for the size choice below is the stored column value, not a length
        // measured from questionText.
        TextView tv = (TextView) findViewById(R.id.mdi_qs);
        final Button buttonsOne = (Button) findViewById(R.id.op_one);
        final Button buttonsTwo = (Button) findViewById(R.id.op_two);
        final Button buttonsThree = (Button) findViewById(R.id.op_thr);
        final Button buttonsFour = (Button) findViewById(R.id.op_fou);
        final Button buttonsFive = (Button) findViewById(R.id.op_fiv);
        final Button buttonsSix = (Button) findViewById(R.id.op_six);

        // 0–40 chars use textSizeLarge (26), 41–100 use textSizeMedium (24), and 101 or more
        // use textSizeSmall (18).
        if (questionLength <= 40) {
            tv.setTextSize(textSizeLarge);
        } else if (questionLength >= 41 & questionLength <= 100) {
            tv.setTextSize(textSizeMedium);
        } else if (questionLength >= 101) {
            tv.setTextSize(textSizeSmall);
        }

        Animation stj = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app7);
        buttonsOne.startAnimation(stj);

        // Stored text marks line breaks with the token "qwq", which is turned into newlines here.
        tv.setText(questionText.replace("qwq", "\n"));


        ArrayList<String> list = new ArrayList<String>();
        list.add(optionOne);
        list.add(optionTwo);
        list.add(optionThree);
        list.add(optionFour);
        list.add(optionFive);
        list.add(optionSix);

        buttonsOne.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        buttonsTwo.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        buttonsThree.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        buttonsFour.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        buttonsFive.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        buttonsSix.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));

        choiceOne = list.get(0);
        choiceTwo = list.get(1);
        choiceThree = list.get(2);
        choiceFour = list.get(3);
        choiceFive = list.get(4);
        choiceSix = list.get(5);

        // If any option has six or more characters, all six buttons drop to size 16 so they stay
        // uniform. For example, options "42" and "Saturn" give 16 because "Saturn" has six
        // letters, while all-short options keep 18. The non-short-circuit | still evaluates every
        // length.
        if ((choiceOne.length() >= 6) | choiceTwo.length() >= 6 | choiceThree.length() >= 6 | choiceFour.length() >= 6 | choiceFive.length() >= 6 | choiceSix.length() >= 6) {
            buttonsOne.setTextSize(16);
            buttonsTwo.setTextSize(16);
            buttonsThree.setTextSize(16);
            buttonsFour.setTextSize(16);
            buttonsFive.setTextSize(16);
            buttonsSix.setTextSize(16);
        } else {
            buttonsOne.setTextSize(18);
            buttonsTwo.setTextSize(18);
            buttonsThree.setTextSize(18);
            buttonsFour.setTextSize(18);
            buttonsFive.setTextSize(18);
            buttonsSix.setTextSize(18);
        }

        buttonsOne.setText(list.get(0));
        buttonsTwo.setText(list.get(1));
        buttonsThree.setText(list.get(2));
        buttonsFour.setText(list.get(3));
        buttonsFive.setText(list.get(4));
        buttonsSix.setText(list.get(5));

    }

    /**
     * The six listeners share selectedIndex and selectedAnswer. Tapping the chosen option again
     * clears the selection, and tapping another option moves the highlight to it.
     */
    private void setupChoiceClicks() {
        final Button oneButton = (Button) findViewById(R.id.op_one);
        final Button twoButton = (Button) findViewById(R.id.op_two);
        final Button threeButton = (Button) findViewById(R.id.op_thr);
        final Button fourButton = (Button) findViewById(R.id.op_fou);
        final Button fiveButton = (Button) findViewById(R.id.op_fiv);
        final Button sixButton = (Button) findViewById(R.id.op_six);
        final Button subButton = (Button) findViewById(R.id.bt_sm);

        // Disabled until a choice exists, so submit cannot compare the placeholder " " with the
        // answer.
        subButton.setEnabled(false);

        oneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Second tap on the same option undoes it: restore its colour, grey out and
                // disable submit, and reset the selection to none.
                if (selectedIndex == 1) {
                    oneButton.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    subButton.setTextColor(getApplication().getResources().getColor(R.color.lgy));
                    Animation bt_dis = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dis5);
                    subButton.startAnimation(bt_dis);
                    subButton.setEnabled(false);
                    selectedIndex = 0;
                    selectedAnswer = " ";
                } else {
                    // New choice: highlight this option, reset the other five, enable submit, and
                    // rebind submit through setupSubmit with the index fixed at this moment.
                    oneButton.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    twoButton.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    threeButton.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    fourButton.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    fiveButton.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    sixButton.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    subButton.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    subButton.setEnabled(true);
                    selectedIndex = 1;
                    selectedAnswer = choiceOne;
                    setupSubmit(selectedIndex);
                }
            }
        });

        // Same toggle as option one, with index 2 and choiceTwo; the listeners for options 3 to 6
        // repeat it with their own index and choice.
        twoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (selectedIndex == 2) {
                    twoButton.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    subButton.setTextColor(getApplication().getResources().getColor(R.color.lgy));
                    Animation bt_dis = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dis5);
                    subButton.startAnimation(bt_dis);
                    subButton.setEnabled(false);
                    selectedIndex = 0;
                    selectedAnswer = " ";

                } else {
                    twoButton.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    oneButton.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    threeButton.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    fourButton.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    fiveButton.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    sixButton.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    subButton.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    subButton.setEnabled(true);
                    selectedIndex = 2;
                    selectedAnswer = choiceTwo;
                    setupSubmit(selectedIndex);
                }
            }
        });

        threeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (selectedIndex == 3) {
                    threeButton.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    subButton.setTextColor(getApplication().getResources().getColor(R.color.lgy));
                    Animation bt_dis = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dis5);
                    subButton.startAnimation(bt_dis);
                    subButton.setEnabled(false);
                    selectedIndex = 0;
                    selectedAnswer = " ";
                } else {
                    threeButton.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    oneButton.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    twoButton.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    fourButton.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    fiveButton.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    sixButton.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    subButton.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    subButton.setEnabled(true);
                    selectedIndex = 3;
                    selectedAnswer = choiceThree;
                    setupSubmit(selectedIndex);
                }
            }
        });

        fourButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (selectedIndex == 4) {
                    fourButton.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    subButton.setTextColor(getApplication().getResources().getColor(R.color.lgy));
                    Animation bt_dis = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dis5);
                    subButton.startAnimation(bt_dis);
                    subButton.setEnabled(false);
                    selectedIndex = 0;
                    selectedAnswer = " ";
                } else {
                    fourButton.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    oneButton.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    twoButton.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    threeButton.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    fiveButton.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    sixButton.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    subButton.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    subButton.setEnabled(true);
                    selectedIndex = 4;
                    selectedAnswer = choiceFour;
                    setupSubmit(selectedIndex);
                }
            }
        });

        fiveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (selectedIndex == 5) {
                    fiveButton.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    subButton.setTextColor(getApplication().getResources().getColor(R.color.lgy));
                    Animation bt_dis = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dis5);
                    subButton.startAnimation(bt_dis);
                    subButton.setEnabled(false);
                    selectedIndex = 0;
                    selectedAnswer = " ";
                } else {
                    fiveButton.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    oneButton.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    twoButton.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    threeButton.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    fourButton.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    sixButton.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    subButton.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    subButton.setEnabled(true);
                    selectedIndex = 5;
                    selectedAnswer = choiceFive;
                    setupSubmit(selectedIndex);
                }
            }
        });

        sixButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (selectedIndex == 6) {
                    sixButton.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    subButton.setTextColor(getApplication().getResources().getColor(R.color.lgy));
                    Animation bt_dis = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dis5);
                    subButton.startAnimation(bt_dis);
                    subButton.setEnabled(false);
                    selectedIndex = 0;
                    selectedAnswer = " ";
                } else {
                    sixButton.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    oneButton.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    twoButton.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    threeButton.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    fourButton.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    fiveButton.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    subButton.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    subButton.setEnabled(true);
                    selectedIndex = 6;
                    selectedAnswer = choiceSix;
                    setupSubmit(selectedIndex);
                }
            }
        });
    }

    /**
     * Called on every new choice, so each call replaces the submit listener. The captured selected
     * value decides only which button is greyed; correctness uses the selectedAnswer field.
     */
    private void setupSubmit(final int selected) {
        final Button submitButton = (Button) findViewById(R.id.bt_sm);
        final TextView textView = (TextView) findViewById(R.id.mdi_qs);
        final Button whyButton = (Button) findViewById(R.id.bt_sk);
        final Button buttonOne = (Button) findViewById(R.id.op_one);
        final Button buttonTwo = (Button) findViewById(R.id.op_two);
        final Button buttonThree = (Button) findViewById(R.id.op_thr);
        final Button buttonFour = (Button) findViewById(R.id.op_fou);
        final Button buttonFive = (Button) findViewById(R.id.op_fiv);
        final Button buttonSix = (Button) findViewById(R.id.op_six);

        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (selected == 1) {
                    buttonOne.setTextColor(getApplication().getResources().getColor(R.color.grey));
                } else if (selected == 2) {
                    buttonTwo.setTextColor(getApplication().getResources().getColor(R.color.grey));
                } else if (selected == 3) {
                    buttonThree.setTextColor(getApplication().getResources().getColor(R.color.grey));
                } else if (selected == 4) {
                    buttonFour.setTextColor(getApplication().getResources().getColor(R.color.grey));
                } else if (selected == 5) {
                    buttonFive.setTextColor(getApplication().getResources().getColor(R.color.grey));
                } else if (selected == 6) {
                    buttonSix.setTextColor(getApplication().getResources().getColor(R.color.grey));
                }
                // Greys all six backgrounds, and the disabling below locks the options, so the
                // answer cannot change after submit.
                buttonOne.setBackgroundColor(getResources().getColor(R.color.lgy));
                buttonTwo.setBackgroundColor(getResources().getColor(R.color.lgy));
                buttonThree.setBackgroundColor(getResources().getColor(R.color.lgy));
                buttonFour.setBackgroundColor(getResources().getColor(R.color.lgy));
                buttonFive.setBackgroundColor(getResources().getColor(R.color.lgy));
                buttonSix.setBackgroundColor(getResources().getColor(R.color.lgy));

                buttonOne.setEnabled(false);
                buttonTwo.setEnabled(false);
                buttonThree.setEnabled(false);
                buttonFour.setEnabled(false);
                buttonFive.setEnabled(false);
                buttonSix.setEnabled(false);

                // Stops the clock so seconds holds the time taken, which the correct branch
                // stores.
                startRun = false;

                // Exact, case-sensitive match between the row's correctAnswer and the chosen
                // option text.
                if (correctAnswer.equals(selectedAnswer)) {
                    Animation aniRotate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pop);
                    textView.startAnimation(aniRotate);
                    textView.setTextSize(38);
                    textView.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    textView.setText("Correct");

                    // Passes the question id and the elapsed seconds to u_bt as a long pair.
                    long[] idAndTime = new long[]{questionId, seconds};
                    database.u_bt(idAndTime);

                    // Counters are the values loaded at onCreate plus one; for example,
                    // timesAttempted 3 stores 4. setupNextButton below replaces this listener, so
                    // each screen writes them at most once.
                    long newAttempts = timesAttempted + 1L;
                    long[] idAndAttempts = new long[]{questionId, newAttempts};
                    database.u_tim(idAndAttempts);

                    long newCorrect = timesCorrect + 1L;
                    long[] idAndCorrect = new long[]{questionId, newCorrect};
                    database.u_tac(idAndCorrect);

                    // The explanation is offered only when the row has one and the device was
                    // online at start. bt_sk, which started as the skip button, gets a new
                    // listener from setupExplanationButton.
                    if ((hasWhy == 1) & (online == 1)) {
                        whyButton.setBackgroundColor(getResources().getColor(R.color.ngy));
                        whyButton.setText("the why.");
                        textColorAnim = ObjectAnimator.ofInt(whyButton, "textColor", getApplication().getResources().getColor(R.color.ugy), getApplication().getResources().getColor(R.color.lgy));
                        textColorAnim.setDuration(2000);
                        textColorAnim.setEvaluator(new ArgbEvaluator());
                        textColorAnim.setRepeatCount(ValueAnimator.INFINITE);
                        textColorAnim.setRepeatMode(ValueAnimator.REVERSE);
                        textColorAnim.start();
                        // Kept separately because textColorAnim is reassigned to the submit pulse
                        // further down.
                        whyColorAnim = textColorAnim;

                        setupExplanationButton();
                    } else {
                        // Disabling bt_sk here also removes the skip action for the rest of this
                        // screen.
                        whyButton.setText(" ");
                        whyButton.setEnabled(false);
                        whyButton.setBackgroundColor(getResources().getColor(R.color.ngy));
                    }

                } else {
                    Animation aniRotate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pop);
                    textView.startAnimation(aniRotate);
                    textView.setTextSize(38);
                    textView.setTextColor(getApplication().getResources().getColor(R.color.ugy));
                    textView.setText("Incorrect ");
                    // A wrong answer only increments attempts; best time and the correct count
                    // stay untouched.
                    long newAttempts = timesAttempted + 1L;
                    long[] idAndAttempts = new long[]{questionId, newAttempts};
                    database.u_tim(idAndAttempts);

                    whyButton.setText(" ");
                    whyButton.setEnabled(false);
                    whyButton.setBackgroundColor(getResources().getColor(R.color.ngy));
                }

                Animation stj = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.op_sa);
                submitButton.startAnimation(stj);
                // Pulses the submit text between two colours over one second, reversing, without
                // end until onDestroy cancels it.
                textColorAnim = ObjectAnimator.ofInt(submitButton, "textColor", getApplication().getResources().getColor(R.color.svr), getApplication().getResources().getColor(R.color.grn));
                textColorAnim.setDuration(1000);
                textColorAnim.setEvaluator(new ArgbEvaluator());
                textColorAnim.setRepeatCount(ValueAnimator.INFINITE);
                textColorAnim.setRepeatMode(ValueAnimator.REVERSE);
                textColorAnim.start();
                submitButton.setText("Next >");
                // After rebinding, a tap on the same button calls goNext; the 1 is passed through
                // to it.
                setupNextButton(1);
                // Auto-advance after 5 s. Opening the explanation replaces this with a 12 s
                // countdown.
                int delay = 5000;
                startAutoCountdown(delay);

            }
        });
    }

    /**
     * Enables bt_sk and binds it. Either outcome of the random draw shows the explanation and
     * disables the button, so it works once per screen.
     */
    private void setupExplanationButton() {
        final Button whyButton = (Button) findViewById(R.id.bt_sk);

        whyButton.setEnabled(true);

        whyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Random rn = new Random();
                int it = rn.nextInt(10) + 1;

                if (it <= 2) {
                    showExplanation();
                    whyButton.setEnabled(false);
                } else {
                    showExplanation();
                    whyButton.setEnabled(false);
                }
            }
        });

    }

    /**
     * Reached from the why button or from the dialog's yes button; it replaces the question text
     * with the answer and the explanation.
     */
    private void showExplanation() {
        // explanationLength comes from the row, unlike onRewardedVideoCompleted, which measures
        // the explanation string itself.
        TextView textView = (TextView) findViewById(R.id.mdi_qs);

        // 0–30 chars use textSizeLarge, 31–60 use textSizeMedium, and 61 or more use
        // textSizeSmall.
        if (explanationLength <= 30) {
            textView.setTextSize(textSizeLarge);
        } else if (explanationLength >= 31 & explanationLength <= 60) {
            textView.setTextSize(textSizeMedium);
        } else if (explanationLength >= 61) {
            textView.setTextSize(textSizeSmall);
        }

        Animation stm = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12);
        textView.startAnimation(stm);
        textView.setText("Ans " + correctAnswer + "\n\n" + explanation);
        startRun = false;

        // startAutoCountdown cancels the running countdown, so the 12 s restart in full; opening
        // the explanation with 2 s left gives 12 more seconds.
        int delay = 12000;
        startAutoCountdown(delay);
    }

    /**
     * Binds bt_sm to goNext and re-enables it. It is called on submit and on every countdown tick,
     * each time replacing the listener, and the argument is passed through to goNext.
     */
    private void setupNextButton(int probability) {
        final int probabil = probability;

        Button nextButton = (Button) findViewById(R.id.bt_sm);
        nextButton.setEnabled(true);

        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                goNext(probabil);
            }
        });

    }

    private void fetchQuestion(int[] types) {
        Cursor cursor = database.gr_iqt(types);
        readQuestion(cursor);
    }

    /**
     * Copies columns 0 to 36 into fields. The loop overwrites them on each row, so with several
     * rows the last one wins, and with none the fields keep their defaults, such as questionId 0.
     * The cursor is closed in both cases.
     */
    private void readQuestion(Cursor cursor) {
        if (cursor.moveToFirst()) {
            do {
                questionId = cursor.getInt(0);
                questionType = cursor.getInt(1);
                correctAnswerLength = cursor.getInt(2);
                correctAnswer = cursor.getString(3);
                altAnswerLength = cursor.getInt(4);
                altAnswer = cursor.getString(5);
                hintCount = cursor.getInt(6);
                answerHint = cursor.getString(7);
                unitName = cursor.getString(8);
                hasWhy = cursor.getInt(9);
                explanation = cursor.getString(10);
                explanationLength = cursor.getInt(11);
                questionText = cursor.getString(12);
                questionLength = cursor.getInt(13);
                optionOne = cursor.getString(14);
                optionTwo = cursor.getString(15);
                optionThree = cursor.getString(16);
                optionFour = cursor.getString(17);
                optionFive = cursor.getString(18);
                optionSix = cursor.getString(19);
                optionSeven = cursor.getString(20);
                optionEight = cursor.getString(21);
                optionNine = cursor.getString(22);
                optionTen = cursor.getString(23);
                optionEleven = cursor.getString(24);
                optionTwelve = cursor.getString(25);
                timesAttempted = cursor.getInt(26);
                bestTime = cursor.getString(27);
                subjectOne = cursor.getString(28);
                subjectTwo = cursor.getString(29);
                subjectThree = cursor.getString(30);
                nextOne = cursor.getInt(31);
                nextTwo = cursor.getInt(32);
                nextThree = cursor.getInt(33);
                nextFour = cursor.getInt(34);
                timesCorrect = cursor.getInt(35);
                casualCount = cursor.getInt(36);

            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * Must run before any query; onResume calls open again on the same instance.
     */
    private void openDatabase() {
        database = new IQdb(this);
        database.open();
    }

    @Override
    protected void onDestroy() {
        // Releases the rewarded ad, then stops the clock loop, animators, database and countdown,
        // so no callback runs against a destroyed screen or a closed database.
        mRewardedVideoAd.destroy(this);
        super.onDestroy();
        onLowmemory();
        startRun = false;
        // A null token removes every pending runnable and message, including the clock.
        handler.removeCallbacksAndMessages(null);
        if (whyColorAnim != null) { whyColorAnim.cancel(); }
        if (textColorAnim != null) { textColorAnim.cancel(); }
        database.close();
        // Without this cancel, the countdown's onFinish could still call goNext after destruction.
        if (autoTimer != null) {
            autoTimer.cancel();
        }
    }

    /**
     * The elapsed-time count resumes if it ran before the pause. A countdown cancelled in onPause
     * is not restarted, so the user must tap Next.
     */
    @Override
    protected void onResume() {
        mRewardedVideoAd.resume(this);
        super.onResume();
        database.open();
        startRun = resumeRun;
    }

    @Override
    protected void onPause() {
        mRewardedVideoAd.pause(this);
        super.onPause();
        // Records whether the clock was running, then stops it, so time spent away is not counted.
        resumeRun = startRun;
        startRun = false;
        // The countdown is dropped and not rebuilt on resume.
        if (autoTimer != null) {
            autoTimer.cancel();
        }
    }

    /**
     * gy_zt decides whether to show an ad. When it passes, a new interstitial is built and
     * requested, and it is shown from onAdLoaded, so it appears only once its content has arrived.
     * probability is a fraction, so 0.25 gives roughly one in four.
     */
    private void showInterstitialAd(double probability) {
        boolean doIt = gy_zt(probability);

        if (doIt) {
            interstitial = new InterstitialAd(Osix.this);
            interstitial.setAdUnitId("ca-app-pub-0000000000000000/1111111111");

            AdRequest adRequest = new AdRequest.Builder().build();
            interstitial.loadAd(adRequest);
            interstitial.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    interstitial.show();
                }
            });
        }

    }

    /**
     * Only asks the runtime for a garbage collection; onDestroy calls it.
     */
    public void onLowmemory() {
        Runtime.getRuntime().gc();
    }

    private void loadBannerAd() {
        AdView adView = (AdView) findViewById(R.id.bp_adv);
        AdRequest adRequest = new AdRequest.Builder().build();
        // A new request is built for each load of the banner view bp_adv.
        adView.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        // Exit needs two presses within 1500 ms. The first press records its time through exx_t. A
        // second press 1000 ms later passes (t+1500 > t+1000); one 2000 ms later shows the toast
        // again and restarts the window.
        if (back_pressed + 1500 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            exx_t();
        }

    }

    public void exx_t() {
        Toast toast = Toast.makeText(getBaseContext(), "Press back again to exit.", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 300);
        toast.show();
        back_pressed = System.currentTimeMillis();
    }

    private void loadRewardedVideoAd() {
        // Called in onCreate and again after each close, so a rewarded ad is loading for the next
        // use.
        mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/2222222222", new AdRequest.Builder().build());
    }

    @Override
    public void onRewardedVideoAdLoaded() {
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Reloads after every close, because a shown rewarded ad is not shown again.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoCompleted() {
        // Replaces the question text after a completed video. Size comes from the measured
        // explanation length: 40 or fewer characters give 30, 41 to 100 give 26, and 101 or more
        // give 22. For example, 85 characters give 26.
        TextView textView = (TextView) findViewById(R.id.mdi_qs);
        Animation stm = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12);
        textView.startAnimation(stm);
        if (explanation.length() <= 40) {
            textView.setTextSize(30);
        } else if (explanation.length() >= 41 & explanation.length() <= 100) {
            textView.setTextSize(26);
        } else if (explanation.length() >= 101) {
            textView.setTextSize(22);
        }

        if (showAnswerFlag == 1) {
            textView.setText(correctAnswer + "\n\n" + explanation);
        } else {
            textView.setText(explanation);
        }

    }

    /**
     * Takes a single snapshot into online; onCreate calls it once, before anything that reads the
     * flag.
     */
    public void checon() {
        if (isOnline()) {
            online = 1;
        } else {
            online = 0;
        }

    }

    /**
     * Opened by the "?" button. Yes dismisses and calls showExplanation, which stops the clock and
     * starts the 12 s countdown; no only dismisses.
     */
    public void openDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.d_ao);
        Button yes = (Button) dialog.findViewById(R.id.ba_yes);
        Button no = (Button) dialog.findViewById(R.id.ba_no);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showExplanation();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * With no active network getActiveNetworkInfo returns null, giving false; a connection still
     * being set up counts as online.
     */
    protected boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Reads six totals from the database and shows two of them as "today" and a percentage, plus
     * the attempt count of the current question.
     */
    private void updateCounts() {
        availableCount = (int) database.pr_ct();
        nextType = (int) database.rd_ty();
        todayCount = (int) database.ac_to();
        answeredToday = (int) database.an_to();
        totalCorrect = (int) database.tt_ac();
        totalBestTime = (int) database.tt_bt();
        String correct = String.valueOf(todayCount);
        String answered = String.valueOf(answeredToday);
        TextView testcountView = (TextView) findViewById(R.id.mli_tr);
        TextView testcountAnsweredView = (TextView) findViewById(R.id.mli_ar);
        TextView testAttemptedView = (TextView) findViewById(R.id.mli_at);
        testcountView.setText(correct + " /" + answered + " today");

        // Percentage of a fixed 501, the same figure checkEnd tests. For example, totalCorrect 100
        // gives 19.96, truncated by the int cast to 19, then shown through the float cast as "19.0
        // % so far".
        double dCorr = totalCorrect;
        double dTot = 501;
        double dPercent = ((dCorr / dTot) * 100);
        testcountAnsweredView.setText((float) ((int) (dPercent))+" % so far");
        // Set only for 1 or more attempts; at 0 the layout text stays. 1 gives "attempted once.",
        // 2 gives "attempted twice.", and 5 gives "attempted 5 times".
        if (timesAttempted != 0 && timesAttempted >= 1) {
            if(timesAttempted==1){
                testAttemptedView.setText("attempted once.");
            } else if (timesAttempted==2) {
                testAttemptedView.setText("attempted twice.");
            } else {
                testAttemptedView.setText("attempted " + String.valueOf(timesAttempted) + " times");
            }
        }
    }

    /**
     * bt_sk starts as skip and calls goNext(2) without writing an attempt. After submit this same
     * button is rebound for the explanation or disabled.
     */
    private void setupSkipButton() {

        final Button skipButton = (Button) findViewById(R.id.bt_sk);

        skipButton.setEnabled(true);
        skipButton.setText("skip");
        skipButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                goNext(2);
            }
        });

    }

    private void fetchTest() {
        Cursor cursor = database.gd_tt();
        readTest(cursor);
    }

    /**
     * Copies columns 0 to 21 into fields. As in readQuestion, the last row wins, an empty cursor
     * leaves the defaults, and the cursor is always closed.
     */
    private void readTest(Cursor cursor) {
        if (cursor.moveToFirst()) {
            do {
                testId = cursor.getInt(0);
                testDate = cursor.getLong(1);
                firstDayAnswered = cursor.getLong(2);
                questionCount = cursor.getInt(3);
                questionTotal = cursor.getInt(4);
                totalQuestionsAnswered = cursor.getInt(5);
                testTotalRight = cursor.getInt(6);
                answerStreak = cursor.getInt(7);
                activeCount = cursor.getInt(8);
                bestTotalTime = cursor.getInt(9);
                completedQuestions = cursor.getInt(10);
                testCategory = cursor.getInt(11);
                testLevelQuestions = cursor.getInt(12);
                requiredScore = cursor.getInt(13);
                testSubjectOne = cursor.getString(14);
                testSubjectTwo = cursor.getString(15);
                testSubjectThree = cursor.getString(16);
                testIndexOne = cursor.getInt(17);
                testIndexTwo = cursor.getInt(18);
                testIndexThree = cursor.getInt(19);
                testIndexFour = cursor.getInt(20);
                testDateTime = cursor.getLong(21);
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * Converts now to seconds, and ml_tjd returns a day number. On first use (firstDayAnswered 0)
     * that day is stored through u_fda and u_cd. testDate was read by fetchTest before these
     * writes, so they do not change which branch runs below: same day gives u_cas(9), any other
     * day gives u_cd and u_cas(7).
     */
    private void updateDates() {
        nowMillis = Calendar.getInstance().getTimeInMillis();
        long javaSeconds = nowMillis / 1000;
        // day number derived by the database from the current time in seconds
        int justDate = (int) database.ml_tjd(javaSeconds);

        if (firstDayAnswered == 0) {
            database.u_fda(justDate);
            database.u_cd(justDate);
        }

        if (testDate == justDate) {
            database.u_cas(9L);
        } else if (testDate != justDate) {
            database.u_cd(justDate);
            database.u_cas(7L);
        }
    }

    /**
     * Cancels the countdown first, so it cannot fire again while leaving. Each matched nextType
     * starts its class with CLEAR_TOP and finishes this screen; 161 opens a fresh Osix for another
     * question. A nextType with no branch keeps the user here with the countdown already
     * cancelled.
     */
    private void goNext(int probability) {

        if (autoTimer != null) {
            autoTimer.cancel();
        }
        if (nextType == 1102) {
            Intent intent = new Intent(this, Otent.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (nextType == 141) {
            Intent intent = new Intent(this, Ofou.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (nextType == 151) {
            Intent intent = new Intent(this, Ofiv.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (nextType == 161) {
            Intent intent = new Intent(this, Osix.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (nextType == 162) {
            Intent intent = new Intent(this, Osixt.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (nextType == 181) {
            Intent intent = new Intent(this, Oeig.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (nextType == 2101) {
            Intent intent = new Intent(this, Tten.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (nextType == 2102) {
            Intent intent = new Intent(this, Ttent.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (nextType == 2121) {
            Intent intent = new Intent(this, Ttwe.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (nextType == 2122) {
            Intent intent = new Intent(this, Ttwet.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (nextType == 2121) {
            Intent intent = new Intent(this, Ttwe.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (nextType == 241) {
            Intent intent = new Intent(this, Tfou.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (nextType == 251) {
            Intent intent = new Intent(this, Tfiv.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (nextType == 281) {
            Intent intent = new Intent(this, Teig.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (nextType == 282) {
            Intent intent = new Intent(this, Teigt.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (nextType == 2129) {
            Intent intent = new Intent(this, Ttweh.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Ticks once per second. The label uses the seconds field of the remaining time, so 4990 ms
     * left reads "next in 4s". onFinish calls goNext when the delay runs out.
     */
    private void startAutoCountdown(final int delayTime) {
        if (autoTimer != null) { autoTimer.cancel(); }
        autoTimer = new CountDownTimer(delayTime, 1000) {
            public void onTick(long millisUntilFinished) {
                final Button nextButton = (Button) findViewById(R.id.bt_sm);
                Date rn = new Date(millisUntilFinished);
                SimpleDateFormat due = new SimpleDateFormat("s");
                String noMs = due.format(rn);
                nextButton.setText("next in " + noMs + "s");
                // Each tick rebinds Next and keeps it enabled, passing delayTime to goNext.
                setupNextButton(delayTime);
            }

            public void onFinish() {
                goNext(delayTime);
            }
        }.start();
    }

    /**
     * When ck_end returns exactly 501, rs_tt is called. This runs after updateCounts, so the
     * screen shows the counts from before any reset.
     */
    private void checkEnd() {

        int qCount = (int) database.ck_end();
        if (qCount == 501) {
            database.rs_tt();
        }
    }

    /**
     * mdi_tc shows "?" and opens the dialog only when hasWhy is 1 and the device was online.
     * hasWhy 0 disables and blanks it. hasWhy 1 while offline matches neither branch, so the
     * button keeps its layout state.
     */
    private void setupWhyVisibility() {
        final Button skipButton = (Button) findViewById(R.id.mdi_tc);
        if ((hasWhy == 1) & (online == 1)) {
            skipButton.setEnabled(true);
            skipButton.setText("?");
            skipButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    openDialog();
                }
            });

        } else if (hasWhy == 0) {
            skipButton.setEnabled(false);
            skipButton.setText(" ");
        }
    }

    /**
     * Math.random returns a value in [0, 1), so the argument is a fraction: 0.3 is true about 30%
     * of the time, 1 or more is always true, and 0 or less is never true.
     */
    public static boolean gy_zt(double chancePercent) {
        return (Math.random() < chancePercent);
    }


}

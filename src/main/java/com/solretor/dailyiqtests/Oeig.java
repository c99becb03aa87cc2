/*
 * Shows one multiple-choice question on eight answer buttons, grades the chosen answer, records
 * the result through the IQdb helper and then moves on to the activity chosen by the stored test
 * type. onCreate fixes the order: it opens the database, reads the question row and the today-test
 * row into fields, brings the day and counters up to date, and only then fills the views and wires
 * the listeners. The fields are the shared state: the cursor readers fill them, displayQuestion
 * copies options into the choice fields, and the click handlers read selectedAnswer, answerText
 * and seconds. A Handler loop counts elapsed seconds while startRun is true, and a CountDownTimer
 * moves to the next screen unless a button press gets there first.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * Implements RewardedVideoAdListener so the rewarded video instance created in onCreate reports
 * back here; only the closed and completed callbacks do anything: the first reloads an ad, the
 * second shows the explanation.
 */
public class Oeig extends Activity implements RewardedVideoAdListener {

/**
 * Created in onCreate and kept in step with this activity through the resume, pause and destroy
 * calls in the matching lifecycle methods.
 */
private RewardedVideoAd mRewardedVideoAd;

private String label = "za";

private static final String TAG = "MyApp";

/**
 * The activity itself, used as the Context for the dialogs built in openDialog and
 * showRewardDialog.
 */
final Context context = this;

private AdView adView;

/**
 * Set only when showInterstitialAd draws a hit; the load listener reads this field to show the ad
 * once it has loaded.
 */
private InterstitialAd interstitial;

/**
 * textColorAnim is reused: it first holds the pulsing explanation-button animator, then is
 * reassigned to the pulsing submit-button animator, so whyColorAnim keeps the first reference for
 * onDestroy to cancel.
 */
ObjectAnimator textColorAnim;
/**
 * Still null when the answer was wrong or no explanation was offered; onDestroy checks for that
 * before cancelling.
 */
ObjectAnimator whyColorAnim;

/**
 * Static, so the time of the last back press is shared by every instance of this class for the
 * double-press exit check in onBackPressed.
 */
private static long back_pressed;

/**
 * Opened in openDB before any read, opened again in onResume and closed in onDestroy; every query
 * and update in this class goes through it.
 */
IQdb db;

/**
 * Countdown that moves on to the next screen; kept in a field so navigateNext, onPause, onDestroy
 * and a later startAutoNext can cancel it before another one starts.
 */
CountDownTimer autoNextTimer;

/**
 * This counts the seconds that timer() ticks.
 */
private int seconds = 0;

/**
 * True while the elapsed-time counter advances; the runnable in timer keeps redrawing even when it
 * is false.
 */
private boolean startRun;
/**
 * Created on the main thread, so the timer runnable runs on the UI thread and may touch views
 * directly.
 */
private final Handler handler = new Handler();
/**
 * onPause stores here whether the counter was running, so onResume restores that state instead of
 * forcing it on; it starts true so the first resume after onCreate keeps counting.
 */
private boolean resumeRun = true;

String dateFormat = "dd MMMM yyyy";
/**
 * When 1, onRewardedVideoCompleted shows the answer text above the explanation; nothing in this
 * class changes it.
 */
int answerVisible = 1;
/**
 * Text sizes for the question view, picked by length in displayQuestion and showExplanation.
 */
int textSizeLarge = 26;
int textSizeMedium = 24;
int textSizeSmall = 18;

/**
 * Copies of the first eight options made by displayQuestion; the click handlers store one of these
 * in selectedAnswer for the comparison with answerText.
 */
String choiceOne = " ";
String choiceFour = " ";
String choiceTwo = " ";
String choiceFive = " ";
String choiceThree = " ";
String choiceSix = " ";
String choiceSeven = " ";
String choiceEight = " ";

/**
 * 0 means no option is selected; 1 to 8 give the option button currently highlighted. Clicking the
 * same button a second time returns it to 0.
 */
int selectedChoice = 0;
/**
 * Text of the selected option, compared with answerText on submit; a single space while nothing is
 * selected.
 */
String selectedAnswer = " ";

/**
 * The question fields from here to correctAnswerCount are filled by readIqTest, each from a fixed
 * column of the question cursor.
 */
int questionId = 0;
String optionFour = "";
int questionType = 0;
String optionFive = "";
int answerLength = 0;
String optionSix = "";
String answerText = "";
String optionSeven = "";
int correctTextLength = 0;
String optionEight = "";
String answerTextTwo = "";
String optionNine = "";
int hintLength = 0;
String optionTen = "";
String answerHint = "";
String optionEleven = "";
String unitName = "";
String optionTwelve = "";
int hasExplanation = 0;
int attemptCount = 0;
String explanationText = "";
String bestTimeText = "";
int explanationLength = 0;
String subjectOne = "";
String questionText = "";
String subjectTwo = "";
int questionLength = 0;
String subjectThree = "";
String optionOne = "";
int nextCountOne = 0;
String optionTwo = "";
int nextCountTwo = 0;
String optionThree = "";
int nextCountThree = 0;
int nextCountFour = 0;
int cycleCount = 0;
int correctAnswerCount = 0;

/**
 * 1 when a network connection existed at creation, set once by checon; it is not refreshed later,
 * so the explanation offer follows the state when the screen opened.
 */
int online = 0;
/**
 * Filled from database counters by updateCounts; testType selects the next activity in
 * navigateNext.
 */
int availableCount = 0;
int testType = 0;
int correctToday = 0;
int todayAnswered = 0;
int totalCorrect = 0;
int totalBestTime = 0;

/**
 * Filled by readTodayTest from the today-test cursor; checkDate reads firstDayActive and testDate
 * from here.
 */
int testId = 0;
int testCategory = 0;
long testDate = 0;
int testLevelQuestions = 0;
long firstDayActive = 0;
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
 * Wall-clock milliseconds captured by checkDate.
 */
long startMillis = 0;

@Override
protected void onCreate(Bundle savedInstanceState) {

        // requestWindowFeature must run before setContentView, or the platform throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.o_eig);

        // Sets online before setupWhyButton and the submit handler read it.
        checon();

        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

        // The listener is attached before loading so that load and close callbacks reach this
        // activity.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();

        loadBannerAd();

        // The database must be open before any of the cursors below are read.
        openDB();

        // Reads the question row into the fields; displayQuestion uses them, so this call has to
        // come first.
        loadIqTest(new int[]{181, 11});

        displayQuestion();

        // loadTodayTest fills firstDayActive and testDate, which checkDate compares with today;
        // updateCounts then shows the counters and the attempt count read with the question.
        loadTodayTest();
        checkDate();
        updateCounts();
        checkEnd();

        // Passes the loaded question's id to the helper; questionId is still 0 here if the
        // question cursor had no rows.
        db.u_cel(questionId);

        setupSkipButton();

        // Restores the elapsed seconds after a recreation so the clock continues from its earlier
        // value; timer() below then sets startRun to true itself.
        if (savedInstanceState != null) {
            seconds = savedInstanceState.getInt("seconds");
            startRun = savedInstanceState
                    .getBoolean("startRun");
        }

        timer();

        // Option and explanation listeners are wired last, after the fields they read have been
        // loaded.
        setupChoiceClicks();

        setupWhyButton();
}

@Override
public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saves the clock so a recreated activity, for example after a rotation, continues it;
        // onCreate reads the same keys back.
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("seconds", seconds);
        savedInstanceState.putBoolean("startRun", startRun);
}

/**
 * The runnable reposts itself every second until onDestroy removes it. Clearing startRun only
 * freezes the count. Each tick adds one to seconds.
 */
private void timer() {
        startRun = true;

        final TextView timeView = (TextView)findViewById(R.id.mli_tm);

            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Splits seconds into h:mm:ss, e.g. 3725 gives 1:02:05; hours
                                    // are not padded.
                                    int hours = seconds / 3600;
                                    int minutes = (seconds % 3600) / 60;
                                    int secs = seconds % 60;
                                    String time = String.format("%d:%02d:%02d", hours, minutes, secs);

                                    timeView.setText(time);
                                    if (startRun) { seconds++; }

                                    // Reposts itself so the display refreshes every second whether
                                    // or not the count is advancing.
                                    handler.postDelayed(this, 1000);
                                }
            });
}

/**
 * Fills the question view and the eight option buttons from the loaded fields; only optionOne to
 * optionEight are placed on buttons.
 */
private void displayQuestion() {
        TextView tv_question = (TextView) findViewById(R.id.mdi_qs);
        Button btn_opt1 = (Button) findViewById(R.id.op_one);
        Button btn_opt2 = (Button) findViewById(R.id.op_two);
        Button btn_opt3 = (Button) findViewById(R.id.op_thr);
        Button btn_opt4 = (Button) findViewById(R.id.op_fou);
        Button btn_opt5 = (Button) findViewById(R.id.op_fiv);
        Button btn_opt6 = (Button) findViewById(R.id.op_six);
        Button btn_opt7 = (Button) findViewById(R.id.op_sev);
        Button btn_opt8 = (Button) findViewById(R.id.op_eig);

        // Every length falls in one branch: up to 40 uses 26, 41 to 100 uses 24, 101 and above
        // uses 18, e.g. questionLength 75 gives 24. The length comes from its database column, not
        // from questionText itself.
        if (questionLength <= 40)
        { tv_question.setTextSize(textSizeLarge); }
        else if (questionLength >= 41 & questionLength <= 100)
        { tv_question.setTextSize(textSizeMedium); }
        else if (questionLength >= 101)
        { tv_question.setTextSize(textSizeSmall); }

        // startAnimation replaces any running animation, so the app12 animation started on this
        // same button below takes over from this one.
        btn_opt1.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app7));
        // The marker qwq in stored text becomes a line break on screen.
        tv_question.setText(
                questionText.replace("qwq", "\n"));

        // List indexes 0 to 7 match buttons one to eight and the choice fields copied below.
        List<String> options = new ArrayList<String>();
        options.add(optionOne);
        options.add(optionTwo);
        options.add(optionThree);
        options.add(optionFour);
        options.add(optionFive);
        options.add(optionSix);
        options.add(optionSeven);
        options.add(optionEight);

        btn_opt1.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        btn_opt2.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        btn_opt3.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        btn_opt4.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        btn_opt5.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        btn_opt6.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        btn_opt7.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        btn_opt8.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));

                choiceOne = options.get(0);
                choiceTwo = options.get(1);
                choiceThree = options.get(2);
                choiceFour = options.get(3);
                choiceFive = options.get(4);
                choiceSix = options.get(5);
                choiceSeven = options.get(6);
                choiceEight = options.get(7);

        // One long option shrinks all eight buttons together: if any option has 6 or more
        // characters every button uses size 16, otherwise 18. The | operator evaluates every
        // length, so all eight options must be non-null here.
        if (choiceOne.length() >= 6 |
        choiceTwo.length() >= 6 |
        choiceThree.length() >= 6 |
        choiceFour.length() >= 6 |
        choiceFive.length() >= 6 |
        choiceSix.length() >= 6 |
        choiceSeven.length() >= 6 |
                choiceEight.length() >= 6) {
                        btn_opt1.setTextSize(16);
                        btn_opt2.setTextSize(16);
                        btn_opt3.setTextSize(16);
                        btn_opt4.setTextSize(16);
                        btn_opt5.setTextSize(16);
                        btn_opt6.setTextSize(16);
                        btn_opt7.setTextSize(16);
                        btn_opt8.setTextSize(16);
        }
        else {
                btn_opt1.setTextSize(18);
                btn_opt2.setTextSize(18);
                btn_opt3.setTextSize(18);
                btn_opt4.setTextSize(18);
                btn_opt5.setTextSize(18);
                btn_opt6.setTextSize(18);
                btn_opt7.setTextSize(18);
                btn_opt8.setTextSize(18);
        }

                // Labels are set after sizing; the click handlers read the choice fields, not the
                // button text.
                btn_opt1.setText(choiceOne);
                btn_opt2.setText(choiceTwo);
                btn_opt3.setText(choiceThree);
                btn_opt4.setText(choiceFour);
                btn_opt5.setText(choiceFive);
                btn_opt6.setText(choiceSix);
                btn_opt7.setText(choiceSeven);
                btn_opt8.setText(choiceEight);
}

/**
 * Makes the eight option buttons a single-selection toggle that drives the submit button, which
 * starts disabled and is enabled only while an option is selected.
 */
private void setupChoiceClicks() {
        final Button c_one = (Button) findViewById(R.id.op_one);
        final Button c_two = (Button) findViewById(R.id.op_two);
        final Button c_thr = (Button) findViewById(R.id.op_thr);
        final Button c_fou = (Button) findViewById(R.id.op_fou);
        final Button c_fiv = (Button) findViewById(R.id.op_fiv);
        final Button c_six = (Button) findViewById(R.id.op_six);
        final Button c_sev = (Button) findViewById(R.id.op_sev);
        final Button c_eig = (Button) findViewById(R.id.op_eig);
        final Button c_sub = (Button) findViewById(R.id.bt_sm);

        c_sub.setEnabled(false);

        c_one.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                    // A second click on the selected option clears the selection: its colour
                    // returns to normal, submit greys out and is disabled, and both selection
                    // fields reset.
                    if (selectedChoice == 1) {
                            c_one.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                            c_sub.setTextColor(getApplication().getResources().getColor(R.color.lgy));

                            final Animation dis5  = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dis5);
                            c_sub.startAnimation(dis5);

                            c_sub.setEnabled(false);
                            selectedChoice = 0;
                            selectedAnswer = " ";
                    }
                    else {
                            // Selecting this option recolours all eight so only one shows as
                            // chosen, then enables submit.
                            c_one.setTextColor(getApplication().getResources().getColor(R.color.svr));
                            c_two.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                            c_thr.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                            c_fou.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                            c_fiv.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                            c_six.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                            c_sev.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                            c_eig.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                            c_sub.setTextColor(getApplication().getResources().getColor(R.color.grn));
                        c_sub.setEnabled(true);

                            selectedChoice = 1;
                            selectedAnswer = choiceOne;

                            // Rebinds the submit listener with this option's number, so submit
                            // always acts on the latest pick.
                            highlightSelected(selectedChoice);
                    }
            }
        });

        // This handler and the six after it repeat option one's toggle with their own number and
        // choice field; each number must match the button highlightSelected greys out for it.
        c_two.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (selectedChoice == 2) {
                    c_two.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_sub.setTextColor(getApplication().getResources().getColor(R.color.lgy));

                    final Animation dis5  = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dis5);
                    c_sub.startAnimation(dis5);

                    c_sub.setEnabled(false);
                    selectedChoice = 0;
                    selectedAnswer = " ";
                }
                else  {
                    c_two.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    c_one.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_thr.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_fou.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_fiv.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_six.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_sev.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_eig.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_sub.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    c_sub.setEnabled(true);

                    selectedChoice = 2;
                    selectedAnswer = choiceTwo;

                    highlightSelected(selectedChoice);
                }
            }
        });

        c_thr.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (selectedChoice == 3) {
                    c_thr.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_sub.setTextColor(getApplication().getResources().getColor(R.color.lgy));

                    final Animation dis5  = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dis5);
                    c_sub.startAnimation(dis5);

                    c_sub.setEnabled(false);
                    selectedChoice = 0;
                    selectedAnswer = " ";
                }
                else {
                    c_thr.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    c_one.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_two.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_fou.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_fiv.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_six.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_sev.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_eig.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_sub.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    c_sub.setEnabled(true);

                    selectedChoice = 3;
                    selectedAnswer = choiceThree;

                    highlightSelected(selectedChoice);
                }
            }
        });

        c_fou.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (selectedChoice == 4) {
                    c_fou.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_sub.setTextColor(getApplication().getResources().getColor(R.color.lgy));

                    final Animation dis5  = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dis5);
                    c_sub.startAnimation(dis5);

                    c_sub.setEnabled(false);
                    selectedChoice = 0;
                    selectedAnswer = " ";
                }
                else {
                    c_fou.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    c_one.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_two.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_thr.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_fiv.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_six.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_sev.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_eig.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_sub.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    c_sub.setEnabled(true);

                    selectedChoice = 4;
                    selectedAnswer = choiceFour;

                    highlightSelected(selectedChoice);
                }
            }
        });

        c_fiv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (selectedChoice == 5) {
                    c_fiv.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_sub.setTextColor(getApplication().getResources().getColor(R.color.lgy));

                    final Animation dis5  = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dis5);
                    c_sub.startAnimation(dis5);

                    c_sub.setEnabled(false);
                    selectedChoice = 0;
                    selectedAnswer = " ";
                }
                else {
                    c_fiv.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    c_one.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_two.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_thr.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_fou.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_six.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_sev.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_eig.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_sub.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    c_sub.setEnabled(true);

                    selectedChoice = 5;
                    selectedAnswer = choiceFive;

                    highlightSelected(selectedChoice);
                }
            }
        });

        c_six.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (selectedChoice == 6) {
                    c_six.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_sub.setTextColor(getApplication().getResources().getColor(R.color.lgy));

                    final Animation dis5  = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dis5);
                    c_sub.startAnimation(dis5);

                    c_sub.setEnabled(false);
                    selectedChoice = 0;
                    selectedAnswer = " ";
                }
                else {
                    c_six.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    c_one.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_two.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_thr.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_fou.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_fiv.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_sev.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_eig.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_sub.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    c_sub.setEnabled(true);

                    selectedChoice = 6;
                    selectedAnswer = choiceSix;

                    highlightSelected(selectedChoice);
                }
            }
        });

        c_sev.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (selectedChoice == 7) {
                    c_sev.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_sub.setTextColor(getApplication().getResources().getColor(R.color.lgy));

                    final Animation dis5  = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dis5);
                    c_sub.startAnimation(dis5);

                    c_sub.setEnabled(false);
                    selectedChoice = 0;
                    selectedAnswer = " ";
                }
                else {
                    c_sev.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    c_one.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_two.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_thr.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_fou.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_fiv.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_six.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_eig.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_sub.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    c_sub.setEnabled(true);

                    selectedChoice = 7;
                    selectedAnswer = choiceSeven;

                    highlightSelected(selectedChoice);
                }
            }
        });

        // Last of the eight: selectedChoice 8 pairs with choiceEight and the op_eig button.
        c_eig.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (selectedChoice == 8) {
                    c_eig.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_sub.setTextColor(getApplication().getResources().getColor(R.color.lgy));

                    final Animation dis5  = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dis5);
                    c_sub.startAnimation(dis5);

                    c_sub.setEnabled(false);
                    selectedChoice = 0;
                    selectedAnswer = " ";
                }
                else {
                    c_eig.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    c_one.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_two.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_thr.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_fou.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_fiv.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_sev.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_six.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_sub.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    c_sub.setEnabled(true);

                    selectedChoice = 8;
                    selectedAnswer = choiceEight;

                    highlightSelected(selectedChoice);
                }
            }
        });
}

/**
 * Installs the submit action for the option numbered selected; each new pick calls it again and
 * replaces the earlier listener. Nothing on screen changes until submit is pressed.
 */
private void highlightSelected (int selected) {
        final Button as_subm = (Button) findViewById(R.id.bt_sm);
        final TextView as_resu = (TextView) findViewById(R.id.mdi_qs);
        final Button as_expl = (Button) findViewById(R.id.bt_sk);
        final Button as_one = (Button) findViewById(R.id.op_one);
        final Button as_two = (Button) findViewById(R.id.op_two);
        final Button as_thr = (Button) findViewById(R.id.op_thr);
        final Button as_fou = (Button) findViewById(R.id.op_fou);
        final Button as_fiv = (Button) findViewById(R.id.op_fiv);
        final Button as_six = (Button) findViewById(R.id.op_six);
        final Button as_sev = (Button) findViewById(R.id.op_sev);
        final Button as_eig = (Button) findViewById(R.id.op_eig);

        as_subm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Greys out the submitted option; selected is the number captured when this
                // listener was set, 1 to 8.
                if (selected == 1) {
                    as_one.setTextColor(getApplication().getResources().getColor(R.color.grey));
                }
                else if (selected == 2) {
                    as_two.setTextColor(getApplication().getResources().getColor(R.color.grey));
                }
                else if (selected == 3) {
                    as_thr.setTextColor(getApplication().getResources().getColor(R.color.grey));
                }
                else if (selected == 4) {
                    as_fou.setTextColor(getApplication().getResources().getColor(R.color.grey));
                }
                else if (selected == 5) {
                    as_fiv.setTextColor(getApplication().getResources().getColor(R.color.grey));
                }
                else if (selected == 6) {
                    as_six.setTextColor(getApplication().getResources().getColor(R.color.grey));
                }
                else if (selected == 7) {
                    as_sev.setTextColor(getApplication().getResources().getColor(R.color.grey));
                }
                else if (selected == 8) {
                    as_eig.setTextColor(getApplication().getResources().getColor(R.color.grey));
                }

                // All options lose their colours and are disabled so the answer cannot be changed
                // after submission.
                as_one.setBackgroundColor(getResources().getColor(R.color.lgy));
                as_two.setBackgroundColor(getResources().getColor(R.color.lgy));
                as_thr.setBackgroundColor(getResources().getColor(R.color.lgy));
                as_fou.setBackgroundColor(getResources().getColor(R.color.lgy));
                as_fiv.setBackgroundColor(getResources().getColor(R.color.lgy));
                as_six.setBackgroundColor(getResources().getColor(R.color.lgy));
                as_sev.setBackgroundColor(getResources().getColor(R.color.lgy));
                as_eig.setBackgroundColor(getResources().getColor(R.color.lgy));

                as_one.setEnabled(false);
                as_two.setEnabled(false);
                as_thr.setEnabled(false);
                as_fou.setEnabled(false);
                as_fiv.setEnabled(false);
                as_six.setEnabled(false);
                as_sev.setEnabled(false);
                as_eig.setEnabled(false);

                // Stops the clock so seconds holds the time taken to answer, which is stored as
                // the best-time value below.
                startRun = false;

                // The stored answer string must equal the option text exactly, including case and
                // spaces.
                if (answerText.equals(selectedAnswer)) {

                    Animation pop = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pop);
                    as_resu.startAnimation(pop);

                    as_resu.setTextSize(38);
                    as_resu.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    as_resu.setText("Correct");

                    // Each update passes a pair of questionId and a value; the counts are the ones
                    // read at load plus one, e.g. attemptCount 3 stores 4.
                    long[] bestTimeData = new long[]{questionId, seconds};
                    db.u_bt(bestTimeData);

                    long attempts = attemptCount + 1;
                    long[] attemptsData = new long[]{questionId, attempts};
                    db.u_tim(attemptsData);

                    long rights = correctAnswerCount + 1;
                    long[] rightsData = new long[]{questionId, rights};
                    db.u_tac(rightsData);

                    // An explanation is offered only when the question has one and the device was
                    // online at creation; the skip button is then turned into the explanation
                    // button.
                    if (hasExplanation == 1 & online == 1) {
                        as_expl.setBackgroundColor(getResources().getColor(R.color.ngy));
                        as_expl.setText("the why.");

                        // This pulse repeats until onDestroy cancels it.
                        textColorAnim = ObjectAnimator.ofInt(as_expl, "textColor", getApplication().getResources().getColor(R.color.ugy), getApplication().getResources().getColor(R.color.lgy));
                        textColorAnim.setDuration(2000);
                        textColorAnim.setEvaluator(new ArgbEvaluator());
                        textColorAnim.setRepeatCount(ValueAnimator.INFINITE);
                        textColorAnim.setRepeatMode(ValueAnimator.REVERSE);
                        textColorAnim.start();
                        // Kept separately because textColorAnim is reassigned to the submit-button
                        // pulse below.
                        whyColorAnim = textColorAnim;
                        // Replaces the skip action on this button with the explanation action.
                        setupExplanation();
                    }
                    else {
                        // Otherwise the skip button is blanked and disabled, so after submitting
                        // the user can only move on through the Next button or the countdown.
                        as_expl.setText(" ");
                        as_expl.setEnabled(false);
                        as_expl.setBackgroundColor(getResources().getColor(R.color.ngy));
                    }

                }
                else {

                    Animation pop = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pop);
                    as_resu.startAnimation(pop);

                    as_resu.setTextSize(38);
                    as_resu.setTextColor(getApplication().getResources().getColor(R.color.ugy));
                    as_resu.setText("Incorrect");

                    // A wrong answer raises only the attempt count; best time and the correct
                    // count are left as they were.
                    long attempts = attemptCount + 1;
                    long[] attemptsData = new long[]{questionId, attempts};
                    db.u_tim(attemptsData);

                    as_expl.setText(" ");
                    as_expl.setEnabled(false);
                    as_expl.setBackgroundColor(getResources().getColor(R.color.ngy));
                }

                final Animation op_sa = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.op_sa);
                as_subm.startAnimation(op_sa);

                // Pulses the submit button, now labelled Next, until onDestroy cancels it.
                textColorAnim = ObjectAnimator.ofInt(as_subm, "textColor", getApplication().getResources().getColor(R.color.svr), getApplication().getResources().getColor(R.color.grn));
                textColorAnim.setDuration(1000);
                textColorAnim.setEvaluator(new ArgbEvaluator());
                textColorAnim.setRepeatCount(ValueAnimator.INFINITE);
                textColorAnim.setRepeatMode(ValueAnimator.REVERSE);
                textColorAnim.start();

                as_subm.setText("Next >");
                // Replaces this submit listener, so a second press navigates instead of grading
                // again.
                setNextButton(1);

                // Moves on by itself after 5 seconds unless the user presses Next first.
                startAutoNext(5000);
            }
        });
}

/**
 * Enables the explanation button. On every press, whatever chance is drawn from 1 to 10, it shows
 * the explanation once and disables the button so it cannot be shown again.
 */
private void setupExplanation() {
        final Button as_expl = (Button) findViewById(R.id.bt_sk);
        as_expl.setEnabled(true);
        as_expl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Random x_rand = new Random();

                int chance = x_rand.nextInt(10) + 1;

                if (chance <= 2) {
                    showExplanation();
                    as_expl.setEnabled(false);
                }
                else {
                    showExplanation();
                    as_expl.setEnabled(false);
                }
            }
        });
}

/**
 * Replaces the question text with the answer and the explanation, then gives the user 12 seconds
 * before moving on.
 */
private void showExplanation() {
        TextView tv_question = (TextView) findViewById(R.id.mdi_qs);

        // Explanation thresholds are lower than the question's: up to 30 uses 26, 31 to 60 uses
        // 24, 61 and above 18, e.g. explanationLength 45 gives 24.
        if (explanationLength <= 30)
        { tv_question.setTextSize(textSizeLarge); }
        else if (explanationLength >= 31 & explanationLength <= 60)
        { tv_question.setTextSize(textSizeMedium); }
        else if (explanationLength >= 61)
        { tv_question.setTextSize(textSizeSmall); }

        final Animation app12 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12);
        tv_question.startAnimation(app12);

        tv_question.setText("Ans " + answerText + "\n\n" + explanationText);

        // Keeps the clock stopped and restarts the countdown at 12 seconds; startAutoNext cancels
        // the 5-second one already running.
        startRun = false;
        startAutoNext(12000);
}

/**
 * Points the submit button at navigateNext. It is called once after grading and again on every
 * countdown tick, each call replacing the listener.
 */
private void setNextButton(final int step) {
        final Button btn_next = (Button) findViewById(R.id.bt_sm);
        btn_next.setEnabled(true);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateNext(step);
            }
        });
}

/**
 * Fetches the question row for the given pair of numbers and copies it into the fields; readIqTest
 * closes the cursor.
 */
private void loadIqTest(int [] testId) {

        Cursor cursor = db.gr_iqt(testId);
        readIqTest(cursor);
}

/**
 * Copies columns by position, so this order must match the query in gr_iqt. Each row overwrites
 * the one before and the last row's values remain; on an empty cursor every field keeps its
 * default, e.g. questionId stays 0.
 */
private void readIqTest(Cursor c) {
        if (c.moveToFirst()) {
            do {
                this.questionId = c.getInt(0);
                this.questionType = c.getInt(1);
                this.answerLength = c.getInt(2);
                this.answerText = c.getString(3);
                this.correctTextLength = c.getInt(4);
                this.answerTextTwo = c.getString(5);
                this.hintLength = c.getInt(6);
                this.answerHint = c.getString(7);
                this.unitName = c.getString(8);
                this.hasExplanation = c.getInt(9);
                this.explanationText = c.getString(10);
                this.explanationLength = c.getInt(11);
                this.questionText = c.getString(12);
                this.questionLength = c.getInt(13);
                this.optionOne = c.getString(14);
                this.optionTwo = c.getString(15);
                this.optionThree = c.getString(16);
                this.optionFour = c.getString(17);
                this.optionFive = c.getString(18);
                this.optionSix = c.getString(19);
                this.optionSeven = c.getString(20);
                this.optionEight = c.getString(21);
                this.optionNine = c.getString(22);
                this.optionTen = c.getString(23);
                this.optionEleven = c.getString(24);
                this.optionTwelve = c.getString(25);
                this.attemptCount = c.getInt(26);
                this.bestTimeText = c.getString(27);
                this.subjectOne = c.getString(28);
                this.subjectTwo = c.getString(29);
                this.subjectThree = c.getString(30);
                this.nextCountOne = c.getInt(31);
                this.nextCountTwo = c.getInt(32);
                this.nextCountThree = c.getInt(33);
                this.nextCountFour = c.getInt(34);
                this.correctAnswerCount = c.getInt(35);
                this.cycleCount = c.getInt(36);
            } while (c.moveToNext());
        }

        // Closed here whether or not any row was read.
        c.close();
}

/**
 * Must run before loadIqTest and the other reads in onCreate.
 */
private void openDB() {
        db = new IQdb(this);
        db.open();
}

/**
 * Stops everything that could still run once the activity is gone: removing all handler messages
 * ends the timer loop, and the animators and the countdown are cancelled so they do not touch
 * destroyed views or navigate.
 */
@Override
protected void onDestroy() {
        mRewardedVideoAd.destroy(this);
        super.onDestroy();
        onLowmemory();
        startRun = false;
        handler.removeCallbacksAndMessages(null);
        if (whyColorAnim != null) { whyColorAnim.cancel(); }
        if (textColorAnim != null) { textColorAnim.cancel(); }
        db.close();
        if (autoNextTimer != null) {
            autoNextTimer.cancel();
        }
}

@Override
protected void onResume() {
        mRewardedVideoAd.resume(this);
        super.onResume();
        // The database is reopened on every resume, including the resume that follows onCreate.
        // Counting starts again from where it stopped, unless it had stopped before the pause.
        db.open();
        startRun = resumeRun;
}

/**
 * Remembers whether the clock was running and freezes it. The countdown is cancelled and onResume
 * does not restart it, so after coming back the user moves on with the Next button.
 */
@Override
protected void onPause() {
        mRewardedVideoAd.pause(this);
        super.onPause();
        resumeRun = startRun;
        startRun = false;
        if (autoNextTimer != null) {
            autoNextTimer.cancel();
        }
}

/**
 * With probability chance, e.g. 0.25 for about one call in four, builds a new interstitial and
 * shows it as soon as it has loaded; otherwise does nothing.
 */
private void showInterstitialAd(double chance) {

        if (gy_zt(chance)) {
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            interstitial.loadAd(adRequest);

            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Shown from the load callback because an interstitial can be shown only after
                    // loading finishes.
                    interstitial.show();
                }
            });
        }
}

/**
 * Asks the runtime for a garbage collection, which the JVM may choose not to run.
 */
public void onLowmemory() {
        Runtime.getRuntime().gc();
}

/**
 * Loads a banner into the layout's AdView; it must run after setContentView so findViewById can
 * find the view.
 */
private void loadBannerAd() {
        AdView mAdView = (AdView) findViewById(R.id.bp_adv);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
}

@Override
public void onBackPressed() {
        // Exits only when back is pressed twice within 1500 ms: presses at 0 and 1200 ms exit,
        // while presses at 0 and 1600 ms show the toast again and restart the window.
        if (back_pressed + 1500 > System.currentTimeMillis()) {
            super.onBackPressed();
        }
        else {
            exx_t();
        }
}

public void exx_t() {
        Toast toast = Toast.makeText(getBaseContext(), "Press back again to exit.", Toast.LENGTH_SHORT);
        // The toast sits 300 px from the top edge.
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 300);
        toast.show();
        back_pressed = System.currentTimeMillis();
}

/**
 * Math.random returns a value in [0, 1), so a chance of 0 or less never returns true and a chance
 * of 1 or more always does.
 */
public static boolean gy_zt(double chance) {
        return Math.random() < chance;
}

/**
 * Called at creation and again each time a rewarded video closes, so the next one is ready.
 */
private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(
                "YOUR_REWARDED_AD_UNIT_ID",
                new AdRequest.Builder()
                .build());
}

@Override
public void onRewardedVideoAdLoaded() { }

@Override
public void onRewardedVideoAdOpened() { }

@Override
public void onRewardedVideoStarted() { }

@Override
public void onRewardedVideoAdClosed() {
        loadRewardedVideoAd();
}

/**
 * Shows the explanation after a finished rewarded video, sized by its actual string length: up to
 * 40 characters uses 30, 41 to 100 uses 26, 101 and above 22.
 */
@Override
public void onRewardedVideoCompleted() {
        TextView tv_question = (TextView) findViewById(R.id.mdi_qs);


        final Animation app12 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12);
        tv_question.startAnimation(app12);

        if (explanationText.length() <= 40)
        { tv_question.setTextSize(30); }
        else if (explanationText.length() >= 41 & explanationText.length() <= 100)
        { tv_question.setTextSize(26); }
        else if (explanationText.length() >= 101)
        { tv_question.setTextSize(22); }

        // With answerVisible 1 the answer text comes first, separated from the explanation by a
        // blank line.
        if (answerVisible == 1) { tv_question.setText(answerText + "\n\n" + explanationText); }
        else { tv_question.setText(explanationText); }
}

@Override
public void onRewarded(RewardItem reward) { }

@Override
public void onRewardedVideoAdLeftApplication() { }

@Override
public void onRewardedVideoAdFailedToLoad(int i) { }

/**
 * Called once in onCreate; online keeps that value for the life of the activity.
 */
public void checon() {
        if (isOnline()) { online = 1; }
        else { online = 0; }
}

/**
 * Uses the d_ao layout as a yes/no prompt: yes dismisses the dialog and shows the explanation, no
 * only dismisses it. Opened from the ? button, so showExplanation can start its 12-second
 * countdown before any answer is submitted.
 */
public void openDialog() {
        // Uses the activity as the context, since a Dialog needs an activity's window to attach
        // to.
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.d_ao);

        Button yesButton = (Button) dialog.findViewById(R.id.ba_yes);
        Button noButton = (Button) dialog.findViewById(R.id.ba_no);

            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    showExplanation();
                }
            });

            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        dialog.show();
}

/**
 * getActiveNetworkInfo returns null when no network is active, which counts as offline; a
 * connection still being set up counts as online.
 */
protected boolean isOnline() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService (Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
}

/**
 * Reads counters from the database into fields and writes the header, score and attempt labels;
 * the casts to int truncate any fraction.
 */
private void updateCounts() {
        availableCount = (int) db.pr_ct();
        testType = (int) db.rd_ty();
        correctToday = (int) db.ac_to();
        todayAnswered = (int) db.an_to();
        totalCorrect = (int) db.tt_ac();
        totalBestTime = (int) db.tt_bt();

        // The header shows correct today over answered today, e.g. 3 and 5 give 3 /5 today.
        String totalTestsRemaining = String.valueOf(correctToday);
        String totalAtodayAnswerdmptests = String.valueOf(todayAnswered);

        TextView header_info = (TextView)findViewById(R.id.mli_tr);
        TextView correctCount = (TextView)findViewById(R.id.mli_ar);
        // This local shadows the attemptCount field, so the field is reached through this below.
        TextView attemptCount = (TextView)findViewById(R.id.mli_at);

        header_info.setText(totalTestsRemaining + " /" + totalAtodayAnswerdmptests + " today");

        // Percentage of 501 truncated to a whole number but printed as a float, e.g. totalCorrect
        // 100 gives 19.96, cut to 19 and shown as 19.0 % so far.
        double ratio = totalCorrect;
        float ratioTwo = (int) ((ratio / 501) * 100);
        correctCount.setText( ratioTwo + " % so far");

        // The label is set only from one attempt up; for 0 it keeps what the layout shows. 1 and 2
        // get words and other counts a number, e.g. 5 gives attempted 5 times.
        if (this.attemptCount != 0 && this.attemptCount >= 1) {
                if (this.attemptCount == 1) {
                        attemptCount.setText("attempted once.");
                }
                else if (this.attemptCount == 2) {
                        attemptCount.setText("attempted twice.");
                }
                else {
                        attemptCount.setText("attempted " + String.valueOf(this.attemptCount) + " times");
        }
        }
}

/**
 * Before submission the bt_sk button skips to the next screen; highlightSelected later relabels it
 * and either rebinds it to the explanation or disables it.
 */
private void setupSkipButton() {
        final Button btn_next = (Button) findViewById(R.id.bt_sk);
        btn_next.setEnabled(true);
        btn_next.setText("skip");
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateNext(2);
            }
        });
}

/**
 * Must run before checkDate, which compares today with the testDate and firstDayActive read here.
 */
private void loadTodayTest() {
        Cursor cursor = db.gd_tt();
        readTodayTest(cursor);
}

/**
 * Same positional pattern as readIqTest: the last row wins, and an empty cursor leaves every field
 * at its default, so firstDayActive stays 0.
 */
private void readTodayTest(Cursor c) {
        if (c.moveToFirst()) {
            do {
                this.testId = c.getInt(0);
                this.testDate = c.getLong(1);
                this.firstDayActive = c.getLong(2);
                this.questionCount = c.getInt(3);
                this.questionTotal = c.getInt(4);
                this.totalQuestionsAnswered = c.getInt(5);
                this.timesAnswered = c.getInt(6);
                this.answeredStreak = c.getInt(7);
                this.testActive = c.getInt(8);
                this.bestTimeTotal = c.getInt(9);
                this.completedQuestions = c.getInt(10);
                this.testCategory = c.getInt(11);
                this.testLevelQuestions = c.getInt(12);
                this.requiredScore = c.getInt(13);
                this.testSubjectOne = c.getString(14);
                this.testSubjectTwo = c.getString(15);
                this.testSubjectThree = c.getString(16);
                this.testIndexOne = c.getInt(17);
                this.testIndexTwo = c.getInt(18);
                this.testIndexThree = c.getInt(19);
                this.testIndexFour = c.getInt(20);
                this.testDateTime = c.getLong(21);
            } while (c.moveToNext());
        }

        c.close();
}

/**
 * Brings the stored day up to date. A zero firstDayActive records today as both the first active
 * day and the current day.
 */
private void checkDate() {
        startMillis = Calendar.getInstance().getTimeInMillis();
        // day number of the current time, truncated to a whole day
        long today = db.ml_tjd(startMillis / 1000);

        if (firstDayActive == 0) {

                db.u_fda(today);
                db.u_cd(today);
        }

        // testDate is the value read by loadTodayTest, not anything written just above; the same
        // day passes 9 to u_cas, and a different day stores today and passes 7.
        if (testDate == today) {

                db.u_cas(9);
        }
        else if(testDate != today) {

                db.u_cd(today);
                db.u_cas(7);
        }
}

/**
 * Builds the same yes/no dialog as openDialog, with the same actions.
 */
private void showRewardDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.d_ao);

        Button yesButton = (Button) dialog.findViewById(R.id.ba_yes);
        Button noButton = (Button) dialog.findViewById(R.id.ba_no);

            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    showExplanation();
                }
            });

            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        dialog.show();
}

/**
 * Leaves for the activity that matches testType; the step argument does not affect the target. The
 * countdown is cancelled first so it cannot call this again after the user has already moved on.
 */
private void navigateNext(int step) {
        if (autoNextTimer != null) {
            autoNextTimer.cancel();
        }

    // Each branch starts its target with FLAG_ACTIVITY_CLEAR_TOP, which clears any activities
    // above an existing instance of that target, and finishes this one so back does not return to
    // an answered question. A testType that matches no branch leaves the user here.
    if (testType == 1102) {
        Intent intent = new Intent(Oeig.this, Otent.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
    else if (testType == 141) {
        Intent intent = new Intent(Oeig.this, Ofou.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
    else if (testType == 151) {
        Intent intent = new Intent(Oeig.this, Ofiv.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
    else if (testType == 161) {
        Intent intent = new Intent(Oeig.this, Osix.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
    else if (testType == 162) {
        Intent intent = new Intent(Oeig.this, Osixt.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
    else if (testType == 181) {
        // Starts this same class again, which runs onCreate and reloads from the database.
        Intent intent = new Intent(Oeig.this, Oeig.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
    else if (testType == 2101) {
        Intent intent = new Intent(Oeig.this, Tten.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
    else if (testType == 2102) {
        Intent intent = new Intent(Oeig.this, Ttent.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
    else if (testType == 2121) {
        Intent intent = new Intent(Oeig.this, Ttwe.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
    else if (testType == 2122) {
        Intent intent = new Intent(Oeig.this, Ttwet.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
    else if (testType == 2121) {
        Intent intent = new Intent(Oeig.this, Ttwe.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
    else if (testType == 241) {
        Intent intent = new Intent(Oeig.this, Tfou.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
    else if (testType == 251) {
        Intent intent = new Intent(Oeig.this, Tfiv.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
    else if (testType == 281) {
        Intent intent = new Intent(Oeig.this, Teig.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
    else if (testType == 282) {
        Intent intent = new Intent(Oeig.this, Teigt.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
    else if (testType == 2129) {
        Intent intent = new Intent(Oeig.this, Ttweh.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}

/**
 * step is a duration in milliseconds. Ticks arrive about once a second; each redraws the countdown
 * label and rebinds the Next action, and onFinish navigates.
 */
private void startAutoNext(int step) {

        if (autoNextTimer != null) { autoNextTimer.cancel(); }
        autoNextTimer = new CountDownTimer(step, 1000) {
            public void onTick(long millisUntileFini) {
                Button btn_next = (Button) findViewById(R.id.bt_sm);
                // Formats the remaining milliseconds as a date and prints its seconds field, e.g.
                // 4990 ms shows next in 4s.
                btn_next.setText("next in " + new SimpleDateFormat("s").format(new java.util.Date(millisUntileFini)) + "s");
                setNextButton(step);
            }

            public void onFinish() {
                navigateNext(step);
            }
        }.start();
}

/**
 * Calls rs_tt when ck_end returns a value that truncates to 501, e.g. 501.0 or 501.9; 500.99 does
 * not.
 */
private void checkEnd() {
        double end = db.ck_end();
        if ((int) end == 501) { db.rs_tt(); }
}

/**
 * Offers the ? button only when the question has an explanation and the device was online at
 * creation. With hasExplanation 1 but offline, neither branch runs and the button keeps its layout
 * state.
 */
private void setupWhyButton() {
        Button btn_why = (Button) findViewById(R.id.mdi_tc);


        if (hasExplanation == 1 & online == 1) {
            btn_why.setEnabled(true);
            btn_why.setText("?");
            btn_why.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDialog();
                }
            });

        }
        else if (hasExplanation == 0) {
            btn_why.setEnabled(false);
            btn_why.setText(" ");
        }
}
}

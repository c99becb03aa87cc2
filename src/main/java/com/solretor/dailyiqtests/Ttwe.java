/*
 * Runs one question screen in which the user taps option buttons to build an answer, submits it,
 * and then moves on to the next screen. It reads a question row and a test-record row from IQdb
 * into fields, shows the question and twelve options, and on submit compares the typed text with
 * the stored answer and writes attempt counts back through the database. A handler-driven counter
 * tracks elapsed seconds while startRun is true; submit, showExplanation and onPause clear that
 * flag, and onResume restores it. After grading, submit becomes a Next button and a countdown
 * starts the activity class picked from nextType. Banner, interstitial and rewarded-video ads from
 * the Mobile Ads SDK sit alongside, and an explanation can be shown when the question has one and
 * the device was online at start.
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

/**
 * Implements RewardedVideoAdListener so the rewarded-video instance reports to this activity; only
 * onRewardedVideoAdClosed and onRewardedVideoCompleted act on the events, and the other callbacks
 * are empty.
 */
public class Ttwe extends Activity implements RewardedVideoAdListener {

    private String label = "za";

    // inline
    private AdView adView;

    // interstitial
    private InterstitialAd interstitial;

    //rewarded video ad
    private RewardedVideoAd mRewardedVideoAd;

    /**
     * Held so the dialogs built in showRewardDialog and openDialog are created with the activity
     * as their context.
     */
    final Context context = this;

    /**
     * The count of seconds shown by startTimer. It is saved across recreation and stored as
     * the best time.
     */
    private int seconds = 0;
    /**
     * True while the timer should count; startTimer sets it true, submit, showExplanation and
     * onPause set it false, and onResume restores it from resumeRun.
     */
    private boolean startRun;
    /**
     * Created during construction on the main thread, so the timer runnable posted to it runs on
     * the UI thread and may update views; onDestroy removes everything it holds.
     */
    private final Handler handler = new Handler();
    /**
     * Snapshot of startRun taken in onPause. It starts true so the first onResume after onCreate
     * keeps the timer running, and a timer stopped by submit stays stopped after a pause and
     * resume.
     */
    private boolean resumeRun = true;

    String dateFormat = "dd MMMM yyyy";

    /**
     * Holds the most recent animator started in the submit handler; within one submit it is first
     * the why-button pulse and then the submit-button pulse.
     */
    ObjectAnimator textColorAnim;
    /**
     * Keeps the why-button pulse after textColorAnim has been reassigned to the submit button, so
     * onDestroy can cancel both infinite animations.
     */
    ObjectAnimator whyColorAnim;

    /**
     * Chooses the text set in onRewardedVideoCompleted: 1 shows the correct answer above the
     * explanation, and any other value shows the explanation alone.
     */
    int answerMode = 1;
    /**
     * Text sizes for the question and explanation; displayAnswers and showExplanation pick one of
     * the three by length, and setupOptionClicks uses the large and small ones for the answer
     * field.
     */
    int largeTextSize = 26;
    int mediumTextSize = 24;
    int smallTextSize = 18;

    int currentSeconds = 0;
    /**
     * The text built so far from tapped options; on submit it is compared character for character
     * with correctAnswer, and the reset button clears it.
     */
    String typedAnswer = "";
    String lastAnswer = "";

    /**
     * Copies of the twelve option strings, made in displayAnswers; each option button's click
     * handler appends its own copy to typedAnswer.
     */
    String choiceOne = " ";
    String choiceFour = " ";
    String choiceTwo = " ";
    String choiceFive = " ";
    String choiceThree = " ";
    String choiceSix = " ";

    String choiceSeven = " ";
    String choiceEight = " ";
    String choiceNine = " ";
    String choiceTen = " ";
    String choiceEleven = " ";
    String choiceTwelve = " ";

    int selectedSeconds = 0;
    int selectedTotal = 0;

    String answerPad = " ";
    int questionId = 0;

    String optionFour = "";
    int questionType = 0;
    String optionFive = "";
    /**
     * Number of characters a complete answer has; it caps how far typedAnswer can grow and selects
     * the answer field's text size.
     */
    int correctAnswerLength = 0;

    String optionSix = "";
    String correctAnswer = "";
    String optionSeven = "";
    int textCount = 0;

    String optionEight = "";
    String alternativeAnswer = "";
    String optionNine = "";
    int hintLength = 0;

    String optionTen = "";
    String hintAnswer = "";
    String optionEleven = "";
    String unitText = "";

    String optionTwelve = "";
    /**
     * 1 when the loaded question has an explanation; together with onlineFlag it decides whether
     * the why button and the question-mark button are offered.
     */
    int hasExplanation = 0;
    int timesAttempted = 0;
    String explanationText = "";

    String bestTime = "";
    int explanationLength = 0;
    String extraOne = "";
    String questionText = "";

    String extraTwo = "";
    int questionLength = 0;
    String extraThree = "";
    String optionOne = "";

    int nextOne = 0;
    String optionTwo = "";
    int nextTwo = 0;
    String optionThree = "";

    int nextThree = 0;
    int nextFour = 0;
    int caseFlag = 0;
    int timesCorrect = 0;

    String correctAnswerLengthText = "";
    String textCountText = "";

    /**
     * Set once by checon in onCreate from isOnline and not refreshed later, so a network change
     * during the screen doesn't alter which explanation buttons are offered.
     */
    int onlineFlag = 0;
    int pendingCount = 0;
    /**
     * Code read from rd_ty in loadCounts; navigateToType maps it to the activity class that is
     * started next.
     */
    int nextType = 0;

    int activeAnswered = 0;
    int answeredTotal = 0;
    int testsAnswered = 0;

    int totalBestTime = 0;
    int testId = 0;
    int testCategory = 0;

    long testDate = 0;
    int testCleared = 0;
    long testFirstDay = 0;
    int requiredScore = 0;

    int questionCount = 0;
    String testTextOne = "";
    int questionTotal = 0;

    String testTextTwo = "";
    int totalAnswered = 0;
    String testTextThree = "";
    int totalRight = 0;

    int testIntOne = 0;
    int attemptStreak = 0;
    int testIntTwo = 0;
    int activeCount = 0;

    int testIntThree = 0;
    int bestTotalTime = 0;
    int testIntFour = 0;
    int completedQuestions = 0;

    long dueDate = 0;
    long currentMillis = 0;

    /**
     * Opened in onCreate and again on each onResume, and closed in onDestroy; every read and
     * update in this activity goes through it.
     */
    IQdb database;

    /**
     * The countdown started after submit or after showing the explanation; it is cancelled on
     * pause, on destroy and before navigation, so a stale countdown can't start a second activity.
     */
    CountDownTimer autoNextTimer;

    /**
     * The call order matters. The database opens before any read. loadIqTest fills the question
     * fields that displayAnswers, loadCounts, u_cel and setupOptionClicks read. loadTestTimes
     * fills testDate and testFirstDay before checkDate compares them. checon sets onlineFlag
     * before setupWhyButton tests it.
     */
    @Override protected void  onCreate(Bundle savedInstanceState) {

        // Window features have to be requested before setContentView adds content, so removing the
        // title bar and setting the fullscreen flag come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.t_twe);

        checon();

        // Initialises the Mobile Ads SDK before the rewarded and banner requests below are made.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        // This activity becomes the rewarded-video listener before the first load, so the load and
        // close callbacks reach the methods of this class.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();

        loadBannerAd();

        openDatabase();

        // Reads the question row for the query arguments {2121, 11}; the assignments in readIqTest
        // overwrite the field defaults.
        loadIqTest(new int[]{2121, 11}); // initial text read

        displayAnswers(); // display everything
        loadTestTimes();
        checkDate();
        loadCounts();
        checkEndOfTests();

        // u_cel receives the id only after loadIqTest has set questionId; called any earlier, it
        // would get 0.
        database.u_cel(questionId);

        setupSkipButton();

        // Restores the count after recreation, such as a rotation, so the first tick of startTimer
        // shows the saved value rather than 0; this is why it precedes startTimer.
        if (savedInstanceState != null) {
            seconds = savedInstanceState.getInt("seconds");
            startRun = savedInstanceState.getBoolean("startRun");
        }

        startTimer();
        setupOptionClicks();
        setupWhyButton();
    }

    /**
     * Saves the timer state under the same keys onCreate reads back, so the two key sets have to
     * stay in step.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("seconds", seconds);
        savedInstanceState.putBoolean("startRun", startRun);
    }

    /**
     * Posts one runnable that reposts itself; it is called once per onCreate, and each extra call
     * would add another runnable advancing the same seconds field.
     */
    private void startTimer() {

        // for timer feature
        startRun = true;
        final TextView timeview = (TextView)findViewById(R.id.mli_tm);

        handler.post(new Runnable() {

            @Override
            public void run() {
                // Splits the count into h:mm:ss: 3725 seconds gives 1 hour, 2 minutes and 5
                // seconds, shown as 1:02:05. The text is refreshed even while startRun is false,
                // so a stopped timer keeps showing its last value.
                int hours = seconds / 3600;
                int minutes = (seconds % 3600) / 60;
                int secs = seconds % 60;

                String time = String.format("%d:%02d:%02d", hours, minutes, secs);
                timeview.setText(time);

                if (startRun) {
                    seconds++;
                }

                // The runnable reposts itself every second and adds one per tick while startRun is
                // true. That count is what the h:mm:ss text shows and what u_bt stores.
                handler.postDelayed(this, 1000);
            }
        });
    }

    /**
     * Pushes the loaded question and options onto the views. It reads only fields set by
     * readIqTest, and it copies the options into the choice fields that the click handlers append.
     */
    private void displayAnswers() {

        TextView anstxt = (TextView)findViewById(R.id.mad_one);
        final TextView questxt = (TextView)findViewById(R.id.mdi_qs);

        Button buttonA = (Button)findViewById(R.id.op_one);
        Button buttonB = (Button)findViewById(R.id.op_two);
        Button buttonC = (Button)findViewById(R.id.op_thr);
        Button buttonD = (Button)findViewById(R.id.op_fou);
        Button buttonE = (Button)findViewById(R.id.op_fiv);
        Button buttonF = (Button)findViewById(R.id.op_six);
        Button buttonG = (Button)findViewById(R.id.op_sev);
        Button buttonH = (Button)findViewById(R.id.op_eig);
        Button buttonI = (Button)findViewById(R.id.op_nin);
        Button buttonJ = (Button)findViewById(R.id.op_ten);
        Button buttonK = (Button)findViewById(R.id.op_ele);
        Button buttonL = (Button)findViewById(R.id.op_twe);

        // question text size by question length
        if (questionLength <= 40) {
            // Up to 40 characters uses the large size, 41 to 100 the medium size, and 101 or more
            // the small size; a length of 75 gives 24. The value comes from the stored length
            // column, not from questionText itself.
            questxt.setTextSize(largeTextSize);
        } else if (questionLength <= 100 & questionLength >= 41) {
            questxt.setTextSize(mediumTextSize);
        } else if (questionLength >= 101) {
            questxt.setTextSize(smallTextSize);
        }

        // The answer field first shows the required length in a light color as a hint, such as 3;
        // option clicks later replace it with the typed text.
        anstxt.setTextColor(getApplication().getResources().getColor(R.color.lgy));
        anstxt.setText(correctAnswerLengthText);

        String rawquestion = questionText;

        // replace the qwq marker with a line break
        rawquestion = rawquestion.replace("qwq", "\n");

        // set the answer choice views to view animations for user interest
        buttonA.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app7));
        questxt.setText(rawquestion);

        // collect the options read from the database
        ArrayList<String> allthechoices = new ArrayList<String>();

        // The list only hands the twelve options out by index, and the order here fixes which
        // button shows which option.
        allthechoices.add(optionOne);
        allthechoices.add(optionTwo);
        allthechoices.add(optionThree);
        allthechoices.add(optionFour);
        allthechoices.add(optionFive);
        allthechoices.add(optionSix);
        allthechoices.add(optionSeven);
        allthechoices.add(optionEight);
        allthechoices.add(optionNine);
        allthechoices.add(optionTen);
        allthechoices.add(optionEleven);
        allthechoices.add(optionTwelve);

        // Every option button runs the same entry animation.
        buttonA.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        buttonB.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        buttonC.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        buttonD.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        buttonE.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        buttonF.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        buttonG.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        buttonH.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        buttonI.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        buttonJ.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        buttonK.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        buttonL.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));

        // assign the options in order
        choiceOne = allthechoices.get(0);
        choiceTwo = allthechoices.get(1);
        choiceThree = allthechoices.get(2);
        choiceFour = allthechoices.get(3);
        choiceFive = allthechoices.get(4);
        choiceSix = allthechoices.get(5);

        choiceSeven = allthechoices.get(6);
        choiceEight = allthechoices.get(7);
        choiceNine = allthechoices.get(8);
        choiceTen = allthechoices.get(9);
        choiceEleven = allthechoices.get(10);
        choiceTwelve = allthechoices.get(11);

        // adjust view size if there is an option with 3 or more characters

        if (choiceOne.length() >= 3 | choiceTwo.length() >= 3 |
                choiceThree.length() >= 3 | choiceFour.length() >= 3 |
                choiceFive.length() >= 3 | choiceSix.length() >= 3 |
                choiceSeven.length() >= 3 | choiceEight.length() >= 3 |
                choiceNine.length() >= 3 | choiceTen.length() >= 3 |
                choiceEleven.length() >= 3 | choiceTwelve.length() >= 3 ) {

            // Any option of three or more characters overrides the length-based size with 16. For
            // example, a 30-character question with an option of 100 ends at 16, not 26.
            questxt.setTextSize(16);
        }

        // set the texts
        buttonA.setText(choiceOne);
        buttonB.setText(choiceTwo);
        buttonC.setText(choiceThree);
        buttonD.setText(choiceFour);
        buttonE.setText(choiceFive);
        buttonF.setText(choiceSix);

        buttonG.setText(choiceSeven);
        buttonH.setText(choiceEight);
        buttonI.setText(choiceNine);
        buttonJ.setText(choiceTen);
        buttonK.setText(choiceEleven);
        buttonL.setText(choiceTwelve);
    }

    /**
     * Wires the twelve option buttons and sets the starting state of reset and submit. All twelve
     * handlers share one pattern and differ only in the choice field they append.
     */
    private void setupOptionClicks() {

        final TextView anstxt = (TextView)findViewById(R.id.mad_one);

        final Button buttonA = (Button)findViewById(R.id.op_one);
        final Button buttonB = (Button)findViewById(R.id.op_two);
        final Button buttonC = (Button)findViewById(R.id.op_thr);
        final Button buttonD = (Button)findViewById(R.id.op_fou);
        final Button buttonE = (Button)findViewById(R.id.op_fiv);
        final Button buttonF = (Button)findViewById(R.id.op_six);

        final Button buttonG = (Button)findViewById(R.id.op_sev);
        final Button buttonH = (Button)findViewById(R.id.op_eig);
        final Button buttonI = (Button)findViewById(R.id.op_nin);
        final Button buttonJ = (Button)findViewById(R.id.op_ten);
        final Button buttonK = (Button)findViewById(R.id.op_ele);
        final Button buttonL = (Button)findViewById(R.id.op_twe);

        final Button reset = (Button)findViewById(R.id.bt_rs);
        final Button submit = (Button)findViewById(R.id.bt_sm);

        // Submit stays disabled until a click completes the answer; the completing handler enables
        // it.
        submit.setEnabled(false);

        // answer text size by answer length

        if (correctAnswerLength <= 7) {
            // Answers of up to 7 characters use the large size; longer answers use the small size.
            anstxt.setTextSize(largeTextSize);
        } else {
            anstxt.setTextSize(smallTextSize);
        }

        // Reset starts greyed out and disabled; bindResetButton enables it on the first option
        // click.
        reset.setBackgroundColor(getResources().getColor(R.color.dgy));
        reset.setTextColor(getApplication().getResources().getColor(R.color.lgy));

        reset.setText("reset");

        reset.setEnabled(false);

        // Each click first re-binds and enables reset, then compares the length of typedAnswer
        // plus one with correctAnswerLength. For a length of 3, the first two clicks append and
        // display, and the third appends, enables submit and binds the grading handler. Any later
        // click only redisplays the text. The comparison counts characters, so a multi-character
        // choice advances the length by more than one.
        buttonA.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {

                bindResetButton();
                anstxt.setTextColor(getApplication().getResources().getColor(R.color.twb));

                if (typedAnswer.length() + 1 > correctAnswerLength) {

                    // answer already complete: ignore the click
                    anstxt.setText(typedAnswer);

                } else if (typedAnswer.length() + 1 == correctAnswerLength) {

                    // answer complete: enable submit

                    typedAnswer = typedAnswer +  choiceOne;

                    anstxt.setText(typedAnswer);
                    submit.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    submit.setEnabled(true);

                    // onAnswerChosen only binds the grading handler to submit; nothing is graded
                    // until submit is pressed.
                    onAnswerChosen();

                } else {

                    // continue normal pattern

                    typedAnswer = typedAnswer +  choiceOne;
                    anstxt.setTextColor(getApplication().getResources().getColor(R.color.twb));
                    anstxt.setText(typedAnswer);
                }
            }
        });

        // Same three-way length check as the first button, appending choiceTwo.
        buttonB.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {

                bindResetButton();
                anstxt.setTextColor(getApplication().getResources().getColor(R.color.twb));

                if (typedAnswer.length() + 1 > correctAnswerLength) {

                    // answer already complete: ignore the click
                    anstxt.setText(typedAnswer);

                } else if (typedAnswer.length() + 1 == correctAnswerLength) {

                    // answer complete: enable submit

                    typedAnswer = typedAnswer +  choiceTwo;

                    anstxt.setText(typedAnswer);
                    submit.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    submit.setEnabled(true);

                    onAnswerChosen();

                } else {

                    // continue normal pattern

                    typedAnswer = typedAnswer +  choiceTwo;
                    anstxt.setTextColor(getApplication().getResources().getColor(R.color.twb));
                    anstxt.setText(typedAnswer);
                }
            }
        });

        buttonC.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {

                bindResetButton();
                anstxt.setTextColor(getApplication().getResources().getColor(R.color.twb));

                if (typedAnswer.length() + 1 > correctAnswerLength) {

                    // answer already complete: ignore the click
                    anstxt.setText(typedAnswer);

                } else if (typedAnswer.length() + 1 == correctAnswerLength) {

                    // answer complete: enable submit

                    typedAnswer = typedAnswer +  choiceThree;

                    anstxt.setText(typedAnswer);
                    submit.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    submit.setEnabled(true);

                    onAnswerChosen();

                } else {

                    // continue normal pattern

                    typedAnswer = typedAnswer +  choiceThree;
                    anstxt.setTextColor(getApplication().getResources().getColor(R.color.twb));
                    anstxt.setText(typedAnswer);
                }
            }
        });

        buttonD.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {

                bindResetButton();
                anstxt.setTextColor(getApplication().getResources().getColor(R.color.twb));

                if (typedAnswer.length() + 1 > correctAnswerLength) {

                    // answer already complete: ignore the click
                    anstxt.setText(typedAnswer);

                } else if (typedAnswer.length() + 1 == correctAnswerLength) {

                    // answer complete: enable submit

                    typedAnswer = typedAnswer +  choiceFour;

                    anstxt.setText(typedAnswer);
                    submit.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    submit.setEnabled(true);

                    onAnswerChosen();

                } else {

                    // continue normal pattern

                    typedAnswer = typedAnswer +  choiceFour;
                    anstxt.setTextColor(getApplication().getResources().getColor(R.color.twb));
                    anstxt.setText(typedAnswer);
                }
            }
        });

        buttonE.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {

                bindResetButton();
                anstxt.setTextColor(getApplication().getResources().getColor(R.color.twb));

                if (typedAnswer.length() + 1 > correctAnswerLength) {

                    // answer already complete: ignore the click
                    anstxt.setText(typedAnswer);

                } else if (typedAnswer.length() + 1 == correctAnswerLength) {

                    // answer complete: enable submit

                    typedAnswer = typedAnswer +  choiceFive;

                    anstxt.setText(typedAnswer);
                    submit.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    submit.setEnabled(true);

                    onAnswerChosen();

                } else {

                    // continue normal pattern

                    typedAnswer = typedAnswer +  choiceFive;
                    anstxt.setTextColor(getApplication().getResources().getColor(R.color.twb));
                    anstxt.setText(typedAnswer);
                }
            }
        });

        buttonF.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {

                bindResetButton();
                anstxt.setTextColor(getApplication().getResources().getColor(R.color.twb));

                if (typedAnswer.length() + 1 > correctAnswerLength) {

                    // answer already complete: ignore the click
                    anstxt.setText(typedAnswer);

                } else if (typedAnswer.length() + 1 == correctAnswerLength) {

                    // answer complete: enable submit

                    typedAnswer = typedAnswer +  choiceSix;

                    anstxt.setText(typedAnswer);
                    submit.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    submit.setEnabled(true);

                    onAnswerChosen();

                } else {

                    // continue normal pattern

                    typedAnswer = typedAnswer +  choiceSix;
                    anstxt.setTextColor(getApplication().getResources().getColor(R.color.twb));
                    anstxt.setText(typedAnswer);
                }
            }
        });

        buttonG.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {

                bindResetButton();
                anstxt.setTextColor(getApplication().getResources().getColor(R.color.twb));

                if (typedAnswer.length() + 1 > correctAnswerLength) {

                    // answer already complete: ignore the click
                    anstxt.setText(typedAnswer);

                } else if (typedAnswer.length() + 1 == correctAnswerLength) {

                    // answer complete: enable submit

                    typedAnswer = typedAnswer +  choiceSeven;

                    anstxt.setText(typedAnswer);
                    submit.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    submit.setEnabled(true);

                    onAnswerChosen();

                } else {

                    // continue normal pattern

                    typedAnswer = typedAnswer +  choiceSeven;
                    anstxt.setTextColor(getApplication().getResources().getColor(R.color.twb));
                    anstxt.setText(typedAnswer);
                }
            }
        });

        buttonH.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {

                bindResetButton();
                anstxt.setTextColor(getApplication().getResources().getColor(R.color.twb));

                if (typedAnswer.length() + 1 > correctAnswerLength) {

                    // answer already complete: ignore the click
                    anstxt.setText(typedAnswer);

                } else if (typedAnswer.length() + 1 == correctAnswerLength) {

                    // answer complete: enable submit

                    typedAnswer = typedAnswer +  choiceEight;

                    anstxt.setText(typedAnswer);
                    submit.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    submit.setEnabled(true);

                    onAnswerChosen();

                } else {

                    // continue normal pattern

                    typedAnswer = typedAnswer +  choiceEight;
                    anstxt.setTextColor(getApplication().getResources().getColor(R.color.twb));
                    anstxt.setText(typedAnswer);
                }
            }
        });

        buttonI.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {

                bindResetButton();
                anstxt.setTextColor(getApplication().getResources().getColor(R.color.twb));

                if (typedAnswer.length() + 1 > correctAnswerLength) {

                    // answer already complete: ignore the click
                    anstxt.setText(typedAnswer);

                } else if (typedAnswer.length() + 1 == correctAnswerLength) {

                    // answer complete: enable submit

                    typedAnswer = typedAnswer +  choiceNine;

                    anstxt.setText(typedAnswer);
                    submit.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    submit.setEnabled(true);

                    onAnswerChosen();

                } else {

                    // continue normal pattern

                    typedAnswer = typedAnswer +  choiceNine;
                    anstxt.setTextColor(getApplication().getResources().getColor(R.color.twb));
                    anstxt.setText(typedAnswer);
                }
            }
        });

        buttonJ.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {

                bindResetButton();
                anstxt.setTextColor(getApplication().getResources().getColor(R.color.twb));

                if (typedAnswer.length() + 1 > correctAnswerLength) {

                    // answer already complete: ignore the click
                    anstxt.setText(typedAnswer);

                } else if (typedAnswer.length() + 1 == correctAnswerLength) {

                    // answer complete: enable submit

                    typedAnswer = typedAnswer +  choiceTen;

                    anstxt.setText(typedAnswer);
                    submit.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    submit.setEnabled(true);

                    onAnswerChosen();

                } else {

                    // continue normal pattern

                    typedAnswer = typedAnswer +  choiceTen;
                    anstxt.setTextColor(getApplication().getResources().getColor(R.color.twb));
                    anstxt.setText(typedAnswer);
                }
            }
        });

        buttonK.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {

                bindResetButton();
                anstxt.setTextColor(getApplication().getResources().getColor(R.color.twb));

                if (typedAnswer.length() + 1 > correctAnswerLength) {

                    // answer already complete: ignore the click
                    anstxt.setText(typedAnswer);

                } else if (typedAnswer.length() + 1 == correctAnswerLength) {

                    // answer complete: enable submit

                    typedAnswer = typedAnswer +  choiceEleven;

                    anstxt.setText(typedAnswer);
                    submit.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    submit.setEnabled(true);

                    onAnswerChosen();

                } else {

                    // continue normal pattern

                    typedAnswer = typedAnswer + choiceEleven;
                    anstxt.setTextColor(getApplication().getResources().getColor(R.color.twb));
                    anstxt.setText(typedAnswer);
                }
            }
        });

        // Last of the twelve identical handlers, appending choiceTwelve.
        buttonL.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {

                bindResetButton();
                anstxt.setTextColor(getApplication().getResources().getColor(R.color.twb));

                if (typedAnswer.length() + 1 > correctAnswerLength) {

                    // answer already complete: ignore the click
                    anstxt.setText(typedAnswer);

                } else if (typedAnswer.length() + 1 == correctAnswerLength) {

                    // answer complete: enable submit

                    typedAnswer = typedAnswer +  choiceTwelve;

                    anstxt.setText(typedAnswer);
                    submit.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    submit.setEnabled(true);

                    onAnswerChosen();

                } else {

                    // continue normal pattern

                    typedAnswer = typedAnswer +  choiceTwelve;
                    anstxt.setTextColor(getApplication().getResources().getColor(R.color.twb));
                    anstxt.setText(typedAnswer);
                }
            }
        });
    }

    /**
     * Enables reset and binds its handler. It runs on every option click, so the listener is
     * replaced each time by an equivalent one.
     */
    private void bindResetButton() {

        // makes the reset button clickable
        final Button btrs = (Button)findViewById(R.id.bt_rs);

        btrs.setBackgroundColor(getResources().getColor(R.color.dgy));
        btrs.setTextColor(getApplication().getResources().getColor(R.color.amw));

        btrs.setText("reset");
        btrs.setEnabled(true);

        btrs.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {

                final Button submit = (Button)findViewById(R.id.bt_sm);
                final TextView anstxt = (TextView)findViewById(R.id.mad_one);

                // give the reset button its function

                currentSeconds = 0;
                // Clears the typed text and restores the length hint, returning to the state
                // setupOptionClicks left. seconds is not touched, so the elapsed timer keeps
                // counting.
                typedAnswer = "";
                lastAnswer = "";

                anstxt.setTextColor(getApplication().getResources().getColor(R.color.lgy));
                anstxt.setText(correctAnswerLengthText);

                submit.setTextColor(getApplication().getResources().getColor(R.color.lgy));
                // Submit is disabled again because the answer is no longer complete. Its bound
                // handler stays, but it can't fire until a later click re-enables the button.
                submit.setEnabled(false);

                btrs.setBackgroundColor(getResources().getColor(R.color.dgy));
                btrs.setTextColor(getApplication().getResources().getColor(R.color.lgy));

                btrs.setText("reset");
                btrs.setEnabled(false);
            }
        });
    }

    /**
     * Binds the grading handler to submit once the answer is complete. The handler freezes input,
     * grades the answer and records counts through the database. It then turns submit into a Next
     * button and starts the 5-second countdown.
     */
    private void onAnswerChosen() {

        final Button submit = (Button)findViewById(R.id.bt_sm);
        final TextView qsttxt = (TextView)findViewById(R.id.mdi_qs);
        final Button btsk = (Button)findViewById(R.id.bt_sk);
        final TextView anstxt = (TextView)findViewById(R.id.mad_one);

        final Button reset = (Button)findViewById(R.id.bt_rs);

        final Button buttonA = (Button)findViewById(R.id.op_one);
        final Button buttonB = (Button)findViewById(R.id.op_two);
        final Button buttonC = (Button)findViewById(R.id.op_thr);
        final Button buttonD = (Button)findViewById(R.id.op_fou);
        final Button buttonE = (Button)findViewById(R.id.op_fiv);
        final Button buttonF = (Button)findViewById(R.id.op_six);

        final Button buttonG = (Button)findViewById(R.id.op_sev);
        final Button buttonH = (Button)findViewById(R.id.op_eig);
        final Button buttonI = (Button)findViewById(R.id.op_nin);
        final Button buttonJ = (Button)findViewById(R.id.op_ten);
        final Button buttonK = (Button)findViewById(R.id.op_ele);
        final Button buttonL = (Button)findViewById(R.id.op_twe);

        submit.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {

                // stop timer

                startRun = false;

                anstxt.setTextColor(getApplication().getResources().getColor(R.color.amw));

                // The option buttons and reset are disabled so the graded answer can't change
                // after submit.
                buttonA.setEnabled(false);
                buttonB.setEnabled(false);
                buttonC.setEnabled(false);
                buttonD.setEnabled(false);
                buttonE.setEnabled(false);
                buttonF.setEnabled(false);

                buttonG.setEnabled(false);
                buttonH.setEnabled(false);
                buttonI.setEnabled(false);
                buttonJ.setEnabled(false);
                buttonK.setEnabled(false);
                buttonL.setEnabled(false);

                reset.setBackgroundColor(getResources().getColor(R.color.ngy));
                reset.setText("");

                reset.setEnabled(false);

                // Exact, case-sensitive string comparison: 42 matches only 42, not 042 or a
                // version with a leading space.
                if (correctAnswer.equals(typedAnswer)) {

                    Animation pop = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pop);

                    qsttxt.startAnimation(pop);
                    qsttxt.setTextSize(38);
                    qsttxt.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    qsttxt.setText("Correct");

                    // update best time


                    long[] timeArgs = {questionId, seconds};
                    // Passes the question id together with the seconds counted so far; the timer
                    // was stopped at the start of this handler.
                    database.u_bt(timeArgs);

                    // update times attempted
                    long updateTim = timesAttempted + 1;

                    // The new counts are the values read at load plus one. Submit is re-bound to
                    // navigation right after this handler, so each count is written once per
                    // screen.
                    long[] timArgs = {questionId, updateTim};
                    database.u_tim(timArgs);

                    // update times correct
                    long updateTac = timesCorrect + 1;

                    long[] tacArgs = {questionId, updateTac};
                    database.u_tac(tacArgs);

                    // show why button if the question has an explanation and the device is online

                    if (hasExplanation == 1 & onlineFlag == 1) {

                        // The skip button is reused as the why button here. A two-second
                        // text-color pulse that reverses forever draws attention to it until it is
                        // cancelled.
                        btsk.setBackgroundColor(getResources().getColor(R.color.ngy));
                        btsk.setText("the why.");

                        textColorAnim = ObjectAnimator.ofInt
                                (btsk, "textColor", getApplication().getResources().getColor(R.color.ugy), getApplication().getResources().getColor(R.color.lgy));
                        textColorAnim.setDuration(2000);
                        textColorAnim.setEvaluator(new ArgbEvaluator());
                        textColorAnim.setRepeatCount(ValueAnimator.INFINITE);
                        textColorAnim.setRepeatMode(ValueAnimator.REVERSE);
                        textColorAnim.start();
                        // Saved separately because textColorAnim is reassigned below, and
                        // onDestroy needs both references to cancel them.
                        whyColorAnim = textColorAnim;

                        bindWhyButton();

                    } else {

                        // remove text

                        btsk.setText(" ");
                        // With no explanation or no connection, the button is blanked and
                        // disabled, so skip is no longer offered after submitting.
                        btsk.setEnabled(false);
                        btsk.setBackgroundColor(getResources().getColor(R.color.ngy));
                    }

                } else {

                    Animation explanationDisplay = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pop);

                    qsttxt.startAnimation(explanationDisplay);
                    qsttxt.setTextSize(38);
                    qsttxt.setTextColor(getApplication().getResources().getColor(R.color.ugy));
                    qsttxt.setText("Incorrect ");

                    // update times attempted
                    long updateTim = timesAttempted + 1;

                    long[] timArgs = {questionId, updateTim};
                    // An incorrect answer only raises the attempt count; u_bt and u_tac are not
                    // called in this branch.
                    database.u_tim(timArgs);

                    btsk.setText(" ");

                    // remove because they got it wrong
                    btsk.setEnabled(false);
                    btsk.setBackgroundColor(getResources().getColor(R.color.ngy));
                }

                // submit button text color cycle
                Animation sub_pop = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.op_sa);
                submit.startAnimation(sub_pop);

                // Pulses the submit text between two colors each second until onDestroy cancels
                // it.
                textColorAnim = ObjectAnimator.ofInt
                        (submit, "textColor", getApplication().getResources().getColor(R.color.svr), getApplication().getResources().getColor(R.color.grn));
                textColorAnim.setDuration(1000);
                textColorAnim.setEvaluator(new ArgbEvaluator());
                textColorAnim.setRepeatCount(ValueAnimator.INFINITE);
                textColorAnim.setRepeatMode(ValueAnimator.REVERSE);
                textColorAnim.start();

                submit.setText("Next >");

                int prob = 1;
                // Replaces the grading handler with navigation, so the next press on submit moves
                // on instead of grading again.
                setupNextQuestion(prob);

                // If the user doesn't press Next, the activity moves on after 5 seconds.
                startAutoNextCountdown(5000);
            }
        });
    }

    /**
     * Enables the reused skip button and binds it to show the explanation and then disable itself.
     */
    private void bindWhyButton() {

        // why button that shows the explanation
        final Button btsk = (Button)findViewById(R.id.bt_sk);

        btsk.setEnabled(true);

        btsk.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {

                Random rand = new Random();

                // p is between 1 and 10; both outcomes show the explanation and then disable the
                // button.
                int p = rand.nextInt(10) + 1;

                if (p <= 2) {
                    showExplanation();
                    btsk.setEnabled(false);
                } else {
                    showExplanation();
                    btsk.setEnabled(false);
                }
            }
        });
    }

    /**
     * Replaces the question text with the answer and the explanation, and stops the timer. It
     * restarts the auto-next countdown at 12 seconds; startAutoNextCountdown cancels any running
     * 5-second countdown first.
     */
    private void showExplanation() {

        final TextView qsttxt = (TextView)findViewById(R.id.mdi_qs);

        // choose text size
        if (explanationLength <= 30) {
            // Sized by the stored explanationLength: up to 30 is large, 31 to 60 is medium, and 61
            // or more is small, so a length of 45 gives 24.
            qsttxt.setTextSize(largeTextSize);
        } else if (explanationLength >= 31 & explanationLength <= 60) {
            qsttxt.setTextSize(mediumTextSize);
        } else if (explanationLength >= 61) {
            qsttxt.setTextSize(smallTextSize);
        }

        qsttxt.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        qsttxt.setText("Ans " + correctAnswer +  "\n\n" + explanationText);

        startRun = false;
        startAutoNextCountdown(12000);
    }

    /**
     * Enables submit and binds it to navigateToType with the given value. The countdown's onTick
     * calls this every second, re-binding the button each time.
     */
    private void setupNextQuestion(final int prob) {

        Button submit = (Button)findViewById(R.id.bt_sm);

        submit.setEnabled(true);
        submit.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {

                navigateToType(prob);
            }
        });
    }

    /**
     * Runs the question query with the given arguments and copies the result into the fields.
     */
    private void loadIqTest(int[] choice) {

        Cursor readCursor = database.gr_iqt(choice);
        readIqTest(readCursor);
    }

    private void readIqTest(Cursor cursor) {

        // Each row overwrites the same fields, so with several rows the last one wins. With no
        // rows the fields keep their defaults and the hint becomes 0. Columns are read by
        // position, so the query must return them in exactly this order.
        if (cursor.moveToFirst()) {
            do {
                // read the values of a row by column index
                questionId = cursor.getInt(0);
                questionType = cursor.getInt(1);
                correctAnswerLength = cursor.getInt(2);
                correctAnswer = cursor.getString(3);
                textCount = cursor.getInt(4);
                alternativeAnswer = cursor.getString(5);
                hintLength = cursor.getInt(6);
                hintAnswer = cursor.getString(7);
                unitText = cursor.getString(8);
                hasExplanation = cursor.getInt(9);
                explanationText = cursor.getString(10);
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
                extraOne = cursor.getString(28);
                extraTwo = cursor.getString(29);
                extraThree = cursor.getString(30);
                nextOne = cursor.getInt(31);
                nextTwo = cursor.getInt(32);
                nextThree = cursor.getInt(33);
                nextFour = cursor.getInt(34);
                timesCorrect = cursor.getInt(35);
                caseFlag = cursor.getInt(36);

            } while (cursor.moveToNext());
        }
        // The cursor is closed whether or not any row was read.
        cursor.close();

        // Converted once so the answer field and the reset handler can show the required length as
        // text.
        correctAnswerLengthText = Integer.toString(correctAnswerLength);
        textCountText = Integer.toString(textCount);
    }

    /**
     * Must run before any other database call in onCreate.
     */
    private void openDatabase() {
        // open the database
        database = new IQdb(this);
        database.open();
    }

    /**
     * Releases the rewarded ad, stops the timer runnable, both infinite animations and any pending
     * countdown, and closes the database. onLowmemory, called after super.onDestroy, only suggests
     * a garbage collection.
     */
    @Override protected void onDestroy() {

        mRewardedVideoAd.destroy(this);
        super.onDestroy();
        onLowmemory();

        // for timer feature
        startRun = false;
        // Passing null removes every pending callback and message, which stops the self-reposting
        // timer runnable.
        handler.removeCallbacksAndMessages(null);
        if (whyColorAnim != null) { whyColorAnim.cancel(); }
        if (textColorAnim != null) { textColorAnim.cancel(); }

        database.close();

        if (autoNextTimer != null) {
            autoNextTimer.cancel();
        }
    }

    /**
     * Reopens the database each time the activity returns and restores the running flag saved in
     * onPause.
     */
    @Override protected void onResume() {

        mRewardedVideoAd.resume(this);
        super.onResume();

        database.open();

        startRun = resumeRun;
    }

    /**
     * Stores whether the timer was running so onResume can restore it, then stops counting. The
     * countdown is cancelled so a paused screen doesn't start the next activity, and onResume does
     * not restart it.
     */
    @Override
    protected void onPause() {
        mRewardedVideoAd.pause(this);
        super.onPause();

        // for timer feature
        resumeRun = startRun;
        startRun = false;

        if (autoNextTimer != null) {
            autoNextTimer.cancel();
        }
    }

    /**
     * Builds a new interstitial only when gy_zt succeeds for the given probability, and shows it
     * from onAdLoaded because only a loaded ad can be shown. With additive 0.25, about one call in
     * four makes a request.
     */
    private void maybeShowInterstitial(double additive) {

        boolean isChance = gy_zt(additive);

        if (isChance) {

            // form interstitial
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000001");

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

    /**
     * Only suggests a garbage collection to the runtime.
     */
    public void onLowmemory() {
        Runtime.getRuntime().gc();
    }

    /**
     * Requests one banner for the layout's ad view when the screen is created.
     */
    private void loadBannerAd() {

        adView = (AdView)findViewById(R.id.bp_adv);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Math.random is uniform in [0, 1), so the result is true with probability percentChance for
     * values from 0 to 1: 0.3 succeeds about 30 percent of the time, 0 never succeeds, and 1 or
     * more always succeeds.
     */
    public static boolean gy_zt(double percentChance) {
        double ran = Math.random();
        return (ran < percentChance);
    }

    /**
     * Exits only if the previous press was less than 1.5 seconds ago. A press at time t shows the
     * toast and stores t; a second press at t+1000 exits because t+1500 is later, while one at
     * t+2000 shows the toast again.
     */
    @Override public void onBackPressed() {

        if (lastBackPressed + 1500 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            exx_t();
        }
    }

    /**
     * Static, so the stamp is shared by all instances and survives this activity being recreated.
     * It starts at 0, so the first press never exits.
     */
    private static long lastBackPressed;

    public void exx_t() {

        Toast myToast = Toast.makeText(getBaseContext(), "Press back again to exit.", Toast.LENGTH_SHORT);
        myToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 300);
        myToast.show();
        // The stamp taken here is what onBackPressed compares against.
        lastBackPressed = System.currentTimeMillis();
    }

    /**
     * Requests a rewarded video; this is called at creation and again whenever a video is closed,
     * so a new one is loading after each viewing.
     */
    private void loadRewardedVideoAd() {

        mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000002",
                new AdRequest.Builder().build());
    }

    @Override
    public void onRewardedVideoAdLoaded() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
        loadRewardedVideoAd();
    }

    @Override
    public void onRewarded(RewardItem reward) {
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    /**
     * After a completed rewarded video, the question text is replaced by the explanation, sized by
     * the actual string length. Up to 40 characters gives 30, 41 to 100 gives 26, and 101 or more
     * gives 22, so a 120-character explanation is shown at 22.
     */
    @Override
    public void onRewardedVideoCompleted() {

        final TextView qsttxt = (TextView)findViewById(R.id.mdi_qs);

        qsttxt.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));

        // choose text size
        if (explanationText.length() <= 40) {
            qsttxt.setTextSize(30);
        } else if (explanationText.length() >= 41 & explanationText.length() <= 100) {
            qsttxt.setTextSize(26);
        } else if (explanationText.length() >= 101) {
            qsttxt.setTextSize(22);
        }

        if (answerMode == 1) {
            qsttxt.setText(correctAnswer +  "\n\n" + explanationText);
        } else {
            qsttxt.setText(explanationText);
        }
    }

    /**
     * Builds the d_ao dialog: yes dismisses it and shows the explanation, and no only dismisses
     * it.
     */
    private void showRewardDialog() {

        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.d_ao);

        Button dialogButton = (Button)dialog.findViewById(R.id.ba_yes);
        Button dialogButtonn = (Button)dialog.findViewById(R.id.ba_no);
        // if button is clicked, close the custom dialog
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                showExplanation();
            }
        });

        dialogButtonn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Records the connection state once, as 1 or 0, for the checks in the submit handler and in
     * setupWhyButton.
     */
    public void checon() {

        if (isOnline()) {
            onlineFlag = 1;
        } else {
            onlineFlag = 0;
        }

    }

    /**
     * Same dialog and handlers as showRewardDialog; the question-mark button bound in
     * setupWhyButton opens this one.
     */
    public void openDialog() {

        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.d_ao);

        Button dialogButton = (Button)dialog.findViewById(R.id.ba_yes);
        Button dialogButtonn = (Button)dialog.findViewById(R.id.ba_no);
        // if button is clicked, close the custom dialog
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                showExplanation();
            }
        });

        dialogButtonn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * getActiveNetworkInfo returns null when no network is active, which counts as offline; a
     * network that is still connecting counts as online.
     */
    protected boolean isOnline() {

        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }

        return false;
    }

    /**
     * Reads counts from the database, casts each long result to int, and fills the three status
     * lines. It uses timesAttempted as loaded, before any submit on this screen adds one.
     */
    private void loadCounts() {

        pendingCount = (int) database.pr_ct();
        nextType = (int) database.rd_ty();
        activeAnswered = (int) database.ac_to();
        answeredTotal = (int) database.an_to();
        testsAnswered = (int) database.tt_ac();
        totalBestTime = (int) database.tt_bt();

        String pending = String.valueOf(pendingCount);
        String act = String.valueOf(activeAnswered);
        String tests = String.valueOf(testsAnswered);
        String qit = String.valueOf(answeredTotal);

        // display questions answered today
        TextView totalQuestions = (TextView) findViewById(R.id.mli_tr);

        // Shown as answered today over the total, for example 3 /10 today.
        totalQuestions.setText(act + " /" + qit + " today");

        // display percent of tests answered
        TextView testProgress = (TextView) findViewById(R.id.mli_ar);

        // A percentage against 501, truncated to a whole number and then printed as a float: 250
        // gives 49.9, which is truncated to 49 and shown as 49.0 % so far. checkEndOfTests
        // compares against the same 501.
        double testProg = 1.0 * testsAnswered / 501 * 100;
        int intTestProg = (int) testProg; // cast back to int

        testProgress.setText((float) intTestProg + " % so far");

        // how often this question was attempted
        TextView todaysStreak = (TextView) findViewById(R.id.mli_at);

        // A count of 0 leaves the view as the layout set it; 1 and 2 are shown in words, and 3 or
        // more as a number, for example attempted 5 times.
        if (timesAttempted != 0) {

            if (timesAttempted >= 1) {

                if (timesAttempted == 1) {
                    todaysStreak.setText("attempted once.");
                } else if (timesAttempted == 2) {
                    todaysStreak.setText("attempted twice.");
                } else {
                    String timesAttemptedConvert = String.valueOf(timesAttempted);
                    todaysStreak.setText("attempted " + timesAttemptedConvert + " times");
                }
            }
        }
    }

    /**
     * Until the submit handler reuses this button, it skips the question by navigating at once,
     * without writing any count.
     */
    private void setupSkipButton() {

        // skip button moves on to the next question
        Button btsk = (Button) findViewById(R.id.bt_sk);

        btsk.setEnabled(true);
        btsk.setText("skip");

        btsk.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {

                int skip = 2;
                // Skip passes 2, while submit passes 1 or the countdown delay; navigateToType
                // picks its target from nextType.
                navigateToType(skip); // move on to the next type with pass 2 since they skipped
            }
        });
    }

    /**
     * Reads the test-record row so that checkDate has testDate and testFirstDay.
     */
    private void loadTestTimes() {

        Cursor readCursor = database.gd_tt();
        readTestRecord(readCursor);
    }

    /**
     * Reads 22 columns by position. As in readIqTest, the last row wins, and an empty result
     * leaves the zero defaults, which makes checkDate treat the first day as unset.
     */
    private void readTestRecord(Cursor cursor) {

        if (cursor.moveToFirst()) {
            do {
                testId = cursor.getInt(0); testDate = cursor.getLong(1); testFirstDay = cursor.getLong(2);
                questionCount = cursor.getInt(3); questionTotal  = cursor.getInt(4); totalAnswered = cursor.getInt(5);
                totalRight = cursor.getInt(6); attemptStreak = cursor.getInt(7); activeCount = cursor.getInt(8);
                bestTotalTime = cursor.getInt(9); completedQuestions = cursor.getInt(10); testCategory = cursor.getInt(11);
                testCleared = cursor.getInt(12); requiredScore = cursor.getInt(13); testTextOne = cursor.getString(14);
                testTextTwo = cursor.getString(15); testTextThree  = cursor.getString(16); testIntOne = cursor.getInt(17);
                testIntTwo = cursor.getInt(18); testIntThree = cursor.getInt(19); testIntFour = cursor.getInt(20);
                dueDate = cursor.getLong(21);

            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * Converts the current time to seconds and lets ml_tjd turn it into the day value that
     * testDate is compared with.
     */
    private void checkDate() {

        // set start date and activity date
        // compare testDate to today's date

        Calendar cal = Calendar.getInstance();
        currentMillis = cal.getTimeInMillis();

        //TIMESTAMP
        long timeStamp = (currentMillis / 1000L); //to obtain seconds, not millisec.

        // testDate, loaded by loadTestTimes, is compared with this value.
        long today = database.ml_tjd(timeStamp);

        // check start date
        if (testFirstDay == 0) {

            // A first day of 0 means none has been stored yet, so both the first day and the
            // current day are set to today.
            database.u_fda(today);
            database.u_cd(today);
        }

        // check current activity date
        if (testDate == today) {

            // If the stored date equals today, u_cas gets 9. For any other stored date, the stored
            // date moves to today and u_cas gets 7. testDate keeps the value read before the
            // update, so a first run with testDate 0 takes the second branch.
            database.u_cas(9L);

        } else if (testDate != today) {

            database.u_cd(today);
            database.u_cas(7L);
        }
    }

    /**
     * Cancels the countdown first so it can't fire a second navigation, then starts the activity
     * for nextType with FLAG_ACTIVITY_CLEAR_TOP and finishes this one. The code 2121 starts this
     * same class again, which loads a fresh question. If nextType matches no code, nothing starts
     * and the screen stays as it is.
     */
    private void navigateToType(int prob) {

        if (autoNextTimer != null) {
            autoNextTimer.cancel();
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
     * Counts down dela milliseconds, ticking once a second, and onFinish navigates. Any earlier
     * countdown is cancelled first, so only one is live at a time.
     */
    private void startAutoNextCountdown(final int dela) {

        if (autoNextTimer != null) { autoNextTimer.cancel(); }
        autoNextTimer = new CountDownTimer(dela, 1000) {

            public void onTick(long millisUntilFinished) {

                long millis = millisUntilFinished;

                Button submit = (Button) findViewById(R.id.bt_sm);
                // The s pattern takes the seconds field of that many milliseconds, so a tick at
                // 4,990 ms shows next in 4s; both delays used here, 5000 and 12000, stay under a
                // minute.
                String hms = new SimpleDateFormat("s").format(new Date(millis));
                submit.setText("next in " + hms + "s");
                // Re-binding on every tick keeps submit enabled and pointing at navigation while
                // its text changes.
                setupNextQuestion(dela);
            }

            public void onFinish() {

                int boolCheck = dela;

                navigateToType(boolCheck);
            }
        }.start();
    }

    /**
     * When ck_end returns 501, rs_tt is called; any other value leaves the test records as they
     * are.
     */
    private void checkEndOfTests() {

        int test_end = 501;
        int checkEnd = (int) database.ck_end();

        if (checkEnd == test_end) {
            database.rs_tt();
        }
    }

    /**
     * The question-mark button is enabled only for a question with an explanation on a device that
     * was online at start. For a question that has an explanation but no connection, neither
     * branch runs and the button keeps its layout state.
     */
    private void setupWhyButton() {

        // question mark button that opens the explanation dialog
        final Button tm_ic = (Button) findViewById(R.id.mdi_tc);

        if (hasExplanation == 1 & onlineFlag == 1) {

            tm_ic.setEnabled(true);
            tm_ic.setText("?");

            tm_ic.setOnClickListener(new View.OnClickListener() {

                @Override public void onClick(View v) {

                    openDialog();
                }
            });
        } else if (hasExplanation == 0) {
            tm_ic.setEnabled(false);
            tm_ic.setText(" ");
        }
    }
}

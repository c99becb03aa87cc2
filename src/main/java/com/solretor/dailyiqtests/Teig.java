/*
 * Runs one timed question with eight choice buttons. onCreate reads a question row and the shared
 * test row from IQdb, records the visit, fills the buttons and starts a one-second elapsed
 * counter. Each tap appends that button's text to typedAnswer until its character count reaches
 * answerLength, which enables submit; reset clears the answer. Submit stops the counter, compares
 * typedAnswer with answerText, writes counters back through IQdb, and turns submit into a Next
 * control with a five-second countdown. Skip, Next and the countdown each end in dispatchNext,
 * which starts the activity mapped to randomType and finishes this one; the lifecycle callbacks
 * pause the counter and release timers, animators and the database.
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

// Eight-choice question screen: tapping choices builds the answer, submit checks it, then moves on to the next question.
public class Teig extends Activity implements RewardedVideoAdListener {
    /**
     * Static, so it outlives this screen and is shared by every instance. It stores when the last
     * exit hint was shown and starts at 0, so the first back press only shows the hint.
     */
    private static long backPressedTime;
    /**
     * Rewarded video ad client. onCreate registers this activity as its listener, and the
     * lifecycle methods pass pause, resume and destroy on to it.
     */
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Created anew by each showInterstitial call that passes the random check, and shown from its
     * own load callback.
     */
    private InterstitialAd interstitial;
    private String label = "za";
    /**
     * The activity itself, kept as a Context for building the dialogs.
     */
    final Context context = this;
    /**
     * Elapsed seconds on this question. The timer loop advances it while startRun is true; it is
     * saved across recreation and written through u_bt on a correct answer.
     */
    private int seconds = 0;
    String dateFormat = "dd MMMM yyyy";
    /**
     * When 1, onRewardedVideoCompleted shows answerText above the explanation; any other value
     * shows the explanation alone.
     */
    int showAnswerFlag = 1;
    /**
     * Sizes chosen by the length thresholds in displayQuestion, showExplanation and
     * setupChoiceClicks.
     */
    int textSizeLarge = 26, textSizeMedium = 24, textSizeSmall = 18;
    int currentSelection = 0;
    /**
     * typedAnswer is the answer built from taps and compared with answerText on submit; reset
     * clears both strings.
     */
    String typedAnswer = "", secondAnswer = "";
    /**
     * Texts that the eight buttons show and append, copied from optionOne to optionEight by
     * displayQuestion; the single-space defaults apply only before that copy.
     */
    String choiceTwo = " ", choiceFour = " ", choiceOne = " ", choiceFive = " ",
            choiceThree = " ", choiceSix = " ", choiceSeven = " ", choiceEight = " ";
    int selectedIndex = 0;
    int selectedTotal = 0;
    String answerPlaceholder = " ";
    /**
     * From here to cycleCount, the fields interleaved with the option strings hold one question
     * row, which readQuestion fills by column index 0 to 36. With an empty cursor they keep these
     * defaults, and an answerLength of 0 lets no tap append anything.
     */
    int questionId = 0;
    String optionFour = "";
    int questionType = 0;
    String optionFive = "";
    /**
     * Number of characters typedAnswer must reach before submit is enabled; it also picks the text
     * size of the answer area.
     */
    int answerLength = 0;
    String optionSix = "";
    String answerText = "";
    String optionSeven = "";
    int correctTextLength = 0;
    String optionEight = "";
    String altAnswerText = "";
    String optionNine = "";
    int hintLength = 0;
    String optionTen = "";
    String answerHint = "";
    String optionEleven = "";
    String unitName = "";
    String optionTwelve = "";
    int hasExplanation = 0;
    /**
     * Attempts read from the row. Submit writes this value plus one, and updateCounts turns it
     * into the attempt label.
     */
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
    /**
     * Correct answers read from the row; a correct submit writes this value plus one through
     * u_tac.
     */
    int correctAnswerCount = 0;
    /**
     * answerLength as text. It is shown in light grey in the answer area as the placeholder,
     * before the first tap and after reset.
     */
    String choiceCountText = "";
    String correctTextLengthText = "";
    /**
     * Set to 1 when checon finds an active network during onCreate, and not refreshed later.
     * Together with hasExplanation it gates both explanation buttons.
     */
    int onlineState = 0;
    int availableCount = 0;
    /**
     * Read once by updateCounts; dispatchNext matches it against fixed codes to pick the next
     * screen.
     */
    int randomType = 0;
    int activeAnswered = 0;
    int answeredTotal = 0;
    /**
     * updateCounts divides this by 501 for the percentage label.
     */
    int testsAnswered = 0;
    int totalBestTime = 0;
    /**
     * From here to testDateTime, the fields hold the test row, which readTest fills by column
     * index 0 to 21.
     */
    int testId = 0;
    int testCategory = 0;
    /**
     * Day value from the test row, which checkDate compares with today's value from ml_tjd.
     */
    long testDate = 0;
    int testLevelQuestions = 0;
    /**
     * A value of 0 makes checkDate write today's value through u_fda and u_cd.
     */
    long testFirstDay = 0;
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
    int testActiveCount = 0;
    int testIndexThree = 0;
    int bestTimeTotal = 0;
    int testIndexFour = 0;
    int completedQuestions = 0;
    long testDateTime = 0;
    private AdView adView;
    /**
     * The pending auto-advance countdown. startAutoNext keeps at most one alive, and dispatchNext,
     * onPause and onDestroy cancel it so its onFinish cannot start a screen late.
     */
    CountDownTimer autoNextTimer;
    /**
     * Decides whether the timer loop adds a second on each run; submit, showExplanation, onPause
     * and onDestroy clear it.
     */
    private boolean startRun;
    /**
     * Created on the thread that builds the activity, so the timer runnable runs there too;
     * onDestroy removes everything queued on it.
     */
    private final Handler handler = new Handler();
    /**
     * Holds startRun across a pause. It starts true, so the first onResume after onCreate keeps
     * counting. After a submit, a pause stores false and the counter stays stopped on return.
     */
    private boolean resumeRun = true;
    /**
     * textColorAnim always points at the latest pulse started. whyColorAnim keeps the why-button
     * pulse, because the submit pulse reassigns textColorAnim and onDestroy must still cancel both
     * infinite animators.
     */
    ObjectAnimator textColorAnim;
    ObjectAnimator whyColorAnim;
    long startMillis = 0;
    /**
     * Opened in openDB; every query in onCreate needs openDB to have run first.
     */
    IQdb database;

    /**
     * The order of calls matters. openDB precedes all queries, and loadQuestion fills the fields
     * that displayQuestion, u_cel and setupChoiceClicks read. loadTest fills testDate and
     * testFirstDay for checkDate, and checon sets onlineState before setupWhyButton checks it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before setContentView installs the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_eig);
        checon();
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();
        loadBannerAd();
        openDB();
        // gr_iqt receives the array {281, 11} unchanged; 281 is also the randomType code that
        // makes dispatchNext open this same screen again.
        loadQuestion(new int[]{281, 11});
        displayQuestion();
        loadTest();
        checkDate();
        updateCounts();
        checkEnd();
        // Needs questionId, so it must stay after loadQuestion.
        database.u_cel(questionId);
        setupSkipButton();
        // The restored seconds carries into the counter; startTimer below then sets startRun to
        // true, whatever value was restored.
        if (savedInstanceState != null) {
            seconds = savedInstanceState.getInt("seconds");
            startRun = savedInstanceState.getBoolean("startRun");
        }
        startTimer();
        setupChoiceClicks();
        setupWhyButton();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("seconds", seconds);
        savedInstanceState.putBoolean("startRun", startRun);
    }

    /**
     * The first post runs at once, so the display shows the current value before any increment.
     * The value splits into hours, minutes and seconds: 3725 gives 1, 2 and 5, shown as 1:02:05.
     * Hours do not wrap, so 90000 shows 25:00:00.
     */
    private void startTimer() {
        startRun = true;
        final TextView timerView = (TextView) findViewById(R.id.mli_tm);
        handler.post(new Runnable() {
            @Override
            public void run() {
                int hours = seconds / 3600;
                int minutes = (seconds % 3600) / 60;
                int secs = seconds % 60;
                String time = String.format("%d:%02d:%02d", hours, minutes, secs);
                timerView.setText(time);
                if (startRun) {
                    seconds++;
                }
                // The runnable keeps reposting itself every second and adds one per run while
                // startRun is true. Clearing startRun pauses the count, but the display keeps
                // being redrawn.
                handler.postDelayed(this, 1000);
            }
        });
    }

    /**
     * Fills the question and the eight buttons from the row fields and sets the text sizes;
     * onCreate calls it once.
     */
    private void displayQuestion() {
        TextView extraText = (TextView) findViewById(R.id.mad_one);
        TextView questionText2 = (TextView) findViewById(R.id.mdi_qs);
        Button btone = (Button) findViewById(R.id.op_one);
        Button bttwo = (Button) findViewById(R.id.op_two);
        Button btthr = (Button) findViewById(R.id.op_thr);
        Button btfou = (Button) findViewById(R.id.op_fou);
        Button btfiv = (Button) findViewById(R.id.op_fiv);
        Button btsix = (Button) findViewById(R.id.op_six);
        Button btsev = (Button) findViewById(R.id.op_sev);
        Button bteig = (Button) findViewById(R.id.op_eig);
        // The stored questionLength sets the size, not the actual text length: 40 or less gives
        // 26, 41 to 100 gives 24, 101 or more gives 18.
        if (questionLength <= 40) {
            questionText2.setTextSize(textSizeLarge);
        } else if (questionLength >= 41 & questionLength <= 100) {
            questionText2.setTextSize(textSizeMedium);
        } else if (questionLength >= 101) {
            questionText2.setTextSize(textSizeSmall);
        }
        // The answer area starts as the expected answer length in light grey; the first tap
        // replaces it with the typed text.
        int colorid = getApplication().getResources().getColor(R.color.lgy);
        extraText.setTextColor(colorid);
        extraText.setText(choiceCountText);
        Animation a = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app7);
        btone.startAnimation(a);
        // Stored question text uses qwq to mark line breaks, which are turned into newlines before
        // display.
        String cleanText = questionText.replace("qwq", "\n");
        questionText2.setText(cleanText);
        // The list keeps insertion order, so choice N is always optionN and the buttons show the
        // options in stored order.
        ArrayList<String> choices = new ArrayList<String>();
        choices.add(optionOne);
        choices.add(optionTwo);
        choices.add(optionThree);
        choices.add(optionFour);
        choices.add(optionFive);
        choices.add(optionSix);
        choices.add(optionSeven);
        choices.add(optionEight);
        btone.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        bttwo.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        btthr.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        btfou.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        btfiv.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        btsix.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        btsev.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        bteig.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        choiceOne = choices.get(0);
        choiceTwo = choices.get(1);
        choiceThree = choices.get(2);
        choiceFour = choices.get(3);
        choiceFive = choices.get(4);
        choiceSix = choices.get(5);
        choiceSeven = choices.get(6);
        choiceEight = choices.get(7);
        // Any single choice of three or more characters overrides the size picked above and sets
        // 16; the non-short-circuit | tests all eight.
        if (choiceOne.length() >= 3 | choiceTwo.length() >= 3 |
                choiceThree.length() >= 3 | choiceFour.length() >= 3 |
                choiceFive.length() >= 3 | choiceSix.length() >= 3 |
                choiceSeven.length() >= 3 | choiceEight.length() >= 3) {
            questionText2.setTextSize(16);
        }
        btone.setText(choiceOne);
        bttwo.setText(choiceTwo);
        btthr.setText(choiceThree);
        btfou.setText(choiceFour);
        btfiv.setText(choiceFive);
        btsix.setText(choiceSix);
        btsev.setText(choiceSeven);
        bteig.setText(choiceEight);
    }

    /**
     * Sets the starting state of the answer area, submit and reset, then gives each choice button
     * its tap listener. The listeners read and write the shared typedAnswer field.
     */
    private void setupChoiceClicks() {
        final TextView answerView = (TextView) findViewById(R.id.mad_one);
        final Button btone = (Button) findViewById(R.id.op_one);
        final Button bttwo = (Button) findViewById(R.id.op_two);
        final Button btthr = (Button) findViewById(R.id.op_thr);
        final Button btfou = (Button) findViewById(R.id.op_fou);
        final Button btfiv = (Button) findViewById(R.id.op_fiv);
        final Button btsix = (Button) findViewById(R.id.op_six);
        final Button btsev = (Button) findViewById(R.id.op_sev);
        final Button bteig = (Button) findViewById(R.id.op_eig);
        final Button resetButton = (Button) findViewById(R.id.bt_rs);
        final Button submitButton = (Button) findViewById(R.id.bt_sm);
        // Submit stays disabled until typedAnswer reaches answerLength; reset stays disabled until
        // the first tap.
        submitButton.setEnabled(false);
        // An expected length of up to 7 characters gets size 26; anything longer gets 18.
        if (answerLength <= 7) {
            answerView.setTextSize(textSizeLarge);
        } else {
            answerView.setTextSize(textSizeSmall);
        }
        resetButton.setBackgroundColor(getResources().getColor(R.color.dgy));
        resetButton.setTextColor(getApplication().getResources().getColor(R.color.lgy));
        resetButton.setText("reset");
        resetButton.setEnabled(false);
        btone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each tap calls setupReset, which re-enables reset and attaches a fresh listener
                // to it.
                setupReset();
                int colorid = getApplication().getResources().getColor(R.color.twb);
                answerView.setTextColor(colorid);
                // The answer grows by appending the tapped choice's text, but progress is measured
                // by typedAnswer's character count, so answerLength equals the number of taps only
                // when every choice is one character. With answerLength 3, taps one and two append,
                // tap three appends and enables submit, and later taps only redraw the text. With
                // answerLength 0 or less, no tap ever appends.
                if (typedAnswer.length() + 1 > answerLength) {
                    answerView.setText(typedAnswer);
                } else if (typedAnswer.length() + 1 == answerLength) {
                    typedAnswer = typedAnswer + choiceOne;
                    answerView.setText(typedAnswer);
                    int colorid2 = getApplication().getResources().getColor(R.color.grn);
                    submitButton.setTextColor(colorid2);
                    submitButton.setEnabled(true);
                    // The submit listener is attached only here, on the tap that completes the
                    // answer; before that the button is disabled.
                    setupSubmit();
                } else {
                    typedAnswer = typedAnswer + choiceOne;
                    int colorid2 = getApplication().getResources().getColor(R.color.twb);
                    answerView.setTextColor(colorid2);
                    answerView.setText(typedAnswer);
                }
            }
        });
        // The remaining seven listeners repeat the same three-way check and differ only in the
        // choice field they append, so any change to the rule has to be made in all eight.
        bttwo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setupReset();
                int colorid = getApplication().getResources().getColor(R.color.twb);
                answerView.setTextColor(colorid);
                if (typedAnswer.length() + 1 > answerLength) {
                    answerView.setText(typedAnswer);
                } else if (typedAnswer.length() + 1 == answerLength) {
                    typedAnswer = typedAnswer + choiceTwo;
                    answerView.setText(typedAnswer);
                    int colorid2 = getApplication().getResources().getColor(R.color.grn);
                    submitButton.setTextColor(colorid2);
                    submitButton.setEnabled(true);
                    setupSubmit();
                } else {
                    typedAnswer = typedAnswer + choiceTwo;
                    int colorid2 = getApplication().getResources().getColor(R.color.twb);
                    answerView.setTextColor(colorid2);
                    answerView.setText(typedAnswer);
                }
            }
        });
        btthr.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setupReset();
                int colorid = getApplication().getResources().getColor(R.color.twb);
                answerView.setTextColor(colorid);
                if (typedAnswer.length() + 1 > answerLength) {
                    answerView.setText(typedAnswer);
                } else if (typedAnswer.length() + 1 == answerLength) {
                    typedAnswer = typedAnswer + choiceThree;
                    answerView.setText(typedAnswer);
                    int colorid2 = getApplication().getResources().getColor(R.color.grn);
                    submitButton.setTextColor(colorid2);
                    submitButton.setEnabled(true);
                    setupSubmit();
                } else {
                    typedAnswer = typedAnswer + choiceThree;
                    int colorid2 = getApplication().getResources().getColor(R.color.twb);
                    answerView.setTextColor(colorid2);
                    answerView.setText(typedAnswer);
                }
            }
        });
        btfou.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setupReset();
                int colorid = getApplication().getResources().getColor(R.color.twb);
                answerView.setTextColor(colorid);
                if (typedAnswer.length() + 1 > answerLength) {
                    answerView.setText(typedAnswer);
                } else if (typedAnswer.length() + 1 == answerLength) {
                    typedAnswer = typedAnswer + choiceFour;
                    answerView.setText(typedAnswer);
                    int colorid2 = getApplication().getResources().getColor(R.color.grn);
                    submitButton.setTextColor(colorid2);
                    submitButton.setEnabled(true);
                    setupSubmit();
                } else {
                    typedAnswer = typedAnswer + choiceFour;
                    int colorid2 = getApplication().getResources().getColor(R.color.twb);
                    answerView.setTextColor(colorid2);
                    answerView.setText(typedAnswer);
                }
            }
        });
        btfiv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setupReset();
                int colorid = getApplication().getResources().getColor(R.color.twb);
                answerView.setTextColor(colorid);
                if (typedAnswer.length() + 1 > answerLength) {
                    answerView.setText(typedAnswer);
                } else if (typedAnswer.length() + 1 == answerLength) {
                    typedAnswer = typedAnswer + choiceFive;
                    answerView.setText(typedAnswer);
                    int colorid2 = getApplication().getResources().getColor(R.color.grn);
                    submitButton.setTextColor(colorid2);
                    submitButton.setEnabled(true);
                    setupSubmit();
                } else {
                    typedAnswer = typedAnswer + choiceFive;
                    int colorid2 = getApplication().getResources().getColor(R.color.twb);
                    answerView.setTextColor(colorid2);
                    answerView.setText(typedAnswer);
                }
            }
        });
        btsix.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setupReset();
                int colorid = getApplication().getResources().getColor(R.color.twb);
                answerView.setTextColor(colorid);
                if (typedAnswer.length() + 1 > answerLength) {
                    answerView.setText(typedAnswer);
                } else if (typedAnswer.length() + 1 == answerLength) {
                    typedAnswer = typedAnswer + choiceSix;
                    answerView.setText(typedAnswer);
                    int colorid2 = getApplication().getResources().getColor(R.color.grn);
                    submitButton.setTextColor(colorid2);
                    submitButton.setEnabled(true);
                    setupSubmit();
                } else {
                    typedAnswer = typedAnswer + choiceSix;
                    int colorid2 = getApplication().getResources().getColor(R.color.twb);
                    answerView.setTextColor(colorid2);
                    answerView.setText(typedAnswer);
                }
            }
        });
        btsev.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setupReset();
                int colorid = getApplication().getResources().getColor(R.color.twb);
                answerView.setTextColor(colorid);
                if (typedAnswer.length() + 1 > answerLength) {
                    answerView.setText(typedAnswer);
                } else if (typedAnswer.length() + 1 == answerLength) {
                    typedAnswer = typedAnswer + choiceSeven;
                    answerView.setText(typedAnswer);
                    int colorid2 = getApplication().getResources().getColor(R.color.grn);
                    submitButton.setTextColor(colorid2);
                    submitButton.setEnabled(true);
                    setupSubmit();
                } else {
                    typedAnswer = typedAnswer + choiceSeven;
                    int colorid2 = getApplication().getResources().getColor(R.color.twb);
                    answerView.setTextColor(colorid2);
                    answerView.setText(typedAnswer);
                }
            }
        });
        bteig.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setupReset();
                int colorid = getApplication().getResources().getColor(R.color.twb);
                answerView.setTextColor(colorid);
                if (typedAnswer.length() + 1 > answerLength) {
                    answerView.setText(typedAnswer);
                } else if (typedAnswer.length() + 1 == answerLength) {
                    typedAnswer = typedAnswer + choiceEight;
                    answerView.setText(typedAnswer);
                    int colorid2 = getApplication().getResources().getColor(R.color.grn);
                    submitButton.setTextColor(colorid2);
                    submitButton.setEnabled(true);
                    setupSubmit();
                } else {
                    typedAnswer = typedAnswer + choiceEight;
                    int colorid2 = getApplication().getResources().getColor(R.color.twb);
                    answerView.setTextColor(colorid2);
                    answerView.setText(typedAnswer);
                }
            }
        });
    }

    /**
     * Turns reset on in its active colour and attaches its listener. Every tap calls this, so the
     * listener is replaced each time with an identical one.
     */
    private void setupReset() {
        final Button resetButton = (Button) findViewById(R.id.bt_rs);
        resetButton.setBackgroundColor(getResources().getColor(R.color.dgy));
        int colorid = getApplication().getResources().getColor(R.color.amw);
        resetButton.setTextColor(colorid);
        resetButton.setText("reset");
        resetButton.setEnabled(true);
        resetButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final Button submitButton = (Button) findViewById(R.id.bt_sm);
                final TextView answerView = (TextView) findViewById(R.id.mad_one);
                // Clearing typedAnswer lets taps build a new answer from empty. Submit is disabled
                // but keeps its listener, which setupSubmit replaces when the answer is complete
                // again.
                currentSelection = 0;
                typedAnswer = "";
                secondAnswer = "";
                int colorid = getApplication().getResources().getColor(R.color.lgy);
                answerView.setTextColor(colorid);
                answerView.setText(choiceCountText);
                submitButton.setTextColor(colorid);
                submitButton.setEnabled(false);
                resetButton.setBackgroundColor(getResources().getColor(R.color.dgy));
                resetButton.setTextColor(getApplication().getResources().getColor(R.color.lgy));
                resetButton.setText("reset");
                resetButton.setEnabled(false);
            }
        });
    }

    /**
     * Attaches the grading listener to submit. bt_sk, the skip button, is reused here as the why
     * button: its skip listener stays in place until setupExplanation replaces it or the button is
     * disabled.
     */
    private void setupSubmit() {
        final Button submitButton = (Button) findViewById(R.id.bt_sm);
        final TextView questionText = (TextView) findViewById(R.id.mdi_qs);
        final Button whyButton = (Button) findViewById(R.id.bt_sk);
        final TextView answerView = (TextView) findViewById(R.id.mad_one);
        final Button resetButton = (Button) findViewById(R.id.bt_rs);
        final Button btone = (Button) findViewById(R.id.op_one);
        final Button bttwo = (Button) findViewById(R.id.op_two);
        final Button btthr = (Button) findViewById(R.id.op_thr);
        final Button btfou = (Button) findViewById(R.id.op_fou);
        final Button btfiv = (Button) findViewById(R.id.op_fiv);
        final Button btsix = (Button) findViewById(R.id.op_six);
        final Button btsev = (Button) findViewById(R.id.op_sev);
        final Button bteig = (Button) findViewById(R.id.op_eig);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the counter first, so the seconds written on a correct answer is the time
                // taken to submit.
                startRun = false;
                int colorid = getApplication().getResources().getColor(R.color.amw);
                answerView.setTextColor(colorid);
                // Choices and reset are locked so typedAnswer can no longer change after grading.
                btone.setEnabled(false);
                bttwo.setEnabled(false);
                btthr.setEnabled(false);
                btfou.setEnabled(false);
                btfiv.setEnabled(false);
                btsix.setEnabled(false);
                btsev.setEnabled(false);
                bteig.setEnabled(false);
                resetButton.setBackgroundColor(getResources().getColor(R.color.ngy));
                resetButton.setText("");
                resetButton.setEnabled(false);
                // An exact, case-sensitive match of the whole string. Partial answers never reach
                // this point, because submit is enabled only at full length.
                if (answerText.equals(typedAnswer)) {
                    Animation a = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pop);
                    questionText.startAnimation(a);
                    questionText.setTextSize(38);
                    int colorid2 = getApplication().getResources().getColor(R.color.grn);
                    questionText.setTextColor(colorid2);
                    questionText.setText("Correct");
                    // Arguments go as a long array holding the question id and a value; u_bt
                    // receives the elapsed seconds, for example {questionId, 42}.
                    long[] timeArgs = {questionId, seconds};
                    database.u_bt(timeArgs);
                    // The in-memory counts are not incremented; the row's value plus one is
                    // written, so with attemptCount 2 the call stores 3. setupNext below replaces
                    // this listener, so grading runs once per screen.
                    long actLongAttemptCount = attemptCount + 1;
                    long[] timesArgs = {questionId, actLongAttemptCount};
                    database.u_tim(timesArgs);
                    long actLongCorrectCount = correctAnswerCount + 1;
                    long[] correctArgs = {questionId, actLongCorrectCount};
                    database.u_tac(correctArgs);
                    // The why pulse starts only when the row has an explanation and the device was
                    // online at start. Otherwise the button is blanked and disabled, which also
                    // removes the skip action.
                    if ((hasExplanation == 1) & (onlineState == 1)) {
                        whyButton.setBackgroundColor(getResources().getColor(R.color.ngy));
                        whyButton.setText("the why.");
                        textColorAnim = ObjectAnimator.ofInt(whyButton, "textColor", getApplication().getResources().getColor(R.color.ugy),
                                getApplication().getResources().getColor(R.color.lgy));
                        textColorAnim.setDuration(2000);
                        textColorAnim.setEvaluator(new ArgbEvaluator());
                        // INFINITE with REVERSE makes the text colour pulse back and forth.
                        textColorAnim.setRepeatCount(ValueAnimator.INFINITE);
                        textColorAnim.setRepeatMode(ValueAnimator.REVERSE);
                        textColorAnim.start();
                        whyColorAnim = textColorAnim;
                        // Replaces the skip listener on bt_sk with the explanation listener.
                        setupExplanation();
                    } else {
                        whyButton.setText(" ");
                        whyButton.setEnabled(false);
                        whyButton.setBackgroundColor(getResources().getColor(R.color.ngy));
                    }
                } else {
                    Animation a = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pop);
                    questionText.startAnimation(a);
                    questionText.setTextSize(38);
                    int colorid2 = getApplication().getResources().getColor(R.color.ugy);
                    questionText.setTextColor(colorid2);
                    questionText.setText("Incorrect ");
                    // A wrong answer updates only the attempt count; the time and the correct
                    // count are left untouched.
                    long actLongAttemptCount = attemptCount + 1;
                    long[] timeArgs = {questionId, actLongAttemptCount};
                    database.u_tim(timeArgs);
                    whyButton.setText(" ");
                    whyButton.setEnabled(false);
                    whyButton.setBackgroundColor(getResources().getColor(R.color.ngy));
                }
                // Whatever the result, submit becomes the Next control. It pulses between two
                // colours over one second, setupNext makes a tap leave the screen, and the 5000 ms
                // countdown leaves on its own.
                Animation a = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.op_sa);
                submitButton.startAnimation(a);
                textColorAnim = ObjectAnimator.ofInt(submitButton, "textColor", getApplication().getResources().getColor(R.color.svr),
                        getApplication().getResources().getColor(R.color.grn));
                textColorAnim.setDuration(1000);
                textColorAnim.setEvaluator(new ArgbEvaluator());
                textColorAnim.setRepeatCount(ValueAnimator.INFINITE);
                textColorAnim.setRepeatMode(ValueAnimator.REVERSE);
                textColorAnim.start();
                submitButton.setText("Next >");
                setupNext(1);
                startAutoNext(5000);
            }
        });
    }

    /**
     * Enables bt_sk for a single showing of the explanation; the button disables itself after the
     * tap.
     */
    private void setupExplanation() {
        final Button explainButton = (Button) findViewById(R.id.bt_sk);
        explainButton.setEnabled(true);
        explainButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Random r = new Random();
                int random = r.nextInt(10) + 1;
                if (random <= 2) {
                    showExplanation();
                    explainButton.setEnabled(false);
                } else {
                    showExplanation();
                    explainButton.setEnabled(false);
                }
            }
        });
    }

    /**
     * Shows the answer and explanation in the question area. It can also be reached before any
     * submit, through openDialog; then it too stops the counter and starts the countdown to the
     * next screen.
     */
    private void showExplanation() {
        TextView questionText = (TextView) findViewById(R.id.mdi_qs);
        // Sizes follow the stored explanationLength: up to 30 gives 26, 31 to 60 gives 24, 61 or
        // more gives 18.
        if (explanationLength <= 30) {
            questionText.setTextSize(textSizeLarge);
        } else if (explanationLength >= 31 & explanationLength <= 60) {
            questionText.setTextSize(textSizeMedium);
        } else if (explanationLength >= 61) {
            questionText.setTextSize(textSizeSmall);
        }
        Animation a = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12);
        questionText.startAnimation(a);
        questionText.setText("Ans " + answerText + "\n\n" + explanationText);
        startRun = false;
        // startAutoNext cancels any running countdown, so a 5000 ms countdown from submit is
        // replaced by a 12000 ms one.
        startAutoNext(12000);
    }

    /**
     * Replaces the submit listener so a tap goes to dispatchNext. startAutoNext calls this on
     * every tick, re-attaching an equivalent listener each second.
     */
    private void setupNext(final int prob) {
        final Button submitButton = (Button) findViewById(R.id.bt_sm);
        submitButton.setEnabled(true);
        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { dispatchNext(prob); }
        });
    }

    /**
     * Passes the array to gr_iqt and copies the returned row into the fields.
     */
    private void loadQuestion(int[] levels) {
        Cursor cursor = database.gr_iqt(levels);
        readQuestion(cursor);
    }

    private void readQuestion(Cursor cursor) {
        // Each row overwrites the fields, so with several rows the last one wins; an empty cursor
        // leaves the previous values. Columns are read by position, so they must match the column
        // order of the query.
        if (cursor.moveToFirst()) {
            do {
                questionId = cursor.getInt(0);
                questionType = cursor.getInt(1);
                answerLength = cursor.getInt(2);
                answerText = cursor.getString(3);
                correctTextLength = cursor.getInt(4);
                altAnswerText = cursor.getString(5);
                hintLength = cursor.getInt(6);
                answerHint = cursor.getString(7);
                unitName = cursor.getString(8);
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
                attemptCount = cursor.getInt(26);
                bestTimeText = cursor.getString(27);
                subjectOne = cursor.getString(28);
                subjectTwo = cursor.getString(29);
                subjectThree = cursor.getString(30);
                nextCountOne = cursor.getInt(31);
                nextCountTwo = cursor.getInt(32);
                nextCountThree = cursor.getInt(33);
                nextCountFour = cursor.getInt(34);
                correctAnswerCount = cursor.getInt(35);
                cycleCount = cursor.getInt(36);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // The placeholder shown in the answer area is derived from the freshly read answerLength.
        // It must therefore be set after the loop.
        choiceCountText = Integer.toString(answerLength);
        correctTextLengthText = Integer.toString(correctTextLength);
    }

    /**
     * Must run before any query; onResume also opens the database again on every resume.
     */
    private void openDB() {
        database = new IQdb(this);
        database.open();
    }

    /**
     * Stops the counter, drops the queued runnable, cancels both infinite animators, closes the
     * database and cancels the countdown, so nothing ticks or navigates after the activity is
     * gone.
     */
    protected void onDestroy() {
        mRewardedVideoAd.destroy(this);
        super.onDestroy();
        // Runtime.gc only asks the VM for a collection; the VM need not run one.
        onLowmemory();
        startRun = false;
        // Passing null removes every queued callback and message, which ends the self-reposting
        // timer loop.
        handler.removeCallbacksAndMessages(null);
        if (whyColorAnim != null) { whyColorAnim.cancel(); }
        if (textColorAnim != null) { textColorAnim.cancel(); }
        database.close();
        if (autoNextTimer != null) {autoNextTimer.cancel();}
    }

    /**
     * Restores the counter state that onPause stored.
     */
    protected void onResume() {
        mRewardedVideoAd.resume(this);
        super.onResume();
        database.open();
        startRun = resumeRun;
    }

    /**
     * Remembers whether the counter was running and stops it while the screen is hidden.
     */
    protected void onPause() {
        mRewardedVideoAd.pause(this);
        super.onPause();
        resumeRun = startRun;
        startRun = false;
        // onResume does not restart the countdown. After a pause during it, the label keeps its
        // last value and the user must tap Next, whose listener remains attached.
        if (autoNextTimer != null) {autoNextTimer.cancel();}
    }

    /**
     * With the given probability (for example 0.25, on about one call in four), requests an
     * interstitial and shows it once it has loaded.
     */
    private void showInterstitial(double probability) {
        if (gy_zt(probability)) {
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitial.loadAd(adRequest);
            interstitial.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    interstitial.show();
                }
            });
        }
    }

    public void onLowmemory() {
        Runtime.getRuntime().gc();
    }

    /**
     * Requests a banner ad for the layout view bp_adv.
     */
    private void loadBannerAd() {
        AdView mAdView = findViewById(R.id.bp_adv);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * A second press within 1500 ms of the hint exits. Example: the hint shows at 10000 ms and the
     * next press comes at 11200; 11500 > 11200, so the app exits. A press at 12000 would instead
     * show the hint again and restart the window.
     */
    public void onBackPressed() {
        if (backPressedTime + 1500 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            exx_t();
        }
    }

    /**
     * Shows the exit hint and records its time for the check in onBackPressed.
     */
    public void exx_t() {
        Toast exitToast = Toast.makeText(getBaseContext(), "Press back again to exit.", Toast.LENGTH_SHORT);
        exitToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 300);
        exitToast.show();
        backPressedTime = System.currentTimeMillis();
    }

    /**
     * Requests a rewarded video ad. onRewardedVideoAdClosed calls this again, so another ad is
     * loading after each one closes.
     */
    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID", new AdRequest.Builder().build());
    }

    @Override
    public void onRewarded(RewardItem reward) {}

    @Override
    public void onRewardedVideoAdLeftApplication() {}

    /**
     * Reloads, so a fresh ad is requested once the previous one has been closed.
     */
    @Override
    public void onRewardedVideoAdClosed() { loadRewardedVideoAd(); }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {}

    @Override
    public void onRewardedVideoAdLoaded() {}

    @Override
    public void onRewardedVideoAdOpened() {}

    @Override
    public void onRewardedVideoStarted() {}

    /**
     * Shows the explanation, with the answer above it when showAnswerFlag is 1. The size uses the
     * string's actual length: up to 40 gives 30, 41 to 100 gives 26, 101 or more gives 22.
     */
    @Override
    public void onRewardedVideoCompleted() {
        TextView questionText = (TextView) findViewById(R.id.mdi_qs);
        Animation answerAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12);
        questionText.startAnimation(answerAnimation);
        if (explanationText.length() <= 40) {
            questionText.setTextSize(30);
        } else if (explanationText.length() >= 41 & explanationText.length() <= 100) {
            questionText.setTextSize(26);
        } else if (explanationText.length() >= 101) {
            questionText.setTextSize(22);
        }
        if (showAnswerFlag == 1) {
            questionText.setText(answerText + "\n\n" + explanationText);
        } else {
            questionText.setText(explanationText);
        }
    }

    /**
     * Confirmation dialog from layout d_ao: yes dismisses it and shows the explanation, no only
     * dismisses it.
     */
    private void showRewardDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.d_ao);
        Button yesBtn = (Button) dialog.findViewById(R.id.ba_yes);
        Button noBtn = (Button) dialog.findViewById(R.id.ba_no);
        yesBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                showExplanation();
            }
        });
        noBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { dialog.dismiss(); }
        });
        dialog.show();
    }

    /**
     * Snapshots connectivity into onlineState; onCreate is its only caller here.
     */
    public void checon() {
        if (isOnline()) {
            onlineState = 1;
        } else {
            onlineState = 0;
        }
    }

    /**
     * Opened by the ? button. Yes dismisses the d_ao dialog and shows the explanation, which also
     * stops the counter and starts the countdown; no only dismisses it.
     */
    public void openDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.d_ao);
        Button yesBtn = (Button) dialog.findViewById(R.id.ba_yes);
        Button noBtn = (Button) dialog.findViewById(R.id.ba_no);
        yesBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                showExplanation();
            }
        });
        noBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { dialog.dismiss(); }
        });
        dialog.show();
    }

    /**
     * getActiveNetworkInfo returns null when there is no default network, which counts as offline;
     * a network that is still connecting counts as online.
     */
    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Reads the progress counts from the database, including the randomType that dispatchNext uses
     * later, and fills the three status labels.
     */
    private void updateCounts() {
        int percentScore = 0;
        availableCount = (int) database.pr_ct();
        randomType = (int) database.rd_ty();
        activeAnswered = (int) database.ac_to();
        answeredTotal = (int) database.an_to();
        testsAnswered = (int) database.tt_ac();
        totalBestTime = (int) database.tt_bt();
        String actText = String.valueOf(activeAnswered);
        String ansText = String.valueOf(answeredTotal);
        TextView todView = (TextView) findViewById(R.id.mli_tr);
        TextView ansView = (TextView) findViewById(R.id.mli_ar);
        TextView attView = (TextView) findViewById(R.id.mli_at);
        todView.setText(actText + " /" + ansText + " today");
        // The result is a fraction of 501, truncated to a whole percent and then shown as a float:
        // testsAnswered 125 gives 24.95, which truncates to 24 and shows as 24.0 % so far.
        double percentScorex = (testsAnswered / 501.0) * 100;
        percentScore = (int) percentScorex;
        ansView.setText((float) percentScore + " % so far");
        // With attemptCount 0 or negative, the label keeps its layout text. 1 and 2 get words, and
        // 5, for example, gives attempted 5 times.
        if (!(attemptCount == 0)) {
            if (attemptCount >= 1) {
                if (attemptCount == 1) {
                    attView.setText("attempted once.");
                } else if (attemptCount == 2) {
                    attView.setText("attempted twice.");
                } else {
                    String astring = String.valueOf(attemptCount);
                    attView.setText("attempted " + astring + " times");
                }
            }
        }
    }

    /**
     * Until a submit, bt_sk skips the question; setupSubmit later relabels the same button.
     */
    private void setupSkipButton() {
        Button skipButton = (Button) findViewById(R.id.bt_sk);
        skipButton.setEnabled(true);
        skipButton.setText("skip");
        skipButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { dispatchNext(2); }
        });
    }

    /**
     * Reads the test row through gd_tt into the test fields.
     */
    private void loadTest() {
        Cursor cursor = database.gd_tt();
        readTest(cursor);
    }

    /**
     * As in readQuestion, the last row wins and an empty cursor keeps the defaults; columns are
     * read by position 0 to 21.
     */
    private void readTest(Cursor cursor) {
        if (cursor.moveToFirst()) {
            do {
                testId = cursor.getInt(0);
                testDate = cursor.getLong(1);
                testFirstDay = cursor.getLong(2);
                questionCount = cursor.getInt(3);
                questionTotal = cursor.getInt(4);
                totalQuestionsAnswered = cursor.getInt(5);
                timesAnswered = cursor.getInt(6);
                answeredStreak = cursor.getInt(7);
                testActiveCount = cursor.getInt(8);
                bestTimeTotal = cursor.getInt(9);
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
     * Compares today's day value with the stored one and records the result; loadTest must already
     * have filled testFirstDay and testDate.
     */
    private void checkDate() {
        Calendar q = Calendar.getInstance();
        startMillis = q.getTimeInMillis();
        // Milliseconds are divided down to whole epoch seconds before conversion by ml_tjd.
        long timesinceEpoc = startMillis / 1000;
        long nowJD = database.ml_tjd(timesinceEpoc);
        // A first-day value of 0 means none is stored yet, so today is written as both the first
        // day and the current day.
        if (testFirstDay == 0) {
            database.u_fda(nowJD);
            database.u_cd(nowJD);
        }
        // testDate still holds the value read before the writes above. So on a first start whose
        // stored testDate differs from today, u_cd is called again with the same day. u_cas gets 9
        // on the same day and 7 otherwise.
        if (testDate == nowJD) {
            database.u_cas(9);
        } else if (testDate != nowJD) {
            database.u_cd(nowJD);
            database.u_cas(7);
        }
    }

    private void dispatchNext(int sec) {
        if (autoNextTimer != null) {
            autoNextTimer.cancel();
        }
        // Branches are tested in order and the first match wins. A randomType that matches none
        // leaves this screen open, with its countdown already cancelled. Each match starts the
        // mapped activity with CLEAR_TOP and finishes this one.
        if (randomType == 1102) {
            Intent intent1102 = new Intent(Teig.this, Otent.class);
            intent1102.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent1102);
            finish();
        } else if (randomType == 141) {
            Intent intent141 = new Intent(Teig.this, Ofou.class);
            intent141.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent141);
            finish();
        } else if (randomType == 151) {
            Intent intent151 = new Intent(Teig.this, Ofiv.class);
            intent151.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent151);
            finish();
        } else if (randomType == 161) {
            Intent intent161 = new Intent(Teig.this, Osix.class);
            intent161.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent161);
            finish();
        } else if (randomType == 162) {
            Intent intent162 = new Intent(Teig.this, Osixt.class);
            intent162.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent162);
            finish();
        } else if (randomType == 181) {
            Intent intent181 = new Intent(Teig.this, Oeig.class);
            intent181.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent181);
            finish();
        } else if (randomType == 2101) {
            Intent intent2101 = new Intent(Teig.this, Tten.class);
            intent2101.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent2101);
            finish();
        } else if (randomType == 2102) {
            Intent intent2102 = new Intent(Teig.this, Ttent.class);
            intent2102.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent2102);
            finish();
        } else if (randomType == 2121) {
            Intent intent2121 = new Intent(Teig.this, Ttwe.class);
            intent2121.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent2121);
            finish();
        } else if (randomType == 2122) {
            Intent intent2122 = new Intent(Teig.this, Ttwet.class);
            intent2122.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent2122);
            finish();
        } else if (randomType == 2121) {
            Intent intent2121 = new Intent(Teig.this, Ttwe.class);
            intent2121.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent2121);
            finish();
        } else if (randomType == 241) {
            Intent intent241 = new Intent(Teig.this, Tfou.class);
            intent241.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent241);
            finish();
        } else if (randomType == 251) {
            Intent intent251 = new Intent(Teig.this, Tfiv.class);
            intent251.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent251);
            finish();
        } else if (randomType == 281) {
            // Code 281 restarts this same screen; the new instance runs onCreate again and loads
            // its own question and randomType.
            Intent intent281 = new Intent(Teig.this, Teig.class);
            intent281.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent281);
            finish();
        } else if (randomType == 282) {
            Intent intent282 = new Intent(Teig.this, Teigt.class);
            intent282.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent282);
            finish();
        } else if (randomType == 2129) {
            Intent intent2129 = new Intent(Teig.this, Ttweh.class);
            intent2129.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent2129);
            finish();
        }
    }

    /**
     * Counts down sec milliseconds with one-second ticks, then leaves the screen through
     * dispatchNext.
     */
    private void startAutoNext(final int sec) {
        // a running countdown would otherwise still fire and cut this one short
        if (autoNextTimer != null) {
            autoNextTimer.cancel();
        }
        autoNextTimer = new CountDownTimer(sec, 1000) {
            public void onTick(long millisUntilFinished) {
                Button submitButton = (Button) findViewById(R.id.bt_sm);
                // Pattern s formats the seconds-of-minute field of millisUntilFinished read as a
                // time, so it matches the remaining seconds only below 60000 ms. Ticks fall just
                // under whole seconds, so 4980 ms shows next in 4s.
                SimpleDateFormat slong = new SimpleDateFormat("s");
                String countString = slong.format(new Date(millisUntilFinished));
                submitButton.setText("next in " + countString + "s");
                // Each tick re-attaches the Next listener, with sec as its argument.
                setupNext(sec);
            }

            public void onFinish() { dispatchNext(sec); }
        }.start();
    }

    /**
     * When ck_end returns exactly 501, the same figure updateCounts divides by, rs_tt is called;
     * any other value changes nothing.
     */
    private void checkEnd() {
        int dbCompletedQuestions = (int) database.ck_end();
        if (dbCompletedQuestions == 501) {
            database.rs_tt();
        }
    }

    /**
     * Sets up the ? button mdi_tc. It is active when the row has an explanation and the device was
     * online, and blank and disabled when hasExplanation is 0. With an explanation but no network,
     * or any other hasExplanation value, the button keeps its layout state.
     */
    private void setupWhyButton() {
        Button whyButton = (Button) findViewById(R.id.mdi_tc);
        if ((hasExplanation == 1) & (onlineState == 1)) {
            whyButton.setEnabled(true);
            whyButton.setText("?");
            whyButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    openDialog();
                }
            });
        } else if (hasExplanation == 0) {
            whyButton.setEnabled(false);
            whyButton.setText(" ");
        }
    }

    /**
     * Math.random is uniform in [0, 1), so this returns true with probability prob: 0.3 gives true
     * about 30 % of the time, 0 or less never does, and 1 or more always does.
     */
    public static boolean gy_zt(double prob) {
        return (Math.random() < prob);
    }
}

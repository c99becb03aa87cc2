/*
 * Runs one timed puzzle screen: it reads a question row and a progress row from IQdb, shows the
 * question with twelve choice buttons, and lets the player build an answer string by tapping
 * choices until it reaches the stored length. Submitting stops the running clock, compares the
 * built string with the stored answer, and writes attempt, correct-count and time updates back
 * through quizDb. It then turns the submit button into a Next control with an auto-advance
 * countdown. The skip button, the "?" dialog and a rewarded video callback can replace the
 * question text with the stored explanation. onCreate must fill the shared fields from both
 * cursors before the display and listener-binding methods read them, and navigateTo leaves for an
 * activity chosen by a value read from the database.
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

public class Ttweh extends Activity implements RewardedVideoAdListener {
    /**
     * Static, so the value carries across instances of this activity; onBackPressed compares it
     * with the current time, and 0 means no earlier press has been recorded.
     */
    private static long backPressedTime;
    private InterstitialAd interstitial;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Holds whichever pulsing text-colour animator was created last; the submit handler reassigns
     * it, so an earlier animator has to be kept in whyColorAnim to stay cancellable.
     */
    ObjectAnimator textColorAnim;
    /**
     * Keeps the explanation button's pulse after textColorAnim is reassigned to the submit pulse,
     * so onDestroy can cancel both animators.
     */
    ObjectAnimator whyColorAnim;
    private AdView adView;
    private String tagValue = "za";
    final Context context = this;
    /**
     * Elapsed whole seconds for this question; the clock runnable increments it,
     * onSaveInstanceState saves it, and a correct submit stores it through u_bt.
     */
    private int seconds = 0;
    /**
     * Gates counting only: while it is false the clock label keeps refreshing but seconds stays
     * put. Submitting, showing the explanation, onPause and onDestroy set it to false.
     */
    private boolean startRun;
    private final Handler handler = new Handler();
    /**
     * Copy of startRun taken by onPause and restored by onResume; it starts true, so the first
     * onResume after onCreate lets the clock run.
     */
    private boolean resumeRun = true;
    /**
     * At most one auto-advance countdown exists at a time: startAutoNext cancels the previous one
     * before creating another, and navigateTo, onPause and onDestroy cancel it.
     */
    CountDownTimer autoNextTimer;
    IQdb quizDb;
    String dateFormat = "dd MMMM yyyy";
    /**
     * Read by onRewardedVideoCompleted: 1 puts the correct answer above the explanation, and any
     * other value shows the explanation alone.
     */
    int answerFlag = 1;

    /**
     * Point sizes shared by the question text, the explanation and the answer label; each method
     * that uses them picks among them with its own length thresholds.
     */
    int textSizeLarge = 26;
    int textSizeMedium = 24;
    int textSizeSmall = 18;

    int currentIndex = 0;
    /**
     * The answer being built by tapping choices; it is compared with correctAnswer on submit and
     * cleared by the reset button.
     */
    String firstAnswer = "";
    String secondAnswer = "";

    /**
     * Each choice field starts as a single space and is overwritten by displayAnswers; the click
     * listeners append these fields, so displayAnswers has to run before any tap.
     */
    String choiceOne = " ";
    String choiceFour =" ";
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

    int selectedIndex = 0;
    int pendingTotalSeconds = 0;
    String blankAnswer =  " ";

    int questionId = 0;
    String shuffledChoice3 = "";
    int questionType = 0;
    String shuffledChoice4 = "";
    int correctAnswerLength = 0;
    String shuffledChoice5 = "";
    String correctAnswer = "";
    String shuffledChoice6 = "";
    int textCount = 0;
    String shuffledChoice7 = "";
    String alternativeAnswer = "";
    String shuffledChoice8 = "";
    int hintLength = 0;
    String shuffledChoice9 = "";
    String hintAnswer = "";
    String shuffledChoice10 = "";
    String unitText = "";
    String shuffledChoice11 = "";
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
    String shuffledChoice0 = "";
    int nextCountOne = 0;
    String shuffledChoice1 = "";
    int nextCountTwo = 0;
    String shuffledChoice2 = "";
    int nextCountThree = 0;
    int nextCountFour = 0;
    int categoryStatus = 0;
    int timesCorrect = 0;
    String correctAnswerLengthText = "";
    String totalCountText = "";

    /**
     * 1 when isOnline reported a network during onCreate, otherwise 0; together with
     * hasExplanation it decides whether the explanation button and the "?" button are offered.
     */
    int connected = 0;
    int availableCount = 0;
    /**
     * Value returned by rd_ty; navigateTo chooses the next activity from this field alone.
     */
    int navTarget = 0;

    int correctToday = 0;
    int answeredToday = 0;
    int totalCorrect = 0;
    int totalBestTimes = 0;

    int themeId = 0;
    int themeCategory = 0;
    long themeDate = 0;
    int themeClearedQuestions = 0;
    long firstDayAccess = 0;
    int requiredScore = 0;
    int questionCount = 0;
    String themeTextOne = "";
    int themeQuestionTotal = 0;
    String themeTextTwo = "";
    int themeTotalAttempts = 0;
    String themeTextThree = "";
    int themeTargetCount = 0;
    int themeIntOne = 0;
    int themeAnswerTotal = 0;
    int themeIntTwo = 0;
    int themeActive = 0;
    int themeIntThree = 0;
    int themeBestTime = 0;
    int themeIntFour = 0;
    int themeCompletedQuestions = 0;
    long themeEndDate = 0;

    /**
     * Wall-clock milliseconds taken in checkDate; only the value divided down to seconds is passed
     * on.
     */
    long startMillis = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to be called before setContentView, which is why the title and
        // fullscreen settings come ahead of inflating the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_twe_h);

        // Sets connected now because bindThemeButton and the submit handler read it later.
        checon();

        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        // The listener is attached before the first load, so every callback for that load reaches
        // this activity.
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();

        loadBannerAd();

        // The database has to be open before the question, theme and count queries below, each of
        // which reads through quizDb.
        openDatabase();

        // The pair {2129, 11} is handed to gr_iqt unchanged; 2129 is also the navTarget value that
        // navigateTo maps back to this class.
        int lastId = 2129;

        int rank = 11;

        int[] idParams = {lastId, rank};

        // Fills the question fields that displayAnswers, loadCounts, bindOptionClicks,
        // bindThemeButton and u_cel below all read, so it must run before them.
        loadQuestion(idParams);

        displayAnswers();

        // loadTheme has to come before checkDate, which chooses its branches from the
        // firstDayAccess and themeDate values loaded here.
        loadTheme();

        checkDate();

        loadCounts();

        checkEnd();

        // Runs after loadQuestion, so questionId holds the loaded row's id rather than its default
        // of 0.
        quizDb.u_cel(questionId);

        bindSkipButton();

        // seconds is restored before startTimer, so after a configuration change the clock resumes
        // from the saved count instead of from 0.
        if(savedInstanceState != null) {
            seconds = savedInstanceState.getInt("seconds");
            startRun = savedInstanceState.getBoolean("startRun");
        }

        startTimer();

        // Bound after displayAnswers, so the listeners append the choice texts already copied into
        // the choice fields.
        bindOptionClicks();

        bindThemeButton();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // These keys must match the ones read back in onCreate.
        savedInstanceState.putInt("seconds", seconds);
        savedInstanceState.putBoolean("startRun", startRun);
    }

    private void startTimer() {
        // Counting is switched on before the first post, so the runnable's first run, which
        // follows right after posting, already increments.
        startRun = true;
        final TextView timeText  = (TextView) findViewById(R.id.mli_tm);
        // Runs on the main thread and reposts itself every second until onDestroy removes it.
        // startRun only decides whether seconds grows; the label is redrawn either way. A seconds
        // value of 3725 shows "1:02:05".
        handler.post(new Runnable() {
            @Override
            public void run() {
                int hours = seconds / 3600;
                int minutes = (seconds % 3600) / 60;
                int secs = seconds % 60;

                String time = String.format("%d:%02d:%02d", hours, minutes, secs);

                timeText.setText(time);
                if(startRun) {
                    seconds++;
                }

                handler.postDelayed(this, 1000);
            }
        });
    }

    private void displayAnswers() {
        final TextView attemptNumber = (TextView) findViewById(R.id.mad_one);
        final TextView attemptCount = (TextView) findViewById(R.id.mad_two);
        final TextView questionTextView = (TextView) findViewById(R.id.mdi_qs);
        Button optionButton1 = (Button) findViewById(R.id.op_one);
        Button optionButton2 = (Button) findViewById(R.id.op_two);
        Button optionButton3 = (Button) findViewById(R.id.op_thr);
        Button optionButton4 = (Button) findViewById(R.id.op_fou);
        Button optionButton5 = (Button) findViewById(R.id.op_fiv);
        Button optionButton6 = (Button) findViewById(R.id.op_six);
        Button optionButton7 = (Button) findViewById(R.id.op_sev);
        Button optionButton8 = (Button) findViewById(R.id.op_eig);
        Button optionButton9 = (Button) findViewById(R.id.op_nin);
        Button optionButton10 = (Button) findViewById(R.id.op_ten);
        Button optionButton11 = (Button) findViewById(R.id.op_ele);
        Button optionButton12 = (Button) findViewById(R.id.op_twe);

        // The size comes from the stored questionLength column, not from the text itself: 40 or
        // less gives 26, 41 to 100 gives 24, 101 and up gives 18. A questionLength of 75 picks 24.
        if(questionLength <= 40) {
            questionTextView.setTextSize(textSizeLarge);
        } else if(questionLength <= 100 & (questionLength >= 41)){
            questionTextView.setTextSize(textSizeMedium);
        } else if( questionLength >= 101){
            questionTextView.setTextSize(textSizeSmall);
        }

        attemptNumber.setTextColor(getApplication().getResources().getColor(R.color.lgy));
        attemptCount.setTextColor(getApplication().getResources().getColor(R.color.amw));

        // Before any tap, mad_one shows the expected answer length as text, such as "4" for a
        // four-character answer; taps replace it with the answer being built.
        attemptNumber.setText(correctAnswerLengthText);

        // The reset handler repeats this check, so both places have to use the same marker.
        if(unitText.equals("XXX")){
            attemptCount.setText("");
        } else {
            attemptCount.setText(unitText);
        }

        Animation questionAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app7);
        optionButton1.startAnimation(questionAnimation);

        // "qwq" marks a line break in the stored question text
        questionTextView.setText(this.questionText.replace("qwq","\n"));

        // The list copies shuffledChoice0 through shuffledChoice11 in order, so button n always
        // shows shuffledChoice(n-1) in whatever order the database row holds them.
        ArrayList<String> choiceArray = new ArrayList<>();

        choiceArray.add(this.shuffledChoice0);
        choiceArray.add(this.shuffledChoice1);
        choiceArray.add(this.shuffledChoice2);
        choiceArray.add(this.shuffledChoice3);
        choiceArray.add(this.shuffledChoice4);
        choiceArray.add(this.shuffledChoice5);
        choiceArray.add(this.shuffledChoice6);
        choiceArray.add(this.shuffledChoice7);
        choiceArray.add(this.shuffledChoice8);
        choiceArray.add(this.shuffledChoice9);
        choiceArray.add(this.shuffledChoice10);
        choiceArray.add(this.shuffledChoice11);

        optionButton1.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        optionButton2.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        optionButton3.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        optionButton4.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        optionButton5.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        optionButton6.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        optionButton7.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        optionButton8.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        optionButton9.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        optionButton10.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        optionButton11.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        optionButton12.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));

        choiceOne = choiceArray.get(0);
        choiceTwo = choiceArray.get(1);
        choiceThree = choiceArray.get(2);
        choiceFour = choiceArray.get(3);
        choiceFive = choiceArray.get(4);
        choiceSix = choiceArray.get(5);
        choiceSeven  = choiceArray.get(6);
        choiceEight = choiceArray.get(7);
        choiceNine = choiceArray.get(8);
        choiceTen = choiceArray.get(9);
        choiceEleven = choiceArray.get(10);
        choiceTwelve = choiceArray.get(11);

        // The single | evaluates every length, so all twelve choices have to be non-null here. If
        // any choice has three or more characters, the question text drops to 16 and overrides the
        // size chosen above; when every choice is one or two characters long, that size stays.
        if(choiceOne.length() >=3 | choiceTwo.length() >=3 | choiceThree.length() >=3 | choiceFour.length() >=3 | choiceFive.length() >=3
                | choiceSix.length() >=3 | choiceSeven.length() >=3 | choiceEight.length() >=3 | choiceNine.length() >=3 | choiceTen.length() >=3
                | choiceEleven.length() >=3 | choiceTwelve.length() >=3) {
            questionTextView.setTextSize(16);
        }

        optionButton1.setText(choiceOne);
        optionButton2.setText(choiceTwo);
        optionButton3.setText(choiceThree);
        optionButton4.setText(choiceFour);
        optionButton5.setText(choiceFive);
        optionButton6.setText(choiceSix);
        optionButton7.setText(choiceSeven);
        optionButton8.setText(choiceEight);
        optionButton9.setText(choiceNine);
        optionButton10.setText(choiceTen);
        optionButton11.setText(choiceEleven);
        optionButton12.setText(choiceTwelve);
    }

    private void bindOptionClicks() {
        final TextView attemptNumber = (TextView) findViewById(R.id.mad_one);
        final TextView attemptCount = (TextView) findViewById(R.id.mad_two);
        Button optionButton1 = (Button) findViewById(R.id.op_one);
        Button optionButton2 = (Button) findViewById(R.id.op_two);
        Button optionButton3 = (Button) findViewById(R.id.op_thr);
        Button optionButton4 = (Button) findViewById(R.id.op_fou);
        Button optionButton5 = (Button) findViewById(R.id.op_fiv);
        Button optionButton6 = (Button) findViewById(R.id.op_six);
        Button optionButton7 = (Button) findViewById(R.id.op_sev);
        Button optionButton8 = (Button) findViewById(R.id.op_eig);
        Button optionButton9 = (Button) findViewById(R.id.op_nin);
        Button optionButton10 = (Button) findViewById(R.id.op_ten);
        Button optionButton11 = (Button) findViewById(R.id.op_ele);
        Button optionButton12 = (Button) findViewById(R.id.op_twe);
        final Button resetButton = (Button) findViewById(R.id.bt_rs);
        final Button submitButton = (Button) findViewById(R.id.bt_sm);

        // Submit stays off until a tap brings the answer to its full length, and reset stays off
        // until the first tap.
        submitButton.setEnabled(false);

        // An expected length of 7 or less gets the large size and a longer answer gets the small
        // one.
        if(correctAnswerLength <= 7){
            attemptNumber.setTextSize(textSizeLarge);
        } else {
            attemptNumber.setTextSize(textSizeSmall);
        }

        resetButton.setBackgroundColor(getResources().getColor(R.color.dgy));
        resetButton.setTextColor(getApplication().getResources().getColor(R.color.lgy));
        resetButton.setText("reset");
        resetButton.setEnabled(false);

        optionButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every tap rebinds and re-enables reset, so reset is available from the first tap
                // on.
                bindResetButton();

                attemptNumber.setTextColor(getApplication().getResources().getColor(R.color.twb));

                // Lengths are counted in characters. The answer counts as complete when the text
                // before this tap is one character short of correctAnswerLength. With
                // correctAnswerLength 3, the first two taps take the last branch (lengths 0 and
                // 1), and the third sees length 2, appends and opens submit. Once the text is
                // full, a tap only redraws it.
                if (firstAnswer.length() + 1 > correctAnswerLength) {
                    attemptNumber.setText(firstAnswer);
                } else if(firstAnswer.length() + 1 == correctAnswerLength) {
                    // A multi-character choice can overshoot the length: with correctAnswerLength
                    // 3 and "ab" already built, tapping "cd" gives "abcd", which can then only be
                    // submitted or reset. With correctAnswerLength 0 the first branch is taken on
                    // every tap and submit never opens.
                    firstAnswer = firstAnswer + choiceOne;
                    attemptNumber.setText(firstAnswer);
                    submitButton.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    submitButton.setEnabled(true);
                    // Only the completing tap attaches the submit listener. It stays attached
                    // after a reset, but the button remains disabled until the answer is complete
                    // again.
                    bindSubmitListener();
                } else {
                    firstAnswer = firstAnswer + choiceOne;
                    attemptNumber.setTextColor(getApplication().getResources().getColor(R.color.twb));
                    attemptNumber.setText(firstAnswer);
                }
            }
        });

        // The other eleven listeners repeat the first one with their own choice field, so a change
        // to the length rule has to be made in all twelve.
        optionButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bindResetButton();

                attemptNumber.setTextColor(getApplication().getResources().getColor(R.color.twb));

                if (firstAnswer.length() + 1 > correctAnswerLength) {
                    attemptNumber.setText(firstAnswer);
                } else if(firstAnswer.length() + 1 == correctAnswerLength) {
                    firstAnswer = firstAnswer + choiceTwo;
                    attemptNumber.setText(firstAnswer);
                    submitButton.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    submitButton.setEnabled(true);
                    bindSubmitListener();
                } else {
                    firstAnswer = firstAnswer + choiceTwo;
                    attemptNumber.setTextColor(getApplication().getResources().getColor(R.color.twb));
                    attemptNumber.setText(firstAnswer);
                }
            }
        });

        optionButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bindResetButton();

                attemptNumber.setTextColor(getApplication().getResources().getColor(R.color.twb));

                if (firstAnswer.length() + 1 > correctAnswerLength) {
                    attemptNumber.setText(firstAnswer);
                } else if (firstAnswer.length() + 1 == correctAnswerLength) {
                    firstAnswer = firstAnswer + choiceThree;
                    attemptNumber.setText(firstAnswer);
                    submitButton.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    submitButton.setEnabled(true);
                    bindSubmitListener();
                } else {
                    firstAnswer = firstAnswer + choiceThree;
                    attemptNumber.setTextColor(getApplication().getResources().getColor(R.color.twb));
                    attemptNumber.setText(firstAnswer);
                }
            }
        });

        optionButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bindResetButton();

                attemptNumber.setTextColor(getApplication().getResources().getColor(R.color.twb));

                if (firstAnswer.length() + 1 > correctAnswerLength) {
                    attemptNumber.setText(firstAnswer);
                } else if(firstAnswer.length() + 1 == correctAnswerLength) {
                    firstAnswer = firstAnswer + choiceFour;
                    attemptNumber.setText(firstAnswer);
                    submitButton.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    submitButton.setEnabled(true);
                    bindSubmitListener();
                } else {
                    firstAnswer = firstAnswer + choiceFour;
                    attemptNumber.setTextColor(getApplication().getResources().getColor(R.color.twb));
                    attemptNumber.setText(firstAnswer);
                }
            }
        });

        optionButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bindResetButton();

                attemptNumber.setTextColor(getApplication().getResources().getColor(R.color.twb));

                if (firstAnswer.length() + 1 > correctAnswerLength) {
                    attemptNumber.setText(firstAnswer);
                } else if(firstAnswer.length() + 1 == correctAnswerLength) {
                    firstAnswer = firstAnswer + choiceFive;
                    attemptNumber.setText(firstAnswer);
                    submitButton.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    submitButton.setEnabled(true);
                    bindSubmitListener();
                } else {
                    firstAnswer = firstAnswer + choiceFive;
                    attemptNumber.setTextColor(getApplication().getResources().getColor(R.color.twb));
                    attemptNumber.setText(firstAnswer);
                }
            }
        });

        optionButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bindResetButton();

                attemptNumber.setTextColor(getApplication().getResources().getColor(R.color.twb));

                if (firstAnswer.length() + 1 > correctAnswerLength) {
                    attemptNumber.setText(firstAnswer);
                } else if(firstAnswer.length() + 1 == correctAnswerLength) {
                    firstAnswer = firstAnswer + choiceSix;
                    attemptNumber.setText(firstAnswer);
                    submitButton.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    submitButton.setEnabled(true);
                    bindSubmitListener();
                } else {
                    firstAnswer = firstAnswer + choiceSix;
                    attemptNumber.setTextColor(getApplication().getResources().getColor(R.color.twb));
                    attemptNumber.setText(firstAnswer);
                }
            }
        });

        optionButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bindResetButton();

                attemptNumber.setTextColor(getApplication().getResources().getColor(R.color.twb));

                if (firstAnswer.length() + 1 > correctAnswerLength) {
                    attemptNumber.setText(firstAnswer);
                } else if(firstAnswer.length() + 1 == correctAnswerLength) {
                    firstAnswer = firstAnswer + choiceSeven;
                    attemptNumber.setText(firstAnswer);
                    submitButton.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    submitButton.setEnabled(true);
                    bindSubmitListener();
                } else {
                    firstAnswer = firstAnswer + choiceSeven;
                    attemptNumber.setTextColor(getApplication().getResources().getColor(R.color.twb));
                    attemptNumber.setText(firstAnswer);
                }
            }
        });

        optionButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bindResetButton();

                attemptNumber.setTextColor(getApplication().getResources().getColor(R.color.twb));

                if (firstAnswer.length() + 1 > correctAnswerLength) {
                    attemptNumber.setText(firstAnswer);
                } else if(firstAnswer.length() + 1 == correctAnswerLength) {
                    firstAnswer = firstAnswer + choiceEight;
                    attemptNumber.setText(firstAnswer);
                    submitButton.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    submitButton.setEnabled(true);
                    bindSubmitListener();
                } else {
                    firstAnswer = firstAnswer + choiceEight;
                    attemptNumber.setTextColor(getApplication().getResources().getColor(R.color.twb));
                    attemptNumber.setText(firstAnswer);
                }
            }
        });

        optionButton9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bindResetButton();

                attemptNumber.setTextColor(getApplication().getResources().getColor(R.color.twb));

                if (firstAnswer.length() + 1 > correctAnswerLength) {
                    attemptNumber.setText(firstAnswer);
                } else if(firstAnswer.length() + 1 == correctAnswerLength) {
                    firstAnswer = firstAnswer + choiceNine;
                    attemptNumber.setText(firstAnswer);
                    submitButton.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    submitButton.setEnabled(true);
                    bindSubmitListener();
                } else {
                    firstAnswer = firstAnswer + choiceNine;
                    attemptNumber.setTextColor(getApplication().getResources().getColor(R.color.twb));
                    attemptNumber.setText(firstAnswer);
                }
            }
        });

        optionButton10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bindResetButton();

                attemptNumber.setTextColor(getApplication().getResources().getColor(R.color.twb));

                if (firstAnswer.length() + 1 > correctAnswerLength) {
                    attemptNumber.setText(firstAnswer);
                } else if(firstAnswer.length() + 1 == correctAnswerLength) {
                    firstAnswer = firstAnswer + choiceTen;
                    attemptNumber.setText(firstAnswer);
                    submitButton.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    submitButton.setEnabled(true);
                    bindSubmitListener();
                } else {
                    firstAnswer = firstAnswer + choiceTen;
                    attemptNumber.setTextColor(getApplication().getResources().getColor(R.color.twb));
                    attemptNumber.setText(firstAnswer);
                }
            }
        });

        optionButton11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bindResetButton();

                attemptNumber.setTextColor(getApplication().getResources().getColor(R.color.twb));

                if (firstAnswer.length() + 1 > correctAnswerLength) {
                    attemptNumber.setText(firstAnswer);
                } else if(firstAnswer.length() + 1 == correctAnswerLength) {
                    firstAnswer = firstAnswer + choiceEleven;
                    attemptNumber.setText(firstAnswer);
                    submitButton.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    submitButton.setEnabled(true);
                    bindSubmitListener();
                } else {
                    firstAnswer = firstAnswer + choiceEleven;
                    attemptNumber.setTextColor(getApplication().getResources().getColor(R.color.twb));
                    attemptNumber.setText(firstAnswer);
                }
            }
        });

        optionButton12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bindResetButton();

                attemptNumber.setTextColor(getApplication().getResources().getColor(R.color.twb));

                if (firstAnswer.length() + 1 > correctAnswerLength) {
                    attemptNumber.setText(firstAnswer);
                } else if(firstAnswer.length() + 1 == correctAnswerLength) {
                    firstAnswer = firstAnswer + choiceTwelve;
                    attemptNumber.setText(firstAnswer);
                    submitButton.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    submitButton.setEnabled(true);
                    bindSubmitListener();
                } else {
                    firstAnswer = firstAnswer + choiceTwelve;
                    attemptNumber.setTextColor(getApplication().getResources().getColor(R.color.twb));
                    attemptNumber.setText(firstAnswer);
                }
            }
        });
    }

    private void bindResetButton() {
        final Button resetButton = (Button) findViewById(R.id.bt_rs);
        resetButton.setBackgroundColor(getResources().getColor(R.color.dgy));
        resetButton.setTextColor(getApplication().getResources().getColor(R.color.amw));
        resetButton.setText("reset");
        resetButton.setEnabled(true);

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Button submitButton = (Button) findViewById(R.id.bt_sm);
                TextView correctAnswerText = (TextView) findViewById(R.id.mad_one);
                TextView totalCountText = (TextView) findViewById(R.id.mad_two);

                // Clearing firstAnswer resets the length check to zero, so the next taps rebuild
                // the answer from scratch.
                currentIndex = 0;

                firstAnswer = "";
                secondAnswer = "";

                correctAnswerText.setTextColor(getApplication().getResources().getColor(R.color.lgy));
                totalCountText.setTextColor(getApplication().getResources().getColor(R.color.lgy));

                correctAnswerText.setText(correctAnswerLengthText);
                // mad_two shows the unit on this screen, blank for "XXX".
                if (unitText.equals("XXX")) {
                    totalCountText.setText("");
                } else {
                    totalCountText.setText(unitText);
                }
                // Disabling submit matters here: the listener from the last completion is still
                // attached, and an enabled button would submit the emptied answer.
                submitButton.setTextColor(getApplication().getResources().getColor(R.color.lgy));
                submitButton.setEnabled(false);

                resetButton.setBackgroundColor(getResources().getColor(R.color.dgy));
                resetButton.setTextColor(getApplication().getResources().getColor(R.color.lgy));
                resetButton.setText("reset");
                resetButton.setEnabled(false);
            }
        });
    }

    private void bindSubmitListener() {
        final Button submitButton = (Button) findViewById(R.id.bt_sm);
        final TextView questionTextView = (TextView) findViewById(R.id.mdi_qs);
        final Button explainButton = (Button) findViewById(R.id.bt_sk);
        final TextView attemptNumber = (TextView) findViewById(R.id.mad_one);
        final TextView attemptCount = (TextView) findViewById(R.id.mad_two);
        final Button resetButton = (Button) findViewById(R.id.bt_rs);
        final Button answerButtonOne = (Button) findViewById(R.id.op_one);
        final Button answerButtonTwo = (Button) findViewById(R.id.op_two);
        final Button answerButtonThree  = (Button) findViewById(R.id.op_thr);
        final Button answerButtonFour = (Button) findViewById(R.id.op_fou);
        final Button answerButtonFive = (Button) findViewById(R.id.op_fiv);
        final Button answerButtonSix = (Button) findViewById(R.id.op_six);
        final Button answerButtonSeven = (Button) findViewById(R.id.op_sev);
        final Button answerButtonEight = (Button) findViewById(R.id.op_eig);
        final Button answerButtonNine = (Button) findViewById(R.id.op_nin);
        final Button answerButtonTen = (Button) findViewById(R.id.op_ten);
        final Button answerButtonEleven = (Button) findViewById(R.id.op_ele);
        final Button answerButtonTwelve = (Button) findViewById(R.id.op_twe);

            submitButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // Stopping the clock leaves seconds holding the solve time written below; the
                    // runnable keeps redrawing the frozen value.
                    startRun = false;

                    attemptNumber.setTextColor(getApplication().getResources().getColor(R.color.amw));

                    attemptCount.setTextColor(getApplication().getResources().getColor(R.color.amw));

                    // All twelve choices are disabled, so firstAnswer cannot change after it has
                    // been judged.
                    answerButtonOne.setEnabled(false);
                    answerButtonTwo.setEnabled(false);
                    answerButtonThree.setEnabled(false);
                    answerButtonFour.setEnabled(false);
                    answerButtonFive.setEnabled(false);
                    answerButtonSix.setEnabled(false);
                    answerButtonSeven.setEnabled(false);
                    answerButtonEight.setEnabled(false);
                    answerButtonNine.setEnabled(false);
                    answerButtonTen.setEnabled(false);
                    answerButtonEleven.setEnabled(false);
                    answerButtonTwelve.setEnabled(false);

                    resetButton.setBackgroundColor(getResources().getColor(R.color.ngy));
                    resetButton.setText("");
                    resetButton.setEnabled(false);

                    // An exact, case-sensitive comparison with the stored answer;
                    // alternativeAnswer and hintAnswer play no part in it.
                    if (correctAnswer.equals(firstAnswer)) {

                        Animation cAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pop);
                        questionTextView.startAnimation(cAnimation);
                        questionTextView.setTextSize(38);
                        questionTextView.setTextColor(getApplication().getResources().getColor(R.color.grn));
                        questionTextView.setText("Correct");


                        // Stores questionId with the elapsed seconds, for example {id, 42} after
                        // 42 counted seconds.
                        long[] timeParams = {questionId, seconds};
                        quizDb.u_bt(timeParams);

                        // The new counts are the values read at load time plus one, so a question
                        // loaded with timesAttempted 4 writes 5. A second submit cannot happen,
                        // because bindNextButton below replaces this listener.
                        long updatedCount = timesAttempted + 1;

                        long[] attemptParams = {questionId, updatedCount};
                        quizDb.u_tim(attemptParams);

                        long updatedCorrect = timesCorrect + 1;

                        long[] correctParams = {questionId, updatedCorrect};
                        quizDb.u_tac(correctParams);

                        // The explanation is offered only for a correct answer that has a stored
                        // explanation and a connection seen at onCreate. bt_sk, which was the skip
                        // button until now, becomes the explanation button or is blanked and
                        // disabled.
                        if ((hasExplanation == 1) & (connected == 1)) {
                            explainButton.setBackgroundColor(getResources().getColor(R.color.ngy));
                            explainButton.setText("the why.");

                            // Pulses the text between the two colours over 2 seconds, back and
                            // forth without end, until onDestroy cancels it.
                            textColorAnim = ObjectAnimator.ofInt(explainButton, "textColor", getApplication().getResources().getColor(R.color.ugy),
                                    getApplication().getResources().getColor(R.color.lgy));
                            textColorAnim.setDuration(2000);
                            textColorAnim.setEvaluator(new ArgbEvaluator());
                            textColorAnim.setRepeatCount(ValueAnimator.INFINITE);
                            textColorAnim.setRepeatMode(ValueAnimator.REVERSE);
                            textColorAnim.start();
                            // Kept because textColorAnim is reassigned for the submit pulse a few
                            // lines below.
                            whyColorAnim = textColorAnim;

                            bindExplanationButton();
                        } else {
                            explainButton.setText(" ");
                            explainButton.setEnabled(false);
                            explainButton.setBackgroundColor(getResources().getColor(R.color.ngy));
                        }
                    } else {
                        // A wrong answer only raises the attempt count; timesCorrect and the
                        // stored time are left as they are.
                        Animation cAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pop);
                        questionTextView.startAnimation(cAnimation);
                        questionTextView.setTextSize(38);
                        questionTextView.setTextColor(getApplication().getResources().getColor(R.color.ugy));
                        questionTextView.setText("Incorrect ");

                        long updatedCount = timesAttempted + 1;

                        long[] attemptParams = {questionId, updatedCount};
                        quizDb.u_tim(attemptParams);

                        // bt_sk is blanked and disabled after a wrong answer, so neither skip nor
                        // the explanation is available from that button.
                        explainButton.setText(" ");
                        explainButton.setEnabled(false);
                        explainButton.setBackgroundColor(getResources().getColor(R.color.ngy));
                    }

                    Animation submitAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.op_sa);
                    submitButton.startAnimation(submitAnimation);

                    // This reassignment is why the explanation pulse has to be kept in
                    // whyColorAnim.
                    textColorAnim = ObjectAnimator.ofInt(submitButton, "textColor", getApplication().getResources().getColor(R.color.svr),
                            getApplication().getResources().getColor(R.color.grn));
                    textColorAnim.setDuration(1000);
                    textColorAnim.setEvaluator(new ArgbEvaluator());
                    textColorAnim.setRepeatCount(ValueAnimator.INFINITE);
                    textColorAnim.setRepeatMode(ValueAnimator.REVERSE);
                    textColorAnim.start();

                    submitButton.setText("Next >");

                   // Replaces the submit listener, so the next tap on the same button leaves the
                   // screen instead of judging the answer again.
                   bindNextButton(1);
                   // Leaves the screen after 5 seconds unless the explanation is opened, which
                   // restarts the countdown at 12 seconds.
                   startAutoNext(5000);
                }
            });
    }

    private void bindExplanationButton() {
        final Button explainButton = (Button) findViewById(R.id.bt_sk);

        // The button is disabled after its click, so a second tap cannot restart the 12-second
        // countdown that showExplanation starts.
        explainButton.setEnabled(true);
        explainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int r = new Random().nextInt(10);
                int n = r + 1;

                if(n <= 2) {
                    showExplanation();
                    explainButton.setEnabled(false);
                } else {
                    showExplanation();
                    explainButton.setEnabled(false);
                }
            }
        });
    }

    private void showExplanation() {
        final TextView questionTextView = (TextView) findViewById(R.id.mdi_qs);

        // Sized from the stored explanationLength: 30 or less gives 26, 31 to 60 gives 24, 61 and
        // up gives 18.
        if(explanationLength <= 30) {
            questionTextView.setTextSize(textSizeLarge);
        } else if(explanationLength >= 31 & explanationLength <= 60){
            questionTextView.setTextSize(textSizeMedium);
        } else if( explanationLength >= 61){
            questionTextView.setTextSize(textSizeSmall);
        }

        Animation explanationAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12);
        questionTextView.startAnimation(explanationAnimation);

        // The answer comes before the explanation, for example "Ans 12", then a blank line, then
        // the text.
        questionTextView.setText("Ans " + correctAnswer + "\n\n" + explanationText);

        // Stopping the clock here also covers the path through the "?" dialog, which can reach
        // this method before any answer is submitted.
        startRun = false;

        int prob = 12000;
        // startAutoNext cancels any running countdown, so a 5-second countdown started by submit
        // is replaced by this 12-second one.
        startAutoNext(prob);
    }

    private void bindNextButton(final int prob) {
        final Button submitButton = (Button) findViewById(R.id.bt_sm);

        // Enabling here also turns submit into a navigation button while a countdown runs before
        // any answer was submitted, as after the "?" dialog.
        submitButton.setEnabled(true);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // prob is passed through, but the destination depends only on navTarget.
                navigateTo(prob);
            }
        });
    }

    private void loadQuestion(int[] idParams) {
        // idParams goes to gr_iqt as given, and readQuestionCursor closes the cursor it returns.
        Cursor cursor = quizDb.gr_iqt(idParams);
        readQuestionCursor(cursor);
    }

    private void readQuestionCursor(Cursor cursor) {

        // Columns are read by position, so their order has to match the gr_iqt query. If several
        // rows come back, the last one's values win; with no rows every field keeps its default,
        // such as correctAnswerLength 0 and empty strings.
        if (cursor.moveToFirst()) {
            do {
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
                shuffledChoice0 = cursor.getString(14);
                shuffledChoice1 = cursor.getString(15);
                shuffledChoice2 = cursor.getString(16);
                shuffledChoice3 = cursor.getString(17);
                shuffledChoice4 = cursor.getString(18);
                shuffledChoice5 = cursor.getString(19);
                shuffledChoice6 = cursor.getString(20);
                shuffledChoice7 = cursor.getString(21);
                shuffledChoice8 = cursor.getString(22);
                shuffledChoice9 = cursor.getString(23);
                shuffledChoice10 = cursor.getString(24);
                shuffledChoice11 = cursor.getString(25);
                timesAttempted = cursor.getInt(26);
                bestTime = cursor.getString(27);
                extraOne = cursor.getString(28);
                extraTwo = cursor.getString(29);
                extraThree = cursor.getString(30);
                nextCountOne = cursor.getInt(31);
                nextCountTwo = cursor.getInt(32);
                nextCountThree = cursor.getInt(33);
                nextCountFour = cursor.getInt(34);
                timesCorrect = cursor.getInt(35);
                categoryStatus = cursor.getInt(36);
            } while (cursor.moveToNext());
        }

        cursor.close();

        // Text forms of the counts for the labels; a correctAnswerLength of 5 becomes "5".
        correctAnswerLengthText = Integer.toString(correctAnswerLength);
        totalCountText = Integer.toString(textCount);
    }

    private void openDatabase() {
        quizDb = new IQdb(this);
        quizDb.open();
    }

    @Override
    protected void onDestroy() {
        mRewardedVideoAd.destroy(this);
        super.onDestroy();
        onLowmemory();
        startRun = false;
        // Removing all callbacks stops the one-second clock runnable, which would otherwise keep
        // reposting itself after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        if (whyColorAnim != null) { whyColorAnim.cancel(); }
        if (textColorAnim != null) { textColorAnim.cancel(); }
        quizDb.close();

        // A countdown left running would call navigateTo from onFinish after destruction, so it is
        // cancelled here as well.
        if(autoNextTimer !=null){
            autoNextTimer.cancel();
        }
    }

    @Override
    protected void onResume() {
        mRewardedVideoAd.resume(this);
        super.onResume();
        // Reopens the database each time the screen comes back, and startRun lets the clock count
        // again if it counted before the pause.
        quizDb.open();
        startRun = resumeRun;
    }

    @Override
    protected void onPause() {
        mRewardedVideoAd.pause(this);
        super.onPause();
        // Records whether the clock was counting so onResume can restore that state, then stops
        // counting while the screen is hidden.
        resumeRun = startRun;
        startRun = false;

        // The auto-advance countdown is cancelled here and onResume does not start a new one; the
        // Next button still navigates.
        if(autoNextTimer !=null){
            autoNextTimer.cancel();
        }
    }

    /**
     * v is a probability from 0 to 1 passed to gy_zt; when that returns true, a new interstitial
     * is requested and shown once it loads.
     */
    private void maybeShowInterstitial(double v) {

        if(Ttweh.gy_zt(v)) {
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

            AdRequest adRequest = new AdRequest.Builder().build();

            interstitial.loadAd(adRequest);

            // Showing from onAdLoaded means the ad appears only after loading completes; a failed
            // load shows nothing.
            interstitial.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    interstitial.show();
                }
            });
        }
    }

    public void onLowmemory() {Runtime.getRuntime().gc();}

    private void loadBannerAd() {
        AdView adView = (AdView) findViewById(R.id.bp_adv);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        // Two presses within 1,500 ms leave the screen. A first press at time t shows the toast
        // and records t; a second press at t+1.2 s goes to the default back handling, while one at
        // t+2 s shows the toast again.
        if (backPressedTime + 1500 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            exx_t();
        }
    }

    public void exx_t() {
        Toast exitToast = Toast.makeText(getBaseContext(), "Press back again to exit.", Toast.LENGTH_SHORT);
        exitToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 300);
        exitToast.show();
        // Stored after the toast, so the next back press measures its 1,500 ms window from this
        // press.
        backPressedTime = System.currentTimeMillis();
    }

    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID", new AdRequest.Builder().build());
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

    @Override
    public void onRewardedVideoAdClosed() {
        // A new ad is requested as soon as the last one closes, so one is ready for the next
        // offer.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoCompleted() {
        final TextView questionTextView = (TextView) findViewById(R.id.mdi_qs);

        Animation explanationAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12);
        questionTextView.startAnimation(explanationAnimation);

        // Unlike showExplanation, the size here comes from the actual string length: 40 or less
        // gives 30, 41 to 100 gives 26, 101 and up gives 22. A 120-character explanation gets 22.
        if(explanationText.length() <= 40) {
            questionTextView.setTextSize(30);
        } else if(explanationText.length() >= 41 & explanationText.length() <= 100){
            questionTextView.setTextSize(26);
        } else if( explanationText.length() >= 101){
            questionTextView.setTextSize(22);
        }

        String v = "";

        if(answerFlag == 1){
            v = correctAnswer + "\n\n" + explanationText;
        } else {
            v =  explanationText;
        }

        // This path neither stops the clock nor starts a countdown, and it omits the "Ans " prefix
        // that showExplanation adds.
        questionTextView.setText(v);
    }

    private void showRewardDialog () {
        // Uses the d_ao layout: Yes dismisses the dialog and then shows the explanation, and No
        // only dismisses it.
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.d_ao);

        Button dialogButtonYes = (Button) dialog.findViewById(R.id.ba_yes);
        Button dialogButtonNo = (Button) dialog.findViewById(R.id.ba_no);

        dialogButtonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showExplanation();
            }
        });

        dialogButtonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public void checon(){
        // Called from onCreate, so the later checks in the submit handler and bindThemeButton use
        // this snapshot rather than the current connection.
        boolean hasConnection = isOnline();

        if(!hasConnection){
            connected = 0;
        } else {
            connected = 1;
        }
    }

    public void openDialog() {
        // Opened by the "?" button; Yes shows the explanation, with its 12-second countdown, even
        // when no answer has been submitted yet.
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.d_ao);
        Button dialogButtonYes = (Button) dialog.findViewById(R.id.ba_yes);
        Button dialogButtonNo = (Button) dialog.findViewById(R.id.ba_no);

        dialogButtonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showExplanation();
            }
        });

        dialogButtonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // offline; a network that is still connecting counts as online.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    private void loadCounts() {
        // Six queries run one after another, each result cast to int. The navTarget read here is
        // what navigateTo later uses, so this has to run before any path that leaves the screen
        // can fire.
        availableCount = (int) quizDb.pr_ct();
        navTarget = (int) quizDb.rd_ty();
        correctToday = (int) quizDb.ac_to();
        answeredToday = (int) quizDb.an_to();
        totalCorrect = (int) quizDb.tt_ac();
        totalBestTimes = (int) quizDb.tt_bt();

        String accuracyString = String.valueOf(correctToday);
        String activeAnsweredString = String.valueOf(answeredToday);

        TextView answerInfo = (TextView) findViewById(R.id.mli_tr);
        TextView accuracyInfo = (TextView) findViewById(R.id.mli_ar);
        TextView attemptInfo = (TextView) findViewById(R.id.mli_at);

        // Shows correctToday over answeredToday, for example "3 /5 today".
        answerInfo.setText(accuracyString + " /" + activeAnsweredString + " today");

        // progress out of the 501 questions in the set
        int accuracy = (int) (totalCorrect / 501.0 * 100);
        // totalCorrect 37 gives 37 / 501.0 * 100 = 7.38, which is truncated to 7 and shown through
        // the float cast as "7.0 % so far".
        accuracyInfo.setText((float) accuracy + " % so far");

        // This is the count loaded with the question, from before the current attempt; submitting
        // writes the new value but does not refresh this label.
        int timesAttempted = this.timesAttempted;

        // A count of 0 or less leaves the label with its layout text. A count of 1 or 2 is shown
        // as a word, and 3 or more as a number, such as "attempted 3 times".
        if(timesAttempted != 0 && timesAttempted >= 1) {
            if(timesAttempted == 1) {
                attemptInfo.setText("attempted once.");
            } else if(timesAttempted == 2) {
                attemptInfo.setText("attempted twice.");
            } else {
                attemptInfo.setText("attempted " + String.valueOf(timesAttempted) + " times");
            }
        }
    }

    private void bindSkipButton() {
        final Button skipButton = (Button) findViewById(R.id.bt_sk);
        // bt_sk acts as skip only until submit; the submit handler reuses the same button for the
        // explanation or disables it.
        skipButton.setEnabled(true);
        skipButton.setText("skip");

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateTo(2);
            }
        });
    }

    private void loadTheme() {
        // Reads the progress row through gd_tt; checkDate relies on the fields it sets.
        Cursor cursor = quizDb.gd_tt();
        readThemeCursor(cursor);
    }

    private void readThemeCursor(Cursor cursor) {

        // Columns 0 to 21 are read by position and must follow the gd_tt query order. The last row
        // wins, and an empty cursor leaves every field 0 or empty, which makes checkDate take its
        // first-access branch.
        if (cursor.moveToFirst()) {
            do {

                themeId = cursor.getInt(0);
                themeDate = cursor.getLong(1);
                firstDayAccess = cursor.getLong(2);
                questionCount = cursor.getInt(3);
                themeQuestionTotal = cursor.getInt(4);
                themeTotalAttempts = cursor.getInt(5);
                themeTargetCount = cursor.getInt(6);
                themeAnswerTotal = cursor.getInt(7);
                themeActive = cursor.getInt(8);
                themeBestTime = cursor.getInt(9);
                themeCompletedQuestions = cursor.getInt(10);
                themeCategory = cursor.getInt(11);
                themeClearedQuestions = cursor.getInt(12);
                requiredScore = cursor.getInt(13);
                themeTextOne = cursor.getString(14);
                themeTextTwo = cursor.getString(15);
                themeTextThree = cursor.getString(16);
                themeIntOne = cursor.getInt(17);
                themeIntTwo = cursor.getInt(18);
                themeIntThree = cursor.getInt(19);
                themeIntFour = cursor.getInt(20);
                themeEndDate = cursor.getLong(21);

            } while (cursor.moveToNext());
        }

        cursor.close();
    }

    private void checkDate() {
        startMillis = Calendar.getInstance().getTimeInMillis();
        // Integer division drops the milliseconds, so 90,500 ms becomes 90 s.
        long nowSeconds = startMillis / 1000;
        // converts the current time in seconds to a day number
        long returnFirstDateFormat = quizDb.ml_tjd(nowSeconds);

        // A firstDayAccess of 0 marks that no first access has been recorded; the current day
        // number is then written through both u_fda and u_cd.
        if ( this.firstDayAccess == 0 ) {
            quizDb.u_fda(returnFirstDateFormat);
            quizDb.u_cd(returnFirstDateFormat);
        }

        // themeDate is the value loaded before u_cd above ran, so on a first access the comparison
        // still uses the loaded value. Exactly one branch runs: the same day passes 9 to u_cas,
        // and a different day rewrites the day with u_cd and passes 7.
        if (this.themeDate == returnFirstDateFormat) {
            quizDb.u_cas(9);
        } else if (this.themeDate != returnFirstDateFormat) {
            quizDb.u_cd(returnFirstDateFormat);
            quizDb.u_cas(7);
        }
    }

    private void navigateTo(int prob) {
        // Cancelling first keeps a pending onFinish from calling navigateTo a second time after
        // this call has already left.
        if(autoNextTimer !=null){
            autoNextTimer.cancel();
        }

        // The destination depends only on navTarget; a value with no matching branch leaves the
        // user on this screen with the countdown cancelled.
        int target = navTarget;

        // Each branch clears any activities above an existing instance of its target and finishes
        // this one, so this screen does not stay on the back stack.
        if(target == 1102){
            Intent intent = new Intent (this, Otent.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (target == 141) {
            Intent intent = new Intent (this, Ofou.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (target == 151) {
            Intent intent = new Intent(this, Ofiv.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (target == 161) {
            Intent intent = new Intent (this, Osix.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (target == 162) {
            Intent intent = new Intent (this, Osixt.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (target == 181) {
            Intent intent = new Intent(this, Oeig.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (target == 2101 ) {
            Intent intent = new Intent (this, Tten.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (target == 2102 ) {
            Intent intent = new Intent (this, Ttent.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (target == 2121 ) {
            Intent intent = new Intent (this, Ttwe.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (target == 2122 ) {
            Intent intent = new Intent (this, Ttwet.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (target == 2121 ) {
            Intent intent = new Intent (this, Ttwe.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (target == 241) {
            Intent intent = new Intent (this, Tfou.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (target == 251) {
            Intent intent = new Intent (this, Tfiv.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (target == 281) {
            Intent intent = new Intent (this, Teig.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (target == 282) {
            Intent intent = new Intent (this, Teigt.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (target == 2129) {
            Intent intent = new Intent (this, Ttweh.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    private void startAutoNext(final int prob) {

        // Only one countdown runs at a time; starting the 12-second one cancels a 5-second one
        // that is still running.
        if (autoNextTimer != null) { autoNextTimer.cancel(); }
        // prob is the total time in milliseconds, and a tick arrives every second.
        autoNextTimer = new CountDownTimer(prob, 1000) {

            public void onTick(long millisUntilFinished) {
                Button nextButton = (Button) findViewById(R.id.bt_sm);
                // The "s" pattern formats only the seconds field of the remaining time, so 4,300
                // ms left reads "next in 4s". It fits durations under a minute, such as the 5,000
                // and 12,000 used here.
                nextButton.setText("next in " + new SimpleDateFormat("s").format(new Date(millisUntilFinished)) + "s");
                // Rebinding on each tick keeps submit enabled as a Next button while the countdown
                // runs.
                bindNextButton(prob);
            }

            public void onFinish() {
                navigateTo(prob);
            }

        }.start();
    }

    private void checkEnd() {

        // Only an exact count of 501 triggers rs_tt; any other count, a higher one included, does
        // nothing. This runs before u_cel in onCreate.
        int endCount = (int) quizDb.ck_end();

        if ( endCount == 501 ) {
            quizDb.rs_tt();
        }
    }

    public static boolean gy_zt(double probability) {
        // Math.random returns values in [0, 1), so 0.25 is true on about a quarter of calls, 0 or
        // less is never true and 1 or more is always true.
        return Math.random() < probability;
    }

    private void bindThemeButton() {

        Button themeButton = (Button) findViewById(R.id.mdi_tc);

        // The "?" button is offered only with a stored explanation and a connection seen at
        // onCreate. With hasExplanation 1 but no connection, neither branch runs and the button
        // keeps its layout state.
        if((hasExplanation == 1) & (connected == 1)) {
            themeButton.setEnabled(true);
            themeButton.setText("?");

            themeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   openDialog();
                }
            });

        } else if (hasExplanation == 0) {
            themeButton.setEnabled(false);
            themeButton.setText(" ");
        }
    }
}

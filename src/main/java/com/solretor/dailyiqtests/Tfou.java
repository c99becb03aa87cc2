/*
 * Runs one quiz question as a full-screen activity: onCreate opens the IQdb database, copies a
 * question row and a daily-test row into fields, updates counters and dates, wires the choice,
 * reset, skip and help buttons, and starts a one-second timer. Each choice tap appends its label
 * to firstAnswer until the text reaches correctAnswerLength, which arms Submit. Submit stops the
 * timer, compares firstAnswer with correctAnswer, writes the attempt back through quizDb and turns
 * the same button into a Next button. The screen is left through navigateTo, which picks the next
 * activity by typeCode, either on a tap or when the countdown held in aust ends. Timer state lives
 * in seconds and startRun, which onPause, onResume and onSaveInstanceState carry across pauses and
 * recreation, while banner and rewarded video ads load alongside.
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
 * One question screen. The user taps choice buttons to build an answer of correctAnswerLength
 * picks, and Submit compares the joined picks with correctAnswer. Afterwards the next button, or a
 * countdown, opens the activity that matches typeCode.
 */
@SuppressWarnings("ALL")
public class Tfou extends Activity implements RewardedVideoAdListener {

    private AdView adView;
    /**
     * Created fresh on each showInterstitialAd call that passes the random check; the load
     * listener reads this field to show the ad.
     */
    private InterstitialAd interstitial;
    /**
     * Obtained in onCreate with this activity as listener, then resumed, paused and destroyed from
     * the matching lifecycle methods.
     */
    private RewardedVideoAd mRewardedVideoAd;

    // database
    IQdb quizDb;
    /**
     * Time in milliseconds of the back press that last showed the exit toast. Being static, it is
     * shared by every Tfou instance, including one that navigateTo starts for typeCode 241.
     */
    private static long back_pressed;
    private String classLabel = "za";
    /**
     * Holds the most recently started colour animator; the submit handler may assign it twice, and
     * onDestroy cancels whatever it holds last.
     */
    ObjectAnimator textColorAnim;
    ObjectAnimator whyColorAnim;

    //Dialog Box
    final Context context = this;

    /**
     * When true, each timer tick adds one to seconds. Submit, showExplanation and onPause set it
     * false.
     */
    private boolean startRun;
    /**
     * Created during construction on the main thread, so the timer runnable can touch views;
     * onDestroy removes everything posted to it.
     */
    private final Handler handler = new Handler();
    /**
     * Copy of startRun taken in onPause and restored in onResume. Its default of true lets the
     * first resume keep the timer running.
     */
    private boolean resumeRun = true;
    /**
     * Elapsed seconds shown as H:MM:SS and, on a correct answer, written through u_bt.
     */
    private int seconds = 0;
    String dateFormat = "dd MMMM yyyy";
    /**
     * 1 makes onRewardedVideoCompleted show correctAnswer above the explanation; any other value
     * shows the explanation alone.
     */
    int showAnswerMode = 1;
    /**
     * Text sizes in sp used for the question, the answer and the explanation, chosen by text
     * length.
     */
    int largeTextSize = 26;
    int mediumTextSize = 24;
    int smallTextSize = 18;
    int curSeconds = 0;
    /**
     * The answer being built. Choice taps append to it, reset clears it, and Submit compares it
     * with correctAnswer.
     */
    String firstAnswer = "";
    String secondAnswer = "";
    /**
     * choiceOne to choiceFour are set from optionOne to optionFour in displayQuestion and hold
     * exactly what each button appends.
     */
    String choiceOne = " ";
    String choiceFour = " ";
    String choiceTwo = " ";
    String choiceThree = " ";
    int thenSeconds = 0;
    int thenScore = 0;
    String answerShown = " ";
    /**
     * The running auto-next countdown, if any. startAutoNext cancels the old one before starting
     * another, and onPause, onDestroy and navigateTo cancel it too.
     */
    CountDownTimer aust;

    // check if there is internet connection
    public void checon(){
        // Called only from onCreate, so connected reflects the network at create time. Later
        // changes do not affect the why and help buttons.
        if (isOnline()){
            connected = 1;
        }else {
            connected = 0;
        }
    }


    /**
     * Shows the d_ao dialog from the "?" button. Yes dismisses it and calls showExplanation; No
     * only dismisses it.
     */
    public void openDialog() {


        // The dialog is tied to this activity through the context field.
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.d_ao);
        Button dialogButtonOne = dialog.findViewById(R.id.ba_yes);
        Button dialogButtonTwo = dialog.findViewById(R.id.ba_no);

        dialogButtonOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first leaves the question view visible for showExplanation, which
                // replaces its text and starts a 12-second countdown.
                dialog.dismiss();
                showExplanation();
            }
        });

        dialogButtonTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    // check if phone is online
    protected boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, so the null test
        // comes before the state call.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as online, so connected can be 1 before data
        // actually flows.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }



    // question table
    int questionId = 0;
    /**
     * The question fields here are filled by readQuestion from cursor columns 0 to 36; the order
     * of declaration does not follow the column order.
     */
    String optionFour = "";
    int questionType = 0;
    String optionFive = "";
    /**
     * The number of characters firstAnswer must reach before Submit is enabled. It also sets the
     * answer text size: 7 or less gives 26, more gives 18.
     */
    int correctAnswerLength = 0;
    String optionSix = "";
    /**
     * Compared with firstAnswer through equals, so case and every character must match.
     */
    String correctAnswer = "";
    String optionSeven = "";
    /**
     * Only turned into answerLengthText by readQuestion.
     */
    int altAnswerLength = 0;
    String optionEight = "";
    String altAnswer = "";
    String optionNine = "";
    int hintCount = 0;
    String optionTen = "";
    String answerHint = "";
    String optionEleven = "";
    String unitName = "";
    String optionTwelve = "";
    /**
     * 1 marks a question with an explanation. The why paths open only when connected is also 1.
     */
    int hasWhy = 0;
    /**
     * The count read at load time. Submit writes this value plus one through u_tim, and
     * updateCounters turns it into the attempts label.
     */
    int timesAttempted = 0;
    String explanation = "";
    String bestTime = "";
    /**
     * Sets the explanation text size in showExplanation.
     */
    int explanationLength = 0;
    String extraOne = "";
    String questionText = "";
    String extraTwo = "";
    /**
     * Sets the question text size in displayQuestion.
     */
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
    /**
     * Written back plus one through u_tac, but only after a correct answer.
     */
    int timesAnsweredCorrectly = 0;
    /**
     * correctAnswerLength as digits, shown in grey in the answer view as a hint until the first
     * pick and again after reset.
     */
    String questionCorrectCountText = "";
    String answerLengthText = "";
    /**
     * 1 when isOnline was true in onCreate, 0 otherwise.
     */
    int connected = 0;
    int availableCount = 0;
    /**
     * Read from rd_ty in updateCounters; navigateTo uses it to pick the next activity.
     */
    int typeCode = 0;
    int todayAnswered = 0;
    int answeredTotal = 0;
    int totalCorrect = 0;
    int totalBt = 0;

    // daily test table
    int dailyId = 0;
    /**
     * The daily test fields are filled by readDailyTest from cursor columns 0 to 21. checkDates
     * reads dailyDate and firstDayAccess from them.
     */
    int dailyCategory = 0;
    /**
     * Compared with the day value that ml_tjd returns in checkDates.
     */
    long dailyDate = 0;
    int dailyCleared = 0;
    /**
     * 0 means no first access has been recorded yet; checkDates then records one.
     */
    long firstDayAccess = 0;
    int requiredScore = 0;
    int dailyQuestionCount = 0;
    String dailyExtraOne = "";
    int dailyQuantity = 0;
    String dailyExtraTwo = "";
    int dailyTotalAnswered = 0;
    String dailyExtraThree = "";
    int dailyTarget = 0;
    int dailyIntOne = 0;
    int dailyAttempts = 0;
    int dailyIntTwo = 0;
    int dailyActive = 0;
    int dailyIntThree = 0;
    int dailyBestTime = 0;
    int dailyIntFour = 0;
    int dailyCorrect = 0;
    long dailyExtraDate = 0;
    /**
     * Set to the current epoch milliseconds by checkDates.
     */
    long nowMillis = 0;

    /**
     * Order matters here. Window features must be requested before setContentView, views exist
     * only after it, openDatabase must come before any query, loadQuestion must come before
     * displayQuestion, updateCounters and setupChoiceButtons because they read its fields, and
     * loadDailyTest must come before checkDates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //Hide Title Bar
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Hides the status bar for the whole activity.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                // create calling super class
                super.onCreate(savedInstanceState);
                // Every findViewById below depends on this layout being set.
                setContentView(R.layout.t_fou);

                // Runs before setupWhyButton, which reads connected.
                checon();


                // adverts
                MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

                // Use an activity context to get the rewarded video instance.
                mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
                // The listener is set before loading so that load and close callbacks reach this
                // activity.
                mRewardedVideoAd.setRewardedVideoAdListener(this);
                loadRewardedVideoAd();
                loadBannerAd();

                //database
                openDatabase();
                loadQuestion();
                displayQuestion();
                loadDailyTest();
                // Uses dailyDate and firstDayAccess read by loadDailyTest just above.
                checkDates();

                // Besides filling the labels, this sets typeCode, which every later navigateTo
                // call depends on.
                updateCounters();
                checkEnd();
                // Runs after loadQuestion, so the id passed is that of the question now shown.
                quizDb.u_cel(questionId);
                // Wires bt_sk as skip. After Submit the same button becomes the why button or goes
                // blank, which replaces or disables the skip action.
                setupSkipButton();


                // Load the state of the timer
                if (savedInstanceState != null) { // if a previous state exists then use it
                    // Restores the elapsed time after recreation, for example on rotation, so the
                    // clock does not restart from 0.
                    seconds = savedInstanceState.getInt("seconds");
                    startRun = savedInstanceState.getBoolean("startRun");
                }
                startTimer();
                // Needs correctAnswerLength from loadQuestion to decide when Submit turns on.
                setupChoiceButtons();
                // Needs hasWhy from loadQuestion and connected from checon.
                setupWhyButton();
            }

            @Override
            public void onSaveInstanceState(Bundle savedInstanceState) {
                super.onSaveInstanceState(savedInstanceState);
                // Saved so that onCreate can restore the count after recreation.
                savedInstanceState.putInt("seconds", seconds);
                savedInstanceState.putBoolean("startRun", startRun);
            }

            // start timer service
            private void startTimer() {
                // The runnable reposts itself every second until onDestroy removes it. seconds
                // only grows while startRun is true, so pausing, submitting or showing the
                // explanation freezes the count but keeps redrawing it.
                startRun = true;
                // Looked up once; the runnable reuses this view on every tick.
                final TextView timeView = (TextView) findViewById(R.id.mli_tm);
                // post runs the first tick at once, so the clock shows 0:00:00 right away instead
                // of after a second.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: seconds = 3725 gives 1 hour, (3725 % 3600) / 60 = 2 minutes and
                        // 3725 % 60 = 5, shown as 1:02:05.
                        int hours = seconds / 3600;
                        int minutes = (seconds % 3600) / 60;
                        int secs = seconds % 60;
                        String time = String.format("%d:%02d:%02d", hours, minutes, secs);
                        timeView.setText(time);
                        if (startRun) {
                            seconds++;
                        }
                        // The one-second delay is counted from the end of each run, so seconds is
                        // an approximate count of real time.
                        handler.postDelayed(this, 1000);
                    }
                });
            }


            // display question details
            private void displayQuestion() {

                // mad_one shows the answer as it is built.
                final TextView answerView = (TextView) findViewById(R.id.mad_one);
                TextView questionView = (TextView) findViewById(R.id.mdi_qs);
                Button optionOneButton = (Button) findViewById(R.id.op_one);
                Button optionTwoButton = (Button) findViewById(R.id.op_two);
                Button optionThreeButton = (Button) findViewById(R.id.op_thr);
                Button optionFourButton = (Button) findViewById(R.id.op_fou);

                //check question length to determine text size
                if (questionLength <= 40) {
                    // Size comes from questionLength: up to 40 gives 26, 41 to 100 gives 24, 101
                    // and up gives 18. For example, 75 picks 24. The ranges leave no gap, so
                    // exactly one branch runs.
                    questionView.setTextSize(largeTextSize);
                } else if (questionLength >= 41 & questionLength <= 100) {
                    questionView.setTextSize(mediumTextSize);
                } else if (questionLength >= 101) {
                    questionView.setTextSize(smallTextSize);
                }

                // show the number of choices to select in grey
                answerView.setTextColor(getApplication().getResources().getColor(R.color.lgy));
                // The grey digits show how many characters the answer needs; the first tap
                // switches the colour to twb.
                answerView.setText(questionCorrectCountText);
                optionOneButton.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app7));
                // Stored question text marks line breaks with "qwq", so "A?qwqB" shows as two
                // lines.
                questionView.setText(questionText.replace("qwq", "\n"));

                // choice of answers
                ArrayList<String> buttonLabels = new ArrayList<>();
                buttonLabels.add(optionOne);
                buttonLabels.add(optionTwo);
                buttonLabels.add(optionThree);
                buttonLabels.add(optionFour);
                optionOneButton.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
                optionTwoButton.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
                optionThreeButton.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
                optionFourButton.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));


                // The choices keep a fixed order: button one always appends optionOne, and so on.
                choiceOne = buttonLabels.get(0);
                choiceTwo = buttonLabels.get(1);
                choiceThree = buttonLabels.get(2);
                choiceFour = buttonLabels.get(3);
                // If any label is 3 or more characters, the question drops to size 16, overriding
                // the length-based size. For example, labels "12", "7", "125" and "3" trigger it.
                // The single | evaluates all four tests.
                if (choiceOne.length() >= 3 | choiceTwo.length() >= 3 | choiceThree.length() >= 3 | choiceFour.length() >= 3) {
                    questionView.setTextSize(16);
                }
                // Each button shows the same text it appends, so the user sees exactly what a tap
                // adds.
                optionOneButton.setText(choiceOne);
                optionTwoButton.setText(choiceTwo);
                optionThreeButton.setText(choiceThree);
                optionFourButton.setText(choiceFour);
            }

            // setup buttons for choices A, B, C or D
            private void setupChoiceButtons() {

                final TextView answerView = (TextView) findViewById(R.id.mad_one);
                Button optionOneButton = (Button) findViewById(R.id.op_one);
                Button optionTwoButton = (Button) findViewById(R.id.op_two);
                Button optionThreeButton = (Button) findViewById(R.id.op_thr);
                Button optionFourButton = (Button) findViewById(R.id.op_fou);
                Button optionFiveButton = (Button) findViewById(R.id.op_fiv);
                final Button resetButton = findViewById(R.id.bt_rs);
                final Button submitButton = (Button) findViewById(R.id.bt_sm);
                // Submit stays off until a tap fills the answer to correctAnswerLength.
                submitButton.setEnabled(false);
                // select text size
                if (correctAnswerLength <= 7) {
                    // Short answers of up to 7 characters get 26; longer ones get 18 so they fit.
                    answerView.setTextSize(largeTextSize);
                } else {
                    answerView.setTextSize(smallTextSize);
                }
                // change colour of button to grey
                resetButton.setBackgroundColor(getResources().getColor(R.color.dgy));
                // Reset starts greyed out and disabled; the first choice tap turns it on through
                // setupResetButton.
                resetButton.setTextColor(getApplication().getResources().getColor(R.color.lgy));
                resetButton.setText("reset");
                resetButton.setEnabled(false);

                // All four choice handlers follow the same steps: turn on reset, then ignore,
                // append, or append and arm Submit.
                optionOneButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // enable the reset Button
                        setupResetButton();
                        answerView.setTextColor(getApplication().getResources().getColor(R.color.twb));
                        // The answer is the picks joined together, and its length is compared with
                        // correctAnswerLength. This counts picks only while each choice is one
                        // character. Example: with a count of 3 and "AB" already picked, a third
                        // tap makes the length 3 and enables Submit. Once the answer is full,
                        // further taps leave it unchanged.
                        if (firstAnswer.length() + 1 > correctAnswerLength) {
                            // ignore selection
                            answerView.setText(firstAnswer);
                        } else if (firstAnswer.length() + 1 == correctAnswerLength) {
                            // add value to current answer
                            firstAnswer = firstAnswer + choiceOne;
                            answerView.setText(firstAnswer);
                            // enable submit button
                            submitButton.setTextColor(getApplication().getResources().getColor(R.color.grn));
                            submitButton.setEnabled(true);
                            // The Submit listener is installed here, when the answer first becomes
                            // full. After a reset and a refill it is installed again, replacing
                            // the earlier one.
                            selectFinish();
                        } else {
                            // add value to current answer
                            firstAnswer = firstAnswer + choiceOne;
                            answerView.setTextColor(getApplication().getResources().getColor(R.color.twb));
                            answerView.setText(firstAnswer);
                        }
                    }
                });

                optionTwoButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // enable the reset Button
                        setupResetButton();
                        answerView.setTextColor(getApplication().getResources().getColor(R.color.twb));
                        // Same rule as the first button, applied to choiceTwo.
                        if (firstAnswer.length() + 1 > correctAnswerLength) {
                            // ignore selection
                            answerView.setText(firstAnswer);
                        } else if (firstAnswer.length() + 1 == correctAnswerLength) {
                            // add value to current answer
                            firstAnswer = firstAnswer + choiceTwo;
                            answerView.setText(firstAnswer);
                            submitButton.setTextColor(getApplication().getResources().getColor(R.color.grn));
                            submitButton.setEnabled(true);
                            selectFinish();
                        } else {
                            // add value to current answer
                            firstAnswer = firstAnswer + choiceTwo;
                            answerView.setTextColor(getApplication().getResources().getColor(R.color.twb));
                            answerView.setText(firstAnswer);
                        }
                    }
                });

                optionThreeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // enable the reset Button
                        setupResetButton();
                        answerView.setTextColor(getApplication().getResources().getColor(R.color.twb));
                        // The tests come in a different order from the other buttons. Once the
                        // over-length case is excluded, the less-than and equal cases split the
                        // rest the same way.
                        if (firstAnswer.length() + 1 > correctAnswerLength) {
                            // ignore selection
                            answerView.setText(firstAnswer);
                        } else if (firstAnswer.length() + 1 < correctAnswerLength) {
                            // add value to current answer
                            firstAnswer = firstAnswer + choiceThree;
                            answerView.setTextColor(getApplication().getResources().getColor(R.color.twb));
                            answerView.setText(firstAnswer);
                        } else {
                            // add value to current answer
                            firstAnswer = firstAnswer + choiceThree;
                            answerView.setText(firstAnswer);
                            // enable submit button
                            submitButton.setTextColor(getApplication().getResources().getColor(R.color.grn));
                            submitButton.setEnabled(true);
                            selectFinish();
                        }
                    }
                });

                optionFourButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // enable the reset Button
                        setupResetButton();
                        answerView.setTextColor(getApplication().getResources().getColor(R.color.twb));
                        if (firstAnswer.length() + 1 > correctAnswerLength) {
                            // ignore selection
                            answerView.setText(firstAnswer);
                        } else if (firstAnswer.length() + 1 == correctAnswerLength) {
                            // add value to current answer
                            firstAnswer = firstAnswer + choiceFour;
                            answerView.setText(firstAnswer);
                            submitButton.setTextColor(getApplication().getResources().getColor(R.color.grn));
                            submitButton.setEnabled(true);
                            selectFinish();
                        } else {
                            // add value to current answer
                            firstAnswer = firstAnswer + choiceFour;
                            answerView.setTextColor(getApplication().getResources().getColor(R.color.twb));
                            answerView.setText(firstAnswer);
                        }
                    }
                });
            }

            // setup the reset button
            private void setupResetButton() {
                // Called on every choice tap, so the reset button is re-enabled in amw and its
                // listener is replaced each time.
                final Button resetButton = findViewById(R.id.bt_rs);
                resetButton.setBackgroundColor(getResources().getColor(R.color.dgy));
                resetButton.setTextColor(getApplication().getResources().getColor(R.color.amw));
                resetButton.setText("reset");
                resetButton.setEnabled(true);

                resetButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        final Button submitButton = (Button) findViewById(R.id.bt_sm);
                        final TextView answerView = (TextView) findViewById(R.id.mad_one);
                        // Reset clears the answer and restores the grey hint but does not touch
                        // seconds, so the timer keeps counting.
                        curSeconds = 0;
                        firstAnswer = "";
                        secondAnswer = "";
                        answerView.setTextColor(getApplication().getResources().getColor(R.color.lgy));
                        answerView.setText(questionCorrectCountText);
                        submitButton.setTextColor(getApplication().getResources().getColor(R.color.lgy));
                        // Submit goes back off until the answer is full again.
                        submitButton.setEnabled(false);
                        resetButton.setBackgroundColor(getResources().getColor(R.color.dgy));
                        resetButton.setTextColor(getApplication().getResources().getColor(R.color.lgy));
                        resetButton.setText("reset");
                        resetButton.setEnabled(false);
                    }
                });
            }

            // set up the submit button once the answer is complete
            private void selectFinish() {
                // Views are looked up once and captured by the Submit listener.
                final Button submitButton = (Button) findViewById(R.id.bt_sm);
                final TextView questionView = (TextView) findViewById(R.id.mdi_qs);
                // bt_sk is the same button that setupSkipButton wired as skip. Here it becomes the
                // why button or is blanked.
                final Button whyButton = (Button) findViewById(R.id.bt_sk);
                final TextView answerView = (TextView) findViewById(R.id.mad_one);
                final Button resetButton = (Button) findViewById(R.id.bt_rs);
                final Button optionOneButton = (Button) findViewById(R.id.op_one);
                final Button optionTwoButton = (Button) findViewById(R.id.op_two);
                final Button optionThreeButton = (Button) findViewById(R.id.op_thr);
                final Button optionFourButton = (Button) findViewById(R.id.op_fou);
                final Button optionFiveButton = (Button) findViewById(R.id.op_fiv);

                submitButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Freezes seconds at the answer time, which the correct branch then writes
                        // through u_bt.
                        startRun = false;
                        answerView.setTextColor(getApplication().getResources().getColor(R.color.amw));
                        // Disabling the choices stops further taps, which would otherwise
                        // re-enable reset and change firstAnswer after Submit.
                        optionOneButton.setEnabled(false);
                        optionTwoButton.setEnabled(false);
                        optionThreeButton.setEnabled(false);
                        optionFourButton.setEnabled(false);
                        // Reset is blanked and disabled so the submitted answer stays on screen.
                        resetButton.setBackgroundColor(getResources().getColor(R.color.ngy));
                        resetButton.setText("");
                        resetButton.setEnabled(false);


                        // An exact match is needed. For example, correctAnswer "BDA" against
                        // firstAnswer "BAD" takes the incorrect branch.
                        if (correctAnswer.equals(firstAnswer)) {
                            Animation pulse = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pop);
                            questionView.startAnimation(pulse);
                            questionView.setTextSize(38);
                            questionView.setTextColor(getApplication().getResources().getColor(R.color.grn));
                            questionView.setText("Correct");
                            long[] updateBt = new long[2];
                            updateBt[0] = questionId;
                            updateBt[1] = seconds;
                            // Writes [questionId, seconds]. A correct answer after 42 seconds
                            // writes {questionId, 42}. The incorrect branch does not make this
                            // call.
                            quizDb.u_bt(updateBt);
                            // Uses the count read at load plus one. setupNextQuestion below
                            // replaces this listener, so the write happens once per screen.
                            long timesAttemptedNew = timesAttempted + 1;
                            long[] updateTim = new long[2];
                            updateTim[0] = questionId;
                            updateTim[1] = timesAttemptedNew;
                            quizDb.u_tim(updateTim);
                            // timesAnsweredCorrectly is incremented only here, on a correct
                            // answer.
                            long newCorrectCount = timesAnsweredCorrectly + 1;
                            long[] updateTac = new long[2];
                            updateTac[0] = questionId;  // question ID
                            updateTac[1] = newCorrectCount;
                            quizDb.u_tac(updateTac);
                            // The why button is offered only when the question has an explanation
                            // and the device was online at create time.
                            if ((hasWhy == 1) & (connected == 1)) {
                                whyButton.setBackgroundColor(getResources().getColor(R.color.ngy));
                                whyButton.setText("the why.");
                                // The colour animation repeats forever in reverse until the
                                // activity is destroyed. textColorAnim is overwritten by the
                                // submit-button animation below, so whyColorAnim keeps this one
                                // for onDestroy.
                                textColorAnim = ObjectAnimator.ofInt(whyButton, "textColor", getApplication().getResources().getColor(R.color.ugy), getApplication().getResources().getColor(R.color.lgy));
                                textColorAnim.setDuration(2000);
                                textColorAnim.setEvaluator(new ArgbEvaluator());
                                textColorAnim.setRepeatCount(ValueAnimator.INFINITE);
                                textColorAnim.setRepeatMode(ValueAnimator.REVERSE);
                                textColorAnim.start();
                                whyColorAnim = textColorAnim;
                                // Enables bt_sk and gives it the explanation action in place of
                                // skip.
                                setupExplanation();
                            } else {
                                // Blanked and disabled, so skip is no longer available after
                                // Submit.
                                whyButton.setText(" ");
                                whyButton.setEnabled(false);
                                whyButton.setBackgroundColor(getResources().getColor(R.color.ngy));
                            }
                        } else {     // incorrect

                            Animation pulse = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pop);
                            questionView.startAnimation(pulse);
                            questionView.setTextSize(38);
                            questionView.setTextColor(getApplication().getResources().getColor(R.color.ugy));
                            questionView.setText("Incorrect ");

                            // A wrong answer still counts as an attempt but writes no time and no
                            // correct count.
                            long timesAttemptedNew = timesAttempted + 1;
                            long[] updateTim = new long[2];
                            updateTim[0] = questionId;
                            updateTim[1] = timesAttemptedNew;
                            quizDb.u_tim(updateTim);
                            whyButton.setText(" ");
                            whyButton.setEnabled(false);
                            whyButton.setBackgroundColor(getResources().getColor(R.color.ngy));
                        }
                        // animate submit Button
                        Animation oscillate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.op_sa);
                        // The oscillate animation and the endless svr-to-grn colour pulse mark
                        // bt_sm as the Next button. onDestroy cancels the pulse through
                        // textColorAnim.
                        submitButton.startAnimation(oscillate);
                        textColorAnim = ObjectAnimator.ofInt(submitButton, "textColor", getApplication().getResources().getColor(R.color.svr), getApplication().getResources().getColor(R.color.grn));
                        textColorAnim.setDuration(1000);
                        textColorAnim.setEvaluator(new ArgbEvaluator());
                        textColorAnim.setRepeatCount(ValueAnimator.INFINITE);
                        textColorAnim.setRepeatMode(ValueAnimator.REVERSE);
                        textColorAnim.start();
                        // This label shows only until the first countdown tick replaces it with
                        // "next in Ns".
                        submitButton.setText("Next >");
                        // bt_sm now calls navigateTo(1) when tapped, and the 5000 ms countdown
                        // that follows moves on without a tap unless showExplanation restarts it
                        // at 12000 ms.
                        setupNextQuestion(1);
                        // map next Button
                        startAutoNext(5000);
                    }
                });
            }

            // setup the button to show explanation
            private void setupExplanation() {
                // Same bt_sk button as skip, now used for the explanation.
                final Button whyButton = (Button) findViewById(R.id.bt_sk);
                whyButton.setEnabled(true);

                whyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Random rand = new Random();
                        int chance = rand.nextInt(10) + 1;
                        if (chance <= 2) {
                            // After showing the explanation, the button is disabled so this path
                            // runs once. The "?" dialog can still show it again.
                            showExplanation();
                            whyButton.setEnabled(false);
                        } else {
                            showExplanation();
                            whyButton.setEnabled(false);
                        }
                    }
                });
            }

            // show the explanation
            private void showExplanation() {
                final TextView questionView = (TextView) findViewById(R.id.mdi_qs);
                //check explanation length
                if (explanationLength <= 30) {
                    // Size comes from explanationLength: up to 30 gives 26, 31 to 60 gives 24, 61
                    // and up gives 18. For example, 45 picks 24.
                    questionView.setTextSize(largeTextSize);
                } else if (explanationLength >= 31 & explanationLength <= 60) {
                    questionView.setTextSize(mediumTextSize);
                } else if (explanationLength >= 61) {
                    questionView.setTextSize(smallTextSize);
                }
                questionView.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
                // Replaces the question or the Correct/Incorrect message with "Ans", the answer, a
                // blank line and the explanation; "qwq" is not converted here. The method then
                // stops the timer and restarts the countdown at 12 s. Reached from "?" before
                // Submit, that countdown's ticks turn bt_sm into a next button, and the screen can
                // move on with no attempt written.
                questionView.setText("Ans " + correctAnswer + "\n\n" + explanation);

                // stop the timer
                startRun = false;
                // start time period before setup next question mapping
                startAutoNext(12000);
            }

            // setup code for next button for next question
            private void setupNextQuestion(final int probability) {
                // bt_sm serves as Submit and then as Next. This is called once from the Submit
                // handler and again on every countdown tick.
                final Button next = (Button) findViewById(R.id.bt_sm);
                next.setEnabled(true);
                next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The value passed in is handed to navigateTo unchanged.
                        navigateTo(probability);
                    }
                });
            }

            private void loadQuestion() {
                // The pair is passed to gr_iqt as given. 241 is also the typeCode that navigateTo
                // maps back to Tfou.
                int[] theType = {241, 11};
                // readQuestion takes over the cursor and closes it.
                Cursor cursor = quizDb.gr_iqt(theType);
                readQuestion(cursor);
            }

            private void readQuestion(Cursor cursor) {
                // Every row overwrites the same fields, so with several rows the last one wins.
                // With no rows the defaults stay: correctAnswerLength 0 makes 0 + 1 > 0 true on
                // the first tap, so taps are ignored and Submit never turns on.
                if (cursor.moveToFirst()) {
                    do {
                        // Question table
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
                        extraOne = cursor.getString(28);
                        extraTwo = cursor.getString(29);
                        extraThree = cursor.getString(30);
                        nextOne = cursor.getInt(31);
                        nextTwo = cursor.getInt(32);
                        nextThree = cursor.getInt(33);
                        nextFour = cursor.getInt(34);
                        timesAnsweredCorrectly = cursor.getInt(35);
                        caseFlag = cursor.getInt(36);
                    } while (cursor.moveToNext());
                }
                // Closed here, so callers must not use the cursor afterwards.
                cursor.close();
                // Built after the loop, so the texts come from the last row read.
                questionCorrectCountText = Integer.toString(correctAnswerLength);
                answerLengthText = Integer.toString(altAnswerLength);
            }

            private void openDatabase() {
                // open SQLite database
                quizDb = new IQdb(this);
                // onResume calls open again, so on first start open runs twice: here and in the
                // resume that follows onCreate.
                quizDb.open();
            }

            // closes the database and timer
            @Override
            protected void onDestroy() {
                // The rewarded ad is released before the activity's own teardown.
                mRewardedVideoAd.destroy(this);
                super.onDestroy();
                // onLowmemory only asks the runtime for a garbage collection.
                onLowmemory();
                startRun = false;
                // Passing null removes every pending runnable, which ends the timer's
                // self-reposting chain so it no longer touches views after destroy.
                handler.removeCallbacksAndMessages(null);
                // Both animators repeat forever, so they are cancelled here.
                if (whyColorAnim != null) { whyColorAnim.cancel(); }
                if (textColorAnim != null) { textColorAnim.cancel(); }
                quizDb.close();
                // Cancelling stops onFinish from calling navigateTo after the activity is gone.
                if (aust != null) {
                    aust.cancel();
                }
            }

            // brings question to front
            @Override
            protected void onResume() {
                // The ad is resumed along with the activity.
                mRewardedVideoAd.resume(this);
                super.onResume();
                quizDb.open();
                // Brings back the value onPause saved. Example: after Submit, startRun is false,
                // so a pause stores false and the resumed timer stays frozen.
                startRun = resumeRun;
            }

            // pauses the timer
            @Override
            protected void onPause() {
                mRewardedVideoAd.pause(this);
                super.onPause();
                // The current value must be saved before it is cleared, or onResume would always
                // restore false.
                resumeRun = startRun;
                startRun = false;
                // onResume does not restart the countdown, so after a pause the screen waits for a
                // tap on bt_sm.
                if (aust != null) {
                    aust.cancel();
                }
            }


            // show interstitial ad
            private void showInterstitialAd(double multiplier) {
                // show interstitial ad
                boolean show;
                // gy_zt returns true with probability multiplier. For example, 0.3 shows the ad on
                // about 3 calls in 10.
                show = gy_zt(multiplier);
                if (show) {
                    interstitial = new InterstitialAd(Tfou.this);
                    interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitial.loadAd(adRequest);
                    interstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            // The ad is shown as soon as it has loaded, with no further check.
                            interstitial.show();
                        }
                    });
                }
            }

            /**
             * Names are case-sensitive, so this is not the framework's onLowMemory callback; it
             * runs only when called, as from onDestroy.
             */
            public void onLowmemory () {
                //call GC
                Runtime.getRuntime().gc();
            }

            // play banner add
            private void loadBannerAd() {
                // bp_adv is the banner in the layout; a new default request is made on each
                // create.
                AdView mAdView = findViewById(R.id.bp_adv);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }


            // exit on double back press
            @Override
            public void onBackPressed() {

                // A second press within 1500 ms of the last toast exits. Example: toast at 10000
                // ms, press at 11200 ms: 11500 > 11200, so back runs. A press at 11600 ms shows
                // the toast again instead.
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
                // Records this press as the start of the 1500 ms window.
                back_pressed = System.currentTimeMillis();
            }

            // true with the given probability
            public static boolean gy_zt(double multiplier) {

                // Math.random is in [0, 1), so a multiplier of 0 or less never gives true and 1 or
                // more always does.
                return Math.random() < multiplier;
            }


            // load rewarded video ad
            private void loadRewardedVideoAd() {
                // Requests a rewarded ad for the given unit with a default request.
                mRewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",
                        new AdRequest.Builder().build());
            }

            public void onRewardedVideoStarted() {
            }

            public void onRewarded(RewardItem reward) {
            }


            public void onRewardedVideoAdClosed() {
                // Starts loading the next ad as soon as one closes, so another is ready.
                loadRewardedVideoAd();
            }


            @Override
            public void onRewardedVideoAdLeftApplication() {
            }

            @Override
            public void onRewardedVideoAdLoaded() {

            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoCompleted() {
                final TextView questionView = (TextView) findViewById(R.id.mdi_qs);
                questionView.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
                // Sizes here come from explanation.length(), not explanationLength: up to 40 gives
                // 30, 41 to 100 gives 26, 101 and up gives 22. For example, 120 characters gives
                // 22.
                if (explanation.length() <= 40) {
                    questionView.setTextSize(30);
                } else if (explanation.length() >= 41 & explanation.length() <= 100) {
                    questionView.setTextSize(26);
                } else if (explanation.length() >= 101) {
                    questionView.setTextSize(22);
                }
                // Mode 1 puts the answer above the explanation with a blank line between them.
                if (showAnswerMode == 1) {
                    questionView.setText(correctAnswer + "\n\n" + explanation);
                } else {
                    questionView.setText(explanation);
                }
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {

            }


            /**
             * Works like openDialog: Yes dismisses and shows the explanation, No only dismisses.
             */
            private void showRewardDialog(){
                final Dialog dialog = new Dialog(context);
                dialog.setContentView(R.layout.d_ao);
                Button dialogButtonOne = dialog.findViewById(R.id.ba_yes);
                Button dialogButtonTwo = dialog.findViewById(R.id.ba_no);

                dialogButtonOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        showExplanation();
                    }
                });

                dialogButtonTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }

            // update running totals
            private void updateCounters(){
                // Each total comes from its own IQdb call and is narrowed from long to int.
                availableCount = (int) quizDb.pr_ct();
                // typeCode set here is what navigateTo later compares against.
                typeCode = (int) quizDb.rd_ty();
                todayAnswered = (int) quizDb.ac_to();
                answeredTotal = (int) quizDb.an_to();
                totalCorrect= (int) quizDb.tt_ac();
                totalBt = (int) quizDb.tt_bt();
                String countTodayNumber = String.valueOf(todayAnswered);
                String countTodayText = countTodayNumber + " /";
                String countTotalNumber = String.valueOf(answeredTotal);
                TextView todayScore = (TextView) findViewById(R.id.mli_tr);
                TextView textDailyCount = (TextView) findViewById(R.id.mli_ar);
                TextView attemptsView = (TextView) findViewById(R.id.mli_at);
                // Example: todayAnswered 3 and answeredTotal 40 show "3 /40 today".
                todayScore.setText(countTodayText + countTotalNumber + " today");
                // The percent is truncated to an int and then stored in a float, so the text
                // always ends in ".0". Example: 125 correct gives 125 / 501 * 100 = 24.95, shown
                // as "24.0 % so far".
                float score = (int) (totalCorrect / 501.0 * 100.0);
                textDailyCount.setText(score + " % so far");
                // With no attempts the label keeps its layout text. Example: 5 attempts shows
                // "attempted 5 times".
                if (timesAttempted != 0 & timesAttempted >=1) {
                    if(timesAttempted==1) {
                        attemptsView.setText("attempted once.");
                    }
                    else
                    if(timesAttempted==2) {
                        attemptsView.setText("attempted twice.");
                    }
                    else {
                        attemptsView.setText("attempted " + timesAttempted + " times");
                    }
                }
            }

            private void setupSkipButton() {
                // bt_sk starts as skip. Skipping writes no attempt and goes to the next activity.
                final Button skip = (Button) findViewById(R.id.bt_sk);
                skip.setEnabled(true);
                skip.setText("skip");
                skip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The value 2 is handed to navigateTo unchanged.
                        navigateTo(2);
                    }
                });
            }

            private void loadDailyTest() {

                // gd_tt returns the daily test cursor, which readDailyTest reads and closes.
                Cursor cursor = quizDb.gd_tt();
                readDailyTest(cursor);
            }

            private void readDailyTest(Cursor cursor) {
                // As with questions, the last row wins. With no rows firstDayAccess stays 0, so
                // checkDates records a first access.
                if (cursor.moveToFirst()) {
                    do {
                        // daily test table
                        dailyId = cursor.getInt(0);
                        dailyDate = cursor.getLong(1);
                        firstDayAccess = cursor.getLong(2);
                        dailyQuestionCount = cursor.getInt(3);
                        dailyQuantity = cursor.getInt(4);
                        dailyTotalAnswered = cursor.getInt(5);
                        dailyTarget = cursor.getInt(6);
                        dailyAttempts = cursor.getInt(7);
                        dailyActive = cursor.getInt(8);
                        dailyBestTime = cursor.getInt(9);
                        dailyCorrect = cursor.getInt(10);
                        dailyCategory = cursor.getInt(11);
                        dailyCleared = cursor.getInt(12);
                        requiredScore = cursor.getInt(13);
                        dailyExtraOne = cursor.getString(14);
                        dailyExtraTwo = cursor.getString(15);
                        dailyExtraThree = cursor.getString(16);
                        dailyIntOne = cursor.getInt(17);
                        dailyIntTwo = cursor.getInt(18);
                        dailyIntThree = cursor.getInt(19);
                        dailyIntFour = cursor.getInt(20);
                        // These column indexes must match the column order of the gd_tt query.
                        dailyExtraDate = cursor.getLong(21);

                    } while (cursor.moveToNext());
                }
                cursor.close();
            }

            private void checkDates(){
                // Current time in epoch milliseconds, turned into seconds and then into the day
                // value that ml_tjd returns.
                nowMillis = Calendar.getInstance().getTimeInMillis();
                long nowSeconds = nowMillis/1000;
                int now = (int) quizDb.ml_tjd(nowSeconds);
                // On first use, now is stored through u_fda and u_cd. The comparison below still
                // uses the dailyDate loaded earlier, so with dailyDate 0 it differs from now and
                // u_cd(now) runs a second time, followed by u_cas(7).
                if (firstDayAccess == 0){
                    quizDb.u_fda(now);
                    quizDb.u_cd(now);
                }
                // Same day as the stored date calls u_cas(9). A different day stores the new date
                // and calls u_cas(7).
                if (dailyDate == now){
                    quizDb.u_cas(9);
                }
                else if (dailyDate != now){
                    quizDb.u_cd(now);
                    quizDb.u_cas(7);
                }
            }
            // ----------------------------------- Navigation ----------------------------------------------------------------
            // navigate to the activity for the next question type
            private void navigateTo(int probability) {

            // Cancelling first stops a countdown still in progress from calling navigateTo again
            // after this one.
            if (aust != null) {
                    aust.cancel();
                }
            // typeCode is tested in order, and the first match starts its activity. A value that
            // matches none leaves the user on this screen with the countdown cancelled.
            if (typeCode == (1102)) {
                    Intent main = new Intent(Tfou.this, Otent.class);
                    // CLEAR_TOP removes any activities above an existing instance of the target in
                    // the task, and finish removes this screen from the back stack.
                    main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(main);
                    finish();
                } else
            if (typeCode == (141)) {
                    Intent main = new Intent(Tfou.this, Ofou.class);
                    main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(main);
                    finish();
                } else
            if (typeCode == (151)) {
                    Intent main = new Intent(Tfou.this, Ofiv.class);
                    main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(main);
                    finish();
                } else
            if (typeCode == (161)) {
                    Intent main = new Intent(Tfou.this, Osix.class);
                    main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(main);
                    finish();
                } else
            if (typeCode == (162)) {
                    Intent main = new Intent(Tfou.this, Osixt.class);
                    main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(main);
                    finish();
                } else
            if (typeCode == (181)) {
                    Intent main = new Intent(Tfou.this, Oeig.class);
                    main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(main);
                    finish();
                } else
            if (typeCode == (2101)) {
                    Intent main = new Intent(Tfou.this, Tten.class);
                    main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(main);
                    finish();
                } else
            if (typeCode == (2102)) {
                    Intent main = new Intent(Tfou.this, Ttent.class);
                    main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(main);
                    finish();
                } else
            if (typeCode == (2121)) {
                    Intent main = new Intent(Tfou.this, Ttwe.class);
                    main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(main);
                    finish();
                } else
            if (typeCode == (2122)) {
                    Intent main = new Intent(Tfou.this, Ttwet.class);
                    main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(main);
                    finish();
                } else
            if (typeCode == (2121)) {
                    Intent main = new Intent(Tfou.this, Ttwe.class);
                    main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(main);
                    finish();
                } else
            if (typeCode == (241)) {
                    // For 241 a new Tfou is started and this one finished, so onCreate runs again
                    // and loads a question afresh.
                    Intent main = new Intent(Tfou.this, Tfou.class);
                    main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(main);
                    finish();
                } else
            if (typeCode == (251)) {
                    Intent main = new Intent(Tfou.this, Tfiv.class);
                    main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(main);
                    finish();
                } else
            if (typeCode == (281)) {
                    Intent main = new Intent(Tfou.this, Teig.class);
                    main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(main);
                    finish();
                } else
            if (typeCode == (282)) {
                    Intent main = new Intent(Tfou.this, Teigt.class);
                    main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(main);
                    finish();
                } else
            if (typeCode == (2129)){
                    Intent main = new Intent(Tfou.this, Ttweh.class);
                    main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(main);
                    finish();
                }

            }

            // --------------------------------------- Auto next _----------------------------------------------------------
            // counts down on the next button, then moves to the next question
            private void startAutoNext(int timer) {
                // Only one countdown may run. For example, the 5 s one from Submit is replaced by
                // the 12 s one from showExplanation.
                if (aust != null) { aust.cancel(); }
                // timer is the total in milliseconds, with a tick every second.
                aust = new CountDownTimer(timer, 1000) {

                    public void onTick(long millisUntilFinished) {
                        TextView next = findViewById(R.id.bt_sm);
                        // Pattern "s" prints the seconds field of a Date built from the remaining
                        // milliseconds, which works for countdowns under a minute. For example,
                        // 4300 ms left shows "next in 4s".
                        SimpleDateFormat fmt = new SimpleDateFormat("s");
                        Date timeLeft = new Date(millisUntilFinished);
                        String nextText = "next in " + (fmt.format(timeLeft) + "s");
                        next.setText(nextText);
                        // Each tick re-enables bt_sm and resets its listener, so a tap during the
                        // countdown moves on at once.
                        setupNextQuestion(timer);
                    }

                    public void onFinish() {
                        // When time runs out, navigation happens without a tap.
                        navigateTo(timer);
                    }
                }.start();
            }

            // checks if end of test
            private void checkEnd() {
                // When ck_end returns exactly 501, rs_tt is called. The same 501 divides
                // totalCorrect in updateCounters.
                int endCount = (int) quizDb.ck_end();
                if (endCount == 501) {
                    quizDb.rs_tt();
                }
            }

            private void setupWhyButton() {
                // mdi_tc is the "?" button, separate from bt_sk, and is usable before Submit.
                final Button whyButton = (Button) findViewById(R.id.mdi_tc);
                // With an explanation and a connection, "?" opens the confirm dialog.
                if ((hasWhy == 1) & (connected == 1)) {
                    whyButton.setEnabled(true);
                    whyButton.setText("?");
                    whyButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openDialog();
                        }
                    });
                }
                else if (hasWhy == 0){
                    whyButton.setEnabled(false);
                    whyButton.setText(" ");
                }
            }
        }

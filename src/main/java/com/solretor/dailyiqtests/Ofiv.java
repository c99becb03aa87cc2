/*
 * Shows one multiple-choice question with five option buttons, a running h:mm:ss clock, and
 * banner, rewarded and interstitial ads. onCreate opens IQdb, copies one question row and one
 * topic row into fields, updates the stored day and counters, then draws the question; later click
 * handlers read those fields instead of querying again. Selecting an option stores selectedAnswer
 * and installs a submit handler that grades by exact text match, stops the clock, writes attempt,
 * correct and time values back, and turns submit into a Next button with a countdown. Moving on to
 * another screen goes through navigateTo, which picks the next activity from navType.
 */
package com.solretor.dailyiqtests;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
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
 * Single activity that keeps all question state in fields and also acts as the rewarded video
 * listener. Fields are filled from database cursors in onCreate and read later by click listeners,
 * so listeners see the values loaded when the screen opened, not what they write back.
 */
@SuppressLint("SetTextI18n")
@SuppressWarnings("deprecation")
public class Ofiv extends Activity implements RewardedVideoAdListener{

    /**
     * Holds the most recently started repeating colour animation; showFeedback assigns it first
     * for the why button and then for the submit button, so onDestroy cancels it together with
     * whyColorAnim.
     */
    ObjectAnimator textColorAnim;
    /**
     * Keeps the why button animation after textColorAnim is reassigned, so both infinite
     * animations can still be cancelled in onDestroy.
     */
    ObjectAnimator whyColorAnim;
    private String clalValue = "za";
    final Context context = this;
    private RewardedVideoAd mRewardedVideoAd;
    private AdView adView;
    private InterstitialAd interstitial;
    /**
     * True while the clock should count; the handler loop keeps running either way and only the
     * increment depends on this flag.
     */
    private boolean startRun;
    private final Handler handler = new Handler();
    /**
     * Copy of startRun taken in onPause and restored in onResume, so a clock stopped by submitting
     * stays stopped when the activity returns.
     */
    private boolean resumeRun = true;
    /**
     * Elapsed seconds shown by the clock and saved as the item's time on a correct answer.
     */
    private int seconds = 0;
    String dateFormat = "dd MMMM yyyy";
    /**
     * Read only by onRewardedVideoCompleted; with its starting value of 1 the answer is shown
     * above the explanation.
     */
    int answerFlag = 1;
    int textSizeLarge = 26;
    int textSizeMedium = 24;
    int textSizeSmall = 18;

    // gets options values
    String choiceOne =" ";
    String choiceFour =" ";
    String choiceTwo=" ";
    String choiceFive =" ";
    String choiceThree =" ";
    int selectedIndex = 0;        // 0 = no selection
    String selectedAnswer = " ";  // stores answer
    int itemId=0;
    String optionFourText ="";
    int itemType=0;
    String optionFiveText ="";
    int itemAnswerLength=0;
    String optionSixText ="";
    String itemAnswer ="";
    String optionSevenText ="";
    int altAnswerLength = 0;
    String optionEightText ="";
    String altAnswer ="";
    String optionNineText ="";
    int hintCount=0;
    String optionTenText ="";
    String answerHint ="";
    String optionElevenText ="";
    String unitName ="";
    String optionTwelveText ="";
    int itemHasExplanation=0; // 1 if the item has an explanation
    int itemTimesAttempted = 0;    // how many times the item was attempted
    String explanationText ="";
    String bestTime ="";
    int explanationLength=0;
    String extraOneText ="";
    String itemQuestion ="";
    String extraTwoText ="";
    int itemQuestionLength=0;
    String extraThreeText ="";
    String optionOneText ="";
    int nextOne=0;
    String optionTwoText ="";
    int nextTwo=0;
    String optionThreeText ="";
    int nextThree=0;
    int nextFour=0;
    int itemCasual=0;
    int itemTimesCorrect = 0;
    /**
     * 1 when the device had a network at onCreate; checon sets it once, so later checks use this
     * snapshot.
     */
    int connectedFlag = 0;
    /**
     * Countdown that moves to the next screen; kept in a field so a new countdown, navigation,
     * pause or destroy can cancel the pending one.
     */
    CountDownTimer autoNextTimer;
    int availableCount = 0;
    /**
     * Destination code read by loadCounts; navigateTo maps it to the next activity.
     */
    int navType = 0;
    int correctToday = 0;
    int todayAnswered = 0;
    int totalCorrect = 0;
    int totalBest =0;
    IQdb database;
    int topicId = 0;
    int topicCategory =0;
    long topicCheckDate =0;
    int topicCleared =0;
    long topicFirstDay =0;
    int topicRequests = 0;
    int topicQuestionCount = 0;
    String topicExtraOne="";
    int topicTotal=0;
    String topicExtraTwo="";
    int topicTotalAnswered=0;
    String topicExtraThree="";
    int topicTotalRight=0;
    int topicIntOne=0;
    int topicStreak=0;
    int topicIntTwo=0;
    int topicActive=0;
    int topicIntThree=0;
    int topicBestTotal=0;
    int topicIntFour=0;
    int topicCompletedQuestions =0;
    long topicDueDate=0;
    long currentMillis = 0;

    /**
     * Order matters: window features come before setContentView, the database is opened before any
     * read, the question row is loaded before it is displayed and before itemId is used, and the
     * topic row is read before updateDates compares its dates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // full screen activity
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature above must run before content is set or Android throws; this flag
        // hides the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        //assign layout
        setContentView(R.layout.o_fiv);

        // Connection state is sampled here, before setupWhyButton and the submit handler read
        // connectedFlag.
        checon();
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

        // Set Rewarded Video
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        // The listener is set before the first load so load and completion callbacks reach this
        // activity.
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();

        loadBannerAd();

        // start database
        openDatabase();
        // The pair is handed unchanged to gr_iqt; the returned row fills every item field that
        // displayQuestion and the click handlers read.
        int implode[] = new int[]{151,11} ;
        loadQuestion(implode);
        displayQuestion();
        // load topic, dates and counts
        loadTopic();
        // Runs after loadTopic because it compares against topicFirstDay and topicCheckDate read
        // from the topic row.
        updateDates();
        // Also sets navType, which decides where skip, Next and the countdown lead.
        loadCounts();
        checkEnd();

        // Uses the itemId just loaded, so it cannot move above loadQuestion.
        database.u_cel(itemId);

        // Gives bt_sk its skip role; showFeedback later relabels or disables this same button
        // after an answer is submitted.
        setupSkipButton();

        // check if the activity  was destroyed and recreated, restore the state of the time variables from bundle
        if (savedInstanceState != null) {
            // Restores the elapsed count after recreation so the clock continues instead of
            // restarting at zero; startTimer below sets startRun back to true.
            seconds = savedInstanceState.getInt("seconds");   // time
            startRun = savedInstanceState.getBoolean("startRun");
        }

        // start timer
        startTimer();
        // options set up
        setupChoiceClicks();
        setupWhyButton();
    }

    /**
     * Saves the clock state so onCreate can read it back if the activity is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("seconds", seconds);
        savedInstanceState.putBoolean("startRun", startRun);
    }

    // For the timer
    private void startTimer() {
        // Posts a self-repeating runnable on the main-thread handler; its first run shows the
        // current count at once.
        startRun = true;
        final TextView timeView = (TextView)findViewById(R.id.mli_tm);
        // for the timer section
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Splits the total into hours, minutes and seconds; for example 3725 seconds gives
                // 1 hour, 2 minutes and 5 seconds, shown as 1:02:05.
                int hours = seconds / 3600;

                int minutes = (seconds % 3600) / 60;

                int secs = seconds % 60;

                String time = String.format("%d:%02d:%02d", hours, minutes, secs);
                timeView.setText(time);
                // The label still refreshes while stopped, so the frozen value stays on screen.
                if (startRun) {
                    // increment if running
                    seconds++;
                }
                // Reposts itself on the main thread every second until onDestroy removes it. Each
                // call to startTimer adds another loop, so it is called only once, from onCreate.
                handler.postDelayed(this, 1000);
            }
        });
    }

    // method to display questions
    private void displayQuestion() {

        // sets elements
        final TextView questionView = (TextView)findViewById(R.id.mdi_qs);
        final Button btn1 = (Button) findViewById(R.id.op_one);
        final Button btn2 = (Button) findViewById(R.id.op_two);
        final Button btn3 = (Button) findViewById(R.id.op_thr);
        final Button btn4 = (Button) findViewById(R.id.op_fou);
        final Button btn5 = (Button) findViewById(R.id.op_fiv);


        // Sizes come from the stored question length column, not the string itself: 40 or less
        // uses 26, 41 to 100 uses 24, 101 and above uses 18, so a stored length of 75 shows at 24.
        if(itemQuestionLength <= 40){
            questionView.setTextSize(textSizeLarge);
        }
        else if(itemQuestionLength >=41 & itemQuestionLength <= 100){
            questionView.setTextSize(textSizeMedium);
        }
        else if(itemQuestionLength >= 101){
            questionView.setTextSize(textSizeSmall);
        }

        Animation qsAnim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.app7);
        btn1.startAnimation(qsAnim);

        // The stored text marks line breaks with the token qwq, which becomes a newline here.
        questionView.setText(itemQuestion.replace("qwq","\n"));

        // pick options
        // prepare a list to hold the option texts
        final ArrayList<String> options = new ArrayList<>() ;
        // Options are copied in stored column order without shuffling, so each button shows the
        // same option every time this item appears.
        options.add(optionOneText);
        options.add(optionTwoText);
        options.add(optionThreeText);
        options.add(optionFourText);
        options.add(optionFiveText);
        options.add(optionSixText);

        // animation to slide and fade choice buttons in
        Animation friction1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12);
        btn1.startAnimation(friction1);
        Animation friction2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12);
        btn2.startAnimation(friction2);
        Animation friction3 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12);
        btn3.startAnimation(friction3);
        Animation friction4 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12);
        btn4.startAnimation(friction4);
        Animation friction5 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12);
        btn5.startAnimation(friction5);

        // commit the options
        choiceOne= options.get(0);
        choiceTwo= options.get(1);
        choiceThree= options.get(2);
        choiceFour= options.get(3);
        choiceFive= options.get(4);

        // use a smaller text size on all buttons if any option is long
        boolean textFlag = optionOneText.length()>=6 | optionTwoText.length()>=6 | optionThreeText.length()>=6 | optionFourText.length()>=6 | optionFiveText.length()>=6;
        // The single | evaluates every length; options 12, 14, 16, 18 and 20 keep size 18, but one
        // option such as triangle, at 8 characters, drops all five buttons to 16 so they stay
        // uniform.
        if (textFlag) {
            btn1.setTextSize(16.0f);
            btn2.setTextSize(16.0f);
            btn3.setTextSize(16.0f);
            btn4.setTextSize(16.0f);
            btn5.setTextSize(16.0f);
        } else {
            btn1.setTextSize(18.0f);
            btn2.setTextSize(18.0f);
            btn3.setTextSize(18.0f);
            btn4.setTextSize(18.0f);
            btn5.setTextSize(18.0f);
        }
        // set the text on  buttons
        btn1.setText(choiceOne);
        btn2.setText(choiceTwo);
        btn3.setText(choiceThree);
        btn4.setText(choiceFour);
        btn5.setText(choiceFive);
    }

    /**
     * Gives each option a toggle: tapping an unselected option highlights it, resets the other
     * four, enables submit and stores its text; tapping the selected option again clears the
     * selection and disables submit. The listeners share selectedIndex and selectedAnswer, so at
     * most one option is selected at a time.
     */
    private void setupChoiceClicks() {
        // sets options
        final Button optionOneBtn = (Button) findViewById(R.id.op_one); // 1
        final Button optionTwoBtn = (Button) findViewById(R.id.op_two); // 2
        final Button optionThreeBtn = (Button) findViewById(R.id.op_thr); // 3
        final Button optionFourBtn = (Button) findViewById(R.id.op_fou); // 4
        final Button optionFiveBtn = (Button) findViewById(R.id.op_fiv); // 5
        final Button submitBtn = (Button) findViewById(R.id.bt_sm);

        // Nothing can be submitted before an option is chosen, because only a selection enables
        // this button.
        submitBtn.setEnabled(false);

        // listener for option button one
        optionOneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap on the same option returns to index 0 and a single-space answer,
                // and dims submit with the dis5 animation.
                if (selectedIndex == 1) { // deselect option button one if the same button is clicked again
                    optionOneBtn.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    submitBtn.setTextColor(getApplication().getResources().getColor(R.color.lgy));
                    Animation dis = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dis5);
                    submitBtn.startAnimation(dis);
                    submitBtn.setEnabled(false);
                    selectedIndex = 0;
                    selectedAnswer = " ";
                } else { // select option button one
                    // Resets all other options to the normal colour rather than only the previous
                    // one, so switching straight from option 3 to option 1 leaves a single
                    // highlight.
                    optionOneBtn.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    optionTwoBtn.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionThreeBtn.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionFourBtn.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionFiveBtn.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    submitBtn.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    submitBtn.setEnabled(true);
                    selectedIndex = 1;
                    // Stores the text, not the index, because grading compares this text with
                    // itemAnswer.
                    selectedAnswer =  choiceOne;
                    // arm the submit button
                    showFeedback(selectedIndex);
                }
            }
        });

        // Options two to five repeat option one's toggle with their own index and choice text.
        optionTwoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedIndex == 2) { // deselect option button two if the same button is clicked again
                    optionTwoBtn.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    submitBtn.setTextColor(getApplication().getResources().getColor(R.color.lgy));
                    Animation dis = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dis5);
                    submitBtn.startAnimation(dis);
                    submitBtn.setEnabled(false);
                    selectedIndex = 0;
                    selectedAnswer = " ";
                } else { // select option button two
                    optionTwoBtn.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    optionOneBtn.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionThreeBtn.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionFourBtn.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionFiveBtn.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    submitBtn.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    submitBtn.setEnabled(true);
                    selectedIndex = 2;
                    selectedAnswer = choiceTwo;
                    // arm the submit button
                    showFeedback(selectedIndex);
                }
            }
        });

        optionThreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedIndex == 3) { // deselect option button three if the same button is clicked again
                    optionThreeBtn.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    submitBtn.setTextColor(getApplication().getResources().getColor(R.color.lgy));
                    Animation dis = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dis5);
                    submitBtn.startAnimation(dis);
                    submitBtn.setEnabled(false);
                    selectedIndex = 0;
                    selectedAnswer = " ";
                } else { // select option button three
                    optionThreeBtn.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    optionOneBtn.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionTwoBtn.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionFourBtn.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionFiveBtn.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    submitBtn.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    submitBtn.setEnabled(true);
                    selectedIndex = 3;
                    selectedAnswer = choiceThree;
                    // arm the submit button
                    showFeedback(selectedIndex);
                }
            }
        });

        optionFourBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedIndex == 4) { // deselect option button four if the same button is clicked again
                    optionFourBtn.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    submitBtn.setTextColor(getApplication().getResources().getColor(R.color.lgy));
                    Animation dis = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.dis5);
                    submitBtn.startAnimation(dis);
                    submitBtn.setEnabled(false);
                    selectedIndex = 0;
                    selectedAnswer = " ";
                } else { // select option button four
                    optionFourBtn.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    optionOneBtn.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionTwoBtn.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionThreeBtn.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionFiveBtn.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    submitBtn.setTextColor(getApplication().getResources().getColor(R.color.grn));

                    submitBtn.setEnabled(true);
                    selectedIndex = 4;
                    selectedAnswer = choiceFour;
                    // arm the submit button
                    showFeedback(selectedIndex);
                }
            }
        });

        //create listener for option button five
        optionFiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedIndex == 5) { // deselect option button five if the same button is clicked again
                    optionFiveBtn.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    submitBtn.setTextColor(getApplication().getResources().getColor(R.color.lgy));

                    Animation dis = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.dis5);
                    submitBtn.startAnimation(dis);

                    submitBtn.setEnabled(false);
                    selectedIndex = 0;
                    selectedAnswer = " ";
                } else { // select option button five
                    optionFiveBtn.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    optionOneBtn.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionTwoBtn.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionThreeBtn.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionFourBtn.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    submitBtn.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    submitBtn.setEnabled(true);
                    selectedIndex = 5;
                    selectedAnswer = choiceFive;
                    // arm the submit button
                    showFeedback(selectedIndex);
                }
            }
        });

    }

    /**
     * Nothing visible happens at once: it replaces the submit listener with one that grades the
     * current selection. Each new selection calls it again, so the last chosen index is the one
     * greyed when submit is pressed.
     */
    private void showFeedback(final int selected) {
        final Button submitBtn = (Button) findViewById(R.id.bt_sm);
        final TextView titleView = (TextView) findViewById(R.id.mdi_qs);
        final Button whyButton = (Button) findViewById(R.id.bt_sk);

        final Button optionOneBtn = (Button) findViewById(R.id.op_one); // 1
        final Button optionTwoBtn = (Button) findViewById(R.id.op_two); // 2
        final Button optionThreeBtn = (Button) findViewById(R.id.op_thr); // 3
        final Button optionFourBtn = (Button) findViewById(R.id.op_fou); // 4
        final Button optionFiveBtn = (Button) findViewById(R.id.op_fiv); // 5

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Greys the submitted option's text; selected is the index captured when this
                // listener was installed.
                if (selected == 1) {
                    optionOneBtn.setTextColor(getApplication().getResources().getColor(R.color.grey));
                } else if (selected == 2) {
                    optionTwoBtn.setTextColor(getApplication().getResources().getColor(R.color.grey));
                } else if (selected == 3) {
                    optionThreeBtn.setTextColor(getApplication().getResources().getColor(R.color.grey));
                } else if (selected == 4) {
                    optionFourBtn.setTextColor(getApplication().getResources().getColor(R.color.grey));
                } else if (selected == 5) {
                    optionFiveBtn.setTextColor(getApplication().getResources().getColor(R.color.grey));
                }

                // disable the buttons
                optionOneBtn.setBackgroundColor(getResources().getColor(R.color.lgy));
                optionTwoBtn.setBackgroundColor(getResources().getColor(R.color.lgy));
                optionThreeBtn.setBackgroundColor(getResources().getColor(R.color.lgy));
                optionFourBtn.setBackgroundColor(getResources().getColor(R.color.lgy));
                optionFiveBtn.setBackgroundColor(getResources().getColor(R.color.lgy));

                // Disabled options cannot be tapped again, so no new selection can call
                // showFeedback and re-arm grading after the answer is in.
                optionOneBtn.setEnabled(false);
                optionTwoBtn.setEnabled(false);
                optionThreeBtn.setEnabled(false);
                optionFourBtn.setEnabled(false);
                optionFiveBtn.setEnabled(false);

                // stop timer
                startRun = false;

                // A correct answer has been chosen
                if (itemAnswer.equals(selectedAnswer)) {
                    // play pop animation
                    Animation starFade = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.pop);
                    // This branch runs only on an exact, case-sensitive match between
                    // selectedAnswer and itemAnswer, so an option differing only in case or
                    // spacing is graded incorrect.
                    titleView.startAnimation(starFade);
                    titleView.setTextSize(38.0f);
                    titleView.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    titleView.setText("Correct");

                    // store the elapsed time
                    long[] storing = {itemId, seconds};
                    // Passes the clock value as the item's time; 42 seconds on screen is sent as
                    // {itemId, 42}.
                    database.u_bt(storing);

                    // update how many tries
                    long tried = itemTimesAttempted + 1;
                    // Counts are raised from the values read in onCreate: an item loaded with 3
                    // attempts is written back as 4.
                    long[] trying = {itemId, tried};
                    database.u_tim(trying);

                    // update how many correct answers
                    long correctNum = itemTimesCorrect + 1;
                    long[] correctStore = {itemId, correctNum};
                    // The correct count rises the same way, so an item loaded with 2 correct
                    // answers is written with 3.
                    database.u_tac(correctStore);

                    int heQue = itemHasExplanation == 1 ? 1 : 0; // only if there is explanation
                    int olCus = connectedFlag == 1 ? 1 : 0; // only if user is online
                    // heQue and olCus are each 0 or 1, so the bitwise AND is nonzero only when the
                    // item has an explanation and the device was online at onCreate.
                    if ((heQue & olCus) != 0) {

                        // reset colours
                        whyButton.setBackgroundColor(getResources().getColor(R.color.ngy));
                        // bt_sk is the skip button; relabelling it here and giving it a new
                        // listener in setupExplain turns skip into the explanation button.
                        whyButton.setText("the why.");

                        // Create animator
                        textColorAnim = ObjectAnimator.ofInt(whyButton, "textColor", getApplication().getResources().getColor(R.color.ugy), getApplication().getResources().getColor(R.color.lgy));
                        // Fades the label between two greys over two seconds, reversing until
                        // cancelled in onDestroy.
                        textColorAnim.setDuration(2000);
                        textColorAnim.setEvaluator(new ArgbEvaluator());
                        textColorAnim.setRepeatCount(ValueAnimator.INFINITE);
                        textColorAnim.setRepeatMode(ValueAnimator.REVERSE);
                        textColorAnim.start();
                        // The field is reassigned for the submit animation below, so this copy
                        // keeps the why animation reachable.
                        whyColorAnim = textColorAnim;

                        // setup why button-will have been locked so unlock it
                        setupExplain();
                    } else {
                        whyButton.setText(" ");
                        // Without an explanation or a connection the button is blanked and
                        // disabled, which also removes skipping once an answer is in.
                        whyButton.setEnabled(false);
                        whyButton.setBackgroundColor(getResources().getColor(R.color.ngy));
                    }
                }
                // incorrect answer is chosen
                else {
                    // play pop animation
                    Animation starFade = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pop);
                    titleView.startAnimation(starFade);
                    titleView.setTextSize(38.0f);
                    titleView.setTextColor(getApplication().getResources().getColor(R.color.ugy));
                    titleView.setText("Incorrect");

                    // update how many tries
                    long tried = itemTimesAttempted + 1;
                    long[] trying = {itemId, tried};
                    // A wrong answer raises only the attempt count; time and correct count stay as
                    // they were.
                    database.u_tim(trying);

                    //If the user is incorrect, turn off why button
                    whyButton.setText(" ");
                    // Disabled as in the no-explanation case, so skip is gone after a wrong answer
                    // too.
                    whyButton.setEnabled(false);
                    whyButton.setBackgroundColor(getResources().getColor(R.color.ngy));
                }

                // load animation of submit button
                Animation explAn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.op_sa);
                submitBtn.startAnimation(explAn);

                // Reassigns textColorAnim to a one-second pulse on the submit label; whyColorAnim
                // still holds the earlier animation if one was started.
                textColorAnim = ObjectAnimator.ofInt(submitBtn, "textColor", getApplication().getResources().getColor(R.color.svr),getApplication().getResources().getColor(R.color.grn));
                textColorAnim.setDuration(1000);
                textColorAnim.setEvaluator(new ArgbEvaluator());
                textColorAnim.setRepeatCount(ValueAnimator.INFINITE);
                textColorAnim.setRepeatMode(ValueAnimator.REVERSE);
                textColorAnim.start();
                // set text
                submitBtn.setText("Next >");
                // prepare next question and execute
                prepareNextQuestion(1);
                // prepareNextQuestion above makes submit act as Next, and this five-second
                // countdown moves on if the user does nothing.
                startAutoNext(5000);

            }
        });
    }

    /**
     * Builds the d_ao dialog; accepting dismisses it before showing the explanation, and
     * cancelling only dismisses.
     */
    private void showRewardPrompt() {
        // custom dialog
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.d_ao);
        Button btn_accept = (Button) dialog.findViewById(R.id.ba_yes);
        Button btn_cancel = (Button) dialog.findViewById(R.id.ba_no);

        btn_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showExplanation();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Enables bt_sk and replaces its skip listener; one tap shows the explanation and disables the
     * button, so it cannot restart the countdown again.
     */
    private void setupExplain() {
        final Button explainButton = (Button) findViewById(R.id.bt_sk);

        // enable button
        explainButton.setEnabled(true);

        // add listener to show the explanation
        explainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // both branches show the explanation
                Random rand = new Random();
                // nextInt(10) yields 0 to 9, so random runs from 1 to 10.
                int random = rand.nextInt(10) + 1;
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
     * Replaces the question text with the answer and explanation, sized from the stored
     * explanationLength: 30 or less uses 26, 31 to 60 uses 24, 61 and above uses 18. It also stops
     * the clock and starts a twelve-second countdown to the next screen.
     */
    private void showExplanation(){

        // get widgets
        final TextView questionView = (TextView) findViewById(R.id.mdi_qs);
        // display correct answer and explanation
        if(explanationLength <= 30){
            questionView.setTextSize(textSizeLarge);
        }
        else if(explanationLength >=31 & explanationLength <= 60){
            questionView.setTextSize(textSizeMedium);
        }
        else if(explanationLength >= 61){
            questionView.setTextSize(textSizeSmall);
        }

        // Play fade in animation
        Animation friction = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12);
        questionView.startAnimation(friction);

        // show result
        questionView.setText("Ans "+itemAnswer+"\n\n"+explanationText);

        // prevent timer from starting again
        startRun = false;
        // startAutoNext cancels any earlier countdown first, so the five-second one from
        // submitting is replaced by this longer one instead of running beside it.
        startAutoNext(12000);
    }

    /**
     * Re-enables submit and makes its click navigate; the target is handed to navigateTo, which
     * chooses the screen from navType alone.
     */
    private void prepareNextQuestion(final int target) {
        // setup next button
        final Button submitBtn = (Button) findViewById(R.id.bt_sm);

        submitBtn.setEnabled(true);
        // add listener to move on to the next question
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateTo(target);
            }
        });
    }

    // load a question row from the database
    private void loadQuestion(int[] params){
        // get cursor
        Cursor readIqt = null;
        // gr_iqt returns the cursor; readQuestion consumes and closes it.
        readIqt = database.gr_iqt(params);
        readQuestion(readIqt);
    }

    /**
     * Copies columns 0 to 36 into the item fields by position, so the query's column order must
     * match these indexes. Each row overwrites the fields, leaving the last row's values; an empty
     * cursor leaves the fields as they were.
     */
    private void readQuestion(Cursor readIqt) {

        // while cursor has records
        if (readIqt.moveToFirst()) {
            do {
                // load items into data
                itemId = readIqt.getInt(0);
                itemType = readIqt.getInt(1);
                itemAnswerLength = readIqt.getInt(2);
                itemAnswer = readIqt.getString(3);
                altAnswerLength = readIqt.getInt(4);
                altAnswer = readIqt.getString(5);
                hintCount = readIqt.getInt(6);
                answerHint = readIqt.getString(7);
                unitName = readIqt.getString(8);
                itemHasExplanation = readIqt.getInt(9);
                explanationText = readIqt.getString(10);
                explanationLength = readIqt.getInt(11);
                itemQuestion = readIqt.getString(12);
                itemQuestionLength = readIqt.getInt(13);
                optionOneText = readIqt.getString(14);
                optionTwoText = readIqt.getString(15);
                optionThreeText = readIqt.getString(16);
                optionFourText = readIqt.getString(17);
                optionFiveText = readIqt.getString(18);
                optionSixText = readIqt.getString(19);
                optionSevenText = readIqt.getString(20);
                optionEightText = readIqt.getString(21);
                optionNineText = readIqt.getString(22);
                optionTenText = readIqt.getString(23);
                optionElevenText = readIqt.getString(24);
                optionTwelveText = readIqt.getString(25);
                itemTimesAttempted = readIqt.getInt(26);
                bestTime = readIqt.getString(27);
                extraOneText = readIqt.getString(28);
                extraTwoText = readIqt.getString(29);
                extraThreeText = readIqt.getString(30);
                nextOne = readIqt.getInt(31);
                nextTwo = readIqt.getInt(32);
                nextThree = readIqt.getInt(33);
                nextFour = readIqt.getInt(34);
                itemTimesCorrect = readIqt.getInt(35);
                itemCasual = readIqt.getInt(36);

            } while (readIqt.moveToNext());
        }
        // Closed after reading whether or not any row was found.
        readIqt.close();
    }

    // method to open the database
    private void openDatabase() {
        // Must run before any load, since every later query and update goes through this instance.
        database = new IQdb(this);
        database.open();
    }

    /**
     * Tears down everything that could still fire after the screen is gone: the rewarded ad, the
     * clock loop, the two repeating animators, the database and the pending countdown.
     */
    @Override
    protected void onDestroy() {
        mRewardedVideoAd.destroy(this);
        super.onDestroy();
        onLowmemory();
        startRun = false;
        // Removing all callbacks ends the self-reposting clock runnable started in startTimer.
        handler.removeCallbacksAndMessages(null);
        if (whyColorAnim != null) { whyColorAnim.cancel(); }
        if (textColorAnim != null) { textColorAnim.cancel(); }
        database.close();
        // stop timer
        if(autoNextTimer != null){
            // Cancelling stops onFinish from calling navigateTo and starting an activity from a
            // destroyed one.
            autoNextTimer.cancel();
        }
    }

    @Override
    protected void onResume() {
        mRewardedVideoAd.resume(this);
        super.onResume();
        database.open();
        // resumeRun starts as true, so the first resume keeps the clock running; later resumes
        // restore the state saved in onPause.
        startRun = resumeRun;
    }

    @Override
    protected void onPause() {
        mRewardedVideoAd.pause(this);
        super.onPause();
        // Remembers whether the clock was running, then pauses it while the screen is hidden.
        resumeRun = startRun;
        startRun = false;
        // stop timer if paused
        if(autoNextTimer != null){
            // The countdown is not restarted in onResume, so after returning the user moves on
            // with the submit button.
            autoNextTimer.cancel();
        }
    }

    /**
     * Rolls gy_zt with the given probability and, on success, loads a new interstitial and shows
     * it as soon as onAdLoaded fires; with 0.25 about one call in four requests an ad.
     */
    private void showInterstitial( double probability) {

        if(gy_zt(probability)){
            interstitial = new InterstitialAd(Ofiv.this);
            interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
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
     * Runtime.gc is only a request; the runtime decides whether to collect.
     */
    public void onLowmemory() {
        Runtime.getRuntime().gc();
    }

    // method to load banner ad
    private void loadBannerAd() {
        // Load ads into Banner Ads
        final AdView adView = (AdView)findViewById(R.id.bp_adv);
        // Loads a banner into the bp_adv view from the layout with a default request.
        adView.loadAd(new AdRequest.Builder().build());
    }

    //  method to handle the Back button press
    private static long back_pressed;
    /**
     * back_pressed is static, so the last press time is shared by every instance of this screen.
     */
    @Override
    public void onBackPressed() {
        // Exits on a second press within 1.5 seconds: a first press at time t stores t, and a
        // press at t plus 1000 ms satisfies t + 1500 > now.
        if (back_pressed + 1500 > System.currentTimeMillis()) super.onBackPressed();
        else exx_t();
    }

    /**
     * Shows the exit hint and records the press time that onBackPressed compares against.
     */
    public void exx_t() {
        Toast toast = Toast.makeText(getBaseContext(), "Press back again to exit.", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 300);
        toast.show();
        back_pressed = System.currentTimeMillis();
    }

    // Load the video ad

    private void loadRewardedVideoAd() {
        // Requests a rewarded ad with a default request; results arrive through the listener
        // methods below.
        mRewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",
                new AdRequest.Builder().build());
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    /**
     * Requests a new rewarded ad after each close so another one can load for later use.
     */
    @Override
    public void onRewardedVideoAdClosed() {

        // reload ad
        loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode){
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
     * Shows the explanation when the rewarded video finishes, sized from the real string length:
     * 40 or fewer characters use 30, 41 to 100 use 26, 101 or more use 22, so a 120-character
     * explanation shows at 22.
     */
    @Override
    public void onRewardedVideoCompleted() {

        // Populate text to be displayed
        TextView questionView = (TextView)findViewById(R.id.mdi_qs);
        Animation qsAnim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.app12);
        questionView.startAnimation(qsAnim);

        if(explanationText.length() <= 40){
            questionView.setTextSize(30.0f);
        }
        else if(explanationText.length() >=41 & explanationText.length() <= 100){
            questionView.setTextSize(26.0f);
        }
        else if(explanationText.length() >= 101){
            questionView.setTextSize(22.0f);
        }

        // show the answer together with the explanation when answerFlag is 1
        if(answerFlag == 1){
            // show entire answer
            questionView.setText(itemAnswer+"\n\n"+explanationText);
        }
        else{
            // dont show answer
            questionView.setText(explanationText);
        }
    }

    /**
     * Sets connectedFlag to 1 or 0 from isOnline; it is called from onCreate, so the flag does not
     * follow later network changes.
     */
    public void checon() {
        if(isOnline()){
            connectedFlag = 1;
        }else{
            connectedFlag = 0;
        }
    }

    /**
     * Same dialog flow as showRewardPrompt; this one is opened by the ? button set up in
     * setupWhyButton.
     */
    public void openDialog(){
        // custom dialog offering the explanation
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.d_ao);
        // set the custom dialog components - text, image and button
        Button btn_accept = (Button) dialog.findViewById(R.id.ba_yes);
        Button btn_cancel = (Button) dialog.findViewById(R.id.ba_no);

        // if button is clicked, close the dialog and show the explanation
        btn_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showExplanation();
            }
        });
        // if button is clicked , close the custom dialog
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    // method to check if device is online

    protected boolean isOnline() {
        // getActiveNetworkInfo returns null when no network is active, which counts as offline; a
        // connection still being set up counts as online.
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Reads six counters from the database, casting each long to int, and fills the three status
     * labels.
     */
    private void loadCounts() {
        // read the counts and the type for the next question
        availableCount = (int)database.pr_ct();
        // navType is read here rather than at navigation time, so the destination is fixed when
        // the screen opens.
        navType = (int)database.rd_ty();
        correctToday = (int)database.ac_to();
        todayAnswered = (int)database.an_to();
        totalCorrect = (int)database.tt_ac();
        totalBest = (int)database.tt_bt();
        // create strings
        final CharSequence tc = String.valueOf(correctToday);
        final String ot = String.valueOf(todayAnswered);

        TextView attemptedView = (TextView)findViewById(R.id.mli_tr);
        TextView remainView = (TextView)findViewById(R.id.mli_ar);
        TextView bestTimeView = (TextView)findViewById(R.id.mli_at);

        // For example 3 correct of 7 answered today shows 3 /7 today.
        attemptedView.setText(tc+" /"+ot+" today");
        // The ratio is truncated before display: 250 correct gives 250/501 = 0.499, times 100 is
        // 49.9, the int cast makes 49 and the float cast prints 49.0 % so far.
        remainView.setText((float)(int)(((double)totalCorrect/501)*100)+" % so far");
        // display if item was attempted
        if(itemTimesAttempted == 0){
            // nothing shown for items not yet attempted
        }
        else if(itemTimesAttempted >=1){
            // Uses the attempt count loaded in onCreate, before this visit's answer: 1 and 2 get
            // words, 3 or more get the number, and 0 leaves the label as the layout set it.
            if(itemTimesAttempted == 1){
                bestTimeView.setText("attempted once.");
            }
            else if(itemTimesAttempted == 2){
                bestTimeView.setText("attempted twice.");
            }
            else{
                bestTimeView.setText("attempted "+(String.valueOf(itemTimesAttempted))+" times");
            }
        }
    }

    /**
     * Makes bt_sk a skip button that calls navigateTo(2); showFeedback later reassigns or disables
     * this same button.
     */
    private void setupSkipButton() {
        final Button skipButton = (Button) findViewById(R.id.bt_sk);

        // enable button
        skipButton.setEnabled(true);
        skipButton.setText("skip");
        // add listener to skip to the next question
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateTo(2);
            }
        });
    }

    private void loadTopic() {
        // retrieve settings
        readTopic(database.gd_tt());
    }

    /**
     * Copies columns 0 to 21 of the topic cursor into the topic fields by position; with several
     * rows the last one wins, and the cursor is closed afterwards.
     */
    private void readTopic(Cursor readCamp) {
        // while cursor has records
        if (readCamp.moveToFirst()) {
            do {
                // load items into data structure
                topicId = readCamp.getInt(0);
                topicCheckDate =readCamp.getLong(1);
                topicFirstDay = readCamp.getLong(2);
                topicQuestionCount = readCamp.getInt(3);
                topicTotal = readCamp.getInt(4);
                topicTotalAnswered = readCamp.getInt(5);
                topicTotalRight = readCamp.getInt(6);
                topicStreak = readCamp.getInt(7);
                topicActive = readCamp.getInt(8);
                topicBestTotal = readCamp.getInt(9);
                topicCompletedQuestions = readCamp.getInt(10);
                topicCategory = readCamp.getInt(11);
                topicCleared =readCamp.getInt(12);
                topicRequests =readCamp.getInt(13);
                topicExtraOne= readCamp.getString(14);
                topicExtraTwo= readCamp.getString(15);
                topicExtraThree= readCamp.getString(16);
                topicIntOne = readCamp.getInt(17);
                topicIntTwo = readCamp.getInt(18);
                topicIntThree = readCamp.getInt(19);
                topicIntFour = readCamp.getInt(20);
                topicDueDate= readCamp.getLong(21);

            } while (readCamp.moveToNext());
        }
        readCamp.close();
    }

    /**
     * Converts the current time to whole seconds, lets ml_tjd turn it into a day value, and
     * records the first day and any day change in the database.
     */
    private void updateDates() {

        // update today
        Calendar c=Calendar.getInstance();
        currentMillis = c.getTimeInMillis() ;
        // divide by 1000 to get whole seconds
        long divided = currentMillis/1000;
        // Integer division drops the milliseconds, so 5,999 ms becomes 5 seconds before ml_tjd
        // sees it.
        long today = database.ml_tjd(divided);
        // first run store the day
        if(topicFirstDay == 0 ){
            // A topicFirstDay of 0 means no first day has been stored, so both first day and check
            // date are set to today.
            database.u_fda(today);
            database.u_cd(today);
        }
        // reset the stored date when the day changes
        if(topicCheckDate == today){
            // The comparison uses the topicCheckDate loaded before this method wrote anything, so
            // the u_cd call above does not change which branch runs; the same day passes 9L to
            // u_cas.
            database.u_cas(9L);
        }
        else if(topicCheckDate != today){
            // A changed day stores today as the new check date before passing 7L to u_cas.
            database.u_cd(today);
            database.u_cas(7L);
        }
    }

    /**
     * Cancels any pending countdown, then starts the activity matching navType with CLEAR_TOP and
     * finishes this one. The target argument does not affect which branch runs, and a navType
     * matching no branch leaves this screen open.
     */
    private void navigateTo(int target) {
        // cancel
        if(autoNextTimer != null){
            autoNextTimer.cancel();
        }
        if(navType == 1102){
            Intent i = new Intent(this, Otent.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  // clears activities above the target
            startActivity(i);
            finish();
        }
            else if(navType == 141){
            Intent i = new Intent(this, Ofou.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  // clears activities above the target
            startActivity(i);
            finish();
        }
        else if(navType == 151){
            // navType 151 starts a fresh instance of this screen, which loads and draws again
            // through onCreate.
            Intent i = new Intent(this, Ofiv.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  // clears activities above the target
            startActivity(i);
            finish();
        }
        else if(navType == 161){
            Intent i = new Intent(this, Osix.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  // clears activities above the target
            startActivity(i);
            finish();
        }
        else if(navType == 162){
            Intent i = new Intent(this, Osixt.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  // clears activities above the target
            startActivity(i);
            finish();
        }
        else if(navType == 181){
            Intent i = new Intent(this, Oeig.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  // clears activities above the target
            startActivity(i);
            finish();
        }
        else if(navType == 2101){
            Intent i = new Intent(this, Tten.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  // clears activities above the target
            startActivity(i);
            finish();
        }
       else if(navType == 2102){
            Intent i = new Intent(this, Ttent.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  // clears activities above the target
            startActivity(i);
            finish();
        }
        else if(navType == 2121){
            Intent i = new Intent(this, Ttwe.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  // clears activities above the target
            startActivity(i);
            finish();
        }
        else if(navType == 2122){
            Intent i = new Intent(this, Ttwet.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  // clears activities above the target
            startActivity(i);
            finish();
        }
        else if(navType == 2121){
            Intent i = new Intent(this, Ttwe.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  // clears activities above the target
            startActivity(i);
            finish();
        }
        else if(navType == 241){
            Intent i = new Intent(this, Tfou.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  // clears activities above the target
            startActivity(i);
            finish();
        }
        else if(navType == 251){
            Intent i = new Intent(this, Tfiv.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  // clears activities above the target
            startActivity(i);
            finish();
        }
        else if(navType == 281){
            Intent i = new Intent(this, Teig.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  // clears activities above the target
            startActivity(i);
            finish();
        }
          else if(navType == 282){
            Intent i = new Intent(this, Teigt.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  // clears activities above the target
            startActivity(i);
            finish();
        }
        else if(navType == 2129){
            Intent i = new Intent(this, Ttweh.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  // clears activities above the target
            startActivity(i);
            finish();

        }

    }

    /**
     * Starts a countdown of target milliseconds that ticks every second; the same number is also
     * passed on as the navigation target.
     */
    private void startAutoNext(int target) {
        // One countdown at a time: the old one is cancelled before its onFinish can navigate.
        if (autoNextTimer != null) { autoNextTimer.cancel(); }
        autoNextTimer = new CountDownTimer(target, 1000) {

            public void onTick(long millisUntilFinished) {
                Button submitBtn = (Button) findViewById(R.id.bt_sm);
                // using sdf
                SimpleDateFormat sdf = new SimpleDateFormat("s");
                // The s pattern prints the seconds field of a Date built from the remaining
                // milliseconds, so 4,990 ms shows as next in 4s; this holds because the countdowns
                // used here are under a minute.
                submitBtn.setText("next in "+sdf.format(new Date(millisUntilFinished))+"s");
                final int finalTarget = target;
                // Re-installs the Next listener on every tick, keeping submit pointed at
                // navigateTo while the label changes.
                prepareNextQuestion(finalTarget);
            }

            // Reached only if nothing cancelled the countdown first.
            public void onFinish() {
                // navigateTo
                navigateTo(target);
            }
        }.start();
    }

    /**
     * Math.random returns a value in [0, 1), so a chance of 0.3 succeeds about 30% of the time, 0
     * or less never and 1 or more always.
     */
    public static boolean gy_zt(double chance) {
        double dice = Math.random();
        if( dice < chance ) {
            return true;
        }
        return false;
    }

    /**
     * Runs after loadCounts; the ck_end result is cast to int and rs_tt is called only on an exact
     * match with 501.
     */
    private void checkEnd() {
        // check if at end
        if((int)database.ck_end() == 501 ){
            database.rs_tt();
        }
    }

    /**
     * Sets up the ? button on mdi_tc from the itemHasExplanation and connectedFlag values already
     * loaded. With an explanation but no connection neither branch runs, so the button keeps its
     * layout state.
     */
    private void setupWhyButton() {
        final Button hintButton = (Button) findViewById(R.id.mdi_tc);
        int canHint = itemHasExplanation==1 ? 1 : 0;
        int havePrem = connectedFlag==1 ? 1 : 0;

        // Tapping ? before answering also reaches showExplanation through openDialog, which stops
        // the clock and starts the twelve-second countdown.
        if((canHint & havePrem) != 0){
            // enable button
            hintButton.setEnabled(true);

            // set text
            hintButton.setText("?");

            // add listener to show hint
            hintButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // show custom dialog
                    openDialog();
                }
            });
        }else if(itemHasExplanation == 0){
            // disable button
            hintButton.setEnabled(false);
            // set text
            hintButton.setText(" ");
        }
    }
}

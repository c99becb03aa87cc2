/*
 * Runs one question screen where the user picks exactly two of six answer buttons, submits the
 * pair, and then moves on to a screen chosen from a stored test type. onCreate reads a question
 * row and a test row from IQdb into fields, updates date and count data, and then wires up the
 * timer, the six choice buttons, skip and the explanation button. The choice handlers share
 * firstSelection, secondSelection and selectionState, and a second pick installs the submit
 * handler. Submitting grades the pair in order, writes counters back through IQdb, and turns
 * submit into a Next button backed by a countdown. navigateToType is reached from Next, skip or
 * that countdown; it starts the activity that matches testType and finishes this one.
 */
package com.solretor.dailyiqtests;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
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
 * Implements RewardedVideoAdListener so the rewarded video instance created in onCreate reports
 * back here. Of its callbacks, only onRewardedVideoAdClosed and onRewardedVideoCompleted have
 * bodies.
 */
public class Osixt extends Activity implements RewardedVideoAdListener{

    private String tag = "za";

    /**
     * Holds the activity as a Context so the dialog builders inside anonymous listeners can reach
     * it without a qualified this.
     */
    final Context context = this;
    /**
     * Gates whether the once-a-second runnable advances seconds. Submit, showExplanation, onPause
     * and onDestroy clear it, and it is saved under "startRun".
     */
    private boolean timerRunning;
    /**
     * Main-thread handler that carries the repeating timer runnable. onDestroy removes all of its
     * callbacks, which is the only thing that stops the loop.
     */
    private final Handler handler = new Handler();
    /**
     * Records in onPause whether counting was on, so onResume restores that state instead of
     * always restarting the count. It starts true, so the first onResume after onCreate leaves the
     * timer counting.
     */
    private boolean resumeRun = true;
    private AdView adView;
    private RewardedVideoAd rewardedVideoAd;
    private InterstitialAd interstitial;

    /**
     * Elapsed seconds on this question. It is shown as h:mm:ss and passed to u_bt on a correct
     * answer; it is saved and restored across recreation.
     */
    private int seconds = 0;

    String dateFormat = "dd MMMM yyyy";

    /**
     * Stays 1 here, so onRewardedVideoCompleted puts both answers in front of the explanation
     * text.
     */
    int showAnswerFlag = 1;

    /**
     * Text sizes in sp that displayQuestion and showExplanation choose between by text length.
     * Button sizes and the result text use their own literal values instead.
     */
    int textSizeLarge = 26;
    int textSizeMedium = 24;
    int textSizeSmall = 18;

    /**
     * Auto-advance timer from startAutoNext. It is cancelled before each replacement, in onPause,
     * in onDestroy and in navigateToType, so at most one counts down at a time.
     */
    CountDownTimer countdownTimer;

    /**
     * Number of answers currently picked, from 0 to 2. A second pick sets it to 2 and enables
     * submit, and any deselect lowers it by one. With two picks held, a third button tap matches
     * no branch and is ignored.
     */
    int selectionState = 0;

    /**
     * Texts of the two picked choices. On submit they are compared with correctAnswer and
     * alternativeAnswer respectively. A deselect sets the slot to a single space rather than an
     * empty string.
     */
    String firstAnswer = "";
    String secondAnswer = "";
    /**
     * Copies of the six option texts as displayQuestion put them on the buttons. The click
     * handlers read these copies rather than the buttons' text.
     */
    String choiceOne = " ";
    String choiceFour = " ";
    String choiceTwo = " ";
    String choiceFive = " ";
    String choiceThree = " ";
    String choiceSix = " ";

    /**
     * Button number, 1 to 6, held in the first and second slot, or 0 when the slot is empty. Which
     * slot a pick lands in decides which expected answer it is graded against.
     */
    int firstSelection = 0;
    int secondSelection = 0;
    String answerSpacer = " ";
    /**
     * Holds the colour animator started most recently. Submit assigns it first for the why button
     * and then again for the submit button.
     */
    ObjectAnimator textColorAnimator;
    /**
     * Separate handle on the why button's animator, because textColorAnimator is reassigned to the
     * submit button's animator. Keeping both lets onDestroy cancel both.
     */
    ObjectAnimator whyColorAnim;
    /**
     * Static, so the time of the last exit-warning press is shared by every instance of this
     * activity. onBackPressed exits only within 1500 ms of it, and a value of 0 means no press
     * yet.
     */
    private static long lastBackPressed;

    //Fields read from the question cursor.
    int questionId = 0;
    /**
     * readQuestion fills the question fields by column position, from 0 to 36. Reordering the
     * query's columns would shift every value silently, because each field takes the column at its
     * fixed index.
     */
    String optionFour = "";
    int questionType = 0;
    String optionFive = "";
    int correctAnswerLength = 0;
    String optionSix = "";
    /**
     * Expected text for the first slot. Grading uses String.equals, so the case and spacing must
     * match the option text exactly.
     */
    String correctAnswer = "";
    String optionSeven = "";
    int alternativeAnswerLength = 0;
    String optionEight = "";
    /**
     * Expected text for the second slot. Because the slots are checked in order, the right two
     * options picked in the reverse order are graded Incorrect unless both expected values are
     * equal.
     */
    String alternativeAnswer = "";
    String optionNine = "";
    int hintCount = 0;
    String optionTen = "";
    String answerHint = "";
    String optionEleven = "";
    String unitName = "";
    String optionTwelve = "";
    /**
     * Set to 1 when the row has an explanation. Together with onlineFlag, it decides whether the
     * "?" button and the post-submit why button are enabled.
     */
    int hasExplanation = 0;
    /**
     * Attempts so far, read from column 26. Submit writes attemptCount + 1 through u_tim, and
     * updateCounts turns it into "once", "twice" or "N times".
     */
    int attemptCount = 0;
    String explanationText = "";
    String bestTime = "";
    /**
     * Length value stored with the row, used only to size the text in showExplanation.
     * onRewardedVideoCompleted measures explanationText itself instead.
     */
    int explanationLength = 0;
    String subjectOne = "";
    String questionText = "";
    String subjectTwo = "";
    /**
     * Stored length of the question text. displayQuestion maps it to one of the three text sizes.
     */
    int questionLength = 0;
    String subjectThree = "";
    String optionOne = "";
    int nextOne = 0;
    String optionTwo = "";
    int nextTwo = 0;
    String optionThree = "";
    int nextThree = 0;
    int nextFour = 0;
    int casualCount = 0;
    /**
     * Correct-answer count from column 35. A correct submit writes correctCount + 1 through u_tac.
     */
    int correctCount = 0;
    /**
     * Set once by checon at the start of onCreate, before setupWhyButton and the submit handler
     * read it. It is not refreshed if connectivity changes later.
     */
    int onlineFlag = 0;
    /**
     * updateCounts fills this field and the five below it from separate IQdb queries. Each query
     * result is cast from long to int.
     */
    int availableCount = 0;
    /**
     * Drives navigateToType. Every exit from this screen goes to the activity matched to this
     * value.
     */
    int testType = 0;
    int activeToday = 0;
    int todayAnswered = 0;
    int totalAnswered = 0;
    int totalBestTime = 0;

    //Fields read from the test cursor.
    int testId = 0;
    /**
     * readTest fills the test fields by column position, from 0 to 21. When the cursor holds
     * several rows, each row overwrites the previous one, so the last row wins.
     */
    int testCategory = 0;
    /**
     * Day number stored with the test row. checkDate compares it with today's day number from
     * ml_tjd.
     */
    long testDate = 0;
    int testLevelQuestions = 0;
    /**
     * A value of 0 means the first active day is not set yet; checkDate then stores today's day
     * number through u_fda and u_cd.
     */
    long firstDayActive = 0;
    int requiredScore = 0;
    int questionCount = 0;
    String testSubjectOne = "";
    int questionTotal = 0;
    String testSubjectTwo = "";
    int totalQuestionsAnswered = 0;
    String testSubjectThree = "";
    int timesAnsweredRight = 0;
    int testIndexOne = 0;
    int answerStreak = 0;
    int testIndexTwo = 0;
    int activeCount = 0;
    int testIndexThree = 0;
    int bestTotalTime = 0;
    int testIndexFour = 0;
    int completedQuestions = 0;
    long testDateTime = 0;

    /**
     * Current time in milliseconds, captured in checkDate and kept in this field.
     */
    long currentMillis = 0;

    //Database connection class
    IQdb database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.o_six_t);

        // Sets onlineFlag first, because setupWhyButton and the submit handler read it later.
        checon();
        // Ads are initialised, the rewarded video is requested and the banner is loaded before any
        // question data is read.
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();
        loadBannerAd();

        // The database must be open before any of the reads and writes that follow.
        this.openDatabase();

        // Fills the question fields from gr_iqt using these two values. displayQuestion,
        // updateCounts and setupWhyButton all read those fields, so this call must come first.
        this.loadQuestion(new int[] {162,11});

        this.displayQuestion();

        // Reads the test row before checkDate, which compares testDate and firstDayActive against
        // today.
        loadTest();

        this.checkDate();

        // Reads attemptCount from the question row, so this call must come after loadQuestion.
        this.updateCounts();

        this.checkEnd();

        // Passes the id of the question just loaded to u_cel, so this call must come after
        // loadQuestion.
        database.u_cel(questionId);

        setupSkipButton();

        // Restores the elapsed seconds so the count continues after recreation. startTimer then
        // sets timerRunning to true whatever flag was restored.
        if (savedInstanceState != null)
        {
            seconds = savedInstanceState.getInt( "seconds");
            timerRunning = savedInstanceState.getBoolean( "startRun");
        }

        // Started once per onCreate. A second call would post a second loop, and seconds would
        // then advance twice per second.
        startTimer();

        // Installs the six choice handlers and leaves submit disabled until two picks exist.
        setupChoiceClicks();

        // Runs last because it needs hasExplanation, from the question row, and onlineFlag, from
        // checon.
        setupWhyButton();

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
        // These keys must match the ones read in onCreate, or the restored values fall back to the
        // defaults.
        savedInstanceState.putInt("seconds", seconds);
        savedInstanceState.putBoolean("startRun", timerRunning);
    }

    /**
     * The runnable reposts itself every 1000 ms until onDestroy removes it. timerRunning only
     * gates the increment, so the display keeps refreshing while counting is paused. For example,
     * seconds = 3725 shows "1:02:05".
     */
    private void startTimer(){

        timerRunning = true;

        final TextView timeView = (TextView)findViewById(R.id.mli_tm);

        handler.post(new Runnable() {

            @Override
            public void run() {

                // Example of the split: 3725 / 3600 = 1 hour, 3725 % 3600 = 125, and 125 / 60 = 2
                // minutes. Then 3725 % 60 = 5, so the text reads 1:02:05.
                int hours = seconds/3600;
                int minutes = (seconds%3600)/60;
                int secs = seconds%60;
                String time = String.format("%d:%02d:%02d", hours, minutes, secs);

                timeView.setText(time);

                // While paused, the runnable still redraws the same value but does not increment
                // it.
                if (timerRunning) {
                    seconds ++;
                }

                // Reposting from inside run keeps the loop alive. The handler holds this runnable
                // until onDestroy removes it.
                handler.postDelayed(this, 1000);

            }
        });
    }

    /**
     * Fills the question text and the six option buttons from the fields set by readQuestion,
     * sizing each by length. Called once from onCreate, right after loadQuestion.
     */
    private void displayQuestion(){

        final TextView questionDisplay = (TextView)findViewById(R.id.mdi_qs);
        final Button q1 = (Button) findViewById(R.id.op_one);
        final Button q2 = (Button) findViewById(R.id.op_two);
        final Button q3 = (Button) findViewById(R.id.op_thr);
        final Button q4 = (Button) findViewById(R.id.op_fou);
        final Button q5 = (Button) findViewById(R.id.op_fiv);
        final Button q6 = (Button) findViewById(R.id.op_six);


        // Picks a size from questionLength. For example, a length of 75 falls in 41 to 100 and
        // gets textSizeMedium, which is 24 sp.
        if (questionLength <= 40)
        {
            questionDisplay.setTextSize(textSizeLarge);
        }
        else if (questionLength >= 41 & questionLength <= 100)
        {
            questionDisplay.setTextSize(textSizeMedium);
        }
        else if (questionLength >= 101)
        {
            questionDisplay.setTextSize(textSizeSmall);
        }

        q1.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.app7));
        // Stored text uses "qwq" as a line-break marker; every occurrence is replaced with a
        // newline before display.
        questionDisplay.setText(questionText.replace("qwq","\n"));

        // The six options keep their stored order, so button N always shows option N and holds
        // choice N.
        ArrayList<String> choices = new ArrayList<String>();


        choices.add(optionOne);
        choices.add(optionTwo);
        choices.add(optionThree);
        choices.add(optionFour);
        choices.add(optionFive);
        choices.add(optionSix);

        q1.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.app12));
        q2.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.app12));
        q3.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.app12));
        q4.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.app12));
        q5.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.app12));
        q6.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.app12));

        // The click handlers assign these copies to firstAnswer and secondAnswer, so they must
        // match what each button shows.
        choiceOne = choices.get(0);
        choiceTwo = choices.get(1);
        choiceThree = choices.get(2);
        choiceFour = choices.get(3);
        choiceFive = choices.get(4);
        choiceSix = choices.get(5);

        // True if any option is six characters or longer. In that case all six buttons drop to 16
        // sp together so they stay the same size. For example, options "12", "7" and "100000" give
        // true because of the last one.
        boolean longChoice = choiceOne.length() >= 6 | choiceTwo.length() >= 6 |
                choiceThree.length() >= 6 | choiceFour.length() >= 6 |
                choiceFive.length() >= 6 | choiceSix.length() >= 6 ;

        if (longChoice == true)
        {
            q1.setTextSize(16);
            q2.setTextSize(16);
            q3.setTextSize(16);
            q4.setTextSize(16);
            q5.setTextSize(16);
            q6.setTextSize(16);
        }
        else{
            q1.setTextSize(18);
            q2.setTextSize(18);
            q3.setTextSize(18);
            q4.setTextSize(18);
            q5.setTextSize(18);
            q6.setTextSize(18);
        }

        // Sets the button labels from the same list as the choice copies, keeping text and stored
        // value in step.
        q1.setText(choices.get(0));
        q2.setText(choices.get(1));
        q3.setText(choices.get(2));
        q4.setText(choices.get(3));
        q5.setText(choices.get(4));
        q6.setText(choices.get(5));

    }

    /**
     * Wires the six option buttons into one shared selection machine. Tapping a held button
     * releases it, a first tap from nothing fills slot one, and a second tap fills the free slot
     * and enables submit. Each handler repeats this logic with its own button number and choice
     * text.
     */
    private void setupChoiceClicks(){


        final TextView m_one = (TextView)findViewById(R.id.mad_one);
        final TextView m_two = (TextView)findViewById(R.id.mad_two);

        final Button c_one = (Button) findViewById(R.id.op_one);
        final Button c_two = (Button) findViewById(R.id.op_two);
        final Button c_thr = (Button) findViewById(R.id.op_thr);
        final Button c_fou = (Button) findViewById(R.id.op_fou);
        final Button c_fiv = (Button) findViewById(R.id.op_fiv);
        final Button c_six = (Button) findViewById(R.id.op_six);

        final Button c_sub = (Button) findViewById(R.id.bt_sm);
        // Submit starts disabled; only a second pick enables it, and releasing one of two picks
        // disables it again.
        c_sub.setEnabled(false);

        // Button 1's handler. Its branches are checked in order: release if held, first pick if
        // none held, second pick if one held. With two held, a tap here does nothing.
        c_one.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Releasing a held button clears its slot to 0 and its answer to a single space,
                // and lowers the state by one. The other slot keeps its pick, so releasing the
                // first pick can leave only slot two filled.
                if (firstSelection == 1 | secondSelection == 1){

                    c_one.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_sub.setTextColor(getApplication().getResources().getColor(R.color.lgy));

                    if (firstSelection == 1){
                        firstSelection = 0;
                        firstAnswer = " ";
                        m_one.setText("");
                    }
                    else if (secondSelection == 1){
                        secondSelection = 0;
                        secondAnswer = " ";
                        m_two.setText("");
                    }

                    // Going from 2 picks to 1 greys submit with the dis5 animation and disables
                    // it, so an incomplete pair cannot be graded.
                    if (selectionState == 1){
                        selectionState = 0;
                    }
                    else if (selectionState == 2){
                        selectionState = 1;
                        Animation disAnim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.dis5);
                        c_sub.startAnimation(disAnim);
                        c_sub.setEnabled(false);

                    }
                }

                else if (selectionState == 0)
                {
                    // First pick from an empty state. Only this button is highlighted, and it goes
                    // into slot one.
                    c_one.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    c_two.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_thr.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_fou.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_fiv.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_six.setTextColor(getApplication().getResources().getColor(R.color.bgy));

                    firstSelection = 1;
                    firstAnswer = choiceOne;

                    // State 0 always means both slots are empty: the only way back to 0 is
                    // releasing the last held pick.
                    selectionState = 1;

                    m_one.setText(choiceOne);

                }
                else if (selectionState == 1)
                {
                    // Second pick: this button and the pick still held keep the selected colour,
                    // and all others are reset. The new pick fills whichever slot is empty.
                    c_one.setTextColor(getApplication().getResources().getColor(R.color.svr));

                    if (firstSelection == 2 | secondSelection == 2)
                    {
                        c_two.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    }
                    else{
                        c_two.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }

                    if (firstSelection == 3 | secondSelection == 3)
                    {
                        c_thr.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    }
                    else{
                        c_thr.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }

                    if (firstSelection == 4 | secondSelection == 4)
                    {
                        c_fou.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    }
                    else{
                        c_fou.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }

                    if (firstSelection == 5 | secondSelection == 5)
                    {
                        c_fiv.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    }
                    else{
                        c_fiv.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }

                    if (firstSelection == 6 | secondSelection == 6)
                    {
                        c_six.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    }
                    else{
                        c_six.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }

                    // The new pick fills whichever slot is empty. Example: pick 3 then 5 gives
                    // first=3 and second=5. Release 3 and pick 1, and the result is first=1,
                    // second=5.
                    if (firstSelection == 0)
                    {
                        firstSelection = 1;
                        firstAnswer = choiceOne;
                        m_one.setText(choiceOne);
                    }
                    else{
                        secondSelection = 1;
                        secondAnswer = choiceOne;
                        m_two.setText(choiceOne);
                    }

                    // Two picks held, so any further tap on an unpicked button falls through every
                    // branch until one pick is released.
                    selectionState = 2;

                    // Submit turns green and becomes clickable only at this point.
                    c_sub.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    c_sub.setEnabled(true);
                    String f_ans = firstAnswer;
                    String s_ans = secondAnswer;
                    // Installs the grading listener on submit. Repeating the call on every second
                    // pick only replaces the same listener.
                    setupSubmit();
                }
            }
        });

        // Button 2's handler. It runs the same machine as button 1, using 2 as the slot value and
        // choiceTwo as the answer text.
        c_two.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                // Button 2 is held in one of the slots, so this tap releases it from whichever
                // slot holds it.
                if (firstSelection == 2 | secondSelection == 2){

                    c_two.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_sub.setTextColor(getApplication().getResources().getColor(R.color.lgy));

                    if (firstSelection == 2){
                        firstSelection = 0;
                        firstAnswer = " ";
                        m_one.setText("");
                    }
                    else if (secondSelection == 2){
                        secondSelection = 0;
                        secondAnswer = " ";
                        m_two.setText("");
                    }

                    if (selectionState == 1){
                        selectionState = 0;
                    }
                    else if (selectionState == 2){
                        selectionState = 1;
                        Animation disAnim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.dis5);
                        c_sub.startAnimation(disAnim);
                        c_sub.setEnabled(false);

                    }
                }
                else if (selectionState == 0) {
                    // First pick: only button 2 is highlighted, and choiceTwo goes into slot one.
                    c_one.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_two.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    c_thr.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_fou.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_fiv.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_six.setTextColor(getApplication().getResources().getColor(R.color.bgy));

                    firstSelection = 2;
                    firstAnswer = choiceTwo;

                    selectionState = 1;

                    m_one.setText(choiceTwo);

                }
                else if (selectionState == 1)
                {
                    c_two.setTextColor(getApplication().getResources().getColor(R.color.svr));

                    // The colour checks run in a different order here than in button 1's handler.
                    // The result is the same: exactly the two held buttons end up highlighted.
                    if (firstSelection == 1 | secondSelection == 1)
                    {
                        c_one.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    }
                    else{
                        c_one.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }

                    if (firstSelection == 3 | secondSelection == 3)
                    {
                        c_thr.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    }
                    else{
                        c_thr.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }

                    if (firstSelection == 4 | secondSelection == 4)
                    {
                        c_fou.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    }
                    else{
                        c_fou.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }

                    if (firstSelection == 5 | secondSelection == 5)
                    {
                        c_fiv.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    }
                    else{
                        c_fiv.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }

                    if (firstSelection == 6 | secondSelection == 6)
                    {
                        c_six.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    }
                    else{
                        c_six.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }

                    // Slot one is refilled only if the earlier pick was released from it;
                    // otherwise choiceTwo goes into slot two and is graded against
                    // alternativeAnswer.
                    if (firstSelection == 0)
                    {
                        firstSelection = 2;
                        firstAnswer = choiceTwo;
                        m_one.setText(choiceTwo);
                    }
                    else{
                        secondSelection = 2;
                        secondAnswer = choiceTwo;
                        m_two.setText(choiceTwo);
                    }

                    selectionState = 2;

                    c_sub.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    c_sub.setEnabled(true);
                    String f_ans = firstAnswer;
                    String s_ans = secondAnswer;
                    // The second pick completes the pair, so the grading listener is (re)installed
                    // on submit.
                    setupSubmit();
                }
            }
        });

        // Button 3's handler, following the same three-way logic with 3 and choiceThree.
        c_thr.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A tap on button 3 while it holds a slot clears that slot and lowers the state.
                if (firstSelection == 3 | secondSelection == 3){

                    c_thr.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_sub.setTextColor(getApplication().getResources().getColor(R.color.lgy));

                    if (firstSelection == 3){
                        firstSelection = 0;
                        firstAnswer = " ";
                        m_one.setText("");
                    }
                    else if (secondSelection == 3){
                        secondSelection = 0;
                        secondAnswer = " ";
                        m_two.setText("");
                    }

                    if (selectionState == 1){
                        selectionState = 0;
                    }
                    else if (selectionState == 2){
                        selectionState = 1;
                        Animation disAnim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.dis5);
                        c_sub.startAnimation(disAnim);
                        c_sub.setEnabled(false);

                    }
                }
                else if (selectionState == 0)
                {
                    // Starting from no picks, button 3 becomes the only highlighted option and
                    // fills slot one.
                    c_one.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_two.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_thr.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    c_fou.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_fiv.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_six.setTextColor(getApplication().getResources().getColor(R.color.bgy));

                    firstSelection = 3;
                    firstAnswer = choiceThree;

                    selectionState = 1;

                    m_one.setText(choiceThree);
                }
                else if (selectionState == 1)
                {
                    c_thr.setTextColor(getApplication().getResources().getColor(R.color.svr));

                    if (firstSelection == 2 | secondSelection == 2)
                    {
                        c_two.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    }
                    else{
                        c_two.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }

                    if (firstSelection == 1 | secondSelection == 1)
                    {
                        c_one.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    }
                    else{
                        c_one.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }

                    if (firstSelection == 4 | secondSelection == 4)
                    {
                        c_fou.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    }
                    else{
                        c_fou.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }

                    if (firstSelection == 5 | secondSelection == 5)
                    {
                        c_fiv.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    }
                    else{
                        c_fiv.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }

                    if (firstSelection == 6 | secondSelection == 6)
                    {
                        c_six.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    }
                    else{
                        c_six.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }


                    // Whichever slot is empty takes button 3. The slot decides which expected
                    // answer choiceThree is compared against.
                    if (firstSelection == 0)
                    {
                        firstSelection = 3;
                        firstAnswer = choiceThree;
                        m_one.setText(choiceThree);
                    }
                    else{
                        secondSelection = 3;
                        secondAnswer = choiceThree;
                        m_two.setText(choiceThree);
                    }

                    selectionState = 2;

                    // Enabling submit here is what allows setupSubmit's listener to fire.
                    c_sub.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    c_sub.setEnabled(true);
                    String f_ans = firstAnswer;
                    String s_ans = secondAnswer;
                    setupSubmit();

                }

            }
        });

        // Button 4's handler, with the same structure, using 4 and choiceFour.
        c_fou.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Button 4 already picked: this tap releases it.
                if (firstSelection == 4 | secondSelection == 4){

                    c_fou.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_sub.setTextColor(getApplication().getResources().getColor(R.color.lgy));

                    if (firstSelection == 4){
                        firstSelection = 0;
                        firstAnswer = " ";
                        m_one.setText("");
                    }
                    else if (secondSelection == 4){
                        secondSelection = 0;
                        secondAnswer = " ";
                        m_two.setText("");
                    }

                    if (selectionState == 1){
                        selectionState = 0;
                    }
                    else if (selectionState == 2){
                        selectionState = 1;
                        Animation disAnim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.dis5);
                        c_sub.startAnimation(disAnim);
                        c_sub.setEnabled(false);

                    }
                }
                else if (selectionState == 0)
                {
                    // First pick: button 4 alone is highlighted and recorded in slot one.
                    c_one.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_two.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_thr.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_fou.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    c_fiv.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_six.setTextColor(getApplication().getResources().getColor(R.color.bgy));

                    firstSelection = 4;
                    firstAnswer = choiceFour;

                    selectionState = 1;

                    m_one.setText(choiceFour);
                }
                else if (selectionState == 1)
                {
                    c_fou.setTextColor(getApplication().getResources().getColor(R.color.svr));

                    if (firstSelection == 2 | secondSelection == 2)
                    {
                        c_two.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    }
                    else{
                        c_two.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }

                    if (firstSelection == 3 | secondSelection == 3)
                    {
                        c_thr.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    }
                    else{
                        c_thr.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }

                    if (firstSelection == 1 | secondSelection == 1)
                    {
                        c_one.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    }
                    else{
                        c_one.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }

                    if (firstSelection == 5 | secondSelection == 5)
                    {
                        c_fiv.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    }
                    else{
                        c_fiv.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }

                    if (firstSelection == 6 | secondSelection == 6)
                    {
                        c_six.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    }
                    else{
                        c_six.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }

                    // The second pick goes into the free slot, which is slot one only if that slot
                    // was released earlier.
                    if (firstSelection == 0)
                    {
                        firstSelection = 4;
                        firstAnswer = choiceFour;
                        m_one.setText(choiceFour);
                    }
                    else{
                        secondSelection = 4;
                        secondAnswer = choiceFour;
                        m_two.setText(choiceFour);
                    }

                    selectionState = 2;

                    c_sub.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    c_sub.setEnabled(true);
                    String f_ans = firstAnswer;
                    String s_ans = secondAnswer;

                    setupSubmit();
                }
            }
        });

        // Button 5's handler, with the same structure, using 5 and choiceFive.
        c_fiv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Releasing button 5 clears its slot; the state drops from 2 to 1 or from 1 to 0.
                if (firstSelection == 5 | secondSelection == 5){

                    c_fiv.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_sub.setTextColor(getApplication().getResources().getColor(R.color.lgy));

                    if (firstSelection == 5){
                        firstSelection = 0;
                        firstAnswer = " ";
                        m_one.setText("");
                    }
                    else if (secondSelection == 5){
                        secondSelection = 0;
                        secondAnswer = " ";
                        m_two.setText("");
                    }

                    if (selectionState == 1){
                        selectionState = 0;
                    }
                    else if (selectionState == 2){
                        selectionState = 1;
                        Animation disAnim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.dis5);
                        c_sub.startAnimation(disAnim);
                        c_sub.setEnabled(false);

                    }
                }
                else if (selectionState == 0)
                {
                    // First pick: button 5 alone is highlighted and fills slot one.
                    c_one.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_two.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_thr.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_fou.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_fiv.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    c_six.setTextColor(getApplication().getResources().getColor(R.color.bgy));

                    firstSelection = 5;
                    firstAnswer = choiceFive;

                    selectionState = 1;

                    m_one.setText(choiceFive);

                }
                else if (selectionState == 1)
                {
                    c_fiv.setTextColor(getApplication().getResources().getColor(R.color.svr));

                    if (firstSelection == 2 | secondSelection == 2)
                    {
                        c_two.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    }
                    else{
                        c_two.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }

                    if (firstSelection == 3 | secondSelection == 3)
                    {
                        c_thr.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    }
                    else{
                        c_thr.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }

                    if (firstSelection == 4 | secondSelection == 4)
                    {
                        c_fou.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    }
                    else{
                        c_fou.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }

                    if (firstSelection == 1 | secondSelection == 1)
                    {
                        c_one.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    }
                    else{
                        c_one.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }

                    if (firstSelection == 6 | secondSelection == 6)
                    {
                        c_six.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    }
                    else{
                        c_six.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }

                    // Button 5 takes the empty slot, completing the pair.
                    if (firstSelection == 0)
                    {
                        firstSelection = 5;
                        firstAnswer = choiceFive;
                        m_one.setText(choiceFive);
                    }
                    else{
                        secondSelection = 5;
                        secondAnswer = choiceFive;
                        m_two.setText(choiceFive);
                    }

                    selectionState = 2;

                    c_sub.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    c_sub.setEnabled(true);
                    String f_ans = firstAnswer;
                    String s_ans = secondAnswer;
                    setupSubmit();

                }

            }
        });

        // Button 6's handler, with the same structure, using 6 and choiceSix.
        c_six.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Button 6 held: this tap releases it and lowers the pick count.
                if (firstSelection == 6 | secondSelection == 6){

                    c_six.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_sub.setTextColor(getApplication().getResources().getColor(R.color.lgy));

                    if (firstSelection == 6){
                        firstSelection = 0;
                        firstAnswer = " ";
                        m_one.setText("");
                    }
                    else if (secondSelection == 6){
                        secondSelection = 0;
                        secondAnswer = " ";
                        m_two.setText("");
                    }

                    if (selectionState == 1){
                        selectionState = 0;
                    }
                    else if (selectionState == 2){
                        selectionState = 1;
                        Animation disAnim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.dis5);
                        c_sub.startAnimation(disAnim);
                        c_sub.setEnabled(false);

                    }
                }
                else if (selectionState == 0)
                {
                    // First pick: button 6 alone is highlighted and fills slot one.
                    c_one.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_two.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_thr.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_fou.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_fiv.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    c_six.setTextColor(getApplication().getResources().getColor(R.color.svr));

                    firstSelection = 6;
                    firstAnswer = choiceSix;

                    selectionState = 1;

                    m_one.setText(choiceSix);

                }
                else if (selectionState == 1)
                {
                    c_six.setTextColor(getApplication().getResources().getColor(R.color.svr));

                    if (firstSelection == 2 | secondSelection == 2)
                    {
                        c_two.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    }
                    else{
                        c_two.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }

                    if (firstSelection == 3 | secondSelection == 3)
                    {
                        c_thr.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    }
                    else{
                        c_thr.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }

                    if (firstSelection == 4 | secondSelection == 4)
                    {
                        c_fou.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    }
                    else{
                        c_fou.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }

                    if (firstSelection == 5 | secondSelection == 5)
                    {
                        c_fiv.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    }
                    else{
                        c_fiv.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }

                    if (firstSelection == 1 | secondSelection == 1)
                    {
                        c_one.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    }
                    else{
                        c_one.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }

                    // Button 6 fills the remaining empty slot; the state becomes 2 and submit is
                    // enabled below.
                    if (firstSelection == 0)
                    {
                        firstSelection = 6;
                        firstAnswer = choiceSix;
                        m_one.setText(choiceSix);
                    }
                    else{
                        secondSelection = 6;
                        secondAnswer = choiceSix;
                        m_two.setText(choiceSix);
                    }

                    selectionState = 2;

                    c_sub.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    c_sub.setEnabled(true);
                    String f_ans = firstAnswer;
                    String s_ans = secondAnswer;

                    setupSubmit();

                }

            }
        });


    }

    /**
     * Puts the grading step on the submit button. One tap locks the options, grades the pair,
     * writes counters through IQdb, and then converts the same button into Next with a 5-second
     * auto-advance.
     */
    private void setupSubmit(){

        final Button sub_s = (Button) findViewById(R.id.bt_sm);
        final TextView tit_r = (TextView)findViewById(R.id.mdi_qs);
        final Button why_i = (Button) findViewById(R.id.bt_sk);
        final Button as_one = (Button) findViewById(R.id.op_one);
        final Button as_two = (Button) findViewById(R.id.op_two);
        final Button as_thr = (Button) findViewById(R.id.op_thr);
        final Button as_fou = (Button) findViewById(R.id.op_fou);
        final Button as_fiv = (Button) findViewById(R.id.op_fiv);
        final Button as_six = (Button) findViewById(R.id.op_six);


        sub_s.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // All six options are greyed and disabled so the graded pair can no longer change.
                as_one.setBackgroundColor(getResources().getColor(R.color.lgy));
                as_two.setBackgroundColor(getResources().getColor(R.color.lgy));
                as_thr.setBackgroundColor(getResources().getColor(R.color.lgy));
                as_fou.setBackgroundColor(getResources().getColor(R.color.lgy));
                as_fiv.setBackgroundColor(getResources().getColor(R.color.lgy));
                as_six.setBackgroundColor(getResources().getColor(R.color.lgy));
                as_one.setEnabled(false);
                as_two.setEnabled(false);
                as_thr.setEnabled(false);
                as_fou.setEnabled(false);
                as_fiv.setEnabled(false);
                as_six.setEnabled(false);

                // Stops the count so seconds holds the time taken to answer, which u_bt receives
                // below on a correct answer.
                timerRunning = false;

                // Grading depends on order. Example: correctAnswer "A" and alternativeAnswer "C".
                // Picking A then C matches; picking C then A gives firstAnswer "C" and falls to
                // Incorrect.
                if ((correctAnswer.equals(firstAnswer)) & (alternativeAnswer.equals(secondAnswer))){

                    Animation rightAnim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.pop);
                    tit_r.startAnimation(rightAnim);
                    tit_r.setTextSize(38);
                    tit_r.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    tit_r.setText("Correct");


                    // Passes the question id and the elapsed seconds to u_bt.
                    long[] bestArgs = new long[]{questionId, seconds};
                    database.u_bt(bestArgs);

                    // Computed from the attempt count read at load time rather than re-read; for
                    // example, 2 read gives 3 written through u_tim.
                    long timValue = attemptCount + 1;

                    long[] timArgs = new long[]{questionId, timValue};
                    database.u_tim(timArgs);

                    // Likewise, the correct count read at load plus one is passed to u_tac.
                    long tacValue = correctCount + 1;

                    long[] tacArgs = new long[]{questionId, tacValue};
                    database.u_tac(tacArgs);

                    // The why button only gets a pulsing colour and the explanation handler when
                    // the row has an explanation and the device was online when the screen opened.
                    if (hasExplanation == 1 & onlineFlag == 1){

                        // The why button is the same view as skip (bt_sk). Relabelling it here
                        // replaces skip once the answer is graded.
                        why_i.setBackgroundColor(getResources().getColor(R.color.ngy));
                        why_i.setText("the why.");

                        textColorAnimator = ObjectAnimator.ofInt(why_i, "textColor",new int[] { getApplication().getResources().getColor(R.color.ugy),
                                getApplication().getResources().getColor(R.color.lgy)});
                        // Fades the text colour between the two colours over 2 s, reversing
                        // direction on each repeat until it is cancelled.
                        textColorAnimator.setDuration(2000);
                        textColorAnimator.setEvaluator(new ArgbEvaluator());
                        textColorAnimator.setRepeatCount(Animation.INFINITE);
                        textColorAnimator.setRepeatMode(Animation.REVERSE);
                        textColorAnimator.start();
                        whyColorAnim = textColorAnimator;

                        // Makes a tap on the relabelled button show the explanation instead of
                        // skipping.
                        setupExplanation();
                    }
                    else{

                        // With no explanation, or offline, the former skip button is blanked and
                        // disabled, so no skip is possible after grading.
                        why_i.setText(" ");
                        why_i.setEnabled(false);
                        why_i.setBackgroundColor(getResources().getColor(R.color.ngy));

                    }

                }
                else{

                    // Incorrect result: the question area shows "Incorrect " in the ugy colour
                    // with the same pop animation.
                    Animation wrongAnim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.pop);
                    tit_r.startAnimation(wrongAnim);
                    tit_r.setTextSize(38);
                    tit_r.setTextColor(getApplication().getResources().getColor(R.color.ugy));
                    tit_r.setText("Incorrect ");

                    // A wrong answer only raises the attempt count; the best time and the correct
                    // count are left untouched.
                    long timValue = attemptCount + 1;

                    long[] timArgs = new long[]{questionId, timValue};
                    database.u_tim(timArgs);

                    // The skip button is disabled here as well, so after a wrong answer the only
                    // way forward is Next or the countdown.
                    why_i.setText(" ");
                    why_i.setEnabled(false);
                    why_i.setBackgroundColor(getResources().getColor(R.color.ngy));
                }

                Animation subAnim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.op_sa);
                sub_s.startAnimation(subAnim);

                // Pulses the submit text between the two colours every second to draw attention to
                // Next. This reassigns textColorAnimator, which is why the why animator is kept
                // separately.
                textColorAnimator = ObjectAnimator.ofInt(sub_s, "textColor",new int[] { getApplication().getResources().getColor(R.color.svr),
                        getApplication().getResources().getColor(R.color.grn)});
                textColorAnimator.setDuration(1000);
                textColorAnimator.setEvaluator(new ArgbEvaluator());
                textColorAnimator.setRepeatCount(Animation.INFINITE);
                textColorAnimator.setRepeatMode(Animation.REVERSE);
                textColorAnimator.start();

                // The submit button becomes Next. setupNext replaces its grading listener with
                // navigation, and startAutoNext leaves the screen after 5000 ms if Next is not
                // tapped.
                sub_s.setText("Next >");
                setupNext(1);
                startAutoNext(5000);

            }

        });

    }

    /**
     * Turns the bt_sk button into a one-shot explanation button. One tap shows the explanation and
     * disables the button.
     */
    private void setupExplanation(){

        final Button exp_w = (Button) findViewById(R.id.bt_sk);
        exp_w.setEnabled(true);

        exp_w.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Random rand = new Random();

                int n = rand.nextInt(10) + 1;

                if (n <= 2 ){
                    showExplanation();
                    exp_w.setEnabled(false);
                }else{
                    showExplanation();
                    exp_w.setEnabled(false);
                }
            }
        });

    }

    /**
     * Replaces the question text with both expected answers and the explanation. It also stops the
     * count and schedules leaving the screen in 12 s.
     */
    private void showExplanation(){
        final TextView mdi_qs = (TextView)findViewById(R.id.mdi_qs);

        // Picks the size from the stored explanationLength. For example, 45 falls in 31 to 60 and
        // gets textSizeMedium, which is 24 sp.
        if (explanationLength <= 30)
        {
            mdi_qs.setTextSize(textSizeLarge);
        }
        else if (explanationLength >= 31 & explanationLength <= 60)
        {
            mdi_qs.setTextSize(textSizeMedium);
        }
        else if (explanationLength >= 61)
        {
            mdi_qs.setTextSize(textSizeSmall);
        }

        mdi_qs.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.app12));

        // Produces "Ans <correctAnswer> & <alternativeAnswer>", a blank line, and then the
        // explanation.
        mdi_qs.setText("Ans " + correctAnswer + " & " + alternativeAnswer + "\n\n" + explanationText);

        timerRunning = false;
        // startAutoNext cancels any running countdown, so this 12-second one replaces the 5-second
        // one from submit. When reached from the "?" dialog before submitting, it also means
        // leaving the question unanswered after 12 s.
        startAutoNext(12000);
    }

    /**
     * Enables the submit button and routes its taps to navigateToType. That method chooses the
     * next screen from testType alone, so prob does not affect the destination.
     */
    private void setupNext(final int prob){

        final Button sub_s = (Button) findViewById(R.id.bt_sm);
        sub_s.setEnabled(true);

        sub_s.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                navigateToType(prob);

            }
        });

    }

    /**
     * Runs the gr_iqt query with the given arguments and hands the cursor to readQuestion, which
     * closes it.
     */
    private void loadQuestion(int[] randomArgs){

        Cursor cursor = database.gr_iqt(randomArgs);

        readQuestion(cursor);

    }

    /**
     * Copies each column into its field by fixed index. If there are several rows, each overwrites
     * the previous one, so the last row wins; if there are none, the fields keep their defaults of
     * "" and 0.
     */
    private void readQuestion(Cursor cursor) {

        if (cursor.moveToFirst()) {
            do {

                questionId = cursor.getInt(0);
                questionType = cursor.getInt(1);
                correctAnswerLength = cursor.getInt(2);
                correctAnswer = cursor.getString(3);
                alternativeAnswerLength = cursor.getInt(4);
                alternativeAnswer = cursor.getString(5);
                hintCount = cursor.getInt(6);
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
                bestTime = cursor.getString(27);
                subjectOne = cursor.getString(28);
                subjectTwo = cursor.getString(29);
                subjectThree = cursor.getString(30);
                nextOne = cursor.getInt(31);
                nextTwo = cursor.getInt(32);
                nextThree = cursor.getInt(33);
                nextFour = cursor.getInt(34);
                correctCount = cursor.getInt(35);
                casualCount = cursor.getInt(36);

            } while(cursor.moveToNext());
        }
        // The cursor is closed here, so callers must not use it after readQuestion returns.
        cursor.close();
    }

    private void openDatabase(){

        // Creates the connection for this activity. onResume opens it again, and onDestroy closes
        // it.
        database = new IQdb(this);
        database.open();

    }

    @Override
    protected void onDestroy() {
        // Releases the rewarded video first. Cleanup then stops the timer loop, both colour
        // animators, the database and the countdown.
        rewardedVideoAd.destroy(this);
        super.onDestroy();

        // Asks the runtime for a garbage collection during teardown.
        onLowmemory();
        timerRunning = false;
        // Passing null removes every pending callback and message, which ends the self-reposting
        // timer runnable.
        handler.removeCallbacksAndMessages(null);
        if (whyColorAnim != null) { whyColorAnim.cancel(); }
        if (textColorAnimator != null) { textColorAnimator.cancel(); }
        database.close();

        if(countdownTimer != null){

            countdownTimer.cancel();

        }

    }

    /**
     * Reopens the database and resumes counting after a pause, if it was counting before.
     */
    @Override
    protected void onResume() {
        rewardedVideoAd.resume(this);
        super.onResume();

        // Also runs on the first start, right after onCreate has already called open once.
        database.open();
        // Restores the counting state that onPause saved; on the first resume it stays true.
        timerRunning = resumeRun;

    }

    @Override
    protected void onPause() {
        rewardedVideoAd.pause(this);
        super.onPause();
        // Saves whether the count was running before stopping it, so onResume can restore it.
        resumeRun = timerRunning;
        timerRunning = false;

        // A cancelled countdown is not restarted in onResume. Returning to the screen therefore
        // drops any pending auto-advance, and Next must be tapped.
        if(countdownTimer != null){

            countdownTimer.cancel();

        }
    }

    /**
     * Returns true with the given probability: Math.random() is uniform in [0, 1). For example,
     * 0.3 gives true about 30% of the time, 0 never does, and 1 always does.
     */
    public static boolean gy_zt(double probability) {
        return Math.random() < probability;
    }

    /**
     * Builds and requests a new interstitial only when the draw succeeds, and shows it from
     * onAdLoaded as soon as it arrives.
     */
    private void maybeShowInterstitial(double oddsOfShowing){

        if (gy_zt(oddsOfShowing)){
            interstitial = new InterstitialAd(this);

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
     * Calls Runtime.gc(), which only suggests a collection to the runtime; onDestroy calls this.
     */
    public void onLowmemory(){

        Runtime.getRuntime().gc();

    }

    /**
     * Requests one banner ad for the bp_adv view in the layout.
     */
    private void loadBannerAd(){

        adView = (AdView)this.findViewById(R.id.bp_adv);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }

    /**
     * Back exits only when pressed within 1500 ms of the press that showed the toast. Example: a
     * press at t=10000 shows the toast; a press at t=11000 exits, since 10000 + 1500 > 11000; a
     * press at t=12000 would show the toast again.
     */
    @Override
    public void onBackPressed() {

        if (lastBackPressed + 1500 > System.currentTimeMillis()){

            super.onBackPressed();

        }
        else{

            exx_t();

        }

    }

    /**
     * Shows the exit hint near the centre of the screen and stamps the time used by the next back
     * press.
     */
    public void exx_t(){

        Toast exitToast = Toast.makeText(getBaseContext(),"Press back again to exit.",Toast.LENGTH_SHORT);
        exitToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 300);
        exitToast.show();

        lastBackPressed = System.currentTimeMillis();
    }

    /**
     * Requests a rewarded video for the given ad unit. It is called in onCreate and again whenever
     * one closes.
     */
    private void loadRewardedVideoAd(){

        rewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID", new AdRequest.Builder().build());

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
     * Once a rewarded video closes, the next one is requested so it is ready for the next request.
     */
    @Override
    public void onRewardedVideoAdClosed() {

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

    /**
     * After a completed rewarded video, the question area shows the answers and the explanation,
     * sized by the actual explanation length. For example, 120 characters is over 100 and gets 22
     * sp.
     */
    @Override
    public void onRewardedVideoCompleted() {

        final TextView questionDisplay = (TextView)findViewById(R.id.mdi_qs);

        questionDisplay.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.app12));

        if (explanationText.length() <= 40)
        {
            questionDisplay.setTextSize(30);
        }
        else if (explanationText.length() >= 41 & explanationText.length() <= 100)
        {
            questionDisplay.setTextSize(26);
        }
        else if (explanationText.length() >= 101)
        {
            questionDisplay.setTextSize(22);
        }

        // showAnswerFlag stays 1, so both answers come before the explanation on separate lines.
        if (showAnswerFlag == 1){

            questionDisplay.setText(correctAnswer + " " + alternativeAnswer + "\n\n" + explanationText);

        }
        else{
            questionDisplay.setText(explanationText);
        }

    }

    /**
     * Same dialog as openDialog: yes dismisses it and shows the explanation, no only dismisses it.
     */
    private void showRewardDialog(){

        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.d_ao);

        Button yesBtn = (Button) dialog.findViewById(R.id.ba_yes);
        Button noBtn = (Button) dialog.findViewById(R.id.ba_no);
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showExplanation();
            }
        });

        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Records connectivity as 1 or 0 in onlineFlag. It is called once, at the start of onCreate.
     */
    public void checon(){

        if (isOnline()){

            onlineFlag = 1;

        }
        else{
            onlineFlag = 0;
        }

    }

    /**
     * Opened from the "?" button. Yes dismisses the dialog and calls showExplanation, which also
     * stops the count and starts a 12-second auto-advance; no only dismisses it.
     */
    public void openDialog(){

        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.d_ao);

        Button yesBtn = (Button) dialog.findViewById(R.id.ba_yes);
        Button noBtn = (Button) dialog.findViewById(R.id.ba_no);

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showExplanation();
            }
        });

        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * A connecting network counts as online; a null active network means offline.
     */
    protected boolean isOnline() {

        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Reads six totals through IQdb and writes three status lines: today's activity, overall
     * progress and this question's attempt count.
     */
    private void updateCounts(){

        availableCount = (int) database.pr_ct();
        testType = (int) database.rd_ty();
        activeToday = (int) database.ac_to();
        todayAnswered = (int) database.an_to();
        totalAnswered = (int) database.tt_ac();
        totalBestTime = (int) database.tt_bt();

        String activeString = String.valueOf(activeToday);
        String correctString = String.valueOf(todayAnswered);

        final TextView m_one = (TextView)findViewById(R.id.mli_tr);
        final TextView m_two = (TextView)findViewById(R.id.mli_ar);
        final TextView m_thr = (TextView)findViewById(R.id.mli_at);

        // Shows the two daily values as "<activeToday> /<todayAnswered> today".
        m_one.setText(activeString + " /" + correctString + " today");
        // Truncates to a whole percentage and then prints it as a float. For example,
        // totalAnswered 120 gives 120 / 501.0 * 100 = 23.95, which becomes 23 and then "23.0 % so
        // far".
        m_two.setText((float) (int) ((totalAnswered/501.0) * 100) + " % so far");

        // With no attempts yet, the third line keeps whatever the layout gives it.
        if(attemptCount == 0){

        }
        else if (attemptCount >= 1){

            if(attemptCount == 1){
                m_thr.setText("attempted once.");
            }
            else if(attemptCount == 2){
                m_thr.setText("attempted twice.");
            }
            else{
                String attemptString = String.valueOf(attemptCount);
                m_thr.setText("attempted " + attemptString + " times");
            }


        }

    }

    /**
     * Skip moves on through navigateToType without grading or writing any counters. After submit,
     * setupSubmit relabels or disables this same button.
     */
    private void setupSkipButton(){

        final Button sub_s = (Button) findViewById(R.id.bt_sk);
        sub_s.setEnabled(true);

        sub_s.setText("skip");

        sub_s.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                navigateToType(2);

            }
        });

    }

    private void showSelections(){

        final TextView m_one = (TextView)findViewById(R.id.mli_tr);
        final TextView m_two = (TextView)findViewById(R.id.mli_ar);

        m_one.setText(firstAnswer + ", " + secondAnswer);
        m_two.setText(selectionState);

    }

    private void loadTest(){

        // Reads the test row from gd_tt; readTest closes the cursor after copying it.
        Cursor tetCursor = database.gd_tt();

        readTest(tetCursor);

    }

    /**
     * Copies columns 0 to 21 into the test fields by fixed index. The last row wins if several are
     * returned, and defaults remain if there are none.
     */
    private void readTest(Cursor cursor) {

        if (cursor.moveToFirst()) {
            do {

                testId = cursor.getInt(0);
                testDate = cursor.getLong(1);
                firstDayActive = cursor.getLong(2);
                questionCount = cursor.getInt(3);
                questionTotal = cursor.getInt(4);
                totalQuestionsAnswered = cursor.getInt(5);
                timesAnsweredRight = cursor.getInt(6);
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

            } while(cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * Converts the current time to epoch seconds and gets a day number from ml_tjd. It records the
     * first active day if none is set, then passes 9 to u_cas when the stored testDate is today;
     * otherwise it stores today through u_cd and passes 7.
     */
    private void checkDate() {

        Calendar c = Calendar.getInstance();
        currentMillis = c.getTimeInMillis();
        // Integer division drops the milliseconds; for example, 1500 ms becomes 1 s.
        long currentEpoch = currentMillis/1000;
        long currentJdn = database.ml_tjd(currentEpoch);

        // On first use, both u_fda and u_cd receive today's day number.
        if (firstDayActive == 0){
            database.u_fda(currentJdn);
            database.u_cd(currentJdn);
        }

        // The second condition is the exact opposite of the first, so exactly one branch runs.
        if (testDate == currentJdn) {
            database.u_cas(9);
        } else if (testDate != currentJdn) {
            database.u_cd(currentJdn);
            database.u_cas(7);
        }
    }

    /**
     * Cancels the countdown so it cannot fire after leaving. It then starts the activity mapped to
     * testType with CLEAR_TOP and finishes this one. If testType matches no branch, nothing
     * happens and the screen stays as it is.
     */
    private void navigateToType(final int prob) {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }

        int ntyp = testType;

        if (ntyp == 1102) {

            Intent i = new Intent(Osixt.this, Otent.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        } else if (ntyp == 141) {

            Intent i = new Intent(Osixt.this, Ofou.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        } else if (ntyp == 151) {

            Intent i = new Intent(Osixt.this, Ofiv.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        } else if (ntyp == 161) {

            Intent i = new Intent(Osixt.this, Osix.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        } else if (ntyp == 162) {

            // This value relaunches this same activity, which runs onCreate again and loads a
            // question from gr_iqt.
            Intent i = new Intent(Osixt.this, Osixt.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        } else if (ntyp == 181) {

            Intent i = new Intent(Osixt.this, Oeig.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        } else if (ntyp == 2101) {

            Intent i = new Intent(Osixt.this, Tten.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        } else if (ntyp == 2102) {

            Intent i = new Intent(Osixt.this, Ttent.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        } else if (ntyp == 2121) {

            Intent i = new Intent(Osixt.this, Ttwe.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        } else if (ntyp == 2122) {

            Intent i = new Intent(Osixt.this, Ttwet.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        } else if (ntyp == 2121) {

            Intent i = new Intent(Osixt.this, Ttwe.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        } else if (ntyp == 241) {

            Intent i = new Intent(Osixt.this, Tfou.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        } else if (ntyp == 251) {

            Intent i = new Intent(Osixt.this, Tfiv.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        } else if (ntyp == 281) {

            Intent i = new Intent(Osixt.this, Teig.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        } else if (ntyp == 282) {

            Intent i = new Intent(Osixt.this, Teigt.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        } else if (ntyp == 2129) {

            Intent i = new Intent(Osixt.this, Ttweh.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }
    }

    /**
     * prob is the total duration in milliseconds, ticking once a second. Each tick relabels submit
     * as "next in Ns", and onFinish navigates away.
     */
    private void startAutoNext(final int prob){

        // The "s" pattern shows only the seconds field, so labels are correct for durations under
        // 60 s; the 5000 and 12000 used here both fit. For example, 4987 ms remaining shows "4".
        final SimpleDateFormat sdf = new SimpleDateFormat("s");

        if (countdownTimer != null) { countdownTimer.cancel(); }
        countdownTimer = new CountDownTimer(prob, 1000) {

            public void onTick(long millisUntilFinished) {

                final Button sub_s = (Button) findViewById(R.id.bt_sm);
                sub_s.setText("next in " + sdf.format(new Date(millisUntilFinished)) + "s");

                // Re-enables the button and points its listener at navigation on every tick.
                setupNext(prob);

            }

            public void onFinish() {

                navigateToType(prob);

            }

        }.start();


    }

    /**
     * Passes the ck_end result to rs_tt only when it equals 501; any other value leaves everything
     * unchanged.
     */
    private void checkEnd(){

        int totalQuestions = (int) database.ck_end();

        if (totalQuestions == 501){

            database.rs_tt();

        }

    }

    /**
     * The "?" button opens the explanation dialog only when the row has an explanation and the
     * device was online. With an explanation but no connection, neither branch runs and the button
     * keeps its layout state.
     */
    private void setupWhyButton(){

        final Button exp_w = (Button) findViewById(R.id.mdi_tc);

        if (hasExplanation == 1 & onlineFlag ==1){
            exp_w.setEnabled(true);
            exp_w.setText("?");

            exp_w.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    openDialog();

                }
           });


        }else if(hasExplanation == 0){
            // With no explanation, the button is disabled and its label blanked.
            exp_w.setEnabled(false);
            exp_w.setText(" ");

        }



    }

}

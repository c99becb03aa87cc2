/*
 * Runs one question screen that takes a two-part answer. It loads a question row and summary
 * counts from IQdb, shows the question text and ten option buttons, and lets the user fill two
 * ordered answer slots. On submit it compares the pair with the stored answers and writes the
 * attempt back. onCreate sets things up in a fixed order: connectivity check, ad setup, database
 * open, question load and display, totals and day check, counts, end check, then the elapsed-time
 * loop and the listeners. Fields carry the shared state: firstSelection, secondSelection and
 * currentStep track the picks, startRun gates the time count, and autoTimer counts down to
 * navigateTo, which opens the activity chosen by nextType and finishes this one.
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
 * Activity for this question screen. As the RewardedVideoAdListener it also receives the rewarded
 * video callbacks defined near the end of the class.
 */
public class Otent extends Activity implements RewardedVideoAdListener {

    private String tag = "za";

    /**
     * The activity itself, kept as the owning Context for the Dialogs built in showRewardDialog
     * and openDialog.
     */
    final Context context = this;
    /**
     * The one pending countdown toward navigateTo. autoStartNext cancels any earlier countdown
     * before replacing it, and navigateTo, onPause and onDestroy cancel it, so at most one
     * countdown is live at a time.
     */
    CountDownTimer autoTimer;
    /**
     * Time in milliseconds of the last first back press. Because it is static, every instance of
     * this activity in the process shares it, so a press in one instance counts toward the 1500 ms
     * window of the next.
     */
    private static long back_pressed;
    /**
     * Opened by openDB in onCreate, reopened in onResume and closed in onDestroy. Every read and
     * write on this screen goes through it, so it must be open before getQuestion runs.
     */
    IQdb quizDb;
    /**
     * Rewarded video instance taken from MobileAds in onCreate. It is paused, resumed and
     * destroyed along with the activity lifecycle.
     */
    private RewardedVideoAd mRewardedVideoAd;
    private AdView adView;
    private InterstitialAd interstitial;
    ObjectAnimator textColorAnim;
    ObjectAnimator whyColorAnim;
    /**
     * Gate for the timer loop: seconds grows only while this is true. The loop itself keeps
     * running either way.
     */
    private boolean startRun;
    /**
     * Main-thread handler that carries the self-reposting runnable of timer(). onDestroy clears
     * all its callbacks.
     */
    private final Handler handler = new Handler();
    /**
     * Copy of startRun taken in onPause and put back in onResume. It starts true, so a resume that
     * comes before any pause keeps counting.
     */
    private boolean resumeRun = true;
    /**
     * Elapsed count shown on the time label, raised by one per handler tick while startRun is
     * true. It is saved and restored through the instance-state bundle under the key seconds.
     */
    private int seconds = 0;
    String dateFormat = "dd MMMM yyyy";
    /**
     * Read only by onRewardedVideoCompleted: 1 shows both stored answers above the explanation,
     * and any other value shows the explanation alone.
     */
    int displayMode = 1;
    /**
     * Question-text sizes shared by displayQuestion and showExplanationText, which pick one by
     * length thresholds. For example, the large size 26 applies to a question length of 40 or
     * less.
     */
    int textSizeLarge = 26;
    int textSizeMedium = 24;
    int textSizeSmall = 18;
    /**
     * Number of filled answer slots: 0, 1 or 2. The option listeners branch on it. At 0 a tap
     * fills the first slot, at 1 a tap fills the empty slot, and at 2 only a tap on an already
     * chosen option has an effect.
     */
    int currentStep = 0;
    /**
     * Text of the option in the first slot, compared with correctAnswer on submit. Clearing the
     * slot sets it to a single space, not to empty text.
     */
    String firstAnswer = "";
    /**
     * Text of the option in the second slot, compared with correctAnswerTwo on submit. Clearing
     * the slot sets it to a single space, as with the first slot.
     */
    String secondAnswer = "";
    /**
     * choiceOne to choiceTen hold the option texts as shown on the ten buttons; displayQuestion
     * copies them in. The listeners copy from these fields, not from the buttons, into the answer
     * slots.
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
    /**
     * Number of the button, 1 to 10, whose text sits in the first slot, or 0 when the slot is
     * empty. With secondSelection it tells a listener whether the tapped option is already chosen
     * and which buttons stay highlighted.
     */
    int firstSelection = 0;
    /**
     * Number of the button, 1 to 10, in the second slot, or 0 when empty. A tap on button n clears
     * whichever slot holds n, and the first slot is checked first.
     */
    int secondSelection = 0;
    String selectedAnswer = " ";
    /**
     * Id of the loaded question, from column 0 of the question row. It is the first element of
     * every array passed to u_bt, u_tim and u_tac, and the argument of u_cel.
     */
    int questionId = 0;
    String optionFour = "";
    int questionType = 0;
    String optionFive = "";
    /**
     * correctAnswerLength, correctTextLength and hintCount come from columns 2, 4 and 6 of the
     * question row.
     */
    int correctAnswerLength = 0;
    String optionSix = "";
    /**
     * Expected text for the first slot, from column 3. It is compared with firstAnswer by equals,
     * so case and spaces must match exactly.
     */
    String correctAnswer = "";
    String optionSeven = "";
    int correctTextLength = 0;
    String optionEight = "";
    /**
     * Expected text for the second slot, from column 5, compared with secondAnswer. Both
     * comparisons must succeed for the pair to count as correct.
     */
    String correctAnswerTwo = "";
    String optionNine = "";
    int hintCount = 0;
    String optionTen = "";
    String answerHint = "";
    String optionEleven = "";
    String unitName = "";
    String optionTwelve = "";
    /**
     * 1 when the question has an explanation (column 9). Together with onlineFlag it decides
     * whether the info button and the post-answer "the why." button are offered.
     */
    int hasExplanation = 0;
    /**
     * Stored attempt count for this question, from column 26. Every submit passes attemptCount + 1
     * to u_tim, and loadCounts turns the count into label text.
     */
    int attemptCount = 0;
    /**
     * Explanation text from column 10, shown by showExplanationText and onRewardedVideoCompleted
     * after the stored answers.
     */
    String explanation = "";
    String bestTime = "";
    /**
     * Length value from column 11. It only sizes the explanation text and is not recomputed from
     * explanation.
     */
    int explanationLength = 0;
    String subjectOne = "";
    /**
     * Question text from column 12. displayQuestion turns each qwq in it into a line break before
     * showing it.
     */
    String questionText = "";
    String subjectTwo = "";
    /**
     * Column 13 value that sizes the question text in displayQuestion. It is independent of the
     * actual questionText length.
     */
    int questionLength = 0;
    String subjectThree = "";
    /**
     * optionOne to optionTen come from columns 14 to 23 and feed the ten buttons. optionEleven and
     * optionTwelve come from columns 24 and 25.
     */
    String optionOne = "";
    /**
     * nextOne to nextFour come from columns 31 to 34 of the question row.
     */
    int nextOne = 0;
    String optionTwo = "";
    int nextTwo = 0;
    String optionThree = "";
    int nextThree = 0;
    int nextFour = 0;
    /**
     * Column 36 of the question row, the last column read.
     */
    int casual = 0;
    /**
     * Stored correct count for this question, from column 35. Only a correct submit passes
     * correctCount + 1 to u_tac.
     */
    int correctCount = 0;
    /**
     * 1 when a network was active or connecting during onCreate, else 0. checon sets it once, and
     * nothing refreshes it later.
     */
    int onlineFlag = 0;
    /**
     * Value from pr_ct, read in loadCounts.
     */
    int availableCount = 0;
    /**
     * Screen code from rd_ty, read in loadCounts. navigateTo maps it to the next activity class,
     * and an unlisted code leaves this screen open.
     */
    int nextType = 0;
    /**
     * Today's correct answers (ac_to), shown before the slash in the daily label.
     */
    int correctToday = 0;
    /**
     * Today's answered questions (an_to), shown after the slash in the daily label.
     */
    int totalAnsweredToday = 0;
    /**
     * Overall correct count (tt_ac), the numerator of the ratio label.
     */
    int totalCorrect = 0;
    int totalBestTime = 0;
    /**
     * testId through extraDate mirror columns 0 to 21 of the totals row read by readTotals, in
     * column order.
     */
    int testId = 0;
    int testCategory = 0;
    /**
     * Stored day value from the totals row. checkDate compares it with today's day number before
     * deciding what to write.
     */
    long testDate = 0;
    int testCleared = 0;
    /**
     * A value of 0 means no first day has been stored, and checkDate then writes today through
     * u_fda.
     */
    long firstDayAccess = 0;
    int requiredScore = 0;
    int questionCount = 0;
    String extraSubjectOne = "";
    int questionTotal = 0;
    String extraSubjectTwo = "";
    int totalQuestionsAnswered = 0;
    String extraSubjectThree = "";
    int totalAnsweredRight = 0;
    int extraIdOne = 0;
    int answerStreak = 0;
    int extraIdTwo = 0;
    int activeCount = 0;
    int extraIdThree = 0;
    int bestTotalTime = 0;
    int extraIdFour = 0;
    int completedQuestions = 0;
    long extraDate = 0;
    /**
     * Wall-clock time in milliseconds, taken in checkDate before it is converted to seconds.
     */
    long lastMillis = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // requestWindowFeature must run before setContentView, so the title removal and the
        // fullscreen flag come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.o_ten_t);

        // Fills onlineFlag before setupInfoButton reads it at the end of onCreate.
        checon();
        // Starts the ad SDK, then takes the rewarded video instance with this activity as
        // listener, makes a first rewarded request and loads the banner.
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();
        loadBannerAd();

        // The database must be open before the question and totals reads that follow.
        openDB();
        // Fills the question fields from the cursor. displayQuestion and the later calls read
        // those fields, so this call has to come first.
        getQuestion(new int[]{1102, 11});
        displayQuestion();
        // Must come before checkDate, which compares the testDate and firstDayAccess loaded here.
        getTotals();
        checkDate();
        // Needs attemptCount from the loaded question, and sets nextType, which navigateTo later
        // relies on.
        loadCounts();
        checkEnd();

        // Passes the loaded questionId to u_cel. When getQuestion found no row, questionId is
        // still 0 here.
        quizDb.u_cel(questionId);

        // Gives the skip button its pre-submit role. selectFinish may later repurpose or disable
        // it.
        setupSkipButton();

        // On recreation the saved count is restored before timer() starts the loop, so the label
        // carries on from it. timer() then sets startRun to true.
        if (savedInstanceState != null) {
            seconds = savedInstanceState.getInt("seconds");
            startRun = savedInstanceState.getBoolean("startRun");
        }
        timer();
        // Besides wiring the ten options, this disables submit until a second option is picked.
        setClickListeners();
        setupInfoButton();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saves the elapsed count and the run flag under the keys that onCreate reads back.
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("seconds", seconds);
        savedInstanceState.putBoolean("startRun", startRun);
    }

    // Refreshes the elapsed-time label every second and counts up while startRun is set
    private void timer() {
        // Setting startRun here enables counting. Submit, showExplanationText, onPause and
        // onDestroy clear it, and onResume sets it again if onPause cleared it.
        startRun = true;
        // Looked up once. The runnable keeps writing to this label on every tick.
        final TextView timeView = (TextView) findViewById(R.id.mli_tm);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Splits the count into h:mm:ss. For seconds = 3725: 3725 / 3600 = 1 hour, (3725 %
                // 3600) / 60 = 2 minutes, 3725 % 60 = 5 seconds, shown as 1:02:05. Hours are not
                // zero-padded.
                int hours = seconds / 3600;
                int minutes = (seconds % 3600) / 60;
                int secs = seconds % 60;
                String time = String.format("%d:%02d:%02d", hours, minutes, secs);
                timeView.setText(time);
                // The label shows the value before the increment, so the first tick after start
                // displays the restored or zero count unchanged.
                if (startRun) {
                    seconds++;
                }
                // The runnable reposts itself on the main-thread handler until onDestroy removes
                // it. The loop therefore keeps running while paused, and startRun alone decides
                // whether the count grows.
                handler.postDelayed(this, 1000);
            }
        });
    }

    /**
     * Shows the loaded question and its ten options. It sizes the question text from
     * questionLength, turns each qwq marker into a line break, animates the buttons, and copies
     * the option texts into the choice fields the listeners use. It then sets every button's text
     * size depending on whether any option reaches six characters.
     */
    private void displayQuestion() {
        final TextView questionTextResult = (TextView) findViewById(R.id.mdi_qs);
        final Button optionOneLayout = (Button) findViewById(R.id.op_one);
        final Button optionTwoLayout = (Button) findViewById(R.id.op_two);
        final Button optionThreeLayout = (Button) findViewById(R.id.op_thr);
        final Button optionFourLayout = (Button) findViewById(R.id.op_fou);
        final Button optionFiveLayout = (Button) findViewById(R.id.op_fiv);
        final Button optionSixLayout = (Button) findViewById(R.id.op_six);
        final Button optionSevenLayout = (Button) findViewById(R.id.op_sev);
        final Button optionEightLayout = (Button) findViewById(R.id.op_eig);
        final Button optionNineLayout = (Button) findViewById(R.id.op_nin);
        final Button optionTenLayout = (Button) findViewById(R.id.op_ten);

        // Example: a questionLength of 75 falls in 41 to 100 and gets textSizeMedium (24); 40 gets
        // 26, and 101 gets 18. Zero and negative values take the first branch.
        if (questionLength <= 40) {
            questionTextResult.setTextSize(textSizeLarge);
        } else {
            if ((questionLength <= 100) & (questionLength >= 41)) {
                questionTextResult.setTextSize(textSizeMedium);
            } else if (questionLength >= 101) {
                questionTextResult.setTextSize(textSizeSmall);
            }
        }

        // Button one gets the app7 animation here, and the app12 call below replaces it, because
        // startAnimation sets a single animation on the view.
        optionOneLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app7));
        questionTextResult.setText(questionText.replace("qwq", "\n"));
        // The list only stages the ten option fields in display order: index 0 maps to button one
        // and index 9 to button ten.
        final ArrayList<String> optionList = new ArrayList<String>();
        optionList.add(optionOne);
        optionList.add(optionTwo);
        optionList.add(optionThree);
        optionList.add(optionFour);
        optionList.add(optionFive);
        optionList.add(optionSix);
        optionList.add(optionSeven);
        optionList.add(optionEight);
        optionList.add(optionNine);
        optionList.add(optionTen);
        optionOneLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        optionTwoLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        optionThreeLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        optionFourLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        optionFiveLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        optionSixLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        optionSevenLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        optionEightLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        optionNineLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        optionTenLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        // Each choice must be non-null, because its length is checked next. A null column from the
        // cursor would throw there.
        choiceOne = optionList.get(0);
        choiceTwo = optionList.get(1);
        choiceThree = optionList.get(2);
        choiceFour = optionList.get(3);
        choiceFive = optionList.get(4);
        choiceSix = optionList.get(5);
        choiceSeven = optionList.get(6);
        choiceEight = optionList.get(7);
        choiceNine = optionList.get(8);
        choiceTen = optionList.get(9);

        // Any option with six or more characters shrinks the text on all option buttons
        boolean oversized = choiceOne.length() >= 6 |
                choiceTwo.length() >= 6 |
                choiceThree.length() >= 6 |
                choiceFour.length() >= 6 |
                choiceFive.length() >= 6 |
                choiceSix.length() >= 6 |
                choiceSeven.length() >= 6 |
                choiceEight.length() >= 6 |
                choiceNine.length() >= 6 |
                choiceTen.length() >= 6;
        // Example: options all under six characters, such as 12, 7 and 345, keep size 20 on every
        // button. A single six-character option such as banana switches all ten buttons to 18.
        if (oversized) {
            optionOneLayout.setTextSize(18);
            optionTwoLayout.setTextSize(18);
            optionThreeLayout.setTextSize(18);
            optionFourLayout.setTextSize(18);
            optionFiveLayout.setTextSize(18);
            optionSixLayout.setTextSize(18);
            optionSevenLayout.setTextSize(18);
            optionEightLayout.setTextSize(18);
            optionNineLayout.setTextSize(18);
            optionTenLayout.setTextSize(18);
        } else {
            optionOneLayout.setTextSize(20);
            optionTwoLayout.setTextSize(20);
            optionThreeLayout.setTextSize(20);
            optionFourLayout.setTextSize(20);
            optionFiveLayout.setTextSize(20);
            optionSixLayout.setTextSize(20);
            optionSevenLayout.setTextSize(20);
            optionEightLayout.setTextSize(20);
            optionNineLayout.setTextSize(20);
            optionTenLayout.setTextSize(20);
        }

        // Button texts come from the same list, so each button shows exactly the string its
        // listener copies into a slot.
        optionOneLayout.setText(optionList.get(0));
        optionTwoLayout.setText(optionList.get(1));
        optionThreeLayout.setText(optionList.get(2));
        optionFourLayout.setText(optionList.get(3));
        optionFiveLayout.setText(optionList.get(4));
        optionSixLayout.setText(optionList.get(5));
        optionSevenLayout.setText(optionList.get(6));
        optionEightLayout.setText(optionList.get(7));
        optionNineLayout.setText(optionList.get(8));
        optionTenLayout.setText(optionList.get(9));
    }

    // Each option toggles into the first or second answer slot; submit is enabled once both are filled
    private void setClickListeners() {
        // The two answer labels show the text in each slot. They are emptied when a slot is
        // cleared.
        final TextView firstAnswerView = (TextView) findViewById(R.id.mad_one);
        final TextView secondAnswerView = (TextView) findViewById(R.id.mad_two);
        final Button optionOneLayout = (Button) findViewById(R.id.op_one);
        final Button optionTwoLayout = (Button) findViewById(R.id.op_two);
        final Button optionThreeLayout = (Button) findViewById(R.id.op_thr);
        final Button optionFourLayout = (Button) findViewById(R.id.op_fou);
        final Button optionFiveLayout = (Button) findViewById(R.id.op_fiv);
        final Button optionSixLayout = (Button) findViewById(R.id.op_six);
        final Button optionSevenLayout = (Button) findViewById(R.id.op_sev);
        final Button optionEightLayout = (Button) findViewById(R.id.op_eig);
        final Button optionNineLayout = (Button) findViewById(R.id.op_nin);
        final Button optionTenLayout = (Button) findViewById(R.id.op_ten);
        final Button submitButton = (Button) findViewById(R.id.bt_sm);
        // Submit starts disabled. Its click handler is installed later by selectFinish, once a
        // pair is complete.
        submitButton.setEnabled(false);
        // Listener for button 1. A tap when button 1 already sits in a slot clears that slot.
        // Otherwise, with no slot filled it becomes the first pick, and with one slot filled it
        // fills the empty slot. With both slots filled and button 1 in neither, the tap changes
        // nothing.
        optionOneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deselect path. The check covers both slots, so button 1 is removed from
                // whichever slot holds it, with the first slot checked first.
                if (firstSelection == 1 | secondSelection == 1) {
                    // Returns this button to bgy and the submit text to lgy, the idle colours.
                    optionOneLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    submitButton.setTextColor(getApplication().getResources().getColor(R.color.lgy));
                    if (firstSelection == 1) {
                        firstSelection = 0;
                        // The cleared slot holds a single space, and its label is emptied.
                        firstAnswer = " ";
                        firstAnswerView.setText("");
                    } else if (secondSelection == 1) {
                        secondSelection = 0;
                        secondAnswer = " ";
                        secondAnswerView.setText("");
                    }
                    // currentStep drops by one. Going from 2 to 1 also plays dis5 on submit and
                    // disables it, so a full pair is needed again. Example: slots 1 and 4 filled,
                    // tap 1: the first slot clears, currentStep goes from 2 to 1, and the next
                    // pick refills the first slot.
                    if (currentStep == 1) {
                        currentStep = 0;
                    } else if (currentStep == 2) {
                        currentStep = 1;
                        Animation homeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dis5);
                        submitButton.startAnimation(homeAnimation);
                        submitButton.setEnabled(false);
                    }
                } else if (currentStep == 0) {
                    // First pick: button 1 alone turns svr and the other nine reset to bgy, which
                    // clears any highlight left from a deselect.
                    optionOneLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    optionTwoLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionThreeLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionFourLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionFiveLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionSixLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionSevenLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionEightLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionNineLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionTenLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));

                    // The first pick always goes to the first slot, because with currentStep 0
                    // both slots are empty.
                    firstSelection = 1;
                    firstAnswer = choiceOne;
                    currentStep = 1;
                    firstAnswerView.setText(choiceOne);

                } else if (currentStep == 1) {
                    // Second pick: this button and the one in the other slot are highlighted, and
                    // all others are reset. The new pick fills whichever slot is empty.
                    optionOneLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));

                    if (firstSelection == 2 | secondSelection == 2) {
                        optionTwoLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionTwoLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 3 | secondSelection == 3) {
                        optionThreeLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionThreeLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 4 | secondSelection == 4) {
                        optionFourLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionFourLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 5 | secondSelection == 5) {
                        optionFiveLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionFiveLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 6 | secondSelection == 6) {
                        optionSixLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionSixLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 7 | secondSelection == 7) {
                        optionSevenLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionSevenLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 8 | secondSelection == 8) {
                        optionEightLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionEightLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 9 | secondSelection == 9) {
                        optionNineLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionNineLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 10 | secondSelection == 10) {
                        optionTenLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionTenLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }

                    // firstSelection chooses the empty slot. If a deselect cleared the first slot,
                    // the new pick refills it; otherwise it goes to the second slot. Example: the
                    // first slot holds 4 and button 1 is tapped, so secondSelection becomes 1 and
                    // the pair is (choiceFour, choiceOne).
                    if (firstSelection == 0) {
                        firstSelection = 1;
                        firstAnswer = choiceOne;
                        firstAnswerView.setText(choiceOne);
                    } else {
                        secondSelection = 1;
                        secondAnswer = choiceOne;
                        secondAnswerView.setText(choiceOne);
                    }
                    // Both slots are now full: currentStep is 2, and submit turns grn and is
                    // enabled.
                    currentStep = 2;

                    submitButton.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    submitButton.setEnabled(true);

                    firstAnswer = firstAnswer;
                    secondAnswer = secondAnswer;

                    // Installs the submit handler only now, when a full pair exists.
                    selectFinish();
                }
            }
        });
        // Listener for button 2, with the same three branches as button 1. Example: with slots (2,
        // 5), a tap on 2 clears the first slot, and a later tap on 8 gives the pair (choiceEight,
        // choiceFive).
        optionTwoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Button 2 in either slot means this tap is a deselect.
                if (firstSelection == 2 | secondSelection == 2) {
                    optionTwoLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    submitButton.setTextColor(getApplication().getResources().getColor(R.color.lgy));
                    if (firstSelection == 2) {
                        firstSelection = 0;
                        firstAnswer = " ";
                        firstAnswerView.setText("");
                    } else if (secondSelection == 2) {
                        secondSelection = 0;
                        secondAnswer = " ";
                        secondAnswerView.setText("");
                    }
                    if (currentStep == 1) {
                        currentStep = 0;
                    } else if (currentStep == 2) {
                        currentStep = 1;
                        Animation homeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dis5);
                        submitButton.startAnimation(homeAnimation);
                        submitButton.setEnabled(false);
                    }
                } else if (currentStep == 0) {
                    // First pick on button 2: it alone turns svr and the rest reset to bgy.
                    optionOneLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionTwoLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    optionThreeLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionFourLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionFiveLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionSixLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionSevenLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionEightLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionNineLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionTenLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));

                    firstSelection = 2;
                    firstAnswer = choiceTwo;
                    currentStep = 1;
                    firstAnswerView.setText(choiceTwo);

                } else if (currentStep == 1) {
                    // Button 2 is highlighted, and every other button is set from the two slot
                    // numbers, so only the option already picked stays svr.
                    optionTwoLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));

                    if (firstSelection == 1 | secondSelection == 1) {
                        optionOneLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionOneLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 3 | secondSelection == 3) {
                        optionThreeLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionThreeLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 4 | secondSelection == 4) {
                        optionFourLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionFourLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 5 | secondSelection == 5) {
                        optionFiveLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionFiveLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 6 | secondSelection == 6) {
                        optionSixLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionSixLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 7 | secondSelection == 7) {
                        optionSevenLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionSevenLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 8 | secondSelection == 8) {
                        optionEightLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionEightLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 9 | secondSelection == 9) {
                        optionNineLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionNineLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 10 | secondSelection == 10) {
                        optionTenLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionTenLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }

                    // Example: after a deselect of 2 from slots (2, 7), a second tap on 2 finds
                    // the first slot empty and puts choiceTwo back there, restoring (choiceTwo,
                    // choiceSeven).
                    if (firstSelection == 0) {
                        firstSelection = 2;
                        firstAnswer = choiceTwo;
                        firstAnswerView.setText(choiceTwo);
                    } else {
                        secondSelection = 2;
                        secondAnswer = choiceTwo;
                        secondAnswerView.setText(choiceTwo);
                    }
                    currentStep = 2;

                    submitButton.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    submitButton.setEnabled(true);

                    firstAnswer = firstAnswer;
                    secondAnswer = secondAnswer;

                    selectFinish();
                }
            }
        });
        // Listener for button 3, with the same three branches as button 1. Its deselect clears the
        // slot whose number is 3.
        optionThreeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (firstSelection == 3 | secondSelection == 3) {
                    optionThreeLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    submitButton.setTextColor(getApplication().getResources().getColor(R.color.lgy));
                    if (firstSelection == 3) {
                        firstSelection = 0;
                        firstAnswer = " ";
                        firstAnswerView.setText("");
                    } else if (secondSelection == 3) {
                        secondSelection = 0;
                        secondAnswer = " ";
                        secondAnswerView.setText("");
                    }
                    if (currentStep == 1) {
                        currentStep = 0;
                    } else if (currentStep == 2) {
                        currentStep = 1;
                        Animation homeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dis5);
                        submitButton.startAnimation(homeAnimation);
                        submitButton.setEnabled(false);
                    }
                } else if (currentStep == 0) {
                    optionOneLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionTwoLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    // First pick on button 3: only it turns svr, and choiceThree goes into the
                    // first slot.
                    optionThreeLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    optionFourLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionFiveLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionSixLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionSevenLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionEightLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionNineLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionTenLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));

                    firstSelection = 3;
                    firstAnswer = choiceThree;
                    currentStep = 1;
                    firstAnswerView.setText(choiceThree);

                } else if (currentStep == 1) {
                    // Second pick on button 3: it turns svr, and the other nine follow the slot
                    // numbers. For example, with the first slot holding 6, button 6 stays svr and
                    // the rest go bgy.
                    optionThreeLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));

                    if (firstSelection == 2 | secondSelection == 2) {
                        optionTwoLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionTwoLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 1 | secondSelection == 1) {
                        optionOneLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionOneLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 4 | secondSelection == 4) {
                        optionFourLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionFourLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 5 | secondSelection == 5) {
                        optionFiveLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionFiveLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 6 | secondSelection == 6) {
                        optionSixLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionSixLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 7 | secondSelection == 7) {
                        optionSevenLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionSevenLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 8 | secondSelection == 8) {
                        optionEightLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionEightLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 9 | secondSelection == 9) {
                        optionNineLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionNineLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 10 | secondSelection == 10) {
                        optionTenLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionTenLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }

                    // Fills the empty slot with choiceThree. Example: with slots (0, 9) after a
                    // deselect, this gives (choiceThree, choiceNine).
                    if (firstSelection == 0) {
                        firstSelection = 3;
                        firstAnswer = choiceThree;
                        firstAnswerView.setText(choiceThree);
                    } else {
                        secondSelection = 3;
                        secondAnswer = choiceThree;
                        secondAnswerView.setText(choiceThree);
                    }
                    currentStep = 2;

                    submitButton.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    submitButton.setEnabled(true);

                    firstAnswer = firstAnswer;
                    secondAnswer = secondAnswer;

                    selectFinish();
                }
            }
        });
        // Listener for button 4, with the same three branches as button 1. With both slots full
        // and 4 not chosen, a tap here does nothing.
        optionFourLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (firstSelection == 4 | secondSelection == 4) {
                    optionFourLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    submitButton.setTextColor(getApplication().getResources().getColor(R.color.lgy));
                    if (firstSelection == 4) {
                        firstSelection = 0;
                        firstAnswer = " ";
                        firstAnswerView.setText("");
                    } else if (secondSelection == 4) {
                        secondSelection = 0;
                        secondAnswer = " ";
                        secondAnswerView.setText("");
                    }
                    if (currentStep == 1) {
                        currentStep = 0;
                    } else if (currentStep == 2) {
                        currentStep = 1;
                        Animation homeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dis5);
                        submitButton.startAnimation(homeAnimation);
                        submitButton.setEnabled(false);
                    }
                } else if (currentStep == 0) {
                    optionOneLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionTwoLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionThreeLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    // First pick on button 4: it alone turns svr, and firstSelection becomes 4.
                    optionFourLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    optionFiveLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionSixLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionSevenLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionEightLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionNineLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionTenLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));

                    firstSelection = 4;
                    firstAnswer = choiceFour;
                    currentStep = 1;
                    firstAnswerView.setText(choiceFour);

                } else if (currentStep == 1) {
                    // Second pick on button 4. The remaining buttons are recoloured from
                    // firstSelection and secondSelection rather than from their previous colour.
                    optionFourLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));

                    if (firstSelection == 2 | secondSelection == 2) {
                        optionTwoLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionTwoLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 3 | secondSelection == 3) {
                        optionThreeLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionThreeLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 1 | secondSelection == 1) {
                        optionOneLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionOneLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 5 | secondSelection == 5) {
                        optionFiveLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionFiveLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 6 | secondSelection == 6) {
                        optionSixLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionSixLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 7 | secondSelection == 7) {
                        optionSevenLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionSevenLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 8 | secondSelection == 8) {
                        optionEightLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionEightLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 9 | secondSelection == 9) {
                        optionNineLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionNineLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 10 | secondSelection == 10) {
                        optionTenLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionTenLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }

                    // Example: the first slot holds 1, so choiceFour goes to the second slot and
                    // the pair reads (choiceOne, choiceFour).
                    if (firstSelection == 0) {
                        firstSelection = 4;
                        firstAnswer = choiceFour;
                        firstAnswerView.setText(choiceFour);
                    } else {
                        secondSelection = 4;
                        secondAnswer = choiceFour;
                        secondAnswerView.setText(choiceFour);
                    }
                    currentStep = 2;

                    submitButton.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    submitButton.setEnabled(true);

                    firstAnswer = firstAnswer;
                    secondAnswer = secondAnswer;

                    selectFinish();
                }
            }
        });
        // Listener for button 5, with the same three branches as button 1. A deselect from two
        // filled slots disables submit again.
        optionFiveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (firstSelection == 5 | secondSelection == 5) {
                    optionFiveLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    submitButton.setTextColor(getApplication().getResources().getColor(R.color.lgy));
                    if (firstSelection == 5) {
                        firstSelection = 0;
                        firstAnswer = " ";
                        firstAnswerView.setText("");
                    } else if (secondSelection == 5) {
                        secondSelection = 0;
                        secondAnswer = " ";
                        secondAnswerView.setText("");
                    }
                    if (currentStep == 1) {
                        currentStep = 0;
                    } else if (currentStep == 2) {
                        currentStep = 1;
                        Animation homeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dis5);
                        submitButton.startAnimation(homeAnimation);
                        submitButton.setEnabled(false);
                    }
                } else if (currentStep == 0) {
                    optionOneLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionTwoLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionThreeLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionFourLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    // First pick on button 5: only it is highlighted, and choiceFive goes into the
                    // first slot.
                    optionFiveLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    optionSixLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionSevenLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionEightLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionNineLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionTenLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));

                    firstSelection = 5;
                    firstAnswer = choiceFive;
                    currentStep = 1;
                    firstAnswerView.setText(choiceFive);

                } else if (currentStep == 1) {
                    // Second pick on button 5. Each other button is svr only if its number is in a
                    // slot.
                    optionFiveLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));

                    if (firstSelection == 2 | secondSelection == 2) {
                        optionTwoLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionTwoLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 3 | secondSelection == 3) {
                        optionThreeLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionThreeLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 4 | secondSelection == 4) {
                        optionFourLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionFourLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 1 | secondSelection == 1) {
                        optionOneLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionOneLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 6 | secondSelection == 6) {
                        optionSixLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionSixLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 7 | secondSelection == 7) {
                        optionSevenLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionSevenLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 8 | secondSelection == 8) {
                        optionEightLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionEightLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 9 | secondSelection == 9) {
                        optionNineLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionNineLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 10 | secondSelection == 10) {
                        optionTenLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionTenLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    // Fills the empty slot with choiceFive. Example: slots (3, 0) become
                    // (choiceThree, choiceFive), and currentStep becomes 2.
                    if (firstSelection == 0) {
                        firstSelection = 5;
                        firstAnswer = choiceFive;
                        firstAnswerView.setText(choiceFive);
                    } else {
                        secondSelection = 5;
                        secondAnswer = choiceFive;
                        secondAnswerView.setText(choiceFive);
                    }
                    currentStep = 2;

                    submitButton.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    submitButton.setEnabled(true);

                    firstAnswer = firstAnswer;
                    secondAnswer = secondAnswer;

                    selectFinish();
                }
            }
        });
        // Listener for button 6, with the same three branches as button 1. Button 6 is tracked as
        // the number 6 in either slot.
        optionSixLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (firstSelection == 6 | secondSelection == 6) {
                    optionSixLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    submitButton.setTextColor(getApplication().getResources().getColor(R.color.lgy));
                    if (firstSelection == 6) {
                        firstSelection = 0;
                        firstAnswer = " ";
                        firstAnswerView.setText("");
                    } else if (secondSelection == 6) {
                        secondSelection = 0;
                        secondAnswer = " ";
                        secondAnswerView.setText("");
                    }
                    if (currentStep == 1) {
                        currentStep = 0;
                    } else if (currentStep == 2) {
                        currentStep = 1;
                        Animation homeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dis5);
                        submitButton.startAnimation(homeAnimation);
                        submitButton.setEnabled(false);
                    }
                } else if (currentStep == 0) {
                    optionOneLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionTwoLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionThreeLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionFourLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionFiveLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    // First pick on button 6: it alone turns svr, and currentStep becomes 1.
                    optionSixLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    optionSevenLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionEightLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionNineLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionTenLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));

                    firstSelection = 6;
                    firstAnswer = choiceSix;
                    currentStep = 1;
                    firstAnswerView.setText(choiceSix);

                } else if (currentStep == 1) {
                    // Second pick on button 6. The recolouring keeps the already chosen option
                    // highlighted and resets the rest.
                    optionSixLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    if (firstSelection == 2 | secondSelection == 2) {
                        optionTwoLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionTwoLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 3 | secondSelection == 3) {
                        optionThreeLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionThreeLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 4 | secondSelection == 4) {
                        optionFourLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionFourLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 5 | secondSelection == 5) {
                        optionFiveLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionFiveLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 1 | secondSelection == 1) {
                        optionOneLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionOneLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 7 | secondSelection == 7) {
                        optionSevenLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionSevenLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 8 | secondSelection == 8) {
                        optionEightLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionEightLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 9 | secondSelection == 9) {
                        optionNineLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionNineLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 10 | secondSelection == 10) {
                        optionTenLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionTenLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    // Example: the first slot is empty after a deselect and the second holds 2, so
                    // choiceSix fills the first slot and the pair is (choiceSix, choiceTwo).
                    if (firstSelection == 0) {
                        firstSelection = 6;
                        firstAnswer = choiceSix;
                        firstAnswerView.setText(choiceSix);
                    } else {
                        secondSelection = 6;
                        secondAnswer = choiceSix;
                        secondAnswerView.setText(choiceSix);
                    }
                    currentStep = 2;

                    submitButton.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    submitButton.setEnabled(true);

                    firstAnswer = firstAnswer;
                    secondAnswer = secondAnswer;

                    selectFinish();
                }
            }
        });
        // Listener for button 7, with the same three branches as button 1. A deselect clears the
        // slot holding 7 and steps currentStep back by one.
        optionSevenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (firstSelection == 7 | secondSelection == 7) {
                    optionSevenLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    submitButton.setTextColor(getApplication().getResources().getColor(R.color.lgy));
                    if (firstSelection == 7) {
                        firstSelection = 0;
                        firstAnswer = " ";
                        firstAnswerView.setText("");
                    } else if (secondSelection == 7) {
                        secondSelection = 0;
                        secondAnswer = " ";
                        secondAnswerView.setText("");
                    }
                    if (currentStep == 1) {
                        currentStep = 0;
                    } else if (currentStep == 2) {
                        currentStep = 1;
                        Animation homeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dis5);
                        submitButton.startAnimation(homeAnimation);
                        submitButton.setEnabled(false);
                    }
                } else if (currentStep == 0) {
                    optionOneLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionTwoLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionThreeLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionFourLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionFiveLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionSixLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    // First pick on button 7: only it is highlighted, and firstAnswer takes
                    // choiceSeven.
                    optionSevenLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    optionEightLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionNineLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionTenLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));

                    firstSelection = 7;
                    firstAnswer = choiceSeven;
                    currentStep = 1;
                    firstAnswerView.setText(choiceSeven);

                } else if (currentStep == 1) {
                    // Second pick on button 7. The other buttons turn svr only when their number
                    // matches a slot.
                    optionSevenLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    if (firstSelection == 2 | secondSelection == 2) {
                        optionTwoLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionTwoLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 3 | secondSelection == 3) {
                        optionThreeLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionThreeLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 4 | secondSelection == 4) {
                        optionFourLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionFourLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 5 | secondSelection == 5) {
                        optionFiveLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionFiveLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 6 | secondSelection == 6) {
                        optionSixLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionSixLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 1 | secondSelection == 1) {
                        optionOneLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionOneLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 8 | secondSelection == 8) {
                        optionEightLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionEightLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 9 | secondSelection == 9) {
                        optionNineLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionNineLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 10 | secondSelection == 10) {
                        optionTenLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionTenLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    // Fills the empty slot with choiceSeven. Example: slots (10, 0) become
                    // (choiceTen, choiceSeven).
                    if (firstSelection == 0) {
                        firstSelection = 7;
                        firstAnswer = choiceSeven;
                        firstAnswerView.setText(choiceSeven);
                    } else {
                        secondSelection = 7;
                        secondAnswer = choiceSeven;
                        secondAnswerView.setText(choiceSeven);
                    }
                    currentStep = 2;

                    submitButton.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    submitButton.setEnabled(true);

                    firstAnswer = firstAnswer;
                    secondAnswer = secondAnswer;

                    selectFinish();
                }
            }
        });
        // Listener for button 8, with the same three branches as button 1. Tapping 8 while it is
        // chosen always clears it, whichever slot holds it.
        optionEightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (firstSelection == 8 | secondSelection == 8) {
                    optionEightLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    submitButton.setTextColor(getApplication().getResources().getColor(R.color.lgy));
                    if (firstSelection == 8) {
                        firstSelection = 0;
                        firstAnswer = " ";
                        firstAnswerView.setText("");
                    } else if (secondSelection == 8) {
                        secondSelection = 0;
                        secondAnswer = " ";
                        secondAnswerView.setText("");
                    }
                    if (currentStep == 1) {
                        currentStep = 0;
                    } else if (currentStep == 2) {
                        currentStep = 1;
                        Animation homeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dis5);
                        submitButton.startAnimation(homeAnimation);
                        submitButton.setEnabled(false);
                    }
                } else if (currentStep == 0) {
                    optionOneLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionTwoLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionThreeLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionFourLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionFiveLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionSixLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionSevenLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    // First pick on button 8: it alone turns svr, and the first label shows
                    // choiceEight.
                    optionEightLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    optionNineLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionTenLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));

                    firstSelection = 8;
                    firstAnswer = choiceEight;
                    currentStep = 1;
                    firstAnswerView.setText(choiceEight);

                } else if (currentStep == 1) {
                    // Second pick on button 8. The remaining nine buttons are recoloured from the
                    // slot numbers.
                    optionEightLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    if (firstSelection == 2 | secondSelection == 2) {
                        optionTwoLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionTwoLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 3 | secondSelection == 3) {
                        optionThreeLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionThreeLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 4 | secondSelection == 4) {
                        optionFourLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionFourLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 5 | secondSelection == 5) {
                        optionFiveLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionFiveLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 6 | secondSelection == 6) {
                        optionSixLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionSixLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 7 | secondSelection == 7) {
                        optionSevenLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionSevenLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 1 | secondSelection == 1) {
                        optionOneLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionOneLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 9 | secondSelection == 9) {
                        optionNineLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionNineLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 10 | secondSelection == 10) {
                        optionTenLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionTenLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    // Example: the first slot holds 5, so choiceEight goes to the second slot and
                    // submit is enabled with (choiceFive, choiceEight).
                    if (firstSelection == 0) {
                        firstSelection = 8;
                        firstAnswer = choiceEight;
                        firstAnswerView.setText(choiceEight);
                    } else {
                        secondSelection = 8;
                        secondAnswer = choiceEight;
                        secondAnswerView.setText(choiceEight);
                    }
                    currentStep = 2;

                    submitButton.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    submitButton.setEnabled(true);

                    firstAnswer = firstAnswer;
                    secondAnswer = secondAnswer;

                    selectFinish();
                }
            }
        });
        // Listener for button 9, with the same three branches as button 1. It works in step with
        // the other nine through the shared selection fields.
        optionNineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (firstSelection == 9 | secondSelection == 9) {
                    optionNineLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    submitButton.setTextColor(getApplication().getResources().getColor(R.color.lgy));
                    if (firstSelection == 9) {
                        firstSelection = 0;
                        firstAnswer = " ";
                        firstAnswerView.setText("");
                    } else if (secondSelection == 9) {
                        secondSelection = 0;
                        secondAnswer = " ";
                        secondAnswerView.setText("");
                    }
                    if (currentStep == 1) {
                        currentStep = 0;
                    } else if (currentStep == 2) {
                        currentStep = 1;
                        Animation homeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dis5);
                        submitButton.startAnimation(homeAnimation);
                        submitButton.setEnabled(false);
                    }
                } else if (currentStep == 0) {
                    optionOneLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionTwoLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionThreeLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionFourLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionFiveLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionSixLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionSevenLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionEightLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    // First pick on button 9: only it turns svr, and firstSelection becomes 9.
                    optionNineLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    optionTenLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));

                    firstSelection = 9;
                    firstAnswer = choiceNine;
                    currentStep = 1;
                    firstAnswerView.setText(choiceNine);

                } else if (currentStep == 1) {
                    // Second pick on button 9. Every other button is highlighted only if its
                    // number sits in a slot.
                    optionNineLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    if (firstSelection == 2 | secondSelection == 2) {
                        optionTwoLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionTwoLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 3 | secondSelection == 3) {
                        optionThreeLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionThreeLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 4 | secondSelection == 4) {
                        optionFourLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionFourLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 5 | secondSelection == 5) {
                        optionFiveLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionFiveLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 6 | secondSelection == 6) {
                        optionSixLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionSixLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 7 | secondSelection == 7) {
                        optionSevenLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionSevenLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 8 | secondSelection == 8) {
                        optionEightLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionEightLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 1 | secondSelection == 1) {
                        optionOneLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionOneLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 10 | secondSelection == 10) {
                        optionTenLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionTenLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    // Fills the empty slot with choiceNine. Example: slots (0, 4) become
                    // (choiceNine, choiceFour).
                    if (firstSelection == 0) {
                        firstSelection = 9;
                        firstAnswer = choiceNine;
                        firstAnswerView.setText(choiceNine);
                    } else {
                        secondSelection = 9;
                        secondAnswer = choiceNine;
                        secondAnswerView.setText(choiceNine);
                    }
                    currentStep = 2;

                    submitButton.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    submitButton.setEnabled(true);

                    firstAnswer = firstAnswer;
                    secondAnswer = secondAnswer;

                    selectFinish();
                }
            }
        });
        // Listener for button 10, with the same three branches as button 1. The number 10 marks
        // this button in either slot.
        optionTenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (firstSelection == 10 | secondSelection == 10) {
                    optionTenLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));

                    submitButton.setTextColor(getApplication().getResources().getColor(R.color.lgy));
                    if (firstSelection == 10) {
                        firstSelection = 0;
                        firstAnswer = " ";
                        firstAnswerView.setText("");
                    } else if (secondSelection == 10) {
                        secondSelection = 0;
                        secondAnswer = " ";
                        secondAnswerView.setText("");
                    }
                    if (currentStep == 1) {
                        currentStep = 0;
                    } else if (currentStep == 2) {
                        currentStep = 1;
                        Animation homeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dis5);
                        submitButton.startAnimation(homeAnimation);
                        submitButton.setEnabled(false);
                    }
                } else if (currentStep == 0) {
                    optionOneLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionTwoLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionThreeLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionFourLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionFiveLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionSixLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionSevenLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionEightLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    optionNineLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    // First pick on button 10: it alone turns svr, and choiceTen goes into the
                    // first slot.
                    optionTenLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));

                    firstSelection = 10;
                    firstAnswer = choiceTen;
                    currentStep = 1;
                    firstAnswerView.setText(choiceTen);

                } else if (currentStep == 1) {
                    // Second pick on button 10. The other buttons are set from the two slot
                    // numbers, so exactly two buttons end up svr.
                    optionTenLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    if (firstSelection == 2 | secondSelection == 2) {
                        optionTwoLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionTwoLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 3 | secondSelection == 3) {
                        optionThreeLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionThreeLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 4 | secondSelection == 4) {
                        optionFourLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionFourLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 5 | secondSelection == 5) {
                        optionFiveLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionFiveLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 6 | secondSelection == 6) {
                        optionSixLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionSixLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 7 | secondSelection == 7) {
                        optionSevenLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionSevenLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 8 | secondSelection == 8) {
                        optionEightLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionEightLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 9 | secondSelection == 9) {
                        optionNineLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionNineLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    if (firstSelection == 1 | secondSelection == 1) {
                        optionOneLayout.setTextColor(getApplication().getResources().getColor(R.color.svr));
                    } else {
                        optionOneLayout.setTextColor(getApplication().getResources().getColor(R.color.bgy));
                    }
                    // Example: the first slot holds 3, so choiceTen fills the second slot and the
                    // pair is (choiceThree, choiceTen).
                    if (firstSelection == 0) {
                        firstSelection = 10;
                        firstAnswer = choiceTen;
                        firstAnswerView.setText(choiceTen);
                    } else {
                        secondSelection = 10;
                        secondAnswer = choiceTen;
                        secondAnswerView.setText(choiceTen);
                    }
                    currentStep = 2;

                    submitButton.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    submitButton.setEnabled(true);

                    firstAnswer = firstAnswer;
                    secondAnswer = secondAnswer;

                    selectFinish();
                }
            }
        });
    }

    /**
     * Installs the submit handler once a full pair is chosen. On submit it locks all ten options,
     * stops the time count, grades the pair and writes the attempt through IQdb. It then turns
     * submit into a Next button and starts a five-second countdown to the next screen.
     */
    private void selectFinish() {
        final Button submitButton = (Button) findViewById(R.id.bt_sm);
        final TextView questionTextResult = (TextView) findViewById(R.id.mdi_qs);
        final Button skipButton = (Button) findViewById(R.id.bt_sk);
        final Button optionOneLayout = (Button) findViewById(R.id.op_one);
        final Button optionTwoLayout = (Button) findViewById(R.id.op_two);
        final Button optionThreeLayout = (Button) findViewById(R.id.op_thr);
        final Button optionFourLayout = (Button) findViewById(R.id.op_fou);
        final Button optionFiveLayout = (Button) findViewById(R.id.op_fiv);
        final Button optionSixLayout = (Button) findViewById(R.id.op_six);
        final Button optionSevenLayout = (Button) findViewById(R.id.op_sev);
        final Button optionEightLayout = (Button) findViewById(R.id.op_eig);
        final Button optionNineLayout = (Button) findViewById(R.id.op_nin);
        final Button optionTenLayout = (Button) findViewById(R.id.op_ten);
        // Runs after every completed pair. setOnClickListener replaces the earlier handler, so
        // only the latest one fires.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Greys and disables every option so the pair cannot change after grading.
                optionOneLayout.setBackgroundColor(getResources().getColor(R.color.lgy));
                optionTwoLayout.setBackgroundColor(getResources().getColor(R.color.lgy));
                optionThreeLayout.setBackgroundColor(getResources().getColor(R.color.lgy));
                optionFourLayout.setBackgroundColor(getResources().getColor(R.color.lgy));
                optionFiveLayout.setBackgroundColor(getResources().getColor(R.color.lgy));
                optionSixLayout.setBackgroundColor(getResources().getColor(R.color.lgy));
                optionSevenLayout.setBackgroundColor(getResources().getColor(R.color.lgy));
                optionEightLayout.setBackgroundColor(getResources().getColor(R.color.lgy));
                optionNineLayout.setBackgroundColor(getResources().getColor(R.color.lgy));
                optionTenLayout.setBackgroundColor(getResources().getColor(R.color.lgy));
                optionOneLayout.setEnabled(false);
                optionTwoLayout.setEnabled(false);
                optionThreeLayout.setEnabled(false);
                optionFourLayout.setEnabled(false);
                optionFiveLayout.setEnabled(false);
                optionSixLayout.setEnabled(false);
                optionSevenLayout.setEnabled(false);
                optionEightLayout.setEnabled(false);
                optionNineLayout.setEnabled(false);
                optionTenLayout.setEnabled(false);
                // Stops the count, so the time stored below is the value at the moment of submit.
                startRun = false;
                // The pair must match in order: the first slot against correctAnswer and the
                // second slot against correctAnswerTwo. Example: stored (3, 9) and picks (9, 3)
                // are graded incorrect.
                if (correctAnswer.equals(firstAnswer) & correctAnswerTwo.equals(secondAnswer)) {
                    Animation homeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pop);
                    questionTextResult.startAnimation(homeAnimation);
                    questionTextResult.setTextSize(38);
                    questionTextResult.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    questionTextResult.setText("Correct");

                    // seconds is the tick count kept by timer(). It is stored with the question id
                    // through u_bt.
                    long[] timeValues = new long[]{questionId, seconds};
                    quizDb.u_bt(timeValues);
                    // Example: attemptCount 2 passes {questionId, 3} to u_tim.
                    long attemptTotal = attemptCount + 1;
                    long[] attemptValues = new long[]{questionId, attemptTotal};
                    quizDb.u_tim(attemptValues);

                    // correctCount + 1 goes to u_tac only on this branch. A wrong pair leaves the
                    // stored correct count untouched.
                    long correctTotal = correctCount + 1;
                    long[] correctValues = new long[]{questionId, correctTotal};
                    quizDb.u_tac(correctValues);

                    // When the question has an explanation and the device was online at start, the
                    // skip button becomes a pulsing "the why." button whose new listener shows the
                    // explanation. Otherwise it is blanked and disabled, so it can no longer skip
                    // after grading.
                    if ((hasExplanation == 1) & (onlineFlag == 1)) {
                        skipButton.setBackgroundColor(getResources().getColor(R.color.ngy));
                        skipButton.setText("the why.");
                        // Cycles the text colour between ugy and lgy every 2 s without end,
                        // reversing direction each time. ArgbEvaluator blends per colour channel
                        // rather than as plain integers.
                        textColorAnim = ObjectAnimator.ofInt(skipButton, "textColor",
                                getApplication().getResources().getColor(R.color.ugy),
                                getApplication().getResources().getColor(R.color.lgy));
                        textColorAnim.setDuration(2000);
                        textColorAnim.setEvaluator(new ArgbEvaluator());
                        textColorAnim.setRepeatCount(ValueAnimator.INFINITE);
                        textColorAnim.setRepeatMode(ValueAnimator.REVERSE);
                        textColorAnim.start();
                        // Keeps this animator in whyColorAnim, because textColorAnim is reassigned
                        // to the submit animator below. onDestroy cancels both.
                        whyColorAnim = textColorAnim;
                        setupExplanation();
                    } else {
                        skipButton.setText(" ");
                        skipButton.setEnabled(false);
                        skipButton.setBackgroundColor(getResources().getColor(R.color.ngy));
                    }
                } else {
                    // Wrong pair: the question area shows Incorrect in ugy at size 38 with the
                    // same pop animation.
                    Animation homeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pop);
                    questionTextResult.startAnimation(homeAnimation);
                    questionTextResult.setTextSize(38);
                    questionTextResult.setTextColor(getApplication().getResources().getColor(R.color.ugy));
                    questionTextResult.setText("Incorrect ");

                    // A wrong pair only raises the attempt count; u_bt and u_tac are not called.
                    long attemptTotal = attemptCount + 1;
                    long[] attemptValues = new long[]{questionId, attemptTotal};
                    quizDb.u_tim(attemptValues);

                    skipButton.setText(" ");
                    skipButton.setEnabled(false);
                    skipButton.setBackgroundColor(getResources().getColor(R.color.ngy));
                }
                // Both paths end the same way: submit runs op_sa and then pulses between svr and
                // grn every second.
                Animation homeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.op_sa);
                submitButton.startAnimation(homeAnimation);

                textColorAnim = ObjectAnimator.ofInt(submitButton, "textColor",
                        getApplication().getResources().getColor(R.color.svr),
                        getApplication().getResources().getColor(R.color.grn));
                textColorAnim.setDuration(1000);
                textColorAnim.setEvaluator(new ArgbEvaluator());
                textColorAnim.setRepeatCount(ValueAnimator.INFINITE);
                textColorAnim.setRepeatMode(ValueAnimator.REVERSE);
                textColorAnim.start();
                // The Next label lasts until the first countdown tick, which replaces it with the
                // seconds left.
                submitButton.setText("Next >");

                // setNextQuestion makes a tap on submit navigate at once. The 5000 ms countdown
                // navigates by itself if the user does nothing.
                setNextQuestion(1);
                autoStartNext(5000);
            }
        });
    }

    /**
     * Turns the skip button into the explanation trigger. A tap shows the explanation through
     * showExplanationText and then disables the button, so it works once per question.
     */
    private void setupExplanation() {
        final Button skipButton = (Button) findViewById(R.id.bt_sk);
        skipButton.setEnabled(true);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Random r = new Random();
                int limit = 10;
                // nextInt(10) + 1 gives a value from 1 to 10. Values 1 and 2 take the first
                // branch.
                int result = r.nextInt(limit) + 1;

                int rewardLimit = 2;

                if (result <= rewardLimit) {
                    showExplanationText();
                    skipButton.setEnabled(false);
                } else {
                    showExplanationText();
                    skipButton.setEnabled(false);
                }
            }
        });
    }

    /**
     * Replaces the question text with both stored answers and the explanation, sized by
     * explanationLength. It also stops the time count and starts a 12-second countdown to the next
     * screen, replacing any running countdown.
     */
    private void showExplanationText() {
        final TextView questionTextResult = (TextView) findViewById(R.id.mdi_qs);
        // Example: an explanationLength of 45 lies in 31 to 60 and gets size 24; 30 or less gets
        // 26, and 61 or more gets 18.
        if (explanationLength <= 30) {
            questionTextResult.setTextSize(textSizeLarge);
        } else {
            if ((explanationLength >= 31) & (explanationLength <= 60)) {
                questionTextResult.setTextSize(textSizeMedium);
            } else if (explanationLength >= 61) {
                questionTextResult.setTextSize(textSizeSmall);
            }
        }
        questionTextResult.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        // Example: stored answers 3 and 9 give "Ans 3 & 9", a blank line, then the explanation.
        questionTextResult.setText("Ans " + correctAnswer + " & " + correctAnswerTwo + "\n\n" + explanation);
        startRun = false;

        // autoStartNext cancels the 5000 ms countdown started at submit, so from here the reader
        // gets 12 s.
        autoStartNext(12000);
    }

    /**
     * Enables submit and points it at navigateTo with the given value. autoStartNext calls this on
     * every tick, so submit keeps this handler while a countdown runs.
     */
    private void setNextQuestion(final int nextTime) {
        final Button submitButton = (Button) findViewById(R.id.bt_sm);
        submitButton.setEnabled(true);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateTo(nextTime);
            }
        });
    }

    /**
     * Fetches question rows from gr_iqt for the given codes and copies them into the fields
     * through readQuestion.
     */
    private void getQuestion(int[] types) {
        Cursor cursor = quizDb.gr_iqt(types);
        readQuestion(cursor);
    }

    /**
     * Copies columns 0 to 36 into the question fields. Each row overwrites the previous one, so
     * only the last row's values remain. With no rows the fields keep their defaults, for example
     * questionId 0 and empty option strings. The cursor is closed in both cases.
     */
    private void readQuestion(Cursor cursor) {
        if (cursor.moveToFirst()) {
            do {
                questionId = cursor.getInt(0);
                questionType = cursor.getInt(1);
                correctAnswerLength = cursor.getInt(2);
                correctAnswer = cursor.getString(3);
                correctTextLength = cursor.getInt(4);
                correctAnswerTwo = cursor.getString(5);
                hintCount = cursor.getInt(6);
                answerHint = cursor.getString(7);
                unitName = cursor.getString(8);
                hasExplanation = cursor.getInt(9);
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
                casual = cursor.getInt(36);
            }
            while (cursor.moveToNext());
        }
        cursor.close();
    }

    private void openDB() {
        // Creates the database helper with this activity as context and opens it. onCreate calls
        // this before any read.
        quizDb = new IQdb(this);
        quizDb.open();
    }

    @Override
    protected void onDestroy() {
        // Releases what the screen started: the rewarded ad first, then the timer loop, both
        // colour animators, the database and the countdown.
        mRewardedVideoAd.destroy(this);

        super.onDestroy();
        // onLowmemory only asks the runtime to run garbage collection.
        onLowmemory();
        startRun = false;
        // Passing null removes every queued runnable and message. That ends the timer() loop,
        // which would otherwise repost itself every second.
        handler.removeCallbacksAndMessages(null);
        if (whyColorAnim != null) { whyColorAnim.cancel(); }
        if (textColorAnim != null) { textColorAnim.cancel(); }
        // Closed here after onPause left it open; onResume reopens it on each return.
        quizDb.close();
        if (autoTimer != null) {
            autoTimer.cancel();
        }
    }

    @Override
    protected void onResume() {
        // Passes resume to the ad, reopens the database and restores the run flag saved by
        // onPause.
        mRewardedVideoAd.resume(this);

        super.onResume();
        quizDb.open();
        // Example: paused mid-question with startRun true, the count resumes. Paused after submit
        // with startRun false, the count stays stopped.
        startRun = resumeRun;
    }

    @Override
    protected void onPause() {
        // Pauses the ad, stores the run flag, stops the count and cancels the countdown. onResume
        // does not restart the countdown, so after a return the user moves on with Next.
        mRewardedVideoAd.pause(this);

        super.onPause();
        // The flag must be copied before it is cleared, or onResume would always restore false.
        resumeRun = startRun;
        startRun = false;
        if (autoTimer != null) {
            autoTimer.cancel();
        }
    }

    /**
     * With probability theChance, builds a new interstitial, requests it, and shows it from
     * onAdLoaded once loading completes. Example: 0.25 leads to a request on about a quarter of
     * calls.
     */
    private void showInterstitial(double theChance) {
        if (gy_zt(theChance)) {
            interstitial = new InterstitialAd(this);
            String adUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
            interstitial.setAdUnitId(adUnitId);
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
     * True when a uniform draw from [0, 1) falls below percent, so percent is a fraction, not a
     * percentage. Example: 0.3 is true about 30% of the time, 0 or less never, and 1 or more
     * always.
     */
    public static boolean gy_zt(double percent) {
        return Math.random() < percent;
    }

    public void onLowmemory() {
        // Only a request: the runtime decides whether and when collection actually runs.
        Runtime.getRuntime().gc();
    }

    private void loadBannerAd() {
        // Requests a banner for the bp_adv view with a default request; it is loaded once per
        // onCreate.
        AdView bannerView = (AdView) this.findViewById(R.id.bp_adv);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerView.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {

        // Leaving needs two presses within 1500 ms. Example: a first press at t records t; a
        // second press at t + 1000 passes the check and exits, while one at t + 2000 shows the
        // toast again and restarts the window.
        if (back_pressed + 1500 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            exx_t();
        }
    }

    public void exx_t() {
        // Shows the exit hint centred horizontally and shifted 300 along y, then records the press
        // time that onBackPressed checks.
        Toast toast = Toast.makeText(getBaseContext(), "Press back again to exit.", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 300);
        toast.show();
        back_pressed = System.currentTimeMillis();
    }

    private void loadRewardedVideoAd() {
        // Requests the next rewarded video with a default request. It runs at start and again
        // after each video closes.
        mRewardedVideoAd.loadAd(
                "YOUR_REWARDED_AD_UNIT_ID",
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
        // Loads a fresh video after one closes, so one is ready for the next view.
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

    @Override
    public void onRewardedVideoCompleted() {
        // After a finished video, shows the explanation sized by the actual length of explanation,
        // not by explanationLength. Example: 80 characters gives size 26; 40 or fewer gives 30,
        // and 101 or more gives 22.
        TextView questionTextResult = (TextView) findViewById(R.id.mdi_qs);
        questionTextResult.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        if (explanation.length() <= 40) {
            questionTextResult.setTextSize(30);
        } else {
            if ((explanation.length() >= 41) & (explanation.length() <= 100)) {
                questionTextResult.setTextSize(26);
            } else if (explanation.length() >= 101) {
                questionTextResult.setTextSize(22);
            }
        }
        // displayMode 1 puts both stored answers, separated by a space, above the explanation.
        if (displayMode == 1) {
            questionTextResult.setText(correctAnswer + " " + correctAnswerTwo + "\n\n" + explanation);
        } else {
            questionTextResult.setText(explanation);
        }
    }

    private void showRewardDialog() {
        // Yes/no dialog on the d_ao layout: ba_yes dismisses and shows the explanation, and ba_no
        // only dismisses.
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.d_ao);
        Button submitButton = (Button) dialog.findViewById(R.id.ba_yes);
        Button skipButton = (Button) dialog.findViewById(R.id.ba_no);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showExplanationText();
            }
        });
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    private void setupSkipButton() {
        // Before submit, the skip button leaves for the next screen through navigateTo without
        // writing any attempt. selectFinish later either repurposes or disables this button.
        final Button skipButton = (Button) findViewById(R.id.bt_sk);
        skipButton.setEnabled(true);
        skipButton.setText("skip");
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateTo(2);
            }
        });
    }

    public void checon() {
        // Records connectivity once, as 1 or 0 in onlineFlag, for setupInfoButton and selectFinish
        // to read.
        if (isOnline()) {
            onlineFlag = 1;
        } else {
            onlineFlag = 0;
        }
    }

    public void openDialog() {
        // Same yes/no dialog as showRewardDialog; this is the one the info button opens.
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.d_ao);
        Button submitButton = (Button) dialog.findViewById(R.id.ba_yes);
        Button skipButton = (Button) dialog.findViewById(R.id.ba_no);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showExplanationText();
            }
        });
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives a null NetworkInfo and a false result. Otherwise the result is
        // true while connected or still connecting.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    private void loadCounts() {
        // Loads the daily and overall counters and the next screen code from IQdb, narrowing each
        // long to int, then fills the three summary labels.
        availableCount = (int) quizDb.pr_ct();
        nextType = (int) quizDb.rd_ty();
        correctToday = (int) quizDb.ac_to();
        totalAnsweredToday = (int) quizDb.an_to();
        totalCorrect = (int) quizDb.tt_ac();
        totalBestTime = (int) quizDb.tt_bt();

        String avail2 = String.valueOf(correctToday);
        String check = String.valueOf(totalCorrect);
        String avail = String.valueOf(totalAnsweredToday);

        final TextView totalTextView = (TextView) findViewById(R.id.mli_tr);
        final TextView ratioTextView = (TextView) findViewById(R.id.mli_ar);
        final TextView timesTextView = (TextView) findViewById(R.id.mli_at);
        // Example: correctToday 3 and totalAnsweredToday 5 show "3 /5 today".
        totalTextView.setText(avail2 + " /" + avail + " today");

        // Share of the 501 questions answered correctly, truncated to a whole percent
        String theRatio;
        // Example: totalCorrect 123 gives 123 / 501 = 0.2455. Times 100 and truncated, that is 24,
        // which is parsed to a float and shown as "24.0 % so far". The cast to double keeps the
        // division from truncating to 0.
        double dividerValue = (double) totalCorrect / 501;
        theRatio = String.valueOf((int) (dividerValue * 100));
        float perc = Float.parseFloat(theRatio);
        ratioTextView.setText(perc + " % so far");

        // Zero or negative attempt counts leave the label as it is. A count of 1 or 2 is shown in
        // words, and larger counts as a number; for example, 5 reads "attempted 5 times".
        if (attemptCount == 0 | attemptCount < 1) {
        } else {
            if (attemptCount == 1) {
                timesTextView.setText("attempted once.");
            } else if (attemptCount == 2) {
                timesTextView.setText("attempted twice.");
            } else {
                String nt = String.valueOf(attemptCount);
                timesTextView.setText("attempted " + nt + " times");
            }
        }
    }

    private void showSelections() {
        final TextView firstTextView = (TextView) findViewById(R.id.mli_tr);
        final TextView secondTextView = (TextView) findViewById(R.id.mli_ar);

        // Writes the current pair, separated by a comma, into the mli_tr label.
        firstTextView.setText(firstAnswer + ", " + secondAnswer);
        secondTextView.setText(currentStep);
    }

    private void getTotals() {
        // Reads the totals row from gd_tt into the test fields. checkDate depends on the testDate
        // and firstDayAccess set here.
        Cursor cursor = quizDb.gd_tt();
        readTotals(cursor);
    }

    private void readTotals(Cursor cursor) {
        // Copies columns 0 to 21 in order. As with readQuestion, the last row wins, no rows leaves
        // the defaults (testDate 0, firstDayAccess 0), and the cursor is closed either way.
        if (cursor.moveToFirst()) {
            do {
                testId = cursor.getInt(0);
                testDate = cursor.getLong(1);
                firstDayAccess = cursor.getLong(2);
                questionCount = cursor.getInt(3);
                questionTotal = cursor.getInt(4);
                totalQuestionsAnswered = cursor.getInt(5);
                totalAnsweredRight = cursor.getInt(6);
                answerStreak = cursor.getInt(7);
                activeCount = cursor.getInt(8);
                bestTotalTime = cursor.getInt(9);
                completedQuestions = cursor.getInt(10);
                testCategory = cursor.getInt(11);
                testCleared = cursor.getInt(12);
                requiredScore = cursor.getInt(13);
                extraSubjectOne = cursor.getString(14);
                extraSubjectTwo = cursor.getString(15);
                extraSubjectThree = cursor.getString(16);
                extraIdOne = cursor.getInt(17);
                extraIdTwo = cursor.getInt(18);
                extraIdThree = cursor.getInt(19);
                extraIdFour = cursor.getInt(20);
                extraDate = cursor.getLong(21);
            }
            while (cursor.moveToNext());
        }
        cursor.close();
    }

    // Compares the stored day with today's Julian day and updates the stored day when it changed
    private void checkDate() {
        Calendar c = Calendar.getInstance();
        lastMillis = c.getTimeInMillis();
        // Converts milliseconds to whole seconds before ml_tjd turns the value into a day number.
        // Example: 90061500 ms becomes 90061, and the fraction is dropped.
        long lastTime = lastMillis / 1000;
        long theJulian = quizDb.ml_tjd(lastTime);

        // A firstDayAccess of 0 from the totals row marks a first run: today is written as both
        // the first day and the current day.
        if (firstDayAccess == 0) {
            quizDb.u_fda(theJulian);
            quizDb.u_cd(theJulian);
        }

        // testDate is the value read before any update in this call. On the same day, u_cas gets
        // 9L. On a new day, today is stored through u_cd and u_cas gets 7L.
        if (testDate == theJulian) {
            quizDb.u_cas(9L);
        } else if (testDate != theJulian) {
            quizDb.u_cd(theJulian);
            quizDb.u_cas(7L);
        }
    }

    private void navigateTo(final int nextTime) {
        // Cancels any countdown, so a manual Next cannot be followed by a second navigation when
        // the timer finishes.
        if (autoTimer != null) {
            autoTimer.cancel();
        }
        // Routing depends only on nextType. Each listed code opens its activity with CLEAR_TOP,
        // which removes activities above an existing instance of the target, and then finishes
        // this one. A code outside the list does nothing and leaves this screen open. Code 1102
        // reopens this same class, so onCreate runs again and loads a question anew.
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

    private void autoStartNext(final int theTime) {
        // Starts a countdown of theTime ms that ticks every second. Each tick relabels submit with
        // the seconds left and reapplies its Next handler, and the finish calls navigateTo. Any
        // earlier countdown is cancelled first.
        if (autoTimer != null) { autoTimer.cancel(); }
        autoTimer = new CountDownTimer(theTime, 1000) {
            public void onTick(long millisUntilFinished) {
                Button continueNowButton = (Button) findViewById(R.id.bt_sm);
                // The pattern s prints the seconds field of millisUntilFinished read as a time.
                // Example: 4000 ms left prints 4, and 12000 prints 12. From 60000 up the value
                // wraps, so 60000 prints 0.
                String currentTiming = new SimpleDateFormat("s").format(new Date(millisUntilFinished));
                continueNowButton.setText("next in " + currentTiming + "s");
                // Reapplied on every tick, so submit stays enabled and keeps navigating while the
                // countdown shows.
                setNextQuestion(theTime);
            }

            public void onFinish() {
                navigateTo(theTime);
            }
        }.start();
    }

    // Resets the test table once the end count reaches 501
    private void checkEnd() {
        // Only a count of exactly 501 triggers rs_tt; any other value, including larger ones,
        // leaves the table as it is. It runs after loadCounts, so the labels show counts from
        // before any reset.
        int endCount = (int) quizDb.ck_end();
        if (endCount == 501) {
            quizDb.rs_tt();
        }
    }

    private void setupInfoButton() {
        // With an explanation and a connection, the button reads "?" and opens the dialog.
        // Otherwise it is blanked and disabled.
        if ((hasExplanation == 1) & (onlineFlag == 1)) {
            // Runs last in onCreate, after checon and getQuestion, because it reads onlineFlag and
            // hasExplanation.
            Button continueNowButton = (Button) findViewById(R.id.mdi_tc);
            continueNowButton.setEnabled(true);
            continueNowButton.setText("?");
            continueNowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openDialog();
                }
            });
        } else {
            Button continueNowButton = (Button) findViewById(R.id.mdi_tc);
            continueNowButton.setEnabled(false);
            continueNowButton.setText(" ");
        }
    }
}

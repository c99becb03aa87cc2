/*
 * Runs one question screen of a quiz. onCreate opens the IQdb database and loads one item row and
 * one test row into fields. It shows the question with five choice buttons and starts a one-second
 * stopwatch driven by a Handler. Choice taps append text to typedAnswer until it reaches
 * itemAnswerLength, which enables submit. Submitting compares the answer with itemAnswer, writes
 * attempt, correct and time updates back to the database, and starts a countdown that advances on
 * its own. dist_cl ends the screen: it may show an interstitial ad, then starts the activity
 * picked by nextType. Listeners share most of this state through fields, so onCreate's call order
 * matters.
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

public class Tfiv extends Activity implements RewardedVideoAdListener {

	private AdView adView;
    private InterstitialAd interstitial;

    /**
     * Opened in openDB before any load, reopened in onResume and closed in onDestroy; every read
     * and update on this screen goes through it.
     */
    IQdb database;
    final Context context = this;
    private String clal = "za";
    /**
     * The single auto-advance countdown; startAutoAdvance cancels the old one before making a new
     * one, and dist_cl, onPause and onDestroy cancel it so a stale onFinish cannot navigate a
     * second time.
     */
    CountDownTimer aust;
    private RewardedVideoAd mRewardedVideoAd;

    // timer vars
    private int seconds = 0;
    /**
     * Gate for the stopwatch: the Handler keeps ticking regardless, and this flag only decides
     * whether seconds grows.
     */
    private boolean startRun;
    private final Handler handler = new Handler();
    /**
     * Holds startRun across onPause so onResume restores the same running state; it starts true,
     * so the first onResume after onCreate leaves the clock running.
     */
    private boolean resumeRun = true;
    /**
     * Reassigned for each animation started on this screen, so whyColorAnim keeps its own
     * reference to the explanation button's endless animation and onDestroy can cancel both.
     */
    ObjectAnimator textColorAnim;
    ObjectAnimator whyColorAnim;

    String dateFormat = "dd MMMM yyyy";

    /**
     * Only read in onRewardedVideoCompleted; while it is 1 the answer line is shown above the
     * explanation.
     */
    int answerFirst = 1;
    /**
     * Text sizes picked by disp_al and showExplanation according to the stored length of the text
     * being shown.
     */
    int bigTextSize = 26;
    int mediumTextSize = 24;
    int smallTextSize = 18;


    int currentSeconds = 0;
    /**
     * Answer built from choice taps; reset clears it, and submit compares it exactly
     * (case-sensitive String.equals) with itemAnswer.
     */
    String typedAnswer = "";
    String secondAnswer = "";
    /**
     * Working copies of the five option strings, set in disp_al and appended to typedAnswer by the
     * matching button.
     */
    String choiceOne = " ";
    String choiceFour = " ";
    String choiceTwo = " ";
    String choiceFive = " ";
    String choiceThree = " ";
    int thenSeconds = 0;
    int thenScore = 0;
    String answerText = " ";

    //db vars

    int itemId = 0;
    String itemOptionFour = "";
    int itemType = 0;
    String itemOptionFive = "";
    int itemAnswerLength = 0;
    String itemOptionSix = "";
    String itemAnswer = "";
    String itemOptionSeven = "";
    int itemAnswerTextLength = 0;
    String itemOptionEight = "";
    String itemAnswerText = "";
    String itemOptionNine = "";
    int itemHintLength = 0;
    String itemOptionTen = "";
    String itemAnswerHint = "";
    String itemOptionEleven = "";
    String itemUnit = "";
    String itemOptionTwelve = "";
    int itemHasExplanation = 0;
    int itemTimesAttempted = 0;
    String itemExplanation = "";
    String itemBestTime = "";
    int itemExplanationLength = 0;
    String itemSubOne = "";
    String itemQuestion = "";
    String itemSubTwo = "";
    int itemQuestionLength = 0;
    String itemSubHint = "";
    String itemOptionOne = "";
    int itemNextOne = 0;
    String itemOptionTwo = "";
    int itemNextTwo = 0;
    String itemOptionThree = "";
    int itemNextHint = 0;
    int itemNextUnit = 0;
    int itemCasual = 0;
    int itemTimesCorrect = 0;
    /**
     * Placeholder shown in the answer field before any tap and after reset; it is itemAnswerLength
     * as text, e.g. 4 shows "4".
     */
    String itemAnswerLengthText = "";
    String itemChoiceLengthText = "";


    /**
     * Set once in onCreate by checon; 1 means a network was present then. The explanation controls
     * are offered only when this is 1.
     */
    int connected = 0;
    int availableCount = 0;
    /**
     * Routing code read from the database in g_cnt; dist_cl maps it to the next activity.
     */
    int nextType = 0;
    int todayAnswered = 0;
    int todayAttempted = 0;
    int totalCorrect = 0;
    int totalBestTimes = 0;

    int testId = 0;
    int testCategory = 0;
    long testDate = 0;
    int testCurrentLevel = 0;
    long testFirstDay = 0;
    int testRequests = 0;
    int testQuestionCount = 0;
    String testExtraOne = "";
    int testQuantity = 0;
    String testExtraTwo = "";
    int testTotalAnswers = 0;
    String testExtraHint = "";
    int testTarget = 0;
    int testExtraIo = 0;
    int testAttempts = 0;
    int testExtraIt = 0;
    int testActCount = 0;
    int testExtraIh = 0;
    int testBestTime = 0;
    int testExtraUnit = 0;
    int testCorrect = 0;
    long testExtraDate = 0;

    // time

    long originMillis = 0;




    @Override

    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView adds content, so these two calls
        // stay first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_fiv);
        // Runs before thewt and before any submit, because both read connected to decide whether
        // to offer an explanation.
        checon();

        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        // Starts the first rewarded video load; onRewardedVideoAdClosed loads the next one.
        loadRewardedVideoAd();

        AdView adViewsml = (AdView) findViewById(R.id.bp_adv);
        AdRequest adRequest = new AdRequest.Builder().build();
        adViewsml.loadAd(adRequest);

        // The database must be open before loadItem, loadTest, date_c, g_cnt and chk_end, all of
        // which query it.
        openDB();

        // get the question

        int[] itemparams = new int[]{251, 11};
        // Both values are passed through unchanged to gr_iqt. loadItem must run before disp_al,
        // g_cnt and setupChoiceClicks, which read the item fields it fills.
        loadItem(itemparams);
        disp_al();

        // loadTest fills testDate and testFirstDay, which date_c compares next, so this order is
        // required.
        loadTest();
        date_c();
        // Reads itemTimesAttempted from the loaded item and nextType, which decides where dist_cl
        // goes later.
        g_cnt();
        chk_end();

        // Called with the id of the item just loaded, after the item's counters were read into
        // fields.
        database.u_cel(itemId);

        setupSkipButton();

        // A non-null bundle means the activity is being recreated. The elapsed seconds carry over;
        // startRun is restored too, but timer() below sets it to true again.
        if (savedInstanceState != null) {

            // Get the previous state of the stopwatch
            // if the activity has been
            // destroyed and recreated.
            seconds = savedInstanceState.getInt("seconds");
            startRun = savedInstanceState.getBoolean("startRun");
        }


        // Starts the Handler loop. setupChoiceClicks comes after disp_al so it sees the loaded
        // itemAnswerLength.
        timer();
        setupChoiceClicks();
        thewt();

    }

    /**
     * Save the state of the stopwatch
     * if it's about to be destroyed.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
        // Keys must match the getInt and getBoolean calls in onCreate.
        savedInstanceState.putInt("seconds", seconds);
        savedInstanceState.putBoolean("startRun", startRun);
    }



    /**
     * Posts a Runnable that re-posts itself every 1000 ms on the main thread. Each pass shows the
     * current value and then adds one while startRun is true, so pausing just stops the increment.
     * onDestroy ends the loop with removeCallbacksAndMessages.
     */
    private void timer() {
        // Get the text view.
        startRun = true;
        final TextView timeView = (TextView) findViewById(R.id.mli_tm);
        // Call the post() method,
        // passing in a new Runnable.
        // The post() method processes
        // code without a delay,
        // so the code in the Runnable
        // will run almost immediately.
        handler.post(new Runnable() {
            @Override

            public void run() {

                // Splits the count into h:mm:ss, e.g. 3725 seconds gives 1, 2 and 5 and shows
                // "1:02:05"; the hour field is not zero-padded.
                int hour = (seconds / 3600);
                int minutes = (seconds % 3600) / 60;
                int secs = seconds % 60;
                String time
                        = String
                        .format(
                                "%d:%02d:%02d", hour, minutes, secs);

                timeView.setText(time);

                // If running is true, increment the
                // seconds variable.
                if (startRun) {
                    seconds++;
                }

                // Post the code again
                // with a delay of 1 second.
                handler.postDelayed(this, 1000);
            }
        });

    }








    /**
     * Fills the question text and the five choice buttons from the loaded item and starts their
     * entrance animations.
     */
    private void disp_al() {
        TextView ma_on = (TextView) findViewById(R.id.mad_one);
        TextView tit_r = (TextView) findViewById(R.id.mdi_qs);

        Button as_one = (Button) findViewById(R.id.op_one);
        Button as_two = (Button) findViewById(R.id.op_two);
        Button as_thr = (Button) findViewById(R.id.op_thr);
        Button as_fou = (Button) findViewById(R.id.op_fou);
        Button as_fiv = (Button) findViewById(R.id.op_fiv);


        // Question size by stored length: up to 40 gets 26, 41 to 100 gets 24, 101 and over gets
        // 18.
        if (itemQuestionLength <= 40) {

            tit_r.setTextSize(bigTextSize);
        } else if (itemQuestionLength >= 41 & itemQuestionLength <= 100) {

            tit_r.setTextSize(mediumTextSize);
        } else if (itemQuestionLength >= 101) {

            tit_r.setTextSize(smallTextSize);
        }

        ma_on.setTextColor(getApplication().getResources().getColor(R.color.lgy));
        ma_on.setText(itemAnswerLengthText);


        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app7);
        as_one.startAnimation(anim);

        // Each "qwq" in the stored question becomes a line break.
        tit_r.setText(itemQuestion.replace("qwq", "\n"));
        ArrayList<String> optionsList = new ArrayList<String>();
        optionsList.add(itemOptionOne);
        optionsList.add(itemOptionTwo);
        optionsList.add(itemOptionThree);
        optionsList.add(itemOptionFour);
        optionsList.add(itemOptionFive);

        anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12);

        // The second animation on as_one replaces the first one started above.
        as_one.startAnimation(anim);
        as_two.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        as_thr.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        as_fou.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        as_fiv.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));

        choiceOne = optionsList.get(0);
        choiceTwo = optionsList.get(1);
        choiceThree = optionsList.get(2);
        choiceFour = optionsList.get(3);
        choiceFive = optionsList.get(4);

        // If any choice is three or more characters, the question drops to size 16 and this
        // overrides the length-based size above. The single | evaluates every test, which gives
        // the same result here.
        if (choiceOne.length() >= 3 | choiceTwo.length() >= 3 | choiceThree.length() >= 3 | choiceFour.length() >= 3 | choiceFive.length() >= 3) {
            tit_r.setTextSize(16);
        }

        as_one.setText(choiceOne);
        as_two.setText(choiceTwo);
        as_thr.setText(choiceThree);
        as_fou.setText(choiceFour);
        as_fiv.setText(choiceFive);
    } // disp_al

    /**
     * Sets up the answer field and reset button, then binds the five choice buttons. Each button
     * runs the same steps with its own choice string. Submit stays disabled until the answer is
     * full.
     */
    private void setupChoiceClicks() {

        final TextView ma_on = (TextView) findViewById(R.id.mad_one);
        Button as_one = (Button) findViewById(R.id.op_one);
        Button as_two = (Button) findViewById(R.id.op_two);
        Button as_thr = (Button) findViewById(R.id.op_thr);
        Button as_fou = (Button) findViewById(R.id.op_fou);
        Button as_fiv = (Button) findViewById(R.id.op_fiv);
        Button bt_rs = (Button) findViewById(R.id.bt_rs);
        final Button c_sub = (Button) findViewById(R.id.bt_sm);

        c_sub.setEnabled(false);

        // Answer field size: up to 7 expected characters gets 26, longer gets 18.
        if (itemAnswerLength <= 7) {

            ma_on.setTextSize(bigTextSize);
        } else {

            ma_on.setTextSize(smallTextSize);
        }


        bt_rs.setBackgroundColor(getResources().getColor(R.color.dgy));
        bt_rs.setTextColor(getApplication().getResources().getColor(R.color.lgy));
        bt_rs.setText("reset");
        // Reset starts disabled; res_b enables it on the first choice tap.
        bt_rs.setEnabled(false);



        as_one.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                // Every tap re-enables reset and rebinds its listener before the answer is
                // changed.
                res_b();

                ma_on.setTextColor(getApplication().getResources().getColor(R.color.twb));

                // Each tap is counted as one more character. For itemAnswerLength 3: "ab" gives
                // 2+1 == 3, so the choice is appended and submit is enabled. "abc" gives 3+1 > 3,
                // so nothing is added. Shorter text just grows.
                if (typedAnswer.length() + 1 > itemAnswerLength) {

                    ma_on.setText(typedAnswer);
                } else if (typedAnswer.length() + 1 == itemAnswerLength) {

                    typedAnswer = typedAnswer + choiceOne;
                    ma_on.setText(typedAnswer);
                    c_sub.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    c_sub.setEnabled(true);
                    // Submit gets its handler only once the answer is full, so an early tap on the
                    // disabled button has nothing to run.
                    setupSubmitButton();

                } else {

                    typedAnswer = typedAnswer + choiceOne;
                    ma_on.setTextColor(getApplication().getResources().getColor(R.color.twb));
                    ma_on.setText(typedAnswer);
                }

            }
        });

        as_two.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {

                res_b();

                ma_on.setTextColor(getApplication().getResources().getColor(R.color.twb));

                if (typedAnswer.length() + 1 > itemAnswerLength) {

                    ma_on.setText(typedAnswer);
                } else if (typedAnswer.length() + 1 == itemAnswerLength) {


                    typedAnswer = typedAnswer + choiceTwo;
                    ma_on.setText(typedAnswer);
                    c_sub.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    c_sub.setEnabled(true);
                    setupSubmitButton();

                } else {

                    typedAnswer = typedAnswer + choiceTwo;
                    ma_on.setTextColor(getApplication().getResources().getColor(R.color.twb));
                    ma_on.setText(typedAnswer);
                }

            }
        });

        as_thr.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {

                res_b();

                ma_on.setTextColor(getApplication().getResources().getColor(R.color.twb));

                if (typedAnswer.length() + 1 > itemAnswerLength) {

                    ma_on.setText(typedAnswer);
                } else if (typedAnswer.length() + 1 == itemAnswerLength) {

                    typedAnswer = typedAnswer + choiceThree;
                    ma_on.setText(typedAnswer);
                    c_sub.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    c_sub.setEnabled(true);
                    setupSubmitButton();

                } else {

                    typedAnswer = typedAnswer + choiceThree;
                    ma_on.setTextColor(getApplication().getResources().getColor(R.color.twb));
                    ma_on.setText(typedAnswer);
                }

            }
        });

        as_fou.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                res_b();


                ma_on.setTextColor(getApplication().getResources().getColor(R.color.twb));

                if (typedAnswer.length() + 1 > itemAnswerLength) {

                    ma_on.setText(typedAnswer);
                } else if (typedAnswer.length() + 1 == itemAnswerLength) {


                    typedAnswer = typedAnswer + choiceFour;
                    ma_on.setText(typedAnswer);
                    c_sub.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    c_sub.setEnabled(true);
                    setupSubmitButton();

                } else {

                    typedAnswer = typedAnswer + choiceFour;
                    ma_on.setTextColor(getApplication().getResources().getColor(R.color.twb));
                    ma_on.setText(typedAnswer);
                }
            }
        });

        as_fiv.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                res_b();


                ma_on.setTextColor(getApplication().getResources().getColor(R.color.twb));

                if (typedAnswer.length() + 1 > itemAnswerLength) {

                    ma_on.setText(typedAnswer);
                } else if (typedAnswer.length() + 1 == itemAnswerLength) {


                    typedAnswer = typedAnswer + choiceFive;
                    ma_on.setText(typedAnswer);
                    c_sub.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    c_sub.setEnabled(true);
                    setupSubmitButton();

                } else {

                    typedAnswer = typedAnswer + choiceFive;
                    ma_on.setTextColor(getApplication().getResources().getColor(R.color.twb));
                    ma_on.setText(typedAnswer);
                }
            }
        });

    } // setup choices


    /**
     * Enables the reset button and binds it to clear the typed answer. The listener is replaced on
     * every choice tap.
     */
    private void res_b() {

        final Button btrs = (Button) findViewById(R.id.bt_rs);
        btrs.setBackgroundColor(getResources().getColor(R.color.dgy));
        btrs.setTextColor(getApplication().getResources().getColor(R.color.amw));
        btrs.setText("reset");
        btrs.setEnabled(true);

        btrs.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {

                final Button c_sub = (Button) findViewById(R.id.bt_sm);
                TextView ma_on = (TextView) findViewById(R.id.mad_one);

                // Clears both answer buffers and shows the length placeholder again. Submit goes
                // back to disabled and grey. The choice buttons stay enabled so a new answer can
                // be typed.
                currentSeconds = 0;
                typedAnswer = "";

                secondAnswer = "";
                ma_on.setTextColor(getApplication().getResources().getColor(R.color.lgy));
                ma_on.setText(itemAnswerLengthText);

                c_sub.setTextColor(getApplication().getResources().getColor(R.color.lgy));
                c_sub.setEnabled(false);
                btrs.setBackgroundColor(getResources().getColor(R.color.dgy));
                btrs.setTextColor(getApplication().getResources().getColor(R.color.lgy));
                btrs.setText("reset");
                // Reset disables itself until the next choice tap calls res_b.
                btrs.setEnabled(false);
            }
        });

    } // res b

    /**
     * Binds submit. A click stops the stopwatch and locks the choices. It grades the typed answer
     * and writes counters through the database. Then the same button becomes "Next >" and the
     * 5-second auto-advance starts.
     */
    private void setupSubmitButton() {

        final Button sub_s = (Button) findViewById(R.id.bt_sm);
        final TextView tit_r = (TextView) findViewById(R.id.mdi_qs);
        final Button why_i = (Button) findViewById(R.id.bt_sk);
        final TextView ma_on = (TextView) findViewById(R.id.mad_one);
        final Button bt_res = (Button) findViewById(R.id.bt_rs);
        final Button as_one = (Button) findViewById(R.id.op_one);
        final Button as_two = (Button) findViewById(R.id.op_two);
        final Button as_thr = (Button) findViewById(R.id.op_thr);
        final Button as_fou = (Button) findViewById(R.id.op_fou);
        final Button as_fiv = (Button) findViewById(R.id.op_fiv);

        sub_s.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                // Stops counting, so the seconds recorded below are the time taken to answer.
                startRun = false;
                ma_on.setTextColor(getApplication().getResources().getColor(R.color.amw));
                as_one.setEnabled(false);
                as_two.setEnabled(false);
                as_thr.setEnabled(false);
                as_fou.setEnabled(false);
                as_fiv.setEnabled(false);
                bt_res.setBackgroundColor(getResources().getColor(R.color.ngy));
                bt_res.setText("");
                bt_res.setEnabled(false);


                // Exact, case-sensitive match; a correct answer updates best time, attempts and
                // correct count, a wrong one only the attempt count.
                if (itemAnswer.equals(typedAnswer)) {
                    Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pop);
                    tit_r.startAnimation(anim);
                    tit_r.setTextSize(38);
                    tit_r.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    tit_r.setText("Correct");


                    // Each update gets {itemId, value}; the attempt and correct values are the
                    // counts loaded with the item plus one, e.g. 4 earlier attempts store 5.
                    long storedValue = seconds;
                    long[] bestArgs = new long[]{itemId, storedValue};
                    database.u_bt(bestArgs);


                    storedValue = itemTimesAttempted + 1;
                    long[] timArgs = new long[]{itemId, storedValue};
                    database.u_tim(timArgs);

                    storedValue = itemTimesCorrect + 1;
                    long[] tacArgs = new long[]{itemId, storedValue};
                    database.u_tac(tacArgs);

                    // The explanation button appears only if the item has one and a network was
                    // present at start. The single & evaluates both sides.
                    if (itemHasExplanation == 1 & connected == 1) {

                        why_i.setBackgroundColor(getResources().getColor(R.color.ngy));
                        why_i.setText("the why.");
                        textColorAnim = ObjectAnimator.ofInt(why_i, "textColor", getApplication().getResources().getColor(R.color.ugy),  getApplication().getResources().getColor(R.color.lgy));
                        textColorAnim.setDuration(2000);
                        textColorAnim.setEvaluator(new ArgbEvaluator());
                        textColorAnim.setRepeatCount(ValueAnimator.INFINITE);
                        textColorAnim.setRepeatMode(ValueAnimator.REVERSE);
                        textColorAnim.start();
                        // Kept separately because textColorAnim is reassigned for the submit
                        // button a few lines below.
                        whyColorAnim = textColorAnim;

                        // Rebinds bt_sk, which was the skip button, so it now shows the
                        // explanation.
                        expla();
                    } else {

                        why_i.setText(" ");
                        why_i.setEnabled(false);
                        why_i.setBackgroundColor(getResources().getColor(R.color.ngy));

                    }

                }  else {
                    Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pop);
                    tit_r.startAnimation(anim);
                    tit_r.setTextSize(38);
                    tit_r.setTextColor(getApplication().getResources().getColor(R.color.ugy));
                    tit_r.setText("Incorrect ");

                    long storedValue = itemTimesAttempted + 1;
                    long[] timArgs = new long[]{itemId, storedValue};
                    database.u_tim(timArgs);

                    // After a wrong answer bt_sk is blanked and disabled, so skip is no longer
                    // available either.
                    why_i.setText(" ");
                    why_i.setEnabled(false);
                    why_i.setBackgroundColor(getResources().getColor(R.color.ngy));
                }


                Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.op_sa);
                sub_s.startAnimation(anim);

                // Repeats forever in reverse; onDestroy cancels it through textColorAnim if it is
                // still the last animation stored there.
                textColorAnim = ObjectAnimator.ofInt(sub_s, "textColor", getApplication().getResources().getColor(R.color.svr),  getApplication().getResources().getColor(R.color.grn));
                textColorAnim.setDuration(1000);
                textColorAnim.setEvaluator(new ArgbEvaluator());
                textColorAnim.setRepeatCount(ValueAnimator.INFINITE);
                textColorAnim.setRepeatMode(ValueAnimator.REVERSE);
                textColorAnim.start();

                sub_s.setText("Next >");
                // Passes 1 so a manual Next click asks dist_cl for the low ad chance. After the
                // first countdown tick the button is rebound with 5000, which maps to the same
                // chance.
                setupNextButton(1);

                // Five seconds later dist_cl(5000) runs unless showing the explanation replaces
                // this countdown with a 12-second one.
                startAutoAdvance(5000);
            }
        });

    } // setup sub but



    /**
     * Turns bt_sk into the explanation trigger; a click shows the explanation and disables the
     * button.
     */
    private void expla() {


        final Button exp_w = (Button) findViewById(R.id.bt_sk);

        exp_w.setEnabled(true);




        exp_w.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {

                // The draw gives 1 to 10, and each branch shows the explanation and disables the
                // button.
                Random r = new Random();
                int result = r.nextInt(10) + 1;

                if (result <= 2 ){
                    showExplanation();
                    exp_w.setEnabled(false);

                }else{
                    showExplanation();
                    exp_w.setEnabled(false);
                }


            }
        });

    } // expla


/**
 * Replaces the question text with the answer and explanation, stops the stopwatch and starts a
 * 12-second auto-advance. It can be reached before answering through the "?" dialog, which also
 * stops the clock.
 */
private void showExplanation() {

    final TextView tit_r = (TextView) findViewById(R.id.mdi_qs);

    // Size by stored explanation length: up to 30 gets 26, 31 to 60 gets 24, 61 and over gets 18.
    if (itemExplanationLength <= 30) {

        tit_r.setTextSize(bigTextSize);
    } else if (itemExplanationLength >= 31 & itemExplanationLength <= 60) {

        tit_r.setTextSize(mediumTextSize);
    } else if (itemExplanationLength >= 61) {

        tit_r.setTextSize(smallTextSize);
    }

    Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12);
    tit_r.startAnimation(anim);
    tit_r.setText("Ans " + itemAnswer + "\n" + "\n" + itemExplanation);

    startRun = false;
    // startAutoAdvance cancels any running 5-second countdown, so the 12-second one wins. When it
    // ends, dist_cl(12000) uses the highest ad chance.
    startAutoAdvance(12000);


} // show explanation

    /**
     * Rebinds submit so a click passes prob to dist_cl, where the value selects the interstitial
     * chance. The countdown calls this every tick.
     */
    private void setupNextButton(final int prob) {

        final Button c_sub = (Button) findViewById(R.id.bt_sm);
        c_sub.setEnabled(true);
        final int prob1 = prob;

        c_sub.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                dist_cl(prob1);
            }
        });

    } // next but


    /**
     * params goes straight to gr_iqt; the cursor it returns is read and closed by readItemCursor.
     */
    private void loadItem(final int[] params) {
        Cursor c = database.gr_iqt(params);
        readItemCursor(c);
    } // load item

    /**
     * Copies columns 0 to 36 by position, so the query's column order must match these indexes.
     * With several rows the last row's values remain. With none, the fields keep their previous
     * values. The cursor is always closed.
     */
    private void readItemCursor(final Cursor c) {
        // method to assign the db read values to the object variables

        if (c.moveToFirst()) {
            do {
                // get required info from database
                itemId = c.getInt(0);
                itemType = c.getInt(1);
                itemAnswerLength= c.getInt(2);
                itemAnswer = c.getString(3);
                itemAnswerTextLength = c.getInt(4);
                itemAnswerText = c.getString(5);
                itemHintLength = c.getInt(6);
                itemAnswerHint = c.getString(7);

                itemUnit = c.getString(8);
                itemHasExplanation= c.getInt(9);
                itemExplanation= c.getString(10);
                itemExplanationLength= c.getInt(11);
                itemQuestion= c.getString(12);
                itemQuestionLength = c.getInt(13);
                itemOptionOne = c.getString(14);
                itemOptionTwo = c.getString(15);
                itemOptionThree= c.getString(16);
                itemOptionFour = c.getString(17);
                itemOptionFive= c.getString(18);
                itemOptionSix = c.getString(19);

                itemOptionSeven = c.getString(20);
                itemOptionEight = c.getString(21);
                itemOptionNine= c.getString(22);
                itemOptionTen = c.getString(23);
                itemOptionEleven = c.getString(24);
                itemOptionTwelve = c.getString(25);

                itemTimesAttempted = c.getInt(26);
                itemBestTime = c.getString(27);
                itemSubOne = c.getString(28);
                itemSubTwo = c.getString(29);
                itemSubHint = c.getString(30);
                itemNextOne = c.getInt(31);

                itemNextTwo = c.getInt(32);
                itemNextHint = c.getInt(33);
                itemNextUnit = c.getInt(34);
                itemTimesCorrect = c.getInt(35);
                itemCasual = c.getInt(36);

            } while (c.moveToNext());
        } // end c movetofirst
        c.close();

        // Derived after the loop, so it also runs on an empty cursor, using whatever length is
        // then stored.
        itemAnswerLengthText = Integer.toString(itemAnswerLength);
        itemChoiceLengthText = Integer.toString(itemAnswerTextLength);


    } // read item cursor

    private void openDB() {
        database = new IQdb(this);
        database.open();
    }
    @Override
    protected void onDestroy() {
        // Tears down the rewarded ad, stops the Handler loop and the endless colour animations,
        // closes the database and cancels any countdown so no callback runs on a finished screen.
        mRewardedVideoAd.destroy(this);
        super.onDestroy();
        onLowmemory();
        startRun = false;
        // Passing null removes every pending post, which ends the self-reposting stopwatch
        // Runnable.
        handler.removeCallbacksAndMessages(null);
        if (whyColorAnim != null) { whyColorAnim.cancel(); }
        if (textColorAnim != null) { textColorAnim.cancel(); }

        database.close();

        if (aust != null) {
            aust.cancel();
        }

    }

    @Override
    protected void onResume() {
        // Forwards lifecycle to the rewarded ad, reopens the database and restores the stopwatch
        // state saved in onPause.
        mRewardedVideoAd.resume(this);
        super.onResume();
        database.open();
        startRun = resumeRun;
    }
    @Override
    protected void onPause() {
        // Saves whether the stopwatch was running and stops it. The auto-advance countdown is
        // cancelled here and onResume does not start a new one.
        mRewardedVideoAd.pause(this);
        super.onPause();
        resumeRun = startRun;
        startRun = false;

        if (aust != null) {
            aust.cancel();
        }

    }

    /**
     * With probability p, creates a new interstitial, requests an ad and shows it from onAdLoaded;
     * otherwise nothing happens.
     */
    private void maybeShowInterstitial(final double p) {
        if (gy_zt(p)) {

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
    } // show interstitial

    /**
     * Asks the runtime to run garbage collection; onDestroy calls it.
     */
    public void onLowmemory(){

        Runtime.getRuntime().gc();
    }

    /**
     * Static, so the last press time is shared across instances of this screen.
     */
    private static long lastBackPress;
    @Override

    public void onBackPressed() {

        // A second press within 1500 ms of the recorded one exits; otherwise exx_t shows the hint
        // and records the time.
        if (lastBackPress + 1500 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            exx_t();
        }
    }
    public void exx_t() {
        Toast exitHint = Toast.makeText(getBaseContext(), "Press back again to exit.", Toast.LENGTH_SHORT);
        exitHint.setGravity(Gravity.CENTER_HORIZONTAL, 0, 300);
        exitHint.show();
        // Recorded after the toast, so the 1.5-second window starts at this press.
        lastBackPress = System.currentTimeMillis();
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
        // Loads the next rewarded video as soon as one is closed, so the instance has an ad ready
        // again.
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

    /**
     * After a full rewarded video, shows the explanation with sizes from its actual character
     * count: up to 40 gets 30, 41 to 100 gets 26, 101 and over gets 22.
     */
    @Override
    public void onRewardedVideoCompleted() {

        final TextView tit_r = (TextView) findViewById(R.id.mdi_qs);
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12);
        tit_r.startAnimation(anim);

        if (itemExplanation.length() <= 40) {

            tit_r.setTextSize(30);
        } else if (itemExplanation.length() >= 41 & itemExplanation.length() <= 100) {

            tit_r.setTextSize(26);
        } else if (itemExplanation.length() >= 101) {

            tit_r.setTextSize(22);
        }

        // answerFirst starts at 1, so the answer line comes first unless something sets it
        // otherwise.
        if (answerFirst == 1) {
            tit_r.setText(itemAnswer + "\n" + "\n" + itemExplanation);

        } else {
            tit_r.setText(itemExplanation);

        }





    }

    /**
     * Builds a dialog from d_ao; yes dismisses it and calls showExplanation, which also stops the
     * stopwatch and starts the 12-second auto-advance, and no only dismisses it.
     */
    private void showRewardDialog(){

        final Dialog ploc = new Dialog(context);
        ploc.setContentView(R.layout.d_ao);

        Button ba_yes = (Button) ploc.findViewById(R.id.ba_yes);
        Button ba_no = (Button) ploc.findViewById(R.id.ba_no);
        ba_yes.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                ploc.dismiss();
                showExplanation();
            }
        });
        ba_no.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                ploc.dismiss();
            }
        });

        ploc.show();
    }



    /**
     * Caches the connection state in connected as 1 or 0 for the explanation checks.
     */
    public void checon(){

        if (isOnline()) {
            connected = 1;
        } else {
            connected = 0;
        }
    }




    /**
     * Opened by the "?" button. Yes dismisses and shows the explanation, which stops the clock and
     * starts the 12-second auto-advance. No only dismisses.
     */
    public void openDialog() {

        final Dialog ploc = new Dialog(context);
        ploc.setContentView(R.layout.d_ao);
        Button ba_yes = (Button) ploc.findViewById(R.id.ba_yes);
        Button ba_no = (Button) ploc.findViewById(R.id.ba_no);
        ba_yes.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                ploc.dismiss();
                showExplanation();
            }
        });

        ba_no.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                ploc.dismiss();
            }
        });


        ploc.show();
    }

    /**
     * getActiveNetworkInfo returns null when no network is active, which counts as offline; a
     * network still connecting counts as online.
     */
    protected boolean isOnline(){
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Reads the counters and routing code from the database and fills the progress lines.
     */
    private void g_cnt() {

        availableCount = (int) database.pr_ct();
        nextType = (int) database.rd_ty();

        todayAnswered = (int) database.ac_to();
        todayAttempted = (int) database.an_to();

        totalCorrect = (int) database.tt_ac();
        totalBestTimes = (int) database.tt_bt();

        String todayAnsweredText = String.valueOf(todayAnswered);
        String todayAttemptedText = String.valueOf(todayAttempted);

        TextView mli_tr = (TextView) findViewById(R.id.mli_tr);
        TextView mli_ar = (TextView) findViewById(R.id.mli_ar);
        TextView mli_at = (TextView) findViewById(R.id.mli_at);

        mli_tr.setText(todayAnsweredText + " /" + todayAttemptedText+ " today");
        // For example, totalCorrect 120 gives 120/501.0*100 = 23.95. The int cast drops it to 23.
        // The float then prints as "23.0 % so far".
        double percentgs = ((totalCorrect / 501.0) * 100);
        float percentg = (int) percentgs;
        mli_ar.setText(percentg + " % so far");

        // Zero attempts leaves mli_at as the layout set it; 1 and 2 get words, larger counts a
        // number, e.g. "attempted 7 times".
        if (itemTimesAttempted == 0) {


        } else if (itemTimesAttempted >= 1) {

            if (itemTimesAttempted == 1){
                mli_at.setText("attempted once.");
            }else if (itemTimesAttempted == 2){
                mli_at.setText("attempted twice.");
            }else{
                mli_at.setText("attempted " + String.valueOf(itemTimesAttempted) + " times");

            }

        }
    }

    /**
     * Binds bt_sk to leave the question with code 2, which gives dist_cl's middle ad chance. A
     * correct answer with an explanation rebinds this button, and any answer without one disables
     * it.
     */
    private void setupSkipButton() {

        final Button bt_sk = (Button) findViewById(R.id.bt_sk);
        bt_sk.setEnabled(true);
        bt_sk.setText("skip");

        bt_sk.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {

                dist_cl(2);
            }
        });

    } // skip but

    private void loadTest() {

        Cursor c = database.gd_tt();
        readTestCursor(c);

    }

    /**
     * Copies columns 0 to 21 by position; as with items, the last row wins, an empty cursor leaves
     * the fields unchanged, and the cursor is closed.
     */
    private void readTestCursor(final Cursor c) {
        // method to assign the db read values to the object variables

        if (c.moveToFirst()) {
            do {
                // get required info from database
                testId = c.getInt(0);
                testDate = c.getLong(1);
                testFirstDay = c.getLong(2);
                testQuestionCount = c.getInt(3);
                testQuantity = c.getInt(4);
                testTotalAnswers = c.getInt(5);

                testTarget = c.getInt(6);
                testAttempts= c.getInt(7);
                testActCount = c.getInt(8);
                testBestTime= c.getInt(9);
                testCorrect= c.getInt(10);
                testCategory = c.getInt(11);

                testCurrentLevel = c.getInt(12);
                testRequests = c.getInt(13);
                testExtraOne = c.getString(14);
                testExtraTwo = c.getString(15);
                testExtraHint = c.getString(16);
                testExtraIo = c.getInt(17);

                testExtraIt = c.getInt(18);
                testExtraIh = c.getInt(19);
                testExtraUnit = c.getInt(20);
                testExtraDate = c.getLong(21);

            } while (c.moveToNext());


        } // end c movetofirst
        c.close();

    } // readTestCursor


    /**
     * Converts the current time to whole seconds and passes it to ml_tjd. The result is compared
     * with the stored test fields, so loadTest must run first.
     */
    private void date_c () {

        Calendar now = Calendar.getInstance();
        long nextClueTime = now.getTimeInMillis();
        originMillis = nextClueTime;
        long nextClueTimeFormated = nextClueTime / 1000;
        long jday = database.ml_tjd(nextClueTimeFormated);
        // If testFirstDay is still 0, the returned value is stored through both u_fda and u_cd.
        if (testFirstDay == 0){database.u_fda(jday);database.u_cd(jday);
        }
        // If the stored date equals the current value, u_cas gets 9. Otherwise the new value is
        // stored through u_cd and u_cas gets 7.
        if (testDate == jday) {database.u_cas(9);}else if  (testDate != jday) {database.u_cd(jday);database.u_cas(7);}

    } // jday

    /**
     * Leaves the question. waits picks the ad chance: 1 or 5000 gives 0.02, 2 (skip) gives 0.12,
     * 12000 gives 0.99, and any other value gives no ad. Then nextType picks the next activity.
     */
    private void dist_cl(int waits) {

        // Cancelled first so a running countdown cannot call this again after a manual click.
        if(aust != null) {
            aust.cancel();
        }

        if ( waits ==  5000 |  waits == 1){
            maybeShowInterstitial(0.02);

        }else if ( waits == 2){
            maybeShowInterstitial(0.12);
        }else if ( waits == 12000){
            maybeShowInterstitial(0.99);

        }


        // Each matched code starts its activity with FLAG_ACTIVITY_CLEAR_TOP and finishes this
        // one; 251 starts a fresh Tfiv. If nothing matches, no activity is started and this screen
        // stays open.
        if (nextType == 1102) {
            Intent I = new Intent(Tfiv.this, Otent.class);
            I.setFlags(I.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(I);
            finish();
        } else if (nextType == 141) {
            Intent I = new Intent(Tfiv.this, Ofou.class);
            I.setFlags(I.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(I);
            finish();
        } else if (nextType == 151) {

            Intent I = new Intent(Tfiv.this, Ofiv.class);
            I.setFlags(I.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(I);
            finish();
        } else if (nextType == 161) {

            Intent I = new Intent(Tfiv.this, Osix.class);
            I.setFlags(I.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(I);
            finish();
        } else if (nextType == 162) {
            Intent I = new Intent(Tfiv.this, Osixt.class);
            I.setFlags(I.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(I);
            finish();
        } else if (nextType == 181) {

            Intent I = new Intent(Tfiv.this, Oeig.class);
            I.setFlags(I.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(I);
            finish();
        } else if (nextType == 2101) {

            Intent I = new Intent(Tfiv.this, Tten.class);
            I.setFlags(I.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(I);
            finish();
        } else if (nextType == 2102) {

            Intent I = new Intent(Tfiv.this, Ttent.class);
            I.setFlags(I.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(I);
            finish();
        } else if (nextType == 2121) {

            Intent I = new Intent(Tfiv.this, Ttwe.class);
            I.setFlags(I.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(I);
            finish();
        } else if (nextType == 2122) {

            Intent I = new Intent(Tfiv.this, Ttwet.class);
            I.setFlags(I.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(I);
            finish();
        } else if (nextType == 2121) {

            Intent I = new Intent(Tfiv.this, Ttwe.class);
            I.setFlags(I.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(I);
            finish();

        } else if (nextType == 241) {
            Intent I = new Intent(Tfiv.this, Tfou.class);
            I.setFlags(I.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(I);
            finish();
        } else if (nextType == 251) {
            Intent I = new Intent(Tfiv.this, Tfiv.class);
            I.setFlags(I.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(I);
            finish();
        } else if (nextType == 281) {
            Intent I = new Intent(Tfiv.this, Teig.class);
            I.setFlags(I.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(I);
            finish();
        } else if (nextType == 282) {
            Intent I = new Intent(Tfiv.this, Teigt.class);
            I.setFlags(I.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(I);
            finish();
        } else if (nextType == 2129) {
            Intent I = new Intent(Tfiv.this, Ttweh.class);
            I.setFlags(I.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(I);
            finish();

        }

    } // dist cl



    /**
     * Counts down s1 milliseconds in 1-second ticks. Each tick shows the remaining seconds on
     * submit and rebinds it to dist_cl(s1), so an early click and the timeout use the same ad
     * chance.
     */
    private void startAutoAdvance(int s1) {
        final int s1f = s1;
        if (aust != null) { aust.cancel(); }
        aust = new CountDownTimer(s1f, 1000) {
            final int t1f = s1f;

            public void onTick(long millisUntilFinished) {

                final Button bt_sm = (Button) findViewById(R.id.bt_sm);
                SimpleDateFormat df = new SimpleDateFormat("s");
                // Formats the remaining milliseconds with pattern "s", the seconds field; 4200 ms
                // remaining shows "next in 4s".
                String time = df.format(new Date(millisUntilFinished));
                bt_sm.setText("next in " + time + "s");
                setupNextButton(s1f);
            }

            public void onFinish() {
                // On timeout, dist_cl both picks the ad chance from the duration and starts the
                // next screen.
                dist_cl(t1f);
            }
        }.start();
    }

    /**
     * When ck_end returns exactly 501, rs_tt is called; any other count leaves the data unchanged.
     */
    private void chk_end() {

        int endCount = 0;
        endCount = (int) database.ck_end();

                if (endCount == 501){
                    database.rs_tt();
                }

    } // chk end

    /**
     * Sets up the "?" button. It opens the explanation dialog only when the item has an
     * explanation and a network was present at start. It is blanked and disabled when there is
     * none. With an explanation but no network, it stays as the layout defines it.
     */
    private void thewt() {

        final Button mdi_tc = (Button) findViewById(R.id.mdi_tc);

        if (itemHasExplanation == 1 & connected == 1){

           mdi_tc.setEnabled(true);
           mdi_tc.setText("?");

            mdi_tc.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {


                    openDialog();
                }
            });


        }else{

            if (itemHasExplanation == 0){
                mdi_tc.setEnabled(false);
                mdi_tc.setText(" ");
            }

        }
    }



    /**
     * Math.random is in [0, 1), so this is true with probability p: 0.12 succeeds about 12 times
     * in 100. A p of 1 or more is always true, and a p of 0 or less is never true.
     */
    public static boolean gy_zt(final double p) {
        return Math.random() < p;
    }





}

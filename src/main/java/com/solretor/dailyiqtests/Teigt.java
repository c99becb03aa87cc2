/*
 * Shows one two-part puzzle question read from the local database, lets the user build two answer
 * strings by tapping eight option buttons, and checks them against the two stored answers in
 * either order. onCreate fixes the order of work: connectivity check, ad setup, database open,
 * question row read into fields, display, test row read, date and count updates, then the
 * elapsed-time counter and click handlers. Handlers share state through fields: currentStage,
 * firstAnswer and secondAnswer hold the answer being built, startRun gates the seconds counter,
 * and autoTimer drives the automatic move onward. navigateNext chooses the next screen from
 * nextType and finishes this one.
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
import java.util.List;
import java.util.Random;

/**
 * Implements RewardedVideoAdListener so that mRewardedVideoAd reports to this activity. Most
 * callbacks are empty; onRewardedVideoAdClosed loads another ad and onRewardedVideoCompleted
 * writes the explanation into the question box.
 */
public class Teigt extends Activity implements RewardedVideoAdListener {

    private String unusedTag = "za";
    /**
     * Holds the most recently started repeating colour animator. It is reassigned on every submit,
     * so an earlier animator survives only through whyColorAnim; onDestroy cancels both because
     * they repeat forever.
     */
    ObjectAnimator textColorAnim;
    /**
     * Second reference to the repeating animator on the skip/why button, kept so onDestroy can
     * still cancel it after textColorAnim has moved on to the submit button's animator.
     */
    ObjectAnimator whyColorAnim;
    /**
     * The activity itself, used as the owner of the dialogs built in showRewardDialog and
     * openDialog.
     */
    final Context context = this;
    /**
     * The single countdown toward automatic navigation. startAutoNext, navigateNext, onPause and
     * onDestroy each cancel it, so at most one countdown is live at a time.
     */
    CountDownTimer autoTimer;
    IQdb database;
    private RewardedVideoAd mRewardedVideoAd;
    private AdView adView;
    /**
     * Elapsed whole seconds on this question. It is saved in onSaveInstanceState, restored in
     * onCreate, shown by startTimer and passed to database.u_bt when the answer is correct.
     */
    private int seconds = 0;

    String dateFormat = "dd MMMM yyyy";
    /**
     * When 1, onRewardedVideoCompleted prints both answer parts before the explanation; otherwise
     * it prints the explanation alone.
     */
    int casualFlag = 1;
    /**
     * Gates the counter: the timer runnable keeps running, but it only adds a second while this is
     * true. Submitting and showing the explanation set it false.
     */
    private boolean startRun;
    /**
     * Created with the activity, so the timer runnable posted here runs on the thread that created
     * the activity and may touch views.
     */
    private final Handler handler = new Handler();
    /**
     * Value of startRun saved in onPause and restored in onResume, so a counter already stopped by
     * a submit stays stopped after the app returns to the foreground.
     */
    private boolean resumeRun = true;

    private InterstitialAd interstitial;
    /**
     * Question and answer text sizes in sp, picked from stored lengths by displayAnswers,
     * setupChoiceClicks and showExplanation.
     */
    int textSizeLarge = 26;
    int textSizeMedium = 24;
    int textSizeSmall = 18;
    /**
     * 0 while the first answer part is being built, 1 once taps go to the second part. Only the
     * option handlers set it to 1, and only the reset handler sets it back to 0.
     */
    int currentStage = 0;
    /**
     * Answer parts built by concatenating option texts. They are compared against correctAnswer
     * and secondAnswerText on submit.
     */
    String firstAnswer = "";
    String secondAnswer = "";
    /**
     * Copies of the eight option texts, in stored order, that the buttons show and the click
     * handlers append.
     */
    String choiceOne = " ";
    String choiceFour = " ";
    String choiceTwo = " ";
    String choiceFive = " ";
    String choiceThree = " ";
    String choiceSix = " ";
    String choiceSeven =" ";
    String choiceEight = " ";
    int thenSeconds = 0;
    int thenScore = 0;
    String answerText = " ";
    /**
     * Id of the loaded question row, passed to every database update for this question. It stays 0
     * if the query returns no row.
     */
    int questionId = 0;
    String optionFour = "";
    int questionType = 0;
    String optionFive = "";
    /**
     * Number of characters the first answer part must reach before taps move on to the second
     * part. firstAnswerLengthText shows it as a placeholder.
     */
    int firstAnswerLength = 0;
    String optionSix = "";
    /**
     * Stored answer parts. A submission is correct when the two entered parts equal these two in
     * either order.
     */
    String correctAnswer = "";
    String optionSeven = "";
    int secondAnswerLength = 0;
    String optionEight = "";
    String secondAnswerText = "";
    String optionNine = "";
    int hintCount = 0;
    String optionTen = "";
    String answerHint = "";
    String optionEleven = "";
    String unitName = "";
    String optionTwelve = "";
    /**
     * 1 when the question has an explanation. Together with onlineFlag it decides whether the why
     * button and the "?" button are offered.
     */
    int hasWhy = 0;
    /**
     * Attempt count as read from the database before this attempt. Submit writes this value plus
     * one and updateCounts shows it.
     */
    int attemptCount = 0;
    String explanation = "";
    String bestTime ="";
    int explanationLength = 0;
    String subjectOne = "";
    String questionText = "";
    String subjectTwo = "";
    int questionLength = 0;
    String subjectThree = "";
    String optionOne ="";
    int nextCountOne = 0;
    String optionTwo = "";
    int nextCountTwo = 0;
    String optionThree = "";
    int nextCountThree = 0;
    int nextCountFour = 0;
    int caseStatus = 0;
    /**
     * Count of correct answers for this question as loaded. A correct submit writes this value
     * plus one via database.u_tac.
     */
    int correctCount = 0;
    /**
     * Text forms of the two required lengths, e.g. "3", shown in the answer boxes until the user
     * taps and again after a reset.
     */
    String firstAnswerLengthText ="";
    String secondAnswerLengthText = "";
    /**
     * 1 if a network was active or connecting when checon ran in onCreate, else 0. It is not
     * refreshed later.
     */
    int onlineFlag = 0;
    int availableCount = 0;
    /**
     * Read from database.rd_ty in updateCounts. navigateNext maps it to the activity to open next;
     * an unmatched value opens nothing.
     */
    int nextType = 0;
    int correctToday = 0;
    int totalAnsweredToday =0;
    int totalCorrectAnswers =0;
    int totalBest = 0;
    int testId = 0;
    int testCategory = 0;
    long testDate = 0;
    int testCurrentLevel = 0;
    long firstDayAccess = 0;
    int requiredScore = 0;
    int questionCount = 0;
    String extraSubjectOne = "";
    int questionTotal = 0;
    String extraSubjectTwo = "";
    int totalQuestionsAnswered = 0;
    String extraSubjectThree = "";
    int totalAnsweredRight = 0;
    int extraInfoOne = 0;
    int answerStreak = 0;
    int extraInfoTwo = 0;
    int activeCount = 0;
    int extraInfoThree = 0;
    int bestTotalTime = 0;
    int extraInfoFour = 0;
    int completedQuestions = 0;
    long extraDate = 0;
    /**
     * Static, so the double-back window is shared by every instance and survives the activity
     * being recreated.
     */
    private static long lastBackPressed =0;
    /**
     * Wall-clock time in milliseconds when updateDates ran.
     */
    long startMillis = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView adds content, so this precedes
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_eig_t);
        // Sets onlineFlag before setupSubmit and setupWhyButton read it. It is checked once per
        // creation.
        checon();

        // Initialises the Mobile Ads SDK before the rewarded and banner ads are requested.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);

        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();

        loadBannerAd();
        // The database must be open before loadQuestion, loadTest, updateDates, updateCounts and
        // checkEnd, which all call it.
        openDatabase();
        // The int pair is handed unchanged to database.gr_iqt, whose result readQuestion copies
        // into the question fields.
        loadQuestion(new int[]{282, 11});

        // Reads the fields readQuestion just filled, so it must come after loadQuestion.
        displayAnswers();
        // loadTest runs before updateDates because updateDates compares against testDate and
        // firstDayAccess read here.
        loadTest();
        updateDates();
        updateCounts();
        checkEnd();
        // Uses the questionId just loaded; with no row it is 0.
        database.u_cel(questionId);

        setupSkipButton();
        // On recreation the saved counter value is restored, so the shown time continues instead
        // of restarting at 0:00:00.
        if (savedInstanceState != null) {
            seconds = savedInstanceState.getInt("seconds");
            startRun = savedInstanceState.getBoolean("startRun");
        }

        // Must follow the restore so the first displayed value is the restored count.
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
     * The runnable reposts itself every second until onDestroy removes it. It advances
     * the counter by one per post, but only while startRun is true. The shown value is formatted
     * from that counter as H:MM:SS, so a count of 3725 shows as 1:02:05.
     */
    private void startTimer() {
        // The counter starts counting as soon as the activity is created.
        startRun = true;
        final TextView timeView = (TextView) findViewById(R.id.mli_tm);
        // post rather than postDelayed, so the first value is drawn at once and later ones a
        // second apart.
        handler.post(new Runnable() {

            @Override
            public void run() {

                int hours = seconds / 3600;
                int minutes = (seconds % 3600) / 60;
                int secs = seconds % 60;
                String time = String.format("%d:%02d:%02d", hours, minutes, secs);
                timeView.setText(time);
                if (startRun) {
                    // The shown value is formatted before the increment, so the display shows the
                    // count reached one tick earlier.
                    seconds++;
                }
                handler.postDelayed(this, 1000);

            }
        });
    }

    private void displayAnswers() {

        TextView ansOneBox = (TextView) findViewById(R.id.mad_one);
        TextView ansTwoBox = (TextView) findViewById(R.id.mad_two);
        TextView questionBox = (TextView) findViewById(R.id.mdi_qs);
        Button opOne = (Button) findViewById(R.id.op_one);
        Button opTwo = (Button) findViewById(R.id.op_two);
        Button opThr = (Button) findViewById(R.id.op_thr);
        Button opFou = (Button) findViewById(R.id.op_fou);
        Button opFiv = (Button) findViewById(R.id.op_fiv);
        Button opSix = (Button) findViewById(R.id.op_six);
        Button opSev = (Button) findViewById(R.id.op_sev);
        Button opEig = (Button) findViewById(R.id.op_eig);
        // Size from the stored length, not the text itself: 40 or less gives 26, 41 to 100 gives
        // 24, 101 or more gives 18. For example a stored length of 75 gives 24.
        int qLen = questionLength;
        if (qLen<=40) {
            questionBox.setTextSize(textSizeLarge);
        } else if (((qLen <=100)&(qLen >= 41))) {
            questionBox.setTextSize(textSizeMedium);
        } else if (qLen >= 101) {
            questionBox.setTextSize(textSizeSmall);
        }
        // Answer boxes start in the light colour showing the required lengths; the first tap
        // switches them to the answer colour.
        ansOneBox.setTextColor(getApplication().getResources().getColor(R.color.lgy));
        ansTwoBox.setTextColor(getApplication().getResources().getColor(R.color.lgy));
        ansOneBox.setText(firstAnswerLengthText);
        ansTwoBox.setText(secondAnswerLengthText);
        opOne.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app7));
        // The stored text marks line breaks with the qwq sequence; each one becomes a newline.
        questionBox.setText(questionText.replace("qwq", "\n"));
        // Options keep the stored order; the list is not shuffled before being copied into the
        // choice fields.
        List<String> choices = new ArrayList<>();
        choices.add(optionOne);
        choices.add(optionTwo);
        choices.add(optionThree);
        choices.add(optionFour);
        choices.add(optionFive);
        choices.add(optionSix);
        choices.add(optionSeven);
        choices.add(optionEight);

        opOne.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        opTwo.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        opThr.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        opFou.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        opFiv.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        opSix.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        opSev.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        opEig.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));

        choiceOne = choices.get(0);
        choiceTwo = choices.get(1);
        choiceThree = choices.get(2);
        choiceFour = choices.get(3);
        choiceFive = choices.get(4);
        choiceSix = choices.get(5);
        choiceSeven = choices.get(6);
        choiceEight = choices.get(7);

        // Every comparison is evaluated. If any option has three or more characters, the question
        // text drops to 16 regardless of the size chosen above; with options "7" and "12" it keeps
        // its size, with "abc" it shrinks.
        if ((choiceOne.length() >= 3)
                | (choiceTwo.length() >= 3)
                | (choiceThree.length() >= 3)
                | (choiceFour.length() >= 3)
                | (choiceFive.length() >= 3)
                | (choiceSix.length() >= 3)
                | (choiceSeven.length() >= 3)
                | (choiceEight.length() >= 3)) {
            questionBox.setTextSize(16);
        }
        opOne.setText(choiceOne);
        opTwo.setText(choiceTwo);
        opThr.setText(choiceThree);
        opFou.setText(choiceFour);
        opFiv.setText(choiceFive);
        opSix.setText(choiceSix);
        opSev.setText(choiceSeven);
        opEig.setText(choiceEight);



    }

    private void setupChoiceClicks() {
        final TextView m_one = (TextView) findViewById(R.id.mad_one);
        final TextView m_two = (TextView) findViewById(R.id.mad_two);
        final Button opOne = (Button) findViewById(R.id.op_one);
        final Button opTwo = (Button) findViewById(R.id.op_two);
        final Button opThr = (Button) findViewById(R.id.op_thr);
        final Button opFou = (Button) findViewById(R.id.op_fou);
        final Button opFiv = (Button) findViewById(R.id.op_fiv);
        final Button opSix = (Button) findViewById(R.id.op_six);
        final Button opSev = (Button) findViewById(R.id.op_sev);
        final Button opEig = (Button) findViewById(R.id.op_eig);
        final Button bt_rs = (Button) findViewById(R.id.bt_rs);
        final Button bt_sm = (Button) findViewById(R.id.bt_sm);
        // Submit stays disabled until one of the option handlers finds the second part complete.
        bt_sm.setEnabled(false);
        // Large text is used if either part needs 7 characters or fewer; only when both need more
        // than 7 is the small size used. Lengths 3 and 12 give the large size.
        if ((firstAnswerLength <=7)
                | (secondAnswerLength <= 7)) {

            m_one.setTextSize(textSizeLarge);
            m_two.setTextSize(textSizeLarge);
        } else  {
            m_one.setTextSize(textSizeSmall);
            m_two.setTextSize(textSizeSmall);
        }
        bt_rs.setBackgroundColor(getResources().getColor(R.color.dgy));
        bt_rs.setTextColor(getApplication().getResources().getColor(R.color.lgy));
        bt_rs.setText("reset");
        // Reset starts disabled; the first option tap enables it through setupReset.
        bt_rs.setEnabled(false);
        // Stage 0 appends to the first part until it is full; the next tap then starts the second
        // part with this option. Lengths count characters, so with firstAnswerLength 2 and
        // secondAnswerLength 1, taps "4", "7", "3" give "47", then secondAnswer "3", stage 1 and
        // an enabled submit. With firstAnswerLength 0 the very first tap starts the second part.
        opOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Called on every tap so the reset button is enabled and its listener reattached
                // as soon as anything has been entered.
                setupReset();
                if (currentStage == 0) {
                    m_one.setTextColor(getApplication().getResources().getColor(R.color.twb));
                    if (firstAnswer.length() >= firstAnswerLength) {
                        secondAnswer = choiceOne;
                        currentStage = 1;
                        m_two.setTextColor(getApplication().getResources().getColor(R.color.twb));
                        m_two.setText(choiceOne);
                        // A single option can complete the second part at once when its length
                        // equals secondAnswerLength.
                        if (secondAnswer.length() == secondAnswerLength) {
                            bt_sm.setTextColor(getApplication().getResources().getColor(R.color.grn));
                            bt_sm.setEnabled(true);
                            // Reattaches the submit listener, which reads firstAnswer and
                            // secondAnswer only when clicked, so later edits via reset are still
                            // seen.
                            setupSubmit();
                        }
                    } else {
                        firstAnswer = firstAnswer + choiceOne;
                        m_one.setText(firstAnswer);
                    }
                } else if (currentStage == 1) {
                    m_one.setTextColor(getApplication().getResources().getColor(R.color.twb));
                    m_two.setTextColor(getApplication().getResources().getColor(R.color.twb));
                    // Stage 1 counts one character per tap: it appends while the result stays
                    // short, appends and enables submit when the result reaches the target, and
                    // only redraws once the part is full. With secondAnswerLength 3 and "12"
                    // entered, the next tap makes "12x" and enables submit.
                    if ((secondAnswer.length() + 1) < secondAnswerLength) {
                        secondAnswer = secondAnswer + choiceOne;
                        m_two.setText(secondAnswer);
                    } else if ((secondAnswer.length() + 1) == secondAnswerLength) {
                        secondAnswer = secondAnswer + choiceOne;
                        m_two.setText(secondAnswer);
                        bt_sm.setTextColor(getApplication().getResources().getColor(R.color.grn));
                        bt_sm.setEnabled(true);
                        setupSubmit();
                    } else if ((secondAnswer.length() + 1) > secondAnswerLength) {
                        m_two.setText(secondAnswer);
                    }


                }
            }
        });

        // Same two-stage entry as the first option button, using choiceTwo.
        opTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                setupReset();
                if (currentStage == 0) {
                    m_one.setTextColor(getApplication().getResources().getColor(R.color.twb));
                    if (firstAnswer.length() >= firstAnswerLength) {
                        secondAnswer = choiceTwo;
                        currentStage = 1;
                        m_two.setTextColor(getApplication().getResources().getColor(R.color.twb));
                        m_two.setText(choiceTwo);
                        if (secondAnswer.length() == secondAnswerLength) {
                            bt_sm.setTextColor(getApplication().getResources().getColor(R.color.grn));
                            bt_sm.setEnabled(true);
                            setupSubmit();
                        }
                    } else {
                        firstAnswer = firstAnswer + choiceTwo;
                        m_one.setText(firstAnswer);
                    }
                } else if (currentStage == 1) {
                    m_one.setTextColor(getApplication().getResources().getColor(R.color.twb));
                    m_two.setTextColor(getApplication().getResources().getColor(R.color.twb));
                    if ((secondAnswer.length()+1) < secondAnswerLength) {
                        secondAnswer = secondAnswer + choiceTwo;
                        m_two.setText(secondAnswer);
                    } else if ((secondAnswer.length()+1) == secondAnswerLength) {
                        secondAnswer = secondAnswer + choiceTwo;
                        m_two.setText(secondAnswer);
                        bt_sm.setTextColor(getApplication().getResources().getColor(R.color.grn));
                        bt_sm.setEnabled(true);
                        setupSubmit();
                    } else if ((secondAnswer.length()+1) > secondAnswerLength) {
                        m_two.setText(secondAnswer);
                    }
                }
            }
        });


        // Same two-stage entry as the first option button, using choiceThree.
        opThr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setupReset();
                if (currentStage == 0) {
                    m_one.setTextColor(getApplication().getResources().getColor(R.color.twb));
                    if (firstAnswer.length() >= firstAnswerLength) {
                        secondAnswer = choiceThree;
                        currentStage = 1;
                        m_two.setTextColor(getApplication().getResources().getColor(R.color.twb));
                        m_two.setText(choiceThree);
                        if (secondAnswer.length() == secondAnswerLength) {
                            bt_sm.setTextColor(getApplication().getResources().getColor(R.color.grn));
                            bt_sm.setEnabled(true);
                            setupSubmit();
                        }
                    } else {
                        firstAnswer = firstAnswer + choiceThree;
                        m_one.setText(firstAnswer);
                    }
                } else if (currentStage == 1) {
                    m_one.setTextColor(getApplication().getResources().getColor(R.color.twb));
                    m_two.setTextColor(getApplication().getResources().getColor(R.color.twb));
                    if ((secondAnswer.length() + 1) < secondAnswerLength) {
                        secondAnswer = secondAnswer + choiceThree;
                        m_two.setText(secondAnswer);
                    } else if ((secondAnswer.length() + 1) == secondAnswerLength) {
                        secondAnswer = secondAnswer + choiceThree;
                        m_two.setText(secondAnswer);
                        bt_sm.setTextColor(getApplication().getResources().getColor(R.color.grn));
                        bt_sm.setEnabled(true);
                        setupSubmit();
                    } else if ((secondAnswer.length() + 1) > secondAnswerLength) {
                        m_two.setText(secondAnswer);
                    }
                }
            }

        });
        // Same two-stage entry as the first option button, using choiceFour.
        opFou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setupReset();
                if (currentStage == 0) {
                    m_one.setTextColor(getApplication().getResources().getColor(R.color.twb));
                    if (firstAnswer.length() >= firstAnswerLength) {
                        secondAnswer = choiceFour;
                        currentStage = 1;
                        m_two.setTextColor(getApplication().getResources().getColor(R.color.twb));
                        m_two.setText(choiceFour);
                        if (secondAnswer.length() == secondAnswerLength) {
                            bt_sm.setTextColor(getApplication().getResources().getColor(R.color.grn));
                            bt_sm.setEnabled(true);
                            setupSubmit();
                        }
                    } else {
                        firstAnswer = firstAnswer + choiceFour;
                        m_one.setText(firstAnswer);
                    }
                } else if (currentStage == 1) {
                    m_one.setTextColor(getApplication().getResources().getColor(R.color.twb));
                    m_two.setTextColor(getApplication().getResources().getColor(R.color.twb));
                    if ((secondAnswer.length() + 1) < secondAnswerLength) {
                        secondAnswer = secondAnswer + choiceFour;
                        m_two.setText(secondAnswer);
                    } else if ((secondAnswer.length() + 1) == secondAnswerLength) {
                        secondAnswer = secondAnswer + choiceFour;
                        m_two.setText(secondAnswer);
                        bt_sm.setTextColor(getApplication().getResources().getColor(R.color.grn));
                        bt_sm.setEnabled(true);
                        setupSubmit();
                    } else if ((secondAnswer.length() + 1) > secondAnswerLength) {
                        m_two.setText(secondAnswer);
                    }
                }
            }
        });
        // Same two-stage entry as the first option button, using choiceFive; stage 1 leaves the
        // box colours as they are.
        opFiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setupReset();
                if (currentStage == 0) {
                    m_one.setTextColor(getApplication().getResources().getColor(R.color.twb));
                    if (firstAnswer.length() >= firstAnswerLength) {
                        secondAnswer = choiceFive;
                        currentStage = 1;
                        m_two.setTextColor(getApplication().getResources().getColor(R.color.twb));
                        m_two.setText(choiceFive);
                        if (secondAnswer.length() == secondAnswerLength) {
                            bt_sm.setTextColor(getApplication().getResources().getColor(R.color.grn));
                            bt_sm.setEnabled(true);
                            setupSubmit();
                        }
                    } else {
                        firstAnswer = firstAnswer + choiceFive;
                        m_one.setText(firstAnswer);

                    }
                } else if (currentStage == 1) {
                    if ((secondAnswer.length() + 1) < secondAnswerLength) {
                        secondAnswer = secondAnswer + choiceFive;
                        m_two.setText(secondAnswer);
                    } else if ((secondAnswer.length() + 1) == secondAnswerLength) {
                        secondAnswer = secondAnswer + choiceFive;
                        m_two.setText(secondAnswer);
                        bt_sm.setTextColor(getApplication().getResources().getColor(R.color.grn));
                        bt_sm.setEnabled(true);
                        setupSubmit();
                    } else if ((secondAnswer.length() + 1) > secondAnswerLength) {
                        m_two.setText(secondAnswer);
                    }
                }
            }
        });
        // Same two-stage entry as the first option button, using choiceSix; stage 1 leaves the box
        // colours as they are.
        opSix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setupReset();
                if (currentStage == 0) {
                    m_one.setTextColor(getApplication().getResources().getColor(R.color.twb));
                    if (firstAnswer.length() >= firstAnswerLength) {
                        secondAnswer = choiceSix;
                        currentStage = 1;
                        m_two.setTextColor(getApplication().getResources().getColor(R.color.twb));
                        m_two.setText(choiceSix);
                        if (secondAnswer.length() == secondAnswerLength) {
                            bt_sm.setTextColor(getApplication().getResources().getColor(R.color.grn));
                            bt_sm.setEnabled(true);
                            setupSubmit();
                        }
                    } else {
                        firstAnswer = firstAnswer + choiceSix;
                        m_one.setText(firstAnswer);

                    }
                } else if (currentStage == 1) {
                    if ((secondAnswer.length() + 1 )< secondAnswerLength) {
                        secondAnswer = secondAnswer + choiceSix;
                        m_two.setText(secondAnswer);
                    } else if ((secondAnswer.length() + 1)== secondAnswerLength) {
                        secondAnswer = secondAnswer + choiceSix;
                        m_two.setText(secondAnswer);
                        bt_sm.setTextColor(getApplication().getResources().getColor(R.color.grn));
                        bt_sm.setEnabled(true);
                        setupSubmit();
                    } else if ((secondAnswer.length() + 1) > secondAnswerLength) {
                        m_two.setText(secondAnswer);
                    }
                }
            }
        });
        // Same two-stage entry as the first option button, using choiceSeven; stage 1 leaves the
        // box colours as they are.
        opSev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setupReset();
                if (currentStage == 0) {
                    m_one.setTextColor(getApplication().getResources().getColor(R.color.twb));
                    if (firstAnswer.length() >= firstAnswerLength) {
                        secondAnswer = choiceSeven;
                        currentStage = 1;
                        m_two.setTextColor(getApplication().getResources().getColor(R.color.twb));
                        m_two.setText(choiceSeven);
                        if (secondAnswer.length() == secondAnswerLength) {
                            bt_sm.setTextColor(getApplication().getResources().getColor(R.color.grn));
                            bt_sm.setEnabled(true);
                            setupSubmit();
                        }
                    } else {
                        firstAnswer = firstAnswer + choiceSeven;
                        m_one.setText(firstAnswer);

                    }
                } else if (currentStage == 1) {
                    if ((secondAnswer.length() + 1 )< secondAnswerLength) {
                        secondAnswer = secondAnswer + choiceSeven;
                        m_two.setText(secondAnswer);
                    } else if ((secondAnswer.length() + 1)== secondAnswerLength) {
                        secondAnswer = secondAnswer + choiceSeven;
                        m_two.setText(secondAnswer);
                        bt_sm.setTextColor(getApplication().getResources().getColor(R.color.grn));
                        bt_sm.setEnabled(true);
                        setupSubmit();
                    } else if ((secondAnswer.length() + 1) > secondAnswerLength) {
                        m_two.setText(secondAnswer);
                    }
                }
            }
        });

        // Same two-stage entry as the first option button, using choiceEight; stage 1 leaves the
        // box colours as they are.
        opEig.setOnClickListener(new View.OnClickListener() {
                                     @Override
                                     public void onClick(View view) {
                                         setupReset();
                                         if (currentStage == 0) {
                                             m_one.setTextColor(getApplication().getResources().getColor(R.color.twb));
                                             if (firstAnswer.length() >= firstAnswerLength) {
                                                 secondAnswer = choiceEight;
                                                 currentStage = 1;
                                                 m_two.setTextColor(getApplication().getResources().getColor(R.color.twb));
                                                 m_two.setText(choiceEight);
                                                 if (secondAnswer.length() == secondAnswerLength) {
                                                     bt_sm.setTextColor(getApplication().getResources().getColor(R.color.grn));
                                                     bt_sm.setEnabled(true);
                                                     setupSubmit();
                                                 }
                                             } else {
                                                 firstAnswer = firstAnswer + choiceEight;
                                                 m_one.setText(firstAnswer);

                                             }
                                         } else if (currentStage == 1) {
                                             if ((secondAnswer.length() + 1 )< secondAnswerLength) {
                                                 secondAnswer = secondAnswer + choiceEight;
                                                 m_two.setText(secondAnswer);
                                             } else if ((secondAnswer.length() + 1)== secondAnswerLength) {
                                                 secondAnswer = secondAnswer + choiceEight;
                                                 m_two.setText(secondAnswer);
                                                 bt_sm.setTextColor(getApplication().getResources().getColor(R.color.grn));
                                                 bt_sm.setEnabled(true);
                                                 setupSubmit();
                                             } else if ((secondAnswer.length() + 1) > secondAnswerLength) {
                                                 m_two.setText(secondAnswer);
                                             }
                                         }
                                     }
                                 });

    }

    /**
     * Enables the reset button and installs its listener. Reset can only be used before
     * submitting, since the submit handler disables both reset and every option button.
     */
    private void setupReset() {
        final Button bt_rs = (Button) findViewById(R.id.bt_rs);
        bt_rs.setBackgroundColor(getResources().getColor(R.color.dgy));
        bt_rs.setTextColor(getApplication().getResources().getColor(R.color.amw));
        bt_rs.setText("reset");
        bt_rs.setEnabled(true);
        bt_rs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Button bt_sm = (Button) findViewById(R.id.bt_sm);
                TextView ansOneBox = (TextView) findViewById(R.id.mad_one);
                TextView ansTwoBox = (TextView) findViewById(R.id.mad_two);
                // Puts entry back to its start: stage 0, both parts empty, placeholders shown, and
                // submit and reset disabled again. The counter and the question text are not
                // touched.
                currentStage = 0;
                firstAnswer = "";
                secondAnswer = "";
                ansOneBox.setTextColor(getApplication().getResources().getColor(R.color.lgy));
                ansTwoBox.setTextColor(getApplication().getResources().getColor(R.color.lgy));
                ansOneBox.setText(firstAnswerLengthText);
                ansTwoBox.setText(secondAnswerLengthText);
                bt_sm.setTextColor(getApplication().getResources().getColor(R.color.lgy));
                bt_sm.setEnabled(false);
                bt_rs.setBackgroundColor(getResources().getColor(R.color.dgy));
                bt_rs.setTextColor(getApplication().getResources().getColor(R.color.lgy));
                bt_rs.setText("reset");
                bt_rs.setEnabled(false);
            }
        });
    }

    private void setupSubmit() {

        final Button bt_sm = (Button) findViewById(R.id.bt_sm);
        final TextView questionBox = (TextView) findViewById(R.id.mdi_qs);
        final Button bt_sk = (Button) findViewById(R.id.bt_sk);
        final TextView m_one = (TextView) findViewById(R.id.mad_one);
        final TextView m_two = (TextView) findViewById(R.id.mad_two);
        final Button bt_rs = (Button) findViewById(R.id.bt_rs);
        final Button opOne = (Button) findViewById(R.id.op_one);
        final Button opTwo = (Button) findViewById(R.id.op_two);
        final Button opThr = (Button) findViewById(R.id.op_thr);
        final Button opFou = (Button) findViewById(R.id.op_fou);
        final Button opFiv = (Button) findViewById(R.id.op_fiv);
        final Button opSix = (Button) findViewById(R.id.op_six);
        final Button opSev = (Button) findViewById(R.id.op_sev);
        final Button opEig = (Button) findViewById(R.id.op_eig);
        // Replaces the submit listener; one click grades the answer, records it, turns the button
        // into Next and starts the automatic move onward.
        bt_sm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Freezes the counter so the seconds passed to database.u_bt are the time at
                // submission.
                startRun = false;
                m_one.setTextColor(getApplication().getResources().getColor(R.color.amw));
                m_two.setTextColor(getApplication().getResources().getColor(R.color.amw));
                // Locks the options so the graded answer cannot change after submission.
                opOne.setEnabled(false);
                opTwo.setEnabled(false);
                opThr.setEnabled(false);
                opFou.setEnabled(false);
                opFiv.setEnabled(false);
                opSix.setEnabled(false);
                opSev.setEnabled(false);
                opEig.setEnabled(false);
                bt_rs.setBackgroundColor(getResources().getColor(R.color.ngy));
                bt_rs.setText("");
                bt_rs.setEnabled(false);
                // the two answer parts may be given in either order
                if (((correctAnswer.equals(firstAnswer)))&((secondAnswerText.equals(secondAnswer)))
                        | ((correctAnswer.equals(secondAnswer))&(secondAnswerText.equals(firstAnswer)))

                        ) {

                    Animation a3 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pop);
                    questionBox.startAnimation(a3);
                    questionBox.setTextSize(38);
                    questionBox.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    questionBox.setText("Correct");
                    // A correct answer sends three updates: {questionId, seconds} to u_bt,
                    // {questionId, attempts + 1} to u_tim and {questionId, correct count + 1} to
                    // u_tac.
                    long[] newBest = new long[]{questionId, seconds};
                    long updateAttempt = attemptCount + 1;
                    long[] newTries = new long[]{questionId, updateAttempt};

                    long newCorrectTotal = correctCount + 1;
                    long[] newCorrectScore = new long[]{questionId, newCorrectTotal};


                    database.u_bt(newBest);
                    database.u_tim(newTries);

                    database.u_tac(newCorrectScore);
                    // The skip button becomes a pulsing "the why." button only when an explanation
                    // exists and the device was online at creation; otherwise it is blanked and
                    // disabled.
                    if (((hasWhy==1)&(onlineFlag ==1))) {
                        bt_sk.setBackgroundColor(getResources().getColor(R.color.ngy));
                        bt_sk.setText("the why.");
                        textColorAnim = ObjectAnimator.ofInt(bt_sk, "textColor", getApplication().getResources().getColor(R.color.ugy),
                                getApplication().getResources().getColor(R.color.lgy));
                        textColorAnim.setDuration(2000);
                        textColorAnim.setEvaluator(new ArgbEvaluator());
                        textColorAnim.setRepeatCount(Animation.INFINITE);
                        textColorAnim.setRepeatMode(Animation.REVERSE);
                        textColorAnim.start();
                        whyColorAnim = textColorAnim;
                        // Gives the relabelled button a listener that shows the explanation.
                        setupExplanation();
                    } else {
                        bt_sk.setText(" ");
                        bt_sk.setEnabled(false);
                        bt_sk.setBackgroundColor(getResources().getColor(R.color.ngy));
                    }

                } else {
                    Animation a3 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pop);
                    questionBox.startAnimation(a3);
                    questionBox.setTextSize(38);
                    questionBox.setTextColor(getApplication().getResources().getColor(R.color.ugy));
                    questionBox.setText("Incorrect ");
                    // A wrong answer only increases the attempt count; time and correct count are
                    // left unchanged.
                    long updateAttempt = attemptCount + 1;
                    long[] newTries = new long[]{questionId, updateAttempt};
                    database.u_tim(newTries);
                    bt_sk.setText(" ");
                    bt_sk.setEnabled(false);
                    bt_sk.setBackgroundColor(getResources().getColor(R.color.ngy));
                }
                Animation a4 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.op_sa);
                bt_sm.startAnimation(a4);
                // textColorAnim keeps only the latest animator. An earlier repeating one started
                // on bt_sk keeps running, held in whyColorAnim for onDestroy.
                textColorAnim = ObjectAnimator.ofInt(bt_sm, "textColor", getApplication().getResources().getColor(R.color.svr),
                        getApplication().getResources().getColor(R.color.grn));
                textColorAnim.setDuration(1000);
                textColorAnim.setEvaluator(new ArgbEvaluator());
                textColorAnim.setRepeatCount(Animation.INFINITE);
                textColorAnim.setRepeatMode(Animation.REVERSE);
                textColorAnim.start();
                bt_sm.setText("Next >");

                // After grading, the submit button's listener is replaced, so the next tap
                // navigates instead of grading again.
                setNextButton(1);

                // Moves on automatically after 5 s unless the user taps Next first or
                // showExplanation restarts the countdown with a longer delay.
                startAutoNext(5000);

            }
        });

    }

    /**
     * Enables the skip/why button and gives it a listener that shows the explanation once and then
     * disables the button.
     */
    private void setupExplanation() {
        final Button bt_sk = (Button) findViewById(R.id.bt_sk);

        bt_sk.setEnabled(true);
        bt_sk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((new Random().nextInt(10)) + 1) <= 2) {
                    showExplanation();
                    bt_sk.setEnabled(false);


                } else {
                    showExplanation();
                    bt_sk.setEnabled(false);


                }
            }
        });
    }

    private void showExplanation() {
        TextView questionBox = (TextView) findViewById(R.id.mdi_qs);
        int expLen = explanationLength;
        // Size from the stored explanation length: 30 or less gives 26, 31 to 60 gives 24, 61 or
        // more gives 18.
        if (expLen <=30) {
            questionBox.setTextSize(textSizeLarge);
        } else if (((expLen >=31)&(expLen <=60))) {
            questionBox.setTextSize(textSizeMedium);
        } else if (expLen >=61) {
            questionBox.setTextSize(textSizeSmall);
        }
        questionBox.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        // Shows both stored answer parts followed by the explanation, replacing the
        // "Correct"/"Incorrect" text.
        questionBox.setText("Ans " + correctAnswer + " & " + secondAnswerText + "\n\n" + explanation);
        // Keeps the counter stopped while the explanation is read; this also covers openDialog's
        // yes path, which can run before any submit.
        startRun = false;
        int delayTime = 12000;
        // startAutoNext cancels the running countdown, so a tap 2 s into the 5 s countdown
        // replaces it with a fresh 12 s one.
        startAutoNext(delayTime);
    }

    /**
     * The argument is passed unchanged to navigateNext. startAutoNext calls this on every tick,
     * reattaching the listener each second.
     */
    private void setNextButton(final int prob) {
        final Button bt_sm = (Button) findViewById(R.id.bt_sm);

        bt_sm.setEnabled(true);
        bt_sm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                navigateNext(prob);
            }
        });
    }

    private void loadQuestion(int[] combinedArray) {
        // The query result is read and closed in readQuestion.
        Cursor newCursor = database.gr_iqt(combinedArray);
        readQuestion(newCursor);
    }

    private void readQuestion(Cursor newCursor) {

        // Columns are read by position 0 to 36, so the query must return them in this order. With
        // several rows the last one wins; with none the fields keep their defaults.
        if (newCursor.moveToFirst()) {
            do {
                this.questionId = newCursor.getInt(0);
                this.questionType = newCursor.getInt(1);
                this.firstAnswerLength = newCursor.getInt(2);
                this.correctAnswer = newCursor.getString(3);
                this.secondAnswerLength = newCursor.getInt(4);
                this.secondAnswerText = newCursor.getString(5);
                this.hintCount = newCursor.getInt(6);
                this.answerHint = newCursor.getString(7);
                this.unitName = newCursor.getString(8);
                this.hasWhy = newCursor.getInt(9);
                this.explanation = newCursor.getString(10);
                this.explanationLength = newCursor.getInt(11);
                this.questionText = newCursor.getString(12);
                this.questionLength = newCursor.getInt(13);
                this.optionOne = newCursor.getString(14);
                this.optionTwo = newCursor.getString(15);
                this.optionThree = newCursor.getString(16);
                this.optionFour = newCursor.getString(17);
                this.optionFive = newCursor.getString(18);
                this.optionSix = newCursor.getString(19);
                this.optionSeven = newCursor.getString(20);
                this.optionEight = newCursor.getString(21);
                this.optionNine = newCursor.getString(22);
                this.optionTen = newCursor.getString(23);
                this.optionEleven = newCursor.getString(24);
                this.optionTwelve = newCursor.getString(25);
                this.attemptCount = newCursor.getInt(26);
                this.bestTime = newCursor.getString(27);
                this.subjectOne = newCursor.getString(28);
                this.subjectTwo = newCursor.getString(29);
                this.subjectThree = newCursor.getString(30);
                this.nextCountOne = newCursor.getInt(31);
                this.nextCountTwo = newCursor.getInt(32);
                this.nextCountThree = newCursor.getInt(33);
                this.nextCountFour = newCursor.getInt(34);
                this.correctCount = newCursor.getInt(35);
                this.caseStatus = newCursor.getInt(36);

            }
            while (newCursor.moveToNext());
        }
        // The cursor is closed here after reading, so callers must not use it afterwards.
        newCursor.close();
        // Computed after the loop, so with no row both placeholders show "0".
        this.firstAnswerLengthText= Integer.toString(firstAnswerLength);
        this.secondAnswerLengthText= Integer.toString(secondAnswerLength);
    }

    private void openDatabase() {
        database = new IQdb(this);
        database.open();
    }

    @Override
    protected void onDestroy() {
        // Tears down in this order: rewarded ad released, counter stopped and every pending
        // handler message removed (the timer runnable would otherwise repost itself forever), both
        // repeating animators cancelled, database closed, and the countdown cancelled so onFinish
        // cannot navigate afterwards.
        mRewardedVideoAd.destroy(this);
        super.onDestroy();
        onLowmemory();
        startRun = false;
        handler.removeCallbacksAndMessages(null);
        if (whyColorAnim != null) { whyColorAnim.cancel(); }
        if (textColorAnim != null) { textColorAnim.cancel(); }
        database.close();
        if (autoTimer != null) {
            autoTimer.cancel();
        }
    }

    @Override
    protected void onResume() {
        // Restores the counter state saved by onPause; the countdown cancelled there is not
        // restarted, so after returning the user moves on by tapping Next.
        mRewardedVideoAd.resume(this);
        super.onResume();
        database.open();
        startRun = resumeRun;
    }

    @Override
    protected void onPause() {
        mRewardedVideoAd.pause(this);
        super.onPause();
        // Saves the counter state before stopping it, so onResume can tell a running counter from
        // one already stopped by a submit.
        resumeRun = startRun;
        startRun = false;
        // Cancelling here keeps the countdown from navigating while the activity is in the
        // background.
        if (autoTimer != null) {
            autoTimer.cancel();
        }
    }

    /**
     * With probability prob (via gy_zt) builds a new interstitial, requests an ad and shows it as
     * soon as it loads; prob 0.3 shows one on about three calls in ten.
     */
    private void showInterstitial(double prob) {
        if (gy_zt(prob)) {
            interstitial = new InterstitialAd(this);

            interstitial.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            interstitial.loadAd(adRequest);
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    interstitial.show();
                }
            });
        }
    }

    public void onLowmemory() {
        // Only requests a garbage collection from the runtime; onDestroy calls it after
        // super.onDestroy.
        Runtime.getRuntime().gc();
    }

    private void loadBannerAd() {
        AdView bannerAd = (AdView) findViewById(R.id.bp_adv);
        AdRequest bannerRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(bannerRequest);

    }

    @Override
    public void onBackPressed() {
        // Exits only on a second press within 1500 ms: a press 1000 ms after the toast exits, one
        // 2000 ms after shows the toast again and restarts the window.
        if (lastBackPressed + 1500 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            exx_t();
        }
    }

    public void exx_t() {
        // Centred horizontally and pushed 300 pixels down, then the time is stored for
        // onBackPressed.
        Toast toast = Toast.makeText(getBaseContext(), "Press back again to exit.", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 300);
        toast.show();
        lastBackPressed = System.currentTimeMillis();
    }

    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/2222222222",
                new AdRequest.Builder().build());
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
        // Requests another rewarded ad once the shown one is closed, so one is ready for the next
        // showing.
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
    public void onRewardedVideoCompleted() {
        // Sizes by the explanation text's actual length: 40 or less gives 30, 41 to 100 gives 26,
        // 101 or more gives 22.
        TextView questionBox = (TextView) findViewById(R.id.mdi_qs);

        questionBox.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        if (explanation.length()<=40) {
            questionBox.setTextSize(30);
        } else if (((explanation.length()>=41)&(explanation.length()<=100))) {
            questionBox.setTextSize(26);
        } else if (explanation.length()>=101) {
            questionBox.setTextSize(22);
        }
        if (casualFlag == 1) {
            questionBox.setText( correctAnswer + " " + secondAnswerText + "\n\n" + explanation);
        } else {
            questionBox.setText( explanation);
        }
    }

    /**
     * Yes/no dialog on the d_ao layout: yes dismisses it and shows the explanation, no only
     * dismisses it.
     */
    private void showRewardDialog() {

        final Dialog seeAd = new Dialog(context);
        seeAd.setContentView(R.layout.d_ao);
        Button baYes = (Button) seeAd.findViewById(R.id.ba_yes);
        Button baNo = (Button) seeAd.findViewById(R.id.ba_no);
        baYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                seeAd.dismiss();

                showExplanation();
            }
        });
        baNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                seeAd.dismiss();
            }
        });

        seeAd.show();
    }

    public void checon() {
        // Result is stored as 1 or 0 in onlineFlag for the why-button checks.
        if (isOnline()) {
            onlineFlag = 1;
        } else {
            onlineFlag=0;
        }
    }

    /**
     * Same yes/no dialog as showRewardDialog; the "?" button opens it. Yes shows the explanation
     * and its 12 s countdown.
     */
    public void openDialog() {
        final Dialog mWhy = new Dialog(context);
        mWhy.setContentView(R.layout.d_ao);
        Button baYes = (Button) mWhy.findViewById(R.id.ba_yes);
        Button baNo = (Button) mWhy.findViewById(R.id.ba_no);

        baYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mWhy.dismiss();
                showExplanation();
            }
        });
        baNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mWhy.dismiss();
            }
        });
        mWhy.show();
    }

    protected boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline; a connecting network counts as online.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    private void updateCounts() {
        // Six counts are read as longs and narrowed to int.
        availableCount = (int) database.pr_ct();
        nextType = (int) database.rd_ty();
        correctToday = (int) database.ac_to();
        totalAnsweredToday = (int) database.an_to();
        totalCorrectAnswers = (int) database.tt_ac();
        totalBest = (int) database.tt_bt();
        String seenText = String.valueOf(correctToday);
        String answerText = String.valueOf(totalAnsweredToday);


        TextView targetText = (TextView) findViewById(R.id.mli_tr);
        TextView rightText = (TextView) findViewById(R.id.mli_ar);
        TextView triesText = (TextView) findViewById(R.id.mli_at);
        // Shows correct answers over answers today, e.g. "3 /5 today".
        targetText.setText(seenText + " /" + answerText +  " today");

        double correctTotal = totalCorrectAnswers;
        // Divides the correct total by 501, truncates to a whole percent and prints it as a float:
        // 120 correct gives 0.2395, then 23, shown as "23.0 % so far".
        double rightPercent = correctTotal/501;
        double displayRightPercent = (int) (rightPercent*100);

        rightText.setText(  (float)displayRightPercent + " % so far");

        // Uses the attempt count as loaded, before this attempt. Zero leaves the label as laid
        // out; 1 and 2 get words, and 3 or more get the number, e.g. "attempted 4 times".
        if (attemptCount ==0) {
        } else if ((attemptCount >= 1)) {
            if (attemptCount == 1) {
                triesText.setText("attempted once.");
            } else if (attemptCount == 2) {
                triesText.setText("attempted twice.");
            } else  {
                triesText.setText("attempted " + String.valueOf(attemptCount) + " times");
            }
        }
    }



    /**
     * Skip moves on at once without recording anything. A correct answer may later relabel this
     * button, and a wrong one disables it.
     */
    private void setupSkipButton() {
        final Button bt_sk = (Button) findViewById(R.id.bt_sk);
        bt_sk.setEnabled(true);
        bt_sk.setText("skip");
        bt_sk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateNext(2);
            }
        });
    }

    private void loadTest() {
        // Reads the test row; the cursor is closed in readTest.
        Cursor newCursor = database.gd_tt();
        readTest(newCursor);
    }

    private void readTest(Cursor newCursor) {

        // Columns are read by position 0 to 21; with several rows the last wins, and with none the
        // fields stay 0, so updateDates then sees firstDayAccess 0.
        if (newCursor.moveToFirst()) {
            do {
                this.testId = newCursor.getInt(0);
                this.testDate = newCursor.getLong(1);
                this.firstDayAccess = newCursor.getLong(2);
                this.questionCount = newCursor.getInt(3);
                this.questionTotal = newCursor.getInt(4);
                this.totalQuestionsAnswered = newCursor.getInt(5);
                this.totalAnsweredRight = newCursor.getInt(6);
                this.answerStreak = newCursor.getInt(7);
                this.activeCount = newCursor.getInt(8);
                this.bestTotalTime = newCursor.getInt(9);
                this.completedQuestions = newCursor.getInt(10);
                this.testCategory = newCursor.getInt(11);
                this.testCurrentLevel = newCursor.getInt(12);
                this.requiredScore = newCursor.getInt(13);
                this.extraSubjectOne = newCursor.getString(14);
                this.extraSubjectTwo = newCursor.getString(15);
                this.extraSubjectThree = newCursor.getString(16);
                this.extraInfoOne = newCursor.getInt(17);
                this.extraInfoTwo = newCursor.getInt(18);
                this.extraInfoThree = newCursor.getInt(19);
                this.extraInfoFour = newCursor.getInt(20);
                this.extraDate = newCursor.getLong(21);
            }
            while (newCursor.moveToNext());
        }
        newCursor.close();
    }

    private void updateDates() {
        Calendar c = Calendar.getInstance();
        startMillis =c.getTimeInMillis();
        // This local value shadows the seconds counter field, which stays untouched; only the
        // epoch seconds go to database.ml_tjd.
        long seconds = startMillis/1000;
        long julian = database.ml_tjd(seconds);
        // The first-access writes happen only while the loaded firstDayAccess is 0.
        if (firstDayAccess == 0 ) {
            database.u_fda(julian);
            database.u_cd(julian);
        }
        // A matching day sends u_cas(9); a different day first stores the new day via u_cd and
        // then sends u_cas(7).
        if (testDate == julian) {
            database.u_cas(9);
        } else if (testDate != julian) {
            database.u_cd(julian);
            database.u_cas(7);
        }
    }

    private void navigateNext(int prob) {
        // Cancels the countdown first, so a manual Next or skip cannot be followed by a second
        // navigation from onFinish.
        if (autoTimer != null) {
            autoTimer.cancel();
        }
        // Each matching value starts its activity with CLEAR_TOP and finishes this one. A value
        // matching no branch does nothing, leaving this screen open with the countdown already
        // cancelled.
        if (nextType == 1102) {

            Intent intentOte = new Intent(this, Otent.class);
            intentOte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intentOte);
            finish();
        } else if (nextType == 141) {

            Intent intentOfo = new Intent(this, Ofou.class);
            intentOfo.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intentOfo);
            finish();
        } else if (nextType == 151) {
            Intent intentOfi = new Intent(this, Ofiv.class);
            intentOfi.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intentOfi);
            finish();

        } else if (nextType == 161) {
            Intent intentOsi = new Intent(this, Osix.class);
            intentOsi.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intentOsi);
            finish();

        } else if (nextType == 162) {
            Intent intentOsit = new Intent(this, Osixt.class);
            intentOsit.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intentOsit);
            finish();
        } else if (nextType == 181) {
            Intent intentOei = new Intent(this, Oeig.class);
            intentOei.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intentOei);
            finish();
        } else if (nextType == 2101) {
            Intent intentTte = new Intent(this, Tten.class);
            intentTte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intentTte);
            finish();
        } else if (nextType == 2102) {
            Intent intentTtte = new Intent(this, Ttent.class);
            intentTtte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intentTtte);
            finish();
        } else if (nextType == 2121) {
            Intent intentTtwe = new Intent(this, Ttwe.class);
            intentTtwe.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intentTtwe);
            finish();
        } else if (nextType == 2122) {
            Intent intentTttwe = new Intent(this, Ttwet.class);
            intentTttwe.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intentTttwe);
            finish();
        } else if (nextType == 2121) {
            Intent intentTtwe = new Intent(this, Ttwe.class);
            intentTtwe.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intentTtwe);
            finish();
        } else if (nextType == 241) {
            Intent intentTfou = new Intent(this, Tfou.class);
            intentTfou.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intentTfou);
            finish();
        } else if (nextType == 251) {
            Intent intentTfiv = new Intent(this, Tfiv.class);
            intentTfiv.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intentTfiv);
            finish();
        } else if (nextType == 281) {
            Intent intentTeig = new Intent(this, Teig.class);
            intentTeig.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intentTeig);
            finish();
        } else if (nextType == 282) {
            Intent intentTtwo = new Intent(this, Teigt.class);
            intentTtwo.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intentTtwo);
            finish();
        } else if (nextType == 2129) {
            Intent intentTtwh = new Intent(this, Ttweh.class);
            intentTtwh.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intentTtwh);
            finish();
        }
    }

    private void startAutoNext(final int delayTime) {
        // Only one countdown may run; a new call replaces any running one.
        if (autoTimer != null) { autoTimer.cancel(); }
        autoTimer = new CountDownTimer(delayTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Button bt_sm = (Button) findViewById(R.id.bt_sm);
                // Formats the remaining milliseconds as a date's seconds field; below a minute
                // that equals the whole seconds left, so 4300 ms shows "next in 4s".
                bt_sm.setText("next in " + new SimpleDateFormat("s").format(new Date(millisUntilFinished)) + "s");
                setNextButton(delayTime);
            }

            @Override
            public void onFinish() {
                // Navigates with the delay as its argument once the full delay passes without a
                // manual Next.
                navigateNext(delayTime);
            }
        }.start();

    }

    private void checkEnd() {
        int complete = (int) database.ck_end();
        int activeCount = complete;
        // When database.ck_end returns 501, database.rs_tt is called. The local count shadows the
        // activeCount field, which keeps its loaded value.
        if(activeCount == 501) {
            database.rs_tt();
        }
    }
    private void setupWhyButton() {
        final Button bt_tc = (Button) findViewById(R.id.mdi_tc);
        // Offers "?" only with an explanation and a network at creation; hasWhy 0 disables and
        // blanks it, and hasWhy 1 while offline leaves it as laid out.
        if (((hasWhy==1)&(onlineFlag ==1))) {
            bt_tc.setEnabled(true);
            bt_tc.setText("?");
            bt_tc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDialog();
                }
            });
        } else if (hasWhy == 0) {
            bt_tc.setEnabled(false);
            bt_tc.setText(" ");
        }

    }

    /**
     * Math.random is in [0, 1), so a chance of 0 or less never returns true, 1 or more always
     * does, and 0.25 returns true about a quarter of the time.
     */
    public static boolean gy_zt( double chance ) {
        return Math.random() < chance;
    }
}

/*
 * Shows one stored question whose answer is built by tapping ten choice buttons, times the
 * attempt, grades it on submit and moves on to another quiz screen. onCreate opens quizDb, copies
 * the question row and the tracking row into fields, updates the day tracking and reads navType,
 * then binds the buttons and starts a once-a-second timer; those fields are the shared state every
 * later handler reads. Choice taps append to typedAnswer until blankCount characters are reached,
 * which arms Next as a submit button. Submitting writes the result to quizDb, then rebinds Next
 * and starts a countdown, and both leave through navigateByType. Pausing freezes the timer and
 * cancels the countdown, and onDestroy stops the loop, the animators and the database.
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
 * Quiz screen for one question where the answer is built by tapping up to ten choice buttons. It
 * times the attempt, records the result through quizDb, then moves to the activity picked from
 * navType.
 */
public class Tten extends Activity implements RewardedVideoAdListener {
    private String clal = "za";
    /**
     * The activity used as a Context to build the dialogs in showRewardPrompt and openDialog.
     */
    final Context context = this;
    /**
     * The animator for whichever text-colour pulse was started last. Each submit reassigns it,
     * ending on the Next button pulse, and onDestroy cancels it.
     */
    ObjectAnimator textColorAnim;
    /**
     * Keeps the "the why." pulse reachable so onDestroy can cancel it after textColorAnim has been
     * pointed at the Next pulse.
     */
    ObjectAnimator whyColorAnim;
    /**
     * Opened in openDB before any query in onCreate, opened again in onResume and closed in
     * onDestroy. Every read and write of question and tracking data goes through it.
     */
    IQdb quizDb;
    private InterstitialAd interstitial;
    private AdView adView;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * The auto-next countdown. startAutoNextCountdown cancels any earlier one before replacing it,
     * and onPause, navigateByType and onDestroy cancel it too.
     */
    CountDownTimer aust;
    /**
     * Elapsed seconds of this attempt. It is restored from saved state in onCreate and written to
     * quizDb as the time of a correct answer.
     */
    private int seconds = 0;
    /**
     * The timer loop counts up only while this is true. Submit, showExplanation and onPause clear
     * it.
     */
    private boolean startRun;
    /**
     * Created during construction on the main thread, so the timer loop runs on the UI thread and
     * can update views directly.
     */
    private final Handler handler = new Handler();
    /**
     * Holds what startRun should become on the next onResume. It starts true so the first resume
     * keeps the timer counting, and onPause stores the running state here.
     */
    private boolean resumeRun = true;
    String dateFormat = "dd MMMM yyyy";
    /**
     * Read only by onRewardedVideoCompleted, to decide whether the answer is shown before the
     * explanation.
     */
    int showAnswerFlag = 1;
    /**
     * Text sizes in scaled pixels, the unit TextView.setTextSize(float) uses. The question, the
     * typed answer and the explanation all share these sizes.
     */
    int textSizeLarge = 26;
    int textSizeMedium = 24;
    int textSizeSmall = 18;
    int cur_se = 0;
    /**
     * The answer built from tapped choices. The submit handler compares it with answerText, and
     * reset clears it.
     */
    String typedAnswer = "";
    String selectedAnswer = "";
    /**
     * The labels on the ten choice buttons. showQuestion copies them from optionOne to optionTen,
     * and the tap listeners append them to typedAnswer.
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
    int firstSelection = 0;
    int secondSelection = 0;
    String answerSpacer = " ";
    int questionId = 0;
    String optionFour = "";
    int questionType = 0;
    String optionFive = "";
    /**
     * The character count the typed answer must reach before Next becomes a submit button. Its
     * text form, blankCountText, is shown as the grey placeholder.
     */
    int blankCount = 0;
    String optionSix = "";
    String answerText = "";
    String optionSeven = "";
    int charTotal = 0;
    String optionEight = "";
    String answerAlt = "";
    String optionNine = "";
    int hintCount = 0;
    String optionTen = "";
    String answerHint = "";
    String optionEleven = "";
    String unit = "";
    String optionTwelve = "";
    int hasWhy = 0;
    int timesAttempted = 0;
    String explanationText = "";
    String bestTime = "";
    int explanationLength = 0;
    String subjectOne = "";
    String questionText = "";
    String subjectTwo = "";
    int questionLength = 0;
    String subjectThree = "";
    String optionOne = "";
    int nextOneCount = 0;
    String optionTwo = "";
    int nextTwoCount = 0;
    String optionThree = "";
    int nextHintCount = 0;
    int nextUnitCount = 0;
    int completionStatus = 0;
    int correctCount = 0;
    String blankCountText = "";
    String charTotalText = "";
    /**
     * Set to 1 when a network was active or connecting at onCreate. The explanation paths need
     * this together with hasWhy == 1.
     */
    int checkon = 0;
    int availableCount = 0;
    /**
     * The routing code from quizDb.rd_ty. navigateByType matches it against known values to pick
     * the next activity.
     */
    int navType = 0;
    int correctToday = 0;
    int todayShown = 0;
    int totalCorrect = 0;
    int totalBestTime = 0;
    int tableId = 0;
    int cycleType = 0;
    long cycleDate = 0;
    int cycleLimitQuestions = 0;
    long firstDayAccess = 0;
    int requiredQuestions = 0;
    int numberOfQuestions = 0;
    String extraSubjectOne = "";
    int questionTotal = 0;
    String extraSubjectTwo = "";
    int totalQuestionsAnswered = 0;
    String extraSubjectThree = "";
    int totalAnsweredRight = 0;
    int extraInfoOne = 0;
    int answerStreak = 0;
    int extraInfoTwo = 0;
    int totalActive = 0;
    int extraInfoHint = 0;
    int bestTotalTime = 0;
    int extraInfoUnit = 0;
    int cycleQuestions = 0;
    long extraDate = 0;
    long omsTimeMillis = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the layout is set, so these two lines come
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_ten);
        // checkon is set here, before setupHelpButton and the submit handler read it.
        checon();
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();
        loadBannerAd();
        // The database must be open before getQuestion, loadTodayTracking and loadCounts query it.
        openDB();
        // Fills the question fields that showQuestion, bindChoiceClicks and the submit handler
        // read. The two values are passed unchanged to quizDb.gr_iqt.
        getQuestion(new int[]{2101, 11});
        showQuestion();
        // Reads cycleDate and firstDayAccess, which checkDate compares against today, so this call
        // must run first.
        loadTodayTracking();
        checkDate();
        // loadCounts sets navType, and navigateByType uses navType to choose the next screen. Skip,
        // Next and the countdown all depend on this call.
        loadCounts();
        checkEnd();
        // Passes the loaded questionId to quizDb.u_cel once the question row has been read.
        quizDb.u_cel(questionId);
        // The skip button shares its view with the later "the why." button. The submit handler
        // either replaces this binding or disables the button.
        setupSkipButton();
        // Restoring seconds before timer() lets a recreated screen continue the count instead of
        // starting again at zero.
        if (savedInstanceState != null) {
            seconds = savedInstanceState.getInt("seconds");
            startRun = savedInstanceState.getBoolean("startRun");
        }
        timer();
        // Binding after showQuestion ensures the choice fields are filled before any tap can read
        // them.
        bindChoiceClicks();
        setupHelpButton();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saves the timer state so onCreate can carry on from it when the activity is recreated,
        // for example after a rotation.
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("seconds", seconds);
        savedInstanceState.putBoolean("startRun", startRun);
    }

    /**
     * Starts a self-reposting loop on the main-thread Handler. It redraws the label every second
     * and adds 1 to seconds on each run while startRun is true. Clearing startRun freezes the
     * count but does not stop the loop; onDestroy does.
     */
    private void timer() {
        startRun = true;
        final TextView timeView = (TextView) findViewById(R.id.mli_tm);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // For example, seconds 3725 gives 1 hour, 2 minutes and 5 seconds, shown as
                // "1:02:05".
                int hours = seconds / 3600;
                int minutes = (seconds % 3600) / 60;
                int secs = seconds % 60;
                String time = String.format("%d:%02d:%02d", hours, minutes, secs);
                timeView.setText(time);
                // The label is redrawn even while the count is frozen, so it keeps showing the
                // last value.
                if (startRun) {
                    seconds++;
                }
                // Reposting from inside run keeps the loop alive until onDestroy removes every
                // callback from handler.
                handler.postDelayed(this, 1000);
            }
        });
    }

    /**
     * Fills the question label and the ten choice buttons from the fields set by readQuestionRow,
     * and sizes the question text by its stored length.
     */
    private void showQuestion() {
        final TextView typedAnswerLabel = (TextView) findViewById(R.id.mad_one);
        TextView questionLabel = (TextView) findViewById(R.id.mdi_qs);
        final Button optionOneButton = (Button) findViewById(R.id.op_one);
        final Button optionTwoButton = (Button) findViewById(R.id.op_two);
        final Button optionThreeButton = (Button) findViewById(R.id.op_thr);
        final Button optionFourButton = (Button) findViewById(R.id.op_fou);
        final Button optionFiveButton = (Button) findViewById(R.id.op_fiv);
        final Button optionSixButton = (Button) findViewById(R.id.op_six);
        final Button optionSevenButton = (Button) findViewById(R.id.op_sev);
        final Button optionEightButton = (Button) findViewById(R.id.op_eig);
        final Button optionNineButton = (Button) findViewById(R.id.op_nin);
        final Button optionTenButton = (Button) findViewById(R.id.op_ten);
        // A questionLength of 40 or less gives 26, 41 to 100 gives 24, and 101 or more gives 18. A
        // negative length also takes the first branch.
        if (questionLength <= 40) {
            questionLabel.setTextSize(textSizeLarge);
        } else if ((questionLength >= 41) & (questionLength <= 100)) {
            questionLabel.setTextSize(textSizeMedium);
        } else if (questionLength >= 101) {
            questionLabel.setTextSize(textSizeSmall);
        }
        typedAnswerLabel.setTextColor(getApplication().getResources().getColor(R.color.lgy));
        // The blank count, in grey, is the placeholder until the first tap.
        typedAnswerLabel.setText(blankCountText);
        Animation aniSlideOne = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app7);
        optionOneButton.startAnimation(aniSlideOne);
        // "qwq" marks a line break in the stored question text
        questionLabel.setText(questionText.replace("qwq", "\n"));
        // The ten options pass through this list into the choice fields in their stored order, so
        // button N always shows option N.
        ArrayList<String> temps = new ArrayList<String>();
        temps.add(optionOne);
        temps.add(optionTwo);
        temps.add(optionThree);
        temps.add(optionFour);
        temps.add(optionFive);
        temps.add(optionSix);
        temps.add(optionSeven);
        temps.add(optionEight);
        temps.add(optionNine);
        temps.add(optionTen);
        // This replaces the animation started on the first button a few lines above, since a view
        // runs only the animation it was given last.
        optionOneButton.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        optionTwoButton.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        optionThreeButton.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        optionFourButton.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        optionFiveButton.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        optionSixButton.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        optionSevenButton.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        optionEightButton.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        optionNineButton.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        optionTenButton.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
        choiceOne = temps.get(0);
        choiceTwo = temps.get(1);
        choiceThree = temps.get(2);
        choiceFour = temps.get(3);
        choiceFive = temps.get(4);
        choiceSix = temps.get(5);
        choiceSeven = temps.get(6);
        choiceEight = temps.get(7);
        choiceNine = temps.get(8);
        choiceTen = temps.get(9);
        // Any choice of three or more characters shrinks the question to 16, overriding the size
        // chosen from questionLength. All ten lengths are checked because | does not
        // short-circuit.
        if ((choiceOne.length() >= 3) | (choiceTwo.length() >= 3) | (choiceThree.length() >= 3) | (choiceFour.length() >= 3) | (choiceFive.length() >= 3) | (choiceSix.length() >= 3) | (choiceSeven.length() >= 3) | (choiceEight.length() >= 3) | (choiceNine.length() >= 3) | (choiceTen.length() >= 3)) {
            questionLabel.setTextSize(16);
        }
        optionOneButton.setText(choiceOne);
        optionTwoButton.setText(choiceTwo);
        optionThreeButton.setText(choiceThree);
        optionFourButton.setText(choiceFour);
        optionFiveButton.setText(choiceFive);
        optionSixButton.setText(choiceSix);
        optionSevenButton.setText(choiceSeven);
        optionEightButton.setText(choiceEight);
        optionNineButton.setText(choiceNine);
        optionTenButton.setText(choiceTen);
    }

    /**
     * Sets up the answer area and gives every choice button the same append rule; the buttons
     * differ only in which choice field they append.
     */
    private void bindChoiceClicks() {
        final TextView typedAnsView = (TextView) findViewById(R.id.mad_one);
        final Button optionOneButton = (Button) findViewById(R.id.op_one);
        final Button optionTwoButton = (Button) findViewById(R.id.op_two);
        final Button optionThreeButton = (Button) findViewById(R.id.op_thr);
        final Button optionFourButton = (Button) findViewById(R.id.op_fou);
        final Button optionFiveButton = (Button) findViewById(R.id.op_fiv);
        final Button optionSixButton = (Button) findViewById(R.id.op_six);
        final Button optionSevenButton = (Button) findViewById(R.id.op_sev);
        final Button optionEightButton = (Button) findViewById(R.id.op_eig);
        final Button optionNineButton = (Button) findViewById(R.id.op_nin);
        final Button optionTenButton = (Button) findViewById(R.id.op_ten);
        final Button resetButton = (Button) findViewById(R.id.bt_rs);
        final Button nextButton = (Button) findViewById(R.id.bt_sm);
        // Next stays disabled until a tap completes the answer, and reset stays disabled until the
        // first tap.
        nextButton.setEnabled(false);
        // Up to 7 blanks uses the large size, and 8 or more uses the small size.
        if (blankCount <= 7) {
            typedAnsView.setTextSize(textSizeLarge);
        } else {
            typedAnsView.setTextSize(textSizeSmall);
        }
        resetButton.setBackgroundColor(getResources().getColor(R.color.dgy));
        resetButton.setTextColor(getApplication().getResources().getColor(R.color.lgy));
        resetButton.setText("reset");
        resetButton.setEnabled(false);
        optionOneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each tap re-arms reset, replacing its listener with a fresh one.
                bindResetButton();
                typedAnsView.setTextColor(getApplication().getResources().getColor(R.color.twb));
                // Compares the character length of typedAnswer plus one with blankCount. With
                // blankCount 3 and one-character choices, the first two taps append, the third
                // appends and arms Next, and later taps only redisplay the answer. With blankCount
                // 0, no tap ever appends.
                if (typedAnswer.length() + 1 > blankCount) {
                    typedAnsView.setText(typedAnswer);
                } else if (typedAnswer.length() + 1 == blankCount) {
                    // The tap that completes the answer turns Next green, enables it and binds the
                    // submit handler to it.
                    typedAnswer = typedAnswer + choiceOne;
                    typedAnsView.setText(typedAnswer);
                    nextButton.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    nextButton.setEnabled(true);
                    bindSubmitButton();
                } else {
                    typedAnswer = typedAnswer + choiceOne;
                    typedAnsView.setTextColor(getApplication().getResources().getColor(R.color.twb));
                    typedAnsView.setText(typedAnswer);
                }

            }
        });
        // The other nine listeners follow the same three cases as the first, each appending its
        // own choice field.
        optionTwoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                bindResetButton();
                typedAnsView.setTextColor(getApplication().getResources().getColor(R.color.twb));
                if (typedAnswer.length() + 1 > blankCount) {
                    typedAnsView.setText(typedAnswer);
                } else if (typedAnswer.length() + 1 == blankCount) {
                    typedAnswer = typedAnswer + choiceTwo;
                    typedAnsView.setText(typedAnswer);
                    nextButton.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    nextButton.setEnabled(true);
                    bindSubmitButton();
                } else {
                    typedAnswer = typedAnswer + choiceTwo;
                    typedAnsView.setTextColor(getApplication().getResources().getColor(R.color.twb));
                    typedAnsView.setText(typedAnswer);
                }
            }
        });
        optionThreeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                bindResetButton();
                typedAnsView.setTextColor(getApplication().getResources().getColor(R.color.twb));
                if (typedAnswer.length() + 1 > blankCount) {
                    typedAnsView.setText(typedAnswer);
                } else if (typedAnswer.length() + 1 == blankCount) {
                    typedAnswer = typedAnswer + choiceThree;
                    typedAnsView.setText(typedAnswer);
                    nextButton.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    nextButton.setEnabled(true);
                    bindSubmitButton();
                } else {
                    typedAnswer = typedAnswer + choiceThree;
                    typedAnsView.setTextColor(getApplication().getResources().getColor(R.color.twb));
                    typedAnsView.setText(typedAnswer);
                }
            }
        });
        optionFourButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                bindResetButton();
                typedAnsView.setTextColor(getApplication().getResources().getColor(R.color.twb));
                if (typedAnswer.length() + 1 > blankCount) {
                    typedAnsView.setText(typedAnswer);
                } else if (typedAnswer.length() + 1 == blankCount) {
                    typedAnswer = typedAnswer + choiceFour;
                    typedAnsView.setText(typedAnswer);
                    nextButton.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    nextButton.setEnabled(true);
                    bindSubmitButton();
                } else {
                    typedAnswer = typedAnswer + choiceFour;
                    typedAnsView.setTextColor(getApplication().getResources().getColor(R.color.twb));
                    typedAnsView.setText(typedAnswer);
                }
            }
        });
        optionFiveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                bindResetButton();
                typedAnsView.setTextColor(getApplication().getResources().getColor(R.color.twb));
                if (typedAnswer.length() + 1 > blankCount) {
                    typedAnsView.setText(typedAnswer);
                } else if (typedAnswer.length() + 1 == blankCount) {
                    typedAnswer = typedAnswer + choiceFive;
                    typedAnsView.setText(typedAnswer);
                    nextButton.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    nextButton.setEnabled(true);
                    bindSubmitButton();
                } else {
                    typedAnswer = typedAnswer + choiceFive;
                    typedAnsView.setTextColor(getApplication().getResources().getColor(R.color.twb));
                    typedAnsView.setText(typedAnswer);
                }
            }
        });
        optionSixButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                bindResetButton();
                typedAnsView.setTextColor(getApplication().getResources().getColor(R.color.twb));
                if (typedAnswer.length() + 1 > blankCount) {
                    typedAnsView.setText(typedAnswer);
                } else if (typedAnswer.length() + 1 == blankCount) {
                    typedAnswer = typedAnswer + choiceSix;
                    typedAnsView.setText(typedAnswer);
                    nextButton.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    nextButton.setEnabled(true);
                    bindSubmitButton();
                } else {
                    typedAnswer = typedAnswer + choiceSix;
                    typedAnsView.setTextColor(getApplication().getResources().getColor(R.color.twb));
                    typedAnsView.setText(typedAnswer);
                }
            }
        });
        optionSevenButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                bindResetButton();
                typedAnsView.setTextColor(getApplication().getResources().getColor(R.color.twb));
                if (typedAnswer.length() + 1 > blankCount) {
                    typedAnsView.setText(typedAnswer);
                } else if (typedAnswer.length() + 1 == blankCount) {
                    typedAnswer = typedAnswer + choiceSeven;
                    typedAnsView.setText(typedAnswer);
                    nextButton.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    nextButton.setEnabled(true);
                    bindSubmitButton();
                } else {
                    typedAnswer = typedAnswer + choiceSeven;
                    typedAnsView.setTextColor(getApplication().getResources().getColor(R.color.twb));
                    typedAnsView.setText(typedAnswer);
                }
            }
        });
        optionEightButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                bindResetButton();
                typedAnsView.setTextColor(getApplication().getResources().getColor(R.color.twb));
                if (typedAnswer.length() + 1 > blankCount) {
                    typedAnsView.setText(typedAnswer);
                } else if (typedAnswer.length() + 1 == blankCount) {
                    typedAnswer = typedAnswer + choiceEight;
                    typedAnsView.setText(typedAnswer);
                    nextButton.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    nextButton.setEnabled(true);
                    bindSubmitButton();
                } else {
                    typedAnswer = typedAnswer + choiceEight;
                    typedAnsView.setTextColor(getApplication().getResources().getColor(R.color.twb));
                    typedAnsView.setText(typedAnswer);
                }
            }
        });
        optionNineButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                bindResetButton();
                typedAnsView.setTextColor(getApplication().getResources().getColor(R.color.twb));
                if (typedAnswer.length() + 1 > blankCount) {
                    typedAnsView.setText(typedAnswer);
                } else if (typedAnswer.length() + 1 == blankCount) {
                    typedAnswer = typedAnswer + choiceNine;
                    typedAnsView.setText(typedAnswer);
                    nextButton.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    nextButton.setEnabled(true);
                    bindSubmitButton();
                } else {
                    typedAnswer = typedAnswer + choiceNine;
                    typedAnsView.setTextColor(getApplication().getResources().getColor(R.color.twb));
                    typedAnsView.setText(typedAnswer);
                }
            }
        });
        optionTenButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                bindResetButton();
                typedAnsView.setTextColor(getApplication().getResources().getColor(R.color.twb));
                if (typedAnswer.length() + 1 > blankCount) {
                    typedAnsView.setText(typedAnswer);
                } else if (typedAnswer.length() + 1 == blankCount) {
                    typedAnswer = typedAnswer + choiceTen;
                    typedAnsView.setText(typedAnswer);
                    nextButton.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    nextButton.setEnabled(true);
                    bindSubmitButton();
                } else {
                    typedAnswer = typedAnswer + choiceTen;
                    typedAnsView.setTextColor(getApplication().getResources().getColor(R.color.twb));
                    typedAnsView.setText(typedAnswer);
                }
            }
        });

    }

    /**
     * Enables reset and binds it to return the answer area to its placeholder state.
     */
    private void bindResetButton() {
        final Button reslButtonR = (Button) findViewById(R.id.bt_rs);
        reslButtonR.setBackgroundColor(getResources().getColor(R.color.dgy));
        reslButtonR.setTextColor(getApplication().getResources().getColor(R.color.amw));
        reslButtonR.setText("reset");
        reslButtonR.setEnabled(true);
        reslButtonR.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Button nextButton = (Button) findViewById(R.id.bt_sm);
                TextView typedAnsView = (TextView) findViewById(R.id.mad_one);
                // Clearing typedAnswer lets the length check in the choice listeners start again
                // from the first blank.
                cur_se = 0;
                typedAnswer = "";
                selectedAnswer = "";
                typedAnsView.setTextColor(getApplication().getResources().getColor(R.color.lgy));
                typedAnsView.setText(blankCountText);
                // Next is disabled but keeps the submit listener already bound, so it stays inert
                // until the answer is completed again.
                nextButton.setTextColor(getApplication().getResources().getColor(R.color.lgy));
                nextButton.setEnabled(false);
                reslButtonR.setBackgroundColor(getResources().getColor(R.color.dgy));
                reslButtonR.setTextColor(getApplication().getResources().getColor(R.color.lgy));
                reslButtonR.setText("reset");
                // Reset disables itself, and the next choice tap enables it again through
                // bindResetButton.
                reslButtonR.setEnabled(false);
            }
        });
    }

    private void bindSubmitButton() {
        // Binds Next to grade the typed answer. It is called on each tap that completes the
        // answer, and each call replaces the previous listener.
        final Button nextButton = (Button) findViewById(R.id.bt_sm);
        final TextView questionLabelSa = (TextView) findViewById(R.id.mdi_qs);
        final Button optionOneButton = (Button) findViewById(R.id.op_one);
        final Button whyButton = (Button) findViewById(R.id.bt_sk);
        final TextView typedAnswerLabel = (TextView) findViewById(R.id.mad_one);
        final Button resetButton = (Button) findViewById(R.id.bt_rs);
        final Button optionTwoButton = (Button) findViewById(R.id.op_two);
        final Button optionThreeButton = (Button) findViewById(R.id.op_thr);
        final Button optionFourButton = (Button) findViewById(R.id.op_fou);
        final Button optionFiveButton = (Button) findViewById(R.id.op_fiv);
        final Button optionSixButton = (Button) findViewById(R.id.op_six);
        final Button optionSevenButton = (Button) findViewById(R.id.op_sev);
        final Button optionEightButton = (Button) findViewById(R.id.op_eig);
        final Button optionNineButton = (Button) findViewById(R.id.op_nin);
        final Button optionTenButton = (Button) findViewById(R.id.op_ten);
        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The timer is frozen first, so the seconds value written below is the time at
                // submission.
                startRun = false;
                typedAnswerLabel.setTextColor(getApplication().getResources().getColor(R.color.amw));
                // Disabling the choices and reset locks in the answer being graded.
                optionOneButton.setEnabled(false);
                optionTwoButton.setEnabled(false);
                optionThreeButton.setEnabled(false);
                optionFourButton.setEnabled(false);
                optionFiveButton.setEnabled(false);
                optionSixButton.setEnabled(false);
                optionSevenButton.setEnabled(false);
                optionEightButton.setEnabled(false);
                optionNineButton.setEnabled(false);
                optionTenButton.setEnabled(false);
                resetButton.setBackgroundColor(getResources().getColor(R.color.ngy));
                resetButton.setText("");
                resetButton.setEnabled(false);
                // The comparison is exact and case-sensitive; answerAlt plays no part in it.
                if (answerText.equals(typedAnswer)) {
                    Animation aniPop = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pop);
                    questionLabelSa.startAnimation(aniPop);
                    questionLabelSa.setTextSize(38);
                    questionLabelSa.setTextColor(getApplication().getResources().getColor(R.color.grn));
                    questionLabelSa.setText("Correct");
                    // A correct answer writes the elapsed seconds with questionId, then the
                    // attempt and correct counts, each one above the value loaded with the
                    // question.
                    long[] bestArgs = new long[]{questionId, seconds};
                    quizDb.u_bt(bestArgs);
                    long timValue = timesAttempted + 1;
                    long[] timArgs = new long[]{questionId, timValue};
                    quizDb.u_tim(timArgs);
                    long tacValue = correctCount + 1;
                    long[] tacArgs = new long[]{questionId, tacValue};
                    quizDb.u_tac(tacArgs);
                    // The explanation is offered only when hasWhy is 1 and a connection existed at
                    // startup. Otherwise the shared skip and why button is blanked and disabled,
                    // so skip can no longer fire either.
                    if (((hasWhy == 1) & (checkon == 1))) {
                        whyButton.setBackgroundColor(getResources().getColor(R.color.ngy));
                        whyButton.setText("the why.");
                        // The grey pulse on "the why." repeats forever in reverse every 2 s.
                        // textColorAnim is reassigned further down, so this animator is also kept
                        // in whyColorAnim for onDestroy.
                        textColorAnim = ObjectAnimator.ofInt(whyButton, "textColor", new int[]{getApplication().getResources().getColor(R.color.ugy), getApplication().getResources().getColor(R.color.lgy)});
                        textColorAnim.setDuration(2000);
                        textColorAnim.setEvaluator(new ArgbEvaluator());
                        textColorAnim.setRepeatCount(ValueAnimator.INFINITE);
                        textColorAnim.setRepeatMode(ValueAnimator.REVERSE);
                        textColorAnim.start();
                        whyColorAnim = textColorAnim;
                        // bindWhyButton replaces the skip listener on the shared button.
                        bindWhyButton();
                    } else {
                        whyButton.setText(" ");
                        whyButton.setEnabled(false);
                        whyButton.setBackgroundColor(getResources().getColor(R.color.ngy));
                    }
                } else {
                    Animation aniPop = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pop);
                    questionLabelSa.startAnimation(aniPop);
                    questionLabelSa.setTextSize(38);
                    questionLabelSa.setTextColor(getApplication().getResources().getColor(R.color.ugy));
                    questionLabelSa.setText("Incorrect ");
                    // A wrong answer only raises the attempt count; no time or correct count is
                    // written.
                    long timValue = timesAttempted + 1;
                    long[] timArgs = new long[]{questionId, timValue};
                    quizDb.u_tim(timArgs);
                    whyButton.setText(" ");
                    whyButton.setEnabled(false);
                    whyButton.setBackgroundColor(getResources().getColor(R.color.ngy));
                }
                Animation aniSlide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.op_sa);
                nextButton.startAnimation(aniSlide);
                // textColorAnim is reassigned here, which is why the why pulse is also kept in
                // whyColorAnim.
                textColorAnim = ObjectAnimator.ofInt(nextButton, "textColor", new int[]{getApplication().getResources().getColor(R.color.svr), getApplication().getResources().getColor(R.color.grn)});
                textColorAnim.setDuration(1000);
                textColorAnim.setEvaluator(new ArgbEvaluator());
                textColorAnim.setRepeatCount(ValueAnimator.INFINITE);
                textColorAnim.setRepeatMode(ValueAnimator.REVERSE);
                textColorAnim.start();
                nextButton.setText("Next >");
                // Next is rebound to leave the screen, and the countdown leaves on its own after 5
                // s unless Next is tapped first.
                enableNextButton(1);
                startAutoNextCountdown(5000);

            }
        });
    }

    private void bindWhyButton() {
        // Arms the shared button to show the explanation a single time.
        final Button whyButton = (Button) findViewById(R.id.bt_sk);
        whyButton.setEnabled(true);
        whyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Random r = new Random();
                // wr is 1 to 10. Both branches show the explanation and disable the button, so the
                // draw does not change the outcome.
                int wr = r.nextInt(10) + 1;
                if (wr <= 2) {
                    showExplanation();
                    whyButton.setEnabled(false);

                } else {
                    showExplanation();
                    whyButton.setEnabled(false);
                }
            }
        });


    }

    private void showExplanation() {
        // Replaces the question label with the answer and the explanation, and gives the user
        // longer before the screen moves on.
        TextView questionLafs = (TextView) findViewById(R.id.mdi_qs);
        // An explanationLength of 30 or less gives 26, 31 to 60 gives 24, and 61 or more gives 18.
        if (explanationLength <= 30) {
            questionLafs.setTextSize(textSizeLarge);
        } else if ((explanationLength >= 31) & (explanationLength <= 60)) {
            questionLafs.setTextSize(textSizeMedium);
        } else if (explanationLength >= 61) {
            questionLafs.setTextSize(textSizeSmall);
        }
        Animation aniSlideB = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12);
        questionLafs.startAnimation(aniSlideB);
        questionLafs.setText("Ans " + answerText + "\n\n" + explanationText);
        // Stopping the timer matters when the explanation is opened from the help dialog before
        // submitting.
        startRun = false;
        // Restarting with 12 s cancels any running 5 s countdown, so showing the explanation
        // extends the time before leaving.
        startAutoNextCountdown(12000);
    }

    /**
     * Rebinds Next to leave the screen. The destination comes from navType, which loadCounts set.
     */
    private void enableNextButton(final int nextType) {
        final Button nextButtonZ = (Button) findViewById(R.id.bt_sm);
        nextButtonZ.setEnabled(true);
        nextButtonZ.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // nextType is passed along, but navigateByType routes only by navType.
                navigateByType(nextType);
            }
        });
    }


    private void getQuestion(int type[]) {
        // Asks quizDb.gr_iqt for the question row and copies it into the fields.
        Cursor cursor = quizDb.gr_iqt(type);
        readQuestionRow(cursor);
    }

    private void readQuestionRow(Cursor cursor) {
        // If the cursor holds several rows, the loop keeps the last one. With no rows, every field
        // keeps its default, so blankCount stays 0.
        if (cursor.moveToFirst()) {
            do {
                // Columns are read by position, 0 to 36, so the field mapping depends on the
                // column order the cursor returns.
                questionId = cursor.getInt(0);
                questionType = cursor.getInt(1);
                blankCount = cursor.getInt(2);
                answerText = cursor.getString(3);
                charTotal = cursor.getInt(4);
                answerAlt = cursor.getString(5);
                hintCount = cursor.getInt(6);
                answerHint = cursor.getString(7);
                unit = cursor.getString(8);
                hasWhy = cursor.getInt(9);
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
                subjectOne = cursor.getString(28);
                subjectTwo = cursor.getString(29);
                subjectThree = cursor.getString(30);
                nextOneCount = cursor.getInt(31);
                nextTwoCount = cursor.getInt(32);
                nextHintCount = cursor.getInt(33);
                nextUnitCount = cursor.getInt(34);
                correctCount = cursor.getInt(35);
                completionStatus = cursor.getInt(36);
            } while (cursor.moveToNext());
        }
        // The cursor is closed here, so it cannot be used after this call.
        cursor.close();
        // These are computed after the loop, so the placeholder reflects the last row read, or "0"
        // when there was none.
        blankCountText = Integer.toString(blankCount);
        charTotalText = Integer.toString(charTotal);
    }

    private void openDB() {
        quizDb = new IQdb(this);
        // open must complete before the first query in onCreate.
        quizDb.open();
    }

    @Override
    protected void onDestroy() {
        // Releases the rewarded ad before the activity is torn down.
        mRewardedVideoAd.destroy(this);
        super.onDestroy();
        // Only requests a garbage collection.
        this.onLowmemory();
        startRun = false;
        // Removing every callback ends the timer loop, which would otherwise keep reposting
        // itself.
        handler.removeCallbacksAndMessages(null);
        if (whyColorAnim != null) { whyColorAnim.cancel(); }
        if (textColorAnim != null) { textColorAnim.cancel(); }
        quizDb.close();
        // Cancelling stops onFinish from starting another activity after this one is gone.
        if (aust != null) {
            aust.cancel();
        }
    }

    @Override
    protected void onResume() {
        mRewardedVideoAd.resume(this);
        super.onResume();
        quizDb.open();
        // Restores the running state saved in onPause. Before any pause has happened, resumeRun is
        // true.
        startRun = resumeRun;
    }

    @Override
    protected void onPause() {
        mRewardedVideoAd.pause(this);
        super.onPause();
        // Remembers whether the timer was counting, so a count frozen by submit stays frozen after
        // resume.
        resumeRun = startRun;
        startRun = false;
        // onResume does not restart the cancelled countdown; Next keeps its leave binding.
        if (aust != null) {
            aust.cancel();
        }
    }

    /**
     * Loads an interstitial with probability odd and shows it as soon as it has loaded.
     */
    private void maybeShowInterstitial(double odd) {
        // gy_zt passes with probability odd; for example, 0.25 passes about one call in four.
        if (gy_zt(odd)) {
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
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
        // Asks the runtime to collect garbage. onDestroy calls this.
        Runtime.getRuntime().gc();
    }

    private void loadBannerAd() {
        // Loads a banner into the layout's ad view.
        AdView bannerView = (AdView) findViewById(R.id.bp_adv);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerView.loadAd(adRequest);
    }

    /**
     * Static, so the last press time is shared by every instance of this activity. It starts at 0,
     * so the first press always shows the toast.
     */
    private static long back_pressed;

    @Override
    public void onBackPressed() {
        // A second back press within 1.5 s leaves the activity
        if (back_pressed + 1500 > System.currentTimeMillis())
            super.onBackPressed();
        else exx_t();
    }

    public void exx_t() {
        // Shows the exit hint and records the time the next back press is measured against.
        Toast toast = Toast.makeText(getBaseContext(), "Press back again to exit.", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 300);
        toast.show();
        back_pressed = System.currentTimeMillis();
    }

    private void loadRewardedVideoAd() {
        // Called at creation and again after each close, so a rewarded video is ready to play.
        mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000002", new AdRequest.Builder().build());
    }

    public void onRewardedVideoAdLoaded() {
    }

    public void onRewardedVideoAdOpened() {
    }

    public void onRewardedVideoStarted() {
    }

    public void onRewardedVideoAdClosed() {
        // Loading again after a close keeps a fresh ad available.
        loadRewardedVideoAd();
    }

    public void onRewarded(RewardItem reward) {
    }

    public void onRewardedVideoAdLeftApplication() {
    }

    public void onRewardedVideoAdFailedToLoad(int errorCode) {
    }

    /**
     * showAnswerFlag starts at 1, so the answer is shown before the explanation. Any other value
     * shows the explanation alone.
     */
    public void onRewardedVideoCompleted() {
        // Sizes by the real length of explanationText, not by the stored explanationLength used in
        // showExplanation. 40 or fewer characters gives 30, 41 to 100 gives 26, and 101 or more
        // gives 22.
        TextView questionLafs = (TextView) findViewById(R.id.mdi_qs);
        Animation aniSlide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12);
        questionLafs.startAnimation(aniSlide);
        if (explanationText.length() <= 40) {
            questionLafs.setTextSize(30);
        } else if ((explanationText.length() >= 41) & (explanationText.length() <= 100)) {
            questionLafs.setTextSize(26);
        } else if (explanationText.length() >= 101) {
            questionLafs.setTextSize(22);
        }
        if (showAnswerFlag == 1) {
            questionLafs.setText(answerText + "\n\n" + explanationText);
        } else {
            questionLafs.setText(explanationText);
        }
    }

    private void showRewardPrompt() {
        // Asks through a yes/no dialog whether to show the explanation. Yes dismisses the dialog
        // and shows it; no only dismisses.
        final Dialog ploc = new Dialog(context);
        ploc.setContentView(R.layout.d_ao);
        Button yesButton = (Button) ploc.findViewById(R.id.ba_yes);
        Button noButton = (Button) ploc.findViewById(R.id.ba_no);
        yesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ploc.dismiss();
                showExplanation();
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ploc.dismiss();
            }
        });
        ploc.show();
    }

    public void checon() {
        // Records the network state once, at startup; later changes in connectivity are not picked
        // up.
        if (isOnline()) {
            checkon = 1;
        } else {
            checkon = 0;
        }
    }

    public void openDialog() {
        // The same yes/no dialog as showRewardPrompt. The help button opens this one.
        final Dialog ploc = new Dialog(context);
        ploc.setContentView(R.layout.d_ao);
        Button yesButton = (Button) ploc.findViewById(R.id.ba_yes);
        Button noButton = (Button) ploc.findViewById(R.id.ba_no);
        yesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ploc.dismiss();
                showExplanation();
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ploc.dismiss();
            }
        });
        ploc.show();
    }

    protected boolean isOnline() {
        // A null active network counts as offline, and a network that is still connecting counts
        // as online.
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Loads the totals from quizDb, fills the progress labels, and sets navType for navigation.
     * Every value is cast from long to int.
     */
    private void loadCounts() {
        availableCount = (int) quizDb.pr_ct();
        navType = (int) quizDb.rd_ty();
        correctToday = (int) quizDb.ac_to();
        todayShown = (int) quizDb.an_to();
        totalCorrect = (int) quizDb.tt_ac();
        totalBestTime = (int) quizDb.tt_bt();
        String correctTodayText = String.valueOf(correctToday);
        String todayShownText = String.valueOf(todayShown);
        TextView mli_tr = (TextView) findViewById(R.id.mli_tr);
        TextView mli_ar = (TextView) findViewById(R.id.mli_ar);
        TextView mli_at = (TextView) findViewById(R.id.mli_at);
        // For example, correctToday 3 and todayShown 10 show "3 /10 today".
        mli_tr.setText(correctTodayText + " /" + todayShownText + " today");
        // The percentage is totalCorrect out of 501, truncated to a whole number and then shown as
        // a float. For example, totalCorrect 250 gives 49.9, which becomes 49 and is shown as
        // "49.0 % so far".
        double correctDouble = (double) totalCorrect;
        double percent = (correctDouble / 501);
        percent = percent * 100;
        int percentWhole = (int) percent;
        float percentShown = (float) percentWhole;
        mli_ar.setText(percentShown + " % so far");
        // Zero or negative counts return early and leave the label as the layout set it.
        // Otherwise, for example, 5 shows "attempted 5 times". timesAttempted is the value loaded
        // with the question, before this attempt.
        if  ((timesAttempted == 0) | (timesAttempted < 1)) {
            return;
        } else if (timesAttempted == 1) {
            mli_at.setText("attempted once.");
        } else if (timesAttempted == 2) {
            mli_at.setText("attempted twice.");
        } else {
            String mli_watas = String.valueOf(timesAttempted);
            mli_at.setText("attempted " + mli_watas + " times");
        }
    }

    /**
     * The skip button leaves without grading, using the same navType routing as Next.
     */
    private void setupSkipButton() {
        final Button btButtonSk = (Button) findViewById(R.id.bt_sk);
        btButtonSk.setEnabled(true);
        btButtonSk.setText("skip");
        btButtonSk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The argument 2 is forwarded, but navigateByType routes by navType alone.
                navigateByType(2);
            }
        });

    }

    private void loadTodayTracking() {
        // Reads the tracking row through quizDb.gd_tt into the tracking fields.
        Cursor cursor = quizDb.gd_tt();
        readTrackingRow(cursor);
    }

    private void readTrackingRow(Cursor cursor) {
        // As with the question row, the last row wins. An empty cursor leaves zeros, which makes
        // checkDate treat this visit as the first access.
        if (cursor.moveToFirst()) {
            do {
                // Columns are read by position, 0 to 21, so each field depends on the column order
                // the cursor returns.
                tableId = cursor.getInt(0);
                cycleDate = cursor.getLong(1);
                firstDayAccess = cursor.getLong(2);
                numberOfQuestions = cursor.getInt(3);
                questionTotal = cursor.getInt(4);
                totalQuestionsAnswered = cursor.getInt(5);
                totalAnsweredRight = cursor.getInt(6);
                answerStreak = cursor.getInt(7);
                totalActive = cursor.getInt(8);
                bestTotalTime = cursor.getInt(9);
                cycleQuestions = cursor.getInt(10);
                cycleType = cursor.getInt(11);
                cycleLimitQuestions = cursor.getInt(12);
                requiredQuestions = cursor.getInt(13);
                extraSubjectOne = cursor.getString(14);
                extraSubjectTwo = cursor.getString(15);
                extraSubjectThree = cursor.getString(16);
                extraInfoOne = cursor.getInt(17);
                extraInfoTwo = cursor.getInt(18);
                extraInfoHint = cursor.getInt(19);
                extraInfoUnit = cursor.getInt(20);
                extraDate = cursor.getLong(21);
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    private void checkDate() {
        // Converts the current time to a day value through quizDb.ml_tjd and writes the
        // first-access and cycle-date updates to quizDb.
        Calendar c = Calendar.getInstance();
        omsTimeMillis = c.getTimeInMillis();
        // Milliseconds become whole epoch seconds before conversion; for example, 1500 ms gives 1.
        long epochSeconds = omsTimeMillis / 1000;
        long julianLong = quizDb.ml_tjd(epochSeconds);
        // A zero firstDayAccess, which is also what happens when no tracking row was read, sets
        // both the first-access day and the cycle date to today.
        if(firstDayAccess == 0){
            quizDb.u_fda(julianLong);
            quizDb.u_cd(julianLong);
        }
        // cycleDate holds the value read before any write above, so on a first access it still
        // differs and u_cd is written again. On the same day, 9 is passed to u_cas; on a new day,
        // the cycle date is updated and 7 is passed.
        if (cycleDate == julianLong) {
            quizDb.u_cas(9);
        } else if (cycleDate != julianLong) {
            quizDb.u_cd(julianLong);
            quizDb.u_cas(7);
        }
    }

    // Opens the activity that matches the stored next question type
    private void navigateByType(int nextType) {
        // Cancelling first stops a pending onFinish from navigating a second time.
        if (aust != null) {
            aust.cancel();
        }
        // Each known navType opens its activity with CLEAR_TOP and finishes this one. 2101
        // relaunches this same activity, and an unmatched navType leaves the screen as it is.
        if (navType == 1102) {
            Intent m = new Intent(this, Otent.class);
            m.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(m);
            finish();
        } else if (navType == 141) {
            Intent m = new Intent(this, Ofou.class);
            m.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(m);
            finish();
        } else if (navType == 151) {
            Intent m = new Intent(this, Ofiv.class);
            m.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(m);
            finish();
        } else if (navType == 161) {
            Intent m = new Intent(this, Osix.class);
            m.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(m);
            finish();
        } else if (navType == 162) {
            Intent m = new Intent(this, Osixt.class);
            m.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(m);
            finish();
        } else if (navType == 181) {
            Intent m = new Intent(this, Oeig.class);
            m.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(m);
            finish();
        } else if (navType == 2101) {
            Intent m = new Intent(this, Tten.class);
            m.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(m);
            finish();
        } else if (navType == 2102) {
            Intent m = new Intent(this, Ttent.class);
            m.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(m);
            finish();
        } else if (navType == 2121) {
            Intent m = new Intent(this, Ttwe.class);
            m.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(m);
            finish();
        } else if (navType == 2122) {
            Intent m = new Intent(this, Ttwet.class);
            m.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(m);
            finish();
        } else if (navType == 2121) {
            Intent m = new Intent(this, Ttwe.class);
            m.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(m);
            finish();
        }  else if (navType == 241) {
            Intent m = new Intent(this, Tfou.class);
            m.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(m);
            finish();
        } else if (navType == 251) {
            Intent m = new Intent(this, Tfiv.class);
            m.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(m);
            finish();
        } else if (navType == 281) {
            Intent m = new Intent(this, Teig.class);
            m.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(m);
            finish();
        } else if (navType == 282) {
            Intent m = new Intent(this, Teigt.class);
            m.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(m);
            finish();
        } else if (navType == 2129) {
            Intent m = new Intent(this, Ttweh.class);
            m.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(m);
            finish();
        }
    }

    private void startAutoNextCountdown(int startCount) {
        // The millisecond count is reused as nextType. navigateByType ignores it, so the
        // destination still comes from navType.
        final int nextType = startCount;
        // Only one countdown runs at a time, so the 12 s call from showExplanation replaces a 5 s
        // one started by submit.
        if (aust != null) { aust.cancel(); }
        aust = new CountDownTimer(startCount, 1000) {
            public void onTick(long millisUntilFinished) {
                Button submi_bt = (Button) findViewById(R.id.bt_sm);
                // Formatting the remaining milliseconds as a date with the pattern "s" yields the
                // seconds field; for example, 4999 ms left shows "next in 4s".
                SimpleDateFormat df = new SimpleDateFormat("s");
                submi_bt.setText("next in " + df.format(new Date(millisUntilFinished)) + "s");
                // Each tick rebinds Next to leave, passing the same millisecond value as nextType.
                enableNextButton(nextType);
            }

            public void onFinish() {
                navigateByType(nextType);
            }
        }.start();
    }

    private void checkEnd() {
        // Resets the tracking through quizDb.rs_tt when quizDb.ck_end returns 501, the same total
        // that loadCounts divides by. Any other value changes nothing.
        long endCount = quizDb.ck_end();
        int kndc = (int) endCount;
        // The long is narrowed to int before the comparison.
        if (kndc == 501) {
            quizDb.rs_tt();
        } else {
            return;
        }
    }

    private void setupHelpButton() {
        Button helpButton = (Button) findViewById(R.id.mdi_tc);
        // With hasWhy 1 and a connection at startup, "?" opens the explanation dialog. With hasWhy
        // 1 but offline, or any hasWhy other than 0 or 1, the button stays as the layout defined
        // it.
        if (((hasWhy == 1) & (checkon == 1))) {
            helpButton.setEnabled(true);
            helpButton.setText("?");
            helpButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    openDialog();
                }
            });

        } else if (hasWhy == 0) {
            helpButton.setEnabled(false);
            helpButton.setText(" ");
        }
    }

    public static boolean gy_zt(double goal) {
        // Returns true with probability goal, because Math.random is uniform in [0, 1). A goal of
        // 0 or less never passes, and a goal of 1 or more always passes.
        return Math.random() < goal;
    }
}

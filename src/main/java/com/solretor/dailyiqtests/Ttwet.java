/*
 * Runs one two-part answer screen. onCreate loads a question row and the test row from IQdb, fills
 * the question and twelve choice buttons, updates date and count records, and starts a one-second
 * elapsed-time loop. Choice taps build a first answer up to firstAnswerLength, then a second
 * answer up to secondAnswerLength, and then enable submit. Submit grades the pair in either order
 * against answerText and altAnswerText, writes time, attempt and correct counts back, and starts a
 * countdown. When it ends, testType picks the next activity. Listeners share state only through
 * fields, so the setup order in onCreate matters.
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
import java.util.List;
import java.util.Random;

/**
 * Also receives rewarded video callbacks. Only the closed and completed callbacks do any work:
 * closing reloads an ad, and completing shows the explanation.
 */
public class Ttwet extends Activity implements RewardedVideoAdListener {

  private String pendingKey ="za";
  /**
   * Created in onCreate and driven through pause, resume and destroy with the activity lifecycle.
   */
  private RewardedVideoAd mRewardedVideoAd;
  /**
   * Kept as a field so the anonymous click listeners can build dialogs from it.
   */
  final Context context = this;
  /**
   * Replaced by a new instance each time showInterstitial decides to show an ad.
   */
  private InterstitialAd interstitial;
  private AdView adView;

  /**
   * Gates the seconds counter in startTimer. It is cleared on submit, when the explanation is
   * shown, and on pause, so the clock freezes at those points.
   */
  private boolean startRun;
  private final Handler handler = new Handler();
  /**
   * Holds the value startRun had at onPause, and onResume copies it back. A clock stopped by
   * submit therefore stays stopped after the user leaves and returns. It starts true so the first
   * resume keeps the clock running.
   */
  private boolean resumeRun = true;
  /**
   * Elapsed seconds for this question. It survives recreation through the saved-state bundle and
   * is written as the time taken when the answer is correct.
   */
  private int seconds = 0;

  /**
   * Static, so the time of the last first back press is shared by every instance of this screen.
   */
  private static long back_pressed;
  String dateFormat = "dd MMMM yyyy";

  /**
   * Reassigned for each colour pulse. When the explanation path runs, it first holds the
   * skip-button pulse and later the submit-button pulse.
   */
  ObjectAnimator textColorAnim;
  /**
   * Keeps a reference to the skip-button pulse after textColorAnim is reassigned, so onDestroy can
   * still cancel it.
   */
  ObjectAnimator whyColorAnim;
  /**
   * At most one countdown runs at a time. It is cancelled before a new one starts, on pause, on
   * destroy and before navigating.
   */
  CountDownTimer autoTimer;

  /**
   * When 1, onRewardedVideoCompleted puts both answers before the explanation text.
   */
  int answerMode = 1;
  /**
   * Sizes passed to TextView.setTextSize(float), which reads them as scaled pixels.
   */
  int textSizeLarge = 26;
  int textSizeMedium = 24;
  int textSizeSmall = 18;
  /**
   * 0 while the first answer is being built, 1 once it is full and taps go to the second answer.
   * Only the reset button sets it back to 0.
   */
  int selectionStage = 0;
  /**
   * Answers built by concatenating the text of tapped choices. Both are compared against
   * answerText and altAnswerText on submit.
   */
  String firstAnswer = "";
  String secondAnswer = "";
  /**
   * Copied from the option texts in displayQuestion. The click listeners read these fields at tap
   * time, not at setup time.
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
  int roundSeconds = 0;
  int roundScore = 0;
  String blankAnswer = " ";
  int questionId = 0;
  String optionFourText = "";
  int questionType = 0;
  String optionFiveText = "";
  /**
   * Target length for the first answer, read from cursor column 2. Its digit string also serves as
   * the placeholder text.
   */
  int firstAnswerLength = 0;
  String optionSixText = "";
  String answerText = "";
  String optionSevenText = "";
  int secondAnswerLength = 0;
  String optionEightText = "";
  String altAnswerText = "";
  String optionNineText = "";
  int hintLength = 0;
  String optionTenText = "";
  String answerHint = "";
  String optionElevenText = "";
  String unitName = "";
  String optionTwelveText = "";
  /**
   * Only the value 1, together with onlineFlag 1, enables the explanation button after a correct
   * answer and the "?" info button.
   */
  int hasExplanation = 0;
  int attemptCount = 0;
  String explanationText = "";
  String bestTime = "";
  int explanationLength = 0;
  String subjectOne = "";
  String questionText = "";
  String subjectTwo = "";
  int questionLength = 0;
  String subjectThree = "";
  String optionOneText = "";
  int nextCountOne = 0;
  String optionTwoText = "";
  int nextCountTwo = 0;
  String optionThreeText = "";
  int nextCountThree = 0;
  int nextCountFour = 0;
  int casualFlag = 0;
  int correctCount = 0;
  String firstAnswerText = "";
  String secondAnswerText = "";
  /**
   * Set once in onCreate by checon and never rechecked while the screen is open.
   */
  int onlineFlag = 0;
  int pendingCount = 0;
  /**
   * Read from rd_ty in updateCounts. It decides which activity navigateByType opens next.
   */
  int testType = 0;
  int correctToday = 0;
  int todayAnswered = 0;
  int totalCorrect = 0;
  int totalBestTime = 0;

  int testId = 0;
  int testCategory = 0;
  long testDate = 0;
  int testLevelQuestions = 0;
  /**
   * A value of 0 makes updateDates write first-day and current-day records.
   */
  long firstDayActive = 0;
  int requiredScore = 0;
  int questionCount = 0;
  String testSubjectOne = "";
  int questionTotal = 0;
  String testSubjectTwo = "";
  int totalQuestionsAnswered = 0;
  String testSubjectThree = "";
  int timesAnswered = 0;
  int testIndexOne = 0;
  int testStreak = 0;
  int testIndexTwo = 0;
  int testActive = 0;
  int testIndexThree = 0;
  int testBestTimeValue = 0;
  int testIndexFour = 0;
  int completedQuestions = 0; 

  long testDateTime = 0;
  long startMillis = 0;

  /**
   * Opened in onCreate, opened again in onResume and closed in onDestroy.
   */
  IQdb database;

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    // requestWindowFeature must run before setContentView; calling it after content is set throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    final Window win = getWindow();
    win.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    super.onCreate(savedInstanceState);

    setContentView(R.layout.t_twe_t);

    // Must run before setupInfoButton and before any submit, because both read onlineFlag.
    checon();
    MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

    // Get an instance of the mobile ads client.
    mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
    mRewardedVideoAd.setRewardedVideoAdListener(this);

    loadRewardedVideoAd();

    loadBannerAd();

    // The database must be open before loadQuestion, loadTest and the count and date updates
    // below, since they all query it.
    openDatabase();
    // Both values are passed unchanged to gr_iqt to choose the question row.
    int[] iqtIds = {2122, 11};
    // loadQuestion fills the question fields that displayQuestion and setupChoiceClicks read, so
    // it has to come first.
    loadQuestion(iqtIds);
    displayQuestion();

    // loadTest sets testDate and firstDayActive, which updateDates compares. updateCounts sets
    // testType, which every navigation path needs.
    loadTest();
    updateDates();
    updateCounts();
    checkEnd();
    // Passes the loaded question id back to the database after the question is read.
    database.u_cel(questionId);
    setupSkip();

    // Restores the clock after recreation. startTimer then sets startRun to true, so the restored
    // seconds value is what carries over into the running clock.
    if (savedInstanceState != null) {
      seconds = savedInstanceState.getInt("seconds");
      startRun = savedInstanceState.getBoolean("startRun");
    }
    startTimer();
    setupChoiceClicks();
    // Runs after checon and loadQuestion because it reads onlineFlag and hasExplanation.
    setupInfoButton();
  }

  @Override
  public void onSaveInstanceState(Bundle outstate) {
    super.onSaveInstanceState(outstate);

    // Keys must match the ones read back in onCreate.
    outstate.putInt("seconds", seconds);
    outstate.putBoolean("startRun", startRun);

  }

  /**
   * The Runnable re-posts itself every second until onDestroy removes it, and seconds grows by
   * one per run only while startRun is true. A second call would add a second loop and double the
   * rate. The display is H:MM:SS; for example, seconds = 3725 shows "1:02:05".
   */
  private void startTimer() {
    startRun = true;
    // Looked up once and captured by the Runnable, so each tick only formats and sets text.
    final TextView timeView = (TextView) findViewById(R.id.mli_tm);

    handler.post(new Runnable() {
      @Override
      public void run() {
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        int secs = seconds % 60;

        String time = String.format("%d:%02d:%02d", hours, minutes, secs);
        timeView.setText(time);

        // The time is displayed before the increment, so the first tick shows the restored or zero
        // value.
        if (startRun) {
          seconds++;
        }

        handler.postDelayed(this, 1000);
      }
    });

  }


  /**
   * Fills the question text and twelve choice buttons from the fields set by readQuestion.
   * Question size follows questionLength: for example, 75 falls in 41 to 100 and gets size 24. The
   * size is then overridden to 16 whenever any choice has three or more characters. The answer
   * slots show the expected lengths as placeholders.
   */
  private void displayQuestion() {

    TextView madOne, madTwo, mdiQuestion;
    Button btnChoiceOne, btnChoiceTwo, btnChoiceThree, btnChoiceFour, btnChoiceFive, btnChoiceSix,
      btnChoiceSeven, btnChoiceEight, btnChoiceNine, btnChoiceTen, btnChoiceEleven, btnChoiceTwelve;

    madOne = (TextView) findViewById(R.id.mad_one);
    madTwo = (TextView) findViewById(R.id.mad_two);
    mdiQuestion = (TextView) findViewById(R.id.mdi_qs);
    btnChoiceOne = (Button) findViewById(R.id.op_one);
    btnChoiceTwo = (Button) findViewById(R.id.op_two);
    btnChoiceThree = (Button) findViewById(R.id.op_thr);
    btnChoiceFour = (Button) findViewById(R.id.op_fou);
    btnChoiceFive = (Button) findViewById(R.id.op_fiv);
    btnChoiceSix = (Button) findViewById(R.id.op_six);
    btnChoiceSeven = (Button) findViewById(R.id.op_sev);
    btnChoiceEight = (Button) findViewById(R.id.op_eig);
    btnChoiceNine = (Button) findViewById(R.id.op_nin);
    btnChoiceTen = (Button) findViewById(R.id.op_ten);
    btnChoiceEleven = (Button) findViewById(R.id.op_ele);
    btnChoiceTwelve = (Button) findViewById(R.id.op_twe);

    //resize qs text
    if (questionLength <= 40) {
      mdiQuestion.setTextSize(textSizeLarge);
    } else if (questionLength >= 41 & questionLength <= 100) {
      mdiQuestion.setTextSize(textSizeMedium);
    } else if (questionLength >= 101) {
      mdiQuestion.setTextSize(textSizeSmall);
    }

    // reset colours
    madOne.setTextColor(getApplication().getResources().getColor(R.color.lgy));
    madTwo.setTextColor(getApplication().getResources().getColor(R.color.lgy));

    // Placeholders are the digit strings made in readQuestion; for example, a first answer of
    // length 3 shows "3".
    madOne.setText(firstAnswerText);
    madTwo.setText(secondAnswerText);

    btnChoiceOne.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app7));
    // Stored question text uses "qwq" as a line-break marker.
    mdiQuestion.setText(questionText.replace("qwq", "\n"));

    final List<Object> choices = new ArrayList<>();
    choices.add(optionOneText);
    choices.add(optionTwoText);
    choices.add(optionThreeText);
    choices.add(optionFourText);
    choices.add(optionFiveText);
    choices.add(optionSixText);
    choices.add(optionSevenText);
    choices.add(optionEightText);
    choices.add(optionNineText);
    choices.add(optionTenText);
    choices.add(optionElevenText);
    choices.add(optionTwelveText);

    btnChoiceOne.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
    btnChoiceTwo.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
    btnChoiceThree.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
    btnChoiceFour.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
    btnChoiceFive.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
    btnChoiceSix.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
    btnChoiceSeven.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
    btnChoiceEight.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
    btnChoiceNine.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
    btnChoiceTen.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
    btnChoiceEleven.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
    btnChoiceTwelve.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));

    // Copied into fields so each click listener appends the current choice text when tapped.
    choiceOne = (String) choices.get(0);
    choiceTwo = (String) choices.get(1);
    choiceThree = (String) choices.get(2);
    choiceFour = (String) choices.get(3);
    choiceFive = (String) choices.get(4);
    choiceSix = (String) choices.get(5);
    choiceSeven = (String) choices.get(6);
    choiceEight = (String) choices.get(7);
    choiceNine = (String) choices.get(8);
    choiceTen = (String) choices.get(9);
    choiceEleven = (String) choices.get(10);
    choiceTwelve = (String) choices.get(11);

    // shrink question text when any choice is long
    int maxLengthText = choiceOne.length() >= 3 | choiceTwo.length() >= 3 | choiceThree.length() >= 3 | choiceFour.length() >= 3
      | choiceFive.length() >= 3 | choiceSix.length() >= 3 | choiceSeven.length() >= 3 | choiceEight.length() >= 3
      | choiceNine.length() >= 3 | choiceTen.length() >= 3 | choiceEleven.length() >= 3
      | choiceTwelve.length() >= 3 ? 1 : 0;
    if (maxLengthText != 0) {mdiQuestion.setTextSize(16f);
    }

    btnChoiceOne.setText(choiceOne);
    btnChoiceTwo.setText(choiceTwo);
    btnChoiceThree.setText(choiceThree);
    btnChoiceFour.setText(choiceFour);
    btnChoiceFive.setText(choiceFive);
    btnChoiceSix.setText(choiceSix);
    btnChoiceSeven.setText(choiceSeven);
    btnChoiceEight.setText(choiceEight);
    btnChoiceNine.setText(choiceNine);
    btnChoiceTen.setText(choiceTen);
    btnChoiceEleven.setText(choiceEleven);
    btnChoiceTwelve.setText(choiceTwelve);

  }

  /**
   * Wires twelve listeners that differ only in which choice field they append. In stage 0, a tap
   * appends to firstAnswer while its length is below firstAnswerLength. The first tap after it is
   * full starts secondAnswer and moves to stage 1. For example, with lengths 2 and 1, taps "A",
   * "B", "C" give first "AB", then second "C" with submit enabled. A multi-character choice can
   * push firstAnswer past its target, since only the length before the append is checked.
   */
  private void setupChoiceClicks() {

    // get ids for buttons and multi answer textview/reset button
    final TextView m_one = (TextView) findViewById(R.id.mad_one);
    final TextView m_two = (TextView) findViewById(R.id.mad_two);
    final Button btnChoiceOne = (Button) findViewById(R.id.op_one);
    final Button btnChoiceTwo = (Button) findViewById(R.id.op_two);
    final Button btnChoiceThree = (Button) findViewById(R.id.op_thr);
    final Button btnChoiceFour = (Button) findViewById(R.id.op_fou);
    final Button btnChoiceFive = (Button) findViewById(R.id.op_fiv);
    final Button btnChoiceSix = (Button) findViewById(R.id.op_six);
    final Button btnChoiceSeven = (Button) findViewById(R.id.op_sev);
    final Button btnChoiceEight = (Button) findViewById(R.id.op_eig);
    final Button btnChoiceNine = (Button) findViewById(R.id.op_nin);
    final Button btnChoiceTen = (Button) findViewById(R.id.op_ten);
    final Button btnChoiceEleven = (Button) findViewById(R.id.op_ele);
    final Button btnChoiceTwelve = (Button) findViewById(R.id.op_twe);

    final Button btnReset = (Button) findViewById(R.id.bt_rs);
    final Button btnSubmit = (Button) findViewById(R.id.bt_sm);
    // Submit stays disabled until the second answer reaches exactly secondAnswerLength.
    btnSubmit.setEnabled(false);
    // For example, lengths 8 and 5 give 1 and large text; lengths 8 and 9 give 0 and small text.
    int questionFormatCheck = firstAnswerLength <= 7 | secondAnswerLength <= 7 ? 1 : 0;
    if (questionFormatCheck != 0) {
      // smaller answer text only when both answers are longer than 7
      m_one.setTextSize(textSizeLarge);
      m_two.setTextSize(textSizeLarge);
    } else {
      m_one.setTextSize(textSizeSmall);
      m_two.setTextSize(textSizeSmall);
    }

    // Reset starts disabled and greyed. The first choice tap enables it through setupReset.
    btnReset.setBackgroundColor(getResources().getColor(R.color.dgy));
    btnReset.setTextColor(getApplication().getResources().getColor(R.color.lgy));
    btnReset.setText("reset");
    btnReset.setEnabled(false);

    btnChoiceOne.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // Called on every tap, so reset is re-enabled and its listener replaced each time; a view
        // keeps only the latest listener.
        setupReset();
        if (selectionStage == 0) {
          m_one.setTextColor(getApplication().getResources().getColor(R.color.twb));
          // The check runs before appending. The tap that finds the first answer already full is
          // used as the first character of the second answer, not discarded.
          if (firstAnswer.length() >= firstAnswerLength) {
            secondAnswer = choiceOne;
            selectionStage = 1;
            m_two.setTextColor(getApplication().getResources().getColor(R.color.twb));
            m_two.setText(choiceOne);
            // Covers a second answer completed by a single tap, such as length 1.
            if (secondAnswer.length() == secondAnswerLength) {
              btnSubmit.setTextColor(getApplication().getResources().getColor(R.color.grn));
              btnSubmit.setEnabled(true);
              // Attaches the grading listener only once the second answer has the exact length.
              setupSubmit();
            }
          } else {
            firstAnswer += choiceOne;
            m_one.setText(firstAnswer);
          }
        } else if (selectionStage == 1) {
          m_one.setTextColor(getApplication().getResources().getColor(R.color.twb));
          m_two.setTextColor(getApplication().getResources().getColor(R.color.twb));
          // The +1 counts each tap as one character whatever the choice's length. With target 3,
          // the taps go: 0+1<3 append, 1+1<3 append, 2+1==3 append and enable submit.
          if (secondAnswer.length() + 1 < secondAnswerLength) {
            secondAnswer += choiceOne;
            m_two.setText(secondAnswer);
          } else if (secondAnswer.length() + 1 == secondAnswerLength) {
            secondAnswer += choiceOne;
            m_two.setText(secondAnswer);
            btnSubmit.setTextColor(getApplication().getResources().getColor(R.color.grn));
            btnSubmit.setEnabled(true);
            setupSubmit();
          } else if (secondAnswer.length() + 1 > secondAnswerLength) {
            // Once the second answer is full, further taps leave it unchanged.
            m_two.setText(secondAnswer);
          }
        }
      }
    });

    btnChoiceTwo.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        setupReset();
        if (selectionStage == 0) {
          m_one.setTextColor(getApplication().getResources().getColor(R.color.twb));
          if (firstAnswer.length() >= firstAnswerLength) {
            secondAnswer = choiceTwo;
            selectionStage = 1;
            m_two.setTextColor(getApplication().getResources().getColor(R.color.twb));
            m_two.setText(choiceTwo);
            if (secondAnswer.length() == secondAnswerLength) {
              btnSubmit.setTextColor(getApplication().getResources().getColor(R.color.grn));
              btnSubmit.setEnabled(true);
              setupSubmit();
            }
          } else {
            firstAnswer += choiceTwo;
            m_one.setText(firstAnswer);
          }
        } else if (selectionStage == 1) {
          m_one.setTextColor(getApplication().getResources().getColor(R.color.twb));
          m_two.setTextColor(getApplication().getResources().getColor(R.color.twb));
          if (secondAnswer.length() + 1 < secondAnswerLength) {
            secondAnswer += choiceTwo;
            m_two.setText(secondAnswer);
          } else if (secondAnswer.length() + 1 == secondAnswerLength) {
            secondAnswer += choiceTwo;
            m_two.setText(secondAnswer);
            btnSubmit.setTextColor(getApplication().getResources().getColor(R.color.grn));
            btnSubmit.setEnabled(true);
            setupSubmit();
          } else if (secondAnswer.length() + 1 > secondAnswerLength) {
            m_two.setText(secondAnswer);
          }
        }
      }
    });

    btnChoiceThree.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        setupReset();
        if (selectionStage == 0) {
          m_one.setTextColor(getApplication().getResources().getColor(R.color.twb));
          if (firstAnswer.length() >= firstAnswerLength) {
            secondAnswer = choiceThree;
            selectionStage = 1;
            m_two.setTextColor(getApplication().getResources().getColor(R.color.twb));
            m_two.setText(choiceThree);
            if (secondAnswer.length() == secondAnswerLength) {
              btnSubmit.setTextColor(getApplication().getResources().getColor(R.color.grn));
              btnSubmit.setEnabled(true);
              setupSubmit();
            }
          } else {
            firstAnswer += choiceThree;
            m_one.setText(firstAnswer);
          }
        } else if (selectionStage == 1) {
          m_one.setTextColor(getApplication().getResources().getColor(R.color.twb));
          m_two.setTextColor(getApplication().getResources().getColor(R.color.twb));
          if (secondAnswer.length() + 1 < secondAnswerLength) {
            secondAnswer += choiceThree;
            m_two.setText(secondAnswer);
          } else if (secondAnswer.length() + 1 == secondAnswerLength) {
            secondAnswer += choiceThree;
            m_two.setText(secondAnswer);
            btnSubmit.setTextColor(getApplication().getResources().getColor(R.color.grn));
            btnSubmit.setEnabled(true);
            setupSubmit();
          } else if (secondAnswer.length() + 1 > secondAnswerLength) {
            m_two.setText(secondAnswer);
          }
        }
      }
    });

    btnChoiceFour.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        setupReset();
        if (selectionStage == 0) {
          m_one.setTextColor(getApplication().getResources().getColor(R.color.twb));
          if (firstAnswer.length() >= firstAnswerLength) {
            secondAnswer = choiceFour;
            selectionStage = 1;
            m_two.setTextColor(getApplication().getResources().getColor(R.color.twb));
            m_two.setText(choiceFour);
            if (secondAnswer.length() == secondAnswerLength) {
              btnSubmit.setTextColor(getApplication().getResources().getColor(R.color.grn));
              btnSubmit.setEnabled(true);
              setupSubmit();
            }
          } else {
            firstAnswer += choiceFour;
            m_one.setText(firstAnswer);
          }
        } else if (selectionStage == 1) {
          m_one.setTextColor(getApplication().getResources().getColor(R.color.twb));
          m_two.setTextColor(getApplication().getResources().getColor(R.color.twb));
          if (secondAnswer.length() + 1 < secondAnswerLength) {
            secondAnswer += choiceFour;
            m_two.setText(secondAnswer);
          } else if (secondAnswer.length() + 1 == secondAnswerLength) {
            secondAnswer += choiceFour;
            m_two.setText(secondAnswer);
            btnSubmit.setTextColor(getApplication().getResources().getColor(R.color.grn));
            btnSubmit.setEnabled(true);
            setupSubmit();
          } else if (secondAnswer.length() + 1 > secondAnswerLength) {
            m_two.setText(secondAnswer);
          }
        }
      }
    });

    btnChoiceFive.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        setupReset();
        if (selectionStage == 0) {
          m_one.setTextColor(getApplication().getResources().getColor(R.color.twb));
          if (firstAnswer.length() >= firstAnswerLength) {
            secondAnswer = choiceFive;
            selectionStage = 1;
            m_two.setTextColor(getApplication().getResources().getColor(R.color.twb));
            m_two.setText(choiceFive);
            if (secondAnswer.length() == secondAnswerLength) {
              btnSubmit.setTextColor(getApplication().getResources().getColor(R.color.grn));
              btnSubmit.setEnabled(true);
              setupSubmit();
            }
          } else {
            firstAnswer += choiceFive;
            m_one.setText(firstAnswer);
          }
        } else if (selectionStage == 1) {
          // This branch sets no colours, unlike the first four choices, so the slots keep whatever
          // colour the earlier taps gave them.
          if (secondAnswer.length() + 1 < secondAnswerLength) {
            secondAnswer += choiceFive;
            m_two.setText(secondAnswer);
          } else if (secondAnswer.length() + 1 == secondAnswerLength) {
            secondAnswer += choiceFive;
            m_two.setText(secondAnswer);
            btnSubmit.setTextColor(getApplication().getResources().getColor(R.color.grn));
            btnSubmit.setEnabled(true);
            setupSubmit();
          } else if (secondAnswer.length() + 1 > secondAnswerLength) {
            m_two.setText(secondAnswer);
          }
        }
      }
    });

    btnChoiceSix.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        setupReset();
        if (selectionStage == 0) {
          m_one.setTextColor(getApplication().getResources().getColor(R.color.twb));
          if (firstAnswer.length() >= firstAnswerLength) {
            secondAnswer = choiceSix;
            selectionStage = 1;
            m_two.setTextColor(getApplication().getResources().getColor(R.color.twb));
            m_two.setText(choiceSix);
            if (secondAnswer.length() == secondAnswerLength) {
              btnSubmit.setTextColor(getApplication().getResources().getColor(R.color.grn));
              btnSubmit.setEnabled(true);
              setupSubmit();
            }
          } else {
            firstAnswer += choiceSix;
            m_one.setText(firstAnswer);
          }
        } else if (selectionStage == 1) {
          if (secondAnswer.length() + 1 < secondAnswerLength) {
            secondAnswer += choiceSix;
            m_two.setText(secondAnswer);
          } else if (secondAnswer.length() + 1 == secondAnswerLength) {
            secondAnswer += choiceSix;
            m_two.setText(secondAnswer);
            btnSubmit.setTextColor(getApplication().getResources().getColor(R.color.grn));
            btnSubmit.setEnabled(true);
            setupSubmit();
          } else if (secondAnswer.length() + 1 > secondAnswerLength) {
            m_two.setText(secondAnswer);
          }
        }
      }
    });

    btnChoiceSeven.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        setupReset();
        if (selectionStage == 0) {
          m_one.setTextColor(getApplication().getResources().getColor(R.color.twb));
          if (firstAnswer.length() >= firstAnswerLength) {
            secondAnswer = choiceSeven;
            selectionStage = 1;
            m_two.setTextColor(getApplication().getResources().getColor(R.color.twb));
            m_two.setText(choiceSeven);
            if (secondAnswer.length() == secondAnswerLength) {
              btnSubmit.setTextColor(getApplication().getResources().getColor(R.color.grn));
              btnSubmit.setEnabled(true);
              setupSubmit();
            }
          } else {
            firstAnswer += choiceSeven;
            m_one.setText(firstAnswer);
          }
        } else if (selectionStage == 1) {
          if (secondAnswer.length() + 1 < secondAnswerLength) {
            secondAnswer += choiceSeven;
            m_two.setText(secondAnswer);
          } else if (secondAnswer.length() + 1 == secondAnswerLength) {
            secondAnswer += choiceSeven;
            m_two.setText(secondAnswer);
            btnSubmit.setTextColor(getApplication().getResources().getColor(R.color.grn));
            btnSubmit.setEnabled(true);
            setupSubmit();
          } else if (secondAnswer.length() + 1 > secondAnswerLength) {
            m_two.setText(secondAnswer);
          }
        }
      }
    });

    btnChoiceEight.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        setupReset();
        if (selectionStage == 0) {
          m_one.setTextColor(getApplication().getResources().getColor(R.color.twb));
          if (firstAnswer.length() >= firstAnswerLength) {
            secondAnswer = choiceEight;
            selectionStage = 1;
            m_two.setTextColor(getApplication().getResources().getColor(R.color.twb));
            m_two.setText(choiceEight);
            if (secondAnswer.length() == secondAnswerLength) {
              btnSubmit.setTextColor(getApplication().getResources().getColor(R.color.grn));
              btnSubmit.setEnabled(true);
              setupSubmit();
            }
          } else {
            firstAnswer += choiceEight;
            m_one.setText(firstAnswer);
          }
        } else if (selectionStage == 1) {
          if (secondAnswer.length() + 1 < secondAnswerLength) {
            secondAnswer += choiceEight;
            m_two.setText(secondAnswer);
          } else if (secondAnswer.length() + 1 == secondAnswerLength) {
            secondAnswer += choiceEight;
            m_two.setText(secondAnswer);
            btnSubmit.setTextColor(getApplication().getResources().getColor(R.color.grn));
            btnSubmit.setEnabled(true);
            setupSubmit();
          } else if (secondAnswer.length() + 1 > secondAnswerLength) {
            m_two.setText(secondAnswer);
          }
        }
      }
    });

    btnChoiceNine.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        setupReset();
        if (selectionStage == 0) {
          m_one.setTextColor(getApplication().getResources().getColor(R.color.twb));
          if (firstAnswer.length() >= firstAnswerLength) {
            secondAnswer = choiceNine;
            selectionStage = 1;
            m_two.setTextColor(getApplication().getResources().getColor(R.color.twb));
            m_two.setText(choiceNine);
            if (secondAnswer.length() == secondAnswerLength) {
              btnSubmit.setTextColor(getApplication().getResources().getColor(R.color.grn));
              btnSubmit.setEnabled(true);
              setupSubmit();
            }
          } else {
            firstAnswer += choiceNine;
            m_one.setText(firstAnswer);
          }
        } else if (selectionStage == 1) {
          if (secondAnswer.length() + 1 < secondAnswerLength) {
            secondAnswer += choiceNine;
            m_two.setText(secondAnswer);
          } else if (secondAnswer.length() + 1 == secondAnswerLength) {
            secondAnswer += choiceNine;
            m_two.setText(secondAnswer);
            btnSubmit.setTextColor(getApplication().getResources().getColor(R.color.grn));
            btnSubmit.setEnabled(true);
            setupSubmit();
          } else if (secondAnswer.length() + 1 > secondAnswerLength) {
            m_two.setText(secondAnswer);
          }
        }
      }
    });

    btnChoiceTen.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        setupReset();
        if (selectionStage == 0) {
          m_one.setTextColor(getApplication().getResources().getColor(R.color.twb));
          if (firstAnswer.length() >= firstAnswerLength) {
            secondAnswer = choiceTen;
            selectionStage = 1;
            m_two.setTextColor(getApplication().getResources().getColor(R.color.twb));
            m_two.setText(choiceTen);
            if (secondAnswer.length() == secondAnswerLength) {
              btnSubmit.setTextColor(getApplication().getResources().getColor(R.color.grn));
              btnSubmit.setEnabled(true);
              setupSubmit();
            }
          } else {
            firstAnswer += choiceTen;
            m_one.setText(firstAnswer);
          }
        } else if (selectionStage == 1) {
          if (secondAnswer.length() + 1 < secondAnswerLength) {
            secondAnswer += choiceTen;
            m_two.setText(secondAnswer);
          } else if (secondAnswer.length() + 1 == secondAnswerLength) {
            secondAnswer += choiceTen;
            m_two.setText(secondAnswer);
            btnSubmit.setTextColor(getApplication().getResources().getColor(R.color.grn));
            btnSubmit.setEnabled(true);
            setupSubmit();
          } else if (secondAnswer.length() + 1 > secondAnswerLength) {
            m_two.setText(secondAnswer);
          }
        }
      }
    });

    btnChoiceEleven.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        setupReset();
        if (selectionStage == 0) {
          m_one.setTextColor(getApplication().getResources().getColor(R.color.twb));
          if (firstAnswer.length() >= firstAnswerLength) {
            secondAnswer = choiceEleven;
            selectionStage = 1;
            m_two.setTextColor(getApplication().getResources().getColor(R.color.twb));
            m_two.setText(choiceEleven);
            if (secondAnswer.length() == secondAnswerLength) {
              btnSubmit.setTextColor(getApplication().getResources().getColor(R.color.grn));
              btnSubmit.setEnabled(true);
              setupSubmit();
            }
          } else {
            firstAnswer += choiceEleven;
            m_one.setText(firstAnswer);
          }
        } else if (selectionStage == 1) {
          if (secondAnswer.length() + 1 < secondAnswerLength) {
            secondAnswer += choiceEleven;
            m_two.setText(secondAnswer);
          } else if (secondAnswer.length() + 1 == secondAnswerLength) {
            secondAnswer += choiceEleven;
            m_two.setText(secondAnswer);
            btnSubmit.setTextColor(getApplication().getResources().getColor(R.color.grn));
            btnSubmit.setEnabled(true);
            setupSubmit();
          } else if (secondAnswer.length() + 1 > secondAnswerLength) {
            m_two.setText(secondAnswer);
          }
        }
      }
    });

    btnChoiceTwelve.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        setupReset();
        if (selectionStage == 0) {
          m_one.setTextColor(getApplication().getResources().getColor(R.color.twb));
          if (firstAnswer.length() >= firstAnswerLength) {
            secondAnswer = choiceTwelve;
            selectionStage = 1;
            m_two.setTextColor(getApplication().getResources().getColor(R.color.twb));
            m_two.setText(choiceTwelve);
            if (secondAnswer.length() == secondAnswerLength) {
              btnSubmit.setTextColor(getApplication().getResources().getColor(R.color.grn));
              btnSubmit.setEnabled(true);
              setupSubmit();
            }
          } else {
            firstAnswer += choiceTwelve;
            m_one.setText(firstAnswer);
          }
        } else if (selectionStage == 1) {
          if (secondAnswer.length() + 1 < secondAnswerLength) {
            secondAnswer += choiceTwelve;
            m_two.setText(secondAnswer);
          } else if (secondAnswer.length() + 1 == secondAnswerLength) {
            secondAnswer += choiceTwelve;
            m_two.setText(secondAnswer);
            btnSubmit.setTextColor(getApplication().getResources().getColor(R.color.grn));
            btnSubmit.setEnabled(true);
            setupSubmit();
          } else if (secondAnswer.length() + 1 > secondAnswerLength) {
            m_two.setText(secondAnswer);
          }
        }
      }
    });

  }

  /**
   * Turns the reset button active in amw and gives it a listener. The listener returns the screen
   * to the state before any tap: stage 0, empty answers, placeholder text in lgy, submit disabled
   * and greyed. Reset then disables itself until the next choice tap calls this method again.
   */
  private void setupReset() {

    final Button btnReset = (Button) findViewById(R.id.bt_rs);

    btnReset.setBackgroundColor(getResources().getColor(R.color.dgy));
    btnReset.setTextColor(getApplication().getResources().getColor(R.color.amw));
    btnReset.setText("reset");
    btnReset.setEnabled(true);

    btnReset.setOnClickListener(new View.OnClickListener() {
      @SuppressWarnings("deprecation")
      public void onClick(View v) {

        final Button btnSubmit = (Button) findViewById(R.id.bt_sm);

        TextView answerOneView = (TextView) findViewById(R.id.mad_one);
        TextView answerTwoView = (TextView) findViewById(R.id.mad_two);

        // Clearing the stage together with both answers keeps the next tap on the first-answer
        // path.
        selectionStage = 0;
        firstAnswer = "";
        secondAnswer = "";
        answerOneView.setTextColor(getApplication().getResources().getColor(R.color.lgy));
        answerTwoView.setTextColor(getApplication().getResources().getColor(R.color.lgy));
        answerOneView.setText(firstAnswerText);
        answerTwoView.setText(secondAnswerText);

        btnSubmit.setTextColor(getApplication().getResources().getColor(R.color.lgy));
        // Submit keeps its grading listener but is disabled, so it cannot fire until a second
        // answer is complete again.
        btnSubmit.setEnabled(false);

        btnReset.setBackgroundColor(getResources().getColor(R.color.dgy));
        btnReset.setTextColor(getApplication().getResources().getColor(R.color.lgy));
        btnReset.setText("reset");
        btnReset.setEnabled(false);

      }
    });

  }

  /**
   * Attaches the grading listener to the submit button. nextButton is the same view under a second
   * name and is used as the target of the colour pulse. The listener stops the clock, locks all
   * choices and reset, grades, writes results through IQdb, and then turns the same button into a
   * "Next >" control with a five-second auto-advance.
   */
  private void setupSubmit() {

    final Button nextButton;

    final Button btnSubmit = (Button) findViewById(R.id.bt_sm);
    nextButton = btnSubmit;

    final TextView questionTitle = (TextView) findViewById(R.id.mdi_qs);
    final Button btnSkip = (Button) findViewById(R.id.bt_sk);

    final TextView answerOneView = (TextView) findViewById(R.id.mad_one);
    final TextView answerTwoView = (TextView) findViewById(R.id.mad_two);

    final Button btnReset = (Button) findViewById(R.id.bt_rs);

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
    final Button optionElevenButton = (Button) findViewById(R.id.op_ele);
    final Button optionTwelveButton = (Button) findViewById(R.id.op_twe);

    btnSubmit.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {

        // Freezes seconds at the value written as the time taken below.
        startRun = false;

        answerOneView.setTextColor(getApplication().getResources().getColor(R.color.amw));
        answerTwoView.setTextColor(getApplication().getResources().getColor(R.color.amw));
        // Choices are locked so the graded answer cannot be changed after submission.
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
        optionElevenButton.setEnabled(false);
        optionTwelveButton.setEnabled(false);
        btnReset.setBackgroundColor(getResources().getColor(R.color.ngy));
        btnReset.setText("");
        btnReset.setEnabled(false);

        // Order does not matter. With answerText "12" and altAnswerText "7", the entries first "7"
        // and second "12" match through the second clause.
        if ((answerText.equals(firstAnswer) & altAnswerText.equals(secondAnswer))
          | (answerText.equals(secondAnswer) & altAnswerText.equals(firstAnswer))) {

          // animate question text
          Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pop);
          questionTitle.startAnimation(animation);
          questionTitle.setTextSize(38f);
          questionTitle.setTextColor(getApplication().getResources().getColor(R.color.grn));
          questionTitle.setText("Correct");

          // save time taken in database
          final long[] timeList = {questionId, seconds};
          database.u_bt(timeList);

          // update attempts in database
          long newAttempts = attemptCount + 1;
          final long[] attemptList = {questionId, newAttempts};
          database.u_tim(attemptList);

          // update correct answers in database
          long newCorrect = correctCount + 1;
          final long[] corrList = {questionId, newCorrect};
          database.u_tac(corrList);

          // The explanation button is offered only after a correct answer, and only when the row
          // has an explanation and the device was online at start.
          if (hasExplanation == 1 & onlineFlag == 1) {

            btnSkip.setBackgroundColor(getResources().getColor(R.color.ngy));
            btnSkip.setText("the why.");
            
            // Pulses the skip button text between ugy and lgy every two seconds, reversing forever
            // until cancelled in onDestroy.
            textColorAnim = ObjectAnimator.ofInt(btnSkip, "textColor",
              getApplication().getResources().getColor(R.color.ugy),
              getApplication().getResources().getColor(R.color.lgy));

            textColorAnim.setDuration(2000);
            textColorAnim.setEvaluator(new ArgbEvaluator());
            textColorAnim.setRepeatCount(ValueAnimator.INFINITE);
            textColorAnim.setRepeatMode(ValueAnimator.REVERSE);
            textColorAnim.start();
            whyColorAnim = textColorAnim;

            // Replaces the skip listener, so this button now opens the explanation instead of
            // skipping.
            setupExplanation();

          } else {
            // Blanked and disabled, so once an answer is graded the screen can only move on
            // through Next or the countdown.
            btnSkip.setText(" ");
            btnSkip.setEnabled(false);
            btnSkip.setBackgroundColor(getResources().getColor(R.color.ngy));
          }

        } else {

          // animate question text
          Animation popIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pop);
          questionTitle.startAnimation(popIn);
          questionTitle.setTextSize(38f);
          questionTitle.setTextColor(getApplication().getResources().getColor(R.color.ugy));
          questionTitle.setText("Incorrect");

          // update attempts in database
          long newAttempts = attemptCount + 1;
          final long[] attemptList = {questionId, newAttempts};
          database.u_tim(attemptList);

          btnSkip.setText(" ");
          btnSkip.setEnabled(false);
          btnSkip.setBackgroundColor(getResources().getColor(R.color.ngy));
        }

        // Runs after both outcomes and reassigns textColorAnim, which is why the skip pulse is
        // kept separately in whyColorAnim.
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.op_sa);
        btnSubmit.startAnimation(animation);
        // Use the ArgbEvaluator for color 
        textColorAnim = ObjectAnimator.ofInt(nextButton, "textColor",
          getApplication().getResources().getColor(R.color.svr),
          getApplication().getResources().getColor(R.color.grn));

        textColorAnim.setDuration(1000);
        textColorAnim.setEvaluator(new ArgbEvaluator());
        textColorAnim.setRepeatCount(ValueAnimator.INFINITE);
        textColorAnim.setRepeatMode(ValueAnimator.REVERSE);
        textColorAnim.start();

        btnSubmit.setText("Next >");
        // Replaces the grading listener, so the next tap on this button navigates instead of
        // grading again.
        setupNext(1);
        int nex = 5000;
        // Moves on after five seconds unless the user taps Next first or opens the explanation,
        // which restarts the countdown with a longer delay.
        startAutoNext(nex);
      }
    });
  }

  /**
   * Re-enables the skip button as the explanation button. Each tap draws 1 to 10. On 1 or 2, about
   * 20 percent, the explanation appears with no ad. Otherwise an interstitial is requested with
   * 0.90 chance, so about 72 percent of taps load an ad. The explanation is shown at once either
   * way, and the button disables itself after one use.
   */
  private void setupExplanation() {

    final Button btnSkip = (Button) findViewById(R.id.bt_sk);
    btnSkip.setEnabled(true);

    btnSkip.setOnClickListener(new View.OnClickListener() {

      public void onClick(View view) {

        Random random = new Random();  
        // nextInt(10) returns 0 to 9, so adding 1 gives 1 to 10.
        int n = random.nextInt(10)+1;

        if (n <= 2) {
          showExplanation();
          btnSkip.setEnabled(false);          
        } else {
          double prob = .90;
          // The ad loads in the background and shows over the explanation once onAdLoaded fires.
          showInterstitial(prob);
          showExplanation();
          btnSkip.setEnabled(false);
        }

      }
    });
  }

  /**
   * Replaces the question with both answers and the explanation. For example, answers "12" and "7"
   * give "Ans 12 & 7" followed by a blank line and the text. It also stops the clock and starts a
   * twelve-second countdown, which cancels any shorter one already running.
   */
  private void showExplanation() {

    TextView mdiQuestion = (TextView) findViewById(R.id.mdi_qs);

    // Sized from the stored explanationLength column: up to 30 is large, 31 to 60 medium, 61 and
    // above small.
    if (explanationLength <= 30) {
      mdiQuestion.setTextSize(textSizeLarge);
    } else if (explanationLength >= 31 & explanationLength <= 60) {
      mdiQuestion.setTextSize(textSizeMedium);
    } else if (explanationLength >= 61) {
      mdiQuestion.setTextSize(textSizeSmall);
    }

    mdiQuestion.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
    mdiQuestion.setText("Ans " + answerText + " & " + altAnswerText + "\n\n" + explanationText);
    // Matters when this is reached from the info dialog before submitting; after submit the clock
    // is already stopped.
    startRun = false;
    int nex = 12000;
    startAutoNext(nex);

  }

  /**
   * Enables the submit button as a Next button that calls navigateByType. startAutoNext calls it
   * again on every tick, each time replacing the listener with an equal one.
   */
  private void setupNext(final int prob) {

    final Button nextButton = (Button) findViewById(R.id.bt_sm);

    nextButton.setEnabled(true);
    nextButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        navigateByType(prob);
      }
    });

  }

  private void loadQuestion(int[] iqtId) {
    // gr_iqt selects the question from the id array passed in. readQuestion consumes and closes
    // the cursor.
    Cursor iqtCursor = database.gr_iqt(iqtId);
    readQuestion(iqtCursor);
  }

  /**
   * Maps cursor columns 0 to 36 onto the question fields. If the cursor holds several rows, the
   * last one wins. If it is empty, every field keeps its default of zero or an empty string, and
   * both placeholders become "0".
   */
  private void readQuestion(Cursor iqtCursor) {
    if (iqtCursor.moveToFirst()) {
      do {
        questionId = iqtCursor.getInt(0);
        questionType = iqtCursor.getInt(1);
        firstAnswerLength = iqtCursor.getInt(2);
        answerText = iqtCursor.getString(3);
        secondAnswerLength = iqtCursor.getInt(4);
        altAnswerText = iqtCursor.getString(5);
        hintLength = iqtCursor.getInt(6);
        answerHint = iqtCursor.getString(7);
        unitName = iqtCursor.getString(8);
        hasExplanation = iqtCursor.getInt(9);
        explanationText = iqtCursor.getString(10);
        explanationLength = iqtCursor.getInt(11);
        questionText = iqtCursor.getString(12);
        questionLength = iqtCursor.getInt(13);
        optionOneText = iqtCursor.getString(14);
        optionTwoText = iqtCursor.getString(15);
        optionThreeText = iqtCursor.getString(16);
        optionFourText = iqtCursor.getString(17);
        optionFiveText = iqtCursor.getString(18);
        optionSixText = iqtCursor.getString(19);
        optionSevenText = iqtCursor.getString(20);
        optionEightText = iqtCursor.getString(21);
        optionNineText = iqtCursor.getString(22);
        optionTenText = iqtCursor.getString(23);
        optionElevenText = iqtCursor.getString(24);
        optionTwelveText = iqtCursor.getString(25);
        attemptCount = iqtCursor.getInt(26);
        bestTime = iqtCursor.getString(27);
        subjectOne = iqtCursor.getString(28);
        subjectTwo = iqtCursor.getString(29);
        subjectThree = iqtCursor.getString(30);
        nextCountOne = iqtCursor.getInt(31);
        nextCountTwo = iqtCursor.getInt(32);
        nextCountThree = iqtCursor.getInt(33);
        nextCountFour = iqtCursor.getInt(34);
        correctCount = iqtCursor.getInt(35);
        casualFlag = iqtCursor.getInt(36);

      } while (iqtCursor.moveToNext());
    }
    // Closed here, since loadQuestion keeps no reference to the cursor.
    iqtCursor.close();

    // Placeholder texts are the expected answer lengths as digit strings.
    firstAnswerText = Integer.toString(firstAnswerLength);
    secondAnswerText = Integer.toString(secondAnswerLength);

  }

  private void openDatabase() {
    // IQdb is created with this activity as its context and opened at once.
    database = new IQdb(this);
    database.open();
  }

  @Override
  protected void onDestroy() {
    // Releases the rewarded video instance before the activity's own teardown.
    mRewardedVideoAd.destroy(this);
    super.onDestroy();
    onLowmemory();
    startRun = false;
    // Passing null removes every pending callback, which ends the self-reposting clock Runnable
    // from startTimer.
    handler.removeCallbacksAndMessages(null);
    // Both pulse animations repeat forever, so they are stopped explicitly here.
    if (whyColorAnim != null) { whyColorAnim.cancel(); }
    if (textColorAnim != null) { textColorAnim.cancel(); }
    database.close();
    // Cancelled so a pending countdown cannot call navigateByType on a destroyed activity.
    if (autoTimer != null) {
      autoTimer.cancel();
    }
  }

  @Override
  protected void onResume() {
    // onResume also runs right after onCreate, so the database is opened again on first start.
    mRewardedVideoAd.resume(this);
    super.onResume();
    database.open();
    // Restores the clock state saved in onPause; on the first resume resumeRun is still true.
    startRun = resumeRun;
  }

  @Override
  protected void onPause() {
    mRewardedVideoAd.pause(this);
    super.onPause();
    // Remembers whether the clock was running so onResume can restore it.
    resumeRun = startRun;
    startRun = false;
    // The countdown is not restarted in onResume, so after returning the screen waits for the Next
    // tap.
    if (autoTimer != null) {
      autoTimer.cancel();
    }
  }

  /**
   * Returns true with probability chance, since Math.random() lies in [0, 1). A chance of 0.90 is
   * true about nine times in ten, 0 is never true, and 1 or more is always true.
   */
  public static boolean gy_zt(double chance) {
    return Math.random() < chance;
  }

  /**
   * On a true draw, builds a new interstitial, starts loading it, and shows it from onAdLoaded.
   * Nothing appears if the load fails or the draw is false.
   */
  private void showInterstitial(double prob) {

    boolean trigger = gy_zt(prob);

    if (trigger) {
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

  /**
   * Only asks the runtime to run garbage collection. It is called from onDestroy.
   */
  public void onLowmemory() {
    Runtime.getRuntime().gc();
  }

  private void loadBannerAd() {
    // This local variable holds the banner view and is the one that loads the ad.
    AdView adView = (AdView) findViewById(R.id.bp_adv);

    // Create an ad request.
    AdRequest adRequest = new AdRequest.Builder().build();

    // Start loading the ad in the background.
    adView.loadAd(adRequest);
  }

  @Override
  public void onBackPressed() {

    // Two presses within 1500 ms exit. If the first press happens at time t, a second press at
    // t+1000 passes the check, while one at t+2000 shows the toast again and restarts the window.
    if (back_pressed + 1500 > System.currentTimeMillis()) {
      super.onBackPressed();
    } else {
      exx_t();
    }
  }

  public void exx_t() {
    // Shows the exit hint 300 pixels below its default position and records the press time that
    // onBackPressed compares against.
    Toast toast = Toast.makeText(getBaseContext(), "Press back again to exit.", Toast.LENGTH_SHORT);
    toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 300);
    toast.show();
    back_pressed = System.currentTimeMillis();
  }

  private void loadRewardedVideoAd() {
    mRewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",
      new AdRequest.Builder().build());
  }

  @Override
  public void onRewardedVideoAdLeftApplication() {}

  @Override
  public void onRewarded(RewardItem reward) {}

  @Override
  public void onRewardedVideoAdClosed() {
    // Requests a fresh rewarded video whenever one is closed, so another is ready next time.
    loadRewardedVideoAd();
  }

  @Override
  public void onRewardedVideoAdFailedToLoad(int errorCode) {}

  @Override
  public void onRewardedVideoAdLoaded() {}

  @Override
  public void onRewardedVideoAdOpened() {}

  @Override
  public void onRewardedVideoStarted() {}

  /**
   * Shows the explanation when a rewarded video finishes. Unlike showExplanation, the size here
   * comes from the actual string length: up to 40 characters is 30, 41 to 100 is 26, and 101 or
   * more is 22.
   */
  @Override
  public void onRewardedVideoCompleted() {
    TextView mdiQuestion = (TextView) findViewById(R.id.mdi_qs);

    mdiQuestion.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));

    if (explanationText.length() <= 40) {
      mdiQuestion.setTextSize(30f);
    } else if (explanationText.length() >= 41 & explanationText.length() <= 100) {
      mdiQuestion.setTextSize(26f);
    } else if (explanationText.length() >= 101) {
      mdiQuestion.setTextSize(22f);
    }

    // answerMode 1 prepends both answers, joined by " & ", before the explanation.
    if (answerMode == 1) {
      mdiQuestion.setText(answerText + " & " + altAnswerText + "\n\n" + explanationText);
    } else {
      mdiQuestion.setText(explanationText);
    }
  }

  /**
   * Builds a d_ao dialog whose yes button dismisses it and shows the explanation, and whose no
   * button only dismisses it.
   */
  private void showRewardDialog() {

    final Dialog dialog = new Dialog(context);
    dialog.setContentView(R.layout.d_ao);

    Button btnYes = (Button) dialog.findViewById(R.id.ba_yes);
    Button btnNo = (Button) dialog.findViewById(R.id.ba_no);

    btnYes.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        dialog.dismiss();

        showExplanation();

      }
    });

    btnNo.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        dialog.dismiss();
      }
    });

    dialog.show();
  }

  /**
   * Sets onlineFlag to 1 when a network is connected or connecting, otherwise to 0.
   */
  public void checon() {
    if (isOnline()) {
      onlineFlag = 1;
    } else {
      onlineFlag = 0;
    }
  }

  /**
   * Opened from the "?" info button. Yes dismisses the dialog and shows the explanation, which
   * also stops the clock and starts the twelve-second auto-advance, even before the question is
   * answered.
   */
  public void openDialog() {

    final Dialog dialog = new Dialog(context);
    dialog.setContentView(R.layout.d_ao);

    Button btnYes = (Button) dialog.findViewById(R.id.ba_yes);
    Button btnNo = (Button) dialog.findViewById(R.id.ba_no);

    btnYes.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        dialog.dismiss();

        showExplanation();

      }
    });

    btnNo.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        dialog.dismiss();
      }
    });

    dialog.show();

  }

  protected boolean isOnline() {
    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    // Returns null when there is no active network, and that case counts as offline.
    NetworkInfo netInfo = cm.getActiveNetworkInfo();
    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
      return true;
    }
    return false;
  }

  /**
   * Reads six totals from IQdb, narrowing each long to int, and fills three labels. Today shows
   * correctToday over todayAnswered: 3 and 5 give "3 /5 today". The percentage divides
   * totalCorrect by 501 and truncates.
   */
  private void updateCounts() {

    pendingCount = (int)database.pr_ct();
    testType = (int)database.rd_ty();
    correctToday = (int)database.ac_to();
    todayAnswered = (int)database.an_to();
    totalCorrect = (int)database.tt_ac();
    totalBestTime = (int)database.tt_bt();

    String upcomingCount = String.valueOf(pendingCount);
    String totalCount = String.valueOf(correctToday);
    String totalTests = String.valueOf(totalCorrect);
    String answeredToday = String.valueOf(todayAnswered);

    TextView miliTests = (TextView) findViewById(R.id.mli_tr);
    TextView miAnswered = (TextView) findViewById(R.id.mli_ar);
    TextView miliAttempt = (TextView) findViewById(R.id.mli_at);
    miliTests.setText(totalCount + " /" + answeredToday + " today");
    // For example, totalCorrect 250 gives 250/501*100 = 49.9, cut to 49, and printed through a
    // float as "49.0 % so far".
    double answerRate = (double) totalCorrect;
    answerRate = (int) ((answerRate / 501) * 100);
    float answerPercent = (float) answerRate;
    miAnswered.setText(answerPercent + " % " + "so far");

    // The two conditions together admit only counts of 1 or more. At 0 the label keeps its layout
    // text. The count is the value read at load, so it is not refreshed after a submit.
    if (attemptCount != 0 && attemptCount >= 1) {
      if (attemptCount == 1) {
        miliAttempt.setText("attempted once.");
      } else if (attemptCount == 2) {
        miliAttempt.setText("attempted twice.");
      } else {
        miliAttempt.setText("attempted" + " " + String.valueOf(attemptCount)
          + " " + "times");
      }
    }

  }

  /**
   * Sets the skip button to leave the question without grading it or writing an attempt. A correct
   * answer with an explanation later replaces this listener, and any other graded answer disables
   * the button.
   */
  private void setupSkip() {

    final Button btnSkip = (Button) findViewById(R.id.bt_sk);
    btnSkip.setEnabled(true);
    btnSkip.setText("skip");

    btnSkip.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {

        // navigateByType cancels any countdown and opens the screen that matches testType.
        navigateByType(2);

      }
    });
  }

  /**
   * Reads the test row through gd_tt. readTest consumes and closes the cursor.
   */
  private void loadTest() {

    Cursor testCursor = database.gd_tt();
    readTest(testCursor);

  }

  /**
   * Maps cursor columns 0 to 21 onto the test fields. The last row wins, and an empty cursor
   * leaves every field at zero or an empty string.
   */
  private void readTest(Cursor testCursor) {

    if (testCursor.moveToFirst()) {
      do {

        testId = testCursor.getInt(0); 
        testDate = testCursor.getLong(1); 
        firstDayActive = testCursor.getLong(2);
        questionCount = testCursor.getInt(3);
        questionTotal = testCursor.getInt(4);
        totalQuestionsAnswered = testCursor.getInt(5);
        timesAnswered = testCursor.getInt(6);
        testStreak = testCursor.getInt(7);
        testActive = testCursor.getInt(8);
        testBestTimeValue = testCursor.getInt(9);
        completedQuestions = testCursor.getInt(10);
        testCategory = testCursor.getInt(11); 
        testLevelQuestions = testCursor.getInt(12);
        requiredScore = testCursor.getInt(13); 
        testSubjectOne = testCursor.getString(14); 
        testSubjectTwo = testCursor.getString(15);
        testSubjectThree = testCursor.getString(16);
        testIndexOne = testCursor.getInt(17);
        testIndexTwo = testCursor.getInt(18);
        testIndexThree = testCursor.getInt(19);
        testIndexFour = testCursor.getInt(20);
        testDateTime = testCursor.getLong(21); 

      } while (testCursor.moveToNext());
    }
    testCursor.close();

  }

  /**
   * Converts the current time to whole seconds and passes it to ml_tjd, which returns the day
   * value that is compared against the stored testDate.
   */
  private void updateDates() {
    Calendar c = Calendar.getInstance();
    startMillis = c.getTimeInMillis();
    // Integer division drops milliseconds; for example, 1700000000123 ms becomes 1700000000 s.
    long jd = startMillis / 1000;
    long julDate = database.ml_tjd(jd);

    // A zero firstDayActive is read as a first run, so both the first-day and current-day records
    // are set to today's value.
    if (firstDayActive == 0) {
      database.u_fda(julDate);
      database.u_cd(julDate);
    }
    // testDate holds the value loaded before this method ran. A match writes 9 through u_cas. A
    // mismatch stores today's value and writes 7.
    if (testDate == julDate) {
      database.u_cas(9L);
    } else {
      if (testDate != julDate) {
        database.u_cd(julDate);
        database.u_cas(7L);
      }
    }
  }    

  /**
   * Cancels any countdown first, so a manual tap and the countdown's finish cannot both navigate.
   * It then opens the activity matched to testType with FLAG_ACTIVITY_CLEAR_TOP and finishes this
   * one. If testType matches no branch, nothing happens and the screen stays open.
   */
  private void navigateByType(int prob) {

    if (autoTimer != null) {
      autoTimer.cancel();
    }

    if (testType == 1102) {
      Intent intent = new Intent(this, Otent.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
      finish();
    } else if (testType == 141) {
      Intent intent = new Intent(this, Ofou.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
      finish();
    } else if (testType == 151) {
      Intent intent = new Intent(this, Ofiv.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
      finish();
    } else if (testType == 161) {
      Intent intent = new Intent(this, Osix.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
      finish();
    } else if (testType == 162) {
      Intent intent = new Intent(this, Osixt.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
      finish();
    } else if (testType == 181) {
      Intent intent = new Intent(this, Oeig.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
      finish();
    } else if (testType == 2101) {
      Intent intent = new Intent(this, Tten.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
      finish();
    } else if (testType == 2102) {
      Intent intent = new Intent(this, Ttent.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
      finish();
    } else if (testType == 2121) {
      Intent intent = new Intent(this, Ttwe.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
      finish();
    } else if (testType == 2122) {
      // This value restarts this same screen, which then loads its question and test data again.
      Intent intent = new Intent(this, Ttwet.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
      finish();
    } else if (testType == 2121) {
      Intent intent = new Intent(this, Ttwe.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
      finish();
    } else if (testType == 241) {
      Intent intent = new Intent(this, Tfou.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
      finish();
    } else if (testType == 251) {
      Intent intent = new Intent(this, Tfiv.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
      finish();
    } else if (testType == 281) {
      Intent intent = new Intent(this, Teig.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
      finish();
    } else if (testType == 282) {
      Intent intent = new Intent(this, Teigt.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
      finish();
    } else if (testType == 2129) {
      Intent intent = new Intent(this, Ttweh.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
      finish();
    }

  }

  /**
   * Runs a countdown of dela milliseconds that ticks once a second, showing the time left on the
   * submit button and navigating when it ends. Any earlier countdown is cancelled first, so a
   * twelve-second explanation delay replaces a five-second one.
   */
  private void startAutoNext(final int dela) {
    if (autoTimer != null) { autoTimer.cancel(); }
    autoTimer = new CountDownTimer(dela, 1000) {

      public void onTick(long millisUntilFinished) {
        Button nextButton = (Button) findViewById(R.id.bt_sm);
        // The "s" pattern prints the seconds field of the remaining time. For the five- and
        // twelve-second delays used here, 4300 ms left prints as "4".
        nextButton.setText("next in "
          + new SimpleDateFormat("s").format(new Date(millisUntilFinished)) + "s");
        setupNext(dela);

      }

      public void onFinish() {
        // Navigates with no user tap. The screen moves on even if the user does nothing.
        navigateByType(dela);
      }

    }.start();
  }

  private void checkEnd() {
    // When ck_end returns 501, rs_tt is called. The same 501 is the divisor for the percentage in
    // updateCounts.
    int check = (int) database.ck_end();
    if (check == 501) {
      database.rs_tt();
    }
  }

  /**
   * Shows the "?" button, which opens the explanation dialog, only when the question has an
   * explanation and the device was online at start. With no explanation it is disabled and
   * blanked. With an explanation while offline, it keeps its layout state.
   */
  private void setupInfoButton() {

    final Button btnRules = (Button) findViewById(R.id.mdi_tc);
    if (hasExplanation == 1 & onlineFlag == 1) {
      btnRules.setEnabled(true);
      btnRules.setText("?");
      btnRules.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          openDialog();
        }
      });
    } else if (hasExplanation == 0) {
      btnRules.setEnabled(false);
      btnRules.setText(" ");
    }
  }
}

/*
 * Runs one two-part answer question in a fullscreen Activity. onCreate opens IQdb, reads one
 * question row and one daily-test row into fields, records the date and the header counts, and
 * then binds the ten choice buttons. Taps on the choices build firstAnswer and secondAnswer
 * through the currentSelection state, and the reset button clears them. Submit compares the two
 * answers with the stored pair in either order and writes attempt, best-time and correct counts
 * back. After a result, a CountDownTimer or a tap on the same button calls launchNext, which opens
 * the Activity picked by nextType and finishes this one, while a Handler runnable counts seconds
 * whenever startRun is true.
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
import android.view.View.OnClickListener;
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

public class Ttent extends Activity implements RewardedVideoAdListener {
	private String categoryLabel = "za";
	String datePattern = "dd MMMM yyyy";
	/**
	 * Opened in onCreate, reopened in each onResume and closed in onDestroy, so every query in
	 * this class runs between those calls.
	 */
	IQdb database;
	/**
	 * Holds whichever colour animator the submit handler started last; onDestroy cancels whatever
	 * it points to at that time.
	 */
	ObjectAnimator textColorAnim;
	/**
	 * Keeps a second reference to the "the why." animator after textColorAnim is reassigned, so
	 * onDestroy can still cancel it.
	 */
	ObjectAnimator whyColorAnim;
	final Context context = this;

	/**
	 * While true, the timer runnable advances seconds on each tick. It is set false on submit, in
	 * showExplanation, in onPause and in onDestroy.
	 */
	private boolean startRun;
	private final Handler handler = new Handler();
	/**
	 * Remembers startRun across a pause, so onResume leaves a stopped timer stopped. It starts
	 * true so that a fresh question counts from the first resume.
	 */
	private boolean resumeRun = true;
	/**
	 * Elapsed whole seconds on this question. It survives recreation through the saved Bundle and
	 * is passed to u_bt as the time of a correct answer.
	 */
	private int seconds = 0;
	private InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before any content is set, which is why these two
		// calls come before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_ten_t);

		// Sets onlineFlag first, because setupWhyIcon and the submit handler read it later and
		// nothing refreshes it afterwards.
		checon();
		MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
		// The rewarded ad instance must exist before the listener and load call, and before
		// onResume, onPause and onDestroy use it.
		mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
		mRewardedVideoAd.setRewardedVideoAdListener(this);
		loadRewardedVideoAd();
		loadBannerAd();
		// The order below matters. The database must be open before any query, displayAnswers
		// shows the fields that loadQuestion fills, and countTotals reads attemptCount from that
		// same row.
		openDatabase();
		// Fetches the question row by handing these two values to gr_iqt. Every question field
		// below is filled from the returned cursor.
		loadQuestion(new int[]{2102,11});
		displayAnswers();
		loadTodayTest();
		// checkDate compares against todayCd and firstDayAccess, so it runs only after
		// loadTodayTest has read the daily row.
		checkDate();
		countTotals();
		checkEnd();
		// Passes the questionId just loaded to u_cel, so this call must stay after loadQuestion.
		database.u_cel(questionId);
		bindSkipButton();
		// Restores the counter after a configuration change. The restored startRun is then set to
		// true again by timer(), so the clock resumes running.
		if (savedInstanceState != null)
		{
			seconds = savedInstanceState.getInt("seconds");
			startRun = savedInstanceState.getBoolean("startRun");
		}
		// Starts the repeating runnable. It reads seconds, so the restore above must happen first.
		timer();
		// The answer-length checks in these listeners use firstAnswerLength and secondAnswerLength
		// from the loaded row, so binding happens after loading.
		bindClickListeners();
		setupWhyIcon();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		// Only the counter and its running flag survive recreation. The typed answers and
		// currentSelection return to their initial values in the new instance.
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putInt("seconds", seconds);
		savedInstanceState.putBoolean("startRun", startRun);
	}

	private void timer()
	{
		startRun=true;
		// Looked up once and captured by the runnable, which updates it on every tick.
		final TextView timeView = (TextView) findViewById(R.id.mli_tm);
		// This runs on the main thread and reposts itself every second until onDestroy removes
		// it. The counter advances only while startRun is true.
		handler.post(new Runnable()
		{
			@Override
			public void run() {
				// Worked example: seconds 3725 gives 3725 / 3600 = 1 hour, (3725 % 3600) / 60 = 2
				// minutes and 3725 % 60 = 5 seconds, shown as 1:02:05.
				int hours = seconds / 3600;
				int minutes = (seconds % 3600) / 60;
				int secs = seconds % 60;

				String time = String.format("%d:%02d:%02d", hours,minutes,secs);
				timeView.setText(time);

				// The label is drawn before the increment, so the first tick shows 0:00:00. While
				// paused, the same value keeps being redrawn each second.
				if(startRun)
					seconds++;
				handler.postDelayed(this, 1000);
			}
		});
	}

	/**
	 * At most one countdown is live. startAutoNext cancels the previous one, and launchNext,
	 * onPause and onDestroy cancel it as well.
	 */
	private CountDownTimer autoNextTimer;

	/**
	 * Read only in onRewardedVideoCompleted, where the value 1 puts the answer pair before the
	 * explanation.
	 */
	int showAnswer = 1;
	/**
	 * Sizes in scaled pixels, as TextView.setTextSize takes them. displayAnswers,
	 * bindClickListeners and showExplanation all pick from these three.
	 */
	int textSizeLarge = 26;
	int textSizeMedium = 24;
	int textSizeSmall = 18;
	/**
	 * 0 while firstAnswer is being built and 1 while secondAnswer is being built. The reset
	 * listener in res_b sets it back to 0.
	 */
	int currentSelection = 0;
	String firstAnswer ="";
	String secondAnswer ="";

	/**
	 * Copies of the ten option labels. displayAnswers fills them, and each click handler appends
	 * its own one to the answer being built.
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
	String answerSpacer=" ";
	/**
	 * Shows the question text, the two required lengths as placeholder text and the ten option
	 * labels, and sizes the question by questionLength.
	 */
	private void displayAnswers(){
		TextView m_one = (TextView) findViewById(R.id.mad_one);
		TextView m_two = (TextView) findViewById(R.id.mad_two);
		TextView choiceForm = (TextView) findViewById(R.id.mdi_qs);

		Button choiceOneButton = (Button) findViewById(R.id.op_one);
		Button choiceTwoButton = (Button) findViewById(R.id.op_two);
		Button choiceThreeButton = (Button) findViewById(R.id.op_thr);
		Button choiceFourButton = (Button) findViewById(R.id.op_fou);
		Button choiceFiveButton = (Button) findViewById(R.id.op_fiv);
		Button choiceSixButton = (Button) findViewById(R.id.op_six);
		Button choiceSevenButton = (Button) findViewById(R.id.op_sev);
		Button choiceEightButton = (Button) findViewById(R.id.op_eig);
		Button choiceNineButton = (Button) findViewById(R.id.op_nin);
		Button choiceTenButton = (Button) findViewById(R.id.op_ten);

		// Example: questionLength 40 or less gives size 26, 41 to 100 gives 24, and 101 or more
		// gives 18. The single & evaluates both sides but gives the same result as &&.
		if (questionLength <=40) {
			choiceForm.setTextSize(textSizeLarge);
		} else if (questionLength <=100 & questionLength >=41){
			choiceForm.setTextSize(textSizeMedium);
		} else if (questionLength >=101) {
			choiceForm.setTextSize(textSizeSmall);
		}

		// The placeholder digits start light grey. The click handlers switch them to the twb
		// colour as soon as typing begins.
		m_one.setTextColor(getApplication().getResources().getColor(R.color.lgy));
		m_two.setTextColor(getApplication().getResources().getColor(R.color.lgy));

		m_one.setText(firstAnswerLengthText);
		m_two.setText(secondAnswerLengthText);

		// Calling startAnimation again on the same button below swaps this animation for app12.
		choiceOneButton.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app7));

		// Question rows mark line breaks with qwq, which is turned into a real newline before
		// display.
		choiceForm.setText(questionText.replace("qwq", "\n"));


		// optionEleven and optionTwelve are read from the row but are not added here, so only ten
		// buttons get labels.
		List<String> list = new ArrayList<>(); //Create a string array list for storing options

		list.add(optionOne);
		list.add(optionTwo);
		list.add(optionThree);
		list.add(optionFour);
		list.add(optionFive);
		list.add(optionSix);
		list.add(optionSeven);
		list.add(optionEight);
		list.add(optionNine);
		list.add(optionTen);

		choiceOneButton.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
		choiceTwoButton.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
		choiceThreeButton.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
		choiceFourButton.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
		choiceFiveButton.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
		choiceSixButton.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
		choiceSevenButton.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
		choiceEightButton.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
		choiceNineButton.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
		choiceTenButton.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));


		// list.get copies the options back in the order they were added, so choiceOne equals
		// optionOne, and so on through choiceTen.
		choiceOne = list.get(0);
		choiceTwo = list.get(1);
		choiceThree = list.get(2);
		choiceFour = list.get(3);
		choiceFive = list.get(4);
		choiceSix = list.get(5);
		choiceSeven = list.get(6);
		choiceEight = list.get(7);
		choiceNine = list.get(8);
		choiceTen = list.get(9);

		// The non-short-circuit | tests every label. If any option is three or more characters
		// long, the question drops to size 16 and overrides the size chosen from questionLength.
		// For example, options "12" and "345" give 16.
		if (choiceOne.length() >= 3 | choiceTwo.length() >= 3 | choiceThree.length() >= 3
				| choiceFour.length() >= 3 | choiceFive.length() >= 3 | choiceSix.length() >= 3 | choiceSeven.length() >= 3 |
				choiceEight.length() >= 3 | choiceNine.length() >= 3 | choiceTen.length() >= 3) {
			choiceForm.setTextSize(16);
		}

		choiceOneButton.setText(choiceOne);
		choiceTwoButton.setText(choiceTwo);
		choiceThreeButton.setText(choiceThree);
		choiceFourButton.setText(choiceFour);
		choiceFiveButton.setText(choiceFive);
		choiceSixButton.setText(choiceSix);
		choiceSevenButton.setText(choiceSeven);
		choiceEightButton.setText(choiceEight);
		choiceNineButton.setText(choiceNine);
		choiceTenButton.setText(choiceTen);
	}

	/**
	 * Each field mirrors one column of the question row. The index that binds it is in
	 * readQuestion, and the defaults stay until a row is read.
	 */
	int questionId = 0;
	String optionFour = "";
	int questionType = 0;
	String optionFive = "";
	int firstAnswerLength = 0;
	String optionSix = "";
	String firstAnswerText = "";
	String optionSeven = "";
	int secondAnswerLength = 0;
	String optionEight = "";
	String secondAnswerText = "";
    String optionNine = "";
	int hintCount = 0;
	String optionTen = "";
	String answerHint = "";
	String optionEleven = "";
	String unit = "";
	String optionTwelve = "";
	int hasWhy = 0;
	int attemptCount = 0;
	String explanation = "";
	String bestTime = "";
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
	int casual = 0;
	int correctCount = 0;
	String firstAnswerLengthText = "";
	String secondAnswerLengthText = "";


	/**
	 * Opens the cursor through gr_iqt and hands it to readQuestion, which also closes it.
	 */
	private void loadQuestion(int[] casualType) {
		Cursor cursor = database.gr_iqt(casualType);
		readQuestion(cursor);
	}

	/**
	 * 1 when a network was active or connecting at creation, otherwise 0. checon sets it once.
	 */
	int onlineFlag = 0;
	private void readQuestion(Cursor cursor) {
		// When there are several rows, each one overwrites the fields, so the last row wins. With
		// no rows, every field keeps its default and both lengths stay 0.
		if (cursor.moveToFirst()) {
			do {
				questionId = cursor.getInt(0);
				questionType = cursor.getInt(1);
				firstAnswerLength = cursor.getInt(2);
				firstAnswerText = cursor.getString(3);
				secondAnswerLength = cursor.getInt(4);
				secondAnswerText = cursor.getString(5);
				hintCount = cursor.getInt(6);
				answerHint = cursor.getString(7);
				unit = cursor.getString(8);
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
				attemptCount = cursor.getInt(26);
				bestTime = cursor.getString(27);
				subjectOne = cursor.getString(28);
				subjectTwo = cursor.getString(29);
				subjectThree = cursor.getString(30);
				nextCountOne = cursor.getInt(31);
				nextCountTwo = cursor.getInt(32);
				nextCountThree = cursor.getInt(33);
				nextCountFour = cursor.getInt(34);
				correctCount = cursor.getInt(35);
				casual = cursor.getInt(36);
			} while (cursor.moveToNext());
		}
		// Closed here once read, so the cursor from gr_iqt must not be used after this method
		// returns.
		cursor.close();

		// The lengths are kept as text for the placeholder labels that displayAnswers and the
		// reset button show.
		firstAnswerLengthText = Integer.toString(firstAnswerLength);
		secondAnswerLengthText = Integer.toString(secondAnswerLength);
	}


	private void openDatabase() {
		database = new IQdb(this);
		database.open();

	}

	@Override
	protected void onDestroy() {
		// The rewarded ad is destroyed before super.onDestroy, matching the ad-first order in
		// onPause and onResume.
		mRewardedVideoAd.destroy(this);
		super.onDestroy();
		onLowmemory();
		startRun=false;
		// Passing null clears every pending post on this handler, which ends the once-a-second
		// timer loop.
		handler.removeCallbacksAndMessages(null);
		if (whyColorAnim != null) { whyColorAnim.cancel(); }
		if (textColorAnim != null) { textColorAnim.cancel(); }
		database.close();
		if (autoNextTimer != null) autoNextTimer.cancel();
	}

	@Override
	protected void onResume() {
		mRewardedVideoAd.resume(this);
		super.onResume();
		// Reopens the database that onDestroy closes, then restores the running state that onPause
		// saved.
		database.open();
		startRun=resumeRun;
	}

	@Override
	protected void onPause() {
		mRewardedVideoAd.pause(this);
		super.onPause();
		// Saves whether the timer was running before stopping it. A question already answered,
		// with startRun false, therefore stays frozen after resume.
		resumeRun=startRun;
		startRun=false;
		// The countdown is cancelled and onResume does not restart it. After a pause, moving on
		// needs a tap on the Next button, whose listener is still bound.
		if (autoNextTimer != null) autoNextTimer.cancel();
	}


	/**
	 * Builds a fresh InterstitialAd each time the draw succeeds and shows it from onAdLoaded, so
	 * nothing appears until loading finishes.
	 */
	private void showInterstitialAd(double probability) {
		if (gy_zt(probability)) {
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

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
	/**
	 * Returns true with chance probability, because Math.random() lies in [0, 1). So 0 always
	 * gives false, 1 or more always gives true, and 0.3 gives true about three times in ten.
	 */
	public static boolean gy_zt(double probability) {
		return Math.random() < probability;
	}

	public void onLowmemory() {
		Runtime.getRuntime().gc();
	}

	private AdView adView;
	private void loadBannerAd()
	{
		// The AdView comes from the inflated layout, so this must run after setContentView.
		adView = (AdView) findViewById(R.id.bp_adv);
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		adView.loadAd(adRequest);
	}

	/**
	 * Static, so the time of the last first press is shared by every instance of this Activity.
	 */
	private static long back_pressed;
	@Override
	public void onBackPressed() {
		// A second press within 1500 ms of the last toast leaves. For a first press at t, a second
		// press at t+1200 exits, while one at t+1600 only shows the toast again.
		if (back_pressed + 1500 > System.currentTimeMillis()) super.onBackPressed();
		else exx_t();
		return;
	}

	public void exx_t() {
		Toast toast = Toast.makeText(getBaseContext(), "Press back again to exit.", Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER_HORIZONTAL,0,300);
		toast.show();
		// Recorded after the toast, so the 1500 ms window starts from this press.
		back_pressed = System.currentTimeMillis();
	}


	private RewardedVideoAd mRewardedVideoAd;
	private void loadRewardedVideoAd() {
		mRewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",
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
		// Requests the next rewarded ad as soon as one closes, so another one is loading for
		// later.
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
		// Replaces the question text. Its size here follows the string length of explanation, not
		// the stored explanationLength that showExplanation uses; for example, 60 characters gives
		// size 26.
		TextView choiceForm = (TextView) findViewById(R.id.mdi_qs);
		choiceForm.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));

		if (explanation.length() <= 40) {
			choiceForm.setTextSize(30);
		} else if (explanation.length() >= 41 & explanation.length() <= 100) {
			choiceForm.setTextSize(26);
		} else if (explanation.length() >= 101) {
			choiceForm.setTextSize(22);
		}
		// With showAnswer at its initial 1, the answer pair and a blank line come before the
		// explanation.
		if (showAnswer == 1) {
			choiceForm.setText(firstAnswerText + " " + secondAnswerText + "\n\n" + explanation);
		} else {
			choiceForm.setText(explanation);
		}
	}

	/**
	 * Filled from rd_ty in countTotals and read by launchNext to choose which Activity opens next.
	 */
	int nextType = 0;
	/**
	 * Builds the d_ao dialog. Yes dismisses it and calls showExplanation, while no only dismisses
	 * it.
	 */
	private void showRewardDialog() {
		final Dialog dialog = new Dialog(context);
		dialog.setContentView(R.layout.d_ao);

		Button yesButton = (Button) dialog.findViewById(R.id.ba_yes);
		Button noButton = (Button) dialog.findViewById(R.id.ba_no);

		yesButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				showExplanation();
			}
		});

		noButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Takes one snapshot of connectivity at creation. Later network changes do not update
	 * onlineFlag.
	 */
	public void checon() {
		if (isOnline()) {
			onlineFlag = 1;
		} else onlineFlag = 0;
	}

	/**
	 * Opened from the "?" button set up in setupWhyIcon. Choosing yes calls showExplanation, which
	 * also stops the timer and starts a 12 second countdown to the next question.
	 */
	public void openDialog() {
		final Dialog dialog = new Dialog(context);
		dialog.setContentView(R.layout.d_ao);

		Button yesButton = (Button) dialog.findViewById(R.id.ba_yes);
		Button noButton = (Button) dialog.findViewById(R.id.ba_no);

		yesButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				showExplanation();
			}
		});

		noButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	protected boolean isOnline() {
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, which this treats as
		// offline. A network that is still connecting counts as online.
		NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Header totals, filled by countTotals from IQdb counters.
	 */
	int availableCount = 0;
	int correctToday = 0;
	int totalAnsweredToday = 0;
	int totalCorrectAll = 0;
	int totalBt = 0;

	private void countTotals()
	{
		availableCount = (int) database.pr_ct();
		nextType = (int) database.rd_ty();
		correctToday = (int) database.ac_to();
		totalAnsweredToday = (int) database.an_to();
		totalCorrectAll = (int) database.tt_ac();
		totalBt = (int) database.tt_bt();

		// Despite its name, this holds correctToday, the first number in the "today" label.
		String totalAvailableString = String.valueOf(correctToday);
		String totalAnsweredTodayString = String.valueOf(totalAnsweredToday);

		TextView mli_tr = (TextView) findViewById(R.id.mli_tr);
		TextView mli_ar = (TextView) findViewById(R.id.mli_ar);
		TextView mli_at = (TextView) findViewById(R.id.mli_at);

		// Example: correctToday 3 and totalAnsweredToday 5 give the label "3 /5 today".
		mli_tr.setText(totalAvailableString + " /" + totalAnsweredTodayString + " today");
		// Divides by the fixed 501, the same total that checkEnd compares against, then truncates.
		// For example, 250 gives 49.9, cast to 49, and is shown as "49.0 % so far" because
		// averageGot is a float.
		double averageGotD = totalCorrectAll / 501.0;
		averageGotD *= 100;
		float averageGot = (int) (averageGotD);

		mli_ar.setText(averageGot + " % so far");
		// With zero or negative attempts the label keeps its layout text. 1 and 2 get words, and 3
		// or more get the number, so 4 gives "attempted 4 times".
		int ttime = attemptCount;

		if (ttime == 0)
		{
		} else if (ttime >= 1)
		{
			if (ttime == 1)
			{
				mli_at.setText("attempted once.");
			} else if (ttime == 2)
			{
				mli_at.setText("attempted twice.");
			} else
			{
				mli_at.setText("attempted " + String.valueOf(ttime) + " times");
			}
		}
	}

	private void bindSkipButton()
	{
		// Skip moves on through launchNext without touching any stored counter. The submit handler
		// later relabels or disables this same button.
		final Button bt_sk = (Button) findViewById(R.id.bt_sk);
		bt_sk.setEnabled(true);
		bt_sk.setText("skip");
		bt_sk.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				launchNext(2);
			}
		});
	}

	/**
	 * Each field mirrors one column of the daily-test row at the index given in readTodayTest.
	 * checkDate reads todayCd and firstDayAccess from it.
	 */
	int todayId = 0;
	int todayCategory = 0;
	long todayCd = 0;
	int todayCleared = 0;
	long firstDayAccess = 0;
	int requiredScore = 0;
	int todayQuestionCount = 0;
	String todayExtraOne = "";
	int todayQuantity = 0;
	String todayExtraTwo = "";
	int todayTotalAnswered = 0;
	String todayExtraThree = "";
	int todayTargetRight = 0;
	int todayExtraIntOne = 0;
	int todayAttempts = 0;
	int todayExtraIntTwo = 0;
	int todayActive = 0;
	int todayExtraIntThree = 0;
	int todayBestTime = 0;
	int todayExtraIntFour = 0;
	int todayCorrect = 0;
	long todayExtraDate = 0;


	private void loadTodayTest() {
		Cursor cursor = database.gd_tt();
		readTodayTest(cursor);
	}

	private void readTodayTest(Cursor cursor) {
		// The column order differs from the order the fields are declared in, so the indexes here
		// are what bind each field. The last row wins, and with no rows the fields stay 0, which
		// checkDate treats as a first visit.
		if (cursor.moveToFirst()) {
			do {
				todayId = cursor.getInt(0);
				todayCd = cursor.getLong(1);
				firstDayAccess = cursor.getLong(2);
				todayQuestionCount = cursor.getInt(3);
				todayQuantity = cursor.getInt(4);
				todayTotalAnswered = cursor.getInt(5);
				todayTargetRight = cursor.getInt(6);
				todayAttempts = cursor.getInt(7);
				todayActive = cursor.getInt(8);
				todayBestTime = cursor.getInt(9);
				todayCorrect = cursor.getInt(10);
				todayCategory = cursor.getInt(11);
				todayCleared = cursor.getInt(12);
				requiredScore = cursor.getInt(13);
				todayExtraOne = cursor.getString(14);
				todayExtraTwo = cursor.getString(15);
				todayExtraThree = cursor.getString(16);
				todayExtraIntOne = cursor.getInt(17);
				todayExtraIntTwo = cursor.getInt(18);
				todayExtraIntThree = cursor.getInt(19);
				todayExtraIntFour = cursor.getInt(20);
				todayExtraDate = cursor.getLong(21);
			} while (cursor.moveToNext());
		}
		cursor.close();
	}

	private long timeInMillis;
	private void checkDate()
	{
		// Converts the current time to whole seconds, so 1500 ms becomes 1, and lets ml_tjd turn
		// that into newJD for comparison with todayCd.
		timeInMillis = Calendar.getInstance().getTimeInMillis();
		long omsTime = timeInMillis;
		long second = omsTime / 1000;

		long newJD = database.ml_tjd(second);

		// A firstDayAccess of 0 sends newJD to u_fda and u_cd. The in-memory todayCd is not
		// updated here, so a first visit with a stored todayCd that differs from newJD also takes
		// the else branch below and calls u_cd again.
		if (firstDayAccess==0)
		{
			database.u_fda(newJD);
			database.u_cd(newJD);
		}

		// When the stored value equals newJD, u_cas gets 9. Otherwise u_cd is updated and u_cas
		// gets 7. The second test is the exact complement of the first, so exactly one branch
		// runs.
		if (todayCd==newJD)
		{
			database.u_cas(9L);

		} else if (todayCd!=newJD)
		{
			database.u_cd(newJD);
			database.u_cas(7L);

		}
	}

	private void bindClickListeners() {
		final TextView m_one = (TextView) findViewById(R.id.mad_one);
		final TextView m_two = (TextView) findViewById(R.id.mad_two);

		final Button choiceOneButton = (Button) findViewById(R.id.op_one);
		final Button choiceTwoButton = (Button) findViewById(R.id.op_two);
		final Button choiceThreeButton = (Button) findViewById(R.id.op_thr);
		final Button choiceFourButton = (Button) findViewById(R.id.op_fou);
		final Button choiceFiveButton = (Button) findViewById(R.id.op_fiv);
		final Button choiceSixButton = (Button) findViewById(R.id.op_six);
		final Button choiceSevenButton = (Button) findViewById(R.id.op_sev);
		final Button choiceEightButton = (Button) findViewById(R.id.op_eig);
		final Button choiceNineButton = (Button) findViewById(R.id.op_nin);
		final Button choiceTenButton = (Button) findViewById(R.id.op_ten);

		final Button btrs = (Button) findViewById(R.id.bt_rs);
		final Button btsm = (Button) findViewById(R.id.bt_sm);

		// Submit stays disabled until the second answer reaches secondAnswerLength.
		btsm.setEnabled(false);

		// With | both tests run. If either length is 7 or less, both labels use size 26, and only
		// when both exceed 7 do they drop to 18. For example, lengths 3 and 12 give 26.
		if (firstAnswerLength <= 7 | secondAnswerLength <= 7)
		{
			m_one.setTextSize(textSizeLarge);
			m_two.setTextSize(textSizeLarge);
		} else
		{
			m_one.setTextSize(textSizeSmall);
			m_two.setTextSize(textSizeSmall);
		}

		// Reset starts disabled. res_b enables it on the first tap of any choice.
		btrs.setBackgroundColor(getResources().getColor(R.color.dgy));
		btrs.setTextColor(getApplication().getResources().getColor(R.color.lgy));
		btrs.setText("reset");
		btrs.setEnabled(false);

		// Taps build two answers in turn. In state 0 each tap appends to firstAnswer until its
		// length reaches firstAnswerLength. The next tap starts secondAnswer with that choice and
		// switches to state 1. Lengths are string lengths, so a multi-character choice counts as
		// several. Example with firstAnswerLength 2 and secondAnswerLength 3: taps 4, 7, 1, 5, 9 give
		// firstAnswer "47", then secondAnswer "1", "15", "159", and "159" enables submit.
		choiceOneButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Every tap first enables reset through res_b, which also attaches a new reset
				// listener.
				res_b();
				if (currentSelection == 0)
				{
					m_one.setTextColor(getApplication().getResources().getColor(R.color.twb));
					// The length check runs before the append, so the tap after firstAnswer is
					// full goes to secondAnswer. A multi-character choice can overshoot: with
					// length 2, appending "12" to "4" gives "412".
					if (firstAnswer.length() >= firstAnswerLength)
					{
						secondAnswer = choiceOne;
						currentSelection = 1;
						m_two.setTextColor(getApplication().getResources().getColor(R.color.twb));
						m_two.setText(choiceOne);
						// One choice can complete secondAnswer at once. For example,
						// secondAnswerLength 1 with choice "7" enables submit on the same tap that
						// switches state.
						if (secondAnswer.length() == secondAnswerLength)
						{
							btsm.setTextColor(getApplication().getResources().getColor(R.color.grn));
							btsm.setEnabled(true);
							// showResult only attaches the submit listener. The answers are
							// compared when submit is tapped.
							showResult();
						}
					} else
					{
						firstAnswer = firstAnswer + choiceOne;
						m_one.setText(firstAnswer);
					}
				} else if (currentSelection == 1)
				{
					m_one.setTextColor(getApplication().getResources().getColor(R.color.twb));
					m_two.setTextColor(getApplication().getResources().getColor(R.color.twb));
					// In state 1 the tap that makes secondAnswer exactly secondAnswerLength long
					// enables submit and binds its handler. Any further tap is dropped and the
					// current text is shown again. The tap that switches from state 0 makes the
					// same check for an answer of one character.
					if (((secondAnswer.length() + 1) < secondAnswerLength))
					{
						secondAnswer = secondAnswer + choiceOne;
						m_two.setText(secondAnswer);
					} else if (((secondAnswer.length() + 1) == secondAnswerLength))
					{
						secondAnswer = secondAnswer + choiceOne;
						m_two.setText(secondAnswer);
						btsm.setTextColor(getApplication().getResources().getColor(R.color.grn));
						btsm.setEnabled(true);

						showResult();
					} else if (((secondAnswer.length() + 1) > secondAnswerLength))
					{
						m_two.setText(secondAnswer);
					}
				}
			}
		});

		// Same two-state logic as the first choice, appending choiceTwo.
		choiceTwoButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				res_b();
				if (currentSelection == 0)
				{
					m_one.setTextColor(getApplication().getResources().getColor(R.color.twb));
					if (firstAnswer.length() >= firstAnswerLength)
					{
						secondAnswer = choiceTwo;
						currentSelection = 1;
						m_two.setTextColor(getApplication().getResources().getColor(R.color.twb));
						m_two.setText(choiceTwo);
						if (secondAnswer.length() == secondAnswerLength)
						{
							btsm.setTextColor(getApplication().getResources().getColor(R.color.grn));
							btsm.setEnabled(true);
							showResult();
						}
					} else
					{
						firstAnswer = firstAnswer + choiceTwo;
						m_one.setText(firstAnswer);
					}
				} else if (currentSelection == 1)
				{
					m_one.setTextColor(getApplication().getResources().getColor(R.color.twb));
					m_two.setTextColor(getApplication().getResources().getColor(R.color.twb));
					if (((secondAnswer.length() + 1) < secondAnswerLength))
					{
						secondAnswer = secondAnswer + choiceTwo;
						m_two.setText(secondAnswer);
					} else if (((secondAnswer.length() + 1) == secondAnswerLength))
					{
						secondAnswer = secondAnswer + choiceTwo;
						m_two.setText(secondAnswer);
						btsm.setTextColor(getApplication().getResources().getColor(R.color.grn));
						btsm.setEnabled(true);

						showResult();
					} else if (((secondAnswer.length() + 1) > secondAnswerLength))
					{
						m_two.setText(secondAnswer);
					}
				}
			}
		});

		// Same two-state logic as the first choice, appending choiceThree.
		choiceThreeButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				res_b();
				if (currentSelection == 0)
				{
					m_one.setTextColor(getApplication().getResources().getColor(R.color.twb));
					if (firstAnswer.length() >= firstAnswerLength)
					{
						secondAnswer = choiceThree;
						currentSelection = 1;
						m_two.setTextColor(getApplication().getResources().getColor(R.color.twb));
						m_two.setText(choiceThree);
						if (secondAnswer.length() == secondAnswerLength)
						{
							btsm.setTextColor(getApplication().getResources().getColor(R.color.grn));
							btsm.setEnabled(true);
							showResult();
						}
					} else
					{
						firstAnswer = firstAnswer + choiceThree;
						m_one.setText(firstAnswer);
					}
				} else if (currentSelection == 1)
				{
					m_one.setTextColor(getApplication().getResources().getColor(R.color.twb));
					m_two.setTextColor(getApplication().getResources().getColor(R.color.twb));
					if (((secondAnswer.length() + 1) < secondAnswerLength))
					{
						secondAnswer = secondAnswer + choiceThree;
						m_two.setText(secondAnswer);
					} else if (((secondAnswer.length() + 1) == secondAnswerLength))
					{
						secondAnswer = secondAnswer + choiceThree;
						m_two.setText(secondAnswer);
						btsm.setTextColor(getApplication().getResources().getColor(R.color.grn));
						btsm.setEnabled(true);

						showResult();
					} else if (((secondAnswer.length() + 1) > secondAnswerLength))
					{
						m_two.setText(secondAnswer);
					}
				}
			}
		});

		// Same two-state logic as the first choice, appending choiceFour.
		choiceFourButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				res_b();
				if (currentSelection == 0)
				{
					m_one.setTextColor(getApplication().getResources().getColor(R.color.twb));
					if (firstAnswer.length() >= firstAnswerLength)
					{
						secondAnswer = choiceFour;
						currentSelection = 1;
						m_two.setTextColor(getApplication().getResources().getColor(R.color.twb));
						m_two.setText(choiceFour);
						if (secondAnswer.length() == secondAnswerLength)
						{
							btsm.setTextColor(getApplication().getResources().getColor(R.color.grn));
							btsm.setEnabled(true);
							showResult();
						}
					} else
					{
						firstAnswer = firstAnswer + choiceFour;
						m_one.setText(firstAnswer);
					}
				} else if (currentSelection == 1)
				{
					m_one.setTextColor(getApplication().getResources().getColor(R.color.twb));
					m_two.setTextColor(getApplication().getResources().getColor(R.color.twb));
					if (((secondAnswer.length() + 1) < secondAnswerLength))
					{
						secondAnswer = secondAnswer + choiceFour;
						m_two.setText(secondAnswer);
					} else if (((secondAnswer.length() + 1) == secondAnswerLength))
					{
						secondAnswer = secondAnswer + choiceFour;
						m_two.setText(secondAnswer);
						btsm.setTextColor(getApplication().getResources().getColor(R.color.grn));
						btsm.setEnabled(true);

						showResult();
					} else if (((secondAnswer.length() + 1) > secondAnswerLength))
					{
						m_two.setText(secondAnswer);
					}
				}
			}
		});

		// Same two-state logic, appending choiceFive, except that state 1 leaves the label colours
		// alone.
		choiceFiveButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				res_b();
				if (currentSelection == 0)
				{
					m_one.setTextColor(getApplication().getResources().getColor(R.color.twb));
					if (firstAnswer.length() >= firstAnswerLength)
					{
						secondAnswer = choiceFive;
						currentSelection = 1;
						m_two.setTextColor(getApplication().getResources().getColor(R.color.twb));
						m_two.setText(choiceFive);
						if (secondAnswer.length() == secondAnswerLength)
						{
							btsm.setTextColor(getApplication().getResources().getColor(R.color.grn));
							btsm.setEnabled(true);
							showResult();
						}
					} else
					{
						firstAnswer = firstAnswer + choiceFive;
						m_one.setText(firstAnswer);
					}
				} else if (currentSelection == 1)
				{
					// Unlike choices one to four, this branch does not recolour the labels. Both
					// already switched to twb when state 1 was entered, and reset is the only way
					// back to state 0.
					if (((secondAnswer.length() + 1) < secondAnswerLength))
					{
						secondAnswer = secondAnswer + choiceFive;
						m_two.setText(secondAnswer);
					} else if (((secondAnswer.length() + 1) == secondAnswerLength))
					{
						secondAnswer = secondAnswer + choiceFive;
						m_two.setText(secondAnswer);
						btsm.setTextColor(getApplication().getResources().getColor(R.color.grn));
						btsm.setEnabled(true);

						showResult();
					} else if (((secondAnswer.length() + 1) > secondAnswerLength))
					{
						m_two.setText(secondAnswer);
					}
				}
			}
		});

		// Same logic as choiceFive, appending choiceSix.
		choiceSixButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				res_b();
				if (currentSelection == 0)
				{
					m_one.setTextColor(getApplication().getResources().getColor(R.color.twb));
					if (firstAnswer.length() >= firstAnswerLength)
					{
						secondAnswer = choiceSix;
						currentSelection = 1;
						m_two.setTextColor(getApplication().getResources().getColor(R.color.twb));
						m_two.setText(choiceSix);
						if (secondAnswer.length() == secondAnswerLength)
						{
							btsm.setTextColor(getApplication().getResources().getColor(R.color.grn));
							btsm.setEnabled(true);
							showResult();
						}
					} else
					{
						firstAnswer = firstAnswer + choiceSix;
						m_one.setText(firstAnswer);
					}
				} else if (currentSelection == 1)
				{
					if (((secondAnswer.length() + 1) < secondAnswerLength))
					{
						secondAnswer = secondAnswer + choiceSix;
						m_two.setText(secondAnswer);
					} else if (((secondAnswer.length() + 1) == secondAnswerLength))
					{
						secondAnswer = secondAnswer + choiceSix;
						m_two.setText(secondAnswer);
						btsm.setTextColor(getApplication().getResources().getColor(R.color.grn));
						btsm.setEnabled(true);

						showResult();
					} else if (((secondAnswer.length() + 1) > secondAnswerLength))
					{
						m_two.setText(secondAnswer);
					}
				}
			}
		});

		// Same logic as choiceFive, appending choiceSeven.
		choiceSevenButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				res_b();
				if (currentSelection == 0)
				{
					m_one.setTextColor(getApplication().getResources().getColor(R.color.twb));
					if (firstAnswer.length() >= firstAnswerLength)
					{
						secondAnswer = choiceSeven;
						currentSelection = 1;
						m_two.setTextColor(getApplication().getResources().getColor(R.color.twb));
						m_two.setText(choiceSeven);
						if (secondAnswer.length() == secondAnswerLength)
						{
							btsm.setTextColor(getApplication().getResources().getColor(R.color.grn));
							btsm.setEnabled(true);
							showResult();
						}
					} else
					{
						firstAnswer = firstAnswer + choiceSeven;
						m_one.setText(firstAnswer);
					}
				} else if (currentSelection == 1)
				{
					if (((secondAnswer.length() + 1) < secondAnswerLength))
					{
						secondAnswer = secondAnswer + choiceSeven;
						m_two.setText(secondAnswer);
					} else if (((secondAnswer.length() + 1) == secondAnswerLength))
					{
						secondAnswer = secondAnswer + choiceSeven;
						m_two.setText(secondAnswer);
						btsm.setTextColor(getApplication().getResources().getColor(R.color.grn));
						btsm.setEnabled(true);

						showResult();
					} else if (((secondAnswer.length() + 1) > secondAnswerLength))
					{
						m_two.setText(secondAnswer);
					}
				}
			}
		});

		// Same logic as choiceFive, appending choiceEight.
		choiceEightButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				res_b();
				if (currentSelection == 0)
				{
					m_one.setTextColor(getApplication().getResources().getColor(R.color.twb));
					if (firstAnswer.length() >= firstAnswerLength)
					{
						secondAnswer = choiceEight;
						currentSelection = 1;
						m_two.setTextColor(getApplication().getResources().getColor(R.color.twb));
						m_two.setText(choiceEight);
						if (secondAnswer.length() == secondAnswerLength)
						{
							btsm.setTextColor(getApplication().getResources().getColor(R.color.grn));
							btsm.setEnabled(true);
							showResult();
						}
					} else
					{
						firstAnswer = firstAnswer + choiceEight;
						m_one.setText(firstAnswer);
					}
				} else if (currentSelection == 1)
				{
					if (((secondAnswer.length() + 1) < secondAnswerLength))
					{
						secondAnswer = secondAnswer + choiceEight;
						m_two.setText(secondAnswer);
					} else if (((secondAnswer.length() + 1) == secondAnswerLength))
					{
						secondAnswer = secondAnswer + choiceEight;
						m_two.setText(secondAnswer);
						btsm.setTextColor(getApplication().getResources().getColor(R.color.grn));
						btsm.setEnabled(true);

						showResult();
					} else if (((secondAnswer.length() + 1) > secondAnswerLength))
					{
						m_two.setText(secondAnswer);
					}
				}
			}
		});

		// Same logic as choiceFive, appending choiceNine.
		choiceNineButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				res_b();
				if (currentSelection == 0)
				{
					m_one.setTextColor(getApplication().getResources().getColor(R.color.twb));
					if (firstAnswer.length() >= firstAnswerLength)
					{
						secondAnswer = choiceNine;
						currentSelection = 1;
						m_two.setTextColor(getApplication().getResources().getColor(R.color.twb));
						m_two.setText(choiceNine);
						if (secondAnswer.length() == secondAnswerLength)
						{
							btsm.setTextColor(getApplication().getResources().getColor(R.color.grn));
							btsm.setEnabled(true);
							showResult();
						}
					} else
					{
						firstAnswer = firstAnswer + choiceNine;
						m_one.setText(firstAnswer);
					}
				} else if (currentSelection == 1)
				{
					if (((secondAnswer.length() + 1) < secondAnswerLength))
					{
						secondAnswer = secondAnswer + choiceNine;
						m_two.setText(secondAnswer);
					} else if (((secondAnswer.length() + 1) == secondAnswerLength))
					{
						secondAnswer = secondAnswer + choiceNine;
						m_two.setText(secondAnswer);
						btsm.setTextColor(getApplication().getResources().getColor(R.color.grn));
						btsm.setEnabled(true);

						showResult();
					} else if (((secondAnswer.length() + 1) > secondAnswerLength))
					{
						m_two.setText(secondAnswer);
					}
				}
			}
		});

		// Same logic as choiceFive, appending choiceTen.
		choiceTenButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				res_b();
				if (currentSelection == 0)
				{
					m_one.setTextColor(getApplication().getResources().getColor(R.color.twb));
					if (firstAnswer.length() >= firstAnswerLength)
					{
						secondAnswer = choiceTen;
						currentSelection = 1;
						m_two.setTextColor(getApplication().getResources().getColor(R.color.twb));
						m_two.setText(choiceTen);
						if (secondAnswer.length() == secondAnswerLength)
						{
							btsm.setTextColor(getApplication().getResources().getColor(R.color.grn));
							btsm.setEnabled(true);
							showResult();
						}
					} else
					{
						firstAnswer = firstAnswer + choiceTen;
						m_one.setText(firstAnswer);
					}
				} else if (currentSelection == 1)
				{
					if (((secondAnswer.length() + 1) < secondAnswerLength))
					{
						secondAnswer = secondAnswer + choiceTen;
						m_two.setText(secondAnswer);
					} else if (((secondAnswer.length() + 1) == secondAnswerLength))
					{
						secondAnswer = secondAnswer + choiceTen;
						m_two.setText(secondAnswer);
						btsm.setTextColor(getApplication().getResources().getColor(R.color.grn));
						btsm.setEnabled(true);

						showResult();
					} else if (((secondAnswer.length() + 1) > secondAnswerLength))
					{
						m_two.setText(secondAnswer);
					}
				}
			}
		});
	}

	private void res_b()
	{
		// Called on every choice tap, so the reset listener is replaced each time. Reset becomes
		// enabled here, not in bindClickListeners.
		final Button btrs = (Button) findViewById(R.id.bt_rs);
		btrs.setBackgroundColor(getResources().getColor(R.color.dgy));
		btrs.setTextColor(getApplication().getResources().getColor(R.color.amw));
		btrs.setText("reset");
		btrs.setEnabled(true);

		btrs.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				final Button btsm = (Button) findViewById(R.id.bt_sm);
				final TextView m_one = (TextView) findViewById(R.id.mad_one);
				final TextView m_two = (TextView) findViewById(R.id.mad_two);

				// Returns to state 0 with both answers empty and the placeholders showing the
				// required lengths. Submit is greyed and disabled until a second answer is
				// completed again.
				currentSelection = 0;
				firstAnswer = "";
				secondAnswer = "";

				m_one.setTextColor(getApplication().getResources().getColor(R.color.lgy));
				m_two.setTextColor(getApplication().getResources().getColor(R.color.lgy));

				m_one.setText(firstAnswerLengthText);
				m_two.setText(secondAnswerLengthText);
				btsm.setTextColor(getApplication().getResources().getColor(R.color.lgy));
				btsm.setEnabled(false);

				btrs.setBackgroundColor(getResources().getColor(R.color.dgy));
				btrs.setTextColor(getApplication().getResources().getColor(R.color.lgy));
				btrs.setText("reset");
				btrs.setEnabled(false);
			}
		});
	}


	private void showResult()
	{
		// Attaches the grading listener to submit. It is called each time secondAnswer reaches its
		// length, and each call replaces the earlier listener.
		final Button btsm = (Button) findViewById(R.id.bt_sm);
		final TextView choiceForm = (TextView) findViewById(R.id.mdi_qs);
		final Button btsk = (Button) findViewById(R.id.bt_sk);
		final TextView recoQ = (TextView) findViewById(R.id.mad_one);
		final TextView txtype = (TextView) findViewById(R.id.mad_two);
		final Button btrs = (Button) findViewById(R.id.bt_rs);
		final Button choiceOneButton = (Button) findViewById(R.id.op_one);
		final Button choiceTwoButton = (Button) findViewById(R.id.op_two);
		final Button choiceThreeButton = (Button) findViewById(R.id.op_thr);
		final Button choiceFourButton = (Button) findViewById(R.id.op_fou);
		final Button choiceFiveButton = (Button) findViewById(R.id.op_fiv);
		final Button choiceSixButton = (Button) findViewById(R.id.op_six);
		final Button choiceSevenButton = (Button) findViewById(R.id.op_sev);
		final Button choiceEightButton = (Button) findViewById(R.id.op_eig);
		final Button choiceNineButton = (Button) findViewById(R.id.op_nin);
		final Button choiceTenButton = (Button) findViewById(R.id.op_ten);

		btsm.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Stops the timer first, so seconds holds the time spent, which the correct branch
				// passes to u_bt.
				startRun=false;
				recoQ.setTextColor(getApplication().getResources().getColor(R.color.amw));
				txtype.setTextColor(getApplication().getResources().getColor(R.color.amw));
				// All ten choices and reset are disabled, so the answers cannot change after
				// grading.
				choiceOneButton.setEnabled(false);
				choiceTwoButton.setEnabled(false);
				choiceThreeButton.setEnabled(false);
				choiceFourButton.setEnabled(false);
				choiceFiveButton.setEnabled(false);
				choiceSixButton.setEnabled(false);
				choiceSevenButton.setEnabled(false);
				choiceEightButton.setEnabled(false);
				choiceNineButton.setEnabled(false);
				choiceTenButton.setEnabled(false);
				btrs.setBackgroundColor(getResources().getColor(R.color.ngy));
				btrs.setText("");
				btrs.setEnabled(false);

				// Both answers may be given in either order
				if (!(firstAnswerText.equals(firstAnswer) & secondAnswerText.equals(secondAnswer))
						&& !(firstAnswerText.equals(secondAnswer) & secondAnswerText.equals(firstAnswer)))
				{
					// Example: a stored pair "12" and "7" accepts "12"/"7" or "7"/"12". Any other
					// pair reaches this branch.
					Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pop);
					choiceForm.startAnimation(animation);
					choiceForm.setTextSize(38);
					choiceForm.setTextColor(getApplication().getResources().getColor(R.color.ugy));
					choiceForm.setText("Incorrect ");
					// attemptCount is the value read at load, so the stored count becomes that
					// plus one, for example 4 becomes 5.
					long timValue = attemptCount + 1;
					long[] timArgs = {questionId, timValue};
					database.u_tim(timArgs);

					btsk.setText(" ");
					btsk.setEnabled(false);
					btsk.setBackgroundColor(getResources().getColor(R.color.ngy));
				} else
				{
					Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pop);
					choiceForm.startAnimation(animation);
					choiceForm.setTextSize(38);
					choiceForm.setTextColor(getApplication().getResources().getColor(R.color.grn));
					choiceForm.setText("Correct");

					// The frozen elapsed seconds go to u_bt together with questionId.
					long[] bestArgs = {questionId, seconds};
					database.u_bt(bestArgs);
					long timValue = attemptCount + 1;
					long[] timArgs = {questionId, timValue};
					database.u_tim(timArgs);
					// correctCount also comes from the loaded row, so the value written is that
					// count plus one.
					long tacValue = correctCount + 1;
					long[] tacArgs = {questionId, tacValue};
					database.u_tac(tacArgs);

					// The why button appears only when the row has hasWhy 1 and a network was
					// active at creation. Otherwise the skip button is blanked and disabled, as
					// after a wrong answer.
					if (hasWhy ==1 & onlineFlag==1)
					{
						btsk.setBackgroundColor(getResources().getColor(R.color.ngy));
						btsk.setText("the why.");
						textColorAnim = ObjectAnimator.ofInt(btsk, "textColor", new int[] {getApplication().getResources().getColor(R.color.ugy), getApplication().getResources().getColor(R.color.lgy) });
						textColorAnim.setDuration(2000);
						textColorAnim.setEvaluator(new ArgbEvaluator());
						textColorAnim.setRepeatCount(Animation.INFINITE);
						textColorAnim.setRepeatMode(Animation.REVERSE);
						textColorAnim.start();
						whyColorAnim = textColorAnim;
						setupWhyButton();
					} else
					{
						btsk.setText(" ");
						btsk.setEnabled(false);
						btsk.setBackgroundColor(getResources().getColor(R.color.ngy));
					}
				}
				// Runs after either branch, so correct and incorrect answers both turn submit into
				// a flashing Next button.
				Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.op_sa);
				btsm.startAnimation(animation);

				// This replaces the animator held in textColorAnim. The earlier "the why."
				// animator keeps running, held in whyColorAnim for onDestroy.
				textColorAnim = ObjectAnimator.ofInt(btsm, "textColor", new int[] {getApplication().getResources().getColor(R.color.svr), getApplication().getResources().getColor(R.color.grn) });
				textColorAnim.setDuration(1000);
				textColorAnim.setEvaluator(new ArgbEvaluator());
				textColorAnim.setRepeatCount(Animation.INFINITE);
				textColorAnim.setRepeatMode(Animation.REVERSE);
				textColorAnim.start();
				btsm.setText("Next >");

				// Replaces the grading listener, so a second tap on this button moves on instead
				// of grading again.
				bindNextQuestion(1);

				// Moves on by itself after five seconds, unless showExplanation restarts the
				// countdown with 12 seconds.
				startAutoNext(5000);

			}
		});
	}

	private void setupWhyButton() {
		final Button btsk = (Button) findViewById(R.id.bt_sk);
		// Re-enables the former skip button. A tap now shows the explanation once and then
		// disables the button.
		btsk.setEnabled(true);

		btsk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Random rand = new Random();
				int  n = rand.nextInt(10) + 1;
				if (n <=2) {
					showExplanation();
					btsk.setEnabled(false);
				} else {
					showExplanation();
					btsk.setEnabled(false);
				}
			}
		});
	}


	private void showExplanation()
	{
		final TextView choiceForm = (TextView) findViewById(R.id.mdi_qs);

		// Sized by the stored explanationLength: 30 or less gives 26, 31 to 60 gives 24, and 61 or
		// more gives 18.
		if (explanationLength <= 30) {
			choiceForm.setTextSize(textSizeLarge);
		} else if (explanationLength >= 31 & explanationLength <= 60) {
			choiceForm.setTextSize(textSizeMedium);
		} else if (explanationLength >= 61) {
			choiceForm.setTextSize(textSizeSmall);
		}

		choiceForm.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.app12));
		choiceForm.setText("Ans " + firstAnswerText + " & " + secondAnswerText + "\n\n" + explanation);

		// Stops the timer and restarts the countdown at 12 seconds, which replaces the five second
		// one started on submit.
		startRun=false;
		startAutoNext(12000);
	}

	/**
	 * The int is handed to launchNext unchanged. onTick calls this every second with the countdown
	 * length, rebinding the same action.
	 */
	private void bindNextQuestion(final int probability)
	{
		final Button btsm = (Button) findViewById(R.id.bt_sm);
		btsm.setEnabled(true);
		btsm.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				launchNext(probability);
			}
		});
	}


	private void startAutoNext(final int countdown)
	{
		// Cancelling first keeps only one countdown alive, so a second call does not make two
		// onFinish calls race to launchNext.
		if (autoNextTimer != null) { autoNextTimer.cancel(); }
		autoNextTimer = new CountDownTimer(countdown, 1000)
		{
			public void onTick(long millisUntilFinished)
			{
				final Button btsm = (Button) findViewById(R.id.bt_sm);
				// Formats the remaining milliseconds as the seconds field of a Date. Under a
				// minute this is the number of seconds left, so 4200 ms shows "next in 4s".
				SimpleDateFormat dateFormat = new SimpleDateFormat("s");
				Date dues = new Date(millisUntilFinished);
				String war = dateFormat.format(dues);
				btsm.setText("next in " + war + "s");
				// Rebinds the submit listener on every tick, so a tap during the countdown calls
				// launchNext the same way onFinish does.
				bindNextQuestion(countdown);
			}

			public void onFinish()
			{
				// Reached only if the countdown was not cancelled by a tap, a pause or onDestroy.
				launchNext(countdown);
			}
		}.start();
	}
	private void launchNext(int i)
	{
		// Cancelling first stops a pending onFinish from calling launchNext a second time after a
		// tap has already moved on.
		if(autoNextTimer != null)
		{
			autoNextTimer.cancel();
		}
		// The target depends only on nextType from rd_ty. A value that matches no branch leaves
		// this Activity open with its listeners still bound.
		if (nextType == 1102)
		{
			Intent intent = new Intent(this,Otent.class);
			// CLEAR_TOP plus finish() means this Activity is not left on the back stack behind the
			// next one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();

		} else if (nextType == 141)
		{
			Intent intent = new Intent(this,Ofou.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();

		} else if (nextType == 151)
		{
			Intent intent = new Intent(this,Ofiv.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();

		} else if (nextType == 161)
		{
			Intent intent = new Intent(this,Osix.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();

		} else if (nextType == 162)
		{
			Intent intent = new Intent(this,Osixt.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();

		} else if (nextType == 181)
		{
			Intent intent = new Intent(this, Oeig.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();

		} else if (nextType == 2101)
		{
			Intent intent = new Intent(this, Tten.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();

		} else if (nextType == 2102)
		{
			// Opening this same class again runs onCreate afresh and loads a question row through
			// gr_iqt.
			Intent intent = new Intent(this,Ttent.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();

		} else if (nextType == 2121)
		{
			Intent intent = new Intent(this,Ttwe.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();

		} else if (nextType == 2122)
		{
			Intent intent = new Intent(this,Ttwet.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();

		} else if (nextType == 2121)
		{
			Intent intent = new Intent(this,Ttwe.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();

		} else if (nextType == 241)
		{
			Intent intent = new Intent(this,Tfou.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();

		} else if (nextType == 251)
		{
			Intent intent = new Intent(this,Tfiv.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();

		} else if (nextType == 281)
		{
			Intent intent = new Intent(this,Teig.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();

		} else if (nextType == 282)
		{
			Intent intent = new Intent(this,Teigt.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();

		} else if (nextType == 2129)
		{
			Intent intent = new Intent(this,Ttweh.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();

		}
	}

	private void checkEnd()
	{
		// When ck_end reports exactly 501, rs_tt is called. 501 is the same fixed total that
		// countTotals divides by.
		int endCount = (int) database.ck_end();

		if (endCount == 501)
		{
			database.rs_tt();
		}
	}

	private void setupWhyIcon()
	{
		final Button tich = (Button) findViewById(R.id.mdi_tc);
		// Enables "?" only when both flags are 1. hasWhy 0 blanks and disables it, while hasWhy 1
		// with no network leaves the button as the layout defined it.
		if (hasWhy == 1 & onlineFlag==1)
		{
			tich.setEnabled(true);
			tich.setText("?");
			tich.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v)
				{
					openDialog();
				}
			});
		} else if (hasWhy == 0)
		{
			tich.setEnabled(false);
			tich.setText(" ");
		}
	}

}

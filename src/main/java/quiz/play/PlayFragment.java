/*
 * Runs one timed quiz level: it loads a question bank for the selected level, shows each question
 * with its four options in shuffled order, and counts down a QuestionTimer for each one. A tap on
 * an option records an Answer in the static answerHistory, scores it (+5 right, −2 wrong), marks
 * the right option, and posts advanceRunnable, which resets the option views and calls
 * loadQuestion for the advanced questionIndex. Four lifelines (audience poll, fifty-fifty, skip,
 * timer reset) each cost 4 coins and open a reward-ad dialog when coins run short. When the index
 * reaches the question count, or time runs out on the last question, finishLevel stores the
 * results, awards coins and replaces this fragment with ResultFragment. onTick writes the time
 * left into remainingTime, which onResume and the reward dialog read to continue a stopped
 * question with a fresh QuestionTimer.
 */
package quiz.play;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.quiz.salahnasser.AppController;
import com.quiz.salahnasser.AppConfig;
import com.quiz.salahnasser.R;
import com.quiz.salahnasser.activity.SettingActivity;
import com.quiz.salahnasser.helper.CircularProgressIndicator;
import com.quiz.salahnasser.helper.CircularProgressIndicator2;
import com.quiz.salahnasser.menuActivity;
import model.Answer;
import model.QuestionBank;
import util.GamePrefs;
import util.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlayFragment extends Fragment implements View.OnClickListener {

    /**
     * Static, so it is reachable without an instance. It is replaced with a newly loaded bank each
     * time bindViews runs.
     */
    public static QuestionBank questionBank;

    private TextView levelText;
    private TextView question_text, currentQuestionNumber;
    private TextView option_One, option_Two, option_Three, option_Four;

    private final String logTag = "MainActivity";
    /**
     * Position in questionBank of the question on screen. An answer, a skip or a timer finish
     * moves it on by one before loadQuestion reads it, and resetGame puts it back to 0.
     */
    private int questionIndex = 0;
    /**
     * Position 1 to 4 of the option whose text matches the current answer, recomputed by the
     * audience poll and fifty-fifty before use; it stays 0 when no shown option matches.
     */
    private int correctOption = 0;
    /**
     * Highest unlocked level, read from GamePrefs in bindViews. Being static, it keeps its value
     * across fragment instances until bindViews reads it again.
     */
    private static int currentLevel = 1;
    /**
     * Loaded from GamePrefs in bindViews, so the score carries over from earlier levels; +5 per
     * right answer and −2 per wrong one.
     */
    private int totalScore = 0;
    /**
     * Moves by the same +5 and −2 steps as totalScore, so it holds a score-like sum rather than a
     * count of questions.
     */
    private int questionsCompleted = 0;
    /**
     * Starts at 0 for each game because bindViews does not load it; saveProgress stores it under
     * "last_level_score".
     */
    private int lastLevelScore = 0;
    /**
     * The initial 6 is shown only until bindViews replaces coins with the stored count; lastReward
     * is set by finishLevel from the number of right answers.
     */
    public int coins =6,lastReward = 6;

    TextView scoreText,trueQuestion_text,falseQuestion_text,coinsText;
    private int correctCount = 0;
    private int wrongCount = 0;

    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment; advanceRunnable is posted and removed through it.
     */
    private final Handler handler = new Handler();

    /**
     * Assigned in onCreateView from the "setting_quiz_pref" file; saveProgress and finishLevel
     * each open a new editor on it.
     */
    public SharedPreferences prefs;
    /**
     * Static and reassigned by every saveProgress and finishLevel call, so it only holds the most
     * recent editor.
     */
    public static SharedPreferences.Editor editor;


    /**
     * The four tappable answer rows; onClick disables them after a tap and loadQuestion enables
     * them again for the next question.
     */
    RelativeLayout option_A_layout,

    option_B_layout,
    option_C_layout,
    option_D_layout;
    /**
     * Companion views that fifty-fifty animates together with the two option rows it hides.
     */
    RelativeLayout hand_A_layout,
    hand_B_layout,
    hand_C_layout,
    hand_D_layout;


    /**
     * Pulse played on the right option after a tap; it repeats until advanceRunnable clears the
     * animations.
     */
    private Animation mRightAnimation;
    Animation  right_to_left, right_to_left_2, right_to_left_3, right_to_left_4,
    fadeOutAnim,fifty_fiftyAnim;

    /**
     * The full-length countdown for each question, built once in bindViews and restarted from its
     * full duration by loadQuestion and the timer-reset lifeline.
     */
    public static QuestionTimer gameTimer;

    /**
     * Four audience-poll bars, made visible together by the poll and hidden together by
     * hideProgressIndicators.
     */
    private CircularProgressIndicator2 progress_a;
    private CircularProgressIndicator2 progress_b;
    private CircularProgressIndicator2 progress_c;
    private CircularProgressIndicator2 progress_d;

    private AdView mAdView;
    /**
     * Base context of the hosting activity, set in onCreateView and again in finishLevel;
     * GamePrefs calls in this class take it.
     */
    public static Context context;


    public Button fifty_fifty, skip_question, reset_timer,audience_poll;
    public ImageView back, setting;


    private View rootView;
    /**
     * Milliseconds left on the running countdown as last written by onTick; 0 means there is no
     * countdown to continue, and resume code then starts nothing.
     */
    public long  remainingTime=0;


    /**
     * Options of the current question in display order; rebuilt for every question, so a position
     * says nothing about correctness.
     */
    public static ArrayList shuffledOptions;

    /**
     * Created once per view in onCreateView and shown by finishLevel when the level ends.
     */
    public ResultFragment nextFragment;


    static public ArrayList reviewItems = new ArrayList<>();

    /**
     * Cleared together with answerHistory each time a new play view is created.
     */
    static public ArrayList selectedItems = new ArrayList<>();

    // قائمة لتخزين الإجابات
    public static ArrayList answerHistory = new ArrayList<>();



    /**
     * Receives the total score each time saveProgress runs, that is after each wrong answer and at
     * the end of a level.
     */
    public interface ScoreListener {
        void onScoreChanged(int newScore);
    }

    /**
     * Stores the listener in a static field, so it is shared by all instances and stays set after
     * this fragment is gone.
     */
    public void setScoreListener(ScoreListener listener) {
        PlayFragment.scoreListener = listener;
    }


    /**
     * Static listener read by saveProgress; a call made while it is null throws, and saveProgress
     * catches that.
     */
    static public ScoreListener scoreListener;


    /**
     * Hides the poll bars, plays the wrong-answer sound and vibration, then takes 2 from each of
     * the three score fields; with totalScore 12 it becomes 10, and no floor keeps it from going
     * below zero.
     */
    private void onWrongAnswer() {
        hideProgressIndicators();
        playWrongAnswerFeedback();

        wrongCount++;
        totalScore = totalScore - 2;
        questionsCompleted = questionsCompleted - 2;
        lastLevelScore = lastLevelScore - 2;

        // saveProgress runs after the penalty, so the stored scores and the listener get the
        // values after this wrong answer.
        saveProgress();

        // Padded with spaces the same way as the right-answer counter in onCorrectAnswer.
        falseQuestion_text.setText(" " + wrongCount + " ");
        scoreText.setText(totalScore + "");
    }

    /**
     * Null until a load succeeds, and set back to null once the ad is dismissed or fails to show,
     * so each loaded ad is shown at most once.
     */
    public InterstitialAd interstitialAd;


    /**
     * Shows the loaded ad when there is one; otherwise it only starts a load, so this level end
     * passes without an ad and a later call may have one ready.
     */
    private void showInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.show(requireActivity());
        } else {
            Log.d(logTag, "load LoadInterstitialAds: wasn't ready yet");
            loadInterstitial();
        }
    }


    /**
     * Adds 5 to each score field, e.g. totalScore 10 becomes 15, and writes the scores through
     * GamePrefs directly instead of through saveProgress, so no listener call and no
     * "last_level_score" write happen on a right answer.
     */
    private void onCorrectAnswer() {
        playRightAnswerFeedback();
        correctCount++;
        trueQuestion_text.setText(" " + correctCount + " ");
        totalScore = totalScore + 5;
        questionsCompleted = questionsCompleted + 5;
        lastLevelScore = lastLevelScore + 5;
        scoreText.setText(totalScore + "");

        // Read, add one, write back: the stored counter grows by one on each right answer.
        sessionCount = GamePrefs.getSessionCount(context) + 1;
        GamePrefs.setSessionCount(context, sessionCount);

        // Only these two values are stored on a right answer; lastLevelScore stays in memory until
        // saveProgress runs.
        GamePrefs.setTotalScore(context,  totalScore);
        GamePrefs.setQuestionsCompleted(context, questionsCompleted);

    }

    /**
     * Prepares the question at questionIndex: stops any countdown and starts a full one, clears
     * the poll bars, re-enables the options, replays the entrance animations and fills in the
     * texts.
     */
    private void loadQuestion() {
        hideProgressIndicators();


        // CountDownTimer.start begins again from the full duration, so each question gets the
        // whole time regardless of what was left before.
        if (gameTimer != null) {
            gameTimer.cancel();
        }
        gameTimer.start();

        // A countdown continued after a pause or dialog belongs to the previous question, so it is
        // stopped; remainingTime is zeroed even when there is none, so onResume does not rebuild a
        // timer from old time before the first tick.
        if (resumeTimer != null) {
            resumeTimer.cancel();
            remainingTime = 0;
        }
        remainingTime = 0;


        // Reaching the question count ends the level; the text block below has its own check
        // against the bank's size.
        if (questionIndex >= AppConfig.questionCount) {
            finishLevel();
        }

        // Undoes the setClickable(false) that onClick applies after a tap.
        option_A_layout.setClickable(true);
        option_B_layout.setClickable(true);
        option_C_layout.setClickable(true);
        option_D_layout.setClickable(true);


        // Each option row has its own entrance animation, and the question text replays its fade
        // for every new question.
        option_A_layout.startAnimation(right_to_left);
        option_B_layout.startAnimation(right_to_left_2);
        option_C_layout.startAnimation(right_to_left_3);
        option_D_layout.startAnimation(right_to_left_4);
        question_text.startAnimation(fadeOutAnim);

        // Guarded by the bank's size rather than AppConfig.questionCount, so an index past the
        // loaded questions leaves the old texts in place.
        if (questionIndex < questionBank.size()) {
            // Shown one-based, e.g. index 0 with a question count of 10 gives "1/10".
            currentQuestionNumber.setText((questionIndex + 1) + "/" + AppConfig.questionCount);

            String questionText = questionBank.getQuestions().get(questionIndex).getText();
            // Each space followed by a CRLF becomes one underscore, e.g. "Paris is the
            // \r\ncapital" shows as "Paris is the_capital"; other line breaks stay as they are.
            Pattern pattern = Pattern.compile(" \r\n");
            Matcher matcher = pattern.matcher(questionText);

            String result = matcher.replaceAll("_");

            question_text.setText(result);

            // The options are copied into a new list before shuffling, so the bank's own list
            // keeps its order; the Answer entries later store that original order.
            shuffledOptions = new ArrayList();
            shuffledOptions.addAll(questionBank.getQuestions().get(questionIndex).getOptions());
            Collections.shuffle(shuffledOptions);

            // Positions 0 to 3 are read, so each question needs at least four options and any
            // further ones are never shown; texts are trimmed, matching the trimmed comparisons in
            // onClick.
            option_One.setText("" + ((String) shuffledOptions.get(0)).trim());
            option_Two.setText("" + ((String) shuffledOptions.get(1)).trim());
            option_Three.setText("" + ((String) shuffledOptions.get(2)).trim());
            option_Four.setText("" + ((String) shuffledOptions.get(3)).trim());
        }


    }

    /**
     * Sound and vibration are each governed by their own setting in GamePrefs.
     */
    private void playWrongAnswerFeedback() {
        if (GamePrefs.isSoundOn(getActivity()))
            AppConfig.playWrongSound(getActivity());
        if (GamePrefs.isVibrationOn(getActivity()))
            AppConfig.vibrate(getActivity(), 100);

    }

    /**
     * Looks up all views, styles the poll bars, wires the lifeline, back and settings buttons,
     * loads stored scores and coins, builds the question bank and the timer, and ends by showing
     * the first question; it relies on rootView and the animations that onCreateView sets up
     * first.
     */
    private void bindViews() {
        // Read before the bank is built, so finishLevel compares the played level with the highest
        // unlocked one as stored at the start of the game.
        currentLevel = GamePrefs.getCurrentLevel(context);

        trueQuestion_text = rootView.findViewById(R.id.txtTrueQuestion);
        falseQuestion_text = rootView.findViewById(R.id.txtFalseQuestion);

        question_text = rootView.findViewById(R.id.txtQuestion);

        option_A_layout = rootView.findViewById(R.id.a_layout);
        option_B_layout = rootView.findViewById(R.id.b_layout);
        option_C_layout = rootView.findViewById(R.id.c_layout);
        option_D_layout = rootView.findViewById(R.id.d_layout);

        hand_A_layout = rootView.findViewById(R.id.layout_A);
        hand_B_layout = rootView.findViewById(R.id.layout_B);
        hand_C_layout = rootView.findViewById(R.id.layout_C);
        hand_D_layout = rootView.findViewById(R.id.layout_D);

        scoreText = rootView.findViewById(R.id.txtScore);
        currentQuestionNumber = rootView.findViewById(R.id.txt_question);
        coinsText = rootView.findViewById(R.id.coin_count);


        option_One = rootView.findViewById(R.id.btnOpt1);
        option_Two = rootView.findViewById(R.id.btnOpt2);
        option_Three = rootView.findViewById(R.id.btnOpt3);
        option_Four = rootView.findViewById(R.id.btnOpt4);

        back = rootView.findViewById(R.id.back);
        setting = rootView.findViewById(R.id.setting);
        levelText = rootView.findViewById(R.id.tvLevel);

        fifty_fifty = rootView.findViewById(R.id.fifty_fifty);
        skip_question = rootView.findViewById(R.id.skip_quation);
        reset_timer = rootView.findViewById(R.id.reset_timer);
        audience_poll = rootView.findViewById(R.id.audience_poll);

        progress_a = rootView.findViewById(R.id.progress_A);
        progress_b = rootView.findViewById(R.id.progress_B);
        progress_c = rootView.findViewById(R.id.progress_C);
        progress_d = rootView.findViewById(R.id.progress_D);


        // All four bars get the same style from AppConfig's colour strings; Color.parseColor
        // throws if a string is not a valid colour.
        progress_a.setStyle(Color.parseColor(AppConfig.primaryColor), Color.parseColor(AppConfig.primaryColor)
                , Color.parseColor(AppConfig.accentColor), 10);
        progress_b.setStyle(Color.parseColor(AppConfig.primaryColor), Color.parseColor(AppConfig.primaryColor)
                , Color.parseColor(AppConfig.accentColor), 10);
        progress_c.setStyle(Color.parseColor(AppConfig.primaryColor), Color.parseColor(AppConfig.primaryColor)
                , Color.parseColor(AppConfig.accentColor), 10);
        progress_d.setStyle(Color.parseColor(AppConfig.primaryColor), Color.parseColor(AppConfig.primaryColor)
                , Color.parseColor(AppConfig.accentColor), 10);


        // Shows the field's initial value; the stored coin count replaces it a few lines further
        // down.
        coinsText.setText("" + coins);


        // Audience poll: for 4 coins, shows four percentage bars that add up to 100, with the
        // largest share range given to the right option.
        audience_poll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GamePrefs.isSoundOn(getActivity()))
                    AppConfig.playTapSound(getActivity());
                if (GamePrefs.isVibrationOn(getActivity()))
                    AppConfig.vibrate(getActivity(), 100);

                // After the last answer, until the level finishes, there is no question to help
                // with, so the tap does nothing.
                if (questionIndex >= questionBank.size()) {
                    return;
                }
                // The lowered coin count is only kept in memory; it reaches GamePrefs when
                // finishLevel calls setCoins.
                if (coins >= 4) {
                    correctOption = 0;
                    coins = coins - 4;
                    coinsText.setText("" + coins);

                    Random random = new Random();

                    // op1 lies in 45..70, op2 in 0..(90−op1), op3 in 0..(95−op1−op2), and op4
                    // takes the rest, so the sum is always 100 and op4 is at least 5; e.g. op1 60,
                    // op2 20, op3 10 gives op4 10. With op1 45 and op2, op3 both 0, op4 is 55.
                    int op1 = random.nextInt((70 - 45) + 1) + 45;
                    int op2 = random.nextInt((100 - op1 - 10 - 0 + 1)) + 0;
                    int op3 = random.nextInt(((100 - op1 - op2) - 5 - 0 + 1)) + 0;
                    int op4 = 100 - op1 - op2 - op3;

                    progress_a.setVisibility(View.VISIBLE);
                    progress_b.setVisibility(View.VISIBLE);
                    progress_c.setVisibility(View.VISIBLE);
                    progress_d.setVisibility(View.VISIBLE);

                    // Each of the four checks runs, so if two options matched the answer, the
                    // later one would win; with no match correctOption stays 0 and none of the
                    // setCurrentProgress branches below runs.
                    if (option_One.getText()
                            .toString().trim()
                            .equalsIgnoreCase(
                                    questionBank.getQuestions().get(questionIndex).getAnswer().trim()
                            )
                    ) {
                        correctOption = 1;
                    }
                    if (option_Two.getText()
                            .toString().trim()
                            .equalsIgnoreCase(
                                    questionBank.getQuestions().get(questionIndex).getAnswer().trim()
                            )
                    ) {
                        correctOption = 2;
                    }

                    if (option_Three.getText()
                            .toString().trim()
                            .equalsIgnoreCase(
                                    questionBank.getQuestions().get(questionIndex).getAnswer().trim()
                            )
                    ) {
                        correctOption = 3;
                    }

                    if (option_Four.getText()
                            .toString().trim()
                            .equalsIgnoreCase(
                                    questionBank.getQuestions().get(questionIndex).getAnswer().trim()
                            )
                    ) {
                        correctOption = 4;
                    }

                    // The right option's bar always gets op1 and the others take op2, op3, op4 in
                    // a fixed pattern; for correctOption 3, C gets op1, A op2, B op3 and D op4.
                    if (correctOption == 1) {
                        progress_a.setCurrentProgress(op1);
                        progress_b.setCurrentProgress(op2);
                        progress_c.setCurrentProgress(op3);
                        progress_d.setCurrentProgress(op4);

                    } else if (correctOption == 2) {
                        progress_b.setCurrentProgress(op1);
                        progress_c.setCurrentProgress(op3);
                        progress_a.setCurrentProgress(op2);
                        progress_d.setCurrentProgress(op4);


                    } else if (correctOption == 3) {
                        progress_c.setCurrentProgress(op1);
                        progress_d.setCurrentProgress(op4);
                        progress_a.setCurrentProgress(op2);
                        progress_b.setCurrentProgress(op3);

                    } else if (correctOption == 4) {
                        progress_d.setCurrentProgress(op1);
                        progress_a.setCurrentProgress(op2);
                        progress_b.setCurrentProgress(op3);
                        progress_c.setCurrentProgress(op4);

                    }
                } else {
                  // Without 4 coins the reward dialog opens instead, which also stops the
                  // question's countdown.
                  showRewardDialog(getActivity());
                }


            }
        });

        // Timer reset: for 4 coins, the current question's countdown starts again from its full
        // length.
        reset_timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GamePrefs.isSoundOn(getActivity()))
                    AppConfig.playTapSound(getActivity());
                if (GamePrefs.isVibrationOn(getActivity()))
                    AppConfig.vibrate(getActivity(), 100);


                if (coins >= 4) {
                    coins = coins - 4;
                    coinsText.setText("" + coins);

                    // Dropping the continued countdown and zeroing remainingTime means only the
                    // restarted gameTimer counts down afterwards.
                    if (resumeTimer != null) {
                        resumeTimer.cancel();
                        remainingTime = 0;
                    }
                    if (gameTimer != null) {
                        gameTimer.cancel();
                    }
                    gameTimer.start();

                } else {
                    showRewardDialog(getActivity());

                }


            }
        });


        skip_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GamePrefs.isSoundOn(getActivity()))
                    AppConfig.playTapSound(getActivity());
                if (GamePrefs.isVibrationOn(getActivity()))
                    AppConfig.vibrate(getActivity(), 100);

                // Skipping moves to the next question without an Answer entry and without changing
                // the score. An advance still pending from an answer is dropped, so it cannot load a
                // question again after this one, or after the level it finishes.
                if (coins >= 4) {
                    coins = coins - 4;
                    coinsText.setText("" + coins);

                    // The index moves on before loadQuestion, so skipping the last question
                    // reaches the count and ends the level; unlike the poll and fifty-fifty, this
                    // tap has no bank-size guard.
                    questionIndex++;
                    option_A_layout.setBackgroundResource(R.drawable.answer_bg);
                    option_B_layout.setBackgroundResource(R.drawable.answer_bg);
                    option_C_layout.setBackgroundResource(R.drawable.answer_bg);
                    option_D_layout.setBackgroundResource(R.drawable.answer_bg);

                    handler.removeCallbacks(advanceRunnable);
                    loadQuestion();
                } else {
                    showRewardDialog(getActivity());

                }


            }
        });


        // Fifty-fifty: for 4 coins, plays fifty_fiftyAnim on two option rows that do not hold the
        // right answer, together with their matching hand layouts.
        fifty_fifty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GamePrefs.isSoundOn(getActivity()))
                    AppConfig.playTapSound(getActivity());
                if (GamePrefs.isVibrationOn(getActivity()))
                    AppConfig.vibrate(getActivity(), 100);

                // As with the audience poll, no question is left after the last answer.
                if (questionIndex >= questionBank.size()) {
                    return;
                }
                // Same matching rule as the audience poll: later matches win, and with no match
                // nothing is animated although the coins are spent.
                if (coins >= 4) {
                    correctOption = 0;
                    coins = coins - 4;
                    coinsText.setText("" + coins);


                    if (option_One.getText()
                            .toString().trim()
                            .equalsIgnoreCase(
                                    questionBank.getQuestions().get(questionIndex).getAnswer().trim()
                            )
                    ) {
                        correctOption = 1;
                    }
                    if (option_Two.getText()
                            .toString().trim()
                            .equalsIgnoreCase(
                                    questionBank.getQuestions().get(questionIndex).getAnswer().trim()
                            )
                    ) {
                        correctOption = 2;
                    }

                    if (option_Three.getText()
                            .toString().trim()
                            .equalsIgnoreCase(
                                    questionBank.getQuestions().get(questionIndex).getAnswer().trim()
                            )
                    ) {
                        correctOption = 3;
                    }

                    if (option_Four.getText()
                            .toString().trim()
                            .equalsIgnoreCase(
                                    questionBank.getQuestions().get(questionIndex).getAnswer().trim()
                            )
                    ) {
                        correctOption = 4;
                    }

                    // The hidden pair depends only on where the right answer sits: 1 hides B and
                    // C, 2 hides C and D, 3 hides A and D, 4 hides A and B.
                    if (correctOption == 1) {
                        option_B_layout.startAnimation(fifty_fiftyAnim);
                        option_C_layout.startAnimation(fifty_fiftyAnim);
                        hand_B_layout.startAnimation(fifty_fiftyAnim);
                        hand_C_layout.startAnimation(fifty_fiftyAnim);

                    } else if (correctOption == 2) {
                        option_C_layout.startAnimation(fifty_fiftyAnim);
                        option_D_layout.startAnimation(fifty_fiftyAnim);
                        hand_C_layout.startAnimation(fifty_fiftyAnim);
                        hand_D_layout.startAnimation(fifty_fiftyAnim);

                    } else if (correctOption == 3) {
                        option_A_layout.startAnimation(fifty_fiftyAnim);
                        option_D_layout.startAnimation(fifty_fiftyAnim);
                        hand_A_layout.startAnimation(fifty_fiftyAnim);
                        hand_D_layout.startAnimation(fifty_fiftyAnim);
                    } else if (correctOption == 4) {
                        option_A_layout.startAnimation(fifty_fiftyAnim);
                        option_B_layout.startAnimation(fifty_fiftyAnim);
                        hand_A_layout.startAnimation(fifty_fiftyAnim);
                        hand_B_layout.startAnimation(fifty_fiftyAnim);

                    }
                } else {
                    showRewardDialog(getActivity());

                }


            }
        });

        // The on-screen counters start at 0 for each view, matching correctCount and wrongCount as
        // resetGame leaves them.
        trueQuestion_text.setText("0");
        falseQuestion_text.setText("0");

        // A 500 ms linear pulse that repeats forever and reverses each time, so the right option
        // throbs until advanceRunnable clears it.
        mRightAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.right_ans_anim);
        mRightAnimation.setDuration(500);
        mRightAnimation.setInterpolator(new LinearInterpolator());
        mRightAnimation.setRepeatCount(Animation.INFINITE);
        mRightAnimation.setRepeatMode(Animation.REVERSE);

        // Score, completed-questions value and coins continue from storage; the right and wrong
        // counts and lastLevelScore do not.
        totalScore = GamePrefs.getTotalScore(context);
        questionsCompleted = GamePrefs.getQuestionsCompleted(context);
        coins = GamePrefs.getCoins(context);
        scoreText.setText(totalScore + "");
        coinsText.setText("" + coins);


        // The bank is loaded here, before the first question is shown, from the database owned by
        // menuActivity for AppConfig.selectedLevel.
        questionBank = new QuestionBank(AppConfig.selectedLevel, AppConfig.questionCount, menuActivity.db);
            questionBank.load();

         // The level label is built from AppConfig.selectedLevel, not from the unlocked
         // currentLevel.
         levelText.setText("المستوى : " + AppConfig.selectedLevel);

        // One timer object serves all questions of this view; loadQuestion starts it for each
        // question.
        gameTimer = new QuestionTimer(AppConfig.questionTimeMs, AppConfig.tickIntervalMs);
        loadQuestion();


        // Back pops one fragment; if the back-stack count then reads zero, the app is closed.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                getActivity().getSupportFragmentManager().popBackStack();

                // An IllegalStateException from closing the app is only printed, so the tap then
                // has no further effect.
                if (getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    try {
                        AppController.closeApp();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        // Settings opens SettingActivity with its own transition; covering this screen pauses the
        // fragment, and onPause stops the countdown.
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GamePrefs.isSoundOn(getActivity()))
                    AppConfig.playTapSound(getActivity());
                if (GamePrefs.isVibrationOn(getActivity()))
                    AppConfig.vibrate(getActivity(), 100);
                Intent i = new Intent(getActivity(), SettingActivity.class);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.open_next, R.anim.close_next);


            }
        });


    }

    /**
     * Stores questionsCompleted through GamePrefs and the three score values under keys in
     * "setting_quiz_pref", written synchronously with commit, then reports totalScore to the
     * static listener.
     */
    private void saveProgress() {
        // A new editor each call, so the static editor field always points at the latest one.
        editor = prefs.edit();
        GamePrefs.setQuestionsCompleted(context, questionsCompleted);
        editor.putInt("total_score", totalScore);
        editor.putInt("last_level_score", lastLevelScore);
        editor.putInt("count_question_completed", questionsCompleted);
        editor.commit();

        // Every exception from the listener is caught and dropped, including the
        // NullPointerException when no listener was set, so saving never stops the game.
        try{

            scoreListener.onScoreChanged(totalScore);
            System.out.println("-----/-"+totalScore);


        }catch (Exception e){}


    }

    /**
     * Only progress_a is checked because the poll always shows all four bars together and this
     * method hides all four together.
     */
    private void hideProgressIndicators() {
        if (progress_a.getVisibility() == View.VISIBLE) {
            progress_a.setVisibility(View.GONE);
            progress_b.setVisibility(View.GONE);
            progress_c.setVisibility(View.GONE);
            progress_d.setVisibility(View.GONE);
        }

    }

    void checkActivity(){
        getActivity();
    }



    // Inflates the play screen and wires the answer options
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment manager adds the returned view
        // itself.
        rootView = inflater.inflate(R.layout.fragment_play, container, false);


        nextFragment = new ResultFragment();

        // One listener, this fragment, serves all four rows; onClick tells them apart by view id.
        int[] answerOptionIds = new int[]{
                R.id.a_layout, R.id.b_layout, R.id.c_layout, R.id.d_layout
        };
        for (int i = 0; i < answerOptionIds.length; i++) {
            int answerOptionId = answerOptionIds[i];
            rootView.findViewById(answerOptionId).setOnClickListener(this);
        }
        // Stored in the static field before bindViews, whose GamePrefs calls read it.
        context = getActivity().getBaseContext();


        // Loaded before bindViews because the loadQuestion call at its end starts these
        // animations.
        right_to_left = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_right_a);
        right_to_left_2 = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_right_b);
        right_to_left_3 = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_right_c);
        right_to_left_4 = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_right_d);
        fadeOutAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
        fifty_fiftyAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.fifty_fifty);

        // Needed before any saveProgress or finishLevel call, both of which open an editor on it.
        prefs = getActivity().getSharedPreferences("setting_quiz_pref", Context.MODE_PRIVATE);

        bindViews();


        // Cleared after bindViews, so the history holds only answers given in this view.
        selectedItems.clear();
        answerHistory.clear();

        // Found after bindViews; the timer started there reports ticks through the looper, so
        // onTick runs only after this method has returned.
        progressBar = rootView.findViewById(R.id.progressBarTwo);


        // The bar starts full; onTick then lowers it to the number of whole tick intervals left.
        progressBar.setMaxProgress(AppConfig.progressMax);
        progressBar.setCurrentProgress(AppConfig.progressMax);

        return rootView;
    }

    CircularProgressIndicator progressBar;
    QuestionTimer resumeTimer;
    int sessionCount;

    // Stops the question timer
    @Override
    public void onDestroy() {

        // Only gameTimer is stopped here; a continued countdown is stopped in onPause, which runs
        // before this.
        if (gameTimer != null)
            gameTimer.cancel();

        super.onDestroy();
    }

    // Clears the game state
    @Override
    public void onDestroyView() {

        // Only the in-memory counters are reset; stored scores, coins and levels stay as they were
        // saved.
        resetGame();
        super.onDestroyView();
    }

    // Stops the question timer
    @Override
    public void onPause() {
        // Cancelled here, and onResume then continues with a new QuestionTimer built from remainingTime
        // rather than restarting this one. A resume timer from an earlier pause is stopped too.
        if (gameTimer != null) {
            gameTimer.cancel();

        }
        if (resumeTimer != null) {
            resumeTimer.cancel();
        }
        super.onPause();
    }

    // Continues a paused question timer and refreshes the coins
    @Override
    public void onResume() {
        // Non-zero only if a tick arrived since the last loadQuestion or tap, so a pause right
        // after an answer continues nothing.
        System.out.println("left time : "+remainingTime);
        if (remainingTime != 0) {
            resumeTimer = new QuestionTimer(remainingTime, AppConfig.tickIntervalMs);
            resumeTimer.start();

        }
        super.onResume();
        checkActivity();
            // The watch-now handler adds coins without updating this label, so it is refreshed
            // here.
            coinsText.setText("" + coins);


    }



    /**
     * Stops both countdowns so the question cannot expire while a dialog is open; remainingTime
     * keeps the value of the last tick for the resume that may follow.
     */
    public void showRewardDialog(Context context) {
        if (gameTimer != null) {
            gameTimer.cancel();
        }
        if (resumeTimer != null) {
            resumeTimer.cancel();
        }


        // Offline, only a notice is shown. The timers stay stopped until it is closed, then the
        // question continues from the time left.
        if(!NetworkUtils.isOnline(getActivity())){
            AlertDialog.Builder builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert);
            builder.setTitle("أنت غير متصل بالانترنت");
            builder.setMessage("تأكد من اتصالك بالانترنت , ثم حاول مرة اخرى");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Do nothing
                }
            });
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (remainingTime != 0) {
                        resumeTimer = new QuestionTimer(remainingTime, AppConfig.tickIntervalMs);
                        resumeTimer.start();
                    }
                }
            });
            builder.show();

            return;
        }
         // The rewarded ad is requested through menuActivity before the dialog appears; watch now
         // later asks it to show.
         menuActivity.loadRewardedAd();

        // Inflates dialog_layout with no parent, so its skip and watch-now views are looked up in
        // the inflated view directly.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_layout, null);
        builder.setView(dialogView);

        final TextView skipButton = dialogView.findViewById(R.id.skip);
        final TextView watchNowButton = dialogView.findViewById(R.id.watch_now);


        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // Not cancelable, so back presses and outside taps do not close it; only skip or watch now
        // do.
        dialog.setCancelable(false);

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Skip continues from the time left when the dialog opened. With remainingTime at
                // 0, nothing restarts. A resume timer that onResume started behind the dialog is
                // stopped first, so two countdowns never run at once.
                if (resumeTimer != null) {
                    resumeTimer.cancel();
                }
                if (remainingTime != 0) {
                    resumeTimer = new QuestionTimer(remainingTime, AppConfig.tickIntervalMs);
                    resumeTimer.start();

                }


            }
        });

        watchNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Credits the 4 coins that one lifeline costs, only when an ad was there to show.
                if (menuActivity.showRewardedAd()) {
                    coins+=4;
                }
                // Watch now dismisses the dialog without restarting a countdown; only skip does
                // that here.
                dialog.dismiss();

            }
        });

    }


    /**
     * Calls checkActivity after the base onStart, as onResume does.
     */
    @Override
    public void onStart() {
        super.onStart();
        checkActivity();
    }

    // Loads the banner and the first interstitial once the view exists
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loaded once the view exists, since both the banner lookup and loadInterstitial's
        // requireActivity need the view and the activity.
        mAdView = view.findViewById(R.id.adView);

        // Start loading the ad in the background.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The first interstitial starts loading at view creation, so it may be ready when
        // finishLevel calls showInterstitial.
        loadInterstitial();

    }


    /**
     * Posted after each tap or timeout: restores every option's background, clears the pulse and
     * fifty-fifty animations on all eight layouts, then shows the question at the already advanced
     * questionIndex.
     */
    private final Runnable advanceRunnable = new Runnable() {
        @Override
        public void run() {

            option_A_layout.setBackgroundResource(R.drawable.answer_bg);
            option_B_layout.setBackgroundResource(R.drawable.answer_bg);
            option_C_layout.setBackgroundResource(R.drawable.answer_bg);
            option_D_layout.setBackgroundResource(R.drawable.answer_bg);
                // Clearing the hand layouts too undoes fifty-fifty animations that would otherwise
                // stay on the next question.
                option_A_layout.clearAnimation();
                option_B_layout.clearAnimation();
                option_C_layout.clearAnimation();
                option_D_layout.clearAnimation();
                hand_A_layout.clearAnimation();
                hand_B_layout.clearAnimation();
                hand_C_layout.clearAnimation();
                hand_D_layout.clearAnimation();

                // Nothing is loaded when getActivity() returns null.
                if (getActivity() != null) {
                    loadQuestion();
                }

        }
    };

    /**
     * Handles a tap on an option: disables all four, records an Answer, scores it, marks right and
     * wrong rows, advances the index and posts the delayed advance.
     */
    @Override
    public void onClick(View v) {
        // Past the last loaded question, no Answer is recorded and no score changes; only a quick
        // advance is posted.
        if (questionIndex < questionBank.size()) {
            // Disabled at once so a second tap cannot score the same question again before the
            // advance runs.
            option_A_layout.setClickable(false);
            option_B_layout.setClickable(false);
            option_C_layout.setClickable(false);
            option_D_layout.setClickable(false);


            // Same effect as hideProgressIndicators, done inline.
            if (progress_a.getVisibility() == View.VISIBLE) {
                progress_a.setVisibility(View.GONE);
                progress_b.setVisibility(View.GONE);
                progress_c.setVisibility(View.GONE);
                progress_d.setVisibility(View.GONE);
            }

            // A continued countdown is stopped and its time discarded, so resuming later does not
            // restart it for an answered question.
            if (resumeTimer != null) {
                resumeTimer.cancel();
                remainingTime = 0;
            }
            // Each branch adds the Answer first, with the untrimmed chosen text and the options in
            // the bank's order, before any index change.
            switch (v.getId()) {
                case R.id.a_layout:
                /*A layout button pressed*/


                    answerHistory.add(new Answer(
                            questionBank.getQuestions().get(questionIndex).getId(),
                            questionBank.getQuestions().get(questionIndex).getText(),
                            questionBank.getQuestions().get(questionIndex).getAnswer(),
                            option_One.getText().toString(),
                            questionBank.getQuestions().get(questionIndex).getOptions()
                            ));



                    // Comparisons trim both sides and ignore case; the second test repeats the
                    // first one negated, so exactly one branch runs.
                    if (option_One.getText()
                            .toString().trim()
                            .equalsIgnoreCase(
                                    questionBank.getQuestions().get(questionIndex).getAnswer().trim()
                            )
                    ) {
                        // Moving the index before onCorrectAnswer is harmless because
                        // onCorrectAnswer does not read it.
                        questionIndex++;
                        onCorrectAnswer();

                        option_A_layout.setBackgroundResource(R.drawable.right_gradient);
                        option_A_layout.startAnimation(mRightAnimation);
                        option_B_layout.setBackgroundResource(R.drawable.answer_bg);
                        option_C_layout.setBackgroundResource(R.drawable.answer_bg);
                        option_D_layout.setBackgroundResource(R.drawable.answer_bg);


                    } else if (!option_One.getText()
                            .toString().trim()
                            .equalsIgnoreCase(
                                    questionBank.getQuestions().get(questionIndex).getAnswer().trim()
                            )
                    ) {
                        // The wrong row is marked first, then the row holding the right answer is
                        // found and pulsed.
                        option_A_layout.setBackgroundResource(R.drawable.wrong_gradient);
                        onWrongAnswer();
                        // Read before the index moves on, so it is the answer to the question just
                        // tapped; if no other row matches, only the wrong mark shows.
                        String correctAnswer = questionBank.getQuestions().get(questionIndex).getAnswer().trim();
                        if (option_Two.getText().toString().trim().equalsIgnoreCase(correctAnswer)) {
                            option_B_layout.startAnimation(mRightAnimation);
                            option_B_layout.setBackgroundResource(R.drawable.right_gradient);
                            option_C_layout.setBackgroundResource(R.drawable.answer_bg);
                            option_D_layout.setBackgroundResource(R.drawable.answer_bg);
                        } else if (option_Three.getText().toString().trim().equalsIgnoreCase(correctAnswer)) {
                            option_C_layout.setBackgroundResource(R.drawable.right_gradient);
                            option_C_layout.startAnimation(mRightAnimation);
                            option_B_layout.setBackgroundResource(R.drawable.answer_bg);
                            option_D_layout.setBackgroundResource(R.drawable.answer_bg);
                        } else if (option_Four.getText().toString().trim().equalsIgnoreCase(correctAnswer)) {
                            option_D_layout.setBackgroundResource(R.drawable.right_gradient);
                            option_D_layout.startAnimation(mRightAnimation);
                            option_B_layout.setBackgroundResource(R.drawable.answer_bg);
                            option_C_layout.setBackgroundResource(R.drawable.answer_bg);
                        }
                        // The index moves on after the highlight, because the highlight reads the
                        // current question's answer.
                        questionIndex++;



                    }

                    // The countdown is stopped so its onFinish cannot also advance the index while
                    // the 1000 ms advance is pending.
                    if (gameTimer != null) {
                        gameTimer.cancel();

                    }

                    break;

                // Same steps as option A, with option B as the chosen row and the other three
                // checked for the right answer.
                case R.id.b_layout:
                /*B Layout Button pressed*/


                    answerHistory.add(
                            new Answer(
                                    questionBank.getQuestions().get(questionIndex).getId(),
                                    questionBank.getQuestions().get(questionIndex).getText(),
                                    questionBank.getQuestions().get(questionIndex).getAnswer(),
                                    option_Two.getText().toString(),
                                    questionBank.getQuestions().get(questionIndex).getOptions()


                            )
                    );



                    if (option_Two.getText()
                            .toString().trim()
                            .equalsIgnoreCase(
                                    questionBank.getQuestions().get(questionIndex).getAnswer().trim()
                            )
                    ) {
                        questionIndex++;
                        onCorrectAnswer();
                        option_B_layout.setBackgroundResource(R.drawable.right_gradient);
                        option_B_layout.startAnimation(mRightAnimation);
                        option_A_layout.setBackgroundResource(R.drawable.answer_bg);
                        option_C_layout.setBackgroundResource(R.drawable.answer_bg);
                        option_D_layout.setBackgroundResource(R.drawable.answer_bg);

                    } else if (!option_Two.getText()
                            .toString().trim()
                            .equalsIgnoreCase(
                                    questionBank.getQuestions().get(questionIndex).getAnswer().trim()
                            )
                    ) {
                        // Taken while questionIndex still points at the tapped question.
                        String correctAnswer = questionBank.getQuestions().get(questionIndex).getAnswer().trim();
                        option_B_layout.setBackgroundResource(R.drawable.wrong_gradient);
                        onWrongAnswer();
                        if (option_One.getText().toString().trim().equalsIgnoreCase(correctAnswer)) {
                            option_A_layout.startAnimation(mRightAnimation);
                            option_A_layout.setBackgroundResource(R.drawable.right_gradient);

                            option_C_layout.setBackgroundResource(R.drawable.answer_bg);
                            option_D_layout.setBackgroundResource(R.drawable.answer_bg);
                        } else if (option_Three.getText().toString().trim().equalsIgnoreCase(correctAnswer)) {
                            option_C_layout.setBackgroundResource(R.drawable.right_gradient);
                            option_C_layout.startAnimation(mRightAnimation);
                            option_A_layout.setBackgroundResource(R.drawable.answer_bg);
                            option_D_layout.setBackgroundResource(R.drawable.answer_bg);
                        } else if (option_Four.getText().toString().trim().equalsIgnoreCase(correctAnswer)) {
                            option_D_layout.setBackgroundResource(R.drawable.right_gradient);
                            option_D_layout.startAnimation(mRightAnimation);
                            option_A_layout.setBackgroundResource(R.drawable.answer_bg);
                            option_C_layout.setBackgroundResource(R.drawable.answer_bg);
                        }
                        questionIndex++;


                    }

                    if (gameTimer != null) {
                        gameTimer.cancel();


                    }
                    break;
                // Same steps as option A, with option C as the chosen row.
                case R.id.c_layout:
                /*C Layout Button pressed*/



                    answerHistory.add(
                            new Answer(
                                    questionBank.getQuestions().get(questionIndex).getId(),
                                    questionBank.getQuestions().get(questionIndex).getText(),
                                    questionBank.getQuestions().get(questionIndex).getAnswer(),
                                    option_Three.getText().toString(),
                                    questionBank.getQuestions().get(questionIndex).getOptions()


                            )
                    );



                    if (option_Three.getText()
                            .toString().trim()
                            .equalsIgnoreCase(
                                    questionBank.getQuestions().get(questionIndex).getAnswer().trim()
                            )
                    ) {

                        questionIndex++;
                        onCorrectAnswer();
                        option_C_layout.setBackgroundResource(R.drawable.right_gradient);
                        option_C_layout.startAnimation(mRightAnimation);
                        option_A_layout.setBackgroundResource(R.drawable.answer_bg);
                        option_B_layout.setBackgroundResource(R.drawable.answer_bg);
                        option_D_layout.setBackgroundResource(R.drawable.answer_bg);
                    } else if (!option_Three.getText()
                            .toString().trim()
                            .equalsIgnoreCase(
                                    questionBank.getQuestions().get(questionIndex).getAnswer().trim()
                            )
                    ) {
                        String correctAnswer = questionBank.getQuestions().get(questionIndex).getAnswer().trim();
                        option_C_layout.setBackgroundResource(R.drawable.wrong_gradient);
                        onWrongAnswer();
                        if (option_One.getText().toString().trim().equalsIgnoreCase(correctAnswer)) {
                            option_A_layout.startAnimation(mRightAnimation);
                            option_A_layout.setBackgroundResource(R.drawable.right_gradient);

                            option_B_layout.setBackgroundResource(R.drawable.answer_bg);
                            option_D_layout.setBackgroundResource(R.drawable.answer_bg);
                        } else if (option_Two.getText().toString().trim().equalsIgnoreCase(correctAnswer)) {
                            option_B_layout.startAnimation(mRightAnimation);
                            option_B_layout.setBackgroundResource(R.drawable.right_gradient);
                            option_A_layout.setBackgroundResource(R.drawable.answer_bg);
                            option_D_layout.setBackgroundResource(R.drawable.answer_bg);
                        } else if (option_Four.getText().toString().trim().equalsIgnoreCase(correctAnswer)) {
                            option_D_layout.setBackgroundResource(R.drawable.right_gradient);
                            option_D_layout.startAnimation(mRightAnimation);
                            option_A_layout.setBackgroundResource(R.drawable.answer_bg);
                            option_B_layout.setBackgroundResource(R.drawable.answer_bg);
                        }

                        questionIndex++;


                    }

                    if (gameTimer != null) {
                        gameTimer.cancel();

                    }

                    break;
                // Same steps as option A, with option D as the chosen row; here the highlight is
                // set before the index moves on.
                case R.id.d_layout:
                /*D Layout Button pressed*/



                    // تخزين السؤال الحالي والإجابة المختارة
                    answerHistory.add(
                            new Answer(
                                    questionBank.getQuestions().get(questionIndex).getId(),
                                    questionBank.getQuestions().get(questionIndex).getText(),
                                    questionBank.getQuestions().get(questionIndex).getAnswer(),
                                    option_Four.getText().toString(),
                                    questionBank.getQuestions().get(questionIndex).getOptions()


                            )
                    );


                    if (option_Four.getText()
                            .toString().trim()
                            .equalsIgnoreCase(
                                    questionBank.getQuestions().get(questionIndex).getAnswer().trim()
                            )
                    ) {

                        // The D row is marked before onCorrectAnswer, unlike the other branches;
                        // the visible result is the same.
                        option_D_layout.setBackgroundResource(R.drawable.right_gradient);
                        option_D_layout.startAnimation(mRightAnimation);
                        questionIndex++;
                        option_A_layout.setBackgroundResource(R.drawable.answer_bg);
                        option_B_layout.setBackgroundResource(R.drawable.answer_bg);
                        option_C_layout.setBackgroundResource(R.drawable.answer_bg);
                        onCorrectAnswer();

                    } else if (!option_Four.getText()
                            .toString().trim()
                            .equalsIgnoreCase(
                                    questionBank.getQuestions().get(questionIndex).getAnswer().trim()
                            )
                    ) {

                        option_D_layout.setBackgroundResource(R.drawable.wrong_gradient);
                        onWrongAnswer();
                        String correctAnswer = questionBank.getQuestions().get(questionIndex).getAnswer().trim();
                        if (option_One.getText().toString().trim().equalsIgnoreCase(correctAnswer)) {
                            option_A_layout.startAnimation(mRightAnimation);
                            option_A_layout.setBackgroundResource(R.drawable.right_gradient);
                            option_B_layout.setBackgroundResource(R.drawable.answer_bg);
                            option_C_layout.setBackgroundResource(R.drawable.answer_bg);
                        } else if (option_Two.getText().toString().trim().equalsIgnoreCase(correctAnswer)) {
                            option_B_layout.startAnimation(mRightAnimation);
                            option_B_layout.setBackgroundResource(R.drawable.right_gradient);
                            option_A_layout.setBackgroundResource(R.drawable.answer_bg);
                            option_C_layout.setBackgroundResource(R.drawable.answer_bg);
                        } else if (option_Three.getText().toString().trim().equalsIgnoreCase(correctAnswer)) {
                            option_C_layout.startAnimation(mRightAnimation);
                            option_C_layout.setBackgroundResource(R.drawable.right_gradient);
                            option_A_layout.setBackgroundResource(R.drawable.answer_bg);
                            option_B_layout.setBackgroundResource(R.drawable.answer_bg);
                        }

                        questionIndex++;

                    }
                    if (gameTimer != null) {
                        gameTimer.cancel();

                    }
                    break;
            }

        } else {
            // When the bank is used up, the advance is posted after 100 ms instead of the usual
            // 1000 ms below.
            handler.postDelayed(advanceRunnable, 100);
            return;

        }
        // The one-second delay leaves the right and wrong colours and the pulse on screen before
        // the next question loads.
        handler.postDelayed(advanceRunnable, 1000);

        // Refreshes the score label after either branch, although both answer helpers already set
        // it.
        scoreText.setText(totalScore + "");


    }

    /**
     * Resets only the per-game counters in memory; coins, currentLevel and stored values are kept.
     */
    public void resetGame() {
        questionIndex = 0;
        totalScore = 0;
        questionsCompleted = 0;
        lastLevelScore = 0;

        correctCount = 0;
        wrongCount = 0;

    }

    /**
     * Ends the level: shows or requests an interstitial, publishes the counts, stops the
     * countdown, unlocks the next level, rewards coins, saves, and swaps in the result screen.
     */
    public void finishLevel() {

        // Runs first, so the ad, when loaded, appears over the screen while the rest of this
        // method continues.
        showInterstitial();

        // Stored in static AppConfig fields, where they stay after this fragment is replaced.
        AppConfig.lastTotalQuestions = AppConfig.questionCount;
        AppConfig.lastCorrectCount = correctCount;
        AppConfig.lastWrongCount = wrongCount;

        // Only gameTimer is stopped here.
        gameTimer.cancel();
        editor = prefs.edit();


        // A level unlocks with at least 3 right answers, and only when the played level is the
        // highest unlocked one; e.g. currentLevel 4, selected 4, 3 right makes it 5, while
        // replaying level 2 changes nothing.
        if (correctCount >= 3) {

            if (currentLevel == AppConfig.selectedLevel) {
                currentLevel++;
                // Updates the row for AppConfig.levelKey when it exists and inserts it otherwise,
                // so there is one stored level per key.
                if(menuActivity.db.hasLevel(AppConfig.levelKey)){
                    menuActivity.db.updateLevel(AppConfig.levelKey,currentLevel);
                }else {
                    menuActivity.db.insertLevel(AppConfig.levelKey,currentLevel);
                }
                GamePrefs.setCurrentLevel(context, currentLevel);
            }
        }

        // Uses the same threshold of 3 right answers as the unlock above.
        editor.putBoolean("is_last_level_completed", correctCount >= 3);

        // Coin reward by right answers: 3 gives 1, 4 gives 2, 5 gives 3, 6 gives 4; e.g. 5 right
        // with 10 coins leaves 13. Below 3 or above 6 nothing is added and lastReward and
        // lastRewardCoins keep their earlier values.
        if (correctCount >= 3 && correctCount < 4) {
            coins = coins + 1;
            lastReward = 1;
            AppConfig.lastRewardCoins = 1;
        }  else if (correctCount >= 4 && correctCount < 5) {
            coins = coins + 2;
            lastReward = 2;
            AppConfig.lastRewardCoins = 2;
        }  else if (correctCount >= 5 && correctCount < 6) {
            coins = coins + 3;
            lastReward = 3;
            AppConfig.lastRewardCoins = 3;
        }  else if (correctCount == 6) {
            coins = coins + 4;
            lastReward = 4;
            AppConfig.lastRewardCoins = 4;
        }

        // The only setCoins call in this class, so coins spent on lifelines and earned from ads
        // are stored at this point.
        GamePrefs.setCoins(context, this.coins);

        coinsText.setText("" + coins);


        // Written synchronously before saveProgress opens its own editor.
        editor.commit();
        context = getActivity().getBaseContext();

        // Sends the final total to the score listener as well as saving it.
        saveProgress();
        // The pop and the replace are both queued on the fragment manager; the result screen is
        // added to the back stack under "tag".
        getActivity().getSupportFragmentManager().popBackStack();


        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                nextFragment).addToBackStack("tag").commit();

        // Runs last, after the counts have been copied into AppConfig.
        resetGame();

    }


    /////////////   ADS ///////////////

    public void loadInterstitial() {
        // Loads asynchronously; the callback stores the ad or clears the field, and a dismissed ad
        // triggers the next load.
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(requireActivity(), getString(R.string.admob_interstitial_id), adRequest, new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load leaves the field null, so the next showInterstitial starts
                        // another load.
                        Log.i(logTag, loadAdError.getMessage());
                        interstitialAd = null;

                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The parameter has the same name as the field, so the field is set
                        // through PlayFragment.this.
                        PlayFragment.this.interstitialAd=interstitialAd;
                        Log.i(logTag, "onAdLoaded");
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                PlayFragment.this.interstitialAd = null;
                                Log.d("TAG", "The ad was dismissed.");
                                // A reload follows only dismissal; after a failure to show, the
                                // next showInterstitial call starts one.
                                loadInterstitial();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                PlayFragment.this.interstitialAd = null;
                                Log.d("TAG", "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }
                });

    }

    /**
     * Sound and vibration follow their own settings, as in the wrong-answer feedback.
     */
    public void playRightAnswerFeedback() {
        if (GamePrefs.isSoundOn(getActivity()))
            AppConfig.playAnswerSound(getActivity());
        if (GamePrefs.isVibrationOn(getActivity()))
            AppConfig.vibrate(getActivity(), 100);

    }
    /////////////////////////////////




    /////////TIMER///////////

    public class QuestionTimer extends CountDownTimer {
        /**
         * Inner class rather than static, so it reads and changes the fragment's questionIndex,
         * remainingTime and progressBar.
         */
        public QuestionTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }



        /**
         * Time running out counts as neither right nor wrong and adds no Answer. On the last
         * question, index at least questionCount−1, the level ends at once; e.g. with 10
         * questions, index 9 finishes and index 8 moves to 9 and loads it after 100 ms.
         */
        @Override
        public void onFinish() {
            if (questionIndex >= AppConfig.questionCount - 1) {
                finishLevel();
            } else {
                questionIndex++;

                handler.postDelayed(advanceRunnable, 100);
            }
        }


        @Override
        public void onTick(long millisUntilFinished) {
            // Kept so that onResume and the reward dialog can continue this question from here.
            remainingTime = millisUntilFinished;
            // Integer division rounds down, e.g. with a tick interval of 1000 ms and 7400 ms left,
            // the bar shows 7.
            int progress = (int) (millisUntilFinished / AppConfig.tickIntervalMs);
            progressBar.setCurrentProgress(progress);
        }
    }
}

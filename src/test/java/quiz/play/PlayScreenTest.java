/*
 * Checks the play screen as a player would: the first question and counters, scoring and feedback
 * for right and wrong answers, the back and setting buttons, and the timer across pause and
 * resume. Drawables and the vibrator are read through Robolectric shadows. Time advances only
 * through idle, so each expected question counter is tied to an exact number of virtual
 * milliseconds.
 */
package quiz.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quiz.salahnasser.R;
import com.quiz.salahnasser.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToneGenerator;

import java.util.Arrays;
import java.util.HashSet;

import model.Answer;
import util.GamePrefs;

public class PlayScreenTest extends PlayScreenBase {

    private int backgroundOf(View view) {
        // Gives the drawable resource id the background was inflated from, so it can be compared
        // with R.drawable ids.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private boolean vibrating() {
        return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
    }

    @Test
    public void launchShowsTheFirstQuestionOfLevelOneFromTheShippedData() {
        // Stored before start so the screen reads them when it is built.
        GamePrefs.setTotalScore(app, 12);
        GamePrefs.setCoins(app, 9);
        start();
        // Checked before resume: the ring already shows 20 once the view exists.
        assertEquals("20", fragment.progressBar.getText());
        controller.postCreate(null).resume().visible();

        assertEquals("المستوى : 1", text(R.id.tvLevel));
        assertEquals("1/6", text(R.id.txt_question));
        assertEquals("ما عاصمة مصر؟", text(R.id.txtQuestion));
        assertEquals(new HashSet<>(currentQuestion().getOptions()), new HashSet<>(Arrays.asList(
                text(R.id.btnOpt1), text(R.id.btnOpt2), text(R.id.btnOpt3), text(R.id.btnOpt4))));
        assertEquals("12", text(R.id.txtScore));
        assertEquals("9", text(R.id.coin_count));
        assertEquals("0", text(R.id.txtTrueQuestion));
        assertEquals("0", text(R.id.txtFalseQuestion));

        // Runs posted tasks. The stub interstitial load answers through the main looper, so
        // interstitialAd is set only after this.
        idle(0);
        assertFalse(ShadowLog.getLogsForTag("AdView").isEmpty());
        assertNotNull(fragment.interstitialAd);
    }

    @Test
    public void rightAnswerScoresFiveWithFeedbackAndLocksTheOptionsUntilTheNextQuestion() {
        launch();
        View right = option(true);
        right.performClick();

        // Robolectric gives each test fresh prefs, so the total starts at 0 and one right answer
        // makes it 5.
        assertEquals("5", text(R.id.txtScore));
        assertEquals("1", text(R.id.txtTrueQuestion).trim());
        assertEquals(R.drawable.right_gradient, backgroundOf(right));
        assertNotNull(right.getAnimation());
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        assertTrue(vibrating());
        assertEquals(5, GamePrefs.getTotalScore(app));
        assertEquals(1, GamePrefs.getSessionCount(app));
        assertEquals(1, PlayFragment.answerHistory.size());
        assertFalse(right.isClickable());

        // 999 ms still shows the first question. The extra 1 ms reaches the one-second delay,
        // which loads question 2 and restores clickability and background.
        idle(999);
        assertEquals("1/6", text(R.id.txt_question));
        idle(1);
        assertEquals("2/6", text(R.id.txt_question));
        assertTrue(right.isClickable());
        assertEquals(R.drawable.answer_bg, backgroundOf(right));
    }

    @Test
    public void wrongAnswerTakesTwoMarksTheRightOptionAndReachesTheScoreListener() {
        // One wrong answer takes 10 to 8, on screen, in prefs and in the activity's label.
        GamePrefs.setTotalScore(app, 10);
        launch();
        View right = option(true);
        View wrong = option(false);
        wrong.performClick();

        assertEquals("8", text(R.id.txtScore));
        assertEquals("1", text(R.id.txtFalseQuestion).trim());
        assertEquals(R.drawable.wrong_gradient, backgroundOf(wrong));
        assertEquals(R.drawable.right_gradient, backgroundOf(right));
        assertEquals(8, GamePrefs.getTotalScore(app));
        // total_score lives in the activity, outside the fragment's root, so this shows the change
        // reached the activity.
        assertEquals("النقاط : 8", ((TextView) activity.findViewById(R.id.total_score)).getText().toString());
        Answer answer = (Answer) PlayFragment.answerHistory.get(0);
        // chosen holds the text of the clicked layout's first child, its option TextView.
        assertEquals(((TextView) ((ViewGroup) wrong).getChildAt(0)).getText().toString(), answer.chosen);
    }

    @Test
    public void backButtonWithNothingOnTheBackStackClosesTheApp() {
        launch();
        root.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingSwitchesSilenceTheAnswerFeedback() {
        launch();
        root.findViewById(R.id.setting).performClick();
        // The click only records the intent, and Robolectric does not start SettingActivity, so
        // the test builds it from that intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class, intent).setup();
        // Each click flips a switch from its starting state. The asserts below expect sound and
        // vibration to end up off.
        settings.get().findViewById(R.id.sound_switch).performClick();
        settings.get().findViewById(R.id.vibration_switch).performClick();
        settings.close();
        idle(1000);
        // Clears tones recorded so far, so the empty check covers only the answer below.
        ShadowToneGenerator.reset();

        option(true).performClick();
        assertEquals("5", text(R.id.txtScore));
        assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());
        assertFalse(vibrating());
    }

    @Test
    public void leavingTheScreenStopsTheTimerAndComingBackContinuesFromTheTimeLeft() {
        launch();
        idle(3000);
        String ring = fragment.progressBar.getText();
        controller.pause();
        // Even 30 s of paused time changes neither the question nor the ring text.
        idle(30000);
        assertEquals("1/6", text(R.id.txt_question));
        assertEquals(ring, fragment.progressBar.getText());

        // Set directly to show that resume redraws the coin count from the field.
        fragment.coins = 7;
        controller.resume();
        assertEquals("7", text(R.id.coin_count));
        idle(2000);
        controller.pause();
        // Time left at the pause. After resume, the next question must load between left-500 and
        // left+500 ms.
        long left = fragment.remainingTime;
        idle(30000);
        assertEquals("1/6", text(R.id.txt_question));

        controller.resume();
        idle(left - 500);
        assertEquals("1/6", text(R.id.txt_question));
        idle(1000);
        assertEquals("2/6", text(R.id.txt_question));
    }
}

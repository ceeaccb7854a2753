/*
 * Exercises the four paid lifelines and the reward dialog on the play screen. Each lifeline costs
 * four coins, so from the default six it leaves 2. With only 3 coins, a tap opens a dialog
 * instead: an offline notice when there is no network, otherwise an offer to watch an ad or to
 * skip, which resumes the paused countdown. The tests also check that lifelines do nothing once
 * the last answer is given, that watching the ad adds four coins, and that leaving the screen and
 * returning never leaves a second countdown running.
 */
package quiz.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import com.quiz.salahnasser.AppConfig;
import com.quiz.salahnasser.R;
import com.quiz.salahnasser.helper.CircularProgressIndicator2;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import util.GamePrefs;

public class LifelineTest extends PlayScreenBase {

    /**
     * The four option containers; in each one the poll ring is the second child.
     */
    private static final int[] OPTIONS = {R.id.a_layout, R.id.b_layout, R.id.c_layout, R.id.d_layout};

    @Test
    public void fiftyFiftyFadesTwoWrongOptionsForFourCoins() {
        launch();
        root.findViewById(R.id.fifty_fifty).performClick();

        assertEquals("2", text(R.id.coin_count));
        int faded = 0;
        for (int id : OPTIONS) {
            // A faded option carries the fragment's shared fifty-fifty animation, so comparing by
            // identity counts the faded options.
            if (root.findViewById(id).getAnimation() == fragment.fifty_fiftyAnim) {
                faded++;
            }
        }
        assertEquals(2, faded);
        // The right option must never be one of the faded ones.
        assertNotSame(fragment.fifty_fiftyAnim, option(true).getAnimation());
    }

    @Test
    public void audiencePollShowsFourRingsAddingUpToAHundredForFourCoins() {
        launch();
        root.findViewById(R.id.audience_poll).performClick();

        assertEquals("2", text(R.id.coin_count));
        int total = 0;
        for (int id : OPTIONS) {
            CircularProgressIndicator2 poll = (CircularProgressIndicator2) ((ViewGroup) root.findViewById(id)).getChildAt(1);
            assertEquals(View.VISIBLE, poll.getVisibility());
            total += Integer.parseInt(poll.getText().replace("%", ""));
        }
        // The four shares are whole percentages that must add up to exactly 100.
        assertEquals(100, total);
        String right = ((CircularProgressIndicator2) ((ViewGroup) option(true)).getChildAt(1)).getText();
        int share = Integer.parseInt(right.replace("%", ""));
        // The right option's share lies between 45 and 70, inclusive.
        assertTrue(share >= 45 && share <= 70);
    }

    @Test
    public void skipMovesToTheNextQuestionForFourCoins() {
        launch();
        root.findViewById(R.id.skip_quation).performClick();

        assertEquals("2", text(R.id.coin_count));
        assertEquals("2/6", text(R.id.txt_question));
        // A skip adds no points and records no answer.
        assertEquals("0", text(R.id.txtScore));
        assertTrue(PlayFragment.answerHistory.isEmpty());
    }

    @Test
    public void resetTimerRestartsTheFullQuestionTimeForFourCoins() {
        launch();
        // Five seconds pass before the reset, so a full ring afterwards shows that the timer
        // restarted.
        idle(5000);
        root.findViewById(R.id.reset_timer).performClick();
        idle(0);

        assertEquals("2", text(R.id.coin_count));
        // 20 is progressMax, the full ring.
        assertEquals(20, ring());
        // 19500 ms is still short of the 20000 ms question time, so question 1 stays on screen;
        // one more second passes it.
        idle(19500);
        assertEquals("1/6", text(R.id.txt_question));
        idle(1000);
        assertEquals("2/6", text(R.id.txt_question));
    }

    @Test
    public void lifelinesTappedAfterTheLastAnswerLeaveTheFinishedLevelAlone() {
        launch();
        for (int i = 0; i < 5; i++) {
            answer(true);
        }
        // The sixth right answer ends the level, so the taps that follow hit lifelines with no
        // question left.
        option(true).performClick();
        root.findViewById(R.id.fifty_fifty).performClick();
        root.findViewById(R.id.audience_poll).performClick();
        // Still 6 coins: none of those taps charged anything.
        assertEquals("6", text(R.id.coin_count));

        // Long enough for a countdown left running to play through all six questions again.
        root.findViewById(R.id.skip_quation).performClick();
        // 150000 ms is longer than six full 20-second questions.
        idle(150000);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ResultFragment);
        // The result still shows six right answers, so no later countdown overwrote it.
        assertEquals(6, AppConfig.lastCorrectCount);
    }

    @Test
    public void offlineTooFewCoinsShowOnlyANotice() {
        // 3 coins is below the price of 4, which forces the dialog path.
        GamePrefs.setCoins(app, 3);
        launch();
        // With no active network, NetworkUtils.isOnline returns false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        root.findViewById(R.id.fifty_fifty).performClick();

        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("أنت غير متصل بالانترنت", shadowOf(notice).getTitle().toString());
        assertEquals("3", text(R.id.coin_count));
    }

    @Test
    public void skippingTheRewardDialogContinuesTheTimeLeft() {
        GamePrefs.setCoins(app, 3);
        launch();
        idle(3000);
        root.findViewById(R.id.reset_timer).performClick();
        int left = ring();
        // While the reward dialog is open the countdown is paused: five more seconds leave the
        // ring where it was.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        idle(5000);
        assertEquals(left, ring());

        dialog.findViewById(R.id.skip).performClick();
        assertFalse(dialog.isShowing());
        // 1100 ms is just over one tick after the skip resumes the countdown.
        idle(1100);
        assertEquals(left - 1, ring());
        assertEquals("3", text(R.id.coin_count));
    }

    @Test
    public void skippingTheRewardDialogAfterLeavingAndComingBackRunsOneCountdown() {
        GamePrefs.setCoins(app, 3);
        launch();
        root.findViewById(R.id.reset_timer).performClick();
        // Pausing and resuming while the dialog is open must not leave a countdown running beside
        // the one the skip restarts.
        controller.pause();
        controller.resume();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.skip).performClick();

        // remainingTime plus a half-second margin reaches the time-out of the single resumed
        // countdown.
        idle(fragment.remainingTime + 500);
        assertEquals("2/6", text(R.id.txt_question));
    }

    @Test
    public void watchingTheRewardedAdCreditsFourCoins() {
        GamePrefs.setCoins(app, 3);
        launch();
        root.findViewById(R.id.skip_quation).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Runs pending work before the watch button is tapped.
        idle(0);
        dialog.findViewById(R.id.watch_now).performClick();
        assertFalse(dialog.isShowing());

        // The credit raised the balance from 3 to 7, so this skip is paid for, which leaves 3.
        root.findViewById(R.id.skip_quation).performClick();
        assertEquals("3", text(R.id.coin_count));
        assertEquals("2/6", text(R.id.txt_question));
        // No new dialog opened, because the skip could be paid for.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }
}

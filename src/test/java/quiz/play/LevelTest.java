/*
 * Plays whole levels on the play screen, using helpers inherited from PlayScreenBase. It checks
 * what finishing a level leaves behind: the result text, the pass flag, the level stored both in
 * preferences and in the levels table, the coins, the ad log, and which questions the next launch
 * plays. Time is advanced with idle by exact amounts, so timer steps and time-outs happen at known
 * points.
 */
package quiz.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.quiz.salahnasser.AppConfig;
import com.quiz.salahnasser.R;
import com.quiz.salahnasser.menuActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import util.GamePrefs;

public class LevelTest extends PlayScreenBase {

    /**
     * The order is fixed: all right answers first, then all wrong ones.
     */
    private void playLevel(int right, int wrong) {
        for (int i = 0; i < right; i++) {
            answer(true);
        }
        for (int i = 0; i < wrong; i++) {
            answer(false);
        }
    }

    private String resultText() {
        // Reads whichever fragment now fills the container; after the last answer this is the
        // result screen.
        View result = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).requireView();
        return ((TextView) result.findViewById(R.id.result_status)).getText() + "\n"
                + ((TextView) result.findViewById(R.id.result_details)).getText();
    }

    private Integer storedLevel() {
        // Queries the table directly so the stored number can be checked; null means no row
        // exists.
        try (Cursor cursor = menuActivity.db.getReadableDatabase().rawQuery(
                "SELECT level FROM levels WHERE game_key = ?", new String[]{AppConfig.levelKey})) {
            return cursor.moveToFirst() ? cursor.getInt(0) : null;
        }
    }

    private boolean passFlag() {
        return app.getSharedPreferences("setting_quiz_pref", Context.MODE_PRIVATE).getBoolean("is_last_level_completed", false);
    }

    @Test
    public void timerRingDropsByOneEachTickAndATimeOutMovesOnWithoutScoreChange() {
        // A nonzero starting score makes it visible that a time-out leaves the score unchanged.
        GamePrefs.setTotalScore(app, 10);
        launch();
        // idle(0) runs pending work so the ring shows its starting value.
        idle(0);
        int start = ring();
        idle(1000);
        assertEquals(start - 1, ring());
        idle(1000);
        assertEquals(start - 2, ring());

        // 20000 ms on top of the two ticks already passed covers the remaining 18 seconds of the
        // 20-second question time, with margin.
        idle(20000);
        // After the time-out the counter moves to question 2 of 6, and no answer is recorded.
        assertEquals("2/6", text(R.id.txt_question));
        assertEquals("10", text(R.id.txtScore));
        assertTrue(PlayFragment.answerHistory.isEmpty());
    }

    @Test
    public void aTimeOutOnTheLastQuestionFinishesTheLevel() {
        launch();
        // Five right answers leave question 6 on screen.
        playLevel(5, 0);
        assertEquals("6/6", text(R.id.txt_question));
        // 21000 ms outlasts the 20000 ms question time.
        idle(21000);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ResultFragment);
        assertEquals(5, AppConfig.lastCorrectCount);
    }

    @Test
    public void passingTheHighestLevelUnlocksTheNextOneWhichTheNextStartPlays() {
        launch();
        idle(0);
        // Kept so the test can later show that a new ad replaced the one loaded at start.
        Object preloaded = fragment.interstitialAd;
        List<String> levelOne = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            levelOne.add(currentQuestion().getText());
            // i < 4 gives four right answers, then two wrong ones.
            answer(i < 4);
        }

        assertTrue(resultText().contains("اجتزت المستوى"));
        assertTrue(resultText().contains("الإجابات الصحيحة : 4"));
        assertTrue(resultText().contains("الإجابات الخاطئة : 2"));
        // The coins-earned line shows 2 for this pass.
        assertTrue(resultText().contains("العملات المكتسبة : 2"));
        assertTrue(passFlag());
        assertEquals(2, GamePrefs.getCurrentLevel(app));
        assertEquals(Integer.valueOf(2), storedLevel());
        // The starting 6 coins plus the 2 earned.
        assertEquals(8, GamePrefs.getCoins(app));

        List<String> adEvents = new ArrayList<>();
        // The ad callbacks log under the tag "TAG"; exactly one show event and one dismiss event
        // are expected, in that order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TAG")) {
            adEvents.add(item.msg);
        }
        assertEquals(List.of("The ad was shown.", "The ad was dismissed."), adEvents);
        idle(0);
        assertNotNull(fragment.interstitialAd);
        assertNotSame(preloaded, fragment.interstitialAd);

        // Closing and relaunching checks that the unlock survives a restart.
        controller.close();
        launch();
        assertEquals("المستوى : 2", text(R.id.tvLevel));
        assertEquals("ما عاصمة المملكة العربية السعودية؟", text(R.id.txtQuestion));
        // The first level-2 question must not be any of the six questions from level 1.
        assertFalse(levelOne.contains(text(R.id.txtQuestion)));

        // Three right out of six is enough to pass and unlock level 3.
        playLevel(3, 3);
        assertEquals(3, GamePrefs.getCurrentLevel(app));
        assertEquals(Integer.valueOf(3), storedLevel());
    }

    @Test
    public void fewerThanThreeRightAnswersUnlockNothing() {
        launch();
        playLevel(2, 4);

        assertTrue(resultText().contains("لم تجتز المستوى"));
        assertTrue(resultText().contains("العملات المكتسبة : 0"));
        assertFalse(passFlag());
        assertEquals(1, GamePrefs.getCurrentLevel(app));
        // A failed first level writes no row to the levels table.
        assertEquals(null, storedLevel());
        // Coins stay at the default 6.
        assertEquals(6, GamePrefs.getCoins(app));
    }
}

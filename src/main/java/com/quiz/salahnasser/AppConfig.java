/*
 * Holds the quiz's fixed settings and colors, the static fields that screens use to hand each
 * other the selected level and the last level's results, and small sound and vibration helpers.
 * All sounds go through one ToneGenerator on the music stream at volume 80. The first tone creates
 * it, and every later tone reuses it.
 */
package com.quiz.salahnasser;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/** The game's settings, the last level's results, and the sound and vibration feedback. */
public class AppConfig {

    public static final int questionCount = 6;
    public static final long questionTimeMs = 20000;
    public static final long tickIntervalMs = 1000;
    // questionTimeMs / tickIntervalMs, so the timer ring starts full.
    public static final int progressMax = 20;

    public static final String primaryColor = "#3F51B5";
    public static final String accentColor = "#FF9800";

    // The level the play screen plays, set by menuActivity from GamePrefs.
    public static int selectedLevel = 1;
    // This game's key in the levels table.
    public static final String levelKey = "salahnasser_quiz";

    // Left by PlayFragment.finishLevel for ResultFragment.
    public static int lastTotalQuestions;
    public static int lastCorrectCount;
    public static int lastWrongCount;
    public static int lastRewardCoins;

    /**
     * Created by the first playTone call and kept in this static field from then on; nothing in
     * this class releases it.
     */
    private static ToneGenerator toneGenerator;

    /**
     * The three sounds differ only in their tone and length: 80, 200 and 300 ms.
     */
    public static void playTapSound(Context context) {
        playTone(ToneGenerator.TONE_PROP_BEEP, 80);
    }

    public static void playAnswerSound(Context context) {
        playTone(ToneGenerator.TONE_PROP_ACK, 200);
    }

    public static void playWrongSound(Context context) {
        playTone(ToneGenerator.TONE_PROP_NACK, 300);
    }

    private static void playTone(int tone, int durationMs) {
        if (toneGenerator == null) {
            toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
        }
        // The generator is shared, so starting a tone stops any tone still playing; a tap sound
        // followed at once by an answer sound plays only the later one.
        toneGenerator.startTone(tone, durationMs);
    }

    public static void vibrate(Context context, long ms) {
        // The system vibrator is looked up again on every call rather than kept.
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(ms);
    }
}

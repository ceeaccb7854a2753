/*
 * Reads and writes single values in one private preferences file through static getters and
 * setters. Each key has a default that applies until its first write. Every setter opens its own
 * editor and saves with apply, so the value is visible in memory at once and reaches disk in the
 * background. Two setters in a row make two separate edits.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's stored progress and settings. They live in "setting_quiz_pref", the file that
 * PlayFragment writes too, under the same keys for the values both write.
 */
public class GamePrefs {

    private static final String PREFS_NAME = "setting_quiz_pref";

    /**
     * Looked up on every call; the framework caches one instance per file name, so all calls share
     * it.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getSessionCount(Context context) {
        // 0 until first written; the same holds for the score and the completed-questions count.
        return prefs(context).getInt("session_count", 0);
    }

    public static void setSessionCount(Context context, int count) {
        putInt(context, "session_count", count);
    }

    public static int getTotalScore(Context context) {
        return prefs(context).getInt("total_score", 0);
    }

    public static void setTotalScore(Context context, int score) {
        putInt(context, "total_score", score);
    }

    public static int getQuestionsCompleted(Context context) {
        return prefs(context).getInt("count_question_completed", 0);
    }

    public static void setQuestionsCompleted(Context context, int count) {
        putInt(context, "count_question_completed", count);
    }

    /** The highest level reached, 1 at the start. */
    public static int getCurrentLevel(Context context) {
        return prefs(context).getInt("current_level", 1);
    }

    public static void setCurrentLevel(Context context, int level) {
        putInt(context, "current_level", level);
    }

    /** 6 at the start, like PlayFragment's own start value. */
    public static int getCoins(Context context) {
        return prefs(context).getInt("coins", 6);
    }

    public static void setCoins(Context context, int coins) {
        putInt(context, "coins", coins);
    }

    public static boolean isSoundOn(Context context) {
        // Sound and vibration both start on, and the settings screen writes these two flags.
        return prefs(context).getBoolean("sound_on", true);
    }

    public static void setSoundOn(Context context, boolean on) {
        putBoolean(context, "sound_on", on);
    }

    public static boolean isVibrationOn(Context context) {
        return prefs(context).getBoolean("vibration_on", true);
    }

    public static void setVibrationOn(Context context, boolean on) {
        putBoolean(context, "vibration_on", on);
    }
}

/*
 * Loads one level's questions from the database into a list that callers read after load. load
 * runs one query, limited to count rows and ordered by id. It builds each Question with the four
 * option columns in column order. A level with fewer rows than count gives a shorter list, and an
 * empty level gives an empty one.
 */
package model;

import android.database.Cursor;

import com.quiz.salahnasser.helper.DatabaseHelper;

import java.util.ArrayList;
import java.util.Arrays;

/** The questions of one level, read from the question database. */
public class QuestionBank {

    private final int level;
    private final int count;
    private final DatabaseHelper db;
    private final ArrayList<Question> questions = new ArrayList<>();

    public QuestionBank(int level, int count, DatabaseHelper db) {
        this.level = level;
        this.count = count;
        this.db = db;
    }

    /** Reads up to count questions of the level, in the order they were shipped. */
    public void load() {
        // Clearing first makes a repeated load replace the list instead of adding to it.
        questions.clear();
        try (Cursor cursor = db.getReadableDatabase().rawQuery(
                "SELECT id, question, answer, option_1, option_2, option_3, option_4 FROM questions"
                        + " WHERE level = ? ORDER BY id LIMIT ?",
                new String[]{String.valueOf(level), String.valueOf(count)})) {
            while (cursor.moveToNext()) {
                questions.add(new Question(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                        Arrays.asList(cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6))));
            }
        }
    }

    public int size() {
        return questions.size();
    }

    /**
     * Returns the live list, so a later load changes what earlier callers hold.
     */
    public ArrayList<Question> getQuestions() {
        return questions;
    }
}

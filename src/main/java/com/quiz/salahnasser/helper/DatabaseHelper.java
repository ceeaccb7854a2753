/*
 * Creates the SQLite database on first open by running an SQL script from assets, then offers
 * small queries on the levels table, keyed by game key. The script is read line by line, and the
 * statement collected so far is executed whenever a line ends with a semicolon. The schema and all
 * rows therefore come only from that script. Callers pair hasLevel with insertLevel or
 * updateLevel, because updateLevel changes nothing when the key is absent.
 */
package com.quiz.salahnasser.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/** The question database: questions by level, and the highest level reached by each game key. */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "quiz.db";
    // Shipped in assets: the schema and the questions, one statement ending with ';' at a line's end.
    private static final String SQL_FILE = "questions.sql";

    private final Context context;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // An IOException becomes an IllegalStateException, so the open fails rather than leaving a
        // database marked version 1 without its tables.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(SQL_FILE), "UTF-8"))) {
            StringBuilder statement = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Only lines that begin with -- in the first column are skipped; comment text
                // after code stays in the statement.
                if (line.startsWith("--")) {
                    continue;
                }
                // The newline keeps the lines of a multi-line statement from running into each
                // other.
                statement.append(line).append('\n');
                if (line.trim().endsWith(";")) {
                    db.execSQL(statement.toString());
                    statement.setLength(0);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + SQL_FILE, e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }

    public boolean hasLevel(String key) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT level FROM levels WHERE game_key = ?", new String[]{key})) {
            // True when any row exists for the key; the stored level itself is not read.
            return cursor.moveToFirst();
        }
    }

    public void insertLevel(String key, int level) {
        ContentValues values = new ContentValues();
        values.put("game_key", key);
        values.put("level", level);
        // insertOrThrow throws SQLException on a constraint failure instead of returning -1.
        getWritableDatabase().insertOrThrow("levels", null, values);
    }

    public void updateLevel(String key, int level) {
        ContentValues values = new ContentValues();
        values.put("level", level);
        // Changes every row with this key; when the key is absent, no row changes and no error is
        // raised.
        getWritableDatabase().update("levels", values, "game_key = ?", new String[]{key});
    }
}

/*
 * A read-only question holding its id, text, right answer and option list. The list is stored as
 * passed in, and getOptions returns that same list, so a change to it is seen by every holder.
 */
package model;

import java.util.List;

/** A question of the bank: its text, the right answer and the option texts, the answer among them. */
public class Question {

    private final int id;
    private final String text;
    private final String answer;
    private final List<String> options;

    public Question(int id, String text, String answer, List<String> options) {
        this.id = id;
        this.text = text;
        this.answer = answer;
        this.options = options;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getAnswer() {
        return answer;
    }

    public List<String> getOptions() {
        return options;
    }
}

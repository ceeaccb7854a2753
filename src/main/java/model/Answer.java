/*
 * A record of one answered question, holding its id, text, right answer, the option picked and the
 * options shown. All fields are final, and the options list is kept as given.
 */
package model;

import java.util.List;

/** One answer given on the play screen: the question, its right answer and the option chosen. */
public class Answer {

    public final int id;
    public final String text;
    public final String answer;
    public final String chosen;
    public final List<String> options;

    public Answer(int id, String text, String answer, String chosen, List<String> options) {
        this.id = id;
        this.text = text;
        this.answer = answer;
        this.chosen = chosen;
        this.options = options;
    }
}

/*
 * Drives the play screen under Robolectric. start or launch fills the activity, fragment and root
 * fields that every helper reads, so one of them must run first, and closeApp tears down after
 * each test. Virtual time moves only through idle. currentQuestion matches the on-screen text
 * against the static bank, option uses that question's answer to pick a clickable layout, and
 * answer clicks it and waits for the next question.
 */
package quiz.play;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.quiz.salahnasser.R;
import com.quiz.salahnasser.menuActivity;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import model.Question;

/** Starts the app from its launcher activity and reads and taps the play screen as a player would. */
@RunWith(RobolectricTestRunner.class)
public abstract class PlayScreenBase {

    private static final int[] OPTION_TEXTS = {R.id.btnOpt1, R.id.btnOpt2, R.id.btnOpt3, R.id.btnOpt4};

    protected final Application app = RuntimeEnvironment.getApplication();
    protected ActivityController<menuActivity> controller;
    protected menuActivity activity;
    protected PlayFragment fragment;
    protected View root;

    /** Starts the launcher activity up to the moment the play screen is built. */
    protected void start() {
        controller = Robolectric.buildActivity(menuActivity.class).create().start();
        activity = controller.get();
        // Throws ClassCastException if the container holds another fragment, and requireView
        // throws if the fragment's view has not been made yet.
        fragment = (PlayFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        root = fragment.requireView();
    }

    protected void launch() {
        start();
        controller.postCreate(null).resume().visible();
    }

    @After
    public void closeApp() {
        // Null when a test fails before start, so there is nothing to close.
        if (controller != null) {
            controller.close();
        }
    }

    protected void idle(long ms) {
        // Runs the main-looper tasks due within ms of virtual time; idle(0) runs only those due
        // now.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The timer ring's value. */
    protected int ring() {
        return Integer.parseInt(fragment.progressBar.getText());
    }

    protected String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected Question currentQuestion() {
        for (Question question : PlayFragment.questionBank.getQuestions()) {
            if (question.getText().equals(text(R.id.txtQuestion))) {
                return question;
            }
        }
        throw new AssertionError("no question on screen");
    }

    /** The option layout (a_layout to d_layout) showing the right answer, or the first wrong one. */
    protected View option(boolean right) {
        String answer = currentQuestion().getAnswer();
        for (int id : OPTION_TEXTS) {
            // With right=false this picks the first non-matching id in order: if the answer is on
            // btnOpt1, it returns btnOpt2's layout.
            if (text(id).equals(answer) == right) {
                // The parent layout, not the text view, is what the tests click.
                return (View) root.findViewById(id).getParent();
            }
        }
        throw new AssertionError("no such option");
    }

    /** Answers the question on screen and waits the second until the next one loads. */
    protected void answer(boolean right) {
        option(right).performClick();
        idle(1000);
    }
}

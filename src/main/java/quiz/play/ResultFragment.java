/*
 * Builds the result screen, each time its view is created, from the static results in AppConfig
 * and the pass flag in the shared preferences file. It therefore shows whatever the last finished
 * level stored. The status line depends on the flag, and the detail lines give the question count,
 * the right and wrong counts and the coins earned.
 */
package quiz.play;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quiz.salahnasser.AppConfig;
import com.quiz.salahnasser.R;

/** Shows the result of the level that PlayFragment.finishLevel just finished. */
public class ResultFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the view to the container.
        View rootView = inflater.inflate(R.layout.fragment_result, container, false);

        // finishLevel stores the pass flag in the play screen's preferences file.
        boolean passed = requireActivity().getSharedPreferences("setting_quiz_pref", Context.MODE_PRIVATE)
                .getBoolean("is_last_level_completed", false);

        TextView statusText = rootView.findViewById(R.id.result_status);
        TextView detailsText = rootView.findViewById(R.id.result_details);
        statusText.setText(passed ? "أحسنت، اجتزت المستوى" : "لم تجتز المستوى، حاول مرة أخرى");
        // A failed level earns no coins; lastRewardCoins is only set for a passed one.
        detailsText.setText("عدد الأسئلة : " + AppConfig.lastTotalQuestions
                + "\nالإجابات الصحيحة : " + AppConfig.lastCorrectCount
                + "\nالإجابات الخاطئة : " + AppConfig.lastWrongCount
                + "\nالعملات المكتسبة : " + (passed ? AppConfig.lastRewardCoins : 0));
        return rootView;
    }
}

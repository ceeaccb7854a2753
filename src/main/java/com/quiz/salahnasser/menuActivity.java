package com.quiz.salahnasser;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.quiz.salahnasser.helper.DatabaseHelper;

import l1.k_2;
import quiz.play.PlayFragment;
import util.GamePrefs;

/** The launcher: opens the question database and shows the play screen at the highest level reached. */
public class menuActivity extends FragmentActivity implements PlayFragment.ScoreListener {

    public static DatabaseHelper db;

    // The reward dialog calls the static ad methods; the ad is shown over this screen.
    private static menuActivity instance;
    private static w1.a_2 rewardedAd;

    private TextView totalScoreText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        instance = this;
        totalScoreText = findViewById(R.id.total_score);

        db = new DatabaseHelper(getApplicationContext());
        AppConfig.selectedLevel = GamePrefs.getCurrentLevel(this);

        // The listener is static, so it also reaches a play screen restored by the fragment manager.
        PlayFragment playFragment = new PlayFragment();
        playFragment.setScoreListener(this);
        if (savedInstanceState == null) {
            // Not on the back stack: the play screen's back button then closes the app.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, playFragment).commit();
        }
    }

    @Override
    public void onScoreChanged(int newScore) {
        totalScoreText.setText("النقاط : " + newScore);
    }

    @Override
    protected void onDestroy() {
        db.close();
        super.onDestroy();
    }

    public static void loadRewardedAd() {
        l1.f_2 adRequest = new l1.f_2.a_2().c();
        w1.a_2.b(instance, instance.getString(R.string.admob_rewarded_id), adRequest, new w1.b_2() {
            @Override
            public void a(k_2 loadAdError) {
                rewardedAd = null;
            }

            @Override
            public void b(Object ad) {
                rewardedAd = (w1.a_2) ad;
            }
        });
    }

    /** Shows the rewarded ad if one has loaded, and tells whether it did. */
    public static boolean showRewardedAd() {
        if (rewardedAd != null) {
            rewardedAd.e(instance);
            // A full-screen ad is shown only once.
            rewardedAd = null;
            return true;
        }
        return false;
    }
}

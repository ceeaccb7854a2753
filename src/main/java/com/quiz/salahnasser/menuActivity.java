/*
 * Launches the game. It opens the shared database helper, loads the stored level into
 * AppConfig.selectedLevel, adds the play fragment on a fresh start, and shows the score that the
 * fragment reports. It also loads and shows one full-screen ad at a time through static methods
 * that use the last created instance of this activity, so those methods need onCreate to have run
 * first.
 */
package com.quiz.salahnasser;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.quiz.salahnasser.helper.DatabaseHelper;

import quiz.play.PlayFragment;
import util.GamePrefs;

/** The launcher: opens the question database and shows the play screen at the highest level reached. */
public class menuActivity extends FragmentActivity implements PlayFragment.ScoreListener {

    /**
     * Static so the quiz code can reach it; replaced on every onCreate and closed in onDestroy.
     */
    public static DatabaseHelper db;

    // The reward dialog calls the static ad methods; the ad is shown over this screen.
    private static menuActivity instance;
    /**
     * Holds at most one loaded ad: null until a load succeeds, after a failed load, and once the
     * ad has been shown.
     */
    private static InterstitialAd rewardedAd;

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
        // Rewrites the whole label each time: the score prefix followed by the new total.
        totalScoreText.setText("النقاط : " + newScore);
    }

    @Override
    protected void onDestroy() {
        db.close();
        super.onDestroy();
    }

    public static void loadRewardedAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Uses the activity as context and the ad unit ID from string resources. The ad arrives
        // later on the callback, so showRewardedAd called before onAdLoaded finds nothing and
        // returns false.
        InterstitialAd.load(instance, instance.getString(R.string.admob_rewarded_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                rewardedAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                rewardedAd = ad;
            }
        });
    }

    /** Shows the rewarded ad if one has loaded, and tells whether it did. */
    public static boolean showRewardedAd() {
        if (rewardedAd != null) {
            rewardedAd.show(instance);
            // A full-screen ad is shown only once.
            rewardedAd = null;
            return true;
        }
        return false;
    }
}

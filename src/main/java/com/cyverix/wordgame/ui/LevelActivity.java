/*
 * Lists the game's levels and shows a full-screen interstitial ad when the user's score has gone
 * up since the last check. onCreate reads the starting score. Each onResume reloads the level list
 * on a background task and compares the stored score with the current one. The level query runs in
 * doInBackground, and the ListView adapter is rebuilt in onPostExecute on the main thread.
 */
package com.cyverix.wordgame.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.cyverix.wordgame.R;
import com.cyverix.wordgame.data.model.Level;
import com.cyverix.wordgame.data.provider.WordDataProvider;
import com.cyverix.wordgame.ui.adapter.LevelArrayAdapter;

import java.util.LinkedList;

public class LevelActivity extends BaseActivity{

    private ListView mLevelListView;
    private LevelArrayAdapter mLevelAdapter;
    private LinkedList<Level> mLevelLinkedList = new LinkedList<Level>();
    /**
     * Baseline score for the ad check, raised only when a higher score is seen, so each increase
     * gives one ad: baseline 10, return with 15 shows an ad and sets 15, a later return still at
     * 15 shows none.
     */
    private int previousScore ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level);
        mLevelListView = findViewById(R.id.listView);
        previousScore = WordDataProvider.getInstance(getApplicationContext()).getUserScore();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just once in onCreate, so the list is reloaded each time the
        // user comes back to this screen.
        initData();
        int currentScore = WordDataProvider.getInstance(getApplicationContext()).getUserScore();

        if(currentScore > previousScore){
            previousScore = currentScore;

            final InterstitialAd interstitialAd = new InterstitialAd(this);

            interstitialAd.setAdUnitId(getString(R.string.home_intertitiel));
            AdRequest adIntertitielRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adIntertitielRequest);

            // The ad is shown from the load callback, so it only appears once loading has
            // finished; if the load never completes, nothing is shown.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    interstitialAd.show();
                }
            });
        }

    }
    private void initData(){
        new AsyncTask<Void, Long, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                // Replaces the field with the provider's list instead of filling the existing one,
                // so onPostExecute picks up the new reference.
                mLevelLinkedList = WordDataProvider.getInstance(getApplicationContext()).getWordLevel();
                return null;
            }


            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // A new adapter is built on each reload rather than refreshing the previous one.
                mLevelAdapter = new LevelArrayAdapter(getApplicationContext(),R.layout.level_item,mLevelLinkedList);
                mLevelListView.setAdapter(mLevelAdapter);
            }
        }.execute();
    }
}

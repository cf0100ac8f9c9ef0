/*
 * Robolectric tests of the screen flow: splash to home, Play to the level list, a level row to
 * GameActivity with its level_number extra, level two locked until a score is reached, and one
 * interstitial dialog after a score gain. Each test first clears the WordDataProvider singleton,
 * so the provider is rebuilt on the new application's database. Score is raised by marking words
 * solved through WordDao and then read back through getUserScore.
 */
package com.cyverix.wordgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cyverix.wordgame.data.dao.WordDao;
import com.cyverix.wordgame.data.db.DataBaseHelper;
import com.cyverix.wordgame.data.model.Level;
import com.cyverix.wordgame.data.provider.WordDataProvider;
import com.cyverix.wordgame.ui.GameActivity;
import com.cyverix.wordgame.ui.HomeActivity;
import com.cyverix.wordgame.ui.LevelActivity;
import com.cyverix.wordgame.ui.SplashScreenActivity;
import com.cyverix.wordgame.ui.view.LevelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private Context mContext;

    @Before
    public void setUp() throws Exception {
        // Must come before any getInstance call, or the provider would still point at the previous
        // test's database.
        TestSupport.forgetWordDataProvider();
        mContext = RuntimeEnvironment.getApplication();
    }

    /**
     * Removes and returns the oldest activity start that the application recorded, or null; each
     * call uses up one start, so the next call sees the one after it.
     */
    private Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void splashOpensHomeAfterFourSecondsUnlessLeft() throws Exception {
        // a splash that the player backs out of opens nothing
        Robolectric.buildActivity(SplashScreenActivity.class).setup().pause().stop().destroy();
        // no register server runs here: the splash goes on all the same
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // Right after setup nothing has started yet, because the splash waits on its timer.
        assertNull(nextStartedActivity());
        Thread.sleep(4500);
        assertEquals(HomeActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        // Only one start is recorded, so the splash that was destroyed earlier started nothing.
        assertNull(nextStartedActivity());
    }

    @Test
    public void playOpensTheLevelList() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_play_btn).performClick();
        assertEquals(LevelActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    private ListView openLevelList(ActivityController<LevelActivity> controller) throws Exception {
        // The rows are filled from a background load, so the main looper is run until both levels
        // show; two rows match the two levels that the shipped words give.
        final ListView listView = (ListView) controller.setup().get().findViewById(R.id.listView);
        TestSupport.idleUntil(() -> listView.getChildCount() == 2);
        return listView;
    }

    @Test
    public void levelListOpensLevelOneAndLocksLevelTwo() throws Exception {
        ListView listView = openLevelList(Robolectric.buildActivity(LevelActivity.class));
        View levelOne = listView.getChildAt(0);
        View levelTwo = listView.getChildAt(1);
        assertEquals("Level 1", ((Button) levelOne.findViewById(R.id.level_btn)).getText().toString());
        assertEquals("Level 2", ((Button) levelTwo.findViewById(R.id.level_btn)).getText().toString());
        TextView levelTwoToPass = (TextView) levelTwo.findViewById(R.id.level_to_pass);
        assertEquals(View.VISIBLE, levelTwoToPass.getVisibility());
        // The locked row shows the score that level two needs.
        assertEquals("600", levelTwoToPass.getText().toString());

        levelTwo.findViewById(R.id.level_btn).performClick();
        // A click on the locked level starts no activity.
        assertNull(nextStartedActivity());
        levelOne.findViewById(R.id.level_btn).performClick();
        Intent game = nextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        // A default of 0 means a missing extra fails here instead of passing.
        assertEquals(1, game.getIntExtra("level_number", 0));
    }

    /** Marks the longest unsolved words solved first, as long as the score stays at most the given one */
    private void raiseScoreTo(int score) {
        // Each solved word adds 5 points per letter, which the final assert checks. The loop is
        // greedy from the longest word: for a target of 20 from 0, words of 7, 6 and 5 letters
        // (35, 30 and 25 points) are skipped, and the first 4-letter word brings the score to
        // exactly 20.
        WordDataProvider provider = WordDataProvider.getInstance(mContext);
        Cursor cursor = new DataBaseHelper(mContext).getReadableDatabase()
                .rawQuery("SELECT word FROM pyramots WHERE is_resolved = 0 ORDER BY length(word) DESC", null);
        int reached = provider.getUserScore();
        while (cursor.moveToNext()) {
            String word = cursor.getString(0);
            // Words that would overshoot are skipped, so a target that no sum of 5 × length
            // reaches fails the final assert.
            if (reached + 5 * word.length() <= score) {
                new WordDao().markAsResolved(mContext, word, word);
                reached += 5 * word.length();
            }
        }
        cursor.close();
        assertEquals(score, provider.getUserScore());
    }

    private boolean levelTwoOpens() {
        Level level = new Level();
        level.setNumber(2);
        // performClick returns true only when an OnClickListener ran, so false means the locked
        // button got no listener.
        return new LevelView(mContext, level).findViewById(R.id.level_btn).performClick();
    }

    @Test
    public void levelTwoOpensAtItsScore() {
        raiseScoreTo(595);
        assertFalse(levelTwoOpens());
        // Sets every word back to unsolved, so the next raise starts from 0; from 595 the missing
        // 5 points can't be reached, because the shortest word is worth 20.
        new DataBaseHelper(mContext).getWritableDatabase().execSQL("UPDATE pyramots SET is_resolved = 0");
        raiseScoreTo(600);
        assertTrue(levelTwoOpens());
        assertEquals(2, nextStartedActivity().getIntExtra("level_number", 0));
    }

    @Test
    public void anInterstitialShowsOnceAfterAScoreGain() throws Exception {
        ActivityController<LevelActivity> controller = Robolectric.buildActivity(LevelActivity.class);
        openLevelList(controller);
        // No dialog shows before the score has changed.
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        raiseScoreTo(20);
        // The resume after the score gain loads the interstitial, and its onAdLoaded arrives as a
        // post to the main looper, hence the wait below.
        controller.pause().resume();
        TestSupport.idleUntil(() -> ShadowDialog.getShownDialogs().size() == 1);
        AlertDialog ad = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
        assertTrue(ad.isShowing());
        // The dialog's message is the ad unit id, so this checks that the unit id is the
        // home_intertitiel string.
        assertEquals(mContext.getString(R.string.home_intertitiel), shadowOf(ad).getMessage().toString());

        controller.pause().resume();
        // The condition is always true, so this just runs whatever is already posted; no second
        // dialog appears, because the score has not changed since.
        TestSupport.idleUntil(() -> true);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}

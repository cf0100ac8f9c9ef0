/*
 * Robolectric tests of GameActivity on level 1's first pyramid, driven by synthetic touch events
 * sent to the activity. setUp resets and fills the word data, opens the screen and reads the
 * pyramid's words root first into mPyramid, which the helpers use as the expected answers. drag,
 * press and lift dispatch down, move and up events at letters' centers, and settle advances the
 * main looper so animations finish before the next check. solve builds correct rows out of those
 * drags.
 */
package com.cyverix.wordgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cyverix.wordgame.data.dao.WordDao;
import com.cyverix.wordgame.data.model.Word;
import com.cyverix.wordgame.data.provider.WordDataProvider;
import com.cyverix.wordgame.ui.GameActivity;
import com.cyverix.wordgame.ui.dragdrop.DragDropGroupView;
import com.cyverix.wordgame.ui.dragdrop.DragDropViewRow;
import com.cyverix.wordgame.ui.dragdrop.DragView;
import com.cyverix.wordgame.ui.dragdrop.LetterView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    private final WordDao mWordDao = new WordDao();
    private Context mContext;
    private GameActivity mActivity;
    /** The first pyramid of level 1, root first */
    private List<Word> mPyramid;

    @Before
    public void setUp() throws Exception {
        // Comes before getInstance, as the provider's instance lives in a static field shared by
        // all tests in the process.
        TestSupport.forgetWordDataProvider();
        mContext = RuntimeEnvironment.getApplication();
        // the level list, which leads here, has copied the words
        WordDataProvider.getInstance(mContext);
        mActivity = open();
        mPyramid = new ArrayList<Word>();
        for (Word word = mWordDao.queryFirstPyramid(mContext, 1); word != null;
                word = mWordDao.queryChildWord(mContext, word.getLabel())) {
            mPyramid.add(word);
        }
    }

    private GameActivity open() {
        Intent intent = new Intent(mContext, GameActivity.class).putExtra("level_number", 1);
        // setup() takes the activity through create, start and resume, so its rows are laid out
        // before any touch.
        GameActivity activity = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /** Lets the letters' animations end, so that they stand where they are drawn */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private LetterView letter(int row, int column) {
        // Letters are found by id row * 10 + column, so row 2, column 3 is id 23.
        return (LetterView) mActivity.findViewById(row * 10 + column);
    }

    private String row(int row) {
        DragDropGroupView dragDropView = (DragDropGroupView) mActivity.findViewById(R.id.drag_drop_view);
        return ((DragDropViewRow) dragDropView.getChildAt(row - 1)).getCurrentWord();
    }

    private String text(int id) {
        return ((TextView) mActivity.findViewById(id)).getText().toString();
    }

    private String label(int row) {
        return mPyramid.get(row - 1).getLabel();
    }

    /** A finger goes down on one letter, moves, and lifts over another */
    private void drag(LetterView from, LetterView to) {
        press(from);
        lift(to);
    }

    private void press(LetterView view) {
        // The down is what DragController records as the touch point; the move follows on the same
        // spot before any lift.
        touch(MotionEvent.ACTION_DOWN, center(view));
        touch(MotionEvent.ACTION_MOVE, center(view));
    }

    private void lift(LetterView view) {
        // The move over the target comes first, so it gets enter and over before the up drops on
        // it.
        touch(MotionEvent.ACTION_MOVE, center(view));
        touch(MotionEvent.ACTION_UP, center(view));
        settle();
    }

    /** How many copies of a dragged letter float over the screen */
    private int dragViews() {
        // Counts DragView instances among the windows the shadow window manager holds.
        ShadowWindowManagerImpl windowManager = Shadow.extract(mActivity.getWindowManager());
        int count = 0;
        for (View view : windowManager.getViews()) {
            count += view instanceof DragView ? 1 : 0;
        }
        return count;
    }

    private void touch(int action, int[] point) {
        long now = SystemClock.uptimeMillis();
        // The point comes from getLocationOnScreen, matching the raw coordinates that
        // DragController reads.
        MotionEvent event = MotionEvent.obtain(now, now, action, point[0], point[1], 0);
        mActivity.dispatchTouchEvent(event);
        event.recycle();
    }

    private static int[] center(LetterView view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new int[] {location[0] + view.getWidth() / 2, location[1] + view.getHeight() / 2};
    }

    /** Puts the row's letters in order: row 1 by swapping, a later row from the row above */
    private void solve(int row) {
        String word = label(row);
        for (int i = 0; i < word.length(); i++) {
            if (letter(row, i).getLetterText() == word.charAt(i)) {
                continue;
            }
            // E.g. row 1 "rat" shown as "tar": i = 0 finds 't', searches j from 1, finds 'r' at j
            // = 2 and drags it onto column 0, giving "rat". Later rows search the whole row above,
            // skipping letters whose allowDrag is false.
            int sourceRow = row == 1 ? 1 : row - 1;
            for (int j = row == 1 ? i + 1 : 0; j < label(sourceRow).length(); j++) {
                LetterView source = letter(sourceRow, j);
                if (source.allowDrag() && source.getLetterText() == word.charAt(i)) {
                    drag(source, letter(row, i));
                    break;
                }
            }
        }
    }

    private static String sorted(String word) {
        // Sorting the letters lets two words be compared as letters with repeats, ignoring order.
        char[] letters = word.toCharArray();
        java.util.Arrays.sort(letters);
        return new String(letters);
    }

    @Test
    public void solvingARowMovesOnToTheNext() {
        // Row 1 starts as its word reversed, and row 2 shows '-' from its second letter on.
        assertEquals(new StringBuilder(label(1)).reverse().toString(), row(1));
        assertEquals(mPyramid.get(0).getHint(), text(R.id.word_hint_text));
        assertEquals("----", row(2).substring(1));

        // a copy of the letter floats under the finger while the drag lasts
        press(letter(1, 0));
        // A press alone floats exactly one copy; the lift removes it.
        assertEquals(1, dragViews());
        lift(letter(1, 3));
        assertEquals(0, dragViews());
        solve(1);
        assertEquals(label(1), row(1));
        assertTrue(letter(1, 0).isResolved());
        assertEquals("20", text(R.id.game_score_text));
        assertEquals(mPyramid.get(1).getHint(), text(R.id.word_hint_text));
        // row 2: '-' but for the letter that it adds to row 1, at its place
        String shown = row(2);
        assertEquals(1, shown.replace("-", "").length());
        // given counts the leading '-': "---e-" loses "---" to the regex, leaving 5 - 2 = 3.
        int given = shown.length() - shown.replaceFirst("^-*", "").length();
        assertEquals(label(2).charAt(given), shown.charAt(given));
        // Taking the given letter out of row 2 must leave exactly row 1's letters, e.g. "rate"
        // without 'e' sorts like "rat".
        assertEquals(sorted(label(1)), sorted(new StringBuilder(label(2)).deleteCharAt(given).toString()));

        solve(2);
        assertEquals(label(2), row(2));
        assertEquals("45", text(R.id.game_score_text));
        // Once row 2 is solved, row 1's letters can no longer be dragged.
        assertFalse(letter(1, 0).allowDrag());
        assertEquals(mPyramid.get(2).getHint(), text(R.id.word_hint_text));
    }

    @Test
    public void aDragFromAnEmptySlotOrAUsedLetterStartsNothing() {
        // Row 2 shows only '-' while row 1 is current, so pressing there starts no drag.
        press(letter(2, 0));
        assertEquals(0, dragViews());
        lift(letter(1, 0));

        solve(1);
        solve(2);
        assertFalse(letter(1, 0).allowDrag());
        press(letter(1, 0));
        assertEquals(0, dragViews());
        lift(letter(3, 0));
        // The refused press leaves row 3 showing only its one given letter.
        assertEquals(1, row(3).replace("-", "").length());
    }

    @Test
    public void aMoveThatTheRulesRefuseChangesNothing() {
        // row 1 is the current row: its letters may not go down to row 2
        String before = row(1);
        drag(letter(1, 0), letter(2, 1));
        assertEquals(before, row(1));
        assertEquals("-----", row(2));

        // a solved letter may not be reordered within its row
        solve(1);
        drag(letter(1, 0), letter(1, 1));
        assertEquals(label(1), row(1));
    }

    @Test
    public void nextAndPreviousSwitchPyramidsAndStopAtTheEnds() {
        String first = row(1);
        // On the first pyramid, previous has no neighbour and the rows stay.
        mActivity.findViewById(R.id.game_previous_pyramid_btn).performClick();
        assertEquals(first, row(1));

        Word second = mWordDao.queryNextPyramid(mContext, mPyramid.get(0).getId(), 1);
        mActivity.findViewById(R.id.game_next_pyramid_btn).performClick();
        // The new pyramid starts at its own first row, shown reversed, with its own hint.
        assertEquals(new StringBuilder(second.getLabel()).reverse().toString(), row(1));
        assertEquals(second.getHint(), text(R.id.word_hint_text));
        mActivity.findViewById(R.id.game_previous_pyramid_btn).performClick();
        assertEquals(first, row(1));

        // level 1 has ten pyramids
        for (int i = 1; i < 10; i++) {
            mActivity.findViewById(R.id.game_next_pyramid_btn).performClick();
        }
        String last = row(1);
        assertFalse(first.equals(last));
        // Nine clicks reach the tenth pyramid; one more finds none and changes nothing.
        mActivity.findViewById(R.id.game_next_pyramid_btn).performClick();
        assertEquals(last, row(1));
    }

    @Test
    public void solvingTheLastRowEndsThePyramidAndStaysSolved() {
        for (int row = 1; row <= 4; row++) {
            solve(row);
        }
        assertEquals(label(4), row(4));
        assertEquals("110", text(R.id.game_score_text));
        // With every row solved there is no current word, so the hint is empty.
        assertEquals("", text(R.id.word_hint_text));

        // A fresh activity reads the solves back from the database, so all four rows open solved
        // with the same score.
        mActivity = open();
        for (int row = 1; row <= 4; row++) {
            assertEquals(label(row), row(row));
            assertTrue(letter(row, 0).isResolved());
        }
        assertEquals("110", text(R.id.game_score_text));
    }
}

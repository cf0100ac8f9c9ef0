/*
 * Runs one level's word pyramids, where each row's word is the row above with one letter added.
 * loadPyramid reads a pyramid into mPyramidWordList and sets mCurrentRow to its first unsolved
 * row, and getRowLabel turns both into the labels the DragDropGroupView shows. After each drop,
 * onItemsChanged compares the current row with its word; on a match it saves the solve, advances
 * mCurrentRow and relabels the next row. The previous and next buttons swap in another pyramid of
 * the level through showPyramid, reusing the rows built once in onCreate.
 */
package com.cyverix.wordgame.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyverix.wordgame.R;
import com.cyverix.wordgame.data.dao.WordDao;
import com.cyverix.wordgame.data.model.Word;
import com.cyverix.wordgame.data.provider.WordDataProvider;
import com.cyverix.wordgame.ui.dragdrop.DragController;
import com.cyverix.wordgame.ui.dragdrop.DragDropGroupView;
import com.cyverix.wordgame.ui.dragdrop.DragDropViewRow;
import com.cyverix.wordgame.ui.dragdrop.DropTarget;
import com.cyverix.wordgame.util.StringUtil;

import java.util.LinkedList;

/**
 * Plays the pyramids of one level, given as the int extra "level_number". The rows are solved one
 * after the other; the first unsolved row is the current one.
 */
public class GameActivity extends BaseActivity implements DragDropGroupView.DynGridViewListener {

    private DragDropGroupView mDragDropGroupView;
    private TextView mScoreTextView;
    private TextView mHintTextView;
    private DragController mDragController;
    private WordDao mWordDao = new WordDao();
    private int mLevelNumber;
    /**
     * The pyramid's words as stored, root first
     */
    private LinkedList<Word> mPyramidWordList = new LinkedList<Word>();
    /**
     * Number of the current row, starting at 1; past the last row once every row is solved
     */
    private int mCurrentRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        mDragDropGroupView = findViewById(R.id.drag_drop_view);
        mScoreTextView = findViewById(R.id.game_score_text);
        mHintTextView = findViewById(R.id.word_hint_text);
        mLevelNumber = getIntent().getIntExtra("level_number", 1);

        // Built with the activity because the floating DragView adds its window through this
        // context.
        mDragController = new DragController(this);
        mDragDropGroupView.setDragController(mDragController);
        mDragDropGroupView.setDynGridViewListener(this);

        Button previousButton = findViewById(R.id.game_previous_pyramid_btn);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Neighbours are looked up from the shown root's id within mLevelNumber; when
                // there is none, showPyramid gets null and keeps the current pyramid.
                showPyramid(mWordDao.queryPreviousPyramid(GameActivity.this, mPyramidWordList.getFirst().getId(), mLevelNumber));
            }
        });
        Button nextButton = findViewById(R.id.game_next_pyramid_btn);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPyramid(mWordDao.queryNextPyramid(GameActivity.this, mPyramidWordList.getFirst().getId(), mLevelNumber));
            }
        });

        // loadPyramid runs first so the answer list and current row are set before the rows are
        // built; createSubView is called only here.
        loadPyramid(mWordDao.queryFirstPyramid(this, mLevelNumber));
        mDragDropGroupView.createSubView();
        // Gives the rows their letters' states, such as the fixed letter of a current row below the first
        mDragDropGroupView.updateSubView();
    }

    /**
     * Replaces the pyramid shown, reusing the rows; nothing changes when there is no such pyramid.
     */
    private void showPyramid(Word rootWord) {
        if (rootWord == null) {
            return;
        }
        loadPyramid(rootWord);
        mDragDropGroupView.updateSubView();
    }

    /**
     * Reads the pyramid of rootWord and gives each row the label that it shows.
     */
    private void loadPyramid(Word rootWord) {
        mPyramidWordList = new LinkedList<Word>();
        // Follows the chain by label: each word's child is queried from its own label until none
        // is found, so the list is root first.
        for (Word word = rootWord; word != null; word = mWordDao.queryChildWord(this, word.getLabel())) {
            mPyramidWordList.add(word);
        }
        mCurrentRow = 1;
        // Skips solved rows in order; with rows 1 and 2 solved out of 4, mCurrentRow becomes 3,
        // and with all 4 solved it becomes 5.
        while (mCurrentRow <= mPyramidWordList.size()
                && mPyramidWordList.get(mCurrentRow - 1).getStatus() == Word.WORD_RESOLVED) {
            mCurrentRow++;
        }
        // Copies of the words whose labels are what the rows show
        LinkedList<Word> wordAnswerList = new LinkedList<Word>();
        for (int row = 1; row <= mPyramidWordList.size(); row++) {
            // The label is set on the new Word, so mPyramidWordList keeps the answers that
            // getRowLabel and onItemsChanged compare against.
            Word answerWord = new Word(mPyramidWordList.get(row - 1));
            answerWord.setLabel(getRowLabel(row));
            wordAnswerList.add(answerWord);
        }
        mDragDropGroupView.setWordAnswerList(wordAnswerList);
        updateCurrentRow();
    }

    /**
     * A solved row shows its word, the current one its letters to place and a later one only '-'.
     */
    private String getRowLabel(int row) {
        String label = mPyramidWordList.get(row - 1).getLabel();
        if (row < mCurrentRow) {
            return label;
        }
        String unknownLabel = StringUtil.generateUnknownWord(label);
        if (row > mCurrentRow) {
            return unknownLabel;
        }
        if (row == 1) {
            // The first row has no row above, so all its letters are given, reversed, to be put in
            // order.
            return StringUtil.generateReversedWord(label);
        }
        // The letter added to the row above is given at its place in the word
        char addedCharacter = StringUtil.getAddedCharacter(mPyramidWordList.get(row - 2).getLabel(), label);
        // E.g. row above "rat", current row "rate": the added 'e' sits at index 3, so "----"
        // becomes "---e". indexOf takes the letter's first position in the word.
        return StringUtil.replace(unknownLabel, label.indexOf(addedCharacter), addedCharacter);
    }

    private void updateCurrentRow() {
        mDragDropGroupView.setCurrentLevel(mCurrentRow);
        boolean isSolved = mCurrentRow > mPyramidWordList.size();
        mHintTextView.setText(isSolved ? "" : mPyramidWordList.get(mCurrentRow - 1).getHint());
        // The score is read again from the database on every change of row.
        mScoreTextView.setText(String.valueOf(WordDataProvider.getInstance(this).getUserScore()));
    }

    private DragDropViewRow getRowView(int row) {
        return (DragDropViewRow) mDragDropGroupView.getChildAt(row - 1);
    }

    @Override
    public void onDragStart() {
        // Every letter of every row is added as a drop target; DragController picks the first one
        // under the finger.
        for (int row = 1; row <= mDragDropGroupView.getChildCount(); row++) {
            DragDropViewRow rowView = getRowView(row);
            for (int i = 0; i < rowView.getChildCount(); i++) {
                mDragController.addDropTarget((DropTarget) rowView.getChildAt(i));
            }
        }
    }

    @Override
    public void onDragStop() {
    }

    @Override
    public void onItemsChanged(int pos1, int pos2) {
        if (mCurrentRow > mPyramidWordList.size()) {
            return;
        }
        Word word = mPyramidWordList.get(mCurrentRow - 1);
        DragDropViewRow rowView = getRowView(mCurrentRow);
        // Only the current row is checked, and pos1 and pos2 are not used; a partial or wrong
        // order returns here.
        if (!rowView.getCurrentWord().equals(word.getLabel())) {
            return;
        }
        rowView.getWord().setLabel(word.getLabel());
        rowView.markAsResolved();
        rowView.updateSubView(false, null);
        word.setStatus(Word.WORD_RESOLVED);
        // The solve is saved under the word's label and the pyramid's root label, so a later
        // loadPyramid finds it resolved.
        mWordDao.markAsResolved(this, word.getLabel(), mPyramidWordList.getFirst().getLabel());

        mCurrentRow++;
        if (mCurrentRow <= mPyramidWordList.size()) {
            // getRowLabel is called after the increment, so the new current row gets its given
            // letter in place of all '-'.
            getRowView(mCurrentRow).getWord().setLabel(getRowLabel(mCurrentRow));
            getRowView(mCurrentRow).updateSubView(true, null);
        }
        updateCurrentRow();
    }

    @Override
    public void onItemClick(View v, int pos, int viewId) {
    }
}

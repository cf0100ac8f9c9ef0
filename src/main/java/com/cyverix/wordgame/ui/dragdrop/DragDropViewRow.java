/*
 * Shows one Word as a horizontal row of LetterView tiles, one tile per character of the word's
 * label. The row id comes from the caller, and each tile id is built from it, which is what lets
 * DragDropGroupView recover a tile's row with id / 10. updateSubView pushes the letters of the
 * word set by setWord into the existing tiles. Clicks and long clicks received here are passed on
 * to the parent view.
 */
package com.cyverix.wordgame.ui.dragdrop;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;
import com.cyverix.wordgame.R;
import com.cyverix.wordgame.data.model.Word;
import com.cyverix.wordgame.util.StringUtil;

public class DragDropViewRow extends LinearLayout implements View.OnClickListener,View.OnLongClickListener {
    private Word mWord = null;

    public DragDropViewRow(Context context,final Word word,int id) {
        super(context);
        mWord = word;
        // Must be set before createSubView, because every tile id is computed from getId().
        setId(id);
        initView();
        createSubView();
    }

    private void initView(){
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float padding = getResources().getDimension(R.dimen.letter_view_padding);
        // Only top padding, to space the stacked rows apart vertically.
        setPadding(0, (int)padding, 0, 0);
    }

    private void initEvent() {
        // Both casts need the row to be attached to a parent that implements these listener
        // interfaces.
        setOnClickListener((View.OnClickListener)getParent());
        setOnLongClickListener((View.OnLongClickListener)getParent());
    }

    public void createSubView(){

        String wordLabel = mWord.getLabel();
        for(int i = 0 ; i < wordLabel.length();i++){
            // Tiles start resolved when the whole word is already resolved; otherwise each starts
            // unresolved.
            LetterView letterView = new LetterView(getContext(),
                    wordLabel.charAt(i),
                    (mWord.getStatus()==Word.WORD_RESOLVED));
            // letter id encodes row and column: row * 10 + column
            int id = getId()*10 + i;
            // Example: the tile in column 3 of row 2 gets id 23.
            letterView.setId(id);
            addView(letterView,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        }
        animateCreationLetter();
    }

    /**
     * Reuses the existing tiles rather than creating new ones, so the row must already hold at
     * least as many children as the new label has characters.
     */
    public void updateSubView(boolean needAnimation,Animator.AnimatorListener animatorListener){
        String wordLabel = mWord.getLabel();

        boolean isUnknowLabel = StringUtil.isUnknownLabel(wordLabel);

        for(int i = 0 ; i < wordLabel.length();i++){
            LetterView letterView = (LetterView)getChildAt(i);

            // Clearing the flag first stops a resolved state from the previously shown word from
            // carrying over to this one.
            letterView.setResolved(false);
            if(mWord.getStatus() == Word.WORD_RESOLVED){
                letterView.setResolved(true);
            }

            // When StringUtil treats the label as unknown, every character other than the '-'
            // placeholder counts as an already placed letter.
            if(isUnknowLabel){
                if(wordLabel.charAt(i) != '-'){
                    letterView.setResolved(true);
                }
            }

            // Comes after the resolved flags because setLetterText with '-' clears resolved and
            // disables dragging on that tile.
            letterView.setLetterText(wordLabel.charAt(i));
            letterView.updateLetterImage();

            if(needAnimation){
                YoYo.with(Techniques.BounceIn).
                        duration(400).
                        playOn(letterView);
            }
        }
    }

    public void setWord(Word word) {
        this.mWord = word;
    }

    @Override
    public void onClick(View view) {
        ((View.OnClickListener)getParent()).onClick(view);
    }

    @Override
    public boolean onLongClick(View view) {
        return ((View.OnLongClickListener)getParent()).onLongClick(view);
    }

    /**
     * Rebuilds the word from what the tiles show now, so it includes any swaps made by dragging,
     * with '-' for each empty slot.
     */
    public String getCurrentWord(){
        String word = "";
        for(int i = 0 ; i < getChildCount();i++){
            LetterView letterView = (LetterView)getChildAt(i);
            word += letterView.getLetterText();
        }


        return word;
    }

    public void animateCreationLetter(){
        // All tiles get the same 700 ms slide-in animation, started together.
        for(int i = 0 ; i < getChildCount();i++){
            LetterView letterView = (LetterView)getChildAt(i);
            YoYo.with(Techniques.SlideInDown)
                    .duration(700)
                    .playOn(letterView);
        }
    }

    public void markAsResolved(){
        // Updates both the model's status and each tile's flag, but does not call
        // updateLetterImage, so tile images keep their current look until they are redrawn.
        mWord.setStatus(Word.WORD_RESOLVED);
        for(int i = 0 ; i < getChildCount();i++){
            LetterView letterView = (LetterView)getChildAt(i);
            letterView.markAsResolved();
        }
    }

    public void disableDragAndDrop(){
        for(int i = 0 ; i < getChildCount();i++){
            LetterView letterView = (LetterView)getChildAt(i);
            letterView.disableDragDrop();
        }
    }

    public Word getWord() {
        return mWord;
    }
}

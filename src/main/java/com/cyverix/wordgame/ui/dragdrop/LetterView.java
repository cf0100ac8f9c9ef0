/*
 * A single letter tile that stores one character, a resolved flag and a drag-allowed flag, and
 * picks its background drawable from these three values. The character '-' marks an empty slot.
 * The tile registers as both drag source and drop target and accepts every drop;
 * DragDropGroupView.onDropCompleted decides whether a swap actually happens. Clicks and long
 * clicks are passed up to the parent row.
 */
package com.cyverix.wordgame.ui.dragdrop;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyverix.wordgame.R;

public class LetterView extends LinearLayout implements View.OnClickListener,
        View.OnLongClickListener, DragSource, DropTarget{

    private Character mLetterText;
    /**
     * Placeholder character meaning the slot holds no letter.
     */
    private static final Character EMPTY_CONTENT = '-';
    private boolean mIsResolved;
    private TextView mLetterTextView;

    public boolean isEmpty(){
        // Calls equals on mLetterText, so the tile must always hold a non-null character.
        return mLetterText.equals(EMPTY_CONTENT);
    }

    public void markAsResolved(){
        mIsResolved = true;
    }

    private boolean mIsAllowDrag = true;

    public void disableDragDrop(){
        // Also makes updateLetterImage choose the "_j" drawable the next time it runs.
        mIsAllowDrag = false;
    }



    public LetterView(Context context, Character letterCharacter, boolean isResolved) {
        super(context);
        this.mLetterText = letterCharacter;
        this.mIsResolved = isResolved;
        initView();
        updateLetterImage();
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    private void initView(){
        mLetterTextView = View.inflate(getContext(), R.layout.letter_view_item, this)
                .findViewById(R.id.letter_view_text);
    }

    /**
     * Uses letter_empty for '-'; otherwise builds a drawable name from the lowercase letter plus a
     * suffix: "_j" if dragging is disabled, else "_b" if resolved, else "_r". Example: 'A',
     * draggable and resolved, gives "a_b". getIdentifier returns 0 when no drawable has that name.
     */
    public void updateLetterImage(){
        if(mLetterText.equals(EMPTY_CONTENT)){
            mLetterTextView.setBackgroundResource(R.drawable.letter_empty);
            // An empty slot is never kept resolved, whatever flag it had before.
            mIsResolved = false;
        } else {
            if(!mIsAllowDrag){
                String resourceName = Character.toLowerCase(mLetterText) + "_j" ;
                int resId = getResources().getIdentifier(resourceName, "drawable", getContext().getPackageName());
                mLetterTextView.setBackgroundResource(resId);
            } else if(mIsResolved){
                String resourceName = Character.toLowerCase(mLetterText) + "_b" ;
                int resId = getResources().getIdentifier(resourceName, "drawable", getContext().getPackageName());
                mLetterTextView.setBackgroundResource(resId);
            } else if(!mIsResolved) {
                String resourceName = Character.toLowerCase(mLetterText) + "_r" ;
                int resId = getResources().getIdentifier(resourceName, "drawable", getContext().getPackageName());
                mLetterTextView.setBackgroundResource(resId);
            }
        }
    }

    /**
     * Updates the flags but not the image, so callers follow it with updateLetterImage. Any
     * non-'-' character turns dragging back on, even after disableDragDrop.
     */
    public void setLetterText(Character text){
        if(text.equals(EMPTY_CONTENT)){
            mIsResolved = false;
            mIsAllowDrag = false;
        }else {
            mIsAllowDrag = true;
        }
        mLetterText = text;
    }

    @Override
    public void onClick(View view) {
        ((View.OnClickListener)getParent()).onClick(view);
    }

    @Override
    public boolean onLongClick(View view) {
        return ((View.OnLongClickListener)getParent()).onLongClick(view);
    }

    /*
          DragSource Implementation
     */
    @Override
    public boolean allowDrag() {
        // Reflects whichever of setLetterText or disableDragDrop changed the flag last.
        return mIsAllowDrag;
    }

    @Override
    public void setDragController(DragController dragger) {

    }

    @Override
    public void onDropCompleted(View target, boolean success) {
    }

    @Override
    public void onDrop(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        Log.d("TAG", "OnDrop");
    }

    @Override
    public void onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {

    }

    @Override
    public void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {

    }

    @Override
    public void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {

    }

    @Override
    public boolean acceptDrop(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        // Every drop is accepted here; the rules that allow or refuse a swap live in
        // DragDropGroupView.onDropCompleted.
        return true;
    }

    @Override
    public Rect estimateDropLocation(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo, Rect recycle) {
        // Gives no estimated drop location.
        return null;
    }

    public Character getLetterText() {
        return mLetterText;
    }

    public boolean isResolved() {
        return mIsResolved;
    }

    public void setResolved(boolean isResolved) {
        // Changes only the flag; the drawable is not updated until updateLetterImage runs.
        this.mIsResolved = isResolved;
    }
}

package com.cyverix.wordgame.ui.dragdrop;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cyverix.wordgame.data.model.Word;

import java.util.LinkedList;

/**
 * Custom view which allows the user to drag and rearrange the items inside.
 * Extends {@link android.view.ViewGroup} and implements the methods that allow dragging and dropping.
 */
public class DragDropGroupView extends LinearLayout implements DragController.DragListener, View.OnLongClickListener,View.OnTouchListener, View.OnClickListener {
	/**
	 * Last action seen by onInterceptTouchEvent; a drag starts only on a MOVE that directly
	 * follows a DOWN.
	 */
	private int lastAction;

    private LinkedList<Word> mWordAnswerList = new LinkedList<Word>();


	private DragController mDragController = null;
	private DynGridViewListener mListener = null;
	// flag to indicate whether a long click starts dragging
    private boolean mLongClickStartsDrag = false;
    /**
     * True between onDragStart and onDragEnd; while it is set, key, touch and unhandled-move
     * events are routed to the drag controller.
     */
    boolean mDragging = false;
    private static final int FIRST_LEVEL = 1;

    private int mCurrentLevel = FIRST_LEVEL;


    /**
	 * Interface to receive messages when gestures such as draggings are performed.
	 */
	public interface DynGridViewListener {
		/**
		 * A dragging starts
		 */
		public void onDragStart();

		/**
		 * A dragging stops
		 */
		public void onDragStop();

		/**
		 * Two items exchange their letters
		 * 
		 * @param pos1 int Id of the first view
		 * @param pos2 int Id of the second view
		 */
		public void onItemsChanged(int pos1, int pos2);

		/**
		 * An item in the view has been clicked
		 * 
		 * @param v View The clicked view
		 * @param pos int Position of the clicked view (row * 10 + column)
		 * @param viewId int Id of the clicked view
		 */
		public void onItemClick(View v, int pos, int viewId);
	}
	
	/**
	 * Basic constructor
	 * @param context Context Context of the view (tpically the activity)
	 */
	public DragDropGroupView(Context context) {
		super(context);
		initView();
	}

	/**
	 * Constructor that allows the setup of various parameters.
	 * @param context Context of the view (tpically the activity)
	 * @param attrs AttributeSet Attributes for the view
	 */
	public DragDropGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
        initView();
	}

	/**
	 * Constructor that allows the setup of various parameters.
	 * @param context Context of the view (tpically the activity)
	 * @param attrs AttributeSet Attributes for the view
	 * @param defStyle int The style to apply to this view
	 */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public DragDropGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Rows are not built here; createSubView must be called afterwards.
     */
    public DragDropGroupView(Context context,final LinkedList<Word> wordLinkedList) {
        super(context);
        initView();
        mWordAnswerList = wordLinkedList;
    }

    private void initView(){
        setOrientation(LinearLayout.VERTICAL);

    }

    /**
     * Row ids start at 1 and letter ids are row id * 10 + column, so the third letter of the
     * second row is 22. Ids stay distinct only while each word has at most 10 letters.
     */
    public void createSubView(){

        int id = 1;
        for(Word word : mWordAnswerList){
            DragDropViewRow dragDropViewRow = new DragDropViewRow(getContext(),word,id);
            addView(dragDropViewRow, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            id++;
        }
    }

    /**
     * Reuses the existing rows without rebuilding them: child i takes word i of the list, so the
     * list needs at least as many words as there are rows.
     */
    public void updateSubView(){
        for(int i = 0 ; i < getChildCount();i++){
            DragDropViewRow dragDropViewRow = (DragDropViewRow)getChildAt(i);
            dragDropViewRow.setWord(mWordAnswerList.get(i));
            dragDropViewRow.updateSubView(false,null);
        }
    }


    public void setCurrentLevel(int currentLevel) {
        this.mCurrentLevel = currentLevel;
    }

    /*
	 * Drag and drop setup, methods and listeners
	 */

	/**
	 * Set the controller of the drag and drop system
	 * @param dragController DragController The controller that coordinates all dragging and dropping
	 */
	public void setDragController(DragController dragController) {
		if (dragController != null) {
			mDragController = dragController;
			mDragController.setDragListener(this);
		}
	}

	/**
	 * Get the controller of the drag and drop system
	 * @return DragController The controller of the drag and drop system
	 */
	public DragController getDragController() {
		return mDragController;
	}

	/**
	 * Get the position of the given view (row * 10 + column)
	 * @param v View The view we want the position of
	 * @return int The position of the given view, or -1 if not found
	 */
	private int getPositionForView(View v) {
        int count = getChildCount();
        for ( int i=0;i<count;i++ ) {
            ViewGroup dragDropViewRow = (ViewGroup)getChildAt(i);
            for(int j = 0 ; j < dragDropViewRow.getChildCount();j++){
                View viewj = dragDropViewRow.getChildAt(j);
                if (viewj.getId() == v.getId()){
                    return 10*i + j;
                }
            }

        }
        return -1;
	}

	/**
	 * Register a callback to be invoked when an item in the view has been clicked and held
	 * 
	 * @param l DynGridViewListener Will be invoked when the item is clicked
	 */
	public void setDynGridViewListener(DynGridViewListener l) {
		mListener = l;
	}

	/**
	 * Start the dragging of the given view
	 * @param v View The view that should be dragged around
	 * @return boolean True if the drag did start
	 */
    public boolean startDrag(View v) {
        // v must implement DragSource and a controller must already be set. The view is passed as
        // both the drag source and the drag info.
        DragSource dragSource = (DragSource) v;

        mDragController.startDrag(v, dragSource, dragSource, DragController.DRAG_ACTION_MOVE);

        return true;
    }

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean res = false;
		if (mDragController != null && mDragging) {
			res = mDragController.dispatchKeyEvent(event);
		}
		
		// The normal key handling still runs when the controller did not consume the event.
		res = res || super.dispatchKeyEvent(event);
		
		return res;
	}


    /**
     * x and y are screen coordinates. Every child of a row must be a LetterView.
     */
    private LetterView getViewByPoint(int x, int y){
        for(int i = 0 ; i < getChildCount();i++){
            DragDropViewRow dragDropViewRow = (DragDropViewRow)getChildAt(i);
            for(int j = 0 ; j < dragDropViewRow.getChildCount();j++){
                LetterView viewj = (LetterView)dragDropViewRow.getChildAt(j);
                if(isPointInsideView(x,y,viewj)){
                    return viewj;
                }
            }
        }
        return null;
    }

    /**
     * The bounds are exclusive, so a point lying exactly on an edge counts as outside.
     */
    public static boolean isPointInsideView(float x, float y, View view){
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int viewX = location[0];
        int viewY = location[1];

        //point is inside view bounds
        if(( x > viewX && x < (viewX + view.getWidth())) &&
                ( y > viewY && y < (viewY + view.getHeight()))){
            return true;
        } else {
            return false;
        }
    }

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
			boolean res = false;
			
			int action = ev.getAction();
			if (action == MotionEvent.ACTION_MOVE) {
			
                // Raw coordinates are used because isPointInsideView compares against
                // getLocationOnScreen.
                int x = (int)ev.getRawX();
                int y = (int)ev.getRawY();
                LetterView v = getViewByPoint(x,y);
                // Later MOVE events see lastAction == MOVE, so only the first move after a
                // touch-down can start a drag.
                if (v != null && !mDragging && lastAction == MotionEvent.ACTION_DOWN) {
                    startDrag(v);
                }
               
			}
		
			lastAction = action;
			
			// While dragging, the controller's result decides interception. Otherwise the
			// controller still sees the event, but its result is ignored.
			if (mDragController != null && mDragging) {
				res = mDragController.onInterceptTouchEvent(ev);
			} else {
			if (mDragController != null) {
				mDragController.onInterceptTouchEvent(ev);
			}
	
			res = super.onInterceptTouchEvent(ev);
			}
			
			return res;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean res = false;

		if (mDragController != null && mDragging) {
			res = mDragController.onTouchEvent(ev);
		} else {
			res = super.onTouchEvent(ev);
		}
		
		return res;
		
	}

	@Override
	public boolean dispatchUnhandledMove(View focused, int direction) {
		boolean res = false;
		
		if (mDragController != null && mDragging) {
			res = mDragController.dispatchUnhandledMove(focused, direction);
		} else {
			res = super.dispatchUnhandledMove(focused, direction);
		}
		
		return res;
		
	}

	@Override
	public void onDragStart(DragSource source, Object info, int dragAction) {
            if (mDragController != null) {
                mDragging = true;
                if (mListener != null) {
                    mListener.onDragStart();
                }
            }
	}

	@Override
	public void onDragEnd() {
            if (mDragController != null) {
                mDragging = false;
                // All drop targets are cleared at the end of every drag.
                mDragController.removeAllDropTargets();
                if (mListener != null) {
                    mListener.onDragStop();
                }
            }
	}
	
	@Override
	public void onDropCompleted(View draggedView, View targetView) {
		/* A drop has occurred on a valid drop target. Exchange the letters
		 * of both views if the move is allowed */
		
		/* Get ids of original and new position */
		int oldPos = draggedView.getId();
        int currentPos = targetView.getId();

        LetterView oldLetterView = (LetterView) draggedView;
        LetterView currentLetterView = (LetterView) targetView;


        Character oldCharacter = oldLetterView.getLetterText();
        Character currentCharacter = currentLetterView.getLetterText();



        // Rejects the move when any of these holds: the destination is resolved; the source is
        // empty; a resolved source stays in its row; the rows are more than one apart; the rows
        // are adjacent on level 1; a resolved source goes to a non-empty slot in the next row; the
        // destination row is above the current level.
        if(currentLetterView.isResolved() || oldLetterView.isEmpty() ||
                (oldLetterView.isResolved() && currentLetterView.isResolved()) ||
                (oldLetterView.isResolved() && oldPos/10 == currentPos/10) ||
                Math.abs(oldPos/10 - currentPos/10) > 1 ||
                (Math.abs(oldPos/10 - currentPos/10) == 1 && mCurrentLevel == FIRST_LEVEL) ||
                (Math.abs(oldPos/10 - currentPos/10) == 1 && oldLetterView.isResolved() && !currentLetterView.isEmpty()) ||
                Math.abs(currentPos/10) > mCurrentLevel
                ) {
            // move not allowed
            return;
        }

        // a resolved letter moved into an empty slot can no longer be dragged
        if(oldLetterView.isResolved() && currentLetterView.isEmpty()){
            // Dragging is disabled before the redraw, so the "_j" image is chosen.
            oldLetterView.disableDragDrop();
            oldLetterView.updateLetterImage();
        }

        // give the old letter view the content of the drop target
        if(!oldLetterView.isResolved()) {
            oldLetterView.setLetterText(currentCharacter);
            oldLetterView.updateLetterImage();
        }

        // setLetterText re-enables dragging for any non-empty letter.
        currentLetterView.setLetterText(oldCharacter);
        currentLetterView.updateLetterImage();

		if (mListener != null) {
			mListener.onItemsChanged(oldPos, currentPos);
		}

	}
	
	@Override
	public boolean onLongClick(View view) {
        boolean handled = false;

        // mLongClickStartsDrag starts false, so a long click starts no drag unless that flag is
        // set.
        if (mDragController != null && mLongClickStartsDrag) {
            if (!view.isInTouchMode()) {
                Log.e("XX", "isInTouchMode returned false. Try touching the view again.");
            } else {
                handled = startDrag(view);
            }
        }
		return handled;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
			boolean res = false;
		
			int action = event.getAction();
			if (mLongClickStartsDrag) {
			} else {
				if (mDragController != null &&  action == MotionEvent.ACTION_DOWN) {
					
				}
			}	
			
			
			return res;
	}

	@Override
	public void onClick(View view) {
		Log.d("DRAGDROP", "OnClick");
		if (mListener != null  && view != null) {
			// Passes both the 0-based-row position and the raw view id, which uses the 1-based
			// row.
			mListener.onItemClick(view, getPositionForView(view),view.getId());
		}
        
	}

    public void setWordAnswerList(LinkedList<Word> wordAnswerList) {
        this.mWordAnswerList = wordAnswerList;
    }


}

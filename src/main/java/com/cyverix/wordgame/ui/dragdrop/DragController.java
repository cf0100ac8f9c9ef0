/*
 * Drives one drag at a time from the touch events a parent view forwards to it.
 * onInterceptTouchEvent records where the finger went down, and startDrag turns that into an
 * offset and floats a DragView copy. onTouchEvent then moves the copy and sends enter, over and
 * exit to the registered DropTargets, and a lift drops the item if the target under it accepts.
 * mDragging is the switch shared by these calls: only startDrag sets it and only endDrag clears
 * it.
 */
package com.cyverix.wordgame.ui.dragdrop;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Coordinates a drag: shows the DragView under the finger, tells the drop targets under it when
 * it enters, moves over and leaves them, and on the finger's lift drops the item on the target
 * under it.
 */
public class DragController {

	/**
	 * The dragged item moves to where it is dropped
	 */
	public static final int DRAG_ACTION_MOVE = 0;

	/**
	 * Interface to receive notifications when a drag starts, ends or drops
	 */
	public interface DragListener {
		/**
		 * A drag starts
		 *
		 * @param source DragSource The source of the drag
		 * @param info Object The data of the dragged item
		 * @param dragAction int The drag action, DRAG_ACTION_MOVE
		 */
		void onDragStart(DragSource source, Object info, int dragAction);

		/**
		 * The drag ended, with or without a drop
		 */
		void onDragEnd();

		/**
		 * The dragged view was dropped on a target that accepted it
		 *
		 * @param draggedView View The dragged view
		 * @param targetView View The view it was dropped on
		 */
		void onDropCompleted(View draggedView, View targetView);
	}

	private final Context mContext;
	private DragListener mListener;
	/**
	 * Searched in the order added; where targets overlap, the first added wins.
	 */
	private final ArrayList<DropTarget> mDropTargets = new ArrayList<DropTarget>();
	private boolean mDragging;
	private float mMotionDownX;
	private float mMotionDownY;
	/**
	 * Finger minus the dragged view's top-left corner. E.g. a down at (130, 410) on a view at
	 * (100, 400) gives (30, 10), and a finger later at (200, 500) places the copy at (170, 490).
	 */
	private int mTouchOffsetX;
	private int mTouchOffsetY;
	private View mOriginator;
	private DragSource mDragSource;
	private Object mDragInfo;
	private DragView mDragView;
	private DropTarget mLastDropTarget;

	/**
	 * @param context Context The activity whose window shows the DragView
	 */
	public DragController(Context context) {
		mContext = context;
	}

	public void setDragListener(DragListener listener) {
		mListener = listener;
	}

	public void addDropTarget(DropTarget target) {
		mDropTargets.add(target);
	}

	public void removeAllDropTargets() {
		mDropTargets.clear();
	}

	/**
	 * Start dragging a view, unless its source does not allow it
	 *
	 * @param v View The view being dragged
	 * @param source DragSource An object representing where the drag originated
	 * @param dragInfo Object The data of the dragged item
	 * @param dragAction int The drag action, DRAG_ACTION_MOVE
	 */
	public void startDrag(View v, DragSource source, Object dragInfo, int dragAction) {
		// A refused drag changes no state and shows nothing.
		if (!source.allowDrag()) {
			return;
		}
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		// Relies on onInterceptTouchEvent having recorded this gesture's ACTION_DOWN.
		mTouchOffsetX = (int) mMotionDownX - location[0];
		mTouchOffsetY = (int) mMotionDownY - location[1];
		mOriginator = v;
		mDragSource = source;
		mDragInfo = dragInfo;
		mLastDropTarget = null;
		mDragging = true;

		mDragView = new DragView(mContext, v);
		mDragView.show(location[0], location[1]);

		if (mListener != null) {
			mListener.onDragStart(source, dragInfo, dragAction);
		}
	}

	/**
	 * Notes where a touch went down
	 *
	 * @return boolean Whether a drag is on, so that the events go to onTouchEvent
	 */
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mMotionDownX = ev.getRawX();
			mMotionDownY = ev.getRawY();
		}
		// Returning true once a drag is on makes the parent send the rest of the gesture to
		// onTouchEvent.
		return mDragging;
	}

	/**
	 * Moves the DragView with the finger and drops the item where the finger lifts
	 */
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mDragging) {
			return false;
		}
		int x = (int) ev.getRawX();
		int y = (int) ev.getRawY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			mDragView.move(x - mTouchOffsetX, y - mTouchOffsetY);
			DropTarget dropTarget = findDropTarget(x, y);
			// Moving from target A to B calls A.onDragExit, then B.onDragEnter and B.onDragOver;
			// moving off all targets calls only the exit.
			if (dropTarget != mLastDropTarget && mLastDropTarget != null) {
				mLastDropTarget.onDragExit(mDragSource, x, y, mTouchOffsetX, mTouchOffsetY, mDragView, mDragInfo);
			}
			if (dropTarget != null) {
				if (dropTarget != mLastDropTarget) {
					dropTarget.onDragEnter(mDragSource, x, y, mTouchOffsetX, mTouchOffsetY, mDragView, mDragInfo);
				}
				dropTarget.onDragOver(mDragSource, x, y, mTouchOffsetX, mTouchOffsetY, mDragView, mDragInfo);
			}
			mLastDropTarget = dropTarget;
			break;
		case MotionEvent.ACTION_UP:
			// drop comes before endDrag, so the DragView passed to the target still exists.
			drop(x, y);
			endDrag();
			break;
		case MotionEvent.ACTION_CANCEL:
			endDrag();
			break;
		}
		return true;
	}

	/**
	 * Back cancels the drag
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (mDragging && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			endDrag();
			return true;
		}
		return false;
	}

	/**
	 * No view takes focus moves during a drag
	 */
	public boolean dispatchUnhandledMove(View focused, int direction) {
		return false;
	}

	private void drop(int x, int y) {
		DropTarget dropTarget = findDropTarget(x, y);
		// A refused or missed drop notifies neither the source nor the listener.
		if (dropTarget != null
				&& dropTarget.acceptDrop(mDragSource, x, y, mTouchOffsetX, mTouchOffsetY, mDragView, mDragInfo)) {
			dropTarget.onDrop(mDragSource, x, y, mTouchOffsetX, mTouchOffsetY, mDragView, mDragInfo);
			mDragSource.onDropCompleted((View) dropTarget, true);
			if (mListener != null) {
				mListener.onDropCompleted(mOriginator, (View) dropTarget);
			}
		}
	}

	private DropTarget findDropTarget(int x, int y) {
		for (DropTarget dropTarget : mDropTargets) {
			if (DragDropGroupView.isPointInsideView(x, y, (View) dropTarget)) {
				return dropTarget;
			}
		}
		return null;
	}

	private void endDrag() {
		// A drag ends only once; mDragView is null between drags.
		if (!mDragging) {
			return;
		}
		mDragging = false;
		mDragView.remove();
		mDragView = null;
		if (mListener != null) {
			mListener.onDragEnd();
		}
	}
}

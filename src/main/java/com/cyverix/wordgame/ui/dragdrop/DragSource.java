package com.cyverix.wordgame.ui.dragdrop;

import android.view.View;

/**
 * Interface of a view that supports dragging and dropping
 */
public interface DragSource {
	/**
	 * Set the controller of the drag and drop system that controls this source
	 * @param dragger DragController The controller of the drag and drop system that controls this source
	 */
	void setDragController(DragController dragger);

	/**
	 * Method invoked when the dragging has ended
	 * 
	 * @param target View The view that accepted the drop
	 * @param success boolean Whether the drag was successful
	 */
	void onDropCompleted (View target, boolean success);
	
	/**
	 * LetterView returns false for empty slots and after disableDragDrop.
	 */
	boolean allowDrag();
}

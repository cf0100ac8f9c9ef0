/*
 * Snapshots the source view into a bitmap once, then shows that bitmap in a separate window added
 * through the WindowManager. show must come before move and remove, which reuse its layout
 * parameters and the added window.
 */
package com.cyverix.wordgame.ui.dragdrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * Shows a copy of the dragged view under the finger, in a window of its own, while a drag lasts.
 */
public class DragView extends View {

    private final Bitmap mBitmap;
    private final WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;

    /**
     * @param context Context An activity, whose window the copy floats over
     * @param source View The view to copy, as it is drawn now
     */
    public DragView(Context context, View source) {
        super(context);
        // Bitmap.createBitmap rejects a zero size, so a view not yet laid out (0 by 0) yields a 1
        // by 1 bitmap.
        mBitmap = Bitmap.createBitmap(Math.max(1, source.getWidth()), Math.max(1, source.getHeight()),
                Bitmap.Config.ARGB_8888);
        source.draw(new Canvas(mBitmap));
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(mBitmap.getWidth(), mBitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(mBitmap, 0, 0, null);
    }

    /**
     * Shows the copy with its top left corner at the given screen point
     */
    public void show(int x, int y) {
        // FLAG_NOT_TOUCHABLE lets touches pass to the activity below, where DragController keeps
        // receiving them; TRANSLUCENT keeps the bitmap's transparent pixels.
        mLayoutParams = new WindowManager.LayoutParams(mBitmap.getWidth(), mBitmap.getHeight(), x, y,
                WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        // With LEFT|TOP gravity and layout in screen, x and y count from the screen's top-left
        // corner, the same frame as raw touch coordinates.
        mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        mWindowManager.addView(this, mLayoutParams);
    }

    /**
     * Moves the copy's top left corner to the given screen point
     */
    public void move(int x, int y) {
        mLayoutParams.x = x;
        mLayoutParams.y = y;
        mWindowManager.updateViewLayout(this, mLayoutParams);
    }

    public void remove() {
        mWindowManager.removeView(this);
    }
}

/*
 * Draws up to 15 bitmap layers on top of one another, all at the view's top-left corner. The
 * layers live in a static list shared with other code, which fills slots by index. Every
 * construction of the view replaces that list with 15 empty slots, wiping any layers already set.
 */
package com.selmezo.dollavatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class PictureHolderView extends View {
    /**
     * Copied from StartActivity's display size, so these stay 0 if StartActivity.onCreate has not
     * run before the view is built.
     */
    public static int RECT_HEIGHT = 0;
    public static int RECT_WIDTH = 0;
    /**
     * Always holds exactly 15 entries after init; callers should use set on indexes 0 to 14, not
     * add, and a null entry is skipped when drawing.
     */
    public static ArrayList<Bitmap> elements;

    public PictureHolderView(Context context) {
        super(context);
        init(null);
    }

    public PictureHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public PictureHolderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet set) {
        elements = new ArrayList<>();
        RECT_WIDTH = StartActivity.display_width;
        RECT_HEIGHT = StartActivity.display_height;
        for (int i = 0; i < 15; i++) {
            elements.add(null);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Index order is drawing order, so higher slots appear on top of lower ones.
        for (int i = 0; i < 15; i++) {
            if (elements.get(i) != null) {
                canvas.drawBitmap(elements.get(i), 0.0f, 0.0f, null);
            }
        }
    }
}

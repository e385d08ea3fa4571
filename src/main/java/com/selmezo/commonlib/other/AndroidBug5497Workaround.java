/*
 * Keeps the first child of an activity's content frame sized to the visible part of the window, so
 * the layout shrinks when something such as the soft keyboard covers the bottom of the screen. A
 * global layout listener recomputes the visible height on each layout pass and only changes the
 * child's layout height when that value has moved. The activity's content view must already be
 * set, and its first child must have FrameLayout layout params.
 */
package com.selmezo.commonlib.other;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround {
    private View mChildOfContent;
    private FrameLayout.LayoutParams frameLayoutParams;
    /**
     * Starts at 0, so the first layout pass always applies a height.
     */
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        // The instance stays reachable through the listener it registers, so the result need not
        // be kept.
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        this.mChildOfContent = content.getChildAt(0);
        this.mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                AndroidBug5497Workaround.this.possiblyResizeChildOfContent();
            }
        });
        this.frameLayoutParams = (FrameLayout.LayoutParams) this.mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != this.usableHeightPrevious) {
            int usableHeightSansKeyboard = this.mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // A loss of more than a quarter of the root height counts as an overlay. Example: root
            // 2000, visible 1200, difference 800 > 500, so height becomes 1200; visible 1900 gives
            // difference 100, so height stays 2000.
            if (heightDifference > usableHeightSansKeyboard / 4) {
                this.frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                this.frameLayoutParams.height = usableHeightSansKeyboard;
            }
            // The new height only takes effect after another layout pass.
            this.mChildOfContent.requestLayout();
            this.usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        this.mChildOfContent.getWindowVisibleDisplayFrame(r);
        // The visible frame excludes areas covered by system windows, so this is the height left
        // for content.
        return r.bottom - r.top;
    }
}

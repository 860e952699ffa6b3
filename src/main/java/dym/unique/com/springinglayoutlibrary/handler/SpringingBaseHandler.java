/*
 * Holds the host view and context for every handler; touch and draw hooks default to doing
 * nothing, and subclasses override only those they use.
 */
package dym.unique.com.springinglayoutlibrary.handler;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

public abstract class SpringingBaseHandler {
    protected View view = null;
    protected Context context = null;

    public SpringingBaseHandler(Context context, View view) {
        this.view = view;
        this.context = context;
    }

    public void setOnTouchEvent(MotionEvent event){}
    public void setOnDrawCanvas(Canvas canvas){}
}

/*
 * Passes each touch event and each draw pass of a RelativeLayout to a shared list of spring
 * handlers, after normal child handling. Touches reach the children first and then every handler
 * in index order. Handlers draw after the children, so their output is on top. The controller is
 * built in the constructor and exposed through getSpringingHandlerController for outside code to
 * reach.
 */
package dym.unique.com.springinglayoutlibrary.viewgroup;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import dym.unique.com.springinglayoutlibrary.handlercontrol.SpringHandlerController;
import dym.unique.com.springinglayoutlibrary.handlercontrol.SpringingHandlerControllerFactory;

public class SpringingRelativeLayout extends RelativeLayout implements SpringingHandlerControllerFactory {
    /**
     * Filled by init in both constructors, so it is non-null for the view's lifetime.
     */
    private SpringHandlerController controller = null;

    public SpringingRelativeLayout(Context context) {
        super(context);
        init();
    }

    public SpringingRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        controller = new SpringHandlerController();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Whether a child consumed the event is ignored here; the handlers get it regardless.
        super.dispatchTouchEvent(ev);

        /*获取drag handler列表，然后逐一分发touch screen事件*/
        for (int index = 0; index < controller.size(); index++) {
            controller.getSpringingHandler(index).setOnTouchEvent(ev);
        }
        // Returning true keeps the rest of the gesture arriving here, even when no child claimed
        // the down event.
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the handlers paint over them.
        super.dispatchDraw(canvas);
        for (int index = 0; index < controller.size(); index++) {
            controller.getSpringingHandler(index).setOnDrawCanvas(canvas);//传递给每个handler绘制到canvas中
        }
    }

    @Override
    public SpringHandlerController getSpringingHandlerController() {
        return controller;
    }
}

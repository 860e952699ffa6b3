/*
 * Feeds every touch event and draw pass of a LinearLayout to a shared list of spring handlers,
 * after the children have been served. On touch, normal child dispatch runs first, then each
 * handler in index order. On draw, the children are drawn first, then each handler draws on the
 * same canvas, on top. getSpringingHandlerController exposes the controller that is built in the
 * constructor, and it is the way outside code reaches the handlers.
 */
package dym.unique.com.springinglayoutlibrary.viewgroup;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import dym.unique.com.springinglayoutlibrary.handlercontrol.SpringHandlerController;
import dym.unique.com.springinglayoutlibrary.handlercontrol.SpringingHandlerControllerFactory;

/**
 * 这个自定义LinearLayout的作用在于允许多个回弹drawable或者是其子类的存在，不会对其他部分的拖拽产生影响
 * 如果直接在原LinearLayout中设置多个回弹的话，回弹效果会受到先后顺序的影响，交叉时会被覆盖不能完全显示
 */
public class SpringingLinearLayout extends LinearLayout implements SpringingHandlerControllerFactory {
    /**
     * Set by init from both constructors, so it is never null once the view exists.
     */
    private SpringHandlerController controller = null;

    public SpringingLinearLayout(Context context) {
        super(context);
        init();
    }

    public SpringingLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        controller = new SpringHandlerController();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The return value is dropped; the call only gives the children the event before the
        // handlers see it.
        super.dispatchTouchEvent(ev);
        // 获取drag handler列表，然后逐一分发touch screen事件
        for (int index = 0; index < controller.size(); index++) {
            controller.getSpringingHandler(index).setOnTouchEvent(ev);
        }
        // Always returning true keeps later events of the gesture arriving here, even when no
        // child took the down event.
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are painted first so the handlers' output appears over them.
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

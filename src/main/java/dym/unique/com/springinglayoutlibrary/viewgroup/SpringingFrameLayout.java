/*
 * Lets a FrameLayout feed every touch event and every draw pass to a shared list of spring
 * handlers, after its children have had them. For touches, normal child dispatch runs first, then
 * each handler in index order. Drawing follows the same order, so handler output lands on top of
 * the children. The controller is made in the constructor and handed out through
 * getSpringingHandlerController, which is the only way outside code reaches the handler list.
 */
package dym.unique.com.springinglayoutlibrary.viewgroup;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import dym.unique.com.springinglayoutlibrary.handlercontrol.SpringHandlerController;
import dym.unique.com.springinglayoutlibrary.handlercontrol.SpringingHandlerControllerFactory;

/**
 * 这个自定义ViewGroup的作用在于允许多个回弹drawable或者是其子类的存在，不会对其他部分的拖拽产生影响
 * 如果直接在原ViewGroup中设置多个回弹的话，回弹效果会受到先后顺序的影响，交叉时会被覆盖不能完全显示
 */
public class SpringingFrameLayout extends FrameLayout implements SpringingHandlerControllerFactory {//实现同一个接口，提供handler控制器
    /**
     * Both constructors fill this through init, so it is non-null for the life of the view.
     */
    private SpringHandlerController controller = null;

    public SpringingFrameLayout(Context context) {
        super(context);
        init();
    }

    public SpringingFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        controller = new SpringHandlerController();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The children's result is ignored; this call only lets the children see the event before
        // the handlers do.
        super.dispatchTouchEvent(ev);
        /*获取drag handler列表，然后逐一分发touch screen事件*/
        for (int index = 0; index < controller.size(); index++) {
            controller.getSpringingHandler(index).setOnTouchEvent(ev);
        }
        // Returning true keeps the rest of the gesture coming to this layout, even if no child
        // took the down event, so each handler sees the moves and the release.
        return true;//始终消费该事件
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so that each handler's drawing is painted over them.
        super.dispatchDraw(canvas);
        for (int index = 0; index < controller.size(); index++) {
            controller.getSpringingHandler(index).setOnDrawCanvas(canvas);
        }
    }

    @Override
    public SpringHandlerController getSpringingHandlerController() {
        return controller;
    }
}

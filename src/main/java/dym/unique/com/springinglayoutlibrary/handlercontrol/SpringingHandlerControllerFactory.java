package dym.unique.com.springinglayoutlibrary.handlercontrol;

/**
 * Implemented by the springing layouts, so an app can reach the handlers of any of them.
 */
public interface SpringingHandlerControllerFactory {
    /**
     * Lets code register handlers on a layout without knowing its concrete class.
     */
    SpringHandlerController getSpringingHandlerController();
}

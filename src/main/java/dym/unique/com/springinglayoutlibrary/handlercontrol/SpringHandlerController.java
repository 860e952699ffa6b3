package dym.unique.com.springinglayoutlibrary.handlercontrol;

import java.util.ArrayList;
import java.util.List;

import dym.unique.com.springinglayoutlibrary.handler.SpringingBaseHandler;

/**
 * Holds one layout's handlers in the order they were added; the layout passes each touch event
 * and its canvas to them in that order.
 */
public class SpringHandlerController {
    private List<SpringingBaseHandler> handlers = new ArrayList<>();

    /**
     * Returns this so registrations chain; ArrayList keeps duplicates and nulls, so the same
     * handler added twice is held twice.
     */
    public SpringHandlerController addSpringingHandler(SpringingBaseHandler handler) {
        handlers.add(handler);
        return this;
    }

    public int size() {
        return handlers.size();
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to size() - 1.
     */
    public SpringingBaseHandler getSpringingHandler(int index) {
        return handlers.get(index);
    }
}

/*
 * Checks that the frame, linear and relative springing layouts each pass touches and drawing to
 * their registered handlers in the order they were added, after the child. Each layout gets one
 * Child that logs and consumes touches and logs its drawing, plus two Recorder handlers named a
 * and b. One ACTION_DOWN and one draw are sent, and the shared log must read child, a, b for the
 * touch and then again for the draw.
 */
package dym.unique.com.springinglayoutlibrary.viewgroup;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import dym.unique.com.springinglayoutlibrary.handler.SpringingBaseHandler;
import dym.unique.com.springinglayoutlibrary.handlercontrol.SpringingHandlerControllerFactory;

@RunWith(RobolectricTestRunner.class)
public class SpringingLayoutTest {
    private final Context context = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> log = new ArrayList<>();

    /** Records the events and draws it gets, under a name. */
    private class Recorder extends SpringingBaseHandler {
        private final String name;

        Recorder(String name) {
            // Both constructor arguments are null; only the two overridden callbacks are used
            // here.
            super(null, null);
            this.name = name;
        }

        @Override
        public void setOnTouchEvent(MotionEvent event) {
            log.add(name + " touch " + event.getAction());
        }

        @Override
        public void setOnDrawCanvas(Canvas canvas) {
            log.add(name + " draw");
        }
    }

    /** A child that consumes every touch and logs its own drawing. */
    private class Child extends View {
        Child() {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            log.add("child touch " + event.getAction());
            // Returning true consumes the press, which is why dispatchTouchEvent on the layout
            // returns true.
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            log.add("child draw");
        }
    }

    @Test
    public void eachLayoutPassesTouchesAndDrawingToItsHandlersInOrder() {
        ViewGroup[] layouts = {new SpringingFrameLayout(context), new SpringingLinearLayout(context),
                new SpringingRelativeLayout(context)};
        for (ViewGroup layout : layouts) {
            // The log is shared across layouts, so it is cleared before each one.
            log.clear();
            layout.addView(new Child(), new FrameLayout.LayoutParams(100, 100));
            ((SpringingHandlerControllerFactory) layout).getSpringingHandlerController()
                    .addSpringingHandler(new Recorder("a")).addSpringingHandler(new Recorder("b"));
            // A 200 x 200 layout with the child at its top left puts the press at (50, 50) on the
            // child.
            layout.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
            layout.layout(0, 0, 200, 200);

            long now = SystemClock.uptimeMillis();
            MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0);
            assertEquals(true, layout.dispatchTouchEvent(down));
            // A Canvas with no bitmap is enough, since only the order of calls is logged.
            layout.draw(new Canvas());

            // Action 0 is ACTION_DOWN; the child's touch and draw each come before those of the
            // handlers a and b.
            assertEquals(List.of("child touch 0", "a touch 0", "b touch 0",
                    "child draw", "a draw", "b draw"), log);
        }
    }
}

package dym.unique.com.springinglayoutlibrary.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import dym.unique.com.springinglayoutlibrary.handler.SpringTouchRippleHandler;
import dym.unique.com.springinglayoutlibrary.handler.SpringingAlphaShowHandler;
import dym.unique.com.springinglayoutlibrary.handler.SpringingNotificationJumpHandler;
import dym.unique.com.springinglayoutlibrary.handler.SpringingTouchScaleHandler;
import dym.unique.com.springinglayoutlibrary.viewgroup.SpringingLinearLayout;
import dym.unique.com.springinglayoutlibrary.viewgroup.SpringingScrollView;

/**
 * An example screen, built in code: a springing scroll view holding a springing list of items.
 * A touch on the list ripples, the first item grows while pressed, the second jumps to draw the
 * eye, and the items fade in one after another.
 */
public class ExampleActivity extends Activity {
    SpringingLinearLayout list;
    View pressable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new SpringingLinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 1; i <= 4; i++) {
            TextView item = new TextView(this);
            item.setText("Item " + i);
            item.setPadding(40, 40, 40, 40);
            // Items start invisible so the alpha show handler below can reveal them one after
            // another; already visible items would not fade in.
            item.setVisibility(View.INVISIBLE);
            list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
        }
        // Kept in a field so ExampleRun can find and press the same view the scale handler
        // watches.
        pressable = list.getChildAt(0);

        list.getSpringingHandlerController()
                .addSpringingHandler(new SpringTouchRippleHandler(this, list))
                .addSpringingHandler(new SpringingTouchScaleHandler(this, pressable));
        // Not registered with the controller: once started it runs on its own and needs no
        // touches.
        new SpringingNotificationJumpHandler(this, list.getChildAt(1)).start();
        new SpringingAlphaShowHandler(this, list).showChildrenSequence(100);

        // The list's handlers are set up before it goes into the scroll view.
        SpringingScrollView scrollView = new SpringingScrollView(this);
        scrollView.addView(list);
        setContentView(scrollView);
    }
}

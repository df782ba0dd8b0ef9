// Stand-in for MaterialStepperView's VerticalStepperItemView (moe.feng.common.stepperview), which
// Maven Central does not serve. A plain vertical LinearLayout holding the step's own child views:
// it links to the steps before and after it and keeps its state (normal, selected, done), shown
// as the view's selected/activated state and a dimmed look while the step is not reached.
package moe.feng.common.stepperview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class VerticalStepperItemView extends LinearLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_SELECTED = 1;
    public static final int STATE_DONE = 2;

    private VerticalStepperItemView prevItemView;
    private VerticalStepperItemView nextItemView;
    private int state = STATE_NORMAL;

    public VerticalStepperItemView(Context context) {
        this(context, null);
    }

    public VerticalStepperItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setState(STATE_NORMAL);
    }

    /** Links this step with the one before and/or after it (a null side is left as it is). */
    public void bindSteppers(VerticalStepperItemView prevItem, VerticalStepperItemView nextItem) {
        if (prevItem != null) {
            prevItemView = prevItem;
            if (prevItem.nextItemView != this) {
                prevItem.bindSteppers(null, this);
            }
        }
        if (nextItem != null) {
            nextItemView = nextItem;
            if (nextItem.prevItemView != this) {
                nextItem.bindSteppers(this, null);
            }
        }
    }

    /** Marks this step done and selects the next one; false when there is no next step. */
    public boolean nextStep() {
        if (nextItemView == null) {
            return false;
        }
        nextItemView.setState(STATE_SELECTED);
        setState(STATE_DONE);
        return true;
    }

    public void setState(int state) {
        this.state = state;
        setSelected(state == STATE_SELECTED);
        setActivated(state == STATE_DONE);
        setAlpha(state == STATE_NORMAL ? 0.5f : 1f);
    }

    public int getState() {
        return state;
    }
}

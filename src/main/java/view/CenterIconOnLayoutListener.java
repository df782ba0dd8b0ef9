/*
 * On every global layout pass, sets the top margin of the item's P0 to half of how much the
 * measured height of S0 exceeds that of P0.
 */
package view;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import moe.feng.common.stepperview.VerticalStepperItemView;

public final class CenterIconOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final VerticalStepperItemView view;

    public CenterIconOnLayoutListener(VerticalStepperItemView verticalStepperItemView) {
        this.view = verticalStepperItemView;
    }

    @Override
    public final void onGlobalLayout() {
        int measuredHeight = this.view.P0.getMeasuredHeight();
        int topMargin = (this.view.S0.getMeasuredHeight() - measuredHeight) / 2;
        // Example: S0 at 100 px and P0 at 40 px give a margin of 30. If P0 is as tall as S0 or
        // taller, the margin is left unchanged.
        if (topMargin > 0) {
            ((ViewGroup.MarginLayoutParams) this.view.P0.getLayoutParams()).topMargin = topMargin;
        }
    }
}

/*
 * Holds shared attribute-id tables, a singleton, a shared CallbackGroup and a flag array, plus a
 * helper that pins a widget's edges in the equation system. The helper treats each axis
 * separately. It acts only when the container's mode on that axis is not 2 and the widget's mode
 * is 4. In that case, both edges get new variables fixed to positions set by the container size
 * and margins, and the position and size are stored. As an ItemCallback, the instance calls zzb on
 * each item, which must be a zzo.
 */
package constraint;

import com.telsara.photoeditor.R;
import com.google.android.gms.ads.internal.overlay.zzo;

import adsinternal.CallbackGroup;
import adsinternal.ItemCallback;

import solver.EquationSystem;

import widgets.Anchor;
import widgets.Widget;
import widgets.WidgetContainer;

public final class ConstraintSolver implements ItemCallback {

    public static final int[] COLOR_ATTRS = {16843173, 16843551, 16844359, R.attr.alpha, R.attr.lStar};

    public static final int[] FONT_PROVIDER_ATTRS = {R.attr.fontProviderAuthority,
            R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy,
            R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage,
            R.attr.fontProviderQuery, R.attr.fontProviderSystemFontFamily};

    public static final int[] FONT_ATTRS = {16844082, 16844083, 16844095, 16844143, 16844144, R.attr.font,
            R.attr.fontStyle, R.attr.fontVariationSettings, R.attr.fontWeight, R.attr.ttcIndex};

    public static final int[] GRADIENT_ATTRS = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172,
            16843265, 16843275, 16844048, 16844049, 16844050, 16844051};

    public static final int[] ALPHA_ATTRS = new int[]{16843173, 16844052};

    public static final ConstraintSolver INSTANCE = new ConstraintSolver();

    public static final CallbackGroup POOL = new CallbackGroup(1);
    public static boolean[] FLAGS = new boolean[3];

    public static void resolveWidgetSize(WidgetContainer layoutWidget, EquationSystem system, Widget widget) {
        // Both states start at -1 and become 2 only on an axis this method resolves, so an
        // untouched axis reads -1 afterward.
        widget.horizontalResolveState = -1;
        widget.verticalResolveState = -1;
        if (layoutWidget.dimensionModes[0] != 2 && widget.dimensionModes[0] == 4) {
            int left = widget.leftAnchor.margin;
            // The right edge is measured from the container's left: for a container 500 wide with
            // margins 10 and 20, left is 10, right is 480 and the width becomes 470.
            int right = layoutWidget.getWidth() - widget.rightAnchor.margin;

            Anchor leftTarget = widget.leftAnchor;
            leftTarget.variable = system.createVariable(leftTarget);
            Anchor rightTarget = widget.rightAnchor;
            rightTarget.variable = system.createVariable(rightTarget);
            system.addEquality(widget.leftAnchor.variable, left);
            system.addEquality(widget.rightAnchor.variable, right);
            widget.horizontalResolveState = 2;
            widget.x = left;
            int difference = right - left;
            widget.width = difference;
            int min = widget.minWidth;
            // When the margins leave less room than the minimum, only the width is raised, while x
            // and the edge equations stay as set; in the example, minWidth 500 makes the width
            // 500.
            if (difference < min) {
                widget.width = min;
            }
        }

        if (layoutWidget.dimensionModes[1] != 2 && widget.dimensionModes[1] == 4) {
            int top = widget.topAnchor.margin;
            int bottom = layoutWidget.getHeight() - widget.bottomAnchor.margin;

            Anchor topTarget = widget.topAnchor;
            topTarget.variable = system.createVariable(topTarget);
            Anchor bottomTarget = widget.bottomAnchor;
            bottomTarget.variable = system.createVariable(bottomTarget);
            system.addEquality(widget.topAnchor.variable, top);
            system.addEquality(widget.bottomAnchor.variable, bottom);
            // The baseline is pinned, at top plus the baseline distance, only when that distance
            // is positive or the visibility is 8.
            if (widget.baselineDistance > 0 || widget.visibility == 8) {
                Anchor baselineTarget = widget.baselineAnchor;
                baselineTarget.variable = system.createVariable(baselineTarget);
                system.addEquality(widget.baselineAnchor.variable, top + widget.baselineDistance);
            }
            widget.verticalResolveState = 2;
            widget.y = top;
            int difference = bottom - top;
            widget.height = difference;
            int min = widget.minHeight;
            if (difference < min) {
                widget.height = min;
            }
        }
    }

    /**
     * True only when every bit of flag is set in opcode: opcode 6 with flag 2 gives true, but with
     * flag 3 it gives false because the 1 bit is missing.
     */
    public static final boolean hasFlag(int opcode, int flag) {
        return (opcode & flag) == flag;
    }

    @Override
    public void onItem(Object obj) {
        ((zzo) obj).zzb();
    }
}

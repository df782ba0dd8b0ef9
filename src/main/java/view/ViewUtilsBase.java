/*
 * Implements several callback and helper interfaces and adds static view utilities. The view
 * helpers reach a hidden View method and field by reflection and cache each lookup in a static
 * field guarded by a checked flag, so each lookup runs at most once. Matrix helpers walk the
 * parent chain to map between a view's coordinates and the root's. Other members check whether
 * FIPS-only crypto mode can be met, turn an ad request and response pair into JSON, create Mac
 * instances, and give fixed or empty answers to callbacks.
 */
package view;

import android.graphics.Matrix;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;

import androidx.appcompat.widget.o;

import com.telsara.photoeditor.R;
import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.ads.rewarded.RewardItem;

import ads.AdComponent;
import ads.AdExchange;
import ads.AdLoadListener;
import ads.EngineFactory;
import ads.EventArgs;
import ads.EventCallback;
import ads.EventTarget;
import ads.ExceptionReporter;
import ads.FipsConfig;
import ads.JsonConverter;
import ads.ListenerAction;
import ads.ListenerEvent;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.logging.Level;

import javax.crypto.Mac;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewUtilsBase implements AdComponent, JsonConverter, EngineFactory, ListenerAction, EventCallback, ExceptionReporter, RewardItem, ListenerEvent {
    /**
     * Each entry's position in this array is the index at which a TypedArray obtained with it
     * returns that attribute, so reordering the entries shifts those indexes.
     */
    public static final int[] stepperAttrs = {R.attr.step_activated_color, R.attr.step_animation_duration, R.attr.step_done_icon, R.attr.step_enable_animation, R.attr.step_error_highlight_color, R.attr.step_index, R.attr.step_is_last, R.attr.step_line_color, R.attr.step_normal_color, R.attr.step_show_summary_always, R.attr.step_state, R.attr.step_summary, R.attr.step_summary_done, R.attr.step_title};
    /**
     * A checked flag stays true after a failed lookup, so a missing method or field is searched
     * for only once and its cache stays null.
     */
    public static boolean setFrameMethodChecked;
    public static boolean viewFlagsFieldChecked;
    public static Method setFrameMethod;
    public static Field viewFlagsField;

    public static final ViewUtilsBase primaryInstance = new ViewUtilsBase();
    public static final ViewUtilsBase secondaryInstance = new ViewUtilsBase();
    public static final ViewUtilsBase tertiaryInstance = new ViewUtilsBase();

    public static final int[] drawableContainerAttrs = {android.R.attr.dither, android.R.attr.visible, android.R.attr.variablePadding, android.R.attr.constantSize, android.R.attr.enterFadeDuration, android.R.attr.exitFadeDuration};
    public static final int[] itemAttrs = {android.R.attr.id, android.R.attr.drawable};
    public static final int[] transitionAttrs = {android.R.attr.drawable, android.R.attr.toId, android.R.attr.fromId, android.R.attr.reversible};

    /**
     * Only i equal to 1 reaches case 0, which passes just when FIPS-only mode is off. Any other i
     * passes unless FIPS-only mode is on and Conscrypt does not report a FIPS BoringSSL build; for
     * example, i = 2 with FIPS-only mode off returns true.
     */
    public static boolean isFipsCompatible(int i) {
        switch (i - 1) {
            case 0:
                return !FipsConfig.useOnlyFips();
            default:
                if (FipsConfig.useOnlyFips()) {
                    // In FIPS-only mode Conscrypt must report a FIPS BoringSSL build
                    Boolean isFipsBuild;
                    try {
                        // The lookup is reflective, so a missing Conscrypt class or method lands
                        // in the catch and counts as not FIPS.
                        isFipsBuild = (Boolean) Class.forName("org.conscrypt.Conscrypt").getMethod("isBoringSslFIPSBuild").invoke(null);
                    } catch (Exception e) {
                        FipsConfig.logger.logp(Level.INFO, "com.google.crypto.tink.config.internal.TinkFipsUtil", "checkConscryptIsAvailableAndUsesFipsBoringSsl", "Conscrypt is not available or does not support checking for FIPS build.");
                        isFipsBuild = Boolean.FALSE;
                    }
                    if (!isFipsBuild) {
                        return false;
                    }
                }
                return true;
        }
    }

    @Override
    public JSONObject toJson(Object obj) throws JSONException {
        AdExchange exchange = (AdExchange) obj;
        JSONObject json = new JSONObject();
        JSONObject requestJson = new JSONObject();
        JSONObject responseJson = new JSONObject();
        requestJson.put("base_url", exchange.request.baseUrl);
        requestJson.put("signals", exchange.signals);
        responseJson.put("body", exchange.response.body);
        responseJson.put("headers", zzt.zzp().zzf(exchange.response.headers));
        responseJson.put("response_code", exchange.response.responseCode);
        responseJson.put("latency", exchange.response.latency);
        json.put("request", requestJson);
        json.put("response", responseJson);
        json.put("flags", exchange.request.flags);
        return json;
    }

    @Override
    public Object getInstance(String str, Provider provider) throws NoSuchAlgorithmException {
        // A null provider lets JCA choose the highest-priority provider that has the algorithm;
        // otherwise only the given provider is asked.
        return provider == null ? Mac.getInstance(str) : Mac.getInstance(str, provider);
    }

    public void invokeSetFrame(View view, int left, int top, int right, int bottom) {
        if (!setFrameMethodChecked) {
            try {
                // setFrame is not public on View, so it is looked up as a declared method with
                // four int parameters and made accessible.
                Method method = View.class.getDeclaredMethod("setFrame", new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE});
                setFrameMethod = method;
                method.setAccessible(true);
            } catch (NoSuchMethodException e) {
                Log.i("ViewUtilsBase", "Failed to retrieve setFrame method", e);
            }
            setFrameMethodChecked = true;
        }

        if (setFrameMethod != null) {
            try {
                // An IllegalAccessException is swallowed and leaves the view untouched, while an
                // exception thrown inside setFrame is unwrapped and rethrown unchecked.
                setFrameMethod.invoke(view, left, top, right, bottom);
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            }
        }
    }

    public void setViewVisibilityFlags(View view, int flag) {
        if (!viewFlagsFieldChecked) {
            try {
                Field declaredField = View.class.getDeclaredField("mViewFlags");
                viewFlagsField = declaredField;
                declaredField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                Log.i("ViewUtilsBase", "fetchViewFlagsField: ");
            }
            viewFlagsFieldChecked = true;
        }

        if (viewFlagsField != null) {
            try {
                // Example: stored flags 0x10C and flag 0x4 give 0x104. Bits of flag outside 0xc
                // are not masked and are ored in as well.
                int flags = viewFlagsField.getInt(view);
                // Keeps every flag except the visibility bits (0xc) and ors in the new value
                viewFlagsField.setInt(view, flag | (flags & ~12));
            } catch (IllegalAccessException e) {
            }
        }
    }

    /**
     * Accumulates into the given matrix, which should start as the identity. Recursing first puts
     * the root's offset outermost; each level then pre-multiplies the parent's negated scroll, the
     * view's left and top, and the view's own transform. Example: a view at 10,20 in a root at 0,0
     * scrolled by 0,5 maps its point 0,0 to 10,15.
     */
    public void getLocalToRootMatrix(View view, Matrix matrix) {
        ViewParent parent = view.getParent();
        if (parent instanceof View) {
            View parentView = (View) parent;
            getLocalToRootMatrix(parentView, matrix);
            matrix.preTranslate(-parentView.getScrollX(), -parentView.getScrollY());
        }
        matrix.preTranslate(view.getLeft(), view.getTop());
        Matrix viewMatrix = view.getMatrix();
        if (!viewMatrix.isIdentity()) {
            matrix.preConcat(viewMatrix);
        }
    }

    /**
     * Builds the inverse of getLocalToRootMatrix by post-multiplying the opposite steps, so root
     * point 10,15 in that example maps back to 0,0. A view matrix that cannot be inverted is
     * skipped, and the result is then not an exact inverse.
     */
    public void getRootToLocalMatrix(View view, Matrix matrix) {
        ViewParent parent = view.getParent();
        if (parent instanceof View) {
            View parentView = (View) parent;
            getRootToLocalMatrix(parentView, matrix);
            matrix.postTranslate(parentView.getScrollX(), parentView.getScrollY());
        }
        matrix.postTranslate(-view.getLeft(), -view.getTop());
        Matrix viewMatrix = view.getMatrix();
        if (!viewMatrix.isIdentity()) {
            Matrix inverse = new Matrix();
            if (viewMatrix.invert(inverse)) {
                matrix.postConcat(inverse);
            }
        }
    }

    @Override
    public void call(Object obj) {
        ((AdLoadListener) obj).onAdFailedToLoad(o.m(11, null, null));
    }

    @Override
    public void logException(Throwable th, String str) {
    }

    @Override
    public void logSampledException(Throwable th, String str, float f) {
    }

    @Override
    public int getAmount() {
        return 1;
    }

    @Override
    public String getType() {
        return "";
    }

    @Override
    public void handle(Object obj, EventArgs args) {
        EventTarget target = (EventTarget) obj;
    }

    public static void logError(String str, Exception exc) {
        Log.e("OMIDLIB", str, exc);
    }
}

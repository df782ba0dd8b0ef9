/*
 * Static helpers for argument and state checks that throw the standard exceptions, cursor column
 * lookup, corner styles per view type, a drawable's inherited elevation, JavaScript strings passed
 * to ScriptTarget.evaluate, and prime-field elliptic-curve parameters. The EC helpers work as a
 * pair: getCurveParams builds specs through createCurveSpec, and validatePointOnCurve checks
 * points against such a curve through getFieldPrime. Instances implement EventConsumer and
 * ExtractorSource. The only shared state is the public static fields; no helper reads another's
 * result except the EC pair.
 */
package app.ads.util;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewParent;

import ads.AdLog;
import ads.ConsumedEvent;
import ads.CornerStyle;
import ads.EventConsumer;
import ads.ExtractorSource;
import ads.MediaDefaults;
import ads.PrimaryExtractor;
import ads.ScriptTarget;
import ads.SecondaryExtractor;
import ads.SelectorAction;
import ads.SelectorCallback;
import ads.StreamExtractor;
import ads.UtilityMarker;

import elevation.OverlayProvider;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.spec.ECField;
import java.security.spec.ECFieldFp;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;

import org.json.JSONObject;

import shape.CutCornerStyle;
import shape.ElevatedShapeDrawable;
import shape.RoundCornerStyle;

import text.BuilderAppends;

import views.ViewSupport;

public final class AdUtils implements EventConsumer, ExtractorSource, UtilityMarker {
    /**
     * Two separate instances are kept; both are stateless, so they behave the same.
     */
    public static final AdUtils defaultInstance = new AdUtils();
    public static final SelectorAction zeroFactory = new SelectorAction(0);
    public static final AdUtils secondaryInstance = new AdUtils();
    public static final SelectorCallback twoFactory = new SelectorCallback(2);
    public static final int[] ATTRS_NAME_ID_TAG = new int[] {android.R.attr.name, android.R.attr.id, android.R.attr.tag};
    public static final int[] ATTRS_NAME_TAG = new int[] {android.R.attr.name, android.R.attr.tag};
    public static Context context;
    /**
     * Together with context, this caches the instant-app answer; PackageHelper.isInstantApp reads
     * and writes both under the AdUtils.class lock.
     */
    public static Boolean cachedInstantApp;
    @Override
    public StreamExtractor[] createExtractors() {
        int i = MediaDefaults.defaultFlags;
        // Each call returns a new array with one PrimaryExtractor followed by one
        // SecondaryExtractor.
        return new StreamExtractor[] { new PrimaryExtractor(), new SecondaryExtractor() };
    }

    public static void checkArgument(boolean b, Object errorMessage) {
        if (!b) {
            // String.valueOf turns a null message into the text "null" instead of failing.
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }
    public static void checkState(boolean b, String message) {
        if (!b) {
            throw new IllegalStateException(message);
        }
    }
    public static Object checkNotNull(Object ref, Object nullMessage) {
        if (ref == null) {
            throw new NullPointerException(String.valueOf(nullMessage));
        } else {
            return ref;
        }
    }
    /**
     * Zero passes; only values below zero throw, and without a message.
     */
    public static int checkNonNegative(int number) {
        if (number < 0) {
            throw new IllegalArgumentException();
        } else {
            return number;
        }
    }
    public static int checkNonNegativeWithMessage(int number, String message) {
        if (number < 0) {
            throw new IllegalArgumentException(message);
        } else {
            return number;
        }
    }



    // Falls back to the backtick-quoted column name
    public static int getColumnIndexCompat(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        // If neither spelling exists, getColumnIndexOrThrow throws IllegalArgumentException. For
        // example, "name" missing leads to a lookup of "`name`".
        return index >= 0 ? index
                : cursor.getColumnIndexOrThrow(
                "`" + columnName + "`");
    }



    public static CornerStyle createForType(int itemViewType) {
        // Only type 1 gets a cut corner; 0 and every other value, such as 2 or -1, get a round
        // corner.
        if (itemViewType != 0) {
            if (itemViewType != 1) {
                return new RoundCornerStyle();
            } else {
                return new CutCornerStyle();
            }
        } else {
            return new RoundCornerStyle();
        }
    }
    @Override
    public void accept(Object obj) {
        // A non-null argument of another type throws ClassCastException; null passes the cast.
        ConsumedEvent iface = (ConsumedEvent) obj;
    }

    // Sums the elevation of all parent views and stores it on the drawable
    public static void updateParentOffset(View host, ElevatedShapeDrawable vh) {
        OverlayProvider model = vh.state.overlayProvider;
        boolean hasMenu = model != null && model.overlayEnabled;
        // Without an overlay provider that has the overlay enabled, the stored parent elevation is
        // left as it was.
        if (hasMenu) {
            ViewParent curParent = host.getParent();
            float menuOffset = 0.0F;
            // The walk ends at the first parent that is not a View, such as the window root, so
            // only view ancestors add elevation.
            while (curParent instanceof View) {
                menuOffset += ViewSupport.getElevation((View) curParent);
                curParent = curParent.getParent();
            }
            ElevatedShapeDrawable.State config = vh.state;
            // Skipping equal values avoids calling updateElevation when nothing changed.
            if (config.parentElevation != menuOffset) {
                config.parentElevation = menuOffset;
                vh.updateElevation();
            }
        }
    }



    public static void dispatchAfmaEvent(ScriptTarget iface, String event, JSONObject json) {
        String jsonText = json.toString();
        StringBuilder script = new StringBuilder();
        script.append("(window.");
        script.append("AFMA_ReceiveMessage");
        // If the page defines no AFMA_ReceiveMessage, the empty function is called instead, so the
        // script does not throw. For event "x" and json {"a":1}, the result is
        // (window.AFMA_ReceiveMessage || function() {})('x',{"a":1});
        script.append(" || function() {})('");
        script.append(event);
        script.append("',");
        script.append(jsonText);
        script.append(");");
        String scriptText = script.toString();
        StringBuilder logMessage = new StringBuilder();
        logMessage.append("Dispatching AFMA event: ");
        logMessage.append(scriptText);
        // The full script is logged before it is evaluated.
        AdLog.debug(logMessage.toString());
        iface.evaluate(script.toString());
    }

    public static void dispatchJsCall(ScriptTarget iface, String functionName, String callbackArgument) {
        // String.valueOf counts a null argument as the four characters of "null", matching what
        // the builder appends.
        int length = String.valueOf(callbackArgument).length();
        // The extra 3 covers "(" and ");". For "cb" and "x", the capacity is 2 + 3 + 1 = 6, the
        // length of cb(x);.
        iface.evaluate(BuilderAppends.appendAll(new StringBuilder(functionName.length() + 3 + length), functionName, "(", callbackArgument, ");"));
    }

    public static BigInteger getFieldPrime(EllipticCurve curve) throws GeneralSecurityException {
        ECField field = curve.getField();
        // Only prime fields are accepted; a binary field (ECFieldF2m) goes to the exception.
        if (field instanceof ECFieldFp) {
            ECFieldFp fp = (ECFieldFp) field;
            return fp.getP();
        }
        throw new GeneralSecurityException("Only curves over prime order fields are supported");
    }
    public static void validatePointOnCurve(ECPoint point, EllipticCurve curve) throws GeneralSecurityException {
        BigInteger prime = getFieldPrime(curve);
        BigInteger x = point.getAffineX();
        BigInteger y = point.getAffineY();
        // ECPoint.POINT_INFINITY has null affine coordinates, so that point is rejected here.
        if (x != null && y != null) {
            // Both coordinates must lie in [0, p); each is checked before the curve equation is
            // tried.
            if (x.signum() != -1 && x.compareTo(prime) < 0) {
                if (y.signum() == -1 || y.compareTo(prime) >= 0) {
                    throw new GeneralSecurityException("y is out of range");
                }
                // Checks y² ≡ x³ + ax + b (mod p), with the right side computed as ((x·x + a)·x +
                // b) mod p. For p = 5, a = 1, b = 1 and the point (2, 1): (4 + 1)·2 + 1 = 11 ≡ 1,
                // and 1² ≡ 1, so the point passes.
                if (!y.multiply(y).mod(prime).equals(x.multiply(x).add(curve.getA()).multiply(x).add(curve.getB()).mod(prime))) {
                    throw new GeneralSecurityException("Point is not on curve");
                }
            } else {
                throw new GeneralSecurityException("x is out of range");
            }
        } else {
            throw new GeneralSecurityException("point is at infinity");
        }
    }
    // 1 selects NIST P-256, 2 selects P-384, any other value P-521
    public static ECParameterSpec getCurveParams(int curveType) {
        // Although default is written first, Java still takes the matching case; default runs only
        // when no case matches.
        switch (curveType - 1) {
            default:
                return createCurveSpec("6864797660130609714981900799081393217269435300143305409394463459185543183397656052122559640661454554977296311391480858037121987999716643812574028291115057151", "6864797660130609714981900799081393217269435300143305409394463459185543183397655394245057746333217197532963996371363321113864768612440380340372808892707005449", "051953eb9618e1c9a1f929a21a0b68540eea2da725b99b315f3b8b489918ef109e156193951ec7e937b1652c0bd3bb1bf073573df883d2c34f1ef451fd46b503f00", "c6858e06b70404e9cd9e3ecb662395b4429c648139053fb521f828af606b4d3dbaa14b5e77efe75928fe1dc127a2ffa8de3348b3c1856a429bf97e7e31c2e5bd66", "11839296a789a3bc0045c8a5fb42c7d1bd998f54449579b446817afbd17273e662c97ee72995ef42640c550b9013fad0761353c7086a272c24088be94769fd16650");
            case 1:
                return createCurveSpec("39402006196394479212279040100143613805079739270465446667948293404245721771496870329047266088258938001861606973112319", "39402006196394479212279040100143613805079739270465446667946905279627659399113263569398956308152294913554433653942643", "b3312fa7e23ee7e4988e056be3f82d19181d9c6efe8141120314088f5013875ac656398d8a2ed19d2a85c8edd3ec2aef", "aa87ca22be8b05378eb1c71ef320ad746e1d3b628ba79b9859f741e082542a385502f25dbf55296c3a545e3872760ab7", "3617de4a96262c6f5d9e98bf9292dc29f8f41dbd289a147ce9da3113b5f0b8c00a60b1ce1d7e819d7a431d7c90ea0e5f");
            case 0:
                return createCurveSpec("115792089210356248762697446949407573530086143415290314195533631308867097853951", "115792089210356248762697446949407573529996955224135760342422259061068512044369", "5ac635d8aa3a93e7b3ebbd55769886bc651d06b0cc53b0f63bce3c3e27d2604b", "6b17d1f2e12c4247f8bce6e563a440f277037d812deb33a0f4a13945d898c296", "4fe342e2fe1a7f9b8ee7eb4a7c0f9e162bce33576b315ececbb6406837bf51f5");
        }
    }
    // Builds a short Weierstrass curve with a = p - 3 and cofactor 1
    public static ECParameterSpec createCurveSpec(String prime, String order, String b, String x, String y) {
        // The prime and order are parsed as decimal, while b and the generator coordinates are
        // parsed as hexadecimal. Malformed digits throw NumberFormatException.
        BigInteger p = new BigInteger(prime);
        BigInteger n = new BigInteger(order);
        BigInteger a = p.subtract(new BigInteger("3"));
        BigInteger coefficientB = new BigInteger(b, 16);
        BigInteger generatorX = new BigInteger(x, 16);
        BigInteger generatorY = new BigInteger(y, 16);
        ECFieldFp field = new ECFieldFp(p);
        EllipticCurve curve = new EllipticCurve(field, a, coefficientB);
        ECPoint generator = new ECPoint(generatorX, generatorY);
        return new ECParameterSpec(curve, generator, n, 1);
    }




}

/*
 * Robolectric tests that drive MainActivity through its public entry points and check the Intents
 * it starts. Buttons are reached by calling their timers' onFinish directly, choices in the source
 * dialog by clicking its views, and results by receiveResult or a direct onActivityResult call.
 * Between steps, lastStarted drains the started-activity queue so that each check sees only what
 * the last step started. Request codes tie the pieces together: 101 edit, 102 mash-up, 103
 * effects, 104 camera, 201 permissions.
 */
package com.telsara.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.telsara.photoeditor.about.AboutActivity;
import com.telsara.photoeditor.intro.IntroActivity;
import com.telsara.photoeditor.photocollage.PhotoCollageSelectActivity;
import com.telsara.photoeditor.photoedit.PhotoEditParentActivity;
import com.telsara.photoeditor.photosticker.StickerParentActivity;
import com.torlarex.apptools.views.rippleview.RippleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * The old home screen — intro, permission request, the feature buttons with the camera or
 * album choice and where each result goes, the drawer, and the rating prompt on back.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity start() {
        // setup() runs create, start and resume; idling the looper then runs work they posted,
        // such as the intro start and the permission request.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Takes every activity started so far and returns the last one. */
    private static Intent lastStarted(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        Intent last = null;
        // Each getNextStartedActivity call removes what it returns, so the loop leaves the queue
        // empty, and the result is null when nothing was started.
        for (Intent next = shadow.getNextStartedActivity(); next != null; next = shadow.getNextStartedActivity()) {
            last = next;
        }
        return last;
    }

    /** What a button's timer does once the ripple has played. */
    private static Dialog sourceDialogAfter(android.os.CountDownTimer timer) {
        // Calling onFinish skips the countdown; the dialog it shows is the camera-or-album choice
        // that the later clicks use.
        timer.onFinish();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** A tap as the ripple buttons get it. */
    private static void tap(RippleView ripple) {
        // Down at time 0 and up 50 ms later, at the same point (10, 10).
        ripple.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ripple.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void firstStartShowsTheIntroOnceAndAsksForTheCamera() {
        MainActivity activity = start();

        assertEquals(IntroActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(201, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.CAMERA));

        // A second launch in the same test sees whatever the first one stored, and it must not
        // start the intro.
        MainActivity again = start();
        for (Intent next = shadowOf(again).getNextStartedActivity(); next != null; next = shadowOf(again).getNextStartedActivity()) {
            // Intents with no component, such as implicit ones, pass this check.
            assertFalse(next.getComponent() != null && IntroActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    @Test
    public void anAlbumPictureReachesTheEditHubAsItsData() {
        MainActivity activity = start();
        // Drains the intro start so that later checks see only the picker and the hub.
        lastStarted(activity);

        Dialog dialog = sourceDialogAfter(new EditPictureClickTimer(activity, 300, 150));
        dialog.findViewById(R.id.rv_album).performClick();
        assertFalse(dialog.isShowing());

        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(101, picker.requestCode);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        lastStarted(activity);

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // receiveResult routes the Intent to onActivityResult with the request code the picker was
        // started with, here 101.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));

        Intent hub = lastStarted(activity);
        assertEquals(PhotoEditParentActivity.class.getName(), hub.getComponent().getClassName());
        assertEquals(picked, hub.getData());
    }

    @Test
    public void aCameraPhotoReachesTheEditHubAsItsData() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        lastStarted(activity);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        // Registers a handler for ACTION_IMAGE_CAPTURE so the package manager can resolve one, as
        // on a device with a camera app.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        Dialog dialog = sourceDialogAfter(new EditPictureClickTimer(activity, 300, 150));
        dialog.findViewById(R.id.rv_edit_picture).performClick();

        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(104, capture.requestCode);
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        // A content Uri under an authority built from the package name, not a file Uri.
        assertEquals(activity.getPackageName() + ".com.telsara.photoeditor.provider", output.getAuthority());
        assertTrue(activity.tempImageFile.getParentFile().isDirectory());
        lastStarted(activity);

        // Null data, as a camera writing to EXTRA_OUTPUT may return; the hub must still get the
        // output Uri.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);

        Intent hub = lastStarted(activity);
        assertEquals(PhotoEditParentActivity.class.getName(), hub.getComponent().getClassName());
        assertEquals(output, hub.getData());

        // The system recreates the activity while the camera app is open.
        sourceDialogAfter(new EditPictureClickTimer(activity, 300, 150)).findViewById(R.id.rv_edit_picture).performClick();
        // The second capture's output Uri is taken before recreation, to compare with what the new
        // instance forwards.
        Uri second = shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        MainActivity recreated = controller.recreate().get();
        lastStarted(recreated);
        // Called directly on the new instance: the Uri it forwards must have survived recreation,
        // not come from the first capture.
        recreated.onActivityResult(104, Activity.RESULT_OK, null);
        hub = lastStarted(recreated);
        assertNotNull(hub);
        assertEquals(second, hub.getData());
    }

    @Test
    public void eachButtonOpensThePickerItsReceiverRoutes() {
        MainActivity activity = start();
        lastStarted(activity);

        // Effects and mash-up use the same album choice but different request codes.
        sourceDialogAfter(new EffectsClickTimer(activity, 300, 150)).findViewById(R.id.rv_album).performClick();
        assertEquals(103, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        sourceDialogAfter(new MashUpClickTimer(activity, 300, 150)).findViewById(R.id.rv_album).performClick();
        assertEquals(102, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // Clears the queue so that the next check sees only what onActivityResult starts.
        lastStarted(activity);

        Uri picked = Uri.parse("content://media/external/images/media/8");
        // Called directly, skipping the picker, since only the routing by request code is under
        // test.
        activity.onActivityResult(103, Activity.RESULT_OK, new Intent().setData(picked));
        Intent adjust = lastStarted(activity);
        assertEquals(PhotoEditParentActivity.class.getName(), adjust.getComponent().getClassName());
        assertEquals(picked, adjust.getData());

        activity.onActivityResult(102, Activity.RESULT_OK, new Intent().setData(picked));
        Intent mashUp = lastStarted(activity);
        assertEquals(StickerParentActivity.class.getName(), mashUp.getComponent().getClassName());
        assertEquals(picked, mashUp.getData());

        // Collage and About start their screens from onFinish directly, with no source dialog.
        new CollageClickTimer(activity, 300, 150).onFinish();
        assertEquals(PhotoCollageSelectActivity.class.getName(), lastStarted(activity).getComponent().getClassName());
        new AboutClickTimer(activity, 300, 150).onFinish();
        assertEquals(AboutActivity.class.getName(), lastStarted(activity).getComponent().getClassName());

        // A cancelled pick starts nothing.
        activity.onActivityResult(101, Activity.RESULT_CANCELED, null);
        assertNull(lastStarted(activity));
    }

    @Test
    public void theDrawerOpensIntroAboutFeedbackAndShare() {
        MainActivity activity = start();
        lastStarted(activity);

        // nav_item_1 also reports the selection as handled by returning true.
        assertTrue(activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(R.id.nav_item_1)));
        assertEquals(IntroActivity.class.getName(), lastStarted(activity).getComponent().getClassName());

        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(R.id.nav_item_2));
        assertEquals(AboutActivity.class.getName(), lastStarted(activity).getComponent().getClassName());

        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(R.id.nav_item_3));
        // Items 3 and 4 start a chooser, so the real Intent is read from its EXTRA_INTENT.
        Intent feedback = lastStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", feedback.getType());

        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(R.id.nav_item_4));
        Intent share = lastStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must mention the package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getPackageName()));
    }

    @Test
    public void backShowsTheRatingPromptUntilTheUserOptsOut() {
        MainActivity activity = start();

        // The first Back does not finish; it shows the prompt instead.
        activity.onBackPressed();

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertFalse(activity.isFinishing());
        android.widget.CheckBox never = prompt.findViewById(R.id.cb_rating_never_show);
        assertNotNull(never);
        never.setChecked(true);
        // Read through a fresh getSharedPreferences on the same file, which apply() has already
        // updated in memory.
        assertTrue(activity.getSharedPreferences("PhotoEditorRating", Context.MODE_PRIVATE).getBoolean("rate_never", false));
    }

    @Test
    public void aRippleViewBuiltInCodeTakesATap() {
        RippleView ripple = new RippleView(start());
        tap(ripple);
        // Passes if the tap does not throw on a view built with no XML attributes and the view
        // stays clickable.
        assertTrue(ripple.isClickable());
    }

    /** A type-1 ripple taken off the screen and put back draws its next ripple. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aDoubleRippleDrawsAgainAfterItWasTakenOffTheScreen() {
        MainActivity activity = start();
        // The attribute set is built in code, so the ripple type comes from an rv_type value.
        RippleView ripple = new RippleView(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.rv_type, "doubleRipple").build());
        FrameLayout holder = new FrameLayout(activity);
        activity.setContentView(holder);
        // NATIVE graphics mode gives this Canvas real pixels, so draw runs its full drawing path.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        for (int round = 0; round < 2; round++) {
            holder.addView(ripple, 100, 100);
            ripple.layout(0, 0, 100, 100);
            tap(ripple);
            // 25 frames per round; the test passes when neither round throws, and no pixel is
            // checked.
            for (int frame = 0; frame < 25; frame++) {
                ripple.draw(canvas);
            }
            // The second round starts after this removal, so re-adding the view runs the attach
            // path again.
            holder.removeView(ripple);
        }
    }
}

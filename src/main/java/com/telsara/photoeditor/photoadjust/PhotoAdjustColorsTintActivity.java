package com.telsara.photoeditor.photoadjust;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.effect.Effect;
import android.media.effect.EffectContext;
import android.media.effect.EffectFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.Build;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.telsara.photoeditor.R;
import edit.EditState;
import com.telsara.photoeditor.util.EffectProcessor;
import com.telsara.photoeditor.util.EffectUtils;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renders EditState.bitmap through the Android media effects tint filter on a
 * GLSurfaceView. The UI thread picks the color and requests frames, and all GL work runs on the
 * renderer thread in onDrawFrame.
 */
public class PhotoAdjustColorsTintActivity
        extends AppCompatActivity
        implements GLSurfaceView.Renderer, View.OnClickListener {

    /**
     * The {@link GLSurfaceView}
     */
    private GLSurfaceView glView;

    /**
     * The effect context
     */
    private EffectContext effectContext;

    /**
     * The applied effect to be attributed to the image
     */
    private Effect effect;

    /**
     * The texture Ids
     */
    private int[] textureIds = new int[2];

    /**
     * The EffectProcessor that displays textures on the glview
     */
    private EffectProcessor renderer = new EffectProcessor();

    /**
     * The {@link Toolbar} of the {@link PhotoAdjustColorsTintActivity}
     */
    Toolbar toolbar;

    /**
     * The other properties to be used during rendering
     */
    private int textureWidth, textureHeight;
    /**
     * Set on the GL thread once the first frame has created the effect context, renderer state and
     * textures. A new GL context (onSurfaceCreated) clears it.
     */
    private boolean initialized = false;
    /**
     * Volatile because the UI thread sets it in onOptionsItemSelected while the GL thread reads it
     * in onDrawFrame.
     */
    private volatile boolean captureRequested;
    /**
     * Set on accept; the GL thread stores the next captured frame and finishes.
     */
    private volatile boolean acceptRequested;

    /**
     * The edited image Bitmap
     */
    Bitmap resultBitmap;


    /**
     * ImageViews for colors on the screen
     */
    ImageView redView, blueView, greenView, orangeView, blueGreyView, pinkView,
            deepOrangeView, purpleView, limeView, brownView, tealView;


    /**
     * The {@link Menu} on the items
     */
    Menu menu;

    /**
     * The accept {@link MenuItem} on the toolbar
     */
    MenuItem acceptItem;

    /**
     * The integer color value to be set to the image
     */
    int tintColor = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_photo_adjust_color_tint);

        bindViews();
        bindColorClicks();
        setupToolbar();
        // setupGlView uses glView, so bindViews must run earlier.
        setupGlView();
        applyStatusBarColor();
    }

    /**
     * Bind click listeners to {@link View}s of this activity
     */
    private void bindColorClicks() {
        redView.setOnClickListener(this);
        blueView.setOnClickListener(this);
        greenView.setOnClickListener(this);
        orangeView.setOnClickListener(this);
        blueGreyView.setOnClickListener(this);
        pinkView.setOnClickListener(this);
        deepOrangeView.setOnClickListener(this);
        purpleView.setOnClickListener(this);
        limeView.setOnClickListener(this);
        brownView.setOnClickListener(this);
        tealView.setOnClickListener(this);
    }

    /**
     * Apply the status bar color programatically based on the android
     * SDK version installed
     */
    private void applyStatusBarColor() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.blue_dark));
        }
    }

    /**
     * Setup the glview
     */
    private void setupGlView() {

//        The default effect
        tintColor = ContextCompat.getColor(this, R.color.red);

//        Setup the GlView
        glView.setEGLContextClientVersion(2);
        glView.setZOrderOnTop(true);
        // Requests 8 bits each for red, green, blue and alpha, a 16-bit depth buffer and no
        // stencil. The alpha bits match the RGBA_8888 surface format set next.
        glView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        glView.getHolder().setFormat(PixelFormat.RGBA_8888);
        glView.setRenderer(this);
        // In this mode frames are drawn only after requestRender, so every color change must
        // request one.
        glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        // The first frame also performs the one-time GL setup in onDrawFrame.
        glView.requestRender();
    }

    /**
     * Find {@link View}s on this activity
     */
    private void bindViews() {
        toolbar = findViewById(R.id.tool_bar);
        glView = findViewById(R.id.gl_picture);
        redView = findViewById(R.id.iv_red);
        blueView = findViewById(R.id.iv_blue);
        greenView = findViewById(R.id.iv_green);
        orangeView = findViewById(R.id.iv_orange);
        blueGreyView = findViewById(R.id.iv_blue_grey);
        pinkView = findViewById(R.id.iv_pink);
        deepOrangeView = findViewById(R.id.iv_deep_orange);
        purpleView = findViewById(R.id.iv_purple);
        limeView = findViewById(R.id.iv_lime);
        brownView = findViewById(R.id.iv_brown);
        tealView = findViewById(R.id.iv_teal);
    }


    /**
     * Setup the toolbar by setting the title and navigation icon
     */
    private void setupToolbar() {
//        Set the toolbar
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.color_tint_text));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);
        toolbar.setTitleTextColor(Color.WHITE);
    }

    /**
     * Sink into the menu object to get the accept image
     */
    private void bindAcceptItem() {
//Grab the reference to the menu item
        acceptItem = menu.findItem(R.id.action_accept);
        // Call only after menu_accept has been inflated into menu, otherwise findItem finds no
        // accept item.
        acceptItem.setVisible(true);
    }

    /**
     * Initialize the texture used for rendering
     */
    private void initTexture() {
        // Generate textures
        GLES20.glGenTextures(2, textureIds, 0);

        // Load input bitmap
        Bitmap bitmap = EditState.bitmap;
        // This width and height are later passed to the effect as the size of both its input and
        // its output.
        textureWidth = bitmap.getWidth();
        textureHeight = bitmap.getHeight();
        renderer.updateTextureSize(textureWidth, textureHeight);

        // Upload to texture
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
        // Level 0 with border 0 uploads the bitmap as the full-resolution texture into
        // textureIds[0], the effect input. textureIds[1] receives the effect output.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);

        // Set texture parameters
        EffectUtils.initTextureParams();
    }

    /**
     * Set the color tint to the image
     *
     * @param tint the tint color
     */
    private void setTintColor(int tint) {
        // Only stores the color. The new tint reaches the image on the next frame, when
        // applyTintEffect rebuilds the effect.
        tintColor = tint;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_red:
                setTintColor(ContextCompat.getColor(this, R.color.red));
                break;
            case R.id.iv_blue:
                setTintColor(ContextCompat.getColor(this, R.color.blue));
                break;
            case R.id.iv_green:
                setTintColor(ContextCompat.getColor(this, R.color.green));
                break;
            case R.id.iv_orange:
                setTintColor(ContextCompat.getColor(this, R.color.orange));
                break;
            case R.id.iv_blue_grey:
                setTintColor(ContextCompat.getColor(this, R.color.blue_grey));
                break;
            case R.id.iv_pink:
                setTintColor(ContextCompat.getColor(this, R.color.pink));
                break;
            case R.id.iv_deep_orange:
                setTintColor(ContextCompat.getColor(this, R.color.deep_orange));
                break;
            case R.id.iv_purple:
                setTintColor(ContextCompat.getColor(this, R.color.purple));
                break;
            case R.id.iv_lime:
                setTintColor(ContextCompat.getColor(this, R.color.lime));
                break;
            case R.id.iv_brown:
                setTintColor(ContextCompat.getColor(this, R.color.brown));
                break;
            case R.id.iv_teal:
                setTintColor(ContextCompat.getColor(this, R.color.teal));
                break;
        }

        // Runs for every click, including ids not listed above, which just redraw with the current
        // color.
        glView.requestRender();
    }

    /**
     * Fetch the {@link android.media.effect.Effect} to be applied to the image
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void applyTintEffect() {
        EffectFactory factory = effectContext.getFactory();
        // A new effect is created on every frame, so the previous one is released first instead of
        // being dropped.
        if (effect != null) {
            effect.release();
        }
        effect = factory.createEffect(EffectFactory.EFFECT_TINT);

        // "tint" is the EFFECT_TINT parameter and takes a color int.
        effect.setParameter("tint", tintColor);
    }

    /**
     * Apply the specified to the {@link EffectProcessor}
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void applyEffect() {
        // Input and output share the source image size.
        effect.apply(textureIds[0], textureWidth, textureHeight, textureIds[1]);
    }

    /**
     * Draw the results on the {@link EffectProcessor}
     */
    private void drawResult() {
        // Set on every draw, so each frame is captured into resultBitmap, not only after accept.
        captureRequested = true;
        renderer.renderTexture(textureIds[1]);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onDrawFrame(GL10 unused) {
        // EffectContext.createWithCurrentGlContext needs the GL context current on this thread.
        // That holds inside onDrawFrame but not in onCreate. The flag limits this setup to the
        // first frame of each GL context.
        if (!initialized) {
//            Initialize the effect context, renderer and texture
//            Only done once per GL context
            effectContext = EffectContext.createWithCurrentGlContext();
            renderer.init();
            initTexture();
            initialized = true;
        }
        applyTintEffect();
        applyEffect();
        drawResult();

        if (captureRequested) {
            resultBitmap = captureFrame(unused);
            if (acceptRequested) {
                acceptRequested = false;
                final Bitmap accepted = resultBitmap;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EditState.bitmap = accepted;
                        setResult(RESULT_OK, new Intent());
                        finish();
                    }
                });
            }
        }
    }

    /**
     * Captures the frames rendered on the glview
     *
     * @param gl the GL interface to read the pixels from
     * @return the captured frame, flipped upright
     */
    public Bitmap captureFrame(GL10 gl) {

        // The capture covers the whole view, not the texture, so resultBitmap has the view's
        // dimensions.
        int w = glView.getWidth(), h = glView.getHeight();
        IntBuffer pixelBuffer = IntBuffer.allocate(w * h);
        IntBuffer flippedBuffer = IntBuffer.allocate(w * h);
        // glReadPixels returns rows starting from the bottom of the surface.
        gl.glReadPixels(0, 0, w, h,
                GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixelBuffer);


        for (int i = 0; i < h; i++) {
            for (int j = 0; j < w; j++) {
                // Row i is written to row h - i - 1, which flips the image upright. With w = 4 and
                // h = 3, row 0 (indices 0 to 3) lands at indices 8 to 11.
                flippedBuffer.put(w * (h - i - 1) + j, pixelBuffer.get(i * w + j));
            }
        }


        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // copyPixelsFromBuffer copies raw bytes, so the RGBA bytes read from GL go byte for byte
        // into the ARGB_8888 bitmap.
        bitmap.copyPixelsFromBuffer(flippedBuffer);


        return bitmap;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // A new GL context has none of the old textures, effect context or effect.
        initialized = false;
        effect = null;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        if (renderer != null) {
//            Update the view size of the renderer
            renderer.updateViewSize(width, height);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // menu is stored before inflating because bindAcceptItem reads the field.
        this.menu = menu;
//        Inflate the menu on the toolbar
        getMenuInflater().inflate(R.menu.menu_accept, menu);
        bindAcceptItem();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Get the id of the selected item
        int menuItemId = item.getItemId();
        // Home finishes the activity but still falls through to the super call below.
        if (menuItemId == android.R.id.home) {
            finish();
        }

        if (menuItemId == R.id.action_accept) {
            // The render requested here runs later on the GL thread, which captures that frame,
            // applies it to EditState and finishes.
            captureRequested = true;
            acceptRequested = true;
            glView.requestRender();
        }
        return super.onOptionsItemSelected(item);
    }
}

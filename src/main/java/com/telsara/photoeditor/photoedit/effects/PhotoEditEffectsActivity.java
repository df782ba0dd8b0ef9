/*
 * Previews the shared EditState picture through one android.media.effect filter, drawn with OpenGL
 * ES 2.0 on a GLSurfaceView that renders only when asked. Button clicks become a numeric effect
 * code through selectEffect, and the seek bar gets a SeekBarListener built on this activity. Each
 * choice ends in requestRender. On the renderer thread, onDrawFrame sets up GL state once per
 * context, rebuilds the effect from the current code, applies it from textures[0] into textures[1]
 * and draws through EffectProcessor. Accept raises two volatile flags so the next frame is read
 * back, stored in EditState.bitmap on the UI thread, and the activity finishes.
 */
package com.telsara.photoeditor.photoedit.effects;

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
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.telsara.photoeditor.R;
import edit.EditState;
import com.telsara.photoeditor.util.EffectProcessor;
import com.telsara.photoeditor.util.EffectUtils;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Shows EditState.bitmap through an android.media.effect Effect on a GLSurfaceView. UI callbacks
 * only change effectType, strength and scale and ask for a redraw. All GL and effect work runs on
 * the renderer thread in onDrawFrame.
 */
public class PhotoEditEffectsActivity extends AppCompatActivity implements GLSurfaceView.Renderer,
        View.OnClickListener
{
    /**
     * Made from the renderer's current GL context in onDrawFrame; applyEffect takes its factory
     * for every effect it creates, so it must exist before any effect work.
     */
    private EffectContext effectContext;
    /**
     * Index 0 holds the uploaded source bitmap and index 1 receives the filtered output; both
     * names come from the single glGenTextures call in loadSourceTexture.
     */
    private int[] textures = new int[2];
    /**
     * Replaced on every frame that has a nonzero effect code; applyEffect releases the previous
     * instance first.
     */
    private Effect effect;
    /**
     * Draws a texture to the view; it is given init, the texture size and the view size before
     * renderTexture is used.
     */
    private EffectProcessor processor = new EffectProcessor();
    /**
     * Set only on the renderer thread during the first onDrawFrame, because the effect context and
     * textures need a current GL context. A new GL context (onSurfaceCreated) clears it.
     */
    private boolean initialized = false;
    /**
     * Source bitmap size in pixels, reused as the output size in Effect.apply so textures[1]
     * matches textures[0].
     */
    private int imageWidth;
    private int imageHeight;
    Toolbar toolbar;
    SeekBar strengthSeekBar;
    GLSurfaceView glView;
    MenuItem acceptMenuItem;
    LinearLayout fillLightButton;
    LinearLayout sepiaButton;
    LinearLayout holgaButton;
    LinearLayout tintButton;
    LinearLayout crossProcessButton;
    LinearLayout lomoButton;
    LinearLayout duotoneButton;
    LinearLayout vignetteButton;
    LinearLayout warmButton;
    LinearLayout posterButton;
    LinearLayout grainsButton;
    LinearLayout fishEyeButton;
    Menu acceptMenu;
    /**
     * 0 means no effect, and drawResult then shows textures[0] unchanged. onClick sets 1 to 10, 13
     * or 14, each matching one case in applyEffect.
     */
    int effectType;
    Bitmap resultBitmap;
    /**
     * Reset to 0.5 by selectEffect and read by applyEffect; strength feeds fill light and grain,
     * scale feeds vignette, temperature and fish eye.
     */
    float strength;
    float scale;
    /**
     * Tells onDrawFrame to read the drawn frame back into resultBitmap. drawResult sets it when no
     * effect is chosen and accept sets it too; nothing in this class clears it, so every frame
     * after that is read back.
     */
    private volatile boolean saveRequested;
    /**
     * Set on accept; the renderer thread stores the next captured frame and finishes.
     */
    private volatile boolean acceptRequested;

    /**
     * Stores the code, puts both parameters back to 0.5 and the bar to 50, so a newly picked
     * effect does not inherit the last one's setting. The visible codes 1, 8, 9, 13 and 14 are
     * exactly the applyEffect cases that read strength or scale.
     */
    public void selectEffect(int effectCode)
    {
        effectType = effectCode;
        strength = 0.5f;
        scale = 0.5f;
        strengthSeekBar.setProgress(50);
        // make seekbar visible only for effect's where it makes sense
        // strength,scale etc. parameters
        if (effectType == 1 || effectType == 13 || effectType == 14 || effectType == 9 || effectType == 8)
        {
            strengthSeekBar.setVisibility(View.VISIBLE);
        }
        else
        {
            strengthSeekBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * bindViews runs first because every later step uses the bound views; initGlView installs the
     * renderer, which starts the GL thread.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_photo_edit_effects);
        bindViews();
        setupToolbar();
        setClickListeners();
        initGlView();
    }

    private void initGlView()
    {
        // Client version and config chooser must be set before setRenderer; the config asks for 8
        // bits per RGBA channel, a 16-bit depth buffer and no stencil.
        glView.setEGLContextClientVersion(2);
        // Places the GL surface above the activity window rather than behind it.
        glView.setZOrderOnTop(true);
        glView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        glView.getHolder().setFormat(PixelFormat.RGBA_8888);
        glView.setRenderer(this);
        // With RENDERMODE_WHEN_DIRTY a frame is drawn only on requestRender or a surface change,
        // so every choice must request one.
        glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        // Starts with no effect, so the first frame shows the source picture.
        effectType = 0;
        strengthSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
    }

    private void bindViews()
    {
        strengthSeekBar = findViewById(R.id.sb_effect_strength_scale);
        toolbar = findViewById(R.id.tool_bar);
        glView = findViewById(R.id.gl_picture);
        fillLightButton = findViewById(R.id.ll_fill_light);
        sepiaButton = findViewById(R.id.ll_sepia);
        holgaButton = findViewById(R.id.ll_holga);
        tintButton = findViewById(R.id.ll_tint);
        crossProcessButton = findViewById(R.id.ll_cross_process);
        lomoButton = findViewById(R.id.ll_lomo);
        duotoneButton = findViewById(R.id.ll_duotone);
        vignetteButton = findViewById(R.id.ll_vignette);
        warmButton = findViewById(R.id.ll_warm);
        posterButton = findViewById(R.id.ll_poster);
        grainsButton = findViewById(R.id.ll_grains);
        fishEyeButton = findViewById(R.id.ll_fish_eye);
    }

    private void setClickListeners()
    {
        fillLightButton.setOnClickListener(this);
        sepiaButton.setOnClickListener(this);
        holgaButton.setOnClickListener(this);
        tintButton.setOnClickListener(this);
        crossProcessButton.setOnClickListener(this);
        lomoButton.setOnClickListener(this);
        duotoneButton.setOnClickListener(this);
        vignetteButton.setOnClickListener(this);
        warmButton.setOnClickListener(this);
        posterButton.setOnClickListener(this);
        grainsButton.setOnClickListener(this);
        fishEyeButton.setOnClickListener(this);
    }

    private void setupToolbar()
    {
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar has just installed the
        // toolbar.
        getSupportActionBar().setTitle(getResources().getString(R.string.effects_text));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);
        toolbar.setTitleTextColor(Color.WHITE);
    }

    private void initAcceptItem()
    {
        // Hidden until an effect is chosen; onClick makes it visible and needs this field set, so
        // the menu must be built before the first click.
        acceptMenuItem = acceptMenu.findItem(R.id.action_accept);
        acceptMenuItem.setVisible(false);
    }

    /**
     * Runs on the renderer thread. EditState.bitmap must already be set; a null bitmap throws at
     * getWidth. Only textures[0] is uploaded here, and Effect.apply fills textures[1].
     */
    private void loadSourceTexture()
    {
        GLES20.glGenTextures(2, textures, 0);
        Bitmap bitmap = EditState.bitmap;
        imageWidth = bitmap.getWidth();
        imageHeight = bitmap.getHeight();
        // Gives the processor the image size before the upload so it can map the texture onto the
        // view.
        processor.setTextureSize(imageWidth, imageHeight);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        // Uploads the bitmap into mip level 0 of the bound texture in the bitmap's own format;
        // textures[1] gets no data here.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        // Runs while textures[0] is still bound.
        EffectUtils.initTextureParams();
    }

    /**
     * Each button maps to one effect code. An unmatched id skips the switch but still requests a
     * frame and shows the accept item.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ll_fill_light:
                selectEffect(1);
                break;
            case R.id.ll_sepia:
                selectEffect(2);
                break;
            case R.id.ll_holga:
                selectEffect(3);
                break;
            case R.id.ll_tint:
                selectEffect(4);
                break;
            case R.id.ll_cross_process:
                selectEffect(5);
                break;
            case R.id.ll_lomo:
                selectEffect(6);
                break;
            case R.id.ll_duotone:
                selectEffect(7);
                break;
            case R.id.ll_vignette:
                selectEffect(8);
                break;
            case R.id.ll_warm:
                selectEffect(9);
                break;
            case R.id.ll_poster:
                selectEffect(10);
                break;
            case R.id.ll_grains:
                selectEffect(13);
                break;
            case R.id.ll_fish_eye:
                selectEffect(14);
                break;
        }
        // The view is in when-dirty mode, so this call is what makes the new choice appear.
        glView.requestRender();
        acceptMenuItem.setVisible(true);
    }

    /**
     * Runs on the renderer thread for every frame with a nonzero code, so each new effect picks up
     * the latest strength and scale. Releasing the old one first keeps at most one effect alive.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void applyEffect()
    {
        EffectFactory effectFactory = effectContext.getFactory();
        if (effect != null)
        {
            effect.release();
        }
        // Example: after a click on the vignette button effectType is 8, so this builds
        // EFFECT_VIGNETTE with scale 0.5 until the bar moves.
        switch (effectType)
        {
            case 1:
                effect = effectFactory.createEffect(EffectFactory.EFFECT_FILLLIGHT);
                effect.setParameter("strength", this.strength);
                break;
            case 2:
                effect = effectFactory.createEffect(EffectFactory.EFFECT_SEPIA);
                break;
            case 3:
                effect = effectFactory.createEffect(EffectFactory.EFFECT_DOCUMENTARY);
                break;
            case 4:
                effect = effectFactory.createEffect(EffectFactory.EFFECT_TINT);
                // Colour parameters take packed ARGB ints such as the Color constants.
                effect.setParameter("tint", Color.BLUE);
                break;
            case 5:
                effect = effectFactory.createEffect(EffectFactory.EFFECT_CROSSPROCESS);
                break;
            case 6:
                effect = effectFactory.createEffect(EffectFactory.EFFECT_LOMOISH);
                break;
            case 7:
                effect = effectFactory.createEffect(EffectFactory.EFFECT_DUOTONE);
                effect.setParameter("first_color", Color.YELLOW);
                effect.setParameter("second_color", Color.DKGRAY);
                break;
            case 8:
                effect = effectFactory.createEffect(EffectFactory.EFFECT_VIGNETTE);
                effect.setParameter("scale", this.scale);
                break;
            case 9:
                effect = effectFactory.createEffect(EffectFactory.EFFECT_TEMPERATURE);
                effect.setParameter("scale", this.scale);
                break;
            case 10:
                effect = effectFactory.createEffect(EffectFactory.EFFECT_POSTERIZE);
                break;
            case 13:
                effect = effectFactory.createEffect(EffectFactory.EFFECT_GRAIN);
                effect.setParameter("strength", this.strength);
                break;
            case 14:
                effect = effectFactory.createEffect(EffectFactory.EFFECT_FISHEYE);
                effect.setParameter("scale", this.scale);
                break;
        }
    }

    /**
     * Reads textures[0] and writes an imageWidth by imageHeight result into textures[1];
     * applyEffect must have built the effect first.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void renderEffect()
    {
        effect.apply(textures[0], imageWidth, imageHeight, textures[1]);
    }

    /**
     * Code 0 draws the source texture and also sets saveRequested, so the plain picture is read
     * back into resultBitmap on each frame.
     */
    private void drawResult()
    {
        if (effectType != 0)
        {
            processor.renderTexture(textures[1]);
        }
        else
        {
            saveRequested = true;
            processor.renderTexture(textures[0]);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onDrawFrame(GL10 gl)
    {
        // onSurfaceCreated only clears the flag, so setup happens lazily here, where the GL
        // context is current. loadSourceTexture calls processor.setTextureSize, so it runs after
        // processor.init.
        if (!initialized)
        {
            effectContext = EffectContext.createWithCurrentGlContext();
            processor.init();
            loadSourceTexture();
            initialized = true;
        }
        // The effect is rebuilt and applied each frame instead of once per click, because the seek
        // bar can change strength or scale between frames.
        if (effectType != 0)
        {
            applyEffect();
            renderEffect();
        }
        drawResult();
        // Reading back after drawResult means glReadPixels sees the frame just drawn.
        if (saveRequested)
        {
            resultBitmap = captureFrame(gl);
            if (acceptRequested)
            {
                // Cleared before posting so one accept posts one finish.
                acceptRequested = false;
                // The local copy fixes which bitmap is handed over, even if a later frame replaces
                // resultBitmap before the Runnable runs; setResult and finish then run on the UI
                // thread.
                final Bitmap accepted = resultBitmap;
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        EditState.bitmap = accepted;
                        setResult(RESULT_OK, new Intent());
                        finish();
                    }
                });
            }
        }
    }

    /**
     * Reads the whole view, not the image, so the bitmap has the GL view's size. It needs the GL
     * context current, as it is when onDrawFrame calls it. Example: a 1080 by 1440 view needs
     * 1,555,200 ints per buffer, about 6.2 MB each.
     */
    public Bitmap captureFrame(GL10 gl)
    {
        int width = glView.getWidth();
        int height = glView.getHeight();
        IntBuffer pixelBuffer = IntBuffer.allocate(width * height);
        IntBuffer flippedBuffer = IntBuffer.allocate(width * height);
        gl.glReadPixels(0, 0, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixelBuffer);
        // GL rows start at the bottom, so flip them vertically
        for (int row = 0; row < height; row++)
        {
            for (int col = 0; col < width; col++)
            {
                // Example with height 4: GL row 0 lands in bitmap row 3 and row 3 in row 0, while
                // columns keep their order.
                flippedBuffer.put((height - row - 1) * width + col, pixelBuffer.get(row * width + col));
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(flippedBuffer);
        return bitmap;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
        // A new GL context has none of the old textures, effect context or effect.
        initialized = false;
        // Dropped without release, so applyEffect does not call release on an effect from the lost
        // context.
        effect = null;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height)
    {
        // GLSurfaceView calls this after onSurfaceCreated and before the first onDrawFrame, so the
        // view size is set before drawing.
        if (processor != null)
        {
            processor.setViewSize(width, height);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Kept so initAcceptItem can look up the accept item once inflate has filled the menu.
        acceptMenu = menu;
        getMenuInflater().inflate(R.menu.menu_accept, menu);
        initAcceptItem();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int itemId = item.getItemId();
        // Home leaves without setting a result or touching EditState.bitmap.
        if (itemId == android.R.id.home)
        {
            finish();
        }
        if (itemId == R.id.action_accept)
        {
            // With an effect, finishing is left to the renderer thread after the capture; with
            // code 0 the picture is unchanged, so the activity closes without a result.
            if (effectType != 0)
            {
                saveRequested = true;
                acceptRequested = true;
                // requestRender only schedules a frame on the renderer thread. That frame, with
                // the latest effect, is captured there and stored before the activity finishes.
                glView.requestRender();
            }
            else
            {
                finish();
            }
        }
        // super still runs after finish for both items, since finish only schedules the close.
        return super.onOptionsItemSelected(item);
    }
}

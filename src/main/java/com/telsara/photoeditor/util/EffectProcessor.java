/*
 * Shows a GL texture on the default framebuffer. init compiles a pass-through shader pair and
 * builds direct vertex buffers. setTextureSize and setViewSize store dimensions and rewrite the
 * position buffer in place, and renderTexture reads both buffers on every draw. Fitting needs the
 * position buffer, so sizes given before init are stored but only take effect at the next size
 * call after init.
 */
package com.telsara.photoeditor.util;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws a texture over the whole GL view, scaled to fit with its aspect ratio kept (bands of
 * black on the other sides). init() must run on the GL thread with a context current; the sizes
 * may be set at any time before a draw.
 */
public class EffectProcessor {

    /**
     * Passes position and texture coordinate through unchanged; all fitting comes from the
     * position values computed on the CPU.
     */
    private static final String VERTEX_SHADER =
            "attribute vec4 a_position;\n" +
            "attribute vec2 a_texcoord;\n" +
            "varying vec2 v_texcoord;\n" +
            "void main() {\n" +
            "  gl_Position = a_position;\n" +
            "  v_texcoord = a_texcoord;\n" +
            "}\n";

    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "uniform sampler2D tex_sampler;\n" +
            "varying vec2 v_texcoord;\n" +
            "void main() {\n" +
            "  gl_FragColor = texture2D(tex_sampler, v_texcoord);\n" +
            "}\n";

    // Texture rows run top to bottom while GL's y runs bottom to top, hence the flipped v.
    private static final float[] TEX_VERTICES = {0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};
    /**
     * A full-view quad in triangle-strip order (bottom-left, bottom-right, top-left, top-right),
     * paired point by point with TEX_VERTICES. computeOutputVertices changes the buffer copy,
     * never this array.
     */
    private static final float[] POS_VERTICES = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};

    private static final int FLOAT_SIZE_BYTES = 4;

    /**
     * Set by init and used by every draw; they stay 0 until init runs.
     */
    private int program;
    private int texSamplerHandle;
    private int texCoordHandle;
    private int posCoordHandle;

    private FloatBuffer texVertices;
    private FloatBuffer posVertices;

    private int viewWidth;
    private int viewHeight;
    private int texWidth;
    private int texHeight;

    public EffectProcessor() {
    }

    /**
     * Builds the shader program and the vertex buffers.
     */
    public void init() {
        // The handles looked up next belong to this program only.
        program = EffectUtils.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        texSamplerHandle = GLES20.glGetUniformLocation(program, "tex_sampler");
        texCoordHandle = GLES20.glGetAttribLocation(program, "a_texcoord");
        posCoordHandle = GLES20.glGetAttribLocation(program, "a_position");

        // The position buffer starts as the full-view quad whatever sizes were stored earlier.
        texVertices = asBuffer(TEX_VERTICES);
        posVertices = asBuffer(POS_VERTICES);
    }

    public void tearDown() {
        // Only the program is released; the vertex buffers are Java direct buffers, not GL
        // objects.
        GLES20.glDeleteProgram(program);
    }

    public void setTextureSize(int width, int height) {
        texWidth = width;
        texHeight = height;
        computeOutputVertices();
    }

    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        computeOutputVertices();
    }

    /** The same as setTextureSize. */
    public void updateTextureSize(int width, int height) {
        setTextureSize(width, height);
    }

    /** The same as setViewSize. */
    public void updateViewSize(int width, int height) {
        setViewSize(width, height);
    }

    /**
     * Clears the view to black and draws the texture texId over it.
     */
    public void renderTexture(int texId) {
        // Framebuffer 0 draws to the surface itself. The viewport covers the whole view, so the
        // clear also blacks out the bands beside the quad.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glUseProgram(program);
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        // With blending off, the texture replaces the cleared colour instead of mixing with it.
        GLES20.glDisable(GLES20.GL_BLEND);

        // Client-side pointers are read when glDrawArrays runs, so each buffer's position must be
        // 0 at that moment.
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texVertices);
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        GLES20.glVertexAttribPointer(posCoordHandle, 2, GLES20.GL_FLOAT, false, 0, posVertices);
        GLES20.glEnableVertexAttribArray(posCoordHandle);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);
        // The sampler reads texture unit 0, where texId was just bound.
        GLES20.glUniform1i(texSamplerHandle, 0);

        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Four vertices as a triangle strip form the quad's two triangles.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * Shrinks the quad along the side where the picture is narrower than the view: a 2:1 picture
     * in a 1:1 view covers the full width and half the height.
     */
    private void computeOutputVertices() {
        // Skips until init has made the buffer and all four sizes are positive, which also rules
        // out dividing by zero.
        if (posVertices != null && viewWidth > 0 && viewHeight > 0 && texWidth > 0 && texHeight > 0) {
            float imgAspectRatio = texWidth / (float) texHeight;
            float viewAspectRatio = viewWidth / (float) viewHeight;
            float relativeAspectRatio = viewAspectRatio / imgAspectRatio;
            float x0, y0, x1, y1;
            // For example, a 500x1000 picture in a 1000x1000 view gives ratios 0.5 and 1.0 and a
            // relative ratio of 2.0. So x spans -0.5..0.5 and y spans the full height.
            if (relativeAspectRatio > 1.0f) {
                x0 = -1.0f / relativeAspectRatio;
                y0 = -1.0f;
                x1 = 1.0f / relativeAspectRatio;
                y1 = 1.0f;
            } else {
                x0 = -1.0f;
                y0 = -relativeAspectRatio;
                x1 = 1.0f;
                y1 = relativeAspectRatio;
            }
            float[] coords = new float[]{x0, y0, x1, y0, x0, y1, x1, y1};
            // put writes from position 0, where the last reset left it, and replaces all eight
            // values; resetting to 0 again lets GL read from the start.
            posVertices.put(coords).position(0);
        }
    }

    private static FloatBuffer asBuffer(float[] values) {
        // Direct memory in native byte order, so GL can read the floats in place without copying
        // or swapping bytes.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * FLOAT_SIZE_BYTES)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}

/*
 * Compiles GLSL shaders, links them into a program and sets sampling for the bound 2D texture.
 * createProgram compiles the vertex source first, then the fragment source, and stops at the first
 * 0. A non-zero result is always a linked program id. Every method makes GLES20 calls, so the
 * caller must run on a thread with a current context. A texture must already be bound before
 * initTextureParams.
 */
package com.telsara.photoeditor.util;

import android.opengl.GLES20;

/**
 * GL helpers of the old effect screens. They run on the GL thread, with a GL context current.
 */
public final class EffectUtils {

    private EffectUtils() {
    }

    /**
     * Sets the sampling of the texture bound to GL_TEXTURE_2D: linear filtering both ways, and
     * edges clamped (the picture's textures are of any size, not powers of two).
     */
    public static void initTextureParams() {
        // With both filters linear, no mipmaps are needed. The default minifying filter uses
        // mipmaps, and a texture without them would be incomplete and sample as black.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    /**
     * Compiles one shader, or returns 0 (and logs the reason) when the source does not compile.
     */
    static int loadShader(int type, String source) {
        // glCreateShader returns 0 on failure, and that 0 passes straight through as this method's
        // failure value.
        int shader = GLES20.glCreateShader(type);
        if (shader != 0) {
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            // A status of 0 means the compile failed. The info log is read before the shader is
            // deleted, because after deletion it is gone.
            if (compiled[0] == 0) {
                android.util.Log.e("EffectUtils", "Could not compile shader " + type + ": " + GLES20.glGetShaderInfoLog(shader));
                GLES20.glDeleteShader(shader);
                shader = 0;
            }
        }
        return shader;
    }

    /**
     * Links a program of the two shaders, or returns 0 when either fails.
     */
    static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (vertexShader == 0) {
            return 0;
        }
        int pixelShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (pixelShader == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        if (program != 0) {
            GLES20.glAttachShader(program, vertexShader);
            GLES20.glAttachShader(program, pixelShader);
            GLES20.glLinkProgram(program);
            int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
            // Only GL_TRUE counts as a successful link; any other status gives 0, the same failure
            // value as a bad shader.
            if (linkStatus[0] != GLES20.GL_TRUE) {
                android.util.Log.e("EffectUtils", "Could not link program: " + GLES20.glGetProgramInfoLog(program));
                GLES20.glDeleteProgram(program);
                program = 0;
            }
        }
        return program;
    }
}

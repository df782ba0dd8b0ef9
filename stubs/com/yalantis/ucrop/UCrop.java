/*
 * Stand-in for uCrop (com.yalantis.ucrop), which Maven Central does not serve: the extra keys and
 * codes the app's callers use to start UCropActivity and read its result. The key strings are
 * uCrop's own, so the callers that write them as literals ("com.yalantis.ucrop.InputUri", ...)
 * and those that use these constants meet in the same extras.
 */
package com.yalantis.ucrop;

public class UCrop {

    public static final int REQUEST_CROP = 69;
    /** Result code UCropActivity answers with when it cannot crop; the cause is under EXTRA_ERROR. */
    public static final int RESULT_ERROR = 96;

    private static final String EXTRA_PREFIX = "com.yalantis.ucrop";

    public static final String EXTRA_INPUT_URI = EXTRA_PREFIX + ".InputUri";
    public static final String EXTRA_OUTPUT_URI = EXTRA_PREFIX + ".OutputUri";
    public static final String EXTRA_ERROR = EXTRA_PREFIX + ".Error";

    public static final String EXTRA_ASPECT_RATIO_X = EXTRA_PREFIX + ".AspectRatioX";
    public static final String EXTRA_ASPECT_RATIO_Y = EXTRA_PREFIX + ".AspectRatioY";

    public static final String EXTRA_MAX_SIZE_X = EXTRA_PREFIX + ".MaxSizeX";
    public static final String EXTRA_MAX_SIZE_Y = EXTRA_PREFIX + ".MaxSizeY";

    /**
     * Unlike uCrop, there are no of, getOutput or getError helpers, so callers fill and read these
     * extras directly.
     */
    private UCrop() {
    }

    /** The option keys of the crop screen. */
    public static class Options {

        public static final String EXTRA_COMPRESSION_FORMAT_NAME = EXTRA_PREFIX + ".CompressionFormatName";
        public static final String EXTRA_COMPRESSION_QUALITY = EXTRA_PREFIX + ".CompressionQuality";
        public static final String EXTRA_ALLOWED_GESTURES = EXTRA_PREFIX + ".AllowedGestures";
        public static final String EXTRA_SHOW_CROP_FRAME = EXTRA_PREFIX + ".ShowCropFrame";
        public static final String EXTRA_SHOW_CROP_GRID = EXTRA_PREFIX + ".ShowCropGrid";
        public static final String EXTRA_HIDE_BOTTOM_CONTROLS = EXTRA_PREFIX + ".HideBottomControls";
        public static final String EXTRA_TOOL_BAR_COLOR = EXTRA_PREFIX + ".ToolbarColor";
        public static final String EXTRA_STATUS_BAR_COLOR = EXTRA_PREFIX + ".StatusBarColor";

        /**
         * uCrop's Options has a public constructor and setters; here only its keys exist.
         */
        private Options() {
        }
    }
}

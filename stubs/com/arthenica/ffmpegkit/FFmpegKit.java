// Stand-in for ffmpeg-kit's FFmpegKit (com.arthenica:ffmpeg-kit, not served by Maven Central):
// only cancel(). The commands themselves run in ffmpeg.FfmpegRunner, which checks cancelCount()
// between steps and then ends the session with return code 255.
package com.arthenica.ffmpegkit;

public class FFmpegKit {
    private static long cancels;

    /** Cancels every running command (the real one calls nativeFFmpegCancel(0)). */
    public static synchronized void cancel() {
        cancels++;
    }

    /** How many times cancel() has been called; a command started at n is cancelled once it differs. */
    public static synchronized long cancelCount() {
        return cancels;
    }
}

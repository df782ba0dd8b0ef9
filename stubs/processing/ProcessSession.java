// Stand-in for ffmpeg-kit's FFmpegSession (com.arthenica:ffmpeg-kit): the outcome of one command
// run by ffmpeg.FfmpegRunner. Both fields stay null until the command has ended.
package processing;

/**
 * Holds only the two results; ffmpeg-kit's session also keeps its arguments, logs and statistics.
 */
public class ProcessSession {
    /** 0 success, 255 cancelled, anything else failed (ffmpeg-kit's getReturnCode()). */
    public volatile ResultCode resultCode;
    /** What went wrong, for the failure screen; null on success (ffmpeg-kit's getFailStackTrace()). */
    public volatile String failureStackTrace;
}

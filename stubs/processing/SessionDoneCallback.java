// Stand-in for ffmpeg-kit's FFmpegSessionCompleteCallback (ExecuteCallback in 4.x). Called once,
// on the runner's worker thread, when the command has ended.
package processing;

public interface SessionDoneCallback {
    /**
     * ffmpeg-kit names this method apply.
     */
    void onSessionDone(ProcessSession session);
}

// Stand-in for ffmpeg-kit's LogCallback. Called on the runner's worker thread.
package processing;

public interface MessageCallback {
    /**
     * ffmpeg-kit names this method apply.
     */
    void onMessage(LogEntry entry);
}

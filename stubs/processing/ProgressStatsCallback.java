// Stand-in for ffmpeg-kit's StatisticsCallback. Called on the runner's worker thread.
package processing;

public interface ProgressStatsCallback {
    /**
     * ffmpeg-kit names this method apply.
     */
    void onProgressStats(ProgressStats stats);
}

// Stand-in for ffmpeg-kit's Statistics: how far the running command has got.
package processing;

import java.util.Locale;

public class ProgressStats {
    /** Frames written so far. */
    public final int videoFrameNumber;
    /** Output time reached, in milliseconds (ffmpeg-kit's getTime()). */
    public final int time;
    /** Output bytes written so far. */
    public final long size;

    public ProgressStats(int videoFrameNumber, int time, long size) {
        this.videoFrameNumber = videoFrameNumber;
        this.time = time;
        this.size = size;
    }

    /** ffmpeg's own progress line, e.g. "frame=10 time=00:00:10.00 size=312kB". */
    @Override
    public String toString() {
        // Unlike ffmpeg-kit's Statistics{...} dump, this builds a progress line: time 3723450
        // gives 01:02:03.45.
        int s = time / 1000;
        return String.format(Locale.ENGLISH, "frame=%d time=%02d:%02d:%02d.%02d size=%dkB",
                videoFrameNumber, s / 3600, s / 60 % 60, s % 60, time % 1000 / 10, size / 1024);
    }
}

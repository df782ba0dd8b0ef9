// Stand-in for ffmpeg-kit's Log: one line of the command's log.
package processing;

public class LogEntry {
    /**
     * Only the message is kept; ffmpeg-kit's Log also carries a session id and level.
     */
    public final String message;

    public LogEntry(String message) {
        this.message = message;
    }
}

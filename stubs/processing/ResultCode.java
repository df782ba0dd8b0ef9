// Stand-in for ffmpeg-kit's ReturnCode: the exit value of a command.
package processing;

/**
 * Lacks ffmpeg-kit's isValueSuccess and isValueCancel checks, so callers compare value with
 * SUCCESS or CANCEL.
 */
public class ResultCode {
    public static final int SUCCESS = 0;
    public static final int CANCEL = 255;

    public final int value;

    public ResultCode(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}

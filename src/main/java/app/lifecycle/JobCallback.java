/*
 * Reports how a job ended: an integer error code on failure, or completion.
 */
package app.lifecycle;

public interface JobCallback {

    void onFailure(int errorCode);

    void onComplete();
}

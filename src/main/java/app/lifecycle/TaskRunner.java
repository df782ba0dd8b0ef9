/*
 * Runnable that performs one of several small deferred actions, chosen by an integer kind set at
 * construction. The actions are: cancel a future whose source was cancelled, push a JSON update to
 * an active-view host, load a url into a WebView, or chain a task continuation. The target and
 * payload fields are untyped and are cast in run according to kind. A kind paired with the wrong
 * objects therefore fails with ClassCastException only when run.
 */
package app.lifecycle;

import android.webkit.WebView;

import ads.ActiveViewHost;
import ads.CancellableFuture;

import java.util.concurrent.Future;

import org.json.JSONObject;

import tasks.ContinuationListener;
import tasks.TaskDispatcher;
import tasks.TaskDispatchers;
import tasks.TaskExecutionException;
import tasks.TaskHandle;

public final class TaskRunner implements Runnable {

    /**
     * 1, 2 and 3 select the fixed cases in run; any other value, including the 4 set by the
     * continuation constructor, takes the continuation path.
     */
    public final int kind;
    public final Object target;
    public final Object payload;

    /**
     * Creates a runnable that loads the given url into the web view.
     *
     * @param webView the web view
     * @param url the url to load
     */
    public TaskRunner(WebView webView, String url) {
        this.kind = 3;
        this.target = webView;
        this.payload = url;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                // Propagates cancellation: the payload future is cancelled with interruption only
                // if the source has already been cancelled, otherwise nothing happens.
                CancellableFuture source = (CancellableFuture) target;
                Future future = (Future) payload;
                if (source.isCancelled()) {
                    future.cancel(true);
                }
                break;
            case 2:
                ActiveViewHost host = (ActiveViewHost) target;
                JSONObject json = (JSONObject) payload;
                host.dispatchEvent("AFMA_updateActiveView", json);
                break;
            case 3:
                WebView webView = (WebView) target;
                String url = (String) payload;
                webView.loadUrl(url);
                break;
            default:
                ContinuationListener listener = (ContinuationListener) payload;
                TaskHandle task;

                // Applies the continuation to the finished task; any failure here completes
                // resultTask exceptionally and skips listener registration.
                try {
                    task = (TaskHandle) listener.continuation.then((TaskHandle) target);
                } catch (TaskExecutionException executionException) {
                    // Unwraps the cause when it is an Exception so resultTask sees the underlying
                    // failure; a null or Error cause keeps the wrapper itself.
                    if (executionException.getCause() instanceof Exception) {
                        listener.resultTask.setException((Exception) executionException.getCause());
                    } else {
                        listener.resultTask.setException(executionException);
                    }
                    break;
                } catch (Exception e) {
                    listener.resultTask.setException(e);
                    break;
                }
                // A continuation must return a task; a null result is reported through resultTask
                // as a NullPointerException rather than thrown.
                if (task == null) {
                    Exception nullPointerException = new NullPointerException("Continuation returned null");
                    listener.resultTask.setException(nullPointerException);
                } else {
                    // Registers the listener for success, failure and cancellation, so it hears
                    // whichever way the returned task settles.
                    TaskDispatcher dispatcher = TaskDispatchers.direct;
                    task.addOnSuccessListener(dispatcher, listener);
                    task.addOnFailureListener(dispatcher, listener);
                    task.addOnCanceledListener(dispatcher, listener);
                }
                break;
        }
    }

    /**
     * General form; the caller must pair kind with target and payload of the types run casts them
     * to.
     */
    public TaskRunner(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    public TaskRunner(ContinuationListener listener, TaskHandle task) {
        this.kind = 4;
        this.payload = listener;
        this.target = task;
    }
}

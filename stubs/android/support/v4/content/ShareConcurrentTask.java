// Stand-in for the share SDK's background task base (placed by that SDK in the support package,
// not served): execute() runs doInBackground on a worker thread and hands its result to
// onPostExecute on the main thread.
package android.support.v4.content;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public abstract class ShareConcurrentTask<Params, Progress, Result> {
    private static final Executor EXECUTOR = Executors.newCachedThreadPool();

    protected abstract Object doInBackground(Object[] params);

    protected void onPostExecute(Result result) {
    }

    public final ShareConcurrentTask<Params, Progress, Result> execute(final Object... params) {
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                @SuppressWarnings("unchecked")
                final Result result = (Result) doInBackground(params);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
        return this;
    }
}

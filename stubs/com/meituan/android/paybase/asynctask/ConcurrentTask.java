/* Stand-in for the pay base library's background task (its package is not in the project and no
 * registry serves it): Android's own AsyncTask does the work, doInBackground on a worker thread and
 * onPostExecute on the main thread. */
package com.meituan.android.paybase.asynctask;

import android.os.AsyncTask;

public abstract class ConcurrentTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}

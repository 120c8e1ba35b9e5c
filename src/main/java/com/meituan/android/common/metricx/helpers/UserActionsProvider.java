/*
 * Keeps a rolling record of user activity for crash and memory reports, as a process-wide
 * singleton that is registered as activity lifecycle callbacks. Each lifecycle event becomes a
 * timestamped action string in a bounded queue and then schedules recordProcessState. On 32-bit
 * processes, recordProcessState samples getProcessMemory into a second bounded queue and charges
 * the growth since the last page change to the stopped page. That growth feeds a top-five list of
 * pages. Readers take string or JSON snapshots of the queues, the per-page growth and the
 * destroyed activities that are still reachable.
 */
package com.meituan.android.common.metricx.helpers;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.AnyThread;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.common.metricx.task.ThreadManager;
import com.meituan.android.common.metricx.utils.Logger;
import com.meituan.android.common.metricx.utils.PerfLogger;
import com.meituan.crashreporter.CrashReporter;
import com.meituan.crashreporter.CrashReporterConfig;
import com.meituan.crashreporter.util.ProcessUtil;
import com.meituan.metrics.lifecycle.MetricsActivityLifecycleManager;
import com.meituan.metrics.util.AppUtils;
import com.meituan.metrics.util.TimeUtil;
import com.meituan.snare.PagesWatchDog;
import com.sankuai.common.utils.ProcessUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserActionsProvider implements Application.ActivityLifecycleCallbacks {
  /**
   * Capacity of both the actions queue and pendingActions; the oldest entry is dropped once this
   * is reached.
   */
  private static final int MAX_ACTION = 40;
  private static final int MAX_OOM_PAGE = 5;
  public volatile boolean initialized;
  public LinkedList<String> actions;
  public WeakHashMap<Activity, String> activityInstances;
  public WeakReference<Activity> resumedActivity;
  /**
   * At most MAX_OOM_PAGE entries, ordered by memory from largest to smallest; read and written
   * only while holding the pendingActions lock.
   */
  public ArrayList<OOMPage> oomPages;
  public String resumedPage;
  public String currentPage;
  /**
   * currentPage is the page last charged in oomPages, and stoppedPage is the one most recently
   * stopped; recordProcessState charges growth when they differ.
   */
  public String stoppedPage;
  public int lastProcessId;
  public Context context;
  public volatile int resumeState; // 0 还没有回调onResumed， 1: 切到前台
  public volatile boolean is64Bit;
  /**
   * Static so that recordEarlyAction can fill it before init; it is also the lock for
   * lastProcessId, currentPage and oomPages.
   */
  public static LinkedList<String> pendingActions = new LinkedList<>();
  public CrashReporterConfig reporterConfig;
  public OnLogActionListener logActionListener;

  private UserActionsProvider() {
    initialized = false;
    actions = new LinkedList<>();
    activityInstances = new WeakHashMap<>();
    resumedActivity = null;
    oomPages = new ArrayList<>();
    resumedPage = "";
    currentPage = "";
    stoppedPage = "";
    lastProcessId = 0;
    resumeState = 0;
    is64Bit = false;
  }

  /**
   * The holder class creates the instance on its first use, and JVM class initialization makes
   * that creation thread-safe.
   */
  public static UserActionsProvider getInstance() {
    return _Inner.instance;
  }

  @AnyThread
  public void init(Context context) {
    if (context == null) {
      return;
    }
    this.context = context;
    // Double-checked locking on the volatile flag, so registration and configuration run once even
    // when init is called from several threads.
    if (!initialized) {
      synchronized (this) {
        if (!initialized) {
          AppBus.getInstance().register(this);
          is64Bit = ProcessUtils.is64Bit();
          // When no early sample exists, this takes a first one so that later samples have a
          // baseline.
          if (pendingActions.isEmpty()) {
            recordProcessState();
          }

          reporterConfig = CrashReporter.getInstance().getConfig();
          initialized = true;
        }
      }
    }
  }

  @AnyThread
  public String getActions(boolean reverse) {
    String result = "";
    try {
      StringBuilder builder = new StringBuilder();
      ArrayList<String> copy;
      // The copy is taken under the lock so that formatting and transform run without blocking
      // logAction.
      synchronized (this) {
        copy = new ArrayList<>(actions);
      }
      if (reverse) {
        Collections.reverse(copy);
      }
      for (String item : copy) {
        if (item != null) {
          // With no reporter config, every item is skipped and the result is an empty string.
          if (reporterConfig != null) {
            builder.append(reporterConfig.transform(item, -1));
            builder.append(";");
          } else {
            System.out.println("UserActionsProvider.reporterConfig is null.");
          }
        }
      }
      result = builder.toString();
    } catch (Throwable ignored) {
    }
    return result;
  }

  public String getResumedPage() {
    return resumedPage;
  }

  public String getStoppedPage() {
    return stoppedPage;
  }

  private void logActivityEvent(Activity activity, String name) {
    if (activity != null) {
      // Yields, for example, "com.app.MainActivity@12345_resume".
      logAction(activity.getClass().getName() + "@" + activity.hashCode() + "_" + name);
    }
  }

  @AnyThread
  public void logAction(String action) {
    String item = TimeUtil.formatTimeStamp(TimeUtil.currentTimeMillis()) + " " + action;
    synchronized (this) {
      // Removes from the head until there is room, so the queue keeps the newest MAX_ACTION items.
      while (actions.size() >= MAX_ACTION) {
        actions.poll();
      }
      actions.offer(item);
    }
    // The field is read into a local so that a concurrent clearLogActionListener cannot null it
    // between the check and the call.
    OnLogActionListener listener = logActionListener;
    if (listener != null) {
      listener.onLogAction(item);
    }
    recordProcessState();
    PerfLogger.logInfo(item);
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle bundle) {
      Intent intent = activity.getIntent();
      String data = "";
      try {
          // A missing intent or missing data throws, which is caught, and data stays empty.
          data = intent.getData().toString();
      } catch (Throwable ignored) {

      }
      StringBuilder builder = new StringBuilder();
      builder.append("create");
      if (!TextUtils.isEmpty(data)) {
          builder.append("{")
                  .append("data=")
                  .append(data);
      }
      String extras = "";
      StringBuilder extraBuilder = new StringBuilder();
      try {
          Bundle bundle2 = intent.getExtras();
          if (bundle2 != null) {
              Set<String> keySets = bundle2.keySet();
              for (String key : keySets) {
                  Object value = bundle2.get(key);
                  extraBuilder.append(key).append(":").append(value).append(",");
              }
          }
      } catch (Throwable ignored) {
      }
      extras = extraBuilder.toString();

      if (!TextUtils.isEmpty(extras)) {
          builder.append("(extras=").append(extras).append(")");
      }
      // The closing brace is added only when the opening one was, and a non-empty data value
      // implies the intent was non-null.
      if (!TextUtils.isEmpty(data)) {
          builder.append(", flags=0x").append(Integer.toHexString(intent.getFlags())).append("}");
      }
      logActivityEvent(activity, builder.toString());
  }

  @Override
  public void onActivityStarted(Activity activity) {
    logActivityEvent(activity, "start");
  }

  @Override
  public void onActivityResumed(Activity activity) {
    resumeState = 1;
    resumedPage = AppUtils.getPageName(activity);
    // Publishes the resumed page name to the metrics lifecycle manager as well.
    MetricsActivityLifecycleManager.currentPageName = resumedPage;
    resumedActivity = new WeakReference<>(activity);
    logActivityEvent(activity, "resume");
  }

  @Override
  public void onActivityPaused(Activity activity) {
    logActivityEvent(activity, "pause");
  }

  @Override
  public void onActivityStopped(Activity activity) {
    stoppedPage = AppUtils.getPageName(activity);
    logActivityEvent(activity, "stop");
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    synchronized (UserActionsProvider.class) {
      // The weak map keeps the key only while something else still references the destroyed
      // activity, so leftover keys show instances that have not been collected.
      activityInstances.put(activity, null);
    }
    logActivityEvent(activity, "destroy");
  }


  public void recordProcessState() {
    // Runs on the thread manager, so sampling never blocks the lifecycle callback that logged the
    // action.
    ThreadManager.getInstance().execute(
        new Runnable() {
          @Override
          public void run() {
            // 64-bit processes skip memory sampling and only refresh the watchdog.
            if (!is64Bit) {
              final String curTime = TimeUtil.formatTimeStamp(TimeUtil.currentTimeMillis());
              int processId = ProcessUtil.getProcessMemory();
              synchronized (pendingActions) {
                // An empty queue means there is no previous sample, so the current reading becomes
                // the baseline.
                if (pendingActions.isEmpty()) {
                  lastProcessId = processId;
                }
                // For example, lastProcessId 100000, a new reading of 130000, currentPage "A" and
                // stoppedPage "B" give insertOOMPage("B", 30000), and the baseline moves to
                // 130000.
                if (!TextUtils.equals(currentPage, stoppedPage)
                    && !pendingActions.isEmpty()) {
                  insertOOMPage(stoppedPage, processId - lastProcessId);
                  lastProcessId = processId;
                  currentPage = stoppedPage;
                }
                while (pendingActions.size() >= MAX_ACTION) {
                  pendingActions.poll();
                }
                pendingActions.offer(curTime + ":" + processId);
              }
            }
            PagesWatchDog.getInstance().refresh();
          }
        });
  }

  /**
   * Called on the caller's thread with no cap, so entries added before init can exceed MAX_ACTION
   * until the next recordProcessState trims them.
   */
  public void recordEarlyAction() {
    if (is64Bit) {
      return;
    }
    String curTime = TimeUtil.formatTimeStamp(TimeUtil.currentTimeMillis());
    int processId = ProcessUtil.getProcessMemory();
    synchronized (pendingActions) {
      pendingActions.offer(curTime + ":" + processId);
    }
  }

  public String getPendingActionsString() {
    String result = "";
    try {
      StringBuilder builder = new StringBuilder("");
      synchronized (pendingActions) {
        for (String item : pendingActions) {
          builder.append(item);
          builder.append(";");
        }
      }
      result = builder.toString();
    } catch (Throwable ignored) {
    }
    return result;
  }

  // counts the still referenced instances of destroyed activities per class
  public String getActivityInstancesJson() {
    String result = "";
    try {
      synchronized (UserActionsProvider.class) {
        // destroyed activities that are still referenced
        Iterator<Activity> activityIterator = activityInstances.keySet().iterator();

        JSONObject activityClasses = new JSONObject();

        // loop all remaining activity instances
        while (activityIterator.hasNext()) {
          Activity activity = activityIterator.next();
          if (activity == null) continue;

          String activityClass = activity.getClass().getName();

          // the class name of a activity already exists
          if (activityClasses.optJSONObject(activityClass) != null) {
            // instance counts + 1
            JSONObject classCount = activityClasses.optJSONObject(activityClass);
            classCount.put("instanceCount", classCount.getInt("instanceCount") + 1);
            JSONArray array = classCount.optJSONArray("instances");
            if (array != null) {
              array.put(activity.hashCode());
            }
          } else {
            // new class with one instance
            JSONObject instanceObj = new JSONObject();
            {
              JSONArray array = new JSONArray();
              // add hashcode of a instance just in case.
              array.put(activity.hashCode());
              instanceObj.put("instanceCount", 1);
              instanceObj.put("instances", array);
              activityClasses.put(activityClass, instanceObj);
            }
          }
        }

        result = activityClasses.toString();
      }
    } catch (Throwable ignored) {
    }
    return result;
  }

  /**
   * Callers hold the pendingActions lock. A page with an empty name, or growth no larger than the
   * smallest of a full list, is ignored.
   */
  private void insertOOMPage(String pageName, int memory) {
    if (TextUtils.isEmpty(pageName)) {
      return;
    }
    if (oomPages.size() >= MAX_OOM_PAGE && oomPages.get(MAX_OOM_PAGE - 1).memory >= memory) {
      return;
    }
    OOMPage pageData = new OOMPage(pageName, memory);
    // While the list is not full, a page that is already listed has its value overwritten instead
    // of being added twice, and then the list is re-sorted in descending order.
    if (oomPages.size() < MAX_OOM_PAGE) {
      boolean insertToLast = true;
      for (OOMPage element : oomPages) {
        if (TextUtils.equals(element.pageName, pageData.pageName)) {
          element.memory = pageData.memory;
          insertToLast = false;
          break;
        }
      }
      if (insertToLast) {
        oomPages.add(pageData);
      }
      Collections.sort(oomPages);
    } else {
      // When the list is full, the new values replace the smallest entry in place, and one
      // backward pass restores the order. For example, [50,40,30,20,10] with a new value of 35
      // becomes [50,40,30,20,35], then [50,40,30,35,20], then [50,40,35,30,20].
      OOMPage.swap(pageData, oomPages.get(MAX_OOM_PAGE - 1));
      for (int index = MAX_OOM_PAGE - 1; index > 0; index--) {
        // bubble to sort
        if (oomPages.get(index - 1).memory < oomPages.get(index).memory) {
          OOMPage.swap(oomPages.get(index - 1), oomPages.get(index));
        }
      }
    }
  }

  public void setLogActionListener(OnLogActionListener onLogActionListener) {
    this.logActionListener = onLogActionListener;
  }

  public void clearLogActionListener() {
    this.logActionListener = null;
  }

  public String getOOMPagesJson() {
    JSONObject json;
    json = new JSONObject();
    try {
      synchronized (pendingActions) {
        for (OOMPage page : oomPages) {
          // Integer division by 1024, so 5000 is reported as 4.
          json.put(page.pageName, page.memory / 1024);
        }
      }
    } catch (Exception e) {
      Logger.getLogger().e("QRS: failed in getOOMPages ", e.getMessage());
    }
    return json.toString();
  }

  public int getResumeState() {
    return resumeState;
  }

  @Nullable
  public final Activity getCurrentActivity() {
    WeakReference<Activity> activityRef = resumedActivity;
    if (activityRef != null && activityRef.get() != null) {
      return resumedActivity.get();
    }
    return null;
  }

  public interface OnLogActionListener {
    void onLogAction(String item);
  }

  private static class _Inner {
    public static UserActionsProvider instance = new UserActionsProvider();
  }

  private static class OOMPage implements Comparable {

    public String pageName;
    public int memory;

    public OOMPage(String pageName, int memory) {
      this.pageName = pageName;
      this.memory = memory;
    }

    @Override
    public int compareTo(Object obj) {
      return compareMemory((OOMPage) obj);
    }

    public int compareMemory(OOMPage other) {
      if (other == null) {
        return -1;
      }
      // Inverted comparison, so Collections.sort puts larger memory first. With this at 10 and
      // other at 20, it returns 1.
      return other.memory > this.memory ? 1 : other.memory < this.memory ? -1 : 0;
    }

    /**
     * Exchanges contents rather than list positions, so the objects stay where they are and only
     * their name and memory values move.
     */
    public static void swap(OOMPage op1, OOMPage op2) {
      String tempName = op1.pageName;
      int tempMemory = op1.memory;
      op1.memory = op2.memory;
      op1.pageName = op2.pageName;
      op2.memory = tempMemory;
      op2.pageName = tempName;
    }
  }
}

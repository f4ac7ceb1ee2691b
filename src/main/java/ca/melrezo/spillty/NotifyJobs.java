/*
 * Persists a queue of pending notification jobs as a JSON array string under "jobs" in the
 * "spillty_notify_jobs" preferences, with each accepted job stamped in "t" with the current time
 * in milliseconds. Access goes through the single static instance, whose synchronized addJob keeps
 * concurrent read-modify-write cycles on it from losing jobs.
 */
package ca.melrezo.spillty;

import android.content.Context;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.MethodChannel;

public final class NotifyJobs {


    public static final NotifyJobs instance = new NotifyJobs();
    /**
     * Assigned by MainActivity when it configures its engine.
     */
    public static volatile MethodChannel notifyChannel;

    public final native void initializeMatrixTls(@NonNull Context context);

    public final synchronized void addJob(
            @NonNull final Context context,
            @NonNull final JSONObject job
    ) throws JSONException {
        final android.content.SharedPreferences prefs =
                context.getSharedPreferences("spillty_notify_jobs", Context.MODE_PRIVATE);
        final String raw = prefs.getString("jobs", "[]");
        final JSONArray jobs = new JSONArray(raw);
        // Once 50 jobs are queued, further ones are dropped.
        if (jobs.length() < 50) {
            job.put("t", System.currentTimeMillis());
            jobs.put(job);
        }
        prefs.edit().putString("jobs", jobs.toString()).apply();
    }

}

package de.belsara.common_libs.sync;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.PersistableBundle;
import android.util.Log;

import androidx.core.content.ContextCompat;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.tasks.SyncCoreDataTask;
import de.belsara.common_libs.tasks.SyncOrderDataTask;

/**
 * Runs the scheduled jobs: 14 loads the core data (CargoApplication.scheduleJobs), 15 the orders,
 * and 12 hands the SyncService action named in its extras to the SyncService
 * (FragmentOrderFiles' upload job).
 */
public class JobSchedulerService extends JobService {
    private static final String TAG = "JobSchedulerService";

    public static final int JOB_UPLOAD_FILES = 12;
    public static final int JOB_SYNC_CORE_DATA = 14;
    public static final int JOB_SYNC_ORDER_DATA = 15;

    /**
     * The job's extras must carry the action under this key, since the upload job reads it back
     * from there.
     */
    static final String EXTRA_ACTION = "de.belsara.common_libs.libs.ACTION_INTENT_KEY";

    /**
     * The sync jobs run as tasks in the background and report back when done; a failed sync asks
     * the scheduler for a retry. The upload job only starts the service and is then done.
     */
    @Override
    public boolean onStartJob(final JobParameters params) {
        CargoApplication application = (CargoApplication) getApplication();
        Log.i(TAG, "onStartJob " + params.getJobId());
        switch (params.getJobId()) {
            case JOB_SYNC_CORE_DATA:
                new SyncCoreDataTask(application) {
                    @Override
                    protected void onPostExecute(Boolean success) {
                        // needsReschedule is true when success is false or null, so only
                        // Boolean.TRUE ends the job for good.
                        jobFinished(params, !Boolean.TRUE.equals(success));
                    }
                }.execute();
                // Returning true keeps the job open until jobFinished is called from
                // onPostExecute.
                return true;
            case JOB_SYNC_ORDER_DATA:
                new SyncOrderDataTask(application) {
                    @Override
                    protected void onPostExecute(Boolean success) {
                        jobFinished(params, !Boolean.TRUE.equals(success));
                    }
                }.execute();
                return true;
            case JOB_UPLOAD_FILES: {
                PersistableBundle extras = params.getExtras();
                Intent intent = new Intent(this, SyncService.class);
                intent.setAction(extras.getString(EXTRA_ACTION));
                // getLong gives 0 when the extras hold no order id.
                intent.putExtra(SyncService.EXTRA_ORDER_ID, extras.getLong(SyncService.EXTRA_ORDER_ID));
                // With startForegroundService, SyncService must call startForeground soon after it
                // starts, or Android stops it.
                ContextCompat.startForegroundService(this, intent);
                // Returning false ends the job at once, and the service then runs on its own.
                return false;
            }
            default:
                Log.w(TAG, "unknown job " + params.getJobId());
                return false;
        }
    }

    /**
     * A running sync keeps going; the scheduler is told to run the job again.
     */
    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }
}

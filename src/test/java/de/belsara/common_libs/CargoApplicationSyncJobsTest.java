/*
 * Checks that the application follows changes of the order-sync preferences. Enabling sync with
 * frequency "30" schedules job 15 with a 30-minute interval, changing the frequency to "60"
 * reschedules it, and disabling sync removes the job. The edits use commit(), so each change is
 * stored before the scheduler is queried.
 */
package de.belsara.common_libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.job.JobScheduler;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CargoApplicationSyncJobsTest {

    @Test
    public void changedOrderSyncSettingReschedulesTheOrderJob() {
        CargoApplication app = (CargoApplication) RuntimeEnvironment.getApplication();
        JobScheduler jobs = app.getSystemService(JobScheduler.class);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("sync_order_data", true).putString("sync_frequency_order_data", "30").commit();
        // The frequency is stored as a string of minutes: "30" gives 30 * 60 * 1000 = 1,800,000
        // ms.
        assertEquals(30 * 60 * 1000L, jobs.getPendingJob(15).getIntervalMillis());

        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("sync_frequency_order_data", "60").commit();
        assertEquals(60 * 60 * 1000L, jobs.getPendingJob(15).getIntervalMillis());

        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("sync_order_data", false).commit();
        // Once sync is turned off, no job with id 15 is pending at all.
        assertNull(jobs.getPendingJob(15));
    }
}

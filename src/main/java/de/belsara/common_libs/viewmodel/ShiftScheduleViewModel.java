/*
 * Loads shift schedules for a date range from the backend on the network executor and returns them
 * wrapped in a Resource, as either success or error.
 */
package de.belsara.common_libs.viewmodel;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import de.belsara.common_libs.api.Backend.BackendException;
import de.belsara.common_libs.api.Resource;
import de.belsara.common_libs.models.ShiftSchedule;

import java.util.Date;
import java.util.List;

public class ShiftScheduleViewModel extends CargoViewModel {
    private static final String TAG = "ShiftScheduleViewModel";

    public ShiftScheduleViewModel(Application application) {
        super(application);
    }

    /**
     * Each call starts its own request and returns a new LiveData that gets a value only after the
     * request finishes. On a BackendException the value is an error carrying the exception's
     * status message and no data.
     */
    public LiveData<Resource<List<ShiftSchedule>>> loadShiftSchedules(Date from, Date to) {
        MutableLiveData<Resource<List<ShiftSchedule>>> result = new MutableLiveData<>();

        getCargoApplication().getAppExecutors().networkIO().execute(() -> {
            try {
                Resource<List<ShiftSchedule>> resource = Resource
                        .success(
                                getCargoApplication().getBackend().queryShiftSchedules(from, to));
                result.postValue(resource);
            } catch (
                    BackendException e) {
                Log.e(TAG, "BackendException", e);
                result.postValue(Resource.<List<ShiftSchedule>>error(e.getStatusMessage(), null));
            }
        });

        return result;
    }

}

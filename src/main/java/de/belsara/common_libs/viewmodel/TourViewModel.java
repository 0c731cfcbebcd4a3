/*
 * Drives a tour screen from one input, the tour id set through setTourId. That id is switch-mapped
 * to the tour row and its status logs, and the tour in turn to its assignments. Both the tour and
 * its logs feed currentStatusLogLiveData, which holds the log for the tour's current step. The
 * action methods run backend calls on the network executor, write what the server accepted into
 * the local database, and report through a new ApiResult LiveData for each call. dispatch and
 * getTourStatusLogs read the id from tourIdInput, so setTourId must be called first.
 */
package de.belsara.common_libs.viewmodel;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import de.belsara.common_libs.api.Backend.ApiResult;
import de.belsara.common_libs.api.Backend.BackendException;
import de.belsara.common_libs.db.AppDatabase;
import de.belsara.common_libs.models.Assignment;
import de.belsara.common_libs.models.Tour;
import de.belsara.common_libs.models.TourStatusLog;

import java.util.List;

public class TourViewModel extends CargoViewModel {

    private static final String TAG = "TourViewModel";

    /**
     * The one source of the tour id: every derived LiveData and the backend calls that need the id
     * read it from here.
     */
    private final MutableLiveData<Long> tourIdInput = new MutableLiveData<>();

    public final LiveData<List<TourStatusLog>> tourStatusLogsLiveData;
    LiveData<List<Assignment>> assignmentsLiveData;
    public LiveData<Tour> tourLiveData;
    public final MediatorLiveData<TourStatusLog> currentStatusLogLiveData = new MediatorLiveData<>();

    public TourViewModel(Application application) {
        super(application);

        // Transform tour id input into the tour status logs for the tour
        tourStatusLogsLiveData = Transformations.switchMap(tourIdInput, tourId -> getCargoApplication()
                .getDatabase()
                .tourStatusLogDao()
                .loadAllForTourAsync(tourId));
        tourLiveData = Transformations.switchMap(tourIdInput, tourId -> getCargoApplication()
                .getDatabase()
                .tourDao()
                .findAsync(tourId));

        // These sources can only be added after tourLiveData and tourStatusLogsLiveData are
        // assigned. Either emission triggers a recompute, so the current log follows both the
        // tour's step and the log list.
        currentStatusLogLiveData.addSource(tourLiveData, tour -> updateCurrentTourStatusLog());
        currentStatusLogLiveData.addSource(tourStatusLogsLiveData,
                tourStatusLogs -> updateCurrentTourStatusLog());

        // Assumes an emitted tour has a non-null assignment id list; a missing tour row yields no
        // assignment source.
        assignmentsLiveData = Transformations.switchMap(tourLiveData, tour -> tour == null ? null : getCargoApplication()
                .getDatabase()
                .assignmentModel()
                .findListAsync(tour.getAssignmentIds().toArray(new Long[0])));

    }

    public void setTourId(Long tourId) {
        tourIdInput.setValue(tourId);
    }

    public LiveData<Tour> getTourLiveData() {
        return tourLiveData;
    }

    public LiveData<List<Assignment>> getAssignmentsLiveData() {
        return assignmentsLiveData;
    }

    public LiveData<ApiResult<Void>> dispatch(
            Long operatorId,
            Long rescueVehicleId,
            boolean clearance
    ) {
        // Observers first receive the empty ApiResult from the no-argument constructor, before the
        // call finishes.
        MutableLiveData<ApiResult<Void>> result = new MutableLiveData<>(new ApiResult<>());
        getCargoApplication().getAppExecutors().networkIO().execute(() -> {

            try {
                getCargoApplication().getBackend()
                        .dispatchTour(tourIdInput.getValue(), operatorId, rescueVehicleId,
                                clearance);

                // After the server accepts the dispatch, the cached tour is patched locally rather
                // than fetched again. If no tour is cached, only an error line is logged and the
                // result keeps its initial empty value.
                Tour tour = tourLiveData.getValue();
                if (tour == null) {
                    Log.e(TAG, "Tour is null!");
                    return;
                }
                tour.setOperatorId(operatorId);
                tour.setRescuevehicleId(rescueVehicleId);
                tour.setClearance(clearance);

                getCargoApplication().getDatabase().tourDao().insertOrReplace(tour);
                result.postValue(new ApiResult<>((Void) null));
            } catch (
                    BackendException e) {
                Log.e(TAG, e.getStatus() + ": " + e.getStatusMessage());
                result.postValue(new ApiResult<>(e));
                return;
            }
        });
        return result;
    }

    public LiveData<ApiResult<List<TourStatusLog>>> getTourStatusLogs() {
        // Fetches the full log list for the current tour id and replaces the local rows before
        // reporting the list.
        MutableLiveData<ApiResult<List<TourStatusLog>>> result = new MutableLiveData<>(new ApiResult<>());
        getCargoApplication().getAppExecutors().networkIO().execute(() -> {
            try {
                List<TourStatusLog> tourStatusLogs = getCargoApplication().getBackend()
                        .getTourStatusLogs(tourIdInput.getValue());
                getCargoApplication().getDatabase().tourStatusLogDao()
                        .insertOrReplace(tourStatusLogs.toArray(new TourStatusLog[0]));
                result.postValue(new ApiResult<>(tourStatusLogs));
            } catch (
                    BackendException e) {
                Log.e(TAG, e.getStatus() + ": " + e.getEntity());
                result.postValue(new ApiResult<>(e));
            }
        });
        return result;
    }

    public LiveData<ApiResult<TourStatusLog>> sendTourStatusLog(TourStatusLog log) {
        MutableLiveData<ApiResult<TourStatusLog>> result = new MutableLiveData<>(new ApiResult<>());
        getCargoApplication().getAppExecutors().networkIO().execute(() -> {
            try {
                Long logId = getCargoApplication().getBackend().sendTourStatusLog(log);

                // A null id marks a log the server has just created: the log takes the returned
                // id, and the stored tour advances to the log's step. For an existing log, only
                // the log row is written.
                if (log.getId() == null) { // A new entry was created
                    log.setId(logId);
                    Tour tour =
                            getCargoApplication().getDatabase().tourDao().find(log.getTourId());
                    // find may return null if the tour is not stored locally; then only the log
                    // is stored.
                    if (tour != null) {
                        tour.setCurrentStep(log.getStepId());
                        getCargoApplication().getDatabase().tourDao().insert(tour);
                    }
                }

                getCargoApplication().getDatabase().tourStatusLogDao().insert(log);
                result.postValue(new ApiResult<>(log));
            } catch (
                    BackendException e) {
                Log.e(TAG, "BackendException", e);
                result.postValue(new ApiResult<>(e));
                return;
            }
        });

        return result;
    }

    public LiveData<ApiResult<Void>> revertTourStatusLog(TourStatusLog statusLog) {
        // Unlike the other actions, this result starts with no value, so observers get nothing
        // until the work ends.
        MutableLiveData<ApiResult<Void>> result = new MutableLiveData<>();
        getCargoApplication().getAppExecutors().networkIO().execute(() -> {
            AppDatabase database = getCargoApplication().getDatabase();

            try {
                // After the revert, the tour's logs and the tour itself are fetched again and
                // written over the local rows. This keeps local state, including the current step,
                // in line with the server.
                getCargoApplication().getBackend().revertTourStatusLog(statusLog.getTourId(), statusLog.getId());

                // Update database from server

                final List<TourStatusLog> tourStatusLogs =
                        getCargoApplication().getBackend().getTourStatusLogs(statusLog.getTourId());

                database.tourStatusLogDao()
                        .insertOrReplace(tourStatusLogs.toArray(new TourStatusLog[0]));

                final Tour newTour =
                        getCargoApplication().getBackend().getTour(statusLog.getTourId());

                database.tourDao().insertOrReplace(newTour);

                result.postValue(new ApiResult<>((Void) null)); // invoke onChanged
            } catch (
                    BackendException e) {
                Log.e(TAG, "BackendException", e);
                result.postValue(new ApiResult<>(e)); // invoke onChanged
            }
        });
        return result;
    }

    /**
     * Posts the first log whose step id equals the tour's current step. For example, with current
     * step 7 and logs for steps 3, 7 and 7, the first step-7 log is posted. Nothing is posted when
     * the tour, its step or the log list is missing, or when no log matches, so the previous value
     * stays.
     */
    private void updateCurrentTourStatusLog() {
        Tour tour = tourLiveData.getValue();
        if (tour != null) {
            Long currentStepId = tour.getCurrentStep();
            List<TourStatusLog> statusLogs = tourStatusLogsLiveData.getValue();
            if (currentStepId != null && statusLogs != null) {
                for (TourStatusLog log : statusLogs) {
                    if (log.getStepId().equals(currentStepId)) {
                        currentStatusLogLiveData.postValue(log);
                        break;
                    }
                }
            }
        }
    }
}

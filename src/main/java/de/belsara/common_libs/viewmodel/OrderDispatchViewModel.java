/*
 * Supports dispatching one order. init opens database LiveData for drivers, the order and rescue
 * vehicles. The other methods run network work on the network executor and hand results back
 * through a fresh LiveData for each call. The application is held through a WeakReference set in
 * init, so init must run first: before it, the getters return null and the other methods throw
 * NullPointerException because the reference itself is null. Once the application has been
 * collected, getTrackingNodes returns null and the other two post an error result at once.
 */
package de.belsara.common_libs.viewmodel;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.fasterxml.jackson.core.type.TypeReference;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.api.Backend;
import de.belsara.common_libs.api.Backend.ApiResult;
import de.belsara.common_libs.api.Backend.BackendException;
import de.belsara.common_libs.models.OperatorUser;
import de.belsara.common_libs.models.RescueVehicle;
import de.belsara.common_libs.models.TrackingNode;
import de.belsara.common_libs.models.container.OrderComplete;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OrderDispatchViewModel extends ViewModel {
    private static final String TAG = "OrderDispatchViewModel";
    private WeakReference<CargoApplication> cargoApplicationRef;

    private LiveData<List<OperatorUser>> driverLiveData;
    private LiveData<OrderComplete> orderCompleteLiveData;
    private LiveData<List<RescueVehicle>> rescueVehicleLiveData;

    /**
     * Replaces all three LiveData fields on every call, so observers attached before a second init
     * keep watching the old queries.
     */
    public void init(CargoApplication cargoApplication, Long operationId) {
        this.cargoApplicationRef = new WeakReference<>(cargoApplication);

        driverLiveData = cargoApplication.getDatabase().operatorUserModel().loadAllAsync();
        orderCompleteLiveData = cargoApplication.getDatabase().orderModel()
                .findCompleteAsync(operationId);
        rescueVehicleLiveData = cargoApplication.getDatabase().rescueVehicleModel().loadAllAsync();
    }

    public LiveData<OrderComplete> getOrderCompleteLiveData() {
        return orderCompleteLiveData;
    }

    public LiveData<List<OperatorUser>> getDriverLiveData() {
        return driverLiveData;
    }

    public LiveData<List<RescueVehicle>> getRescueVehicleLiveData() {
        return rescueVehicleLiveData;
    }

    public LiveData<List<TrackingNode>> getTrackingNodes() {
        MutableLiveData<List<TrackingNode>> result = new MutableLiveData<>();
        CargoApplication cargoApplication = cargoApplicationRef.get();
        if (cargoApplication == null) {
            return null;
        }
        Backend backend = cargoApplication.getBackend();
        cargoApplication.getAppExecutors().networkIO().execute(() -> {
            Request.Builder lastPositionListRequest =
                    backend.getLastOperatorTrackingNodesRequest();
            try {
                Response response = backend.execute(lastPositionListRequest.build());
                // Only a successful response that parses posts a value. A failed status, a parse
                // failure or an IOException leaves the LiveData without any value.
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    try {
                        result.postValue(Backend.getObjectMapper()
                                .readValue(body.charStream(), new TypeReference<List<TrackingNode>>(){}));
                    } catch (Exception e) {
                    } finally {
                        // Closes the body whether or not parsing succeeded.
                        body.close();
                    }
                }
            } catch (IOException e) {
                Log.e(TAG, "IOException", e);
            }
        });
        return result;
    }

    /**
     * Copies the operators from the data store into the database on the network executor and
     * reports success as true. Only an IOException is turned into an error result.
     */
    public LiveData<ApiResult<Boolean>> reloadOperators() {
        MutableLiveData<ApiResult<Boolean>> result = new MutableLiveData<>();
        CargoApplication cargoApplication = cargoApplicationRef.get();
        if (cargoApplication == null) {
            // postValue is used even on the calling thread, so this error is delivered on a later
            // main-loop pass, not immediately.
            result.postValue(ApiResult.error(new BackendException(0, "Scherwiegender Fehler")));
            return result;
        }
        cargoApplication.getAppExecutors().networkIO().execute(() -> {
            try {
                cargoApplication.getDataStore().updateOperators(cargoApplication.getDatabase());
                result.postValue(ApiResult.success(true));
            } catch (IOException e) {
                Log.e(TAG, "IOException", e);
                result.postValue(ApiResult.error(new BackendException(0, "Scherwiegender Fehler")));
            }
        });
        return result;
    }

    /**
     * Sends the dispatch to the backend. A BackendException is forwarded unchanged as the error,
     * and success carries no data.
     */
    public LiveData<ApiResult<Void>> dispatchOrder(Long orderId, Long operatorId,
                                                  Long rescueVehicleId, boolean clearance) {
        MutableLiveData<ApiResult<Void>> result = new MutableLiveData<>();
        CargoApplication cargoApplication = cargoApplicationRef.get();
        if (cargoApplication == null) {
            result.postValue(ApiResult.error(new BackendException(0, "Scherwiegender Fehler")));
            return result;
        }
        cargoApplication.getAppExecutors().networkIO().execute(() -> {
            try {
                cargoApplication.getBackend()
                        .dispatchOrder(orderId, operatorId, rescueVehicleId, clearance);
                result.postValue(ApiResult.success(null));
            } catch (BackendException e) {
                result.postValue(ApiResult.error(e));
            }
        });
        return result;
    }
}

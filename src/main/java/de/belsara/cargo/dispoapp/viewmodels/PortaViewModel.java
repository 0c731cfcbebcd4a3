package de.belsara.cargo.dispoapp.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import de.belsara.common_libs.api.Resource;
import de.belsara.common_libs.models.container.UserPortaLog;
import de.belsara.common_libs.models.porta.UserPorta;
import de.belsara.common_libs.viewmodel.CargoViewModel;

import java.util.List;

/**
 * Porta users from the local database, each with its last ping from the backend. The pings are
 * fetched again whenever the stored users change or a refresh is asked for.
 */
public class PortaViewModel extends CargoViewModel {

    private final LiveData<List<UserPorta>> userPortaLiveData;
    private final MediatorLiveData<Resource<List<UserPortaLog>>> userPortaLogLiveData = new MediatorLiveData<>();
    /**
     * The request currently feeding the result; null until the first refresh.
     */
    private LiveData<Resource<List<UserPortaLog>>> pingLiveData;

    public PortaViewModel(@NonNull Application application) {
        super(application);
        userPortaLiveData = getCargoApplication().getDatabase().userPortaModel().loadAllAsync();
        // The refresh reads the list back through getValue, which already holds the delivered
        // value here. Sources only run while the result has an active observer, so nothing is
        // fetched before someone observes it.
        userPortaLogLiveData.addSource(userPortaLiveData, users -> refreshUserPortaLogLiveData());
    }

    public LiveData<Resource<List<UserPortaLog>>> getUserPortaLogLiveData() {
        return userPortaLogLiveData;
    }

    /**
     * Asks the backend for the last ping of every stored user. Before the database has answered
     * there is nothing to ask for; its first answer starts the request.
     */
    public void refreshUserPortaLogLiveData() {
        List<UserPorta> users = userPortaLiveData.getValue();
        if (users == null) {
            return;
        }
        // Only the newest request feeds the result, so a slow older answer can't overwrite it.
        if (pingLiveData != null) {
            userPortaLogLiveData.removeSource(pingLiveData);
        }
        pingLiveData = getCargoApplication().getBackend().getLastPortaLogPingForUsers(users);
        // Every value of the request, loading states included, is passed on as it comes.
        userPortaLogLiveData.addSource(pingLiveData, userPortaLogLiveData::setValue);
    }
}

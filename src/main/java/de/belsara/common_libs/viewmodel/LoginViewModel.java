/*
 * Runs the login sequence on the network executor and reports its progress through one LiveData
 * per attempt. tryLogin posts a progress message before each step. It first gets the Firebase
 * instance token, then logs in through the Backend with the stored username and password, then
 * loads core data into the database. At the end it posts a result whose status is SUCCESS. The
 * credentials must be set beforehand through the setters.
 */
package de.belsara.common_libs.viewmodel;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import de.belsara.common_libs.activities.LoginActivity;
import de.belsara.common_libs.api.Backend;
import de.belsara.common_libs.libs.R;

import java.io.IOException;

public class LoginViewModel extends CargoViewModel {
	private static final String TAG = "LoginViewModel";

	public MutableLiveData<LoginActivity.LoginActivityState> loginActivityStateLiveData = new MutableLiveData<>();

	/** The running or last login, so that a recreated login screen still receives its result. */
	public LiveData<Backend.ApiResult<Integer>> loginResultLiveData;

	private String username;
	private String password;

	public LoginViewModel(@NonNull Application application) {
		super(application);
	}

	/**
	 * Reads username and password when the task runs, not when this method is called, so the
	 * setters must be used first. Any failing step posts an error result and returns, so later
	 * steps never run. Failures outside the backend call are wrapped as a BackendException with
	 * code 0 and a localized message. force is passed unchanged to Backend.tryLogin.
	 */
	public LiveData<Backend.ApiResult<Integer>> tryLogin(boolean force) {
		MutableLiveData<Backend.ApiResult<Integer>> data = new MutableLiveData<>();
		getCargoApplication().getAppExecutors().networkIO().execute(() -> {
			String instanceToken;
			data.postValue(new Backend.ApiResult<>(R.string.do_identify_device));
			try {
				// Tasks.await blocks until the token task finishes, which is allowed only off the
				// main thread, as here.
				InstanceIdResult instanceId = Tasks.await(FirebaseInstanceId.getInstance().getInstanceId());
				instanceToken = instanceId.getToken();
			} catch (Exception e) {
				Log.e(TAG, "Exception getting FirebaseInstanceId", e);
				data.postValue(new Backend.ApiResult<>(new Backend.BackendException(0,
						getCargoApplication().getString(R.string.error_identify_device))));
				return;
			}
			Backend backend = getCargoApplication().getBackend();
			try {
				data.postValue(new Backend.ApiResult<>(R.string.do_login));
				backend.tryLogin(username, password, instanceToken, force);
			} catch (Backend.BackendException e) {
				Log.e(TAG, "Fehler bei der Anmeldung", e);
				data.postValue(new Backend.ApiResult<>(e));
				return;
			}
			try {
				data.postValue(new Backend.ApiResult<>(R.string.do_fetch_core_data));
				getCargoApplication().initData(getCargoApplication().getDatabase());
			} catch (IOException e) {
				Log.e(TAG, "Fehler beim initialisieren der Daten", e);
				data.postValue(new Backend.ApiResult<>(new Backend.BackendException(0,
						getCargoApplication().getString(R.string.error_fetch_core_data))));
				return;
			}
			Backend.ApiResult<Integer> result = new Backend.ApiResult<>();
			result.status = "SUCCESS";
			data.postValue(result);
		});
		return data;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}

/*
 * Exposes the CODApi calls to the UI as LiveData, and runs each call off the main thread on the
 * application's disk executor. Every public method creates a new MutableLiveData and returns it at
 * once. Later it posts either a success Resource with the API result or an error Resource with the
 * exception message and null data. Nothing is cached, so each call starts a new request, and
 * callers must observe the LiveData that call returns.
 */
package de.belsara.common_libs.viewmodel;

import android.app.Application;
import android.graphics.Bitmap;
import android.provider.Settings;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import de.belsara.common_libs.api.CODApi;
import de.belsara.common_libs.api.Resource;
import de.belsara.common_libs.models.cod.Position;
import de.belsara.common_libs.models.cod.Transaction;
import de.belsara.common_libs.models.cod.User;
import de.belsara.common_libs.models.cod.Vat;

import java.util.List;

public class CODViewModel extends CargoViewModel {
	@SuppressWarnings("unused")
	private static final String TAG = "CODViewModel";

	/**
	 * Built in the constructor from the application, after the superclass has stored it, and
	 * shared by every request this view model makes.
	 */
	public final CODApi api;

	public CODViewModel(Application application) {
		super(application);
		api = new CODApi(getCargoApplication());
	}

	/**
	 * Sends the credentials and a device id built from a fixed prefix plus the secure ANDROID_ID.
	 * On success the result always carries true, so a failure shows up only as an error Resource.
	 */
	public LiveData<Resource<Boolean>> authenticate(String username, String password) {
		//noinspection SpellCheckingInspection
		String deviceId = "ANDR:google:" + Settings.Secure.getString(getCargoApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
		MutableLiveData<Resource<Boolean>> data = new MutableLiveData<>();
		// postValue is used because the callback runs on the executor thread, where setValue is
		// not allowed.
		getCargoApplication().getAppExecutors().diskIO().execute(() -> {
			try {
				api.authenticate(username, password, deviceId);
				data.postValue(Resource.success(true));
			} catch (CODApi.CODApiException e) {
				data.postValue(Resource.error(e.getMessage(), null));
			}
		});
		return data;
	}

	public LiveData<Resource<Transaction>> createTransaction(List<Position> positions) {
		MutableLiveData<Resource<Transaction>> data = new MutableLiveData<>();
		getCargoApplication().getAppExecutors().diskIO().execute(() -> {
			try {
				Resource<Transaction> resource = Resource.success(api.createTransaction(positions));
				data.postValue(resource);
			} catch (CODApi.CODApiException e) {
				data.postValue(Resource.error(e.getMessage(), null));
			}
		});
		return data;
	}

	public LiveData<Resource<Bitmap>> getTransactionQRCode(String transactionId) {
		MutableLiveData<Resource<Bitmap>> data = new MutableLiveData<>();
		getCargoApplication().getAppExecutors().diskIO().execute(() -> {
			try {
				Resource<Bitmap> resource = Resource.success(api.getTransactionQRCode(transactionId));
				data.postValue(resource);
			} catch (CODApi.CODApiException e) {
				data.postValue(Resource.error(e.getMessage(), null));
			}
		});
		return data;
	}

	public LiveData<Resource<Transaction>> getTransaction(String transactionId) {
		MutableLiveData<Resource<Transaction>> data = new MutableLiveData<>();
		getCargoApplication().getAppExecutors().diskIO().execute(() -> {
			try {
				Resource<Transaction> resource = Resource.success(api.getTransaction(transactionId));
				data.postValue(resource);
			} catch (CODApi.CODApiException e) {
				data.postValue(Resource.error(e.getMessage(), null));
			}
		});
		return data;
	}

	public LiveData<Resource<User>> getUser() {
		MutableLiveData<Resource<User>> data = new MutableLiveData<>();
		getCargoApplication().getAppExecutors().diskIO().execute(() -> {
			try {
				data.postValue(Resource.success(api.getUser()));
			} catch (CODApi.CODApiException e) {
				data.postValue(Resource.error(e.getMessage(), null));
			}
		});
		return data;
	}

	/**
	 * Passes on the VAT list exactly as the API returns it, with no filtering or caching here.
	 */
	public LiveData<Resource<List<Vat>>> getVatDefinitions() {
		MutableLiveData<Resource<List<Vat>>> data = new MutableLiveData<>();
		getCargoApplication().getAppExecutors().diskIO().execute(() -> {
			try {
				data.postValue(Resource.success(api.getVatDefinitions()));
			} catch (CODApi.CODApiException e) {
				data.postValue(Resource.error(e.getMessage(), null));
			}
		});
		return data;
	}
}

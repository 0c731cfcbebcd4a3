/*
 * Base view model that gives subclasses their Application cast to CargoApplication, which they use
 * for the database, executors and backend.
 */
package de.belsara.common_libs.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import de.belsara.common_libs.CargoApplication;

public class CargoViewModel extends AndroidViewModel {
	public CargoViewModel(@NonNull Application application) {
		super(application);
	}

	protected CargoApplication getCargoApplication() {
		return ((CargoApplication) getApplication());
	}
}

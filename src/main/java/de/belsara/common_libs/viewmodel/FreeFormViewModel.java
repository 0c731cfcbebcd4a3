/*
 * Loads a free-form entry for an order and form pair, and also the complete order, from the
 * database. setOrderId and setFormId feed two id LiveData. CombinedLiveData merges them into an
 * IdBundle whenever either one changes, and a switchMap queries the entry for that bundle. The
 * order itself is loaded from the order id alone.
 */
package de.belsara.common_libs.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import de.belsara.common_libs.models.FreeFormEntry;
import de.belsara.common_libs.models.container.OrderComplete;

import kotlin.jvm.functions.Function1;

public class FreeFormViewModel extends CargoViewModel {

	MediatorLiveData<Long> orderIdLiveData = new MediatorLiveData<>();
	MediatorLiveData<Long> formIdLiveData = new MediatorLiveData<>();
	/**
	 * Emits on every change of either id, even while the other is still unset. For example,
	 * calling setOrderId(5) first emits IdBundle(5, null), so the entry is queried with a null
	 * form id until setFormId is called.
	 */
	CombinedLiveData<Long, Long, IdBundle> idLiveData = new CombinedLiveData<>(orderIdLiveData, formIdLiveData, IdBundle::new);

	LiveData<OrderComplete> orderLiveData = Transformations.switchMap(orderIdLiveData,
			(Function1<Long, LiveData<OrderComplete>>) (id) -> getCargoApplication().getDatabase().orderModel().findCompleteAsync(id));
	LiveData<FreeFormEntry> formEntryLiveData = Transformations.switchMap(idLiveData,
			(Function1<IdBundle, LiveData<FreeFormEntry>>) (ids) -> getCargoApplication().getDatabase().freeFormEntryModel().findByFormOrderAsync(ids.formId, ids.orderId));

	public FreeFormViewModel(@NonNull Application application) {
		super(application);
	}

	public void setOrderId(Long orderId) {
		orderIdLiveData.setValue(orderId);
	}

	public void setFormId(Long formId) {
		formIdLiveData.setValue(formId);
	}

	public LiveData<FreeFormEntry> getFormEntryLiveData() {
		return formEntryLiveData;
	}

	public LiveData<OrderComplete> getOrderLiveData() {
		return orderLiveData;
	}

	/**
	 * Keeps the latest value from each source and passes both to the combiner on every change. The
	 * sources are observed only while this LiveData has active observers.
	 */
	public static class CombinedLiveData<T, K, S> extends MediatorLiveData<S> {
		private T data1 = null;
		private K data2 = null;

		public CombinedLiveData(LiveData<T> source1, LiveData<K> source2, Combiner<T, K, S> combiner) {
			super.addSource(source1, new Observer<T>() {
				@Override
				public void onChanged(T data) {
					data1 = data;
					setValue(combiner.combine(data1, data2));
				}
			});
			super.addSource(source2, new Observer<K>() {
				@Override
				public void onChanged(K data) {
					data2 = data;
					setValue(combiner.combine(data1, data2));
				}
			});
		}
	}

	public interface Combiner<T, K, S> {
		S combine(T data1, K data2);
	}

	public static class IdBundle {
		public Long orderId;
		public Long formId;

		public IdBundle(Long orderId, Long formId) {
			this.orderId = orderId;
			this.formId = formId;
		}
	}
}

/*
 * Derives what the main screen shows from the current operator id. setCurrentOperator feeds a
 * chain of switchMaps: the operator is loaded from the database, then its current order, then that
 * order's form entries, workflow graph and workflow state. The order's status logs are loaded
 * directly from the operator's current order id. The last operator status log and the new message
 * count are read from the database independently of the operator. getPerformedServiceItems is
 * separate and returns a new LiveData on each call, filled first from the local table and then
 * from the backend.
 */
package de.belsara.common_libs.viewmodel;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.api.Backend;
import de.belsara.common_libs.db.AppDatabase;
import de.belsara.common_libs.models.Assignment;
import de.belsara.common_libs.models.FreeFormEntry;
import de.belsara.common_libs.models.OperatorStatusLog;
import de.belsara.common_libs.models.OperatorUser;
import de.belsara.common_libs.models.OrderStatusLog;
import de.belsara.common_libs.models.PerformedServiceItem;
import de.belsara.common_libs.models.container.OrderComplete;
import de.belsara.common_libs.models.container.OrderWorkflowState;
import de.belsara.common_libs.state.WorkflowManager;
import de.belsara.common_libs.state.graph.WorkflowGraph;

import java.util.List;

import kotlin.jvm.functions.Function1;

public class MainViewModel extends CargoViewModel {
	@SuppressWarnings("unused")
	private static final String TAG = "MainViewModel";

	/**
	 * Set only through setCurrentOperator, which uses setValue and so must run on the main thread.
	 */
	private final MutableLiveData<Long> operatorIdInput = new MutableLiveData<>();

	/**
	 * Field initializers run after the superclass constructor has stored the application, so the
	 * database can be reached here. distinctUntilChanged drops any emission that is equal, by
	 * equals, to the previous one.
	 */
	LiveData<OperatorStatusLog> lastOperatorStatusLog = Transformations.distinctUntilChanged(getCargoApplication().getDatabase()
			.operatorStatusLogDao().getLast());

	LiveData<OperatorUser> currentOperatorLiveData = Transformations.switchMap(operatorIdInput,
			(Function1<Long, LiveData<OperatorUser>>) (operatorId) -> getCargoApplication().getDatabase().operatorUserModel().findAsync(operatorId));

	LiveData<OrderComplete> currentOrderLiveData = Transformations.switchMap(currentOperatorLiveData,
			(Function1<OperatorUser, LiveData<OrderComplete>>) (operator) -> {
				Log.i(TAG, "Transformations.switchMap: operator" + operator);
				if (operator != null && operator.getCurrentOrderId() != null) {
					return getCargoApplication().getDatabase().orderModel().findCompleteAsync(operator.getCurrentOrderId());
				}
				// With no current order, a source holding null is returned so the result emits
				// null instead of keeping its last value.
				MutableLiveData<OrderComplete> noOrder = new MutableLiveData<>();
				noOrder.setValue(null);
				return noOrder;
			});

	/**
	 * With no order the query uses id 0, so observers receive whatever matches that id instead of
	 * keeping the previous order's entries.
	 */
	LiveData<List<FreeFormEntry>> currentOrderFormEntriesLiveData = Transformations.switchMap(currentOrderLiveData,
			(Function1<OrderComplete, LiveData<List<FreeFormEntry>>>) (orderComplete) -> {
				AppDatabase db = getCargoApplication().getDatabase();
				if (orderComplete != null) {
					return db.freeFormEntryModel().findForOrderAsync(orderComplete.order.getId());
				} else {
					return db.freeFormEntryModel().findForOrderAsync(0L);
				}
			});

	/**
	 * The work runs on the disk executor and its result comes back through postValue. A value is
	 * posted only when the order has at least one assignment. Otherwise, including when there is
	 * no order, the returned LiveData never gets a value.
	 */
	LiveData<OrderWorkflowState> currentOrderWorkflowState = Transformations.switchMap(currentOrderLiveData,
			(Function1<OrderComplete, LiveData<OrderWorkflowState>>) (orderComplete -> {
				MutableLiveData<OrderWorkflowState> data = new MutableLiveData<>();
				CargoApplication cargoApplication = getCargoApplication();
				cargoApplication.getAppExecutors().diskIO().execute(() -> {
					if (orderComplete != null) {
						OrderWorkflowState workflowState = new OrderWorkflowState();
						WorkflowManager workflowManager = WorkflowManager.getInstance();
						if (orderComplete.assignment != null && !orderComplete.assignment.isEmpty()) { // FIXME: is this really (only) the right assignment?
							// The first assignment's type selects the workflow, and the order's
							// status id selects the current status within it.
							workflowState.workflow = workflowManager.getWorkflow(cargoApplication, orderComplete.assignment.get(0).getType());
							workflowState.currentStatus = workflowManager.getWorkflowStatus(workflowState.workflow, orderComplete.order.getStatusId());
							workflowState.statusLogList = cargoApplication.getDatabase()
									.orderModel().statusLogsForOrder(orderComplete.order.getId());
							data.postValue(workflowState);
						}
					}
				});
				return data;
			})
	);

	/**
	 * Returning null for an order without assignments detaches the previous graph source, so the
	 * result keeps its last value.
	 */
	LiveData<WorkflowGraph> currentOrderWorkflowLiveData = Transformations.switchMap(currentOrderLiveData,
			(Function1<OrderComplete, LiveData<WorkflowGraph>>) (orderComplete -> {
				if (orderComplete != null && orderComplete.assignment != null && !orderComplete.assignment.isEmpty()) { // FIXME: is this really (only) the right assignment?
					Assignment assignment = orderComplete.assignment.get(0);
					WorkflowManager manager = WorkflowManager.getInstance();
					return manager.getWorkflowAsync(getCargoApplication(), assignment.getType());
				}
				return null;
			}));

	/**
	 * Keyed directly on the operator's current order id rather than on the loaded order. When that
	 * id is null the source is detached and the last list stays.
	 */
	LiveData<List<OrderStatusLog>> currentOrderStatusLogsLiveData = Transformations.switchMap(currentOperatorLiveData,
			(Function1<OperatorUser, LiveData<List<OrderStatusLog>>>) (operator) -> {
				if (operator != null && operator.getCurrentOrderId() != null) {
					return getCargoApplication().getDatabase().orderModel().statusLogsForOrderAsync(operator.getCurrentOrderId());
				}
				return null;
			});

	/**
	 * Uses the same key as above, but reads through getOrderStatusLog with false as its second
	 * argument.
	 */
	LiveData<List<OrderStatusLog>> currentOrderNotPersistedStatusLogsLiveData = Transformations.switchMap(currentOperatorLiveData,
			(Function1<OperatorUser, LiveData<List<OrderStatusLog>>>) (operator) -> {
				if (operator != null && operator.getCurrentOrderId() != null) {
					return getCargoApplication().getDatabase().orderModel().getOrderStatusLog(operator.getCurrentOrderId(), false);
				}
				return null;
			});

	/**
	 * Created once with the view model and shared by every observer.
	 */
	private final LiveData<Integer> newMessageCountLiveData = getCargoApplication().getDatabase().conversationModel().getNewMessageCountAsync();

	public MainViewModel(@NonNull Application application) {
		super(application);
	}

	public void setCurrentOperator(Long operatorId) {
		operatorIdInput.setValue(operatorId);
	}

	public LiveData<OperatorUser> getCurrentOperator() {
		return currentOperatorLiveData;
	}

	public LiveData<OrderComplete> getCurrentOrder() {
		return currentOrderLiveData;
	}

	public LiveData<WorkflowGraph> getCurrentOrderWorkflow() {
		return currentOrderWorkflowLiveData;
	}

	public LiveData<List<OrderStatusLog>> getCurrentOrderStatusLogs() {
		return currentOrderStatusLogsLiveData;
	}

	public LiveData<List<OrderStatusLog>> getNotPersistedCurrentOrderStatusLogs() {
		return currentOrderNotPersistedStatusLogsLiveData;
	}

	public LiveData<OrderWorkflowState> getCurrentOrderWorkflowState() {
		return currentOrderWorkflowState;
	}

	public LiveData<List<FreeFormEntry>> getCurrentOrderFreeFormEntries() {
		return currentOrderFormEntriesLiveData;
	}

	public LiveData<Integer> getNewMessageCountLiveData() {
		return newMessageCountLiveData;
	}

	public LiveData<OperatorStatusLog> getLastOperatorStatusLog() {
		return lastOperatorStatusLog;
	}

	/**
	 * Posts up to two values. First it posts the items stored locally for the order. Then, if
	 * orderId is not null, it fetches the list from the backend, writes it to the local table with
	 * insertOrReplace, and posts it. A backend failure is logged and posted as an error after the
	 * cached value, so observers always see the cached list first. With a null orderId only the
	 * local query result is posted.
	 */
	public LiveData<Backend.ApiResult<List<PerformedServiceItem>>> getPerformedServiceItems(Long orderId) {
		MutableLiveData<Backend.ApiResult<List<PerformedServiceItem>>> data = new MutableLiveData<>();
		CargoApplication cargoApplication = getCargoApplication();
		cargoApplication.getAppExecutors().networkIO().execute(() -> {
			data.postValue(Backend.ApiResult.success(cargoApplication.getDatabase().performedServiceItemDao().getForOrder(orderId)));
			if (orderId != null) {
				try {
					List<PerformedServiceItem> performedServiceItemsForOrder = cargoApplication.getBackend().getPerformedServiceItemsForOrder(orderId);
					cargoApplication.getDatabase().performedServiceItemDao().insertOrReplace(performedServiceItemsForOrder.toArray(new PerformedServiceItem[]{}));
					data.postValue(Backend.ApiResult.success(performedServiceItemsForOrder));
				} catch (Backend.BackendException e) {
					Log.e(TAG, "BackendException", e);
					data.postValue(Backend.ApiResult.error(e));
				}
			}
		});
		return data;
	}
}

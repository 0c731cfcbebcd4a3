/*
 * Exposes archived orders as a paged LiveData list built from the fragment's history data-source
 * factory, plus the loading state of whichever data source that factory currently holds. setRange
 * and setOperatorId pass their filters straight to the factory, which keeps the query parameters.
 */
package de.belsara.common_libs.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import de.belsara.common_libs.fragments.orderlist.OrderArchiveListFragment;
import de.belsara.common_libs.models.container.OrderComplete;

import java.util.Date;

public class OrderArchiveViewModel extends CargoViewModel {
    private static final int pageSize = 20;

    private final OrderArchiveListFragment.OrderHistoryDataSourceFactory orderHistoryDataSourceFactory;
    public LiveData<PagedList<OrderComplete>> orderList;

    public OrderArchiveViewModel(Application application) {
        super(application);

        orderHistoryDataSourceFactory = new OrderArchiveListFragment.OrderHistoryDataSourceFactory(getCargoApplication());

        PagedList.Config.Builder pagedListConfigBuilder = new PagedList.Config.Builder();
        pagedListConfigBuilder.setPageSize(pageSize);
        pagedListConfigBuilder.setEnablePlaceholders(true);
        // Pages hold 20 orders and the first load asks for 40, two pages. With placeholders
        // enabled, the list size can include items that have not loaded yet.
        pagedListConfigBuilder.setInitialLoadSizeHint(pageSize * 2);
        PagedList.Config pagedListConfig = pagedListConfigBuilder.build();

        orderList = new LivePagedListBuilder<>(orderHistoryDataSourceFactory, pagedListConfig).build();
    }

    public LiveData<State> getState() {
        // switchMap re-subscribes whenever the factory publishes a new data source, so the
        // returned state follows the current source rather than the first one.
        return Transformations
                .switchMap(orderHistoryDataSourceFactory.sourceLiveData, source -> orderHistoryDataSourceFactory.sourceLiveData
                        .getValue().state);
    }

    /**
     * Sets the time period to be displayed.
     *
     * @param from Date
     * @param to   Date
     */
    public void setRange(Date from, Date to) {
        orderHistoryDataSourceFactory.setRange(from, to);
    }

    /**
     * Sets the operatorId to display Orders for.
     *
     * @param operatorId Long
     */
    public void setOperatorId(Long operatorId) {
        orderHistoryDataSourceFactory.setOperatorId(operatorId);
    }

    public enum State {
        DONE, LOADING, ERROR
    }
}

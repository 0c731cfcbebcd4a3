/*
 * Lists the service items performed on one order. Each row shows the matching catalogue item's
 * name and type, and its quantity and unit when the item is not of the fixed type. Two independent
 * observations feed one adapter: the full service item catalogue from the local database and the
 * order's performed items from the activity-scoped MainViewModel. Each arrival redraws the whole
 * list, so rows bound before the catalogue loads get their names once it arrives. A row's delete
 * button removes the item on the backend first, then from the local database and the displayed
 * list.
 */
package de.belsara.common_libs.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.api.Backend;
import de.belsara.common_libs.db.PerformedServiceItemDao;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.PerformedServiceItem;
import de.belsara.common_libs.models.ServiceItem;
import de.belsara.common_libs.models.enums.ServiceItemType;
import de.belsara.common_libs.viewmodel.MainViewModel;

import java.util.List;
import java.util.Objects;

public class OrderServiceItemFragment extends Fragment {

    private static final String TAG = "OrderServiceItemFrag";
    private static final String ARG_ORDER_ID = "order_id";

    private CargoApplication cargoApplication;
    private MainViewModel mainViewModel;

    private RecyclerView recyclerView;
    private ServiceItemAdapter adapter;

    private Long orderId;

    /**
     * Null until the view model reports success; until then the adapter reports zero rows.
     */
    private List<PerformedServiceItem> performedServiceItems;
    /**
     * Catalogue searched by getServiceItem; null until the database delivers it.
     */
    private List<ServiceItem> serviceItems;

    public OrderServiceItemFragment() {

    }

    public static OrderServiceItemFragment newInstance(Long orderId) {
        Bundle args = new Bundle();
        // putLong takes a primitive, so a null orderId fails here when it is unboxed.
        args.putLong(ARG_ORDER_ID, orderId);
        OrderServiceItemFragment fragment = new OrderServiceItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        cargoApplication = (CargoApplication) getActivity().getApplication();

        Bundle arguments = getArguments();
        if (arguments != null) {
            orderId = arguments.getLong(ARG_ORDER_ID);
        }

        // Scoped to the activity, so the same MainViewModel instance is shared with other
        // fragments of that activity.
        mainViewModel = new ViewModelProvider(getActivity()).get(MainViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_service_items, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        adapter = new ServiceItemAdapter();
        recyclerView.setAdapter(adapter);

        loadData();
    }

    private void loadData() {
        // Both observers are tied to the view lifecycle, so they drop when the view is destroyed
        // and are registered again by the next onViewCreated.
        cargoApplication.getDatabase().serviceItemDao().getAllAsync().observe(getViewLifecycleOwner(), items -> {
            serviceItems = items;
            adapter.notifyDataSetChanged();
        });

        mainViewModel.getPerformedServiceItems(orderId).observe(getViewLifecycleOwner(), resource -> {
            // Status is compared as a string; any status other than these two leaves the current
            // list as it is.
            switch (resource.status) {
                case "SUCCESS":
                    performedServiceItems = resource.result;
                    adapter.notifyDataSetChanged();
                    break;
                case "ERROR":
                    // The error entity string is shown as the toast text.
                    showError(resource.error.getEntity());
                    break;
            }
        });
    }

    private void showError(String msg) {
        FragmentActivity activity = getActivity();
        if (activity == null) return;

        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Linear search by id; returns null when the catalogue has not loaded or has no item with that
     * id.
     */
    private ServiceItem getServiceItem(Long id) {
        if (serviceItems == null) return null;

        for (ServiceItem item : serviceItems) {
            if (Objects.equals(item.getId(), id)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Backend first: a BackendException is only logged, and the local database and the list stay
     * unchanged. On success the local row is deleted on the same network thread. The displayed
     * list is updated on the main thread, and that removal relies on the item's equals.
     */
    private void deletePerformedServiceItem(PerformedServiceItem item) {
        cargoApplication.getAppExecutors().networkIO().execute(() -> {
            PerformedServiceItemDao performedServiceItemDao = cargoApplication.getDatabase().performedServiceItemDao();
            Backend backend = cargoApplication.getBackend();
            try {
                backend.deletePerformedServiceItem(orderId, item.getId());
                //Successful
                performedServiceItemDao.delete(item);
                //Notify UI
                cargoApplication.getAppExecutors().mainThread().execute(() -> {
                    performedServiceItems.remove(item);
                    adapter.notifyDataSetChanged();
                });
            } catch (Backend.BackendException e) {
                Log.e(TAG, e.getStatusMessage(), e);
            }
        });
    }

    public class ServiceItemAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.list_item_performed_service_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Only reached for positions below getItemCount, so performedServiceItems is not null
            // here.
            holder.bind(performedServiceItems.get(position));
        }

        @Override
        public int getItemCount() {
            return performedServiceItems == null ? 0 : performedServiceItems.size();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameView;
        private final TextView quantityView;
        private final TextView typeView;
        private final MaterialButton deleteButton;

        private PerformedServiceItem item;

        public ViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.name_view);
            quantityView = itemView.findViewById(R.id.quantity_view);
            typeView = itemView.findViewById(R.id.type_view);
            deleteButton = itemView.findViewById(R.id.delete_btn);
            // The listener reads the item field when clicked, so a recycled row deletes whatever
            // item it was last bound to.
            deleteButton.setOnClickListener(view -> deletePerformedServiceItem(item));
        }

        public void bind(PerformedServiceItem item) {
            this.item = item;

            // When the item id is not in the catalogue, none of the row's views are set.
            ServiceItem serviceItem = getServiceItem(item.getItemId());
            if (serviceItem != null) {
                nameView.setText(serviceItem.getName());
                // Fixed items hide the quantity; other items show quantity and unit, so quantity 2
                // with unit "kg" reads "2 kg".
                boolean isFixItem = Objects.equals(serviceItem.getType(), ServiceItemType.FIX.name());
                if (isFixItem) {
                    quantityView.setVisibility(View.GONE);
                } else {
                    quantityView.setText(item.getQuantity() + " " + item.getUnit());
                    quantityView.setVisibility(View.VISIBLE);
                }
                // valueOf throws for a null type or one that is not an enum constant; the
                // exception is swallowed and the type label is not updated.
                try {
                    ServiceItemType serviceItemType = ServiceItemType.valueOf(serviceItem.getType());
                    typeView.setText(serviceItemType.getText());
                } catch (Exception e) {
                    // Do nothing
                }
            }
        }
    }
}

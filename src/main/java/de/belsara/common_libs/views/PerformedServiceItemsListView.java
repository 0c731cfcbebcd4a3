/*
 * Lists the service items performed for an order in a vertical RecyclerView with dividers, and
 * shows an empty-state view when the list is null or empty. The list is held by reference and read
 * by the inner adapter, and the adapter is told to refresh only in setPerformedServiceItems. For
 * each row the adapter looks up the matching ServiceItem record by id on the disk executor. It
 * then binds the name, quantity and type on the main thread.
 */
package de.belsara.common_libs.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.PerformedServiceItem;
import de.belsara.common_libs.models.ServiceItem;
import de.belsara.common_libs.models.enums.ServiceItemType;

import java.util.List;
import java.util.Objects;

@SuppressWarnings({"unused"})
public class PerformedServiceItemsListView extends ConstraintLayout {

    // Field initializers run after super() returns, so getContext() is already valid here; only
    // the four-argument constructor calls super, so this runs once.
    private final LayoutInflater inflater = LayoutInflater.from(getContext());
    private final RecyclerView recyclerView;
    private final ServiceItemAdapter adapter;
    private final TextView emptyView;

    private final CargoApplication cargoApplication;
    private List<PerformedServiceItem> performedServiceItems;


    public PerformedServiceItemsListView(@NonNull Context context) {
        this(context, null);
    }

    public PerformedServiceItemsListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PerformedServiceItemsListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PerformedServiceItemsListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Attaching to this view lets items_list and empty_view be found by the lookups below.
        inflater.inflate(R.layout.performed_service_items_list, this, true);

        this.recyclerView = findViewById(R.id.items_list);
        this.adapter = new ServiceItemAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);

        this.emptyView = findViewById(R.id.empty_view);

        // The application context must be a CargoApplication, which supplies the executors and
        // database used when binding rows; any other class makes this cast throw
        // ClassCastException.
        this.cargoApplication = (CargoApplication) getContext().getApplicationContext();
    }

    public List<PerformedServiceItem> getPerformedServiceItems() {
        return performedServiceItems;
    }

    public void setPerformedServiceItems(List<PerformedServiceItem> performedServiceItems) {
        if (performedServiceItems == null || performedServiceItems.isEmpty()) {
            emptyView.setVisibility(VISIBLE);
        } else {
            emptyView.setVisibility(GONE);
        }
        // Stored by reference; getItemCount and onBindViewHolder read this field directly.
        this.performedServiceItems = performedServiceItems;

        if (adapter != null) {
            // Makes the RecyclerView rebind its rows, and each bind starts a new database lookup.
            adapter.notifyDataSetChanged();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView descrView;
        private final TextView typeView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.name_view);
            this.descrView = itemView.findViewById(R.id.descr_view);
            this.typeView = itemView.findViewById(R.id.type_view);
        }

        public void bind(@NonNull PerformedServiceItem aPerformedItem, @NonNull ServiceItem master) {
            this.nameView.setText(master.getName());

            // FIX items hide the description; other types show the quantity's String.valueOf text,
            // a space, then the unit.
            if (Objects.equals(master.getType(), ServiceItemType.FIX.name())) {
                this.descrView.setVisibility(GONE);
                this.descrView.setText("");
            } else {
                this.descrView.setVisibility(VISIBLE);
                this.descrView.setText(String.valueOf(aPerformedItem.getQuantity()) + " " + aPerformedItem.getUnit());
            }

            // valueOf throws IllegalArgumentException for a type string that is not a
            // ServiceItemType constant, and NullPointerException for null; both are caught, so a
            // recycled holder keeps the type text of its previous bind.
            try {
                ServiceItemType t = ServiceItemType.valueOf(master.getType());
                this.typeView.setText(t.getText());
            } catch (Exception ce) {
                // unknown type: leave the type view unchanged
            }

        }
    }

    public class ServiceItemAdapter extends RecyclerView.Adapter<PerformedServiceItemsListView.ViewHolder> {

        @NonNull
        @Override
        public PerformedServiceItemsListView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PerformedServiceItemsListView.ViewHolder(inflater.inflate(R.layout.list_item_service_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final PerformedServiceItemsListView.ViewHolder holder, int position) {
            // The item is read from the list on the calling thread, before the background lookup,
            // so the lambdas work on this exact object.
            final PerformedServiceItem performedServiceItem = performedServiceItems.get(position);
            // The query runs on the disk IO executor, off the main thread, and the result is
            // posted to the main-thread executor because Android views may only be changed there.
            cargoApplication.getAppExecutors().diskIO().execute(() -> {
                final ServiceItem item = cargoApplication.getDatabase().serviceItemDao().getById(performedServiceItem.getItemId());
                cargoApplication.getAppExecutors().mainThread().execute( () -> {
                    holder.bind(performedServiceItem, item);
                });
            });

        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, so no row is requested before the first setter
            // call.
            return performedServiceItems == null ? 0 : performedServiceItems.size();
        }
    }
}

/*
 * Lists the app's notifications in a RecyclerView and refreshes whenever the notification
 * manager's LiveData emits a new list. The fragment starts observing in onCreate, before its view
 * exists, so onChanged may only store the list while no adapter has been created yet. The adapter
 * built in onViewCreated then reads the stored list. Each row's layout is chosen by notification
 * type and filled by the ViewHolder.
 */
package de.belsara.common_libs.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.notifications.NotificationManager;
import de.belsara.common_libs.util.Formatters;
import de.belsara.common_libs.views.VerticalSpaceItemDecoration;

import java.util.Date;
import java.util.List;

public class NotificationsFragment extends Fragment implements Observer<List<NotificationManager.CargoNotification>> {

    private NotificationManager notificationManager;
    private CargoApplication cargoApplication;

    private RecyclerView recyclerView;
    private NotificationAdapter adapter;
    private List<NotificationManager.CargoNotification> notificationList;

    public NotificationsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cargoApplication = (CargoApplication) getActivity().getApplication();

        // The observe call below passes the fragment as lifecycle owner. Updates therefore arrive
        // only while it is at least started, and the observer is removed when the fragment is
        // destroyed.
        notificationManager = NotificationManager.getInstance(cargoApplication);
        // wir observen die livedata
        notificationManager.getNotificationsLiveData().observe(this, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cast requires fragment_notifications to have a RecyclerView as its root view.
        recyclerView = (RecyclerView) view;
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        VerticalSpaceItemDecoration verticalSpaceItemDecoration = new VerticalSpaceItemDecoration(getActivity());
        verticalSpaceItemDecoration.setSpaceOffset(4);
        recyclerView.addItemDecoration(verticalSpaceItemDecoration);
        adapter = new NotificationAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onChanged(List<NotificationManager.CargoNotification> notificationList) {
        this.notificationList = notificationList;
        // adapter is null until onViewCreated runs, but the list is still kept for it.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public class NotificationAdapter extends RecyclerView.Adapter<ViewHolder>  {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is the layout resource id returned by getItemViewType, so it is inflated
            // directly.
            View view = getLayoutInflater().inflate(viewType,parent,false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // notificationList is non-null here, because getItemCount reports 0 until a list has
            // arrived.
            NotificationManager.CargoNotification cargoNotification = notificationList.get(position);
            holder.bind(cargoNotification);
        }

        @Override
        public int getItemCount() {
            // No list exists before the first LiveData emission.
            if (notificationList == null) {
                return 0;
            }
            return notificationList.size();
        }

        @Override
        public int getItemViewType(int position) {
            NotificationManager.CargoNotification cargoNotification = notificationList.get(position);
            // Unknown types fall back to the action layout.
            switch (cargoNotification.getType()) {
                case "MESSAGE" : return R.layout.list_item_notification_message;
                case "ACTION" : return R.layout.list_item_notification_action;
                default: return R.layout.list_item_notification_action;
            }
        }

    }
    /**
     * Looks up sent_view and type_view in whichever row layout was inflated for the item.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView typeView;
        private TextView sentView;

        public ViewHolder(View itemView) {
            super(itemView);
            sentView = itemView.findViewById(R.id.sent_view);
            typeView = itemView.findViewById(R.id.type_view);
        }

        public void bind(NotificationManager.CargoNotification cargoNotification) {
            // getSentTime is treated as milliseconds since the epoch, as the Date constructor
            // expects.
            Date sent = new Date(cargoNotification.getSentTime());
            sentView.setText(Formatters.shortFormat(sent));
            String type = cargoNotification.getType();
            // Types other than MESSAGE and ACTION leave typeView's text as it is.
            switch (type) {
                case "MESSAGE" :
                    typeView.setText("Neue Nachricht");
                    break;

                case "ACTION" :
                    typeView.setText(cargoNotification.getAction().type.toString());
                    break;

                default:

            }
        }
    }

}

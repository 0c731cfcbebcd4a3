/*
 * Lists porta users with a status icon and last-ping text, green when the user's last log is at
 * most ten minutes old and red otherwise. The data comes from a PortaViewModel shared with the
 * hosting activity. initData observes its LiveData resource, stores the list in userPortaLogList
 * on SUCCESS and redraws the adapter, shows a toast on ERROR, and drives the card's progress
 * indicator. reload asks the view model to refresh; it runs on every resume and from the card's
 * refresh action. Tapping a row opens a PortaUserDialog for that user's id.
 */
package de.belsara.cargo.dispoapp.fragments;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.belsara.cargo.dispoapp.R;
import de.belsara.cargo.dispoapp.dialogs.PortaUserDialog;
import de.belsara.cargo.dispoapp.viewmodels.PortaViewModel;
import de.belsara.common_libs.models.container.UserPortaLog;
import de.belsara.common_libs.util.DateTime;
import de.belsara.common_libs.util.Formatters;
import de.belsara.common_libs.views.DataCardView;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PortaOverviewFragment extends Fragment {

    private static final String TAG = "PortaOverview";
    /**
     * Stays null until the first SUCCESS result arrives; the adapter reads this field directly and
     * reports zero rows while it is null.
     */
    List<UserPortaLog> userPortaLogList;
    private boolean ignoreSwitch = false;
    private PortaViewModel viewModel;
    private UserAdapter adapter;
    private DataCardView userDataCardView;

    private static final String TAG_PORTASENDERDIALOG = "TAG_PORTASENDERDIALOG";
    private static final String TAG_PORTAUSERDIALOG = "TAG_PORTAUSERDIALOG";

    public PortaOverviewFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The provider is scoped to the hosting activity, so the view model outlives this
        // fragment's view and is shared with anything else that requests it from the same
        // activity.
        viewModel = new ViewModelProvider(getActivity()).get(PortaViewModel.class);
        return inflater.inflate(R.layout.fragment_porta_overview, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView userList = view.findViewById(R.id.user_list);
        adapter = new UserAdapter();
        userList.setLayoutManager(new LinearLayoutManager(getContext()));
        userList.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        userList.setAdapter(adapter);

        userDataCardView = view.findViewById(R.id.user_card);
        // The refresh action only triggers a reload; the new data reaches the list through the
        // observer registered in initData.
        userDataCardView.addAction(R.drawable.ic_refresh_24px, (View v) -> reload());

        // load the data to the ui
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onViewCreated has registered the observer, so each resume, including the
        // first display, requests fresh data that the existing observer then receives.
        reload();
    }

    private void initData() {
        // Observing with the view lifecycle owner removes the observer when the view is destroyed,
        // so a recreated view does not end up with duplicate observers updating dead views.
        viewModel.getUserPortaLogLiveData().observe(getViewLifecycleOwner(), resource -> {
            if (resource == null) return;

            // Defaults to false so that ERROR and SUCCESS both hide the progress indicator; only
            // LOADING shows it.
            boolean loading = false;

            switch (resource.status) {
                case LOADING:
                    loading = true;
                    break;
                case ERROR:
                    Toast.makeText(getActivity(), resource.message, Toast.LENGTH_LONG).show();
                    break;
                case SUCCESS:
                    // The whole list is replaced, so notifyDataSetChanged rebinds every row
                    // instead of diffing.
                    userPortaLogList = resource.data;

                    adapter.notifyDataSetChanged();
                    break;
            }
            // Runs after the switch for every non-null emission, so the progress state always
            // matches the latest status.
            userDataCardView.showProgress(loading);
        });
    }

    private void reload() {
        viewModel.refreshUserPortaLogLiveData();
    }


    /**
     * Reads the outer fragment's userPortaLogList on each call rather than holding its own copy,
     * so replacing that field plus notifying is enough to refresh.
     */
    public class UserAdapter extends RecyclerView.Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            return new ViewHolder(getLayoutInflater().inflate(R.layout.list_item_porta_user_status, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

            // The position is within range because getItemCount is taken from the same list.
            final UserPortaLog user = userPortaLogList.get(position);

            holder.bind(user);
        }

        @Override
        public int getItemCount() {
            // A null list means no SUCCESS has arrived yet; returning 0 keeps onBindViewHolder
            // from being called.
            if (userPortaLogList == null) return 0;

            return userPortaLogList.size();
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView statusIcon;
        private final TextView identity;
        private final TextView portaPingStatus;

        public ViewHolder(@NonNull View view) {
            super(view);

            statusIcon = view.findViewById(R.id.status_icon);
            identity = view.findViewById(R.id.porta_user_identity);
            portaPingStatus = view.findViewById(R.id.porta_ping_status);
        }

        /**
         * Rebinds every view of a recycled row, including the click listener, so no state from a
         * previous user carries over.
         */
        public void bind(final UserPortaLog userPortaLog) {

            identity.setText(userPortaLog.userPorta.getIdentity());

            // The log counts as recent when the minute difference is at most 10, so a log 7
            // minutes old turns the row green and one 11 minutes old turns it red; a missing log
            // always takes the red branch.
            if (userPortaLog.lastLog != null &&
                    DateTime.getDateDiff(userPortaLog.lastLog.getLastmodified(), new Date(), TimeUnit.MINUTES) <= 10) {
                // last log exists and is at most 10 mins old
                statusIcon.setImageResource(R.drawable.ic_done_48px);
                // SRC_ATOP tints the drawable with opaque green (ARGB 0xFF00FF00) while keeping
                // its shape.
                statusIcon.getDrawable()
                        .setColorFilter(0xFF00FF00, PorterDuff.Mode.SRC_ATOP);
                portaPingStatus.setText(
                        getString(R.string.porta_ping_recent, Formatters.format(userPortaLog.lastLog.getLastmodified())));
            } else {
                // no log or older than 10 minutes
                statusIcon.setImageResource(R.drawable.ic_report_problem_24px);
                statusIcon.getDrawable()
                        .setColorFilter(0xFFFF0000, PorterDuff.Mode.SRC_ATOP);
                // With no log at all, the fixed German text is passed as the format argument in
                // place of a timestamp; an old log shows its own timestamp.
                portaPingStatus.setText(
                        getString(R.string.porta_ping_not_recent, (userPortaLog.lastLog == null ? "Älter als 10 Minuten!" : Formatters.format(userPortaLog.lastLog.getLastmodified()))));
            }

            // Setting the listener on every bind replaces the one from the row's previous user, so
            // a tap opens the dialog for the user currently shown.
            itemView.setOnClickListener((view) -> {

                PortaUserDialog dialog = PortaUserDialog.newInstance(userPortaLog.userPorta.getId());
                // Using the child fragment manager attaches the dialog to this fragment rather
                // than to the activity.
                dialog.show(getChildFragmentManager().beginTransaction(), TAG_PORTAUSERDIALOG);
            });
        }
    }

}

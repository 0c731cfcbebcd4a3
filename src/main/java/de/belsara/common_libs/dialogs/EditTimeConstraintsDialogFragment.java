/*
 * Lets the user view and edit the six time constraint dates of one stored assignment in a dialog.
 * The factory methods put the assignment id and either an order id or a tour id into the
 * arguments, and onCreate unpacks them. Once the view exists, loadData fetches the assignment from
 * the local database on the disk executor and hands back to the main thread to fill the editors in
 * bind. Saving turns the editor values into a fresh TimeConstraints in read and writes the
 * assignment back on the network executor. When an order id is present, it also asks the data
 * store to persist the assignment for that order.
 */
package de.belsara.common_libs.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.button.MaterialButton;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.Assignment;
import de.belsara.common_libs.models.container.TimeConstraints;
import de.belsara.common_libs.views.types.DateFieldEditor;

import java.util.Date;

public class EditTimeConstraintsDialogFragment extends DialogFragment {
    private static final String TAG = "EditTimeConstraintsDlg";
    private static final String PARAM_ORDER_ID = "order_id";
    private static final String PARAM_TOUR_ID = "tour_id";
    private static final String PARAM_ASSIGNMENT_ID = "assignment_id";

    /**
     * Builds a dialog bound to an order; the order id later decides whether save also pushes the
     * assignment through the data store.
     */
    public static EditTimeConstraintsDialogFragment createForOrder(final Long orderId, final Long assignmentId) {
        final EditTimeConstraintsDialogFragment dlg = new EditTimeConstraintsDialogFragment();
        Bundle args = new Bundle();
        args.putLong(PARAM_ORDER_ID, orderId);
        args.putLong(PARAM_ASSIGNMENT_ID, assignmentId);
        dlg.setArguments(args);
        return dlg;
    }

    /**
     * Builds a dialog bound to a tour; save calls the data store only when an order id is set, so
     * here the edit goes to the local database alone.
     */
    public static EditTimeConstraintsDialogFragment createForTour(final Long tourId, final Long assignmentId) {
        final EditTimeConstraintsDialogFragment dlg = new EditTimeConstraintsDialogFragment();
        Bundle args = new Bundle();
        args.putLong(PARAM_TOUR_ID, tourId);
        args.putLong(PARAM_ASSIGNMENT_ID, assignmentId);
        dlg.setArguments(args);
        return dlg;
    }

    private DateFieldEditor minTargetDateEditor;
    private DateFieldEditor targetDateEditor;
    private DateFieldEditor maxTargetDateEditor;
    private DateFieldEditor minEndDateEditor;
    private DateFieldEditor endDateEditor;
    private DateFieldEditor maxEndDateEditor;
    /**
     * orderId and tourId stay null unless their argument key is present, and save tests orderId
     * against null.
     */
    private Long orderId;
    private Long tourId;
    private Long assignmentId;
    /**
     * Set on the disk executor by loadData and read by bind and save; it is null until that load
     * has completed.
     */
    private Assignment assignment;

    public EditTimeConstraintsDialogFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if(args != null) {
            // A missing assignment id falls back to 0, while the order and tour ids are guarded by
            // containsKey so absent keys leave the fields null instead of 0.
            assignmentId = args.getLong(PARAM_ASSIGNMENT_ID, 0);
            if(args.containsKey(PARAM_ORDER_ID)) orderId = args.getLong(PARAM_ORDER_ID);
            if(args.containsKey(PARAM_TOUR_ID)) tourId = args.getLong(PARAM_TOUR_ID);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.dialog_edit_time_constraints, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        minTargetDateEditor = view.findViewById(R.id.dfe_min_target_date);
        minTargetDateEditor.setLabel(getString(R.string.extern_order_min_target_date));
        targetDateEditor = view.findViewById(R.id.dfe_target_date);
        targetDateEditor.setLabel(getString(R.string.extern_order_target_date));
        maxTargetDateEditor = view.findViewById(R.id.dfe_max_target_date);
        maxTargetDateEditor.setLabel(getString(R.string.extern_order_max_target_date));
        minEndDateEditor = view.findViewById(R.id.dfe_min_end_date);
        minEndDateEditor.setLabel(getString(R.string.extern_order_min_end_date));
        endDateEditor = view.findViewById(R.id.dfe_end_date);
        endDateEditor.setLabel(getString(R.string.extern_order_end_date));
        maxEndDateEditor = view.findViewById(R.id.dfe_max_end_date);
        maxEndDateEditor.setLabel(getString(R.string.extern_order_max_end_date));

        MaterialButton btnOk = view.findViewById(R.id.btn_cancel);

        btnOk.setOnClickListener(v -> cancel());
        btnOk = view.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(v -> save());

        // Loading starts only after all six editors are looked up, because bind writes into them.
        loadData();
    }

    private void loadData() {
        final CargoApplication app = (CargoApplication)getContext().getApplicationContext();
        // The database read runs on the disk executor, and bind is posted back to the main thread
        // because it touches the editor views.
        app.getAppExecutors().diskIO().execute( () -> {
            assignment = app.getDatabase().assignmentModel().find(assignmentId);
            app.getAppExecutors().mainThread().execute( () -> bind());
        });
    }

    private void cancel() {
        dismiss();
    }

    private void save() {
        final CargoApplication app = (CargoApplication)getContext().getApplicationContext();

        // read() and the database write both run inside the network executor task, so the dismiss
        // below closes the dialog without waiting for the write to finish.
        app.getAppExecutors().networkIO().execute( () -> {
            TimeConstraints tc = read();
            // The assignment is only set once loadData() finishes, so when OK is pressed before
            // that point it is looked up here instead.
            final Assignment current = assignment != null ? assignment : app.getDatabase().assignmentModel().find(assignmentId);
            // The constraints are replaced as a whole by the editor values, so a cleared editor
            // removes that date from the stored assignment.
            current.setTimeConstraints(tc);

            app.getDatabase().assignmentModel().insertOrReplace(current);

            // Only order-bound dialogs push the change to the data store, keyed by order id, model
            // class and assignment id.
            if(orderId != null) app.getDataStore().persistModel(orderId, Assignment.class, assignmentId);
        });
        dismiss();
    }

    private void bind() {
        TimeConstraints tc = assignment.getTimeConstraints();

        // An assignment without constraints is shown through an empty TimeConstraints, so all six
        // editors are set to null rather than keeping earlier values.
        if(tc == null) {
            tc = new TimeConstraints();
        }

        // Each date goes to its editor as epoch milliseconds via getTime, and a null date sets the
        // editor to null; the same pattern repeats for the other five fields.
        Date date = tc.getMinTargetDate();
        if(date != null) {
            minTargetDateEditor.setValue(date.getTime());
        } else {
            minTargetDateEditor.setValue(null);
        }

        date = tc.getTargetDate();
        if(date != null) {
            targetDateEditor.setValue(date.getTime());
        } else {
            targetDateEditor.setValue(null);
        }

        date = tc.getMaxTargetDate();
        if(date != null) {
            maxTargetDateEditor.setValue(date.getTime());
        } else {
            maxTargetDateEditor.setValue(null);
        }

        date = tc.getMinEndDate();
        if(date != null) {
            minEndDateEditor.setValue(date.getTime());
        } else {
            minEndDateEditor.setValue(null);
        }

        date = tc.getEndDate();
        if(date != null) {
            endDateEditor.setValue(date.getTime());
        } else {
            endDateEditor.setValue(null);
        }

        date = tc.getMaxEndDate();
        if(date != null) {
            maxEndDateEditor.setValue(date.getTime());
        } else {
            maxEndDateEditor.setValue(null);
        }
    }

    /**
     * Mirrors bind: each editor's Long millisecond value becomes a new Date and an empty editor
     * gives a null field, so a value that bind set and the user left alone comes back as an equal
     * Date.
     */
    private TimeConstraints read() {
        TimeConstraints tc = new TimeConstraints();

        Long time = minTargetDateEditor.getValue();
        if(time != null) {
            tc.setMinTargetDate(new Date(time));
        } else {
            tc.setMinTargetDate(null);
        }

        time = targetDateEditor.getValue();
        if(time != null) {
            tc.setTargetDate(new Date(time));
        } else {
            tc.setTargetDate(null);
        }

        time = maxTargetDateEditor.getValue();
        if(time != null) {
            tc.setMaxTargetDate(new Date(time));
        } else {
            tc.setMaxTargetDate(null);
        }

        time = minEndDateEditor.getValue();
        if(time != null) {
            tc.setMinEndDate(new Date(time));
        } else {
            tc.setMinEndDate(null);
        }

        time = endDateEditor.getValue();
        if(time != null) {
            tc.setEndDate(new Date(time));
        } else {
            tc.setEndDate(null);
        }

        time = maxEndDateEditor.getValue();
        if(time != null) {
            tc.setMaxEndDate(new Date(time));
        } else {
            tc.setMaxEndDate(null);
        }

        return tc;
    }
}

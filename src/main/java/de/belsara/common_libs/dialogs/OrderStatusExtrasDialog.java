/*
 * Shows a form for the extra fields that a workflow status asks for on an order, and writes the
 * entries back into the order's models. The workflow status and the complete order are loaded on
 * the disk executor, then initViews builds one view per extra on the main thread, tagged with the
 * extra's key. Each edit re-runs validate, which keeps OK disabled while any field is empty. On
 * OK, storeValues writes "INTERNAL" values into the loaded models by reflection, then saves and
 * syncs each touched model once on the disk executor.
 */
package de.belsara.common_libs.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.db.AppDatabase;
import de.belsara.common_libs.interfaces.Labeled;
import de.belsara.common_libs.interfaces.ValueGetterSetter;
import de.belsara.common_libs.interfaces.ValueListener;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.Assignment;
import de.belsara.common_libs.models.Order;
import de.belsara.common_libs.models.Vehicle;
import de.belsara.common_libs.models.WorkflowExtra;
import de.belsara.common_libs.models.WorkflowStatus;
import de.belsara.common_libs.models.container.OrderComplete;
import de.belsara.common_libs.models.enums.FreeFormFieldType;
import de.belsara.common_libs.models.meta.FieldDefinition;
import de.belsara.common_libs.models.meta.ModelDefinition;
import de.belsara.common_libs.state.WorkflowManager;
import de.belsara.common_libs.sync.SyncService;
import de.belsara.common_libs.util.ObjectUtilities;
import de.belsara.common_libs.util.ReflectionUtils;
import de.belsara.common_libs.views.FieldViewAbstract;
import de.belsara.common_libs.views.types.DateFieldEditor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class OrderStatusExtrasDialog extends AbstractDialogFragment implements FieldViewAbstract.OnChangeListener, ValueListener {

    private static final String TAG = "OrderStatusExtrasDialog";
    private static final String ARG_ORDER_ID = "order_id";
    private static final String ARG_WORKFLOW_ID = "workflow_id";
    private static final String ARG_STATUS_ID = "status_id";

    private LinearLayout formLayout;

    private TextView errorView;

    private CargoApplication cargoApplication;

    private Long orderId;
    private OrderComplete orderComplete;
    private String workflowId;
    private String statusId;
    private WorkflowStatus status;

    /**
     * Packs the three ids into the fragment arguments, which onCreate reads back. orderId must not
     * be null, since putLong takes a primitive long.
     */
    public static OrderStatusExtrasDialog createInstance(final Long orderId,
                                                         final String workflowId,
                                                         final String statusId) {
        final OrderStatusExtrasDialog dialog = new OrderStatusExtrasDialog();
        final Bundle args = new Bundle();
        args.putLong(ARG_ORDER_ID, orderId);
        args.putString(ARG_WORKFLOW_ID, workflowId);
        args.putString(ARG_STATUS_ID, statusId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if (args != null) {
            workflowId = args.getString(ARG_WORKFLOW_ID);
            statusId = args.getString(ARG_STATUS_ID);
            orderId = args.getLong(ARG_ORDER_ID);
        }
        // The application is kept so later work can reach the database and executors without the
        // fragment's own context.
        cargoApplication = ((CargoApplication) getActivity().getApplication());
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    protected View onCreateDialogView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_order_status_extras, container, false);
    }

    @Override
    protected void onDialogViewCreated(final View dialogView, final Bundle savedInstanceState) {
        super.onDialogViewCreated(dialogView, savedInstanceState);

        formLayout = dialogView.findViewById(R.id.layout);

        errorView = dialogView.findViewById(R.id.error);

        // Starts the async load; the form stays empty until initViews runs on the main thread.
        loadData();
    }

    @Override
    protected String getTitle() {
        return "Status Informationen";
    }

    @Override
    public void onResume() {
        super.onResume();

        // If this runs before initViews has added fields, the loop finds no children and OK stays
        // enabled; initViews validates again after it fills the form.
        validate();
    }

    @Override
    protected void onOk() {
        // Values are read from the form views and written into the models before the dialog is
        // dismissed.
        storeValues();
        super.onOk();
        dismiss();
    }

    /**
     * Checks each child that is a FieldViewAbstract or a ValueGetterSetter and stops at the first
     * empty value. It then sets the error text and the OK button to match, and returns the same
     * flag.
     */
    private boolean validate() {
        boolean allOk = true;
        final int count = formLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            final View view = formLayout.getChildAt(i);
            if (view instanceof FieldViewAbstract) {
                final Object value = ((FieldViewAbstract) view).getValue();
                if (!ObjectUtilities.notEmpty(value)) {
                    allOk = false;
                    break;
                }
            }
            if (view instanceof ValueGetterSetter) {
                final Object value = ((ValueGetterSetter) view).getValue();
                if (!ObjectUtilities.notEmpty(value)) {
                    allOk = false;
                    break;
                }
            }
        }
        showError(allOk ? null : "Nicht alle Felder bef\u00fcllt");
        // getDialog is null when no dialog exists, so the button is only touched when one does.
        final AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(allOk);
        }
        return allOk;
    }

    private void showError(final String error) {
        // A null error hides the view entirely instead of leaving an empty line.
        errorView.setVisibility(error == null ? View.GONE : View.VISIBLE);
        errorView.setText(error);
    }

    private void loadData() {
        Log.i(TAG, "loadData");
        // status and orderComplete are assigned on the disk thread and read only in initViews,
        // which is posted to the main thread after both are set.
        cargoApplication.getAppExecutors().diskIO().execute(() -> {
            Log.i(TAG, workflowId + " " + statusId);
            status = WorkflowManager.getInstance().getWorkflowStatus(getContext(), workflowId, statusId);
            orderComplete = cargoApplication.getDatabase().orderModel().findComplete(orderId);

            cargoApplication.getAppExecutors().mainThread().execute(this::initViews);
        });
    }

    private void initViews() {
        final ArrayList<Map.Entry<String, WorkflowExtra>> entries = new ArrayList<>(status.getExtras().entrySet());
        // extras without a position are placed last
        entries.sort((o1, o2) -> {
            final Float p1 = o1.getValue().getPosition();
            final Float p2 = o2.getValue().getPosition();
            if (p1 == null && p2 != null) {
                return 1;
            } else if (p1 == null && p2 == null) {
                return 0;
            } else if (p1 != null && p2 == null) {
                return -1;
            } else {
                return Float.compare(p1, p2);
            }
        });
        for (final Map.Entry<String, WorkflowExtra> entry : entries) {
            Log.i(TAG, entry.getValue().getLabel());
            final View view = createView(entry.getValue());
            if (view != null) {
                // The extra's key becomes the view tag, which getViewValue later uses with
                // findViewWithTag to read the value back.
                view.setTag(entry.getKey());
                if (view instanceof FieldViewAbstract) {
                    // Model-backed fields start with the model's current value, read by following
                    // the dotted field path.
                    final Object fieldValue = getValue(entry.getValue().getField().split("\\."));
                    Log.i(TAG, "fieldValue: " + fieldValue);
                    ((FieldViewAbstract) view).setValue(fieldValue);
                    ((FieldViewAbstract) view).setOnChangeListener(this);
                } else if (view instanceof Labeled && view instanceof ValueGetterSetter) {
                    ((Labeled) view).setLabel(entry.getValue().getLabel());
                    ((ValueGetterSetter) view).setValueListener(this);
                }
                formLayout.addView(view);
            }
        }
        // Runs once every view is added, so the OK button reflects the loaded values.
        validate();
        Log.i(TAG, "ChildCount: " + formLayout.getChildCount());
    }

    /**
     * Picks a layout from the extra's data type; any other type returns null, and initViews then
     * skips that extra.
     */
    private View createExtraView(final WorkflowExtra extra) {
        final View view;
        switch (extra.getDataType()) {
            case "TEXT":
                view = getLayoutInflater().inflate(FreeFormFieldType.TEXT.getResId(), formLayout, false);
                break;
            case "DATE_TIME":
                view = getLayoutInflater().inflate(FreeFormFieldType.DATE_TIME.getResId(), formLayout, false);
                ((DateFieldEditor)view).setLayoutOrientation(LinearLayout.VERTICAL);
                break;
            default:
                return null;
        }
        return view;
    }

    private View createInternalView(final WorkflowExtra extra) {
        // A field such as "order.x" is resolved to the model's field definition, which supplies a
        // matching editor view.
        final FieldDefinition fieldDefinition = getFieldDefinition(extra.getField().split("\\."));
        if (fieldDefinition == null) {
            return null;
        }
        final FieldViewAbstract view = fieldDefinition.getView(getContext());
        view.setEditMode(true);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        view.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        return view;
    }

    /**
     * A missing type is handled like "EXTRA"; an unknown type gives null, so the extra gets no
     * view.
     */
    private View createView(final WorkflowExtra extra) {
        View view;
        final String type = extra.getType();
        if (type == null) {
            view = createExtraView(extra);
        } else {
            switch (type) {
                case "EXTRA":
                    view = createExtraView(extra);
                    break;
                case "INTERNAL":
                    view = createInternalView(extra);
                    break;
                default:
                    view = null;
                    break;
            }
        }
        return view;
    }

    /**
     * Collects the extras of type "EXTRA", or of no type, which createView shows the same way,
     * keyed by extra key. A missing view maps to null.
     */
    public HashMap<String, Object> getExtras() {
        HashMap<String, Object> values = new HashMap<>();
        for (Map.Entry<String, WorkflowExtra> entry : status.getExtras().entrySet()) {
            final String type = entry.getValue().getType();
            if (type == null || "EXTRA".equals(type)) {
                final Object value = getViewValue(entry.getKey());
                values.put(entry.getKey(), value);
            }
        }
        return values;
    }

    /**
     * ValueGetterSetter is checked first, so a view of both kinds reports through that interface.
     */
    private Object getViewValue(final String tag) {
        Object o = null;
        final View viewByTag = formLayout.findViewWithTag(tag);
        if (viewByTag == null) {
            return null;
        }
        if (viewByTag instanceof ValueGetterSetter) {
            o = ((ValueGetterSetter) viewByTag).getValue();
        } else if (viewByTag instanceof FieldViewAbstract) {
            o = ((FieldViewAbstract) viewByTag).getValue();
        }
        return o;
    }

    /**
     * Only the first segment, which picks the model class, and the second, the field name, are
     * used; later segments do not change the result. A lookup that throws is logged and gives
     * null.
     */
    private FieldDefinition getFieldDefinition(final String[] path) {
        FieldDefinition fieldDefinition;
        if (path == null || path.length == 0) {
            return null;
        }
        Class c;
        switch (path[0]) {
            case "order":
                c = Order.class;
                break;
            case "assignment":
                c = Assignment.class;
                break;
            case "vehicle":
                c = Vehicle.class;
                break;
            default:
                c = null;
                break;
        }
        final Integer fieldId = ModelDefinition.getFieldId(c, path[1]);
        if (fieldId == null) {
            return null;
        } else {
            try {
                fieldDefinition = ModelDefinition.getFieldDefinition(c, fieldId);
            } catch (Exception e) {
                Log.e(TAG, "Exception", e);
                fieldDefinition = null;
            }
        }

        return fieldDefinition;
    }

    /**
     * Follows a dotted path from one of three roots by reading each later segment reflectively.
     * For "vehicle.a.b" the root is the vehicle of the first assignment, then field a is read from
     * it and field b from that result.
     */
    private Object getValue(final String[] path) {
        if (path == null || path.length == 0) {
            return null;
        }
        Object o;
        switch (path[0]) {
            case "order":
                o = orderComplete.order;
                break;
            case "assignment":
                // Both "assignment" and "vehicle" go through the first assignment, so with no
                // assignments there is nothing to read.
                if (orderComplete.assignment == null || orderComplete.assignment.isEmpty()) {
                    return null;
                }
                o = orderComplete.assignment.get(0);
                break;
            case "vehicle":
                if (orderComplete.assignment == null || orderComplete.assignment.isEmpty()) {
                    return null;
                }
                o = orderComplete.assignment.get(0).getVehicle();
                break;
            default:
                o = null;
                break;
        }
        if (o == null) {
            return null;
        }

        final String[] fields = Arrays.copyOfRange(path, 1, path.length);
        for (final String field : fields) {
            o = ReflectionUtils.readFieldValue(o, field);
        }
        return o;
    }

    /**
     * Walks the same roots as getValue, but stops at the parent of the last segment and writes
     * there. For "order.a.b" it reads a from the order and writes b on that object; for "order.a"
     * the middle range is empty and a is written on the order itself.
     */
    private void setValue(final String[] path, final Object value) {
        if (path == null || path.length == 0) {
            return;
        }
        Object o;
        switch (path[0]) {
            case "order":
                o = orderComplete.order;
                break;
            case "assignment":
                if (orderComplete.assignment == null || orderComplete.assignment.isEmpty()) {
                    return;
                }
                o = orderComplete.assignment.get(0);
                break;
            case "vehicle":
                if (orderComplete.assignment == null || orderComplete.assignment.isEmpty()) {
                    return;
                }
                o = orderComplete.assignment.get(0).getVehicle();
                break;
            default:
                o = null;
                break;
        }
        if (o == null) {
            return;
        }

        String field = path[path.length-1];
        final String[] fields = Arrays.copyOfRange(path, 1, path.length-1);
        for (final String f : fields) {
            o = ReflectionUtils.readFieldValue(o, f);
        }
        // A null object part-way along the path means nothing is written.
        if (o != null) {
            ReflectionUtils.writeFieldValue(o, field, value);
        }
    }

    private void writeValue(final WorkflowExtra value, final Object fieldValue) {
    }

    /**
     * Only "INTERNAL" extras are written into the models here; other extras are left in the views
     * for getExtras to collect.
     */
    private void storeValues() {
        // A set, so a model touched by several extras is saved and synced once.
        final Set<String> modelNames = new HashSet<>();
        for (final Map.Entry<String, WorkflowExtra> entry : status.getExtras().entrySet()) {
            if (Objects.equals(entry.getValue().getType(), "INTERNAL")) {
                final String[] path = entry.getValue().getField().split("\\.");
                // The model changes happen at once on the calling thread, so the background save
                // below sees them.
                modelNames.add(path[0]);
                setValue(path, getViewValue(entry.getKey()));
            }
        }

        final AppDatabase database = cargoApplication.getDatabase();
        cargoApplication.getAppExecutors().diskIO().execute(() -> {
            // Both "assignment" and "vehicle" save the first assignment, since the vehicle is
            // reached through it. Nothing is saved for them when the assignment list is empty.
            for (final String m : modelNames) {
                switch (m) {
                    case "order":
                        database.orderModel().insertOrReplace(orderComplete.order);
                        // The application context is used, since the fragment may already be
                        // detached after dismiss() has run.
                        SyncService.startActionPersistModel(cargoApplication, orderId, "Order", orderId);
                        break;
                    case "assignment":
                    case "vehicle":
                        if (orderComplete.assignment == null || orderComplete.assignment.isEmpty()) {
                            break;
                        }
                        final Assignment assignment = orderComplete.assignment.get(0);
                        database.assignmentModel().insertOrReplace(assignment);
                        SyncService.startActionPersistModel(cargoApplication, orderId, "Assignment", assignment.getId());
                        break;
                }

            }
        });
    }

    @Override
    public void onFieldChange(final FieldViewAbstract view) {
        validate();
    }

    @Override
    public void onValueChange(final View view, final Object value) {
        validate();
    }
}

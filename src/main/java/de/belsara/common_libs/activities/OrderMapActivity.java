package de.belsara.common_libs.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import de.belsara.common_libs.fragments.EditTargetFragment;
import de.belsara.common_libs.models.enums.TargetType;

/**
 * Map screen that edits the location of one target of an order. It hosts an EditTargetFragment,
 * which saves the target and then closes this activity.
 */
public class OrderMapActivity extends AppCompatActivity {

    private static final String ARG_LOCATION_ID = "location_id";
    private static final String ARG_ASSIGNMENT_ID = "assignment_id";
    private static final String ARG_TARGET_TYPE = "target_type";
    private static final String ARG_ORDER_ID = "order_id";

    /**
     * A null locationId means the assignment has no target of this type yet; the map screen then
     * creates one.
     */
    public static void editLocation(Context context, Long locationId, Long assignmentId, TargetType targetType, Long orderId) {
        Intent intent = new Intent(context, OrderMapActivity.class);
        // The Long ids go in as Serializable extras, so a null locationId survives the trip. They
        // are read back with getSerializableExtra, because getLongExtra would turn null into 0.
        intent.putExtra(ARG_LOCATION_ID, locationId);
        intent.putExtra(ARG_ASSIGNMENT_ID, assignmentId);
        // targetType must not be null. It is read back with valueOf, so toString must give the
        // constant's name.
        intent.putExtra(ARG_TARGET_TYPE, targetType.toString());
        intent.putExtra(ARG_ORDER_ID, orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            EditTargetFragment fragment = EditTargetFragment.newInstance(
                    (Long) intent.getSerializableExtra(ARG_LOCATION_ID),
                    (Long) intent.getSerializableExtra(ARG_ASSIGNMENT_ID),
                    TargetType.valueOf(intent.getStringExtra(ARG_TARGET_TYPE)),
                    (Long) intent.getSerializableExtra(ARG_ORDER_ID));
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, fragment)
                    .commit();
        }
    }
}

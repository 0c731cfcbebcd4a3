/*
 * Edits the location used by one target, of a given target type, within an assignment, and saves
 * it. newInstance packs the ids and the type into arguments; onCreate unpacks them and starts
 * loading the assignment on the disk executor into a volatile field. The save action runs
 * SaveTargetTask. Its onPreExecute copies the fragment's state and reads the form into a location
 * on the main thread. doInBackground persists the location if it changed, then creates or updates
 * the target and stores it in the data store and local database. onPostExecute finishes the
 * activity. The members application, location, read and isPristine are inherited.
 */
package de.belsara.common_libs.fragments;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.Assignment;
import de.belsara.common_libs.models.Location;
import de.belsara.common_libs.models.Target;
import de.belsara.common_libs.models.enums.TargetType;

import java.lang.ref.WeakReference;

public class EditTargetFragment extends LocationEditFragmentBase {

    private static final String TAG = "EditTargetFragment";
    private static final String ARG_ASSIGNMENT_ID = "ARG_ASSIGNMENT_ID";
    private static final String ARG_ORDER_ID = "ARG_ORDER_ID";
    private static final String ARG_TARGET_TYPE = "ARG_TARGET_TYPE";

    private TargetType targetType;
    private Long assignmentId;
    private Long orderId;
    /**
     * Volatile because it is written on the disk executor by loadAssignment and read or written on
     * the task's background thread.
     */
    private volatile Assignment assignment;

    /**
     * Factory method for the arguments
     *
     * @param locationId   locationId
     * @param assignmentId assignmentId
     * @return fragment instance
     */
    public static EditTargetFragment newInstance(Long locationId, Long assignmentId, TargetType targetType, Long orderId) {
        EditTargetFragment fragment = new EditTargetFragment();
        Bundle args = new Bundle();
        // The location id is omitted when null.
        if (locationId != null)
            args.putLong("location_id", locationId);
        // putLong takes a primitive, so assignmentId and orderId must be non-null here.
        args.putLong(ARG_ASSIGNMENT_ID, assignmentId);
        args.putLong(ARG_ORDER_ID, orderId);
        // Stored via toString and read back with valueOf, which round-trips as long as toString
        // returns the constant name, the enum default.
        args.putString(ARG_TARGET_TYPE, targetType.toString());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        Bundle args = getArguments();
        if (args != null) {
            // Missing keys read as 0.
            orderId = args.getLong(ARG_ORDER_ID, 0);
            assignmentId = args.getLong(ARG_ASSIGNMENT_ID, 0);
            // valueOf throws if the stored type string is missing or not a constant name.
            targetType = TargetType.valueOf(args.getString(ARG_TARGET_TYPE));
        } else throw new IllegalArgumentException("no locationId");

        // Loading may not finish before the user saves; doInBackground loads the assignment itself
        // in that case.
        loadAssignment();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_edit_target, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_edit_save) {
            saveTarget();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void saveTarget() {
        new SaveTargetTask(this).execute();
    }

    private void loadAssignment() {
        application.getAppExecutors().diskIO().execute(() -> {
            assignment = application.getDatabase().assignmentModel().find(assignmentId);
        });
    }

    private static class SaveTargetTask extends AsyncTask<Void, Void, Void> {
        /**
         * The weak reference lets a finished fragment be collected while the task runs; each step
         * checks for null and stops quietly.
         */
        WeakReference<EditTargetFragment> fragmentReference;
        Long orderId;
        TargetType targetType;
        Long assignmentId;
        Location location;

        public SaveTargetTask(EditTargetFragment fragment) {
            this.fragmentReference = new WeakReference<>(fragment);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            EditTargetFragment fragment = fragmentReference.get();
            if (fragment == null)
                return;

            orderId = fragment.orderId;
            targetType = fragment.targetType;
            assignmentId = fragment.assignmentId;
            location = fragment.location;
            if (location == null)
                location = new Location();
            // Starts from the fragment's existing location, or a new one if there is none, and
            // fills it from the form.
            location = fragment.read(location);
        }

        @Override
        protected Void doInBackground(Void... params) {
            EditTargetFragment fragment = fragmentReference.get();
            if (fragment == null)
                return null;
            if (fragment.getActivity() == null)
                return null;
            if (location == null)
                return null;

            if (fragment.assignment == null)
                fragment.assignment = fragment.application.getDatabase().assignmentModel().find(assignmentId);
            // Looks up the assignment's target with this type's name; null means the assignment
            // has no such target yet.
            Target target = fragment.assignment.getTarget(targetType.toString());

            // The location is persisted only when the form was changed. If the data store returns
            // a different id, that id replaces the local one before the row is written to the
            // database.
            if (!fragment.isPristine()) {
                final Long locationId = fragment.application.getDataStore().persistModel(orderId, location, Location.class, location.getId());
                if (locationId != null && !locationId.equals(location.getId()))
                    location.setId(locationId);

                fragment.application.getDatabase().locationModel().insertOrReplace(location);
            }

            // A missing target is created with the type, added to the assignment, and the
            // assignment saved.
            if (target == null) {
                target = new Target();
                target.setType(targetType.toString());
                fragment.assignment.getTargets().add(target);
                fragment.application.getDatabase().assignmentModel().insertOrReplace(fragment.assignment);
            }
            target.setLocationId(location.getId());

            fragment.application.getDatabase().assignmentModel().insertOrReplace(fragment.assignment);

            // The target is persisted after its location id is set. If this returns a new id, the
            // assignment is written again so the stored target carries that id.
            final Long targetId = fragment.application.getDataStore().persistModel(orderId, target, Target.class, target.getId());
            if (targetId != null && !targetId.equals(target.getId())) {
                target.setId(targetId);
                fragment.application.getDatabase().assignmentModel().insertOrReplace(fragment.assignment);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            EditTargetFragment fragment = fragmentReference.get();
            if (fragment != null) {
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    // Closes the editing screen once saving is done, including when doInBackground
                    // returned early.
                    activity.finish();
                }
            }
            super.onPostExecute(aVoid);
        }
    }
}

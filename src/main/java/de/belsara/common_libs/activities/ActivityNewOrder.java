/*
 * Hosts the new-order flow by swapping one of four step fragments into R.id.container. onCreate
 * shows OVERVIEW without a back-stack entry. Later navigateTo calls add one by default, so Back
 * returns to the previous step. When backpressedBlocked is set, leaving needs two Back presses
 * within two seconds.
 */
package de.belsara.common_libs.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import de.belsara.common_libs.fragments.neworder.FragmentNewOrderBranch;
import de.belsara.common_libs.fragments.neworder.FragmentNewOrderContractor;
import de.belsara.common_libs.fragments.neworder.FragmentNewOrderOverview;
import de.belsara.common_libs.fragments.neworder.FragmentNewOrderWorkflow;
import de.belsara.common_libs.libs.R;

public class ActivityNewOrder extends AppCompatActivity {

    private static final String TAG = "ActivityNewOrder";

    /**
     * Milliseconds, compared against System.currentTimeMillis.
     */
    private static final int BACK_PRESS_TIME_INTERVAL = 2000;

    public static void start(Context context) {
        Intent intent = new Intent(context, ActivityNewOrder.class);
        context.startActivity(intent);
    }

    /**
     * Time of the last Back press that only showed the warning toast; starting at 0 guarantees the
     * first blocked press shows the toast.
     */
    private long backPressed;

    /**
     * Public so the step fragments can switch the double-press guard on and off.
     */
    public boolean backpressedBlocked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_order);
        setSupportActionBar(findViewById(R.id.toolbar));
        // No back-stack entry for the first screen, so Back from it leaves the activity instead of
        // showing an empty container.
        navigateTo(ActivityNewOrderDestination.OVERVIEW, false);
    }

    @Override
    public void onBackPressed() {
        if (!backpressedBlocked)
            super.onBackPressed();
        else {
            // The second press must land within 2000 ms of the first. A first press at 10 000 ms
            // is recorded; a second at 11 500 ms satisfies 10 000 + 2000 > 11 500 and goes back,
            // while one at 12 500 ms only shows the toast again and restarts the window.
            if (backPressed + BACK_PRESS_TIME_INTERVAL > System.currentTimeMillis()) {
                super.onBackPressed();
            }
            else {
                Toast.makeText(getBaseContext(), "Nochmal zurück drücken um Auftragserstellung abzubrechen", Toast.LENGTH_SHORT).show();
                backPressed = System.currentTimeMillis();
            }
        }
    }

    public void navigateTo(ActivityNewOrderDestination destination) {
        navigateTo(destination, true);
    }

    public void navigateTo(ActivityNewOrderDestination destination, boolean addToBackStack) {
        // navigate to destination
        Fragment destinationFragment;
        switch (destination) {
            case OVERVIEW: destinationFragment= new FragmentNewOrderOverview(); break;
            case CONTRACTOR: destinationFragment = new FragmentNewOrderContractor(); break;
            case WORKFLOW: destinationFragment= new FragmentNewOrderWorkflow(); break;
            case BRANCH: destinationFragment = new FragmentNewOrderBranch(); break;
            // Not reached for the four current enum values.
            default: destinationFragment = null;
        }

        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (addToBackStack)
            fragmentTransaction.addToBackStack(null);
        // replace removes whichever step fragment is in the container; with the back-stack entry
        // added above, Back reverses the replacement.
        fragmentTransaction.replace(R.id.container, destinationFragment);
        fragmentTransaction.commit();
    }


    public enum ActivityNewOrderDestination {
        OVERVIEW,
        CONTRACTOR,
        WORKFLOW,
        BRANCH
    }

}

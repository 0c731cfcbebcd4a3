package de.belsara.common_libs.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import de.belsara.common_libs.fragments.FragmentFiles;
import de.belsara.common_libs.libs.R;

/**
 * Shows the files of one order, e.g. when the upload notification is tapped. The order comes in
 * the extra "order_id".
 */
public class OrderFilesActivity extends AppCompatActivity {

    public static final String EXTRA_ORDER_ID = "order_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_files);
        // After a recreation the fragment manager restores the fragment itself. A missing extra
        // reads as order id 0. Files are always read-only on this screen.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, FragmentFiles.showForOrder(getIntent().getLongExtra(EXTRA_ORDER_ID, 0L), false))
                    .commit();
        }
    }
}

/*
 * A position form with price, quantity and description fields, a VAT spinner and a business-case
 * spinner. It only inflates and wires these widgets; nothing here fills or reads their values. The
 * VAT spinner starts with an empty adapter, and the business cases come from a string array
 * resource.
 */
package de.belsara.common_libs.cod;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.cod.Vat;

import java.util.ArrayList;
import java.util.List;

public class CODPositionView extends LinearLayout {
    private EditText priceView;
    private EditText quantityView;
    private EditText descView;
    private Spinner vatSpinner;
    private VatAdapter vatAdapter;
    private Spinner businessCaseSpinner;


    public CODPositionView(@NonNull Context context) {
        this(context, null);
    }

    public CODPositionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CODPositionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every constructor chains here, so initLayout runs once, right after the LinearLayout is set
     * up.
     */
    public CODPositionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout();
    }

    private void initLayout() {
        // Attaches the inflated children to this view, so the lookups below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_cod_position, this, true);
        this.priceView = findViewById(R.id.price_view);
        this.quantityView = findViewById(R.id.quantity_view);
        this.descView = findViewById(R.id.description_view);
        this.vatSpinner = findViewById(R.id.vat_spinner);
        // The adapter starts empty and this class offers no setter, so the spinner has no entries
        // unless the adapter is filled elsewhere.
        this.vatAdapter = new VatAdapter(getContext());
        this.vatSpinner.setAdapter(this.vatAdapter);

        // Each string from the array resource is shown in the platform's text1 view. No separate
        // drop-down resource is set, so ArrayAdapter uses the same item layout for the drop-down.
        ArrayAdapter<String> arrayAdapterBusinessCase = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_spinner_item, android.R.id.text1,
                getContext().getResources().getStringArray(R.array.cod_business_cases));
        this.businessCaseSpinner = findViewById(R.id.business_case_spinner);
        this.businessCaseSpinner.setAdapter(arrayAdapterBusinessCase);
    }

    /**
     * Spinner adapter that shows each VAT's description and percentage in one row.
     */
    public static class VatAdapter extends BaseAdapter {
        private final List<Vat> items;
        private final Context context;

        public VatAdapter(Context context) {
            this.items = new ArrayList<>();
            this.context = context;
        }

        /**
         * Keeps the caller's list itself, so setItems later clears and refills that same list.
         */
        public VatAdapter(List<Vat> entries, Context context) {
            this.items = entries;
            this.context = context;
        }

        /**
         * Swaps the contents in place and notifies the spinner. A null argument makes addAll
         * throw.
         */
        public void setItems(List<Vat> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Vat getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the VAT's export id, not the row index.
            return items.get(position).vat_definition_export_id;
        }

        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            Vat item = getItem(position);
            // Inflates against the parent for layout parameters but does not attach, because the
            // adapter view adds the returned row itself.
            if (null == convertView) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.list_item_vat,
                        parent, false);
            }
            ((TextView) convertView.findViewById(R.id.description)).setText(item.description);
            ((TextView) convertView.findViewById(R.id.percentage)).setText(item.percentage + "%");
            // A recycled row is returned with both texts rewritten, so it never shows the previous
            // VAT.
            return convertView;
        }
    }
}

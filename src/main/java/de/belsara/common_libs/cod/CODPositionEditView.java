/*
 * An edit form for a single Position. After inflating, it builds an inner holder that reuses
 * CODTransactionView.AbstractPositionViewHolder with EditText fields and adds a VAT spinner and a
 * business-case spinner. setVatList fills the spinner's adapter and keeps the same list for
 * lookups. setPosition binds the fields and then selects the matching VAT row. Call setVatList
 * before setPosition, because the spinner selection searches that list.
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
import de.belsara.common_libs.models.cod.Position;
import de.belsara.common_libs.models.cod.Vat;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CODPositionEditView extends LinearLayout {
    private static final String TAG = "CODPositionDialog";
    private Position position;
    private PositionEditViewHolder viewHolder;

    private List<Vat> vatList;


    public CODPositionEditView(@NonNull Context context) {
        this(context, null);
    }

    public CODPositionEditView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CODPositionEditView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CODPositionEditView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout();
    }

    private void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_cod_position_edit, this, true);
        // The holder must be created after inflation, because its constructor looks up the
        // inflated children.
        viewHolder = new PositionEditViewHolder(this);
    }

    public Position getPosition() {
        return this.position;
    }

    /**
     * The position must not be null, because bind reads its fields directly.
     */
    public void setPosition(Position position) {
        this.position = position;
        viewHolder.bind(position);
    }

    public void setVatList(List<Vat> vatList) {
        this.vatList = vatList;
        // The adapter copies the entries into its own list, while vatList keeps the caller's
        // reference for VAT lookups. Both must describe the same order for spinner indexes to line
        // up.
        viewHolder.vatAdapter.setItems(vatList);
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
         * This constructor uses the caller's list directly, so a later setItems clears and refills
         * that same list. A list that cannot be changed would make setItems throw.
         */
        public VatAdapter(List<Vat> entries, Context context) {
            this.items = entries;
            this.context = context;
        }

        /**
         * Replaces the contents rather than the reference, then notifies so the spinner redraws.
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
            // The row id is the VAT's export id rather than its row index, so each id stays tied
            // to its VAT entry.
            return items.get(position).vat_definition_export_id;
        }

        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            Vat item = getItem(position);
            // A recycled row is reused, and a new one is inflated only when none is offered.
            if (null == convertView) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.list_item_vat,
                        parent, false);
            }
            ((TextView) convertView.findViewById(R.id.description)).setText(item.description);
            ((TextView) convertView.findViewById(R.id.percentage)).setText(item.percentage + "%");
            // Each row, new or recycled, has both texts rewritten above, so no stale values
            // remain.
            return convertView;
        }
    }

    /**
     * Binds the shared position fields through the base holder and adds VAT spinner selection.
     */
    private class PositionEditViewHolder extends CODTransactionView.AbstractPositionViewHolder<EditText> {
        private VatAdapter vatAdapter;
        private Spinner vatSpinner;
        private Spinner businessCaseSpinner;

        /**
         * As an inner class, its findViewById and getContext calls resolve on the enclosing
         * CODPositionEditView. The business-case entries come from a string array resource and are
         * fixed at construction.
         */
        public PositionEditViewHolder(View itemView) {
            super(itemView);
            this.vatSpinner = findViewById(R.id.vat_spinner);
            this.vatAdapter = new VatAdapter(getContext());
            this.vatSpinner.setAdapter(this.vatAdapter);

            ArrayAdapter<String> arrayAdapterBusinessCase = new ArrayAdapter<>(getContext(),
                    android.R.layout.simple_spinner_item, android.R.id.text1,
                    getContext().getResources().getStringArray(R.array.cod_business_cases));
            this.businessCaseSpinner = findViewById(R.id.business_case_spinner);
            this.businessCaseSpinner.setAdapter(arrayAdapterBusinessCase);
        }

        @Override
        protected Vat getVat(Integer vatId) {
            if (CODPositionEditView.this.vatList != null) {
                for (Vat vat : CODPositionEditView.this.vatList) {
                    if (Objects.equals(vatId, vat.vat_definition_export_id)) {
                        return vat;
                    }
                }
            }
            return null;
        }

        /**
         * Returns the row index of the VAT with the given id, or null. For example, with a list of
         * ids 7 and 19 and vatId 19, it returns 1, which is also the spinner row because the
         * adapter holds a copy in the same order.
         */
        protected Integer getVatIdx(Integer vatId) {
            if (CODPositionEditView.this.vatList != null) {
                int size = CODPositionEditView.this.vatList.size();
                for (int i = 0; i < size; i++) {
                    if (Objects.equals(vatId, CODPositionEditView.this.vatList.get(i).vat_definition_export_id)) {
                        return i;
                    }
                }
            }
            return null;
        }

        @Override
        public void bind(Position data) {
            super.bind(data);
            Integer vatIdx = getVatIdx(data.vatId);
            if (vatIdx != null) {
                this.vatSpinner.setSelection(vatIdx);
            }
        }

        public Position getData() {
            return null;
        }
    }
}

/*
 * Shows a whole transaction: a header, a ListView of its positions, and an embedded edit view for
 * adding a position. setTransaction rebinds the header and refreshes the list. The adapter reads
 * the transaction field on demand and keeps no copy. VAT definitions are used to label each row's
 * VAT and are passed to the edit view's spinner. This file also defines the generic position
 * holder that both the list rows and CODPositionEditView use.
 */
package de.belsara.common_libs.cod;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.cod.Position;
import de.belsara.common_libs.models.cod.Transaction;
import de.belsara.common_libs.models.cod.Vat;

import java.util.List;
import java.util.Objects;

public class CODTransactionView extends LinearLayout {

    private Transaction transaction;
    private List<Vat> vatDefinitions;
    private CODTransactionHeaderView transactionHeaderView;
    private PositionAdapter positionAdapter;
    private ListView positionsView;
    private CODPositionEditView codPositionEditView;
    private Button addButton;

    public CODTransactionView(@NonNull Context context) {
        this(context, null);
    }

    public CODTransactionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CODTransactionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CODTransactionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout();
    }

    private void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_cod_transaction, this, true);
        this.transactionHeaderView = findViewById(R.id.trans_header);
        this.positionsView = findViewById(R.id.pos_view);
        // The adapter is attached before any transaction exists; getCount returns 0 until one is
        // set.
        this.positionAdapter = new PositionAdapter();
        this.positionsView.setAdapter(this.positionAdapter);
        this.codPositionEditView = findViewById(R.id.cod_pos_edit);
        this.addButton = findViewById(R.id.btn_add_pos);
        // Each press of the add button opens the edit view with a new, empty position.
        this.addButton.setOnClickListener(view -> addPosition());
    }

    public Transaction getTransaction() {
        return transaction;
    }

    /**
     * The transaction must not be null, because the header's bind reads its fields directly.
     */
    public void setTransaction(Transaction transaction) {
        this.transaction = transaction;
        bindTransaction(transaction);
    }

    private void bindTransaction(Transaction transaction) {
        this.transactionHeaderView.setTransaction(transaction);
        // Because the adapter reads the transaction field directly, this notify is enough to make
        // the list ask again for counts and rows from the new transaction.
        this.positionAdapter.notifyDataSetChanged();
    }

    /**
     * Refreshes the visible rows so their VAT labels resolve against the new list. The list must
     * not be null, because the edit view's adapter copies it with addAll.
     */
    public void setVatDefinitions(List<Vat> vatDefinitions) {
        this.vatDefinitions = vatDefinitions;
        if (this.positionAdapter != null) {
            this.positionAdapter.notifyDataSetChanged();
        }
        this.codPositionEditView.setVatList(vatDefinitions);
    }

    /**
     * Each call replaces whatever position was in the edit view with a new one. Nothing here hides
     * the edit view again.
     */
    private void addPosition() {
        this.codPositionEditView.setVisibility(VISIBLE);
        Position newPos = new Position();
        this.codPositionEditView.setPosition(newPos);
    }

    /**
     * Returns null for a missing or empty list, and otherwise the first VAT whose export id equals
     * id.
     */
    private Vat getVatDefinition(Integer id) {
        if (this.vatDefinitions == null || vatDefinitions.isEmpty()) {
            return null;
        }
        for (Vat v : vatDefinitions) {
            if (Objects.equals(v.vat_definition_export_id, id)) {
                return v;
            }
        }
        return null;
    }

    /**
     * Base holder that finds six views by fixed ids. Any of them may be missing, because setText
     * skips null views. The type parameter lets the edit form use EditText while list rows use
     * TextView. Although it extends RecyclerView.ViewHolder, the holders here are stored in
     * ListView row tags.
     */
    public abstract static class AbstractPositionViewHolder<V extends TextView> extends RecyclerView.ViewHolder {
        private final V amountView;
        private final V quantityView;
        private final V vatView;
        private final V historicVatRateView;
        private final V descriptionView;
        private final V businessCaseView;


        public AbstractPositionViewHolder(View itemView) {
            super(itemView);
            this.amountView = itemView.findViewById(R.id.amount);
            this.quantityView = itemView.findViewById(R.id.quantity);
            this.vatView = itemView.findViewById(R.id.vat);
            this.historicVatRateView = itemView.findViewById(R.id.historic_vat_rate);
            this.descriptionView = itemView.findViewById(R.id.description);
            this.businessCaseView = itemView.findViewById(R.id.business_case);
        }

        /**
         * The position must not be null.
         */
        public void bind(Position data) {
            setText(this.amountView, data.amount);
            setText(this.quantityView, data.quantity);
            Vat vat = getVat(data.vatId);
            if (vat != null) {
                // A resolved VAT shows its description with the percentage in parentheses, so
                // "Standard" at 19 reads "Standard(19)". Without a match, the raw id is shown, and
                // a null id becomes "null" through Objects.toString.
                setText(this.vatView, vat.description + "(" + vat.percentage + ")");
            } else {
                setText(this.vatView, Objects.toString(data.vatId));
            }
            setText(this.historicVatRateView, data.historicVatRate);
            setText(this.descriptionView, data.description);
            setText(this.businessCaseView, data.businessCase);
        }

        protected void setText(TextView textView, Object value) {
            // A null value shows as empty text rather than "null".
            String text = value != null ? value.toString() : "";
            if (textView != null) {
                textView.setText(text);
            }
        }

        /**
         * Subclasses supply the lookup, and returning null makes bind fall back to the raw id.
         */
        protected abstract Vat getVat(Integer vatId);
    }

    /**
     * Row holder that resolves VAT ids against the outer view's definitions.
     */
    public class PositionViewHolder extends AbstractPositionViewHolder<TextView> {

        public PositionViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected Vat getVat(Integer vatId) {
            return getVatDefinition(vatId);
        }
    }


    public class PositionAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Returns 0 while no transaction is set, so the list stays empty instead of reading a
            // missing transaction.
            if (transaction != null && !transaction.positions.isEmpty()) {
                return transaction.positions.size();
            }
            return 0;
        }

        @Override
        public Position getItem(int position) {
            return transaction.positions.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the row index, so it does not stay tied to a position when the list
            // changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Position item = getItem(position);
            if (null == convertView) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_cod_pos,
                        parent, false);
            }
            // The holder is cached in the row's tag. New rows get one, and recycled rows reuse
            // theirs. The cast assumes nothing else sets that tag.
            PositionViewHolder holder = (PositionViewHolder) convertView.getTag();
            if (null == holder) {
                holder = new PositionViewHolder(convertView);
                convertView.setTag(holder);
            }
            holder.bind(item);
            return convertView;
        }
    }
}

/*
 * A wrapper view that holds a CODTransactionView and forwards a transaction and the VAT
 * definitions to it. A null transaction hides the inner view, and any other transaction shows it
 * and binds it. The VAT list is kept in a field and passed on whenever the inner view exists.
 */
package de.belsara.common_libs.cod;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.cod.Transaction;
import de.belsara.common_libs.models.cod.Vat;

import java.util.List;

public class CODPaymentView extends LinearLayout {

    private static final String TAG = "CODPaymentView";
    private Transaction transaction;
    private CODTransactionView transactionView;
    private List<Vat> vatDefinitions;

    public CODPaymentView(@NonNull Context context) {
        this(context, null);
    }

    public CODPaymentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CODPaymentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CODPaymentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout();
    }

    private void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_cod_payment, this, true);
        this.transactionView = findViewById(R.id.trans_view);
        if (vatDefinitions != null) {
            this.transactionView.setVatDefinitions(this.vatDefinitions);
        }
    }

    public Transaction getTransaction() {
        return transaction;
    }

    /**
     * A null transaction is never passed to the inner view; it only hides it. That inner view's
     * header cannot bind null.
     */
    public void setTransaction(Transaction transaction) {
        this.transaction = transaction;
        // Logs the transaction through its toString, including when it is null.
        Log.i(TAG, "Transaction: " + transaction);
        if (this.transaction == null) {
            this.transactionView.setVisibility(GONE);
        } else {
            this.transactionView.setVisibility(VISIBLE);
            this.transactionView.setTransaction(transaction);
        }
    }

    /**
     * The list is stored first and then forwarded. The inner edit view's adapter copies it with
     * addAll, so it must not be null.
     */
    public void setVatDefinitions(List<Vat> vatDefinitions) {
        this.vatDefinitions = vatDefinitions;
        if (this.transactionView != null) {
            this.transactionView.setVatDefinitions(this.vatDefinitions);
        }
    }
}

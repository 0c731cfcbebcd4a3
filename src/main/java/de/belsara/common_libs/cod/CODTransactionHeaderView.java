/*
 * A read-only header for a transaction. It shows the state as a German label, the total, pending
 * and paid amounts, and the created, updated and finished times. setTransaction stores the
 * transaction and binds it immediately.
 */
package de.belsara.common_libs.cod;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.cod.Transaction;
import de.belsara.common_libs.util.Formatters;

import java.util.Date;

public class CODTransactionHeaderView extends LinearLayout {
    private Transaction transaction;
    private TextView stateView;
    private TextView totalAmountView;
    private TextView paidAmountView;
    private TextView pendingAmountView;
    private TextView createdAtView;
    private TextView updatedAtView;
    private TextView finishedAtView;

    public CODTransactionHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public CODTransactionHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CODTransactionHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CODTransactionHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout();
    }

    private void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_cod_transaction_header, this, true);
        stateView = findViewById(R.id.state_view);
        totalAmountView = findViewById(R.id.total_amount_view);
        paidAmountView = findViewById(R.id.paid_amount_view);
        pendingAmountView = findViewById(R.id.pending_amount_view);
        createdAtView = findViewById(R.id.created_at);
        updatedAtView = findViewById(R.id.updated_at);
        finishedAtView = findViewById(R.id.finished_at);
    }

    public Transaction getTransaction() {
        return transaction;
    }

    /**
     * The transaction must not be null, because binding reads its fields directly.
     */
    public void setTransaction(Transaction transaction) {
        this.transaction = transaction;
        bindTransaction(transaction);
    }

    private void bindTransaction(Transaction transaction) {
        String stateStr;
        // Maps state codes to German labels; for example, "PAID" shows "Bezahlt". Any code not
        // listed falls to the default "Offen", so it looks the same as OPEN. A null state makes
        // the switch on a String throw a NullPointerException.
        switch (transaction.state) {
            case "OPEN":
                stateStr = "Offen";
                break;
            case "PENDINGCLOSE":
                stateStr = "Warte auf Schließen";
                break;
            case "CLOSED":
                stateStr = "Geschlossen";
                break;
            case "PAID":
                stateStr = "Bezahlt";
                break;
            case "PENDINGABORT":
                stateStr = "Warte auf Abbruch";
                break;
            case "ABORTED":
                stateStr = "Abgebrochen";
                break;
            case "PENDING":
                stateStr = "Warten";
                break;
            default:
                stateStr = "Offen";
                break;
        }
        stateView.setText(stateStr);
        // Amounts are added by plain string conversion, so they appear without currency or
        // rounding.
        totalAmountView.setText("Gesamt: " + transaction.totalAmount);
        pendingAmountView.setText("Offen: " + transaction.pendingAmount);
        paidAmountView.setText("Bezahlt: " + transaction.paidAmount);
        createdAtView.setText("Erzeugt: " + formatDate(transaction.created_at));
        updatedAtView.setText("Aktualisiert: " + formatDate(transaction.updated_at));
        finishedAtView.setText("Beendet: " + formatDate(transaction.finished_at));
    }

    /**
     * A missing date shows "-". Other dates use a day, abbreviated month, year and 24-hour time
     * pattern.
     */
    private String formatDate(Date date) {
        if (date == null) {
            return "-";
        }
        return Formatters.format(date, "dd. MMM, yyyy HH:mm");
    }
}

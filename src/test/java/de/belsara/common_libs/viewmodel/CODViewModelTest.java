/*
 * Points the app's server preferences at a CODStub seeded with two VAT rates and one cash user,
 * and authenticates through CODViewModel. It then creates a transaction with one position at each
 * rate and checks the total it gets back and the VAT rate stored on a position.
 */
package de.belsara.common_libs.viewmodel;

import static de.belsara.cargo.dispoapp.LoggedInApp.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.lifecycle.LiveData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.api.Backend;
import de.belsara.common_libs.api.Resource;
import de.belsara.common_libs.models.cod.Position;
import de.belsara.common_libs.models.cod.Transaction;
import de.belsara.stubs.cod.CODStub;

@RunWith(RobolectricTestRunner.class)
public class CODViewModelTest {

    /**
     * Adds an empty observer that is never removed, so the LiveData stays active. It then polls
     * with waitFor and returns the first non-null value.
     */
    private static <T> T await(LiveData<T> data) throws InterruptedException {
        data.observeForever(value -> { });
        waitFor(() -> data.getValue() != null);
        return data.getValue();
    }

    /**
     * Quantity and amount are decimal strings. vatId must match an id registered with addVat on
     * the stub.
     */
    private static Position position(String quantity, String amount, int vatId) {
        Position p = new Position();
        p.description = "Position " + vatId;
        p.quantity = quantity;
        p.amount = amount;
        p.vatId = vatId;
        return p;
    }

    @Test
    public void aTransactionOfTwoRatesGetsItsTotal() throws Exception {
        CargoApplication app = (CargoApplication) RuntimeEnvironment.getApplication();
        try (CODStub cod = CODStub.start().addVat(1, "Normal", 19).addVat(2, "Ermäßigt", 7).addUser("kasse1", "geheim", "Kasse Eins")) {
            // commit writes synchronously, so the stub URL is stored before the CODViewModel below
            // is created.
            app.getSharedPreferences(Backend.SERVER_PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString("cod_api_url", cod.url()).commit();
            CODViewModel model = new CODViewModel(app);
            assertEquals(Resource.Status.SUCCESS, await(model.authenticate("kasse1", "geheim")).status);

            Transaction tx = await(model.createTransaction(Arrays.asList(position("2", "10.00", 1), position("1", "10.00", 2)))).data;

            // 2 x 10.00 + 19 % = 23.80, 1 x 10.00 + 7 % = 10.70
            assertEquals("34.50", tx.totalAmount);
            // Index 1 is the position with vatId 2, which the stub registered at 7 %.
            assertEquals("7", tx.positions.get(1).historicVatRate);
        }
    }
}

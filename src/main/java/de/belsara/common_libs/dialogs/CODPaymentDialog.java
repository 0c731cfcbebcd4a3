/*
 * Shows a full-screen cash-on-delivery payment dialog for one order, whose id is passed through
 * create. It shares activity-scoped CODViewModel and MainViewModel instances. The login view is
 * always shown, and the payment view only while the API reports an authenticated session. Once
 * authenticated, either already or after a successful login, it observes the user, the VAT
 * definitions and the current order. When the order arrives, a transaction code with the prefix
 * "COD:" on its first assignment's result container is fetched and shown in the payment view.
 */
package de.belsara.common_libs.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.api.Resource;
import de.belsara.common_libs.cod.CODAuthView;
import de.belsara.common_libs.cod.CODPaymentView;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.Assignment;
import de.belsara.common_libs.models.cod.Position;
import de.belsara.common_libs.models.cod.Transaction;
import de.belsara.common_libs.models.cod.User;
import de.belsara.common_libs.models.container.OrderComplete;
import de.belsara.common_libs.models.container.ResultContainer;
import de.belsara.common_libs.util.StringUtil;
import de.belsara.common_libs.viewmodel.CODViewModel;
import de.belsara.common_libs.viewmodel.MainViewModel;

import java.util.List;

public class CODPaymentDialog extends DialogFragment {

  private static final String TAG = "CODPaymentFragment";
  private static final String ARG_ORDER_ID = "order_id";

  private CODViewModel viewModel;

  private MainViewModel mainViewModel;
  private CODAuthView authView;
  private CODPaymentView paymentView;

  private Long orderId;
  private OrderComplete order;

  /**
   * The id goes into the arguments bundle, which is where onCreate reads it; orderId must be
   * non-null because putLong unboxes it.
   */
  public static CODPaymentDialog create(Long orderId) {
    Bundle args = new Bundle();
    args.putLong(ARG_ORDER_ID, orderId);
    CODPaymentDialog dialog = new CODPaymentDialog();
    dialog.setArguments(args);
    return dialog;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(STYLE_NORMAL, R.style.AppTheme_NoActionBar);
    // Both view models are scoped to the activity, so this dialog sees the same instances as other
    // fragments of that activity.
    viewModel = new ViewModelProvider(getActivity()).get(CODViewModel.class);
    mainViewModel = new ViewModelProvider(getActivity()).get(MainViewModel.class);

    Bundle arguments = getArguments();
    // Without the argument, onCreate throws, so instances must be built through create.
    if (arguments != null && arguments.containsKey(ARG_ORDER_ID)) {
      this.orderId = arguments.getLong(ARG_ORDER_ID);
    } else {
      throw new RuntimeException("AuftragsId nicht \u00fcbergeben");
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.dialog_cod_payment, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    Toolbar toolbar = view.findViewById(R.id.toolbar);
    toolbar.setNavigationIcon(R.drawable.ic_clear_24px);
    toolbar.setNavigationOnClickListener(v -> dismiss());
    toolbar.setTitle(R.string.cod_payment);

    paymentView = view.findViewById(R.id.payment_view);

    authView = view.findViewById(R.id.auth_view);
    // The auth view reports a flag together with the credentials: true requests a login with the
    // username and password, false requests a logout.
    authView.setOnLoginLogout((v, in, username, password) -> {
      if (in) {
        doLogin(username, password);
      } else {
        doLogout();
      }
    });

    // A session that is already authenticated skips the login step and starts loading data right
    // away.
    boolean authenticated = viewModel.api.isAuthenticated();
    updateView(authenticated);
    if (authenticated) {
      initData();
    }
  }

  /**
   * Starts three independent observations, each bound to the view lifecycle, so their results may
   * arrive in any order.
   */
  private void initData() {
    loadUser();
    loadVat();
    loadOrder();
  }

  private void updateView(boolean loggedIn) {
    authView.setAuthenticated(loggedIn);
    paymentView.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
  }

  private void doLogout() {
    viewModel.api.logout();
    updateView(false);
  }

  private void loadOrder() {
    LiveData<OrderComplete> orderLiveData = mainViewModel.getCurrentOrder();
    // Each new emission of the current order replaces the cached order and rebinds the
    // transaction.
    orderLiveData.observe(getViewLifecycleOwner(), ord -> {
      this.order = ord;
      bindTransaction();
    });
  }

  private void loadVat() {
    viewModel.getVatDefinitions().observe(getViewLifecycleOwner(), r -> {
      Context context = getContext();
      // A result that arrives after the fragment has lost its context is ignored.
      if (context == null)
        return;
      // Statuses other than SUCCESS and ERROR are ignored.
      switch (r.status) {
        case SUCCESS:
          paymentView.setVatDefinitions(r.data);
          break;
        case ERROR:
          Toast.makeText(context, "Fehler beim Laden der Vat Definitionen: " + r.message, Toast.LENGTH_LONG).show();
          break;
      }
    });
  }

  private void doLogin(String username, String password) {
    // Each login attempt registers a new observer. On success, the payment view is shown and the
    // three data loads start; on error, the server message is shown in a toast.
    viewModel.authenticate(username, password).observe(getViewLifecycleOwner(), r -> {
      Context context = getContext();
      switch (r.status) {
        case SUCCESS:
          if (context != null) {
            updateView(true);
            initData();
          }
          break;
        case ERROR:
          if (context != null) {
            Toast.makeText(context, "Fehler: " + r.message, Toast.LENGTH_LONG).show();
          }
          break;
      }
    });
  }

  /**
   * Writes the result container into the first assignment, then stores that assignment in the
   * local database and in the data store under orderId, on the network executor.
   */
  private void storeResultContainer(ResultContainer resultContainer) {
    Assignment assignment = order.assignment.get(0);
    assignment.setResultContainer(resultContainer);
    CargoApplication app = (CargoApplication) getContext().getApplicationContext();
    app.getAppExecutors().networkIO().execute(() -> {
      app.getDatabase().assignmentModel().insert(assignment);
      app.getDataStore().persistModel(orderId, assignment, Assignment.class, assignment.getId());
    });
  }

  /**
   * Returns null, after showing a toast, when the order or its assignments are missing. Otherwise
   * the position takes its amount from the first assignment's result container price, a quantity
   * of "1.00", VAT id 1, and the order's work order number as business case.
   */
  private Position createDefaultPosition() {
    if (order == null || order.assignment == null || order.assignment.isEmpty()) {
      Toast.makeText(getContext(), "Auftragsdaten konnten nicht geladen werden!", Toast.LENGTH_LONG).show();
      return null;
    }
    ResultContainer r = order.assignment.get(0).getResultContainer();
    Position p = new Position();
    p.amount = StringUtil.getDoublePrintValue(r.getPrice(), 2);
    p.description = "Pauschale Bergung und Abschleppen";
    p.quantity = "1.00";
    p.businessCase = order.order.getWorkorderNumber();
    p.vatId = 1;
    return p;
  }

  private void loadUser() {
    LiveData<Resource<User>> liveData = viewModel.getUser();
    liveData.observe(getViewLifecycleOwner(), (r) -> {
      switch (r.status) {
        case SUCCESS: {
          Log.i(TAG, "User: " + r.data);
          bindUser(r.data);
          break;
        }
        case ERROR:
          Log.e(TAG, "Error: " + r.message);
          break;
      }
    });
  }

  private void bindUser(User user) {
    authView.setUser(user);
  }

  private void bindTransaction() {
    Context ctx = getContext();
    if (ctx == null)
      return;
    // The order can be missing or have no assignments; in that case the user gets a toast and
    // nothing is bound.
    if (order == null || order.assignment == null || order.assignment.isEmpty()) {
      Toast.makeText(ctx, "Auftragsdaten konnten nicht geladen werden!", Toast.LENGTH_LONG).show();
      return;
    }
    ResultContainer r = order.assignment.get(0).getResultContainer();
    String code = r.getSumUpTransactionCode();
    // Only codes with the "COD:" prefix are looked up. substring(4) drops the four prefix
    // characters, so "COD:ABC123" becomes "ABC123". Null codes and codes without the prefix load
    // no transaction.
    if (code != null && code.startsWith("COD:")) {
      String txCode = code.substring(4);
      viewModel.getTransaction(txCode).observe(getViewLifecycleOwner(), tx -> {
        // Only a successful lookup reaches the payment view; other statuses are ignored.
        switch (tx.status) {
          case SUCCESS:
            paymentView.setTransaction(tx.data);
        }
      });
    }
    Position defaultPosition = createDefaultPosition();
    // createDefaultPosition has already shown its own toast when it returns null, so this adds a
    // second toast.
    if (defaultPosition == null) {
      Toast.makeText(ctx, "Default Position konnte nicht erstellt werden!", Toast.LENGTH_LONG).show();
    }
  }

  private void setOrderHasTransAction(boolean available) {
  }
}

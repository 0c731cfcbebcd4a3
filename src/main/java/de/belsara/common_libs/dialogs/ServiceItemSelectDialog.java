/*
 * Lets the user record performed service items for one order. The catalogue of service items from
 * the local database is listed and filtered by the search text. A tap turns an entry into a
 * performed item, first asking for a quantity through QuantityDialog when a unit applies. Each
 * added or deleted item goes to the backend and then the database on the network executor, and
 * only then is performedServiceItems changed, on the main thread. That list, also refreshed by the
 * view model's observer, feeds the bottom sheet's count, clear button and second list.
 */
package de.belsara.common_libs.dialogs;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.api.Backend;
import de.belsara.common_libs.db.PerformedServiceItemDao;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.PerformedServiceItem;
import de.belsara.common_libs.models.ServiceItem;
import de.belsara.common_libs.models.enums.ServiceItemType;
import de.belsara.common_libs.util.UI;
import de.belsara.common_libs.viewmodel.MainViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ServiceItemSelectDialog extends DialogFragment {
  /**
   * Bundle key under which create stores the order id for onCreate to read back.
   */
  private static final String ARG_ORDER_ID = "order_id";

  private final static String TAG = "ServiceItemSelectDialog";

  /**
   * Order that every performed item is attached to; stays null when the dialog has no arguments.
   */
  private Long orderId;

  private BottomSheetBehavior<MaterialCardView> bottomSheetBehavior;
  private ServiceItemAdapter adapter;
  private PerformedServiceItemAdapter performedAdapter;
  /**
   * Full catalogue from the database observer; null until its first emission.
   */
  private List<ServiceItem> serviceItems;
  /**
   * Subset of serviceItems that matches the search text and is read by ServiceItemAdapter; each
   * filter run replaces it as a whole.
   */
  private List<ServiceItem> filteredServiceItems;
  /**
   * Items shown in the bottom sheet; changed only on the main thread, by the view model observer
   * and by the tasks the upload and delete code post back.
   */
  private final List<PerformedServiceItem> performedServiceItems = new ArrayList<>();
  private CargoApplication cargoApplication;
  private MainViewModel mainViewModel;

  private RecyclerView recyclerView;
  private EditText searchView;
  private MaterialCardView cardView;
  private TextView infoView;
  private MaterialButton toggleBtn;
  private RecyclerView performedRecyclerView;

  private Button clearBtn;

  /**
   * orderId must not be null, because putLong takes a primitive long and unboxing null throws.
   */
  public static ServiceItemSelectDialog create(Long orderId) {
    Bundle args = new Bundle();
    args.putLong(ARG_ORDER_ID, orderId);
    ServiceItemSelectDialog dialog = new ServiceItemSelectDialog();
    dialog.setArguments(args);
    return dialog;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(STYLE_NORMAL, R.style.AppTheme_NoActionBar);

    cargoApplication = (CargoApplication) getActivity().getApplication();

    Bundle args = getArguments();
    if (args != null) {
      this.orderId = args.getLong(ARG_ORDER_ID);
    }

    // Scoped to the activity, so this is the same MainViewModel instance that other fragments of
    // that activity get.
    mainViewModel = new ViewModelProvider(getActivity()).get(MainViewModel.class);
  }

  @SuppressLint("UseSwitchCompatOrMaterialCode")
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    View v = inflater.inflate(R.layout.dialog_service_item, container);

    Toolbar toolbar = v.findViewById(R.id.toolbar);
    toolbar.setNavigationIcon(R.drawable.ic_clear_24px);
    toolbar.setNavigationOnClickListener(v1 -> dismiss());
    toolbar.setTitle(R.string.mark_service_items);

    cardView = v.findViewById(R.id.bottom_sheet);
    bottomSheetBehavior = BottomSheetBehavior.from(cardView);
    // Only swaps the toggle icon and logs: expanded shows the "more" arrow, while collapsed,
    // hidden and half-expanded show the "less" arrow.
    bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
      @Override
      public void onStateChanged(@NonNull View bottomSheet, int newState) {
          String state;
          switch (newState) {
              case BottomSheetBehavior.STATE_DRAGGING:
                  state = "DRAGGING";
                  break;
              case BottomSheetBehavior.STATE_SETTLING:
                  state = "SETTLING";
                  break;
              case BottomSheetBehavior.STATE_EXPANDED:
                  toggleBtn.setIconResource(R.drawable.ic_expand_more_48px);
                  state = "EXPANDED";
                  break;
              case BottomSheetBehavior.STATE_COLLAPSED:
                  toggleBtn.setIconResource(R.drawable.ic_expand_less_48px);
                  state = "COLLAPSED";
                  break;
              case BottomSheetBehavior.STATE_HIDDEN:
                  toggleBtn.setIconResource(R.drawable.ic_expand_less_48px);
                  state = "HIDDEN";
                  break;
              case BottomSheetBehavior.STATE_HALF_EXPANDED:
                  toggleBtn.setIconResource(R.drawable.ic_expand_less_48px);
                  state = "HALF_EXPANDED";
                  break;
              default:
                  Log.i(TAG, "unknown state: " + newState);
                  state = "default";
                  break;
          }
          Log.i(TAG, "onStateChanged: " + state);
      }

      @Override
      public void onSlide(@NonNull View bottomSheet, float slideOffset) {

      }
    });
    // When collapsed, the sheet still shows its top 48dp; it starts in that state.
    bottomSheetBehavior.setPeekHeight(UI.dpToPx(48));
    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

    toggleBtn = v.findViewById(R.id.toggle_btn);
    // Any state other than expanded, including half-expanded or hidden, is answered by expanding.
    toggleBtn.setOnClickListener(view -> {
      if(bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
      } else {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
      }
    });

    infoView = v.findViewById(R.id.info_view);
    // Shows the count the list holds right now; updateBottomSheet rewrites it when data arrive.
    infoView.setText(performedServiceItems.size() + " Positionen");

    recyclerView = v.findViewById(R.id.recycler_view);
    adapter = new ServiceItemAdapter();
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
    recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
    recyclerView.setAdapter(adapter);

    performedRecyclerView = v.findViewById(R.id.performed_service_items_list);
    performedAdapter = new PerformedServiceItemAdapter();
    performedRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
    performedRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
    performedRecyclerView.setAdapter(performedAdapter);

    searchView = v.findViewById(R.id.search_form);
    searchView.addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Filtering reruns after every edit, on the whole current text.
        filterServiceItems(s.toString());
      }
    });

    clearBtn = v.findViewById(R.id.clear_btn);
    clearBtn.setOnClickListener((view1 -> confirmClear()));

    return v;
  }

  @SuppressLint("FragmentLiveDataObserve")
  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // The observers are registered here, after onCreateView, because their callbacks read
    // searchView and both adapters.
    loadData();
  }

  private void confirmClear() {
    ConfirmDialog dialog = ConfirmDialog.create("Löschen?", "Erfasste Dienstleistungen wirklich löschen?");
    dialog.setOkText("Löschen");
    // Each item is deleted on the backend and in the database, and leaves the sheet once both
    // succeeded.
    dialog.setOkListener(view -> {
      // Walks a copy, so removals that the delete tasks post back later never touch the list being
      // iterated.
      for (PerformedServiceItem item : new ArrayList<>(performedServiceItems)) {
        deletePerformedServiceItem(item);
      }
    });
    dialog.show(getParentFragmentManager(), "ConfirmDialog");
  }

  private void loadData() {
    cargoApplication.getDatabase().serviceItemDao().getAllAsync().observe(getViewLifecycleOwner(), serviceItems -> {
      this.serviceItems = serviceItems;
      filterServiceItems(searchView.getText().toString());
      // Performed rows take their name and type from the catalogue through getServiceItem, so they
      // are rebound once the catalogue arrives.
      performedAdapter.notifyDataSetChanged();
    });

    mainViewModel.getPerformedServiceItems(orderId).observe(getViewLifecycleOwner(), result -> {
      // Any status other than SUCCESS and ERROR leaves the list untouched.
      switch (result.status) {
        case "SUCCESS":
          // The list is refilled in place rather than reassigned, because the field is final and
          // the adapter reads it directly.
          performedServiceItems.clear();
          performedServiceItems.addAll(result.result);
          updateBottomSheet();
          break;
        case "ERROR":
          showError(result.error.getEntity());
          break;
      }
    });
  }

  /**
   * The dialog's host is the order detail, not a main screen, so the error is shown as a toast.
   */
  private void showError(String msg) {
    Toast.makeText(cargoApplication, msg, Toast.LENGTH_LONG).show();
  }

  public static class QuantityDialog extends AbstractDialogFragment {

    /**
     * Decides how getQuantity parses the text; it is restored from the arguments in onCreate.
     */
    private Class<? extends Number> numberClass;

    private EditText quantityView;

    private String unit;
    private ServiceItemType type;

    /**
     * The framework recreates the dialog with this constructor; the fields come back from the
     * arguments.
     */
    public QuantityDialog() {
    }

    /**
     * Values go into the arguments rather than into fields, so they survive recreation through the
     * empty constructor.
     */
    public QuantityDialog(Class<? extends Number> numberClass, String unit, ServiceItemType serviceItemType) {
      Bundle arguments = new Bundle();
      arguments.putSerializable("numberClass", numberClass);
      arguments.putString("unit", unit);
      arguments.putSerializable("type", serviceItemType);
      setArguments(arguments);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The cast is unchecked; the constructor stored this argument as a Class of a Number
      // subtype.
      numberClass = (Class<? extends Number>) requireArguments().getSerializable("numberClass");
      unit = requireArguments().getString("unit");
      type = (ServiceItemType) requireArguments().getSerializable("type");
    }

    @Override
    protected String getTitle() {
      return type.getText() + " angeben";
    }

    @Override
    protected View onCreateDialogView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.view_quantity, container, false);
    }

    @Override
    protected void onDialogViewCreated(View view, Bundle savedInstanceState) {
      super.onDialogViewCreated(view, savedInstanceState);

      quantityView = view.findViewById(R.id.quantity);
      TextView unitView = view.findViewById(R.id.unit);
      unitView.setText(unit);
    }

    /**
     * Returns the value as an instance of numberClass, or null when the text does not parse or
     * numberClass is none of the four handled classes. Example: "2,5" becomes "2.5", which gives
     * 2.5 with Double.class, while with Long.class the parse throws and null is returned.
     */
    public Number getQuantity() {
      // A German decimal comma reads as the decimal point.
      String quantityText = quantityView.getText().toString().replace(',', '.');
      try {
        if (numberClass == Long.class) {
          return Long.parseLong(quantityText);
        } else if (numberClass == Double.class) {
          return Double.parseDouble(quantityText);
        } else if (numberClass == Float.class) {
          return Float.parseFloat(quantityText);
        } else if (numberClass == Integer.class) {
          return Integer.parseInt(quantityText);
        }
      } catch (NumberFormatException ex) {
        Log.e(TAG, "NumberFormatException", ex);
      }
      return null;
    }
  }

  /**
   * Builds a performed item from a catalogue entry, then either uploads it at once or first asks
   * for a quantity.
   */
  private void addServiceItem(ServiceItem item) {
    PerformedServiceItem performedItem = new PerformedServiceItem();
    performedItem.setItemId(item.getId());
    performedItem.setCompanyId(item.getCompanyId());
    performedItem.setPerformed(true);
    performedItem.setOrderId(orderId);

    // A null or unknown type string makes valueOf throw, so the item is then handled as FIX.
    ServiceItemType serviceItemType = ServiceItemType.FIX;
    try {
      serviceItemType = ServiceItemType.valueOf(item.getType());
    } catch (Exception e) {
    }

    // If the catalogue entry has a unit, the quantity dialog always follows, whatever the type.
    // Without a unit, FIX gets quantity 0 and keeps a null unit, the other listed types get a
    // default unit, and a type not listed keeps a null unit. Example: DURATION with no unit
    // becomes "Stunden", and an input of "1,5" then stores 1.5.
    String unit = item.getUnit();
    if(unit == null) {
      switch (serviceItemType) {
        case FIX:
          performedItem.setQuantity(0D);
          break;
        case AMOUNT:
          unit = "Stück";
          break;
        case DURATION:
          unit = "Stunden";
          break;
        case DISTANCE:
          unit = "KM";
          break;
        case WEIGHT:
          unit = "kg";
          break;
      }
    }
    performedItem.setUnit(unit);

    // The unit decides the path: a non-null unit asks for a quantity first, a null unit uploads at
    // once.
    if (unit != null) {
      // Built with Double.class, so getQuantity yields a Double or null, and the cast in the
      // listener holds.
      QuantityDialog dialog = new QuantityDialog(Double.class, unit, serviceItemType);
      dialog.setOkButton(R.string.accept, ((dialogInterface, i) -> {
        // Null when the input could not be parsed: the item is not uploaded and the user is told.
        performedItem.setQuantity((Double)dialog.getQuantity());
        if (performedItem.getQuantity() == null) {
          showError("Keine gültige Menge angegeben");
          return;
        }
        uploadAndSaveItem(performedItem);
      }));
      dialog.show(getParentFragmentManager(), "QuantityDialog");
    } else {
      uploadAndSaveItem(performedItem);
    }
  }

  /**
   * The backend returns the server id, which is set on the item before insertOrReplace, so the
   * local row carries that id. On BackendException the user sees the status message and the item
   * is neither stored nor listed.
   */
  private void uploadAndSaveItem(PerformedServiceItem item) {
    cargoApplication.getAppExecutors().networkIO().execute(() -> {
      PerformedServiceItemDao dao = cargoApplication.getDatabase().performedServiceItemDao();
      Backend backend = cargoApplication.getBackend();

      try {
        long id = backend.uploadPerformedServiceItem(orderId, item);
        item.setId(id);
        dao.insertOrReplace(item);
      } catch (Backend.BackendException e) {
        Log.e(TAG, e.getStatusMessage(), e);
        cargoApplication.getAppExecutors().mainThread().execute(() -> showError(e.getStatusMessage()));
        return;
      }

      // The list and its views are changed only on the main thread.
      cargoApplication.getAppExecutors().mainThread().execute(() -> {
        performedServiceItems.add(item);
        updateBottomSheet();
      });
    });
  }

  private void updateBottomSheet() {
    infoView.setText(performedServiceItems.size() + " Positionen");
    // Clear is enabled only while at least one item is listed.
    clearBtn.setEnabled(performedServiceItems.size() > 0);
    if (performedAdapter != null) {
      performedAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Linear search of the catalogue by id. Returns null while the catalogue is not loaded or when
   * no entry matches; Objects.equals also matches two null ids.
   */
  private ServiceItem getServiceItem(Long id) {
    if (serviceItems == null) {
      return null;
    }
    for (ServiceItem item : serviceItems) {
      if (Objects.equals(item.getId(), id)) {
        return item;
      }
    }
    return null;
  }

  /**
   * Keeps the entries whose name contains the text, case-sensitively, and an empty text keeps all
   * of them. Example: "Fahrt" matches "Anfahrt" but not "fahrt".
   */
  private void filterServiceItems(String text) {
    List<ServiceItem> filteredList = new ArrayList<>();
    // the search field may change before the service items are loaded
    if (serviceItems != null) {
      for(ServiceItem item : serviceItems) {
        if (item.getName().contains(text)) {
          filteredList.add(item);
        }
      }
    }
    // A fresh list replaces the old one, so the adapter never reads a half-built list.
    this.filteredServiceItems = filteredList;
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * Deletes on the backend first and locally only if that succeeds. A BackendException is only
   * logged, and the item then stays in the list.
   */
  private void deletePerformedServiceItem(PerformedServiceItem item) {
    cargoApplication.getAppExecutors().networkIO().execute(() -> {
      PerformedServiceItemDao dao = cargoApplication.getDatabase().performedServiceItemDao();
      Backend backend = cargoApplication.getBackend();

      try {
        backend.deletePerformedServiceItem(orderId, item.getId());
        dao.delete(item);
      } catch (Backend.BackendException e) {
        Log.e(TAG, e.getStatusMessage(), e);
        return;
      }

      cargoApplication.getAppExecutors().mainThread().execute(() -> {
        performedServiceItems.remove(item);
        updateBottomSheet();
      });
    });
  }

  /**
   * An inner class, so it reads the dialog's filteredServiceItems directly, and that list's size
   * sets the row count.
   */
  public class ServiceItemAdapter extends RecyclerView.Adapter<ViewHolder> {

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      return new ViewHolder(getLayoutInflater().inflate(R.layout.list_item_service_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
      holder.bind(filteredServiceItems.get(position));
    }

    @Override
    public int getItemCount() {
      if (filteredServiceItems == null) {
        return 0;
      } else {
        return filteredServiceItems.size();
      }
    }
  }

  public class ViewHolder extends RecyclerView.ViewHolder {

    private ServiceItem item;

    private final TextView nameView;
    private final TextView descrView;
    private final TextView typeView;

    public ViewHolder(View itemView) {
      super(itemView);

      nameView = itemView.findViewById(R.id.name_view);
      // Underlines the name while keeping the paint flags already set.
      nameView.setPaintFlags(nameView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
      descrView = itemView.findViewById(R.id.descr_view);
      typeView = itemView.findViewById(R.id.type_view);

      // The listener reads item at click time, so a recycled holder adds the entry it was last
      // bound to.
      itemView.setOnClickListener(view -> addServiceItem(item));
    }

    public void bind(ServiceItem item) {
      this.item = item;
      nameView.setText(item.getName());
      descrView.setText(item.getDescription());

      try {
        ServiceItemType type = ServiceItemType.valueOf(item.getType());
        typeView.setText(type.getText());
      } catch (Exception ex) {
      }
    }
  }

  /**
   * Shows performedServiceItems in list order.
   */
  public class PerformedServiceItemAdapter extends RecyclerView.Adapter<PerformedViewHolder> {

    @NonNull
    @Override
    public PerformedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      return new PerformedViewHolder(getLayoutInflater().inflate(R.layout.list_item_performed_service_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PerformedViewHolder holder, int position) {
      holder.bind(performedServiceItems.get(position));
    }

    @Override
    public int getItemCount() {
      if (performedServiceItems == null) {
        return 0;
      } else {
        return performedServiceItems.size();
      }
    }
  }

  public class PerformedViewHolder extends RecyclerView.ViewHolder {

    private PerformedServiceItem item;

    private final TextView nameView;
    private final TextView quantityView;
    private final TextView typeView;
    private final MaterialButton deleteButton;

    public PerformedViewHolder(View itemView) {
      super(itemView);

      nameView = itemView.findViewById(R.id.name_view);
      quantityView = itemView.findViewById(R.id.quantity_view);
      typeView = itemView.findViewById(R.id.type_view);
      deleteButton = itemView.findViewById(R.id.delete_btn);

      // Deletes at once, without the confirmation the clear button asks for.
      deleteButton.setOnClickListener(view -> deletePerformedServiceItem(item));
    }

    public void bind(PerformedServiceItem item) {
      this.item = item;

      // When no catalogue entry matches, bind sets none of the row's views.
      ServiceItem serviceItem = getServiceItem(item.getItemId());
      if (serviceItem != null) {
        nameView.setText(serviceItem.getName());

        // FIX items hide the quantity. Other rows show quantity and unit, so 1.5 with "Stunden"
        // reads "1.5 Stunden".
        if (Objects.equals(serviceItem.getType(), ServiceItemType.FIX.name())) {
          quantityView.setVisibility(View.GONE);
        } else {
          quantityView.setText(item.getQuantity() + " " + item.getUnit());
          quantityView.setVisibility(View.VISIBLE);
        }

        try {
          ServiceItemType type = ServiceItemType.valueOf(serviceItem.getType());
          typeView.setText(type.getText());
        } catch (Exception ex) {
        }
      }
    }
  }
}

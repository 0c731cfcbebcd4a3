/*
 * Lets the user pick a damage code from a tree loaded out of a JSON asset, chosen by the type
 * argument, in a full-screen dialog. The tree is parsed on the disk executor during onCreate, and
 * the list always shows the entries of the current level. Tapping an entry descends into its
 * children, appends its code to the code text and pushes a breadcrumb. The breadcrumb listener
 * handles stepping back by trimming that entry's code off the text. The confirm button appears
 * only on a level with no children; it hands the accumulated code to ResultReady and dismisses the
 * dialog. The back key pops one level or dismisses at the root.
 */
package de.belsara.common_libs.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.core.type.TypeReference;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.api.Backend;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.DamageCodeEntry;
import de.belsara.common_libs.views.BreadCrumbView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class DamageCodeSelectDialog extends DialogFragment {

  public static final String DAMAGE_TYPE_ADAC = "ADAC";
  public static final String DAMAGE_TYPE_AXA = "AXA";
  private static final String TAG = "DamageCodeSelectDlg";
  /**
   * Selects which asset file holds the code tree; kept in the arguments, so a recreated dialog
   * loads the same tree.
   */
  private String type;
  /**
   * Root level of the tree, assigned by the loader on the disk executor; it stays null if loading
   * fails.
   */
  private List<DamageCodeEntry> damageCodeEntryList;
  private DamageCodeAdapter adapter;
  private RecyclerView recyclerView;
  /**
   * The level the adapter is currently displaying. Both navigation paths reassign it, and it falls
   * back to the root list when the breadcrumb goes back to the top.
   */
  private List<DamageCodeEntry> currentDamageCodeEntryList;
  private TextView damageCodeView;
  private BreadCrumbView breadCrumbsView;
  private ResultReady resultReady;
  private ImageButton confirmButton;

  /**
   * Use default Values
   */
  public DamageCodeSelectDialog() {
    // Falls back to the ADAC code tree.
    this(DAMAGE_TYPE_ADAC);
  }

  public DamageCodeSelectDialog(String type) {
    Bundle arguments = new Bundle();
    arguments.putString("type", type);
    setArguments(arguments);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(STYLE_NORMAL, R.style.AppTheme_NoActionBar);
    type = requireArguments().getString("type");
    loadDamageCodes();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

    super.onCreateView(inflater, container, savedInstanceState);

    View root = inflater.inflate(R.layout.dialog_select_damage, container, false);

    Toolbar toolbar = root.findViewById(R.id.toolbar);
    toolbar.setNavigationIcon(R.drawable.ic_clear_24px);
    toolbar.setNavigationOnClickListener(v -> dismiss());
    toolbar.setTitle(R.string.select_damage);

    confirmButton = root.findViewById(R.id.confirm);
    confirmButton.setOnClickListener(v -> confirm());
    confirmButton.setVisibility(View.GONE); // Ausgeblendet initial

    damageCodeView = root.findViewById(R.id.code);

    breadCrumbsView = root.findViewById(R.id.breadcrumb);
    // The listener receives the previous and the new top crumb. A null new crumb means the root
    // level, and each crumb's tag holds its DamageCodeEntry.
    breadCrumbsView.setListener((prev, curr) -> {
      if (curr != null) {
        currentDamageCodeEntryList = ((DamageCodeEntry) curr.getTag()).children;
      } else {
        currentDamageCodeEntryList = damageCodeEntryList;
      }
      String damageCode = ""; // DamageCode runter machen
      if (prev != null) {
        DamageCodeEntry entry = (DamageCodeEntry) prev.getTag();
        String dCode = damageCodeView.getText().toString();
        // Removes the previous entry's code from the end of the text, relying on
        // setCurrentBaseEntry having appended it when that crumb was pushed. For example, the text
        // "1234" with a previous code "34" becomes "12". When there is no previous crumb, the text
        // is cleared.
        int offset = entry.code.length();
        damageCode = dCode.substring(0, dCode.length() - offset);
      }
      // A level with no children is a leaf, and only a leaf can be confirmed.
      if (currentDamageCodeEntryList == null || currentDamageCodeEntryList.isEmpty()) {
        confirmButton.setVisibility(View.VISIBLE); // Sichtbar wenn leer
      } else {
        confirmButton.setVisibility(View.GONE); // Ausgeblendet, wenn noch Items gefüllt
      }
      damageCodeView.setText(damageCode);
      adapter.notifyDataSetChanged();
    });

    recyclerView = root.findViewById(R.id.code_list);
    adapter = new DamageCodeAdapter();
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
    recyclerView.setAdapter(adapter);

    return root;
  }

  @Override
  public void onStart() {
    super.onStart();
    Dialog dialog = getDialog();
    if (dialog != null) {
      // Stretches the dialog window to fill the screen once it exists.
      dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
  }

  private void confirm() {
    if (resultReady != null) {
      resultReady.onResult(damageCodeView.getText().toString());
    }
    dismiss();
  }

  private void loadDamageCodes() {
    // Needs an attached activity at onCreate time; parsing runs off the main thread.
    CargoApplication app = (CargoApplication) getActivity().getApplication();
    app.getAppExecutors().diskIO().execute(() -> {
      // Checked again on the worker thread, so nothing is read if the fragment was detached before
      // the task ran.
      if (getActivity() != null) {
        try {
          InputStream codeStream = getDamageCodeInputStream();
          // Jackson's parse errors are IOExceptions, so a malformed file ends in the catch below
          // and leaves the list null.
          damageCodeEntryList = Backend.getObjectMapper().readValue(codeStream, new TypeReference<List<DamageCodeEntry>>() {
          });
          currentDamageCodeEntryList = damageCodeEntryList;
          // If the views do not exist yet, no notify is needed: the adapter created later reads
          // the loaded list when the RecyclerView first lays out. The notify is posted to the main
          // thread because views may only be touched there.
          if (adapter != null) {
            app.getAppExecutors().mainThread().execute(() -> adapter.notifyDataSetChanged());
          }
        } catch (IOException e) {
          Log.e(TAG, "IOException", e);
        }
      }
    });
  }

  private InputStream getDamageCodeInputStream() throws IOException {
    String file;
    // Any type other than "AXA" falls through to the ADAC file.
    switch (type) {
      case "AXA":
        file = "damage_code/axa.json";
        break;
      default:
      case "ADAC":
        file = "damage_code/porta_4.json";
        break;
    }
    return getActivity().getAssets().open(file);
  }

  private void setCurrentBaseEntry(DamageCodeEntry entry) {
    // Set Sublist
    currentDamageCodeEntryList = entry.children;
    adapter.notifyDataSetChanged();

    // Add to DamageCode
    damageCodeView.append(entry.code);
    // Pushes a crumb tagged with the entry, which the breadcrumb listener later uses to know how
    // much code to trim.
    breadCrumbsView.pushCrumb(entry.label, entry);

    if (currentDamageCodeEntryList == null || currentDamageCodeEntryList.isEmpty()) {
      confirmButton.setVisibility(View.VISIBLE); // Sichtbar wenn leer
    } else {
      confirmButton.setVisibility(View.GONE); // Ausgeblendet, wenn noch Items gefüllt
    }
  }

  public void setResultReady(ResultReady resultReady) {
    this.resultReady = resultReady;
  }

  public interface ResultReady {
    void onResult(String damageCode);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    getView().setFocusableInTouchMode(true);
    getView().requestFocus();
    // The root view must be focusable and focused to receive key events; returning true consumes
    // the back key so the dialog itself does not close.
    getView().setOnKeyListener((v, keyCode, event) -> {
      if (event.getAction() == KeyEvent.ACTION_DOWN) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
          onBackPressed();
          return true;
        }
      }
      return false;
    });
  }

  private void onBackPressed() {
    // With no crumbs the user is at the root, so back closes the dialog; otherwise it removes one
    // level.
    if (breadCrumbsView.getCrumbCount() == 0) {
      dismiss();
      return;
    }
    breadCrumbsView.popCrumb();
  }

  public class ViewHolder extends RecyclerView.ViewHolder {

    private final TextView labelView;
    private final TextView codeView;

    public ViewHolder(View itemView) {
      super(itemView);
      labelView = itemView.findViewById(R.id.label);
      codeView = itemView.findViewById(R.id.code);
    }

    public void bind(DamageCodeEntry entry) {
      // The click listener is set again on every bind, so a recycled holder always descends into
      // the entry it currently shows.
      itemView.setOnClickListener(v -> setCurrentBaseEntry(entry));
      labelView.setText(entry.label);
      codeView.setText(entry.code);
    }
  }

  public class DamageCodeAdapter extends RecyclerView.Adapter<ViewHolder> {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new ViewHolder(getLayoutInflater().inflate(R.layout.list_item_damage_code, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
      // The position indexes the current level, not the root list.
      holder.bind(currentDamageCodeEntryList.get(position));
    }

    @Override
    public int getItemCount() {
      // A null level, before loading finishes or on a leaf, shows as an empty list.
      return currentDamageCodeEntryList == null ? 0 : currentDamageCodeEntryList.size();
    }
  }
}

/*
 * Full-screen dialog that edits the identity, TAN and PIN stored for one user id. When the dialog
 * starts it loads that id's record from the local database as LiveData, and each emission refills
 * the three fields. The toolbar save action copies the trimmed field texts back into the loaded
 * object. It then sends the object to the backend and writes it to the local database, off the
 * main thread. The request and check buttons call the backend with only the user id, and they are
 * hidden when the application has the "USE_PORTA_FORWARDING" feature. Every background result is
 * posted to the main thread and shown as a toast only while the fragment still has an activity.
 */
package de.belsara.cargo.dispoapp.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.api.Backend;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.porta.UserPorta;

public class PortaUserDialog extends DialogFragment implements View.OnClickListener {
    private static final String TAG = "PortaUserDialog";
    /**
     * Bundle key for the user id; onCreate throws if the key is absent, so instances must come
     * from newInstance.
     */
    private static final String ARG_USER_ID = "arg_user_id";

    private Toolbar toolbar;
    private TextInputEditText identityEditText;
    private TextInputEditText tanEditText;
    private TextInputEditText pinEditText;
    private MaterialButton requestTanBtn;
    private MaterialButton checkTanBtn;

    /**
     * Last value emitted by the database LiveData; null before the first emission or when no row
     * exists for userId. read and save change this object in place rather than a copy.
     */
    private UserPorta userPorta;
    private CargoApplication cargoApplication;
    private Long userId;

    public PortaUserDialog() {
    }

    /**
     * The id is stored with putLong, which unboxes the Long, so passing null throws a
     * NullPointerException here.
     */
    public static PortaUserDialog newInstance(Long userId) {
        Bundle args = new Bundle();
        args.putLong(ARG_USER_ID, userId);
        PortaUserDialog fragment = new PortaUserDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_NoActionBar);

        // Assumes the hosting activity's application is a CargoApplication; any other application
        // class fails this cast.
        cargoApplication = (CargoApplication) getActivity().getApplication();

        Bundle args = getArguments();
        // A fragment created with the no-argument constructor and no arguments fails here.
        if (args == null || !args.containsKey(ARG_USER_ID)) {
            throw new RuntimeException("userId nicht übergeben!");
        }
        userId = args.getLong(ARG_USER_ID);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View view = inflater.inflate(de.belsara.cargo.dispoapp.R.layout.dialog_porta_user, container, false);
        toolbar = (Toolbar) view.findViewById(de.belsara.cargo.dispoapp.R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24px);
        toolbar.setNavigationOnClickListener((v) -> {
            dismiss();
        });
        toolbar.setTitle("Porta User");
        toolbar.setOnMenuItemClickListener((menuItem) -> {
            // Only the save item is handled; returning false for any other item leaves it to
            // default menu handling.
            if (menuItem.getItemId() == de.belsara.cargo.dispoapp.R.id.action_save) {
                save();
                return true;
            }
            return false;
        });
        toolbar.inflateMenu(de.belsara.cargo.dispoapp.R.menu.dialog_porta_user);

        identityEditText = view.findViewById(de.belsara.cargo.dispoapp.R.id.user_porta_identity);
        tanEditText = view.findViewById(de.belsara.cargo.dispoapp.R.id.user_porta_tan);
        pinEditText = view.findViewById(de.belsara.cargo.dispoapp.R.id.user_porta_pin);

        checkTanBtn = view.findViewById(de.belsara.cargo.dispoapp.R.id.btn_check_tan);
        checkTanBtn.setOnClickListener(this);
        requestTanBtn = view.findViewById(de.belsara.cargo.dispoapp.R.id.btn_request_tan);
        requestTanBtn.setOnClickListener(this);

        // With forwarding on, the TAN field becomes read-only and both TAN buttons disappear. The
        // field is still filled by bind and still saved by read.
        boolean enableForwarding = cargoApplication.hasFeature("USE_PORTA_FORWARDING");
        if (enableForwarding) {
            tanEditText.setEnabled(false);
            checkTanBtn.setVisibility(View.GONE);
            requestTanBtn.setVisibility(View.GONE);
        } else {
            tanEditText.setEnabled(true);
            checkTanBtn.setVisibility(View.VISIBLE);
            requestTanBtn.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // getDialog is null when the fragment is shown as an embedded view rather than as a
        // dialog, so the window is resized only in dialog mode.
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }

        // Runs on every start, so the fields are loaded again after the dialog returns from the
        // background.
        initData();
    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view by reference against the two stored buttons; any other view is
        // ignored.
        if (v == requestTanBtn) {
            Log.i(TAG, "request new tan");
            requestTAN();
        }
        if (v == checkTanBtn) {
            Log.i(TAG, "check tan");
            checkTAN();
        }
    }

    private void initData() {
        LiveData<UserPorta> userPortaLiveData = cargoApplication.getDatabase().userPortaModel().findAsync(userId);
        // Observing with the fragment as lifecycle owner delivers values on the main thread only
        // while the fragment is started. Each later change to the stored row refills the fields,
        // replacing any text typed since.
        userPortaLiveData.observe(this, this::bind);
    }

    /**
     * A null value means no row exists for userId. All three fields are cleared, so a later save
     * has nothing to write.
     */
    private void bind(UserPorta userPorta) {
        this.userPorta = userPorta;
        if (this.userPorta == null) {
            Toast.makeText(getActivity(), "Porta User nicht gefunden!", Toast.LENGTH_LONG).show();
            identityEditText.setText("");
            tanEditText.setText("");
            pinEditText.setText("");
            return;
        }
        identityEditText.setText(userPorta.getIdentity());
        tanEditText.setText(userPorta.getTan());
        pinEditText.setText(userPorta.getPin());
    }

    /**
     * Each field is trimmed, so a TAN typed as "  1234 " is stored as "1234". When no record is
     * loaded it only shows a toast and changes nothing.
     */
    private void read() {
        if (this.userPorta == null) {
            Toast.makeText(getActivity(), "Portauser ist ungültig!", Toast.LENGTH_LONG).show();
            return;
        }
        userPorta.setIdentity(identityEditText.getText().toString().trim());
        userPorta.setTan(tanEditText.getText().toString().trim());
        userPorta.setPin(pinEditText.getText().toString().trim());
    }

    private void save() {
        read();
        // read has already shown its toast in this case, so save just stops.
        if (userPorta == null) {
            return;
        }
        // The backend call blocks, so the work runs on the network executor. The database insert
        // happens only after persistUserPorta returns without throwing. If it throws, the local
        // row stays unchanged and the toast shows the status message and entity.
        cargoApplication.getAppExecutors().networkIO().execute(() -> {
            try {
                cargoApplication.getBackend().persistUserPorta(userPorta);
                cargoApplication.getDatabase().userPortaModel().insert(userPorta);
                cargoApplication.getAppExecutors().mainThread().execute(() -> {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        Toast.makeText(activity, "Porta TAN wurde erfolgreich aktualisiert!", Toast.LENGTH_LONG).show();
                    }
                });
            } catch (Backend.BackendException e) {
                cargoApplication.getAppExecutors().mainThread().execute(() -> {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        Toast.makeText(activity, e.getStatusMessage() + " : " + e.getEntity(), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    /**
     * Sends only userId, so the field contents play no part in the request. A failure is logged
     * with its stack trace and shown as a toast.
     */
    private void requestTAN() {
        cargoApplication.getAppExecutors().networkIO().execute(() -> {
            try {
                cargoApplication.getBackend().requestTAN(userId);
                cargoApplication.getAppExecutors().mainThread().execute(() -> {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        Toast.makeText(activity, "Porta TAN wurde angefordert!", Toast.LENGTH_LONG).show();
                    }
                });
            } catch (Backend.BackendException e) {
                Log.e(TAG, "BackendException:", e);
                cargoApplication.getAppExecutors().mainThread().execute(() -> {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        Toast.makeText(activity, "Fehler beim anfordern der Porta TAN! " + e.getStatusMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    /**
     * The backend reports validity as a boolean for userId alone, so unsaved edits to the TAN
     * field are not what gets checked. The toast text is chosen from that boolean.
     */
    private void checkTAN() {
        cargoApplication.getAppExecutors().networkIO().execute(() -> {
            try {
                boolean valid = cargoApplication.getBackend().checkTAN(userId);
                cargoApplication.getAppExecutors().mainThread().execute(() -> {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        Toast.makeText(activity, valid ? "Porta TAN ist gültig!" : "Porta TAN ist UNGÜLTIG!", Toast.LENGTH_LONG).show();
                    }
                });
            } catch (Backend.BackendException e) {
                Log.e(TAG, "BackendException:", e);
                cargoApplication.getAppExecutors().mainThread().execute(() -> {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        Toast.makeText(activity, "Fehler beim prüfen der Porta TAN! " + e.getStatusMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }
}

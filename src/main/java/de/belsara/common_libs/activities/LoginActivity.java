/*
 * Login screen that takes credentials typed in or read from an NFC tag and hands them to
 * LoginViewModel. The view model holds the screen stage and the LiveData of the running login, so
 * onCreate observes both again after a recreation. onLoginResult turns each result into an error,
 * a progress message or, on the final success, stored credentials in AppState, a started session
 * and a closed screen. NFC foreground dispatch is on only between onResume and onPause.
 */
package de.belsara.common_libs.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.api.Backend;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.state.AppState;
import de.belsara.common_libs.viewmodel.LoginViewModel;
import de.belsara.nfclib.NfcAuthContainer;
import de.belsara.nfclib.NfcIntentReceiver;
import de.belsara.nfclib.NfcUtils;

/**
 * Asks for user name and password, or takes them from an NFC login tag, and runs the login
 * through {@link LoginViewModel}. A successful login starts the session, which opens the app's
 * main activity.
 */
public class LoginActivity extends AppCompatActivity implements NfcIntentReceiver {

    private CargoApplication cargoApplication;
    private LoginViewModel viewModel;
    private EditText userNameView;
    private EditText passwordView;
    private Button loginButton;
    private ProgressBar progressBar;
    private TextView statusView;
    private TextView errorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        cargoApplication = (CargoApplication) getApplication();
        viewModel = new ViewModelProvider(this).get(LoginViewModel.class);

        userNameView = findViewById(R.id.login_user_name);
        passwordView = findViewById(R.id.login_password);
        loginButton = findViewById(R.id.login_button);
        progressBar = findViewById(R.id.login_progress);
        statusView = findViewById(R.id.login_status);
        errorView = findViewById(R.id.login_error);

        // The last user name is kept until a logout wipes it.
        AppState state = cargoApplication.getState();
        // Only on a first start; after a recreation the EditText restores its own text, which must
        // not be overwritten.
        if (savedInstanceState == null && state.getUserName() != null) {
            userNameView.setText(state.getUserName());
        }
        loginButton.setOnClickListener(v -> login());
        viewModel.loginActivityStateLiveData.observe(this, this::showState);
        // A fresh view model has no stage yet, so the screen starts in INPUT with the fields
        // enabled.
        if (viewModel.loginActivityStateLiveData.getValue() == null) {
            viewModel.loginActivityStateLiveData.setValue(LoginActivityState.INPUT);
        }
        // A login still running from before a recreation keeps reporting to the new screen through
        // this observer.
        if (viewModel.loginResultLiveData != null) {
            viewModel.loginResultLiveData.observe(this, this::onLoginResult);
        }
        if (savedInstanceState == null) {
            // An NFC intent that launched this activity is handled the same way as one delivered
            // later to onNewIntent.
            onNfcIntent(getIntent());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While the form is shown, a login tag is delivered here instead of to another app.
        NfcUtils.INSTANCE.enableNfcForegroundDispatch(this, new IntentFilter[]{NfcUtils.INSTANCE.getFILTER_AUTH()});
    }

    @Override
    protected void onPause() {
        super.onPause();
        NfcUtils.INSTANCE.disableNfcForegroundDispatch(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onNfcIntent(intent);
    }

    /**
     * Fills the form from a login tag. Intents without a login record are ignored.
     */
    @Override
    public void onNfcIntent(Intent intent) {
        if (intent == null || !NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction())) {
            return;
        }
        NfcAuthContainer container = NfcUtils.INSTANCE.getAuthContainer(intent);
        if (container != null) {
            userNameView.setText(container.getUser());
            passwordView.setText(container.getPassword());
            errorView.setVisibility(View.GONE);
        }
    }

    private void login() {
        // The user name is trimmed, while the password is taken exactly as typed.
        String userName = userNameView.getText().toString().trim();
        String password = passwordView.getText().toString();
        // The checks stop at the first empty field and mark only that field with an error.
        if (TextUtils.isEmpty(userName)) {
            userNameView.setError(getString(R.string.error_field_required));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            passwordView.setError(getString(R.string.error_field_required));
            return;
        }
        viewModel.setUsername(userName);
        viewModel.setPassword(password);
        // LOGGING_IN disables the inputs and shows the progress bar and the status text through
        // showState.
        viewModel.loginActivityStateLiveData.setValue(LoginActivityState.LOGGING_IN);
        errorView.setVisibility(View.GONE);
        // Each attempt gets a new LiveData. Keeping it in the view model lets onCreate attach to
        // it again after a recreation.
        viewModel.loginResultLiveData = viewModel.tryLogin(false);
        viewModel.loginResultLiveData.observe(this, this::onLoginResult);
    }

    /**
     * Progress steps arrive as SUCCESS with the step's string id; the final success has none.
     */
    private void onLoginResult(Backend.ApiResult<Integer> result) {
        // ERROR puts the form back into INPUT, so the user can edit and retry.
        if (Backend.ApiResultStatus.ERROR.equals(result.status)) {
            viewModel.loginActivityStateLiveData.setValue(LoginActivityState.INPUT);
            errorView.setText(getErrorText(result.error));
            errorView.setVisibility(View.VISIBLE);
        } else if (result.result != null) {
            // result.result is a string resource id, so setText(int) shows that step's text.
            statusView.setText(result.result);
        } else if (Backend.ApiResultStatus.SUCCESS.equals(result.status)) {
            viewModel.loginActivityStateLiveData.setValue(LoginActivityState.LOGGED_IN);
            AppState state = cargoApplication.getState();
            // The stored credentials are those the view model got in login(), not what the fields
            // show at this moment.
            state.setUserName(viewModel.getUsername());
            state.setPassword(viewModel.getPassword());
            cargoApplication.persistState();
            // finish is also handed to startSession as its callback, besides being called right
            // away below.
            cargoApplication.startSession(this::finish);
            finish();
        }
    }

    /**
     * The local message if there is one, otherwise the server's answer.
     */
    private String getErrorText(Backend.BackendException e) {
        if (e.getStatusMessage() != null) {
            return e.getStatusMessage();
        }
        if (!TextUtils.isEmpty(e.getEntity())) {
            return e.getEntity();
        }
        return e.getMessage();
    }

    private void showState(LoginActivityState state) {
        // Every stage other than INPUT locks the form and shows progress. LOGGED_IN looks like
        // LOGGING_IN until finish closes the screen.
        boolean input = state == LoginActivityState.INPUT;
        userNameView.setEnabled(input);
        passwordView.setEnabled(input);
        loginButton.setEnabled(input);
        progressBar.setVisibility(input ? View.GONE : View.VISIBLE);
        statusView.setVisibility(input ? View.GONE : View.VISIBLE);
    }

    /**
     * Stage of the login screen, kept in the view model so it survives a configuration change.
     */
    public enum LoginActivityState {
        INPUT,
        LOGGING_IN,
        LOGGED_IN
    }
}

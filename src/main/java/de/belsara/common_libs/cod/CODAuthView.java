/*
 * An Android compound view for logging in and out. It inflates an auth layout that holds two
 * cards: an info card with a user's handle, display name and device id, and a login card with name
 * and password inputs. setAuthenticated decides which card is shown, and setUser fills the info
 * card. The login and logout buttons both report to a single callback, passing a flag and the
 * current field text. The view does no authentication itself.
 */
package de.belsara.common_libs.cod;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;

import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.cod.User;

public class CODAuthView extends LinearLayout {

    private User user;
    /**
     * Only setAuthenticated writes this flag, and that call also updates which card is visible.
     */
    private boolean authenticated = false;
    private MaterialCardView infoView;
    private MaterialCardView loginView;
    private TextView usernameView;
    private TextView nameView;
    private TextView deviceView;
    private TextInputEditText nameInput;
    private TextInputEditText passwordInput;
    private OnLoginLogout onLoginLogout;


    /**
     * Receives both button clicks: login is true for the login button and false for the logout
     * button. The name and password are the current input text, and they are passed for logout
     * too.
     */
    public interface OnLoginLogout {
        void execute(CODAuthView view, boolean login, String name, String password);
    }

    public CODAuthView(@NonNull Context context) {
        this(context, null);
    }

    public CODAuthView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CODAuthView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every constructor chains to this one, so the layout is inflated and wired exactly once,
     * whichever constructor the framework calls.
     */
    public CODAuthView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout();
    }

    private void initLayout() {
        // attachToRoot true adds the inflated children to this LinearLayout, which the
        // findViewById lookups below depend on.
        LayoutInflater.from(getContext()).inflate(R.layout.view_cod_auth, this, true);
        infoView = findViewById(R.id.info_view);
        usernameView = findViewById(R.id.username);
        nameView = findViewById(R.id.name);
        deviceView = findViewById(R.id.device_id);
        loginView = findViewById(R.id.login_view);
        nameInput = findViewById(R.id.nameInput);
        passwordInput = findViewById(R.id.passwordInput);
        findViewById(R.id.login_btn).setOnClickListener(v -> this.onLoginLogout(true));
        findViewById(R.id.logout_btn).setOnClickListener(v -> this.onLoginLogout(false));
    }

    public void setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
        // The two cards are toggled as opposites, so exactly one of them is visible after this
        // call.
        loginView.setVisibility(this.authenticated ? View.GONE : View.VISIBLE);
        infoView.setVisibility(this.authenticated ? View.VISIBLE : View.GONE);
    }

    public void setOnLoginLogout(OnLoginLogout onLoginLogout) {
        this.onLoginLogout = onLoginLogout;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
        bindUser(user);
    }

    private void bindUser(User user) {
        if (user != null) {
            this.usernameView.setText("@" + user.name);
            this.nameView.setText(user.displayName);
            this.deviceView.setText(user.deviceId);
        } else {
            this.usernameView.setText("");
            this.nameView.setText("");
            this.deviceView.setText("");
        }
    }

    /**
     * Does nothing when no listener is set, so clicks made before setOnLoginLogout are dropped.
     */
    private void onLoginLogout(boolean login) {
        if (this.onLoginLogout != null) {
            this.onLoginLogout.execute(CODAuthView.this, login,
                    this.nameInput.getText().toString(), this.passwordInput.getText().toString());
        }
    }
}

/*
 * Shows a shareable web link for one order, built from an access token fetched from the backend.
 * onStart triggers loadShareLink, which requests the token on the network executor and posts
 * either showAccessToken or showError to the main thread. Those two methods share the exception
 * and accessToken fields: the token feeds getLink, and a non-null exception turns the open button
 * into a retry button and hides copy and share. onClick copies, shares or opens the link and then
 * dismisses, except when retrying.
 */
package de.belsara.common_libs.dialogs;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.api.Backend;
import de.belsara.common_libs.libs.R;

public class GetShareLinkDialog extends DialogFragment implements View.OnClickListener {
    private Button copyBtn, shareBtn, cancelBtn, openBtn;
    private TextView textView;
    private CargoApplication cargoApplication;
    private Long orderId;
    private Backend.BackendException exception;
    private String accessToken;

    private static final String TAG = "GetShareLinkDialog";

    /**
     * Creates the dialog with its order id in the arguments and shows it in a new transaction
     * under the class tag.
     */
    public static void showShareLinkDlg(Long orderId, FragmentManager fm) {
        new GetShareLinkDialog(orderId).show(fm.beginTransaction(), TAG);
    }

    /**
     * The framework recreates the dialog with this constructor; the order id comes back from the
     * arguments.
     */
    public GetShareLinkDialog() {
    }

    /**
     * The id goes into the arguments rather than a field so that it survives recreation through
     * the no-argument constructor.
     */
    public GetShareLinkDialog(Long orderId) {
        Bundle arguments = new Bundle();
        arguments.putLong("orderId", orderId);
        setArguments(arguments);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws if the dialog was created without arguments.
        orderId = requireArguments().getLong("orderId");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // inflate layout
        View rootView = inflater.inflate(
                R.layout.dialog_get_share_link, container, false);

        // save widgets
        textView = rootView.findViewById(R.id.textView);
        copyBtn = rootView.findViewById(R.id.copy_btn);
        copyBtn.setOnClickListener(this);
        shareBtn = rootView.findViewById(R.id.share_btn);
        shareBtn.setOnClickListener(this);
        openBtn = rootView.findViewById(R.id.open_btn);
        openBtn.setOnClickListener(this);
        cancelBtn = rootView.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        // get cargo application
        cargoApplication = (CargoApplication) getActivity().getApplication();

        // load link
        loadShareLink();
    }

    public void showAccessToken(String accessToken) {
        // Clearing the stored error first makes the open button act as open again instead of
        // retry.
        exception = null;
        this.accessToken = accessToken;
        textView.setClickable(true);
        // LinkMovementMethod makes the anchor built below tappable, and the link serves as both
        // the href and the visible text.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        String shareLink = getLink();
        String text = "<a href='"+shareLink+"'>"+shareLink+"</a>";
        textView.setText( Html.fromHtml(text));
        updateVisibility(false);
    }

    /**
     * In the error state copy and share are hidden and open is relabelled as retry; otherwise both
     * are shown and the button keeps its open label.
     */
    private void updateVisibility(boolean showError) {
        copyBtn.setVisibility(showError?View.GONE:View.VISIBLE);
        shareBtn.setVisibility(showError?View.GONE:View.VISIBLE);
        openBtn.setText(showError ? R.string.retry : R.string.open);
    }

    private void loadShareLink() {
        // The token request is a blocking backend call, so it runs on the network executor and
        // only the view updates are posted to the main thread.
        cargoApplication.getAppExecutors().networkIO().execute(() -> {
            try {
                // get backend
                Backend backend = cargoApplication.getBackend();

                // get access token
                String accessToken = backend.getAccessToken(orderId);
                cargoApplication.getAppExecutors().mainThread().execute(() -> showAccessToken(accessToken));
            } catch (Backend.BackendException e) {
                // On failure the error is shown and logged, and the accessToken field keeps
                // whatever value it had before.
                cargoApplication.getAppExecutors().mainThread().execute(() -> showError(e));
                Log.e(TAG, "BackendException", e);
            }
        });
    }

    private void showError(Backend.BackendException exception) {
        this.exception = exception;
        int code = exception.getStatus();
        // A status of 0 shows only the message; otherwise status and message are joined, e.g.
        // status 404 with message Not Found shows 404:Not Found.
        if (code != 0) {
            String message = exception.getStatus() + ":" + exception.getStatusMessage();
            textView.setText(message);
        } else {
            textView.setText(exception.getStatusMessage());
        }
        updateVisibility(true);
    }

    private String getLink() {
        // The link combines the host from Backend.getHost for the current activity, the
        // externviewer path and the token as the query parameter.
        return "https://"+ Backend.getHost(getActivity()) +"/externviewer?token=" + accessToken;
    }

    @Override
    public void onClick(View view) {
        if(view == copyBtn) {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Auftragslink", getLink());
            clipboard.setPrimaryClip(clip);
        }
        if(view == shareBtn) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, getLink());
            sendIntent.setType("text/plain");
            // createChooser with a null title shows the system picker for sending the link as
            // plain text.
            Intent shareIntent = Intent.createChooser(sendIntent, null);
            startActivity(shareIntent);
        }
        if(view == openBtn) {
            // After a failed load the button reads retry, so it reloads and returns early, which
            // keeps the dialog open for the new result.
            if (exception != null) {
                loadShareLink();
                return;
            }
            Intent shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getLink()));
            startActivity(shareIntent);
        }
        // Every other click, including cancel, ends by closing the dialog.
        dismiss();
    }
}

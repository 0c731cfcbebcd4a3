/*
 * Shows the messages of one conversation in a bottom-anchored chat list and lets the user send a
 * new message. onCreate reads the required "conversation_id" argument. onViewCreated wires up the
 * input, the send button and the RecyclerView, and then initData observes that conversation's
 * messages in the local database. Each emission replaces the messages field that the adapter
 * reads. Sending runs the backend call on the network executor and posts a success or error toast
 * back to the main thread. Each bound row picks its bubble and colour by whether the sender is the
 * current operator, and looks up the sender's name, starting an operator sync while no such user
 * is stored.
 */
package de.belsara.common_libs.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.api.Backend;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.Message;
import de.belsara.common_libs.models.OperatorUser;
import de.belsara.common_libs.sync.SyncService;
import de.belsara.common_libs.util.Formatters;
import de.belsara.common_libs.views.VerticalSpaceItemDecoration;

import java.util.Calendar;
import java.util.List;

public class ConversationFragment extends Fragment {
    private static final String TAG = "ConversationFragment";

    private Long conversationId;
    /**
     * Stays null until the first database emission; getItemCount reports 0 for null, so the list
     * is empty until then.
     */
    private List<Message> messages = null;

    private CargoApplication cargoApplication;

    private EditText newMessageTextView;
    private MaterialButton sendButton;
    private RecyclerView messageList;
    private MessageListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cargoApplication = (CargoApplication) getActivity().getApplication();

        // Without the argument the fragment refuses to start, rather than falling back to the 0
        // that getLong would return for a missing key.
        if (getArguments() == null || !getArguments().containsKey("conversation_id"))
            throw new IllegalArgumentException("ConversationFragment needs a conversationId");

        conversationId = getArguments().getLong("conversation_id");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_conversation, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        newMessageTextView = v.findViewById(R.id.new_msg_text);
        sendButton = v.findViewById(R.id.send_btn);
        sendButton.setOnClickListener(view -> sendMessage());
        messageList = v.findViewById(R.id.message_list);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        // Stacking from the end keeps a short conversation at the bottom, next to the input field,
        // as chat lists usually are.
        manager.setStackFromEnd(true);

        messageList.setLayoutManager(manager);
        // The 4 dp gap is converted to pixels, e.g. a density of 2.0 gives 8 px between rows.
        messageList.addItemDecoration(new VerticalSpaceItemDecoration((int) (4f * getResources().getDisplayMetrics().density)));
        adapter = new MessageListAdapter();
        messageList.setAdapter(adapter);

        // Must run after the adapter and messageList are assigned, because the observer uses both.
        initData();
    }

    private void initData() {
        // The observer is bound to the view lifecycle, so it stops when the view is destroyed;
        // every emission swaps the whole list and redraws all rows.
        cargoApplication.getDatabase().messageModel().findForConversationAsync(conversationId).observe(getViewLifecycleOwner(), (Observer<List<Message>>) messages -> {
            ConversationFragment.this.messages = messages;
            adapter.notifyDataSetChanged();
            // The 200 ms delay gives the list time to lay out the new rows before scrolling; the
            // target index lies past the last item, so the scroll heads for the end.
            getView().postDelayed(() -> messageList.smoothScrollToPosition(adapter.getItemCount() + 1), 200);
        });
    }

    private void sendMessage() {
        String text = newMessageTextView.getText().toString();
        // The field is cleared before the check, so pressing send on an empty field only returns;
        // isEmpty does not trim, so text made only of spaces is still sent.
        newMessageTextView.setText("");
        if (text.isEmpty())
            return;

        // The message gets its text, conversation and the local current time; no sender id is set
        // here.
        Message message = new Message();
        message.setText(text);
        message.setConversationId(conversationId);
        message.setTimestamp(Calendar.getInstance().getTime());

        Backend backend = cargoApplication.getBackend();

        // The request runs on the network executor to keep the main thread free, and each outcome
        // is posted back to the main thread for its toast.
        cargoApplication.getAppExecutors().networkIO().execute(() -> {
            try {
                backend.addMessage(message, conversationId);
                // The application context stays valid even if the fragment was detached before the request finished.
                cargoApplication.getAppExecutors().mainThread().execute(() -> Toast.makeText(cargoApplication, R.string.sent, Toast.LENGTH_LONG).show());
            } catch (Backend.BackendException e) {
                Log.e(TAG, "BackendException", e);
                cargoApplication.getAppExecutors().mainThread().execute(() -> Toast.makeText(cargoApplication, e.getMessage(), Toast.LENGTH_LONG).show());
            }
        });
    }

    public class MessageListAdapter extends RecyclerView.Adapter<ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(getLayoutInflater().inflate(R.layout.list_item_message, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // messages is non-null whenever getItemCount is above 0, so this is only reached once
            // data has arrived.
            holder.bind(messages.get(position));
        }

        @Override
        public int getItemCount() {
            if (messages == null)
                return 0;
            return messages.size();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView textView;
        private final TextView senderView;
        private final MaterialCardView cardView;
        private final TextView timestampView;
        private final View divider;

        public ViewHolder(@NonNull View v) {
            super(v);
            divider = v.findViewById(R.id.divider);
            cardView = v.findViewById(R.id.card_view);
            textView = v.findViewById(R.id.text);
            senderView = v.findViewById(R.id.sender);
            timestampView = v.findViewById(R.id.timestamp);
        }

        public void bind(Message message) {
            int bgResource;
            int color;
            // The sender is compared with the current operator: the operator's own messages get
            // the outgoing bubble and green, and everyone else's get the incoming bubble and gray.
            // The colour applies to both the sender name and the divider.
            if (message.getSenderId().equals(cargoApplication.getOperatorId())) {
                bgResource = R.drawable.shape_bg_outgoing_bubble;
                color = ContextCompat.getColor(requireContext(), R.color.green);
            } else {
                bgResource = R.drawable.shape_bg_incoming_bubble;
                color = Color.GRAY;
            }
            senderView.setTextColor(color);
            divider.setBackgroundColor(color);
            cardView.setBackgroundResource(bgResource);
            textView.setText(message.getText());
            // Day.month and hours:minutes, with no year.
            timestampView.setText(Formatters.format(message.getTimestamp(), "dd.MM HH:mm"));
            // Each bind starts its own query for the sender. The observer is removed only once a
            // user is found. While the result is null, it stays attached so that a later emission
            // after the sync can still fill in the name.
            final LiveData<OperatorUser> operatorUserLiveData = cargoApplication.getDatabase().operatorUserModel().findAsync(message.getSenderId());
            operatorUserLiveData.observe(getViewLifecycleOwner(), (Observer<OperatorUser>) operatorUser -> {
                if (operatorUser != null) {
                    operatorUserLiveData.removeObservers(getViewLifecycleOwner());
                    // The template is filled with the display name first and the last name second.
                    senderView.setText(String.format(requireContext().getString(R.string.user_name_template),
                            operatorUser.getUser().getDisplayName(),
                            operatorUser.getUser().getLastName()));
                } else {
                    SyncService.startActionUpdateOperators(requireContext());
                }
            });
        }
    }
}

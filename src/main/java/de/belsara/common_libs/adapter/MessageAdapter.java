/*
 * Feeds a RecyclerView with the messages of one conversation, which are read from the app database
 * as LiveData and observed under the given lifecycle owner. setConversation swaps the observed
 * query. Each emission replaces the whole list, refreshes every row and, while the adapter is
 * attached, scrolls to the newest entry. Rows are styled by sender: the operator's own messages
 * are inset from the left and tinted green, and all others are inset from the right in the theme's
 * secondary text color. Each row looks up its sender name through a second LiveData query and
 * starts an operator sync when that user is not stored yet.
 */
package de.belsara.common_libs.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.db.AppDatabase;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.Message;
import de.belsara.common_libs.models.OperatorUser;
import de.belsara.common_libs.sync.SyncService;
import de.belsara.common_libs.util.Formatters;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {
  private static final String TAG = MessageAdapter.class.getSimpleName();
  /**
   * Set only while the adapter is attached to a RecyclerView, so that list updates can scroll to
   * the last message. It is null otherwise.
   */
  private RecyclerView recyclerView = null;

  @NonNull
  private List<Message> messageList = new ArrayList<>();
  /**
   * Query for the current conversation, kept so that setConversation can detach from it before
   * observing a new one.
   */
  @Nullable
  private LiveData<List<Message>> messageListLiveData;
  public AppDatabase appDatabase;
  private LifecycleOwner lifecycleOwner;

  private Context context;
  private LayoutInflater inflater;

  /**
   * Nothing is observed until setConversation is called, so the list stays empty with this
   * constructor. The application context must be a CargoApplication, because the cast reads the
   * database from it.
   */
  public MessageAdapter(Context ctx, LifecycleOwner lifecycleOwner) {
    this.context = ctx;
    this.appDatabase = ((CargoApplication) ctx.getApplicationContext()).getDatabase();
    this.inflater = LayoutInflater.from(ctx);
    this.lifecycleOwner = lifecycleOwner;
  }

  public MessageAdapter(Context ctx, LifecycleOwner lifecycleOwner, Long conversationId) {
    this.context = ctx;
    this.appDatabase = ((CargoApplication) ctx.getApplicationContext()).getDatabase();
    this.lifecycleOwner = lifecycleOwner;
    this.inflater = LayoutInflater.from(ctx);
    setConversation(conversationId);
  }

  /**
   * Calling this again for another conversation first drops the old query's observers, so only the
   * newest query can fill the list.
   */
  public void setConversation(final Long conversationId) {
    if (messageListLiveData != null && messageListLiveData.hasObservers()) {
      messageListLiveData.removeObservers(lifecycleOwner);
    }
    messageListLiveData = appDatabase.messageModel().findForConversationAsync(conversationId);

    // Each emission replaces the list rather than merging into it. For example, three messages
    // followed by an emission of four leaves four rows, with the view scrolled to index 3.
    messageListLiveData.observe(lifecycleOwner, list -> {
      messageList.clear();
      messageList.addAll(list);
      notifyDataSetChanged();
      if (recyclerView != null) {
        recyclerView.scrollToPosition(getItemCount() - 1);
      }
    });
  }

  @NonNull
  @Override
  public MessageAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
    View v = inflater.inflate(R.layout.list_item_message, viewGroup, false);
    MessageAdapter.ViewHolder vh = new MessageAdapter.ViewHolder(v);
    return vh;
  }

  @Override
  public void onBindViewHolder(@NonNull MessageAdapter.ViewHolder viewHolder, int position) {
    viewHolder.bind(messageList.get(position));
  }


  @Override
  public int getItemCount() {
    if (messageList == null) {
      return 0;
    }

    return messageList.size();
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView rv) {
    super.onAttachedToRecyclerView(rv);
    recyclerView = rv;
  }

  @Override
  public void onDetachedFromRecyclerView(RecyclerView rv) {
    super.onDetachedFromRecyclerView(rv);
    this.recyclerView = null;
  }

  class ViewHolder extends RecyclerView.ViewHolder {
    View divider;
    TextView senderView;
    TextView timestampView;
    TextView textView;
    CardView cardView;
    private Message message;
    private LiveData<OperatorUser> boundOperatorLiveData;

    ViewHolder(View v) {
      super(v);
      divider = v.findViewById(R.id.divider);
      cardView = v.findViewById(R.id.card_view);
      textView = v.findViewById(R.id.text);
      senderView = v.findViewById(R.id.sender);
      timestampView = v.findViewById(R.id.timestamp);

    }

    /**
     * A message counts as the operator's own when its sender id equals the application's operator
     * id. Own messages get a 25-pixel left margin and green; every other message gets a 25-pixel
     * right margin.
     */
    public void bind(final Message message) {
      CargoApplication cargoApplication = (CargoApplication) context.getApplicationContext();
      RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) cardView.getLayoutParams();
      int color;
      if (message.getSenderId().equals(cargoApplication.getOperatorId())) {
        params.setMargins(25, 0, 0, 0);
        color = context.getResources().getColor(R.color.green);
      } else {
        // Reads textColorSecondary from the AppTheme style and falls back to black when the
        // attribute is missing. The TypedArray is recycled once it has been read.
        int[] attrs = {
          android.R.attr.textColorSecondary
        };
        TypedArray array = context.getTheme().obtainStyledAttributes(R.style.AppTheme, attrs);
        color = array.getColor(0 /* index */, Color.BLACK);
        array.recycle();
        params.setMargins(0, 0, 25, 0);
      }
      senderView.setTextColor(color);
      // The params object is changed above and assigned back here so that the card picks up the
      // new margin.
      cardView.setLayoutParams(params);
      divider.setBackgroundColor(color);

      textView.setText(message.getText());

      // Shows day, month and time only, for example 03.07 14:05.
      timestampView.setText(Formatters.format(message.getTimestamp(), "dd.MM HH:mm"));

      // Each bind adds an observer tied to the lifecycle owner, not to this row, so the observer of
      // the previous bind on this row is dropped and the name cleared first.
      if (boundOperatorLiveData != null) {
        boundOperatorLiveData.removeObservers(lifecycleOwner);
      }
      senderView.setText("");
      LiveData<OperatorUser> operatorUserLiveData = appDatabase.operatorUserModel().findAsync(message.getSenderId());
      boundOperatorLiveData = operatorUserLiveData;
      // If the operator is not stored yet, a sync is started and the observer stays attached, so a
      // later emission fills in the name. The observer is removed as soon as a name is set.
      operatorUserLiveData.observe(lifecycleOwner, operator -> {
        if (operator == null) {
          SyncService.startActionUpdateOperators(context);
          return;
        }
        operatorUserLiveData.removeObservers(lifecycleOwner);
        senderView.setText(String.format(context.getString(R.string.user_name_template), operator.getUser().getDisplayName(), operator.getUser().getLastName()));
      });
    }

    /**
     * Applies the same sender styling and text as bind, but sets no timestamp or sender name.
     */
    @Deprecated
    public void onChange(final Message message) {
      CargoApplication cargoApplication = (CargoApplication) context.getApplicationContext();
      RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) cardView.getLayoutParams();
      int color;
      if (message.getSenderId().equals(cargoApplication.getOperatorId())) {
        params.setMargins(25, 0, 0, 0);
        color = context.getResources().getColor(R.color.green);
      } else {
        int[] attrs = {
          android.R.attr.textColorSecondary
        };
        TypedArray array = context.getTheme().obtainStyledAttributes(R.style.AppTheme, attrs);
        color = array.getColor(0 /* index */, Color.BLACK);
        array.recycle();
        params.setMargins(0, 0, 25, 0);
      }
      senderView.setTextColor(color);
      cardView.setLayoutParams(params);
      divider.setBackgroundColor(color);

      textView.setText(message.getText());
    }

  }

}

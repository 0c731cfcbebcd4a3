/*
 * Shows one order alarm, loaded from the local database by its id, full screen and lets the user
 * accept it, reject it or mark it read. onStart calls initData, which observes the alarm; each
 * emitted alarm makes bind(OrderAlarm) observe the alarm's reaction and, by source "PORTA" or
 * "EXTERN", a detail record that an inner binder renders. Choosing a reaction calls sendReaction,
 * which posts it through the Backend on the disk IO executor and rebinds the reaction panel on the
 * UI thread. The reject and arrival-time choice lists depend on the alarm source and the extern
 * order's interface name.
 */
package de.belsara.common_libs.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Outline;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.api.Backend;
import de.belsara.common_libs.db.AppDatabase;
import de.belsara.common_libs.db.ParknotrufDao;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.Contractor;
import de.belsara.common_libs.models.OperatorUser;
import de.belsara.common_libs.models.OrderAlarm;
import de.belsara.common_libs.models.OrderAlarmReaction;
import de.belsara.common_libs.models.User;
import de.belsara.common_libs.models.container.AlarmReactionResult;
import de.belsara.common_libs.models.enums.TargetType;
import de.belsara.common_libs.models.extern.ExternOrder;
import de.belsara.common_libs.models.extern.ExternTarget;
import de.belsara.common_libs.models.extern.parknotruf.ParknotrufAblehngrund;
import de.belsara.common_libs.models.extern.parknotruf.ParknotrufExtra;
import de.belsara.common_libs.models.porta.AuftragAlarmierung;
import de.belsara.common_libs.util.Geo;
import de.belsara.common_libs.views.DataListCard;
import de.belsara.common_libs.views.FieldViewAbstract;
import de.belsara.common_libs.views.ImageListCard;
import de.belsara.common_libs.views.ModelView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Handles clicks on all three reaction buttons itself. Most state below is written by LiveData
 * observers on the main thread and read again by click handlers.
 */
public class OrderIntakeDialog extends DialogFragment implements View.OnClickListener {
    private static final String TAG = "OrderIntakeDialog";

    private static final String ARG_ALARM_ID = "ARG_ALARM_ID";

    private NestedScrollView containerView;
    private Toolbar toolbar;
    private MaterialButton acceptButton;
    private MaterialButton rejectButton;
    private MaterialButton readButton;
    private LinearLayout buttonLayout;
    private ProgressBar progressBar;

    private CargoApplication cargoApplication;

    /**
     * Read once from the arguments in onCreate and used for every database query and for the
     * reaction that is sent.
     */
    private Long alarmId;

    /**
     * The LiveData references are kept so their observers can be removed before a later bind or
     * start observes a new query. Otherwise observers would pile up.
     */
    private LiveData<OrderAlarm> alarmLiveData;
    private LiveData<OrderAlarmReaction> alarmReactionLiveData;
    private LiveData<AuftragAlarmierung> auftragAlarmierungLiveData;

    /**
     * Latest alarm emitted by the database. It is null until the first emission, and onClick and
     * getReactionDetails read its source.
     */
    private OrderAlarm alarm;
    /**
     * Null until initContentView inflates a source-specific layout. bind(OrderAlarm) tests it so
     * that layout is built only once.
     */
    private View contentView;
    private ModelView.Binder contentBinder;
    private View reactionView;
    private TextView reactionTypeView;
    private TextView reactionUserView;
    private TextView reactionTimeView;
    private TextView reactionResultView;
    /**
     * Set by bind(ExternOrder) and read to pick the accept and reject choices for extern orders.
     * It stays null until the extern order has been emitted.
     */
    private ExternOrder externOrder;
    /**
     * Replaced on the disk IO thread by initParknotrufData and read on the main thread when a
     * choice dialog is built. Being volatile makes the new list visible across threads.
     */
    private volatile List<ParknotrufExtra> parknotrufExtras = new ArrayList<>();
    private volatile List<ParknotrufAblehngrund> parknotrufAblehngruende = new ArrayList<>();

    /**
     * The id travels in the fragment arguments so that onCreate finds it again after the fragment
     * is recreated. putLong unboxes the Long, so a null id throws here.
     */
    public static OrderIntakeDialog newInstance(Long alarmId) {

        Bundle args = new Bundle();
        args.putLong(ARG_ALARM_ID, alarmId);
        OrderIntakeDialog fragment = new OrderIntakeDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Applies a full-screen theme without an action bar, caches the application for database,
     * executor and backend access, and requires the alarm id argument.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_NoActionBar);
        FragmentActivity activity = requireActivity();
        this.cargoApplication = (CargoApplication) activity.getApplication();


        Bundle bundle = getArguments();
        // A missing argument fails fast here. Otherwise every later query would run with no id.
        if (bundle == null || !bundle.containsKey(ARG_ALARM_ID)) {
            throw new RuntimeException("alarmId nicht übergeben!");
        }
        this.alarmId = bundle.getLong(ARG_ALARM_ID);

    }

    /**
     * Only looks up and wires views. Data binding starts later, in onStart through initData.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.dialog_order_intake, container, false);

        this.toolbar = rootView.findViewById(R.id.toolbar);
        this.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24px);
        // The toolbar's back arrow closes the dialog without sending any reaction.
        this.toolbar.setNavigationOnClickListener(v -> dismiss());
        this.toolbar.setTitle(R.string.title_new_order);

        this.containerView = rootView.findViewById(R.id.container);
        // The outline is the container's full current rectangle, recomputed from its size each
        // time the outline is queried, so it follows resizes.
        this.containerView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRect(0, 0,
                        containerView.getWidth(),
                        containerView.getHeight());
            }
        });

        this.acceptButton = rootView.findViewById(R.id.accept_button);
        this.acceptButton.setOnClickListener(this);
        this.rejectButton = rootView.findViewById(R.id.reject_button);
        this.rejectButton.setOnClickListener(this);

        this.readButton = rootView.findViewById(R.id.read_button);
        this.readButton.setOnClickListener(this);

        this.buttonLayout = rootView.findViewById(R.id.button_layout);
        this.progressBar = rootView.findViewById(R.id.progress);

        this.reactionView = rootView.findViewById(R.id.reaction_view);
        this.reactionTypeView = rootView.findViewById(R.id.reaction_type_view);
        this.reactionUserView = rootView.findViewById(R.id.reaction_user_view);
        this.reactionTimeView = rootView.findViewById(R.id.reaction_time_view);
        this.reactionResultView = rootView.findViewById(R.id.reaction_result_view);

        return rootView;
    }

    /**
     * Resizing the window to match the parent makes the dialog cover the screen. initData runs on
     * every start, and it removes its own earlier observer first, so repeated starts do not stack
     * observers.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Objects.requireNonNull(
                    dialog.getWindow()).setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);

        }

        initData();
    }

    @Override
    public void onClick(View v) {
        // Accept is sent at once for PORTA alarms and for extern orders other than Axa and AP.
        // Those two interfaces first ask for an arrival time, whose id (for example "45") becomes
        // the reaction details.
        if (v == this.acceptButton) {
            if (alarm.getSource().equals("PORTA")) {
                sendReaction("ACCEPT", null);
            } else if (externOrder != null && ("Axa-Schnittstelle".equals(externOrder.getSource()) || "AP-Schnittstelle".equals(externOrder.getSource()))) {

                showReactionDetailsDlg("ACCEPT");

            }
            else {
                sendReaction("ACCEPT", null);
            }
        }
        // Reject always goes through the choice dialog, so every rejection carries a reason id
        // from getReactionDetails.
        if (v == this.rejectButton) {
            showReactionDetailsDlg("REJECT");
        }

        if (v == readButton) {
            // Read sends an empty string as details, while a direct accept sends null.
            sendReaction("READ", "");
        }
    }

    /**
     * Builds a simple item list whose labels array is filled in the same order as reactionDetails.
     * The index "which" passed to the click lambda therefore selects the matching id. An empty
     * list gives a dialog with only a title and no items.
     */
    private void showReactionDetailsDlg(final String reactionType) {
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(requireActivity());
        if (Objects.equals("REJECT", reactionType)) {
            dialogBuilder.setTitle("Bitte Ablehngrund angeben!");
        } else {
            dialogBuilder.setTitle("Bitte Ankunftszeit angeben!");

        }
        List<ReactionDetails> reactionDetails = getReactionDetails(reactionType);

        CharSequence[] reactionLabels = new CharSequence[reactionDetails.size()];
        int i = 0;
        for (ReactionDetails reactionDetail : reactionDetails) {
            reactionLabels[i] = reactionDetail.label;
            i++;
        }

        // Picking an item sends the reaction at once. There is no separate confirm step.
        dialogBuilder.setItems(reactionLabels, (dialog, which) -> sendReaction(reactionType, reactionDetails.get(which).id));
        dialogBuilder.show();
    }

    /**
     * Returns the choices for a reaction type from the alarm source, the Porta record's LA code
     * and the extern order's interface name. Label is what the user sees; id is what is sent.
     * Types or sources not matched here yield an empty list.
     */
    private List<ReactionDetails> getReactionDetails(String reactionType) {

        // LA codes are compared as exact strings, which is why both "008" and "8" are listed. A
        // value such as "08" matches neither and falls to the default Porta list.
        List<String> laCodesLong = new ArrayList<String>() {
            {
                add("008");
                add("8");
            }
        };
        List<String> laCodesShort = new ArrayList<String>() {
            {
                add("060");
            }
        };

        ArrayList<ReactionDetails> reactionDetails = new ArrayList<>();
        if (Objects.equals("REJECT", reactionType)) {
            if (alarm.getSource().equals("PORTA")) {
                // The Porta record may not have been emitted yet. A null value skips both LA
                // checks and gives the default list of three.
                AuftragAlarmierung auftragAlarmierung = auftragAlarmierungLiveData.getValue();
                // Example: LA "8" is in laCodesLong, so eight reasons with ids "6" to "13" are
                // offered. LA "060" gives ids "14" to "16", and any other LA gives "2", "4" and
                // "5".
                if (auftragAlarmierung != null && laCodesLong.contains(auftragAlarmierung.getAuftragsLA())) {

                    reactionDetails.add(new ReactionDetails("Innerhalb 60 Min. am Einsatzort nicht möglich", "6"));
                    reactionDetails.add(new ReactionDetails("Innerhalb 120 Min. am Einsatzort nicht möglich", "7"));
                    reactionDetails.add(new ReactionDetails("seitens AMP kein Terminauftrag möglich", "8"));
                    reactionDetails.add(new ReactionDetails("seitens Mitglied/Havarist kein Termin möglich", "9"));
                    reactionDetails.add(new ReactionDetails("Pickup Verfügbarkeitsstatus rot", "10"));
                    reactionDetails.add(new ReactionDetails("Pickup Verfügbarkeitsstatus gelb", "11"));
                    reactionDetails.add(new ReactionDetails("außerhalb der möglichen Fahrzeugmaße", "12"));
                    reactionDetails.add(new ReactionDetails("Sonntagsfahrverbot", "13"));
                } else if (auftragAlarmierung != null && laCodesShort.contains(auftragAlarmierung.getAuftragsLA())) {

                    reactionDetails.add(new ReactionDetails("Kein geeignetes Einsatzmittel", "14"));
                    reactionDetails.add(new ReactionDetails("Anfahrtszeit> 60 Minuten", "15"));
                    reactionDetails.add(new ReactionDetails("Anfahrtszeit> 120 Minuten", "16"));

                } else {
                    reactionDetails.add(new ReactionDetails("Kein geignetes Einsatzmittel", "2"));
                    reactionDetails.add(new ReactionDetails("Anfahrtszeit Prio 1/2 > 30 Min", "4"));
                    reactionDetails.add(new ReactionDetails("Anfahrtszeit > 120 Min", "5"));
                }
            }
            // Extern rejections branch on the interface name. Axa uses enum-like codes, AP uses
            // compact identifiers, Parknotruf uses reasons loaded from the database, and any other
            // source sends the label text itself as the id.
            if (alarm.getSource().equals("EXTERN")) {
                if ("Axa-Schnittstelle".equals(externOrder.getSource())) {
                    reactionDetails.add(new ReactionDetails("Betriebsferien", "PROVIDER_NOT_AVAILABLE"));
                    reactionDetails.add(new ReactionDetails("Benötigte Ausrüstung nicht verfügbar", "DONT_HAVE_RIGHT_EQUIPMENT"));
                    reactionDetails.add(new ReactionDetails("Auftrag außerhalb des Gebietes", "LOCATION_OUT_OF_ZONE"));
                    reactionDetails.add(new ReactionDetails("Fehlende Berechtigung zur Durchführung des Auftrags", "DONT_HAVE_RIGHT_LICENCE"));
                    reactionDetails.add(new ReactionDetails("Benötigte Ausrüstung momentan nicht verfügbar", "EQUIPMENT_NOT_AVAILABLE"));
                    reactionDetails.add(new ReactionDetails("Auftrag nicht innerhalb geforderter Zeit durchführbar - Alternativtermin wäre möglich", "CANT_ATTEMPT_WITHIN_SLA_TIME"));

                } else if ("AP-Schnittstelle".equals(externOrder.getSource())) {
                    reactionDetails.add(new ReactionDetails("Außerhalb des Servicevertrags", "AusserhalbServicevertrag"));
                    reactionDetails.add(new ReactionDetails("Partner hat Kapazitätsengpässe", "Kapazitaetsprobleme"));
                    reactionDetails.add(new ReactionDetails("Kein geeignetes Einsatzfahrzeug", "Einsatzfahrzeug"));
                    reactionDetails.add(new ReactionDetails("Auftrag in Zone II", "AuftragInZone2"));
                    reactionDetails.add(new ReactionDetails("Auftrag in Zone III", "AuftragInZone3"));
                    reactionDetails.add(new ReactionDetails("Unklare Angabe Schadenort", "UnklareAngabeSchadenort"));
                } else if ("Parknotruf-Schnittstelle".equals(externOrder.getSource())) {
                    addParknotrufRejectReactionDetails(reactionDetails);
                } else {
                    reactionDetails.add(new ReactionDetails("Keine Kapazität", "Keine Kapazität"));
                    reactionDetails.add(new ReactionDetails("Kein geignetes Einsatzmittel", "Kein geignetes Einsatzmittel"));
                    reactionDetails.add(new ReactionDetails("Auftragsvolumen zu hoch", "Auftragsvolumen zu hoch"));
                    reactionDetails.add(new ReactionDetails("Wartezeit größer 30 Minuten", "Wartezeit größer 30 Minuten"));
                }
            }
        }
        // Accept choices exist only for extern alarms. Axa and AP get fixed arrival times in
        // minutes, with the minutes as id, and Parknotruf gets its loaded extras.
        if (Objects.equals("ACCEPT", reactionType) && alarm.getSource().equals("EXTERN")) {
            if ("Axa-Schnittstelle".equals(externOrder.getSource()) || "AP-Schnittstelle".equals(externOrder.getSource())) {
                reactionDetails.add(new ReactionDetails("30 Minuten", "30"));
                reactionDetails.add(new ReactionDetails("45 Minuten", "45"));
                reactionDetails.add(new ReactionDetails("60 Minuten", "60"));
                reactionDetails.add(new ReactionDetails("90 Minuten", "90"));
            }
            if ("Parknotruf-Schnittstelle".equals(externOrder.getSource())) {
                addParknotrufAcceptReactionDetails(reactionDetails);
            }
        }

        return reactionDetails;
    }

    /**
     * Drops the observer of any earlier alarm query before observing a fresh one, with this
     * fragment as lifecycle owner, so updates stop when the fragment is destroyed.
     */
    private void initData() {
        AppDatabase db = cargoApplication.getDatabase();

        if (this.alarmLiveData != null && this.alarmLiveData.hasObservers()) {
            this.alarmLiveData.removeObservers(this);
        }
        this.alarmLiveData = db.orderAlarmModel().findAsync(this.alarmId);
        this.alarmLiveData.observe(this, this::bind);
    }

    /**
     * Runs on every emission of the alarm. It re-observes the reaction and the source detail
     * record, chooses the button set, and sets the toolbar text from the alarm type.
     */
    private void bind(OrderAlarm alarm) {
        this.alarm = alarm;
        if (this.alarmReactionLiveData != null && this.alarmReactionLiveData.hasObservers()) {
            this.alarmReactionLiveData.removeObservers(this);
        }
        this.alarmReactionLiveData = cargoApplication.getDatabase().orderAlarmReactionModel().findForAlarmIdAsync(this.alarmId);
        // Method-reference overloads route each LiveData to its own bind: OrderAlarmReaction,
        // AuftragAlarmierung and ExternOrder each have a separate bind method below.
        this.alarmReactionLiveData.observe(this, this::bind);

        if (this.auftragAlarmierungLiveData != null && this.auftragAlarmierungLiveData.hasObservers()) {
            this.auftragAlarmierungLiveData.removeObservers(this);
        }

        if (alarm.getSource().equals("PORTA")) {
            this.auftragAlarmierungLiveData = cargoApplication.getDatabase().auftragAlarmierungModel().findAsync(alarm.getPortaId());
            this.auftragAlarmierungLiveData.observe(this, this::bind);
        }

        if (alarm.getSource().equals("EXTERN")) {
            // This extern order query is observed without keeping a reference, so it is not among
            // the observers removed above.
            cargoApplication.getDatabase().externOrderDao().findAsync(alarm.getExternId()).observe(this, this::bind);
        }

        // The content layout is chosen from the first alarm emitted. Later emissions reuse the
        // same view and binder.
        if (this.contentView == null) {
            this.initContentView(this.alarm);
        }

        // Alarms that must be accepted show accept and reject; all others offer only read.
        if (alarm.getMustAccept()) {
            this.readButton.setVisibility(View.GONE);
            this.acceptButton.setVisibility(View.VISIBLE);
            this.rejectButton.setVisibility(View.VISIBLE);
        } else {
            this.readButton.setVisibility(View.VISIBLE);
            this.acceptButton.setVisibility(View.GONE);
            this.rejectButton.setVisibility(View.GONE);
        }

        // Types not listed here keep the previous title. Before the first match that is the
        // new-order title set in onCreateView.
        switch (alarm.getType()) {
            case "NEW":
                this.toolbar.setTitle(R.string.title_new_order);
                this.toolbar.setSubtitle(R.string.subtitle_new_order);
                break;
            case "UPDATE":
                this.toolbar.setTitle(R.string.title_update_order);
                this.toolbar.setSubtitle(R.string.subtitle_update_order);
                break;
            case "EMPTY_TRIP":
                this.toolbar.setTitle(R.string.title_empty_trip_order);
                this.toolbar.setSubtitle(R.string.subtitle_empty_trip_order);
                break;
            case "STORNO":
                this.toolbar.setTitle(R.string.title_storno_order);
                this.toolbar.setSubtitle(R.string.subtitle_storno_order);
                break;
        }

    }

    /**
     * Each loaded extra becomes an accept choice whose id is the extra's own id. While loading is
     * unfinished the list is empty and adds nothing.
     */
    private void addParknotrufAcceptReactionDetails(List<ReactionDetails> reactionDetails) {
        for (ParknotrufExtra parknotrufExtra : parknotrufExtras) {
            reactionDetails.add(new ReactionDetails(parknotrufExtra.getTitle(), parknotrufExtra.getId()));
        }
    }

    private void addParknotrufRejectReactionDetails(List<ReactionDetails> reactionDetails) {
        for (ParknotrufAblehngrund parknotrufAblehngrund : parknotrufAblehngruende) {
            // Reason ids are converted with toString because the reactionDetails id is a String.
            reactionDetails.add(new ReactionDetails(parknotrufAblehngrund.getTitle(), parknotrufAblehngrund.getId().toString()));
        }
    }

    /**
     * A stored reaction fills the panel and hides the buttons. With no reaction, only alarms that
     * must be accepted are checked against their deadline.
     */
    private void bind(OrderAlarmReaction reaction) {
        if (reaction != null) {
            setReactionType(reaction.getReactionType());
            setReactionOperator(reaction.getUserId());
            reactionTimeView.setText(android.text.format.DateUtils.formatDateTime(getActivity(), reaction.getReactionTime().getTime(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE));
            setReactionResult(reaction.getReactionResult());
            showReactionButtons(false);
        } else {
            if (Boolean.TRUE.equals(alarm.getMustAccept())) {
                // Milliseconds left until the reaction timeout. Example: a timeout 5 minutes ahead
                // gives 300000, so the buttons show; one minute past gives -60000, so the TIMEOUT
                // label is set. A missing timeout gives 0, which counts as not expired.
                long reactionTimeout = alarm.getReactionTimeout() != null ? alarm.getReactionTimeout().getTime() - System.currentTimeMillis() : 0;
                if (reactionTimeout < 0) {
                    // The timed-out case only sets the label and leaves the visibility of the
                    // buttons and the panel unchanged.
                    setReactionType("TIMEOUT");
                } else {
                    showReactionButtons(true);
                }
            }
        }
    }

    /**
     * Shows the backend's outcome as an icon beside the type label. Null clears both icon and
     * text. Outcome types not listed change nothing.
     */
    private void setReactionResult(AlarmReactionResult reactionResult) {
        if (reactionResult == null) {
            reactionTypeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            reactionResultView.setText("");
        } else {
            switch (reactionResult.reactionType) {
                case "TIMEOUT":
                    reactionTypeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_access_time_24px, 0, 0, 0);
                    reactionResultView.setText(reactionResult.reactionDetails);
                    break;
                // Successful outcomes only set the check icon and leave any earlier result text in
                // place.
                case "ACCEPTED":
                case "ALREADYREACTED":
                case "REJECTED":
                    reactionTypeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_check_24px, 0, 0, 0);
                    break;
                case "ERROR":
                    reactionTypeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_clear_24px, 0, 0, 0);
                    reactionResultView.setText(reactionResult.reactionDetails);
                    break;
            }
        }
    }

    /**
     * Maps a reaction type to a German label and colour. Unknown types give an empty label in
     * green, the initial value.
     */
    private void setReactionType(String reactionType) {
        int colorId = getResources().getColor(R.color.green);
        String labelText = "";
        switch (reactionType) {
            case "ACCEPT":
                labelText = "Angenommen";
                colorId = getResources().getColor(R.color.green);
                break;
            case "REJECT":
                labelText = "Abgelehnt";
                colorId = getResources().getColor(R.color.red);
                break;
            case "READ":
                labelText = "Gelesen";
                colorId = getResources().getColor(R.color.blue);
                break;
            case "TIMEOUT":
                labelText = "TIMEOUT";
                colorId = getResources().getColor(R.color.blue);
                break;
        }
        reactionTypeView.setTextColor(colorId);
        reactionTypeView.setText(labelText);
    }

    /**
     * Looks up the operator on the disk IO executor, because database access is done off the main
     * thread, then posts the text back to the main thread.
     */
    private void setReactionOperator(Long userId) {
        cargoApplication.getAppExecutors().diskIO().execute(() -> {
            OperatorUser operatorUser = cargoApplication.getDatabase().operatorUserModel().findByUserId(userId);
            cargoApplication.getAppExecutors().mainThread().execute(() -> {
                if (operatorUser != null) {
                    User user = operatorUser.getUser();
                    // Shown as display name, a colon, then fore- and last name, for example
                    // "jd:Jane Doe".
                    String userText = user.getDisplayName() + ":" + user.getForeName() + " " + user.getLastName();
                    reactionUserView.setText(userText);
                } else {
                    // With no matching operator the office string resource is shown, so reactions
                    // without an operator user still show a name.
                    reactionUserView.setText(R.string.buero);
                }
            });
        });
    }

    /**
     * The buttons and the reaction panel are kept mutually exclusive: exactly one of the two is
     * visible.
     */
    private void showReactionButtons(boolean visible) {
        if (visible) {
            this.buttonLayout.setVisibility(View.VISIBLE);
            this.reactionView.setVisibility(View.GONE);
        } else {
            this.buttonLayout.setVisibility(View.GONE);
            this.reactionView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passes the Porta record to the binder chosen by initContentView. For PORTA alarms that is a
     * PortaDetailsBinder.
     */
    private void bind(AuftragAlarmierung auftragAlarmierung) {
        this.contentBinder.bind(auftragAlarmierung);
    }

    /**
     * The field is stored before the binder runs, because ExternDetailsBinder reads the contractor
     * id from the field and not from its parameter.
     */
    private void bind(ExternOrder externOrder) {
        this.externOrder = externOrder;
        this.contentBinder.bind(externOrder);
        if ("Parknotruf-Schnittstelle".equals(externOrder.getSource())) {
            // The Parknotruf choice lists are loaded only for that interface. Other extern orders
            // keep empty lists.
            HashMap<String, Object> sourceMetadata = externOrder.getSourceMetadata();
            String companyUid = (String) sourceMetadata.get("customerUid");
            initParknotrufData(companyUid);
        }
    }

    /**
     * Loads the Parknotruf reasons and extras on the disk IO executor; the fields are assigned
     * there, off the main thread, and used later when a choice dialog is opened. Until then they
     * are empty lists.
     */
    private void initParknotrufData(String companyUid) {
        cargoApplication.getAppExecutors().diskIO().execute(() -> {
            ParknotrufDao parknotrufDao = cargoApplication.getDatabase().parknotrufDao();
            parknotrufAblehngruende = parknotrufDao.getAblehngruende();
            parknotrufExtras = parknotrufDao.getExtras();
        });
    }

    /**
     * Inflates the detail layout and creates the matching binder for the alarm's source.
     * removeAllViews keeps only one content view in the container. For a null alarm or any other
     * source, both contentView and contentBinder stay unset.
     */
    private void initContentView(OrderAlarm alarm) {

        if (alarm != null && alarm.getSource().equals("PORTA")) {
            this.contentView = getLayoutInflater().inflate(R.layout.order_intake_details_porta, containerView, false);

            containerView.removeAllViews();
            containerView.addView(contentView);
            contentBinder = new PortaDetailsBinder();
            contentBinder.initView(contentView);
        }

        if (alarm != null && alarm.getSource().equals("EXTERN")) {
            this.contentView = getLayoutInflater().inflate(R.layout.order_intake_details_extern, containerView, false);

            containerView.removeAllViews();
            containerView.addView(contentView);
            contentBinder = new ExternDetailsBinder();
            contentBinder.initView(contentView);
        }
    }

    /**
     * Posts work to the UI thread only while the fragment has an activity. After detaching, the
     * runnable is dropped, so no view is touched on a dead dialog.
     */
    private void runInActivity(Runnable runnable) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * While a request is running the progress bar replaces the buttons, which blocks a second tap
     * from sending the reaction twice.
     */
    private void setProcessing(final boolean processing) {
        if (processing) {
            this.progressBar.setVisibility(View.VISIBLE);
            this.buttonLayout.setVisibility(View.GONE);
        } else {
            this.progressBar.setVisibility(View.GONE);
            this.buttonLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a reaction stamped with the current time and posts it through the Backend on the disk
     * IO executor, because the network call must not block the UI thread.
     */
    private void sendReaction(final String reactionTypeName, final String reactionDetails) {
        OrderAlarmReaction alarmReaction = new OrderAlarmReaction();
        alarmReaction.setReactionTime(new Date());
        alarmReaction.setAlarmId(this.alarmId);
        alarmReaction.setReactionType(reactionTypeName);
        alarmReaction.setReactionDetails(reactionDetails);

        setProcessing(true);

        cargoApplication.getAppExecutors().diskIO().execute(() -> {
            final OrderAlarmReaction reaction;
            try {
                Backend backend = cargoApplication.getBackend();
                reaction = backend.sendAlarmReaction(alarmReaction);
                // On success the reaction returned by the backend is bound. Its non-null value
                // hides the buttons right after setProcessing has shown them again.
                runInActivity(() -> {
                    setProcessing(false);
                    bind(reaction);
                });
            } catch (Backend.BackendException e) {
                Log.e(TAG, "BackendException", e);
                runInActivity(() -> {
                    setProcessing(false);
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                });
            }
        });
    }

    /**
     * One choice in a reaction dialog: label is the text shown and id is the value sent as
     * reaction details.
     */
    public static class ReactionDetails {
        public String label;
        public String id;

        public ReactionDetails(String label, String id) {
            this.label = label;
            this.id = id;
        }
    }

    /**
     * Fills the Porta detail cards from one AuftragAlarmierung. Dates and Long values get their
     * own formatting in setValue.
     */
    public class PortaDetailsBinder extends ModelView.Binder<AuftragAlarmierung> {
        private DataListCard mainView;
        private DataListCard vehicleView;
        private DataListCard tueroeffnungView;
        private DataListCard trailerView;
        private DataListCard destinationView;
        private DataListCard deliveryView;

        @Override
        public void initView(View view) {
            mainView = view.findViewById(R.id.main);
            vehicleView = view.findViewById(R.id.vehicle);
            tueroeffnungView = view.findViewById(R.id.tueroeffnung);
            trailerView = view.findViewById(R.id.trailer);
            destinationView = view.findViewById(R.id.destination);
            deliveryView = view.findViewById(R.id.delivery);

        }

        /**
         * A record with a door-opening part shows that card in place of the vehicle and trailer
         * cards. A null record shows vehicle and trailer and passes null to every card.
         */
        @Override
        public void bind(AuftragAlarmierung auftragAlarmierung) {
            mainView.setModel(auftragAlarmierung);
            if (auftragAlarmierung == null || auftragAlarmierung.getTueroeffnung() == null) {
                tueroeffnungView.setVisibility(View.GONE);
                vehicleView.setVisibility(View.VISIBLE);
                trailerView.setVisibility(View.VISIBLE);
            } else {
                tueroeffnungView.setVisibility(View.VISIBLE);
                vehicleView.setVisibility(View.GONE);
                trailerView.setVisibility(View.GONE);
                tueroeffnungView.setModel(auftragAlarmierung.getTueroeffnung());
            }
            vehicleView.setModel(auftragAlarmierung);
            trailerView.setModel(auftragAlarmierung);
            destinationView.setModel(auftragAlarmierung);
            // The map action resolves the address only when tapped, from the breakdown location's
            // street and town and its x and y values.
            destinationView.addAction(R.drawable.ic_map_24px, v -> {
                String addr = auftragAlarmierung.getPannenortstr() + ", " + auftragAlarmierung.getPannenortort();
                showPosition(auftragAlarmierung.getPannenortx(), auftragAlarmierung.getPannenorty(), addr);
            });
            deliveryView.setModel(auftragAlarmierung);
            deliveryView.addAction(R.drawable.ic_map_24px, v -> {
                String addr = auftragAlarmierung.getSchleppzielstr() + ", " + auftragAlarmierung.getSchleppzielort();
                showPosition(auftragAlarmierung.getSchleppzielx(), auftragAlarmierung.getSchleppziely(), addr);
            });

        }

        @Override
        public void read(AuftragAlarmierung model) {
        }

        /**
         * Long values become decimal strings, and Date values become a localised date and time.
         * Each converted String is passed to setValue again and reaches the superclass branch.
         */
        @Override
        protected void setValue(FieldViewAbstract fieldView, Object v) {
            if (v instanceof Long) {
                setValue(fieldView, String.valueOf(v));
            } else if (v instanceof Date) {
                Date date = (Date) v;
                setValue(fieldView, android.text.format.DateUtils.formatDateTime(getActivity(), date.getTime(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE));
            } else {
                super.setValue(fieldView, v);
            }
        }

        /**
         * Parameters are longitude then latitude, and callers pass x then y. The geo URI puts
         * latitude first. Example: longitude "10.5", latitude "52.1" and label "Road 1, Town" give
         * geo:52.1,10.5?q= followed by the encoded "52.1,10.5(Road 1, Town)".
         */
        private void showPosition(String longitude, String latitude, String label) {
            String uriGeo = "geo:" + latitude + "," + longitude;
            Uri gmmIntentUri = Uri.parse(uriGeo + "?q=" + Uri.encode(latitude + "," + longitude + "(" + label + ")"));
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            startActivity(mapIntent);
        }
    }

    /**
     * Fills the extern order cards: contractor, main data, vehicle, service point, delivery point
     * and optional photos taken from the source metadata.
     */
    public class ExternDetailsBinder extends ModelView.Binder<ExternOrder> {

        private DataListCard mainView;
        private DataListCard vehicleView;
        private DataListCard destinationView;
        private DataListCard deliveryView;
        private DataListCard contractorView;
        private ImageListCard imagesView;

        @Override
        public void initView(View view) {
            contractorView = view.findViewById(R.id.contractor);
            mainView = view.findViewById(R.id.main);
            vehicleView = view.findViewById(R.id.vehicle);
            imagesView = view.findViewById(R.id.images);
            destinationView = view.findViewById(R.id.destination);
            deliveryView = view.findViewById(R.id.delivery);
        }

        @Override
        public void read(ExternOrder model) {
        }

        @Override
        public void bind(ExternOrder externOrder) {
            // A null order clears every card and hides the images, so no data from an earlier
            // order stays visible.
            if (externOrder == null) {
                contractorView.setModel(null);
                mainView.setModel(null);
                vehicleView.setModel(null);
                imagesView.setVisibility(View.GONE);
                destinationView.setModel(null);
                deliveryView.setModel(null);
            } else {
                // Reads the contractor id from the dialog's stored order, which bind(ExternOrder)
                // has set to this same order just before.
                bindContractor(OrderIntakeDialog.this.externOrder.getContractorId());
                mainView.setModel(externOrder);
                vehicleView.setModel(externOrder.getVehicle());
                destinationView.setModel(externOrder.getTarget(TargetType.SERVICE_POINT));
                destinationView.addAction(R.drawable.ic_map_24px, v -> showPosition(externOrder.getTarget(TargetType.SERVICE_POINT)));
                deliveryView.setModel(externOrder.getTarget(TargetType.DELIVERY_POINT));
                deliveryView.addAction(R.drawable.ic_map_24px, v -> showPosition(externOrder.getTarget(TargetType.DELIVERY_POINT)));
                HashMap<String, Object> sourceMetadata = externOrder.getSourceMetadata();
                // The image card is cleared first, so each bind shows only this order's photos:
                // front first, then side, as each key is present.
                imagesView.clear();
                if (sourceMetadata != null && (sourceMetadata.containsKey("photo_url_front") || sourceMetadata.containsKey("photo_url_side"))) {
                    imagesView.setVisibility(View.VISIBLE);
                    if (sourceMetadata.containsKey("photo_url_front")) {
                        imagesView.addImage(Uri.parse((String) sourceMetadata.get("photo_url_front")));
                    }
                    if (sourceMetadata.containsKey("photo_url_side")) {
                        imagesView.addImage(Uri.parse((String) sourceMetadata.get("photo_url_side")));
                    }
                } else {
                    imagesView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Loads the contractor on the disk IO executor and updates the card on the main thread. If
         * no contractor is found, the card is left unchanged.
         */
        private void bindContractor(Long contractorId) {

            cargoApplication.getAppExecutors().diskIO().execute(() -> {
                Contractor einsatzfirma = cargoApplication.getDatabase().contractorModel().find(contractorId);
                if (einsatzfirma != null) {
                    // For an AP contractor only the name field is set, combining its name with the
                    // order's contractor name in brackets. Other contractors fill the whole card.
                    boolean isApIfa = "AP".equals(einsatzfirma.getType());
                    if (isApIfa) {
                        cargoApplication.getAppExecutors().mainThread().execute(() -> {
                            this.contractorView.setField(R.id.contractor_name, einsatzfirma.getName() + " (" + externOrder.getContractorName() + ")");
                        });
                    } else {
                        cargoApplication.getAppExecutors().mainThread().execute(() -> {
                            contractorView.setModel(einsatzfirma);
                        });
                    }
                }
            });
        }


        /**
         * An invalid target shows a toast and opens nothing. Otherwise it builds the same geo URI
         * as the Porta binder, labelled with street and city.
         */
        private void showPosition(ExternTarget target) {
            if (!Geo.isValidLocation(target)) {
                Toast.makeText(getContext(), "ungültiger Ort, Anzeige nicht möglich!!", Toast.LENGTH_LONG).show();
                return;
            }

            String addr = target.getStreet() + ", " + target.getCity();
            String longitude = String.valueOf(target.getLongitude());
            String latitude = String.valueOf(target.getLatitude());

            String uriGeo = "geo:" + latitude + "," + longitude;

            Uri gmmIntentUri = Uri.parse(uriGeo + "?q=" + Uri.encode(latitude + "," + longitude + "(" + addr + ")"));
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            startActivity(mapIntent);
        }
    }
}

/*
 * Renders one order, with its first assignment, contractor and branch, into a RecyclerView row,
 * and reports taps on the row to a selection callback. bind is the entry point: it stores the
 * order, fills most text views directly, and hands database lookups for workflow status, operator
 * and rescue vehicle to a disk executor, posting the results back on the main thread. A row whose
 * layout has no map view is treated as compact, which skips the static map image and the operator
 * and rescue vehicle pictures. The static map is fetched through Glide once the image view has a
 * measured size, waiting on a layout-change listener when it does not yet have one.
 */
package de.belsara.common_libs.fragments.orderlist;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.button.MaterialButton;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.geo.GeoFabrik;
import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.Assignment;
import de.belsara.common_libs.models.Branch;
import de.belsara.common_libs.models.Contractor;
import de.belsara.common_libs.models.Location;
import de.belsara.common_libs.models.OperatorUser;
import de.belsara.common_libs.models.Order;
import de.belsara.common_libs.models.Remark;
import de.belsara.common_libs.models.RescueVehicle;
import de.belsara.common_libs.models.Target;
import de.belsara.common_libs.models.Vehicle;
import de.belsara.common_libs.models.WorkflowStatus;
import de.belsara.common_libs.models.container.OrderComplete;
import de.belsara.common_libs.models.container.TimeConstraints;
import de.belsara.common_libs.models.enums.InterruptedType;
import de.belsara.common_libs.models.enums.TargetType;
import de.belsara.common_libs.state.WorkflowManager;
import de.belsara.common_libs.util.Formatters;
import de.belsara.common_libs.util.OrderUtils;
import de.belsara.common_libs.util.Summary;
import de.belsara.common_libs.util.UI;
import de.belsara.common_libs.views.OrderStatusView;

import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * One holder is reused for many orders, so every bind must overwrite what the previous bind
 * showed; orderComplete always holds the latest bound order, and the operator and rescue vehicle
 * callbacks compare against it.
 */
public class OrderViewHolder extends RecyclerView.ViewHolder {

  /**
   * Shared by every map request: the map drawable shows while loading, a broken-image icon shows
   * on failure, and both source and transformed images are cached on disk.
   */
  private static final RequestOptions glideOptions = new RequestOptions()
      .centerCrop()
      .placeholder(R.drawable.ic_map_128px)
      .error(R.drawable.ic_broken_image_24px)
      .diskCacheStrategy(DiskCacheStrategy.ALL)
      .priority(Priority.HIGH);
  /**
   * Zoom passed to the static map URL builder for every non-empty location.
   */
  private static final int zoomLevel = 16;
  private final LinearLayout.LayoutParams params;
  /**
   * Kept so the next map bind can remove it, leaving at most one listener on the map view however
   * often the holder is rebound.
   */
  View.OnLayoutChangeListener mapViewLayoutChangeListener;
  private OrderComplete orderComplete;
  private CargoApplication cargoApplication;
  private OrderArchiveListFragment.OnOrderSelect onOrderSelectListener;
  private final ImageView mapView;
  private final TextView titleView;
  private final TextView orderInfoView;
  private final TextView vehicleView;
  private final TextView servicePointView;
  private final OrderStatusView statusView;
  private final LinearLayout actionContainer;
  private final TextView workorderNumberView;
  private final TextView targetDateView;
  private final TextView operatorView;
  private final TextView rescueVehicleView;
  private final ImageView orderSourceView;
  private final MaterialButton showMenuButton;
  private final MaterialButton hiddenButton;
  /**
   * True when the layout has no map view; compact rows get no map and no avatar pictures.
   */
  private boolean isCompact;

  public OrderViewHolder(View v, OrderArchiveListFragment.OnOrderSelect onOrderSelect, CargoApplication cargoApplication) {
    super(v);
    this.cargoApplication = cargoApplication;
    this.onOrderSelectListener = onOrderSelect;
    // The field is read at click time, so a tap always reports whichever order was bound last, not
    // the one bound when the listener was created.
    itemView.setOnClickListener(view -> {
      if (this.onOrderSelectListener != null) {
        this.onOrderSelectListener.onSelect(orderComplete);
      }
    });

    this.params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
    params.rightMargin = UI.dpToPx(4);
    mapView = v.findViewById(R.id.map_view);
    isCompact = mapView == null;

    titleView = v.findViewById(R.id.title);
    orderInfoView = v.findViewById(R.id.assignment_order_info);
    vehicleView = v.findViewById(R.id.vehicle);
    servicePointView = v.findViewById(R.id.service_location);
    statusView = v.findViewById(R.id.status);
    actionContainer = v.findViewById(R.id.actions);
    workorderNumberView = v.findViewById(R.id.workorder_number);
    targetDateView = v.findViewById(R.id.target_date);
    operatorView = v.findViewById(R.id.operator);
    rescueVehicleView = v.findViewById(R.id.rescue_vehicle);
    showMenuButton = v.findViewById(R.id.show_menu_btn);
    // The menu button is optional in the layout, so it is hidden only when present.
    if (showMenuButton != null) {
      showMenuButton.setVisibility(View.GONE);
    }
    hiddenButton = v.findViewById(R.id.hidden_btn);
    // Unlike the menu button, this is not null-checked, so every layout used with this holder must
    // contain hidden_btn.
    hiddenButton.setVisibility(View.GONE);
    orderSourceView = v.findViewById(R.id.order_source);

  }

  void bind(OrderComplete orderComplete) {
    this.orderComplete = orderComplete;
    // Writing an empty string when there is no number clears the value left by the previously
    // bound order.
    if (orderComplete.order.getWorkorderNumber() != null) {
      UI.setViewValue(workorderNumberView, orderComplete.order.getWorkorderNumber());
    } else {
      UI.setViewValue(workorderNumberView, "");
    }
    setOperator(orderComplete.order.getOperatorId());
    setRescueVehicle(orderComplete.order.getRescuevehicleId());

    // The four named sources show their icon; UNKNOWN hides the view, and a constant not named in
    // the switch leaves the view as it was.
    OrderUtils.OrderSource orderSource = OrderUtils.getOrderSource(orderComplete);
    if (orderSourceView != null) {
      switch (orderSource) {
        case AXA:
        case AP:
        case ADAC:
        case ZEITPAD:
          orderSourceView.setVisibility(View.VISIBLE);
          orderSourceView.setImageResource(orderSource.getIconRes());
          break;
        case UNKNOWN:
          orderSourceView.setVisibility(View.GONE);
          break;
      }
    }

    // Operator and rescue vehicle load asynchronously. A lookup from an earlier bind is discarded
    // once a newer order is bound.
    if (orderComplete.assignment != null && !orderComplete.assignment.isEmpty()) {
      // Only the first assignment drives target date, status, vehicles, order info, service point
      // and title.
      Assignment assignment = orderComplete.assignment.get(0);

      this.setTargetDate(orderComplete.order.getTargetDate(), assignment.getTimeConstraints());
      this.setStatus(assignment.getType(), orderComplete.order.getStatusId());

      // A stored name that is null or not an enum constant is passed on as null.
      this.setInterrupted(InterruptedType.parse(assignment.getInterruptedType()), orderComplete.order.getClearance());

      // A single vehicle takes precedence; otherwise the vehicle list is summarised as an array,
      // and with neither the view is blanked.
      if (assignment.getVehicle() != null) {
        UI.setViewValue(this.vehicleView, Summary.buildVehicleSummary(assignment.getVehicle()));
      } else if (assignment.getVehicles() != null) {
        UI.setViewValue(this.vehicleView, Summary.buildVehicleSummary(assignment.getVehicles().toArray(new Vehicle[0])));
      } else {
        UI.setViewValue(this.vehicleView, "");
      }

      // The remark with key ORDER_INFO supplies the optional info line; null hides the view.
      setOrderInfo(assignment.getRemark("ORDER_INFO"));

      // The service point target is looked up by the enum's string form and resolved to a location
      // id.
      Target target = assignment.getTarget(TargetType.SERVICE_POINT.toString());
      if (target != null) {
        this.setServicePoint(target.getLocationId());
      } else {
        this.setServicePoint(null);
      }
      // The title is built only when a contractor exists; the branch part is optional and stays
      // null when no branch is attached.
      if (orderComplete.contractor != null && !orderComplete.contractor.isEmpty()) {
        Contractor contractor = orderComplete.contractor.get(0);
        Branch branch = null;
        if (orderComplete.branch != null && !orderComplete.branch.isEmpty()) {
          branch = orderComplete.branch.get(0);
        }
        setTitle(orderComplete.order, assignment, contractor, branch);
      }
    }
  }


  /**
   * Update the Status of the Workflow
   *
   * @param type     Workflow Type
   * @param statusId workflow status id
   */
  void setStatus(final String type, final String statusId) {
    // The workflow lookup runs on the disk executor and its result is applied on the main thread,
    // because views may only be changed there.
    this.cargoApplication.getAppExecutors().diskIO().execute(() -> {
      final WorkflowStatus workflowStatus = WorkflowManager.getInstance().getWorkflowStatus(this.itemView.getContext(), type, statusId);

      this.cargoApplication.getAppExecutors().mainThread().execute(() -> {
        // When no WorkflowStatus matches the type and id, the raw status id is shown instead.
        if (workflowStatus == null) {
          this.statusView.setStatus(statusId);
        } else {
          this.statusView.setStatus(workflowStatus);
        }
      });

    });
  }

  /**
   * Set the Target date with the given threshold.
   *
   * @param targetDate target date of the order
   */
  void setTargetDate(final Date targetDate, final TimeConstraints timeConstraints) {
    // Only when both the minimum and maximum dates exist are three coloured lines shown; otherwise
    // a single formatted target date is written.
    if (timeConstraints != null && timeConstraints.getMinTargetDate() != null &&
        timeConstraints.getMaxTargetDate() != null) {
      // The view's current colour is read before the text is replaced, so the middle line keeps
      // the normal text colour.
      final int textColor = targetDateView.getCurrentTextColor();
      final String minDateFormatted = Formatters.format(timeConstraints.getMinTargetDate());
      final String targetDateFormatted = Formatters.format(targetDate);
      final String maxDateFormatted = Formatters.format(timeConstraints.getMaxTargetDate());
      final String dateText = new StringBuilder(minDateFormatted)
          .append('\n')
          .append(targetDateFormatted)
          .append('\n')
          .append(maxDateFormatted)
          .toString();

      SpannableString spanText = new SpannableString(dateText);

      // Spans follow the newline-joined text: if each formatted date has 16 characters, green
      // covers 0–16, the normal colour 17–33 and red 34–50, with the newlines at 16 and 33.
      int startIndex = 0;
      int endIndex = minDateFormatted.length();
      spanText.setSpan(new ForegroundColorSpan(Color.GREEN),
          startIndex, endIndex,
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

      startIndex = endIndex + 1; // Skip the line break
      endIndex = startIndex + targetDateFormatted.length();
      spanText.setSpan(new ForegroundColorSpan(textColor),
          startIndex, endIndex,
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

      startIndex = endIndex + 1; // Skip the line break
      endIndex = startIndex + maxDateFormatted.length();
      spanText.setSpan(new ForegroundColorSpan(Color.RED),
          startIndex, endIndex,
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

      targetDateView.setText(spanText);
    } else {
      UI.setViewValue(targetDateView, Formatters.format(targetDate));
    }
  }

  /**
   * Passes the interrupt type and the state of clearance to the status view.
   *
   * @param interruptedType type of interrupt
   * @param clearance the state of clearance
   */
  void setInterrupted(final InterruptedType interruptedType, final boolean clearance) {
    statusView.setInterrupted(interruptedType, clearance);
  }

  /**
   * A null id is cleared synchronously; a non-null id is resolved from the local database off the
   * main thread.
   */
  void setOperator(final Long operatorId) {
    if (operatorId != null) {
      // The order is captured before the lookup so the result can be compared with the holder's
      // order when it arrives.
      final OrderComplete boundOrder = this.orderComplete;
      this.cargoApplication.getAppExecutors().diskIO().execute(() -> {
        OperatorUser user = cargoApplication.getDatabase().operatorUserModel().find(operatorId);

        cargoApplication.getAppExecutors().mainThread().execute(() -> {
          if (boundOrder != this.orderComplete) return;
          if (user != null) {
            operatorView.setText(user.getUser().getDisplayName());
            // Compact rows show only the name; full rows show the operator picture above the name.
            if (isCompact) {
              operatorView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
              Drawable pictureAsDrawable = user.getPictureAsDrawable(itemView.getContext());
              // setCompoundDrawables uses the drawable's own bounds, so they are fixed to a 32dp
              // square first.
              pictureAsDrawable.setBounds(0, 0, UI.dpToPx(32), UI.dpToPx(32));
              operatorView.setCompoundDrawables(null, pictureAsDrawable, null, null);
            }
          } else {
            // An unknown operator id shows the not-available text and removes any picture left
            // from an earlier order.
            operatorView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            operatorView.setText(R.string.not_available);
          }
        });
      });
    } else {
      operatorView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
      operatorView.setText(R.string.not_available);
    }
  }

  /**
   * Same flow as setOperator: lookup on the disk executor, stale results dropped, picture only in
   * full rows, not-available text for a null id or a missing record.
   */
  private void setRescueVehicle(Long rescueVehicleId) {
    if (rescueVehicleId != null) {
      final OrderComplete boundOrder = this.orderComplete;
      cargoApplication.getAppExecutors().diskIO().execute(() -> {
        RescueVehicle rescueVehicle = cargoApplication.getDatabase().rescueVehicleModel().find(rescueVehicleId);

        cargoApplication.getAppExecutors().mainThread().execute(() -> {
          if (boundOrder != this.orderComplete) return;
          if (rescueVehicle != null) {
            rescueVehicleView.setText(rescueVehicle.getName());
            if (isCompact) {
              rescueVehicleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
              Drawable pictureAsDrawable = rescueVehicle.getPictureAsDrawable(itemView.getContext());
              pictureAsDrawable.setBounds(0, 0, UI.dpToPx(32), UI.dpToPx(32));
              rescueVehicleView.setCompoundDrawables(null, pictureAsDrawable, null, null);
            }
          } else {
            rescueVehicleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            rescueVehicleView.setText(R.string.not_available);
          }
        });
      });
    } else {
      rescueVehicleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
      rescueVehicleView.setText(R.string.not_available);
    }
  }

  /**
   * Get the Location of the ServicePoint of the order based on the location id.
   * If there is a location it will set the map image for this location.
   *
   * @param locationId location id of the location
   */
  private void setServicePoint(final Long locationId) {
    // The id is resolved against the locations attached to the bound order, so orderComplete must
    // be set before this runs, as bind does first.
    if (locationId != null) {
      Location location = this.getLocation(locationId);
      if (location != null) {
        if (!isCompact) {
          this.setMapImage(location);
        }
        UI.setViewValue(servicePointView, Summary.buildLocationSummary(location));
      }
    }
  }

  /**
   * Linear scan returning the first location whose id matches; calling equals on the argument
   * keeps a null location id from throwing.
   */
  private Location getLocation(final Long locationId) {
    for (Location location : this.orderComplete.locations) {
      if (locationId.equals(location.getId())) {
        return location;
      }
    }
    return null;
  }

  /**
   * Set the ServicePoint with Location as a map image in the View.
   *
   * @param location Location Object of the serviceLocationId
   */
  private void setMapImage(final Location location) {
    // The new listener captures this location, so any older one must be detached or it would
    // reload the previous order's map.
    if (mapViewLayoutChangeListener != null) this.mapView.removeOnLayoutChangeListener(mapViewLayoutChangeListener);
    this.mapViewLayoutChangeListener = (view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
      // container's bounds changed!
      this.loadMapView(location);
    };
    // Set the listener on its container
    this.mapView.addOnLayoutChangeListener(mapViewLayoutChangeListener);

    // The static map URL needs the pixel size; while it is zero the listener loads the map after
    // layout, and the listener also reloads on every later size change.
    if (this.mapView.getMeasuredWidth() == 0 || this.mapView.getMeasuredHeight() == 0) {
      // size is not yet known, the layout listener will load the map
    } else
      // Already get the correct size
      this.loadMapView(location);
  }

  private void loadMapView(Location location) {
    if (location == null) return;

    final Double longitude = location.getLongitude();
    final Double latitude = location.getLatitude();
    String url;
    // Missing coordinates, or exactly 0,0, show the local map drawable centred instead of
    // requesting an image.
    if (latitude == null || longitude == null || (latitude.equals(0d) && longitude.equals(0d))) {
      mapView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      mapView.setImageResource(R.drawable.ic_map_128px);
    } else {
      mapView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      // The request uses the measured width and height, so the fetched image matches the view;
      // into() on the same view replaces any request still running from an earlier bind.
      url = GeoFabrik.getStaticMapUrl(mapView.getMeasuredWidth(), mapView.getMeasuredHeight(), location, null, zoomLevel);
      Glide.with(mapView)
          .load(url)
          .apply(OrderViewHolder.glideOptions)
          .into(mapView);
    }
  }

  /**
   * Parts are joined with a middle dot, for example contractor "X" of type "AP" with metadata
   * contractorName "Y", assignment order type "Tow", no order type on the order and branch "HQ"
   * gives "X-Y · Tow · HQ".
   */
  private void setTitle(Order order, Assignment assignment, Contractor contractor, Branch branch) {
    StringBuilder sb = new StringBuilder();

    sb.append(contractor.getName());

    // If the contractor is a AP or the Type is CARRY try to get the name of the Sub-Contractor
    if ((Objects.equals(contractor.getType(), "AP") || Objects.equals(contractor.getType(), "CARRY")) &&
        assignment != null && assignment.getMetadata() != null && assignment.getMetadata().containsKey("contractorName")) {
      sb.append("-");
      sb.append(assignment.getMetadata().get("contractorName"));
    }

    if (assignment.getOrderType() != null && !assignment.getOrderType().isEmpty()) {
      sb.append(" \u00B7 ");
      sb.append(assignment.getOrderType());
    }

    if (order.getOrderType() != null && !order.getOrderType().isEmpty()) {
      sb.append(" \u00B7 ");
      sb.append(order.getOrderType());
    }

    if (branch != null) {
      sb.append(" \u00B7 ");
      sb.append(branch.getShortName());
    }

    // The title view is optional in the layout; the text is built either way but only applied when
    // the view exists.
    if (titleView != null) {
      titleView.setText(sb.toString());
    }
  }

  private void setOrderInfo(@Nullable Remark orderInfoRemark) {
    if (orderInfoView != null) {
      if (orderInfoRemark != null && orderInfoRemark.getText() != null) {
        orderInfoView.setVisibility(View.VISIBLE);
        // Carriage returns become newlines so the text breaks lines in the view; a CR LF pair
        // therefore becomes two newlines.
        orderInfoView.setText(orderInfoRemark.getText().replace("\r", "\n"));
      } else {
        orderInfoView.setVisibility(View.GONE);
      }
    }
  }
}

/*
 * Fills an order header with the target date, vehicle, service point, contractor, work order
 * number, diagnosis and extra info, each written into its own TextView from the inflated
 * view_order_header layout. Each setter formats its own input and writes only its own view, so the
 * setters can be called in any order once the view is built. Vehicle and contractor text is built
 * as spannable text with a bold leading part. A null vehicle, service point or contractor shows
 * the unknown string resource, while a null plain string shows as empty text.
 */
package de.belsara.common_libs.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.Contractor;
import de.belsara.common_libs.models.Location;
import de.belsara.common_libs.models.Vehicle;
import de.belsara.common_libs.util.Formatters;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings({"unused"})
public class OrderHeaderView extends FrameLayout {
    private static final String TAG = "OrderHeaderView";

    private TextView targetDateView;
    private TextView vehicleView;
    private TextView servicePointView;
    private TextView contractorView;
    private TextView workorderView;
    private TextView diagnosisView;
    private TextView infoView;
    // One StyleSpan instance is reused for every bold part the setters append.
    private StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);

    // Every shorter constructor delegates here, so inflation and the view lookups happen once;
    // this four-argument FrameLayout constructor requires API level 21.
    public OrderHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflate(getContext(), R.layout.view_order_header, this);
        targetDateView = findViewById(R.id.order_target_date);
        vehicleView = findViewById(R.id.order_vehicle);
        servicePointView = findViewById(R.id.order_service_point);
        contractorView = findViewById(R.id.order_contractor);
        workorderView = findViewById(R.id.order_workorder_number);
        diagnosisView = findViewById(R.id.order_diagnosis);
        infoView = findViewById(R.id.order_info);
    }

    public OrderHeaderView(Context context) {
        this(context, null);
    }

    public OrderHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public void setTargetDate(Date aTarget) {
        this.targetDateView.setText(Formatters.format(aTarget));
    }

    public void setVehicle(Vehicle aVehicle) {
        if (aVehicle == null) {
            vehicleView.setText(R.string.unknown);
            return;
        }
        // The license plate goes in bold on the first line, then brand, model and color, each
        // separator appended after its part; for example plate "AB 123", brand "VW", model "Golf"
        // and color "blue" give "AB 123\nVW · Golf · blue".
        SpannableStringBuilder sb = new SpannableStringBuilder();
        String licensePlate = aVehicle.getLicensePlate();
        if (licensePlate != null && !licensePlate.isEmpty()) {
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the bold from spreading to text appended right after
            // the plate.
            sb.append(licensePlate, boldSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append("\n");
        }

        String brand = aVehicle.getBrand();
        if (brand != null && !brand.isEmpty()) {
            sb.append(brand);
            sb.append(" · ");
        }
        String model = aVehicle.getModel();
        if (model != null && !model.isEmpty()) {
            sb.append(model);
            sb.append(" · ");
        }
        String color = aVehicle.getColor();
        if (color != null && !color.isEmpty()) {
            sb.append(color);
        }
        vehicleView.setText(sb, TextView.BufferType.SPANNABLE);
    }

    public void setServicePoint(Location aServicePoint) {
        if (aServicePoint == null) {
            servicePointView.setText(R.string.unknown);
            return;
        }
        // Parts are collected separately and joined with " · ", so a missing description or street
        // leaves no empty slot between separators.
        List<CharSequence> listOfParts = new ArrayList<>();
        String description = aServicePoint.getDescription();
        if (description != null && !description.isEmpty()) {
            SpannableStringBuilder sb = new SpannableStringBuilder();
            sb.append(description, boldSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            listOfParts.add(sb);
        }
        String street = aServicePoint.getStreet();
        String houseNumber = aServicePoint.getHouseNumber();
        if (street != null && !street.isEmpty()) {
            SpannableStringBuilder sb = new SpannableStringBuilder();
            sb.append(street);
            if (houseNumber != null && !houseNumber.isEmpty()) {
                sb.append(" ");
                sb.append(houseNumber);
            }
            listOfParts.add(sb);
        }

        String zip = aServicePoint.getZip();
        String city = aServicePoint.getCity();
        // The zip and city part is added even when both are empty, so it always ends the list; for
        // example "Depot", "Main St" "5", "12345" and "Town" give "Depot · Main St 5 · 12345
        // Town".
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (zip != null && !zip.isEmpty()) {
            sb.append(zip);
            sb.append(" ");
        }
        if (city != null && !city.isEmpty()) {
            sb.append(city);
        }
        listOfParts.add(sb);
        this.servicePointView.setText(TextUtils.join(" · ", listOfParts), TextView.BufferType.SPANNABLE);
    }

    public void setContractor(Contractor aContractor, String aContractorOrderNumber) {

        SpannableStringBuilder sb = new SpannableStringBuilder();
        String unknown = getResources().getString(R.string.unknown);
        // A null contractor or a missing or empty name falls back to the unknown string. A present
        // name is trimmed before it is set in bold.
        String contractorName = (aContractor != null && aContractor.getName() != null && !aContractor.getName().isEmpty())
                ? aContractor.getName().trim() : unknown;
        sb.append(contractorName, boldSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The contractor's order number, when given, goes on a second line without bold.
        if (aContractorOrderNumber != null && !aContractorOrderNumber.isEmpty()) {
            sb.append("\n").append(aContractorOrderNumber);
        }
        this.contractorView.setText(sb, TextView.BufferType.SPANNABLE);
    }

    public void setWorkorderNumber(String aWorkorderNumber) {
        // Null is turned into empty text rather than passed to setText.
        if (aWorkorderNumber == null) {
            this.workorderView.setText("");
        } else {
            this.workorderView.setText(aWorkorderNumber);
        }
    }

    public void setDiagnosis(String aDiagnosis) {
        if (aDiagnosis == null) {
            this.diagnosisView.setText("");
        } else {
            this.diagnosisView.setText(aDiagnosis);
        }
    }

    public void setInfo(String aInfo) {
        if (aInfo == null) {
            this.infoView.setText("");
        } else {
            // Carriage returns become line feeds, so "a\r\nb" becomes "a\n\nb" and shows an empty
            // line between the two parts.
            this.infoView.setText(aInfo.replace("\r", "\n"));
        }
    }
}

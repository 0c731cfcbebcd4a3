/*
 * Fills the text fields of a PDF form with order values and writes the result back into the same
 * file. mapOrderDataToForm2 loads the PDF with PdfBox, looks the order up by id in the application
 * database, and walks the mappings in formData. For each one it sets the field named by the
 * mapping key to the text that getTextValue returns for the mapping value. Only a handful of keys
 * in getTextValue read the order. Every other key yields an empty string, mostly with a log line
 * naming the missing source.
 */
package de.belsara.common_libs.util;

import android.content.Context;
import android.util.Log;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDDocumentCatalog;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDAcroForm;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDFieldTreeNode;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDTextField;
import com.tom_roush.pdfbox.util.PDFBoxResourceLoader;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.models.FormData;
import de.belsara.common_libs.models.FormMapping;
import de.belsara.common_libs.models.Order;

import java.io.File;
import java.io.IOException;

public class FormHelper {
    private static final String TAG = "FromHelper";

    public static void mapOrderDataToForm2(File form, Long orderId, FormData formData, Context context) {
        // PdfBox-Android needs its resource loader initialised with a context before a document is
        // loaded.
        PDFBoxResourceLoader.init(context.getApplicationContext());
        try {
            PDDocument document = PDDocument.load(form);

            PDDocumentCatalog catalog = document.getDocumentCatalog();
            PDAcroForm acroForm = catalog.getAcroForm();
            // A PDF without an AcroForm is left untouched; nothing is saved.
            if (acroForm == null) {
                Log.e(TAG, "document does not contain form fields");
                return;
            }

            // Requires the application context to be a CargoApplication; any other type throws
            // ClassCastException.
            Order order = ((CargoApplication) context.getApplicationContext()).getDatabase().orderModel().find(orderId);
            for (FormMapping mapping : formData.getMapping()) {
                // getField returns null for a key missing from the PDF; such mappings are skipped.
                PDFieldTreeNode field = acroForm.getField(mapping.getKey());
                if (field == null) {
                    Log.e(TAG, "Field not found: " + mapping.getKey());
                    continue;
                }
                switch (field.getFieldType()) {
                    // "Tx" is the PDF field type for text fields. Only these are filled; any other
                    // field type is logged and left unchanged.
                    case "Tx":
                        PDTextField textField = (PDTextField) field;
                        // The mapping value is an order key, not the text itself. A null value
                        // leaves the field's current content in place.
                        if (mapping.getValue() != null)
                            textField.setValue(getTextValue(order, mapping.getValue()));
                        break;
                    default:
                        Log.e(TAG, "Not Implemented: " + field.getFieldType() + " name: " + field.getFullyQualifiedName());
                        break;
                }
            }
            // Overwrites the input PDF in place; it must run before close.
            document.save(form);
            document.close();

        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
        }

    }

    @Deprecated
    public static String getMappingFor(FormData data, String key) {
        for (FormMapping mapping : data.getMapping()) {
            if (mapping.getKey().equals(key))
                return mapping.getValue();
        }
        return null;
    }

    /**
     * Matching is case-sensitive, and a null key throws NullPointerException in the switch. Only
     * the first six keys read the order. For example, "order_targetDate" becomes the target date
     * in the DESCRIPTIVE pattern, or "" when the date is null.
     */
    public static String getTextValue(Order order, String key) {
        switch (key) {
            case "workorder_number":
                return order.getWorkorderNumber();
            case "contractor_customerNumber":
                return order.getContractorCustomerNumber();
            case "contractor_orderNumber":
                return order.getContractorOrderNumber();
            case "order_branch":
                return order.getBranch();
            case "order_type":
                return order.getOrderType();
            case "order_targetDate":
                return Formatters.format(order.getTargetDate(), Formatters.DESCRIPTIVE);
            case "order_diagnosis":
            case "vehicle_propulsionType":
            case "vehicle_driver":
            case "deliveryPoint_region":
            case "deliveryPoint_description":
            case "deliveryPoint_city":
            case "deliveryPoint_name":
            case "vehicle_model":
            case "vehicle_brand":
                // The listed keys have no data source here; each logs a message and yields an
                // empty string.
                Log.i(TAG, "assignment is null!");
                return "";
            case "servicePoint_zip":
                Log.i(TAG, "assignment is null!");
                // falls through, so this key is logged twice
            case "deliveryPoint_street":
            case "deliveryPoint_street_houseNumber":
            case "servicePoint_city":
            case "servicePoint_country":
            case "servicePoint_name":
            case "servicePoint_description":
            case "servicePoint_region":
            case "servicePoint_street":
            case "servicePoint_street_houseNumber":
            case "servicePoint_houseNumber":
            case "deliveryPoint_houseNumber":
                Log.i(TAG, "assignment is null!");
                return "";
            case "operator_name":
            case "operator_displayname":
                Log.i(TAG, "Operator is null!");
                return "";
            case "deliveryPoint_zip":
            case "vehicle_chassisNumber":
            case "deliveryPoint_country":
            case "vehicle_licensePlate":
            case "vehicle_odometerKilometers":
            case "deliveryPoint_latitude":
            case "deliveryPoint_longitude":
            case "servicePoint_latitude":
            case "servicePoint_longitude":
            case "order_info":
            case "order_info_internal":
            case "vehicle_registrationDate":
            case "vehicle_transmissionType":
            case "vehicle_grossweightKilograms":
            case "vehicle_comment":
            case "vehicle_color":
            case "vehicle_description":
                Log.i(TAG, "assignment is null!");
                return "";
            case "contractor_name":
                Log.i(TAG, "contractor is null!");
                return "";
            case "client_forename":
            case "client_lastname":
            case "client_phone":
            case "client_address":
                Log.i(TAG, "client is null!");
                return "";
            case "servicevehicle_name":
            case "servicevehicle_type":
            case "servicevehicle_licenseplate":
                Log.i(TAG, "RescueVehicle is null!");
                return "";
        }
        // Any key not listed above returns an empty string without logging.
        return "";
    }

}

/*
 * Builds display text for records. Vehicles, contacts, locations and recipients become short
 * summaries joined by " · ". Locations can also become address blocks split by HTML or newline
 * breaks. An order becomes text rendered from the Pebble template order.ftl loaded through
 * TemplateEngine. The order summary reads the complete order from AppDatabase and collects client,
 * contractor, operator, the first assignment and its service and delivery locations into a map for
 * the template. The Porta Ort summary uses the nested Appender to give each non-blank field group
 * its own line.
 */
package de.belsara.common_libs.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.mitchellbosecke.pebble.error.PebbleException;
import com.mitchellbosecke.pebble.template.PebbleTemplate;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.db.AppDatabase;
import de.belsara.common_libs.exceptions.CargoException;
import de.belsara.common_libs.models.Assignment;
import de.belsara.common_libs.models.Communication;
import de.belsara.common_libs.models.Contact;
import de.belsara.common_libs.models.Location;
import de.belsara.common_libs.models.OperatorUser;
import de.belsara.common_libs.models.Order;
import de.belsara.common_libs.models.Target;
import de.belsara.common_libs.models.Vehicle;
import de.belsara.common_libs.models.container.OrderComplete;
import de.belsara.common_libs.models.enums.TargetType;
import de.belsara.common_libs.models.porta.Ort;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Summary {
	private static final String TAG = "Summary";
	public static String buildVehicleSummary(Vehicle...vehicle){
		// Only an explicit null array reaches this branch; a call with no arguments passes an
		// empty array and returns an empty string.
		if(vehicle == null){
			return "Kein Fahrzeug";
		}
		StringBuilder sb = new StringBuilder();
		for(Vehicle v : vehicle){
			String type = v.getVehicleType();
			if(type != null){
				sb.append(type).append(" · ");
			}
			String licencePlate = v.getLicensePlate();
			if(licencePlate != null && !licencePlate.isEmpty()){
				sb.append(licencePlate).append(" · ");
			}
			String brand = v.getBrand();
			if(brand != null && !brand.isEmpty()){
				sb.append(brand).append(" · ");
			}
			String model = v.getModel();
			if(model != null && !model.isEmpty()){
				sb.append(model).append(" · ");
			}
			String color = v.getColor();
			if(color != null && !color.isEmpty()){
				// Color is the only part without a trailing separator, so a vehicle with no color
				// ends in " · ".
				sb.append(color);
			}
			// Vehicles are compared by reference with the last element, so each vehicle but the
			// last is followed by a newline. A vehicle object that also sits at the end gets no
			// newline at its earlier position either.
			if(v != vehicle[vehicle.length - 1]){
				sb.append("\n");
			}
		}
		return sb.toString();
	}

	public static String buildContactSummary(Contact contact){
		// A null contact gives null, while the location builders return text for null.
		if(contact == null)return null;

		StringBuilder sb = new StringBuilder();
		String foreName = contact.getForeName();
		if(foreName != null && !foreName.isEmpty()){
			sb.append(foreName).append(" · ");
		}
		String lastName = contact.getLastName();
		if(lastName != null && !lastName.isEmpty()){
			sb.append(lastName).append(" · ");
		}
		List<Communication> communication = contact.getCommunication();
		if(communication != null && !communication.isEmpty()){
			// Only the info of the first communication entry is shown.
			sb.append(communication.get(0).getInfo());
		}
		return sb.toString();
	}

	public static String buildLocationSummary(Location location){
		if(location == null){
			return "Kein Ort";
		}
		StringBuilder sb = new StringBuilder();
		String street = location.getStreet();
		String houseNumber = location.getHouseNumber();
		// Whether this part is written depends only on street; houseNumber is appended beside it
		// as given. Every part ends in " · ", so a non-empty result ends with the separator.
		if(street != null){
			sb.append(street).append(" ").append(houseNumber).append(" · ");
		}
		String zip = location.getZip();
		String city = location.getCity();
		if(zip != null){
			sb.append(zip).append(" ").append(city).append(" · ");
		}
		String description = location.getDescription();
		if(description != null){
			sb.append(description).append(" · ");
		}
		return sb.toString();
	}

	/**
	 * The fields match buildLocationSummary, but description comes first and each part ends in an
	 * HTML <br/> line break.
	 */
	public static String buildLocationAddressBlock(Location location){
		if(location == null){
			return "";
		}
		StringBuilder sb = new StringBuilder();
		String description = location.getDescription();
		if(description != null){
			sb.append(description).append("<br/>");
		}
		String street = location.getStreet();
		String houseNumber = location.getHouseNumber();
		if(street != null){
			sb.append(street).append(" ").append(houseNumber).append("<br/>");
		}
		String zip = location.getZip();
		String city = location.getCity();
		if(zip != null){
			sb.append(zip).append(" ").append(city).append("<br/>");
		}

		return sb.toString();
	}

	public static String buildSimpleLocationAddressBlock(Location location){
		if(location == null){
			return "";
		}
		StringBuilder sb = new StringBuilder();
		String street = location.getStreet();
		String houseNumber = location.getHouseNumber();
		if(street != null){
			sb.append(street).append(" ").append(houseNumber).append("\n");
		}
		String zip = location.getZip();
		String city = location.getCity();
		if(zip != null){
			sb.append(zip).append(" ").append(city).append("\n");
		}
		return sb.toString();
	}

	/**
	 * The result reads "zip city, street number", e.g. ("12345", "Town", "Road", "5") gives "12345
	 * Town, Road 5". The comma is written whenever zip or city is present, even if no street
	 * follows.
	 */
	public static String buildLocationDescription(String zip, String city, String street, String number) {
		StringBuilder sb = new StringBuilder();
		if (zip != null) {
			sb.append(zip).append(" ");
		}
		if (city != null) {
			sb.append(city);
		}
		if (zip != null || city != null) {
			sb.append(", ");
		}
		if (street != null) {
			sb.append(street).append(" ");
		}
		if (number != null) {
			sb.append(number);
		}
		return sb.toString();
	}

	/**
	 * Each id is looked up in the local database, and ids with no OperatorUser are skipped without
	 * notice.
	 */
	public static String buildRecipientList(List<Long> recipientList, AppDatabase db){
		StringBuilder sb = new StringBuilder("Empfänger: ");
		for (Long userId : recipientList){
			OperatorUser operatorUser = db.operatorUserModel().find(userId);
			if (operatorUser == null) continue;
			sb.append(operatorUser.getUser().getDisplayName());
			// The last list id, compared by value, gets no separator. If that last id has no user,
			// the text ends in " · ", and an earlier duplicate of that id also gets no separator.
			if(!userId.equals(recipientList.get(recipientList.size() -1))){
				sb.append(" · ");
			}
		}
		return sb.toString();
	}

	public static String buildRecipientList(List<OperatorUser> recipientList){
		StringBuilder sb = new StringBuilder("Empfänger: ");
		for (OperatorUser user : recipientList){
			if (user == null) continue;
			sb.append(user.getUser().getDisplayName());
			// When the last element is null, no user counts as last and every name is followed by
			// " · ". The ids are compared with equals called on user.getId(), which must therefore
			// be non-null.
			OperatorUser lastUser = recipientList.get(recipientList.size() -1);
			if(lastUser == null || !user.getId().equals(lastUser.getId())){
				sb.append(" · ");
			}
		}
		return sb.toString();
	}

	/**
	 * Do not use, use other overloaded method instead
	 */
	@Deprecated
	public static String buildOrderSummary(Context context, OrderComplete order) throws PebbleException,
			IOException {
		// The template renders from whatever the passed order holds. A missing client or
		// assignment only shows a toast, and that key is left out of the map.
		PebbleTemplate compiledTemplate = TemplateEngine.getTemplate(context, "order.ftl");
		CargoApplication app = (CargoApplication) context.getApplicationContext();

		Map<String, Object> context1 = new HashMap<>();
		context1.put("order", order.order);
		if(order.client != null && !order.client.isEmpty()){
			context1.put("client", order.client.get(0));
		}else{
			// The toast is posted through the app's main-thread executor, so it can show even when
			// this method runs on a background thread.
			app.getAppExecutors().mainThread().execute(() -> {
				Toast.makeText(context, "Keine Kunde!", Toast.LENGTH_LONG).show();
			});
		}

		if(order.assignment != null && !order.assignment.isEmpty()){
			context1.put("assignment", order.assignment.get(0));
		}else{
			app.getAppExecutors().mainThread().execute(() -> {
				Toast.makeText(context, "Keine Einsatzdaten!", Toast.LENGTH_LONG).show();
			});
		}

		Writer writer = new StringWriter();

		compiledTemplate.evaluate(writer, context1);
		return writer.toString();
	}

	/**
	 * Unlike the deprecated overload, this one throws CargoException for a missing assignment and
	 * wraps template errors in CargoException. If the order does not exist, it shows a toast and
	 * returns an empty string.
	 */
	public static String buildOrderSummary(Context context, Long orderId) throws CargoException{
		CargoApplication application = (CargoApplication) context.getApplicationContext();
		AppDatabase db = application.getDatabase();
		OrderComplete complete = db.orderModel().findComplete(orderId);
		if (complete != null && complete.order != null) {
			Order order = complete.order;
			PebbleTemplate compiledTemplate;
			try {
				compiledTemplate = TemplateEngine.getTemplate(context, "order.ftl");
			} catch (PebbleException e) {
				Log.e(TAG, "PebbleException", e);
				throw new CargoException("Fehler beim erstellen des Templates");
			}

			Map<String, Object> templateContext = new HashMap<>();
			templateContext.put("order", complete.order);
			// Only the first client and contractor are passed on; when one is missing, its key is
			// absent from the map.
			if (complete.client != null && !complete.client.isEmpty()) {
				templateContext.put("client", complete.client.get(0));
			}
			if (complete.contractor != null && !complete.contractor.isEmpty()) {
				templateContext.put("contractor", complete.contractor.get(0));
			}

			if(order.getOperatorId() != null) {
				OperatorUser operator = db.operatorUserModel().find(order.getOperatorId());
				if (operator != null) {
					templateContext.put("operator", operator);
				}
			}


			if (complete.contractor != null && !complete.contractor.isEmpty()) {
				templateContext.put("contractor", complete.contractor.get(0));
			}
			if(complete.assignment != null && !complete.assignment.isEmpty()){
				Assignment assignment = complete.assignment.get(0);
				templateContext.put("assignment", assignment);
				// Targets are looked up by TargetType name. Each location is added only if both
				// the target and its database row exist.
				Target sTarget = assignment.getTarget(TargetType.SERVICE_POINT.toString());
				Target dTarget = assignment.getTarget(TargetType.DELIVERY_POINT.toString());
				if(sTarget != null){
					Location servicePoint = db.locationModel().find(sTarget.getLocationId());
					if(servicePoint != null){
						templateContext.put("servicePoint", servicePoint);
					}
				}
				if(dTarget != null){
					Location deliveryPoint = db.locationModel().find(dTarget.getLocationId());
					if(deliveryPoint!= null){
						templateContext.put("deliveryPoint", deliveryPoint);
					}
				}
			}else{
				// A missing assignment is an error here, while a missing client or contractor is
				// not.
				throw new CargoException("Keine Einsatzdaten!");
			}

			Writer writer = new StringWriter();

			try {
				compiledTemplate.evaluate(writer, templateContext);
			} catch (PebbleException | IOException e) {
				Log.e(TAG, "PebbleException | IOException", e);
				throw new CargoException("Fehler beim erstellen des Templates");
			}
			return writer.toString();
		}else{
			// This toast is created on the calling thread rather than through the main-thread
			// executor, so this branch needs a thread that has a Looper.
			Toast.makeText(context, "Auftrag nicht vorhanden!", Toast.LENGTH_LONG).show();
			return "";
		}
	}

	public static String buildOperatorSummary(OperatorUser op){
		// The result reads "displayName: foreName lastName"; op and its user must be non-null.
		return op.getUser().getDisplayName() + ": " + op.getUser().getForeName() + " " + op.getUser().getLastName();
	}

	public static String buildPortaOrtSummary(Ort ort){
		if(ort == null){
			return null;
		}
		StringBuilder sb = new StringBuilder();
		// The default Appender puts "\n" before every line, so any non-empty result starts with a
		// newline.
		Appender a = new Appender();
		a.append(sb, ort.getBezeichnung());
		// Fields passed together share one line, joined by spaces. Blank fields are dropped, and a
		// group with nothing left adds no line.
		a.append(sb, ort.getVorname(), ort.getName());
		a.append(sb, ort.getPlz(), ort.getOrt());
		a.append(sb, ort.getTeilOrt());
		a.append(sb, ort.getErg());
		a.append(sb, ort.getStrasse());
		a.append(sb, ort.getLand());
		a.append(sb, ort.getTelefon());
		a.append(sb, ort.getEmail());
		a.append(sb, ort.getFax());
		a.append(sb, ort.getOeffnungszeiten());
		return sb.toString();
	}

	/**
	 * Each append call writes one line, made of the call's non-blank elements joined by single
	 * spaces. If all elements are null or blank, nothing is written.
	 */
	static class Appender{
		/**
		 * The separator is written before each line, the first one included.
		 */
		private final String separator;

		public Appender() {
			this.separator = "\n";
		}

		public Appender(String separator) {
			this.separator = separator;
		}

		public void append(StringBuilder sb, String... elements){
			if(elements == null){
				return;
			}
			StringBuilder line = null;
			for(String e : elements){
				if(!StringUtil.isBlank(e)){
					if(line == null){
						line = new StringBuilder(e);
					}else{
						line.append(" ").append(e);
					}
				}
			}
			if(line != null){
				sb.append(separator).append(line);
			}
		}
	}
}

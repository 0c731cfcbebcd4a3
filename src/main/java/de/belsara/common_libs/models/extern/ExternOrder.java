/*
 * A data holder for an order that arrives from outside, which Jackson fills from JSON and writes
 * back out through its getters and setters. On class load, the static block builds an ordered
 * table of twelve field definitions, keyed by R.id constants. It registers that table with
 * ModelDefinition and then builds the reverse table from property name to key. Instances carry the
 * order's plain values along with a vehicle, remarks and a list of targets. Small helpers find a
 * target by its type and build one-line summary strings.
 */
package de.belsara.common_libs.models.extern;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.CargoModel;
import de.belsara.common_libs.models.Remark;
import de.belsara.common_libs.models.Vehicle;
import de.belsara.common_libs.models.enums.TargetType;
import de.belsara.common_libs.models.meta.DateFieldDefinition;
import de.belsara.common_libs.models.meta.FieldDefinition;
import de.belsara.common_libs.models.meta.ModelDefinition;
import de.belsara.common_libs.models.meta.TextFieldDefinition;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Unknown JSON properties are skipped when reading, so extra keys in incoming payloads do not make
 * deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExternOrder implements CargoModel {
	/**
	 * Each constant is spelled exactly like the instance field it names. The field definitions and
	 * fieldMapping use these strings as property names, so renaming a field means renaming its
	 * constant too.
	 */
	@JsonIgnore
	public static final String CONTRACTORCUSTOMERNAME = "contractorCustomerName";
	@JsonIgnore
	public static final String CONTRACTORORDERNUMBER = "contractorOrderNumber";
	@JsonIgnore
	public static final String CONTRACTORCUSTOMERNUMBER = "contractorCustomerNumber";
	@JsonIgnore
	public static final String CONTRACTORCUSTOMERPHONE = "contractorCustomerPhone";
	@JsonIgnore
	public static final String BRANCH = "branch";
	@JsonIgnore
	public static final String MINTARGETDATE = "minTargetDate";
	@JsonIgnore
	public static final String TARGETDATE = "targetDate";
	@JsonIgnore
	public static final String MAXTARGETDATE = "maxTargetDate";
	@JsonIgnore
	public static final String MINENDDATE = "minEndDate";
	@JsonIgnore
	public static final String ENDDATE = "endDate";
	@JsonIgnore
	public static final String MAXENDDATE = "maxEndDate";
	@JsonIgnore
	public static final String ORDERTYPE = "orderType";
	@JsonIgnore
	public static final String CONTRACTORNAME = "contractorName";

	/**
	 * Fixed label strings. The source field is a free String and is not compared against these
	 * labels anywhere in this class.
	 */
	@JsonIgnore
	public static final String SOURCE_AP =  "AP-Schnittstelle";
	@JsonIgnore
	public static final String SOURCE_PARKNOTRUF = "Parknotruf-Schnittstelle";
	@JsonIgnore
	public static final String SOURCE_AXA = "Axa-Schnittstelle";

	/**
	 * Shared by every instance and filled once, during class initialization. LinkedHashMap keeps
	 * insertion order, so iterating yields the fields in the order the static block adds them.
	 */
	@JsonIgnore
	private static final LinkedHashMap<Integer, FieldDefinition> fields = new LinkedHashMap<>();
	/**
	 * The reverse of fields, from property name back to the same R.id key. It must stay in step
	 * with fields: a property added to one map and not the other can be found in only one
	 * direction.
	 */
	@JsonIgnore
	private static final LinkedHashMap<String, Integer> fieldMapping = new LinkedHashMap<>();

	static {
		// Each entry pairs a key with a definition that holds the class, an R.string label and the
		// property name. TextFieldDefinition is used for the String fields and DateFieldDefinition
		// for the six Date fields, from minTargetDate through maxEndDate.
		fields.put(R.id.extern_order_contractor_customer_name, new TextFieldDefinition(ExternOrder.class, R.string.extern_order_contractor_customer_name, CONTRACTORCUSTOMERNAME));
		fields.put(R.id.extern_order_contractor_order_number, new TextFieldDefinition(ExternOrder.class, R.string.extern_order_contractor_order_number, CONTRACTORORDERNUMBER));
		fields.put(R.id.extern_order_contractor_customer_number, new TextFieldDefinition(ExternOrder.class, R.string.extern_order_contractor_customer_number, CONTRACTORCUSTOMERNUMBER));
		fields.put(R.id.extern_order_contractor_customer_phone, new TextFieldDefinition(ExternOrder.class, R.string.extern_order_contractor_customer_phone, CONTRACTORCUSTOMERPHONE));
		fields.put(R.id.extern_order_branch, new TextFieldDefinition(ExternOrder.class, R.string.extern_order_branch, BRANCH));
		fields.put(R.id.extern_order_min_target_date, new DateFieldDefinition(ExternOrder.class, R.string.extern_order_min_target_date, MINTARGETDATE));
		fields.put(R.id.extern_order_target_date, new DateFieldDefinition(ExternOrder.class, R.string.extern_order_target_date, TARGETDATE));
		fields.put(R.id.extern_order_max_target_date, new DateFieldDefinition(ExternOrder.class, R.string.extern_order_max_target_date, MAXTARGETDATE));
		fields.put(R.id.extern_order_min_end_date, new DateFieldDefinition(ExternOrder.class, R.string.extern_order_min_end_date, MINENDDATE));
		fields.put(R.id.extern_order_end_date, new DateFieldDefinition(ExternOrder.class, R.string.extern_order_end_date, ENDDATE));
		fields.put(R.id.extern_order_max_end_date, new DateFieldDefinition(ExternOrder.class, R.string.extern_order_max_end_date, MAXENDDATE));
		fields.put(R.id.extern_order_order_type, new TextFieldDefinition(ExternOrder.class, R.string.extern_order_order_type, ORDERTYPE));
		// Runs after all twelve put calls, so the map holds every definition when it is handed to
		// ModelDefinition. fieldMapping is filled only after this call.
		ModelDefinition.addModelMap(ExternOrder.class, fields);
		// The same twelve property names as the block above, each pointing at the key its
		// definition was stored under.
		fieldMapping.put(CONTRACTORCUSTOMERNAME, R.id.extern_order_contractor_customer_name);
		fieldMapping.put(CONTRACTORORDERNUMBER, R.id.extern_order_contractor_order_number);
		fieldMapping.put(CONTRACTORCUSTOMERNUMBER, R.id.extern_order_contractor_customer_number);
		fieldMapping.put(CONTRACTORCUSTOMERPHONE, R.id.extern_order_contractor_customer_phone);
		fieldMapping.put(BRANCH, R.id.extern_order_branch);
		fieldMapping.put(MINTARGETDATE, R.id.extern_order_min_target_date);
		fieldMapping.put(TARGETDATE, R.id.extern_order_target_date);
		fieldMapping.put(MAXTARGETDATE, R.id.extern_order_max_target_date);
		fieldMapping.put(MINENDDATE, R.id.extern_order_min_end_date);
		fieldMapping.put(ENDDATE, R.id.extern_order_end_date);
		fieldMapping.put(MAXENDDATE, R.id.extern_order_max_end_date);
		fieldMapping.put(ORDERTYPE, R.id.extern_order_order_type);
	}

	/**
	 * Wrapper types are used throughout (Long, Boolean, Date), so a property missing from the JSON
	 * stays null instead of taking a primitive default. Callers must handle null for every field.
	 */
	private Long                    id;
	private Long                    companyId;
	private Date                    lastmodified;
	private String                  contractorName;
	private String                  contractorCustomerName;
	private String                  contractorOrderNumber;
	private String                  contractorCustomerNumber;
	private String                  contractorCustomerPhone;
	private Date                    minTargetDate;
	private Date                    targetDate;
	private Date                    maxTargetDate;
	private Date                    minEndDate;
	private Date                    endDate;
	private Date                    maxEndDate;
	private Date                    createdDate;
	private String                  branch;
	private String                  orderType;
	private String                  emailStatusUpdate;
	private Long                    contractorId;
	private Long                    orderId;
	private String                  status;
	private String                  statusDetails;
	/**
	 * Boolean, not boolean: there are three states, true, false and unset (null). Unboxing it
	 * without a null check throws.
	 */
	private Boolean                 clearance;
	private Vehicle                 vehicle;
	private String                  source;
	private Long                    userId;
	/**
	 * Both lists are stored and returned as the same reference, with no copy. Changing a list
	 * obtained from a getter changes this order.
	 */
	private List<Remark>            remarks;
	private List<ExternTarget>      targets;
	/**
	 * Free-form maps whose value types are not fixed here. Readers must cast each value
	 * themselves.
	 */
	private HashMap<String, Object> resultContainer;
	private HashMap<String, Object> sourceMetadata;
	/**
	 * The accept-related values are independent fields. Nothing in this class ties mustAccept,
	 * acceptTimeout and acceptStatus to each other.
	 */
	private Boolean mustAccept;
	private Date acceptTimeout;
	private String acceptStatus;
	private String acceptStatusDetails;


	/**
	 * A public no-argument constructor lets Jackson create the object before calling the setters.
	 */
	public ExternOrder() {
	}

	/**
	 * getId and setId implement CargoModel, so code that works on CargoModel can read and assign
	 * the id without knowing this class.
	 */
	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	public Long getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Long companyId) {
		this.companyId = companyId;
	}

	public Date getLastmodified() {
		return lastmodified;
	}

	public void setLastmodified(Date lastmodified) {
		this.lastmodified = lastmodified;
	}

	public String getContractorName() {
		return contractorName;
	}

	public void setContractorName(String contractorName) {
		this.contractorName = contractorName;
	}

	public String getContractorCustomerName() {
		return contractorCustomerName;
	}

	public void setContractorCustomerName(String contractorCustomerName) {
		this.contractorCustomerName = contractorCustomerName;
	}

	public String getContractorOrderNumber() {
		return contractorOrderNumber;
	}

	public void setContractorOrderNumber(String contractorOrderNumber) {
		this.contractorOrderNumber = contractorOrderNumber;
	}

	public String getContractorCustomerNumber() {
		return contractorCustomerNumber;
	}

	public void setContractorCustomerNumber(String contractorCustomerNumber) {
		this.contractorCustomerNumber = contractorCustomerNumber;
	}

	public String getContractorCustomerPhone() {
		return contractorCustomerPhone;
	}

	public void setContractorCustomerPhone(String contractorCustomerPhone) {
		this.contractorCustomerPhone = contractorCustomerPhone;
	}

	public String getEmailStatusUpdate() {
		return emailStatusUpdate;
	}

	public void setEmailStatusUpdate(String emailStatusUpdate) {
		this.emailStatusUpdate = emailStatusUpdate;
	}

	public String getBranch() {
		return branch;
	}

	public void setBranch(String branch) {
		this.branch = branch;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public Date getTargetDate() {
		return targetDate;
	}

	public void setTargetDate(Date targetDate) {
		this.targetDate = targetDate;
	}

	public Date getMinTargetDate() {
		return minTargetDate;
	}

	public void setMinTargetDate(Date minTargetDate) {
		this.minTargetDate = minTargetDate;
	}

	public Date getMaxTargetDate() {
		return maxTargetDate;
	}

	public void setMaxTargetDate(Date maxTargetDate) {
		this.maxTargetDate = maxTargetDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public Date getMinEndDate() {
		return minEndDate;
	}

	public void setMinEndDate(Date minEndDate) {
		this.minEndDate = minEndDate;
	}

	public Date getMaxEndDate() {
		return maxEndDate;
	}

	public void setMaxEndDate(Date maxEndDate) {
		this.maxEndDate = maxEndDate;
	}

	public Long getOrderId() {
		return orderId;
	}

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	public Long getContractorId() {
		return contractorId;
	}

	public void setContractorId(Long contractorId) {
		this.contractorId = contractorId;
	}

	public Date getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}

	public String getStatusDetails() {
		return statusDetails;
	}

	public void setStatusDetails(String statusDetails) {
		this.statusDetails = statusDetails;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Vehicle getVehicle() {
		return vehicle;
	}

	public void setVehicle(Vehicle vehicle) {
		this.vehicle = vehicle;
	}

	/**
	 * Returns the live list or null. getTarget and getEOrtSummary both read this same list.
	 */
	public List<ExternTarget> getTargets() {
		return targets;
	}

	public void setTargets(List<ExternTarget> targets) {
		this.targets = targets;
	}

	public List<Remark> getRemarks() {
		return remarks;
	}

	public void setRemarks(List<Remark> remarks) {
		this.remarks = remarks;
	}

	public Boolean getClearance() {
		return clearance;
	}

	public void setClearance(Boolean clearance) {
		this.clearance = clearance;
	}

	public HashMap<String, Object> getResultContainer() {
		return resultContainer;
	}

	public void setResultContainer(HashMap<String, Object> resultContainer) {
		this.resultContainer = resultContainer;
	}

	public HashMap<String, Object> getSourceMetadata() {
		return sourceMetadata;
	}

	public void setSourceMetadata(HashMap<String, Object> sourceMetadata) {
		this.sourceMetadata = sourceMetadata;
	}

	public String getAcceptStatus() {
		return acceptStatus;
	}

	public void setAcceptStatus(String acceptStatus) {
		this.acceptStatus = acceptStatus;
	}

	public String getAcceptStatusDetails() {
		return acceptStatusDetails;
	}

	public void setAcceptStatusDetails(String acceptStatusDetails) {
		this.acceptStatusDetails = acceptStatusDetails;
	}

	public Boolean getMustAccept() {
		return mustAccept;
	}

	public void setMustAccept(Boolean mustAccept) {
		this.mustAccept = mustAccept;
	}

	public Date getAcceptTimeout() {
		return acceptTimeout;
	}

	public void setAcceptTimeout(Date acceptTimeout) {
		this.acceptTimeout = acceptTimeout;
	}

	/**
	 * Scans targets in list order and returns the first one whose type equals the argument. With
	 * no list or no match, it returns null. If two targets share a type, only the earlier one is
	 * ever returned. Each target must have a non-null type, since equals is called on it.
	 */
	public ExternTarget getTarget(TargetType type) {
		if (this.targets == null)
			return null;
		for (ExternTarget target : this.targets) {
			// The comparison calls equals on the target's type, not on the argument, so a null
			// argument simply never matches.
			if (target.getType().equals(type))
				return target;
		}
		return null;
	}

	/**
	 * Joins brand, model and license plate with " · ". For example, "VW", "Golf" and "B-XY 123"
	 * give "VW · Golf · B-XY 123". vehicle must be set before this call. String concatenation
	 * turns a null part into the text "null".
	 */
	public String getKfzSummary() {
		return vehicle.getBrand() + " · " + vehicle.getModel() + " · " + vehicle.getLicensePlate();
	}

	/**
	 * Builds "city · street houseNumber" from the SERVICE_POINT target, found through getTarget.
	 * For example, Berlin, Hauptstraße and 5 give "Berlin · Hauptstraße 5".
	 */
	public String getEOrtSummary() {
		StringBuilder builder = new StringBuilder();
		ExternTarget target = getTarget(TargetType.SERVICE_POINT);
		// With no SERVICE_POINT target, the builder stays empty and an empty string is returned,
		// never null. When the target exists, a null city, street or house number is appended as
		// the text "null".
		if (target != null) {
			builder.append(target.getCity());
			builder.append(" · ");
			builder.append(target.getStreet());
			builder.append(" ");
			builder.append(target.getHouseNumber());
		}
		return builder.toString();
	}
}

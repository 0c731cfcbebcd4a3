/*
 * Describes an order record that Jackson maps to and from JSON, and registers display metadata for
 * eight of its properties with ModelDefinition. The static block builds two linked maps shared by
 * all instances. fields maps R.id keys to one FieldDefinition per property, and fieldMapping maps
 * Order_ property-name strings back to those keys. Registration runs once, when the JVM
 * initializes Order (first instantiation or static access), not on a bare Order.class reference.
 * The rest is getters and setters; status, clearance, deleted and hidden have defaults that hold
 * until a setter or JSON replaces them.
 */
package de.belsara.common_libs.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.meta.DateFieldDefinition;
import de.belsara.common_libs.models.meta.FieldDefinition;
import de.belsara.common_libs.models.meta.ModelDefinition;
import de.belsara.common_libs.models.meta.StaticFieldDefinition;
import de.belsara.common_libs.models.meta.TextFieldDefinition;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Unknown JSON properties are skipped instead of failing deserialization, so a payload with extra
 * fields still maps onto this class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Order implements CargoModel {

    private Long id;

    private Long companyId;

    private Date lastmodified;

    private String branch;

    private Long branchId;

    private Date creationDate;

    private String orderType;

    private String contractorCustomerNumber;

    private Date targetDate;

    private String workorderNumber;

    private String contractorOrderNumber;

    /**
     * A new order, or one whose JSON omits statusId, keeps "CREATED", the same text as the name of
     * OrderStatus.WorkFlowStep.CREATED; an explicit JSON null goes through setStatusId and
     * replaces it with null.
     */
    private String statusId = "CREATED";

    private Long contractorId;

    private Long rescuevehicleId;

    private Long clientId;

    private Long assignmentId;

    /**
     * Defaults are cleared and not deleted until set; as boxed Booleans they can still become null
     * through the setters or a JSON null.
     */
    private Boolean clearance = true;

    private Boolean deleted = false;

    @JsonIgnore
    private Boolean hidden = false;

    private Long operatorId;

    private Long foreignOrderId;

    private Long foreignCompanyId;

    /**
     * Stays null when absent from JSON; no empty list is created.
     */
    private List<FormInfoEntry> formInfo;

    /**
     * A LinkedHashMap keeps put order, so iterating this map yields branch first and creationDate
     * last.
     */
    @JsonIgnore
    private static LinkedHashMap<Integer, FieldDefinition> fields = new LinkedHashMap<>();
    /**
     * Reverse lookup from the Order_ property names to the keys used in fields; it holds seven
     * entries and leaves out statusId.
     */
    @JsonIgnore
    private static LinkedHashMap<String, Integer> fieldMapping = new LinkedHashMap<>();

    static {
        // The definition class sets each property's kind: branch, statusId and workorderNumber use
        // StaticFieldDefinition, the two dates use DateFieldDefinition in DATE_TIME mode, and the
        // rest use TextFieldDefinition. Each definition takes Order.class, an R.string value and
        // the property name from Order_.
        fields.put(R.id.order_branch, new StaticFieldDefinition(Order.class, R.string.order_branch, Order_.branch));
        fields.put(R.id.order_contractorCustomerNumber, new TextFieldDefinition(Order.class, R.string.order_contractorCustomerNumber, Order_.contractorCustomerNumber));
        fields.put(R.id.order_contractorOrderNumber, new TextFieldDefinition(Order.class, R.string.order_contractorOrderNumber, Order_.contractorOrderNumber));
        fields.put(R.id.order_orderType, new TextFieldDefinition(Order.class, R.string.order_orderType, Order_.orderType));
        fields.put(R.id.order_statusId, new StaticFieldDefinition(Order.class, R.string.order_statusId, Order_.statusId));
        fields.put(R.id.order_targetDate, new DateFieldDefinition(Order.class, R.string.order_targetDate, Order_.targetDate, DateFieldDefinition.DateTimeMode.DATE_TIME));
        fields.put(R.id.order_workorderNumber, new StaticFieldDefinition(Order.class, R.string.order_workorderNumber, Order_.workorderNumber));
        fields.put(R.id.order_creationDate, new DateFieldDefinition(Order.class, R.string.order_creationDate, Order_.creationDate, DateFieldDefinition.DateTimeMode.DATE_TIME));

        // fields is fully populated before it is handed over, so whatever ModelDefinition does
        // with it at this call sees all eight entries.
        ModelDefinition.addModelMap(Order.class, fields);

        fieldMapping.put(Order_.workorderNumber, R.id.order_workorderNumber);
        fieldMapping.put(Order_.branch, R.id.order_branch);
        fieldMapping.put(Order_.orderType, R.id.order_orderType);
        fieldMapping.put(Order_.contractorCustomerNumber, R.id.order_contractorCustomerNumber);
        fieldMapping.put(Order_.creationDate, R.id.order_creationDate);
        fieldMapping.put(Order_.contractorOrderNumber, R.id.order_contractorOrderNumber);
        fieldMapping.put(Order_.targetDate, R.id.order_targetDate);

        // Same rule for fieldMapping: it is filled first and then registered for Order.class.
        ModelDefinition.addFieldMapForClass(Order.class, fieldMapping);
    }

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

    public Date getLastmodified() { return lastmodified; }

    public void setLastmodified(Date lastmodified) { this.lastmodified = lastmodified; }

    public String getWorkorderNumber() { return workorderNumber; }

    public void setWorkorderNumber(String workorderNumber) { this.workorderNumber = workorderNumber; }

    public Date getTargetDate() { return targetDate; }

    public void setTargetDate(Date targetDate) { this.targetDate = targetDate; }

    public String getContractorOrderNumber() {
        return contractorOrderNumber;
    }

    public void setContractorOrderNumber(String contractorOrderNumber) {
        this.contractorOrderNumber = contractorOrderNumber;
    }

    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public Long getContractorId() {
        return contractorId;
    }

    public void setContractorId(Long contractorId) {
        this.contractorId = contractorId;
    }

    public Long getRescuevehicleId() {
        return rescuevehicleId;
    }

    public void setRescuevehicleId(Long rescuevehicleId) {
        this.rescuevehicleId = rescuevehicleId;
    }

    public Long getClientId() {
        return clientId;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    public Long getAssignmentId() {
        return assignmentId;
    }

    public void setAssignmentId(Long assignmentId) {
        this.assignmentId = assignmentId;
    }

    public Long getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(Long operatorId) {
        this.operatorId = operatorId;
    }

    public String getContractorCustomerNumber() { return contractorCustomerNumber; }

    public void setContractorCustomerNumber(String contractorCustomerNumber) { this.contractorCustomerNumber = contractorCustomerNumber; }

    public String getBranch() { return branch; }

    public void setBranch(String branch) { this.branch = branch; }

    public String getOrderType() { return orderType; }

    public void setOrderType(String orderType) { this.orderType = orderType; }

    public Date getCreationDate() { return creationDate; }

    public void setCreationDate(Date creationDate) { this.creationDate = creationDate; }

    public Long getBranchId() { return branchId; }

    public void setBranchId(Long branchId) { this.branchId = branchId; }

    public Boolean getClearance() {
        return clearance;
    }

    public void setClearance(Boolean clearance) {
        this.clearance = clearance;
    }

    public Boolean getDeleted() { return deleted; }

    public void setDeleted(Boolean deleted) { this.deleted = deleted; }

    public List<FormInfoEntry> getFormInfo() {
        return formInfo;
    }

    public void setFormInfo(List<FormInfoEntry> formInfo) {
        this.formInfo = formInfo;
    }

    public Boolean getHidden() {
        return hidden;
    }

    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }

    public Long getForeignOrderId() {
        return foreignOrderId;
    }

    public void setForeignOrderId(Long foreignOrderId) {
        this.foreignOrderId = foreignOrderId;
    }

    public Long getForeignCompanyId() {
        return foreignCompanyId;
    }

    public void setForeignCompanyId(Long foreignCompanyId) {
        this.foreignCompanyId = foreignCompanyId;
    }
}

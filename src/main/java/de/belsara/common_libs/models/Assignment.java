/*
 * Data model for one assignment with its targets, vehicles, remarks, contact references and
 * result, mapped by Jackson. A static block registers field metadata for orderType with
 * ModelDefinition once, when the class is initialised. The lookup helpers scan the targets,
 * remarks and contact references lists in order and return the first match or null. The remark
 * helpers create a remark when none matches and store yes/no flags as the texts "true" and
 * "false".
 */
package de.belsara.common_libs.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.container.ResultContainer;
import de.belsara.common_libs.models.container.TimeConstraints;
import de.belsara.common_libs.models.enums.OrderType;
import de.belsara.common_libs.models.meta.FieldDefinition;
import de.belsara.common_libs.models.meta.ListFieldDefinition;
import de.belsara.common_libs.models.meta.ModelDefinition;
import de.belsara.common_libs.util.ObjectUtilities;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Assignment implements CargoModel {

    public enum ResultStatus {
        NOT_SET,
        RESULT_OK, RESULT_NOT_OK
    }

    public enum AssignmentType {
        BREAKDOWN_SERVICE,
    }

    /**
     * Field metadata keyed by resource id, shared by all instances and handed to ModelDefinition;
     * the LinkedHashMap keeps insertion order.
     */
    @JsonIgnore
    private static LinkedHashMap<Integer, FieldDefinition> fields = new LinkedHashMap<>();
    /**
     * Reverse lookup from a property name to the resource id of its field definition.
     */
    @JsonIgnore
    private static LinkedHashMap<String, Integer> fieldMapping = new LinkedHashMap<>();

    static {
        // orderType is offered as a list field whose choices come from OrderType.asList().
        fields.put(R.id.assignment_orderType, new ListFieldDefinition(Assignment.class, R.string.assignment_orderType, Assignment_.orderType, OrderType.asList()));

        // Both maps are filled before they are handed to ModelDefinition, and this registration
        // runs once when the class is first initialised.
        ModelDefinition.addModelMap(Assignment.class, fields);

        fieldMapping.put(Assignment_.orderType, R.id.assignment_orderType);
        ModelDefinition.addFieldMapForClass(Assignment.class, fieldMapping);
    }

    private Long id;
    private Long companyId;
    private Date lastmodified;

    private String name;
    private String type;
    private String interruptedType;
    private String interruptedReason;
    private List<Target> targets;
    private Vehicle vehicle;
    private List<Vehicle> vehicles;
    /**
     * Held as a String rather than as the ResultStatus enum declared above.
     */
    private String resultStatus;
    private List<Remark> remarks;
    private String cause;
    /**
     * The field is private, so Jackson maps it through getForwardOrder/setForwardOrder under the
     * property name forwardOrder, not isForwardOrder.
     */
    private Boolean isForwardOrder;
    private ResultContainer resultContainer;
    private TimeConstraints timeConstraints;
    private List<ContactReference> contactReferences;
    private Long contractorId;
    private HashMap<String, Object> metadata;
    private String orderType;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInterruptedType() {
        return interruptedType;
    }

    public void setInterruptedType(String interruptedType) {
        this.interruptedType = interruptedType;
    }

    public String getInterruptedReason() {
        return interruptedReason;
    }

    public void setInterruptedReason(String interruptedReason) {
        this.interruptedReason = interruptedReason;
    }

    public List<Target> getTargets() {
        return targets;
    }

    public void setTargets(List<Target> targets) {
        this.targets = targets;
    }

    /**
     * The explicit vehicle takes precedence. For example, with vehicle null and vehicles [A, B]
     * the result is A.
     */
    public Vehicle getVehicle() {
        // Fall back to the first entry of the vehicle list
        if(vehicle == null && ObjectUtilities.notEmpty(vehicles)) {
            return vehicles.get(0);
        }
        return vehicle;
    }

    public void setVehicle(Vehicle vehicle) {
        this.vehicle = vehicle;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
    }

    public List<Remark> getRemarks() {
        return remarks;
    }

    public void setRemarks(List<Remark> remarks) {
        this.remarks = remarks;
    }

    public List<ContactReference> getContactReferences() {
        return contactReferences;
    }

    public void setContactReferences(List<ContactReference> contactReferences) {
        this.contactReferences = contactReferences;
    }

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public Boolean getForwardOrder() {
        return isForwardOrder;
    }

    public void setForwardOrder(Boolean forwardOrder) {
        isForwardOrder = forwardOrder;
    }

    public ResultContainer getResultContainer() {
        return resultContainer;
    }

    public void setResultContainer(ResultContainer resultContainer) {
        this.resultContainer = resultContainer;
    }

    public TimeConstraints getTimeConstraints() {
        return timeConstraints;
    }

    public void setTimeConstraints(TimeConstraints timeConstraints) {
        this.timeConstraints = timeConstraints;
    }

    public Long getContractorId() {
        return contractorId;
    }

    public void setContractorId(Long contractorId) {
        this.contractorId = contractorId;
    }

    public HashMap<String, Object> getMetadata() {
        return metadata;
    }

    public void setMetadata(HashMap<String, Object> metadata) {
        this.metadata = metadata;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType){
        this.orderType = orderType;
    }

    public List<Vehicle> getVehicles() {
        return vehicles;
    }

    public void setVehicles(List<Vehicle> vehicles) {
        this.vehicles = vehicles;
    }

    /**
     * Returns the first target whose type equals target_type, or null. The targets list must be
     * non-null and each target's type must be non-null, because equals is called on it.
     */
    @JsonIgnore
    public Target getTarget(String target_type){
        for( Target target : getTargets() ){
            if( target.getType().equals(target_type) )
                return target;
        }
        return null;
    }

    @JsonIgnore
    public Target getTarget(Long id){
        for( Target target : getTargets() ){
            if( target.getId().equals(id) )
                return target;
        }
        return null;
    }

    /**
     * Ignores statusId and returns "SERVICE_POINT" for any input.
     */
    @SuppressWarnings("unused")
    @Deprecated
    @JsonIgnore
    public String getNextTargetType(String statusId) {
        return "SERVICE_POINT";
    }

    @JsonIgnore
    public Remark getRemark(String type){
        for( Remark remark : getRemarks() ){
            if( remark.getType().equals(type) )
                return remark;
        }
        return null;
    }

    /**
     * Updates the text of the first remark of that type in place, and appends a new remark only
     * when none matches. A second call with the same type therefore overwrites the text instead of
     * adding a duplicate.
     */
    @JsonIgnore
    public void setRemark(String type, String text){
        for( Remark remark : getRemarks() ){
            if( remark.getType().equals(type) ) {
                remark.setText(text);
                return;
            }
        }
        Remark remark = new Remark();
        remark.setType(type);
        remark.setText(text);
        remarks.add(remark);
    }

    @JsonIgnore
    public Boolean getLogicalRemark(String type){
        Remark remark = getRemark(type);

        if(remark == null) return null;

        switch(remark.getText()){
            case "true":
                return true;
            case "false":
                return false;
            default:
                return null;
        }
    }

    @JsonIgnore
    public void setLogicalRemark(String type, Boolean bool){
        Remark remark = getRemark(type);

        if(remark == null){
            remark = new Remark();
            remark.setType(type);
            remarks.add(remark);
        }

        if(bool == null)
            remark.setText("");
        else if(bool)
            remark.setText("true");
        else
            remark.setText("false");
    }

    /**
     * Returns the first reference with the given role, or null. The contactReferences list must be
     * non-null.
     */
    @JsonIgnore
    public ContactReference getContactReference(ContactReference.ContactType type) {
        for(ContactReference contactReference : contactReferences) {
            if(contactReference.type.equals(type))
                return contactReference;
        }
        return null;
    }
}

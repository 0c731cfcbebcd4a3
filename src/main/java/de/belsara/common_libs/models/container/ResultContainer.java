/*
 * Holds the result values entered for an order (distance, price, cash and paid flags, payment and
 * a transaction code) and registers field metadata for them. The static initializer builds two
 * ordered maps, R.id key to field definition and property name to the same R.id key, and hands
 * both to ModelDefinition once, when the class first loads. Only five properties are registered;
 * sumUpTransactionCode has no definition.
 */
package de.belsara.common_libs.models.container;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import de.belsara.common_libs.libs.R;
import de.belsara.common_libs.models.meta.BoolFieldDefinition;
import de.belsara.common_libs.models.meta.FieldDefinition;
import de.belsara.common_libs.models.meta.ModelDefinition;
import de.belsara.common_libs.models.meta.NumberFieldDefinition;
import de.belsara.common_libs.models.meta.TextFieldDefinition;

import java.util.LinkedHashMap;

/**
 * This Model contains additional fields that must be input.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultContainer {

    /**
     * Each constant is used both as the field name in its definition and as its key in
     * fieldMapping, so renaming one constant changes both places together.
     */
    @JsonIgnore
    public static final String TOTALDISTANCE = "totalDistance";
    @JsonIgnore
    public static final String PRICE = "price";
    @JsonIgnore
    public static final String CASH = "cash";
    @JsonIgnore
    public static final String PAID = "paid";
    @JsonIgnore
    public static final String PAYMENT = "payment";

    /**
     * Insertion order is kept, so the definitions stay in the order totalDistance, price, cash,
     * paid, payment.
     */
    @JsonIgnore
    private static LinkedHashMap<Integer, FieldDefinition> fields = new LinkedHashMap<>();
    /**
     * Reverse lookup from property name to the R.id key that fields uses for that property.
     */
    @JsonIgnore
    private static LinkedHashMap<String, Integer> fieldMapping = new LinkedHashMap<>();

    static {
        fields.put(R.id.result_container_totalDistance, new TextFieldDefinition(ResultContainer.class, R.string.result_container_totalDistance, TOTALDISTANCE));
        fields.put(R.id.result_container_price, new NumberFieldDefinition(ResultContainer.class, R.string.result_container_price, PRICE, Float.class));
        fields.put(R.id.result_container_cash, new BoolFieldDefinition(ResultContainer.class, R.string.result_container_cash, CASH));
        fields.put(R.id.result_container_paid, new BoolFieldDefinition(ResultContainer.class, R.string.result_container_paid, PAID));
        fields.put(R.id.result_container_payment, new NumberFieldDefinition(ResultContainer.class, R.string.result_container_payment, PAYMENT, Double.class));
        // Registration runs during class initialization, so these definitions exist in
        // ModelDefinition only once ResultContainer has been loaded.
        ModelDefinition.addModelMap(ResultContainer.class, fields);

        fieldMapping.put(TOTALDISTANCE, R.id.result_container_totalDistance);
        fieldMapping.put(PRICE, R.id.result_container_price);
        fieldMapping.put(CASH, R.id.result_container_cash);
        fieldMapping.put(PAID, R.id.result_container_paid);
        fieldMapping.put(PAYMENT, R.id.result_container_payment);
        ModelDefinition.addFieldMapForClass(ResultContainer.class, fieldMapping);
    }

    /**
     * Boxed types let each value stay null until it has been entered.
     */
    private Double totalDistance;
    private Double price;
    private Boolean cash;
    /**
     * Only paid has a default, false; cash and the numeric values start as null.
     */
    private Boolean paid = false;

    /**
     * Not registered in fields or fieldMapping; it is read and written through its accessors.
     */
    private String sumUpTransactionCode;
    private Double payment;

    public Double getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(Double totalDistance) {
        this.totalDistance = totalDistance;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Boolean getCash() {
        return cash;
    }

    public void setCash(Boolean cash) {
        this.cash = cash;
    }

    public Boolean getPaid() {
        return paid;
    }

    /**
     * Passing null replaces the false default, so getPaid can then return null.
     */
    public void setPaid(Boolean paid) {
        this.paid = paid;
    }

    public String getSumUpTransactionCode() {
        return sumUpTransactionCode;
    }

    public void setSumUpTransactionCode(String sumUpTransactionCode) {
        this.sumUpTransactionCode = sumUpTransactionCode;
    }

    public Double getPayment() {
        return payment;
    }

    public void setPayment(Double payment) {
        this.payment = payment;
    }
}

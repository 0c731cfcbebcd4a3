/*
 * Holds an operator with its embedded User account as a Jackson bean, and adds three derived views
 * that are kept out of the JSON: two role checks over roles, and a conversion of the picture to a
 * Drawable for Android views. The plain accessors store and return the lists, the byte array and
 * the User as given, so callers share them with this object. Unknown JSON keys are skipped when
 * reading.
 */
package de.belsara.common_libs.models;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import de.belsara.common_libs.libs.R;

import java.util.Date;
import java.util.List;

/**
 * An operator of the company (driver or dispatcher) with the user account behind it. roles are
 * the roles in use, allRoles every role granted; branches holds branch ids.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OperatorUser implements CargoModel {
    /**
     * Role names are matched with List.contains, which uses String.equals, so case and spelling
     * must match the stored values exactly; "driver" in lower case would not count as ROLE_DRIVER.
     */
    public static final String ROLE_DISPATCHER = "DISPATCHER";
    public static final String ROLE_DRIVER = "DRIVER";
    private Long id;
    private Long companyId;
    private Date lastmodified;
    private Long currentOrderId;
    private Long currentTourId;
    private String statusId;
    private List<String> roles;
    private List<String> allRoles;
    private List<Long> branches;
    private String trackingMode;
    /**
     * By default Jackson writes and reads a byte array as a Base64 string, so picture travels as
     * one string value in the JSON.
     */
    private byte[] picture;
    private List<String> orderTypes;
    private User user;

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

    public Long getCurrentOrderId() {
        return currentOrderId;
    }

    public void setCurrentOrderId(Long currentOrderId) {
        this.currentOrderId = currentOrderId;
    }

    public Long getCurrentTourId() {
        return currentTourId;
    }

    public void setCurrentTourId(Long currentTourId) {
        this.currentTourId = currentTourId;
    }

    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public List<String> getRoles() {
        return roles;
    }

    public void setRoles(List<String> roles) {
        this.roles = roles;
    }

    public List<String> getAllRoles() {
        return allRoles;
    }

    public void setAllRoles(List<String> allRoles) {
        this.allRoles = allRoles;
    }

    public List<Long> getBranches() {
        return branches;
    }

    public void setBranches(List<Long> branches) {
        this.branches = branches;
    }

    public String getTrackingMode() {
        return trackingMode;
    }

    public void setTrackingMode(String trackingMode) {
        this.trackingMode = trackingMode;
    }

    public byte[] getPicture() {
        return picture;
    }

    public void setPicture(byte[] picture) {
        this.picture = picture;
    }

    public List<String> getOrderTypes() {
        return orderTypes;
    }

    public void setOrderTypes(List<String> orderTypes) {
        this.orderTypes = orderTypes;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @JsonIgnore
    public boolean isDispatcher() {
        return roles != null && roles.contains(ROLE_DISPATCHER);
    }

    @JsonIgnore
    public boolean isDriver() {
        return roles != null && roles.contains(ROLE_DRIVER);
    }

    /**
     * Without a picture the operator shows the person icon.
     */
    @JsonIgnore
    public Drawable getPictureAsDrawable(Context context) {
        // Null and zero-length pictures both fall back to the icon, so decodeByteArray is only
        // called with at least one byte.
        if (picture == null || picture.length == 0) {
            return context.getDrawable(R.drawable.ic_person_24px);
        }
        // Decodes the whole array as an image and wraps it with the context's resources, so the
        // drawable takes the device's screen density.
        Bitmap bitmap = BitmapFactory.decodeByteArray(picture, 0, picture.length);
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}

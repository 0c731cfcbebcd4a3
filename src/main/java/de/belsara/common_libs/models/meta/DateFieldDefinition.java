/*
 * Describes a date property whose editor and value views are built with an optional custom format
 * string. Each constructor sets at most one of mode or dateFormat.
 */
package de.belsara.common_libs.models.meta;

import android.content.Context;

import de.belsara.common_libs.views.DateFieldView;
import de.belsara.common_libs.views.FieldViewAbstract;
import de.belsara.common_libs.views.types.DateValueView;
import de.belsara.common_libs.views.types.ValueView;

public class DateFieldDefinition extends FieldDefinition {

    /**
     * Defaults to DATE; only the constructor that takes a DateTimeMode changes it.
     */
    public DateTimeMode mode = DateTimeMode.DATE;
    /**
     * When null, both view methods use the view constructors without a format; only the String
     * constructor sets it.
     */
    public String dateFormat;

    public DateFieldDefinition(Class cl, int labelResourceId, String varName) {
        super(cl, labelResourceId, varName);
    }

    public DateFieldDefinition(Class cl, int labelResourceId, String varName, DateTimeMode mode) {
        super(cl, labelResourceId, varName);
        this.mode = mode;
    }

    public DateFieldDefinition(Class cl, int labelResourceId, String varName, String dateFormat) {
        super(cl, labelResourceId, varName);
        this.dateFormat = dateFormat;
    }

    @Override
    protected FieldViewAbstract getViewInternal(Context ctx) {
        // A null format picks the DateFieldView constructor without a pattern, so the view falls
        // back to its own format.
        if (dateFormat == null) {
            return new DateFieldView(ctx);
        } else {
            return new DateFieldView(ctx, dateFormat);
        }
    }

    @Override
    public ValueView getValueView(Context ctx, ValueView.Mode mode) {
        if (dateFormat == null) {
            return new DateValueView(ctx, mode);
        } else {
            return new DateValueView(ctx, mode, dateFormat);
        }
    }

    public enum DateTimeMode {
        DATE, TIME, DATE_TIME,
    }
}

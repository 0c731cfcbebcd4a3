/*
 * Binds Tueroeffnung to JSON text via AbstractJsonConverter, which returns null for null or
 * unreadable input.
 */
package de.belsara.common_libs.converter;

import com.fasterxml.jackson.databind.JavaType;

import de.belsara.common_libs.models.porta.Tueroeffnung;

public class TueroeffnungConverter extends AbstractJsonConverter<Tueroeffnung> {

        @Override
        protected JavaType getType() {
            return mapper.getTypeFactory().constructType(Tueroeffnung.class);
        }
}

package de.belsara.common_libs.converter;

import com.fasterxml.jackson.databind.type.TypeBase;

import de.belsara.common_libs.models.ContactReference;

import java.util.List;

/**
 * Converter class to serialize a {@link List<ContactReference>} to a Database entry
 * and vice versa by using an {@link com.fasterxml.jackson.databind.ObjectMapper}.
 *
 * An example annotation would look like: @TypeConverters(ContactReferencesConverter.class)
 */
public class ContactReferencesConverter extends AbstractJsonConverter<List<ContactReference>> {

    /**
     * The return type is narrowed to TypeBase, which is allowed because it is a JavaType subtype.
     * The collection type keeps the element class, so entries deserialize as ContactReference.
     */
    @Override
    protected TypeBase getType() {
        return mapper.getTypeFactory().constructCollectionType(
                List.class, ContactReference.class);
    }

}

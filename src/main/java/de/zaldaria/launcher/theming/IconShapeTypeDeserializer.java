/*
 * Gson deserializer that reads a JSON string and maps it to an icon shape by exact name, so an
 * unrecognized name becomes UNKNOWN instead of failing the parse.
 */
package de.zaldaria.launcher.theming;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class IconShapeTypeDeserializer implements JsonDeserializer {
    @Override
    public Object deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
        // Delegates to parseShape; the type and context arguments are not consulted.
        return parseShape(element, type, context);
    }

    public Metadata.IconShape parseShape(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
        return Metadata.IconShape.fromName(element.getAsString());
    }
}

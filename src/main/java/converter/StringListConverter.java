/*
 * Stores a list of strings in one text column as a JSON array, so any text, commas and quotes
 * included, comes back as it went in; a null list stays null.
 */
package converter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class StringListConverter implements PropertyConverter<ArrayList<String>, String> {
    private static final Gson GSON = new Gson();
    private static final Type LIST_TYPE = new TypeToken<ArrayList<String>>() {
    }.getType();

    /** The argument is the column index the DAO gives; the conversion does not depend on it. */
    public StringListConverter(int column) {
    }

    public static String toDbValue(ArrayList<String> list) {
        return list == null ? null : GSON.toJson(list);
    }

    public static ArrayList<String> fromDbValue(String value) {
        return value == null ? null : GSON.fromJson(value, LIST_TYPE);
    }

    @Override
    public ArrayList<String> convertToEntityProperty(String databaseValue) {
        return fromDbValue(databaseValue);
    }

    @Override
    public String convertToDatabaseValue(ArrayList<String> entityProperty) {
        return toDbValue(entityProperty);
    }
}

/*
 * Builds an object from a JSON string by reflection, setting every non-static field whose exact
 * name, case included, is a key of the object.
 */
package baxa.tools;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONHelper {

	/**
	 * Makes a T and fills each field of T and of its superclasses from the JSON key of the same
	 * name; fields without a key keep their defaults.
	 */
	public static <T> T parseObject(String json, Class<T> type) throws JSONException {
		JSONObject object = new JSONObject(json);
		try {
			// The class needs a no-argument constructor it can call, or newInstance fails and the
			// catch below reports it.
			T result = type.newInstance();
			// Walks up the hierarchy to Object, so inherited private fields such as
			// BXPayDataBase.Orders are filled too.
			for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					String name = field.getName();
					// Static fields are never written, and a field with no key keeps the value its
					// constructor gave it.
					if (Modifier.isStatic(field.getModifiers()) || !object.has(name))
						continue;
					// Lets private fields be written.
					field.setAccessible(true);
					if (field.getType() == boolean.class) {
						field.setBoolean(result, object.getBoolean(name));
					} else {
						// Every field that is not a boolean is set from the key's string value.
						field.set(result, object.getString(name));
					}
				}
			}
			return result;
		} catch (InstantiationException | IllegalAccessException e) {
			// Reflection failures leave as JSONException, so callers handle one exception type.
			throw new JSONException(type.getName() + ": " + e);
		}
	}
}

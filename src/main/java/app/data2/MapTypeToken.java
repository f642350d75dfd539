/*
 * Captures Map<String,Object> as a Gson TypeToken, keeping the generic type.
 */
package app.data2;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class MapTypeToken extends TypeToken<Map<String,Object>> {}

// Stand-in for com.mojang.serialization.JsonOps (DataFixerUpper): DynamicOps over gson JsonElements. Not the real code.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.datafixers.util.Pair;
import java.math.BigDecimal;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

/**
 * Only the uncompressed form exists here: there is no COMPRESSED instance and no parsing of number
 * strings, unlike the real JsonOps. Also, mergeToMap comes from the DynamicOps default here
 * instead of a JSON-specific override.
 */
public class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();
    protected JsonOps() {}
    @Override public JsonElement empty() { return JsonNull.INSTANCE; }
    @Override
    public <U> U convertTo(DynamicOps<U> outOps, JsonElement input) {
        if (input instanceof JsonObject) return convertMap(outOps, input);
        if (input instanceof JsonArray) return convertList(outOps, input);
        if (input instanceof JsonNull) return outOps.empty();
        JsonPrimitive p = input.getAsJsonPrimitive();
        if (p.isString()) return outOps.createString(p.getAsString());
        if (p.isBoolean()) return outOps.createBoolean(p.getAsBoolean());
        BigDecimal value = p.getAsBigDecimal();
        try {
            long l = value.longValueExact();
            if ((byte) l == l) return outOps.createByte((byte) l);
            if ((short) l == l) return outOps.createShort((short) l);
            if ((int) l == l) return outOps.createInt((int) l);
            return outOps.createLong(l);
        } catch (ArithmeticException e) {
            double d = value.doubleValue();
            return (float) d == d ? outOps.createFloat((float) d) : outOps.createDouble(d);
        }
    }

    @Override
    public DataResult<Number> getNumberValue(JsonElement input) {
        if (input instanceof JsonPrimitive p && p.isNumber()) return DataResult.success(p.getAsNumber());
        if (input instanceof JsonPrimitive p && p.isBoolean()) return DataResult.success(p.getAsBoolean() ? 1 : 0);
        return DataResult.error(() -> "Not a number: " + input);
    }

    @Override public JsonElement createNumeric(Number i) { return new JsonPrimitive(i); }
    @Override
    public DataResult<Boolean> getBooleanValue(JsonElement input) {
        if (input instanceof JsonPrimitive p && p.isBoolean()) return DataResult.success(p.getAsBoolean());
        if (input instanceof JsonPrimitive p && p.isNumber()) return DataResult.success(p.getAsNumber().byteValue() != 0);
        return DataResult.error(() -> "Not a boolean: " + input);
    }

    @Override public JsonElement createBoolean(boolean value) { return new JsonPrimitive(value); }
    @Override
    public DataResult<String> getStringValue(JsonElement input) {
        if (input instanceof JsonPrimitive p && p.isString()) return DataResult.success(p.getAsString());
        return DataResult.error(() -> "Not a string: " + input);
    }

    @Override public JsonElement createString(String value) { return new JsonPrimitive(value); }
    @Override
    public DataResult<Stream<JsonElement>> getStream(JsonElement input) {
        // Passes JsonNull elements on unchanged, while the real JsonOps turns them into null.
        if (input instanceof JsonArray a) return DataResult.success(StreamSupport.stream(a.spliterator(), false));
        return DataResult.error(() -> "Not a json array: " + input);
    }

    @Override
    public JsonElement createList(Stream<JsonElement> input) {
        JsonArray a = new JsonArray();
        input.forEach(a::add);
        return a;
    }

    @Override
    public DataResult<Stream<Pair<JsonElement, JsonElement>>> getMapValues(JsonElement input) {
        if (input instanceof JsonObject o) {
            // JsonNull values stay as they are here, while the real JsonOps gives them as null.
            return DataResult.success(o.entrySet().stream().map(e -> Pair.of(new JsonPrimitive(e.getKey()), e.getValue())));
        }
        return DataResult.error(() -> "Not a JSON object: " + input);
    }

    @Override
    public JsonElement createMap(Stream<Pair<JsonElement, JsonElement>> map) {
        JsonObject o = new JsonObject();
        map.forEach(p -> o.add(p.getFirst().getAsString(), p.getSecond()));
        return o;
    }

    @Override public String toString() { return "JSON"; }
}

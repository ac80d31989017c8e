// Stand-in for Mojang DataFixerUpper (not the library): one named field of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

/** A null default marks a required field. */
public record MapCodec<A>(String name, Codec<A> codec, A defaultValue) {
    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }

    public A read(JsonObject json) {
        JsonElement value = json.get(name);
        if (value != null) return codec.decode(value);
        // A missing required key throws here; DataFixerUpper reports it as an error result
        // instead.
        if (defaultValue == null) throw new IllegalArgumentException("No key " + name + " in " + json);
        return defaultValue;
    }
}

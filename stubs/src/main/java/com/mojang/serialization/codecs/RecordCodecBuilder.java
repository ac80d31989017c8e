// Stand-in for Mojang DataFixerUpper (not the library): builds a JSON object codec from record fields.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.datafixers.util.Function3;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> field;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
        this.field = field;
        this.getter = getter;
    }

    public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    private void write(JsonObject json, O value) {
        // Every field is written, even one equal to its optional default, which DataFixerUpper's
        // optionalFieldOf leaves out.
        json.add(field.name(), field.codec().encode(getter.apply(value)));
    }

    private static <O> Codec<O> codec(Function<JsonObject, O> decoder, List<RecordCodecBuilder<O, ?>> fields) {
        // A JSON element that is not an object makes getAsJsonObject throw, rather than giving an
        // error result.
        return Codec.of(json -> decoder.apply(json.getAsJsonObject()), value -> {
            JsonObject json = new JsonObject();
            fields.forEach(field -> field.write(json, value));
            return json;
        });
    }

    public static final class Instance<O> {
        public <A, B> P2<O, A, B> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
            return new P2<>(a, b);
        }

        public <A, B, C> P3<O, A, B, C> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                                              RecordCodecBuilder<O, C> c) {
            return new P3<>(a, b, c);
        }
    }

    public record P2<O, A, B>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
        public Codec<O> apply(Instance<O> instance, BiFunction<A, B, O> factory) {
            return codec(json -> factory.apply(a.field.read(json), b.field.read(json)), List.of(a, b));
        }
    }

    public record P3<O, A, B, C>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c) {
        public Codec<O> apply(Instance<O> instance, Function3<A, B, C, O> factory) {
            return codec(json -> factory.apply(a.field.read(json), b.field.read(json), c.field.read(json)),
                    List.of(a, b, c));
        }
    }
}

// Host stand-in for Minecraft 1.21.1 (not the game): one recording buffer for each render type.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.LinkedHashMap;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    class BufferSource implements MultiBufferSource {
        public final Map<RenderType, BufferBuilder> buffers = new LinkedHashMap<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            // Each type keeps its one buffer for good; the game's source flushes buffers on
            // endBatch.
            return buffers.computeIfAbsent(type, ignored -> new BufferBuilder(VertexFormat.Mode.QUADS));
        }
    }
}

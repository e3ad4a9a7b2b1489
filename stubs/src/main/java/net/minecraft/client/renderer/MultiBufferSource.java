// Stand-in for Minecraft's MultiBufferSource: a vertex consumer per render type; here they count vertices.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.function.Consumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    class BufferSource implements MultiBufferSource {
        private Consumer<String> sink = type -> { };

        /** Where each vertex's render type name goes: the frame being drawn. */
        public void drawInto(Consumer<String> sink) {
            this.sink = sink;
        }

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            // Each call makes a new consumer that only sends the type's name once per vertex; the
            // other setters drop their values.
            return new VertexConsumer() {
                @Override
                public VertexConsumer addVertex(float x, float y, float z) {
                    sink.accept(type.name());
                    return this;
                }

                @Override
                public VertexConsumer setColor(int r, int g, int b, int a) {
                    return this;
                }

                @Override
                public VertexConsumer setUv(float u, float v) {
                    return this;
                }

                @Override
                public VertexConsumer setUv1(int u, int v) {
                    return this;
                }

                @Override
                public VertexConsumer setUv2(int u, int v) {
                    return this;
                }

                @Override
                public VertexConsumer setNormal(float x, float y, float z) {
                    return this;
                }
            };
        }

        /**
         * Does nothing here; Minecraft draws and clears the batched vertices.
         */
        public void endBatch(RenderType type) {
        }

        public void endBatch() {
        }
    }
}

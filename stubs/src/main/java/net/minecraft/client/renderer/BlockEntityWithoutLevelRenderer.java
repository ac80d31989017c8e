// Host stand-in for Minecraft 1.21.1 (not the game): draws an item stack with code; the plain one draws nothing.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.world.item.ItemStack;

public class BlockEntityWithoutLevelRenderer {
    /**
     * Empty here; the game's version draws shields, tridents and similar items.
     */
    public void renderByItem(ItemStack stack, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
    }
}

/*
 * Registers three per-player attachment types under the mod id. Each defaults to its record's
 * DEFAULT value and is synced to clients with its stream codec. Only downed data has a codec for
 * saving, so it alone persists with the player. Rescue and action data start again from their
 * defaults when the player is loaded.
 */
package com.example.secondchapter.rescue;

import java.util.function.Supplier;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class ModAttachments {

    public static final DeferredRegister<AttachmentType<?>> ATTACHMENTS =
        DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "secondchapter");

    /**
     * The supplier resolves only after the register has run, so callers fetch the type through it
     * when it is used.
     */
    public static final Supplier<AttachmentType<DownedData>> DOWNED_DATA =
        ATTACHMENTS.register("downed_data", () -> AttachmentType.builder(() -> DownedData.DEFAULT)
            .serialize(DownedData.CODEC)
            .sync(DownedData.STREAM_CODEC)
            .build());

    public static final Supplier<AttachmentType<RescueData>> RESCUE_DATA =
        ATTACHMENTS.register("rescue_data", () -> AttachmentType.builder(() -> RescueData.DEFAULT)
            .sync(RescueData.STREAM_CODEC)
            .build());

    public static final Supplier<AttachmentType<PlayerActionData>> PLAYER_ACTION =
        ATTACHMENTS.register("player_action", () -> AttachmentType.builder(() -> PlayerActionData.DEFAULT)
            .sync(PlayerActionData.STREAM_CODEC)
            .build());

    private ModAttachments() {
    }
}

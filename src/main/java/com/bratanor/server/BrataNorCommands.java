/*
 * Registers the /bratanor reset command on Forge's command event, open only to sources at
 * permission level 2 or higher. Without an argument it calls DownedPlayerManager.scheduleReset
 * with the configured delay; with delay_seconds it passes that value instead. The command's result
 * is whatever scheduleReset returns.
 */
package com.bratanor.server;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.bratanor.BrataNorConfig;

import net.minecraft.commands.Commands;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "bratanor", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BrataNorCommands {
    private static final int REQUIRED_PERMISSION_LEVEL = 2;
    /**
     * One hour: 60 * 60 = 3600 seconds is the largest delay_seconds the argument accepts.
     */
    private static final int MAX_RESET_DELAY_SECONDS = 60 * 60;

    /**
     * Never instantiated; only the static event handler is used.
     */
    private BrataNorCommands() {
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(
                Commands.m_82127_("bratanor")
                        .requires(source -> source.m_6761_(REQUIRED_PERMISSION_LEVEL))
                        .then(
                                Commands.m_82127_("reset")
                                        .executes(context -> DownedPlayerManager.scheduleReset(
                                                context.getSource(),
                                                BrataNorConfig.RESET_DELAY_SECONDS.get()
                                        ))
                                        .then(Commands.m_82129_("delay_seconds", IntegerArgumentType.integer(0, MAX_RESET_DELAY_SECONDS))
                                                .executes(context -> DownedPlayerManager.scheduleReset(
                                                        context.getSource(),
                                                        IntegerArgumentType.getInteger(context, "delay_seconds")
                                                ))
                                        )
                        )
        );
    }
}

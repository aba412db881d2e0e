/*
 * Sets up the mod when it loads. The constructor adds commonSetup to the mod event bus and
 * registers BrataNorConfig.SPEC as a server config. commonSetup then passes
 * BrataNorNetwork.register to enqueueWork, so registration runs as queued work after the setup
 * event rather than on the event's own thread.
 */
package com.bratanor;

import com.mojang.logging.LogUtils;
import com.bratanor.network.BrataNorNetwork;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(BrataNor.MODID)
public class BrataNor {
    public static final String MODID = "bratanor";
    public static final Logger LOGGER = LogUtils.getLogger();

    public BrataNor(FMLJavaModLoadingContext context) {
        context.getModEventBus().addListener(this::commonSetup);
        context.registerConfig(ModConfig.Type.SERVER, BrataNorConfig.SPEC);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        event.enqueueWork(BrataNorNetwork::register);
    }
}

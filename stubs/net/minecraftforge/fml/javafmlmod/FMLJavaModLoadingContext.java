// Stand-in for Forge's FMLJavaModLoadingContext: what a mod's constructor is handed.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.config.ModConfig;

public class FMLJavaModLoadingContext {
    private final String modId;
    private final IEventBus modEventBus;

    public FMLJavaModLoadingContext(String modId, IEventBus modEventBus) {
        this.modId = modId;
        this.modEventBus = modEventBus;
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }

    // A SERVER config is read from the world's serverconfig folder each time a server starts.
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        // The type is ignored, and a second call for the mod replaces the first spec.
        ModLoader.SERVER_CONFIGS.put(modId, spec);
    }
}

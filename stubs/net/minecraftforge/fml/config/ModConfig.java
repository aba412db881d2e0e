// Stand-in for Forge's ModConfig: only the per-world server config type.
package net.minecraftforge.fml.config;

public class ModConfig {
    public enum Type {
        SERVER
    }
}

// Stand-in for Forge's NetworkEvent: the context a message handler gets.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final NetworkDirection direction;
        private final ServerPlayer sender;

        public Context(NetworkDirection direction, ServerPlayer sender) {
            this.direction = direction;
            this.sender = sender;
        }

        public NetworkDirection getDirection() {
            return direction;
        }

        public ServerPlayer getSender() {
            return sender;
        }

        // Messages are already handled on the main thread here, so the work runs at once.
        public void enqueueWork(Runnable work) {
            work.run();
        }

        // Each message is handled as it arrives here, so nothing waits on this answer.
        public void setPacketHandled(boolean packetHandled) {
        }
    }
}

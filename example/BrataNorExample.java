// Example: loads the mod as Forge would on a game with a window, starts a server on a world folder
// (first argument, default run/), and plays one knockdown, revive and reset through the stand-in.

import com.bratanor.BrataNorConfig;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.scores.Team;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

public class BrataNorExample {
    private static MinecraftServer server;
    private static int chatShown;

    public static void main(String[] args) throws Exception {
        // Loads the mod for the client side before the server is built, so the HUD overlay is
        // registered when the connected client renders.
        ModLoader.load(Dist.CLIENT);
        server = new MinecraftServer(Path.of(args.length > 0 ? args[0] : "run"));
        server.start();

        Team red = new Team("red");
        // Alice and Bob share team red, so when Alice falls Bob is a standing teammate who can
        // revive her; Mallory has no team.
        ServerPlayer alice = server.join("Alice", red);
        ServerPlayer bob = server.join("Bob", red);
        ServerPlayer mallory = server.join("Mallory", null);
        alice.setPos(0.0D, 64.0D, 0.0D);
        bob.setPos(0.0D, 64.0D, 2.0D);
        mallory.setPos(2.0D, 64.0D, 0.0D);
        // The client follows Alice, so each printed HUD frame is the one drawn for her.
        Minecraft.m_91087_().connect(alice);

        step("Mallory hits Alice with a renamed sword until she goes down");
        mallory.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(new Item("Iron Sword")).setHoverName(Component.m_237113_("Oathbreaker")));
        // Repeats 7-point m_6469_ calls from Mallory's attack source until Alice is in the
        // swimming pose or m_21224_ reports true, so the loop also ends if she dies.
        while (alice.getPose() != Pose.SWIMMING && !alice.m_21224_()) {
            alice.m_6469_(alice.m_269291_().m_269075_(mallory), 7.0F);
        }
        tick(1);
        show();

        step("One second later");
        tick(20);
        show();

        step("Bob crouches and looks at Alice for half the revive time");
        bob.setCrouching(true);
        bob.lookAt(alice.m_146892_());
        // Half of reviveTicks(); with the default revive time of 8 seconds that is 160 / 2 = 80
        // ticks.
        tick(BrataNorConfig.reviveTicks() / 2);
        show();

        step("Bob keeps at it until Alice stands again");
        // Stops as soon as Alice leaves the swimming pose, and after at most one more full revive
        // time if she never does.
        for (int i = 0; i < BrataNorConfig.reviveTicks() && alice.getPose() == Pose.SWIMMING; i++) {
            tick(1);
        }
        bob.setCrouching(false);
        // One more tick lets the client catch up with the state after Bob stops crouching.
        tick(1);
        show();

        step("An operator runs /bratanor reset 5");
        // Permission level 2; a level 1 source is told the reset command is unknown.
        CommandSourceStack operator = new CommandSourceStack(server, 2);
        server.runCommand(operator, "bratanor reset 5");
        operator.feedback.forEach(line -> System.out.println("[reply] " + line));

        Minecraft.m_91087_().disconnect();
        server.stop();
    }

    private static void step(String text) {
        System.out.println();
        System.out.println("== " + text);
    }

    // Ticks the server and the client together.
    private static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
            Minecraft.m_91087_().tick();
        }
    }

    // Prints the chat lines that came since the last step, and the HUD frame.
    private static void show() {
        List<String> chat = server.m_6846_().chat;
        chat.subList(chatShown, chat.size()).forEach(line -> System.out.println("[chat] " + line));
        chatShown = chat.size();
        // Renders a 320 by 240 frame and prints the draw calls it recorded, one per line.
        List<String> frame = Minecraft.m_91087_().renderGui(320, 240).calls;
        System.out.println(frame.isEmpty() ? "[hud] (nothing drawn)" : "[hud] " + String.join("\n[hud] ", frame));
    }
}

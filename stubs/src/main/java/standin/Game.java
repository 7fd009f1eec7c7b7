// Stand-in for the game itself: loads the mod as Forge does, holds the integrated server and its client, and plays a player's part.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Runs the server and client worlds side by side in one process and copies state between them
 * directly, where the game sends packets. The mod is loaded once per JVM and kept for every later
 * start, while each Game gets fresh worlds and two players sharing one UUID, the server world
 * given seed and the client seed + 1.
 */
public class Game {
    public static final ForgeRegistry<CreativeModeTab> CREATIVE_MODE_TABS = new ForgeRegistry<>(Registries.f_279569_);
    private static Object mod;
    public final Minecraft minecraft = Minecraft.m_91087_();
    public final ServerLevel server;
    public final ClientLevel client;
    public final ServerPlayer serverPlayer;
    public final LocalPlayer player;

    public static Game start(long seed) {
        if (mod == null) mod = loadMod();
        return new Game(seed);
    }

    private Game(long seed) {
        minecraft.f_91074_ = null;
        minecraft.f_91073_ = null;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        minecraft.m_91152_(null);
        minecraft.pause = false;
        UUID uuid = UUID.randomUUID();
        server = new ServerLevel(RandomSource.m_216335_(seed));
        client = new ClientLevel(RandomSource.m_216335_(seed + 1));
        serverPlayer = new ServerPlayer(server, uuid);
        player = new LocalPlayer(client, uuid);
        server.m_7967_(serverPlayer);
        client.m_7967_(player);
        minecraft.server = new IntegratedServer(server, serverPlayer);
        minecraft.f_91073_ = client;
        minecraft.f_91074_ = player;
        moveTo(0.5, 64, 0.5, 0);
    }

    /**
     * Only the first modId in mods.toml is read, only air, stone and lightning_rod stand in for
     * the vanilla blocks, and only subscribers marked for the client side are registered;
     * registry, config and client-setup events then fire in that fixed order.
     */
    private static Object loadMod() {
        try {
            URL toml = Game.class.getClassLoader().getResource("META-INF/mods.toml");
            if (toml == null) throw new IllegalStateException("no META-INF/mods.toml on the class path");
            String text;
            try (InputStream in = toml.openStream()) { text = new String(in.readAllBytes(), StandardCharsets.UTF_8); }
            Matcher m = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(text);
            if (!m.find()) throw new IllegalStateException("mods.toml names no modId");
            String modId = m.group(1);
            Language.m_128107_().load(modId);
            registerVanillaBlock("air", Blocks.f_50016_);
            registerVanillaBlock("stone", new Block(BlockBehaviour.Properties.m_284310_()));
            registerVanillaBlock("lightning_rod", new Block(BlockBehaviour.Properties.m_284310_()));

            Class<?> modClass = null;
            List<Class<?>> subscribers = new ArrayList<>();
            for (String name : classNames(toml)) {
                Class<?> cls = Class.forName(name, false, Game.class.getClassLoader());
                Mod annotation = cls.getAnnotation(Mod.class);
                if (annotation != null && annotation.value().equals(modId)) modClass = cls;
                Mod.EventBusSubscriber sub = cls.getAnnotation(Mod.EventBusSubscriber.class);
                if (sub != null && sub.modid().equals(modId) && Arrays.asList(sub.value()).contains(Dist.CLIENT)) subscribers.add(cls);
            }
            if (modClass == null) throw new IllegalStateException("no @Mod(\"" + modId + "\") class");
            EventBus modBus = new EventBus();
            new FMLJavaModLoadingContext(modBus);
            Object instance = modClass.getConstructor().newInstance();
            for (Class<?> cls : subscribers) {
                (cls.getAnnotation(Mod.EventBusSubscriber.class).bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(cls);
            }
            for (var registry : List.of(ForgeRegistries.BLOCKS, ForgeRegistries.ITEMS, ForgeRegistries.BLOCK_ENTITY_TYPES, ForgeRegistries.MENU_TYPES, CREATIVE_MODE_TABS)) {
                modBus.post(new RegisterEvent(registry));
            }
            for (ModConfig config : ModLoadingContext.get().configs) {
                config.getSpec().load();
                modBus.post(new ModConfigEvent.Loading(config));
            }
            modBus.post(new FMLClientSetupEvent());
            CREATIVE_MODE_TABS.getValues().forEach(tab -> tab.m_269498_(new CreativeModeTab.ItemDisplayParameters(true)));
            return instance;
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException("loading the mod failed", e);
        }
    }

    private static void registerVanillaBlock(String name, Block block) { ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", name), block); }

    /**
     * Class files whose path holds a hyphen are skipped, which leaves out module-info and
     * package-info.
     */
    private static List<String> classNames(URL toml) throws IOException {
        List<String> names = new ArrayList<>();
        if (toml.getProtocol().equals("jar")) {
            try (var jar = ((JarURLConnection) toml.openConnection()).getJarFile()) {
                jar.stream().map(e -> e.getName()).filter(n -> n.endsWith(".class") && !n.contains("-")).forEach(n -> names.add(n.substring(0, n.length() - 6).replace('/', '.')));
            }
        } else {
            Path root;
            try { root = Path.of(toml.toURI()).getParent().getParent(); } catch (java.net.URISyntaxException e) { throw new IOException(e); }
            try (Stream<Path> files = Files.walk(root)) {
                files.map(p -> root.relativize(p).toString()).filter(n -> n.endsWith(".class") && !n.contains("-"))
                        .forEach(n -> names.add(n.substring(0, n.length() - 6).replace(java.io.File.separatorChar, '.')));
            }
        }
        return names;
    }

    /**
     * Each tick runs the server world, then copies changed blocks and menu slots to the client;
     * pausing skips both worlds but still posts the client tick events and runs queued tasks.
     */
    public void tick() {
        if (!minecraft.pause) {
            server.tick();
            if (serverPlayer.f_36096_ != null && !serverPlayer.f_36096_.m_6875_(serverPlayer)) player.m_6915_();
            for (BlockPos pos : server.takeChanged()) syncBlock(pos);
            syncMenu();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (!minecraft.pause) {
            if (minecraft.f_91080_ != null) minecraft.f_91080_.m_86600_();
            client.tick();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        minecraft.runAllTasks();
    }

    public void tick(int ticks) { for (int i = 0; i < ticks; i++) tick(); }

    private void syncBlock(BlockPos pos) {
        client.m_7731_(pos, server.m_8055_(pos), 3);
        BlockEntity serverBe = server.m_7702_(pos), clientBe = client.m_7702_(pos);
        if (serverBe != null && clientBe != null && serverBe.m_58483_() instanceof ClientboundBlockEntityDataPacket packet) clientBe.onDataPacket(null, packet);
    }

    private void syncMenu() {
        AbstractContainerMenu serverMenu = serverPlayer.f_36096_, clientMenu = player.f_36096_;
        if (serverMenu == null || clientMenu == null || serverMenu.f_38840_ != clientMenu.f_38840_) return;
        for (int i = 0; i < serverMenu.f_38839_.size(); i++) {
            ItemStack stack = serverMenu.m_38853_(i).m_7993_();
            if (!ItemStack.m_41728_(stack, clientMenu.m_38853_(i).m_7993_())) clientMenu.m_38853_(i).m_5852_(stack.m_41777_());
        }
    }

    public void moveTo(double x, double y, double z, float yRot) {
        for (var p : List.of(serverPlayer, player)) { p.m_6034_(x, y, z); p.m_146922_(yRot); }
    }

    public BlockState place(BlockPos pos, BlockItem item) {
        Block block = item.m_40614_();
        BlockState state = block.m_5573_(new BlockPlaceContext(serverPlayer));
        server.m_7731_(pos, state, 11);
        block.m_6402_(server, pos, state, serverPlayer, new ItemStack(item));
        return state;
    }

    public void breakBlock(BlockPos pos) { server.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3); }

    /**
     * The client block is used first and the server block second, and only the server's result is
     * returned.
     */
    public InteractionResult use(BlockPos pos) {
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false);
        client.m_8055_(pos).m_60734_().m_6227_(client.m_8055_(pos), client, pos, player, InteractionHand.MAIN_HAND, hit);
        return server.m_8055_(pos).m_60734_().m_6227_(server.m_8055_(pos), server, pos, serverPlayer, InteractionHand.MAIN_HAND, hit);
    }

    public boolean putInSlot(int index, ItemStack stack) {
        Slot slot = serverPlayer.f_36096_.m_38853_(index);
        if (slot.m_6657_() || !slot.m_5857_(stack)) return false;
        ItemStack placed = stack.m_41777_();
        placed.m_41764_(Math.min(stack.m_41613_(), slot.m_5866_(stack)));
        slot.m_5852_(placed);
        return true;
    }

    public ItemStack takeFromSlot(int index) {
        Slot slot = serverPlayer.f_36096_.m_38853_(index);
        ItemStack taken = slot.m_7993_();
        slot.m_5852_(ItemStack.f_41583_);
        return taken;
    }

    public boolean press(AbstractWidget widget) {
        return minecraft.f_91080_.m_6375_(widget.m_252754_() + 1, widget.m_252907_() + 1, 0);
    }

    public void type(AbstractWidget field, String text) {
        press(field);
        for (char c : text.toCharArray()) minecraft.f_91080_.m_5534_(c, 0);
    }

    public GuiGraphics render(int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics();
        minecraft.f_91080_.m_88315_(graphics, mouseX, mouseY, 0);
        return graphics;
    }

    public <T extends AbstractWidget> List<T> widgets(Class<T> type) {
        return minecraft.f_91080_.m_6702_().stream().filter(type::isInstance).map(type::cast).toList();
    }
}

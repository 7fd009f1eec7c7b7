/*
 * Registers the mod's items: a placeable BlockItem for each of the four blocks in BlockInit, three
 * plain items, and a radio card. Each BlockItem supplier calls its block's RegistryObject.get(),
 * which works because Forge registers blocks before items. ITEMS must be registered on the mod
 * event bus.
 */
package pro.belbenex.apiumradio.init;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import pro.belbenex.apiumradio.item.RadioCardItem;

public class ItemInit {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "apiumradio");

    public static final RegistryObject<Item> RADIO_BLOCK_ITEM = ITEMS.register("radio",
            () -> new BlockItem(BlockInit.RADIO_BLOCK.get(), new Item.Properties()));

    public static final RegistryObject<Item> SPEAKER_BLOCK_ITEM = ITEMS.register("speaker",
            () -> new BlockItem(BlockInit.SPEAKER_BLOCK.get(), new Item.Properties()));

    public static final RegistryObject<Item> CABLE_BLOCK_ITEM = ITEMS.register("cable",
            () -> new BlockItem(BlockInit.CABLE_BLOCK.get(), new Item.Properties()));

    public static final RegistryObject<Item> RADIO_WORKBENCH_BLOCK_ITEM = ITEMS.register("radio_workbench",
            () -> new BlockItem(BlockInit.RADIO_WORKBENCH_BLOCK.get(), new Item.Properties()));


    /**
     * These are bare Item instances with default properties, so they stack to 64.
     */
    public static final RegistryObject<Item> COIL = ITEMS.register("coil",
            () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> LAMP = ITEMS.register("lamp",
            () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> RESONATOR = ITEMS.register("resonator",
            () -> new Item(new Item.Properties()));


    public static final RegistryObject<Item> RADIO_CARD = ITEMS.register("radio_card",
            () -> new RadioCardItem(new Item.Properties().m_41487_(1)));
}

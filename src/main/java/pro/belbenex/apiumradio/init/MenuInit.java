/*
 * Registers four menu types through Forge's IForgeMenuType, so the client-side menu can be built
 * from extra data the server writes when opening it. MENUS has to be registered on the mod event
 * bus for these types to exist.
 */
package pro.belbenex.apiumradio.init;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import pro.belbenex.apiumradio.client.gui.RadioMenu;
import pro.belbenex.apiumradio.client.gui.RadioSpeakersMenu;
import pro.belbenex.apiumradio.client.gui.RadioWorkbenchMenu;
import pro.belbenex.apiumradio.client.gui.SpeakerMenu;

public class MenuInit {
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "apiumradio");

    public static final RegistryObject<MenuType<RadioMenu>> RADIO_MENU =
            MENUS.register("radio_menu", () -> IForgeMenuType.create(RadioMenu::new));

    public static final RegistryObject<MenuType<RadioSpeakersMenu>> RADIO_SPEAKERS_MENU =
            MENUS.register("radio_speakers_menu", () -> IForgeMenuType.create(RadioSpeakersMenu::new));

    public static final RegistryObject<MenuType<SpeakerMenu>> SPEAKER_MENU =
            MENUS.register("speaker_menu", () -> IForgeMenuType.create(SpeakerMenu::new));

    public static final RegistryObject<MenuType<RadioWorkbenchMenu>> RADIO_WORKBENCH_MENU =
            MENUS.register("radio_workbench_menu", () -> IForgeMenuType.create(RadioWorkbenchMenu::new));
}

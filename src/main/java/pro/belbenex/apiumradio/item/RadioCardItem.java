package pro.belbenex.apiumradio.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * A card holds a station in its tag; the workbench writes both keys at once, so a card counts as
 * programmed once it has a URL key, even an empty one.
 */
public class RadioCardItem extends Item {
    public static final String NAME_KEY = "StationName";
    public static final String URL_KEY = "StationUrl";

    public RadioCardItem(Properties properties) {
        super(properties);
    }

    /**
     * Only the URL key counts, even when the URL is empty. A tag holding just a name key does not
     * make the card programmed.
     */
    public static boolean isProgrammed(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128441_(URL_KEY);
    }

    /**
     * Returns an empty name when the stack has no tag.
     */
    public static String getStationName(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null ? tag.m_128461_(NAME_KEY) : "";
    }

    /**
     * A blank card gives "" here, and so can a programmed one, so use isProgrammed to tell them
     * apart.
     */
    public static String getStationUrl(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null ? tag.m_128461_(URL_KEY) : "";
    }
}

/*
 * Client screen for a workbench where a card in slot 0 is programmed with a station name and URL.
 * Each container tick reads slot 0 to decide whether the two boxes are editable and the button is
 * active. The same tick copies a programmed card's stored name and URL into the boxes while both
 * are empty. The button sends both texts, with the block entity's position, to the server as a
 * ProgramCardPacket. init creates the widgets that the tick and key handlers read, so it must run
 * before them.
 */
package pro.belbenex.apiumradio.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

import pro.belbenex.apiumradio.item.RadioCardItem;
import pro.belbenex.apiumradio.network.PacketHandler;
import pro.belbenex.apiumradio.network.packet.ProgramCardPacket;

public class RadioWorkbenchScreen extends AbstractContainerScreen<RadioWorkbenchMenu> {

    private static final ResourceLocation CARD_PLACEHOLDER = new ResourceLocation("apiumradio", "textures/gui/radiocard_placeholder.png");

    private EditBox nameEditBox;
    private EditBox urlEditBox;
    private Button programButton;

    public RadioWorkbenchScreen(RadioWorkbenchMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // init and renderBg subtract these two panel sizes from the screen fields and halve the
        // rest to center the panel, e.g. (400 - 176) / 2 = 112 on a screen 400 wide.
        this.f_97726_ = 176;
        this.f_97727_ = 166;
        this.f_97728_ = 8;
        this.f_97729_ = 6;
        // The second label in renderLabels is drawn 94 above the panel's bottom edge: 166 - 94 =
        // 72.
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    protected void m_7856_() { // init
        super.m_7856_();
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;

        this.nameEditBox = new EditBox(this.f_96547_, x + 48, y + 20, 80, 16, Component.m_237115_("gui.apiumradio.name"));
        this.nameEditBox.m_94199_(32);
        this.nameEditBox.m_257771_(Component.m_237115_("gui.apiumradio.name"));
        this.m_142416_(this.nameEditBox);

        this.urlEditBox = new EditBox(this.f_96547_, x + 48, y + 40, 80, 16, Component.m_237115_("gui.apiumradio.url"));
        this.urlEditBox.m_94199_(256);
        this.urlEditBox.m_257771_(Component.m_237115_("gui.apiumradio.url"));
        this.m_142416_(this.urlEditBox);

        // Both boxes are read at click time, so the packet carries whatever text is shown then,
        // including values prefilled from a programmed card.
        this.programButton = Button.m_253074_(Component.m_237115_("gui.apiumradio.program"), b ->
                PacketHandler.sendToServer(new ProgramCardPacket(this.f_97732_.blockEntity.m_58899_(), this.nameEditBox.m_94155_(), this.urlEditBox.m_94155_()))
        ).m_252987_(x + 48, y + 60, 80, 20).m_253136_();
        this.m_142416_(this.programButton);
    }

    @Override
    public void m_181908_() { // containerTick
        super.m_181908_();
        // The card test is redone every tick, so taking the card out disables the boxes and the
        // button on the next tick.
        ItemStack input = this.f_97732_.m_38853_(0).m_7993_(); // getItem()
        boolean hasCard = !input.m_41619_() && input.m_41720_() instanceof RadioCardItem;

        this.nameEditBox.m_94186_(hasCard); // setEditable
        this.urlEditBox.m_94186_(hasCard);
        // A card with a name but a blank URL leaves the button inactive, because both texts must
        // be non-empty.
        this.programButton.f_93623_ = hasCard && !this.nameEditBox.m_94155_().isEmpty() && !this.urlEditBox.m_94155_().isEmpty();

        // Prefill the fields from an already programmed card while both are empty
        if (hasCard && RadioCardItem.isProgrammed(input) && this.nameEditBox.m_94155_().isEmpty() && this.urlEditBox.m_94155_().isEmpty()) {
            // The prefill needs both boxes empty, so it never overwrites the player's edits.
            // Clearing both boxes while a programmed card stays in slot 0 refills them on the next
            // tick.
            this.nameEditBox.m_94144_(RadioCardItem.getStationName(input));
            this.urlEditBox.m_94144_(RadioCardItem.getStationUrl(input));
        }
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTicks, int mouseX, int mouseY) { // renderBg
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;

        GuiUtils.drawContainerBackground(guiGraphics, x, y, this.f_97726_, this.f_97727_);
        GuiUtils.drawSlot(guiGraphics, x + 26, y + 36);
        GuiUtils.drawSlot(guiGraphics, x + 134, y + 36);
        guiGraphics.m_280056_(this.f_96547_, "->", x + 80, y + 40, 0x404040, false);

        // The faded placeholder marks an empty input slot. Alpha drops to 0.4 only for this blit
        // and is reset so later drawing is not tinted.
        if (!this.f_97732_.m_38853_(0).m_6657_()) { // hasItem
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 0.4F);
            guiGraphics.m_280163_(CARD_PLACEHOLDER, x + 26, y + 36, 0, 0, 16, 16, 16, 16); // blit
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        }
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) { // render
        // The background is drawn first and the tooltip last, so the tooltip sits above everything
        // that super draws.
        m_280273_(guiGraphics); // renderBackground
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
        m_280072_(guiGraphics, mouseX, mouseY); // renderTooltip
    }

    @Override
    protected void m_280003_(GuiGraphics gui, int mouseX, int mouseY) { // renderLabels
        gui.m_280614_(this.f_96547_, this.f_96539_, this.f_97728_, this.f_97729_, 0x404040, false);
        gui.m_280614_(this.f_96547_, this.f_169604_, this.f_97730_, this.f_97731_, 0x404040, false);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) { // keyPressed
        if (keyCode == 256) {
            this.f_96541_.f_91074_.m_6915_();
        }

        // A focused box takes every key and returns true, so typed characters never reach the
        // container screen's own key handling. Key 256 still runs the player call above before
        // this check.
        if (this.nameEditBox.m_93696_()) {
            this.nameEditBox.m_7933_(keyCode, scanCode, modifiers);
            return true;
        }
        if (this.urlEditBox.m_93696_()) {
            this.urlEditBox.m_7933_(keyCode, scanCode, modifiers);
            return true;
        }

        return super.m_7933_(keyCode, scanCode, modifiers);
    }
}

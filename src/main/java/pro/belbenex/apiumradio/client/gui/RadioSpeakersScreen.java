/*
 * Shows the radio's connected speakers as a text list over a plain container panel, with tab
 * buttons to return to the main radio screen. Going back sends a tab packet with index 0 to the
 * server, and the speakers tab itself is disabled. Each render pass resolves up to nine speaker
 * positions against the client level to choose a display name for each one.
 */
package pro.belbenex.apiumradio.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.block.entity.BlockEntity;

import pro.belbenex.apiumradio.Config;
import pro.belbenex.apiumradio.block.entity.SpeakerBlockEntity;
import pro.belbenex.apiumradio.network.PacketHandler;
import pro.belbenex.apiumradio.network.packet.OpenRadioTabPacket;

public class RadioSpeakersScreen extends AbstractContainerScreen<RadioSpeakersMenu> {
    private Button tabMainButton;
    private Button tabSpeakersButton;

    public RadioSpeakersScreen(RadioSpeakersMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.f_97726_ = 176;
        this.f_97727_ = 222;
        
        // Adjust inventory labels
        this.f_97728_ = 8;
        this.f_97729_ = 6;
        // With a panel height of 222, the inventory label lands at row 222 - 94 = 128.
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;

        this.tabMainButton = Button.m_253074_(Component.m_237115_("gui.apiumradio.tab.main"), b -> {
            // Tab switching goes through the server. Index 0 is the value RadioScreen never sends
            // itself, since it sends 1 for this screen.
            PacketHandler.sendToServer(new OpenRadioTabPacket(this.f_97732_.blockEntity.m_58899_(), 0));
        }).m_252987_(x, y - 20, 60, 20).m_253136_();
        this.m_142416_(this.tabMainButton);

        // The count is read once per init, so the label stays fixed until init runs again.
        int speakerCount = this.f_97732_.blockEntity.getConnectedSpeakers().size();
        this.tabSpeakersButton = Button.m_253074_(Component.m_237110_("gui.apiumradio.speakers", speakerCount, Config.maxSpeakers), b -> {
            // Already in speakers
        }).m_252987_(x + 65, y - 20, 100, 20).m_253136_();
        // This tab is the open screen, so its button is disabled and its handler is empty.
        this.tabSpeakersButton.f_93623_ = false;
        this.m_142416_(this.tabSpeakersButton);
    }

    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        guiGraphics.m_280614_(this.f_96547_, this.f_96539_, this.f_97728_, this.f_97729_, 4210752, false);
        
        guiGraphics.m_280614_(this.f_96547_, this.f_169604_, this.f_97730_, this.f_97731_, 4210752, false);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        this.m_280072_(guiGraphics, mouseX, mouseY);

        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;
        
        int i = 0;
        for (BlockPos pos : this.f_97732_.blockEntity.getConnectedSpeakers()) {
            // The check runs before drawing, so indices 0 to 8 are shown: at most nine rows, 12
            // pixels apart, from y + 20 down to y + 116.
            if (i > 8) break;
            String name = "Speaker " + (i + 1);
            // If the level is missing, or the position holds no SpeakerBlockEntity, the default
            // numbered name is kept.
            if (this.f_97732_.blockEntity.m_58904_() != null) {
                BlockEntity be = this.f_97732_.blockEntity.m_58904_().m_7702_(pos);
                if (be instanceof SpeakerBlockEntity speaker) {
                    if (!speaker.getCustomName().isEmpty()) {
                        name = speaker.getCustomName();
                    }
                    if (speaker.isDisabled()) {
                        // The OFF marker is added after any custom name, so a disabled unnamed
                        // speaker reads, for example, Speaker 2 (OFF).
                        name += " (OFF)";
                    }
                }
            }
            // Each row ends with the speaker's x, y and z in brackets, so duplicate names can
            // still be told apart.
            String text = name + " [" + pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_() + "]";
            guiGraphics.m_280056_(this.f_96547_, text, x + 8, y + 20 + (i * 12), 4210752, false);
            i++;
        }
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;

        // Only the panel is drawn here, because this screen has no slot frames of its own.
        GuiUtils.drawContainerBackground(guiGraphics, x, y, f_97726_, f_97727_);
    }
}

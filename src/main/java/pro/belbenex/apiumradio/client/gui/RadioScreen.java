/*
 * Client screen for a radio block. It shows the station name, a shortened stream URL and a status
 * square, and offers play, stop, volume, area and notification controls plus two tab buttons.
 * Every control goes through sendUpdatePacket, which sends the full radio state to the server,
 * writes the same values into the client block entity and re-evaluates which controls are enabled.
 * updateButtonStates also runs at init and from the periodic override, so the controls follow
 * block entity changes. Empty component slots show faded placeholder icons over the slot frames
 * drawn in the background pass.
 */
package pro.belbenex.apiumradio.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.client.gui.widget.ForgeSlider;

import pro.belbenex.apiumradio.Config;
import pro.belbenex.apiumradio.client.audio.RadioAudioManager;
import pro.belbenex.apiumradio.client.audio.SpatialAudioEngine;
import pro.belbenex.apiumradio.network.PacketHandler;
import pro.belbenex.apiumradio.network.packet.OpenRadioTabPacket;
import pro.belbenex.apiumradio.network.packet.UpdateRadioPacket;

public class RadioScreen extends AbstractContainerScreen<RadioMenu> {
    
    /**
     * The four placeholders match menu slots 0 to 3 and are drawn only while that slot is empty.
     */
    private static final ResourceLocation COIL_PLACEHOLDER = new ResourceLocation("apiumradio", "textures/gui/coil_placeholder.png");
    private static final ResourceLocation LAMP_PLACEHOLDER = new ResourceLocation("apiumradio", "textures/gui/lamp_placeholder.png");
    private static final ResourceLocation RESONATOR_PLACEHOLDER = new ResourceLocation("apiumradio", "textures/gui/resonator_placeholder.png");
    private static final ResourceLocation CARD_PLACEHOLDER = new ResourceLocation("apiumradio", "textures/gui/radiocard_placeholder.png");

    private Button playButton;
    private Button stopButton;
    private Button showAreaButton;
    private Button notifyButton;
    private ForgeSlider volumeSlider;

    private Button tabMainButton;
    private Button tabSpeakersButton;

    public RadioScreen(RadioMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.f_97726_ = 176;
        this.f_97727_ = 230;
        
        // Adjust inventory labels
        this.f_97728_ = 8;
        this.f_97729_ = 6;
        // The panel is 176 by 230, so this puts the inventory label at row 230 - 94 = 136 of the
        // panel.
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        
        // Centers the panel. A 480-wide window gives x = (480 - 176) / 2 = 152, and every widget
        // below is placed relative to x and y.
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;

        // Tabs
        this.tabMainButton = Button.m_253074_(Component.m_237115_("gui.apiumradio.tab.main"), b -> {
            // Already in main
        }).m_252987_(x, y - 20, 60, 20).m_253136_();
        // The main tab is the screen already open, so its button is disabled and its handler does
        // nothing.
        this.tabMainButton.f_93623_ = false;
        this.m_142416_(this.tabMainButton);

        // The count is read once per init, so the tab label keeps this number until init runs
        // again.
        int speakerCount = this.f_97732_.blockEntity.getConnectedSpeakers().size();
        this.tabSpeakersButton = Button.m_253074_(Component.m_237110_("gui.apiumradio.speakers", speakerCount, Config.maxSpeakers), b -> {
            // Switching tabs goes through the server with index 1. RadioSpeakersScreen sends 0 to
            // come back here.
            PacketHandler.sendToServer(new OpenRadioTabPacket(this.f_97732_.blockEntity.m_58899_(), 1));
        }).m_252987_(x + 65, y - 20, 100, 20).m_253136_();
        this.m_142416_(this.tabSpeakersButton);

        this.playButton = Button.m_253074_(Component.m_237115_("gui.apiumradio.play"), b -> {
            // Play and stop differ only in the isPlaying argument. The other values are read back
            // from the block entity because the packet always carries the whole state, and passing
            // anything else would overwrite those settings.
            sendUpdatePacket(true, this.f_97732_.blockEntity.isMuted(), this.f_97732_.blockEntity.getVolume(),
                    this.f_97732_.blockEntity.isShowArea(), this.f_97732_.blockEntity.isShowNotifications());
        }).m_252987_(x + 8, y + 60, 40, 20).m_253136_();
        this.m_142416_(this.playButton);

        this.stopButton = Button.m_253074_(Component.m_237115_("gui.apiumradio.stop"), b -> {
            sendUpdatePacket(false, this.f_97732_.blockEntity.isMuted(), this.f_97732_.blockEntity.getVolume(),
                    this.f_97732_.blockEntity.isShowArea(), this.f_97732_.blockEntity.isShowNotifications());
        }).m_252987_(x + 52, y + 60, 40, 20).m_253136_();
        this.m_142416_(this.stopButton);

        // The range is 0 to 15 in steps of 1 with no decimals, starting from the block entity's
        // current volume.
        this.volumeSlider = new ForgeSlider(x + 8, y + 85, 160, 20, 
                Component.m_237115_("gui.apiumradio.volume").m_130946_(": "), Component.m_237119_(), 
                0, 15, this.f_97732_.blockEntity.getVolume(), 1, 0, true) {
            @Override
            protected void m_5697_() {
                // The integer value is compared with the stored volume so that no packet is sent
                // when the value is unchanged. For example, a slider at 7 with a stored volume of
                // 7 sends nothing.
                int newVol = (int) this.getValue();
                if (newVol != RadioScreen.this.f_97732_.blockEntity.getVolume()) {
                    sendUpdatePacket(RadioScreen.this.f_97732_.blockEntity.isPlaying(), RadioScreen.this.f_97732_.blockEntity.isMuted(), newVol,
                            RadioScreen.this.f_97732_.blockEntity.isShowArea(), RadioScreen.this.f_97732_.blockEntity.isShowNotifications());
                }
            }
        };
        this.m_142416_(this.volumeSlider);

        Component areaText = this.f_97732_.blockEntity.isShowArea() ? 
                Component.m_237115_("gui.apiumradio.area.on") : Component.m_237115_("gui.apiumradio.area.off");
        this.showAreaButton = Button.m_253074_(areaText, b -> {
            // The new state is the inverse of the block entity's value, not of the label. The
            // label was chosen only at init, so it is swapped here right after sending.
            boolean newState = !this.f_97732_.blockEntity.isShowArea();
            sendUpdatePacket(this.f_97732_.blockEntity.isPlaying(), this.f_97732_.blockEntity.isMuted(), this.f_97732_.blockEntity.getVolume(),
                    newState, this.f_97732_.blockEntity.isShowNotifications());
            b.m_93666_(newState ? Component.m_237115_("gui.apiumradio.area.on") : Component.m_237115_("gui.apiumradio.area.off"));
        }).m_252987_(x + 8, y + 110, 78, 20).m_253136_();
        this.m_142416_(this.showAreaButton);

        Component notifyText = this.f_97732_.blockEntity.isShowNotifications() ? 
                Component.m_237115_("gui.apiumradio.notify.on") : Component.m_237115_("gui.apiumradio.notify.off");
        this.notifyButton = Button.m_253074_(notifyText, b -> {
            // Works the same as the area toggle, but flips the notification flag while keeping the
            // area flag as stored.
            boolean newState = !this.f_97732_.blockEntity.isShowNotifications();
            sendUpdatePacket(this.f_97732_.blockEntity.isPlaying(), this.f_97732_.blockEntity.isMuted(), this.f_97732_.blockEntity.getVolume(),
                    this.f_97732_.blockEntity.isShowArea(), newState);
            b.m_93666_(newState ? Component.m_237115_("gui.apiumradio.notify.on") : Component.m_237115_("gui.apiumradio.notify.off"));
        }).m_252987_(x + 90, y + 110, 78, 20).m_253136_();
        this.m_142416_(this.notifyButton);

        // Sets the starting enabled state, since the buttons are created enabled regardless of the
        // block's condition.
        updateButtonStates();
    }

    @Override
    public void m_181908_() {
        super.m_181908_();
        // Re-checks the states on every call, so changes to the block entity made outside this
        // screen enable or disable the controls without reopening it.
        updateButtonStates();
    }

    private void updateButtonStates() {
        // The radio counts as usable only with an antenna, all components and not broken. If any
        // of these fail, every control except the tabs is disabled.
        boolean isFunctional = this.f_97732_.blockEntity.hasAntenna() && this.f_97732_.blockEntity.hasComponents() && !this.f_97732_.blockEntity.isBroken();
        
        this.volumeSlider.f_93623_ = isFunctional;
        this.showAreaButton.f_93623_ = isFunctional;
        this.notifyButton.f_93623_ = isFunctional;

        // Play and stop are mutually exclusive, so only the action that would change the current
        // state can be clicked.
        if (isFunctional) {
            boolean isPlaying = this.f_97732_.blockEntity.isPlaying();
            this.playButton.f_93623_ = !isPlaying;
            this.stopButton.f_93623_ = isPlaying;
        } else {
            this.playButton.f_93623_ = false;
            this.stopButton.f_93623_ = false;
        }
    }

    private void sendUpdatePacket(boolean isPlaying, boolean isMuted, int volume, boolean showArea, boolean showNotifications) {
        // URL and station name are always forwarded unchanged from the block entity, because this
        // screen has no way to edit them.
        String url = this.f_97732_.blockEntity.getStreamUrl();
        String name = this.f_97732_.blockEntity.getStationName();
        
        PacketHandler.sendToServer(new UpdateRadioPacket(this.f_97732_.blockEntity.m_58899_(), url, name, 
                isPlaying, isMuted, volume, showArea, showNotifications));
        
        // The same values are written locally right away, so the next button reads, label toggles
        // and status color see the new state before any server reply.
        this.f_97732_.blockEntity.setPlaying(isPlaying);
        this.f_97732_.blockEntity.setMuted(isMuted);
        this.f_97732_.blockEntity.setVolume(volume);
        this.f_97732_.blockEntity.setShowArea(showArea);
        this.f_97732_.blockEntity.setShowNotifications(showNotifications);
        updateButtonStates();
    }

    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        guiGraphics.m_280614_(this.f_96547_, this.f_96539_, this.f_97728_, this.f_97729_, 4210752, false);
        
        Component authorText = Component.m_237113_("by SampleDev");
        int authorWidth = this.f_96547_.m_92852_(this.f_96539_);
        // A secondary label is drawn just right of the title, at the title's width plus 4 pixels.
        guiGraphics.m_280614_(this.f_96547_, authorText, this.f_97728_ + authorWidth + 4, this.f_97729_, 0x888888, false);

        guiGraphics.m_280614_(this.f_96547_, this.f_169604_, this.f_97730_, this.f_97731_, 4210752, false);
        
        String name = this.f_97732_.blockEntity.getStationName();
        // An empty station name is shown as No Signal.
        if (name.isEmpty()) name = "No Signal";
        guiGraphics.m_280056_(this.f_96547_, name, 50, 28, 4210752, false);
        
        String url = this.f_97732_.blockEntity.getStreamUrl();
        // URLs longer than 20 characters are cut to 17 characters plus three dots, keeping them at
        // 20. A 32-character URL therefore shows its first 17 characters followed by the dots.
        if (url.length() > 20) url = url.substring(0, 17) + "...";
        guiGraphics.m_280056_(this.f_96547_, url, 50, 38, 0x808080, false);
        
        // The live audio status is looked up by block position and combined with the block entity
        // flags below.
        SpatialAudioEngine.Status realStatus = RadioAudioManager.getPlayerStatus(this.f_97732_.blockEntity.m_58899_());
        int color;
        // The order matters: broken wins, then missing components, then connecting, then error,
        // then the playing flag. The tooltip in the render method uses the same order, so color
        // and text agree.
        if (this.f_97732_.blockEntity.isBroken()) {
            color = 0x000000;
        } else if (!this.f_97732_.blockEntity.hasComponents()) {
            color = 0xFF5555;
        } else if (realStatus == SpatialAudioEngine.Status.CONNECTING) {
            color = 0xFFFF55;
        } else if (realStatus == SpatialAudioEngine.Status.ERROR) {
            color = 0xFF5555;
        } else if (this.f_97732_.blockEntity.isPlaying()) {
            // The radio is marked as playing but audio is not yet playing, so it shows the
            // connecting color, which the tooltip reports as connecting.
            if (realStatus == SpatialAudioEngine.Status.PLAYING) {
                color = 0x55FF55;
            } else {
                color = 0xFFFF55;
            }
        } else {
            color = 0xAAAAAA;
        }
        // A full alpha byte is ORed in so that the broken color written as 0x000000 still draws as
        // an opaque square.
        guiGraphics.m_280509_(160, 6, 168, 14, 0xFF000000 | color);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        this.m_280072_(guiGraphics, mouseX, mouseY);

        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;

        // Each ghost icon uses the same offset as the matching drawSlot call in the background
        // pass, so it sits inside that frame.
        if (!this.f_97732_.m_38853_(0).m_6657_()) {
            renderGhostItem(guiGraphics, x + 152, y + 18, COIL_PLACEHOLDER);
        }
        if (!this.f_97732_.m_38853_(1).m_6657_()) {
            renderGhostItem(guiGraphics, x + 152, y + 36, LAMP_PLACEHOLDER);
        }
        if (!this.f_97732_.m_38853_(2).m_6657_()) {
            renderGhostItem(guiGraphics, x + 152, y + 54, RESONATOR_PLACEHOLDER);
        }
        if (!this.f_97732_.m_38853_(3).m_6657_()) {
            renderGhostItem(guiGraphics, x + 26, y + 28, CARD_PLACEHOLDER);
        }

        // The hit area 160, 6 with size 8 matches the square filled at 160, 6 to 168, 14 in the
        // label pass.
        if (this.m_6774_(160, 6, 8, 8, mouseX, mouseY)) {
            SpatialAudioEngine.Status realStatus = RadioAudioManager.getPlayerStatus(this.f_97732_.blockEntity.m_58899_());
            Component statusText;
            if (this.f_97732_.blockEntity.isBroken()) {
                statusText = Component.m_237115_("gui.apiumradio.status.broken");
            } else if (!this.f_97732_.blockEntity.hasComponents()) {
                statusText = Component.m_237115_("gui.apiumradio.status.missing_components");
            } else if (realStatus == SpatialAudioEngine.Status.CONNECTING) {
                statusText = Component.m_237115_("gui.apiumradio.status.connecting");
            } else if (realStatus == SpatialAudioEngine.Status.ERROR) {
                statusText = Component.m_237115_("gui.apiumradio.status.error");
            } else if (this.f_97732_.blockEntity.isPlaying()) {
                if (realStatus == SpatialAudioEngine.Status.PLAYING) {
                    statusText = Component.m_237115_("gui.apiumradio.status.playing");
                } else {
                    statusText = Component.m_237115_("gui.apiumradio.status.connecting");
                }
            } else {
                statusText = Component.m_237115_("gui.apiumradio.status.stopped");
            }
            guiGraphics.m_280557_(this.f_96547_, statusText, mouseX, mouseY);
        }
    }

    private void renderGhostItem(GuiGraphics guiGraphics, int x, int y, ResourceLocation texture) {
        // The shader alpha is lowered to 0.4 for the faded look and then restored, because the
        // shader color otherwise stays in effect for everything drawn after it.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 0.4F);
        guiGraphics.m_280163_(texture, x, y, 0, 0, 16, 16, 16, 16);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;

        // The panel size passed here must match the values set in the constructor for the slot
        // frames below to line up.
        GuiUtils.drawContainerBackground(guiGraphics, x, y, f_97726_, f_97727_);

        GuiUtils.drawSlot(guiGraphics, x + 152, y + 18);
        GuiUtils.drawSlot(guiGraphics, x + 152, y + 36);
        GuiUtils.drawSlot(guiGraphics, x + 152, y + 54);
        GuiUtils.drawSlot(guiGraphics, x + 26, y + 28);
    }
}

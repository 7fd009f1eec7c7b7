/*
 * Client screen for a speaker block with two component slots, a name box, an on/off button and a
 * volume slider. Every edit goes through sendUpdatePacket, which sends name, volume and enabled
 * state together in an UpdateSpeakerPacket. It also writes those values into the client-side block
 * entity, so the widgets read the new values at once. updateButtonStates lets the widgets work
 * only while the block entity reports its components. It runs at the end of init, on each
 * container tick and after each update. renderLabels and render show the same three-way status, as
 * a colored square and as a hover tooltip.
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
import net.minecraftforge.client.gui.widget.ForgeSlider;

import pro.belbenex.apiumradio.network.PacketHandler;
import pro.belbenex.apiumradio.network.packet.UpdateSpeakerPacket;

public class SpeakerScreen extends AbstractContainerScreen<SpeakerMenu> {

    private static final ResourceLocation COIL_PLACEHOLDER = new ResourceLocation("apiumradio", "textures/gui/coil_placeholder.png");
    private static final ResourceLocation LAMP_PLACEHOLDER = new ResourceLocation("apiumradio", "textures/gui/lamp_placeholder.png");

    private EditBox nameEditBox;
    private Button toggleButton;
    private ForgeSlider volumeSlider;

    public SpeakerScreen(SpeakerMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // The panel is taller than the workbench, so the second label sits at 222 - 94 = 128.
        this.f_97726_ = 176;
        this.f_97727_ = 222;
        this.f_97728_ = 8;
        this.f_97729_ = 6;
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    protected void m_7856_() { // init
        super.m_7856_();
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;

        this.nameEditBox = new EditBox(this.f_96547_, x + 8, y + 18, 135, 16, Component.m_237115_("gui.apiumradio.speaker.name"));
        this.nameEditBox.m_94199_(32);
        // The text is set before the responder is attached below, so this initial fill sends no
        // packet.
        this.nameEditBox.m_94144_(this.f_97732_.blockEntity.getCustomName());
        this.nameEditBox.m_257771_(Component.m_237115_("gui.apiumradio.speaker.name"));
        // The responder runs on each change of the text, so typing a five-letter name sends five
        // full update packets.
        this.nameEditBox.m_94151_(this::onNameChanged); // setResponder
        this.m_142416_(this.nameEditBox);

        Component toggleText = this.f_97732_.blockEntity.isEnabled() ? Component.m_237115_("gui.apiumradio.speaker.on") : Component.m_237115_("gui.apiumradio.speaker.off");
        this.toggleButton = Button.m_253074_(toggleText, b -> {
            // The new state is read from the block entity at click time, and sendUpdatePacket
            // writes it back locally. Repeated clicks therefore alternate even before the server
            // answers.
            boolean newState = !this.f_97732_.blockEntity.isEnabled();
            this.sendUpdatePacket(this.f_97732_.blockEntity.getCustomName(), this.f_97732_.blockEntity.getCustomVolume(), newState);
            b.m_93666_(newState ? Component.m_237115_("gui.apiumradio.speaker.on") : Component.m_237115_("gui.apiumradio.speaker.off"));
        }).m_252987_(x + 8, y + 40, 135, 20).m_253136_();
        this.m_142416_(this.toggleButton);

        // Slider position 0 stands for the inherited volume (-1), every other position for volume + 1
        int currentVol = this.f_97732_.blockEntity.getCustomVolume();
        double sliderValue = currentVol == -1 ? 0 : currentVol + 1;
        // A range of 0 to 16 with step 1 and no decimals gives whole positions that map to stored
        // volumes -1 to 15; e.g. volume -1 starts the handle at 0 and volume 5 at 6.
        this.volumeSlider = new ForgeSlider(x + 8, y + 65, 135, 20, Component.m_237115_("gui.apiumradio.volume").m_130946_(": "), Component.m_237119_(), 0, 16, sliderValue, 1, 0, true) {
            @Override
            protected void m_5697_() {
                int val = (int) this.getValue();
                // This is the inverse of the mapping above: slider 0 becomes -1 and slider 6
                // becomes 5.
                int newVol = val == 0 ? -1 : val - 1;
                // Only a change in the stored volume sends a packet, so a drag that settles on the
                // same whole step sends nothing.
                if (newVol != SpeakerScreen.this.f_97732_.blockEntity.getCustomVolume()) {
                    SpeakerScreen.this.sendUpdatePacket(SpeakerScreen.this.f_97732_.blockEntity.getCustomName(), newVol, SpeakerScreen.this.f_97732_.blockEntity.isEnabled());
                }
            }

            @Override
            public void m_5695_() {
                // The label shows the stored volume, not the raw position: position 0 shows the
                // inherit text and position 7 shows 6.
                int val = (int) this.getValue();
                if (val == 0) {
                    this.m_93666_(Component.m_237115_("gui.apiumradio.volume").m_130946_(": ").m_7220_(Component.m_237115_("gui.apiumradio.volume.inherit")));
                } else {
                    this.m_93666_(Component.m_237115_("gui.apiumradio.volume").m_130946_(": " + (val - 1)));
                }
            }
        };
        this.m_142416_(this.volumeSlider);

       // Running this once here makes the widgets start disabled when components are missing,
       // before the first tick arrives.
       this.updateButtonStates();
    }

    @Override
    public void m_181908_() { // containerTick
        super.m_181908_();
        this.updateButtonStates();
    }

    private void updateButtonStates(){
        // hasComponents is read again on every call, so adding or removing a component changes the
        // widgets by the next tick.
        boolean hasComponents = this.f_97732_.blockEntity.hasComponents();
        this.nameEditBox.m_94186_(hasComponents); // setEditable
        this.volumeSlider.f_93623_ = hasComponents;
        this.toggleButton.f_93623_ = hasComponents;
    }

    private void onNameChanged(String newName){
        // Volume and enabled state are taken from the block entity, so renaming leaves them as
        // they are.
        this.sendUpdatePacket(newName, this.f_97732_.blockEntity.getCustomVolume(), this.f_97732_.blockEntity.isEnabled());
    }

    private void sendUpdatePacket(String name, int volume, boolean enabled){
        // Name, volume and enabled always travel together, so each caller must pass the current
        // values of the fields it does not change. Writing them locally after sending lets the
        // toggle, the slider comparison and the status display see them without waiting for the
        // server.
        PacketHandler.sendToServer(new UpdateSpeakerPacket(this.f_97732_.blockEntity.m_58899_(), name, volume, enabled));
        this.f_97732_.blockEntity.setCustomName(name);
        this.f_97732_.blockEntity.setCustomVolume(volume);
        this.f_97732_.blockEntity.setEnabled(enabled);
        this.updateButtonStates();
    }

    @Override
    protected void m_280003_(GuiGraphics gui, int mouseX, int mouseY) { // renderLabels
        gui.m_280614_(this.f_96547_, this.f_96539_, this.f_97728_, this.f_97729_, 0x404040, false);
        gui.m_280614_(this.f_96547_, this.f_169604_, this.f_97730_, this.f_97731_, 0x404040, false);

        // Missing components take priority and show red whatever the enabled state. Otherwise the
        // color is green when on and grey when off.
        int color;
        if (!this.f_97732_.blockEntity.hasComponents()) {
            color = 0xFF5555;
        } else if (this.f_97732_.blockEntity.isEnabled()) {
            color = 0x55FF55;
        } else {
            color = 0xAAAAAA;
        }
        // The square spans 160 to 168 and 6 to 14 in the same coordinates as the labels. Setting
        // the top byte to 0xFF makes the color opaque.
        gui.m_280509_(160, 6, 168, 14, (0xFF << 24) | color);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) { // render
        m_280273_(guiGraphics); // renderBackground
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
        m_280072_(guiGraphics, mouseX, mouseY); // renderTooltip

        // The hover test uses the same 8 by 8 area as the square in renderLabels. It runs after
        // the normal tooltip, so the status text is drawn last.
        if(m_6774_(160, 6, 8, 8, mouseX, mouseY)){
            Component statusText;
             if (!this.f_97732_.blockEntity.hasComponents()) {
                statusText = Component.m_237115_("gui.apiumradio.status.missing_components");
            } else if (this.f_97732_.blockEntity.isEnabled()) {
                statusText = Component.m_237115_("gui.apiumradio.speaker.on");
            } else {
                statusText = Component.m_237115_("gui.apiumradio.speaker.off");
            }
            guiGraphics.m_280557_(this.f_96547_, statusText, mouseX, mouseY);
        }
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTicks, int mouseX, int mouseY) { // renderBg
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;

        GuiUtils.drawContainerBackground(guiGraphics, x, y, this.f_97726_, this.f_97727_);
        GuiUtils.drawSlot(guiGraphics, x + 152, y + 18);
        GuiUtils.drawSlot(guiGraphics, x + 152, y + 36);

        // Alpha is lowered once for both placeholder blits and then restored. Slot 0 shows the
        // coil image and slot 1 the lamp image only while that slot is empty.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 0.4F);
        if (!this.f_97732_.m_38853_(0).m_6657_()) {
            guiGraphics.m_280163_(COIL_PLACEHOLDER, x + 152, y + 18, 0, 0, 16, 16, 16, 16);
        }
        if(!this.f_97732_.m_38853_(1).m_6657_()){
            guiGraphics.m_280163_(LAMP_PLACEHOLDER, x + 152, y + 36, 0, 0, 16, 16, 16, 16);
        }
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) { // keyPressed
        if (keyCode == 256) {
            this.f_96541_.f_91074_.m_6915_();
        }
        // Only the name box is checked for focus. While focused it takes every key, so typing
        // never reaches the container screen's own key handling.
        if (this.nameEditBox.m_93696_()) {
            this.nameEditBox.m_7933_(keyCode, scanCode, modifiers);
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }
}

/*
 * Drives client-side radio audio, keeping one streaming engine per radio position plus the speaker
 * positions linked to it. updateStream starts, replaces or stops an engine. At the end of each
 * client tick, every stream is re-mixed from the player's distance, line of sight and facing
 * toward the radio and its usable speakers, and entering or leaving a radio's range shows an
 * overlay message once. Streams are dropped when their radio's block entity is gone, or all at
 * once when the player or level is absent. isRadioPlayingNear and updateSpeakerState answer
 * queries from the same maps.
 */
package pro.belbenex.apiumradio.client.audio;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import pro.belbenex.apiumradio.block.entity.RadioBlockEntity;
import pro.belbenex.apiumradio.block.entity.SpeakerBlockEntity;

@Mod.EventBusSubscriber(modid = "apiumradio", value = Dist.CLIENT)
public class RadioAudioManager {

    /**
     * Keyed by radio position; at most one engine exists per radio.
     */
    private static final Map<BlockPos, SpatialAudioEngine> activeStreams = new HashMap<>();
    /**
     * Linked speaker positions per radio, replaced on every playing update and read by the tick
     * mixer and the speaker queries.
     */
    private static final Map<BlockPos, Set<BlockPos>> radioSpeakers = new HashMap<>();
    /**
     * Radios the player is currently hearing; used only to fire each enter or leave message once
     * per transition.
     */
    private static final Set<BlockPos> inRangeRadios = new HashSet<>();

    public static void updateStream(BlockPos pos, String url, boolean shouldPlay, float volume, Set<BlockPos> speakers) {
        // A new engine is built only when none exists or the URL changed; otherwise the running
        // stream continues untouched.
        if (shouldPlay) {
            SpatialAudioEngine player = activeStreams.get(pos);
            if (player == null || !player.getUrl().equals(url)) {
                if (player != null) {
                    player.stop();
                }
                player = new SpatialAudioEngine(pos, url, (status) -> {
                    // Status changes are not handled
                });
                activeStreams.put(pos, player);
                player.start();
            }
            // Stores a copy, so later changes to the caller's set do not alter the stored speaker
            // list.
            radioSpeakers.put(pos, new HashSet<>(speakers));
        } else {
            stopStream(pos);
        }
    }
    
    // Overload for radios without linked speakers
    public static void updateStream(BlockPos pos, String url, boolean shouldPlay, float volume) {
        updateStream(pos, url, shouldPlay, volume, new HashSet<>());
    }

    public static void stopStream(BlockPos pos) {
        // Clears the engine, the speaker list and the in-range mark together, so no later tick
        // sends a leave message for this radio.
        SpatialAudioEngine player = activeStreams.remove(pos);
        if (player != null) {
            player.stop();
        }
        radioSpeakers.remove(pos);
        inRangeRadios.remove(pos);
    }

    public static SpatialAudioEngine.Status getPlayerStatus(BlockPos pos) {
        SpatialAudioEngine player = activeStreams.get(pos);
        // A position with no engine reports STOPPED.
        return player != null ? player.getStatus() : SpatialAudioEngine.Status.STOPPED;
    }
    
    public static boolean isRadioPlayingNear(BlockPos pos) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return false;
        
        for (Map.Entry<BlockPos, SpatialAudioEngine> entry : activeStreams.entrySet()) {
            BlockPos radioPos = entry.getKey();
            if (mc.f_91073_.m_7702_(radioPos) instanceof RadioBlockEntity radio) {
                if (radio.isPlaying() && !radio.isMuted() && radio.hasAntenna()) {
                    // Range grows with the radio volume: volume 10 gives 5 + 20 = 25 blocks,
                    // compared against 625 as a squared distance.
                    double maxDistance = 5 + radio.getVolume() * 2;
                    if (pos.m_123331_(radioPos) <= maxDistance * maxDistance) {
                        return true;
                    }
                    // Also check if this radio has nearby speakers that are audible
                    Set<BlockPos> speakers = radioSpeakers.get(radioPos);
                    if (speakers != null) {
                        for (BlockPos speakerPos : speakers) {
                            if (pos.m_123331_(speakerPos) <= maxDistance * maxDistance) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    public static void updateSpeakerState(SpeakerBlockEntity speaker) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;
        
        // Find which radio is connected to this speaker
        speaker.isPlaying = false;
        speaker.effectiveVolume = 0;
        speaker.showArea = false;
        
        for (Map.Entry<BlockPos, Set<BlockPos>> entry : radioSpeakers.entrySet()) {
            // Finds a radio whose stored speaker set contains this speaker's position; only a
            // playing, unmuted radio with an antenna counts.
            if (entry.getValue().contains(speaker.m_58899_())) {
                BlockEntity radioBe = mc.f_91073_.m_7702_(entry.getKey());
                if (radioBe instanceof RadioBlockEntity radio) {
                    if (radio.isPlaying() && !radio.isMuted() && radio.hasAntenna()) {
                        speaker.isPlaying = true;
                        int vol = speaker.getCustomVolume();
                        if (vol == -1) vol = radio.getVolume();
                        speaker.effectiveVolume = vol;
                        speaker.showArea = radio.isShowArea();
                        // The first qualifying radio wins. HashMap iteration order is unspecified,
                        // so a speaker linked to two playing radios may take either one's
                        // settings.
                        break; // Found a playing radio
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Mixes once per tick, in the END phase only.
        if (event.phase != TickEvent.Phase.END) return;
        
        Minecraft mc = Minecraft.m_91087_();
        // With no player or level, every engine is stopped and all three collections are cleared;
        // when no streams exist, nothing needs doing.
        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            if (!activeStreams.isEmpty()) {
                activeStreams.values().forEach(SpatialAudioEngine::stop);
                activeStreams.clear();
                radioSpeakers.clear();
                inRangeRadios.clear();
            }
            return;
        }

        // Update all locally simulated streams
        boolean isGamePaused = mc.m_91104_();
        
        var it = activeStreams.entrySet().iterator();
        while (it.hasNext()) {
            var entry = it.next();
            BlockPos radioPos = entry.getKey();
            SpatialAudioEngine player = entry.getValue();
            
            // The pause state is forwarded every tick, but spatial updates are skipped while
            // paused, so levels stay frozen.
            player.setPaused(isGamePaused);
            
            if (isGamePaused) continue;

            if (mc.f_91073_.m_7702_(radioPos) instanceof RadioBlockEntity radio) {
                // A silent radio keeps its engine at volume 0 rather than stopping it, so playback
                // can resume without restarting the stream.
                if (!radio.isPlaying() || radio.isMuted() || !radio.hasAntenna()) {
                    player.updateSpatial(0, 0);
                    if (inRangeRadios.contains(radioPos)) {
                        inRangeRadios.remove(radioPos);
                        if (radio.isShowNotifications()) {
                            mc.f_91074_.m_5661_(Component.m_237115_("overlay.apiumradio.leaving"), true);
                        }
                    }
                    continue;
                }
                
                // Calculate spatialization for this specific radio and its speakers,
                // accumulating left and right gains separately
                float totalLeft = 0;
                float totalRight = 0;
                boolean anyInRange = false;

                // Main Radio
                float vol = calculateVolume(mc, radioPos, radio.getVolume());
                if (vol > 0) {
                    anyInRange = true;
                    float pan = calculatePan(mc, radioPos);
                    // Equal power panning: pan (-1..1) mapped to a 0..1 ratio
                    double pRatio = (pan + 1.0) / 2.0;
                    totalLeft += vol * Math.sqrt(1.0 - pRatio);
                    totalRight += vol * Math.sqrt(pRatio);
                }
                
                // Speakers: a speaker's own volume overrides the radio's
                Set<BlockPos> speakers = radioSpeakers.get(radioPos);
                if (speakers != null) {
                    for (BlockPos speakerPos : speakers) {
                        // A speaker counts only if its position passes the level check, it holds a
                        // speaker entity, and that speaker is not disabled.
                        if (mc.f_91073_.m_46749_(speakerPos) && mc.f_91073_.m_7702_(speakerPos) instanceof SpeakerBlockEntity speaker && !speaker.isDisabled()) {
                            int vSpeakerSetting = speaker.getCustomVolume();
                            if (vSpeakerSetting == -1) vSpeakerSetting = radio.getVolume(); // Fallback to radio
                            
                            float vSpeaker = calculateVolume(mc, speakerPos, vSpeakerSetting);
                            if (vSpeaker > 0) {
                                anyInRange = true;
                                float p = calculatePan(mc, speakerPos);
                                double pRatio = (p + 1.0) / 2.0;
                                totalLeft += vSpeaker * Math.sqrt(1.0 - pRatio);
                                totalRight += vSpeaker * Math.sqrt(pRatio);
                            }
                        }
                    }
                }
                
                if (anyInRange) {
                    if (!inRangeRadios.contains(radioPos)) {
                        inRangeRadios.add(radioPos);
                        if (radio.isShowNotifications()) {
                            String name = radio.getStationName();
                            if (name == null || name.isEmpty()) name = "Unknown Station";
                            mc.f_91074_.m_5661_(Component.m_237110_("overlay.apiumradio.entering", name), true);
                        }
                    }
                } else {
                    if (inRangeRadios.contains(radioPos)) {
                        inRangeRadios.remove(radioPos);
                        if (radio.isShowNotifications()) {
                            mc.f_91074_.m_5661_(Component.m_237115_("overlay.apiumradio.leaving"), true);
                        }
                    }
                }

                // Convert L/R back to Volume and Pan for engine
                totalLeft = Math.min(1.0f, totalLeft);
                totalRight = Math.min(1.0f, totalRight);
                float finalVolume = Math.max(totalLeft, totalRight);
                
                float finalPan = 0;
                // Skips the ratio when near silence, avoiding division by a zero sum.
                if (finalVolume > 0.001f) {
                    finalPan = (totalRight - totalLeft) / (totalRight + totalLeft);
                }
                
                player.updateSpatial(finalVolume, finalPan);
            } else {
                // No radio entity at the position means its stream is stopped and all its state
                // removed; the iterator's remove allows deleting during the loop.
                player.stop();
                it.remove();
                radioSpeakers.remove(radioPos);
                inRangeRadios.remove(radioPos);
            }
        }
    }

    private static float calculateVolume(Minecraft mc, BlockPos sourcePos, int radioVolume) {
        // Linear falloff to 0 at the range edge. Volume setting 10 gives range 25, and a player 10
        // blocks away gets 1 − 10/25 = 0.6, or 0.18 if obstructed.
        double maxDistance = 5 + radioVolume * 2;
        // Distance runs from the source block to the player's position, while the obstruction ray
        // below starts at the eyes.
        double distSq = sourcePos.m_203193_(mc.f_91074_.m_20182_());
        if (distSq > maxDistance * maxDistance) return 0.0f;
        
        double distance = Math.sqrt(distSq);
        float volume = (float) (1.0 - (distance / maxDistance));
        
        // Obstruction Check
        Level level = mc.f_91073_;
        Vec3 playerEyePos = mc.f_91074_.m_146892_();
        Vec3 sourceCenter = Vec3.m_82512_(sourcePos);
        
        // The ray uses collision shapes and ignores fluids, and this player is passed as the
        // context entity.
        ClipContext context = new ClipContext(
            playerEyePos, 
            sourceCenter, 
            ClipContext.Block.COLLIDER, 
            ClipContext.Fluid.NONE, 
            mc.f_91074_
        );
        
        BlockHitResult hitResult = level.m_45547_(context);
        // Any collidable block between the eyes and the source centre, other than the source
        // itself, cuts volume to 30%; fluids are ignored.
        if (hitResult.m_6662_() != HitResult.Type.MISS && !hitResult.m_82425_().equals(sourcePos)) {
            volume *= 0.3f; // Muffled by obstruction
        }
        
        // Guards against negative results so callers can test vol > 0.
        return Math.max(0.0f, volume);
    }

    /**
     * Uses horizontal offset only, ignoring height, and returns the cosine between the player's
     * right vector and the source direction, clamped to -1..1.
     */
    private static float calculatePan(Minecraft mc, BlockPos sourcePos) {
        Vec3 playerPos = mc.f_91074_.m_20182_();
        float playerYRot = mc.f_91074_.m_146908_();
        
        double dx = (sourcePos.m_123341_() + 0.5) - playerPos.f_82479_;
        double dz = (sourcePos.m_123343_() + 0.5) - playerPos.f_82481_;
        double distance = Math.sqrt(dx * dx + dz * dz);
        
        // A source within 0.1 blocks horizontally is centred, avoiding division by a near-zero
        // distance.
        if (distance < 0.1) return 0.0f;
        
        double yawRadians = Math.toRadians(playerYRot);
        double sin = Math.sin(yawRadians);
        double cos = Math.cos(yawRadians);
        
        // At yaw 0 the right vector is (-1, 0). A source at dx = -3, dz = 0 gives dot 3 and
        // distance 3, so pan = 1, fully right.
        double rightX = -cos;
        double rightZ = -sin;
        
        double dot = (dx * rightX) + (dz * rightZ);
        
        float pan = (float) (dot / distance);
        return Math.max(-1.0f, Math.min(1.0f, pan));
    }
}

// Stand-in for Forge's net.minecraftforge.client.gui.widget.ForgeSlider.
package net.minecraftforge.client.gui.widget;

import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.network.chat.Component;

public class ForgeSlider extends AbstractSliderButton {
    protected Component prefix, suffix;
    protected double minValue, maxValue, stepSize;
    protected int precision;
    protected boolean drawString;
    public ForgeSlider(int x, int y, int width, int height, Component prefix, Component suffix, double minValue, double maxValue, double currentValue, double stepSize, int precision, boolean drawString) {
        super(x, y, width, height, Component.m_237119_(), 0);
        this.prefix = prefix; this.suffix = suffix; this.minValue = minValue; this.maxValue = maxValue;
        this.stepSize = Math.abs(stepSize); this.precision = precision; this.drawString = drawString;
        f_93577_ = snapToNearest((currentValue - minValue) / (maxValue - minValue));
        m_5695_();
    }
    public double getValue() { return f_93577_ * (maxValue - minValue) + minValue; }
    public String getValueString() { return String.format("%." + Math.max(precision, 0) + "f", getValue()); }
    public void setValue(double value) { setFractionalValue((value - minValue) / (maxValue - minValue)); }
    private void setFractionalValue(double fractionalValue) {
        double oldValue = f_93577_;
        f_93577_ = snapToNearest(fractionalValue);
        if (oldValue != f_93577_) m_5697_();
        m_5695_();
    }
    private double snapToNearest(double value) {
        value = Math.max(0, Math.min(1, value));
        if (stepSize <= 0) return value;
        value = minValue + value * (maxValue - minValue);
        value = Math.max(minValue, Math.min(maxValue, stepSize * Math.round(value / stepSize)));
        return (value - minValue) / (maxValue - minValue);
    }
    @Override protected void m_5695_() { m_93666_(drawString ? Component.m_237119_().m_7220_(prefix).m_130946_(getValueString()).m_7220_(suffix) : Component.m_237119_()); }
    @Override protected void m_5697_() {}
}

// Stands in for CrystalRangeSeekbar (com.crystal:crystalrangeseekbar), which the registry does not serve.
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarChangeListener {
    void valueChanged(Number minValue, Number maxValue);
}

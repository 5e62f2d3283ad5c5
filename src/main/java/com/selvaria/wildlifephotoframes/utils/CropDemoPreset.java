package com.selvaria.wildlifephotoframes.utils;

/**
 * Six named crop setup choices, with no data or behavior.
 */
public enum CropDemoPreset {
    RECT,
    CIRCULAR,
    CUSTOMIZED_OVERLAY,
    MIN_MAX_OVERRIDE,
    SCALE_CENTER_INSIDE,
    CUSTOM
}

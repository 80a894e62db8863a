package com.dorlavan.entity.base;

/**
 * Proguard混淆，不混淆特殊的类
 */
public interface ProguardKeep {
}

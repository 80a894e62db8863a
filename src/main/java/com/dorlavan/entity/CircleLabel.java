package com.dorlavan.entity;

import java.io.Serializable;

/**
 * An entry of the global config's label_list. No screen reads its members, so it has none;
 * Serializable because GlobalConfig is.
 */
public class CircleLabel implements Serializable {
}

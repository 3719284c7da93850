// Stand-in for the ad SDK: only the constants that MainActivity names.
package com.sun.common.enums;

public enum TEMPLATE_POS {
    Center, Top, Bottom
}

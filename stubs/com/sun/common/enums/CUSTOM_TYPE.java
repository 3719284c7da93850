// Stand-in for the ad SDK: only the constants that MainActivity names.
package com.sun.common.enums;

public enum CUSTOM_TYPE {
    FIRST, SECOND
}

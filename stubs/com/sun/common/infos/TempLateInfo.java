// Stand-in for the ad SDK: keeps what it is given, so Sun can say which template was asked for.
package com.sun.common.infos;

import com.sun.common.enums.TEMPLATE_POS;
import com.sun.common.enums.TEMPLATE_TYPE;

public class TempLateInfo {
    public final TEMPLATE_TYPE type;
    public final PosInfo horizontal;
    public final PosInfo vertical;
    public final int width;

    public TempLateInfo(TEMPLATE_TYPE type, PosInfo horizontal, PosInfo vertical, int width) {
        this.type = type;
        this.horizontal = horizontal;
        this.vertical = vertical;
        this.width = width;
    }

    public static class PosInfo {
        public final TEMPLATE_POS pos;
        public final int offset;

        public PosInfo(TEMPLATE_POS pos, int offset) {
            this.pos = pos;
            this.offset = offset;
        }
    }
}

package com.talratra.print.label.enum1;

/**
 * Paper types of a label (0 gap, 1 black mark, 2 continuous, 3 transparent) and their printer codes.
 */
public enum PaperType {
    GAP(0),
    BLACK_MARK(1),
    CONTINUOUS(2),
    TRANSPARENT(3);

    private final int type;

    PaperType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * The code printers take for a paper type: gap 1, black mark 2, continuous 0, transparent 3.
     */
    public static class PrintDevicePagerType {
        public static int getPrintDevicePagerType(int paperType) {
            switch (paperType) {
                case 0:
                    return 1;
                case 1:
                    return 2;
                case 2:
                    return 0;
                case 3:
                    return 3;
                default:
                    return 1;
            }
        }
    }
}

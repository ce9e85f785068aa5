package com.fr.stable.unit;

/** The finest length unit: 1828800 to the inch (72000 to the millimetre). */
public class FU extends UNIT {
    public static final long FU_PER_INCH = 1828800L;
    public static final UNIT DEFAULT_WIDTH_FU = valueOfPix(72, 96);
    public static final UNIT DEFAULT_HEIGHT_FU = valueOfPix(19, 96);

    private FU(long fu) {
        super(fu);
    }

    public static FU getInstance(long fu) {
        return new FU(fu);
    }

    /** The length of that many pixels at the resolution. */
    public static FU valueOfPix(int pix, int dpi) {
        return new FU(pix * FU_PER_INCH / dpi);
    }

    /** The length in pixels at the resolution, rounded down. */
    public int toPixI(int dpi) {
        return (int) (fu * dpi / FU_PER_INCH);
    }
}

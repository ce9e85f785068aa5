package com.fr.fs.form.export;

import com.fr.base.PaperSize;
import com.fr.stable.unit.FU;
import com.fr.stable.unit.UnitUtils;

/** Standard papers for exported content. */
public class PageSizeAdapter {
    /** Width and height in millimetres: A3, A4, A5, B4, B5, Letter, Legal, and A3 and A4 lying. */
    private static final String[][] PAPERS = {{"297", "420"}, {"210", "297"}, {"148", "210"}, {"250", "353"}, {"176", "250"},
            {"215.9", "279.4"}, {"215.9", "355.6"}, {"420", "297"}, {"297", "210"}};

    /** The standard paper whose width and height differ least in sum from the content's at the resolution. */
    public static PaperSize findSimilarPaperSize(int width, int height, int dpi) {
        long w = FU.valueOfPix(width, dpi).toFU();
        long h = FU.valueOfPix(height, dpi).toFU();
        PaperSize best = null;
        long bestDistance = Long.MAX_VALUE;
        for (String[] paper : PAPERS) {
            PaperSize size = new PaperSize(UnitUtils.unit4CompatibleMMDV(paper[0]), UnitUtils.unit4CompatibleMMDV(paper[1]));
            long distance = Math.abs(size.getWidth().toFU() - w) + Math.abs(size.getHeight().toFU() - h);
            if (distance < bestDistance) {
                best = size;
                bestDistance = distance;
            }
        }
        return best;
    }
}

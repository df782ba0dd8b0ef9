// Part of the stand-in for androidjhlabs (com.jabistudio.androidjhlabs.filter), which Maven Central
// does not serve; this base class is not one of that library's. It hands an ARGB pixel array to a
// filter of the served com.jhlabs:filters library (plain Java on java.awt.image.BufferedImage)
// and returns the filtered pixels, of the same width and height.
package com.jabistudio.androidjhlabs.filter;

import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;

public abstract class JhlabsImageFilter {

    private final BufferedImageOp op;

    protected JhlabsImageFilter(BufferedImageOp op) {
        this.op = op;
    }

    /**
     * Uses java.awt, which Android lacks, so unlike androidjhlabs this runs only on a desktop JVM.
     */
    public int[] filter(int[] src, int w, int h) {
        BufferedImage in = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        in.setRGB(0, 0, w, h, src, 0, w);
        BufferedImage out = op.filter(in, new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB));
        return out.getRGB(0, 0, w, h, null, 0, w);
    }
}

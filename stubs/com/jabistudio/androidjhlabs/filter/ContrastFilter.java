// Stand-in for androidjhlabs' ContrastFilter, which Maven Central does not serve: brightness and
// contrast (1 leaves the picture as it is), worked out by com.jhlabs.image.ContrastFilter.
package com.jabistudio.androidjhlabs.filter;

public class ContrastFilter extends JhlabsImageFilter {

    private final com.jhlabs.image.ContrastFilter contrastFilter;

    public ContrastFilter() {
        this(new com.jhlabs.image.ContrastFilter());
    }

    private ContrastFilter(com.jhlabs.image.ContrastFilter contrastFilter) {
        super(contrastFilter);
        this.contrastFilter = contrastFilter;
    }

    public void setBrightness(float brightness) {
        contrastFilter.setBrightness(brightness);
    }

    public void setContrast(float contrast) {
        contrastFilter.setContrast(contrast);
    }
}

// Stand-in for androidjhlabs' ExposureFilter, which Maven Central does not serve: a photographic
// exposure (1 by default), worked out by com.jhlabs.image.ExposureFilter.
package com.jabistudio.androidjhlabs.filter;

public class ExposureFilter extends JhlabsImageFilter {

    private final com.jhlabs.image.ExposureFilter exposureFilter;

    public ExposureFilter() {
        this(new com.jhlabs.image.ExposureFilter());
    }

    private ExposureFilter(com.jhlabs.image.ExposureFilter exposureFilter) {
        super(exposureFilter);
        this.exposureFilter = exposureFilter;
    }

    public void setExposure(float exposure) {
        exposureFilter.setExposure(exposure);
    }
}

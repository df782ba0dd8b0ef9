// Stand-in for androidjhlabs' SmartBlurFilter, which Maven Central does not serve: an edge-keeping smoothing blur with the
// library defaults, worked out by com.jhlabs.image.SmartBlurFilter.
package com.jabistudio.androidjhlabs.filter;

public class SmartBlurFilter extends JhlabsImageFilter {

    public SmartBlurFilter() {
        super(new com.jhlabs.image.SmartBlurFilter());
    }
}

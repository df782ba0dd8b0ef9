// Stand-in for androidjhlabs' GrayscaleFilter, which Maven Central does not serve: grey levels with the
// library defaults, worked out by com.jhlabs.image.GrayscaleFilter.
package com.jabistudio.androidjhlabs.filter;

public class GrayscaleFilter extends JhlabsImageFilter {

    public GrayscaleFilter() {
        super(new com.jhlabs.image.GrayscaleFilter());
    }
}

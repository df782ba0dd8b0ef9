// Stand-in for androidjhlabs' SolarizeFilter, which Maven Central does not serve: solarization with the
// library defaults, worked out by com.jhlabs.image.SolarizeFilter.
package com.jabistudio.androidjhlabs.filter;

public class SolarizeFilter extends JhlabsImageFilter {

    public SolarizeFilter() {
        super(new com.jhlabs.image.SolarizeFilter());
    }
}

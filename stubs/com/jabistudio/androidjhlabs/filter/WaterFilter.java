// Stand-in for androidjhlabs' WaterFilter, which Maven Central does not serve: water ripples with the
// library defaults, worked out by com.jhlabs.image.WaterFilter.
package com.jabistudio.androidjhlabs.filter;

public class WaterFilter extends JhlabsImageFilter {

    public WaterFilter() {
        super(new com.jhlabs.image.WaterFilter());
    }
}

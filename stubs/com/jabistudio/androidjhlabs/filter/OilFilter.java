// Stand-in for androidjhlabs' OilFilter, which Maven Central does not serve: an oil-paint look with the
// library defaults, worked out by com.jhlabs.image.OilFilter.
package com.jabistudio.androidjhlabs.filter;

public class OilFilter extends JhlabsImageFilter {

    public OilFilter() {
        super(new com.jhlabs.image.OilFilter());
    }
}

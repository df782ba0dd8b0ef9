// Stand-in for androidjhlabs' StampFilter, which Maven Central does not serve: a rubber-stamp look with the
// library defaults, worked out by com.jhlabs.image.StampFilter.
package com.jabistudio.androidjhlabs.filter;

public class StampFilter extends JhlabsImageFilter {

    public StampFilter() {
        super(new com.jhlabs.image.StampFilter());
    }
}

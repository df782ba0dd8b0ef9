// Stand-in for androidjhlabs' DiffuseFilter, which Maven Central does not serve: diffused (scattered) pixels with the
// library defaults, worked out by com.jhlabs.image.DiffuseFilter.
package com.jabistudio.androidjhlabs.filter;

public class DiffuseFilter extends JhlabsImageFilter {

    public DiffuseFilter() {
        super(new com.jhlabs.image.DiffuseFilter());
    }
}

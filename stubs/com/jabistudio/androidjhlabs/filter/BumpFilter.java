// Stand-in for androidjhlabs' BumpFilter, which Maven Central does not serve: a bump (relief) convolution with the
// library defaults, worked out by com.jhlabs.image.BumpFilter.
package com.jabistudio.androidjhlabs.filter;

public class BumpFilter extends JhlabsImageFilter {

    public BumpFilter() {
        super(new com.jhlabs.image.BumpFilter());
    }
}

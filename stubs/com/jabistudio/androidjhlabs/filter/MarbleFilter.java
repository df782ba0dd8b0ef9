// Stand-in for androidjhlabs' MarbleFilter, which Maven Central does not serve: a marble distortion with the
// library defaults, worked out by com.jhlabs.image.MarbleFilter.
package com.jabistudio.androidjhlabs.filter;

public class MarbleFilter extends JhlabsImageFilter {

    public MarbleFilter() {
        super(new com.jhlabs.image.MarbleFilter());
    }
}

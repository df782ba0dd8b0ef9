// Stand-in for androidjhlabs' SmearFilter, which Maven Central does not serve: smeared strokes with the
// library defaults, worked out by com.jhlabs.image.SmearFilter.
package com.jabistudio.androidjhlabs.filter;

public class SmearFilter extends JhlabsImageFilter {

    public SmearFilter() {
        super(new com.jhlabs.image.SmearFilter());
    }
}

// Stand-in for androidjhlabs' InvertFilter, which Maven Central does not serve: inverted colours with the
// library defaults, worked out by com.jhlabs.image.InvertFilter.
package com.jabistudio.androidjhlabs.filter;

public class InvertFilter extends JhlabsImageFilter {

    public InvertFilter() {
        super(new com.jhlabs.image.InvertFilter());
    }
}

// Stand-in for androidjhlabs' EmbossFilter, which Maven Central does not serve: embossing with the
// library defaults, worked out by com.jhlabs.image.EmbossFilter.
package com.jabistudio.androidjhlabs.filter;

public class EmbossFilter extends JhlabsImageFilter {

    public EmbossFilter() {
        super(new com.jhlabs.image.EmbossFilter());
    }
}

// Stand-in for androidjhlabs' MaskFilter, which Maven Central does not serve: a channel mask (red removed by default) with the
// library defaults, worked out by com.jhlabs.image.MaskFilter.
package com.jabistudio.androidjhlabs.filter;

public class MaskFilter extends JhlabsImageFilter {

    public MaskFilter() {
        super(new com.jhlabs.image.MaskFilter());
    }
}
